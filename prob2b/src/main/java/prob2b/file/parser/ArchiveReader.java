/*
 * Loads a text archive into memory as trimmed lines and turns its keyword entries and counted
 * tables into project objects: stochasts, parameters, models, dependencies, correlations, and
 * limit state or stochast function definitions. One cursor, lineCount, is shared by every reader.
 * findKeyword rewinds it to the top to find a keyword line, and table readers then consume the
 * lines after that count line through getNextLine, which skips blank and '#' lines. Several
 * getters map a missing keyword to an undefined sentinel; bad entries become KeywordParseException
 * naming the cursor position and file. getKeywordModelHashtable3 or 4 must run before
 * getKeywordDepenHashtable6, because they assign the fields getParameter searches.
 */
package prob2b.file.parser;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.exception.CorrelationException;
import prob2b.exception.ParameterNotFoundException;
import prob2b.exception.StochastFunctionException;
import prob2b.file.FileUtil;
import prob2b.file.IFileConstants;
import prob2b.file.filter.DirectoryFilenameFilter;
import prob2b.file.filter.FileFilenameFilter;
import prob2b.file.parser.exception.GeneralParseException;
import prob2b.file.parser.exception.KeywordNotFoundException;
import prob2b.file.parser.exception.KeywordParseException;
import prob2b.file.parser.exception.ParseException;
import prob2b.file.parser.oldlimitstatedef.OldLimitStateDef;
import prob2b.file.parser.oldlimitstatedef.OldLimitStateFunction;
import prob2b.file.parser.oldlimitstatedef.OldLimitStateParam;
import prob2b.gui.models.AskServerPortDialog;
import prob2b.limitstates.LimitStateDef;
import prob2b.limitstates.LimitStateFunction;
import prob2b.limitstates.exception.AddLimitParameterException;
import prob2b.limitstates.exception.EvaluateSytenorException;
import prob2b.logging.Logger;
import prob2b.methods.relmethods.ProboxRelMethod;
import prob2b.methods.sensmethods.ProboxSensMethod;
import prob2b.model.Dependency;
import prob2b.model.Model;
import prob2b.model.ModelData;
import prob2b.model.NameParser;
import prob2b.model.dstabor.DstaborData;
import prob2b.model.exception.DependencyException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.ModelException;
import prob2b.model.exception.ModelFileNotFoundException;
import prob2b.model.expression.ExpressionData;
import prob2b.model.variables.Variable;
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.ModelOutputParameter;
import prob2b.parameters.UserParameter;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.StochasticVariable;
import prob2b.stochastic.correlation.CorrelationPair;
import prob2b.stochastic.correlation.CorrelationPairContainer;
import prob2b.stochastic.exception.CreateStochException;
import prob2b.stochastic.exception.MomToParException;
import prob2b.stochastic.functions.StFunctionDef;
import prob2b.stochastic.functions.StochastFunction;
import prob2b.stochastic.functions.StochastParam;

/**
 * Implementing IFileConstants lets the token, separator and undefined-value constants used
 * throughout be named without qualification. An instance is bound to the one archive given to its
 * constructor.
 */
public class ArchiveReader implements IFileConstants {

    /**
     * Project whose directory getKeywordURL uses to test a value as a file URL. The other readers
     * take their project as an argument instead.
     */
    private Project currentProject;

    /**
     * Used only while the constructor copies the file into readerContent. Every later read goes
     * through that array, and close() releases this reader.
     */
    private BufferedReader reader; //leest het archiefbestand

    private int lineCount;

    /**
     * Every line of the archive, trimmed, including blank and comment lines. It stays null when
     * the constructor got a null or nonexistent file; getNextLine then ends at once, so every
     * lookup reports its keyword as not found.
     */
    private String[] readerContent;

    private StringTokenizer currentString; //gescheiden string

    /**
     * Named in every error message. close() sets it to null, so messages produced after closing
     * show 'null' as the file.
     */
    private File currentFile;

    /**
     * Character buffer size for the BufferedReader that loads the file.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * Scheme prefix that createURLFile puts before the project directory path.
     */
    private static final String URL_PROTOCOL_FILE = "file://";

    /**
     * Scheme prefix that createURL puts before the website name.
     */
    private static final String URL_PROTOCOL = "http://";

    private static Logger logger = Logger.getLogger(ArchiveReader.class.getName());

    /**
     * Output parameter table taken from the project by getKeywordModelHashtable3 or 4. It is null
     * until one of them runs, and getParameter searches it first.
     */
    Hashtable modelout;

    /**
     * Input parameter table taken from the project by getKeywordModelHashtable3 or 4; getParameter
     * searches it last.
     */
    Hashtable modelin;

    /**
     * Input-and-output parameter table. The model readers look up Variable and Expression models
     * in it under name + PARAMETER_TOKEN + name, and getParameter searches it second.
     */
    Hashtable modelinout;

    /**
     * SCALAR_Z through NORMED_VECTOR_RMS count 0 to 6 in the same order as lsfTypes and
     * lsfLengths, so each can index both arrays. They are also the numbers calcOldLsfTypeNumber
     * returns for matching labels.
     */
    public final static int SCALAR_Z = 0;

    public final static int SCALAR_RMS = 1;

    public final static int SCALAR_R2MS = 2;

    public final static int SCALAR_R2MS2 = 3;

    public final static int NORMED_SCALAR_RMS = 4;

    public final static int NORMED_SCALAR_R2MS = 5;

    public final static int NORMED_VECTOR_RMS = 6;

    /**
     * Labels of the old limit state function forms. calcOldLsfTypeNumber matches a label here
     * exactly and returns its index.
     */
    public static String[] lsfTypes =     {"Z", "R - S", "R1*R2 - S", "R1*R2 - S1*S2", "R - |S|", "R1*R2 - |S|", "R - ||S||"};

    /**
     * One entry per lsfTypes label, equal to the number of operand names in it: 'R1*R2 - S1*S2'
     * has R1, R2, S1 and S2, so its entry is 4.
     */
    public static int[] lsfLengths = {1, 2, 3, 4, 2, 3, 2};

    /**
     * Treatment labels indexed by NONE to MINUS. The Old user-name readers default a row's
     * treatment to CHOICE_TREATM[NONE], and calcNewExpression turns each label into an expression
     * around a parameter name.
     */
    public static String[] CHOICE_TREATM = {"None", "Mean value", "Standard deviation", "Maximal value", "Minimal value", "Extreme value", "Euclidian norm", "Sine", "CoSine", "Minus"};

    /**
     * Indices into CHOICE_TREATM. They must stay aligned with that array's order, since
     * calcNewExpression compares against CHOICE_TREATM[index].
     */
    public static final int NONE = 0;

    public static final int MEAN = 1;

    public static final int STDEV = 2;

    public static final int XMAX = 3;

    public static final int XMIN = 4;

    public static final int XEXTR = 5;

    public static final int NORM = 6;

    public static final int SINE = 7;

    public static final int COSINE = 8;

    public static final int MINUS = 9;

    //Constructor leest alle regels van het bestand (getrimd) in readerContent
    public ArchiveReader(File archiveFile, Project project)
            throws FileNotFoundException, IOException {
        // The whole file is read eagerly so that later lookups can rewind and rescan freely. A
        // null or missing file is not an error here; it leaves readerContent null.
        currentProject = project;
        currentFile = archiveFile;
        if (currentFile != null && currentFile.exists()) {
            // The reader is opened only when the file exists and stays open until close(). An
            // IOException from readLine propagates out of the constructor.
            reader = new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
            lineCount = 0;
            Vector v = new Vector();
            try {
                // The loop has no normal exit. Reaching the end, when readLine returns null,
                // throws EOFException, and the catch below is where the collected lines are
                // stored.
                while (true) {
                    String line = reader.readLine();
                    lineCount++;
                    if (line == null) {
                        throw new EOFException();
                    } //end if
                    // Trimming here lets getNextLine test the first character for '#' and lets
                    // keyword matches ignore indentation.
                    line = line.trim();
                    v.addElement(line);
                } //end while
            } //end try
            catch (EOFException e) {
                readerContent = new String[v.size()];
                for (int i = 0; i < v.size(); i++)
                    readerContent[i] = v.elementAt(i).toString();
                // Lines are counted while loading, but the cursor is set back to 0 so the first
                // getNextLine starts at the top of the file.
                lineCount = 0;
            } //end catch
        } //end if
    } //end archivereader

    //Voeg parameters en waarden toe aan hashtable.
    public void addKeywordsToHashtable(Hashtable h)
            throws ParseException, IOException {
        // Reads from the current cursor, not from the top, to the end of the archive. Each line
        // must look like 'keyword = TYPE value'; for example, 'alpha = DOUBLE 0.5' stores Double
        // 0.5 under 'alpha'. A later line with the same keyword replaces the earlier value.
        try {
            while (true) {
                String s = getNextLine();
                // Splitting on '=' keeps only the text up to the next '=', so 'title = STRING a=b'
                // yields the value 'STRING a'. A line with nothing after the keyword makes the
                // second nextToken throw NoSuchElementException, which is not caught here.
                StringTokenizer st = new StringTokenizer(s, "=");
                String keyword = st.nextToken().trim();
                Object o = parseObject(st.nextToken().trim());
                h.put(keyword, o);
            } //end while
        } //end try
        catch (EOFException e) {
            // EOFException from getNextLine is the normal end of the scan, not a failure.
            return;
        } //end cath
    } //einde addKeywordsToHashTable

    public void addNonMatchingKeywordsToHashtable(Hashtable h, Vector nonMatching)
            throws ParseException, IOException {
        // Same scan as addKeywordsToHashtable, except that keywords listed in nonMatching and the
        // literal keyword '^M' are skipped before their value is parsed. A malformed value on a
        // skipped line therefore raises nothing.
        try {
            while (true) {
                String s = getNextLine();
                StringTokenizer st = new StringTokenizer(s, "=");
                String keyword = st.nextToken().trim();
                if (!nonMatching.contains(keyword) && !keyword.equals("^M")) {
                    Object o = parseObject(st.nextToken().trim());
                    h.put(keyword, o);
                }
            } //end while
        } //end try
        catch (EOFException e) {
            return;
        } //end cath
    } //einde addNonMatchingKeywordsToHashTable

    public void close() {
        try {
            // Only the file handle and name are dropped. readerContent and the cursor remain, so
            // getNextLine and the keyword getters keep working on the loaded lines after close().
            currentFile = null;
            if (reader != null) reader.close();
        } //end try
        catch (IOException e) {
            // A failure to close is logged rather than thrown, so close() declares no exception.
            logger.error("Problem in closing file reader: " + e.toString());
        } //end catch
    } //end close

    public static void close(ArchiveReader ar) {
        // Null-tolerant wrapper, usable when construction may have failed and left the variable
        // null.
        if (ar != null) ar.close();
    } //end close

    public static URL createURL(String website, String fileName)
            throws MalformedURLException {
        // Joins scheme, website, DIR_SEP and file name, then turns every backslash in the whole
        // string into '/', so a file name data\a.txt becomes data/a.txt. new URL throws
        // MalformedURLException for a string it cannot parse.
        String urlString = URL_PROTOCOL + website + DIR_SEP + fileName;
        urlString = urlString.replace('\\', '/');
        return new URL(urlString);
    } //einde createURL

    public static URL createURLFile(Project project, String fileName)
            throws MalformedURLException {
        String urlString = URL_PROTOCOL_FILE + project.getProjectDirPath() +
                DIR_SEP + fileName;
        urlString = urlString.replace('\\', '/');
        return new URL(urlString);
    } //end createURLFile

    private static File[] directoryToArray(File directory, int type)
            throws FileNotFoundException, IOException, ParseException { //bestandsnamen worden ingelezen        
        // Both 'not found' checks throw FileNotFoundException only to be caught at the end of this
        // method, so a missing path or a plain file yields an empty array instead of an exception.
        // Only an unknown type escapes, as GeneralParseException.
        try {
            if (!directory.exists()) {
                logger.error("File not found: " + directory.toString());
                throw new FileNotFoundException(directory.toString());
            } //end if
            if (!directory.isDirectory()) {
                logger.error(directory.toString() + " is not directory");
                throw new FileNotFoundException(directory.toString() +
                        " is not directory");
            } //end if
            FileFilter filter;
            // type must be ONLY_FILES or ONLY_DIRS; any other value is logged and rejected.
            if (type == ONLY_FILES) filter = new FileFilenameFilter(); else if (type == ONLY_DIRS) filter = new DirectoryFilenameFilter(); else {
                logger.error("FileType unknown : " + type);
                throw new GeneralParseException("FileType unknown : " + type);
            }
            // File.listFiles can return null instead of an array when the directory cannot be
            // read, and that result is passed on unchanged.
            return directory.listFiles(filter);
        } //end try
        catch (FileNotFoundException e) {
            logger.debug("No directory found, returning empty list.");
            return new File[]{};
        } //end catch
    } //einde directoryToArray

    public static File[] directoryToArray(String absolutePathdirectory, int type)
            throws FileNotFoundException, IOException, ParseException {
        // The path is resolved through FileUtil.getCanonicalFileInstance before listing; a missing
        // directory still gives an empty array through the private overload.
        return directoryToArray(FileUtil.
                getCanonicalFileInstance(absolutePathdirectory), type);
    } //einde directortToArray    

    public final double[][] fileToDoubleDoubleArray()
            throws ParseException, IOException {
        // Turns every remaining non-comment line from the cursor on into one row, so rows may
        // differ in length: lines '1 2' and '3' give {{1,2},{3}}. A non-numeric token surfaces as
        // NumberFormatException from parseDoubleArray, not as ParseException.
        Vector v = new Vector();
        try {
            while (true) {
                v.addElement(parseDoubleArray(getNextLine()));
            } //end while
        } //end try
        catch (EOFException e) {
            // EOFException marks the last row, and the collected rows are copied into an array
            // sized to the row count.
            double[][] result = new double[v.size()][];
            for (int i = 0; i < v.size(); i++)
                result[i] = (double[]) v.elementAt(i);
            return result;
        } //end catch
    } //einde fileToDoubleDoubleArray

    public final String[] fileToStringArray()
            throws IOException {
        // Collects every remaining non-blank, non-comment line from the cursor on, already
        // trimmed. An archive with no such lines left gives an empty array.
        Vector v = new Vector();
        try {
            while (true) {
                v.addElement(getNextLine());
            } //end while
        } //end try
        catch (EOFException e) {
            String[] result = new String[v.size()];
            for (int i = 0; i < v.size(); i++)
                result[i] = v.elementAt(i).toString();
            return result;
        } //end catch
    } //einde fileToStringArray

    public String existKeyword(String keyword,
                               String tokens)
            throws KeywordParseException, IOException {
        // Same contract as findKeyword. It returns the value after the keyword, or '' when the
        // line has none, and throws KeywordNotFoundException when no line starts with the keyword.
        // The cursor ends just past the matched line.
        return findKeyword(keyword, tokens);
    } //einde existKeyword

    private String findKeyword(String keyword, String tokens)
            throws KeywordParseException, IOException { //zoekt het keyword en dan het volgende token
        // A null or empty keyword is rejected before the scan starts.
        if (keyword == null || keyword.equals("")) {
            logger.debug("Keyword not defined");
            throw new KeywordParseException("Keyword not defined");
        } //end if
        StringTokenizer st;
        String curKeyword;
        try {
            // Every lookup rewinds to the first line, so the result does not depend on earlier
            // reads, and the first matching line in the file wins.
            reset(); //linecount is weer 0
            do {
                // tokens holds delimiter characters. The first token, trimmed, must equal the
                // keyword exactly, case included; with tokens '=' the line 'NPAR = 3' matches NPAR
                // and yields '3'. A line made only of delimiter characters makes nextToken throw
                // NoSuchElementException, which this method does not catch.
                st = new StringTokenizer(getNextLine(), tokens);
                curKeyword = st.nextToken(); //eerste token van de regel, bijv. behaviour=N wordt behaviour
            } while (!(curKeyword.trim().equals(keyword))); //als huidige keyword gelijk is aan keyword dan loopt hij eruit

            try {
                // Only the text up to the next delimiter is returned. The cursor is left just past
                // this line, which is what lets table readers call getNextLine for the entries
                // that follow the count line.
                return st.nextToken().trim(); //token wat bij het keyword hoort
            } //end try
            catch (NoSuchElementException e) {
            } //end catch
            // A keyword present with no value gives an empty string rather than an exception; the
            // numeric getters then fail to parse it.
            return "";
        } //end try
        catch (EOFException e) {
            // Running off the end without a match is reported with the file name only, and the
            // cursor then sits past the last line.
            throw new KeywordNotFoundException(keyword + " in file " +
                    currentFile); //keyword niet gevonden
        } //end catch
    } //einde findKeyword

    private GeneralParseException getGeneralParseException(String msg) {
        // lineCount is the cursor at the moment of failure, one past the last consumed line.
        return new GeneralParseException(msg + " at line " + lineCount +
                " of file " + currentFile); //geeft aan bij welke lijn de file crashed.
    } //einde getGeneralParseException

    public Vector getKeywordBooleanVector(String keyword,
                                          String tokens)
            throws KeywordParseException, IOException {
        // Unlike getKeywordDouble, a missing keyword is not mapped to a default here, so
        // KeywordNotFoundException reaches the caller.
        String disString = findKeyword(keyword, tokens); //Het volgende token wat bij het keyword hoort wordt in disString opgeslagen. Deze doet ook al eerder het lezen van de lijn
        Vector values = new Vector();
        // Values are separated by tabs or spaces within the text after the keyword.
        StringTokenizer st = new StringTokenizer(disString, "\t "); //deze kun je gebruiken om de string te splitsen
        try {
            while (true) {
                String booleanString = st.nextToken();
                // new Boolean is true only for 'true' in any letter case, and every other token,
                // such as 'yes' or '1', becomes false. For example, 'true FALSE yes' gives [true,
                // false, false].
                Boolean value = new Boolean(booleanString);
                values.addElement(value);
            } //end while
        } //end try
        catch (NoSuchElementException e) {
            // Running out of tokens ends the loop, so an empty value gives an empty Vector.
            return values;
        } //end catch
        catch (NumberFormatException e) {
            logger.error(getParseExceptionMsg(
                    "Cannot parse boolean  value for keyword" + keyword));
            throw getKeywordParseException(
                    "Cannot parse boolean value for keyword" + keyword);
        } //end catch
    } //einde getKeywordBooleanVector

    public boolean getKeywordBoolean(String keyword,
                                     String tokens)
            throws KeywordParseException, IOException {
        boolean trf;

        Vector values = new Vector();
        // Only the first value counts. When the keyword has no value the Vector is empty and
        // elementAt(0) throws ArrayIndexOutOfBoundsException.
        values = getKeywordBooleanVector(keyword, tokens);
        if (values != null) {
            trf = ((Boolean) values.elementAt(0)).booleanValue();
            return trf;
        } else {
            logger.error(getParseExceptionMsg(
                    "Cannot parse boolean  value for keyword" + keyword));
            throw getKeywordParseException(
                    "Cannot parse boolean value for keyword" + keyword);
        } //end else
    } //getKeywordBoolean


