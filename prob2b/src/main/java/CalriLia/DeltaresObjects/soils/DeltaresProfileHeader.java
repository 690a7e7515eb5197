package CalriLia.DeltaresObjects.soils;

import CalriLia.Dsheet.DSheetConstants;

import java.util.StringTokenizer;
import java.util.Vector;

public class DeltaresProfileHeader {

  private String[] paramnamesE = {"Nspringcurves", "unloadingcurveswitch", "usecurvaluesswitch", "Nprofiles"};
  //parameter unit
  private String[] unitsE = {
      "[-]", "[-]", "[-]", "[-]"};
  //parameter descriptions
  private String[] descriptionsE = {
      "Number of spring characteristic curves", "1/0: Yes/No Unloading curve", "1/0: Yes/No Use Cur values", "Number of soil profiles"};
  private int[] paramvaluesE = new int[4];
  //is parameter active ?
  private boolean[] paramactiveE = new boolean[4];
  private String[] comments = { "Number of spring characteristics curves", "1/0 : Yes/No Unloading curve", "1/0 : Yes/No Use Cur values", "Number of soil profiles " };

  public DeltaresProfileHeader(Vector<String> dataset) throws Exception {
    this.defineItems(dataset);
  }

  public void defineItems(Vector<String> v) throws Exception {
    // Each of the first four lines must be non-null and begin with an integer; a null entry raises
    // the parse-error Exception.
    for (int i = 0; i < 4; i++) {
      String s = v.get(i);
      if (s == null) {
        String message = "Error parsing soilprofile \n parameter not found";
        throw new Exception(message);
      }
      StringTokenizer st = new StringTokenizer(s, " ");
      paramvaluesE[i] = Integer.parseInt(st.nextToken());
    }
  }

  public String getHeaderLine(){
    String line= new StringBuilder().append(this.getValAsIntString(paramvaluesE[0],3)).append(" ").append(comments[0]).append(DSheetConstants.newline).toString();
    line= new StringBuilder().append(line).append(this.getValAsIntString(paramvaluesE[1],3)).append(" ").append(comments[1]).append(DSheetConstants.newline).toString();
    line= new StringBuilder().append(line).append(this.getValAsIntString(paramvaluesE[2],3)).append(" ").append(comments[2]).append(DSheetConstants.newline).toString();
    // The extra newline leaves an empty line between the switch lines and the profile count.
    line= new StringBuilder().append(line).append(DSheetConstants.newline).toString();
    line= new StringBuilder().append(line).append(this.getValAsIntString(paramvaluesE[3],3)).append(" ").append(comments[3]).append(DSheetConstants.newline).toString();
    return line;
  }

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

  public int getNumberOfSoilProfilesPar() {
    // Always 4, the length of the name table.
    return paramnamesE.length;
  }


  public boolean isSoilProfilesParActive(int item) {
    return paramactiveE[item];
  }

  public String getSoilProfilesParName(int item) {
    return paramnamesE[item];
  }

  public String getSoilProfilesParDescr(int item) {
    return descriptionsE[item];
  }

  public String getSoilProfilesParUnits(int item) {
    return unitsE[item];
  }

  public double getSoilProfilesParValue(int item) {
    // Gives 0.0 for any entry whose flag is false.
    if (paramactiveE[item])
    return (double) paramvaluesE[item];
    return 0.0;
  }

  public void setSoilProfilesParValue(int item, double value) {
    // Rounds through float, e.g. 2.6 is stored as 3; nothing is stored while the flag is false.
    if (paramactiveE[item])
    paramvaluesE[item] = Math.round( (float) value);
  }

}
