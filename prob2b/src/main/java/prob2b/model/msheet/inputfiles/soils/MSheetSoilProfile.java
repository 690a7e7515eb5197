/*
 * Parses a soil profile block, given as a vector of text lines, into per-layer arrays. It exposes
 * each layer's values as named parameters that can be read and set by layer and item index, and
 * writes the block back out as fixed-width text. The constructor calls defineItems, which fills
 * both the value arrays and the parallel parameter-metadata tables that every getter, setter and
 * getSoilProfileLine rely on. Of the three items per layer only the top level (item 0) is active.
 * The wosptop and wospbott values are still written to output but cannot be read or changed
 * through the parameter methods.
 */
package prob2b.model.msheet.inputfiles.soils;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;

public class MSheetSoilProfile{
  // data
  // string profile-name (the full/extended name
  private String name    = "";
  private String fullname = "";
  private String note = "";
  private String header = "";
  private int    nlayer  = 0;
  private String X_cor;
  private String Y_cor;
  private int [] nr;
  private double[] level;
  private double[] wosptop;
  private double[] wospbott;
  private String[] soilname;
  private String[] fullsoilname;
  // meta datastructure
  private String[][] paramnamesE;
  private String[][] unitsE;
  private String[][] descriptionsE;
  private boolean[][] paramactiveE;
  private AsciiOut as_float = new AsciiOut("0.00",15);

  /**
   * Items per layer; also the column count of the metadata tables and the value
   * getNumberOfSoilProfileLayerPar returns for any layer.
   */
  private int nitems = 3;

  /** Creates new MSheetSoilProfile */
  public MSheetSoilProfile(Vector<String> dataset) throws AddParameterException {
    defineItems(dataset);
  }
  
  public void defineItems(Vector<String> dataset) throws AddParameterException{
    String s = dataset.elementAt(0);
    s = s.trim();
    StringTokenizer st = new StringTokenizer(s," ");
    // Example: "Clay  top" gives name "Claytop" and fullname "Clay top", since the tokenizer drops
    // repeated spaces.
    String tmp = st.nextToken();
    name     = tmp;
    fullname = tmp;
    while (st.hasMoreElements()){
      tmp = st.nextToken();
      name     = name + tmp;
      fullname = fullname + " " + tmp;
    }
    X_cor = dataset.elementAt(1);
    Y_cor = dataset.elementAt(2);
    s = dataset.elementAt(3);
    st = new StringTokenizer(s," ");
    // A non-numeric count throws NumberFormatException; a count of zero leaves every array empty
    // and skips the layer loop.
    nlayer = Integer.parseInt(st.nextToken());
    note = st.nextToken();
    while (st.hasMoreElements()) note = note + " " + st.nextToken();
    header = dataset.elementAt(4);

    // init data
    nr            = new int[nlayer];
    level         = new double[nlayer];
    wosptop       = new double[nlayer];
    wospbott      = new double[nlayer];
    soilname      = new String[nlayer];
    fullsoilname  = new String[nlayer];
    

    // Extended names
    paramnamesE      = new String[nlayer][nitems];
    unitsE           = new String[nlayer][nitems];
    descriptionsE    = new String[nlayer][nitems];
    paramactiveE     = new boolean[nlayer][nitems];

    for (int i=0; i<nlayer; i++){
      // Get values
      s = dataset.elementAt(i+5);
      // A null layer line leaves that layer's values at 0 and its soil names null, so its
      // parameter names carry "0" and "null".
      if (s != null){
        st = new StringTokenizer(s," ");
        nr[i]       = Integer.parseInt(st.nextToken());
        level[i]    = Double.parseDouble(st.nextToken());
        wosptop[i]  = Double.parseDouble(st.nextToken());
        wospbott[i] = Double.parseDouble(st.nextToken());
        tmp = st.nextToken();
        soilname[i] = tmp;
        fullsoilname[i] = tmp;
        while (st.hasMoreElements()){
           tmp = st.nextToken();
           soilname[i] = soilname[i] + tmp;
           fullsoilname[i] = fullsoilname[i] + " " + tmp;
        }
      }
      // Extended names
      paramnamesE[i][0]        = "ProfileLevel@"+nr[i]+"@"+soilname[i]+"@"+name;
      unitsE[i][0]             = "m";
      descriptionsE[i][0]      = "ProfileLevel@nr@name1@name2: top level of layer nr being material name1 of profile name2";
      paramactiveE[i][0] = true;
      paramnamesE[i][1]        = "ProfileWtop@"+nr[i]+"@"+soilname[i]+"@"+name;
      unitsE[i][1]             = "don't know";
      descriptionsE[i][1]      = "ProfileWtop@nr@name1@name2: Wosp Top of layer nr being material name1 of profile name2";
      paramactiveE[i][1] = false;
      paramnamesE[i][2]        = "ProfileWbott@"+nr[i]+"@"+soilname[i]+"@"+name;
      unitsE[i][2]             = "don't know";
      descriptionsE[i][2]      = "ProfileWbott@nr@name1@name2: Wosp Bottom of layer nr being material name1 of profile name2";
      paramactiveE[i][2] = false;
    }
  }

