/*
 * Loads an MSheet input file into memory as an array of lines and parses each known section into
 * its own table of objects numbered from 1. The sections are soil layers, sheet piling, soil
 * profiles, surfaces, spring supports, anchors, struts, several load types and water levels. It
 * then writes the file back with those sections regenerated from the objects. Parsing and writing
 * share the line cursor lineCount and the fields firstline and lastline. Each parse method rewinds
 * the cursor, searches for its keyword and records the span of lines it consumed as an
 * MSheetInputObject, keyed by where that span starts. writeDataToFile walks those spans in
 * ascending order, copies the original text between them verbatim and calls the matching write
 * method for each span, so parseDataFromFile must run before writeDataToFile. The public accessors
 * expose each item's parameters by 1-based index, so values can be read and changed between
 * parsing and writing.
 */
package prob2b.model.msheet.inputfiles;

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

import prob2b.exception.FileCheckException;
import prob2b.file.IFileConstants;
import prob2b.file.parser.exception.KeywordNotFoundException;
import prob2b.file.parser.exception.KeywordParseException;
import prob2b.logging.Logger;
import prob2b.model.DeltaresObjects.soils.DeltaresLayer;
import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;
import prob2b.model.msheet.inputfiles.loads.MSheetForce;
import prob2b.model.msheet.inputfiles.loads.MSheetHorizontalLineLoad;
import prob2b.model.msheet.inputfiles.loads.MSheetMoment;
import prob2b.model.msheet.inputfiles.loads.MSheetSurChargeLoad;
import prob2b.model.msheet.inputfiles.loads.MSheetUniformLoad;
import prob2b.model.msheet.inputfiles.loads.MSheetWaterLevel;
import prob2b.model.msheet.inputfiles.parts.MSheetAnchor;
import prob2b.model.msheet.inputfiles.parts.MSheetPileElement;
import prob2b.model.msheet.inputfiles.parts.MSheetPileHeader;
import prob2b.model.msheet.inputfiles.parts.MSheetSpringSupport;
import prob2b.model.msheet.inputfiles.parts.MSheetStrut;
import prob2b.model.msheet.inputfiles.soils.MSheetProfileHeader;
import prob2b.model.msheet.inputfiles.soils.MSheetSoilProfile;
import prob2b.model.msheet.inputfiles.soils.MSheetSurface;
import prob2b.model.msheet.inputfiles.soils.MSheetSurfaceHeader;

/**
 * class to handle all input data read from a msheet file.
 * 
 * The class holds all data and is capable to parse the data 
 * from file and write them out again.
 */
public class MSheetInputFileData 
{
	/* All data collections */
	private String SOIL        				 = "soillayers";
	/**
	 * Each section has three fields: a type tag string stored in MSheetInputObject and matched in
	 * writeDataToFile, a counter, and a table. The counter is both the number of parsed items and
	 * the key of the last one added, so the table's keys run 1..counter with no gaps. For soil
	 * layers that means keys 1..NLAYER.
	 */
	private Integer NLAYER;
	private Hashtable<Integer,DeltaresLayer> layers = null;
	
	/**
	 * Type tag that marks the sheet piling span in msinputobjects; writeDataToFile compares a
	 * span's type against it with equals to choose writeSheetPileElementToFile.
	 */
	private String SHEETPILEELEMENT        	 = "sheetpileelements";
	private Integer NPILEELEMENT; 
	private Hashtable<Integer, MSheetPileElement> sheetpiles = null;

	private String SOILPROFILES    	       	= "soilprofiles";
	private Integer NSOILPROFILE; 
	private Hashtable<Integer, MSheetSoilProfile> soilprofiles = null;

	private String SURFACES               	= "surfaces";
	private Integer NSURFACE; 
	private Hashtable<Integer, MSheetSurface> surfaces = null;

	private String SPRINGSUPPORT        	= "springsupports";
	private Integer NSPR_SUPP; 
	private Hashtable<Integer, MSheetSpringSupport> springsupports = null;

	private String ANCHORS      			= "anchors";
	private Integer NANCHORS;
	private Hashtable<Integer, MSheetAnchor> anchors = null;

	private String STRUTS       			= "struts";
	private Integer NSTRUTS; 
	private Hashtable<Integer, MSheetStrut> struts = null;

	private String UNIFORMLOADS        		= "uniform loads";
	private Integer NUNIFORMLOADS; 
	private Hashtable<Integer, MSheetUniformLoad> uniformloads = null;

	private String SURCHARGELOADS           = "surcharge loads";
	private Integer NSURCHARGELOADS; 
	private Hashtable<Integer, MSheetSurChargeLoad> surchargeloads = null;
		
	private String HORIZONTALLINELOADS  	= "horizontal line loads";
	private Integer NHORIZONTALLINELOADS; 
	private Hashtable<Integer, MSheetHorizontalLineLoad> horizontallineloads = null;

	private String MOMENTS       	        = "moment loads";
	private Integer NMOMENTS; 
	private Hashtable<Integer, MSheetMoment> momentloads = null;
	
	private String FORCES       	        = "force loads";
	private Integer NFORCES; 
	private Hashtable<Integer, MSheetForce> forceloads = null;

	private String WATERLEVELS        		= "water levels";
	private Integer NWATERLEVELS; 
	private Hashtable<Integer, MSheetWaterLevel> waterlevels = null;
	
	/**
	 * Start positions of all registered section spans, sorted ascending by getOrderedInputItems.
	 * It is null when parsing registered no section, and writeDataToFile then copies the original
	 * lines unchanged.
	 */
	private Integer[] ordereditems = null;
	/**
	 * Maps the start position of each parsed section (the lineCount right after its keyword line)
	 * to the object that holds its type tag and its last position. Using the start position as the
	 * key is what lets the writer restore file order.
	 */
	private Hashtable<Integer,MSheetInputObject> msinputobjects;
	
	/* Pilingfile headers */
	private MSheetPileHeader pileheader;
	/**
	 * Header objects built from the lines that follow "[SOIL PROFILES]" and "[SURFACES]". Like
	 * pileheader, they stay null until the matching section is parsed, and the writers and pile
	 * accessors dereference them.
	 */
	private MSheetProfileHeader profileheader;
	private MSheetSurfaceHeader surfaceheader;
	
	/* Reader info */
	private BufferedReader reader;
	/**
	 * Index into readerContent of the next line getNextLine will examine. After a line is returned
	 * it holds that line's index plus one, and parse methods copy it into firstline and lastline.
	 */
	private int lineCount;
	/**
	 * Every line of the input file, in order and unchanged. It is the source for parsing and for
	 * the verbatim text that writeDataToFile copies between regenerated sections.
	 */
	private String[] readerContent;
	
	/*File */
	private File currentFile; 
	
	/* class constants */
    private static final int BUFFER_SIZE = 1024;
    /**
     * During parsing, the lineCount right after the current section's keyword line. During
     * writing, the start key of the span being written. The spring support, anchor, strut, moment,
     * force and horizontal line load writers read readerContent[firstline + 1] to copy the
     * original column heading.
     */
    private int firstline;
    /**
     * lineCount after the last line consumed by the current section, which is one past that line's
     * index. writeDataToFile resumes copying original text at lastline + 1, so the line directly
     * after the last consumed item is not copied; the writers emit their own closing line in its
     * place.
     */
    private int lastline;
	
	/** The Logger instance for this class. */
	private static Logger logger = Logger.getLogger(MSheetInputFileData.class.getName());
	
	/**
	 * Default constructor
	 */
	public MSheetInputFileData()
	{
		/* set collection sizes to zero and initialize (allocate) collections */
		NLAYER  = new Integer(0);
    	// All counters start at zero and all tables start empty. The three header objects and
    	// readerContent are not created here and stay null until parseDataFromFile runs.
    	layers = new Hashtable<Integer,DeltaresLayer>();
    	
    	NPILEELEMENT = new Integer(0);
    	sheetpiles = new Hashtable<Integer, MSheetPileElement>();
    	
    	NSOILPROFILE = new Integer(0);
    	soilprofiles = new Hashtable<Integer, MSheetSoilProfile>();
    	
    	NSURFACE= new Integer(0);
    	surfaces = new Hashtable<Integer, MSheetSurface>();
    	
    	NSPR_SUPP = new Integer(0);
    	springsupports = new Hashtable<Integer, MSheetSpringSupport>();
    	
    	NANCHORS = new Integer(0);
    	anchors = new Hashtable<Integer, MSheetAnchor>();
    	
    	NSTRUTS = new Integer(0);
    	struts = new Hashtable<Integer, MSheetStrut>();
    	
    	NUNIFORMLOADS = new Integer(0);
    	uniformloads = new Hashtable<Integer, MSheetUniformLoad>();

    	NSURCHARGELOADS = new Integer(0);
    	surchargeloads = new Hashtable<Integer, MSheetSurChargeLoad>();
    	
    	NHORIZONTALLINELOADS = new Integer(0);
    	horizontallineloads = new Hashtable<Integer, MSheetHorizontalLineLoad>();

    	NMOMENTS = new Integer(0);
    	momentloads = new Hashtable<Integer, MSheetMoment>();

    	NFORCES = new Integer(0);
    	forceloads = new Hashtable<Integer, MSheetForce>();
    	
    	NWATERLEVELS = new Integer(0);
    	waterlevels = new Hashtable<Integer, MSheetWaterLevel>();
    	
    	// Filled by each parse method that reads at least one item, and consumed by
    	// getOrderedInputItems and writeDataToFile.
    	msinputobjects = new Hashtable<Integer,MSheetInputObject>();

	}
	
	/**
	 * this function parses all data from the file and puts them into the 
	 *   internal data structure
	 *   
	 * @param fileobject the file to be read
	 * @param iwarning Keeps track of the occurred warning. 
	 * @throws FileCheckException Exception that indicates problems with the file while checking.
	 */
	public void parseDataFromFile(File fileobject, int[] iwarning) throws FileCheckException
	{
		// getReaderContent reads from this file, and the parse methods name it in their exception
		// messages.
		this.currentFile = fileobject;  // currentFile points to fileobject
		// step 1: parse data from file						
		try {

			/* get file data  */
			getReaderContent();
			
			/* check if some data was read */
			if ((readerContent == null) || (readerContent.length <= 0))
			{
				// Reached when the file is null or does not exist, since getReaderContent then
				// leaves readerContent null, and also when the file has no lines.
				String message = "MSheet parseDataFromFile: " + IFileConstants.NEWLINE_TOKEN + "could not read content";
				// iwarning must hold at least one element; this path always reports warning 100
				// with fatal code 200. A NumberFormatException from a malformed count or value, or
				// a NoSuchElementException from a short line, is unchecked and is not caught here.
				iwarning[0] = 100;
				throw new FileCheckException(message, 200, iwarning[0]);
			}
			
			/* parse the sections in file format order */
			this.parseSoilLayers();
			// Soil layers come first because parseSoilLayers throws KeywordNotFoundException if
			// the soil curve settings or the soil collection are missing, while the later sections
			// are optional and only log their absence. Each parser rescans from the start of the
			// file, so a section is found wherever it appears.
			this.parseSheetPiles();
			this.parseSoilProfiles();
			this.parseSoilSurfaces();
			this.parseSpringSupports();
			this.parseAnchors();
			this.parseStruts();
			this.parseUniformLoads();
			this.parseSurChargeLoads();
			this.parseHorizontalLineLoads();
			this.parseMoments();
			this.parseForces();
			this.parseWaterLevels();
			
			/* get and store info about ordering of inputObjects */
			ordereditems = getOrderedInputItems();
			
			
		} catch (IOException e) {
			// Includes the EOFException that getNextLine throws when a section ends before all of
			// its announced items are read.
			String message = "MSheet parseDataFromFile: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = 100;
			throw new FileCheckException(message, 200, iwarning[0]);
		} catch (KeywordParseException e) {
			String message = "MSheet parseDataFromFile: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = 100;
			throw new FileCheckException(message, 200, iwarning[0]);
		} catch (AddParameterException e) {
			String message = "MSheet parseDataFromFile: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			// Unlike the other two paths, the warning and fatal codes come from the exception
			// itself.
			iwarning[0] = e.getWarningNumber();
			throw new FileCheckException(message, e.getFatalNumber(), iwarning[0]);			
		}
		
	}
		
