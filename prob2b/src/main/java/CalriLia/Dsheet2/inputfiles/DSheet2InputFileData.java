/*
 * Loads a sectioned text input file into memory and turns each recognised block into item objects
 * kept in 1-based hashtables: soil layers, sheet piling, soil profiles, surfaces, supports,
 * anchors, struts, loads, water levels and vibration positions. It can then write the file back
 * with those blocks regenerated. parseDataFromFile reads every line into readerContent and runs
 * each section parser. Each parser finds its block with findLineStart, walks it with getNextLine
 * through the shared lineCount cursor, and records the block's line span in msinputobjects.
 * writeDataToFile sorts those records by line, copies the text between blocks from readerContent,
 * and calls the matching write method for each block; the get/set accessors work on the parsed
 * items in between, so parsing must come first.
 */
package CalriLia.Dsheet2.inputfiles;

import CalriLia.DeltaresObjects.Vibrations.DeltaresViberations;
import CalriLia.DeltaresObjects.loads.DeltaresForce;
import CalriLia.DeltaresObjects.loads.DeltaresHorizontalLineLoad;
import CalriLia.DeltaresObjects.loads.DeltaresMoment;
import CalriLia.DeltaresObjects.loads.DeltaresSurChargeLoad;
import CalriLia.DeltaresObjects.loads.DeltaresUniformLoad;
import CalriLia.DeltaresObjects.loads.DeltaresWaterLevel;
import CalriLia.DeltaresObjects.parts.DeltaresAnchor;
import CalriLia.DeltaresObjects.parts.DeltaresElement2015;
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
 * Holds one parsed file: the raw lines, a cursor into them, one counter and one hashtable per item
 * kind, three header objects and the line span of each parsed block. The parse and write methods
 * share the mutable fields lineCount, firstline and lastline, and each call leaves them changed.
 */
public class DSheet2InputFileData
{
    /**
     * Each String field of this kind is the type tag stored in a block record, and writeDataToFile
     * compares a record's tag against these to pick the writer. The Integer beside each tag counts
     * the items parsed so far and, after being incremented, is used as that item's hashtable key.
     */
    private String SOIL="soillayers";
    private Integer NLAYER;
    /**
     * Keyed 1..NLAYER in the order the layers appear in the file; writeSoilToFile and the soil
     * accessors look layers up by exactly these keys.
     */
    private Hashtable<Integer, DeltaresLayer> layers;

    private String SHEETPILEELEMENT="sheetpileelements";
    private Integer NPILEELEMENT;
    private Hashtable<Integer, DeltaresElement2015> sheetpiles;

    private String SOILPROFILES="soilprofiles";
    private Integer NSOILPROFILE;
    private Hashtable<Integer, DeltaresSoilProfile> soilprofiles;

    private String SURFACES="surfaces";
    private Integer NSURFACE;
    private Hashtable<Integer, DeltaresSurface> surfaces;

    private String SPRINGSUPPORT="springsupports";
    private Integer NSPR_SUPP;
    private Hashtable<Integer, DeltaresSpringSupport> springsupports;

    private String ANCHORS="anchors";
    private Integer NANCHORS;
    private Hashtable<Integer, DeltaresAnchor> anchors;

    private String STRUTS="struts";
    private Integer NSTRUTS;
    private Hashtable<Integer, DeltaresStrut> struts;

    private String UNIFORMLOADS="uniform loads";
    private Integer NUNIFORMLOADS;
    private Hashtable<Integer, DeltaresUniformLoad> uniformloads;

    private String SURCHARGELOADS="surcharge loads";
    private Integer NSURCHARGELOADS;
    private Hashtable<Integer, DeltaresSurChargeLoad> surchargeloads;

    private String HORIZONTALLINELOADS="horizontal line loads";
    private Integer NHORIZONTALLINELOADS;
    private Hashtable<Integer, DeltaresHorizontalLineLoad> horizontallineloads;

    private String MOMENTS="moment loads";
    private Integer NMOMENTS;
    private Hashtable<Integer, DeltaresMoment> momentloads;

    private String FORCES="force loads";
    private Integer NFORCES;
    private Hashtable<Integer, DeltaresForce> forceloads;

    private String WATERLEVELS="water levels";
    private Integer NWATERLEVELS;
    private Hashtable<Integer, DeltaresWaterLevel> waterlevels;

    private String VIBRATIONPOSISTIONS="vibration positions";
    private Integer NVIBRATIONPOSISTION;
    /**
     * Sorted block start indices, filled at the end of parseDataFromFile; null means no block was
     * recorded, and writeDataToFile then copies readerContent unchanged.
     */
    private Integer[] ordereditems=null;
    /**
     * Block records keyed by firstline, the index just after each block's keyword line; a second
     * record with the same key would replace the first.
     */
    private Hashtable<Integer,DSheet2InputObject> msinputobjects;

    /**
     * The header objects are built while parsing their blocks and stay null when a block is
     * absent; the writers and the sheet piling accessors call methods on them directly.
     */
    private DeltaresPileHeader pileheader;
    private DeltaresProfileHeader profileheader;
    private DeltaresHeader surfaceheader;

    private BufferedReader reader;
    /**
     * Read cursor into readerContent: the index of the next line getNextLine will examine.
     */
    private int lineCount;
    /**
     * Every line of the file, including blank and '#' lines, so that text outside the regenerated
     * blocks can be written back as it was read.
     */
    private String[] readerContent;
    private File  currentFile;
    private static final int BUFFER_SIZE = 1024;
    /**
     * firstline and lastline are set by each parser for its own block and reset by writeDataToFile
     * for each block it writes. Several writers read readerContent[firstline+1], so they depend on
     * writeDataToFile having set firstline for the block being written.
     */
    private int firstline;
    private int lastline;
    private DeltaresViberations objViberations;
    
    private static Logger logger = Logger.getLogger(DSheet2InputFileData.class.getName());
    
    /**
     * Starts every counter at zero and every table empty, so each parser can increment its counter
     * and use the result as the next key. readerContent, the headers and ordereditems stay null
     * until a file is parsed.
     */
    public DSheet2InputFileData(){
	NLAYER=0;
	layers=new Hashtable<Integer,DeltaresLayer>();
	NPILEELEMENT=0;
	sheetpiles=new Hashtable<Integer,DeltaresElement2015>();
	NSOILPROFILE=0;
	soilprofiles=new Hashtable<Integer,DeltaresSoilProfile>();
	NSURFACE=0;
	surfaces=new Hashtable<Integer,DeltaresSurface>();
	NSPR_SUPP=0;
	springsupports=new Hashtable<Integer,DeltaresSpringSupport>();
	NANCHORS=0;
	anchors=new Hashtable<Integer,DeltaresAnchor>();
	NSTRUTS=0;
	struts=new Hashtable<Integer,DeltaresStrut>();
	NUNIFORMLOADS=0;
	uniformloads=new Hashtable<Integer,DeltaresUniformLoad>();
	NSURCHARGELOADS=0;
	surchargeloads=new Hashtable<Integer,DeltaresSurChargeLoad>();
	NHORIZONTALLINELOADS=0;
	horizontallineloads=new Hashtable<Integer,DeltaresHorizontalLineLoad>();
	NMOMENTS=0;
	momentloads=new Hashtable<Integer,DeltaresMoment>();
	NFORCES=0;
	forceloads=new Hashtable<Integer,DeltaresForce>();
	NWATERLEVELS=0;
	waterlevels=new Hashtable<Integer,DeltaresWaterLevel>();
	msinputobjects=new Hashtable<Integer,DSheet2InputObject>();
	objViberations=new DeltaresViberations();
    }

    /**
     * readerContent is loaded from the file first; a missing, unreadable or empty file sets
     * iwarning[0] to 100 and throws. The section parsers then run in a fixed order. Each one
     * rescans from the top, so their order does not change what each finds. parseSoilLayers throws
     * when its settings or collection are missing, which stops the whole parse before the later
     * blocks.
     */
    public void parseDataFromFile(File fileobject, int[] iwarning) throws Exception
    {
	currentFile=fileobject;
        try
        {
            getReaderContent();
            if (readerContent==null || readerContent.length<=0)
            {
                String message="MSheet parseDataFromFile: \r\n"+"could not read content";
                iwarning[0]=100;
                throw new Exception(message);
            }

	    // read data
	    parseSoilLayers();
	    parseSheetPiles();
	    parseSoilProfiles();
	    parseSoilSurfaces();
	    parseSpringSupports();
	    parseAnchors();
	    parseStruts();
	    parseUniformLoads();
	    parseSurChargeLoads();
	    parseHorizontalLineLoads();
	    parseMoments();
	    parseForces();
	    parseWaterLevels();
	    parseVibrationPoints();
	    parseViberationResults();

	    // Taken only after every parser has had the chance to add its block record.
	    ordereditems=getOrderedInputItems();
        }
        catch(IOException e)
        {
            // Only IOException is rewrapped with iwarning[0] set; exceptions from the parsers,
            // such as format errors or NumberFormatException, pass through with iwarning
            // untouched.
            String message="MSheet parseDataFromFile: \r\n"+e.getMessage();
            iwarning[0]=100;
            throw new Exception(message);
        }
    }

    /**
     * Copies the keys of msinputobjects (block start indices) into an array and sorts them
     * ascending, so blocks are written in file order whatever order they were parsed in. For
     * example, records at 40, 12 and 75 give [12, 40, 75]. Returns null, not an empty array, when
     * no block was recorded.
     */
    private Integer[] getOrderedInputItems()
    {
	Integer[] result=null;
	int i;

	if (msinputobjects.size()>0)
	{
	    result=new Integer[msinputobjects.size()];
	    i=-1;
	    Enumeration<Integer> e=msinputobjects.keys();
	    while (e.hasMoreElements())
	    {
		i=i+1;
		result[i]=e.nextElement();
	    }
	    Arrays.sort(result);
	    return result;
	}
	return result;
    }

