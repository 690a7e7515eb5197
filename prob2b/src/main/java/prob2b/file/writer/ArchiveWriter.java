/*
 * Serializes a project's data into a plain-text file through a BufferedWriter that the constructor
 * opens over a FileWriter, which creates the target file or discards its earlier contents. Most
 * entries go through writeKeyword. writeKeywordString emits the keyword and DEFINE_TOKEN without a
 * line break, and writeLine then puts the value on the same line, with array elements joined by
 * VALUE_TOKEN. In most overloads a value identical to a marker from IFileConstants, or NaN and
 * Integer.MIN_VALUE for primitives, is skipped entirely. I/O failures are logged and rethrown as
 * KeywordWriteException naming the keyword and currentFile. The table, method and sample writers
 * walk their inputs and delegate to these overloads or to write and writeLine, and close must run
 * at the end for buffered text to reach the file.
 */
package prob2b.file.writer;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Project;
import prob2b.file.IFileConstants;
import prob2b.file.writer.exception.KeywordWriteException;
import prob2b.file.writer.exception.WriteException;
import prob2b.limitstates.LimitStateDef;
import prob2b.logging.Logger;
import prob2b.methods.relmethods.ProboxRelMethod;
import prob2b.methods.sensmethods.ProboxSensMethod;
import prob2b.model.Dependency;
import prob2b.model.Model;
import prob2b.parameters.SytenorParameter;
import prob2b.reliabilityoutput.DistrOutput;
import prob2b.reliabilityoutput.RelOutput;
import prob2b.reliabilityoutput.RelParamOutput;
import prob2b.sensitivityoutput.SensOutput;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.StochasticVariable;
import prob2b.stochastic.correlation.CorrelationPair;
import prob2b.stochastic.functions.StFunctionDef;
import prob2b.stochastic.functions.StochastParam;

/**
 * This class writes a description of the data in a project into a proboxFile
 */
public class ArchiveWriter implements IFileConstants {

    /**
     * Shared by all instances; receives the error and warning messages logged just before
     * exceptions are thrown.
     */
    private static Logger logger = Logger.getLogger(ArchiveWriter.class.getName());

    /**
     * The file-writer returned by FileWriter
     */
    private BufferedWriter writer;

    private int lineCount;

    private String currentParameter;

    private int lifeTime;

    private int maxRealisations;

    /**
     * Target of the open writer; read only to build log and exception messages, and set to null by
     * close.
     */
    private File currentFile;

    /**
     * Constructor for class ArchiveWriter
     * 
     * @param file
     * @exception IOException
     */
    public ArchiveWriter(File file) throws IOException {
        // FileWriter opens the file for writing from its start, creating it or discarding earlier
        // contents; an unopenable path throws IOException here, after currentFile is already set.
        currentFile = file;
        writer = new BufferedWriter(new FileWriter(currentFile));
        lineCount = 0;
    }

    /**
     * Constructor for class ArchiveWriter
     * 
     * @param project
     *            PROBOX project
     * @exception IOException
     */
    public ArchiveWriter(Project project) throws IOException {
        // Behaves like the File constructor, with the path taken from the project's
        // getProjectFilePath; the project itself is not kept.
        currentFile = new File(project.getProjectFilePath());
        writer = new BufferedWriter(new FileWriter(currentFile));
        lineCount = 0;
    }

    /**
     * Closes the file-writer associated with the ArchiveWriter instance
     */
    public void close() throws IOException {
        try {
            // The file reference is cleared before closing, so any later error message shows null
            // as the file. A failing close is logged and rethrown to the caller.
            currentFile = null;
            // Closing the BufferedWriter flushes any text still buffered; output from write or
            // writeLine is not guaranteed to be in the file before this point.
            writer.close();
        } catch (IOException e) {
            logger.error(e.toString());
            throw e;
        }
    }

    /**
     * Closes this ArchiveWriter instance
     * 
     * @param aw
     *            The ArchiveWriter instance to be closed
     */
    public static void close(ArchiveWriter aw) throws IOException {
        // Null-tolerant form for cleanup code: a null reference is ignored, otherwise the instance
        // close runs and its IOException propagates.
        if (aw != null) aw.close();
    }

    /**
     * 
     * @param value
     * @return Line describing the z-function parameter
     */
    private String createStringFromSytenorParameter(SytenorParameter value) {
        // Fields in order, joined by VALUE_TOKEN: name, dimension, rows, columns, each default
        // value, units, description, stochkey, type and model type. The default array is expanded
        // in place, so the field count is 9 plus its length; with two default values the line
        // holds 11 fields.
        String result = "";
        result = result + value.getName() + String.valueOf(VALUE_TOKEN);
        result = result + value.getDimension() + String.valueOf(VALUE_TOKEN);
        result = result + value.getNRows() + String.valueOf(VALUE_TOKEN);
        result = result + value.getNCols() + String.valueOf(VALUE_TOKEN);
        result = result + createStringFromArray(value.getDefaultValue()) + String.valueOf(VALUE_TOKEN);
        result = result + value.getUnits() + String.valueOf(VALUE_TOKEN);
        result = result + value.getDescription() + String.valueOf(VALUE_TOKEN);
        // A missing stochkey is written as the text null, so the stochkey field is still present
        // and the fields after it keep their positions.
        if (value.getStochkey() != null) {
            result = result + value.getStochkey() + String.valueOf(VALUE_TOKEN);
        }
        else {
            result = result + "null" + String.valueOf(VALUE_TOKEN);
        }
        result = result + value.getType() + String.valueOf(VALUE_TOKEN);
        result = result + value.getModeltype();
        return result;
    }