	/**
	 * Copies the keys of msinputobjects into an array and sorts it, producing the start positions
	 * of the parsed sections in file order. Returns null when no section registered an object. For
	 * sections starting at 120, 12 and 57 the result is {12, 57, 120}.
	 */
	private Integer[] getOrderedInputItems()
	{
		Integer[] items = null;
		
		if (msinputobjects.size() > 0)
		{
			//copy the keys of msinputobjects into an Integerarray
			items = new Integer[msinputobjects.size()];
			// Starts at -1 because it is incremented before each store, so the first key lands at
			// index 0.
			int i = -1;
			Enumeration<Integer> e = msinputobjects.keys();
			while( e.hasMoreElements() )
			{
				i++;
				items[i] = e.nextElement();
			}
			//sort the Integerarray
			Arrays.sort(items);
		}
		
		return items;
	}
	
	/**
	 * this function writes all data from the internal data structure to the file 
	 *  
	 * @param fileobject The file to be written.
	 * @param iwarning Keeps track of the occurred warning. 
	 * @throws FileCheckException Exception that indicates problems with the file while checking.
	 */
	public void writeDataToFile(File fileobject, int[] iwarning) throws FileCheckException
	{
		// Relies on readerContent and ordereditems from parseDataFromFile; every gap copy and the
		// writers' heading copies index into readerContent.
		this.currentFile = fileobject; 	// currentFile points to fileobject
		BufferedWriter writer = null;
		try {
			
			// FileWriter replaces any existing content, so the target may be the file that was
			// parsed, since its lines are already held in readerContent.
			writer = new BufferedWriter(new FileWriter(currentFile));
			lineCount = 0;
			
			String tmpstr;
			
			
			// With no registered sections, the output is a line-for-line copy of the input.
			if (ordereditems == null)
			{
				//fill the file with the contents of readerContent
				for (int i = 0; i < readerContent.length; i++) 
				{
					tmpstr = readerContent[i];
					writer.write(tmpstr);
					writer.newLine();
				}
			}
			else
			{
				//fill the file with all MSheet items ordered in ordereditems
				int nobject = ordereditems.length;
				MSheetInputObject msobject;
                
				// -1 makes the first gap copy start at index 0.
				lastline = -1;
				for (int iobject = 0; iobject < nobject; iobject++)
				{
					// firstline is one past the section keyword's index. For "[ANCHORS]" at index
					// 40 it is 41, the gap loop copies up to index 39, and the writer regenerates
					// the keyword line itself.
					firstline = ordereditems[iobject];
					
					msobject = msinputobjects.get(firstline);
					
					// Copies the original lines between the previous span and this section's
					// keyword. With lastline 25 and firstline 41 it copies indices 26 through 39.
					for (int i = (lastline + 1); i < (firstline-1); i++) 
					{
						tmpstr = readerContent[i];
						writer.write(tmpstr);
						writer.newLine();
					}
					
					// Exactly one tag matches each span. The chosen writer may read firstline,
					// which must stay set to this span's start until the writer returns.
					if (msobject.getType().equals(SOIL  ))		
                        writeSoilToFile(writer);
					
					if (msobject.getType().equals(SHEETPILEELEMENT  ))		
                        writeSheetPileElementToFile(writer);
					
					if (msobject.getType().equals(SOILPROFILES  ))		
                        writeSoilProfilesToFile(writer);
					
					if (msobject.getType().equals(SURFACES  ))	
                        writeSoilSurfacesToFile(writer);

					if (msobject.getType().equals(SPRINGSUPPORT  ))		
                        writeSpringSupportToFile(writer);

					if (msobject.getType().equals(ANCHORS  ))		
                        writeAnchorToFile(writer);

					if (msobject.getType().equals(STRUTS  ))		
                        writeStrutToFile(writer);
					
					if (msobject.getType().equals(UNIFORMLOADS  ))
                        writeUniformLoadsToFile(writer);

					if (msobject.getType().equals(SURCHARGELOADS  ))
                        writeSurChargeLoadsToFile(writer);

					if (msobject.getType().equals(HORIZONTALLINELOADS  ))
                        writeHorizontalLineLoadsToFile(writer);

					if (msobject.getType().equals(MOMENTS  ))
                        writeMomentsToFile(writer);

					if (msobject.getType().equals(FORCES  ))
                        writeForcesToFile(writer);

					if (msobject.getType().equals(WATERLEVELS  ))
                        writeWaterLevelsToFile(writer);
					
					// The next gap starts at lastline + 1, so the line one past the last consumed
					// item is replaced by whatever closing line or blank line the writer emitted.
					lastline = msobject.getLastline();
				}
			
                // Copies everything after the last regenerated section up to the end of the
                // original file.
                for (int i = (lastline+1); i < readerContent.length; i++) 
                {
                    tmpstr = readerContent[i];
                    writer.write(tmpstr);
                    writer.newLine();
                }
			}
			// The finally block closes again when an exception skipped this call; closing an
			// already closed BufferedWriter has no effect.
			writer.close();
			
        } catch (IOException e) 
		{
			String message = "MSheet writeDataToFile: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = 100;
			throw new FileCheckException(message, 200, iwarning[0]);
		}
		finally
		{
			if (writer != null)
			{
				try { writer.close(); } catch (IOException ce) { }
			}
		}
		
	}

	/**
	 * Writes the soil collection in its bracketed form: a count line padded to width 5, then each
	 * layer's text between "[SOIL]" and "[END OF SOIL]", then the closing keyword. Layers are
	 * fetched by keys 1..size, which matches how parseSoilLayers numbered them.
	 */
	public void writeSoilToFile(BufferedWriter writer) throws IOException 
	{
		if (layers != null)
		{
            String line = "[SOIL COLLECTION]" + MSheetConstants.newline;
            writer.write(line);
            
            line = this.generateNumberLine(layers.size(), 5, "= number of items");
            writer.write(line);
            
            int i;
            DeltaresLayer layer;
            for (i = 1; i <= layers.size(); i++)
            {
                line = "[SOIL]" + MSheetConstants.newline;
                writer.write(line);
                
                // A missing key would give null here, so the table must keep contiguous keys from
                // 1.
                layer = layers.get(new Integer(i));
                line = layer.getSoilLine();
                writer.write(line);
                writer.newLine();
                
                line = "[END OF SOIL]" + MSheetConstants.newline;
                writer.write(line);
            }
            
            line = "[END OF SOIL COLLECTION]" + MSheetConstants.newline;
            writer.write(line);
        }
	}
		
	/**
	 * Computes the smallest and largest depth over all sheet pile elements and hands both to the
	 * pile header before writing. The header therefore reflects depths that may have been changed
	 * through setSheetPileElementMatParValue. The elements follow, each wrapped in its element
	 * keywords.
	 */
	public void writeSheetPileElementToFile(BufferedWriter writer) throws IOException 
	{
		if (NPILEELEMENT != null)
		{
            int i;
            double depthmin, depthmax;
            MSheetPileElement pile;
            
            /* Initialize depthmin and depthmax with depth of first pile */
            pile = sheetpiles.get(new Integer(1));
            // Seeds the range with element 1, so at least one element must exist under key 1.
            depthmin = pile.getDepth();
            depthmax = pile.getDepth();
            /* get minimum and maximum depth for all piles */
            for (i = 2; i <= sheetpiles.size(); i++)
            {
                pile = sheetpiles.get(new Integer(i));
                if (pile.getDepth() < depthmin)
                    depthmin = pile.getDepth();
                if (pile.getDepth() > depthmax)
                    depthmax = pile.getDepth();
            }
            // For depths -10, -12 and -8 this passes min -12 and max -8.
            pileheader.setLength(depthmin, depthmax);
            String line = "[SHEET PILING]" + MSheetConstants.newline;
            writer.write(line);
            
            line = pileheader.getHeaderLine();
            writer.write(line);
            
            for (i = 1; i <= sheetpiles.size(); i++)
            {
                line = "[SHEET PILING ELEMENT]" + MSheetConstants.newline;
                writer.write(line);
                
                pile = sheetpiles.get(new Integer(i));
                line = pile.getSheetPileElementLine();
                writer.write(line);
                writer.newLine();
                
                line = "[END OF SHEET PILING ELEMENT]" + MSheetConstants.newline;
                writer.write(line);
            }
            line = "[END OF SHEET PILING]" + MSheetConstants.newline;
            writer.write(line);
        }
	}
    
	/**
	 * Writes the soil profile keyword, then the text of the header built from the four lines that
	 * followed the keyword during parsing, then every profile's text. Only one newLine follows the
	 * whole list, after the last profile.
	 */
	public void writeSoilProfilesToFile(BufferedWriter writer) throws IOException 
	{
		if (NSOILPROFILE != null)
		{
            String line = "[SOIL PROFILES]" + MSheetConstants.newline;
            writer.write(line);
            
            line = profileheader.getHeaderLine();
            writer.write(line);
            
            int i;
            MSheetSoilProfile profile;
            
            for (i = 1; i <= soilprofiles.size(); i++)
            {
                profile = soilprofiles.get(new Integer(i));
                line = profile.getSoilProfileLine();
                writer.write(line);
            }
            writer.newLine();
        }
	}
	
	/**
	 * Same layout as the soil profile writer: keyword, the one-line surface header, each surface's
	 * text, then a single trailing newLine.
	 */
	public void writeSoilSurfacesToFile(BufferedWriter writer) throws IOException 
	{
		if (NSURFACE != null)
		{
            String line = "[SURFACES]" + MSheetConstants.newline;
            writer.write(line);
            
            line = surfaceheader.getHeaderLine();
            writer.write(line);
            
            int i;
            MSheetSurface surface;
            
            for (i = 1; i <= surfaces.size(); i++)
            {
                surface = surfaces.get(new Integer(i));
                line = surface.getSurfaceLine();
                writer.write(line);
            }
            writer.newLine();
        }
	}
    
	/**
	 * Writes the uniform loads as a count line of width 5 and one "[LOAD]" ... "[END OF LOAD]"
	 * block per load, in key order 1..size.
	 */
	public void writeUniformLoadsToFile(BufferedWriter writer) throws IOException 
	{
		if (uniformloads != null)
		{
            String line = "[UNIFORM LOADS]" + MSheetConstants.newline;
            writer.write(line);
            
            line = this.generateNumberLine(uniformloads.size(), 5, "= number of items");
            writer.write(line);
            
            int i;
            MSheetUniformLoad msheetload;
            for (i = 1; i <= uniformloads.size(); i++)
            {
                line = "[LOAD]" + MSheetConstants.newline;
                writer.write(line);
                
                msheetload = uniformloads.get(new Integer(i));
                line = msheetload.getUniformLoadLine();
                writer.write(line);
                writer.newLine();
                
                line = "[END OF LOAD]" + MSheetConstants.newline;
                writer.write(line);
            }
            line = "[END OF UNIFORM LOADS]" + MSheetConstants.newline;
            writer.write(line);
        }
	}
	