    /**
     * Writes to fileobject, which need not be the file that was parsed. readerContent must already
     * hold the parsed text, because every line outside the regenerated blocks comes from it.
     */
    public void writeDataToFile(File fileobject, int[] iwarning) throws Exception
    {
	currentFile=fileobject;
	BufferedWriter writer=null;
        try
        {
	    writer=new BufferedWriter(new FileWriter(currentFile));
            int i;
            lineCount=0;
	    int nobject;
	    int iobject;
	    DSheet2InputObject msobject;

	    // With no recorded blocks the parsed lines are written back one by one, each ending with
	    // the platform line separator from newLine.
	    if (ordereditems==null)
	    {
		for (i=0;i<readerContent.length;i++)
		{
		    writer.write(readerContent[i]);
		    writer.newLine();
		}
	    }
	    else
	    {
		nobject=ordereditems.length;
		// Starting at -1 makes the first head copy begin at index 0.
		lastline=-1;
		for (iobject=0;iobject<nobject;iobject++)
		{
		    // Example: if a block's keyword line sits at index 10, its parser left firstline at
		    // 11, so the head loop copies indices lastline+1 through 9 and the block writer
		    // supplies the keyword line itself.
		    firstline=ordereditems[iobject];
		    msobject=msinputobjects.get(firstline);
		    // write head
		    for (i=lastline+1;i<firstline-1;i++)
		    {
			writer.write(readerContent[i]);
			writer.newLine();
		    }
		    // The tag selects a single writer. A record whose tag matches none writes nothing
		    // here, but its original lines are still skipped because lastline still advances.
		    if (msobject.getType().equals(SOIL))
			{writeSoilToFile(writer);}
		    if (msobject.getType().equals(SHEETPILEELEMENT))
			{writeSheetPileElementToFile(writer);}
		    if (msobject.getType().equals(SOILPROFILES))
			{writeSoilProfilesToFile(writer);}
		    if (msobject.getType().equals(SURFACES))
			{writeSoilSurfacesToFile(writer);}
		    if (msobject.getType().equals(SPRINGSUPPORT))
			{writeSpringSupportToFile(writer);}
		    if (msobject.getType().equals(ANCHORS))
			{writeAnchorToFile(writer);}
		    if (msobject.getType().equals(STRUTS))
			{writeStrutToFile(writer);}
		    if (msobject.getType().equals(UNIFORMLOADS))
			{writeUniformLoadsToFile(writer);}
		    if (msobject.getType().equals(SURCHARGELOADS))
			{writeSurChargeLoadsToFile(writer);}
		    if (msobject.getType().equals(HORIZONTALLINELOADS))
			{writeHorizontalLineLoadsToFile(writer);}
		    if (msobject.getType().equals(MOMENTS))
			{writeMomentsToFile(writer);}
		    if (msobject.getType().equals(FORCES))
			{writeForcesToFile(writer);}
		    if (msobject.getType().equals(WATERLEVELS))
			{writeWaterLevelsToFile(writer);}
		    if (msobject.getType().equals(VIBRATIONPOSISTIONS))
			{writeViberationPositionsToFile(writer);}
		    // lastline is the parser's cursor after the block's last consumed line, that is, the
		    // index of the following line. The next copy starts at lastline+1, so the original
		    // line at index lastline is never copied, and the writer's output stands in for the
		    // block up to and including it.
		    lastline=msobject.getLastline();
		    
		}
		// write tail
                for (i=lastline+1;i<readerContent.length;i++)
                {
                    writer.write(readerContent[i]);
                    writer.newLine();
                }
	    }
	    // Closed here on success and again in finally; closing a BufferedWriter a second time has
	    // no effect.
	    writer.close();
        }
	catch (IOException e)
	{
	    // As in parsing, only IOException sets iwarning[0] to 100. Other failures from the
	    // writers, such as a null lookup, propagate unchanged.
	    String message="MSheet writeDataToFile: \r\n"+e.getMessage();
	    iwarning[0]=100;
	    throw new Exception(message);
	}
	finally
	{
	    if (writer!=null)
	    {
		try
		{
		    writer.close();
		}
		catch (IOException ce)
		{
		    // A failure while closing is only logged, so it never replaces an exception already on
		    // its way out.
		    logger.info(ce.getMessage());
		}
	    }
	}
    }

    /**
     * Builds the block from objViberations as it stands at write time rather than from the parsed
     * lines, after refreshing NVIBRATIONPOSISTION from its point count. Each point line is the two
     * coordinates joined by two spaces; for example, 1.0 and 2.5 give "1.0  2.5".
     */
    private void writeViberationPositionsToFile(BufferedWriter writer) throws Exception
    {
	int vibpoints;
	String line;
	 
	
	NVIBRATIONPOSISTION = objViberations.numpoints;
	if (NVIBRATIONPOSISTION != null)
	{
	    vibpoints=NVIBRATIONPOSISTION;
	    line="[VIBRATION POSISTIONS]"+DSheetConstants.newline;
	    writer.write(line);
	    line=vibpoints+" : Number of items"+DSheetConstants.newline;
	    writer.write(line);

	    for (int i = 0; i< vibpoints; i++)
	    {
		line = objViberations.getvibrationpoint(i)[0] +"  "+objViberations.getvibrationpoint(i)[1];		
		writer.write(line);
		writer.newLine();
	    }
	line="END OF VIBRATION POSISTIONS"+DSheetConstants.newline;
        writer.write(line);
	    
	}

    }
    /**
     * Emits the collection keyword, a right-aligned item count, then each layer wrapped in [SOIL]
     * and [END OF SOIL] with the layer object's own text in between. Layers are fetched by keys
     * 1..size, matching how parseSoilLayers numbered them.
     */
    public void writeSoilToFile(BufferedWriter writer) throws Exception
    {
        if (layers != null)
        {
            int i;
            String line="[SOIL COLLECTION]"+DSheetConstants.newline;
            writer.write(line);
            // The count is padded to width 5; with 3 layers the line reads "    3 = number of
            // items".
            line=generateNumberLine(layers.size(),5,"= number of items");
            writer.write(line);
            for (i=1;i<=layers.size();i++)
            {
                line="[SOIL]"+DSheetConstants.newline;
                writer.write(line);
                DeltaresLayer msheetlayer=layers.get(new Integer(i));
		line = msheetlayer.getSoilLine();
		writer.write(line);
		writer.newLine();
                line="[END OF SOIL]"+DSheetConstants.newline;
                writer.write(line);
            }
            line="[END OF SOIL COLLECTION]"+DSheetConstants.newline;
            writer.write(line);
        }
    }

    /**
     * Scans all elements for the smallest and largest depth and passes both to the pile header
     * before writing its line. For example, depths 12.0, 8.5 and 10.0 give min 8.5 and max 12.0.
     * It is reached from writeDataToFile only for a recorded block, and such a record exists only
     * when at least one element was parsed, so key 1 is present.
     */
    public void writeSheetPileElementToFile(BufferedWriter writer) throws Exception
    {
        if (NPILEELEMENT != null)
        {
            String line;
	    DeltaresElement2015 pile;
	    double depthmin,depthmax;
	    pile=sheetpiles.get(new Integer(1));
            depthmin=pile.getDepth();
            depthmax=pile.getDepth();
            for (int i=2;i<=sheetpiles.size();i++)
            {
                pile=sheetpiles.get(new Integer(i));
                if (pile.getDepth()<depthmin)
                {depthmin=pile.getDepth();}
                if (pile.getDepth()>depthmax)
                {depthmax=pile.getDepth();}
            }
	    pileheader.setLength(depthmin,depthmax);
            line="[SHEET PILING]"+DSheetConstants.newline;
            writer.write(line);
	    line=pileheader.getHeaderLine();
	    writer.write(line);
            // Each element's text is framed by its own element keyword lines, after the header
            // written above.
            for (int i=1;i<=sheetpiles.size();i++)
            {
                line="[SHEET PILING ELEMENT]"+DSheetConstants.newline;
                writer.write(line);
                pile=sheetpiles.get(new Integer(i));
		line=pile.getSheetPileElementLine();
		writer.write(line);
		writer.newLine();
                line="[END OF SHEET PILING ELEMENT]"+DSheetConstants.newline;
                writer.write(line);
            }
	    line="[END OF SHEET PILING]"+DSheetConstants.newline;
	    writer.write(line);
        }
    }

    /**
     * Writes no count line of its own; parseSoilProfiles read the count from the fourth header
     * line, so any count in the output comes from the header object's text. No line break is added
     * between profiles, and a single newLine ends the block.
     */
    public void writeSoilProfilesToFile(BufferedWriter writer) throws Exception
    {
        if (NSOILPROFILE != null)
        {
            String line="[SOIL PROFILES]"+DSheetConstants.newline;
            writer.write(line);
	    line=profileheader.getHeaderLine();
	    writer.write(line);
            for (int i=1;i<=soilprofiles.size();i++)
            {
                DeltaresSoilProfile profile=soilprofiles.get(new Integer(i));
		line=profile.getSoilProfileLine();
		writer.write(line);
            }
	    writer.newLine();
        }
    }

    /**
     * As with soil profiles, no count line is generated here. parseSoilSurfaces took the surface
     * count from the single header line, so it reaches the output only through the header object.
     * No break is added between surfaces.
     */
    public void writeSoilSurfacesToFile(BufferedWriter writer) throws Exception
    {
        if (NSURFACE != null)
        {
            String line="[SURFACES]"+DSheetConstants.newline;
            writer.write(line);
	    line=surfaceheader.getHeaderLine();
	    writer.write(line);
            for (int i=1;i<=surfaces.size();i++)
            {
                DeltaresSurface surface=surfaces.get(new Integer(i));
		line=surface.getSurfaceLine();
		writer.write(line);
            }
	    writer.newLine();
        }
    }

