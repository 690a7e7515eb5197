/*
 * Reads a sectioned text input file into memory and turns each recognised bracketed block into
 * model objects held in hashtables keyed from 1: soil layers, sheet piling, soil profiles,
 * surfaces, spring supports, anchors, struts, several load kinds and water levels. The file is
 * then written back with those blocks regenerated from the objects. parseDataFromFile loads every
 * raw line into readerContent and runs the block parsers. Each parser rescans from the top with
 * findLineStart and getNextLine and records the raw line span it consumed as a DSheetInputObject
 * keyed by the block's first line. writeDataToFile walks those spans in file order, copies the raw
 * lines between them unchanged and calls the matching write method for each block. The get and set
 * accessors let callers read and change single parameters of the stored objects once
 * parseDataFromFile has run.
 */
package CalriLia.Dsheet.inputfiles;

import CalriLia.DeltaresObjects.loads.DeltaresForce;
import CalriLia.DeltaresObjects.loads.DeltaresHorizontalLineLoad;
import CalriLia.DeltaresObjects.loads.DeltaresMoment;
import CalriLia.DeltaresObjects.loads.DeltaresSurChargeLoad;
import CalriLia.DeltaresObjects.loads.DeltaresUniformLoad;
import CalriLia.DeltaresObjects.loads.DeltaresWaterLevel;
import CalriLia.DeltaresObjects.parts.DeltaresAnchor;
import CalriLia.DeltaresObjects.parts.DeltaresElement;
import CalriLia.DeltaresObjects.parts.DeltaresPileHeader;
import CalriLia.DeltaresObjects.parts.DeltaresSpringSupport;
import CalriLia.DeltaresObjects.parts.DeltaresStrut;
import CalriLia.DeltaresObjects.soils.DeltaresHeader;
import CalriLia.DeltaresObjects.soils.DeltaresLayer;
import CalriLia.DeltaresObjects.soils.DeltaresProfileHeader;
import CalriLia.DeltaresObjects.soils.DeltaresSoilProfile;
import CalriLia.DeltaresObjects.soils.DeltaresSurface;
import CalriLia.Dsheet.DSheetConstants;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Holds the file both as raw lines and as per-block model objects. The firstline and lastline
 * fields act as shared cursors: each parse method sets them, and writeDataToFile sets them again.
 * A parse call and a write call must therefore not interleave.
 */
public class DSheetInputFileData {
    /**
     * Block type tag stored in the DSheetInputObject for the soil block. writeDataToFile compares
     * tags with equals to choose a writer, so each tag in this class has to differ from all the
     * others.
     */
    private String                            SOIL                      = "soillayers";
    /**
     * Number of soil layers parsed so far. It is also the last key used in layers, because each
     * new layer is put under the just-incremented count, giving keys 1 to NLAYER.
     */
    private Integer											  NLAYER										    = 0;
    /**
     * Soil layers in file order under keys 1 to NLAYER. writeSoilToFile and the soil accessors
     * look them up by that 1-based index, so the keys must stay contiguous.
     */
    private Hashtable<Integer, DeltaresLayer>      layers                      = new Hashtable<Integer, DeltaresLayer>();

    private String                            SHEETPILEELEMENT          = "sheetpileelements";
    /**
     * Element count and last key of sheetpiles. writeSheetPileElementToFile walks keys 1 to size()
     * and expects key 1 to exist.
     */
    private Integer                           NPILEELEMENT             	  = 0;
    private Hashtable<Integer, DeltaresElement>    sheetpiles                  = new Hashtable<Integer, DeltaresElement>();
    
    private String                            SOILPROFILES              = "soilprofiles";
    /**
     * Profile count and last key of soilprofiles, which getNumberOfSoilProfiles returns as the
     * highest valid profile index.
     */
    private Integer                           NSOILPROFILE              	  = 0;
    private Hashtable<Integer, DeltaresSoilProfile> soilprofiles                  = new Hashtable<Integer, DeltaresSoilProfile>();
    
    private String                            SURFACES                  	  = "surfaces";
    /**
     * Surface count and last key of surfaces, incremented once per surface read by
     * parseSoilSurfaces.
     */
    private Integer                           NSURFACE                   = 0;
    private Hashtable<Integer, DeltaresSurface>    surfaces                  = new Hashtable<Integer, DeltaresSurface>();

    private String                            SPRINGSUPPORT             = "springsupports";
    /**
     * Spring support count and last key of springsupports. A value of 0 after parsing means no
     * spring-support span was registered.
     */
    private Integer                           NSPR_SUPP                  = 0;
    private Hashtable<Integer, DeltaresSpringSupport> springsupports             = new Hashtable<Integer, DeltaresSpringSupport>();
    
    private String                            ANCHORS             = "anchors";
    private Integer                           NANCHORS                  = 0;
    private Hashtable<Integer, DeltaresAnchor>          anchors             = new Hashtable<Integer, DeltaresAnchor>();

    private String                            STRUTS             = "struts";
    private Integer                           NSTRUTS                  = 0;
    private Hashtable<Integer, DeltaresStrut>   struts             = new Hashtable<Integer, DeltaresStrut>();

    /**
     * Tag for the uniform-load block. writeDataToFile matches it against
     * DSheetInputObject.getType() to call writeUniformLoadsToFile.
     */
    private String                            UNIFORMLOADS              = "uniform loads";
    private Integer                           NUNIFORMLOADS                  = 0;
    private Hashtable<Integer, DeltaresUniformLoad>   uniformloads            = new Hashtable<Integer, DeltaresUniformLoad>();

    private String                            SURCHARGELOADS              = "surcharge loads";
    private Integer                           NSURCHARGELOADS                  = 0;
    private Hashtable<Integer, DeltaresSurChargeLoad>  surchargeloads             = new Hashtable<Integer, DeltaresSurChargeLoad>();
    
    private String                            HORIZONTALLINELOADS       = "horizontal line loads";
    private Integer                           NHORIZONTALLINELOADS                  = 0;
    private Hashtable<Integer, DeltaresHorizontalLineLoad> horizontallineloads            = new Hashtable<Integer, DeltaresHorizontalLineLoad>();

    private String                            MOMENTS                    = "moment loads";
    private Integer                           NMOMENTS                  = 0;
    private Hashtable<Integer, DeltaresMoment>       momentloads            = new Hashtable<Integer, DeltaresMoment>();

    private String                            FORCES                  = "force loads";
    private Integer                           NFORCES                  = 0;
    private Hashtable<Integer, DeltaresForce>       forceloads            = new Hashtable<Integer, DeltaresForce>();

    private String                            WATERLEVELS                  = "water levels";
    private Integer                           NWATERLEVELS                  = 0;
    private Hashtable<Integer, DeltaresWaterLevel>       waterlevels            = new Hashtable<Integer, DeltaresWaterLevel>();

    /**
     * Block keys from msinputobjects, sorted ascending and filled at the end of parseDataFromFile.
     * The field stays null when no block was registered, and writeDataToFile then copies the file
     * unchanged.
     */
    private Integer[] ordereditems = null;
    /**
     * One entry per parsed block, keyed by the value of firstline when that block was parsed. That
     * value is the raw-line index just past the block's header. Each entry holds the block's type
     * tag and its first and last line.
     */
    private Hashtable<Integer, DSheetInputObject>	msinputobjects 	           = new Hashtable<Integer, DSheetInputObject>();
    
    /**
     * Header objects built from the lines after [SHEET PILING], [SOIL PROFILES] and [SURFACES].
     * Their write methods emit them before the item lines, so they must have been set by parsing
     * first.
     */
    private DeltaresPileHeader               pileheader;
    private DeltaresProfileHeader            profileheader;
    private DeltaresHeader            surfaceheader;

    /**
     * Opened and closed inside getReaderContent only; no other method reads from it.
     */
    private BufferedReader           reader;
    /**
     * Index of the next raw line getNextLine will examine. After a call it is one past the
     * returned line, so parse methods copy it into firstline and lastline as line positions.
     */
    private int                     lineCount;
    /**
     * Every raw line of the file, blank and '#' lines included. Keeping them all lets
     * writeDataToFile copy the unparsed parts back unchanged.
     */
    private String[]                readerContent;
    private File                    currentFile;
    private static final int             BUFFER_SIZE = 1024;
    /**
     * During parsing this is lineCount right after a block's header, which becomes the block's
     * key. During writing it is the key of the block being written; several write methods use it
     * to fetch readerContent[firstline+1].
     */
    private int firstline; 
    /**
     * During parsing this is lineCount after the last item of the current block. During writing it
     * is the previous block's end, so raw copying resumes at lastline+1.
     */
    private int lastline;
    
    public DSheetInputFileData() {     	
     }

    /**
     * Loads the file and runs every block parser. iwarning needs at least one slot. Its first
     * element is set to 100 for an empty file or an IOException, which are then rethrown as a
     * plain Exception; other exceptions from the parsers pass through with iwarning untouched. A
     * missing soil-profile block or a malformed block aborts parsing, while the other blocks are
     * just skipped when absent.
     */
    public void parseDataFromFile(File fileobject, int[] iwarning) throws Exception
    {
      currentFile = fileobject;
      try
      {
    	// Read content.
        getReaderContent();
        // An empty file gives a zero-length array. Parsing stops here because every parser would
        // otherwise run into the end of input.
        if(readerContent.length<=0)
        {
          String message = "MSheet parseDataFromFile: \r\ncould not read content";
          iwarning[0] = 100;
          throw new Exception(message); 
        }
        
        // Parse datastructure.
        parseSoilLayers ();
        parseSheetPiles ();
        parseSoilProfiles();
        parseSoilSurfaces ();
        parseSpringSupports (); 
        parseAnchors ();
        parseStruts ();
        parseUniformLoads ();
        parseSurChargeLoads();
        
        parseHorizontalLineLoads ();
        parseMoments ();
        parseForces ();
        parseWaterLevels();
        // Sorting the block keys here gives writeDataToFile the order in which the blocks appear
        // in the file.
        ordereditems = getOrderedInputItems();
      }
      catch(IOException e)
      {
        String message = "MSheet parseDataFromFile: \r\n"+e.getMessage();
        iwarning[0] = 100;
        throw new Exception(message); 
      }

    }
    