    public double getKeywordDouble(String keyword, String tokens) //hij filtert hier een double er uit.
            throws KeywordParseException, IOException {
        double value;
        try {
            // Double.valueOf ignores surrounding whitespace and accepts forms like '1.5e-3'
            // (giving 0.0015). A value of '' throws NumberFormatException, which the general catch
            // below turns into KeywordParseException.
            value = Double.valueOf(findKeyword(keyword,
                    tokens)).doubleValue(); //keyword wordt gezocht en wat er bij hoort zet hij om in een double met valueOf
        } //end try
        catch (KeywordNotFoundException e) {
            // A missing keyword gives NaN. Callers must test for it with Double.isNaN, since NaN
            // compares unequal to everything, itself included.
            logger.debug("Keyword not found, using undefined double");
            value = getUndefinedDouble();
        } //end catch
        catch (Exception e) {
            // Every other failure, including the empty-keyword KeywordParseException from
            // findKeyword, is rethrown with the cursor position added.
            logger.error(getParseExceptionMsg("Keyword: " + keyword));
            throw getKeywordParseException("Keyword: " + keyword);
        } //end catch
        return value; //geeft de double terug
    } //einde getKeywordDouble

    public double[] getKeywordDoubleArray(String keyword, String tokens)
            throws KeywordParseException, IOException {
        double[] value;
        try {
            // Tokens separated by tabs or spaces become the array, so '1 2.5' gives {1.0, 2.5},
            // and an empty value gives a zero-length array.
            value = parseDoubleArray(findKeyword(keyword, tokens)); //de string wordt ontleed
        } //end try
        catch (KeywordNotFoundException e) {
            // A missing keyword returns the DOUBLE_ARRAY_UNDEF_VALUE constant itself, the same
            // array object on each call.
            value = getUndefinedDoubleArray();
        } //end catch
        catch (ParseException e) { //de waarde word aan value toegekend
            logger.error(getParseExceptionMsg("Keyword: " + keyword)); //als gegevens fout zijn dan wordt de exceptie opgevangen
            throw getKeywordParseException("Keyword: " + keyword);
        } //end catch
        return value; //retourwaarde is de ontlede arrays. En value wordt toegekent
    } //einde getKeywordDoubleArray

    public CorrelationPairContainer getKeywordCorrelationPairContainer(String keyword,
            String tokens)
            throws KeywordParseException, IOException {

        CorrelationPairContainer cpc = new CorrelationPairContainer();
        // The keyword's value is the number of pair lines that follow it. A missing keyword gives
        // Integer.MIN_VALUE from getKeywordInt, so the loop runs zero times and the container
        // comes back empty.
        int npar = this.getKeywordInt(keyword, tokens);
        for (int i = 0; i < npar; i++) {
            // Each pair line is 'A' CORREL_TOKEN 'B' '=' value: the line splits on '=' and the key
            // then splits on CORREL_TOKEN characters into the two names. A line with fewer parts
            // throws NoSuchElementException here, outside the try, where it is not caught.
            StringTokenizer st = new StringTokenizer(this.getNextLine(), "=");
            String key = st.nextToken();
            String stvalue = st.nextToken();
            st = new StringTokenizer(key, CORREL_TOKEN);
            String st1 = st.nextToken();
            String st2 = st.nextToken();
            try {
                CorrelationPair cp = new CorrelationPair(st1, st2);
                // new Double ignores surrounding whitespace, so a value ' 0.3' after '=' gives
                // 0.3. A non-number is rethrown as KeywordParseException.
                double cpval = new Double(stvalue).doubleValue();
                cp.setCorrelationValue(cpval);
                cpc.add(cp);
            } //end try
            catch (NumberFormatException e) {
                logger.error(getParseExceptionMsg(
                        "Cannot parse correlationpair value  for keyword" + key));
                throw getKeywordParseException(
                        "Cannot parse correlation value for keyword" + key);
            } //end catch
            catch (CorrelationException e) {
                // A pair the CorrelationPair rules reject is logged and left out, and reading
                // continues with the next line.
                logger.error(e.getDescription());
            } //end catch
        } //end for()
        return cpc;
    } //getKeywordCorrelationPairContainer


    public Hashtable getKeywordStochastHashtable(String keyword,
                                                 String tokens, int[] iwarning)
            throws KeywordParseException, IOException {
        Hashtable stochtable = new Hashtable();

        // The count line is followed by that many rows of the form key '=' fields, with
        // VALUE_TOKEN characters between the fields: name, typenumber, type, switch, four numbers
        // and inputmode. The result maps each row key to its Stochast.
        int npar = getKeywordInt(keyword, tokens);
        for (int i = 0; i < npar; i++) {
            StringTokenizer st = new StringTokenizer(getNextLine(), "=");
            //Het key-token is het eerste token
            String key = st.nextToken();
            //Het stochast-token is het tweede token
            String stvalues = st.nextToken();
            // The text after '=' is split again. A row without '=' has already thrown
            // NoSuchElementException above, outside the try, where it is not turned into an early
            // stop.
            st = new StringTokenizer(stvalues, VALUE_TOKEN);
            try {
                String name = st.nextToken();
                // typenumber and inputmode must parse as integers and the four parameters as
                // doubles. Any such failure becomes KeywordParseException naming the keyword.
                int typenumber = new Integer(st.nextToken()).intValue();
                String type = st.nextToken();
                int iswitch = new Integer(st.nextToken()).intValue();
                double[] parameters = new double[4];
                parameters[0] = new Double(st.nextToken()).doubleValue();
                parameters[1] = new Double(st.nextToken()).doubleValue();
                parameters[2] = new Double(st.nextToken()).doubleValue();
                parameters[3] = new Double(st.nextToken()).doubleValue();

                int inputmode = new Integer(st.nextToken()).intValue();

                String filename = "-";
                // For a lognormal type given in PARAMETERS input mode, the four values are first
                // passed through Stochast.MomentsToParameters together with a Stochast created
                // from the lognormal label alone. createStochast then receives the converted
                // array, and iwarning is shared by both calls.
                if (type.equals(Stochast.getCHOICE_DISTR()[Stochast.LOGNORMAL]) && inputmode == Stochast.PARAMETERS) {
                    Stochast sto = Stochast.createStochast(Stochast.getCHOICE_DISTR()[
                            Stochast.LOGNORMAL]);
                    parameters = Stochast.MomentsToParameters(sto, parameters,
                            iwarning);
                }

                Stochast stoch = Stochast.createStochast(type, name, inputmode,
                        parameters, filename, iwarning);
                // Only a switch value of exactly 1 turns the stochast on; 0, 2 or any other
                // integer leaves it off.
                stoch.setSwitchOnOff(iswitch == 1 ? true : false);
                // Rows are keyed by the text before '=', so a repeated key keeps the last row.
                stochtable.put(key, stoch);
            } //end try
            catch (NoSuchElementException e) {
                // A row short of fields ends the whole table: later rows stay unread, and the
                // stochasts collected so far are returned.
                break;
            } //end catch
            catch (NumberFormatException e) {
                logger.error(getParseExceptionMsg(
                        "Cannot parse stochtable  for keyword" + keyword));
                throw getKeywordParseException(
                        "Cannot parse stochtable value for keyword" + keyword);
            } //end catch
            catch (CreateStochException e) {
                String message = "getKeywordStochastHashtable: " + NEWLINE_TOKEN +
                        e.getMessage();
                logger.error(message);
                throw getKeywordParseException(message);
            } //end catch
            catch (MomToParException e) {
                String message = "getKeywordStochastHashtable: " + NEWLINE_TOKEN +
                        e.getMessage();
                logger.error(message);
                throw getKeywordParseException(message);
            } //end catch
        } //end for
        return stochtable;
    } //getKeywordStochastHashtable


    public Hashtable getKeywordStochastHashtableOld(String keyword, String mkey,
                                                    String tokens, int[] iwarning)
            throws KeywordParseException, IOException {
        Hashtable stochtable = new Hashtable();

        // Reads the same row layout as getKeywordStochastHashtable but scopes both the stochast
        // name and the table key to the model. With mkey 'M' and row key 'k', the key becomes 'M'
        // + PARAMETER_TOKEN + 'k'. No lognormal conversion is applied here.
        int npar = getKeywordInt(keyword, tokens);
        for (int i = 0; i < npar; i++) {
            StringTokenizer st = new StringTokenizer(getNextLine(), "=");
            //Het key-token is het eerste token
            String pkey = st.nextToken();
            //Het stochast-token is het tweede token
            String stvalues = st.nextToken();
            st = new StringTokenizer(stvalues, VALUE_TOKEN);
            try {
                String pname = st.nextToken();
                int typenumber = new Integer(st.nextToken()).intValue();
                String type = st.nextToken();
                int iswitch = new Integer(st.nextToken()).intValue();
                double[] parameters = new double[4];
                parameters[0] = new Double(st.nextToken()).doubleValue();
                parameters[1] = new Double(st.nextToken()).doubleValue();
                parameters[2] = new Double(st.nextToken()).doubleValue();
                parameters[3] = new Double(st.nextToken()).doubleValue();
                int inputmode = new Integer(st.nextToken()).intValue();
                String name = mkey + PARAMETER_TOKEN + pname;
                String filename = "-";
                Stochast stoch = Stochast.createStochast(type, name, inputmode,
                        parameters, filename, iwarning);
                stoch.setSwitchOnOff(iswitch == 1 ? true : false);
                String key = mkey + PARAMETER_TOKEN + pkey;
                stochtable.put(key, stoch);
            } //end try
            catch (NoSuchElementException e) {
                // As in the newer reader, a short row stops the table and returns what was read so
                // far.
                break;
            } //end catch
            catch (NumberFormatException e) {
                logger.error(getParseExceptionMsg(
                        "Cannot parse stochtable  for keyword" + keyword));
                throw getKeywordParseException(
                        "Cannot parse stochtable value for keyword" + keyword);
            } //end catch
            catch (CreateStochException e) {
                String message = "getKeywordStochastHashtableOld: " + NEWLINE_TOKEN +
                        e.getMessage();
                logger.error(message);
                throw getKeywordParseException(message);
            }

        } //end for
        return stochtable;
    } //getKeywordStochastHashtableOld

    public Hashtable getKeywordModelHashtableOld(String keyword,
            String tokens) throws KeywordParseException, IOException {
        String key = null;
        String name = null;
        String type = null;
        String files = null;
        Hashtable modeltable = new Hashtable();

        // Each model takes three consecutive lines, read by position: name, type and one file,
        // each taken as the text after '='. The label before '=' is read but any label is
        // accepted, so a missing line shifts all later models.
        int nmodel = getKeywordInt(keyword, tokens);
        for (int i = 0; i < nmodel; i++) {
            try {
                StringTokenizer st = new StringTokenizer(getNextLine(), "=");
                //Het key-token is het eerste token
                key = st.nextToken();
                if (key.equals("MODELNAME")) {
                }
                name = st.nextToken();
                //Het modelcomputer-token is het tweede token
                st = new StringTokenizer(getNextLine(), "=");
                key = st.nextToken();
                if (key.equals("MODELTYPE")) {
                }
                type = st.nextToken();
                //Het modelfiles-token is het tweede token
                st = new StringTokenizer(getNextLine(), "=");
                key = st.nextToken();
                if (key.equals("MODELFILES")) {
                }
                files = st.nextToken();
                String[] tmpfiles = new String[1];
                tmpfiles[0] = files;
                // Each model gets a one-element file array and no variable data. The table is
                // keyed by model name, so a repeated name keeps the last model.
                Model mo = new Model(name, type, tmpfiles, null);
                modeltable.put(name, mo);
            } //end try
            catch (ModelException e1) {
                // ModelException from the Model constructor is rethrown as KeywordParseException
                // carrying the label that was read last.
                String message = "getKeywordModelHashtableOld: " + key +
                        NEWLINE_TOKEN + e1.getMessage();
                logger.error(message);
                throw getKeywordParseException(message);
            } //end catch
            catch (NumberFormatException e) {
                logger.error(getParseExceptionMsg(
                        "Cannot parse stochtable for keyword" + key));
                throw getKeywordParseException(
                        "Cannot parse stochtable value for keyword" + key);
            } //end catch
        } //end for
        return modeltable;
    } //getKeywordModelHashtableOld


    public Hashtable getKeywordUsernamesHashtable(String keyword,
                                                  String[] keys,
                                                  String[] treatments,
                                                  String tokens)
            throws KeywordParseException, IOException {
        Hashtable usertable = new Hashtable();

        // keys and treatments are filled in step with the rows: row i writes keys[i] and
        // treatments[i], so both arrays need at least as many slots as the count, or
        // ArrayIndexOutOfBoundsException follows. The stored value is the row's first two fields
        // as a two-element array, and the third field is the treatment.
        int npar = getKeywordInt(keyword, tokens);
        for (int i = 0; i < npar; i++) {
            StringTokenizer st = new StringTokenizer(getNextLine(), "=");
            //Het key-token is het eerste token
            String key = st.nextToken();
            //Het stochast-token is het tweede token
            String stvalues = st.nextToken();
            st = new StringTokenizer(stvalues, VALUE_TOKEN);
            try {
                String[] zpdef = new String[2];
                zpdef[0] = st.nextToken();
                zpdef[1] = st.nextToken();
                treatments[i] = st .nextToken();
                keys[i] = key;
                usertable.put(key, zpdef);
            } //end try
            catch (NoSuchElementException e) {
                // A short row stops reading; array slots from that row on keep their previous
                // contents.
                break;
            } //end catch
            catch (NumberFormatException e) {
                logger.error(getParseExceptionMsg(
                        "Cannot parse usertable  for keyword" + keyword));
                throw getKeywordParseException(
                        "Cannot parse usertable value for keyword" + keyword);
            } //end catch
        } //end for
        return usertable;
    } //getKeywordUsernamesHashtable

    public Hashtable getKeywordUsernamesHashtableOld(String keyword,
            String[] keys,
            String[] treatments,
            String tokens)
            throws KeywordParseException, IOException {
        Hashtable usertable = new Hashtable();

        // Reads full parameter rows: name, dimension, nrow, ncol, value, units, description, model
        // type, type and an optional treatment. nrow, ncol and value must parse as numbers or the
        // row fails, but only name, type and treatment reach the results, and the stored value is
        // {name, type}.
        int npar = getKeywordInt(keyword, tokens);
        for (int i = 0; i < npar; i++) {
            StringTokenizer st = new StringTokenizer(getNextLine(), "=");
            //Het key-token is het eerste token
            String key = st.nextToken();
            //Het stochast-token is het tweede token
            String stvalues = st.nextToken();
            st = new StringTokenizer(stvalues, VALUE_TOKEN);
            try {
                String[] zpdef = new String[2];
                String name = st.nextToken();
                String dimension = st.nextToken();
                int nrow = new Integer(st.nextToken()).intValue();
                int ncol = new Integer(st.nextToken()).intValue();
                double[] dval = new double[1];
                dval[0] = new Double(st.nextToken()).doubleValue();
                String units = st.nextToken();
                String descr = st.nextToken();
                String modeltype = st.nextToken();
                String type = st.nextToken();
                keys[i] = key;
                // The treatment defaults to 'None' and is replaced only when exactly one field
                // remains after type; two or more extra fields keep the default.
                treatments[i] = CHOICE_TREATM[NONE];
                if (st.countTokens() == 1) treatments[i] = st.nextToken();

                zpdef[0] = name;
                zpdef[1] = type;
                usertable.put(key, zpdef);
            } //end try
            catch (NoSuchElementException e) {
                break;
            } //end catch
            catch (NumberFormatException e) {
                logger.error(getParseExceptionMsg(
                        "Cannot parse usertable  for keyword" + keyword));
                throw getKeywordParseException(
                        "Cannot parse usertable value for keyword" + keyword);
            } //end catch
        } //end for
        return usertable;
    } //getKeywordUsernamesHashtableOld

    public Hashtable getKeywordUsernamesHashtableOld2(String keyword,
            String mkey,
            String[] keys,
            String[] treatments,
            String tokens)
            throws KeywordParseException, IOException {
        Hashtable usertable = new Hashtable();

        // Same row layout and default-treatment rule as getKeywordUsernamesHashtableOld.
        int npar = getKeywordInt(keyword, tokens);
        for (int i = 0; i < npar; i++) {
            StringTokenizer st = new StringTokenizer(getNextLine(), "=");
            //Het key-token is het eerste token
            String key = st.nextToken();
            //Het stochast-token is het 2e token
            String stvalues = st.nextToken();
            st = new StringTokenizer(stvalues, VALUE_TOKEN);
            try {
                String[] zpdef = new String[2];
                String pname = st.nextToken();
                String dimension = st.nextToken();
                int nrow = new Integer(st.nextToken()).intValue();
                int ncol = new Integer(st.nextToken()).intValue();
                double[] dval = new double[1];
                dval[0] = new Double(st.nextToken()).doubleValue();
                String units = st.nextToken();
                String descr = st.nextToken();
                String modeltype = st.nextToken();
                String type = st.nextToken();
                keys[i] = key;
                treatments[i] = CHOICE_TREATM[NONE];
                if (st.countTokens() == 1) treatments[i] = st.nextToken();

                // Only OUTPUT rows are scoped to the model, with their name becoming mkey +
                // PARAMETER_TOKEN + name; every other type keeps the bare name.
                if (type.equals("OUTPUT")) {
                    zpdef[0] = mkey + PARAMETER_TOKEN + pname;
                    zpdef[1] = type;
                    usertable.put(key, zpdef);
                } else {
                    zpdef[0] = pname;
                    zpdef[1] = type;
                    usertable.put(key, zpdef);
                } //end else
            } //end try
            catch (NoSuchElementException e) {
                break;
            } //end catch
            catch (NumberFormatException e) {
                logger.error(getParseExceptionMsg(
                        "Cannot parse usertable  for keyword" + keyword));
                throw getKeywordParseException(
                        "Cannot parse usertable value for keyword" + keyword);
            } //end catch
        } //end for
        return usertable;
    } //getKeywordUsernamesHashtableOld2


    public Vector getKeywordSytenorParameterVector(String keyword,
                                                 String tokens)
            throws KeywordParseException, IOException {
        Vector values = new Vector();
        // Builds one parameter object per row, in file order, and the type field decides the
        // class. INPUT, OUTPUT and BOTH give the model parameter classes, and any other text gives
        // a UserParameter. A missing count keyword returns an empty Vector.
        int npar = getKeywordInt(keyword, tokens);
        for (int i = 0; i < npar; i++) {
            StringTokenizer st = new StringTokenizer(getNextLine(), "=");
            //Het key-token is het eerste token
            String key = st.nextToken();
            //Het stochast-token is het 2e token
            String stvalues = st.nextToken();
            st = new StringTokenizer(stvalues, VALUE_TOKEN);
            try {
                String name = st.nextToken();
                // The name field is split on PARAMETER_TOKEN characters into a model part and a
                // parameter part. A name without that separator has no second part, so nextToken
                // throws NoSuchElementException and the table ends early.
                StringTokenizer stmodel = new StringTokenizer(name,
                        PARAMETER_TOKEN);
                String modelk = stmodel.nextToken();
                String paramk = stmodel.nextToken();
                String modeltype;
                // When both parts are equal, as in 'x' + PARAMETER_TOKEN + 'x', the parameter is
                // stored under the plain part 'x'. Otherwise the whole name is kept, with every
                // occurrence of the first PARAMETER_TOKEN character replaced by the first
                // UNDERSCORE_TOKEN character.
                if (modelk.equals(paramk)) {
                    modeltype = "Variable";
                    name = paramk;
                } else {
                    modeltype = "unknown";
                    name = name.replace(PARAMETER_TOKEN.charAt(0),
                                        UNDERSCORE_TOKEN.charAt(0)
                            );
                }
                String dimension = st.nextToken();
                int nrow = new Integer(st.nextToken()).intValue();
                int ncol = new Integer(st.nextToken()).intValue();
                double[] dval = new double[1];
                dval[0] = new Double(st.nextToken()).doubleValue();
                String units = st.nextToken();
                String descr = st.nextToken();
                String modsource = st.nextToken();
                String type = st.nextToken();
                if (type.equals("INPUT")) {
                    ModelInputParameter zp = new ModelInputParameter(key, name,
                            units, dimension, nrow, ncol,
                            dval, descr);
                    // Model parameters from this layout are always marked with model type
                    // 'unknown'; UserParameter objects get no model type here.
                    zp.setModeltype("unknown");
                    values.addElement(zp);
                } //end if
                else if (type.equals("OUTPUT")) {
                    ModelOutputParameter zp = new ModelOutputParameter(key, name,
                            units, dimension, nrow, ncol,
                            dval, descr);
                    zp.setModeltype("unknown");
                    values.addElement(zp);
                } //end if
                else if (type.equals("BOTH")) {
                    ModelInputAndOutputParameter zp = new ModelInputAndOutputParameter(
                            key,
                            name,
                            units,
                            dimension,
                            nrow,
                            ncol,
                            dval,
                            descr);
                    zp.setModeltype("unknown");
                    values.addElement(zp);
                } //end if
                else {
                    UserParameter zp = new UserParameter(key,
                                                         name,
                                                         units,
                                                         dimension,
                                                         nrow,
                                                         ncol,
                                                         dval,
                                                         descr);
                    values.addElement(zp);
                } //end else
            } //end try
            catch (NoSuchElementException e) {
                // A short row ends the table and returns the parameters built so far.
                break;
            } //end catch
            catch (NumberFormatException e) {
                logger.error(getParseExceptionMsg(
                        "Cannot parse zfuncparameter  for keyword" + keyword));
                throw getKeywordParseException(
                        "Cannot parse zfuncparameter value for keyword" +
                                             keyword);
            } //end catch
        } //end for
        return values;
    } //getKeywordSytenorParameterVector