  /**
   * Unlike the parsed layout, the output has an empty line after the Y coordinate; each layer row
   * is nr padded to 3, then level, wosptop and wospbott each padded to 11, then the full soil
   * name.
   */
  public String getSoilProfileLine(){
    // return soilprofile string
    String s;
    s = this.fullname + MSheetConstants.newline;
    s = s + this.X_cor + MSheetConstants.newline;
    s = s + this.Y_cor + MSheetConstants.newline;
    s = s + MSheetConstants.newline;
    s = s + getValAsIntString(this.nlayer,3) + " " + this.note + MSheetConstants.newline;
    s = s + this.header + MSheetConstants.newline;
  
    for (int i=0; i<nlayer; i++){
      s = s + getValAsIntString(this.nr[i],3);
      s = s + getValAsFloatString(this.level[i],11);
      s = s + getValAsFloatString(this.wosptop[i],11);
      s = s + getValAsFloatString(this.wospbott[i],11);
      s = s + " " + this.fullsoilname[i] + MSheetConstants.newline;
    }
    return s;
  }


  
  // privates
  private String getValAsFloatString(double value, int nc) {
    String res = as_float.format(value);
    if (res.length() <= nc) while (res.length()<nc) res = " "+res;
    else {
      // shorten;     
      while ((res.length()>nc) && (res.substring(0,1).equals(" ")))
        res = res.substring(1,res.length());
    }
    return res;
  }

  /**
   * Same padding rule for integers: 7 with nc 3 gives "  7", while 12345 stays "12345" because it
   * has no leading space to drop.
   */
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

  // public getters
  public int getNumberOfSoilProfileLayers(){
   return nlayer;
  }

  public int getNumberOfSoilProfileLayerPar(int ilayer){
   return nitems;
  }

  public boolean isSoilProfileParActive(int ilayer, int item){
    return paramactiveE[ilayer][item];  
  } 

  public String getSoilProfileParName(int ilayer, int item){
    return paramnamesE[ilayer][item];  
  }

  public String getSoilProfileParDescr(int ilayer, int item){
    return descriptionsE[ilayer][item];  
  }
  
  public String getSoilProfileParUnits(int ilayer, int item){
    return unitsE[ilayer][item];  
  }


  /**
   * Returns 0 for an inactive item, which with the flags set above means items 1 and 2; a layer or
   * item outside the tables throws from the flag lookup.
   */
  public double getSoilProfileParValue(int ilayer, int item){
    if (paramactiveE[ilayer][item]){
      if (item==0) return level[ilayer];
      else if (item==1) return wosptop[ilayer];
      else if (item==2) return wospbott[ilayer];
      else return 0D;
    } else return 0D;
  }
  
  // public setters
  public void setSoilProfileParValue(int ilayer, int item, double value) {
    // Writes to inactive items are ignored, so only level can change, and getSoilProfileLine then
    // writes the new level.
    if (paramactiveE[ilayer][item]) {
      if (item == 0) level[ilayer] = value;
      else if (item == 1) wosptop[ilayer] = value;
      else if (item == 2) wospbott[ilayer] = value;
    }
  }
}