    /**
     * Copies the msinputobjects keys into an array and sorts it ascending, so blocks come out in
     * file order. Returns null, not an empty array, when nothing was registered. Example: keys
     * 412, 37 and 120 become [37, 120, 412].
     */
    private Integer[] getOrderedInputItems() {
    	Integer[] result = null;
    	if (msinputobjects.size()>0) {
    		result = new Integer[msinputobjects.size()];
    		int i = -1;
    		for (Enumeration<Integer> e = msinputobjects.keys(); e.hasMoreElements() ;) {
    			i++;
    			result[i] = e.nextElement();
    		}
    		Arrays.sort(result);
    		return result;
    	}
    	return result;
	}

    
    /**
     * Rebuilds the file from readerContent and the model objects. parseDataFromFile must have run
     * first, because readerContent, ordereditems, the headers and the collections all come from
     * it. The target may be the file that was read, since all of its content is already in memory
     * before FileWriter truncates it. iwarning follows the same convention as in
     * parseDataFromFile.
     */
    public void writeDataToFile(File fileobject, int[] iwarning) throws Exception {
      currentFile = fileobject;      
      try
      {   
        BufferedWriter writer = new BufferedWriter(new FileWriter(currentFile));
        lineCount = 0;
        // No block was registered, so every raw line is copied verbatim, including blank and '#'
        // lines.
        if (ordereditems==null) {
        	for(int i=0; i<readerContent.length; i++)
            {            
              writer.write( readerContent[i]);
              writer.newLine(); 
            }
        }
        else {
	        int nobject = ordereditems.length;
	        lastline = -1;
	        for (int iobject=0; iobject<nobject; iobject++) {
	        	// The shared firstline is set before dispatch. The spring-support, anchor, strut,
	        	// moment, force and horizontal-line-load writers read readerContent[firstline+1]
	        	// through it.
	        	firstline = ordereditems[iobject];
	        	DSheetInputObject msobject = msinputobjects.get(firstline);
	        	for(int i=lastline+1; i<firstline-1; i++) {
	        		writer.write( readerContent[i]);
		            writer.newLine(); 
	        	}
	        	// The tags are distinct, so at most one of these tests matches. A registered type
	        	// with no test here would write nothing for its span, and its lines would be
	        	// dropped.
	        	if (msobject.getType().equals(SOIL)) {
	        		writeSoilToFile(writer);
	        	}
	        	if (msobject.getType().equals(SHEETPILEELEMENT)) {
	        		writeSheetPileElementToFile(writer);
	        	}
	        	if (msobject.getType().equals(SOILPROFILES)) {
	        		writeSoilProfilesToFile(writer);
	        	}
	        	if (msobject.getType().equals(SURFACES)) {
	        		writeSoilSurfacesToFile(writer);
	        	}
	        	if (msobject.getType().equals(SPRINGSUPPORT)) {
	        		writeSpringSupportToFile(writer);
	        	}
	        	if (msobject.getType().equals(ANCHORS)) {
	        		writeAnchorToFile(writer);
	        	}
	        	if (msobject.getType().equals(STRUTS)) {
	        		writeStrutToFile(writer);
	        	}
	        	if (msobject.getType().equals(UNIFORMLOADS)) {
	        		writeUniformLoadsToFile(writer);
	        	}
	        	if (msobject.getType().equals(SURCHARGELOADS)) {
	        		writeSurChargeLoadsToFile(writer);
	        	}
	        	if (msobject.getType().equals(HORIZONTALLINELOADS)) {
	        		writeHorizontalLineLoadsToFile(writer);
	        	}
	        	if (msobject.getType().equals(MOMENTS)) {
	        		writeMomentsToFile(writer);
	        	}
	        	if (msobject.getType().equals(FORCES)) {
	        		writeForcesToFile(writer);
	        	}
	        	if (msobject.getType().equals(WATERLEVELS)) {
	        		writeWaterLevelsToFile(writer);
	        	}
	        	
	        	
	        	// lastline from parsing is one past the index of the block's last consumed line.
	        	// The next copy loop starts at lastline+1, so the raw line at index lastline is
	        	// left out; each writer emits its own closing marker or blank line in its place.
	        	lastline = msobject.getLastline();
	        }
	        // Copies the tail of the file after the last block, using the same lastline+1 start as
	        // the loops between blocks.
	        for(int i=lastline+1; i<readerContent.length; i++) {
	    	  writer.write( readerContent[i]);
	          writer.newLine(); 
	        }
        }
        writer.close();
      }
      catch(IOException e)
      {
        String message = "MSheet writeDataToFile: \r\n"+e.getMessage();
        iwarning[0] = 100;
        throw new Exception(message); 
      }
    }
    

    /**
     * Writes the soil collection: an opening marker, the layer count padded to width 5, each layer
     * 1 to size() wrapped in [SOIL] and [END OF SOIL], and a closing marker. Each layer's text
     * comes from getSoilLine. The keys must run contiguously from 1, or get returns null for the
     * gap.
     */
    public void writeSoilToFile(BufferedWriter writer) throws Exception        
    {
  	  if(layers!=null)
      {
        // Markers end with DSheetConstants.newline, while lines from model objects are followed by
        // writer.newLine(), which uses the platform line separator.
        String line = "[SOIL COLLECTION]"+DSheetConstants.newline;
        writer.write(line);

        // Example: 3 layers give "    3 = number of items", where the number is right-aligned in
        // five characters.
        line = generateNumberLine(layers.size(), 5, "= number of items");
        writer.write(line);
        
        for(int i=1; i<=layers.size(); i++)
        {
          line = "[SOIL]"+DSheetConstants.newline;
          writer.write(line);

          DeltaresLayer msheetlayer = layers.get(new Integer(i));
          line = msheetlayer.getSoilLine();
          writer.write(line);
          writer.newLine();

          line = "[END OF SOIL]"+DSheetConstants.newline;
          writer.write(line);
        }       
        line = "[END OF SOIL COLLECTION]"+DSheetConstants.newline;
       writer.write(line);
      }
    }
    

    /**
     * Before writing, finds the smallest and largest element depth and hands them to the pile
     * header's setLength, so the header line reflects the current elements. Example: depths -8,
     * -15 and -11 give depthmin -15 and depthmax -8. Element 1 must exist. It does when reached
     * from writeDataToFile, because the block is registered only after at least one element was
     * parsed.
     */
    public void writeSheetPileElementToFile(BufferedWriter writer) throws Exception        
    {
  	  if(NPILEELEMENT!=null)
      {
    	DeltaresElement pile = sheetpiles.get(new Integer(1));
  	    double depthmin = pile.getDepth();
  	    double depthmax = pile.getDepth();
        for(int i=2; i<=sheetpiles.size(); i++)
        {
          pile = sheetpiles.get(new Integer(i));
          if( pile.getDepth()<depthmin) depthmin = pile.getDepth();
          if( pile.getDepth()>depthmax) depthmax = pile.getDepth();
        }
        pileheader.setLength(depthmin, depthmax);

        String line = "[SHEET PILING]"+DSheetConstants.newline;
        writer.write(line);
        
        // The header line is written directly after the marker with no count line, so the header
        // text carries whatever count the file needs.
        line = pileheader.getHeaderLine();
        writer.write(line);
        
        for(int i=1; i<=sheetpiles.size(); i++)
        {
          line = "[SHEET PILING ELEMENT]"+DSheetConstants.newline;
          writer.write(line);

          pile = sheetpiles.get(new Integer(i));
          line = pile.getSheetPileElementLine();
          writer.write(line);
          writer.newLine();

          line = "[END OF SHEET PILING ELEMENT]"+DSheetConstants.newline;
          writer.write(line);
        }
        line = "[END OF SHEET PILING]"+DSheetConstants.newline;
        writer.write(line);
      }
    }

    /**
     * Writes the [SOIL PROFILES] marker, the header text and each profile's text in key order,
     * then one line break. No separator is added between them, so any line breaks inside come from
     * the header and profile strings.
     */
    public void writeSoilProfilesToFile(BufferedWriter writer) throws Exception        
    {
  	  if(NSOILPROFILE!=null)
      {
        String line = "[SOIL PROFILES]"+DSheetConstants.newline;
        writer.write(line);
        
        line = profileheader.getHeaderLine();
        writer.write(line);
        
        for(int i=1; i<=soilprofiles.size(); i++)
        {
          DeltaresSoilProfile profile = soilprofiles.get(new Integer(i));
          line = profile.getSoilProfileLine();
          writer.write(line);
        }
        writer.newLine();
      }
    }
	