    public Vector getKeywordSytenorParameterVector2(String keyword,
                                                  String tokens)
            throws KeywordParseException, IOException {
        Vector values = new Vector();
        // Newer row layout with the same fields as getKeywordSytenorParameterVector plus a
        // trailing model field, and the name is used exactly as written. The model field is passed
        // to setModeltype for every class, UserParameter included.
        int npar = getKeywordInt(keyword, tokens);
        for (int i = 0; i < npar; i++) {
            StringTokenizer st = new StringTokenizer(getNextLine(), "=");
            //Het key-token is het eerste token
            String key = st.nextToken();
            //Het stochast-token is het 2e token
            String stvalues = st.nextToken();
            st = new StringTokenizer(stvalues, VALUE_TOKEN);
            try {
                String name = st.nextToken();
                String dimension = st.nextToken();
                int nrow = new Integer(st.nextToken()).intValue();
                int ncol = new Integer(st.nextToken()).intValue();
                double[] dval = new double[1];
                dval[0] = new Double(st.nextToken()).doubleValue();
                String units = st.nextToken();
                String descr = st.nextToken();
                String modsource = st.nextToken();
                String type = st.nextToken();
                // A row without the trailing model field counts as short and ends the table here.
                String model = st.nextToken();

                if (type.equals("INPUT")) {
                    ModelInputParameter zp = new ModelInputParameter(key, name,
                            units, dimension, nrow, ncol,
                            dval, descr);
                    zp.setModeltype(model);
                    values.addElement(zp);
                } //end if
                else if (type.equals("OUTPUT")) {
                    ModelOutputParameter zp = new ModelOutputParameter(key, name,
                            units, dimension, nrow, ncol,
                            dval, descr);
                    zp.setModeltype(model);
                    values.addElement(zp);
                } //end if
                else if (type.equals("BOTH")) {
                    ModelInputAndOutputParameter zp = new ModelInputAndOutputParameter(
                            key, name, units,
                            dimension,
                            nrow, ncol, dval, descr);
                    zp.setModeltype(model);
                    values.addElement(zp);
                } //end if
                else {
                    UserParameter zp = new UserParameter(key, name, units,
                                                         dimension, nrow, ncol,
                                                         dval, descr);
                    zp.setModeltype(model);
                    values.addElement(zp);
                } //end else
            } //end try
            catch (NoSuchElementException e) {
                break;
            } //end catch
            catch (NumberFormatException e) {
                logger.error(getParseExceptionMsg(
                        "Cannot parse zfuncparameter  for keyword" + keyword));
                throw getKeywordParseException(
                        "Cannot parse zfuncparameter value for keyword" +
                                             keyword);
            } //end catch
        } //end for
        return values;
    } //getKeywordSytenorParameterVector2



    public Vector getKeywordSytenorParameterVectorOld(String keyword, String mkey,
            String tokens)
            throws KeywordParseException, IOException {
        Vector values = new Vector();
        // Oldest layout, for one model mkey. INPUT and OUTPUT parameters are named mkey +
        // PARAMETER_TOKEN + name and built with the constructors that take no key. Any other type,
        // BOTH included, becomes a UserParameter with the bare name.
        int npar = getKeywordInt(keyword, tokens);
        for (int i = 0; i < npar; i++) {
            StringTokenizer st = new StringTokenizer(getNextLine(), "=");
            //Het key-token is het 1e token
            String key = st.nextToken();
            //Het stochast-token is het 2e token
            String stvalues = st.nextToken();
            st = new StringTokenizer(stvalues, VALUE_TOKEN);
            try {
                String pname = st.nextToken();
                String dimension = st.nextToken();
                int nrow = new Integer(st.nextToken()).intValue();
                int ncol = new Integer(st.nextToken()).intValue();
                double[] dval = new double[1];
                dval[0] = new Double(st.nextToken()).doubleValue();
                String units = st.nextToken();
                String descr = st.nextToken();
                String modsource = st.nextToken();
                String type = st.nextToken();
                if (type.equals("INPUT")) {
                    String name = mkey + PARAMETER_TOKEN + pname;
                    ModelInputParameter zp = new ModelInputParameter(name, units,
                            dimension, nrow, ncol, dval, descr);
                    values.addElement(zp);
                } //end if
                else if (type.equals("OUTPUT")) {
                    String name = mkey + PARAMETER_TOKEN + pname;
                    ModelOutputParameter zp = new ModelOutputParameter(name,
                            units,
                            dimension, nrow, ncol, dval, descr);
                    values.addElement(zp);
                } //end if
                else {
                    String name = pname;
                    UserParameter zp = new UserParameter(name, units,
                                                         dimension, nrow, ncol,
                                                         dval, descr);
                    values.addElement(zp);
                } //end else
            } //end try
            catch (NoSuchElementException e) {
                break;
            } //end catch
            catch (NumberFormatException e) {
                logger.error(getParseExceptionMsg(
                        "Cannot parse zfuncparameter  for keyword" + keyword));
                throw getKeywordParseException(
                        "Cannot parse zfuncparameter value for keyword" +
                                             keyword);
            } //end catch
        } //end for
        return values;
    } //getKeywordSytenorParameterVectorOld


    public Vector getKeywordDoubleVector(String keyword,
                                         String tokens)
            throws KeywordParseException, IOException {
        String disString = findKeyword(keyword, tokens); //Het volgende token wat bij het keyword hoort wordt opgeslagen in diString
        Vector values = new Vector();
        // Each tab- or space-separated token becomes a Double, so '1 2.5' gives [1.0, 2.5]. A
        // missing keyword is not defaulted; KeywordNotFoundException reaches the caller.
        StringTokenizer st = new StringTokenizer(disString, "\t "); //deze kun je gebruiken om de string te splitsen
        try {
            while (true) {
                String doubleString = st.nextToken(); //het volgende token (geref. aan de string)
                Double value = new Double(doubleString); //doubleString word omgezet naar een double met new
                values.addElement(value);
            } //end while
        } //end try
        catch (NoSuchElementException e) { //Als er een exceptie opgevangen wordt dan
            return values; //krijgse de ontlede string
        } //end catch
        catch (NumberFormatException e) {
            logger.error(getParseExceptionMsg(
                    "Cannot parse double value  for keyword" + keyword));
            throw getKeywordParseException(
                    "Cannot parse double value for keyword" + keyword);
        } //end catch
    } //einde getKeywordDoubleVector

    public int getKeywordInt(String keyword,
                             String tokens)
            throws KeywordParseException,
            IOException {
        int value;
        try {
            // This is the count reader for every table here. It leaves the cursor just past the
            // count line, where the caller reads the entries; 'NPAR = 3' gives 3.
            value = Integer.parseInt(findKeyword(keyword, tokens));
        }
        catch (KeywordNotFoundException e) {
            // A missing keyword gives Integer.MIN_VALUE. Counting loops such as i < npar then run
            // zero times, and the limit state readers compare against this value before sizing
            // arrays.
            value = getUndefinedInt();
        }
        catch (Exception e) {
            // Any other failure, such as an empty value or '3.5', becomes KeywordParseException.
            logger.error(getParseExceptionMsg(
                    "Cannot parse int value for keyword" + keyword));
            throw getKeywordParseException("Keyword: " + keyword);
        }
        return value;
    }

    public ProboxRelMethod getBaseMethod() throws KeywordParseException, IOException {
        ProboxRelMethod result = null;

        // Reads from the current cursor without a keyword search, so the caller must first place
        // the cursor just before the method block. The block is a header 'ABBR = n' followed by n
        // integer lines 'index value', then a header 'label = n' with n double lines, then a third
        // header with n boolean lines. For example, 'ABC=1', '1 50', 'D=0', 'L=0' sets integer
        // setting 1 to 50 and nothing else.
        try {
            StringTokenizer st = new StringTokenizer(getNextLine(), "=");

            //eerste regel bevat methodenaam
            result = ProboxRelMethod.createInstance(ProboxRelMethod.
                    calcMethodTypeNrFromAbbr(st.nextToken()));
            // The number after '=' is how many integer setting lines follow.
            int nvl = new Integer(st.nextToken()).intValue();
            //volgende regels bevatten intValue
            for (int i = 0; i < nvl; i++) {
                st = new StringTokenizer(getNextLine(), "\t ");
                int number = new Integer(st.nextToken()).intValue();
                int ival = new Integer(st.nextToken()).intValue();
                // Each setting line gives a setting number and its value, separated by tabs or
                // spaces.
                result.setIntUserVal(number, ival);
            } //end for

            st = new StringTokenizer(getNextLine(), "=");
            // On the second and third headers, only the count after '=' is used; the label before
            // it is read and not compared.
            String type = st.nextToken();
            nvl = new Integer(st.nextToken()).intValue();
            //volgende regels bevatten dblValue
            for (int i = 0; i < nvl; i++) {
                st = new StringTokenizer(getNextLine(), "\t ");
                int number = new Integer(st.nextToken()).intValue();
                double dval = new Double(st.nextToken()).doubleValue();
                result.setDblUserVal(number, dval);
            } //end for

            st = new StringTokenizer(getNextLine(), "=");
            type = st.nextToken();
            nvl = new Integer(st.nextToken()).intValue();
            //volgende regels bevatten logValue
            for (int i = 0; i < nvl; i++) {
                st = new StringTokenizer(getNextLine(), "\t ");
                int number = new Integer(st.nextToken()).intValue();
                // new Boolean makes any value other than 'true', in any case, false, so boolean
                // lines never fail on their value.
                boolean lval = new Boolean(st.nextToken()).booleanValue();
                result.setLogUserVal(number, lval);
            } //end for
            return result;
        } //end try
        catch (Exception e) {
            // Every failure, including EOFException from a block cut short by the end of the file,
            // is reported as the same KeywordParseException.
            logger.error("Cannot parse base method ");
            throw getKeywordParseException("Cannot parse base method ");
        } //end catch
    } //end getBaseMethod

    public ProboxSensMethod getSensBaseMethod() throws KeywordParseException,
            IOException {
        ProboxSensMethod result = null;

        // Same block layout and error handling as getBaseMethod, but the method is created through
        // ProboxSensMethod.
        try {
            StringTokenizer st = new StringTokenizer(getNextLine(), "=");

            //eerste regel bevat methodenaam
            result = ProboxSensMethod.createInstance(ProboxSensMethod.
                    calcMethodTypeNrFromAbbr(st.nextToken()));
            int nvl = new Integer(st.nextToken()).intValue();
            //volgende regels bevatten intValue
            for (int i = 0; i < nvl; i++) {
                st = new StringTokenizer(getNextLine(), "\t ");
                int number = new Integer(st.nextToken()).intValue();
                int ival = new Integer(st.nextToken()).intValue();
                result.setIntUserVal(number, ival);
            } //end for

            st = new StringTokenizer(getNextLine(), "=");
            String type = st.nextToken();
            nvl = new Integer(st.nextToken()).intValue();
            //volgende regels bevatten dblValue
            for (int i = 0; i < nvl; i++) {
                st = new StringTokenizer(getNextLine(), "\t ");
                int number = new Integer(st.nextToken()).intValue();
                double dval = new Double(st.nextToken()).doubleValue();
                result.setDblUserVal(number, dval);
            } //end for

            st = new StringTokenizer(getNextLine(), "=");
            type = st.nextToken();
            nvl = new Integer(st.nextToken()).intValue();
            //volgende regels bevatten logValue
            for (int i = 0; i < nvl; i++) {
                st = new StringTokenizer(getNextLine(), "\t ");
                int number = new Integer(st.nextToken()).intValue();
                boolean lval = new Boolean(st.nextToken()).booleanValue();
                result.setLogUserVal(number, lval);
            } //end for

            return result;
        } //end try
        catch (Exception e) {
            logger.error("Cannot parse base method ");
            throw getKeywordParseException("Cannot parse base method ");
        } //end catch
    } //end getSensBaseMethod


    private KeywordParseException getKeywordParseException(String msg) {
        // lineCount equals the 1-based file line number of the last line consumed, since
        // readerContent keeps blank and comment lines.
        return new KeywordParseException(msg + " at line " + lineCount +
                " of file " + currentFile);
    } //einde getKeywordParseException

    private String getParseExceptionMsg(String msg) {
        // Same text as getKeywordParseException, used for logging before the exception is thrown.
        return new String(msg + " at line " + lineCount + " of file " +
                          currentFile);
    } //einde getParseExceptionMsg

    public String getKeywordString(String keyword, String tokens) //deze wordt aangeroepen om een string op te halen uit de filearchief
            throws KeywordParseException, IOException {
        String value;
        try {
            value = findKeyword(keyword, tokens); //Zoek het keyword in de find method
        } //end try
        catch (KeywordNotFoundException e) { //Als het keyword niet gevonden wordt, wordt de ongedefinieerde string gebruikt.
            // A missing keyword gives STRING_UNDEF_VALUE, while a keyword present with no value
            // gives the empty string from findKeyword.
            value = getUndefinedString();
        } //end catch
        return value;
    } //end getKeywordString


    public String getKeywordURL(String keyword, String tokens)
            throws KeywordParseException, IOException {
        String value;
        try {
            // The value returned is the raw text after the keyword, not a URL.
            value = findKeyword(keyword, tokens); //de string wordt ontleed
            //de volgend regel bevat de controle of het naar een url verwijst
            URL url = createURLFile(currentProject, value);
        } //end try
        catch (KeywordNotFoundException e) {
            // A missing keyword gives STRING_UNDEF_VALUE without any URL check.
            value = getUndefinedString();
        } //end catch
        catch (MalformedURLException e) {
            logger.
                    error(getParseExceptionMsg("Invalid URL for keyword: " + keyword)); //als gegevens fout zijn dan wordt de exceptie opgevangen
            throw getKeywordParseException("Invalid URL for keyword: " + keyword);
        } //end catch
        return value;
    } //end getKeywordURL

    public int getLineNumber() {
        // Readers that must return to a position, such as the limit state readers, save this value
        // after reading a count and pass it to findItemKeyword.
        return lineCount;
    } //einde getLineNumber

    public void setLineNumber(int linenumber) {
        // Moves the cursor directly; a value at or past the number of lines makes the next
        // getNextLine report the end of the archive.
        lineCount = linenumber;
    } //end setLineNumber

    public String getNextLine()
            throws IOException { //geeft de volgende niet-lege regel die geen commentaar (#) is
        String line = null;
        try {
            // Returns lines in order from the cursor, skipping empty lines and lines starting with
            // '#', and the cursor advances past skipped lines too. At the end, or when no file was
            // loaded, it throws EOFException, which every loop-style reader here treats as the
            // normal end of data.
            while ((readerContent != null) && (lineCount < readerContent.length)) {
                line = readerContent[lineCount];
                lineCount++;
                if (line == null) {
                    line = line.trim();
                } //end if
                // Lines were trimmed at load time, so an indented '#' also marks a comment.
                if (line.length() == 0 || line.charAt(0) == '#') continue;
                return line; //leest de regel
            } //end while
            throw new EOFException();
        } //end try
        catch (EOFException e) {
            throw e;
        }
    } //end getNextLine

    private boolean[] getUndefinedBooleanArray() {
        // Returns the shared constant from IFileConstants itself.
        return BOOLEAN_ARRAY_UNDEF_VALUE;
    } //einde getUndefinedBooleanArray

    private double getUndefinedDouble() {
        return Double.NaN;
    } //einde getUndefinedDouble

    private double[] getUndefinedDoubleArray() {
        return DOUBLE_ARRAY_UNDEF_VALUE;
    } //einde getUndefinedDoubleArray

    private int getUndefinedInt() {
        // Integer.MIN_VALUE is the missing-count marker that getKeywordInt returns and the limit
        // state and stochast function readers test for.
        return Integer.MIN_VALUE;
    }

    private StochasticVariable getUndefinedStochasticVariable() {
        return STOCHASTIC_VARIABLE_UNDEF_VALUE;
    } //einde getUndefinedStochasticVariable

    private String getUndefinedString() {
        return STRING_UNDEF_VALUE;
    } //einde getUndefinedString

    private URL getUndefinedURL() {
        return URL_UNDEF_VALUE;
    } //einde getUndefinedURL

    private LimitStateDef getUndefinedLimitStateDef() {
        // Returned by the limit state readers when a keyword they need is missing.
        return LIMITSTATEDEF_UNDEF_VALUE;
    }

    private StFunctionDef getUndefinedStFunctionDef() {
        // Returned by getKeywordStFunctionDef when a keyword it needs is missing.
        return STFUNCTIONDEF_UNDEF_VALUE;
    }


    private String findItemKeyword(int limitline, String keyword, String token)
            throws KeywordParseException, IOException {
        if (keyword == null || keyword.equals("")) {
            logger.debug("Keyword not defined");
            throw new KeywordParseException("Keyword not defined");
        } //end if
        StringTokenizer st;
        String curKeyword;
        try {
            // Unlike findKeyword, this scan starts at limitline instead of the top, so it finds
            // the first matching line at or after a saved position, such as a marker placed after
            // a count line. The cursor ends just past the match, so the entries after the marker
            // can be read next.
            setLineNumber(limitline);
            do {
                st = new StringTokenizer(getNextLine(), token);
                // Matching rule as in findKeyword: the first token, trimmed, must equal the
                // keyword exactly.
                curKeyword = st.nextToken();
            } while (!(curKeyword.trim().equals(keyword)));
            try {
                return st.nextToken().trim();
            } //end try
            catch (NoSuchElementException e) {
            } //end catch
            return "";
        } //end try
        catch (EOFException e) {
            // No match between limitline and the end of the archive gives
            // KeywordNotFoundException.
            throw new KeywordNotFoundException(keyword + " in file " +
                                               currentFile);
        } //end catch
    } //einde findItemKeyword