    /**
     * 
     * @param value
     * @return First line describing a stochastic variable
     */
    private String createFirstStringFromStochast(Stochast value) {
        // Fields joined by VALUE_TOKEN: name, distribution type number, distribution type, 1 or 0
        // for the switch, the function values, input mode and distribution file; the function
        // values come from getValfunc, expanded element by element, except in FILE input mode.
        String vt = String.valueOf(VALUE_TOKEN);
        String result = "";
        result += value.getName() + vt;
        result += value.getDistrTypeNumber() + vt;
        result += value.getDistrType() + vt;
        if (value.getSwitchOnOff()) {
            result += "1" + vt;
        }
        else {
            result += "0" + vt;
        }
        // In FILE input mode four zeros stand in for the function values and getValfunc is not
        // read; a switched-on stochast then gives name, number, type, 1, 0, 0, 0, 0, mode, file.
        if (value.getInputMode() == Stochast.FILE) {
            result += "0" + vt + "0" + vt + "0" + vt + "0" + vt;
        }
        else {
            result = result + createStringFromArray(value.getValfunc()) + vt;
        }
        result += value.getInputMode() + vt;
        result = result + value.getDistrFile();
        return result;
    }

    /**
     * 
     * @param value
     * @return Second line describing a stochastic variable
     */
    private String createSecondStringFromStochast(Stochast value) {
        // Holds the value types, or four zeros in FILE input mode, followed by the start value
        // from getUstart; callers write it on its own line after the first line.
        String vt = String.valueOf(VALUE_TOKEN);
        String result = "";
        if (value.getInputMode() == Stochast.FILE) {
            result += "0" + vt + "0" + vt + "0" + vt + "0" + vt + value.getUstart();
        }
        else {
            result = result + createStringFromArray(value.getValtype()) + vt + value.getUstart();
        }
        return result;
    }

    /**
     * Joins the elements with VALUE_TOKEN and no trailing separator, so {1.0, 2.5} becomes 1.0,
     * VALUE_TOKEN, 2.5. At least one element is required: with an empty array the loop is skipped
     * and the read at index -1 throws.
     */
    private String createStringFromArray(double[] values) {
        String result = "";
        for (int i = 0; i < values.length - 1; i++) {
            result = result + values[i] + String.valueOf(VALUE_TOKEN);
        }
        result = result + values[values.length - 1];
        return result;
    }

    /**
     * Same joining rule for int values; at least one element is required.
     */
    private String createStringFromArray(int[] values) {
        String result = "";
        for (int i = 0; i < values.length - 1; i++) {
            result = result + values[i] + String.valueOf(VALUE_TOKEN);
        }
        result = result + values[values.length - 1];
        return result;
    }

    /**
     * Same joining rule; booleans appear as the text true or false.
     */
    private String createStringFromArray(boolean[] values) {
        String result = "";
        for (int i = 0; i < values.length - 1; i++) {
            result = result + values[i] + String.valueOf(VALUE_TOKEN);
        }
        result = result + values[values.length - 1];
        return result;
    }

    /**
     * Same joining rule for Strings; a null element appears as the text null.
     */
    private String createStringFromArray(String[] values) {
        String result = "";
        for (int i = 0; i < values.length - 1; i++) {
            result = result + values[i] + String.valueOf(VALUE_TOKEN);
        }
        result = result + values[values.length - 1];
        return result;
    }

    /**
     * The undefined checks compare references with ==, so only the exact marker object from
     * IFileConstants counts as undefined; a different array with equal contents is written
     * normally.
     */
    private boolean isNotDefined(double[] value) {
        if (value == IFileConstants.DOUBLE_ARRAY_UNDEF_VALUE) {
            return true;
        }
        return false;
    }

    private boolean isNotDefined(boolean[] value) {
        if (value == IFileConstants.BOOLEAN_ARRAY_UNDEF_VALUE) {
            return true;
        }
        return false;
    }

    /**
     * Double.isNaN is needed because NaN compares unequal to everything, itself included.
     */
    private boolean isNotDefined(double value) {
        if (Double.isNaN(value)) {
            return true;
        }
        return false;
    }

    /**
     * Integer.MIN_VALUE serves as the undefined marker, so that value can never be written through
     * the int overload.
     */
    private boolean isNotDefined(int value) {
        if (value == Integer.MIN_VALUE) {
            return true;
        }
        return false;
    }

    private boolean isNotDefined(LimitStateDef value) {
        if (value == IFileConstants.LIMITSTATEDEF_UNDEF_VALUE) {
            return true;
        }
        return false;
    }

    private boolean isNotDefined(StFunctionDef value) {
        if (value == IFileConstants.STFUNCTIONDEF_UNDEF_VALUE) {
            return true;
        }
        return false;
    }

    private boolean isNotDefined(Stochast value) {
        if (value == IFileConstants.STOCHAST_UNDEF_VALUE) {
            return true;
        }
        return false;
    }