    /**
     * Writes the [SURFACES] marker, the surface header text and each surface's getSurfaceLine text
     * back to back, then one line break. The layout is the same as for soil profiles.
     */
    public void writeSoilSurfacesToFile(BufferedWriter writer) throws Exception        
    {
  	  if(NSURFACE!=null)
      {
        String line = "[SURFACES]"+DSheetConstants.newline;
        writer.write(line);
        
        line = surfaceheader.getHeaderLine();
        writer.write(line);
        
        for(int i=1; i<=surfaces.size(); i++)
        {
          DeltaresSurface surface = surfaces.get(new Integer(i));
          line = surface.getSurfaceLine();
          writer.write(line);
        }
        writer.newLine();
      }
    }
    
    /**
     * Uses the same framing as the soil writer: a width-5 count, then each load between [LOAD] and
     * [END OF LOAD], then the closing marker.
     */
    public void writeUniformLoadsToFile(BufferedWriter writer) throws Exception        
    {
  	  if(uniformloads!=null)
      {
        String line = "[UNIFORM LOADS]"+DSheetConstants.newline;
        writer.write(line);

        line = generateNumberLine(uniformloads.size(), 5, "= number of items");
        writer.write(line);

        for(int i=1; i<=uniformloads.size(); i++)
        {
          line = "[LOAD]"+DSheetConstants.newline;
          writer.write(line);
          
          DeltaresUniformLoad msheetload = uniformloads.get(new Integer(i));
          line = msheetload.getUniformLoadLine();
          writer.write(line);
          writer.newLine();

          line = "[END OF LOAD]"+DSheetConstants.newline;
          writer.write(line);
         }       
        line = "[END OF UNIFORM LOADS]"+DSheetConstants.newline;
        writer.write(line);
      }
    }

    /**
     * Writes the surcharge loads with the same [LOAD] framing and width-5 count as the uniform
     * loads, using each load's getSurchargeLoadLine text.
     */
    public void writeSurChargeLoadsToFile(BufferedWriter writer) throws Exception        
    {
  	  if(uniformloads!=null)
      {
        String line = "[SURCHARGE LOADS]"+DSheetConstants.newline;
        writer.write(line);

        line = generateNumberLine(surchargeloads.size(), 5, "= number of items");
        writer.write(line);

        for(int i=1; i<=surchargeloads.size(); i++)
        {
          line = "[LOAD]"+DSheetConstants.newline;
          writer.write(line);
          
          DeltaresSurChargeLoad msheetload = surchargeloads.get(new Integer(i));
          line = msheetload.getSurchargeLoadLine();
          writer.write(line);
          writer.newLine();

          line = "[END OF LOAD]"+DSheetConstants.newline;
          writer.write(line);
         }       
        line = "[END OF SURCHARGE LOADS]"+DSheetConstants.newline;
        writer.write(line);
      }
    }

    /**
     * Writes the header and a count padded to width 3. It then writes the raw line
     * readerContent[firstline+1] unchanged, which is the line the parser skipped before the items
     * when no blank or comment line sits between. After that comes one line per support and a
     * trailing blank line. It depends on writeDataToFile having set firstline to this block's key.
     */
    public void writeSpringSupportToFile(BufferedWriter writer) throws Exception        
    {
  	  if(layers!=null)
      {
        String line = "[SPRING SUPPORTS]"+DSheetConstants.newline;
        writer.write(line);
        line = generateNumberLine( springsupports.size(), 3, "Number of spring supports");
        writer.write(line);
        writer.write( readerContent[firstline+1]);     
        writer.newLine(); 
        
        for(int i=1; i<=springsupports.size(); i++)
        {
          DeltaresSpringSupport springsupport = springsupports.get(new Integer(i));
          line = springsupport.getSpringSupportLine();
          writer.write(line);
          writer.newLine();
        }
        writer.newLine();
      }
    }
    
    /**
     * Uses the spring-support layout: a width-3 count, the original line after the count copied
     * back from readerContent, one line per anchor, and a trailing blank line.
     */
    public void writeAnchorToFile(BufferedWriter writer) throws Exception        
    {
  	  if(anchors!=null)
      {
        String line = "[ANCHORS]"+DSheetConstants.newline;
        writer.write(line);
        line = generateNumberLine( anchors.size(), 3, "Number of anchors");
        writer.write(line);
        writer.write( readerContent[firstline+1]);     
        writer.newLine(); 
        
        for(int i=1; i<=anchors.size(); i++)
        {
          DeltaresAnchor anc = anchors.get(new Integer(i));
          line = anc.getAnchorLine();
          writer.write(line);
          writer.newLine();
        }
        writer.newLine();
      }
    }

    /**
     * Uses the spring-support layout for struts, relying on firstline pointing at this block's key
     * so that readerContent[firstline+1] is the line the strut parser skipped.
     */
    public void writeStrutToFile(BufferedWriter writer) throws Exception        
    {
  	  if(struts!=null)
      {
        String line = "[STRUTS]"+DSheetConstants.newline;
        writer.write(line);
        line = generateNumberLine( struts.size(), 3, "Number of struts  ");
        writer.write(line);
        writer.write( readerContent[firstline+1]);     
        writer.newLine(); 
        
        for(int i=1; i<=struts.size(); i++)
        {
          DeltaresStrut strut = struts.get(new Integer(i));
          line = strut.getStrutLine();
          writer.write(line);
          writer.newLine();
        }
        writer.newLine();
      }
    }
    
    /**
     * Uses the spring-support layout for moment loads; the copied raw line matches the one
     * parseMoments skipped.
     */
    public void writeMomentsToFile(BufferedWriter writer) throws Exception        
    {
  	  if(momentloads!=null)
      {
        String line = "[MOMENTS]"+DSheetConstants.newline;
        writer.write(line);
        line = generateNumberLine( momentloads.size(), 3, "Number of moments");
        writer.write(line);
        writer.write( readerContent[firstline+1]);     
        writer.newLine(); 
        
        for(int i=1; i<=momentloads.size(); i++)
        {
          DeltaresMoment moment = momentloads.get(new Integer(i));
          line = moment.getMomentLine();
          writer.write(line);
          writer.newLine();
        }
        writer.newLine();
      }
    }


    /**
     * Writes the level count and the values-per-level count, both at width 3, and no raw line,
     * because parseWaterLevels skips none. The per-level count is taken from level 1 alone, while
     * the parser reads every level with one shared count. Level 1 exists when reached from
     * writeDataToFile, since the block is only registered after at least one level.
     */
    public void writeWaterLevelsToFile(BufferedWriter writer) throws Exception        
    {
  	  if(waterlevels!=null)
      {
        String line = "[WATERLEVELS]"+DSheetConstants.newline;
        writer.write(line);
        line = generateNumberLine( waterlevels.size(), 3, "Number of Waterlevels ");
        writer.write(line);
        line = generateNumberLine( waterlevels.get(new Integer(1)).getNvalues(), 3, "Number of Data per Waterlevel ");
        writer.write(line);
        
        for(int i=1; i<=waterlevels.size(); i++)
        {
          DeltaresWaterLevel wl = waterlevels.get(new Integer(i));
          line = wl.getWaterLevelLine();
          writer.write(line);
          writer.newLine();
        }
        writer.newLine();
      }
    }
    
    /**
     * Uses the spring-support layout for normal forces under the [NORMAL FORCES] marker, the same
     * marker parseForces searches for.
     */
    public void writeForcesToFile(BufferedWriter writer)
      throws IOException
    {
      if(forceloads!=null)
      {
        String line = "[NORMAL FORCES]"+DSheetConstants.newline;
        writer.write(line);
        line = generateNumberLine( forceloads.size(), 3, "Number of normal forces ");
        writer.write(line);
        writer.write( readerContent[firstline+1]);     
        writer.newLine(); 
        
        for(int i=1; i<=forceloads.size(); i++)
        {
          DeltaresForce force = forceloads.get(new Integer(i));
          line = force.getForceLine();
          writer.write(line);
          writer.newLine();
        }
        writer.newLine();
      }
    }

    /**
     * Uses the spring-support layout for horizontal line loads, re-emitting the raw line the
     * parser skipped after the count.
     */
    public void writeHorizontalLineLoadsToFile(BufferedWriter writer) throws IOException
    {
      if(horizontallineloads!=null)
      {
        String line = "[HORIZONTAL LINE LOADS]"+DSheetConstants.newline;
        writer.write(line);
        line = generateNumberLine( horizontallineloads.size(), 3, "Number of horizontal line loads ");
        writer.write(line);
        writer.write( readerContent[firstline+1]);     
        writer.newLine(); 
        
        for(int i=1; i<=horizontallineloads.size(); i++)
        {
          DeltaresHorizontalLineLoad hlload = horizontallineloads.get(new Integer(i));
          line = hlload.getHorizontalLineLoadLine();
          writer.write(line);
          writer.newLine();
        }
        writer.newLine();
      }
    }

    private String findCollectionKeyword(String keyword, String tokens)
        throws Exception, IOException
      {
        StringTokenizer st;
        if(keyword == null || keyword.equals(""))
        {
          Logger.global.info("Keyword not defined");
          throw new Exception("Keyword not defined");
        }
        try
        {
    	  String curKeyword ;
          reset();
          while (true) {
        	  st = new StringTokenizer(getNextLine(), tokens);
        	  curKeyword = st.nextToken();
              if ( curKeyword.trim().equals(keyword) ){
            	  // Checked without trimming, so the second token must be COLLECTION] exactly.
            	  if(st.nextToken().equals("COLLECTION]")){
            		  break;
            	  }            		  
              }                	  
          }          
          try
          {
            return st.nextToken().trim();
          }
          catch(NoSuchElementException e) { }
          return "";
        }
        catch(EOFException e)
        {
          throw new Exception(keyword + " in file " + currentFile);
        }
      }
    