    private final double[] parseDoubleArray(String value)
            throws ParseException { //het telt hoeveel tokens elke string heeft
        // The array is sized by countTokens before parsing, so '1.0\t2 3e2' gives {1.0, 2.0,
        // 300.0}, and an empty string gives a zero-length array. new Double throws
        // NumberFormatException for a bad token, which is not converted here.
        StringTokenizer st = new StringTokenizer(value, "\t ");
        int totalCount = st.countTokens(); //token wordt geteld
        double[] series = new double[totalCount]; //variabele die de lengte heeft van totalcount
        for (int i = 0; i < totalCount; i++) {
            try {
                String token = st.nextToken();
                series[i] = (new Double(token)).doubleValue(); //de tokens worden geplaatst in series
            } //end try
            catch (NoSuchElementException e) {
                logger.
                        error(getParseExceptionMsg(
                        "Error parsing double array")); //als gegevens fout zijn dan wordt de exceptie opgevangen
                throw getGeneralParseException(
                        "Should not occur, Error parsing double array");
            } //end catch
        } //end for()
        return series;
    } //einde parseDoubleArray

    private final Object parseObject(String paramString)
            throws ParseException { //hij ontleed de string en geeft het terug
        try {
            // The first token names the type, and DOUBLE and INT take only the next token, so 'INT
            // 3 4' gives 3. Any other type word is logged and rejected. An empty string makes
            // nextToken throw NoSuchElementException, which is not caught here.
            StringTokenizer st = new StringTokenizer(paramString, "\t ");
            String type = st.nextToken();
            if (type.equals("DOUBLE")) {
                return new Double(st.nextToken()); //pak de double en geef het terug
            }
            if (type.equals("INT")) {
                // new Integer rejects '3.0' with NumberFormatException, which passes through
                // without conversion.
                return new Integer(st.nextToken()); //pak de integer en geef het terug
            }
            if (type.equals("STRING")) {
                // STRING keeps the rest of the text with its inner spaces. The start is moved past
                // the type word and then past any tabs and spaces, so 'STRING my model' gives 'my
                // model' and a bare 'STRING' gives ''.
                int start = paramString.indexOf("STRING") + "STRING".length();
                while (start < paramString.length() &&
                       "\t ".indexOf(paramString.charAt(start)) >= 0)
                    start++;
                return paramString.substring(start);
            } //end if
            logger.
                    error(getParseExceptionMsg("Type not defined ( " + type +
                                               " )")); //als gegevens fout zijn dan wordt de exceptie opgevangen
            throw getGeneralParseException("Type not defined ( " + type +
                                           " )");
        } //end try
        catch (GeneralParseException e) {
            // The type error thrown above is caught here and rethrown as a new
            // GeneralParseException built from its text.
            logger.error(getParseExceptionMsg(e.toString())); //als gegevens fout zijn dan wordt de exceptie opgevangen
            throw getGeneralParseException(e.toString());
        } //end catch
    } //einde parseObject

    private void reset() throws IOException {
        // Rewinds the cursor to the first line; findKeyword calls this before every search.
        lineCount = 0;
    } //einde reset
    /**
     * Preconditions: h contains all keywords.
     * Value is updated from the file archive
     * @param h Hashtable
     */
    public void updateKeywordsInHashtable(Hashtable h) //Alleen keywords die al in de Hashtable staan worden bijgewerkt.
            throws ParseException, IOException {
        // Replaces values only for keywords already in h, but every line's value is still parsed,
        // so a malformed value under an unknown keyword still throws.
        try {
            while (true) {
                String s = getNextLine();
                StringTokenizer st = new StringTokenizer(s, "=");
                String keyword = st.nextToken().trim();
                Object o = parseObject(st.nextToken().trim());
                if (h.containsKey(keyword)) h.put(keyword, o);
            } //end while
        } //end try
        catch (EOFException e) {
            return;
        } //end cath
    } //einde updateKeywordsInHashTable



    /**
     * Preconditions: h contains all keywords. Value is a position argument.
     * Value is updated from the archive file
     * @param h Hashtable
     */
    public void fillKeywordsInHashtable(Hashtable h)
            throws ParseException, IOException {
        // Stores every keyword, whether or not it is already in h, with the raw trimmed text after
        // '=' and no type parsing, so 'n = INT 3' stores the string 'INT 3'. It reads from the
        // cursor to the end, and a repeated keyword keeps the last value.
        try {
            String keyword;
            while (true) {
                String s = getNextLine();
                StringTokenizer st = new StringTokenizer(s, "=");
                keyword = st.nextToken().trim();
                String value = st.nextToken().trim();
                h.put(keyword, value);
            } //end while
        } //end try
        catch (EOFException e) {
            return;
        } //end cath
    } //einde    fillKeywordsInHashTable

    public Hashtable getKeywordModelHashtable1( Project proj, String Modelkeyword,
                                               String ZPkeyword, String tokens)
            throws KeywordParseException, IOException {
        // Builds a table with one Variable model per USERDEFINED parameter row, plus one model for
        // the archive's single MODELTYPE and MODELFILES pair.
        try {
            String key = null;
            String name = null;
            String type = null;
            String files = null;
            Variable variable = null;
            Hashtable modeltable = new Hashtable();

            //Vul de variablenamen
            int npar = getKeywordInt(ZPkeyword, tokens);
            for (int i = 0; i < npar; i++) {
                StringTokenizer st = new StringTokenizer(getNextLine(), "=");
                //Het key-token is het 1e token
                key = st.nextToken();
                //Het stochast-token is het 2e token
                String stvalues = st.nextToken();
                st = new StringTokenizer(stvalues, VALUE_TOKEN);
                name = st.nextToken();

                String dimension = st.nextToken();
                int nrow = new Integer(st.nextToken()).intValue();
                int ncol = new Integer(st.nextToken()).intValue();
                double[] dval = new double[1];
                dval[0] = new Double(st.nextToken()).doubleValue();
                String units = st.nextToken();
                String descr = st.nextToken();
                String lsft1 = st.nextToken();
                type = st.nextToken();
                // Only USERDEFINED rows become models here: a Variable model keyed by the
                // parameter name, with '-' as its file, holding the parsed value, units and
                // description.
                if (type.equals("USERDEFINED")) {
                    variable = new Variable(name, dval, units, descr);
                    String[] tmpfiles = {"-"};
                    Model mo = new Model(name, "Variable", tmpfiles, variable);
                    modeltable.put(name, mo);

                }
            }
              //Vul de modelfile
            String mtype = getKeywordString("MODELTYPE","=");
            // These lookups rewind the cursor and search from the top, so their position relative
            // to the parameter rows does not matter.
            String mfile = getKeywordString("MODELFILES","=");
            String mkey = null;

            //Gebruikersdefinieerde variant.
            if (mtype.equals("User Defined Dll")) mkey = "dll";
            else if (mtype.equals("User Defined Matlab model")) mkey= "Matlab";
            else if (mtype.equals("Ozone")) mkey= "Ozone";
            // Only the three model type labels above are accepted, and each maps to a fixed table
            // key, so the file model is stored under 'dll', 'Matlab' or 'Ozone'. Any other label
            // raises ModelException, which is rethrown as KeywordParseException.
            if (mkey == null) throw new ModelException("unexpected modeltype: " + mtype, 1, 0);

              //Controleer of modelbestand aanwezig is.
            File existfile = new File(mfile);
            // A model file path that does not exist is resolved through a ModelFileDialog owned by
            // Prob2B.getProboxMgui(). The path chosen there replaces the archive's path, and
            // pressing cancel ends the read with ModelFileNotFoundException.
            if (!existfile.exists()) {
                ModelFileDialog filedialog = new ModelFileDialog(mfile, Prob2B.getProboxMgui());
                 try {
                     filedialog.setModelType(mtype);
                     filedialog.setModelKey(mkey);
                     filedialog.initialize();
                     filedialog.showDialog();
                 }
                 catch (CancelPressedException e) {
                     String message = "Modelfile : " + mfile;
                     message += NEWLINE_TOKEN + "could not be found";
                     throw new ModelFileNotFoundException(message, 1, 0);
                 }
                 mfile = filedialog.getModelfile();
           } //end if

            String[] tmpfiles = new String[1];
            tmpfiles[0] = mfile;
            Model mo = new Model(mkey, mtype, tmpfiles, null);
            modeltable.put(mkey, mo);
            return modeltable;
        } //end try
        catch (ModelFileNotFoundException e1) {
            String message = "getKeywordModelHashtable3: " + NEWLINE_TOKEN +
                    e1.getMessage();
            logger.error(message);
            throw getKeywordParseException(message);
        }
        catch (ModelException e1) {
            String message = "getKeywordModelHashtable1: unexpected modeltype" +
                    NEWLINE_TOKEN +
                    e1.getMessage();
            logger.error(message);
            throw getKeywordParseException(message);
        }
    } //end getKeywordModelHashtable1

    //Vult de modelhashtabel
    public Hashtable getKeywordModelHashtable2( Project proj, String Modelkeyword,
                                               String ZPkeyword, String tokens)
            throws KeywordParseException, IOException {
        String key = null;
        try {
            String name = null;
            String type = null;
            String files = null;
            String filesorexpr = null;
            Variable variable = null;
            Hashtable modeltable = new Hashtable();

            //Vul de variablenamen
            int npar = getKeywordInt(ZPkeyword, tokens);
            for (int i = 0; i < npar; i++) {
                StringTokenizer st = new StringTokenizer(getNextLine(), "=");
                //Het key-token is het 1e token
                key = st.nextToken();
                //Het stochast-token is het 2e token
                String stvalues = st.nextToken();
                st = new StringTokenizer(stvalues, VALUE_TOKEN);
                name = st.nextToken();

                String dimension = st.nextToken();
                int nrow = new Integer(st.nextToken()).intValue();
                int ncol = new Integer(st.nextToken()).intValue();
                double[] dval = new double[1];
                dval[0] = new Double(st.nextToken()).doubleValue();
                String units = st.nextToken();
                String descr = st.nextToken();
                String lsft1 = st.nextToken();
                type = st.nextToken();
                if (type.equals("USERDEFINED")) {
                    variable = new Variable(name, dval, units, descr);
                    String[] tmpfiles = {"-"};
                    Model mo = new Model(name, "Variable", tmpfiles, variable);
                    modeltable.put(name, mo);

                }
            }
              //Vul de modelfile
            int nmodel = getKeywordInt(Modelkeyword, tokens);
            // Reset so that the file-based models below get no variable data, even when a
            // parameter row above set one.
            variable = null;
            Model mo = null;
            // Maps each missing path from the archive to the path chosen in its dialog, so several
            // models naming the same missing file cause only one prompt per call.
            Hashtable externalfiles = new Hashtable();
            for (int i = 0; i < nmodel; i++) {
               // Each model is three lines read by position: name, type and file.
               StringTokenizer st = new StringTokenizer(getNextLine(), "=");
               //Het key-token is het 1e token
               key = st.nextToken();
               if (key.equals("MODELNAME")) ;
               name = st.nextToken();
               //Het modelcomputer-token is het 2e token
               st = new StringTokenizer(getNextLine(), "=");
               key = st.nextToken();
               if (key.equals("MODELTYPE")) ;
               type = st.nextToken();
               //Het modelfiles-token is het 3e token
               st = new StringTokenizer(getNextLine(), "=");
               key = st.nextToken();
               if (key.equals("MODELFILES")) ;
               filesorexpr = st.nextToken();

              //Voor ieder model refresh de modelhashtable.
              if (!type.equals("None")) {
               //Controleer of bestand aanwezig is.
                 File existfile = new File(filesorexpr);
                 // The archive path is kept when it exists; otherwise the cached replacement or a
                 // dialog choice is used, and cancel ends the read with
                 // ModelFileNotFoundException.
                 if (!existfile.exists()) {

                     if (externalfiles.containsKey(filesorexpr))
                                files = (String) externalfiles.get(filesorexpr);
                     else {
                        ModelFileDialog filedialog = new ModelFileDialog(filesorexpr, Prob2B.getProboxMgui());
                        try {
                            filedialog.setModelType(type);
                            filedialog.setModelKey(name);
                            filedialog.initialize();
                            filedialog.showDialog();
                         }
                         catch (CancelPressedException e) {
                             String message = "Modelfile : " + filesorexpr;
                             message += NEWLINE_TOKEN + "could not be found";
                             throw new ModelFileNotFoundException(message, 1, 0);
                         }
                        files = filedialog.getModelfile();
                        externalfiles.put(filesorexpr, files);

                     }
                } //end if
                  else     files = filesorexpr;

                  // Reached only for types other than 'None'. 'None' models are skipped, but their
                  // three lines were already consumed.
                  String[] tmpfiles = new String[1];
                  tmpfiles[0] = files;
                  mo = new Model(name, type, tmpfiles, variable);
                  // Models are keyed by name, so a repeated name keeps the last one.
                  modeltable.put(name, mo);
              } // einde Model_type is <> Geen.
            }
            return modeltable;
        } //end try
        catch (NumberFormatException e) {
              logger.error(getParseExceptionMsg(
                      "Cannot parse modeltable for keyword" + key));     throw getKeywordParseException(
                      "Cannot parse modeltable value for keyword" + key);
          } //end catch
        catch (ModelFileNotFoundException e1) {
            String message = "getKeywordModelHashtable3: " + NEWLINE_TOKEN +
                    e1.getMessage();
            logger.error(message);
            throw getKeywordParseException(message);
        }
        catch (ModelException e1) {
            String message = "getKeywordModelHashtable2: unexpected modeltype" +
                    NEWLINE_TOKEN +
                    e1.getMessage();
            logger.error(message);
            throw getKeywordParseException(message);
        }
    } //end getKeywordModelHashtable2

    //Vult de modelhashtabel
    public Hashtable getKeywordModelHashtable3( Project proj, String Modelkeyword,
                                               String ZPkeyword, String tokens)
            throws KeywordParseException, IOException {
        String key = null;
        try {
            String name = null;
            String type = null;
            String files = null;
            String filesorexpr = null;
            Hashtable modeltable = new Hashtable();

            //Vul de variablenamen
            modelinout = proj.getModelInputAndOutputParams().getHashTable();
            modelin = proj.getModelInputParams().getHashTable();
            modelout = proj.getModelOutputParams().getHashTable();
            // Parameter objects are built by getKeywordSytenorParameterVector and kept in zpar,
            // which is used later to map the keys each model reports to user names.
            Vector zpar = this.getKeywordSytenorParameterVector(ZPkeyword, tokens);
            for (int i = 0; i < zpar.size(); i++) {
                SytenorParameter zp = (SytenorParameter) zpar.get(i);
                // The three instanceof tests are independent, so an object that passes more than
                // one is put into each matching table under its own key.
                if (zp instanceof ModelInputAndOutputParameter)
                    modelinout.put(zp.getKey(), (ModelInputAndOutputParameter) zp);
                if (zp instanceof ModelInputParameter)
                    modelin.put(zp.getKey(), (ModelInputParameter) zp);
                if (zp instanceof ModelOutputParameter)
                    modelout.put(zp.getKey(), (ModelOutputParameter) zp);
            }

            //Vul de modelfile
            int nmodel = getKeywordInt(Modelkeyword, tokens);
            Hashtable externalfiles = new Hashtable();
            for (int imodel = 0; imodel < nmodel; imodel++) {
                //Vul de naam van model
                StringTokenizer st = new StringTokenizer(getNextLine(), "=");
                key = st.nextToken();
                // This layout checks each label: MODELNAME, MODELTYPE and MODELFILES must come in
                // that order, and anything else stops the read with KeywordParseException.
                if (!key.equals("MODELNAME")) {
                    String message = "unexpected keyword, MODELNAME" +
                            "expected";
                    logger.error(message);
                    throw new KeywordParseException(message);
                } //end if
               name = st.nextToken();
               // The table of models read so far is passed in, so the name check can take earlier
               // names into account.
               if (!NameParser.isValidModelName(name, modeltable)) {
                    String message =
                                "not a valid modelname: " + name;
                    logger.error(message);
                    throw new KeywordParseException(message);
               } //end if
               //Het modelcomputer-token is het 2e token
               st = new StringTokenizer(getNextLine(), "=");
               key = st.nextToken();
               if (!key.equals("MODELTYPE")) {
                    String message = "unexpected keyword, MODELTYPE" +
                            "expected";
                    logger.error(message);
                    throw new KeywordParseException(message);
               } //end if
               type = st.nextToken();
               // The type 'RISL_NL' is accepted and stored as 'RISK_NL'.
               if  (type.equals("RISL_NL")) type = "RISK_NL";
               //Het modelfiles-token is het 3e token
               st = new StringTokenizer(getNextLine(), "=");
               key = st.nextToken();
               if (!key.equals("MODELFILES")) {
                 String message = "unexpected keyword, MODELFILES" +
                            "expected";
                    logger.error(message);
                    throw new KeywordParseException(message);
               } //end if
               filesorexpr = st.nextToken();

              //Voor ieder model refresh de modelhashtable.
               ModelData variable = null;
               // Variable and Expression models have no model file. They take their default value,
               // units and description from the input-and-output parameter keyed name +
               // PARAMETER_TOKEN + name, which must have been read from the parameter rows above.
               // A Variable keeps the file field as its file, while an Expression gets '-'.
               if (type.equals("Variable")) {
                   files = filesorexpr;
                   //Vul de naam van het model
                   key = name + PARAMETER_TOKEN + name;
                   ModelInputAndOutputParameter zp = (ModelInputAndOutputParameter)
                                                     modelinout.get(key);
                   if (zp == null) {
                      String message = "parameter not found";
                      logger.error(message);
                      throw new KeywordParseException(message);
                   } //end if
                   variable = new Variable(name, zp.getDefaultValue(), zp.getUnits(),
                                 zp.getDescription());
               }
               else if (type.equals("Expression")) {
                  files = "-";
                  //Vul de naam van het model
                  key = name + PARAMETER_TOKEN + name;
                  ModelInputAndOutputParameter zp = (ModelInputAndOutputParameter)
                                                     modelinout.get(key);
                  if (zp == null) {
                      String message = "parameter not found";
                      logger.error(message);
                      throw new KeywordParseException(message);
                  } //end if
                  variable = new ExpressionData(name, zp.getDefaultValue(), zp.getUnits(),
                                zp.getDescription());
               }
               else  {
                //Controleer of bestand aanwezig is.
                 File existfile = new File(filesorexpr);
                 // Script lookups accept a sibling file: a missing proboxcalc.m counts as present
                 // when proboxcalc.p is in the same folder, and a missing prob2bcalc.p counts as
                 // present when proboxcalc.m is. In both cases the archive path is kept unchanged.
                 boolean fexist = existfile.exists();
                 if (!fexist && existfile.getName().equals("proboxcalc.m")) {
                         File mscript = new File(existfile.getParent(), "proboxcalc.p");
                         fexist = mscript.exists();
                 }
                 if (!fexist && existfile.getName().equals("prob2bcalc.p")) {
                         File mscript = new File(existfile.getParent(), "proboxcalc.m");
                         fexist = mscript.exists();
                 }
                 if (!fexist) {
                     // A missing file is looked up in the cache of earlier choices first and
                     // otherwise goes to a dialog, as in getKeywordModelHashtable2.
                     if (externalfiles.containsKey(filesorexpr))
                                 files = (String) externalfiles.get(filesorexpr);
                     else {
                        ModelFileDialog filedialog = new ModelFileDialog(filesorexpr, Prob2B.getProboxMgui());
                        try {
                            filedialog.setModelType(type);
                            filedialog.setModelKey(name);
                            filedialog.initialize();
                            filedialog.showDialog();
                         }
                         catch (CancelPressedException e) {
                             String message = "Modelfile : " + filesorexpr;
                             message += NEWLINE_TOKEN + "could not be found";
                             throw new ModelFileNotFoundException(message, 1, 0);
                         }
                        files = filedialog.getModelfile();
                        externalfiles.put(filesorexpr, files);
                     }
                } //end if
                  else     files = filesorexpr;
            } // einde else
            String[] tmpfiles = new String[1];
            tmpfiles[0] = files;
            Model mo = new Model(name, type, tmpfiles, variable);
            // Model setup runs in two passes. getZpkeys is read after initialize(false), the
            // usernames table is then set from zpar, and only after that does initialize(true)
            // run; keep that order when changing this block.
            mo.getModelData().initialize(false);
             //Lees tabel met gebruikersparameters
            Vector zpkeys = mo.getModelData().getZpkeys();
            Hashtable usernamestable = new Hashtable();
            for (int i = 0; i < zpkeys.size(); i++) {
               String zpkey = (String) zpkeys.elementAt(i);
               // Each key the model reports must belong to a parameter read above, because the
               // result of getZp is used directly.
               SytenorParameter zp = getZp(zpar, zpkey);
               String zpname = zp.getName();
               usernamestable.put(zpkey, zpname);
            }
            mo.getModelData().setUsernamesTable(usernamestable);
            mo.getModelData().initialize(true);
            modeltable.put(name, mo);

           } // end loop over models

            return modeltable;
        } //end try
        catch (NumberFormatException e) {
              logger.error(getParseExceptionMsg(
                      "Cannot parse modeltable for keyword" + key));
              throw getKeywordParseException(
                      "Cannot parse modeltable value for keyword" + key);
          } //end catch
        catch (ModelFileNotFoundException e1) {
            String message = "getKeywordModelHashtable3: " + NEWLINE_TOKEN +
                    e1.getMessage();
            logger.error(message);
            throw getKeywordParseException(message);
        }
        catch (LoadModelException e1) {
            String message =
                "getKeywordModelHashtable3: unexpected modeltype" +
                    NEWLINE_TOKEN + e1.getMessage();
            logger.error(message);
            throw getKeywordParseException(message);
        }
        catch (ModelException e1) {
            String message =
                "getKeywordModelHashtable3: unexpected modeltype" +
                    NEWLINE_TOKEN + e1.getMessage();
            logger.error(message);
            throw getKeywordParseException(message);
        }
    } //end getKeywordModelHashtable3

