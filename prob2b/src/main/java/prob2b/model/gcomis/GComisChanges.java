/*
 * Rewrites an existing file with new lines followed by the last line of the default content given
 * to the constructor. The constructor keeps only that last line, or an empty string when the array
 * is null or empty. writeDataToFile then opens the named file for overwrite, writes each given
 * line and the kept line through writeLine, and closes the writer; writeLine relies on the writer
 * that writeDataToFile opened.
 */
package prob2b.model.gcomis;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;

import prob2b.logging.Logger;

/**
 * Class for writing changed content to a gcomis file, keeping the last line of the default content
 */

public class GComisChanges 
{
    
    private static Logger logger = Logger.getLogger(GComisChanges.class.getName());
    private File currentFile;
    private BufferedWriter writer;
    private String[] dfltContent;
    private String filename;
    private String lastline;

    /**
     * Constructor
     */
    public GComisChanges(String fname,String[] readerContent)  {
        dfltContent=readerContent;
        filename=fname;
        if (dfltContent!=null) {
            int len=dfltContent.length;
            if (len >= 1) 
                lastline=dfltContent[len-1];
            else lastline="";
        } else {
            lastline="";
        }
        
    }

    public void writeDataToFile(String[] content)  {
        try {
            currentFile=new File(filename);
            // The file must already exist; a missing file, like any write failure, ends as a
            // RuntimeException wrapping the cause after its stack trace is printed.
            if (currentFile == null || !currentFile.exists()) {
                throw new FileNotFoundException("File " + currentFile.getPath() + " does not exist");
            }
            writer = new BufferedWriter(new FileWriter(currentFile));

            try {
                if (content != null) {
                    for (int i=0; i<content.length; i++) {
                        writeLine(content[i]);
                    }
                }
                // Written even when content is null, so a null content yields a file holding only
                // the kept line.
                writeLine(lastline);

                // close writer
                currentFile=null;
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                throw new FileNotFoundException("Problem in closing file writer: " + e.toString());
            }
        } catch (Exception e) {
	    e.printStackTrace();
	    throw new RuntimeException(e);}
    }
    
    public void writeLine(String line) throws IOException  {
        writer.write(line);
        writer.newLine();
    }



}