	/**
	 * Same block layout as the uniform loads, with the count and the loads taken from
	 * surchargeloads.
	 */
	public void writeSurChargeLoadsToFile(BufferedWriter writer) throws IOException 
	{
		if (uniformloads != null)
		{
           String line = "[SURCHARGE LOADS]" + MSheetConstants.newline;
           writer.write(line);
            
           line = this.generateNumberLine(surchargeloads.size(), 5, "= number of items");
           writer.write(line);
            
           int i;
           MSheetSurChargeLoad msheetload;
           for (i = 1; i <= surchargeloads.size(); i++)
           {
           	  line = "[LOAD]" + MSheetConstants.newline;
              writer.write(line);
                
              msheetload = surchargeloads.get(new Integer(i));
              line = msheetload.getSurchargeLoadLine();
              writer.write(line);
              writer.newLine();
                
              line = "[END OF LOAD]" + MSheetConstants.newline;
              writer.write(line);
           }
           line = "[END OF SURCHARGE LOADS]" + MSheetConstants.newline;
           writer.write(line);
        }
	}
    
	/**
	 * Writes the spring support table: keyword, a count line of width 3, the original heading line
	 * copied from the input, then one line per support and a blank line.
	 */
	public void writeSpringSupportToFile(BufferedWriter writer) throws IOException 
	{
		if (layers != null)
		{
            String line = "[SPRING SUPPORTS]" + MSheetConstants.newline;
            writer.write(line);
            
            line = this.generateNumberLine(springsupports.size(), 3, "Number of spring supports");
            writer.write(line);
            
            // The heading sits two positions after the keyword line, right after the count line,
            // provided the input has no blank or '#' lines between them. parseSpringSupports
            // skipped this line, so it is reproduced as read.
            writer.write(readerContent[firstline + 1]);
            writer.newLine();
            
            int i;
            MSheetSpringSupport springsupport;
            
            for (i = 1; i <= springsupports.size(); i++)
            {
            	springsupport = springsupports.get(new Integer(i));
                line = springsupport.getSpringSupportLine();
                writer.write(line);
                writer.newLine();
            }
            writer.newLine();
        }
	}
	
	/**
	 * Same table layout as the spring supports: count of width 3, the original heading copied from
	 * readerContent, one line per anchor, then a blank line.
	 */
	public void writeAnchorToFile(BufferedWriter writer) throws IOException 
	{
		if (anchors != null)
		{
            String line = "[ANCHORS]" + MSheetConstants.newline;
            writer.write(line);
            
            line = this.generateNumberLine(anchors.size(), 3, "Number of anchors");
            writer.write(line);
            
            writer.write(readerContent[firstline + 1]);
            writer.newLine();
            
            int i;
            MSheetAnchor anc;
            
            for (i = 1; i <= anchors.size(); i++)
            {
                anc = anchors.get(new Integer(i));
                line = anc.getAnchorLine();
                writer.write(line);
                writer.newLine();
            }
            writer.newLine();
        }
	}
	
	/**
	 * Table writer for the struts, with the same layout as anchors and spring supports.
	 */
	public void writeStrutToFile(BufferedWriter writer) throws IOException 
	{
		if (struts != null)
		{
            String line = "[STRUTS]" + MSheetConstants.newline;
            writer.write(line);
            
            line = this.generateNumberLine(struts.size(), 3, "Number of struts  ");
            writer.write(line);
                        
            writer.write(readerContent[firstline + 1]);
            writer.newLine();
            
            int i;
            MSheetStrut strut;
            for (i = 1; i <= struts.size(); i++)
            {
                strut = struts.get(new Integer(i));
                line = strut.getStrutLine();
                writer.write(line);
                writer.newLine();
            }
            writer.newLine();
        }
	}
    
	/**
	 * Table writer for the moment loads: keyword, count, the original heading from readerContent,
	 * one line per moment, then a blank line.
	 */
	public void writeMomentsToFile(BufferedWriter writer) throws IOException 
	{
		if (momentloads != null)
		{
           String line = "[MOMENTS]" + MSheetConstants.newline;
           writer.write(line);
            
           line = this.generateNumberLine(momentloads.size(), 3, "Number of moments");
           writer.write(line);
            
           writer.write(readerContent[firstline + 1]);
           writer.newLine();
            
           int i;
           MSheetMoment moment;
           
           for (i = 1; i <= momentloads.size(); i++)
           {
            	moment = momentloads.get(new Integer(i));
                line = moment.getMomentLine();
                writer.write(line);
                writer.newLine();
           }
           writer.newLine();
        }
	}

	/**
	 * Writes the water levels as two count lines: the number of levels, then the number of values
	 * per level, which is taken from level 1 and assumed to be the same for all levels. Each
	 * level's text follows, then a blank line. Level 1 must exist.
	 */
	public void writeWaterLevelsToFile(BufferedWriter writer) throws IOException 
	{
		if (waterlevels != null)
		{
            String line = "[WATERLEVELS]" + MSheetConstants.newline;
            writer.write(line);
            
            line = this.generateNumberLine(waterlevels.size(), 3, "Number of Waterlevels ");
            writer.write(line);
            
            // Determine number of values for waterlevels
            line = this.generateNumberLine(waterlevels.get(new Integer(1)).getNvalues(), 3, "Number of Data per Waterlevel ");
            writer.write(line);
            
            MSheetWaterLevel wl;
            int i;
            for (i = 1; i <= waterlevels.size(); i++)
            {
                wl = waterlevels.get(new Integer(i));
                line = wl.getWaterLevelLine();
                writer.write(line);
                writer.newLine();
            }
            writer.newLine();
        }
	}
    
	/**
	 * Writes under "[NORMAL FORCES]", the keyword parseForces searches for, with the heading
	 * copied from the original input.
	 */
	public void writeForcesToFile(BufferedWriter writer) throws IOException 
	{
		if (forceloads != null)
		{
           String line = "[NORMAL FORCES]" + MSheetConstants.newline;
           writer.write(line);
            
           line = this.generateNumberLine(forceloads.size(), 3, "Number of normal forces ");
           writer.write(line);
            
           writer.write(readerContent[firstline + 1]);
           writer.newLine();
            
           int i;
           MSheetForce force;
           for (i = 1; i <= forceloads.size(); i++)
           {
            	force = forceloads.get(new Integer(i));
                line = force.getForceLine();
                writer.write(line);
                writer.newLine();
           }
           writer.newLine();
        }
	}
    
	/**
	 * Table writer for the horizontal line loads, with the same heading copy from
	 * readerContent[firstline + 1] as the other table sections.
	 */
	public void writeHorizontalLineLoadsToFile(BufferedWriter writer) throws IOException 
	{
		if (horizontallineloads != null)
		{
            String line = "[HORIZONTAL LINE LOADS]" + MSheetConstants.newline;
            writer.write(line);
            
            line = this.generateNumberLine(horizontallineloads.size(), 3, "Number of horizontal line loads ");
            writer.write(line);
            
            writer.write(readerContent[firstline + 1]);
            writer.newLine();
            
            int i;
            MSheetHorizontalLineLoad hlload;
            for (i = 1; i <= horizontallineloads.size(); i++)
            {
                hlload = horizontallineloads.get(new Integer(i));
                line = hlload.getHorizontalLineLoadLine();
                writer.write(line);
                writer.newLine();
            }
            writer.newLine();
        }
	}
    
	/**
	 * Searches the msheet file from its beginning for a line whose first token is the keyword
	 * and whose second token is "COLLECTION]".
	 * @param keyword the keyword to find (search case dependent)
	 * @param tokens the delimiters used to split each line
	 * @return the trimmed token following "COLLECTION]", or an empty string if there is none
	 * @throws KeywordParseException if no keyword is given or
	 *                               if the keyword cannot be found.
	 * @throws IOException if an I/O exception occurs
	 */
	private String findCollectionKeyword( String keyword, String tokens)
		throws KeywordParseException, IOException
	{
		// For keyword "[SOIL" and delimiter " ", the line "[SOIL COLLECTION]" splits into "[SOIL"
		// and "COLLECTION]" and matches. The cursor is then left just past that line.
		String curKeyword = "";
		String curLine = "";

		if ((keyword == null) || keyword.equals(""))
		{
			logger.debug("Keyword not defined");
			throw new KeywordParseException("Keyword not defined");
		}

		// The search always starts at the top of the file, regardless of where earlier parsing
		// stopped.
		try
		{
			//start from the beginning of the buffer
			reset();
			StringTokenizer st;

			do
			{
				//get the next line
				curLine = getNextLine();
				// Lines are split only on the given delimiters; the first token is trimmed before
				// comparison, but "COLLECTION]" must match exactly.
				st = new StringTokenizer(curLine, tokens);
				curKeyword = st.nextToken();
			} while (!curKeyword.trim().equals(keyword) || !st.nextToken().equals("COLLECTION]"));

			try
			{
				// Any third token is returned trimmed, and a line with only two tokens yields "".
				// parseSoilLayers ignores the result.
				return (st.nextToken().trim());
			}
			catch (NoSuchElementException nsee)
			{
				return ("");
			}
		}
		catch (EOFException eof)
		{
			// Running out of lines means no collection line exists, which is reported as a missing
			// keyword naming the file.
			throw new KeywordNotFoundException(keyword + " in file " + currentFile);
		}

	}
	
	/**
	 * Searches the msheet file from its beginning for a line that starts with the keyword.<br>
	 * The method stops searching after a match and returns it to the caller.
	 * @param keyword the keyword to find (search case dependent)
	 * @return true if a line is found, false if no lines left
	 * @throws KeywordParseException if no keyword is given.
	 * @throws IOException if an I/O exception occurs
	 */
	private boolean findLineStart( String keyword)
		throws KeywordParseException, IOException
	{
		// Moves the shared cursor to just past the first line whose trimmed text begins with the
		// keyword; parse methods then read their data with getNextLine. The match is by prefix, so
		// "[SOIL" would also match "[SOIL PROFILES]".
		String curKeyword = "";
		String curLine = "";

		if ((keyword == null) || keyword.equals(""))
		{
			logger.debug("Keyword not defined");
			throw new KeywordParseException("Keyword not defined");
		}

		try
		{
			//start from the beginning of the buffer
			reset();
			do
			{
				//get the next line
				curLine = getNextLine();
				curKeyword = curLine.trim();
			} while (!curKeyword.startsWith(keyword));
			
			// On success, lineCount is one past the matched line's index, and the callers store it
			// as firstline.
			return (true);
			
		}
		catch (EOFException eof)
		{
			// The end of the content means an absent section, which callers treat as optional
			// except for the soil curve settings.
			return(false);
		}

	}
    
