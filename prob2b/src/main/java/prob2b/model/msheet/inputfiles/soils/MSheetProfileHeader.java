/*
 * Reads the four integer settings that head a soil profile block: spring curve count, unloading
 * switch, Cur-values switch and profile count. Each comes from the first token of one of four
 * lines. getHeaderLine writes them back, each followed by a fixed text. Values, flags and texts
 * are parallel arrays indexed 0 to 3, and the indexed getter and setter consult the flags.
 */
package prob2b.model.msheet.inputfiles.soils;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;

/**
 * <p>Description: This class is used to generate and manage the msheet soil profile header<p>
 *
 */

public class MSheetProfileHeader {


  /** parameter names */
  private String [] paramnamesE = {"Nspringcurves", "unloadingcurveswitch", "usecurvaluesswitch", "Nprofiles"};


  /** parameter units */
  private String [] unitsE = {"[-]","[-]","[-]","[-]"};

  /** parameter descriptions */
  private String [] descriptionsE = {"Number of spring characteristic curves","1/0: Yes/No Unloading curve","1/0: Yes/No Use Cur values","Number of soil profiles"};

  /** parameter values */
  private int [] paramvaluesE = new int [4];

  /** parameter activations */
  private boolean [] paramactiveE = new boolean [4];

  /**
   * Texts written after each value by getHeaderLine. They differ from descriptionsE, which only
   * the description getter returns.
   */
  private String[] comments = {"Number of spring characteristics curves", "1/0 : Yes/No Unloading curve", "1/0 : Yes/No Use Cur values", "Number of soil profiles "};
 
  
  /**
   * Instance.
   * Expects 4 lines, each starting with an integer value
   */
  public MSheetProfileHeader(Vector<String> dataset) throws AddParameterException {
  
   defineItems(dataset);
   
  }

  public void defineItems(Vector<String> values) throws AddParameterException{
    String running;
    StringTokenizer st;

    // Exactly the first four entries are read. A null entry throws AddParameterException, and a
    // vector shorter than four makes Vector.get throw ArrayIndexOutOfBoundsException. A blank line
    // makes nextToken throw NoSuchElementException.
    for(int i=0; i <4; i++){
      running = values.get(i);
      if(running == null){
        String message = "Error parsing soilprofile \n parameter not found";
        throw new AddParameterException(message,0,0);
      }
      st = new StringTokenizer(running," ");
      // Only the first blank-separated token counts, so "3 Number of curves" stores 3.
      paramvaluesE[i] = Integer.parseInt(st.nextToken());
    }
    
  }
  
  public String getHeaderLine() {
    String line;
    
   line =  getValAsIntString(paramvaluesE[0],3) + " " + comments[0] + MSheetConstants.newline;
   line += getValAsIntString(paramvaluesE[1],3) + " " + comments[1] + MSheetConstants.newline;
   line += getValAsIntString(paramvaluesE[2],3) + " " + comments[2] + MSheetConstants.newline;
   // A blank line separates the three switches from the profile count.
   line += MSheetConstants.newline;
   line += getValAsIntString(paramvaluesE[3],3) + " " + comments[3] + MSheetConstants.newline;

   return line;
  }
  
  
  private String getValAsIntString(int value, int nc){
    String res;
    res =""+value;
    // Left-pads to nc characters, so 5 becomes "  5". A longer number such as 1234 has no leading
    // blanks and is returned whole.
    if(res.length() <= nc){
      while (res.length() < nc) res= " "+res;
    } else {
      while(res.length() > nc && res.substring(0,1).equals(" ")) res = res.substring(1,res.length());
    }
    return res;
  }
  
  
  public int getNumberOfSoilProfilesPar(){ return paramnamesE.length;} 
 
  public boolean isSoilProfilesParActive(int item){
      return paramactiveE[item];  
  }
 
  
  public String getSoilProfilesParName(int item){
    return paramnamesE[item];
  }
 
  public String getSoilProfilesParDescr(int item){
    return  descriptionsE[item];
  }
 
  public String getSoilProfilesParUnits(int item){
      return unitsE[item];
  }

  /**
   * Flags start false as Java defaults. The getter returns 0 and the setter ignores the value for
   * any item not marked active.
   */
  public double getSoilProfilesParValue(int item){
    if(paramactiveE[item])
      return paramvaluesE[item];
    else
      return 0;
  } 

  public void setSoilProfilesParValue(int item,double value){
    // The value is rounded half up through float, so 2.5 stores 3.
    if(paramactiveE[item])
      paramvaluesE[item] = Math.round((float)value);
  } 
  
}
