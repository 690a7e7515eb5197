/*
 * Models a numbered, named horizontal line load with a level, a load value and two flags,
 * Permanent and Favourable. defineItems parses them from input tokens, and
 * getHorizontalLineLoadLine writes them as a fixed-width line. Parallel arrays indexed by
 * parameter hold names, units, descriptions, values, flags and widths. The MatPar accessors expose
 * each parameter by index under an LL-prefixed name.
 */
package CalriLia.DeltaresObjects.loads;

import CalriLia.utils.AsciiOut;

public class DeltaresHorizontalLineLoad 
{
  private String name ;
  private int    number;
  
  
  private String[]  paramnamesE  = { "Level","LineLoad","Permanent","Favourable" };
  private String[]  unitsE  = { "[m]", "[kN/m]", "[-]", "[-]" };
  private String[]  descriptionsE  = { "Horizontal line load level", "Horizontal line load value", "Permanent", "Favourable" };
  private double[]  paramvaluesE   = { 0.0, 0.0, 0.0, 0.0 };
  /**
   * Permanent and Favourable are inactive, so the accessors read them as 0.0 and store 0.0 on set.
   * defineItems still fills them, though, and the output line still prints the parsed values.
   */
  private boolean[] paramactiveE   = { true, true, false, false };
  /**
   * The integer flags make getRes print Permanent and Favourable as rounded whole numbers.
   */
  private boolean[] paramisintE    = { false, false, true, true };
  private int[]     lengthE        = {10,10,10,10};

  private AsciiOut as_float   = new AsciiOut("0.00", 15);

  
  public DeltaresHorizontalLineLoad(String[] v) throws Exception {
    defineItems(v);
  }

  /**
   * Tokens are the number, up to four values and then the name; six tokens fill all four values,
   * and more values throw.
   */
  public void defineItems(String[] v) throws Exception {
    this.number     = Integer.parseInt(v[0]);
    for (int i=1;i<v.length-1;i++){
      paramvaluesE[i-1]   = Double.parseDouble(v[i]);
    }
    this.name = v[v.length-1];
  }

  private String getRes(int i) {
    String res="";
    if (!paramisintE[i]){
      // Float values come from AsciiOut with pattern 0.00, with any leading spaces removed.
      res = as_float.format(paramvaluesE[i]);
      
      //remove spaces
      while (res.substring(0,1).equals(" ")){
        res = res.substring(1,res.length());//cut one character
      }
    } else {
      // Five spaces are prepended, so value 1 gives '     1' of 6 characters, which the 10-wide
      // padding then widens to '         1'.
      res ="     " + Math.round((float)paramvaluesE[i]);
    }
    return res;
  }

  public String getHorizontalLineLoadLine() {
    
    String line ="";
    line += this.number;
    // Numbers shorter than three digits are right-aligned in three characters, and longer ones are
    // kept whole.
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



  public int getNumberOfHorizontalLineLoadMatPar() {
    return paramnamesE.length;
  }

  public boolean isHorizontalLineLoadMatParActive(int item){
    return paramactiveE[item];
  }
  
  public String getHorizontalLineLoadMatParName( int item) {
    return "LL" + name + "_" + paramnamesE[item];
  }
  
  public String getHorizontalLineLoadMatParDescr( int item) {
    String result = descriptionsE[item];
    return result;
  }
  
  public String getHorizontalLineLoadMatParUnits(int item) {
    return unitsE[item];
  }
  
  public double getHorizontalLineLoadMatParValue( int item) {
    if (paramactiveE[item]) {
      return paramvaluesE[item];
    } else {
      return 0.0;
    }
  }
  
  
  /**
   * Setting an inactive item, Permanent or Favourable, writes 0.0 instead of the given value.
   */
  public void setHorizontalLineLoadMatParValue(int item, double value) {
    if (paramactiveE[item]) {
      paramvaluesE[item] = value;
    } else {
      paramvaluesE[item] = 0.0;
    }
  }

}