    /**
     * Mirrors parseUniformLoads: a width-5 count line, then each load between [LOAD] and [END OF
     * LOAD], taking the body from the load object.
     */
    public void writeUniformLoadsToFile(BufferedWriter writer) throws Exception
    {
        if (uniformloads != null)
        {
            int i;
            String line="[UNIFORM LOADS]"+DSheetConstants.newline;
            writer.write(line);
            line=generateNumberLine(uniformloads.size(),5,"= number of items");
            writer.write(line);
            for (i=1;i<=uniformloads.size();i++)
            {
                line="[LOAD]"+DSheetConstants.newline;
                writer.write(line);
                DeltaresUniformLoad msheetload=uniformloads.get(new Integer(i));
		line = msheetload.getUniformLoadLine();
		writer.write(line);
		writer.newLine();
                line="[END OF LOAD]"+DSheetConstants.newline;
                writer.write(line);
            }
            line="[END OF UNIFORM LOADS]"+DSheetConstants.newline;
            writer.write(line);
        }
    }

    /**
     * Same layout as the uniform loads block, with the count and bodies taken from surchargeloads
     * keyed 1..size.
     */
    public void writeSurChargeLoadsToFile(BufferedWriter writer) throws Exception
    {
        if (uniformloads != null)
        {
            int i;
            String line="[SURCHARGE LOADS]"+DSheetConstants.newline;
            writer.write(line);
            line=generateNumberLine(surchargeloads.size(),5,"= number of items");
            writer.write(line);
            for (i=1;i<=surchargeloads.size();i++)
            {
                line="[LOAD]"+DSheetConstants.newline;
                writer.write(line);
                DeltaresSurChargeLoad msheetload=surchargeloads.get(new Integer(i));
		line = msheetload.getSurchargeLoadLine();
                writer.write(line);
		writer.newLine();
                line="[END OF LOAD]"+DSheetConstants.newline;
                writer.write(line);
            }
            line="[END OF SURCHARGE LOADS]"+DSheetConstants.newline;
            writer.write(line);
        }
    }

    /**
     * Writes a width-3 count, then copies readerContent[firstline+1] unchanged, the line that
     * parseSpringSupports skipped after the count. When no blank or '#' lines intervene, a keyword
     * at index 20 gives firstline 21 for the count and index 22 for the copied line.
     */
    public void writeSpringSupportToFile(BufferedWriter writer) throws Exception
    {
        if (layers != null)
        {
            int i;
            String line="[SPRING SUPPORTS]"+DSheetConstants.newline;
            writer.write(line);
            line=generateNumberLine(springsupports.size(),3,"Number of spring supports");
            writer.write(line);
            writer.write(readerContent[firstline+1]);
            writer.newLine();
            for (i=1;i<=springsupports.size();i++)
            {
                DeltaresSpringSupport springsupport=springsupports.get(new Integer(i));
		line = springsupport.getSpringSupportLine();
		writer.write(line);
		writer.newLine();
            }
	    writer.newLine();
        }
    }

    /**
     * Same pattern as the spring supports block: a regenerated count, the original line after the
     * count copied from readerContent[firstline+1], one line per anchor object, and a closing
     * blank line.
     */
    public void writeAnchorToFile(BufferedWriter writer) throws Exception
    {
        if (anchors != null)
        {
            int i;
            String line="[ANCHORS]"+DSheetConstants.newline;
            writer.write(line);
            line=generateNumberLine(anchors.size(),3,"Number of anchors");
            writer.write(line);
            writer.write(readerContent[firstline+1]);
            writer.newLine();
            for (i=1;i<=anchors.size();i++)
            {
                DeltaresAnchor anc=anchors.get(new Integer(i));
		line = anc.getAnchorLine();
		writer.write(line);
		writer.newLine();
            }
	    writer.newLine();
        }
    }

    /**
     * Same pattern as anchors, for struts; the line after the original count is copied back
     * unchanged.
     */
    public void writeStrutToFile(BufferedWriter writer) throws Exception
    {
        if (struts != null)
        {
            String line="[STRUTS]"+DSheetConstants.newline;
            writer.write(line);
            line=generateNumberLine(struts.size(),3,"Number of struts  ");
            writer.write(line);
            writer.write(readerContent[firstline+1]);
            writer.newLine();
            for (int i=1;i<=struts.size();i++)
            {
                DeltaresStrut strut=struts.get(new Integer(i));
		line = strut.getStrutLine();
		writer.write(line);
		writer.newLine();
            }
	    writer.newLine();
        }
    }

    /**
     * Same pattern as anchors, for moments; the line after the original count is copied back
     * unchanged.
     */
    public void writeMomentsToFile(BufferedWriter writer) throws Exception
    {
        if (momentloads != null)
        {
            String line="[MOMENTS]"+DSheetConstants.newline;
            writer.write(line);
            line=generateNumberLine(momentloads.size(),3,"Number of moments");
            writer.write(line);
            writer.write(readerContent[firstline+1]);
            writer.newLine();
            for (int i=1;i<=momentloads.size();i++)
            {
                DeltaresMoment moment=momentloads.get(new Integer(i));
		line = moment.getMomentLine();
		writer.write(line);
		writer.newLine();
            }
	    writer.newLine();
        }
    }

    /**
     * Writes two count lines: the number of levels, then the value count of level 1 as the count
     * for every level, matching parseWaterLevels, which reads one shared count. Each level's name
     * and values come from the level object.
     */
    public void writeWaterLevelsToFile(BufferedWriter writer) throws Exception
    {
        if (waterlevels != null)
        {
            String line="[WATERLEVELS]"+DSheetConstants.newline;
            writer.write(line);
            line=generateNumberLine(waterlevels.size(),3,"Number of Waterlevels ");
            writer.write(line);
	    // Requires at least one level under key 1; this holds because the block is only written
	    // when parseWaterLevels recorded at least one level.
	    line=generateNumberLine(waterlevels.get(new Integer(1)).getNvalues(),3,"Number of Data per Waterlevel ");
	    writer.write(line);
            for (int i=1;i<=waterlevels.size();i++)
            {
                DeltaresWaterLevel wl=waterlevels.get(new Integer(i));
		line = wl.getWaterLevelLine();
		writer.write(line);
		writer.newLine();
            }
	    writer.newLine();
        }
    }

    /**
     * Same pattern as anchors, for normal forces; the line after the original count is copied back
     * unchanged.
     */
    public void writeForcesToFile(BufferedWriter writer) throws IOException
    {
        if (forceloads != null)
        {
            String line="[NORMAL FORCES]"+DSheetConstants.newline;
            writer.write(line);
            line=generateNumberLine(forceloads.size(),3,"Number of normal forces ");
            writer.write(line);
            writer.write(readerContent[firstline+1]);
            writer.newLine();
            for (int i=1;i<=forceloads.size();i++)
            {
                DeltaresForce force=forceloads.get(new Integer(i));
		line = force.getForceLine();
		writer.write(line);
		writer.newLine();
            }
	    writer.newLine();
        }
    }

    /**
     * Same pattern as anchors, for horizontal line loads; the line after the original count is
     * copied back unchanged.
     */
    public void writeHorizontalLineLoadsToFile(BufferedWriter writer) throws IOException
    {
        if (horizontallineloads != null)
        {
            String line="[HORIZONTAL LINE LOADS]"+DSheetConstants.newline;
            writer.write(line);
            line=generateNumberLine(horizontallineloads.size(),3,"Number of horizontal line loads ");
            writer.write(line);
            writer.write(readerContent[firstline+1]);
            writer.newLine();
            for (int i=1;i<=horizontallineloads.size();i++)
            {
                DeltaresHorizontalLineLoad hlload=horizontallineloads.get(new Integer(i));
		line = hlload.getHorizontalLineLoadLine();
		writer.write(line);
		writer.newLine();
            }
	    writer.newLine();
        }
    }

    /**
     * Rescans from the first line for a line whose first token equals keyword and whose second
     * token is "COLLECTION]"; for example, keyword "[SOIL" matches "[SOIL COLLECTION]". Returns
     * the trimmed third token, or "" when there is none, and leaves lineCount just past that line.
     * Running out of lines becomes an Exception naming the keyword and file; a null or empty
     * keyword is logged and throws.
     */
    private String findCollectionKeyword(String keyword, String tokens) throws Exception,IOException
    {
        if (keyword !=null && !keyword.equals(""))
        {
            try
            {
                reset();
                String s, curKeyword;
                StringTokenizer st;
                do
                {
                    s = getNextLine();
                    st = new StringTokenizer(s, tokens);
                    curKeyword = st.hasMoreTokens() ? st.nextToken() : "";
                } while (!curKeyword.trim().equals(keyword) || !st.nextToken().equals("COLLECTION]"));
                try
                {
                    return st.nextToken().trim();
                } catch (NoSuchElementException e)
                {
                    return "";
                }
            } catch (EOFException e)
            {
                throw new Exception(keyword + " in file " + currentFile);
            }
        } else
        {
            Logger.global.info("Keyword not defined");
            throw new Exception("Keyword not defined");
        }
    }
    /**
     * Rescans from index 0 for the first non-blank, non-'#' line whose trimmed text starts with
     * keyword. On success lineCount points just past that line, so the caller's next getNextLine
     * reads the block body. Returns false when the lines run out. Matching is by prefix, so
     * callers pass full bracketed keywords.
     */
    private boolean findLineStart(String keyword) throws Exception,IOException
    {
        if (keyword != null && !keyword.equals(""))
        {
            try
            {
                reset();
                String s;
		do
		{
                    s = getNextLine();
		} while (!s.trim().startsWith(keyword));
                return true;
            } catch (EOFException e)
            {
                return false;
            }
        } else
        {
            Logger.global.info("Keyword not defined");
            throw new Exception("Keyword not defined");
        }
    }

