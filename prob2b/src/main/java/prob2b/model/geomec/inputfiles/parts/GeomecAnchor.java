/*
 * Holds one anchor's eight numeric properties, parsed from a split input record, and writes them
 * back as one fixed-width text line. Parallel arrays indexed 0 to 7 give each property its name,
 * unit, description, value, active flag, integer or exponent format flag and column width. The
 * item-indexed accessors let a caller walk all properties by index. Inactive items read back as
 * 0.0 and are stored as 0.0 whatever value is passed in.
 */
package prob2b.model.geomec.inputfiles.parts;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;

public class GeomecAnchor {
  /**
   * Label taken from the last field of the record; it ends the output line and prefixes every
   * parameter name.
   */
  private String name;
  /**
   * Anchor number from the first field, written right-aligned in three columns at the start of the
   * output line.
   */
  private int number;
  // geomec parameters for anchors
  private String [] paramnamesE= {"Level",
                                  "E_mod",
                                  "Crosse",
                                  "Length",
                                  "Yield",
                                  "Angle",
                                  "H_wall",
                                  "side"};
  private String [] unitsE =  {"[m]",
                               "[kN/m2]",
                               "[m2/m]",
                               "[m]",
                               "[kN/m]",
                               "[deg]",
                               "[m]",
                               "[-]"};
  private String [] descriptionsE =  {"Anchor level",
                                      "Anchor Young's modulus",
                                      "Anchor Crosse section",
                                      "Anchor Length",
                                      "Anchor Yield force",
                                      "Anchor Angle",
                                      "Anchor Wall height (Kranz)",
                                      "Anchor side"};
  private double [] paramvaluesE={0.0,
                                  0.0,
                                  0.0,
                                  0.0,
                                  0.0,
                                  0.0,
                                  0.0,
                                  0.0};

  /**
   * Only the side (index 7) is inactive, so the value getter returns 0.0 for it and the setter
   * stores 0.0 for it.
   */
  private boolean [] paramactiveE= {true, // level
                                    true,
                                    true,
                                    true,
                                    true,
                                    true,
                                    true, // wall height
                                    false}; // side
  /**
   * Angle and side are written as rounded integers; since this flag is checked before the exponent
   * flag, the exponent flag of side has no effect.
   */
  private boolean [] paramisintE=  {false,
                                    false,
                                    false,
                                    false,
                                    false,
                                    true,
                                    false,
                                    true};
  /**
   * Only E_mod and Crosse section are written in exponent form; side is caught by the integer flag
   * first.
   */
  private boolean [] paramisexpE=  {false,
                                    true,
                                    true,
                                    false,
                                    false,
                                    false,
                                    false,
                                    true};
  /**
   * Minimum column width of each value; longer text is not cut, so it pushes the later columns to
   * the right.
   */
  private int [] lengthE=          {6,12,12,6,6,2,5,1};

  private AsciiOut as_exp=new AsciiOut("0.000E000",13);
  private AsciiOut as_float=new AsciiOut("0.00",13);

  public GeomecAnchor(String [] dataset) throws AddParameterException{
    defineItems(dataset);
  }

  public void defineItems(String [] dataset) throws AddParameterException {
    // Expects the number, then the values in index order, then the name, so a ten-field record
    // fills all eight values. More than ten fields overruns paramvaluesE, fewer leaves the
    // trailing values at their previous contents, and a non-numeric field throws
    // NumberFormatException.
    number = Integer.parseInt(dataset[0]);
    for (int i=1;i<dataset.length-1;i++) {
      paramvaluesE[i-1] = Double.parseDouble(dataset[i]);
    }
    name = dataset[dataset.length-1];
  }

  public String getAnchorLine() {
    String line = new StringBuilder().append(number).toString();
    // Pads on the left to three characters, e.g. 7 becomes two spaces followed by 7.
    while (line.length() < 3) {
      line = new StringBuilder(" ").append(line).toString();
    }
    for (int i=0;i<paramnamesE.length;i++) {
      String res="";
      if (!paramisintE[i]) {
        if (paramisexpE[i]) {
          res=as_exp.format(paramvaluesE[i]);
          int pos=res.indexOf('E');
          // Normalises the exponent: if the formatter gave 1.234E-3, a zero goes after the minus,
          // giving 1.234E-03; otherwise a plus goes after the E, so 1.234E3 becomes 1.234E+3.
          if((res.substring(pos+1,pos+2)).equals("-")) {
            res=res.substring(0,pos+2)+"0"+res.substring(pos+2,res.length());
          }
          else {
            res=res.substring(0,pos+1)+"+"+res.substring(pos+1,res.length());
          }
          // Leading spaces from the formatter are stripped so that only lengthE decides the
          // padding.
          while ((res.substring(0,1)).equals(" ")) {
            res=res.substring(1,res.length());
          }
        }
        else {
          res=as_float.format(paramvaluesE[i]);
          while ((res.substring(0,1)).equals(" ")) {
            res=res.substring(1,res.length());
          }
        }
      }
      else {
        // Rounds via float, so an angle of 45.5 becomes 46 and a side of 1.0 becomes 1.
        res=""+Math.round((float)paramvaluesE[i]);
      }
      // Right-aligns in the item's width, e.g. Level 2.50 with width 6 becomes two spaces then
      // 2.50, preceded by the separating space.
      while (res.length() < lengthE[i]) {
        res=" "+res;
      }
      line=line+" "+res;
    }
    line=line+" "+name;
    return line;
  }

  public int getNumberOfAnchorMatPar() {
    return paramnamesE.length;
  }

  public boolean isAnchorMatParActive(int item) {
    return paramactiveE[item];
  }

  public String getAnchorMatParName(int item) {
    // Prefixes the anchor name, e.g. name A1 and item 3 give A1_Length.
    return name+"_"+paramnamesE[item];
  }

  public String getAnchorMatParDescr(int item) {
    String result=descriptionsE[item];
    // The side value sets the suffix for every item: 1 after rounding means left; any other value
    // means right. That includes the 0.0 that setAnchorMatParValue stores for this inactive item.
    if (Math.round((float)paramvaluesE[paramvaluesE.length-1])==1) {
      result=result+" (Left side)";
    }
    else {
      result=result+" (Right side)";
    }
    return result;
  }

  public String getAnchorMatParUnits(int item) {
    return unitsE[item];
  }

  public double getAnchorMatParValue(int item) {
    if (paramactiveE[item]) {
      return paramvaluesE[item];
    }
    else {
      return 0.0;
    }
  }

  public void setAnchorMatParValue(int item,double value) {
    if (paramactiveE[item]) {
      paramvaluesE[item]=value;
    }
    else {
      paramvaluesE[item]=0.0;
    }
  }
}