    private boolean isNotDefined(CorrelationPair value) {
        if (value == IFileConstants.CORRELATIONPAIR_UNDEF_VALUE) {
            return true;
        }
        return false;
    }

    private boolean isNotDefined(SytenorParameter value) {
        if (value == IFileConstants.ZFUNCPARAMETER_UNDEF_VALUE) {
            return true;
        }
        return false;
    }

    private boolean isNotDefined(RelOutput value) {
        if (value == IFileConstants.RELOUTPUT_VARIABLE_UNDEF_VALUE) {
            return true;
        }
        return false;
    }

    private boolean isNotDefined(StochasticVariable value) {
        if (value == IFileConstants.STOCHASTIC_VARIABLE_UNDEF_VALUE) {
            return true;
        }
        return false;
    }

    /**
     * Identity comparison again: a String with the same characters as the marker but a different
     * object is still written.
     */
    private boolean isNotDefined(String value) {
        if (value == IFileConstants.STRING_UNDEF_VALUE) {
            return true;
        }
        return false;
    }

    private boolean isNotDefined(URL value) {
        if (value == IFileConstants.URL_UNDEF_VALUE) {
            return true;
        }
        return false;
    }

    /**
     * Writes a line to the current proboxFile without making a newline
     * 
     * @param line
     * @exception IOException
     */
    public void write(String line) throws IOException {
        // Appends text with no line break; the caller supplies any NEWLINE_TOKEN, as writeResults
        // and writeBaseMethod do.
        writer.write(line);
    }

    /**
     * 
     * 
     * @param relOutput
     * @throws WriteException
     * @throws IOException
     */
    public final void writeResults(RelOutput relOutput) throws WriteException, IOException {
        // The block from calcResultsString is wrapped in NEWLINE_TOKEN on both sides and written
        // as-is, so any line breaks inside it come from RelOutput.
        String result = IFileConstants.NEWLINE_TOKEN;
        result = result + relOutput.calcResultsString();
        result = result + IFileConstants.NEWLINE_TOKEN;
        write(result);
    }

    /**
     * 
     * 
     * @param sensOutput
     * @throws WriteException
     * @throws IOException
     */
    public final void writeResults(SensOutput sensOutput) throws WriteException, IOException {
        // Same framing as the RelOutput form, for sensitivity results.
        String result = IFileConstants.NEWLINE_TOKEN;
        result = result + sensOutput.calcResultsString();
        result = result + IFileConstants.NEWLINE_TOKEN;
        write(result);
    }

    /**
     * Same framing, for parameter results.
     */
    public final void writeResults(RelParamOutput paramOutput) throws WriteException, IOException {
        String result = IFileConstants.NEWLINE_TOKEN;
        result = result + paramOutput.calcResultsString();
        result = result + IFileConstants.NEWLINE_TOKEN;
        write(result);
    }

    /**
     * 
     * 
     * @param relOutput
     * @throws WriteException
     * @throws IOException
     */
    public final void writeSamplesOld(RelOutput relOutput) throws WriteException, IOException {
        // Writes a header row of model names and a header row of parameter names, then one row of
        // X values per sample, a blank line, a row of Lsf labels and finally one row of Z values
        // per sample. Nothing is written when there are no samples.
        Vector values = relOutput.getDistrOutput();
        int len = values.size();
        if (len > 0) {
            String[] names = relOutput.getDistroutputnames();
            int nNames = names.length;
            String[] models = new String[nNames];
            String[] params = new String[nNames];
            names = relOutput.getDistroutputnames();
            int i;
            for (i = 0; i < nNames; i++) {
                // StringTokenizer treats each character of PARAMETER_TOKEN as a delimiter; every
                // name must yield at least two tokens or nextToken throws, and tokens after the
                // second are ignored.
                StringTokenizer tokenizer = new StringTokenizer(names[i], IFileConstants.PARAMETER_TOKEN);
                models[i] = tokenizer.nextToken();
                params[i] = tokenizer.nextToken();
                // Only the first character of AT_TOKEN and of SPACE_TOKEN is used; every
                // occurrence of that character in the parameter part is replaced.
                params[i] = params[i].replace(AT_TOKEN.charAt(0), SPACE_TOKEN.charAt(0));
            }
            writeLine(createStringFromArray(models));
            writeLine(createStringFromArray(params));
            DistrOutput samples;
            double[] x;
            for (i = 0; i < len; i++) {
                samples = (DistrOutput) values.elementAt(i);
                x = samples.getX();
                writeLine(createStringFromArray(x));
            }
            writeLine("");
            // The number of limit-state columns comes from the first sample alone.
            DistrOutput samples2 = (DistrOutput) values.elementAt(0);
            int nZ = samples2.getZ().length;
            String[] lsfnumbers = new String[nZ];
            for (i = 0; i < nZ; i++) {
                // Labels are zero-based: three Z values give Lsf(0), Lsf(1), Lsf(2).
                lsfnumbers[i] = new StringBuilder("Lsf(").append(i).append(")").toString();
            }
            writeLine(createStringFromArray(lsfnumbers));
            double[] z;
            for (i = 0; i < len; i++) {
                samples = (DistrOutput) values.elementAt(i);
                z = samples.getZ();
                writeLine(createStringFromArray(z));
            }

        }
    }