    /**
     * Hands back whatever objViberations holds for that point index; parseVibrationPoints stores
     * points from index 0 upward.
     */
    public double[] getvibrationpoint(int point){
	
	 return objViberations.getvibrationpoint(point);
    }
    
    /**
     * Reads a count line whose number runs up to the first space, then that many coordinate lines.
     * For the trimmed line "1.0  2.5", the first value is the text before the first space (1.0),
     * and the second is the text from the last space onward (" 2.5"), which parseDouble accepts as
     * 2.5. The block is recorded even when the count is 0.
     */
    public void parseVibrationPoints() throws IOException,Exception,Exception
    {
	double []  values;
	int numvibpoint;
	String s= null;
	if (findLineStart("[VIBRATION POSISTIONS]"))
	{
	    // Set before the count line is read, so as with every other block the record starts just
	    // after the keyword line.
	    firstline=lineCount;
	    //Number of items
	    s = getNextLine();
	    numvibpoint = Integer.parseInt(s.substring(0, s.indexOf(" ")));
	    for(int i= 0; i<numvibpoint;i++){
		values = new double [2];
		s = getNextLine();
		s= s.trim();
		values[0] = Double.parseDouble(s.substring(0, s.indexOf(" ")));
		values[1] = Double.parseDouble(s.substring(s.lastIndexOf(" ")));
		objViberations.addvibrationpoint(i,values);
	    }
	   lastline= lineCount;
	   NVIBRATIONPOSISTION=objViberations.numpoints;
	   DSheet2InputObject msobject=new DSheet2InputObject(VIBRATIONPOSISTIONS,firstline,lastline);
	   msinputobjects.put(new Integer(firstline),msobject);

	}
	else
	{
	    logger.info("NO VIBRATION POINTS");
	}
    }
    
    public void parseViberationResults()throws IOException,Exception{
	
    }

    public int getnumvibrationpoints(){
	return objViberations.numpoints;
    }
    
    /**
     * Only grows the list. It adds (0.0, 0.0) points at indices from the current count up to
     * npointsnew-1; for example, going from 2 to 4 adds points 2 and 3. An npointsnew at or below
     * the current count adds nothing.
     */
    public void setnumvibrationpoints(int npointsnew){
	int npoints=objViberations.numpoints;
	double [] values;
	for (int i=npoints;i<npointsnew;i++)
	{	values = new double [2];
		for(int j = 0; j< 2; j++){
		    values[j] = 0.0;
		}
	    objViberations.addvibrationpoint(i,values);
	}
	NVIBRATIONPOSISTION=objViberations.numpoints;
    }
    
    /**
     * Takes three curve settings from the first token of each of the three lines after [SOIL
     * PROFILES], then rescans for the soil collection line and reads its layers; every layer
     * object receives those three settings. A missing [SOIL PROFILES] line or collection line
     * throws, whereas the other parsers just skip an absent block. Each layer must open with a
     * line starting "[SOIL" and reach "[END OF SOIL" within 60 body lines, or parsing stops with
     * an exception.
     */
    public void parseSoilLayers() throws IOException,Exception
    {
	
	DeltaresLayer msheetlayer;
	StringTokenizer st1;
        String tmp=null;
	int ilayer;
	int nlayer;
	int  ival;

	int nspr_char_curv=1;
	int unloading_curv=0;
	int use_cur_values=0;
	String s,s2;
	StringTokenizer st;
	
        if (findLineStart("[SOIL PROFILES]"))
	{
	    s=getNextLine();
	    st=new StringTokenizer(s," ");
	    tmp=st.nextToken();
	    nspr_char_curv=Integer.parseInt(tmp);
	    
	    s=getNextLine();
	    st=new StringTokenizer(s," ");
	    tmp=st.nextToken();
	    unloading_curv=Integer.parseInt(tmp);
	    
	    s=getNextLine();
	    st=new StringTokenizer(s," ");
	    tmp=st.nextToken();
	    use_cur_values=Integer.parseInt(tmp);

    
	    // The returned token is not used; the call serves to move lineCount past the collection
	    // line.
	    s=findCollectionKeyword("[SOIL"," ");
	    firstline=lineCount;
	    s2=getNextLine();
	    st1=new StringTokenizer(s2," ");
	    // The first token of the line after the collection keyword is the layer count; the loop
	    // reads exactly that many layers.
	    nlayer=Integer.parseInt(st1.nextToken());
	    for (ilayer=0;ilayer<nlayer;ilayer=ilayer+1)
	    {
                s2=getNextLine();
                if (s2.trim().startsWith("[SOIL"))
                {
                    Vector<String> v=new Vector();
                    // setSize(40) adds 40 null slots, and each add(ival, line) inserts in front of
                    // them, so the body lines occupy indices 0..n-1 with the nulls after.
                    v.setSize(40);
                    for (ival=0;ival<60;ival++)
                    {
                        s2=getNextLine();
                        if (s2.trim().startsWith("[END OF SOIL"))
                        {
                            break;
                        }
                        else
                        {v.add(ival,s2);}
                    }
                    if (!s2.trim().startsWith("[END OF SOIL"))
                    {
                        throw new Exception("Parsing soil layer: 665 unexpected keyword in file " + currentFile);
                    }
                    // The final 0 argument is passed as is alongside the three settings read
                    // above.
                    msheetlayer=new DeltaresLayer(v,nspr_char_curv,
					    unloading_curv,use_cur_values,0);
                    // Layers are numbered 1, 2, ... in file order through NLAYER, which the writer
                    // and the accessors use as keys.
                    NLAYER++;
                    layers.put(NLAYER,msheetlayer);
                    lastline=lineCount;
                }
                else
                {
                    throw new Exception("Parsing soil layer: 675 unexpected keyword in file " + currentFile);
                }
	    }
	    if (NLAYER>0)
	    {
                DSheet2InputObject msobject=new DSheet2InputObject(SOIL,firstline,lastline);
		msinputobjects.put(new Integer(firstline),msobject);
            }
	}
	else
	{
            throw new Exception("Parsing file: soil curve settings not found " + currentFile);
	}

    }

    /**
     * Each load is exactly five body lines between a line starting "[LOAD" and one starting "[END
     * OF LOAD"; any other opener or closer throws. When the count is 0 no record is added, so the
     * block's original text is copied unchanged on write, as in every parser except the vibration
     * one.
     */
    public void parseUniformLoads() throws IOException,Exception
    {
	
	StringTokenizer st;
	String s;
	int nloads;
	int iload;
	DeltaresUniformLoad msheetload;
	int ival;
	String tmp;
	    
	if (findLineStart("[UNIFORM LOADS]"))
	{
	    firstline=lineCount;
            s=getNextLine();
	    st=new StringTokenizer(s," ");
	    tmp=st.nextToken();
	    nloads=Integer.parseInt(tmp);
	    for (iload=0;iload<nloads;iload=iload+1)
	    {
                s=getNextLine();
		if (s.trim().startsWith("[LOAD"))
		{
                    Vector<String> v=new Vector();
                    v.setSize(5);
                    for (ival=0;ival<5;ival++)
                    {
                        s=getNextLine();
                        v.add(ival,s);
                    }
                    s=getNextLine();
                    if (!s.trim().startsWith("[END OF LOAD"))
                    {
                        throw new Exception("Parsing uniform loads: 791 unexpected keyword in file " + currentFile);
                    }
                    msheetload=new DeltaresUniformLoad(v);
		    NUNIFORMLOADS++;
		    uniformloads.put(NUNIFORMLOADS,msheetload);
		    lastline=lineCount;
                }
                else
                {
                            throw new Exception("Parsing uniform loads: 799 unexpected keyword in file " + currentFile);
                }
	    }
	    if (NUNIFORMLOADS>0)
	    {
                DSheet2InputObject msobject=new DSheet2InputObject(UNIFORMLOADS,firstline,lastline);
		msinputobjects.put(new Integer(firstline),msobject);
            }
	}
    }