    //Vult de modelhashtabel
    public Hashtable getKeywordModelHashtable4( Project proj, String Modelkeyword,
                                               String ZPkeyword, String tokens)
            throws KeywordParseException, IOException {
        String key = null;
        try {
            int iport = 0;
            int[] iwarning = new int[1];
            String name = null;
            String type = null;
            String[] files = null;
            String[] filesorexpr = null;
            Hashtable modeltable = new Hashtable();

            //Vul de variablenamen
            modelinout = proj.getModelInputAndOutputParams().getHashTable();
            modelin = proj.getModelInputParams().getHashTable();
            modelout = proj.getModelOutputParams().getHashTable();
            Vector zpar = this.getKeywordSytenorParameterVector2(ZPkeyword, tokens);
            for (int i = 0; i < zpar.size(); i++) {
                SytenorParameter zp = (SytenorParameter) zpar.get(i);
                if (zp instanceof ModelInputAndOutputParameter)
                    modelinout.put(zp.getKey(), (ModelInputAndOutputParameter) zp);
                if (zp instanceof ModelInputParameter)
                    modelin.put(zp.getKey(), (ModelInputParameter) zp);
                if (zp instanceof ModelOutputParameter)
                    modelout.put(zp.getKey(), (ModelOutputParameter) zp);
            }

            //Vul de modelfile
            int nmodel = getKeywordInt(Modelkeyword, tokens);
            Hashtable externalfiles = new Hashtable();
            for (int imodel = 0; imodel < nmodel; imodel++) {
                //Vul de naam van model
                StringTokenizer st = new StringTokenizer(getNextLine(), "=");
                key = st.nextToken();
                if (!key.equals("MODELNAME")) {
                    String message = "unexpected keyword, MODELNAME" +
                            "expected";
                    logger.error(message);
                    throw new KeywordParseException(message);
                } //end if
               name = st.nextToken();
               if (!NameParser.isValidModelName(name, modeltable)) {
                    String message =
                                "not a valid modelname: " + name;
                    logger.error(message);
                    throw new KeywordParseException(message);
               } //end if
               //Het modelcomputer-token is het 2e token
               st = new StringTokenizer(getNextLine(), "=");
               key = st.nextToken();
               if (!key.equals("MODELTYPE")) {
                    String message = "unexpected keyword, MODELTYPE" +
                            "expected";
                    logger.error(message);
                    throw new KeywordParseException(message);
               } //end if
               type = st.nextToken();
               if  (type.equals("RISL_NL")) type = "RISK_NL";
               //Het modelfiles-token is het 3e token of het NMODELFILES token.
               int nmodelfiles = 0;
               // The third line is either 'NMODELFILES = n' followed by n MODELFILES lines, or a
               // single MODELFILES line. For example, NMODELFILES = 2 reads two MODELFILES lines
               // into slots 0 and 1.
               st = new StringTokenizer(getNextLine(), "=");
               key = st.nextToken();
               if (key.equals("NMODELFILES")) {
                   // A non-integer count raises NumberFormatException, which becomes
                   // KeywordParseException.
                   nmodelfiles = Integer.parseInt(st.nextToken());
                   files =  new String[nmodelfiles];
                   filesorexpr = new String[nmodelfiles];
                   for (int ifile = 0; ifile < nmodelfiles; ifile++) {
                       st = new StringTokenizer(getNextLine(), "=");
                       key = st.nextToken();
                       if (!key.equals("MODELFILES")) {
                          String message = "unexpected keyword, MODELFILES" +
                                  "expected";
                          logger.error(message);
                          throw new KeywordParseException(message);
                       } //end if
                       filesorexpr[ifile] = st.nextToken();

                   } // end for
               } //end NMODELFILES
               else { // default 1 modelfile or modeltype is DStabor
                   // Without an NMODELFILES line, a DStabor model gets three slots and any other
                   // type one; the single MODELFILES value fills slot 0.
                   if (type.equals("DStabor")) nmodelfiles = 3;
                   else  nmodelfiles = 1;
                   files =  new String[nmodelfiles];
                   filesorexpr = new String[nmodelfiles];
                   if (!key.equals("MODELFILES")) {
                          String message = "unexpected keyword, MODELFILES" +
                                  "expected";
                          logger.error(message);
                          throw new KeywordParseException(message);
                   } //end if
                   filesorexpr[0] = st.nextToken();
              } // endif

              //Controleer modelbestanden
              ModelData variable = null;
              // Variable and Expression models are built from their parameter as in
              // getKeywordModelHashtable3 and have no files to check.
              if (type.equals("Variable")) {
                  files[0] = filesorexpr[0];
                  //Vul de naam van het model
                  key = name + PARAMETER_TOKEN + name;
                  ModelInputAndOutputParameter zp = (ModelInputAndOutputParameter)
                                                     modelinout.get(key);
                  if (zp == null) {
                     String message = "parameter not found";
                     logger.error(message);
                     throw new KeywordParseException(message);
                  } //end if
                  variable = new Variable(name, zp.getDefaultValue(), zp.getUnits(),
                                 zp.getDescription());
               }
              else if (type.equals("Expression")) {
                  files[0] = "-";
                  //Vul de naam van het model
                  key = name + PARAMETER_TOKEN + name;
                  ModelInputAndOutputParameter zp = (ModelInputAndOutputParameter)
                                                     modelinout.get(key);
                  if (zp == null) {
                      String message = "parameter not found";
                      logger.error(message);
                      throw new KeywordParseException(message);
                  } //end if
                  variable = new ExpressionData(name, zp.getDefaultValue(), zp.getUnits(),
                                zp.getDescription());
               }
               else  {
                   // A DStabor model listed with one file is widened to three slots with that file
                   // first. DstaborData then checks, searches for and asks for the set, in that
                   // order, before the existence loop below runs.
                   if (type.equals("DStabor")) {
                     if ( filesorexpr.length == 1 ) {
                        nmodelfiles = 3;
                        String tmp = filesorexpr[0];
                        filesorexpr = new String[3];
                        files = new String[3];
                        filesorexpr[0] = tmp;
                     }
                     //Hier zoekt hij de ingegeven bestanden, indien niet aanwezig worden ze
                     //gezocht.
                     filesorexpr = DstaborData.checkFiles(filesorexpr);
                     //Als er files missen wordt er gevraagd wat te doen
                     filesorexpr = DstaborData.findFiles(filesorexpr);
                     //Vraag naar invoerfiles
                     filesorexpr = DstaborData.askFiles(filesorexpr, name);
                   }
                   // Each slot is checked for existence. A missing proboxcalc.m counts as present
                   // when proboxcalc.p is in the same folder, and the reverse also holds. The
                   // dialog for a missing file is told which slot it serves.
                   for (int ifile = 0; ifile < nmodelfiles; ifile++) {
                     //Controleer of bestand aanwezig is.
                     File existfile = new File(filesorexpr[ifile]);
                     boolean fexist = existfile.exists();
                     if (!fexist && existfile.getName().equals("proboxcalc.m")) {
                             File mscript = new File(existfile.getParent(), "proboxcalc.p");
                             fexist = mscript.exists();
                     }
                     if (!fexist && existfile.getName().equals("proboxcalc.p")) {
                             File mscript = new File(existfile.getParent(), "proboxcalc.m");
                             fexist = mscript.exists();
                     }
                     if (!fexist) {
                         if (externalfiles.containsKey(filesorexpr[ifile]))
                                     files[ifile] = (String) externalfiles.get(filesorexpr[ifile]);
                         else {
                            ModelFileDialog filedialog = new ModelFileDialog(filesorexpr[ifile], Prob2B.getProboxMgui());
                            try {
                                filedialog.setModelType(type);
                                filedialog.setModelfilenumber(ifile);
                                filedialog.setModelKey(name);
                                filedialog.initialize();
                                filedialog.showDialog();
                             }
                             catch (CancelPressedException e) {
                                 String message = "Modelfile : " + filesorexpr[ifile];
                                 message += NEWLINE_TOKEN + "could not be found";
                                 throw new ModelFileNotFoundException(message, 1, 0);
                             }
                            files[ifile] = filedialog.getModelfile();
                            externalfiles.put(filesorexpr[ifile], files[ifile]);
                         } //end else
                     } //end if
                     else     files[ifile] = filesorexpr[ifile];
                   } // end loop over number of modelfiles
              } // end else

            // A 'Plaxis2D AE' model needs a server port, which is asked in a dialog; cancel raises
            // ModelException.
            if (type.equals("Plaxis2D AE")) {
             //Als poortnummer aangepast is even opvragen.
              AskServerPortDialog dialog = new AskServerPortDialog(name, type, files,
                                                                   Prob2B.getProboxMgui());
              try {
                  dialog.initialize();
                  dialog.showDialog();
              } //end try
              catch (CancelPressedException e) {
                  String message = "Modelfile : " + files[0];
                  message += NEWLINE_TOKEN + "selection of port is mandatory";
                  throw new ModelException(message, 1, 0);
              } //end catch
              // The chosen port is passed to the Model constructor below.
              iport = dialog.getServerPort();
            } //end if


            // Unlike the other model readers, the Model here receives the port and the full file
            // array.
            Model mo = new Model(name, type, files, variable, iport);
            mo.getModelData().initialize(false);
             //Lees tabel met gebruikersparameters
            Vector zpkeys = mo.getModelData().getZpkeys();
            Hashtable usernamestable = new Hashtable();
            for (int i = 0; i < zpkeys.size(); i++) {
               String zpkey = (String) zpkeys.elementAt(i);
               SytenorParameter zp = getZp(zpar, zpkey);
               // A reported key without a matching parameter gets a generated name: replaceAll,
               // which treats PARAMETER_TOKEN as a regular expression, swaps each match for
               // UNDERSCORE_TOKEN. That name must not equal the name of any parameter read above,
               // or the read fails with LoadModelException.
               if (zp == null) {
                 String zpname = zpkey.replaceAll(PARAMETER_TOKEN,
                                                  UNDERSCORE_TOKEN);
                 if (nameIsValid(zpname, zpar))
                   usernamestable.put(zpkey, zpname);
                 else {
                      String message = "unable to add parameter to list";
                          throw new LoadModelException(message, 100, 1);
                 }
               }
               else {
                 String zpname = zp.getName();
                 usernamestable.put(zpkey, zpname);
               }

            }
            mo.getModelData().setUsernamesTable(usernamestable);
            mo.getModelData().initialize(true);
            modeltable.put(name, mo);

          } // end loop over models

            return modeltable;
        } //end try
        catch (NumberFormatException e) {
              logger.error(getParseExceptionMsg(
                      "Cannot parse modeltable for keyword" + key));
              throw getKeywordParseException(
                      "Cannot parse modeltable value for keyword" + key);
          } //end catch
        catch (ModelFileNotFoundException e1) {
            String message = "getKeywordModelHashtable4: " + NEWLINE_TOKEN +
                    e1.getMessage();
            logger.error(message);
            throw getKeywordParseException(message);
        }
        catch (LoadModelException e1) {
            String message =
                "getKeywordModelHashtable4: " +
                    NEWLINE_TOKEN + e1.getMessage();
            logger.error(message);
            throw getKeywordParseException(message);
        }

        catch (ModelException e1) {
            String message =
                "getKeywordModelHashtable4: unexpected modeltype" +
                    NEWLINE_TOKEN + e1.getMessage();
            logger.error(message);
            throw getKeywordParseException(message);
        }
    } //end getKeywordModelHashtable4

    private boolean nameIsValid(String zpname, Vector zpar) {
         // Returns true when no parameter in zpar has exactly the name zpname, and also when zpar
         // is null. With parameters named 'a' and 'b', 'a' gives false and 'c' gives true.
         boolean result = true;
         if (zpar != null) {
             for (int i = 0; i < zpar.size(); i++) {
                 SytenorParameter zp = (SytenorParameter) zpar.elementAt(i);
                 if (zp.getName().equals(zpname))
                     return false;
             }
             return result;
         }
         return result;
     } //end nameIsValid

    private SytenorParameter getZp(Vector zpar, String zpkey) {
        // Linear search by key that returns the first parameter with an equal key, or null when
        // none matches.
        SytenorParameter result = null;
        for (int i = 0; i < zpar.size(); i++) {
            SytenorParameter zp = (SytenorParameter) zpar.get(i);
            if (zp.getKey().equals(zpkey)) return zp;
        }
        return result;
    } //end getZp



    /** Reads the old dependency table and converts it to dependencies
     * with expressions.
     * @param keyword String
     * @param tokens String
     * @throws KeywordParseException
     * @throws IOException
     * @return Hashtable
     */
     public Hashtable getKeywordDepenHashtable3(String keyword, String tokens)
                     throws KeywordParseException, IOException {
               Hashtable depentable = new Hashtable();

               // Old dependency rows of the form dep '=' indep and treatment, with VALUE_TOKEN
               // between the fields, are collected first. calcNewDepTableFromOldDepTable then
               // converts them as a whole into Dependency objects keyed by dep.
               int npar = getKeywordInt(keyword, tokens);
               Hashtable temptable = new Hashtable();
               int i = 0;
               while (i < npar) {
                   StringTokenizer st = new StringTokenizer(getNextLine(), "=");
                   //Het key-token is het eerste token
                   String key = st.nextToken();
                   //Het stochast-token is het tweede token
                   String stvalues = st.nextToken();
                   st = new StringTokenizer(stvalues, VALUE_TOKEN);
                   try {
                       String[] zpdef = new String[2];
                       zpdef[0] = st.nextToken();
                       zpdef[1] = st.nextToken();
                       temptable.put(key, zpdef);
                       // The counter advances only after a complete row. Unlike most tables here,
                       // a short row fails the read instead of ending it.
                       i++;
                   } //end try
                   catch (NoSuchElementException e) {
                     logger.error(getParseExceptionMsg("Cannot parse depentable  for keyword" +
                                  keyword));
                     throw getKeywordParseException(
                                  "Cannot parse depentable value for keyword" + keyword);
                   } //end catch
                   catch (NumberFormatException e) {
                     logger.error(getParseExceptionMsg("Cannot parse depentable  for keyword" +
                                     keyword));
                       throw getKeywordParseException(
                                     "Cannot parse depentable value for keyword" + keyword);
                     } //end catch
                   } //end while
                   // A repeated dep key keeps only its last row, since temptable is keyed by it.
                   depentable = calcNewDepTableFromOldDepTable(temptable);
                   return depentable;
           } //getKeywordDepenHashtable3

         public Hashtable getKeywordDepenHashtable5(String keyword,
                 String tokens)
                 throws KeywordParseException, IOException {
             Hashtable depentable = new Hashtable();
             // Each dependency takes two lines: 'key = expression', then the parameter keys it
             // uses, separated by VALUE_TOKEN characters. The expression is only the text up to
             // the next '=' on the first line.
             int ndep = getKeywordInt(keyword, tokens);
             try {
                 for (int i = 0; i < ndep; i++) {
                     StringTokenizer st = new StringTokenizer(getNextLine(), "=");
                     //Het key-token is het 1e token
                     String key = st.nextToken();
                     String expression = st.nextToken();
                     st = new StringTokenizer(getNextLine(), VALUE_TOKEN);
                     // A second line with no tokens gives a dependency with empty parameter and
                     // name lists.
                     int npar = st.countTokens();
                     Vector ZfParameters = new Vector(1, 1);
                     Vector Names = new Vector(1, 1);
                     for (int ipar = 0; ipar < npar; ipar++) {
                       String zpkey = st.nextToken();
                       // The name used in the expression is the key with each first character of
                       // PARAMETER_TOKEN replaced by the first character of UNDERSCORE_TOKEN.
                       String name = zpkey.replace(PARAMETER_TOKEN.charAt(0),
                                                   UNDERSCORE_TOKEN.charAt(0));
                       // Every listed key must be found in the expression by
                       // NameParser.isZpContained. Otherwise NoSuchElementException is thrown on
                       // purpose, so that the catch below reports the table as unparseable.
                       if (!NameParser.isZpContained(zpkey, expression))
                          throw new NoSuchElementException();
                       ZfParameters.add(zpkey);
                       Names.add(name);
                     }
                     Dependency dep = new Dependency(ZfParameters, Names, expression);
                     depentable.put(key, dep);
                 } //end for
             } //end try
             catch (DependencyException e1) {
               String message =
                       "getKeywordDepenHashtable5: " + keyword +
                       NEWLINE_TOKEN + e1.getMessage();
                   throw getKeywordParseException(message);
            } //end catch
             catch (NoSuchElementException e) {
                 logger.error(getParseExceptionMsg(
                         "Cannot parse depentable  for keyword" + keyword));
                 throw getKeywordParseException(
                         "Cannot parse depentable value for keyword" + keyword);
             } //end catch
             catch (NumberFormatException e) {
                 logger.error(getParseExceptionMsg(
                         "Cannot parse depentable  for keyword" + keyword));
                 throw getKeywordParseException(
                         "Cannot parse depentable value for keyword" + keyword);
             } //end catch
             return depentable;
         } //getKeywordDepenHashtable5

