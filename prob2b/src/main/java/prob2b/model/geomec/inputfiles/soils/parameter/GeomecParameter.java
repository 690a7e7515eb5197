/*
 * Base for one soil parameter keyword: subclasses fill the parallel arrays of names, units,
 * descriptions, values, active and integer flags, all indexed by item, and this class formats them
 * into a soil input line and exposes them item by item.
 */
package prob2b.model.geomec.inputfiles.soils.parameter;

import prob2b.file.writer.AsciiOut;

public class GeomecParameter {
  
  public String name;
  public int groupnr;
  public String[] paramnamesE;
  public String[] unitsE;
  public String[] descriptionsE;
  public double[] paramvaluesE;
  public boolean[] paramactiveE;
  public boolean[] paramisintE;
  
  public AsciiOut as_float=new AsciiOut("0.00",15);
  
  private AsciiOut as_exp=new AsciiOut("0.00000E00",13);
  
  public String getSoilLine () {
    String line=name;
    // Short names are padded with spaces to six characters; longer ones are kept whole.
    while (line.length()<6) {
      line=line+" ";
    }
    // name padded to 6 characters and indented
    line="       "+line;
    for (int i=0;i<paramnamesE.length;i++) {
      String res;
      if (!paramisintE[i]) {
        String tmp=as_exp.format(paramvaluesE[i]);
        // write the exponent with an explicit sign
        int pos=tmp.indexOf('E');
        // If formatting gives 1.50000E-3 the result is 1.50000E-03; for 1.50000E3 it is
        // 1.50000E+3.
        if (tmp.substring(pos+1,pos+2).equals("-")) {
          res=tmp;
          res=tmp.substring(0,pos+2)+"0"+tmp.substring(pos+2,tmp.length());
        } else {
          res=tmp.substring(0,pos+1)+"+"+tmp.substring(pos+1,tmp.length());        
        }
        // Leading spaces are stripped so values are separated by a single space.
        while (res.substring(0,1).equals(" ")) {
          res=res.substring(1,res.length());
        }
      } else {
        res=Math.round((float) paramvaluesE[i])+"";
      }
      line=line+" "+res;
    }
    return line;
  }
  
  
  public int getNumberOfSoilMatPar () {
    return paramnamesE.length;
  }

  public boolean isSoilMatParActive (int item) {
    return paramactiveE[item];
  }

  
  public String getSoilMatParName (String layername,int item) {
    return layername+"_"+paramnamesE[item];
  }

  public String getSoilMatParDescr (int item) {
    return descriptionsE[item];
  }

  public String getSoilMatParUnits (int item) {
    return unitsE[item];
  }
  
  public double getSoilMatParValue (int item) {
    // Inactive items read as 0.0 whatever is stored, and the setter below stores 0 for them.
    if (paramactiveE[item]) {
      return paramvaluesE[item];
    } else {
      return 0.0;
    }
  }
  
  public void setSoilMatParValue (int item, double value) {
    if (paramactiveE[item]) {
      paramvaluesE[item]=value;
    } else {
      paramvaluesE[item]=0d;
    }
  }
}
