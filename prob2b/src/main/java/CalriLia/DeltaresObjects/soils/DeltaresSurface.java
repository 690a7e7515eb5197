/*
 * Reads a surface line of numbered points from text lines, keeps each point's x coordinate and
 * level, and writes them back out as text. The constructor sets the item count and calls
 * defineItems, which fills the point arrays and a per-point table of named parameters. Callers
 * reach each value by point index and item index (0 x coordinate, 1 level). Only the level item is
 * active, so get and set act on it alone. getSurfaceLine rebuilds the text block from the current
 * values.
 */
package CalriLia.DeltaresObjects.soils;

import CalriLia.Dsheet.DSheetConstants;
import CalriLia.utils.AsciiOut;

import java.util.StringTokenizer;
import java.util.Vector;

public class DeltaresSurface {
   private String name;
   private String fullname;
   private int number;
   private int npoints;
   private String header;
   private int[] nr;
   private double[] xcoor;
   private double[] level;
   private String[][] paramnamesE;
   private String[][] unitsE;
   private boolean[][] paramactiveE;
   private String[][] descriptionsE;
   private AsciiOut as_float;
   /**
    * Parameters per point; it is set before defineItems because it sizes the parameter tables.
    */
   private int nitems;

   public DeltaresSurface(Vector<String> dataset) throws Exception {
      name     = "";
      fullname = "";
      header = "";

      npoints = 0;
      number  = 0;
      as_float = new AsciiOut("0.00",15);

      nitems = 2;
      defineItems(dataset);

   }

   public void defineItems(Vector<String> v) throws Exception {
      String s;
      String tmp;
      StringTokenizer st;

// get surface line number, number of points and name
      s = v.get(0).trim();
      st = new StringTokenizer(s," ");
      number  = Integer.parseInt(st.nextToken());
      npoints = Integer.parseInt(st.nextToken());

// name is a concatenation of one or more tokens 
      tmp = st.nextToken();
      name = tmp;
      fullname = tmp;
      while( st.hasMoreElements() ) {
         tmp = st.nextToken();
         name = name + tmp;
         fullname = fullname + " " + tmp;
      }
// get header      
      header  = v.get(1);

// define arrays      
      nr    = new int[npoints];
      xcoor = new double[npoints];
      level = new double[npoints];
      
// define parameter names
      paramnamesE = new String[npoints][nitems];
      unitsE = new String[npoints][nitems];
      descriptionsE = new String[npoints][nitems];
      paramactiveE = new boolean[npoints][nitems];
      
// set surface parameters for each surface point
      for (int i=0;i<npoints;i++   ) {
         s = v.get(i+2);
         // A null point line leaves nr, xcoor and level at 0 for that point.
         if( s != null ) {        
            st = new StringTokenizer(s," ");
            nr[i] = Integer.parseInt(st.nextToken());
            xcoor[i] = Double.parseDouble(st.nextToken());
            level[i] = Double.parseDouble(st.nextToken());
         }

// define parameter properties for this surface point
         paramnamesE[i][0] = "SurfaceX@"+ nr[i]   + "@" + name; 
         unitsE[i][0] = "m";
         descriptionsE[i][0] = "SurfaceX@nr@name: xcoor of point nr of surcace name";
         paramactiveE[i][0] = false;

         paramnamesE[i][1] = "SurfaceY@"+ nr[i]   + "@" + name; 
         unitsE[i][1] = "m";
         descriptionsE[i][1] = "SurfaceY@nr@name: ycoor (top level) of point nr of surcace name";
         paramactiveE[i][1] = true;
      }
   }

// get complete character string with surface information

   public String getSurfaceLine() {
      String line;
      // The number is padded to 3 characters and the point count to 6; surface 1 with 4 points
      // starts "  1     4 ".
      line = getValAsIntString(number,3) + getValAsIntString(npoints,6) + " " + fullname + DSheetConstants.newline;
      line = line + header + DSheetConstants.newline;
      for (int i=0;i<npoints;i++   ) {
         line = line + getValAsIntString(nr[i],3);
         line = line + getValAsFloatString(xcoor[i],11);
         line = line + getValAsFloatString(level[i],11);
         line = line + DSheetConstants.newline;
      }
      return line;
   }

   /**
    * Pads with leading spaces up to nc; a result longer than nc only loses leading spaces and can
    * stay longer than nc.
    */
   private String getValAsFloatString(double value,int nc){
      String res;
      res = as_float.format(value);
      if  (res.length() <= nc ) {
         while (res.length() < nc) {
            res = " "+ res;
         }         
      }
      else{
         while ((res.length() > nc) && (res.substring(0,1).equals(" "))) {
            res = res.substring(1,res.length());
         }         
      }
      return(res);
    }

   private String getValAsIntString(int value,int nc){
      String res;
      res = "" + value;
      if  (res.length() <= nc ) {
         while (res.length() < nc) {
            res = " "+ res;
         }
      }
      else{
         while ((res.length() > nc) && (res.substring(0,1).equals(" "))) {
            res = res.substring(1,res.length());
         }
      }
      return(res);
    }

// get number of surface points

   public int getNumberOfSurfacePoints(){
         return(npoints);
   }

// method getNumberOfSurfacePointPar

   public int getNumberOfSurfacePointPar(int ilayer){
         return(nitems);
   }

// method isSurfacePointParActive

   public boolean isSurfacePointParActive(int ilayer, int item){
      return(paramactiveE[ilayer][item]);
   }

// method getSurfacePointParName

   public String getSurfacePointParName(int ilayer, int item){
      return(paramnamesE[ilayer][item]);
   }

// method getSurfacePointParDescr

   public String getSurfacePointParDescr(int ilayer, int item){
      return(descriptionsE[ilayer][item]);
   }   

// method getSurfacePointParUnits

   public String getSurfacePointParUnits(int ilayer, int item){
      return(unitsE[ilayer][item]);
   }   

// method getSurfacePointParValue

   public double getSurfacePointParValue(int ilayer, int item){
      if (paramactiveE[ilayer][item]) {
         if     (item == 0) return(xcoor[ilayer]);
         else if(item == 1) return(level[ilayer]);
         else               return(0.0);
      } 
      else {
         return(0.0);
      }
   }  

// method setSurfacePointParValue

   public void setSurfacePointParValue(int ilayer, int item,double value){
      if (paramactiveE[ilayer][item]) { 
         if     (item == 0) xcoor[ilayer] = value;     
         else if(item == 1) level[ilayer] = value; 
      }
   }  
}