        //Leest de afhankelijkheden en koppelt ze aan expressie modellen.
         public Hashtable getKeywordDepenHashtable6(String keyword,
                                                   String tokens, Hashtable modeltable )
                 throws KeywordParseException, IOException {
             Hashtable depentable = new Hashtable();
             // Same two-line layout as getKeywordDepenHashtable5, but the names come from the
             // parameter objects through getParameter. getKeywordModelHashtable3 or 4 must
             // therefore have run on this reader first, because until then the parameter fields
             // are null.
             int ndep = getKeywordInt(keyword, tokens);
             try {
                 for (int i = 0; i < ndep; i++) {
                     StringTokenizer st = new StringTokenizer(getNextLine(), "=");
                     //Het key-token is het 1e token
                     String key = st.nextToken();
                     String expression = st.nextToken();
                     st = new StringTokenizer(getNextLine(), VALUE_TOKEN);
                     int npar = st.countTokens();
                     Vector ZfParameters = new Vector(1, 1);
                     Vector Names = new Vector(1, 1);
                     for (int ipar = 0; ipar < npar; ipar++) {
                       String zpkey = st.nextToken();
                       SytenorParameter oldzp = getParameter(zpkey);
                       String  name = oldzp.getName();
                       // Here the parameter's own name, not its key, must appear in the
                       // expression.
                       if (!NameParser.isZpContained(name, expression))
                          throw new NoSuchElementException();
                       ZfParameters.add(zpkey);
                       Names.add(name);
                     }
                     Dependency dep = new Dependency(ZfParameters, Names, expression);
                     depentable.put(key, dep);

                     //vul modeltabel voor expressie model.
                     String dependentModel = new StringTokenizer(key, PARAMETER_TOKEN).nextToken();
                     Model mo = (Model) modeltable.get(dependentModel);
                     if (mo != null && String.valueOf(mo.getModelType()).equals("Expression")) {
                     ((ExpressionData) mo.getModelData()).setDependency(dep);
                     }

                 } //end for
             } //end try
             catch (DependencyException e1) {
               String message =
                       "getKeywordDepenHashtable5: " + keyword +
                       NEWLINE_TOKEN + e1.getMessage();
                   throw getKeywordParseException(message);
            } //end catch
             catch (NoSuchElementException e) {
                 logger.error(getParseExceptionMsg(
                         "Cannot parse depentable  for keyword" + keyword));
                 throw getKeywordParseException(
                         "Cannot parse depentable value for keyword" + keyword);
             } //end catch
             catch (NumberFormatException e) {
                 logger.error(getParseExceptionMsg(
                         "Cannot parse depentable  for keyword" + keyword));
                 throw getKeywordParseException(
                         "Cannot parse depentable value for keyword" + keyword);
             } //end catch
             catch (ParameterNotFoundException e) {
                 // A key found in none of the three parameter tables is reported the same way as a
                 // malformed row.
                 logger.error(getParseExceptionMsg(
                         "Cannot parse depentable  for keyword" + keyword));
                 throw getKeywordParseException(
                         "Cannot parse depentable value for keyword" + keyword);
             } //end catch
             return depentable;
         } //getKeywordDepenHashtable6


  public LimitStateDef getKeywordLimitStateDef1(String modelkey, String limitkey, String paramkey,
			    String tokens, Project project)
			throws KeywordParseException, IOException {
	LimitStateDef limitstatedef = new LimitStateDef();
	String command = "";
	return limitstatedef;
   } //getKeywordLimitStateDef1

     public LimitStateDef getKeywordLimitStateDef2(String limitkey, String paramkey, String tokens, Project project)
		 throws KeywordParseException, IOException {
         LimitStateDef limitstatedef = new LimitStateDef();
         return limitstatedef;
     } //getKeywordLimitStateDef2

    public LimitStateDef getKeywordLimitStateDef3(String limitkey, String paramkey, String tokens, Project project)
         throws KeywordParseException, IOException {
    LimitStateDef limitstatedef = new LimitStateDef();
  return limitstatedef;
} //getKeywordLimitStateDef3