    private boolean findLineStart(String keyword)
        throws Exception, IOException
      {
        if(keyword == null || keyword.equals(""))
        {
          Logger.global.info("Keyword not defined");
          throw new Exception("Keyword not defined");
        }
        try
        {
          reset();
          while(!getNextLine().trim().startsWith(keyword));
          return true;
        }
        catch(EOFException e)
        {
          return false;
        }
      }

    
    /**
     * Needs the [SOIL PROFILES] block: the first token of each of the next three lines is parsed
     * into nspr_char_curv, unloading_curv and use_cur_values, which are passed to every layer. It
     * then moves to the [SOIL COLLECTION] line, reads the layer count, and for each layer reads
     * the lines between a [SOIL line and an [END OF SOIL line. It throws when the profile block is
     * missing or when a layer's markers are not where expected.
     */
    public void parseSoilLayers()
      throws IOException, Exception
    {
      // These defaults are never used, since the method throws when the block is absent and
      // overwrites all three when it is present.
      int nspr_char_curv  = 1;
      int unloading_curv  = 0;
      int use_cur_values  = 0;

      if(findLineStart("[SOIL PROFILES]"))
      {
    	String s = getNextLine();
        StringTokenizer st = new StringTokenizer(s, " ");
        nspr_char_curv = Integer.parseInt(st.nextToken());
        s = getNextLine();
        st = new StringTokenizer(s, " ");
        unloading_curv = Integer.parseInt(st.nextToken());
        s = getNextLine();
        st = new StringTokenizer(s, " ");
        use_cur_values = Integer.parseInt(st.nextToken());
 
        // The return value is ignored; the call only moves lineCount past the collection line, so
        // the count line is read next.
        findCollectionKeyword("[SOIL", " ");

        // The block key is the raw index just past the collection marker. As a result,
        // writeDataToFile regenerates the block from the collection marker onward.
        firstline = lineCount;        
        String s2 = getNextLine();
        StringTokenizer st1 = new StringTokenizer(s2, " ");
        int nlayer = Integer.parseInt(st1.nextToken());
        
        for(int ilayer=0; ilayer<nlayer; ilayer++)
        {
          // check Beginning of a soil layer.
          s2 = getNextLine();
          // Only the prefix is checked, so any line starting with [SOIL is accepted as the start
          // of a layer.
          if(!s2.trim().startsWith("[SOIL"))
            throw new Exception("Parsing soil layer: 675 unexpected keyword in file " + currentFile);

          // read cofficient.
          Vector<String> v = new Vector<String>();
          // setSize fills 40 null slots, and add(index) inserts ahead of them, so the read lines
          // sit in slots from 0 with the nulls behind. The 60-pass loop allows up to 59 data
          // lines; with 60 data lines, s is not the end marker and the check below throws.
          v.setSize(40);
          
          int ival=0;
          for(ival=0; ival<60; ival++)
          {
            s2 = getNextLine();
            if(s2.trim().startsWith("[END OF SOIL")) break;
            v.add(ival, s2);
          }
          // check End of a soil layer.
          if(!s2.trim().startsWith("[END OF SOIL"))
            throw new Exception("Parsing soil layer: 665 unexpected keyword in file " + currentFile);

          DeltaresLayer msheetlayer = new DeltaresLayer(v, nspr_char_curv, unloading_curv, use_cur_values,0);
          // Incrementing before put makes the first layer key 1, matching the 1-based loops in the
          // writer and accessors.
          NLAYER = NLAYER+1;
          layers.put(NLAYER, msheetlayer);
          // Updated after every layer, so after the loop it is one past the last [END OF SOIL]
          // line.
          lastline = lineCount;

        }
        // A block with zero layers is not registered, so writeDataToFile copies its raw lines
        // unchanged.
        if(NLAYER>0) {
    	  DSheetInputObject msobject = new DSheetInputObject(SOIL, firstline, lastline);
          msinputobjects.put(new Integer(firstline), msobject);
        }

        return;
      }
      else
      {
        throw new Exception("Parsing file: soil curve settings not found "+ currentFile);
      }    
    }
    
    /**
     * Reads the count after [UNIFORM LOADS], then for each load a [LOAD line, exactly five lines
     * handed to DeltaresUniformLoad, and an [END OF LOAD line. Any other line in a marker position
     * throws. A missing block is skipped with no message.
     */
    public void parseUniformLoads()
    	      throws IOException, Exception
    	    {
    	      if(findLineStart("[UNIFORM LOADS]"))
    	      {
    	        firstline = lineCount;        
    	    	String s = getNextLine();
    	        StringTokenizer st = new StringTokenizer(s, " ");
    	        int nloads = Integer.parseInt(st.nextToken());
    	        
    	        for(int iload=0; iload<nloads; iload++)
    	        {
    	          // check Beginning of a load.
    	          s = getNextLine();
    	          if(!s.trim().startsWith("[LOAD"))
    	            throw new Exception("Parsing uniform loads: 799 unexpected keyword in file " + currentFile);

    	          // read cofficient.
    	          Vector<String> v = new Vector<String>();
    	          // Five null slots followed by five inserts leave the read lines in slots 0 to 4
    	          // and the nulls in slots 5 to 9.
    	          v.setSize(5);
    	          
    	          int ival=0;
    	          for(ival=0; ival<5; ival++)
    	          {
    	            s = getNextLine();
    	            v.add(ival, s);
    	          }

    	          // check End of a load.
    	          s = getNextLine();
    	          if(!s.trim().startsWith("[END OF LOAD"))
    	            throw new Exception("Parsing uniform loads: 791 unexpected keyword in file " + currentFile);

    	          DeltaresUniformLoad msheetload = new DeltaresUniformLoad(v);
    	          NUNIFORMLOADS = NUNIFORMLOADS+1;
    	          uniformloads.put(NUNIFORMLOADS, msheetload);
    	          lastline = lineCount;
    	        }
    	        if(NUNIFORMLOADS>0) {
    	    	  DSheetInputObject msobject = new DSheetInputObject(UNIFORMLOADS, firstline, lastline);
    	          msinputobjects.put(new Integer(firstline), msobject);
    	    	}

    	        return;
    	      }
    	    }

    
    /**
     * Each load is a [LOAD line, a name line, a point count, four lines per point, a perm line and
     * a favour line, then an [END OF LOAD line. Loads are stored under keys from 1 in file order,
     * and the block span runs from the count line to the last end marker.
     */
    public void parseSurChargeLoads()
  	      throws IOException, Exception
  	    {
  	      if(findLineStart("[SURCHARGE LOADS]"))
  	      {
  	        firstline = lineCount;        
  	    	String s = getNextLine();
  	        StringTokenizer st = new StringTokenizer(s, " ");
  	        int nloads = Integer.parseInt(st.nextToken());
  	        
  	        for(int iload=0; iload<nloads; iload++)
  	        {
  	          // check Beginning of a load.
  	          s = getNextLine();
  	          if(!s.trim().startsWith("[LOAD"))
  	            throw new Exception("Parsing uniform loads: 858 unexpected keyword in file " + currentFile);
  	          
              // The name is trimmed here, unlike the dist and val texts read below.
              String name = getNextLine().trim();
  	          // read input
  	          s = getNextLine();
  	          st = new StringTokenizer(s, " ");
  	          int npoints = Integer.parseInt(st.nextToken());
  	          String[] dist = new String[npoints];
  	          String[] val  = new String[npoints];
  	          int ival=0;
  	          for(ival=0; ival<npoints; ival++)
  	          {
  	            // Each point spans four lines: the first and fourth are skipped, the second gives
  	            // dist and the third gives val. Both are the text after the first '=' up to any
  	            // next '=', kept untrimmed. Example: the line "abc = 2.50" stores " 2.50".
  	            s = getNextLine();
  	            s = getNextLine();
  	            st = new StringTokenizer (s,"=");
  	            st.nextToken();
  	            dist[ival] = st.nextToken();
  	            s = getNextLine();
  	            st = new StringTokenizer (s,"=");
  	            st.nextToken();
  	            val[ival] = st.nextToken();
  	            s = getNextLine();
  	          }
  	          s = getNextLine();
  	          st = new StringTokenizer (s,"=");
	          st.nextToken();
  	          // perm and favour go through Integer.parseInt, which rejects surrounding spaces, so
  	          // these lines need the number straight after '=' with nothing following it.
  	          int perm = Integer.parseInt(st.nextToken());
  	          
  	          s = getNextLine();
  	          st = new StringTokenizer (s,"=");
	          st.nextToken();
  	          int favour = Integer.parseInt(st.nextToken());
  	         
  	          // check End of a load.
  	          s = getNextLine();
  	          if(!s.trim().startsWith("[END OF LOAD"))
  	            throw new Exception("Parsing uniform loads: 850 unexpected keyword in file " + currentFile);

  	          DeltaresSurChargeLoad msheetload = new DeltaresSurChargeLoad(name, dist, val, perm, favour);
  	          NSURCHARGELOADS = NSURCHARGELOADS+1;
  	          surchargeloads.put(NSURCHARGELOADS, msheetload);
  	          lastline = lineCount;
  	        }
  	        if(NSURCHARGELOADS>0) {
  	    	  DSheetInputObject msobject = new DSheetInputObject(SURCHARGELOADS, firstline, lastline);
  	          msinputobjects.put(new Integer(firstline), msobject);
  	        }
  	        	          
  	        return;
  	      }
  	    }

    
    /**
     * Reads the count after [SPRING SUPPORTS], skips one line, then takes the first five
     * space-separated tokens of each following line. A line with fewer tokens throws
     * NoSuchElementException. A message is logged when the block is absent.
     */
    public void parseSpringSupports()
            throws IOException, Exception
          {
            if(findLineStart("[SPRING SUPPORTS]"))
            {
            	firstline = lineCount;        
              	String s = getNextLine();
                StringTokenizer st = new StringTokenizer(s, " ");
                int nspringsup = Integer.parseInt(st.nextToken());
                int ival=0;
                
                // This skipped line is copied back verbatim by writeSpringSupportToFile through
                // readerContent[firstline+1].
                s = getNextLine();
                for(int isprsup=0; isprsup<nspringsup; isprsup++)
                {
                  // read cofficient.
                  s = getNextLine();
                  st = new StringTokenizer(s, " ");

                  String[] v = new String[5];
                  for(ival=0; ival<5; ival++)
                  {
                    v[ival] = st.nextToken();
                  }        
                  DeltaresSpringSupport msheetspr_supp = new DeltaresSpringSupport(v);
                  NSPR_SUPP = NSPR_SUPP+1;
                  springsupports.put(NSPR_SUPP, msheetspr_supp);
                  lastline = lineCount;

                }
                if(NSPR_SUPP>0) {
            	  DSheetInputObject msobject = new DSheetInputObject(SPRINGSUPPORT, firstline, lastline);
                  msinputobjects.put(new Integer(firstline), msobject);
                }

              return;
            }
            else Logger.global.info("NO SPRING SUPPORTS");
          }


    
    /**
     * Uses the spring-support layout with ten tokens per anchor line. Extra tokens on a line are
     * ignored, and nothing is logged when the block is absent.
     */
    public void parseAnchors()
            throws IOException, Exception
          {
            if(findLineStart("[ANCHORS]"))
            {
            	firstline = lineCount;        
              	String s = getNextLine();
                StringTokenizer st = new StringTokenizer(s, " ");
                int nanchor = Integer.parseInt(st.nextToken());
                int ival=0;
                
                s = getNextLine();
                for(int isprsup=0; isprsup<nanchor; ++isprsup)
                {
                  // read cofficient.
                  s = getNextLine();
                  st = new StringTokenizer(s, " ");

                  String[] v = new String[10];
                  for(ival=0; ival<10; ++ival)
                  {
                    v[ival] = st.nextToken();
                  }        
                  DeltaresAnchor msheetanchor = new DeltaresAnchor(v);
                  NANCHORS = NANCHORS+1;
                  anchors.put(NANCHORS, msheetanchor);
                  lastline = lineCount;
                }
                if(NANCHORS>0) {
            	  DSheetInputObject msobject = new DSheetInputObject(ANCHORS, firstline, lastline);
                  msinputobjects.put(new Integer(firstline), msobject);
                }

              return;
            }
          }

