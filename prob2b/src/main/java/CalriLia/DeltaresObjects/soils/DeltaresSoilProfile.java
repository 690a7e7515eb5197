/*
 * Reads a soil profile from a list of text lines, keeps its per-layer level and Wosp top and
 * bottom values, and writes them back out as text. The constructor hands the lines to defineItems,
 * which fills the layer arrays and a per-layer table of named parameters. Callers then reach each
 * value by layer index and item index (0 level, 1 Wosp top, 2 Wosp bottom). Only the level item is
 * marked active, so it is the only one the getter returns and the setter changes.
 * getSoilProfileLine rebuilds the text block from the current values.
 */
package CalriLia.DeltaresObjects.soils;

import CalriLia.Dsheet.DSheetConstants;
import CalriLia.utils.AsciiOut;

import java.util.StringTokenizer;
import java.util.Vector;

public class DeltaresSoilProfile {
   private String name;
   private String fullname;
   private String X_cor;
   private String Y_cor;
   private String note;
   private String header;
   private int nlayer;
   private int[] nr;
   private double[] level;
   private double[] wosptop;
   private double[] wospbott;
   private String[] soilname;
   private String[] fullsoilname;
   private boolean[][] paramactiveE;
   private String[][] paramnamesE;
   private String[][] unitsE;
   private String[][] descriptionsE;
   private AsciiOut as_float;
   /**
    * Number of parameters per layer; it must be set before defineItems, which uses it as the
    * second size of the parameter tables.
    */
   private int nitems;

   public DeltaresSoilProfile(Vector<String> dataset) throws Exception {
      name = "";
      fullname = "";
      note = "";
      header = "";

      as_float = new AsciiOut("0.00",15);
      nlayer = 0;

      nitems = 3;
       
      defineItems(dataset);

   }

   public void defineItems(Vector<String> v) throws Exception {
      String s;
      String tmp;
      StringTokenizer st;

// get profile name
      s = v.get(0).trim();
      st = new StringTokenizer(s," ");
      
// profile name is a concatenation of one or more tokens
      tmp = st.nextToken();
      name = tmp;
      fullname = tmp;
      while( st.hasMoreElements() ) {
         tmp = st.nextToken();
         name = name + tmp;
         fullname = fullname + " " + tmp;
      }
      
// get X- en Y-coordinates      
      X_cor = v.get(1);
      Y_cor = v.get(2);

// get number of layers and comments
      s = v.get(3);
      st = new StringTokenizer(s," ");
      nlayer  = Integer.parseInt(st.nextToken());
      // At least one note token must follow the count, or nextToken throws NoSuchElementException.
      note = st.nextToken();
      while (st.hasMoreElements()) {
         note = note + " " + st.nextToken();
      }
      
// get header
      header = v.get(4);
      
// define arrays
      nr   = new int[nlayer];
      level = new double[nlayer];
      wosptop = new double[nlayer];
      wospbott = new double[nlayer];
      soilname = new String[nlayer];
      fullsoilname = new String[nlayer];
      
// define parameter names TODO: chech parameter units
      paramnamesE = new String[nlayer][nitems];
      unitsE = new String[nlayer][nitems];
      descriptionsE = new String[nlayer][nitems];
      paramactiveE = new boolean[nlayer][nitems];
      
// set parameters for each soil profile layer
      for (int i=0;i<nlayer;i++   ) {
         s = v.get(i+5);
         // A null layer line leaves that layer at the array defaults, so nr is 0 and soilname is
         // null in the parameter names built below.
         if( s != null ) {        
            st = new StringTokenizer(s," ");
            nr[i] = Integer.parseInt(st.nextToken());
            level[i] = Double.parseDouble(st.nextToken());
            wosptop[i] = Double.parseDouble(st.nextToken());
            wospbott[i] = Double.parseDouble(st.nextToken());

// soil name is the concatenation of one or more tokens
            tmp = st.nextToken();
            soilname[i] = tmp;
            fullsoilname[i] = tmp;
            while( st.hasMoreElements() ) {
               tmp = st.nextToken();
               soilname[i] = soilname[i] + tmp;
               fullsoilname[i] = fullsoilname[i] + " " + tmp;
            }
         }

// Define parameter properties for this profile layer
         paramnamesE[i][0] = "ProfileLevel@" + nr[i] + "@"   + soilname[i] + "@" + name; 
         unitsE[i][0] = "m";      
         descriptionsE[i][0] = "ProfileLevel@nr@name1@name2: top level of layer nr being material name1 of profile name2";
         paramactiveE[i][0] = true;
         
         paramnamesE[i][1] = "ProfileWtop@" + nr[i] + "@"   + soilname[i] + "@" + name; 
         unitsE[i][1] = "don't know";      
         descriptionsE[i][1] = "ProfileWtop@nr@name1@name2: Wosp Top of layer nr being material name1 of profile name2";
         paramactiveE[i][1] = false;
         
         paramnamesE[i][2] = "ProfileWbott@" + nr[i] + "@"   + soilname[i] + "@" + name; 
         unitsE[i][2] = "don't know";      
         descriptionsE[i][2] = "ProfileWbott@nr@name1@name2: Wosp Bottom of layer nr being material name1 of profile name2";
         paramactiveE[i][2] = false;
      }
   }

// get complete character string with soilprofile information