	/**
	 * First reads three integers from the lines after "[SOIL PROFILES]": the number of spring
	 * characteristic curves, the number of unloading curves and the current-values flag, which
	 * every DeltaresLayer receives. It then finds "[SOIL COLLECTION]", reads the layer count and
	 * collects each layer's lines between "[SOIL" and "[END OF SOIL". Both keywords are required.
	 */
	public void parseSoilLayers() throws IOException, KeywordParseException, AddParameterException
	{
		Vector<String> v;
		// These defaults are never used, since a missing "[SOIL PROFILES]" throws before the
		// layers are read.
		int nspr_char_curv = 1;
		int unloading_curv = 0;
		int use_cur_values = 0;
		
		boolean found;
		
		found = this.findLineStart("[SOIL PROFILES]");
		if (found)
		{
			String s, ch;
			StringTokenizer st;
			
			/* extract information on curves */
				
			// get number of springsupport characteristic curves
			s = this.getNextLine();
			// Only the leading token is used, so trailing text on these lines is ignored.
			st = new StringTokenizer(s, " ");
			ch = st.nextToken();
			nspr_char_curv = Integer.parseInt(ch);
			
			// get number of unloading characteristic curves
			s = this.getNextLine();
			st = new StringTokenizer(s, " ");
			ch = st.nextToken();
			unloading_curv = Integer.parseInt(ch);
			
			// get use_cur_value flag
			s = this.getNextLine();
			st = new StringTokenizer(s, " ");
			ch = st.nextToken();
			use_cur_values = Integer.parseInt(ch);

		}
        else
            throw new KeywordNotFoundException("Parsing file: soil curve settings not found " + this.currentFile);

		// Repositions the cursor from the top of the file; the curve settings could lie anywhere
		// relative to the collection.
		this.findCollectionKeyword("[SOIL", " ");
		
		// The span starts one past the "[SOIL COLLECTION]" line, which writeSoilToFile
		// regenerates.
		this.firstline = this.lineCount;	// remember at which line this collection of objects started

		DeltaresLayer layer;
		String s2;
		StringTokenizer st2;
		String nlayerstr;
		int nlayer, ival, ilayer;
		// At most 60 data lines are accepted per layer before "[END OF SOIL" must appear.
		int nval = 60;
		String keyword = "[SOIL";
		String endkeyword = "[END OF SOIL";
			
		// get number of layers
		s2 = this.getNextLine();
		st2 = new StringTokenizer(s2, " ");
		nlayerstr = st2.nextToken();
		// convert nlayer string ro integer number
		nlayer = Integer.parseInt(nlayerstr);
		
		for (ilayer = 0; ilayer < nlayer; ilayer++)
		{
			s2 = this.getNextLine();
			// Each layer must open with a line starting "[SOIL"; anything else stops parsing with
			// KeywordNotFoundException.
			if (!s2.trim().startsWith(keyword))
					throw new KeywordNotFoundException("Parsing soil layer: 675 unexpected keyword in file " + this.currentFile);
			
			v = new Vector<String>();
			// setSize pads the vector with nulls, and add inserts in front of them. The layer's
			// lines therefore occupy indices 0..n-1, followed by the 40 null entries.
			v.setSize(40);
			for (ival = 0; ival < nval; ival++)
			{
				s2 = this.getNextLine();
				// The end keyword is not stored in the vector.
				if (s2.trim().startsWith(endkeyword))
					 break;
				v.add(ival, s2);
			}
			// Fails when 60 lines were read without reaching the end keyword.
			if (!s2.trim().startsWith(endkeyword))
				 throw new KeywordNotFoundException("Parsing soil layer: 665 unexpected keyword in file " + this.currentFile);
			
			// The last argument is always 0 from this method.
			layer = new DeltaresLayer(v, nspr_char_curv, unloading_curv, use_cur_values, 0);
			// Increments the counter before storing, so layers get keys 1, 2, 3, and so on.
			NLAYER = new Integer(NLAYER.intValue() + 1);
			this.layers.put(this.NLAYER, layer);
			// Updated after every layer, so after the loop it marks the end of the last one.
			this.lastline = this.lineCount;
		}
		// A collection with zero layers registers nothing, so writeDataToFile copies its original
		// text unchanged.
		if (NLAYER.intValue() > 0)
        {
            MSheetInputObject msobject = new MSheetInputObject(this.SOIL, this.firstline, this.lastline);
            msinputobjects.put(new Integer(this.firstline), msobject);
        }
	
	}
    
	/**
	 * Reads an optional "[UNIFORM LOADS]" section: a count line, then per load a "[LOAD" line,
	 * exactly five data lines and an "[END OF LOAD" line.
	 */
	public void parseUniformLoads() throws IOException, KeywordParseException, AddParameterException
	{
		Vector<String> v;
		
		boolean found;
		
		found = this.findLineStart("[UNIFORM LOADS]");
		if (found)
		{
			MSheetUniformLoad msheetload;
			String s;
			StringTokenizer st;

			String nloadstr;
			int nloads, iload, ival;
			// Exactly five lines are taken per load with no end-keyword check in between, so a
			// load with fewer lines takes its end line as data and then fails the end check.
			int nval = 5;
			String keyword = "[LOAD";
			String endkeyword = "[END OF LOAD";
			
			// Unlike soil layers, the span starts one past the section keyword line itself.
			this.firstline = this.lineCount;	// remember at which line this collection of objects started
			
			// get number of loads
			s = this.getNextLine();
			st = new StringTokenizer(s, " ");
			nloadstr = st.nextToken();
			// convert nloads string ro integer number
			nloads = Integer.parseInt(nloadstr);
			
			for (iload = 0; iload < nloads; iload++)
			{
				s = this.getNextLine();
				if (!s.trim().startsWith(keyword))
						throw new KeywordNotFoundException("Parsing uniform loads: 799 unexpected keyword in file " + this.currentFile);
				
				v = new Vector<String>();
				// Padding plus insertion leaves the five lines at indices 0..4, followed by five
				// nulls.
				v.setSize(5);
				for (ival = 0; ival < nval; ival++)
				{
					s = this.getNextLine();
					v.add(ival, s);
				}
				// After the fixed five lines, the very next non-empty, non-comment line must be
				// the end keyword.
				s = this.getNextLine();
				if (!s.trim().startsWith(endkeyword))
					 throw new KeywordNotFoundException("Parsing uniform loads: 791 unexpected keyword in file " + this.currentFile);
				
				msheetload = new MSheetUniformLoad(v);
				// Loads are keyed 1..NUNIFORMLOADS in file order, which writeUniformLoadsToFile
				// relies on.
				NUNIFORMLOADS = new Integer(NUNIFORMLOADS.intValue() + 1);
				uniformloads.put(NUNIFORMLOADS, msheetload);
				this.lastline = this.lineCount;
			}
			if (NUNIFORMLOADS.intValue() > 0)
            {
                MSheetInputObject msobject = new MSheetInputObject(this.UNIFORMLOADS, this.firstline, this.lastline);
                msinputobjects.put(new Integer(this.firstline), msobject);
            }
		}
	}
	
	/**
	 * Reads an optional "[SURCHARGE LOADS]" section. Each load is a "[LOAD" line, a name, a point
	 * count, four lines per point (opening line, distance, value, closing line), a perm line and a
	 * favour line, ending with "[END OF LOAD".
	 */
	public void parseSurChargeLoads() throws IOException, KeywordParseException, AddParameterException
	{
		boolean found;
		
		found = this.findLineStart("[SURCHARGE LOADS]");
		if (found)
		{
			MSheetSurChargeLoad msheetload;
			String s, ch;
			StringTokenizer st;

			String nloadstr, name;
			int  npoints,nloads, iload, ival;
			int  perm, favour;
			String[] dist,val;
			String keyword = "[LOAD";
			String endkeyword = "[END OF LOAD";
			
			this.firstline = this.lineCount;	// remember at which line this collection of objects started
			
			// get number of loads
			s = this.getNextLine();
			st = new StringTokenizer(s, " ");
			nloadstr = st.nextToken();
			// convert nloads string ro integer number
			nloads = Integer.parseInt(nloadstr);
			
			for (iload = 0; iload < nloads; iload++)
			{
				s = this.getNextLine();
				if (!s.trim().startsWith(keyword))
						throw new KeywordNotFoundException("Parsing uniform loads: 858 unexpected keyword in file " + this.currentFile);
				
				name = ((this.getNextLine()).trim());
				// The point count is the first space-separated token, and it sizes the two
				// parallel arrays dist and val.
				s = this.getNextLine();
				st = new StringTokenizer(s, " ");
				nloadstr = st.nextToken();
				// convert npoints string to integer number
				npoints = Integer.parseInt(nloadstr);
				// Allocate dist and val arrays
				dist = new String[npoints];
				val  = new String[npoints];
				// fill dist and val arrays
				for (ival = 0; ival < npoints; ival++)
				{
					// The opening and closing lines of each point are consumed without any check
					// of their content.
					s = this.getNextLine();  // skip point start line
					s = this.getNextLine();
										
					// get distance
					st = new StringTokenizer(s, "="); 
					ch = st.nextToken();
					// Keeps the text after the first '=' unconverted; "Distance=2.50" gives
					// "2.50", and a line without '=' throws NoSuchElementException.
					dist[ival] = st.nextToken();					 
					
					s = this.getNextLine();
					// get value
					st = new StringTokenizer(s, "="); 
					ch = st.nextToken();
					val[ival] = st.nextToken();
					
					s = this.getNextLine();  // skip point end line

				}
				// get perm
				s = this.getNextLine();
				st = new StringTokenizer(s, "="); 
				ch = st.nextToken();
				// perm and favour must be integers after '='; "Permanent=1" gives 1.
				perm= Integer.parseInt(st.nextToken());
				
				// get favour
				s = this.getNextLine();
				st = new StringTokenizer(s, "="); 
				ch = st.nextToken();
				favour= Integer.parseInt(st.nextToken());
				
				s = this.getNextLine();
				// An unexpected line here fails with a message that says "uniform loads".
				if (!s.trim().startsWith(endkeyword))
					 throw new KeywordNotFoundException("Parsing uniform loads: 850 unexpected keyword in file " + this.currentFile);
				
				// The name is stored trimmed, while distances and values stay strings exactly as
				// they followed '='.
				msheetload = new MSheetSurChargeLoad(name, dist, val, perm, favour);
				NSURCHARGELOADS = new Integer(NSURCHARGELOADS.intValue() + 1);
				surchargeloads.put(NSURCHARGELOADS, msheetload);
				this.lastline = this.lineCount;
			}
			if (NSURCHARGELOADS.intValue() > 0)
            {
                MSheetInputObject msobject = new MSheetInputObject(this.SURCHARGELOADS, this.firstline, this.lastline);
                msinputobjects.put(new Integer(this.firstline), msobject);
            }
		}
	}
    
	/**
	 * Reads an optional "[SPRING SUPPORTS]" table: a count line, a heading line that is skipped,
	 * then one line per support with five space-separated fields.
	 */
	public void parseSpringSupports() throws IOException, KeywordParseException, AddParameterException
	{
		boolean found;
				
		found = this.findLineStart("[SPRING SUPPORTS]");
		if (found)
		{
			MSheetSpringSupport msheetspr_supp;
			String s;
			StringTokenizer st;
			String nspringsupstr;
			int nspringsup, isprsup, ival;
			String[] v;

			// Each support line must supply at least five tokens; extra tokens are ignored.
			int nval = 5;
			
			// The writer uses this value later to find the heading at firstline + 1.
			this.firstline = this.lineCount;	// remember at which line this collection of objects started
			
			// get number of spring supports
			s = this.getNextLine();
			st = new StringTokenizer(s, " ");
			nspringsupstr = st.nextToken();
			// convert nspringsup string ro integer number
			nspringsup = Integer.parseInt(nspringsupstr);

			// skip headerline
			s = this.getNextLine();
			
			// The heading line was read and discarded above; writeSpringSupportToFile copies it
			// back from readerContent.
			for (isprsup = 0; isprsup < nspringsup; isprsup++)
			{
				s = this.getNextLine();

				st = new StringTokenizer(s, " ");

				v = new String[nval];
				// A line with fewer than five tokens throws NoSuchElementException, which is not
				// caught by parseDataFromFile.
				for (ival = 0; ival < nval; ival++)  v[ival] = st.nextToken();
				
				// Supports are keyed 1..NSPR_SUPP in file order.
				msheetspr_supp = new MSheetSpringSupport(v);
				NSPR_SUPP = new Integer(NSPR_SUPP.intValue() + 1);
				springsupports.put(NSPR_SUPP, msheetspr_supp);
				this.lastline = this.lineCount;
			}
			// Only a non-empty table registers a span; otherwise its original text is copied
			// through.
			if (NSPR_SUPP.intValue() > 0)
            {
                MSheetInputObject msobject = new MSheetInputObject(this.SPRINGSUPPORT, this.firstline, this.lastline);
                msinputobjects.put(new Integer(this.firstline), msobject);
            }
		}
        else
			logger.info("NO SPRING SUPPORTS");

	}
    
