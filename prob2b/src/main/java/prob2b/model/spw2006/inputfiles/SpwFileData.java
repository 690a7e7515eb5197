/*
 * Reads a line-oriented text input file into seven block objects, writes them back in the same
 * order, and passes parameter queries through to those blocks. parseDataFromFile first loads every
 * trimmed line into readerContent and resets lineCount to zero. Each block then pulls its lines
 * through getNextLine, which skips blank lines, so readerContent and lineCount together act as a
 * shared read cursor. The general-data block is filled before the others because the layer and
 * step counts read from it size the geometry, layer-property, anchor and moment blocks.
 * writeDataToFile emits the blocks in the same sequence through writeLine, and the accessor
 * methods at the end assume a parse has already filled the blocks.
 */
package prob2b.model.spw2006.inputfiles;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import prob2b.model.spw2006.inputfiles.spwfile.SpwFMomDat;
import prob2b.model.spw2006.inputfiles.spwfile.SpwGenDat;
import prob2b.model.spw2006.inputfiles.spwfile.SpwHeader;
import prob2b.model.spw2006.inputfiles.spwfile.SpwLAnchDat;
import prob2b.model.spw2006.inputfiles.spwfile.SpwLGeomDat;
import prob2b.model.spw2006.inputfiles.spwfile.SpwLPropDat;
import prob2b.model.spw2006.inputfiles.spwfile.SpwProfDat;

public class SpwFileData
{
    /**
     * Character buffer size given to the BufferedReader; it does not limit how long a line may be.
     */
    private static final int BUFFER_SIZE = 1024;

    /**
     * Block objects filled by parseDataFromFile and read back by writeDataToFile; they stay null
     * until a parse has run.
     */
    protected SpwHeader spwheader;
    protected SpwGenDat spwgendat;
    protected SpwLGeomDat spwlgeomdat;
    protected SpwLPropDat spwlpropdat;
    protected SpwLAnchDat spwlanchdat;
    protected SpwFMomDat spwfmomdat;
    protected SpwProfDat spwprofdat;

    private File currentFile;
    private BufferedReader reader;
    private BufferedWriter writer;
    /**
     * While the file is loaded this counts the lines read; afterwards it is reset to zero and
     * becomes the index of the next stored line that getNextLine will examine.
     */
    private int lineCount;

    /**
     * Every line of the last parsed file, already trimmed and including blank ones; getNextLine
     * passes over the blank entries.
     */
    private String readerContent[];

