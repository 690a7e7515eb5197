package CalriLia.DeltaresObjects.soils;

import CalriLia.Dsheet.DSheetConstants;

import java.util.StringTokenizer;
import java.util.Vector;

public class DeltaresHeader {

  private int[] paramvaluesE = new int[1];
  private String[] comments = { "Number of surfaces " };


  public DeltaresHeader(Vector<String> dataset) throws Exception {
    this.defineItems(dataset);
  }


  public void defineItems(Vector<String> v) throws Exception {
    for (int i = 0; i < 1; i++) {
      String s = v.get(i);
      if (s == null) {
        String message = "Error parsing soilprofile \n parameter not found";
        throw new Exception(message);
      }
      StringTokenizer st = new StringTokenizer(s, " ");
      // Only the first token counts, so "3 Number of surfaces" yields 3; a non-numeric token makes
      // Integer.parseInt throw NumberFormatException.
      paramvaluesE[i] = Integer.parseInt(st.nextToken());
    }
  }

  public String getHeaderLine(){
    String line= new StringBuilder().append(this.getValAsIntString(paramvaluesE[0],3)).append(" ").append(comments[0]).append(DSheetConstants.newline).toString();
    return line;
  }

  /**
   * Left-pads with spaces to width nc, e.g. 7 with nc 3 gives "  7"; a longer number such as 1234
   * has no leading spaces to strip and comes back unchanged.
   */
  private String getValAsIntString(int value, int nc){
    String res=new StringBuilder().append(value).toString();
    //check whether the String is smaller or whether it has to be enlarged
    if (res.length()<=nc) {
      while (res.length()<nc) {
        res=new StringBuilder().append(" ").append(res).toString();
      } //while
    }else{
      while (res.length()>nc&&res.substring(0,1).equals(" ")) {
        res=res.substring(1,res.length());
      } //while
    }
    return res;
  }

}