	/**
	 * Reads an optional "[ANCHORS]" table: a count line, a skipped heading, then one line per
	 * anchor with ten space-separated fields.
	 */
	public void parseAnchors() throws IOException, KeywordParseException, AddParameterException
	{
		boolean found;
		
		found = this.findLineStart("[ANCHORS]");
		if (found)
		{
			MSheetAnchor msheetanchor;
			String s;
			StringTokenizer st;
			String nanchorstr;
			int nanchor, isprsup, ival;
			String[] v;
			// Ten tokens are required per anchor line.
			int nval = 10;
			
			this.firstline = this.lineCount;	// remember at which line this collection of objects started
			
			// get number of anchors
			s = this.getNextLine();
			st = new StringTokenizer(s, " ");
			nanchorstr = st.nextToken();
			// convert nanchor string ro integer number
			nanchor = Integer.parseInt(nanchorstr);

			// skip headerline
			s = this.getNextLine();
			
			for (isprsup = 0; isprsup < nanchor; isprsup++)
			{
				s = this.getNextLine();

				st = new StringTokenizer(s, " ");

				v = new String[nval];
				for (ival = 0; ival < nval; ival++)  v[ival] = st.nextToken();
				
				msheetanchor = new MSheetAnchor(v);
				NANCHORS = new Integer(NANCHORS.intValue() + 1);
				anchors.put(NANCHORS, msheetanchor);
				this.lastline = this.lineCount;
			}
			if (NANCHORS.intValue() > 0)
            {
                MSheetInputObject msobject = new MSheetInputObject(this.ANCHORS, this.firstline, this.lastline);
                msinputobjects.put(new Integer(this.firstline), msobject);
            }
		}
        else
            logger.info("NO ANCHORS");
	}
    
	/**
	 * Reads an optional "[SHEET PILING]" section. Four header lines build pileheader, the fourth
	 * starting with the element count. Each element's lines sit between "[SHEET PILING ELEMENT"
	 * and "[END OF SHEET PILING ELEMENT".
	 */
	public void parseSheetPiles() throws IOException, KeywordParseException, AddParameterException
	{
		boolean found;
		
		found = this.findLineStart("[SHEET PILING]");
		if (found)
		{
			MSheetPileElement pile;
			String s;

			int npiles, isprsup, ival;
			
			String keyword = "[SHEET PILING ELEMENT";
			String endkeyword = "[END OF SHEET PILING ELEMENT";

			this.firstline = this.lineCount;	// remember at which line this collection of objects started
			
			Vector<String> v;
			
			// get header information
			int nval = 4;
			// The header vector ends up with its four lines at indices 0..3, followed by four null
			// entries from the padding.
			v = new Vector<String>();
			v.setSize(nval);
			for (ival = 0; ival < nval; ival++) 
			{
				s = this.getNextLine();
				v.add(ival, s);
			}
			
			pileheader = new MSheetPileHeader(v);
			// The element count is the first token of the fourth header line.
			s = v.elementAt(3);
			//extract number of sheet pile elements from header
			StringTokenizer st = new StringTokenizer(s, " ");
			String nsheetpilestr = st.nextToken();
			// convert string to integer number
			npiles = Integer.parseInt(nsheetpilestr);
						
			for (isprsup = 0; isprsup < npiles; isprsup++)
			{
				s = this.getNextLine();
				if (!s.trim().startsWith(keyword))
					 throw new KeywordNotFoundException("Parsing sheet pile elements: 968 unexpected keyword in file " + this.currentFile);
				
				
				v = new Vector<String>();
				// Up to 20 data lines per element, stored at the front of a 20-null padded vector.
				v.setSize(20);
				for (ival = 0; ival < 20; ival++)
				{
					s = this.getNextLine();
					if (s.trim().startsWith(endkeyword))
						 break;
					v.add(ival, s);
				}
				// Fails when no end keyword appeared within 20 lines.
				if (!s.trim().startsWith(endkeyword))
					 throw new KeywordNotFoundException("Parsing sheet pile elements: 960 unexpected keyword in file " + this.currentFile);
				
				// Elements are keyed 1..NPILEELEMENT, and writeSheetPileElementToFile begins its
				// depth range at key 1.
				pile = new MSheetPileElement(v);
				NPILEELEMENT = new Integer(NPILEELEMENT.intValue() + 1);
				sheetpiles.put(NPILEELEMENT, pile);
				this.lastline = this.lineCount;
			}
			if (NPILEELEMENT.intValue() > 0)
            {
                MSheetInputObject msobject = new MSheetInputObject(this.SHEETPILEELEMENT, this.firstline, this.lastline);
                msinputobjects.put(new Integer(this.firstline), msobject);
            }
		}
        else
			logger.info("NO SHEET PILE ELEMENTS");
	}
    
	/**
	 * Reads the "[SOIL PROFILES]" section. Its four header lines are the three curve settings also
	 * read by parseSoilLayers plus a count line. Each profile is a name, two lines stored as x and
	 * y, a line starting with its layer count, one further line and then one line per layer.
	 */
	public void parseSoilProfiles() throws IOException, KeywordParseException, AddParameterException
	{
		Vector<String> v;
		
		boolean found;
		
		found = this.findLineStart("[SOIL PROFILES]");
		if (found)
		{
			MSheetSoilProfile profile;
			String s, name, x, y;
			StringTokenizer st;

			int nprofiles, isprsup, ival, nval, soillayers;

			this.firstline = this.lineCount;	// remember at which line this collection of objects started
			
			// get header information
			nval = 4;
			// The same vector object is reused for every profile below, so it already holds these
			// header lines when the first profile is read.
			v = new Vector<String>();
			v.setSize(nval);
			for (ival = 0; ival < nval; ival++) 
			{
				s = this.getNextLine();
				v.add(ival, s);
			}
			
			profileheader = new MSheetProfileHeader(v);
			// The profile count is the first token of the fourth header line, after the three
			// curve-setting lines.
			s = v.elementAt(3);
			//extract number of soil profiles from header
			StringTokenizer st1 = new StringTokenizer(s, " ");
			String nprofilestr = st1.nextToken();
			// convert string to integer number
			nprofiles = Integer.parseInt(nprofilestr);
			
			for (isprsup = 0; isprsup < nprofiles; isprsup++)
			{
				// These three lines are taken as they are, without any keyword check.
				name = this.getNextLine();
				x = this.getNextLine();
				y = this.getNextLine();
				
				s = this.getNextLine();
				st = new StringTokenizer(s, " ");
				// get number of soillayers
				String tmp = st.nextToken();
				// convert string to integer number
				soillayers = Integer.parseInt(tmp);
				
				// Resizes the reused vector; the inserts below then place this profile's lines at
				// the front.
				v.setSize(3+soillayers);
				// Sequential inserts at 0..4 leave, for a profile with 2 layers, name, x, y, count
				// line and the following line at indices 0..4 and the layer lines at 5 and 6.
				// Older entries are shifted behind them.
				v.add(0, name);
				v.add(1, x);
				v.add(2, y);
				v.add(3, s);
				
				// The line after the layer count is stored unparsed at index 4.
				v.add(4, this.getNextLine());
				
				/* get profile lines  */
				for (ival = 0; ival < soillayers; ival++)
				{
					s = this.getNextLine();
					// Layer lines go at index 5 + ival, directly after the five fixed lines.
					v.add((5+ival), s);
				}
				
				profile = new MSheetSoilProfile(v);
				NSOILPROFILE = new Integer(NSOILPROFILE.intValue() + 1);
				soilprofiles.put(NSOILPROFILE, profile);
				this.lastline = this.lineCount;
			}
			if (NSOILPROFILE.intValue() > 0)
            {
                MSheetInputObject msobject = new MSheetInputObject(this.SOILPROFILES, this.firstline, this.lastline);
                msinputobjects.put(new Integer(this.firstline), msobject);
            }
		}
        else
			logger.info("NO SOIL PROFILES");
	}
	
	/**
	 * Reads an optional "[SURFACES]" section. One header line begins with the surface count. Each
	 * surface is a line whose second token is its point count, one further line and then one line
	 * per point.
	 */
	public void parseSoilSurfaces() throws IOException, KeywordParseException, AddParameterException
	{
		Vector<String> v;
		
		boolean found;
		
		found = this.findLineStart("[SURFACES]");
		if (found)
		{
			MSheetSurface surface;
			String s;
			StringTokenizer st;

			int nsurfaces, isprsup, ival, nval, npoints;
			
			this.firstline = this.lineCount;	// remember at which line this collection of objects started
			
			// get header information
			nval = 1;
			// The single header line becomes surfaceheader, which writeSoilSurfacesToFile later
			// writes back.
			v = new Vector<String>();
			v.setSize(nval);
			for (ival = 0; ival < nval; ival++) 
			{
				s = this.getNextLine();
				v.add(ival, s);
			}
			
			surfaceheader = new MSheetSurfaceHeader(v);
			// The surface count is the first token of that one header line.
			s = v.elementAt(0);
			//extract number of surfaces from header
			StringTokenizer st1 = new StringTokenizer(s, " ");
			String nsurfacestr = st1.nextToken();
			// convert string to integer number
			nsurfaces = Integer.parseInt(nsurfacestr);
			
			for (isprsup = 0; isprsup < nsurfaces; isprsup++)
			{
				s = this.getNextLine();
				st = new StringTokenizer(s, " ");
				// the number of datapoints is the second token of the surface specification
				String tmp = st.nextToken();
				// convert string to integer number
				npoints = Integer.parseInt(tmp);
				// Overwrites the first token's value with the second, so "1 3" gives 3 points. The
				// first token must still parse as an integer.
				npoints = Integer.parseInt(st.nextToken());
				
				v = new Vector<String>();
				// Padding plus inserts place the surface line at 0, the next line at 1 and the
				// points at 2..npoints+1.
				v.setSize(2+npoints);
				
				v.add(0, s);
				
				// Stored unparsed at index 1.
				v.add(1, this.getNextLine());
				
				/* get surface point lines  */
				for (ival = 0; ival < npoints; ival++)
				{
					s = this.getNextLine();
					v.add((2+ival), s);
				}
				
				// Surfaces are keyed 1..NSURFACE, as the surface accessors expect.
				surface = new MSheetSurface(v);
				NSURFACE = new Integer(NSURFACE.intValue() + 1);
				surfaces.put(NSURFACE, surface);
				this.lastline = this.lineCount;
			}
			if (NSURFACE.intValue() > 0)
            {
                MSheetInputObject msobject = new MSheetInputObject(this.SURFACES, this.firstline, this.lastline);
                msinputobjects.put(new Integer(this.firstline), msobject);
            }
		}
        else
			logger.info("NO SOIL PROFILES");
	}
    