    /**
     * Each load is a "[LOAD" line, a name line, a point count, four lines per point, a permanence
     * line and a favour line, then "[END OF LOAD". The last two hold integers after '=', and a
     * wrong closer or opener throws.
     */
    public void parseSurChargeLoads() throws IOException,Exception
    {
	StringTokenizer st;
	String s,name;
	int nloads;
	int iload;
	DeltaresSurChargeLoad msheetload;
	String tmp;
	String[] dist;
	String[] val;
	int perm;
	int favour;
	int npoints;
	int ival;
	    
	if (findLineStart("[SURCHARGE LOADS]"))
	{
	    firstline=lineCount;
            s=getNextLine();
	    st=new StringTokenizer(s," ");
	    tmp=st.nextToken();
	    nloads=Integer.parseInt(tmp);
	    for (iload=0;iload<nloads;iload=iload+1)
	    {
                s=getNextLine();
		if (s.trim().startsWith("[LOAD"))
		{
		    name=getNextLine().trim();
		    s=getNextLine();
                    st=new StringTokenizer(s," ");
		    tmp=st.nextToken();
		    npoints=Integer.parseInt(tmp);
		    dist=new String[npoints];
		    val=new String[npoints];
		    for (ival=0;ival<npoints;ival++)
		    {
			// Of the four lines per point, the first and last are read and discarded. The second
			// gives the distance and the third the value, each as the text after '='; for example,
			// "key=2.5" yields "2.5", kept as a string.
			s=getNextLine();
			s=getNextLine();
			st=new StringTokenizer(s, "=");
			tmp=st.nextToken();
			dist[ival]=st.nextToken();
			s=getNextLine();
			st=new StringTokenizer(s, "=");
			tmp=st.nextToken();
			val[ival]=st.nextToken();
			s=getNextLine();
		    }
		    // Both flags are parsed as integers from the text after '=', so a non-numeric value
		    // throws NumberFormatException.
		    s=getNextLine();
		    st=new StringTokenizer(s, "=");
		    tmp=st.nextToken();
		    perm=Integer.parseInt(st.nextToken());
		    s=getNextLine();
		    st=new StringTokenizer(s, "=");
		    tmp=st.nextToken();
		    favour=Integer.parseInt(st.nextToken());

                    s=getNextLine();
                    if (!s.trim().startsWith("[END OF LOAD"))
                    {
                        throw new Exception("Parsing uniform loads: 850 unexpected keyword in file " + currentFile);
                    }

                    msheetload=new DeltaresSurChargeLoad(name,dist,val,perm,favour);
		    NSURCHARGELOADS++;
		    surchargeloads.put(NSURCHARGELOADS,msheetload);
		    lastline=lineCount;
                }
                else
                {
                            throw new Exception("Parsing uniform loads: 858 unexpected keyword in file " + currentFile);
                }
	    }
	    if (NSURCHARGELOADS>0)
	    {
                DSheet2InputObject msobject=new DSheet2InputObject(SURCHARGELOADS,firstline,lastline);
		msinputobjects.put(new Integer(firstline),msobject);
            }
	}
    }

    
    /**
     * The line after the count is read and not used here; writeSpringSupportToFile copies it back
     * from readerContent. Each support line must hold at least five space-separated tokens, and
     * only the first five are kept. A line with fewer makes nextToken throw
     * NoSuchElementException.
     */
    public void parseSpringSupports() throws IOException,Exception
    {
	StringTokenizer st;
	String s;
	int nspringsup;
	int isprsup;
	DeltaresSpringSupport msheetspr_supp;
	int ival;
	
	if (findLineStart("[SPRING SUPPORTS]"))
	{
	    firstline=lineCount;
            s=getNextLine();
	    st=new StringTokenizer(s," ");
            String tmp=st.nextToken();
	    nspringsup=Integer.parseInt(tmp);
            s=getNextLine();
	    for (isprsup=0;isprsup<nspringsup;isprsup=isprsup+1)
	    {
                s=getNextLine();
                st=new StringTokenizer(s," ");
                String[] v=new String[5];
                for (ival=0;ival<5;ival++)
                {
                    v[ival]=st.nextToken();
                }

		msheetspr_supp=new DeltaresSpringSupport(v);
		NSPR_SUPP++;
		springsupports.put(NSPR_SUPP,msheetspr_supp);
		lastline=lineCount;
	    }
            if (NSPR_SUPP>0)
            {
                DSheet2InputObject msobject=new DSheet2InputObject(SPRINGSUPPORT,firstline,lastline);
		msinputobjects.put(new Integer(firstline),msobject);
            }
	}
	else
	{
	    Logger.global.info("NO SPRING SUPPORTS");
	}
    }

    
    
    
    /**
     * Same layout as spring supports, but each anchor line must supply at least ten tokens; extra
     * tokens are ignored.
     */
    public void parseAnchors() throws IOException,Exception
    {
	StringTokenizer st;
	String s;
	int nanchor;
	int isprsup;
	DeltaresAnchor msheetanchor;
	int ival;
	
	if (findLineStart("[ANCHORS]"))
	{
	    firstline=lineCount;
            s=getNextLine();
	    st=new StringTokenizer(s," ");
	    nanchor=Integer.parseInt(st.nextToken());
            s=getNextLine();
	    for (isprsup=0;isprsup<nanchor;isprsup=isprsup+1)
	    {
                s=getNextLine();
                st=new StringTokenizer(s," ");
                String[] v=new String[10];
                for (ival=0;ival<10;ival++)
                {
                    v[ival]=st.nextToken();
                }

		msheetanchor=new DeltaresAnchor(v);
		NANCHORS++;
		anchors.put(NANCHORS,msheetanchor);
		lastline=lineCount;
	    }
            if (NANCHORS>0)
            {
                DSheet2InputObject msobject=new DSheet2InputObject(ANCHORS,firstline,lastline);
		msinputobjects.put(new Integer(firstline),msobject);
            }
	}
    }


    /**
     * The four lines after the keyword build the pile header, and the first token of the fourth
     * gives the element count. Each element opens with "[SHEET PILING ELEMENT" and must close with
     * "[END OF SHEET PILING ELEMENT" within 20 body lines; otherwise it throws.
     */
    public void parseSheetPiles() throws Exception
    {
	        
	StringTokenizer st;
	String s;
	int npiles;
	int isprsup;
	DeltaresElement2015 msheetpile;
	int ival;
	
	if (findLineStart("[SHEET PILING]"))
	{
	    firstline=lineCount;
            Vector<String> v=new Vector();
            v.setSize(4);
            for (ival=0;ival<4;ival++)
            {
                s=getNextLine();
                v.add(ival,s);
            }
            pileheader=new DeltaresPileHeader(v);
            // Index 3 is the fourth line read, because the inserts placed the read lines ahead of
            // the padding nulls.
            s=v.elementAt(3);
            st=new StringTokenizer(s," ");
	    npiles=Integer.parseInt(st.nextToken());
	    for (isprsup=0;isprsup<npiles;isprsup=isprsup+1)
	    {
                s=getNextLine();
         	if (s.trim().startsWith("[SHEET PILING ELEMENT"))
		{
                    v=new Vector();
                    v.setSize(20);
                    for (ival=0;ival<20;ival++)
                    {
                        s=getNextLine();
                        if (s.trim().startsWith("[END OF SHEET PILING ELEMENT"))
                        {
                            break;
                        }
                        else
                        {v.add(ival,s);}
                    }
                    if (s.trim().startsWith("[END OF SHEET PILING ELEMENT"))
                    {
                        msheetpile=new DeltaresElement2015(v);
                        NPILEELEMENT=NPILEELEMENT+1;
                        sheetpiles.put(NPILEELEMENT,msheetpile);
                        lastline=lineCount;
                    }
                    else
                    {
                        throw new Exception("Parsing sheet pile elements: 960 unexpected keyword in file " + currentFile);
                    }
                }
                else
                {
                            throw new Exception("Parsing sheet pile elements: 968 unexpected keyword in file " + currentFile);
                }
	    }
            if (NPILEELEMENT>0)
            {
                DSheet2InputObject msobject=new DSheet2InputObject(SHEETPILEELEMENT,firstline,lastline);
		msinputobjects.put(new Integer(firstline),msobject);
            }
	}
    }


    /**
     * Four header lines build the profile header; the first token of the fourth is the profile
     * count. Each profile is a name line, two lines kept as x and y, a line whose first token is
     * its layer count, one further line, and then that many layer lines.
     */
    public void parseSoilProfiles() throws IOException,Exception
    {
	StringTokenizer st;
	String s;
	int isprsup;
	DeltaresSoilProfile profile;
	int ival;
        String name="";
        String tmp="";
	
	if (findLineStart("[SOIL PROFILES]"))
	{
	    firstline=lineCount;
            Vector<String> v=new Vector();
            v.setSize(4);
            for (ival=0;ival<4;ival++)
            {
                s=getNextLine();
                v.add(ival,s);
            }
            profileheader=new DeltaresProfileHeader(v);
            s=v.elementAt(3);
            st=new StringTokenizer(s," ");
            int nprofiles=Integer.parseInt(st.nextToken());
	    for (isprsup=0;isprsup<nprofiles;isprsup=isprsup+1)
	    {
                name=getNextLine();
                String x=getNextLine();
                String y=getNextLine();
                s=getNextLine();
                st=new StringTokenizer(s," ");
                tmp=st.nextToken();
                int soillayers=Integer.parseInt(tmp);
                // The header vector is reused. setSize trims or pads it, then the inserts put this
                // profile's lines at indices 0 onward, pushing any earlier contents behind them;
                // the profile object receives the whole vector.
                v.setSize(3+soillayers);
                v.add(0,name);
                v.add(1,x);
                v.add(2,y);
                v.add(3,s);
                v.add(4,getNextLine());
                for (ival=0;ival<soillayers;ival++)
                {
                    s=getNextLine();
                    v.add(5+ival,s);
                }

                profile=new DeltaresSoilProfile(v);
		NSOILPROFILE++;
		soilprofiles.put(NSOILPROFILE,profile);
		lastline=lineCount;
	    }
            if (NSOILPROFILE>0)
            {
                DSheet2InputObject msobject=new DSheet2InputObject(SOILPROFILES,firstline,lastline);
		msinputobjects.put(new Integer(firstline),msobject);
            }
	}
	else
	{
	    Logger.global.info("NO SOIL PROFILES");
	}
    }

