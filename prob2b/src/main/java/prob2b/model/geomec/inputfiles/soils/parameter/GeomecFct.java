/*
 * Holds one FCT value in a single entry left inactive by the default false flag: getSoilLine still
 * writes the stored value, but getSoilMatParValue returns 0.0 and setSoilMatParValue stores 0.
 */
package prob2b.model.geomec.inputfiles.soils.parameter;

import prob2b.model.exception.AddParameterException;

public class GeomecFct extends GeomecParameter {

  
  public GeomecFct(int grnr, String key, double[] values) throws AddParameterException {
    name=key;
    groupnr=grnr;
    defineArrays();
    defineItems(values);
    
  }
  
  public void defineArrays() {
    paramnamesE=new String[] {"FCT"};
    unitsE=new String[] {"[XXX]"};
    descriptionsE=new String[] {"XXXX"};
    paramvaluesE=new double[] {0.0};
    paramactiveE= new boolean[1];
    paramisintE= new boolean[1];    
  }
    
  public void defineItems(double[] values) throws AddParameterException {
      paramvaluesE[0]=values[0];
  }
  
}