    /**
     * Hands the four lines after [SHEET PILING] to the pile header; the first token of the fourth
     * gives the element count. Each element is read between [SHEET PILING ELEMENT and [END OF
     * SHEET PILING ELEMENT markers with at most 19 lines. If the 20-pass loop ends without the
     * marker, the check below throws.
     */
    public void parseSheetPiles() throws Exception {
    	if(findLineStart("[SHEET PILING]"))
        {
        	firstline = lineCount;        
        	Vector<String> v = new Vector<String>();
          	v.setSize(4);
        	for(int ival=0; ival<4; ival++)
          	{
        	  String s = getNextLine();
        	  v.add(ival, s);
          	}
        	pileheader  = new DeltaresPileHeader(v);
          
          // Slot 3 holds the fourth read line because the inserts land ahead of the null padding.
          String s = v.elementAt(3);
          StringTokenizer st = new StringTokenizer(s, " ");          
          int npiles = Integer.parseInt(st.nextToken());
          
          for(int isprsup=0; isprsup<npiles; ++isprsup)
          {
            // check Beginning of a sheet pile element.
            s = getNextLine();
              if(!s.trim().startsWith("[SHEET PILING ELEMENT"))
            throw new Exception("Parsing sheet pile elements: 968 unexpected keyword in file " + currentFile);
            v = new Vector<String>();
            v.setSize(20);
            int ival=0;
            for(ival=0; ival<20; ival++)
            {
          	  s = getNextLine();
              if(s.trim().startsWith("[END OF SHEET PILING ELEMENT")) break;
              v.add(ival, s);
            }
              if(!s.trim().startsWith("[END OF SHEET PILING ELEMENT"))
            throw new Exception("Parsing sheet pile elements: 960 unexpected keyword in file " + currentFile);

            DeltaresElement pile = new DeltaresElement(v);
            NPILEELEMENT = NPILEELEMENT+1;
            sheetpiles.put(NPILEELEMENT, pile);
            lastline = lineCount;

          }
          if(NPILEELEMENT>0) {
 	    	  DSheetInputObject msobject = new DSheetInputObject(SHEETPILEELEMENT, firstline, lastline);
 	          msinputobjects.put(new Integer(firstline), msobject);
 	      }  

          return;
        }

    }
    
    /**
     * Hands the four lines after [SOIL PROFILES] to the profile header; parseSoilLayers also reads
     * its three settings from the first three of them. The fourth line's first token is the
     * profile count. Each profile is a name line, x and y lines, a line whose first token is its
     * layer count, one further line, and then that many layer lines.
     */
    public void parseSoilProfiles()
            throws IOException, Exception
          {
            if(findLineStart("[SOIL PROFILES]"))
            {
            	firstline = lineCount;        
            	Vector<String> v = new Vector<String>();
              	v.setSize(4);
            	for(int ival=0; ival<4; ival++)
              	{
            	  String s = getNextLine();
            	  v.add(ival, s);
              	}
            	profileheader  = new DeltaresProfileHeader(v);              
              
              String s = v.elementAt(3);
              StringTokenizer st = new StringTokenizer(s, " ");          
              
              int nprofiles = Integer.parseInt(st.nextToken());
              
              for(int isprsup=0; isprsup<nprofiles; ++isprsup)
              {
                // read a soil profile.
                String name = getNextLine();
                String x = getNextLine();
                String y = getNextLine();
                s = getNextLine();
                st = new StringTokenizer(s, " ");
                String tmp = st.nextToken();
                int soillayers = Integer.parseInt(tmp);
                // v is the header vector reused. setSize trims or pads it to 3 plus the layer
                // count, and the inserts at slots 0 and up push the remaining entries behind them,
                // so the profile sees its own lines first. Example: 2 layers place name, x, y, the
                // count line, the next line and 2 layer lines in slots 0 to 6.
                v.setSize(3+soillayers);
                v.add(0, name);
                v.add(1, x);
                v.add(2, y);
                v.add(3, s);
                v.add(4, getNextLine());
                for(int ival=0; ival<soillayers; ++ival) 
                {
            	  s = getNextLine();
            	  v.add(5+ival, s);
                }

                DeltaresSoilProfile profile = new DeltaresSoilProfile(v);
                NSOILPROFILE = NSOILPROFILE+1;
                soilprofiles.put(NSOILPROFILE, profile);
                // Updated per profile, so the span ends one past the last layer line of the last
                // profile.
                lastline = lineCount;

              }
              if(NSOILPROFILE>0) {
     	    	  DSheetInputObject msobject = new DSheetInputObject(SOILPROFILES, firstline, lastline);
     	          msinputobjects.put(new Integer(firstline), msobject);
     	        }            
              return;
            }
            else Logger.global.info("NO SOIL PROFILES");  
          }
   

    
    /**
     * Hands the single line after [SURFACES] to the surface header; its first token is the surface
     * count. Each surface starts with a line whose second token is its point count, followed by
     * one more line and that many point lines. The span runs from that header line to the last
     * point line.
     */
    public void parseSoilSurfaces()
            throws IOException, Exception
          {
            if(findLineStart("[SURFACES]"))
            {
              	firstline = lineCount;        
                Vector<String> v = new Vector<String>();
                v.setSize(1);
              	for(int ival=0; ival<1; ival++)
                {
              	  String s = getNextLine();
              	  v.add(ival, s);
                }
              	surfaceheader  = new DeltaresHeader(v);

                String s = v.elementAt(0);
                StringTokenizer st = new StringTokenizer(s, " ");          
                int nsurfaces = Integer.parseInt(st.nextToken());
                
                for(int isprsup=0; isprsup<nsurfaces; ++isprsup)
                {
                  // read a surface.
                  s = getNextLine();
                  st = new StringTokenizer(s, " ");
                  // The first token must parse as an integer but its value is replaced by the
                  // second. Example: the line "1 3" gives 3 point lines.
                  int npoints = Integer.parseInt(st.nextToken());
                  npoints = Integer.parseInt(st.nextToken());
                  v = new Vector<String>();
                  // Two null slots plus one per point, with the inserts ahead of them: slot 0 is
                  // the count line, slot 1 the next line, and slots from 2 hold the points.
                  v.setSize(2+npoints);
                  v.add(0, s);
                  v.add(1, getNextLine());
                  for(int ival=0; ival<npoints; ++ival) 
                  {
              	    s = getNextLine();
              	    v.add(2+ival, s);
                  }

                  DeltaresSurface surface = new DeltaresSurface(v);
                  NSURFACE = NSURFACE+1;
                  surfaces.put(NSURFACE, surface);
                  lastline = lineCount;

                }
                if(NSURFACE>0) {
       	    	  DSheetInputObject msobject = new DSheetInputObject(SURFACES, firstline, lastline);
       	          msinputobjects.put(new Integer(firstline), msobject);
       	        }            

              return;
            }
            else Logger.global.info("NO SOIL PROFILES");  
          }

    
    /**
     * Uses the spring-support layout with ten tokens per strut line. The line after the count is
     * skipped here and restored by writeStrutToFile.
     */
    public void parseStruts()
            throws IOException, Exception
          {
            if(findLineStart("[STRUTS]"))
            {
            	firstline = lineCount;        
              	String s = getNextLine();
                StringTokenizer st = new StringTokenizer(s, " ");
                int nstrut = Integer.parseInt(st.nextToken());
                int ival=0;
                
                s = getNextLine();
                for(int isprsup=0; isprsup<nstrut; ++isprsup)
                {
                  // read
                  s = getNextLine();
                  st = new StringTokenizer(s, " ");

                  String[] v = new String[10];
                  for(ival=0; ival<10; ++ival)
                  {
                    v[ival] = st.nextToken();
                  }        
                  DeltaresStrut msheetstrut = new DeltaresStrut(v);
                  NSTRUTS = NSTRUTS+1;
                  struts.put(NSTRUTS, msheetstrut);
                  lastline = lineCount;
                }
                if(NSTRUTS>0) {
         	    	  DSheetInputObject msobject = new DSheetInputObject(STRUTS, firstline, lastline);
         	          msinputobjects.put(new Integer(firstline), msobject);
         	        }            

              return;
            }
            else Logger.global.info("NO STRUTS");  
          }


    
    /**
     * Uses the spring-support layout with four tokens per horizontal line load. Each load goes
     * into horizontallineloads under keys from 1.
     */
    public void parseHorizontalLineLoads()
            throws IOException, Exception
          {
            if(findLineStart("[HORIZONTAL LINE LOADS]"))
            {
            	firstline = lineCount;        
              	String s = getNextLine();
                StringTokenizer st = new StringTokenizer(s, " ");
                int nhload = Integer.parseInt(st.nextToken());
                int ival=0;
                
                s = getNextLine();
                for(int isprsup=0; isprsup<nhload; ++isprsup)
                {
                  // read.
                  s = getNextLine();
                  st = new StringTokenizer(s, " ");

                  String[] v = new String[4];
                  for(ival=0; ival<4; ++ival)
                  {
                    v[ival] = st.nextToken();
                  }        
                  DeltaresHorizontalLineLoad hlload = new DeltaresHorizontalLineLoad(v);
                  NHORIZONTALLINELOADS = NHORIZONTALLINELOADS+1;
                  horizontallineloads.put(NHORIZONTALLINELOADS, hlload);
                  lastline = lineCount;
                }
                if(NHORIZONTALLINELOADS>0) {
            	  DSheetInputObject msobject = new DSheetInputObject(HORIZONTALLINELOADS, firstline, lastline);
                  msinputobjects.put(new Integer(firstline), msobject);
                }            

              return;
            }
            else Logger.global.info("NO HORIZONATL LINE LOADS");  
          }

    
    /**
     * Uses the spring-support layout with four tokens per moment line, read under the [MOMENTS]
     * marker.
     */
    public void parseMoments()
            throws IOException, Exception
          {
            if(findLineStart("[MOMENTS]"))
            {
              firstline = lineCount;        
              	String s = getNextLine();
                StringTokenizer st = new StringTokenizer(s, " ");
                int nmom = Integer.parseInt(st.nextToken());
                int ival=0;
                
                s = getNextLine();
                for(int isprsup=0; isprsup<nmom; ++isprsup)
                {
                  // read.
                  s = getNextLine();
                  st = new StringTokenizer(s, " ");

                  String[] v = new String[4];
                  for(ival=0; ival<4; ++ival)
                  {
                    v[ival] = st.nextToken();
                  }        
                  DeltaresMoment hlload = new DeltaresMoment(v);
                  NMOMENTS = NMOMENTS+1;
                  momentloads.put(NMOMENTS, hlload);
                  lastline = lineCount;
                }
                if(NMOMENTS>0) {
              	  DSheetInputObject msobject = new DSheetInputObject(MOMENTS, firstline, lastline);
                    msinputobjects.put(new Integer(firstline), msobject);
                  }            

              return;
            }
            else Logger.global.info("NO MOMENTS");  
          }