    /**
     * Any exception ends the process with exit status 1 after printing its stack trace, so callers
     * never get a partial failure back. That includes running out of lines before all blocks are
     * filled.
     */
    public void parseDataFromFile(String fileName)
    {
        try
        {
            currentFile = new File(fileName);
            if (currentFile == null || !currentFile.exists())
            {
                throw new FileNotFoundException("File " + currentFile.getPath() + " does not exist");
            }
            reader = new BufferedReader(new FileReader(currentFile), BUFFER_SIZE);
            lineCount = 0;
            Vector lines = new Vector();
            String line;
            try
            {
                // readLine returns null at end of input, and the EOFException thrown then is the
                // only way out of this loop; it hands control to the copy step below.
                while (true)
                {
                    line = reader.readLine();
                    lineCount++;
                    if (line == null)
                    {
                        throw new EOFException();
                    }
                    line = line.trim();
                    lines.addElement(line);
                }
            }
            catch (EOFException eofe)
            {
                readerContent = new String[lines.size()];
                for (int i = 0; i < lines.size(); i++)
                {
                    readerContent[i] = lines.elementAt(i).toString();
                }
            }
            // Rewinds the cursor so getNextLine starts at the first stored line; the count
            // gathered while reading is not used again.
            lineCount = 0;

            try
            {
                // The reader can be closed before any block is parsed, because all further reads
                // come from readerContent.
                currentFile = null;
                if (reader != null)
                {
                    reader.close();
                }
            }
            catch (IOException ioe)
            {
                throw new FileNotFoundException("Problem in closing file reader: " + ioe.toString());
            }

            spwheader = new SpwHeader();
            spwheader.setComment(getNextLine());
            spwheader.setTitle(getNextLine());

            spwgendat = new SpwGenDat();
            spwgendat.setComment(getNextLine());
            spwgendat.setTitle(getNextLine());
            spwgendat.setComment(getNextLine());
            spwgendat.setLable(0, getNextLine());
            spwgendat.setUser(getNextLine());
            spwgendat.setLable(1, getNextLine());
            spwgendat.setFile(getNextLine());
            spwgendat.setLable(2, getNextLine());
            spwgendat.setName(getNextLine());
            spwgendat.setLable(3, getNextLine());
            spwgendat.setData(getNextLine());

            // The geometry, property, anchor and moment blocks are sized from values held in
            // spwgendat, so spwgendat.setData must already have run at this point.
            spwlgeomdat = new SpwLGeomDat(spwgendat.getNLayers());

            spwlgeomdat.setComment(getNextLine());
            spwlgeomdat.setTitle(getNextLine());
            spwlgeomdat.setComment(getNextLine());
            spwlgeomdat.setLable(0, getNextLine());
            // One coordinate line is consumed for each point reported by the geometry block just
            // built.
            for (int i = 0; i < spwlgeomdat.getNpoint(); i++)
            {
                spwlgeomdat.setCoor(getNextLine());
            }

            spwlpropdat = new SpwLPropDat(spwgendat.getNLayers(), spwgendat.getNSteps());
            spwlpropdat.setComment(getNextLine());
            spwlpropdat.setTitle(getNextLine());
            spwlpropdat.setComment(getNextLine());
            int index;
            // Steps run from 0 to NSteps inclusive, each with a left side (0) and a right side
            // (1), and index = 2 * istep + leftright numbers the sides, so NSteps = 2 gives
            // indices 0 to 5. Each side takes a step-side line, a label line and one data line per
            // layer; with NLayers = 3 and NSteps = 1 that is 2 * 2 * (2 + 3) = 20 lines.
            for (int istep = 0; istep <= spwgendat.getNSteps(); istep++)
            {
                for (int leftright = 0; leftright < 2; leftright++)
                {
                    index = 2 * istep + leftright;
                    spwlpropdat.setStepSide(index, getNextLine());
                    spwlpropdat.setLable(index, getNextLine());
                    for (int ilayer = 0; ilayer < spwgendat.getNLayers(); ilayer++)
                    {
                        spwlpropdat.setData(istep, leftright, getNextLine());
                    }
                }
            }

            spwlanchdat = new SpwLAnchDat(spwgendat.getNLayers(), spwgendat.getNSteps());
            spwlanchdat.setComment(getNextLine());
            spwlanchdat.setTitle(getNextLine());
            spwlanchdat.setComment(getNextLine());
            // For each step a step line and a label line are followed by NLayers + 1 data lines,
            // for example 4 data lines when there are 3 layers.
            for (int istep = 0; istep <= spwgendat.getNSteps(); istep++)
            {
                spwlanchdat.setStep(istep, getNextLine());
                spwlanchdat.setLable(istep, getNextLine());
                for (int ianch = 0; ianch < spwgendat.getNLayers() + 1; ianch++)
                {
                    spwlanchdat.setData(istep, getNextLine());
                }
            }

            spwfmomdat = new SpwFMomDat(spwgendat.getNSteps());
            spwfmomdat.setComment(getNextLine());
            spwfmomdat.setTitle(getNextLine());
            spwfmomdat.setComment(getNextLine());
            spwfmomdat.setLable(0, getNextLine());
            // One data line per step, NSteps + 1 in all.
            for (int istep = 0; istep <= spwgendat.getNSteps(); istep++)
            {
                spwfmomdat.setData(getNextLine());
            }

            // The profile block always takes 20 data lines here; the count is fixed rather than
            // read from the file.
            int nprof = 20;
            spwprofdat = new SpwProfDat(nprof);
            spwprofdat.setComment(getNextLine());
            spwprofdat.setTitle(getNextLine());
            spwprofdat.setComment(getNextLine());
            spwprofdat.setLable(0, getNextLine());
            for (int i = 0; i < nprof; i++)
            {
                spwprofdat.setData(getNextLine());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * The target file must already exist, or FileNotFoundException is raised; FileWriter then
     * truncates it. Every failure ends the process with exit status 1, as in parseDataFromFile,
     * and the blocks must have been filled by a parse first.
     */
    public void writeDataToFile(String fileName)
    {
        try
        {
            currentFile = new File(fileName);
            if (currentFile == null || !currentFile.exists())
            {
                throw new FileNotFoundException("File " + currentFile.getPath() + " does not exist");
            }
            writer = new BufferedWriter(new FileWriter(currentFile));
            try
            {
                // The write order mirrors the read order of parseDataFromFile step for step, so
                // the output can be parsed again. Blank lines that were dropped on reading are not
                // restored.
                writeLine(spwheader.getComment());
                writeLine(spwheader.getTitle());

                writeLine(spwgendat.getComment());
                writeLine(spwgendat.getTitle());
                writeLine(spwgendat.getComment());
                writeLine(spwgendat.getLable(0));
                writeLine(spwgendat.getUser());
                writeLine(spwgendat.getLable(1));
                writeLine(spwgendat.getFile());
                writeLine(spwgendat.getLable(2));
                writeLine(spwgendat.getName());
                writeLine(spwgendat.getLable(3));
                writeLine(spwgendat.getData());

                writeLine(spwlgeomdat.getComment());
                writeLine(spwlgeomdat.getTitle());
                writeLine(spwlgeomdat.getComment());
                writeLine(spwlgeomdat.getLable(0));
                for (int i = 0; i < spwlgeomdat.getNpoint(); i++)
                {
                    writeLine(spwlgeomdat.getCoor(i));
                }

                writeLine(spwlpropdat.getComment());
                writeLine(spwlpropdat.getTitle());
                writeLine(spwlpropdat.getComment());
                int index;
                // Loop bounds match those used while parsing, so each step and side gets the same
                // number of lines as it consumed.
                for (int istep = 0; istep <= spwgendat.getNSteps(); istep++)
                {
                    for (int leftright = 0; leftright < 2; leftright++)
                    {
                        index = 2 * istep + leftright;
                        writeLine(spwlpropdat.getStepSide(index));
                        writeLine(spwlpropdat.getLable(index));
                        for (int ilayer = 0; ilayer < spwgendat.getNLayers(); ilayer++)
                        {
                            writeLine(spwlpropdat.getData(istep, leftright, ilayer));
                        }
                    }
                }

                writeLine(spwlanchdat.getComment());
                writeLine(spwlanchdat.getTitle());
                writeLine(spwlanchdat.getComment());
                for (int istep = 0; istep <= spwgendat.getNSteps(); istep++)
                {
                    writeLine(spwlanchdat.getStep(istep));
                    writeLine(spwlanchdat.getLable(istep));
                    for (int ianch = 0; ianch < spwgendat.getNLayers() + 1; ianch++)
                    {
                        writeLine(spwlanchdat.getData(istep, ianch));
                    }
                }

                writeLine(spwfmomdat.getComment());
                writeLine(spwfmomdat.getTitle());
                writeLine(spwfmomdat.getComment());
                writeLine(spwfmomdat.getLable(0));
                for (int istep = 0; istep <= spwgendat.getNSteps(); istep++)
                {
                    writeLine(spwfmomdat.getData(istep));
                }

                writeLine(spwprofdat.getComment());
                writeLine(spwprofdat.getTitle());
                writeLine(spwprofdat.getComment());
                writeLine(spwprofdat.getLable(0));
                // Here the line count comes from getNprofs, not from the fixed 20 used when
                // reading.
                for (int i = 0; i < spwprofdat.getNprofs(); i++)
                {
                    writeLine(spwprofdat.getData(i));
                }

                // The writer is closed only on this path; closing also flushes the buffered text
                // to the file.
                currentFile = null;
                if (writer != null)
                {
                    writer.close();
                }
            }
            catch (IOException ioe)
            {
                throw new FileNotFoundException("Problem in closing file reader: " + ioe.toString());
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            System.exit(1);
        }
    }

    /**
     * Returns the next non-blank stored line, trimmed, and moves lineCount past any blank lines it
     * skipped. When no non-blank line is left, or nothing has been loaded, it throws EOFException,
     * which makes parseDataFromFile end the process.
     */
    public String getNextLine() throws IOException
    {
        String line = null;
        try
        {
            while (readerContent != null && lineCount < readerContent.length)
            {
                line = readerContent[lineCount];
                lineCount++;
                if (line != null)
                {
                    line = line.trim();
                }
                if (line.length() != 0)
                {
                    return line;
                }
            }
            throw new EOFException();
        }
        catch (EOFException eof)
        {
            throw eof;
        }
    }

    /**
     * Writes the text followed by the platform line separator; it can only be used while
     * writeDataToFile has the writer open.
     */
    public void writeLine(String line) throws IOException
    {
        writer.write(line);
        writer.newLine();
    }

    /**
     * These counts come from the general-data block, so they are only available after a parse.
     */
    public int getNumberOfSteps()
    {
        return spwgendat.getNSteps();
    }

    public int getNumberOfNodes()
    {
        return spwgendat.getNNodes();
    }

    public int getNumberOfLayers()
    {
        return spwgendat.getNLayers();
    }

    public int getProfileNumber()
    {
        return spwgendat.getIProfile();
    }

    /**
     * Layer-parameter names and values come from the layer-property block. The istep, leftright
     * and ilayer indices follow the same ranges as the property loop in parseDataFromFile.
     */
    public String[] getLayerMatParNames()
    {
        return spwlpropdat.getLayerMatParNames();
    }

    public String[] getLayerMatParDescr()
    {
        return spwlpropdat.getLayerMatParDescr();
    }

    public String[] getLayerMatParUnits()
    {
        return spwlpropdat.getLayerMatParUnits();
    }

    public double getSoilMatParValue(int istep, int leftright, int ilayer, int iparam)
    {
        return spwlpropdat.getSoilMatParValue(istep, leftright, ilayer, iparam);
    }

    public void setSoilMatParValue(int istep, int leftright, int ilayer, int iparam, double value)
    {
        spwlpropdat.setSoilMatParValue(istep, leftright, ilayer, iparam, value);
    }

    /**
     * Profile parameter queries are answered by the profile block.
     */
    public String[] getProfileParNames()
    {
        return spwprofdat.getProfileParNames();
    }

    public String[] getProfileParDescr()
    {
        return spwprofdat.getProfileParDescr();
    }

    public String[] getProfileParUnits()
    {
        return spwprofdat.getProfileParUnits();
    }

    public double getProfileParValue(int iprofile, int iparam)
    {
        return spwprofdat.getProfileParValue(iprofile, iparam);
    }

    public void setProfileParValue(int iprofile, int iparam, double value)
    {
        spwprofdat.setProfileParValue(iprofile, iparam, value);
    }
}
