/*
 * Parses a surface block, a numbered list of points each with an x coordinate and a level, from
 * text lines. It exposes each point's values as named parameters by point and item index, and
 * writes the block back as fixed-width text. The constructor's call to defineItems fills the point
 * arrays and the parallel metadata tables used by every getter, setter and getSurfaceLine. Only
 * the level (item 1, named SurfaceY) is active, so x coordinates are kept for output but read as 0
 * and cannot be changed through the parameter methods.
 */
package prob2b.model.msheet.inputfiles.soils;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;

public class MSheetSurface{
  // data
  // surface name (without spaces) and its full name
  private String name    = "";
  private String fullname = "";
  private String header = "";
  private int    npoints  = 0;
  private int    number   = 0;
  private int  [] nr;
  private double[] xcoor;
  private double[] level;
  // meta datastructure
  private String[][] paramnamesE;
  private String[][] unitsE;
  private String[][] descriptionsE;
  private boolean[][] paramactiveE;
  private AsciiOut as_float = new AsciiOut("0.00",15);

  private int nitems = 2;

  /** Creates new MSheetSurface */
  public MSheetSurface(Vector<String> dataset) throws AddParameterException {
    defineItems(dataset);
  }
  
  public void defineItems(Vector<String> dataset) throws AddParameterException{
    String s = dataset.elementAt(0);
    s = s.trim();
    StringTokenizer st = new StringTokenizer(s," ");
    number = Integer.parseInt(st.nextToken());
    npoints = Integer.parseInt(st.nextToken());
    String tmp = st.nextToken();
    name     = tmp;
    fullname = tmp;
    while (st.hasMoreElements()){
      tmp = st.nextToken();
      // Example: "1 4 ground level" gives number 1, npoints 4, name "groundlevel" and fullname
      // "ground level".
      name     = name + tmp;
      fullname = fullname + " " + tmp;
    }
    this.header = dataset.elementAt(1);
    // init data
    nr            = new int[npoints];
    xcoor         = new double[npoints];
    level         = new double[npoints];


    // Extended names
    paramnamesE      = new String[npoints][nitems];
    unitsE           = new String[npoints][nitems];
    descriptionsE    = new String[npoints][nitems];
    paramactiveE     = new boolean[npoints][nitems];

    for (int i=0; i<npoints; i++){
      // Get values
      s = dataset.elementAt(i+2);
      // A null point line leaves nr, x and level at 0, so that point's parameter names use point
      // number 0.
      if (s != null){
        st = new StringTokenizer(s," ");
        nr[i]       = Integer.parseInt(st.nextToken());
	xcoor[i]      = Double.parseDouble(st.nextToken());
        level[i]    = Double.parseDouble(st.nextToken());
      }
      // Extended names
      paramnamesE[i][0]        = "SurfaceX@"+nr[i]+"@"+name;
      unitsE[i][0]             = "m";
      descriptionsE[i][0]      = "SurfaceX@nr@name: xcoor of point nr of surcace name";
      paramactiveE[i][0] = false;
      paramnamesE[i][1]        = "SurfaceY@"+nr[i]+"@"+name;
      unitsE[i][1]             = "m";
      descriptionsE[i][1]      = "SurfaceY@nr@name: ycoor (top level) of point nr of surcace name";
      paramactiveE[i][1] = true;

    }
  }

  /**
   * The first line is the number padded to 3 and the point count padded to 6, e.g. "  1     4
   * ground level". It is followed by the header and one row per point: nr padded to 3, then x and
   * level each padded to 11.
   */
  public String getSurfaceLine(){
    // return surface string
    String s;
    s = getValAsIntString(this.number,3) +
        getValAsIntString(this.npoints,6) + " " + this.fullname + MSheetConstants.newline;
    s = s + this.header + MSheetConstants.newline;
    for (int i=0; i<npoints; i++){
      s = s + getValAsIntString(this.nr[i],3);
      s = s + getValAsFloatString(this.xcoor[i],11);
      s = s + getValAsFloatString(this.level[i],11);
      s = s + MSheetConstants.newline;
    }
    return s;
  }



  // privates
  private String getValAsFloatString(double value, int nc) {
    // Left-pads to nc characters; a longer result only loses leading spaces, so wide values
    // overflow the column rather than being cut.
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
   * 7 with nc 3 gives "  7"; 1234 stays whole because it has no leading space to strip.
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
  public int getNumberOfSurfacePoints(){
   return npoints;
  }
  
  /**
   * ilayer is ignored; every point reports nitems, which is 2.
   */
  public int getNumberOfSurfacePointPar(int ilayer){
   return nitems;
  }

  public boolean isSurfacePointParActive(int ilayer, int item){
    return paramactiveE[ilayer][item];  
  } 

  public String getSurfacePointParName(int ilayer, int item){
    return paramnamesE[ilayer][item];  
  }

  public String getSurfacePointParDescr(int ilayer, int item){
    return descriptionsE[ilayer][item];  
  }
  
  public String getSurfacePointParUnits(int ilayer, int item){
    return unitsE[ilayer][item];  
  }


  /**
   * Returns 0 for inactive items, which here means x; an out-of-range point or item throws from
   * the flag lookup.
   */
  public double getSurfacePointParValue(int ilayer, int item){
    if (paramactiveE[ilayer][item]) {
      if (item == 0) return xcoor[ilayer];
      else if (item == 1) return level[ilayer];
      else return 0D;
    } else return 0D;
  }
  
public void setSurfacePointParValue(int ilayer, int item, double value){
  // Writes to the inactive x item are dropped, so only the level can change.
  if (paramactiveE[ilayer][item]) {
    if (item == 0) xcoor[ilayer] = value;
    else if (item == 1) level[ilayer] = value;
  }
}

}