    /**
     * Reads a level count and a values-per-level count, then for each level a trimmed name line
     * and that many lines, each parsed as a double. Because no line is skipped here,
     * writeWaterLevelsToFile copies no raw line back.
     */
    public void parseWaterLevels()
            throws IOException, Exception
          {
            if(findLineStart("[WATERLEVELS]"))
            {
              firstline = lineCount;        
              	String s = getNextLine();
                StringTokenizer st = new StringTokenizer(s, " ");
                int nwaterlevel = Integer.parseInt(st.nextToken());
                s = getNextLine();
                st = new StringTokenizer(s, " ");
                int ndata = Integer.parseInt(st.nextToken());

                for(int i=0; i<nwaterlevel; ++i)
                {
                  String name = getNextLine().trim();
                  double[] values = new double[ndata];
                  for (int ival=0; ival<ndata; ++ival)
                  {
                	// Double.valueOf gets the trimmed line, so the whole line must be one number.
                	values[ival] = Double.valueOf(getNextLine().trim());
                  }
                  DeltaresWaterLevel wl = new DeltaresWaterLevel(name, values);
                  NWATERLEVELS = NWATERLEVELS+1;
                  waterlevels.put(NWATERLEVELS, wl);
                  lastline = lineCount;
                }
                if(NWATERLEVELS>0) {
                  DSheetInputObject msobject = new DSheetInputObject(WATERLEVELS, firstline, lastline);
                  msinputobjects.put(new Integer(firstline), msobject);
                  }            

              return;
            }
            else Logger.global.info("NO WATERLEVELS");  
          }



    /**
     * Uses the spring-support layout with six tokens per force line, found under the [NORMAL
     * FORCES] marker.
     */
    public void parseForces()
            throws IOException, Exception
          {
            if(findLineStart("[NORMAL FORCES]"))
            {
            	firstline = lineCount;        
              	String s = getNextLine();
                StringTokenizer st = new StringTokenizer(s, " ");
                int nforce = Integer.parseInt(st.nextToken());
                int ival=0;
                
                s = getNextLine();
                for(int isprsup=0; isprsup<nforce; ++isprsup)
                {
                  // read.
                  s = getNextLine();
                  st = new StringTokenizer(s, " ");
  
                  String[] v = new String[6];
                  for(ival=0; ival<6; ++ival)
                  {
                    v[ival] = st.nextToken();
                  }        
                  DeltaresForce hlload = new DeltaresForce(v);
                  NFORCES = NFORCES+1;
                  forceloads.put(NFORCES, hlload);
                  lastline = lineCount;
                }
                if(NFORCES>0) {
              	  DSheetInputObject msobject = new DSheetInputObject(FORCES, firstline, lastline);
                    msinputobjects.put(new Integer(firstline), msobject);
                  }            

              return;
            }
            else Logger.global.info("NO NORMAL FORCES");  
          }


    private void reset()
      {
        lineCount = 0;
      }

    /**
     * Moves lineCount past blank lines and lines whose first character is '#', returning the next
     * other line untrimmed. A line with spaces before its '#' counts as content. It throws
     * EOFException when the lines run out or readerContent is null. findLineStart turns that into
     * false, and findCollectionKeyword turns it into an Exception.
     */
    public String getNextLine()
        throws IOException
      {
        String line = null;
        try
        {
          while(readerContent != null && lineCount < readerContent.length)
          {
            line = readerContent[lineCount];
            lineCount++;
            if(line == null)
            {
              line = line.trim();
            }
            if(line.length() != 0 && line.charAt(0) != '#')
            {
              return line;
            }
          }
          throw new EOFException();
        }
        catch(EOFException e)
        {
          throw e;
        }
      }


    /**
     * Reads every line of currentFile into readerContent and leaves lineCount at 0 for the first
     * scan. When currentFile is null or does not exist, nothing is changed.
     */
    public void getReaderContent()
        throws IOException
      {
        if(currentFile != null && currentFile.exists())
        {
          reader = new BufferedReader(new FileReader(currentFile), 1024);
          lineCount = 0;
          String line = "";
          Vector<String> v = new Vector<String>();
          try
          {
            for(; (line = reader.readLine()) != null; lineCount++)
            {
              v.addElement(line);
            }

          }
          catch(EOFException e) { }
          readerContent = new String[v.size()];
          for(int i = 0; i < v.size(); i++)
          {
            readerContent[i] = v.elementAt(i).toString();
          }

          // The read loop used lineCount as its counter, so it is reset here so that parsing
          // starts at the first line.
          lineCount = 0;          
          reader.close();
        }
      }

    /**
     * Left-pads ntal with spaces to length characters, then appends a space, the comment and
     * DSheetConstants.newline. Example: 7 at length 3 gives "  7 Number of anchors". Numbers wider
     * than length are not cut, so 1234 at length 3 stays "1234".
     */
    private String generateNumberLine(int ntal, int length, String comment)
    {
      String line = ntal+"";
      while(line.length()<length) line = " "+line;
      line = line+" "+comment+DSheetConstants.newline;
      return line;
    }

    /**
     * The accessors below take 1-based indices matching the hashtable keys. An index outside 1 to
     * count makes Hashtable.get return null, and the delegated call then throws
     * NullPointerException.
     */
    public int getNumberOfSoilMatsets() 
    {
      return NLAYER;
    }

    public int getNumberOfSoilMatPar(int ilayer)
    {
      return layers.get(new Integer(ilayer)).getNumberOfSoilMatPar();
    }

