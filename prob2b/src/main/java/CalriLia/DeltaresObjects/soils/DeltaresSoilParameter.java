/*
 * Carries one named soil property with its unit, description, value and output format, and renders
 * it as a "name=value" line for DeltaresLayer.getSoilLine. The format tag selects integer
 * rounding, exponent text from as_exp, or fixed decimals from as_float.
 */
package CalriLia.DeltaresObjects.soils;

import CalriLia.utils.AsciiOut;

public class DeltaresSoilParameter {

  private String paramname;
  private String unit;
  private String description;
  private double value;
  private String format_type;

  /**
   * getSoilLine compares the tags by reference, so callers pass these same constants.
   */
  public static String FORMAT_INT = "integer_format";
  public static String FORMAT_EXP = "scientific_format";
  public static String FORMAT_FLOAT = "floating_format";

  private AsciiOut as_float = new AsciiOut("0.00", 15);
  private AsciiOut as_exp = new AsciiOut("0.00000E00", 13);


  public DeltaresSoilParameter(String name_in, String unit_in, String description_in, double value_in, String format_type_in){
    this.paramname= name_in;
    this.unit= unit_in;
    this.description= description_in;
    this.value=value_in;
    this.format_type=format_type_in;

  }

  public DeltaresSoilParameter(){
    ;
  }

  public String getParamname() {
    return paramname;
  }

  public void setParamname(String paramname) {
    this.paramname = paramname;
  }

  public String getUnit() {
    return unit;
  }

  public void setUnit(String unit) {
    this.unit = unit;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public double getValue() {
    return value;
  }

  public void setValue(double value) {
    this.value = value;
  }

  public String getFormat_type() {
    return format_type;
  }

  public void setFormat_type(String format_type) {
    this.format_type = format_type;
  }


  public String getSoilLine() {
    String line = paramname;
    String res=null;
    // add value;
    if (format_type==FORMAT_INT){
      // Rounds half to even through rint, e.g. 2.5 gives "2" and 3.5 gives "4".
      res=new StringBuilder().append(Math.round(Math.rint((float)value))).toString();
    }else if(format_type==FORMAT_EXP){
      String tmp=as_exp.format(value);
      int pos =tmp.indexOf('E');
      // The formatted text must contain an 'E'. A negative exponent gets an extra 0, e.g.
      // "1.23450E-05" becomes "1.23450E-005". Otherwise a plus sign is inserted, e.g. "1.23450E05"
      // becomes "1.23450E+05".
      if (tmp.substring(pos+1,pos+2).equals("-")) {
        res=tmp;
        res= new StringBuilder(tmp.substring(0,pos+2)).append("0").append(tmp.substring(pos+2,tmp.length())).toString();
      } else {
        res= new StringBuilder(tmp.substring(0,pos+1)).append("+").append(tmp.substring(pos+1,tmp.length())).toString();
      }
      //removal of whitespace in front of String
      while (res.substring(0,1).equals(" ")) {
        res=res.substring(1,res.length());
      }
      // Drops one zero after "E+0" unless the exponent is exactly E+00, e.g. "E+003" becomes
      // "E+03".
      if (!res.endsWith("E+00")){
        while (res.contains("E+00")){
          res=res.replace("E+00","E+0");
        }
      }
    }else { //FORMAT_FLOAT
      res=as_float.format(this.value);
      //removal of whitespace in front of String
      while (res.substring(0,1).equals(" ")) {
        res=res.substring(1,res.length());
      }
    }
    line=new StringBuilder().append(line).append("=").append(res).toString();
    return line;
  }


}