    /**
     * The single header line's first token is the surface count. On each surface's first line the
     * second token is the point count, since the first token is read and then overwritten. After
     * one more line come that many point lines.
     */
    public void parseSoilSurfaces() throws IOException, Exception
    {
        StringTokenizer st;
        String s;
        int isprsup;
        DeltaresSurface surface;
        int ival;
        int nsurfaces;
        int npoints;

        if (findLineStart("[SURFACES]"))
	{
            firstline=lineCount;
            Vector<String> v=new Vector();
            v.setSize(1);
            for (ival=0;ival<1;ival++)
            {
                s=getNextLine();
                v.add(ival,s);
            }
            surfaceheader=new DeltaresHeader(v);
            s=v.elementAt(0);
            st=new StringTokenizer(s," ");
            nsurfaces=Integer.parseInt(st.nextToken());
            for (isprsup=0;isprsup<nsurfaces;isprsup=isprsup+1)
            {
                s=getNextLine();
                st=new StringTokenizer(s," ");
                npoints=Integer.parseInt(st.nextToken());
                npoints=Integer.parseInt(st.nextToken());

                v=new Vector();
	        v.setSize(2+npoints);
                v.add(0,s);
                v.add(1,getNextLine());
                for (ival=0;ival<npoints;ival++)
                {
                    s=getNextLine();
                    v.add(2+ival,s);
                }

                surface=new DeltaresSurface(v);
                NSURFACE=NSURFACE+1;
                surfaces.put(NSURFACE,surface);
                lastline=lineCount;
            }
            if (NSURFACE>0)
            {
                DSheet2InputObject msobject=new DSheet2InputObject(SURFACES,firstline,lastline);
		msinputobjects.put(new Integer(firstline),msobject);
            }
        }
	else
	{
	    Logger.global.info("NO SOIL PROFILES");
	}
    }
    
    
    /**
     * Same layout as anchors: a count line, a skipped line, then one line per strut with at least
     * ten tokens, of which ten are kept.
     */
    public void parseStruts() throws IOException,Exception
    {
	StringTokenizer st;
	String s;
	int nstrut;
	int isprsup;
	DeltaresStrut msheetstrut;
	int ival;
	
	if (findLineStart("[STRUTS]"))
	{
	    firstline=lineCount;
            s=getNextLine();
	    st=new StringTokenizer(s," ");
	    nstrut=Integer.parseInt(st.nextToken());
            s=getNextLine();
	    for (isprsup=0;isprsup<nstrut;isprsup=isprsup+1)
	    {
                s=getNextLine();
                st=new StringTokenizer(s," ");
                String[] v=new String[10];
                for (ival=0;ival<10;ival++)
                {
                    v[ival]=st.nextToken();
                }

		msheetstrut=new DeltaresStrut(v);
		NSTRUTS++;
		struts.put(NSTRUTS,msheetstrut);
		lastline=lineCount;
	    }
            if (NSTRUTS>0)
            {
                DSheet2InputObject msobject=new DSheet2InputObject(STRUTS,firstline,lastline);
		msinputobjects.put(new Integer(firstline),msobject);
            }
	}
	else
	{
	    Logger.global.info("NO STRUTS");
	}
    }

    /**
     * Unlike the fixed-width blocks, every token on a load line is kept, so the number of values
     * may differ from one load to the next.
     */
    public void parseHorizontalLineLoads() throws IOException,Exception
    {
	StringTokenizer st;
	String s;
	int nhload;
	int isprsup;
	DeltaresHorizontalLineLoad hlload;
	int ival;
	int nval=0;
	
	if (findLineStart("[HORIZONTAL LINE LOADS]"))
	{
	    firstline=lineCount;
            s=getNextLine();
	    st=new StringTokenizer(s," ");
	    nhload=Integer.parseInt(st.nextToken());
            s=getNextLine();
	    for (isprsup=0;isprsup<nhload;isprsup=isprsup+1)
	    {
                s=getNextLine();
		st=new StringTokenizer(s," ");
		nval=st.countTokens();
                String[] v=new String[nval];
                for (ival=0;ival<nval;ival++)
                {
                    v[ival]=st.nextToken();
                }
		
                hlload=new DeltaresHorizontalLineLoad(v);
		NHORIZONTALLINELOADS++;
		horizontallineloads.put(NHORIZONTALLINELOADS,hlload);
		lastline=lineCount;
	    }
            if (NHORIZONTALLINELOADS>0)
            {
                DSheet2InputObject msobject=new DSheet2InputObject(HORIZONTALLINELOADS,firstline,lastline);
		msinputobjects.put(new Integer(firstline),msobject);
            }
	}
	else
	{
	    Logger.global.info("NO HORIZONATL LINE LOADS");
	}
    }

    /**
     * Same layout as anchors, with four tokens kept per moment line.
     */
    public void parseMoments() throws IOException,Exception
    {
	StringTokenizer st;
	String s;
	int nmom;
	int isprsup;
	DeltaresMoment hlload;
	int ival;
	
	if (findLineStart("[MOMENTS]"))
	{
	    firstline=lineCount;
            s=getNextLine();
	    st=new StringTokenizer(s," ");
	    nmom=Integer.parseInt(st.nextToken());
            s=getNextLine();
	    for (isprsup=0;isprsup<nmom;isprsup=isprsup+1)
	    {
                s=getNextLine();
		st=new StringTokenizer(s," ");
                String[] v=new String[4];
                for (ival=0;ival<4;ival++)
                {
                    v[ival]=st.nextToken();
                }

                hlload=new DeltaresMoment(v);
		NMOMENTS++;
		momentloads.put(NMOMENTS,hlload);
		lastline=lineCount;
	    }
            if (NMOMENTS>0)
            {
                DSheet2InputObject msobject=new DSheet2InputObject(MOMENTS,firstline,lastline);
		msinputobjects.put(new Integer(firstline),msobject);
            }
	}
	else
	{
	    Logger.global.info("NO MOMENTS");
	}
    }

    /**
     * A level count line, a values-per-level line, then for each level a name line followed by
     * that many value lines. For example, counts 2 and 3 consume 2 × (1 + 3) = 8 lines after the
     * counts. Each value is trimmed and parsed as a double.
     */
    public void parseWaterLevels() throws IOException,Exception
    {
	StringTokenizer st;
	String s;
	String name;
	int nwaterlevel;
	int ndata;
	double[] values;
	int i;
	int ival;
	DeltaresWaterLevel wl;
	
	if (findLineStart("[WATERLEVELS]"))
	{
	    firstline=lineCount;
            s=getNextLine();
	    st=new StringTokenizer(s," ");
	    nwaterlevel=Integer.parseInt(st.nextToken());
            s=getNextLine();
	    st=new StringTokenizer(s," ");
	    ndata=Integer.parseInt(st.nextToken());
	    for (i=0;i<nwaterlevel;i++)
	    {
                name=getNextLine();
	        name=name.trim();
                values=new double[ndata];
                for (ival=0;ival<ndata;ival++)
                {
		    values[ival]=Double.valueOf(getNextLine().trim());
                }

                wl=new DeltaresWaterLevel(name,values);
		NWATERLEVELS++;
		waterlevels.put(NWATERLEVELS,wl);
		lastline=lineCount;
	    }
            if (NWATERLEVELS>0)
            {
                DSheet2InputObject msobject=new DSheet2InputObject(WATERLEVELS,firstline,lastline);
		msinputobjects.put(new Integer(firstline),msobject);
            }
	}
	else
	{
	    Logger.global.info("NO WATERLEVELS");
	}
    }

    /**
     * Same layout as anchors, with exactly six tokens taken from each force line.
     */
    public void parseForces() throws IOException,Exception
    {
	StringTokenizer st;
	String s;
	int nforce;
	int isprsup;
	DeltaresForce hlload;
	int ival;
	int nval=0;
	
	if (findLineStart("[NORMAL FORCES]"))
	{
	    firstline=lineCount;
            s=getNextLine();
	    st=new StringTokenizer(s," ");
	    nforce=Integer.parseInt(st.nextToken());
            s=getNextLine();
	    for (isprsup=0;isprsup<nforce;isprsup=isprsup+1)
	    {
                s=getNextLine();
		st=new StringTokenizer(s," ");
		nval=6;
                String[] v=new String[nval];
                for (ival=0;ival<nval;ival++)
                {
                    v[ival]=st.nextToken();
                }

                hlload=new DeltaresForce(v);
		NFORCES++;
		forceloads.put(NFORCES,hlload);
		lastline=lineCount;
	    }
            if (NFORCES>0)
            {
                DSheet2InputObject msobject=new DSheet2InputObject(FORCES,firstline,lastline);
		msinputobjects.put(new Integer(firstline),msobject);
            }
	}
	else
	{
	    Logger.global.info("NO NORMAL FORCES");
	}
    }

    /**
     * Moves the cursor back to the first line; both find methods call it, so every search starts
     * at the top of the file.
     */
    private void reset()
    {
        lineCount=0;
    }

    /**
     * Returns the next line that is not empty and does not begin with '#', advancing lineCount
     * past it and past every skipped line. The '#' test is on the raw text, so an indented '#'
     * line is returned. At the end of readerContent, or when it is null, it throws EOFException.
     * findLineStart turns that into false; inside a parser it reaches parseDataFromFile as an
     * IOException and sets iwarning[0] to 100.
     */
    public String getNextLine() throws IOException
    {
        String line=null;
        try
        {
            while (readerContent!=null && lineCount<readerContent.length)
            {
                line=readerContent[lineCount];
                lineCount=lineCount+1;
                if (line == null)
                {
                    line=line.trim();
                }
                if (line.length() != 0 && line.charAt(0) != '#')
                {
                    return line;
                }
            }
            throw new EOFException();
        } catch (EOFException e)
        {
            throw e;
        }
    }

    /**
     * Reads every line of currentFile into readerContent, keeping blank and comment lines so that
     * writes can reproduce them, and leaves lineCount at 0. A null from readLine is turned into
     * EOFException to leave the loop. If currentFile is null or does not exist, it returns without
     * touching readerContent.
     */
    public void getReaderContent() throws IOException
    {
        if (currentFile==null || !currentFile.exists())
        {
            return;
        }
        reader = new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
        lineCount=0;
        Vector<String> v=new Vector();
        try
        {
            while (true)
            {
                String line = reader.readLine();
                lineCount=lineCount+1;
                if (line == null)
                {
                    throw new EOFException();
                }
                v.addElement(line);
            }
        }
        catch (EOFException e)
        {
            readerContent=new String[v.size()];
            for (int i =0; i<v.size();i++)
            {
                readerContent[i]=v.elementAt(i).toString();
            }
            lineCount=0;
            return;
        }
        finally
        {
            // Runs on both paths, after readerContent has been filled in the catch block.
            reader.close();
        }
    }