   public String getSoilProfileLine() {
      String line;
      line = fullname + DSheetConstants.newline;
      line = line + X_cor + DSheetConstants.newline;
      line = line + Y_cor + DSheetConstants.newline;
      // An empty line is written after the Y coordinate, so the output has one more line before
      // the count than the input read by defineItems.
      line = line + DSheetConstants.newline;
      line = line + getValAsIntString(nlayer,3) + " " + note + DSheetConstants.newline;
      line = line + header + DSheetConstants.newline;
      for (int i=0;i<nlayer;i++   ) {
         line = line + getValAsIntString(nr[i],3);
         line = line + getValAsFloatString(level[i],11);
         line = line + getValAsFloatString(wosptop[i],11);
         line = line + getValAsFloatString(wospbott[i],11);
         line = line + " " + fullsoilname[i] + DSheetConstants.newline;
      }
      return line;
   }

   /**
    * Pads the formatted value with leading spaces up to nc characters. A longer result only loses
    * leading spaces until it fits, so text that is still too long is returned in full and widens
    * its column.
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
      // An integer string has no leading spaces, so values wider than nc come back unchanged; 7
      // with nc 3 gives "  7" and 12345 gives "12345".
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

// get number of layers of the soil profile

   public int getNumberOfSoilProfileLayers(){
         return(nlayer);
   }

// method getNumberOfSoilProfileLayerPar

   public int getNumberOfSoilProfileLayerPar(int ilayer){
         return(nitems);
   }

// method isSoilProfileParActive

   public boolean isSoilProfileParActive(int ilayer, int item){
      return(paramactiveE[ilayer][item]);
   }

// method getSoilProfileParName

   public String getSoilProfileParName(int ilayer, int item){
      return(paramnamesE[ilayer][item]);
   }

// method getSoilProfileParDescr

   public String getSoilProfileParDescr(int ilayer, int item){
      return(descriptionsE[ilayer][item]);
   }   

// method getSoilProfileParUnits

   public String getSoilProfileParUnits(int ilayer, int item){
      return(unitsE[ilayer][item]);
   }   

// method getSoilProfileParValue

   public double getSoilProfileParValue(int ilayer, int item){
      if (paramactiveE[ilayer][item]) {
         if     (item == 0) return(level[ilayer]);
         else if(item == 1) return(wosptop[ilayer]);
         else if(item == 2) return(wospbott[ilayer]);
         else               return(0.0);
      } 
      else {
         return(0.0);
      }
   }  

// method setSoilProfileParValue

   public void setSoilProfileParValue(int ilayer, int item,double value){
      if (paramactiveE[ilayer][item]) { 
         if     (item == 0) level[ilayer] = value;     
         else if(item == 1) wosptop[ilayer] = value;     
         else if(item == 2) wospbott[ilayer] = value; 
      }
   }  
}
