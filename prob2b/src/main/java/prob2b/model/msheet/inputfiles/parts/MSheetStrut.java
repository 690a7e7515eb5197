/*
 * Holds one strut as a number, a name and eight numeric parameters read from a string array, and
 * writes them back as one fixed-width text line. The constructor fills the state through
 * defineItems; getStrutLine and the per-item accessors then read the same parallel arrays, indexed
 * 0 to 7. Inactive parameters read as 0, and setting one stores 0.
 */
package prob2b.model.msheet.inputfiles.parts;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;

/**
 * <p>Description: This class is used to generate and manage msheet strutangles<p>
 * 
 */

public class MSheetStrut{

  private String name;
  private int number;
  
  /** parameter names */  
  private String [] paramnamesE = {"Level","E_mod","Crosse","Length","Buckling","Angle","???","side"};

  /** parameter units */
  private String [] unitsE = {"[m]","[kN/m2]","[m2/m]","[m]","[kN/m]","[deg]","[???]","[-]"};

  /** parameter descriptions */
  private String [] descriptionsE = {"Strut level","Strut Young's modulus","Strut Crosse section", "Strut Length", "Strut Buckling force",
                                     "Strut Angle","Strut ????????", "Strut side"}; 

  /** parameter values */
  private double [] paramvaluesE = {0,0,0,0,0,0,0,0};

   /** parameter activations */
  private boolean [] paramactiveE = {true,true,true,true,true,true,false,false};
  
  /** integer parameters */   
  private boolean [] paramisintE ={false,false,false,false,false,true,false,true};

  /** floats using exp notation */
  private boolean [] paramisexpE ={false,true,true,false,false,false,false,true};
  
  /** parameter string lengths */
  private int [] lengthE = {6,12,12,6,6,2,5,1};
  
  private AsciiOut as_exp = new AsciiOut("0.000E000",13);
  private AsciiOut as_float = new AsciiOut("0.00",13); 
  
    
  /**
   * Instance of MSheetStrut.
   * Expects the strut number, the parameter values and the strut name as last item
   */
  public MSheetStrut(String [] dataset) throws AddParameterException {
   
   defineItems(dataset);
   
  }

  public void defineItems(String [] values) throws AddParameterException{
  
    // values[0] is the strut number, entries 1 to length-2 fill parameters 0 onward, and the last
    // entry is the name. For example, {"3","1.5","2.1E8","S1"} sets Level and E_mod and leaves the
    // other six parameters unchanged.
    number = Integer.parseInt(values[0]);
    for(int i=1; i < (values.length-1); i++){
      paramvaluesE[i-1] = Double.parseDouble(values[i]);
    }
   
    name = values[values.length-1];
  }    
  

  
  public String getStrutLine() {
   String line, tmp, res;
   int pos;
   
   line = ""+number;
   
    // Right-aligns the number in three characters, so 7 becomes "  7". Numbers with three or more
    // digits are kept whole.
    while (line.length()<3){
      line = " "+line;  		   		   
    }  
   
   for(int i=0; i <paramnamesE.length;i++) {

     // The integer flag is checked first, so side, which is flagged both integer and exponential,
     // is written as a whole number.
     if (! paramisintE[i]){
       if(paramisexpE[i]){
         tmp = as_exp.format(paramvaluesE[i]);
	       pos = (tmp.indexOf('E'));
         // A '0' goes after a minus exponent sign, and otherwise a '+' goes after the E. For
         // example, 1.000E-03 becomes 1.000E-003 and 2.100E008 becomes 2.100E+008.
         if (tmp.substring(pos+1,pos+2).equals("-")){
           res = tmp;
           res = tmp.substring(0,pos+2)+"0"+tmp.substring(pos+2,tmp.length());
         } else {
           res = tmp.substring(0,pos+1);
           res = res + "+" + tmp.substring(pos+1,tmp.length());
         }
         while (res.substring(0,1).equals(" ")) res = res.substring(1,res.length());
       } else {
        res = as_float.format(paramvaluesE[i]);
        while (res.substring(0,1).equals(" ")) res = res.substring(1,res.length());
       }
     } else {
       // Math.round on a float rounds halves up, so 1.5 gives 2 and -1.5 gives -1.
       res = ""+Math.round((float)paramvaluesE[i]);
     }
     while (res.length() < lengthE[i]) res= " "+res;
     line = line + " " + res; 
   }

   line = line + " " + name;

   return line;
 }

   
 public int getNumberOfStrutMatPar(){ return paramnamesE.length;} 
 
 public boolean isStrutMatParActive(int item){
    return paramactiveE[item];    
 }
 
 public String getStrutMatParName(int item){
  return (name + "_" + paramnamesE[item]);
 }
 
 public String getStrutMatParDescr(int item){
  String result;
  
  result = descriptionsE[item];
  // The side parameter decides the suffix. A value rounding to 1 gives Left side, and anything
  // else, including the initial 0, gives Right side.
  if (Math.round( (float) paramvaluesE[paramvaluesE.length-1] )==1){
    result += " (Left side)";
  } else {
    result += " (Right side)";
  }
        
  return  result;
 }

 public String getStrutMatParUnits(int item){
  return unitsE[item];
 }

 public double getStrutMatParValue(int item){
  if (paramactiveE[item]) return paramvaluesE[item];
  else return 0;
 }

 public void setStrutMatParValue(int item,double value){
  if (paramactiveE[item]) paramvaluesE[item] = value;
  else paramvaluesE[item] = 0.;  
 }

}