    /**
     * Left-pads the number with spaces to at least length characters, then appends a space, the
     * comment and the newline constant. With ntal 12 and length 5 the line is "   12 Number of
     * anchors". A number already as wide as length or wider is neither padded nor cut.
     */
    private String generateNumberLine(int ntal, int length, String comment)
    {
        String line=""+ntal;
        while (line.length()<length)
        {
            line=" "+line;
        }
        line=line+" "+comment+DSheetConstants.newline;
        return line;
    }
    
    /**
     * Number of layers parsed; keys 1 through this value are valid for the soil accessors below.
     */
    public int getNumberOfSoilMatsets()
    {
        return NLAYER.intValue();
    }
    
    /**
     * Each soil accessor looks the layer up by its 1-based key and delegates. For a key not in the
     * table, get returns null and the call throws NullPointerException.
     */
    public int getNumberOfSoilMatPar(int ilayer)
    {
        return layers.get(new Integer(ilayer)).getNumberOfSoilMatPar();
    }
    
    public boolean isSoilMatParActive(int ilayer,int item)
    {
        return layers.get(new Integer(ilayer)).isSoilMatParActive(item);
    }
   
    public String getSoilMatParName(int ilayer,int item)
    {
        return layers.get(new Integer(ilayer)).getSoilMatParName(item);
    }

    public String getSoilMatParDescr(int ilayer,int item)
    {
        return layers.get(new Integer(ilayer)).getSoilMatParDescr(item);
    }

    public String getSoilMatParUnits(int ilayer,int item)
    {
        return layers.get(new Integer(ilayer)).getSoilMatParUnits(item);
    }

    public double getSoilMatParValue(int ilayer,int item)
    {
        return layers.get(new Integer(ilayer)).getSoilMatParValue(item);
    }
    
    /**
     * Changes the layer object in place; the new value reaches the file when writeDataToFile
     * writes the soil block from the layer objects.
     */
    public void setSoilMatParValue(int ilayer,int item,double value)
    {
        layers.get(new Integer(ilayer)).setSoilMatParValue(item,value);
    }

    /**
     * Sheet piling parameters come from the pile header, which stays null until a [SHEET PILING]
     * block has been parsed.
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
    
    public void setSheetPilingParValue(int item,double value)
    {
        pileheader.setSheetPilingParValue(item,value);
    }
    
    /**
     * Number of surfaces parsed; surface keys run from 1 to this value.
     */
    public int getNumberOfSurfaces()
    {
        return NSURFACE.intValue();
    }

    /**
     * The surface accessors delegate to the surface with key isurf, passing point and item indices
     * through unchanged.
     */
    public int getNumberOfSurfacePoints(int isurf)
    {
        return surfaces.get(new Integer(isurf)).getNumberOfSurfacePoints();
    }

    public int getNumberOfSurfacePointPar(int isurf,int ipoint)
    {
        return surfaces.get(new Integer(isurf)).getNumberOfSurfacePointPar(ipoint);
    }
    
    public boolean isSurfacePointParActive(int isurf,int ipoint,int item)
    {
        return surfaces.get(new Integer(isurf)).isSurfacePointParActive(ipoint,item);
    }

    public String getSurfacePointParName(int isurf,int ipoint,int item)
    {
        return surfaces.get(new Integer(isurf)).getSurfacePointParName(ipoint,item);
    }
   
    public String getSurfacePointParDescr(int isurf,int ipoint,int item)
    {
        return surfaces.get(new Integer(isurf)).getSurfacePointParDescr(ipoint,item);
    }
    
    public String getSurfacePointParUnits(int isurf,int ipoint,int item)
    {
        return surfaces.get(new Integer(isurf)).getSurfacePointParUnits(ipoint,item);
    }
    
    public double getSurfacePointParValue(int isurf,int ipoint,int item)
    {
        return surfaces.get(new Integer(isurf)).getSurfacePointParValue(ipoint,item);
    }
    
    public void setSurfacePointParValue(int isurf,int ipoint,int item,double value)
    {
        surfaces.get(new Integer(isurf)).setSurfacePointParValue(ipoint,item,value);
    }
    
    /**
     * Number of profiles parsed; profile keys run from 1 to this value.
     */
    public int getNumberOfSoilProfiles()
    {
        return NSOILPROFILE.intValue();
    }

    /**
     * The profile accessors delegate to the profile with key iprof, passing the layer and item
     * indices through unchanged.
     */
    public int getNumberOfSoilProfileLayers(int iprof)
    {
        return  soilprofiles.get(new Integer(iprof)).getNumberOfSoilProfileLayers();
    }

    public int getNumberOfSoilProfileLayerPar(int iprof,int ilayer)
    {
        return  soilprofiles.get(new Integer(iprof)).getNumberOfSoilProfileLayerPar(ilayer);
    }

    public boolean isSoilProfileParActive(int iprof,int ilayer,int item)
    {
        return  soilprofiles.get(new Integer(iprof)).isSoilProfileParActive(ilayer,item);
    }

    public String getSoilProfileParName(int iprof,int ilayer,int item)
    {
        return  soilprofiles.get(new Integer(iprof)).getSoilProfileParName(ilayer,item);
    }

    public String getSoilProfileParDescr(int iprof,int ilayer,int item)
    {
        return  soilprofiles.get(new Integer(iprof)).getSoilProfileParDescr(ilayer,item);
    }

    public String getSoilProfileParUnits(int iprof,int ilayer,int item)
    {
        return  soilprofiles.get(new Integer(iprof)).getSoilProfileParUnits(ilayer,item);
    }

    public double getSoilProfileParValue(int iprof,int ilayer,int item)
    {
        return  soilprofiles.get(new Integer(iprof)).getSoilProfileParValue(ilayer,item);
    }

    public void setSoilProfileParValue(int iprof,int ilayer,int item,double value)
    {
         soilprofiles.get(new Integer(iprof)).setSoilProfileParValue(ilayer,item,value);
    }

    /**
     * Number of sheet piling elements parsed; element keys run from 1 to this value.
     */
    public int getNumberOfSheetPileElementMatsets()
    {
        return NPILEELEMENT.intValue();
    }

    public int getNumberOfSheetPileElementMatPar(int ipile)
    {
        return  sheetpiles.get(new Integer(ipile)).getNumberOfSheetPileElementMatPar();
    }

    public boolean isSheetPileElementMatParActive(int ipile,int item)
    {
        return  sheetpiles.get(new Integer(ipile)).isSheetPileElementMatParActive(item);
    }

    /**
     * Unlike the other element accessors, this one also passes ipile on to the element.
     */
    public String getSheetPileElementMatParName(int ipile,int item)
    {
        return  sheetpiles.get(new Integer(ipile)).getSheetPileElementMatParName(item,ipile);
    }

    public String getSheetPileElementMatParDescr(int ipile,int item)
    {
        return  sheetpiles.get(new Integer(ipile)).getSheetPileElementMatParDescr(item);
    }

    public String getSheetPileElementMatParUnits(int ipile,int item)
    {
        return  sheetpiles.get(new Integer(ipile)).getSheetPileElementMatParUnits(item);
    }

    public double getSheetPileElementMatParValue(int ipile,int item)
    {
        return  sheetpiles.get(new Integer(ipile)).getSheetPileElementMatParValue(item);
    }

    public void setSheetPileElementMatParValue(int ipile,int item,double value)
    {
         sheetpiles.get(new Integer(ipile)).setSheetPileElementMatParValue(item,value);
    }

    /**
     * Number of spring supports parsed; the accessors below use keys 1 to this value.
     */
    public int getNumberOfSpringSupportMatsets()
    {
        return NSPR_SUPP.intValue();
    }

    public int getNumberOfSpringSupportMatPar(int isupp)
    {
        return  springsupports.get(new Integer(isupp)).getNumberOfSpringSupportMatPar();
    }

    public boolean isSpringSupportMatParActive(int isupp,int item)
    {
        return  springsupports.get(new Integer(isupp)).isSpringSupportMatParActive(item);
    }

    public String getSpringSupportMatParName(int isupp,int item)
    {
        return  springsupports.get(new Integer(isupp)).getSpringSupportMatParName(item);
    }

    public String getSpringSupportMatParDescr(int isupp,int item)
    {
        return  springsupports.get(new Integer(isupp)).getSpringSupportMatParDescr(item);
    }

    public String getSpringSupportMatParUnits(int isupp,int item)
    {
        return  springsupports.get(new Integer(isupp)).getSpringSupportMatParUnits(item);
    }

    public double getSpringSupportMatParValue(int isupp,int item)
    {
        return  springsupports.get(new Integer(isupp)).getSpringSupportMatParValue(item);
    }

    public void setSpringSupportMatParValue(int isupp,int item,double value)
    {
         springsupports.get(new Integer(isupp)).setSpringSupportMatParValue(item,value);
    }

    /**
     * Number of anchors parsed; the accessors below use keys 1 to this value.
     */
    public int getNumberOfAnchorMatsets()
    {
        return NANCHORS.intValue();
    }

    public int getNumberOfAnchorMatPar(int ianch)
    {
        return  anchors.get(new Integer(ianch)).getNumberOfAnchorMatPar();
    }

    public boolean isAnchorMatParActive(int ianch,int item)
    {
        return  anchors.get(new Integer(ianch)).isAnchorMatParActive(item);
    }

    public String getAnchorMatParName(int ianch,int item)
    {
        return  anchors.get(new Integer(ianch)).getAnchorMatParName(item);
    }

    public String getAnchorMatParDescr(int ianch,int item)
    {
        return  anchors.get(new Integer(ianch)).getAnchorMatParDescr(item);
    }

    public String getAnchorMatParUnits(int ianch,int item)
    {
        return  anchors.get(new Integer(ianch)).getAnchorMatParUnits(item);
    }

    public double getAnchorMatParValue(int ianch,int item)
    {
        return  anchors.get(new Integer(ianch)).getAnchorMatParValue(item);
    }