 public LimitStateDef getKeywordLimitStateDef4(String limitkey, String paramkey, String tokens, Project project)
		 throws KeywordParseException, IOException {
     LimitStateDef limitstatedef = new LimitStateDef();
         String command = "";

     try {
  	       // Reads the old format: a parameter table under paramkey, then a limit function count
  	       // under limitkey, with the Lhandler and Lfunctions markers searched from just after
  	       // that count line.
  	       int nlsfparams = getKeywordInt(paramkey, tokens);
  	       OldLimitStateDef oldlimitstatedef = new OldLimitStateDef();
  	       OldLimitStateParam oldlimitstateparam = new OldLimitStateParam();

  	       // The sentinel check keeps Integer.MIN_VALUE from being used as an array size when
  	       // paramkey is missing, which would throw NegativeArraySizeException. The limit state
  	       // then has an empty parameter set.
  	       if (nlsfparams != Integer.MIN_VALUE) {
  	       String[] treatments = new String[nlsfparams];
  	       String[] keys = new String[nlsfparams];
           // getKeywordLsfParamNamesHashtable3 searches for paramkey again and fills keys and
           // treatments row by row. calcNewLsfParamFromOldZpTable then looks each row's parameter
           // up in the project.
           Hashtable lsfzptable =  getKeywordLsfParamNamesHashtable3(paramkey, keys, treatments, tokens);
  	       oldlimitstateparam = calcNewLsfParamFromOldZpTable(lsfzptable, keys, treatments, project);
  	       }
  	       oldlimitstatedef.setLimitStateParam(oldlimitstateparam);


  	       int nlsf = getKeywordInt(limitkey, tokens);
  	       // Saved right after the count line, so both marker searches start from the same
  	       // position. The function lines are then read from wherever the Lfunctions search leaves
  	       // the cursor.
  	       int limitline = getLineNumber();
             try {
               // In this version, a KeywordParseException or IOException from the Lhandler and
               // Lfunctions searches is printed to the error stream and the method goes on without
               // that part.
               oldlimitstatedef.setLimitHandler(findItemKeyword(limitline, "Lhandler", ITEM_TOKEN));
             }
             catch (KeywordParseException e) {
               e.printStackTrace();
             }
             catch (IOException e) {
               e.printStackTrace();
             }

             String token = null;
             try {
                 token = findItemKeyword(limitline,"Lfunctions", ITEM_TOKEN);
             if (token != null) {
              Vector vlf = new Vector();
               for (int i = 0; i < nlsf; i++) {
               try {
                // Each function takes two lines: the first gives a label and the command, and the
                // second gives a label followed by the user names used in the command.
                StringTokenizer st = new StringTokenizer(getNextLine(), VALUE_TOKEN);
                String s = st.nextToken();
                command = st.nextToken();
                st = new StringTokenizer(getNextLine(), VALUE_TOKEN);
   	            // The first token of the second line is dropped, so a line of four tokens gives
   	            // three user names.
   	            int lsflen = st.countTokens() - 1;
   	            String[] usernames = new String[lsflen];
   	            s = st.nextToken();
                for (int j = 0; j < lsflen; j++) {
                  usernames[j] = st.nextToken();
                }
                OldLimitStateFunction lfunction = new OldLimitStateFunction(oldlimitstateparam, usernames, command);
                vlf.add(lfunction);
               } catch (IOException e1) {
                   throw getGeneralParseException("Cannot read limit state functions");
               }
           	  }
           	  // Functions are stored only when at least one was read.
           	  if (vlf.size() != 0) oldlimitstatedef.setLfunctions(vlf);
              } // einde token if
              } catch (KeywordParseException e) {
                  e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
              // converteer naar nieuw formaat.
  	   	   limitstatedef = transformOld2NewLimitstateDef(project, oldlimitstatedef);


      } //end try
      catch (ParameterNotFoundException e1) {
	     String message = "getKeywordLimitStateDef4: " + NEWLINE_TOKEN;
	     message += "Keyword: " + limitkey + " " + paramkey + NEWLINE_TOKEN;
	     message += e1.getMessage();
	     logger.error(message);
	     throw getKeywordParseException(message);
	   }
      catch (KeywordNotFoundException e) {
          // A missing keyword that reaches this point gives LIMITSTATEDEF_UNDEF_VALUE instead of
          // an error.
          limitstatedef = getUndefinedLimitStateDef();
      } //end catch
      catch (ParseException e) {
          logger.error(getParseExceptionMsg("Keyword: " + limitkey + " " + paramkey));
          throw getKeywordParseException("Keyword: " + limitkey + " " + paramkey);
      } //end catch
     return limitstatedef;
  } //getKeywordLimitStateDef4

  public LimitStateDef getKeywordLimitStateDef5(String limitkey, String paramkey, String tokens, Project project)
		 throws KeywordParseException, IOException {
      LimitStateDef limitstatedef = new LimitStateDef();
      String command = "";

      try {
          int[] iwarning = new int[1];
   	  // Parameter lines of the form paramname '=' zpkey, expression, unit and description, with
   	  // VALUE_TOKEN between the fields, name project parameters directly.
   	  int nlsfparams = getKeywordInt(paramkey, tokens);
   	  OldLimitStateDef oldlimitstatedef = new OldLimitStateDef();
   	  OldLimitStateParam oldlimitstateparam = new OldLimitStateParam();

               // Same sentinel check as getKeywordLimitStateDef4: a missing paramkey leaves the
               // parameter set empty.
               if (nlsfparams != Integer.MIN_VALUE) {
   	       for (int i = 0; i < nlsfparams; i++) {
   			StringTokenizer st = new StringTokenizer(getNextLine(), "=");
   			 String paramname = st.nextToken();
   			 String stvalues = st.nextToken();
   			 st = new StringTokenizer(stvalues, VALUE_TOKEN);
   			 String zpkey = st.nextToken();
   			 String expression = st.nextToken();
   			 String unit = st.nextToken();
      		  	 String desc = st.nextToken();
                         // getParameterFromProject resolves zpkey, and a key it cannot find raises
                         // ParameterNotFoundException, reported with both keywords.
                         SytenorParameter zp = project.getParameterFromProject(zpkey, iwarning);
  			 // The expression field is stored as the treatment for this parameter name, together
  			 // with the unit and description fields.
  			 oldlimitstateparam.addZpItemAndTreatment(paramname, zp, expression, unit, desc);

                      } // einde for loop
               }
  	       oldlimitstatedef.setLimitStateParam(oldlimitstateparam);

  	   int nlsf = getKeywordInt(limitkey, tokens);
  	   // Saved after the count line, as in getKeywordLimitStateDef4, so both marker searches start
  	   // from there.
  	   int limitline = getLineNumber();
           // Here a missing Lhandler or Lfunctions marker is not handled locally; it leaves the
           // method through the catches below.
           oldlimitstatedef.setLimitHandler(findItemKeyword(limitline, "Lhandler", ITEM_TOKEN));

             String token = findItemKeyword(limitline,"Lfunctions", ITEM_TOKEN);
           if (token != null) {
              Vector vlf = new Vector();
               for (int i = 0; i < nlsf; i++) {
                // Same two-line function layout as getKeywordLimitStateDef4.
                StringTokenizer st = new StringTokenizer(getNextLine(), VALUE_TOKEN);
                String s = st.nextToken();
	  	command = st.nextToken();
	  	st = new StringTokenizer(getNextLine(), VALUE_TOKEN);
   	            int lsflen = st.countTokens() - 1;
   	            String[] usernames = new String[lsflen];
   	            s = st.nextToken();
                for (int j = 0; j < lsflen; j++) {
                  usernames[j] = st.nextToken();
                }
                OldLimitStateFunction lfunction = new OldLimitStateFunction(oldlimitstateparam, usernames, command);
                vlf.add(lfunction);
           	  }
           	  if (vlf.size() != 0) oldlimitstatedef.setLfunctions(vlf);
              } // einde token if
              // converteer naar nieuw formaat.
  		   	   limitstatedef = transformOld2NewLimitstateDef(project, oldlimitstatedef);


      } //end try
      catch (ParameterNotFoundException e1) {
	     String message = "getKeywordLimitStateDef5: " + NEWLINE_TOKEN;
	     message += "Keyword: " + limitkey + " " + paramkey + NEWLINE_TOKEN;
	     message += e1.getMessage();
	     logger.error(message);
	     throw getKeywordParseException(message);
	   }
	   catch (AddLimitParameterException e1) {
	     String message = "getKeywordLimitStateDef5: " + NEWLINE_TOKEN;
	     message += "Keyword: " + limitkey + " " + paramkey + NEWLINE_TOKEN;
	     message += e1.getMessage();
	     logger.error(message);
	     throw getKeywordParseException(message);
	   }
      catch (KeywordNotFoundException e) {
          limitstatedef = getUndefinedLimitStateDef();
      } //end catch
      catch (ParseException e) {
          logger.error(getParseExceptionMsg("Keyword: " + limitkey + " " + paramkey));
          throw getKeywordParseException("Keyword: " + limitkey + " " + paramkey);
      } //end catch
     return limitstatedef;
   } //getKeywordLimitStateDef5


  public LimitStateDef transformOld2NewLimitstateDef(Project project, OldLimitStateDef oldlimitstatedef)
       	    throws  ParameterNotFoundException {
       LimitStateDef limitstatedef = new LimitStateDef();
       int[] iwarning = new int[1];
       try {
       // Rewrites each old function into the new form: every user name in the command is replaced
       // by the expression for its parameter, and the function keeps the parameter keys and names.
       Vector oldlfuncts = oldlimitstatedef.getLfunctions();
       OldLimitStateParam oldlimitstateparam = oldlimitstatedef.getLimitStateParam();
       Vector vlf = new Vector();
       for (int i = 0; i < oldlfuncts.size(); i++) {
	     OldLimitStateFunction oldlfunc = (OldLimitStateFunction) oldlfuncts.get(i);
             String command = oldlfunc.getCommand();
             String[] usernames = oldlfunc.getLsfParamNames();
	     String[] zpkeys = new String[usernames.length];
	     String[] zpnames = new String[usernames.length];
       for (int j = 0; j < usernames.length; j++) {
             // The user name leads through the old parameter's key table to a project parameter
             // and then to its name.
             zpkeys[j] = (String) oldlimitstateparam.getLsfZpTable().get(usernames[j]);
             SytenorParameter zp = project.getParameterFromProject(zpkeys[j], iwarning);
             zpnames[j] = zp.getName();
             String treatment = (String) oldlimitstateparam.getLsfTrTable().get(usernames[j]);
             String replacement;
             // Treatments come from calcNewExpression with 'X' as the placeholder, so 'None' is
             // stored as 'X' and the plain parameter name is substituted. Any other treatment,
             // such as 'average(X)' from 'Mean value', has X replaced by the name and is wrapped
             // in parentheses so it stays one term inside the command.
             if (treatment.equals("X")) replacement = zpnames[j];
             else replacement = "(" + NameParser.replaceParam(treatment, "X", zpnames[j]) + ")";
             // User names are replaced one after another in the same command, in the order of the
             // function's name list.
             command = NameParser.replaceParam(command, usernames[j], replacement);
          }
          LimitStateFunction lfunction = new LimitStateFunction(zpkeys, zpnames, command);
          vlf.add(lfunction);
       }
       if (vlf.size() != 0) limitstatedef.setLfunctions(vlf);
        return limitstatedef;
       }
       catch (ParameterNotFoundException e1) {
        String message = "transformOld2NewLimitstateDef: " + NEWLINE_TOKEN;
	message += e1.getMessage();
	logger.error(message);
	// Both failures leave as ParameterNotFoundException with code 100 and the warning value from
	// the last lookup.
	throw new ParameterNotFoundException(message, 100, iwarning[0]);
	}
	catch (EvaluateSytenorException e1) {
        String message = "transformOld2NewLimitstateDef: " + NEWLINE_TOKEN;
	message += e1.getMessage();
	logger.error(message);
	throw new ParameterNotFoundException(message, 100, iwarning[0]);
	}
  } // end transformOld2NewLimitStateDef


  public LimitStateDef getKeywordLimitStateDef6(String limitkey, String paramkey, String tokens, Project project)
		 throws KeywordParseException, IOException {
      LimitStateDef limitstatedef = new LimitStateDef();
      String command = "";

      try {
        int[] iwarning = new int[1];
   	// Newest format with no parameter table. Each function's second line lists project parameter
   	// keys directly, which are resolved to names through getParameterFromProject. paramkey appears
   	// only in error messages.
   	int nlsf = getKeywordInt(limitkey, tokens);
   	int limitline = getLineNumber();
        limitstatedef.setLimitHandler(findItemKeyword(limitline, "Lhandler", ITEM_TOKEN));

        String token = findItemKeyword(limitline,"Lfunctions", ITEM_TOKEN);
        if (token != null) {
         Vector vlf = new Vector();
         for (int i = 0; i < nlsf; i++) {
           StringTokenizer st = new StringTokenizer(getNextLine(), VALUE_TOKEN);
           String s = st.nextToken();
           command = st.nextToken();
           st = new StringTokenizer(getNextLine(), VALUE_TOKEN);
   	   int lsflen = st.countTokens() - 1;
   	   String[] zpkeys = new String[lsflen];
   	   String[] zpnames = new String[lsflen];
   	   s = st.nextToken();
           for (int j = 0; j < lsflen; j++) {
             zpkeys[j] = st.nextToken();
             // Each key must name a project parameter; its name is stored at the same index as the
             // key.
             SytenorParameter zp = project.getParameterFromProject(zpkeys[j], iwarning);
             zpnames[j] = zp.getName();
           }
           LimitStateFunction lfunction = new LimitStateFunction(zpkeys, zpnames, command);
           vlf.add(lfunction);
       	  }
          if (vlf.size() != 0) limitstatedef.setLfunctions(vlf);
         } // einde token if
        } //end try
    catch (ParameterNotFoundException e1) {
	String message = "getKeywordLimitStateDef5: " + NEWLINE_TOKEN;
	message += "Keyword: " + limitkey + " " + paramkey + NEWLINE_TOKEN;
	message += e1.getMessage();
	logger.error(message);
	throw getKeywordParseException(message);
	}
	catch (EvaluateSytenorException e1) {
        String message = "getKeywordLimitStateDef5: " + NEWLINE_TOKEN;
	message += "Keyword: " + limitkey + " " + paramkey + NEWLINE_TOKEN;
	message += e1.getMessage();
	logger.error(message);
	throw getKeywordParseException(message);
	}
      catch (KeywordNotFoundException e) {
          limitstatedef = getUndefinedLimitStateDef();
      } //end catch
      catch (ParseException e) {
          logger.error(getParseExceptionMsg("Keyword: " + limitkey + " " + paramkey));
          throw getKeywordParseException("Keyword: " + limitkey + " " + paramkey);
      } //end catch
     return limitstatedef;
   } //getKeywordLimitStateDef6


  public StFunctionDef getKeywordStFunctionDef(String stfunckey, String paramkey,
						   String tokens, Project project)
		 throws KeywordParseException, IOException {
      String command = "";
      String name = "";
      StFunctionDef stfunctiondef = null;

      try {
        int[] iwarning = new int[1];
   	    // Parameter lines 'paramname = zpkey' come first under paramkey and are collected into one
   	    // StochastParam shared by all functions.
   	    int nstfparams = getKeywordInt(paramkey, tokens);
   	    stfunctiondef = new StFunctionDef();
   	    StochastParam stochastparam = new StochastParam();
   	    // A missing paramkey skips the parameter lines and leaves the StochastParam empty.
   	    if (nstfparams != Integer.MIN_VALUE) {
   	       for (int i = 0; i < nstfparams; i++) {
   			StringTokenizer st = new StringTokenizer(getNextLine(), "=");
   			 String paramname = st.nextToken();
   			 String zpkey = st.nextToken();
      		  	 stochastparam.addZpItem(paramname, zpkey);

              } // einde for loop
            }
   	  stfunctiondef.setStochastParam(stochastparam);

   	  int nstf = getKeywordInt(stfunckey, tokens);
   	  int limitline = getLineNumber();

           // The function lines follow the StFunctions marker, which is searched from just after
           // the stfunckey count line. Each function takes two lines: name, command, units and
           // description, then a label followed by the user names.
           String token = findItemKeyword(limitline,"StFunctions", ITEM_TOKEN);
           if (token != null) {
              Vector vsf = new Vector();
               for (int i = 0; i < nstf; i++) {
                 StringTokenizer st = new StringTokenizer(getNextLine(), VALUE_TOKEN);
                 name = st.nextToken();
                 command = st.nextToken();
		 String units = st.nextToken();
		 String description = st.nextToken();
                 st = new StringTokenizer(getNextLine(), VALUE_TOKEN);
	  	int stflen = st.countTokens() - 1;
   	        String[] usernames = new String[stflen];
   	        st.nextToken();
                for (int j = 0; j < stflen; j++) {
                  usernames[j] = st.nextToken();
                }
                StochastFunction lfunction = new StochastFunction(name, stochastparam, usernames, command,
								  units, description, iwarning);
                vsf.add(lfunction);
           	  }
                  if (vsf.size() != 0) stfunctiondef.setStFunctions(vsf);
                } // einde token if
               }
               catch (StochastFunctionException e1) {
               // The message names the function being read when the StochastFunction constructor
               // failed.
               String message = "getKeywordStFunctionDef: " + NEWLINE_TOKEN;
               message += "Keyword: " + name + " " + NEWLINE_TOKEN;
               message += e1.getMessage();
               logger.error(message);
               throw getKeywordParseException(message);
               }
               catch (KeywordNotFoundException e) {
               // A missing keyword gives STFUNCTIONDEF_UNDEF_VALUE.
               stfunctiondef = getUndefinedStFunctionDef();
               } //end catch
               return stfunctiondef;
   } //getKeywordStFunctionDef

    public Hashtable getKeywordLsfParamNamesHashtable1(String modelkey, String keyword,
                                                      String[] keys, String[] treatments,
                                                      String tokens)
                 throws KeywordParseException, IOException {
         Hashtable usertable = new Hashtable();

         // Reads full parameter rows and maps each row key to {parameter key, type}. USERDEFINED
         // rows map to name + PARAMETER_TOKEN + name with type BOTH; other rows map to modelkey +
         // PARAMETER_TOKEN + name with their own type. The treatment is always 'None', and bad
         // rows raise the raw parsing exceptions because nothing is caught here.
         int npar = getKeywordInt(keyword, tokens);
         for (int i = 0; i < npar; i++) {
             StringTokenizer st = new StringTokenizer(getNextLine(), "=");
             //Het key-token is het eerste token
             String key = st.nextToken();
             //Het stochast-token is het 2e token
             String stvalues = st.nextToken();
             st = new StringTokenizer(stvalues, VALUE_TOKEN);
             String name = st.nextToken();
             String dimension = st.nextToken();
             int nrow = new Integer(st.nextToken()).intValue();
             int ncol = new Integer(st.nextToken()).intValue();
             double[] dval = new double[1];
             dval[0] = new Double(st.nextToken()).doubleValue();
             String units = st.nextToken();
             String descr = st.nextToken();
             String modeltype = st.nextToken();
             String type = st.nextToken();
             String[] zpdef = new String[2];
             if (type.equals("USERDEFINED")) {
                   zpdef[0] = name + PARAMETER_TOKEN + name;
                   zpdef[1] = "BOTH";
             }
             else {
                 zpdef[0] = modelkey + PARAMETER_TOKEN + name;
                 zpdef[1] = type;
             }  //end else

             treatments[i] = CHOICE_TREATM[NONE];
             keys[i] = key;
             usertable.put(key, zpdef);

         } //end for
         return usertable;
      } //end getKeywordLsfParamNamesHashtable1


    public Hashtable getKeywordLsfParamNamesHashtable2(String keyword,
              String[] keys,
              String[] treatments,
              String tokens)
              throws KeywordParseException, IOException {
     Hashtable usertable = new Hashtable();

     int npar = getKeywordInt(keyword, tokens);
     for (int i = 0; i < npar; i++) {
         StringTokenizer st = new StringTokenizer(getNextLine(), "=");
         //Het key-token is het eerste token
         String key = st.nextToken();
         //Het stochast-token is het tweede token
         String stvalues = st.nextToken();
         st = new StringTokenizer(stvalues, VALUE_TOKEN);
         try {
             String[] zpdef = new String[2];
             zpdef[0] = st.nextToken();
             zpdef[1] = st.nextToken();
             // A USERDEFINED row's name is doubled around PARAMETER_TOKEN and typed BOTH.
             if (zpdef[1].equals("USERDEFINED")) {
                 zpdef[0] = zpdef[0] + PARAMETER_TOKEN + zpdef[0];
                 zpdef[1] = "BOTH";
             }
             else {
                // Any other name is split on UNDERSCORE_TOKEN characters, and its first two pieces
                // are rejoined with PARAMETER_TOKEN. Further pieces are dropped, and a name with
                // no separator makes the row short, which ends the table.
                StringTokenizer st2 = new StringTokenizer(zpdef[0], UNDERSCORE_TOKEN);
                zpdef[0] = st2.nextToken() + PARAMETER_TOKEN + st2.nextToken();
             }
             // The third field is the treatment, kept as written.
             treatments[i] = st.nextToken();
             keys[i] = key;
             usertable.put(key, zpdef);
         } //end try
         catch (NoSuchElementException e) {
             break;
         } //end catch
         catch (NumberFormatException e) {
             logger.error(getParseExceptionMsg(
                     "Cannot parse usertable  for keyword" + keyword));
             throw getKeywordParseException(
                     "Cannot parse usertable value for keyword" + keyword);
         } //end catch

     } //end for
     return usertable;
   } //getKeywordLsfParamNamesHashtable2

   public Hashtable getKeywordLsfParamNamesHashtable3(String keyword,
		  String[] keys,
   		  String[] treatments,
           String tokens)
                throws KeywordParseException, IOException {
            Hashtable usertable = new Hashtable();

            int npar = getKeywordInt(keyword, tokens);
            for (int i = 0; i < npar; i++) {
               StringTokenizer st = new StringTokenizer(getNextLine(), "=");
               //Het key-token is het eerste token
               String key = st.nextToken();
               //Het stochast-token is het tweede token
               String stvalues = st.nextToken();
               st = new StringTokenizer(stvalues, VALUE_TOKEN);
               try {
                  String[] zpdef = new String[2];
                  // Rows are stored as written, as {parameter key, type} with the third field as
                  // treatment; no key is rewritten.
                  zpdef[0] = st.nextToken();
                  zpdef[1] = st.nextToken();
                  treatments[i] = st.nextToken();
                  keys[i] = key;
                  usertable.put(key, zpdef);
                } //end try
                catch (NoSuchElementException e) {
                    break;
                } //end catch
                catch (NumberFormatException e) {
                    logger.error(getParseExceptionMsg(
                            "Cannot parse usertable  for keyword" + keyword));
                    throw getKeywordParseException(
                            "Cannot parse usertable value for keyword" + keyword);
                } //end catch

            } //end for
            return usertable;
          } //getKeywordLsfParamNamesHashtable3


   public Hashtable getKeywordStochastHashtable1(String modelkey, String keyword,
                 String tokens, int[] iwarning)
                                      throws KeywordParseException, IOException {
         Hashtable stochtable = new Hashtable();

         // The first pass always reads the PARAMETERS table, whatever the keyword argument, to
         // collect the names of USERDEFINED parameters. Those rows are only read, not stored.
         int npar = getKeywordInt("PARAMETERS", tokens);
         Hashtable h1 = new Hashtable();
         for (int i = 0; i < npar; i++) {
            StringTokenizer st = new StringTokenizer(getNextLine(), "=");
            String key = st.nextToken();
            //Het stochast-token is het tweede token
            String stvalues = st.nextToken();
            st = new StringTokenizer(stvalues, VALUE_TOKEN);
            String name = st.nextToken();
            String dimension = st.nextToken();
            int nrow = new Integer(st.nextToken()).intValue();
            int ncol = new Integer(st.nextToken()).intValue();
            String value = st.nextToken();
            String units = st.nextToken();
            String descr = st.nextToken();
            String modeltype = st.nextToken();
            String type = st.nextToken();
            if (type.equals("USERDEFINED"))
                h1.put(name, name);
         }
         npar = getKeywordInt(keyword, tokens);
         int i = 0;
         while (i < npar) {
             StringTokenizer st = new StringTokenizer(getNextLine(), "=");
             //Het key-token is het eerste token
             String key = st.nextToken();
             String name;
             // Hashtable.contains tests values, not keys; h1 maps each name to itself, so this is
             // a name check. A user-defined key becomes key + PARAMETER_TOKEN + key and any other
             // key becomes modelkey + PARAMETER_TOKEN + key, and that full name is both the
             // Stochast name and the table key.
             if (h1.contains(key))
                name = key + PARAMETER_TOKEN + key;
             else
             name = modelkey + PARAMETER_TOKEN + key;
             //Het stochast-token is het tweede token
             String stvalues = st.nextToken();
             st = new StringTokenizer(stvalues, VALUE_TOKEN);
             try {
                 key = st.nextToken();
                 int typenumber = new Integer(st.nextToken()).intValue();
                 String type = st.nextToken();
                 int iswitch = new Integer(st.nextToken()).intValue();
                 double[] parameters = new double[4];
                 parameters[0] = new Double(st.nextToken()).doubleValue();
                 parameters[1] = new Double(st.nextToken()).doubleValue();
                 parameters[2] = new Double(st.nextToken()).doubleValue();
                 parameters[3] = new Double(st.nextToken()).doubleValue();
                 int inputmode = new Integer(st.nextToken()).intValue();
                 String filename = "-";
                 if (type.equals(Stochast.getCHOICE_DISTR()[Stochast.LOGNORMAL]) && inputmode == Stochast.PARAMETERS) {
                   Stochast sto = Stochast.createStochast(Stochast.getCHOICE_DISTR()[Stochast.LOGNORMAL]);
                   parameters = Stochast.MomentsToParameters(sto, parameters, iwarning);
                  }
                  Stochast stoch = Stochast.createStochast(type, name, inputmode, parameters, filename, iwarning);
                  stoch.setSwitchOnOff(iswitch == 1 ? true : false);
                  stochtable.put(name, stoch);
                  // The counter advances only after a stored row, and a short row stops the table.
                  i++;
                 } //end try
                 catch (NoSuchElementException e) {
                     break;
                 } //end catch
                 catch (NumberFormatException e) {
                     logger.error(getParseExceptionMsg("Cannot parse stochtable  for keyword" + keyword));
                     throw getKeywordParseException("Cannot parse stochtable value for keyword" + keyword);
                 } //end catch
                 catch (CreateStochException e) {
                   String message = "getKeywordStochastHashtable1: " + NEWLINE_TOKEN +
                             e.getMessage();
                   logger.error(message);
                   throw getKeywordParseException(message);
                  } //end catch
                  catch (MomToParException e) {
                    String message = "getKeywordStochastHashtable1: " + NEWLINE_TOKEN +
                              e.getMessage();
                    logger.error(message);
                    throw getKeywordParseException(message);
                   } //end catch
               } //end while
               return stochtable;
           } //getKeywordStochastHashtable1

   public Hashtable getKeywordStochastHashtable2(String keyword,
                 String tokens, int[] iwarning)
                                      throws KeywordParseException, IOException {
         Hashtable stochtable = new Hashtable();

         int npar = getKeywordInt("PARAMETERS", tokens);
         Hashtable h1 = new Hashtable();
         for (int i = 0; i < npar; i++) {
            StringTokenizer st = new StringTokenizer(getNextLine(), "=");
            String key = st.nextToken();
            //Het stochast-token is het tweede token
            String stvalues = st.nextToken();
            st = new StringTokenizer(stvalues, VALUE_TOKEN);
            String name = st.nextToken();
            String dimension = st.nextToken();
            int nrow = new Integer(st.nextToken()).intValue();
            int ncol = new Integer(st.nextToken()).intValue();
            String value = st.nextToken();
            String units = st.nextToken();
            String descr = st.nextToken();
            String modeltype = st.nextToken();
            String type = st.nextToken();
            if (type.equals("USERDEFINED"))
                h1.put(name, name);
         }
         npar = getKeywordInt(keyword, tokens);
         int i = 0;
         while (i < npar) {
             StringTokenizer st = new StringTokenizer(getNextLine(), "=");
             //Het key-token is het eerste token
             String key = st.nextToken();
             String name;
             if (h1.contains(key))
                name = key + PARAMETER_TOKEN + key;
             else {
               // Non-user keys are split on UNDERSCORE_TOKEN characters, and their first two
               // pieces are joined with PARAMETER_TOKEN. A key without the separator throws
               // NoSuchElementException here, outside the try, where it is not caught.
               StringTokenizer st2 = new StringTokenizer(key, UNDERSCORE_TOKEN);
               name = st2.nextToken();
               key = st2.nextToken();
               name = name + PARAMETER_TOKEN + key;
             }
             //Het stochast-token is het tweede token
             String stvalues = st.nextToken();
             st = new StringTokenizer(stvalues, VALUE_TOKEN);
             try {
                 key = st.nextToken();
                 int typenumber = new Integer(st.nextToken()).intValue();
                 String type = st.nextToken();
                 int iswitch = new Integer(st.nextToken()).intValue();
                 double[] parameters = new double[4];
                 parameters[0] = new Double(st.nextToken()).doubleValue();
                 parameters[1] = new Double(st.nextToken()).doubleValue();
                 parameters[2] = new Double(st.nextToken()).doubleValue();
                 parameters[3] = new Double(st.nextToken()).doubleValue();
                 int inputmode = new Integer(st.nextToken()).intValue();
                 String filename = "-";
                 if (type.equals(Stochast.getCHOICE_DISTR()[Stochast.LOGNORMAL]) && inputmode == Stochast.PARAMETERS) {
                   Stochast sto = Stochast.createStochast(Stochast.getCHOICE_DISTR()[Stochast.LOGNORMAL]);
                   parameters = Stochast.MomentsToParameters(sto, parameters, iwarning);
                  }
                  Stochast stoch = Stochast.createStochast(type, name, inputmode, parameters, filename, iwarning);
                  stoch.setSwitchOnOff(iswitch == 1 ? true : false);
                  stochtable.put(name, stoch);
                  i++;
               } //end try
               catch (NoSuchElementException e) {
                   break;
               } //end catch
               catch (NumberFormatException e) {
                   logger.error(getParseExceptionMsg("Cannot parse stochtable  for keyword" + keyword));
                   throw getKeywordParseException("Cannot parse stochtable value for keyword" + keyword);
               } //end catch
               catch (CreateStochException e) {
                 String message = "getKeywordStochastHashtable2: " + NEWLINE_TOKEN +
                          e.getMessage();
                 logger.error(message);
                 throw getKeywordParseException(message);
               } //end catch
               catch (MomToParException e) {
                 String message = "getKeywordStochastHashtableOld: " + NEWLINE_TOKEN +
                           e.getMessage();
                 logger.error(message);
                 throw getKeywordParseException(message);
               } //end catch
            } //end while
            return stochtable;
        } //getKeywordStochastHashtable2



   public Hashtable getKeywordStochastHashtable3(String keyword,
   		                 String tokens, int[] iwarning)
                                     throws KeywordParseException, IOException {
      Hashtable stochtable = new Hashtable();
      Hashtable externalfiles = new Hashtable();
      int npar = getKeywordInt(keyword, tokens);
      int i = 0;
      while (i < npar) {
         StringTokenizer st = new StringTokenizer(getNextLine(), "=");
         //Het key-token is het eerste token
         String key = st.nextToken();
         //Het stochast-token is het tweede token
         String stvalues = st.nextToken();
         st = new StringTokenizer(stvalues, VALUE_TOKEN);
         try {
             String name = st.nextToken();
             int typenumber = new Integer(st.nextToken()).intValue();
             String type = st.nextToken();
             int iswitch = new Integer(st.nextToken()).intValue();
             double[] parameters = new double[4];
             parameters[0] = new Double(st.nextToken()).doubleValue();
             parameters[1] = new Double(st.nextToken()).doubleValue();
             parameters[2] = new Double(st.nextToken()).doubleValue();
             parameters[3] = new Double(st.nextToken()).doubleValue();
             int inputmode = new Integer(st.nextToken()).intValue();
             // After inputmode, at most one more field may follow. Exactly one is taken as a file
             // or expression, while zero, two or more give '-'.
             int nitems = st.countTokens();
             String filesorexpr = null;
             if (nitems == 1) filesorexpr = st.nextToken();
             else filesorexpr = "-";
             String filename = null;
             // Only table and discrete types use a file. A path that does not exist is replaced by
             // an earlier choice for the same path or by a StochastFileDialog choice, and cancel
             // ends the read; other types get '-' as their file.
             if (typenumber == Stochast.XU_TABLE || typenumber == Stochast.XQ_TABLE || typenumber == Stochast.XP_TABLE || typenumber == Stochast.DISCRETE) {
	       File existfile = new File(filesorexpr);
         if (!existfile.exists()) {
            if (externalfiles.containsKey(filesorexpr))
               filename = (String) externalfiles.get(filesorexpr);
            else {
         	  StochastFileDialog filedialog = new StochastFileDialog(filesorexpr, name, type, Prob2B.getProboxMgui());
         	  try {
         	    filedialog.initialize();
 	            filedialog.showDialog();
	          }
                  catch (CancelPressedException e) {
	            String message = "Distribution file : " + filesorexpr;
                    message += NEWLINE_TOKEN + "could not be found";
                    throw new ModelFileNotFoundException(message, 1, 0);
	          }
                  filename = filedialog.getModelfile();
                  externalfiles.put(filesorexpr, filename);
                }
             } //end if
             else filename = filesorexpr;
             } //end typenumber == 12....
             else filename = "-";
             // Lognormal parameter conversion as in getKeywordStochastHashtable.
             if (type.equals(Stochast.getCHOICE_DISTR()[Stochast.LOGNORMAL]) && inputmode == Stochast.PARAMETERS) {
                Stochast sto = Stochast.createStochast(Stochast.getCHOICE_DISTR()[Stochast.LOGNORMAL]);
                parameters = Stochast.MomentsToParameters(sto, parameters, iwarning);
             }
             Stochast stoch = Stochast.createStochast(type, name, inputmode, parameters, filename, iwarning);
             stoch.setSwitchOnOff(iswitch == 1 ? true : false);
             // Unlike getKeywordStochastHashtable1 and 2, the table is keyed by the row key, while
             // the stochast keeps the name field.
             stochtable.put(key, stoch);
             i++;
             } //end try
             catch (NoSuchElementException e) {
                 break;
             } //end catch
            catch (ModelFileNotFoundException e1) {
                String message = "getKeywordStochastHashtable3: " + NEWLINE_TOKEN + e1.getMessage();
                logger.error(message);
                throw getKeywordParseException(message);
             }
             catch (NumberFormatException e) {
                 logger.error(getParseExceptionMsg("Cannot parse stochtable  for keyword" + keyword));
                 throw getKeywordParseException("Cannot parse stochtable value for keyword" + keyword);
             } //end catch
             catch (CreateStochException e) {
                String message = "getKeywordStochastHashtable3: " + NEWLINE_TOKEN + e.getMessage();
                logger.error(message);
                throw getKeywordParseException(message);
             } //end catch
             catch (MomToParException e) {
                String message = "getKeywordStochastHashtable3: " + NEWLINE_TOKEN + e.getMessage();
                logger.error(message);
                throw getKeywordParseException(message);
             } //end catch
          } //end while
          return stochtable;
     } //getKeywordStochastHashtable3

   public Hashtable getKeywordStochastHashtable5(String keyword,
   		                 String tokens, int[] iwarning)
                                     throws KeywordParseException, IOException {
      Hashtable stochtable = new Hashtable();
      int npar = getKeywordInt(keyword, tokens);
      Hashtable externalfiles = new Hashtable();
      int i = 0;
      while (i < npar) {
         StringTokenizer st = new StringTokenizer(getNextLine(), "=");
         //Het key-token is het eerste token
         String key = st.nextToken();
         //Het stochast-token is het tweede token
         String stvalues = st.nextToken();
         st = new StringTokenizer(stvalues, VALUE_TOKEN);
         try {
             String name = st.nextToken();
             int typenumber = new Integer(st.nextToken()).intValue();
             String type = st.nextToken();
             int iswitch = new Integer(st.nextToken()).intValue();
             double[] parameters = new double[4];
             parameters[0] = new Double(st.nextToken()).doubleValue();
             parameters[1] = new Double(st.nextToken()).doubleValue();
             parameters[2] = new Double(st.nextToken()).doubleValue();
             parameters[3] = new Double(st.nextToken()).doubleValue();
             int inputmode = new Integer(st.nextToken()).intValue();
             int nitems = st.countTokens();
             String filesorexpr = null;
             if (nitems == 1) filesorexpr = st.nextToken();
             else filesorexpr = "-";
             String filename = null;
             if (typenumber == Stochast.XU_TABLE || typenumber == Stochast.XQ_TABLE || typenumber == Stochast.XP_TABLE || typenumber == Stochast.DISCRETE) {
	       File existfile = new File(filesorexpr);
         if (!existfile.exists()) {
            if (externalfiles.containsKey(filesorexpr))
               filename = (String) externalfiles.get(filesorexpr);
            else {
         	  StochastFileDialog filedialog = new StochastFileDialog(filesorexpr, name, type, Prob2B.getProboxMgui());
         	  try {
         	    filedialog.initialize();
 	            filedialog.showDialog();
	          }
                  catch (CancelPressedException e) {
	            String message = "Distribution file : " + filesorexpr;
                    message += NEWLINE_TOKEN + "could not be found";
                    throw new ModelFileNotFoundException(message, 1, 0);
	          }
                  filename = filedialog.getModelfile();
                  externalfiles.put(filesorexpr, filename);
                }
             } //end if
             else filename = filesorexpr;
             } //end typenumber == 12....
             else filename = "-";
             // Same as getKeywordStochastHashtable3, except that no lognormal conversion is
             // applied, so the four numbers go to createStochast as read.
             Stochast stoch = Stochast.createStochast(type, name, inputmode, parameters, filename, iwarning);
             stoch.setSwitchOnOff(iswitch == 1 ? true : false);
             stochtable.put(key, stoch);
             i++;
             } //end try
             catch (NoSuchElementException e) {
                 break;
             } //end catch
             catch (ModelFileNotFoundException e1) {
                 String message = "getKeywordStochastHashtable5: " + NEWLINE_TOKEN + e1.getMessage();
                 logger.error(message);
                 throw getKeywordParseException(message);
             }
             catch (NumberFormatException e) {
                 logger.error(getParseExceptionMsg("Cannot parse stochtable  for keyword" + keyword));
                 throw getKeywordParseException("Cannot parse stochtable value for keyword" + keyword);
             } //end catch
             catch (CreateStochException e) {
                 String message = "getKeywordStochastHashtable5: " + NEWLINE_TOKEN + e.getMessage();
                 logger.error(e.getDescription());
                 throw getKeywordParseException(message);
             } //end catch
          } //end while
          return stochtable;
     } //getKeywordStochastHashtable5

   public Hashtable getKeywordStochastHashtable6(String keyword,
                           		    String tokens, int[] iwarning)
                                     throws KeywordParseException, IOException {
       Hashtable stochtable = new Hashtable();
       int npar = getKeywordInt(keyword, tokens);
       Hashtable externalfiles = new Hashtable();
       int i = 0;
       while (i < npar) {
          StringTokenizer st = new StringTokenizer(getNextLine(), "=");
          //Het key-token is het eerste token
          String key = st.nextToken();
          //Het stochast-token is het tweede token
          String stvalues = st.nextToken();
          st = new StringTokenizer(stvalues, VALUE_TOKEN);
          try {
          String name = st.nextToken();
          int typenumber = new Integer(st.nextToken()).intValue();
          String type = st.nextToken();
          int iswitch = new Integer(st.nextToken()).intValue();
          // The four value fields are kept as strings and passed, with the type codes from the
          // next line, to the createStochast overload that takes strings.
          String valfunc[] = new String[4];
          valfunc[0] = st.nextToken();
          valfunc[1] = st.nextToken();
          valfunc[2] = st.nextToken();
          valfunc[3] = st.nextToken();
          int inputmode = new Integer(st.nextToken()).intValue();
          int nitems = st.countTokens();
          String filesorexpr = null;
          if (nitems == 1) filesorexpr = st.nextToken();
          else filesorexpr = "-";
          String filename = null;
          if (typenumber == Stochast.XU_TABLE || typenumber == Stochast.XQ_TABLE || typenumber == Stochast.XP_TABLE || typenumber == Stochast.DISCRETE) {
            File existfile = new File(filesorexpr);
            if (!existfile.exists()) {
             if (externalfiles.containsKey(filesorexpr))
               filename = (String) externalfiles.get(filesorexpr);
             else {
                StochastFileDialog filedialog = new StochastFileDialog(filesorexpr, name, type, Prob2B.getProboxMgui());
                try {
                   filedialog.initialize();
                   filedialog.showDialog();
                }
                catch (CancelPressedException e) {
                  String message = "Distribution file : " + filesorexpr;
                  message += NEWLINE_TOKEN + "could not be found";
                  throw new ModelFileNotFoundException(message, 1, 0);
                 }
                 filename = filedialog.getModelfile();
                 externalfiles.put(filesorexpr, filename);
               }
            } //end if
            else filename = filesorexpr;
          } //end typenumber == 12....
          else filename = "-";
          // Each row is followed by a second line of four integers, one per value field. A short
          // second line ends the table.
          st = new StringTokenizer(getNextLine(), VALUE_TOKEN);
          int[] valtype = new int[4];
          valtype[0] = new Integer(st.nextToken()).intValue();
          valtype[1] = new Integer(st.nextToken()).intValue();
          valtype[2] = new Integer(st.nextToken()).intValue();
          valtype[3] = new Integer(st.nextToken()).intValue();

          Stochast stoch = Stochast.createStochast(type, name, inputmode, valfunc, valtype, filename, iwarning);
          stoch.setSwitchOnOff(iswitch == 1 ? true : false);
          stochtable.put(key, stoch);
          i++;
      } //end try
      catch (NoSuchElementException e) {
          break;
      } //end catch
      catch (ModelFileNotFoundException e1) {
          String message = "getKeywordStochastHashtable6: " + NEWLINE_TOKEN + e1.getMessage();
          logger.error(message);
          throw getKeywordParseException(message);
      }
      catch (NumberFormatException e) {
          logger.error(getParseExceptionMsg("Cannot parse stochtable  for keyword" + keyword));
          throw getKeywordParseException("Cannot parse stochtable value for keyword" + keyword);
      } //end catch
      catch (CreateStochException e) {
          String message = "getKeywordStochastHashtable6: " + NEWLINE_TOKEN + e.getMessage();
          logger.error(e.getDescription());
          throw getKeywordParseException(message);
      } //end catch
     } //end while
     return stochtable;
     } //getKeywordStochastHashtable6

   public Hashtable getKeywordStochastHashtable7(String keyword,
                           		    String tokens, int[] iwarning)
                                     throws KeywordParseException, IOException {
       Hashtable stochtable = new Hashtable();
       int npar = getKeywordInt(keyword, tokens);
       Hashtable externalfiles = new Hashtable();
       int i = 0;
       while (i < npar) {
          StringTokenizer st = new StringTokenizer(getNextLine(), "=");
          //Het key-token is het eerste token
          String key = st.nextToken();
          //Het stochast-token is het tweede token
          String stvalues = st.nextToken();
          st = new StringTokenizer(stvalues, VALUE_TOKEN);
          try {
          String name = st.nextToken();
          int typenumber = new Integer(st.nextToken()).intValue();
          String type = st.nextToken();
          int iswitch = new Integer(st.nextToken()).intValue();
          String valfunc[] = new String[4];
          valfunc[0] = st.nextToken();
          valfunc[1] = st.nextToken();
          valfunc[2] = st.nextToken();
          valfunc[3] = st.nextToken();
          int inputmode = new Integer(st.nextToken()).intValue();
          int nitems = st.countTokens();
          String filesorexpr = null;
          if (nitems == 1) filesorexpr = st.nextToken();
          else filesorexpr = "-";
          String filename;
          if (typenumber == Stochast.XU_TABLE || typenumber == Stochast.XQ_TABLE || typenumber == Stochast.XP_TABLE || typenumber == Stochast.DISCRETE) {
            File existfile = new File(filesorexpr);
            if (!existfile.exists()) {
             if (externalfiles.containsKey(filesorexpr))
               filename = (String) externalfiles.get(filesorexpr);
             else {
                StochastFileDialog filedialog = new StochastFileDialog(filesorexpr, name, type, Prob2B.getProboxMgui());
                try {
                   filedialog.initialize();
                   filedialog.showDialog();
                }
                catch (CancelPressedException e) {
                  String message = "Distribution file : " + filesorexpr;
                  message += NEWLINE_TOKEN + "could not be found";
                  throw new ModelFileNotFoundException(message, 1, 0);
                 }
                 filename = filedialog.getModelfile();
                 externalfiles.put(filesorexpr, filename);
               }
            } //end if
            else filename = filesorexpr;
          } //end typenumber == 12....
          else filename = "-";
          st = new StringTokenizer(getNextLine(), VALUE_TOKEN);
          int[] valtype = new int[4];
          valtype[0] = new Integer(st.nextToken()).intValue();
          valtype[1] = new Integer(st.nextToken()).intValue();
          valtype[2] = new Integer(st.nextToken()).intValue();
          valtype[3] = new Integer(st.nextToken()).intValue();

          Stochast stoch = Stochast.createStochast(type, name, inputmode, valfunc, valtype, filename, iwarning);
          // A fifth number on the second line is the start value given to setUstart. It is read
          // after the stochast is created, so a row missing it ends the table and that stochast is
          // not stored.
          double ustart = new Double(st.nextToken()).doubleValue();
          stoch.setUstart(ustart);
          stoch.setSwitchOnOff(iswitch == 1 ? true : false);
          stochtable.put(key, stoch);
          i++;
      } //end try
      catch (NoSuchElementException e) {
          break;
      } //end catch
      catch (ModelFileNotFoundException e1) {
          String message = "getKeywordStochastHashtable6: " + NEWLINE_TOKEN + e1.getMessage();
          logger.error(message);
          throw getKeywordParseException(message);
      }
      catch (NumberFormatException e) {
          logger.error(getParseExceptionMsg("Cannot parse stochtable  for keyword" + keyword));
          throw getKeywordParseException("Cannot parse stochtable value for keyword" + keyword);
      } //end catch
      catch (CreateStochException e) {
          String message = "getKeywordStochastHashtable6: " + NEWLINE_TOKEN + e.getMessage();
          logger.error(e.getDescription());
          throw getKeywordParseException(message);
      } //end catch
     } //end while
     return stochtable;
     } //getKeywordStochastHashtable7

    public Hashtable getKeywordParamHashtable(String keyword, String tokens)
                            throws KeywordParseException, IOException {
       Hashtable paramtable = new Hashtable();

       int npar = getKeywordInt(keyword, tokens);
       int i = 0;
       while (i < npar) {
          StringTokenizer st = new StringTokenizer(getNextLine(), "=");
          //Het key-token is het eerste token
          String key = st.nextToken();
          //Het stochast-token is het tweede token
          String stvalues = st.nextToken();
          st = new StringTokenizer(stvalues, VALUE_TOKEN);
          try {
              // Each row gives three numbers stored as a double[3] under the row key; a row 'p'
              // with fields 1, 2 and 3 gives {1.0, 2.0, 3.0}. Extra fields are ignored, and a
              // short row ends the table.
              double[] paramvalues = new double[3];
              paramvalues[0] = new Double(st.nextToken()).doubleValue();
              paramvalues[1] = new Double(st.nextToken()).doubleValue();
              paramvalues[2] = new Double(st.nextToken()).doubleValue();
              paramtable.put(key, paramvalues);
              i++;
          } //end try
          catch (NoSuchElementException e) {
              break;
          } //end catch
          catch (NumberFormatException e) {
              logger.error(getParseExceptionMsg("Cannot parse paramtable  for key" + key));
              throw getKeywordParseException("Cannot parse paramtable value for key" + key);
          } //end catch

          } //end while
          return paramtable;
      } //getKeywordParamHashtable


    public static int calcOldLsfTypeNumber(String lsftype) {

        // Exact, case-sensitive match against lsfTypes: 'R - S' gives 1 (SCALAR_RMS), while 'R-S'
        // without spaces gives -1, the result for any unknown label.
        int len = lsfTypes.length;
        int lsfNR = -1;
        for (int i = 0; i < len; i++) {
           if (lsftype.equals(lsfTypes[i])) {
               lsfNR = i;
               break;
           }
        }
          return lsfNR;
  }

  public OldLimitStateParam calcNewLsfParamFromOldZpTable(Hashtable lsfzptable, String [] keys, String[] treatments, Project project)
      throws KeywordParseException {
    OldLimitStateParam oldlimitstateparam = new OldLimitStateParam();
    // Walks keys[0] to keys[size-1], so keys must hold the table's keys in its first size slots,
    // with treatments aligned to them; getKeywordLsfParamNamesHashtable3 fills both that way.
    int nlsfparams = lsfzptable.size();
    int i = 0;
    while ( i < nlsfparams) {
     int[] iwarning = new int[1];
     String units = null;
     String descr = null;
     String treatment = null;
     try {
         String[] zpdef = (String[]) lsfzptable.get(keys[i]);
         String zpkey = zpdef[0];
         String zptreatment = treatments[i];
         // The old treatment label becomes an expression on the placeholder 'X', so 'Standard
         // deviation' gives 'stdevp(X)'; transformOld2NewLimitstateDef later puts the parameter
         // name in place of X.
         treatment = calcNewExpression(zptreatment, "X");
         // The parameter is found in the project by the row's first field, and its units and
         // description go into the limit state parameter.
         SytenorParameter zp = project.getParameterFromProject(zpkey, iwarning);
         units = zp.getUnits();
         descr = zp.getDescription();
         oldlimitstateparam.addZpItemAndTreatment(keys[i], zp, treatment, units, descr);

         i++;
      } //end try
      catch (ParameterNotFoundException e1) {
         String message = "addZpItemAndTreatment: " + NEWLINE_TOKEN;
         message += "Cannot parse usertable value for keyword" + keys[i];
         message += NEWLINE_TOKEN + e1.getMessage();
         logger.error(message);
         throw getKeywordParseException(message);
       } //end catch
      catch (AddLimitParameterException e1) {
         String message = "addZpItemAndTreatment: " + NEWLINE_TOKEN;
         message += "Cannot parse usertable value for keyword" + keys[i];
         message += NEWLINE_TOKEN + e1.getMessage();
         logger.error(message);
         throw getKeywordParseException(message);
       }
    } // end while
    return oldlimitstateparam;
   }  //end calcNewLsfParamFromOldZpTable


  public  Hashtable calcNewDepTableFromOldDepTable(Hashtable tmptable)
    throws KeywordParseException {
    try {
     Hashtable depentable = new Hashtable();
     int size = tmptable.size();
     String[] zpdef = new String[2];
     Enumeration e1 = tmptable.keys();
     // Hashtable enumeration has no set order, so dependencies are built in arbitrary order; each
     // one is built independently of the others.
     while (e1.hasMoreElements()) {
         String zpdepname = (String) e1.nextElement();
         zpdef = (String []) tmptable.get(zpdepname);
         String zpindepname = zpdef[0];
         String zptreatment = zpdef[1];
         // The expression names the independent parameter by its key with the first
         // PARAMETER_TOKEN character replaced, so treatment 'Maximal value' gives max(name).
         String name= zpindepname.replace(PARAMETER_TOKEN.charAt(0),
                                          UNDERSCORE_TOKEN.charAt(0));
         String expression = calcNewExpression(zptreatment, name);
         Vector ZfParameters = new Vector(1,1);
         Vector ZfNames = new Vector(1,1);
         ZfParameters.add(zpindepname);
         ZfNames.add(name);
         // Every converted dependency has exactly one parameter.
         Dependency dep = new Dependency(ZfParameters,ZfNames,expression);
         depentable.put(zpdepname,dep);
     } // end while
     return depentable;
    } // end try
    catch (DependencyException e1) {
       String message =
               "calcNewDepTableFromOldDepTable: " + NEWLINE_TOKEN +
               e1.getMessage();
           throw getKeywordParseException(message);
    }
  }  // end calcNewDepTableFromOldDepTable

  public String calcNewExpression(String zptreatment, String paramname) {
   String treatment = "";
   // Maps a treatment label to an expression around paramname, case-sensitively. 'None' or 'X'
   // give the bare name, 'Mean value' gives average(p) and 'Minus' gives -p, while an unknown
   // label returns the empty string.
   if (zptreatment.equals(CHOICE_TREATM[NONE]) || zptreatment.equals("X"))
                           treatment = paramname;
   else if (zptreatment.equals(CHOICE_TREATM[MEAN]))
      treatment = "average(" + paramname+ ")";
   else if (zptreatment.equals(CHOICE_TREATM[STDEV]))
       treatment = "stdevp(" + paramname+ ")";
    else if (zptreatment.equals(CHOICE_TREATM[XMAX]))
       treatment = "max(" + paramname+ ")";
   else if (zptreatment.equals(CHOICE_TREATM[XMIN]))
       treatment = "min(" + paramname+ ")";
    else if (zptreatment.equals(CHOICE_TREATM[XEXTR]))
       treatment = "extreme(" + paramname+ ")";
   else if (zptreatment.equals(CHOICE_TREATM[NORM]))
       treatment = "norm(" + paramname+ ")";
    else if (zptreatment.equals(CHOICE_TREATM[SINE]))
       treatment = "sin(" + paramname+ ")";
    else if (zptreatment.equals(CHOICE_TREATM[COSINE]))
       treatment = "cos(" + paramname+ ")";
   else if (zptreatment.equals(CHOICE_TREATM[MINUS]))
      treatment = "-" + paramname;
    return treatment;
   }

    /** getParameter methode
     * @param zpkey Parameterkey
     * @throws ParameterNotFoundException
     * @return de gevonden parameter
     */
     private SytenorParameter getParameter(String zpkey) throws ParameterNotFoundException {
     SytenorParameter oldzp = null;
           // Searches the output table first, then input-and-output, then input, and returns the
           // first match. The fields must have been set by getKeywordModelHashtable3 or 4.
           oldzp = (ModelOutputParameter) modelout.get(zpkey);
           if (oldzp == null) {
              oldzp = (ModelInputAndOutputParameter) modelinout.get(zpkey);
           } //end if
           if (oldzp == null) {
               oldzp = (ModelInputParameter) modelin.get(zpkey);
           } //end if
           if (oldzp == null) {
               String message = "Parameter not Found: " + zpkey;
               // A key found in none of the three tables raises ParameterNotFoundException.
               throw new ParameterNotFoundException(message, 1, 0);
           } //end if
       return oldzp;
    }

} //einde