	/**
	 * Reads an optional "[STRUTS]" table: a count line, a skipped heading, then one line per strut
	 * with ten space-separated fields.
	 */
	public void parseStruts() throws IOException, KeywordParseException, AddParameterException
	{
		boolean found;
		
		found = this.findLineStart("[STRUTS]");
		if (found)
		{
			MSheetStrut msheetstrut;
			String s;
			StringTokenizer st;
			String nstrutstr;
			int nstrut, isprsup, ival;
			String[] v;
			// Ten tokens are required per strut line.
			int nval = 10;

			this.firstline = this.lineCount;	// remember at which line this collection of objects started
				
			// get number of struts
			s = this.getNextLine();
			st = new StringTokenizer(s, " ");
			nstrutstr = st.nextToken();
			// convert nstrut string ro integer number
			nstrut = Integer.parseInt(nstrutstr);

			//skip heading
			s = this.getNextLine();
			
			
			for (isprsup = 0; isprsup < nstrut; isprsup++)
			{
				s = this.getNextLine();

				st = new StringTokenizer(s, " ");

				v = new String[nval];
				for (ival = 0; ival < nval; ival++)  v[ival] = st.nextToken();
				
				msheetstrut = new MSheetStrut(v);
				NSTRUTS = new Integer(NSTRUTS.intValue() + 1);
				struts.put(NSTRUTS, msheetstrut);
				this.lastline = this.lineCount;
			}
			if (NSTRUTS.intValue() > 0)
            {
                MSheetInputObject msobject = new MSheetInputObject(this.STRUTS, this.firstline, this.lastline);
                msinputobjects.put(new Integer(this.firstline), msobject);
            }
		}
        else
            logger.info("NO STRUTS");
	}
	
	/**
	 * Reads an optional "[HORIZONTAL LINE LOADS]" table: a count line, a skipped heading, then
	 * four fields per load line.
	 */
	public void parseHorizontalLineLoads() throws IOException, KeywordParseException, AddParameterException
	{
		boolean found;
		
		found = this.findLineStart("[HORIZONTAL LINE LOADS]");
		if (found)
		{
			MSheetHorizontalLineLoad hlload;
			String s;
			StringTokenizer st;
			String nhloadstr;
			int nhload, isprsup, ival;
			String[] v;
			// Four tokens are required per load line.
			int nval = 4;

			this.firstline = this.lineCount;	// remember at which line this collection of objects started
				
			// get number of loads
			s = this.getNextLine();
			st = new StringTokenizer(s, " ");
			nhloadstr = st.nextToken();
			// convert nhload string ro integer number
			nhload = Integer.parseInt(nhloadstr);

			//skip heading
			s = this.getNextLine();
			
			for (isprsup = 0; isprsup < nhload; isprsup++)
			{
				s = this.getNextLine();

				st = new StringTokenizer(s, " ");

				v = new String[nval];
				for (ival = 0; ival < nval; ival++)  v[ival] = st.nextToken();
				
				hlload = new MSheetHorizontalLineLoad(v);
				NHORIZONTALLINELOADS = new Integer(NHORIZONTALLINELOADS.intValue() + 1);
				horizontallineloads.put(NHORIZONTALLINELOADS, hlload);
				this.lastline = this.lineCount;
			}
			if (NHORIZONTALLINELOADS.intValue() > 0)
            {
                MSheetInputObject msobject = new MSheetInputObject(this.HORIZONTALLINELOADS, this.firstline, this.lastline);
                msinputobjects.put(new Integer(this.firstline), msobject);
            }
		}
        else
            logger.info("NO HORIZONATL LINE LOADS");
	}
    
	/**
	 * Reads an optional "[MOMENTS]" table: a count line, a skipped heading, then four fields per
	 * moment line.
	 */
	public void parseMoments() throws IOException, KeywordParseException, AddParameterException
	{
		boolean found;
		
		found = this.findLineStart("[MOMENTS]");
		if (found)
		{
			MSheetMoment hlload;
			String s;
			StringTokenizer st;
			String nmomstr;
			int nmom, isprsup, ival;
			String[] v;
			int nval = 4;

			this.firstline = this.lineCount;	// remember at which line this collection of objects started
			
			// get number of loads
			s = this.getNextLine();
			st = new StringTokenizer(s, " ");
			nmomstr = st.nextToken();
			// convert nmom string ro integer number
			nmom = Integer.parseInt(nmomstr);

			// skip headerline
			s = this.getNextLine();
			
			
			for (isprsup = 0; isprsup < nmom; isprsup++)
			{
				s = this.getNextLine();

				st = new StringTokenizer(s, " ");

				v = new String[nval];
				for (ival = 0; ival < nval; ival++)  v[ival] = st.nextToken();
				
				hlload = new MSheetMoment(v);
				NMOMENTS = new Integer(NMOMENTS.intValue() + 1);
				momentloads.put(NMOMENTS, hlload);
				this.lastline = this.lineCount;
			}
			if (NMOMENTS.intValue() > 0)
            {
                MSheetInputObject msobject = new MSheetInputObject(this.MOMENTS, this.firstline, this.lastline);
                msinputobjects.put(new Integer(this.firstline), msobject);
            }
		}
        else
            logger.info("NO MOMENTS");
	}
    
	/**
	 * Reads an optional "[WATERLEVELS]" section: a count of levels, a count of values per level,
	 * then for each level a name line followed by that many numeric lines. There is no heading
	 * line, which is why writeWaterLevelsToFile copies nothing from readerContent.
	 */
	public void parseWaterLevels() throws IOException, KeywordParseException, AddParameterException
	{
		boolean found;
		
		found = this.findLineStart("[WATERLEVELS]");
		if (found)
		{
			String s;
			StringTokenizer st;
						
			this.firstline = this.lineCount;	// remember at which line this collection of objects started

			// get number of waterlevels
			s = this.getNextLine();
			st = new StringTokenizer(s, " ");
			String nwaterlevelstr = st.nextToken();
			// convert nwaterlevelstr string to integer number
			int nwaterlevel = Integer.parseInt(nwaterlevelstr);
			
			// get number of data per waterlevel
			s = this.getNextLine();
			// A single value count applies to every level in the section.
			st = new StringTokenizer(s, " ");
			String ndatastr = st.nextToken();
			// convert ndatastr string to integer number
			int ndata = Integer.parseInt(ndatastr);
			
			String wltype;
			double[] wllevels;
			for (int i = 0; i < nwaterlevel; i++)
			{
				// The level's name is stored trimmed.
				wltype = ((this.getNextLine()).trim());
				
				wllevels = new double[ndata];
				for (int ival = 0; ival < ndata; ival++)
				{
					s = this.getNextLine();
					// Each value line must hold one number; " -1.50 " gives -1.5, and other text
					// throws NumberFormatException.
					wllevels[ival] = Double.valueOf(s.trim()).doubleValue();
				}
				
				MSheetWaterLevel wl = new MSheetWaterLevel(wltype, wllevels);
				NWATERLEVELS = new Integer(NWATERLEVELS.intValue() + 1);
				waterlevels.put(NWATERLEVELS, wl);
				this.lastline = this.lineCount;
			}
			if (NWATERLEVELS.intValue() > 0)
            {
                MSheetInputObject msobject = new MSheetInputObject(this.WATERLEVELS, this.firstline, this.lastline);
                msinputobjects.put(new Integer(this.firstline), msobject);
            }
		}
        else
            logger.info("NO WATERLEVELS");
	}
    
	/**
	 * Reads an optional "[NORMAL FORCES]" table: a count line, a skipped heading, then six fields
	 * per force line.
	 */
	public void parseForces() throws IOException, KeywordParseException, AddParameterException
	{
		boolean found;
		
		found = this.findLineStart("[NORMAL FORCES]");
		if (found)
		{
			MSheetForce hlload;
			String s;
			StringTokenizer st;
			String nhloadstr;
			int nforce, isprsup, ival;
			String[] v;
			// Six tokens are required per force line.
			int nval = 6;

			this.firstline = this.lineCount;	// remember at which line this collection of objects started
			
			// get number of loads
			s = this.getNextLine();
			st = new StringTokenizer(s, " ");
			nhloadstr = st.nextToken();
			// convert nforce string ro integer number
			nforce = Integer.parseInt(nhloadstr);

			// skip headerline
			s = this.getNextLine();
			
			for (isprsup = 0; isprsup < nforce; isprsup++)
			{
				s = this.getNextLine();

				st = new StringTokenizer(s, " ");

				v = new String[nval];
				for (ival = 0; ival < nval; ival++)  v[ival] = st.nextToken();
				
				hlload = new MSheetForce(v);
				NFORCES = new Integer(NFORCES.intValue() + 1);
				forceloads.put(NFORCES, hlload);
				this.lastline = this.lineCount;
			}
			if (NFORCES.intValue() > 0)
            {
                MSheetInputObject msobject = new MSheetInputObject(this.FORCES, this.firstline, this.lastline);
                msinputobjects.put(new Integer(this.firstline), msobject);
            }
		}
        else
            logger.info("NO NORMAL FORCES");
	}
    
	
	/**
	 * Resets the feeder to the beginning of the file content.
	 */
	private void reset()
	{
		// Rewinds the shared cursor, which findLineStart and findCollectionKeyword do before every
		// search.
		this.lineCount = 0;
	}
    
	/**
	 * Returns the next line of interest.
	 * @return  the (non-empty, non-comment) line read at the current buffer position
	 * @throws EOFException   if end of file occurred before the line could be
	 *                        completed
	 * @throws IOException    if an I/O exception occurs
	 */
	public String getNextLine() throws IOException
	{
		// Advances lineCount past empty lines and lines starting with '#', returning the first
		// other line. A line that starts with spaces before '#' is returned as data.
		String line = null;
		try
		{
			// A null readerContent is treated the same as having reached the end.
			while ((readerContent != null) && (lineCount < readerContent.length))
			{
				line = readerContent[lineCount];
				
				// The increment happens before the check, so after a return lineCount is one past
				// the returned line's index. Every firstline and lastline value depends on this.
				lineCount++;

				// ignore empty and comment lines
				if ((line.length() != 0) && (line.charAt(0) != '#'))
					return line;
			}
			throw new EOFException();    // if entire string can't be read
		}
		catch (EOFException e)
		{
			// The EOFException is passed on unchanged. findLineStart treats it as a missing
			// section, findCollectionKeyword as a missing keyword, and parseDataFromFile as an
			// IOException.
			throw e;
		}
	}
	
	/**
	 * Reads every line of currentFile into readerContent and leaves lineCount at 0 so parsing
	 * starts at the top. A null or missing file leaves readerContent as it was.
	 */
	public void getReaderContent() throws IOException
	{
		if ((currentFile != null) && (currentFile.exists()))
		{
			reader = new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
			lineCount = 0;
			Vector<String> v = new Vector<String>();
			while (true)
			{
				try
				{
					String line = reader.readLine();
					// lineCount is only a running tally during the read and is reset once the
					// array is built.
					lineCount++;
					if (line == null) throw new EOFException();
					v.addElement(line);
				}
				catch (EOFException eof)
				{
					// Convert the vector to an array
			        this.readerContent = new String[v.size()];
			        // Copies the collected lines into the array in file order.
			        for (int i = 0; i < v.size(); i++)
					{
					        this.readerContent[i] = v.elementAt(i).toString();
					}
					// Resets the cursor; the reader is closed before leaving the loop.
					this.lineCount = 0;
					reader.close();
					break;
				}
				catch (IOException ioe)
				{
					reader.close();
					throw ioe;
				}
			}
		}
	}
	