    /**
     * 
     * 
     * @param relOutput
     * @throws WriteException
     * @throws IOException
     */
    public final void writeSamples(RelOutput relOutput) throws WriteException, IOException {
        // Writes one combined table, with X and Z columns side by side under two header rows and
        // then one row per sample from getXandZ. Nothing is written when there are no samples.
        Vector values = relOutput.getDistrOutput();
        int len = values.size();
        if (len > 0) {
            String[] names = relOutput.getDistroutputnames();
            int nNames = names.length;
            DistrOutput samples2 = (DistrOutput) values.elementAt(0);
            // The limit-state count is taken from the first sample, so each header row has nNames
            // + nZ columns.
            int nZ = samples2.getZ().length;
            String[] models = new String[nNames + nZ];
            String[] params = new String[nNames + nZ];
            int i;
            for (i = 0; i < nNames; i++) {
                StringTokenizer tokenizer = new StringTokenizer(names[i], IFileConstants.PARAMETER_TOKEN);
                models[i] = tokenizer.nextToken();
                params[i] = tokenizer.nextToken();
                params[i] = params[i].replace(AT_TOKEN.charAt(0), SPACE_TOKEN.charAt(0));
            }
            for (i = 0; i < nZ; i++) {
                // Limit-state columns get a single space as model cell and an Lsf(i) label as
                // parameter cell; names a and b under model m with one Z value give header rows m,
                // m, space and a, b, Lsf(0).
                models[nNames + i] = " ";
                params[nNames + i] = new StringBuilder("Lsf(").append(i).append(")").toString();
            }
            writeLine(createStringFromArray(models));
            writeLine(createStringFromArray(params));
            DistrOutput samples;
            double[] xandz;
            for (i = 0; i < len; i++) {
                samples = (DistrOutput) values.elementAt(i);
                xandz = samples.getXandZ();
                writeLine(createStringFromArray(xandz));
            }
        }
    }

    /**
     * 
     * 
     * @param sensOutput
     * @throws WriteException
     * @throws IOException
     */
    public final void writeSamples(SensOutput sensOutput) throws WriteException, IOException {
        // Same layout as the RelOutput form of writeSamples, with names and samples taken from the
        // sensitivity output.
        Vector values = sensOutput.getDistrOutput();
        int len = values.size();
        if (len > 0) {
            String[] names = sensOutput.getDistroutputnames();
            int nNames = names.length;
            DistrOutput samples2 = (DistrOutput) values.elementAt(0);
            int nZ = samples2.getZ().length;
            String[] models = new String[nNames + nZ];
            String[] params = new String[nNames + nZ];
            int i;
            for (i = 0; i < nNames; i++) {
                StringTokenizer tokenizer = new StringTokenizer(names[i], IFileConstants.PARAMETER_TOKEN);
                models[i] = tokenizer.nextToken();
                params[i] = tokenizer.nextToken();
                params[i] = params[i].replace(AT_TOKEN.charAt(0), SPACE_TOKEN.charAt(0));
            }
            for (i = 0; i < nZ; i++) {
                models[nNames + i] = " ";
                params[nNames + i] = new StringBuilder("Lsf(").append(i).append(")").toString();
            }
            writeLine(createStringFromArray(models));
            writeLine(createStringFromArray(params));
            DistrOutput samples;
            double[] xandz;
            for (i = 0; i < len; i++) {
                samples = (DistrOutput) values.elementAt(i);
                xandz = samples.getXandZ();
                writeLine(createStringFromArray(xandz));
            }
        }
    }

    /**
     * 
     * 
     * @param values
     * @throws WriteException
     * @throws IOException
     */
    public final void writeDoubleDoubleArray(double[][] values) throws WriteException, IOException {
        // One line per row, elements joined by VALUE_TOKEN; every row must be non-empty, and a
        // zero-length outer array writes nothing.
        for (int i = 0; i < values.length; i++) {
            writeLine(createStringFromArray(values[i]));
        }
    }

    /**
     * Writes table, double-value to file according to keyword format
     * 
     * @param values
     * @throws KeywordWriteException
     */
    public void writeKeyword(String keyword, double[] values) throws KeywordWriteException {
        // The keyword entries share one pattern: a marker value writes nothing, and otherwise the
        // keyword and DEFINE_TOKEN are followed on the same line by the values. Keyword K with
        // {1.0, 2.0} gives K, DEFINE_TOKEN, 1.0, VALUE_TOKEN, 2.0.
        try {
            if (isNotDefined(values)) {
                return;
            }
            writeKeywordString(keyword);
            writeLine(createStringFromArray(values));
        } catch (IOException e) {
            logger.error("Error in writing keyword: " + keyword + " in file " + currentFile);
            throw new KeywordWriteException(keyword + " in file " + currentFile);
        }
    }

    /**
     * Writes z-function parameter to file according to keyword format
     * 
     * @param value
     * @throws KeywordWriteException
     */
    public void writeKeyword(String keyword, SytenorParameter value) throws KeywordWriteException {
        try {
            if (isNotDefined(value)) {
                return;
            }
            writeKeywordString(keyword);
            // The whole parameter record follows the keyword on one line.
            writeLine(createStringFromSytenorParameter(value));
        } catch (IOException e) {
            logger.error("Error in writing keyword: " + keyword + " in file " + currentFile);
            throw new KeywordWriteException(keyword + " in file " + currentFile);
        }
    }