    public void setAnchorMatParValue(int ianch,int item,double value)
    {
         anchors.get(new Integer(ianch)).setAnchorMatParValue(item,value);
    }

    /**
     * Number of struts parsed; the accessors below use keys 1 to this value.
     */
    public int getNumberOfStrutMatsets()
    {
        return NSTRUTS.intValue();
    }

    public int getNumberOfStrutMatPar(int istrut)
    {
        return  struts.get(new Integer(istrut)).getNumberOfStrutMatPar();
    }

    public boolean isStrutMatParActive(int istrut,int item)
    {
        return  struts.get(new Integer(istrut)).isStrutMatParActive(item);
    }

    public String getStrutMatParName(int istrut,int item)
    {
        return  struts.get(new Integer(istrut)).getStrutMatParName(item);
    }

    public String getStrutMatParDescr(int istrut,int item)
    {
        return  struts.get(new Integer(istrut)).getStrutMatParDescr(item);
    }

    public String getStrutMatParUnits(int istrut,int item)
    {
        return  struts.get(new Integer(istrut)).getStrutMatParUnits(item);
    }

    public double getStrutMatParValue(int istrut,int item)
    {
        return  struts.get(new Integer(istrut)).getStrutMatParValue(item);
    }

    public void setStrutMatParValue(int istrut,int item,double value)
    {
         struts.get(new Integer(istrut)).setStrutMatParValue(item,value);
    }

    /**
     * Number of uniform loads parsed; the accessors below use keys 1 to this value.
     */
    public int getNumberOfUniformLoadMatsets()
    {
        return NUNIFORMLOADS.intValue();
    }

    public int getNumberOfUniformLoadMatPar(int iload)
    {
        return  uniformloads.get(new Integer(iload)).getNumberOfUniformLoadMatPar();
    }

    public boolean isUniformLoadMatParActive(int iload,int item)
    {
        return  uniformloads.get(new Integer(iload)).isUniformLoadMatParActive(item);
    }

    public String getUniformLoadMatParName(int iload,int item)
    {
        return  uniformloads.get(new Integer(iload)).getUniformLoadMatParName(item);
    }

    public String getUniformLoadMatParDescr(int iload,int item)
    {
        return  uniformloads.get(new Integer(iload)).getUniformLoadMatParDescr(item);
    }

    public String getUniformLoadMatParUnits(int iload,int item)
    {
        return  uniformloads.get(new Integer(iload)).getUniformLoadMatParUnits(item);
    }

    public double getUniformLoadMatParValue(int iload,int item)
    {
        return  uniformloads.get(new Integer(iload)).getUniformLoadMatParValue(item);
    }

    public void setUniformLoadMatParValue(int iload,int item,double value)
    {
         uniformloads.get(new Integer(iload)).setUniformLoadMatParValue(item,value);
    }

    /**
     * Number of surcharge loads parsed; the accessors below use keys 1 to this value.
     */
    public int getNumberOfSurchargeLoadMatsets()
    {
        return NSURCHARGELOADS.intValue();
    }

    public int getNumberOfSurchargeLoadMatPar(int iload)
    {
        return  surchargeloads.get(new Integer(iload)).getNumberOfSurchargeLoadMatPar();
    }

    public boolean isSurchargeLoadMatParActive(int iload,int item)
    {
        return  surchargeloads.get(new Integer(iload)).isSurchargeLoadMatParActive(item);
    }

    public String getSurchargeLoadMatParName(int iload,int item)
    {
        return  surchargeloads.get(new Integer(iload)).getSurchargeLoadMatParName(item);
    }

    public String getSurchargeLoadMatParDescr(int iload,int item)
    {
        return  surchargeloads.get(new Integer(iload)).getSurchargeLoadMatParDescr(item);
    }

    public String getSurchargeLoadMatParUnits(int iload,int item)
    {
        return  surchargeloads.get(new Integer(iload)).getSurchargeLoadMatParUnits(item);
    }

    public double getSurchargeLoadMatParValue(int iload,int item)
    {
        return  surchargeloads.get(new Integer(iload)).getSurchargeLoadMatParValue(item);
    }

    public void setSurchargeLoadMatParValue(int iload,int item,double value)
    {
         surchargeloads.get(new Integer(iload)).setSurchargeLoadMatParValue(item,value);
    }

    /**
     * Number of horizontal line loads parsed; the accessors below use keys 1 to this value.
     */
    public int getNumberOfHorizontalLineLoadMatsets()
    {
        return NHORIZONTALLINELOADS.intValue();
    }

    public int getNumberOfHorizontalLineLoadMatPar(int iload)
    {
        return  horizontallineloads.get(new Integer(iload)).getNumberOfHorizontalLineLoadMatPar();
    }

    public boolean isHorizontalLineLoadMatParActive(int iload,int item)
    {
        return  horizontallineloads.get(new Integer(iload)).isHorizontalLineLoadMatParActive(item);
    }

    public String getHorizontalLineLoadMatParName(int iload,int item)
    {
        return  horizontallineloads.get(new Integer(iload)).getHorizontalLineLoadMatParName(item);
    }

    public String getHorizontalLineLoadMatParDescr(int iload,int item)
    {
        return  horizontallineloads.get(new Integer(iload)).getHorizontalLineLoadMatParDescr(item);
    }

    public String getHorizontalLineLoadMatParUnits(int iload,int item)
    {
        return  horizontallineloads.get(new Integer(iload)).getHorizontalLineLoadMatParUnits(item);
    }

    public double getHorizontalLineLoadMatParValue(int iload,int item)
    {
        return  horizontallineloads.get(new Integer(iload)).getHorizontalLineLoadMatParValue(item);
    }

    public void setHorizontalLineLoadMatParValue(int iload,int item,double value)
    {
         horizontallineloads.get(new Integer(iload)).setHorizontalLineLoadMatParValue(item,value);
    }

    /**
     * Number of moments parsed; the accessors below use keys 1 to this value.
     */
    public int getNumberOfMomentMatsets()
    {
        return NMOMENTS.intValue();
    }

    public int getNumberOfMomentMatPar(int iload)
    {
        return  momentloads.get(new Integer(iload)).getNumberOfMomentMatPar();
    }

    public boolean isMomentMatParActive(int iload,int item)
    {
        return  momentloads.get(new Integer(iload)).isMomentMatParActive(item);
    }

    public String getMomentMatParName(int iload,int item)
    {
        return  momentloads.get(new Integer(iload)).getMomentMatParName(item);
    }

    public String getMomentMatParDescr(int iload,int item)
    {
        return  momentloads.get(new Integer(iload)).getMomentMatParDescr(item);
    }

    public String getMomentMatParUnits(int iload,int item)
    {
        return  momentloads.get(new Integer(iload)).getMomentMatParUnits(item);
    }

    public double getMomentMatParValue(int iload,int item)
    {
        return  momentloads.get(new Integer(iload)).getMomentMatParValue(item);
    }

    public void setMomentMatParValue(int iload,int item,double value)
    {
         momentloads.get(new Integer(iload)).setMomentMatParValue(item,value);
    }

    /**
     * Number of normal forces parsed; the accessors below use keys 1 to this value.
     */
    public int getNumberOfForceMatsets()
    {
        return NFORCES.intValue();
    }

    public int getNumberOfForceMatPar(int iload)
    {
        return  forceloads.get(new Integer(iload)).getNumberOfForceMatPar();
    }

    public boolean isForceMatParActive(int iload,int item)
    {
        return  forceloads.get(new Integer(iload)).isForceMatParActive(item);
    }

    public String getForceMatParName(int iload,int item)
    {
        return  forceloads.get(new Integer(iload)).getForceMatParName(item);
    }

    public String getForceMatParDescr(int iload,int item)
    {
        return  forceloads.get(new Integer(iload)).getForceMatParDescr(item);
    }

    public String getForceMatParUnits(int iload,int item)
    {
        return  forceloads.get(new Integer(iload)).getForceMatParUnits(item);
    }

    public double getForceMatParValue(int iload,int item)
    {
        return  forceloads.get(new Integer(iload)).getForceMatParValue(item);
    }

    public void setForceMatParValue(int iload,int item,double value)
    {
         forceloads.get(new Integer(iload)).setForceMatParValue(item,value);
    }

    /**
     * Number of water levels parsed; the accessors below use keys 1 to this value.
     */
    public int getNumberOfWaterLevelMatsets()
    {
        return NWATERLEVELS.intValue();
    }

    public int getNumberOfWaterLevelMatPar(int iload)
    {
        return  waterlevels.get(new Integer(iload)).getNumberOfWaterLevelMatPar();
    }

    public boolean isWaterLevelMatParActive(int iload,int item)
    {
        return  waterlevels.get(new Integer(iload)).isWaterLevelMatParActive(item);
    }

    public String getWaterLevelMatParName(int iload,int item)
    {
        return  waterlevels.get(new Integer(iload)).getWaterLevelMatParName(item);
    }

    public String getWaterLevelMatParDescr(int iload,int item)
    {
        return  waterlevels.get(new Integer(iload)).getWaterLevelMatParDescr(item);
    }

    public String getWaterLevelMatParUnits(int iload,int item)
    {
        return  waterlevels.get(new Integer(iload)).getWaterLevelMatParUnits(item);
    }

    public double getWaterLevelMatParValue(int iload,int item)
    {
        return  waterlevels.get(new Integer(iload)).getWaterLevelMatParValue(item);
    }

    public void setWaterLevelMatParValue(int iload,int item,double value)
    {
         waterlevels.get(new Integer(iload)).setWaterLevelMatParValue(item,value);
    }
    
    /**
     * Passes the point index and coordinate array to objViberations unchanged, using the same call
     * that parseVibrationPoints and setnumvibrationpoints make with indices from 0.
     */
    public void setViberationPointsValue(int point,double[] coor)
    {
        objViberations.addvibrationpoint(point, coor);
    }
   

}