	/**
	 * Right-aligns a number in a field of the given width, then appends a space, the comment and
	 * the MSheet line separator. ntal 7 with width 5 gives "    7 = number of items". A number
	 * wider than the field is not cut.
	 */
	private String generateNumberLine(int ntal, int length, String comment)
	{
		
		String line;
		
		line = "" + ntal;
		while (line.length() < length) line = " " + line;
		line = line + " " + comment + MSheetConstants.newline;
		
		return line;
	}
    
	
	//accessors for the parsed data
	//soillayers
	public int getNumberOfSoilMatsets()
	{
		// The per-layer accessors that follow take ilayer from 1 to this count. Any other index
		// finds no entry, and the call fails on the null result.
		return this.NLAYER.intValue();
	}
	public int getNumberOfSoilMatPar(int ilayer)
	{
		DeltaresLayer dl = this.layers.get(new Integer(ilayer));
		return dl.getNumberOfSoilMatPar();
	}
	public boolean isSoilMatParActive(int ilayer, int item)
	{
		DeltaresLayer dl = this.layers.get(new Integer(ilayer));
		return dl.isSoilMatParActive(item);
	}
	public String getSoilMatParName(int ilayer, int item)
	{
		DeltaresLayer dl = this.layers.get(new Integer(ilayer));
		return dl.getSoilMatParName(item);
	}
	public String getSoilMatParDescr(int ilayer, int item)
	{
		DeltaresLayer dl = this.layers.get(new Integer(ilayer));
		return dl.getSoilMatParDescr(item);
	}
	public String getSoilMatParUnits(int ilayer, int item)
	{
		DeltaresLayer dl = this.layers.get(new Integer(ilayer));
		return dl.getSoilMatParUnits(item);
	}
	public double getSoilMatParValue(int ilayer, int item)
	{
		DeltaresLayer dl = this.layers.get(new Integer(ilayer));
		return dl.getSoilMatParValue(item);
	}
	public void setSoilMatParValue(int ilayer, int item, double value)
	{
		DeltaresLayer dl = this.layers.get(new Integer(ilayer));
	    dl.setSoilMatParValue(item, value);
	}
	
	//sheetpilingelementproperties
	public int getNumberOfSheetPilingPar()
	{
		// These pass straight to pileheader, which exists only after a "[SHEET PILING]" section
		// has been parsed.
		return this.pileheader.getNumberOfSheetPilingPar();
	}
	public boolean isSheetPilingParActive(int item)
	{
		return this.pileheader.isSheetPilingParActive(item);
	}
	public String getSheetPilingParName(int item)
	{
		return this.pileheader.getSheetPilingParName(item);
	}
	public String getSheetPilingParDescr(int item)
	{
		return this.pileheader.getSheetPilingParDescr(item);
	}
	public String getSheetPilingParUnits(int item)
	{
		return this.pileheader.getSheetPilingParUnits(item);
	}
	public double getSheetPilingParValue(int item)
	{
		return this.pileheader.getSheetPilingParValue(item);
	}
	public void setSheetPilingParValue(int item, double value)
	{
		this.pileheader.setSheetPilingParValue(item, value);
	}
	
	
	
	//surfaces
	public int getNumberOfSurfaces()
	{
		// Surface indices run from 1 to this count, matching the keys assigned in
		// parseSoilSurfaces.
		return this.NSURFACE.intValue();
	}
	public int getNumberOfSurfacePoints(int isurf)
	{
		MSheetSurface surf = this.surfaces.get(new Integer(isurf));
		return surf.getNumberOfSurfacePoints();
	}
	public int getNumberOfSurfacePointPar(int isurf, int ipoint)
	{
		MSheetSurface surf = this.surfaces.get(new Integer(isurf));
		return surf.getNumberOfSurfacePointPar(ipoint);
	}
	public boolean isSurfacePointParActive(int isurf, int ipoint, int item)
	{
		MSheetSurface surf = this.surfaces.get(new Integer(isurf));
		return surf.isSurfacePointParActive(ipoint, item);
	}
	public String getSurfacePointParName(int isurf, int ipoint, int item)
	{
		MSheetSurface surf = this.surfaces.get(new Integer(isurf));
		return surf.getSurfacePointParName(ipoint, item);
	}
	public String getSurfacePointParDescr(int isurf, int ipoint, int item)
	{
		MSheetSurface surf = this.surfaces.get(new Integer(isurf));
		return surf.getSurfacePointParDescr(ipoint, item);
	}
	public String getSurfacePointParUnits(int isurf, int ipoint, int item)
	{
		MSheetSurface surf = this.surfaces.get(new Integer(isurf));
		return surf.getSurfacePointParUnits(ipoint, item);
	}
	public double getSurfacePointParValue(int isurf, int ipoint, int item)
	{
		MSheetSurface surf = this.surfaces.get(new Integer(isurf));
		return surf.getSurfacePointParValue(ipoint, item);
	}
	public void setSurfacePointParValue(int isurf, int ipoint, int item, double value)
	{
		MSheetSurface surf = this.surfaces.get(new Integer(isurf));
	    surf.setSurfacePointParValue(ipoint, item, value);
	}
	
	//profiles
	public int getNumberOfSoilProfiles()
	{
		// Profile indices run from 1 to this count; ilayer and item are passed unchanged to the
		// profile object.
		return this.NSOILPROFILE.intValue();
	}
	public int getNumberOfSoilProfileLayers(int iprof)
	{
		MSheetSoilProfile prof = this.soilprofiles.get(new Integer(iprof));
		return prof.getNumberOfSoilProfileLayers();
	}
	public int getNumberOfSoilProfileLayerPar(int iprof, int ilayer)
	{
		MSheetSoilProfile prof = this.soilprofiles.get(new Integer(iprof));
		return prof.getNumberOfSoilProfileLayerPar(ilayer);
	}
	public boolean isSoilProfileParActive(int iprof, int ilayer, int item)
	{
		MSheetSoilProfile prof = this.soilprofiles.get(new Integer(iprof));
		return prof.isSoilProfileParActive(ilayer, item);
	}
	public String getSoilProfileParName(int iprof, int ilayer, int item)
	{
		MSheetSoilProfile prof = this.soilprofiles.get(new Integer(iprof));
		return prof.getSoilProfileParName(ilayer, item);
	}
	public String getSoilProfileParDescr(int iprof, int ilayer, int item)
	{
		MSheetSoilProfile prof = this.soilprofiles.get(new Integer(iprof));
		return prof.getSoilProfileParDescr(ilayer, item);
	}
	public String getSoilProfileParUnits(int iprof, int ilayer, int item)
	{
		MSheetSoilProfile prof = this.soilprofiles.get(new Integer(iprof));
		return prof.getSoilProfileParUnits(ilayer, item);
	}
	public double getSoilProfileParValue(int iprof, int ilayer, int item)
	{
		MSheetSoilProfile prof = this.soilprofiles.get(new Integer(iprof));
		return prof.getSoilProfileParValue(ilayer, item);
	}
	public void setSoilProfileParValue(int iprof, int ilayer, int item, double value)
	{
		MSheetSoilProfile prof = this.soilprofiles.get(new Integer(iprof));
	    prof.setSoilProfileParValue(ilayer, item, value);
	}
	
	
	//sheetpileelements
	public int getNumberOfSheetPileElementMatsets()
	{
		// Element indices run from 1 to this count, matching the keys assigned in parseSheetPiles.
		return this.NPILEELEMENT.intValue();
	}
	public int getNumberOfSheetPileElementMatPar(int ipile)
	{
		MSheetPileElement pile = this.sheetpiles.get(new Integer(ipile));
		return pile.getNumberOfSheetPileElementMatPar();
	}
	public boolean isSheetPileElementMatParActive(int ipile, int item)
	{
		MSheetPileElement pile = this.sheetpiles.get(new Integer(ipile));
		return pile.isSheetPileElementMatParActive(item);
	}
	public String getSheetPileElementMatParName(int ipile, int item)
	{
		MSheetPileElement pile = this.sheetpiles.get(new Integer(ipile));
		// This is the only accessor here that also passes the element index to the element object.
		return pile.getSheetPileElementMatParName(item, ipile);
	}
	public String getSheetPileElementMatParDescr(int ipile, int item)
	{
		MSheetPileElement pile = this.sheetpiles.get(new Integer(ipile));
		return pile.getSheetPileElementMatParDescr(item);
	}
	public String getSheetPileElementMatParUnits(int ipile, int item)
	{
		MSheetPileElement pile = this.sheetpiles.get(new Integer(ipile));
		return pile.getSheetPileElementMatParUnits(item);
	}
	public double getSheetPileElementMatParValue(int ipile, int item)
	{
		MSheetPileElement pile = this.sheetpiles.get(new Integer(ipile));
		return pile.getSheetPileElementMatParValue(item);
	}
	public void setSheetPileElementMatParValue(int ipile, int item, double value)
	{
		MSheetPileElement pile = this.sheetpiles.get(new Integer(ipile));
	    pile.setSheetPileElementMatParValue(item, value);
	}
	
	//spring supports
	public int getNumberOfSpringSupportMatsets()
	{
		// Support indices run from 1 to this count; changes made through the setter are written
		// out by writeSpringSupportToFile.
		return this.NSPR_SUPP.intValue();
	}
	public int getNumberOfSpringSupportMatPar(int isupp)
	{
		MSheetSpringSupport supp = this.springsupports.get(new Integer(isupp));
		return supp.getNumberOfSpringSupportMatPar();
	}
	public boolean isSpringSupportMatParActive(int isupp, int item)
	{
		MSheetSpringSupport supp = this.springsupports.get(new Integer(isupp));
		return supp.isSpringSupportMatParActive(item);
	}
	public String getSpringSupportMatParName(int isupp, int item)
	{
		MSheetSpringSupport supp = this.springsupports.get(new Integer(isupp));
		return supp.getSpringSupportMatParName(item);
	}
	public String getSpringSupportMatParDescr(int isupp, int item)
	{
		MSheetSpringSupport supp = this.springsupports.get(new Integer(isupp));
		return supp.getSpringSupportMatParDescr(item);
	}
	public String getSpringSupportMatParUnits(int isupp, int item)
	{
		MSheetSpringSupport supp = this.springsupports.get(new Integer(isupp));
		return supp.getSpringSupportMatParUnits(item);
	}
	public double getSpringSupportMatParValue(int isupp, int item)
	{
		MSheetSpringSupport supp = this.springsupports.get(new Integer(isupp));
		return supp.getSpringSupportMatParValue(item);
	}
	public void setSpringSupportMatParValue(int isupp, int item, double value)
	{
		MSheetSpringSupport supp = this.springsupports.get(new Integer(isupp));
	    supp.setSpringSupportMatParValue(item, value);
	}
	
	
	//anchors
	public int getNumberOfAnchorMatsets()
	{
		// Anchor indices run from 1 to this count, matching the keys assigned in parseAnchors.
		return this.NANCHORS.intValue();
	}
	public int getNumberOfAnchorMatPar(int ianch)
	{
		MSheetAnchor anch = this.anchors.get(new Integer(ianch));
		return anch.getNumberOfAnchorMatPar();
	}
	public boolean isAnchorMatParActive(int ianch, int item)
	{
		MSheetAnchor anch = this.anchors.get(new Integer(ianch));
		return anch.isAnchorMatParActive(item);
	}
	public String getAnchorMatParName(int ianch, int item)
	{
		MSheetAnchor anch = this.anchors.get(new Integer(ianch));
		return anch.getAnchorMatParName(item);
	}
	public String getAnchorMatParDescr(int ianch, int item)
	{
		MSheetAnchor anch = this.anchors.get(new Integer(ianch));
		return anch.getAnchorMatParDescr(item);
	}
	public String getAnchorMatParUnits(int ianch, int item)
	{
		MSheetAnchor anch = this.anchors.get(new Integer(ianch));
		return anch.getAnchorMatParUnits(item);
	}
	public double getAnchorMatParValue(int ianch, int item)
	{
		MSheetAnchor anch = this.anchors.get(new Integer(ianch));
		return anch.getAnchorMatParValue(item);
	}
	public void setAnchorMatParValue(int ianch, int item, double value)
	{
		MSheetAnchor supp = this.anchors.get(new Integer(ianch));
	    supp.setAnchorMatParValue(item, value);
	}
	
	
	//struts
	public int getNumberOfStrutMatsets()
	{
		// Strut indices run from 1 to this count, matching the keys assigned in parseStruts.
		return this.NSTRUTS.intValue();
	}
	public int getNumberOfStrutMatPar(int istrut)
	{
		MSheetStrut strut = this.struts.get(new Integer(istrut));
		return strut.getNumberOfStrutMatPar();
	}
	public boolean isStrutMatParActive(int istrut, int item)
	{
		MSheetStrut strut = this.struts.get(new Integer(istrut));
		return strut.isStrutMatParActive(item);
	}
	public String getStrutMatParName(int istrut, int item)
	{
		MSheetStrut strut = this.struts.get(new Integer(istrut));
		return strut.getStrutMatParName(item);
	}
	public String getStrutMatParDescr(int istrut, int item)
	{
		MSheetStrut strut = this.struts.get(new Integer(istrut));
		return strut.getStrutMatParDescr(item);
	}
	public String getStrutMatParUnits(int istrut, int item)
	{
		MSheetStrut strut = this.struts.get(new Integer(istrut));
		return strut.getStrutMatParUnits(item);
	}
	public double getStrutMatParValue(int istrut, int item)
	{
		MSheetStrut strut = this.struts.get(new Integer(istrut));
		return strut.getStrutMatParValue(item);
	}
	public void setStrutMatParValue(int istrut, int item, double value)
	{
		MSheetStrut supp = this.struts.get(new Integer(istrut));
	    supp.setStrutMatParValue(item, value);
	}

