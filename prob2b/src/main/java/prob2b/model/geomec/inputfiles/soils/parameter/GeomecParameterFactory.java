/*
 * Maps a soil parameter keyword, compared case-insensitively, to the GeomecParameter subclass that
 * parses its values, passing the group number, keyword and values through unchanged.
 */
package prob2b.model.geomec.inputfiles.soils.parameter;

import prob2b.model.exception.AddParameterException;

public class GeomecParameterFactory {
  
  public static GeomecParameter defineGeomecParameter(int groupnr, String key,double[] values) throws AddParameterException {
    GeomecParameter result = null;
    // The key is stored as given, so a lower-case key such as cohesi appears in lower case in the
    // soil line.
    if (key.toUpperCase().equals("COHESI")) {
      result=new GeomecCohesion(groupnr, key,values);
    } else if (key.toUpperCase().equals("DENSIT")) {
      result=new GeomecDensit(groupnr, key,values);
    } else if (key.toUpperCase().equals("FCT")) {
      result=new GeomecFct(groupnr, key,values);
    } else if (key.toUpperCase().equals("K0")) {
      result=new GeomecK0(groupnr, key,values);
    } else if (key.toUpperCase().equals("K0DIR")) {
      result=new GeomecK0dir(groupnr, key,values);
    } else if (key.toUpperCase().equals("SATURA")) {
      result=new GeomecSatura(groupnr, key,values);
    } else if (key.toUpperCase().equals("THERMX")) {
      result=new GeomecThermx(groupnr, key,values);
    } else if (key.toUpperCase().equals("YOUNG")) {
      result=new GeomecYoung(groupnr, key,values);
    } else if (key.toUpperCase().equals("POISON")) {
      result=new GeomecPoisson(groupnr, key,values);
    } else {
      String message="Error parsing soillayer \n" + 
          " key not recognised";
      // Any other keyword, including an empty one, ends in AddParameterException rather than a
      // null result.
      throw new AddParameterException(message,0,0);
    }
    return result;
  }
    

}
