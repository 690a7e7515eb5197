package prob2b.file.writer;

import java.util.Vector;

import prob2b.file.IFileConstants;
import prob2b.file.writer.exception.GeneralWriteException;
import prob2b.file.writer.exception.WriteException;
import prob2b.limitstates.LimitStateDef;
import prob2b.limitstates.LimitStateFunction;
import prob2b.logging.Logger;

/**
   This class writes a limit state definition as text.
*/
public class LimitStateWriter implements IFileConstants {

	/** The logger. */
	private static Logger logger = Logger.getLogger(LimitStateWriter.class.getName());

	/**
	 * Gives the definition of the limit state as textual file string
	 * 
	   @param   o    Input the definition of the limit state
	   @return  the string
	 * @throws WriteException if the limit state type can not be saved
	*/
	public static String createFileString(LimitStateDef o) throws WriteException {
        
        // A null o fails this test and reaches the else branch.
        if (o instanceof LimitStateDef) {
            return createString(o);
            
        } else {
            logger.error("Limit state type not implemented for save : " + (o == null ? "null" : o.getClass().getName()));
            throw new GeneralWriteException("Limit state type not implemented for save : " + (o == null ? "null" : o.getClass().getName()));
        }
	}

	/**
	 * returns the string with the number of limitstate functions only.
	 *
	 * @param o the o
	 * @return the string
	 * @throws WriteException the write exception
	 */
	private static String createStringOld(LimitStateDef o) throws WriteException {
		// Put file header
		int						nlsf = 0 ;
		String 					result = "" ;

		// Only the count is written; a null function list counts as zero.
		Vector lfunctions = o.getLfunctions() ;


		// Write header (number of lsfunctions)
		if (lfunctions != null) nlsf=lfunctions.size() ;
		result = result + nlsf + NEWLINE_TOKEN ;

		return result ;
	}
	
	/**
	 * Returns the limit state as string
	 * 
	 * contents:
	 * [num. limit state functions]
	 * Lhandler ITEM_TOKEN string
	 * Lfunctions ITEM_TOKEN
	 * per function:
	 * [index] VALUE_TOKEN command string 
	 * LsfParamNames VALUE_TOKEN [name] VALUE_TOKEN [name] etc.
	 * 
	 * @param o the o
	 * @return the string
	 * @throws WriteException the write exception
	 */
	private static String createString(LimitStateDef o) throws WriteException {
		// Put file header
		int						i, j, nlsf = 0, len ;
		String 					result = "", line ;
		Vector 					lfunctions ;
		LimitStateFunction		lsf ;
		String [] 				keys ;

		lfunctions = o.getLfunctions() ;


		// Write header (number of lsfunctions)
		if (lfunctions != null) nlsf=lfunctions.size() ;
		// The count line is always first, even when there are no functions.
		result = result + nlsf + NEWLINE_TOKEN ;

		// write output per limit state function
		if (o.lhandler != null)
		{
			// The Lhandler line is left out when lhandler is null, so it is not always present.
			result = result + "Lhandler" + ITEM_TOKEN + o.lhandler + NEWLINE_TOKEN ;
		}
		
		if (lfunctions != null) {
			// The section header is written for an empty list but not for a null one.
			result = result + "Lfunctions" + ITEM_TOKEN + NEWLINE_TOKEN ;
			for (i=0 ; i<nlsf ; i++) {
				// Every element must be a LimitStateFunction, or the cast throws.
				lsf = (LimitStateFunction)lfunctions.get(i) ;
				// Each function takes two lines: its index and command, then its parameter names.
				result = result + i + VALUE_TOKEN + lsf.getCommand() + NEWLINE_TOKEN ;
				line = "LsfParamNames" ;
				len = lsf.getLength() ;
				keys = lsf.getZpkeys() ;
				// Only the first getLength() keys are written, so keys must hold at least that
				// many. Keys "a","b" give "LsfParamNames", then VALUE_TOKEN "a" VALUE_TOKEN "b".
				for (j=0 ; j<len ; j++) {
					line = line + VALUE_TOKEN + keys[j] ;
				}
				result = result + line + NEWLINE_TOKEN ;
			}
		}
		return result ;
	}
}
