/*
 * Models a numbered, named moment load with a level in m and a value in kNm/m. defineItems parses
 * them from input tokens, and getMomentLine writes them as a fixed-width line. Parallel arrays
 * indexed by parameter hold names, units, descriptions, values, flags and widths. The MatPar
 * accessors expose each parameter by index under an MO-prefixed name.
 */
package CalriLia.DeltaresObjects.loads;

import CalriLia.utils.AsciiOut;

public class DeltaresMoment 
{
  private String name ;
  private int    number;
  
  
  private String[]  paramnamesE  = { "Level","Moment"};
  private String[]  unitsE  = { "[m]", "[kNm/m]"};
  private String[]  descriptionsE  = { "Moment load level", "Moment load value"};
  private double[]  paramvaluesE   = { 0.0, 0.0 };
  private boolean[] paramactiveE   = { true, true };
  private boolean[] paramisintE    = { false,false };
  private int[]     lengthE        = { 10,10 };

  private AsciiOut as_float   = new AsciiOut("0.00", 15);

  
  public DeltaresMoment(String[] v) throws Exception {
    defineItems(v);
  }

  /**
   * Four tokens are expected: number, level, moment and name. A fifth token makes v[3] a value
   * that indexes past the two-element value array, which throws.
   */
  public void defineItems(String[] v) throws Exception {
    this.number     = Integer.parseInt(v[0]);
    for (int i=1;i<v.length-1;i++){
      paramvaluesE[i-1]   = Double.parseDouble(v[i]);
    }
    this.name = v[v.length-1];
  }

  /**
   * Both parameters are floats, so only the first branch runs for this class.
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
      res ="" + Math.round((float)paramvaluesE[i]);
    }
    return res;
  }
  
  /**
   * For number 12 the line starts ' 12', followed by each formatted value padded on the left to 10
   * characters, then the name.
   */
  public String getMomentLine() {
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


  public int getNumberOfMomentMatPar() {
    return paramnamesE.length;
  }

  public boolean isMomentMatParActive(int item){
    return paramactiveE[item];
  }
  
  /**
   * For example, name B and item 0 give MOB_Level.
   */
  public String getMomentMatParName( int item) {
    return "MO" + name + "_" + paramnamesE[item];
  }
  
  public String getMomentMatParDescr( int item) {
    String result = descriptionsE[item];
    return result;
  }
  
  public String getMomentMatParUnits(int item) {
    return unitsE[item];
  }
  
  /**
   * Both parameters are active, so values pass through unchanged.
   */
  public double getMomentMatParValue( int item) {
    if (paramactiveE[item]) {
      return paramvaluesE[item];
    } else {
      return 0.0;
    }
  }
  
  
  /**
   * Because both items are active, the given value is always stored.
   */
  public void setMomentMatParValue(int item, double value) {
    if (paramactiveE[item]) {
      paramvaluesE[item] = value;
    } else {
      paramvaluesE[item] = 0.0;
    }
  }

}
