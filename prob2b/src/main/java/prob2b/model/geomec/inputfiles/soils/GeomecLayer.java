/*
 * Holds one soil layer: a group number and a set of parameter objects keyed by the first word of
 * each input line. defineItems strips the group number from the first line and parses every line
 * into a key and numeric values. GeomecParameterFactory then builds the parameter object for each
 * line. getSoilLine joins the parameters' own lines into the layer's text block. The indexed
 * accessors map an index to a key through the keys array and forward the call to that parameter.
 */
package prob2b.model.geomec.inputfiles.soils;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.exception.AddParameterException;
import prob2b.model.geomec.GeomecConstants;
import prob2b.model.geomec.inputfiles.soils.parameter.GeomecParameter;
import prob2b.model.geomec.inputfiles.soils.parameter.GeomecParameterFactory;

public class GeomecLayer {
  private int groupnr;
  /**
   * Keys in the table's enumeration order, fixed when defineItems runs; the ikey index in the
   * accessors refers to this order.
   */
  private String [] keys;
  private Hashtable <String,GeomecParameter> parameterkeys = new Hashtable <String,GeomecParameter>();


  public GeomecLayer(Vector <String> dataset) throws AddParameterException{
    defineItems(dataset);
  }

  public void defineItems(Vector <String> dataset) throws AddParameterException {

    // The first line of dataset should contain the group number
    StringTokenizer st = new StringTokenizer(dataset.get(0),"\t ");
    // Throws NumberFormatException if the first token is not an integer.
    groupnr=(new Integer (st.nextToken())).intValue();
    String newline="";
    while (st.countTokens()>0) {
      newline=newline+" "+st.nextToken();
    }
    // Overwrites the caller's vector element, so the caller sees the first line without its group
    // number and starting with a space. The first line must still hold a key after the number, or
    // the nextToken call below throws NoSuchElementException.
    dataset.setElementAt(newline,0);
    // Now the first element of dataset no longer contains the groupnr

    int nlines=dataset.size();
    for (int j=0;j<nlines;j++) {
      String key,tempstr;
      double values [];
      int index,nval;

      st = new StringTokenizer(dataset.get(j),"\t ");
      key=st.nextToken();
      nval=st.countTokens();
      values=new double [nval];
      index=-1;
      while (st.countTokens()>0) {
        tempstr=st.nextToken();
        index++;
        values[index]=(new Double(tempstr)).doubleValue();
      }

      GeomecParameter geomecparam = GeomecParameterFactory.defineGeomecParameter(groupnr, key, values);
      // A repeated key replaces the earlier parameter, so the later line wins.
      parameterkeys.put(key,geomecparam);
    }
    if (parameterkeys.size() > 0) {
      keys = new String [parameterkeys.size()];
      int icnt=-1;
      // getSoilLine enumerates the table again rather than reading this array.
      Enumeration<String> keyEnum=parameterkeys.keys();
      while (keyEnum.hasMoreElements()) {
        icnt++;
        keys[icnt]=keyEnum.nextElement();
      }
    }
  }

  /**
   * Method for creating the output when writing out the soil characteristics.
   *
   * @return  String with line for the characteristics section in the geomec
   *          DAT file
   */
  public String getSoilLine() {
    String line="";
    String key,res;
    int icnt=-1;
    Enumeration <String> e=parameterkeys.keys();
    while(e.hasMoreElements()) {
      key=e.nextElement();
      icnt++;
      GeomecParameter geomecparam = parameterkeys.get(key);
      if (icnt == 0) {
        // the first line starts with the group number, padded to 5 characters
        res=geomecparam.getSoilLine()+GeomecConstants.newline;
        line=""+groupnr;
        while (line.length() < 5) {
          line=" "+line;
        }
        // The first five characters of the first parameter's line are dropped so the padded group
        // number takes their place, e.g. group 12 gives three spaces, 12, then the rest. That line
        // must be at least five characters long.
        line=line+res.substring(5,res.length());
      }
      else {
        // Each further parameter appends its own line followed by a newline.
        line=line+geomecparam.getSoilLine()+GeomecConstants.newline;
      }

    }
    return line;
  }

  public int getNumberOfSoilMatParKeys() {
    return parameterkeys.size();
  }

  public int getNumberOfSoilMatPar(int ikey) {
    // ikey must be below the number of keys, or the array access throws
    // ArrayIndexOutOfBoundsException.
    String key=keys[ikey];
    return (parameterkeys.get(key)).getNumberOfSoilMatPar();
  }

  public boolean isSoilMatParActive(int ikey,int item) {
    String key=keys[ikey];
    return (parameterkeys.get(key)).isSoilMatParActive(item);
  }

  public String getSoilMatParName(String layername, int ikey,int item) {
    String key=keys[ikey];
    return (parameterkeys.get(key)).getSoilMatParName(layername,item);
  }

  public String getSoilMatParDescr(int ikey,int item) {
    String key=keys[ikey];
    return (parameterkeys.get(key)).getSoilMatParDescr(item);
  }

  public String getSoilMatParUnits(int ikey,int item) {
    String key=keys[ikey];
    return (parameterkeys.get(key)).getSoilMatParUnits(item);
  }

  public double getSoilMatParValue(int ikey,int item) {
    String key=keys[ikey];
    return (parameterkeys.get(key)).getSoilMatParValue(item);
  }

  public void setSoilMatParValue(int ikey,int item,double value) {
    String key=keys[ikey];
    (parameterkeys.get(key)).setSoilMatParValue(item,value);
  }
}