    public boolean isSoilMatParActive(int ilayer, int item)
    {
      return layers.get(new Integer(ilayer)).isSoilMatParActive(item);
    }
    
    public String getSoilMatParName(int ilayer, int item)
    {
      return layers.get(new Integer(ilayer)).getSoilMatParName(item);
    }

    public String getSoilMatParDescr(int ilayer, int item)
    {
      return layers.get(new Integer(ilayer)).getSoilMatParDescr(item);
    }

    public String getSoilMatParUnits(int ilayer, int item)
    {
      return layers.get(new Integer(ilayer)).getSoilMatParUnits(item);
    }

    public double getSoilMatParValue(int ilayer, int item)
    {
      return layers.get(new Integer(ilayer)).getSoilMatParValue(item);
    }

    /**
     * Changes only the stored layer object; the file changes when writeDataToFile regenerates the
     * soil block from the layers.
     */
    public void setSoilMatParValue(int ilayer, int item, double value) 
    {
      layers.get(new Integer(ilayer)).setSoilMatParValue(item, value);
    }

    /**
     * The sheet piling parameters live on the pile header, so these accessors take no pile index.
     * They need parseSheetPiles to have found the [SHEET PILING] block.
     */
    public int getNumberOfSheetPilingPar()
    {
      return pileheader.getNumberOfSheetPilingPar();
    }

    
    public boolean isSheetPilingParActive(int item)
    {
      return pileheader.isSheetPilingParActive(item);
    }
    
    public String getSheetPilingParName(int item)
    {
      return pileheader.getSheetPilingParName(item);
    }

    public String getSheetPilingParDescr(int item)
    {
      return pileheader.getSheetPilingParDescr(item);
    }

    public String getSheetPilingParUnits(int item)
    {
      return pileheader.getSheetPilingParUnits(item);
    }

    public double getSheetPilingParValue(int item)
    {
      return pileheader.getSheetPilingParValue(item);
    }

    public void setSheetPilingParValue(int item, double value) 
    {
      pileheader.setSheetPilingParValue(item, value);
    }
    
    /**
     * Returns the number of surfaces parsed, which is also the highest valid isurf for the surface
     * accessors.
     */
    public int getNumberOfSurfaces() 
    {
      return NSURFACE;
    }
    
    /**
     * Delegates by surface key; ipoint and item are passed through unchanged, so their range is
     * whatever the surface object accepts.
     */
    public int getNumberOfSurfacePoints(int isurf) 
    {
      return surfaces.get(new Integer(isurf)).getNumberOfSurfacePoints();
    }

    public int getNumberOfSurfacePointPar(int isurf, int ipoint) 
    {
      return surfaces.get(new Integer(isurf)).getNumberOfSurfacePointPar(ipoint);
    }

    public boolean isSurfacePointParActive(int isurf, int ipoint, int item)
    {
      return surfaces.get(new Integer(isurf)).isSurfacePointParActive(ipoint, item);
    }
    public String getSurfacePointParName(int isurf, int ipoint, int item)
    {
      return surfaces.get(new Integer(isurf)).getSurfacePointParName(ipoint, item);
    }

    public String getSurfacePointParDescr(int isurf, int ipoint, int item)
    {
      return surfaces.get(new Integer(isurf)).getSurfacePointParDescr(ipoint, item);
    }

    public String getSurfacePointParUnits(int isurf, int ipoint, int item)
    {
      return surfaces.get(new Integer(isurf)).getSurfacePointParUnits(ipoint, item);
    }

    public double getSurfacePointParValue(int isurf, int ipoint, int item)
    {
      return surfaces.get(new Integer(isurf)).getSurfacePointParValue(ipoint, item);
    }

    public void setSurfacePointParValue(int isurf, int ipoint, int item, double value) 
    {
      surfaces.get(new Integer(isurf)).setSurfacePointParValue(ipoint, item, value);
    }


    /**
     * Returns the number of profiles parsed, which is the highest valid iprof.
     */
    public int getNumberOfSoilProfiles() 
    {
      return NSOILPROFILE;
    }

    public int getNumberOfSoilProfileLayers(int iprof) 
    {
      return soilprofiles.get(new Integer(iprof)).getNumberOfSoilProfileLayers();
    }

    public int getNumberOfSoilProfileLayerPar(int iprof, int ilayer) 
    {
      return soilprofiles.get(new Integer(iprof)).getNumberOfSoilProfileLayerPar( ilayer);
    }

    public boolean isSoilProfileParActive(int iprof, int ilayer, int item)
    {
      return soilprofiles.get(new Integer(iprof)).isSoilProfileParActive(ilayer, item);
    }    
    public String getSoilProfileParName(int iprof, int ilayer, int item)
    {
      return soilprofiles.get(new Integer(iprof)).getSoilProfileParName(ilayer, item);
    }

    public String getSoilProfileParDescr(int iprof, int ilayer, int item)
    {
      return soilprofiles.get(new Integer(iprof)).getSoilProfileParDescr(ilayer, item);
    }

    public String getSoilProfileParUnits(int iprof, int ilayer, int item)
    {
      return soilprofiles.get(new Integer(iprof)).getSoilProfileParUnits(ilayer, item);
    }

    public double getSoilProfileParValue(int iprof, int ilayer, int item)
    {
      return soilprofiles.get(new Integer(iprof)).getSoilProfileParValue(ilayer, item);
    }

    public void setSoilProfileParValue(int iprof, int ilayer, int item, double value) 
    {
      soilprofiles.get(new Integer(iprof)).setSoilProfileParValue(ilayer, item, value);
    }


    /**
     * Returns the number of sheet pile elements parsed, the highest valid ipile.
     */
    public int getNumberOfSheetPileElementMatsets() 
    {
      return NPILEELEMENT;
    }
    
    public int getNumberOfSheetPileElementMatPar(int ipile)
    {
      return sheetpiles.get(new Integer(ipile)).getNumberOfSheetPileElementMatPar();
    }

    public boolean isSheetPileElementMatParActive(int ipile, int item)
    {
      return sheetpiles.get(new Integer(ipile)).isSheetPileElementMatParActive(item);
    }

    /**
     * Unlike the other element accessors, this one passes ipile on to the element as a second
     * argument.
     */
    public String getSheetPileElementMatParName(int ipile, int item)
    {
      return sheetpiles.get(new Integer(ipile)).getSheetPileElementMatParName(item, ipile);
    }

    public String getSheetPileElementMatParDescr(int ipile, int item)
    {
      return sheetpiles.get(new Integer(ipile)).getSheetPileElementMatParDescr(item);
    }

    public String getSheetPileElementMatParUnits(int ipile, int item)
    {
      return sheetpiles.get(new Integer(ipile)).getSheetPileElementMatParUnits(item);
    }

    public double getSheetPileElementMatParValue(int ipile, int item)
    {
      return sheetpiles.get(new Integer(ipile)).getSheetPileElementMatParValue(item);
    }

    public void setSheetPileElementMatParValue(int ipile, int item, double value) 
    {
      sheetpiles.get(new Integer(ipile)).setSheetPileElementMatParValue(item, value);
    }


    /**
     * Returns the number of spring supports parsed, the highest valid isupp.
     */
    public int getNumberOfSpringSupportMatsets() 
    {
      return NSPR_SUPP;
    }

    public int getNumberOfSpringSupportMatPar(int isupp)
    {
      return springsupports.get(new Integer(isupp)).getNumberOfSpringSupportMatPar();
    }

    public boolean isSpringSupportMatParActive(int isupp, int item)
    {
      return springsupports.get(new Integer(isupp)).isSpringSupportMatParActive(item);
    }

    public String getSpringSupportMatParName(int isupp, int item)
    {
      return springsupports.get(new Integer(isupp)).getSpringSupportMatParName(item);
    }

    public String getSpringSupportMatParDescr(int isupp, int item)
    {
      return springsupports.get(new Integer(isupp)).getSpringSupportMatParDescr(item);
    }

    public String getSpringSupportMatParUnits(int isupp, int item)
    {
      return springsupports.get(new Integer(isupp)).getSpringSupportMatParUnits(item);
    }

    public double getSpringSupportMatParValue(int isupp, int item)
    {
      return springsupports.get(new Integer(isupp)).getSpringSupportMatParValue(item);
    }

    public void setSpringSupportMatParValue(int isupp, int item, double value) 
    {
      springsupports.get(new Integer(isupp)).setSpringSupportMatParValue(item, value);
    }

    /**
     * Returns the number of anchors parsed, the highest valid ianch.
     */
    public int getNumberOfAnchorMatsets() 
    {
      return NANCHORS;
    }

    public int getNumberOfAnchorMatPar(int ianch)
    {
      return anchors.get(new Integer(ianch)).getNumberOfAnchorMatPar();
    }

    public boolean isAnchorMatParActive(int ianch, int item)
    {
      return anchors.get(new Integer(ianch)).isAnchorMatParActive(item);
    }

    public String getAnchorMatParName(int ianch, int item)
    {
      return anchors.get(new Integer(ianch)).getAnchorMatParName(item);
    }

    public String getAnchorMatParDescr(int ianch, int item)
    {
      return anchors.get(new Integer(ianch)).getAnchorMatParDescr(item);
    }

    public String getAnchorMatParUnits(int ianch, int item)
    {
      return anchors.get(new Integer(ianch)).getAnchorMatParUnits(item);
    }

    public double getAnchorMatParValue(int ianch, int item)
    {
      return anchors.get(new Integer(ianch)).getAnchorMatParValue(item);
    }

