/*
 * Reads the surface count from the first token of the first line and writes it back as one line,
 * padded to width 3 and followed by a fixed comment.
 */
package prob2b.model.msheet.inputfiles.soils;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;

public class MSheetSurfaceHeader{
  // data
  private int[] paramvaluesE = new int[1];
  /**
   * Comment text appended after the value in the output line, one entry per slot of paramvaluesE.
   */
  private String[] comments = new String[]{
    "Number of surfaces "
  };

  /** Creates new MSheetSurfaceHeader */
  public MSheetSurfaceHeader(Vector<String> dataset) throws AddParameterException {
    defineItems(dataset);
  }

  public void defineItems(Vector<String> dataset) throws AddParameterException{
    // Runs once; a null first line raises AddParameterException, while a non-numeric token throws
    // NumberFormatException instead.
    for (int i=0; i<1; i++){
      String s = dataset.elementAt(i);
      if (s == null){
        String message = "Error parsing soilprofile \n parameter not found";
        throw new AddParameterException(message,0,0);
      }      
      StringTokenizer st = new StringTokenizer(s," ");
      paramvaluesE[i] = Integer.parseInt(st.nextToken());
    }
  }

  public String getHeaderLine(){
    // return surfaceheaderline string
    String s;
    // Example: a count of 2 gives "  2 Number of surfaces " followed by the newline constant.
    s = getValAsIntString(this.paramvaluesE[0],3) + " " +this.comments[0] + MSheetConstants.newline;
    return s;
  }
 // privates
  private String getValAsIntString(int value, int nc){
    String res = ""+value;
    if (res.length() <= nc) while (res.length()<nc) res = " "+res;
    else {
      // shorten;     
      while ((res.length()>nc) && (res.substring(0,1).equals(" ")))
        res = res.substring(1,res.length());
    }
    return res;
  }



}