    /**
     * Writes stochastic variable to file according to keyword format
     * 
     * @param value
     * @throws KeywordWriteException
     */
    public void writeKeyword(String keyword, Stochast value) throws KeywordWriteException {
        try {
            if (isNotDefined(value)) {
                return;
            }
            writeKeywordString(keyword);
            // A stochast takes two lines: the first after the keyword, the second on a line of its
            // own.
            writeLine(createFirstStringFromStochast(value));
            writeLine(createSecondStringFromStochast(value));
        } catch (IOException e) {
            logger.error("Error in writing keyword: " + keyword + " in file " + currentFile);
            throw new KeywordWriteException(keyword + " in file " + currentFile);
        }
    }

    /**
     * Writes correlation pair to file according to keyword format
     * 
     * @param value
     * @throws KeywordWriteException
     */
    public void writeKeyword(String keyword, CorrelationPair value) throws KeywordWriteException {
        try {
            if (isNotDefined(value)) {
                return;
            }
            // Only nonzero correlations are written, so a zero correlation, -0.0 included, leaves
            // no entry at all; 0.5 under K gives K, DEFINE_TOKEN, 0.5.
            double corrValue = value.getCorrelationValue();
            if (corrValue != 0) {
                writeKeywordString(keyword);
                writeLine(String.valueOf(corrValue));
            }
        } catch (IOException e) {
            logger.error("Error in writing keyword: " + keyword + " in file " + currentFile);
            throw new KeywordWriteException(keyword + " in file " + currentFile);
        }
    }

    /**
     * Writes table, boolean-value to file according to keyword format
     * 
     * @param keyword
     * @param values
     * @throws KeywordWriteException
     */
    public void writeKeyword(String keyword, boolean[] values) throws KeywordWriteException {
        try {
            if (isNotDefined(values)) {
                return;
            }
            writeKeywordString(keyword);
            writeLine(createStringFromArray(values));
        } catch (IOException e) {
            logger.error("Error in writing keyword: " + keyword + " in file " + currentFile);
            throw new KeywordWriteException(keyword + " in file " + currentFile);
        }
    }

    /**
     * Writes boolean-value to file according to keyword format
     * 
     * @param keyword
     * @param value
     * @throws KeywordWriteException
     */
    public void writeKeyword(String keyword, boolean value) throws KeywordWriteException {
        // Wrapping in a new one-element array routes the value through the array overload; the
        // fresh array is never the marker, so the value is always written, as true or false.
        boolean[] bval = new boolean[1];
        bval[0] = value;
        writeKeyword(keyword, bval);
    }

    /**
     * Writes double-value to file according to keyword format
     * 
     * @param value
     * @throws KeywordWriteException
     */
    public void writeKeyword(String keyword, double value) throws KeywordWriteException {
        try {
            // NaN is skipped; infinities pass the check and are written as Infinity or -Infinity.
            if (isNotDefined(value)) {
                return;
            }
            writeKeywordString(keyword);
            // Plain value with no type tag, unlike the DOUBLE prefix of the boxed Double overload.
            writeLine(String.valueOf(value));
        } catch (IOException e) {
            logger.error("Error in writing keyword: " + keyword + " in file " + currentFile);
            throw new KeywordWriteException(keyword + " in file " + currentFile);
        }
    }

    /**
     * Writes integer-value to file according to keyword format
     * 
     * @param value
     * @throws KeywordWriteException
     */
    public void writeKeyword(String keyword, int value) throws KeywordWriteException {
        try {
            if (isNotDefined(value)) {
                return;
            }
            writeKeywordString(keyword);
            // Plain decimal text with no type tag, unlike the INT prefix of the Integer overload.
            writeLine(String.valueOf(value));
        } catch (IOException e) {
            logger.error("Error in writing keyword: " + keyword + " in file " + currentFile);
            throw new KeywordWriteException(keyword + " in file " + currentFile);
        }
    }

    /**
     * Writes a limit state definition to file according to keyword format
     * 
     * @param value
     * @throws KeywordWriteException
     * @throws IOException
     */
    public void writeKeyword(String keyword, LimitStateDef value) throws KeywordWriteException, IOException {
        // Catches every Exception, so a failure inside LimitStateWriter.createFileString or a
        // rejected keyword is reported as a new KeywordWriteException carrying the keyword and
        // file.
        try {
            if (isNotDefined(value)) {
                return;
            }
            writeKeywordString(keyword);
            writeLine(LimitStateWriter.createFileString(value));
        } catch (Exception e) {
            logger.error("Error in writing keyword: " + keyword + " in file " + currentFile);
            throw new KeywordWriteException(keyword + " in file " + currentFile);
        }
    }

    /**
     * Writes a stochastic function definition to file according to keyword
     * format
     * 
     * @param value
     * @throws KeywordWriteException
     * @throws IOException
     */
    public void writeKeyword(String keyword, StFunctionDef value) throws KeywordWriteException, IOException {
        try {
            if (isNotDefined(value)) {
                return;
            }
            writeKeywordString(keyword);
            // Same broad catch as the limit-state form, covering failures in
            // StFunctionDefWriter.createFileString.
            writeLine(StFunctionDefWriter.createFileString(value));
        } catch (Exception e) {
            logger.error("Error in writing keyword: " + keyword + " in file " + currentFile);
            throw new KeywordWriteException(keyword + " in file " + currentFile);
        }
    }