	//uniform loads
	public int getNumberOfUniformLoadMatsets()
	{
		// Uniform load indices run from 1 to this count, matching the keys assigned in
		// parseUniformLoads.
		return this.NUNIFORMLOADS.intValue();
	}
	public int getNumberOfUniformLoadMatPar(int iload)
	{
		MSheetUniformLoad load = this.uniformloads.get(new Integer(iload));
		return load.getNumberOfUniformLoadMatPar();
	}
	public boolean isUniformLoadMatParActive(int iload, int item)
	{
		MSheetUniformLoad load = this.uniformloads.get(new Integer(iload));
		return load.isUniformLoadMatParActive(item);
	}
	public String getUniformLoadMatParName(int iload, int item)
	{
		MSheetUniformLoad load = this.uniformloads.get(new Integer(iload));
		return load.getUniformLoadMatParName(item);
	}
	public String getUniformLoadMatParDescr(int iload, int item)
	{
		MSheetUniformLoad load = this.uniformloads.get(new Integer(iload));
		return load.getUniformLoadMatParDescr(item);
	}
	public String getUniformLoadMatParUnits(int iload, int item)
	{
		MSheetUniformLoad load = this.uniformloads.get(new Integer(iload));
		return load.getUniformLoadMatParUnits(item);
	}
	public double getUniformLoadMatParValue(int iload, int item)
	{
		MSheetUniformLoad load = this.uniformloads.get(new Integer(iload));
		return load.getUniformLoadMatParValue(item);
	}
	public void setUniformLoadMatParValue(int iload, int item, double value)
	{
		MSheetUniformLoad load = this.uniformloads.get(new Integer(iload));
		load.setUniformLoadMatParValue(item, value);
	}

	//surcharge loads
	public int getNumberOfSurchargeLoadMatsets()
	{
		// Surcharge load indices run from 1 to this count, matching the keys assigned in
		// parseSurChargeLoads.
		return this.NSURCHARGELOADS.intValue();
	}
	public int getNumberOfSurchargeLoadMatPar(int iload)
	{
		MSheetSurChargeLoad load = this.surchargeloads.get(new Integer(iload));
		return load.getNumberOfSurchargeLoadMatPar();
	}
	public boolean isSurchargeLoadMatParActive(int iload, int item)
	{
		MSheetSurChargeLoad load = this.surchargeloads.get(new Integer(iload));
		return load.isSurchargeLoadMatParActive(item);
	}
	public String getSurchargeLoadMatParName(int iload, int item)
	{
		MSheetSurChargeLoad load = this.surchargeloads.get(new Integer(iload));
		return load.getSurchargeLoadMatParName(item);
	}
	public String getSurchargeLoadMatParDescr(int iload, int item)
	{
		MSheetSurChargeLoad load = this.surchargeloads.get(new Integer(iload));
		return load.getSurchargeLoadMatParDescr(item);
	}
	public String getSurchargeLoadMatParUnits(int iload, int item)
	{
		MSheetSurChargeLoad load = this.surchargeloads.get(new Integer(iload));
		return load.getSurchargeLoadMatParUnits(item);
	}
	public double getSurchargeLoadMatParValue(int iload, int item)
	{
		MSheetSurChargeLoad load = this.surchargeloads.get(new Integer(iload));
		return load.getSurchargeLoadMatParValue(item);
	}
	public void setSurchargeLoadMatParValue(int iload, int item, double value)
	{
		MSheetSurChargeLoad load = this.surchargeloads.get(new Integer(iload));
		load.setSurchargeLoadMatParValue(item, value);
	}
	
	
	//horizontal line loads
	public int getNumberOfHorizontalLineLoadMatsets()
	{
		// Horizontal line load indices run from 1 to this count, matching the keys assigned in
		// parseHorizontalLineLoads.
		return this.NHORIZONTALLINELOADS.intValue();
	}
	public int getNumberOfHorizontalLineLoadMatPar(int iload)
	{
		MSheetHorizontalLineLoad load = this.horizontallineloads.get(new Integer(iload));
		return load.getNumberOfHorizontalLineLoadMatPar();
	}
	public boolean isHorizontalLineLoadMatParActive(int iload, int item)
	{
		MSheetHorizontalLineLoad load = this.horizontallineloads.get(new Integer(iload));
		return load.isHorizontalLineLoadMatParActive(item);
	}
	public String getHorizontalLineLoadMatParName(int iload, int item)
	{
		MSheetHorizontalLineLoad load = this.horizontallineloads.get(new Integer(iload));
		return load.getHorizontalLineLoadMatParName(item);
	}
	public String getHorizontalLineLoadMatParDescr(int iload, int item)
	{
		MSheetHorizontalLineLoad load = this.horizontallineloads.get(new Integer(iload));
		return load.getHorizontalLineLoadMatParDescr(item);
	}
	public String getHorizontalLineLoadMatParUnits(int iload, int item)
	{
		MSheetHorizontalLineLoad load = this.horizontallineloads.get(new Integer(iload));
		return load.getHorizontalLineLoadMatParUnits(item);
	}
	public double getHorizontalLineLoadMatParValue(int iload, int item)
	{
		MSheetHorizontalLineLoad load = this.horizontallineloads.get(new Integer(iload));
		return load.getHorizontalLineLoadMatParValue(item);
	}
	public void setHorizontalLineLoadMatParValue(int iload, int item, double value)
	{
		MSheetHorizontalLineLoad load = this.horizontallineloads.get(new Integer(iload));
		load.setHorizontalLineLoadMatParValue(item, value);
	}
	
	
	//moments
	public int getNumberOfMomentMatsets()
	{
		// Moment indices run from 1 to this count, matching the keys assigned in parseMoments.
		return this.NMOMENTS.intValue();
	}
	public int getNumberOfMomentMatPar(int iload)
	{
		MSheetMoment load = this.momentloads.get(new Integer(iload));
		return load.getNumberOfMomentMatPar();
	}
	public boolean isMomentMatParActive(int iload, int item)
	{
		MSheetMoment load = this.momentloads.get(new Integer(iload));
		return load.isMomentMatParActive(item);
	}
	public String getMomentMatParName(int iload, int item)
	{
		MSheetMoment load = this.momentloads.get(new Integer(iload));
		return load.getMomentMatParName(item);
	}
	public String getMomentMatParDescr(int iload, int item)
	{
		MSheetMoment load = this.momentloads.get(new Integer(iload));
		return load.getMomentMatParDescr(item);
	}
	public String getMomentMatParUnits(int iload, int item)
	{
		MSheetMoment load = this.momentloads.get(new Integer(iload));
		return load.getMomentMatParUnits(item);
	}
	public double getMomentMatParValue(int iload, int item)
	{
		MSheetMoment load = this.momentloads.get(new Integer(iload));
		return load.getMomentMatParValue(item);
	}
	public void setMomentMatParValue(int iload, int item, double value)
	{
		MSheetMoment load = this.momentloads.get(new Integer(iload));
		load.setMomentMatParValue(item, value);
	}
	
	//forces
	public int getNumberOfForceMatsets()
	{
		// Force indices run from 1 to this count, matching the keys assigned in parseForces.
		return this.NFORCES.intValue();
	}
	public int getNumberOfForceMatPar(int iload)
	{
		MSheetForce load = this.forceloads.get(new Integer(iload));
		return load.getNumberOfForceMatPar();
	}
	public boolean isForceMatParActive(int iload, int item)
	{
		MSheetForce load = this.forceloads.get(new Integer(iload));
		return load.isForceMatParActive(item);
	}
	public String getForceMatParName(int iload, int item)
	{
		MSheetForce load = this.forceloads.get(new Integer(iload));
		return load.getForceMatParName(item);
	}
	public String getForceMatParDescr(int iload, int item)
	{
		MSheetForce load = this.forceloads.get(new Integer(iload));
		return load.getForceMatParDescr(item);
	}
	public String getForceMatParUnits(int iload, int item)
	{
		MSheetForce load = this.forceloads.get(new Integer(iload));
		return load.getForceMatParUnits(item);
	}
	public double getForceMatParValue(int iload, int item)
	{
		MSheetForce load = this.forceloads.get(new Integer(iload));
		return load.getForceMatParValue(item);
	}
	public void setForceMatParValue(int iload, int item, double value)
	{
		MSheetForce load = this.forceloads.get(new Integer(iload));
		load.setForceMatParValue(item, value);
	}
	
	
	//waterlevels
	public int getNumberOfWaterLevelMatsets()
	{
		// Water level indices run from 1 to this count; writeWaterLevelsToFile takes the per-level
		// value count from level 1.
		return this.NWATERLEVELS.intValue();
	}
	public int getNumberOfWaterLevelMatPar(int iload)
	{
		MSheetWaterLevel load = this.waterlevels.get(new Integer(iload));
		return load.getNumberOfWaterLevelMatPar();
	}
	public boolean isWaterLevelMatParActive(int iload, int item)
	{
		MSheetWaterLevel load = this.waterlevels.get(new Integer(iload));
		return load.isWaterLevelMatParActive(item);
	}
	public String getWaterLevelMatParName(int iload, int item)
	{
		MSheetWaterLevel load = this.waterlevels.get(new Integer(iload));
		return load.getWaterLevelMatParName(item);
	}
	public String getWaterLevelMatParDescr(int iload, int item)
	{
		MSheetWaterLevel load = this.waterlevels.get(new Integer(iload));
		return load.getWaterLevelMatParDescr(item);
	}
	public String getWaterLevelMatParUnits(int iload, int item)
	{
		MSheetWaterLevel load = this.waterlevels.get(new Integer(iload));
		return load.getWaterLevelMatParUnits(item);
	}
	public double getWaterLevelMatParValue(int iload, int item)
	{
		MSheetWaterLevel load = this.waterlevels.get(new Integer(iload));
		return load.getWaterLevelMatParValue(item);
	}
	public void setWaterLevelMatParValue(int iload, int item, double value)
	{
		// The change is held in the level object and appears in the file when
		// writeWaterLevelsToFile runs.
		MSheetWaterLevel load = this.waterlevels.get(new Integer(iload));
		load.setWaterLevelMatParValue(item, value);
	}
}