    public void setAnchorMatParValue(int ianch, int item, double value) 
    {
      anchors.get(new Integer(ianch)).setAnchorMatParValue(item, value);
    }

    /**
     * Returns the number of struts parsed, the highest valid istrut.
     */
    public int getNumberOfStrutMatsets() 
    {
      return NSTRUTS;
    }

    public int getNumberOfStrutMatPar(int istrut)
    {
      return struts.get(new Integer(istrut)).getNumberOfStrutMatPar();
    }

    public boolean isStrutMatParActive(int istrut, int item)
    {
      return struts.get(new Integer(istrut)).isStrutMatParActive(item);
    }

    public String getStrutMatParName(int istrut, int item)
    {
      return struts.get(new Integer(istrut)).getStrutMatParName(item);
    }

    public String getStrutMatParDescr(int istrut, int item)
    {
      return struts.get(new Integer(istrut)).getStrutMatParDescr(item);
    }

    public String getStrutMatParUnits(int istrut, int item)
    {
      return struts.get(new Integer(istrut)).getStrutMatParUnits(item);
    }

    public double getStrutMatParValue(int istrut, int item)
    {
      return struts.get(new Integer(istrut)).getStrutMatParValue(item);
    }

    public void setStrutMatParValue(int istrut, int item, double value) 
    {
      struts.get(new Integer(istrut)).setStrutMatParValue(item, value);
    }

    /**
     * Returns the number of uniform loads parsed, the highest valid iload for these accessors.
     */
    public int getNumberOfUniformLoadMatsets() 
    {
      return NUNIFORMLOADS;
    }

    public int getNumberOfUniformLoadMatPar(int iload)
    {
      return uniformloads.get(new Integer(iload)).getNumberOfUniformLoadMatPar();
    }

    public boolean isUniformLoadMatParActive(int iload, int item)
    {
      return uniformloads.get(new Integer(iload)).isUniformLoadMatParActive(item);
    }

    public String getUniformLoadMatParName(int iload, int item)
    {
      return uniformloads.get(new Integer(iload)).getUniformLoadMatParName(item);
    }

    public String getUniformLoadMatParDescr(int iload, int item)
    {
      return uniformloads.get(new Integer(iload)).getUniformLoadMatParDescr(item);
    }

    public String getUniformLoadMatParUnits(int iload, int item)
    {
      return uniformloads.get(new Integer(iload)).getUniformLoadMatParUnits(item);
    }

    public double getUniformLoadMatParValue(int iload, int item)
    {
      return uniformloads.get(new Integer(iload)).getUniformLoadMatParValue(item);
    }

    public void setUniformLoadMatParValue(int iload, int item, double value) 
    {
      uniformloads.get(new Integer(iload)).setUniformLoadMatParValue(item, value);
    }

    /**
     * Returns the number of surcharge loads parsed, the highest valid iload here.
     */
    public int getNumberOfSurchargeLoadMatsets() 
    {
      return NSURCHARGELOADS;
    }

    public int getNumberOfSurchargeLoadMatPar(int iload)
    {
      return surchargeloads.get(new Integer(iload)).getNumberOfSurchargeLoadMatPar();
    }

    public boolean isSurchargeLoadMatParActive(int iload, int item)
    {
      return surchargeloads.get(new Integer(iload)).isSurchargeLoadMatParActive(item);
    }

    public String getSurchargeLoadMatParName(int iload, int item)
    {
      return surchargeloads.get(new Integer(iload)).getSurchargeLoadMatParName(item);
    }

    public String getSurchargeLoadMatParDescr(int iload, int item)
    {
      return surchargeloads.get(new Integer(iload)).getSurchargeLoadMatParDescr(item);
    }

    public String getSurchargeLoadMatParUnits(int iload, int item)
    {
      return surchargeloads.get(new Integer(iload)).getSurchargeLoadMatParUnits(item);
    }

    public double getSurchargeLoadMatParValue(int iload, int item)
    {
      return surchargeloads.get(new Integer(iload)).getSurchargeLoadMatParValue(item);
    }

    public void setSurchargeLoadMatParValue(int iload, int item, double value) 
    {
      surchargeloads.get(new Integer(iload)).setSurchargeLoadMatParValue(item, value);
    }


    /**
     * Returns the number of horizontal line loads parsed, the highest valid iload here.
     */
    public int getNumberOfHorizontalLineLoadMatsets() 
    {
      return NHORIZONTALLINELOADS;
    }

    public int getNumberOfHorizontalLineLoadMatPar(int iload)
    {
      return horizontallineloads.get(new Integer(iload)).getNumberOfHorizontalLineLoadMatPar();
    }

    public boolean isHorizontalLineLoadMatParActive(int iload, int item)
    {
      return horizontallineloads.get(new Integer(iload)).isHorizontalLineLoadMatParActive(item);
    }

    public String getHorizontalLineLoadMatParName(int iload, int item)
    {
      return horizontallineloads.get(new Integer(iload)).getHorizontalLineLoadMatParName(item);
    }

    public String getHorizontalLineLoadMatParDescr(int iload, int item)
    {
      return horizontallineloads.get(new Integer(iload)).getHorizontalLineLoadMatParDescr(item);
    }

    public String getHorizontalLineLoadMatParUnits(int iload, int item)
    {
      return horizontallineloads.get(new Integer(iload)).getHorizontalLineLoadMatParUnits(item);
    }

    public double getHorizontalLineLoadMatParValue(int iload, int item)
    {
      return horizontallineloads.get(new Integer(iload)).getHorizontalLineLoadMatParValue(item);
    }

    public void setHorizontalLineLoadMatParValue(int iload, int item, double value) 
    {
      horizontallineloads.get(new Integer(iload)).setHorizontalLineLoadMatParValue(item, value);
    }

    /**
     * Returns the number of moment loads parsed, the highest valid iload here.
     */
    public int getNumberOfMomentMatsets() 
    {
      return NMOMENTS;
    }

    public int getNumberOfMomentMatPar(int iload)
    {
      return momentloads.get(new Integer(iload)).getNumberOfMomentMatPar();
    }

    public boolean isMomentMatParActive(int iload, int item)
    {
      return momentloads.get(new Integer(iload)).isMomentMatParActive(item);
    }

    public String getMomentMatParName(int iload, int item)
    {
      return momentloads.get(new Integer(iload)).getMomentMatParName(item);
    }

    public String getMomentMatParDescr(int iload, int item)
    {
      return momentloads.get(new Integer(iload)).getMomentMatParDescr(item);
    }

    public String getMomentMatParUnits(int iload, int item)
    {
      return momentloads.get(new Integer(iload)).getMomentMatParUnits(item);
    }

    public double getMomentMatParValue(int iload, int item)
    {
      return momentloads.get(new Integer(iload)).getMomentMatParValue(item);
    }

    public void setMomentMatParValue(int iload, int item, double value) 
    {
      momentloads.get(new Integer(iload)).setMomentMatParValue(item, value);
    }

    /**
     * Returns the number of normal forces parsed, the highest valid iload here.
     */
    public int getNumberOfForceMatsets() 
    {
      return NFORCES;
    }

    public int getNumberOfForceMatPar(int iload)
    {
      return forceloads.get(new Integer(iload)).getNumberOfForceMatPar();
    }

    public boolean isForceMatParActive(int iload, int item)
    {
      return forceloads.get(new Integer(iload)).isForceMatParActive(item);
    }

    public String getForceMatParName(int iload, int item)
    {
      return forceloads.get(new Integer(iload)).getForceMatParName(item);
    }

    public String getForceMatParDescr(int iload, int item)
    {
      return forceloads.get(new Integer(iload)).getForceMatParDescr(item);
    }

    public String getForceMatParUnits(int iload, int item)
    {
      return forceloads.get(new Integer(iload)).getForceMatParUnits(item);
    }

    public double getForceMatParValue(int iload, int item)
    {
      return forceloads.get(new Integer(iload)).getForceMatParValue(item);
    }

    public void setForceMatParValue(int iload, int item, double value) 
    {
      forceloads.get(new Integer(iload)).setForceMatParValue(item, value);
    }

    /**
     * Returns the number of water levels parsed, the highest valid iload for the water-level
     * accessors.
     */
    public int getNumberOfWaterLevelMatsets() 
    {
      return NWATERLEVELS;
    }

    public int getNumberOfWaterLevelMatPar(int iload)
    {
      return waterlevels.get(new Integer(iload)).getNumberOfWaterLevelMatPar();
    }

    public boolean isWaterLevelMatParActive(int iload, int item)
    {
      return waterlevels.get(new Integer(iload)).isWaterLevelMatParActive(item);
    }

    public String getWaterLevelMatParName(int iload, int item)
    {
      return waterlevels.get(new Integer(iload)).getWaterLevelMatParName(item);
    }

    public String getWaterLevelMatParDescr(int iload, int item)
    {
      return waterlevels.get(new Integer(iload)).getWaterLevelMatParDescr(item);
    }

    public String getWaterLevelMatParUnits(int iload, int item)
    {
      return waterlevels.get(new Integer(iload)).getWaterLevelMatParUnits(item);
    }

    public double getWaterLevelMatParValue(int iload, int item)
    {
      return waterlevels.get(new Integer(iload)).getWaterLevelMatParValue(item);
    }

    /**
     * Changes the stored level object only. writeWaterLevelsToFile later writes each level's
     * getWaterLevelLine, and the per-level count comes from level 1.
     */
    public void setWaterLevelMatParValue(int iload, int item, double value) 
    {
      waterlevels.get(new Integer(iload)).setWaterLevelMatParValue(item, value);
    }


}