    /**
     * Writes double-value to file according to keyword format
     * 
     * @param value
     * @throws KeywordWriteException
     * @exception IOException
     */
    public void writeKeyword(String keyword, Double value) throws KeywordWriteException, IOException {
        // Boxed doubles carry a DOUBLE type tag: 2.5 under K gives K, DEFINE_TOKEN, DOUBLE,
        // VALUE_TOKEN, 2.5. A null value throws NullPointerException from doubleValue, which the
        // IOException handler does not catch.
        try {
            if (isNotDefined(value.doubleValue())) {
                return;
            }
            writeKeywordString(keyword);
            writeLine("DOUBLE" + VALUE_TOKEN + value);
        } catch (IOException e) {
            logger.error("Error in writing keyword: " + keyword + " in file " + currentFile);
            throw new KeywordWriteException(keyword + " in file " + currentFile);
        }
    }

    /**
     * Writes integer-value to file according to keyword format
     * 
     * @param value
     * @throws KeywordWriteException
     * @exception IOException
     */
    public void writeKeyword(String keyword, Integer value) throws KeywordWriteException, IOException {
        // There is no undefined check here, unlike the int overload: Integer.MIN_VALUE is written,
        // and a null value appears as INT, VALUE_TOKEN, null.
        try {
            writeKeywordString(keyword);
            writeLine("INT" + VALUE_TOKEN + value);
        } catch (IOException e) {
            logger.error("Error in writing keyword: " + keyword + " in file " + currentFile);
            throw new KeywordWriteException(keyword + " in file " + currentFile);
        }
    }

    /**
     * Writes String-value to file according to keyword format
     * 
     * @param value
     * @throws KeywordWriteException
     * @exception IOException
     */
    public void writeKeyword(String keyword, String value) throws KeywordWriteException, IOException {
        // The string follows the keyword untagged; writeKeywordConstantString is the variant that
        // adds a STRING tag.
        try {
            if (isNotDefined(value)) {
                return;
            }
            writeKeywordString(keyword);
            writeLine(value);
        } catch (IOException e) {
            logger.error("Error in writing keyword: " + keyword + " in file " + currentFile);
            throw new KeywordWriteException(keyword + " in file " + currentFile);
        }
    }

    /**
     * Writes URL-value to file according to keyword format
     * 
     * @param value
     * @throws KeywordWriteException
     * @exception IOException
     */
    public void writeKeyword(String keyword, URL value) throws KeywordWriteException, IOException {
        try {
            if (isNotDefined(value)) {
                return;
            }
            writeKeywordString(keyword);
            // The URL is stored in its toString form.
            writeLine(value.toString());
        } catch (IOException e) {
            logger.error("Error in writing keyword: " + keyword + " in file " + currentFile);
            throw new KeywordWriteException(keyword + " in file " + currentFile);
        }
    }

    /**
     * Works like the String overload, but prefixes the value with STRING and VALUE_TOKEN so the
     * entry carries its type.
     */
    public void writeKeywordConstantString(String keyword, String value) throws KeywordWriteException, IOException {
        try {
            if (isNotDefined(value)) {
                return;
            }
            writeKeywordString(keyword);
            writeLine("STRING" + VALUE_TOKEN + value);
        } catch (IOException e) {
            logger.error("Error in writing keyword: " + keyword + " in file " + currentFile);
            throw new KeywordWriteException(keyword + " in file " + currentFile);
        }
    }

    /**
     * 
     * @param stochastParam
     * @throws KeywordWriteException
     */
    public void writeStochastParam(StochastParam stochastParam) throws KeywordWriteException, IOException {
        // Writes one untagged keyword entry for each StfZpTable entry, keyed by the key's
        // toString; values must be Strings or the cast throws ClassCastException, and a null
        // stochastParam writes nothing.
        String key, zpkey;
        if (stochastParam != null) {
            try {
                Hashtable fzpTable = stochastParam.getStfZpTable();
                for (Enumeration e = fzpTable.keys(); e.hasMoreElements();) {
                    key = e.nextElement().toString();
                    zpkey = (String) fzpTable.get(key);
                    this.writeKeyword(key, zpkey);
                }
            } catch (EOFException e) {
            }
        }
    }

    /**
     * 
     * @param table
     * @param treatmentTable
     * @throws KeywordWriteException
     * @throws IOException
     */
    public void writeUsertable(Hashtable table, Hashtable treatmentTable) throws KeywordWriteException, IOException {
        // For each key, joins the first two elements of the String[] value with the treatment
        // stored under the same key in treatmentTable; {a, b} with treatment t gives K,
        // DEFINE_TOKEN, a, VALUE_TOKEN, b, VALUE_TOKEN, t.
        if (table != null) {
            String key;
            try {
                for (Enumeration e = table.keys(); e.hasMoreElements();) {
                    key = e.nextElement().toString();
                    String[] zpDef = (String[]) table.get(key);
                    String result = zpDef[0] + VALUE_TOKEN + zpDef[1];
                    // A key absent from treatmentTable yields the text null as the third field;
                    // treatmentTable itself must be non-null once table has entries.
                    String treatment = (String) treatmentTable.get(key);
                    result = result + VALUE_TOKEN + treatment;
                    writeKeyword(key, result);
                }
            } catch (EOFException e) {
            }
        }
    }

