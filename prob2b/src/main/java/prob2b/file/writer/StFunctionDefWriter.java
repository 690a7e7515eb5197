/*
 * Turns a stochastic-function definition into the text block saved with a project.
 * createFileString hands the definition to createString. That method emits a count line and, when
 * a function list exists, a header line followed by two lines per function: the name, command,
 * units and description, then the parameter names. Fields within a line are separated by
 * VALUE_TOKEN, and every line ends with NEWLINE_TOKEN.
 */
package prob2b.file.writer;

import java.util.Vector;

import prob2b.file.IFileConstants;
import prob2b.file.writer.exception.GeneralWriteException;
import prob2b.file.writer.exception.WriteException;
import prob2b.logging.Logger;
import prob2b.stochastic.functions.StFunctionDef;
import prob2b.stochastic.functions.StochastFunction;

/**
 * This class is responsible for creating the file representation of a stochastic functions definition.
 * It does this by chechking which specific class the StFunctionDef type object is and
 * calling the proper private method for the creation of the string. 
 *
 */
public class StFunctionDefWriter implements IFileConstants
{
    /** Logger for this writer */
    private static Logger logger = Logger.getLogger(StFunctionDefWriter.class
            .getName());
    

    /**
     * Returns the text built by createString; the else branch logs the class name and throws
     * GeneralWriteException.
     */
    public static String createFileString(StFunctionDef stFunctionDef) throws WriteException
    {
        if (stFunctionDef instanceof StFunctionDef)
        {
            return createString(stFunctionDef);
        }
        else
        {
            logger.error("Stochastic functions type not implemented for save : "+ stFunctionDef.getClass().getName());
            throw new GeneralWriteException("Stochastic functions type not implemented for save : " + 
                                           stFunctionDef.getClass().getName());
        }
    }
    
    
    
    private static String createString(StFunctionDef stFunctionDef) throws WriteException
    {
        // Stays 0 when the list is null, so the block then starts with a count of 0.
        int nstf = 0;
        
        Vector stfunctions = stFunctionDef.getStFunctions();
        if (stfunctions != null)
            nstf = stfunctions.size();
        String result = nstf + NEWLINE_TOKEN; 
        // A null list yields only the count line, while an empty list yields "0" plus the header.
        // For example, two functions give six lines: count, header, and two per function.
        if (stfunctions != null) 
        {
        	result = result + "StFunctions" + ITEM_TOKEN + NEWLINE_TOKEN;
            for (int i=0;i< nstf; i++)
            {
                // The Vector is raw, so each element is cast; an element that is not a
                // StochastFunction fails with ClassCastException.
                StochastFunction stf = (StochastFunction) stfunctions.get(i);           
	            result = result + stf.getFunctionName() + VALUE_TOKEN  +   
	            stf.getCommand() + VALUE_TOKEN +
	            stf.getUnits()   + VALUE_TOKEN +
	            stf.getDescription() + NEWLINE_TOKEN;
	            // A function with two parameters gives the label followed by two
	            // VALUE_TOKEN-separated names; with none, the line holds only the label.
	            String line = "StfParamNames";
	            // Names are read by index from 0 to len-1.
	            final int len = stf.getLength();
	            for (int j=0;j<len;j++)
	                line = line + VALUE_TOKEN + stf.getStfParamName(j);
	            result = result + line + NEWLINE_TOKEN;
            }
        }

        return result;
    }
}
