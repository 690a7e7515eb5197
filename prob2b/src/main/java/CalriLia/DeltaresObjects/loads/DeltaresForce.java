/*
 * Models a numbered, named force load with four kN values at the top, at surface level on the left
 * and right, and at the toe. defineItems parses them from input tokens, and getForceLine writes
 * them back as a fixed-width text line. Parallel arrays indexed by parameter number hold names,
 * units, descriptions, values, active and integer flags, and field widths. The MatPar accessors
 * expose each parameter by that index under an FO-prefixed name.
 */
package CalriLia.DeltaresObjects.loads;

import CalriLia.utils.AsciiOut;

public class DeltaresForce 
{
  private String name ;
  private int    number;
  
  
  private String[]  paramnamesE  = { "Ftop","Fsleft","Fsright","Ftoe" };
  private String[]  unitsE  = { "[kN]", "[kN]", "[kN]", "[kN]" };
  private String[]  descriptionsE  = { "Force at sheet pile top", "Force at surface level, left side", "Force at surface level, right side", "Force at sheet pile toe" };
  private double[]  paramvaluesE   = { 0.0, 0.0 ,0.0 ,0.0 };
  private boolean[] paramactiveE   = { true, true, true, true };
  private boolean[] paramisintE    = { false,false,false,false };
  private int[]     lengthE        = { 10,10,10,10 };

  private AsciiOut as_float   = new AsciiOut("0.00", 15);

  
  public DeltaresForce(String[] v) throws Exception {
    defineItems(v);
  }

  /**
   * v is number, then values, then name. With six tokens, v[1] to v[4] fill the four values; fewer
   * tokens leave later values unchanged, and more than four values throw
   * ArrayIndexOutOfBoundsException.
   */
  public void defineItems(String[] v) throws Exception {
    this.number     = Integer.parseInt(v[0]);
    for (int i=1;i<v.length-1;i++){
      paramvaluesE[i-1]   = Double.parseDouble(v[i]);
    }
    this.name = v[v.length-1];
  }

  /**
   * Float values are formatted by AsciiOut with pattern 0.00 and width 15, and any leading spaces
   * are stripped; integer-flagged values would be rounded, but none here are flagged.
   */
  private String getRes(int i) {
    String res="";
    if (!paramisintE[i]){
      res = as_float.format(paramvaluesE[i]);
      //remove spaces
      while (res.substring(0,1).equals(" ")){
        res = res.substring(1,res.length());//cut one character
      }
    } else {
      res = "" + Math.round((float)paramvaluesE[i]);
    }
    return res;
  }

  /**
   * For number 7 the line starts '  7', and a value formatted as '12.50' is padded to '     12.50'
   * before a separating space is added; values longer than 10 characters are not cut.
   */
  public String getForceLine() {
    String line ="";
    line += this.number;
    while (line.length()<3){ 
    	line = " " + line;
    }

    for (int i=0;i<paramnamesE.length;i++){
      String res  = getRes(i);
      while (res.length()<lengthE[i]) res = " " + res;
      line += " " + res;
    }
    //always add name to end of line
    line += " " + name;

    return line;
  }



  public int getNumberOfForceMatPar() {
    return paramnamesE.length;
  }

  public boolean isForceMatParActive(int item){
    return paramactiveE[item];
  }
  
  /**
   * For example, name A and item 0 give FOA_Ftop.
   */
  public String getForceMatParName( int item) {
    return "FO" + name + "_" + paramnamesE[item];
  }
  
  public String getForceMatParDescr( int item) {
    String result = descriptionsE[item];
    return result;
  }
  
  public String getForceMatParUnits(int item) {
    return unitsE[item];
  }
  
  /**
   * Inactive parameters read as 0.0 and store 0.0 when set; all four are active here, so values
   * pass through.
   */
  public double getForceMatParValue( int item) {
    if (paramactiveE[item]) {
      return paramvaluesE[item];
    } else {
      return 0.0;
    }
  }
  
  
  public void setForceMatParValue(int item, double value) {
    if (paramactiveE[item]) {
      paramvaluesE[item] = value;
    } else {
      paramvaluesE[item] = 0.0;
    }
  }

}