    /**
     * 
     * @param table
     * @throws KeywordWriteException
     * @throws IOException
     */
    public void writeDepentable(Hashtable table) throws KeywordWriteException, IOException {
        // Each dependency produces its command as a keyword entry and then, on the next line, its
        // Z-function parameter keys joined by VALUE_TOKEN.
        if (table != null) {
            String key;
            try {
                for (Enumeration e = table.keys(); e.hasMoreElements();) {
                    key = e.nextElement().toString();
                    Dependency dep = (Dependency) table.get(key);
                    String command = dep.getCommand();
                    // If the command is the String marker, the keyword line is skipped, yet the
                    // parameter line below is still written.
                    writeKeyword(key, command);
                    Vector ZfParameters = dep.getZfparameters();
                    String[] keys = new String[ZfParameters.size()];
                    // The array is sized to the Vector, so toArray fills it in place; the Vector
                    // must hold only Strings and at least one element, since
                    // writeStringArrayToOneLine reads the last index.
                    keys = (String[]) ZfParameters.toArray(keys);
                    writeStringArrayToOneLine(keys);
                }
            } catch (EOFException e) {
            }
        }
    }

    /**
     * 
     * @param method
     * @throws KeywordWriteException
     * @throws IOException
     */
    public void writeBaseMethod(ProboxRelMethod method) throws KeywordWriteException, IOException {
        // Writes three blocks in fixed order: integer, double, then logical settings. Each opens
        // with the method abbreviation as keyword and the entry count, 0 when the number array is
        // null, followed by one number-value line per entry; int numbers {3, 7} with values {10,
        // 20} give the abbreviation with 2, then 3 VALUE_TOKEN 10 and 7 VALUE_TOKEN 20.
        if (method != null) {
            try {
                int[] usernumbers = method.getIntUsernumbers();
                if (usernumbers != null) {
                    this.writeKeyword(method.getMethodAbbr(), usernumbers.length);
                    int[] intValues = method.getIntUservalues();
                    // Each value array must be at least as long as its number array. These lines
                    // end in NEWLINE_TOKEN through write, while the count line ends with the
                    // platform separator from writeLine.
                    for (int i = 0; i < usernumbers.length; i++) {
                        this.write(String.valueOf(usernumbers[i]) + VALUE_TOKEN + intValues[i] + NEWLINE_TOKEN);
                    }
                }
                else {
                    this.writeKeyword(method.getMethodAbbr(), 0);
                }
                usernumbers = method.getDblUsernumbers();
                if (usernumbers != null) {
                    this.writeKeyword(method.getMethodAbbr(), usernumbers.length);
                    double[] dblValues = method.getDblUservalues();
                    for (int i = 0; i < usernumbers.length; i++) {
                        this.write(String.valueOf(usernumbers[i]) + VALUE_TOKEN + dblValues[i] + NEWLINE_TOKEN);
                    }
                }
                else {
                    this.writeKeyword(method.getMethodAbbr(), 0);
                }
                usernumbers = method.getLogUsernumbers();
                if (usernumbers != null) {
                    this.writeKeyword(method.getMethodAbbr(), usernumbers.length);
                    boolean[] logValues = method.getLogUservalues();
                    for (int i = 0; i < usernumbers.length; i++) {
                        this.write(String.valueOf(usernumbers[i]) + VALUE_TOKEN + logValues[i] + NEWLINE_TOKEN);
                    }
                }
                else {
                    this.writeKeyword(method.getMethodAbbr(), 0);
                }
            } catch (EOFException e) {
            }
        }
    }

    /**
     * 
     * @param method
     * @throws KeywordWriteException
     * @throws IOException
     */
    public void writeBaseMethod(ProboxSensMethod method) throws KeywordWriteException, IOException {
        // Same three-block layout as the reliability-method form, read from the sensitivity
        // method.
        if (method != null) {
            try {
                int[] usernumbers = method.getIntUsernumbers();
                if (usernumbers != null) {
                    this.writeKeyword(method.getMethodAbbr(), usernumbers.length);
                    int[] intValues = method.getIntUservalues();
                    for (int i = 0; i < usernumbers.length; i++) {
                        this.write(String.valueOf(usernumbers[i]) + VALUE_TOKEN + intValues[i] + NEWLINE_TOKEN);
                    }
                }
                else {
                    this.writeKeyword(method.getMethodAbbr(), 0);
                }
                usernumbers = method.getDblUsernumbers();
                if (usernumbers != null) {
                    this.writeKeyword(method.getMethodAbbr(), usernumbers.length);
                    double[] dblValues = method.getDblUservalues();
                    for (int i = 0; i < usernumbers.length; i++) {
                        this.write(String.valueOf(usernumbers[i]) + VALUE_TOKEN + dblValues[i] + NEWLINE_TOKEN);
                    }
                }
                else {
                    this.writeKeyword(method.getMethodAbbr(), 0);
                }
                usernumbers = method.getLogUsernumbers();
                if (usernumbers != null) {
                    this.writeKeyword(method.getMethodAbbr(), usernumbers.length);
                    boolean[] logValues = method.getLogUservalues();
                    for (int i = 0; i < usernumbers.length; i++) {
                        this.write(String.valueOf(usernumbers[i]) + VALUE_TOKEN + logValues[i] + NEWLINE_TOKEN);
                    }
                }
                else {
                    this.writeKeyword(method.getMethodAbbr(), 0);
                }
            } catch (EOFException e) {
            }
        }
    }

    /**
     * 
     * @param modeltable
     * @throws KeywordWriteException
     * @throws IOException
     */
    public void writeModeltable(Hashtable modeltable) throws KeywordWriteException, IOException {
        // For each model, writes MODELNAME, MODELTYPE and NMODELFILES entries followed by one
        // MODELFILES entry per file index below the count; models appear in Hashtable enumeration
        // order.
        Model model;
        Object key;
        int nmodelfiles;
        if (modeltable != null) {
            try {
                for (Enumeration e = modeltable.keys(); e.hasMoreElements();) {
                    key = e.nextElement();
                    model = (Model) modeltable.get(key);
                    this.writeKeyword("MODELNAME", model.getModelkey());
                    this.writeKeyword("MODELTYPE", model.getModelType());
                    // The loop bound comes from getNmodelFiles, so getModelfile must return at
                    // least that many entries.
                    nmodelfiles = model.getModelData().getNmodelFiles();
                    this.writeKeyword("NMODELFILES", nmodelfiles);
                    for (int i = 0; i < nmodelfiles; i++) {
                        this.writeKeyword("MODELFILES", model.getModelData().getModelfile()[i]);
                    }
                }
            } catch (EOFException e) {
            }
        }
    }

    /**
     * 
     * @param table
     * @throws KeywordWriteException
     * @throws IOException
     */
    public void writeKeywordsFromHashtable(Hashtable table) throws KeywordWriteException, IOException {

        // Dispatches each entry on its runtime type: Double, Integer and String get DOUBLE, INT
        // and STRING tags, the other handled types use their own formats, and values of any other
        // type are skipped. Entries follow Hashtable enumeration order, not insertion order.
        if (table != null) {
            try {
                String key;
                Object object;
                for (Enumeration e = table.keys(); e.hasMoreElements();) {
                    key = e.nextElement().toString();
                    object = table.get(key);
                    if (object instanceof Double) {
                        // Boxed doubles take the DOUBLE-tagged overload, not the primitive one.
                        this.writeKeyword(key, (Double) object);
                    }
                    if (object instanceof SytenorParameter) {
                        this.writeKeyword(key, (SytenorParameter) object);
                    }
                    if (object instanceof Stochast) {
                        this.writeKeyword(key, (Stochast) object);
                    }
                    if (object instanceof CorrelationPair) {
                        this.writeKeyword(key, (CorrelationPair) object);
                    }
                    else if (object instanceof Integer) {
                        this.writeKeyword(key, (Integer) object);
                    }
                    else if (object instanceof String) {
                        // Strings in this table go through the tagged variant, unlike the untagged
                        // writes in writeStochastParam and writeUsertable.
                        this.writeKeywordConstantString(key, (String) object);
                    }
                    else if (object instanceof URL) {
                        this.writeKeyword(key, (URL) object);
                    }
                    else if (object instanceof double[]) {
                        // A double[] goes through the array overload, which skips only the marker
                        // array itself.
                        this.writeKeyword(key, (double[]) object);
                    }
                }
            } catch (EOFException e) {
            }
        }
    }

    /**
     * 
     * @param keyword
     * @throws KeywordWriteException
     * @exception IOException
     */
    private void writeKeywordString(String keyword) throws KeywordWriteException, IOException {
        // A null or empty keyword is rejected before anything is written, so no partial entry
        // reaches the file.
        if (keyword == null || keyword.equals("")) {
            logger.warn("Keyword not defined.");
            throw new KeywordWriteException("Keyword not defined");
        }
        else {
            // No line break here: the value that writeLine writes next lands on the same line as
            // the keyword.
            write(keyword + IFileConstants.DEFINE_TOKEN);
        }
    }

    /**
     * Writes a line to the current proboxFile
     * 
     * @param line
     * @exception IOException
     */
    public void writeLine(String line) throws IOException {
        // newLine emits the platform line separator, which may differ from the NEWLINE_TOKEN that
        // callers of write append.
        writer.write(line);
        writer.newLine();
    }

    /**
     * Writes a table of Strings to the file, each value on its own line
     * 
     * @param values
     * @exception IOException
     */
    public final void writeStringArray(String[] values) throws IOException {
        // An empty array writes nothing.
        for (int i = 0; i < values.length; i++) {
            writeLine(values[i]);
        }
    }

    /**
     * Writes a table of Strings to one line of the file, each value separated
     * by the value token
     * 
     * @param values
     * @exception IOException
     */
    public final void writeStringArrayToOneLine(String[] values) throws IOException {
        // All values but the last are written with a trailing VALUE_TOKEN and the last one ends
        // the line, so {p1, p2} gives p1, VALUE_TOKEN, p2; an empty array fails on index -1.
        for (int i = 0; i < values.length - 1; i++) {
            this.write(values[i] + VALUE_TOKEN);
        }
        writeLine(values[values.length - 1]);
    }

}
