package prob2b.file.parser.oldlimitstatedef;

import java.util.Hashtable;
import java.util.Vector;

import prob2b.commandparser.CommandParser;
import prob2b.exception.ProboxException;
import prob2b.file.IFileConstants;
import prob2b.limitstates.exception.EvaluateSytenorException;
import prob2b.logging.Logger;
import prob2b.model.NameParser;

	/**
	 * Encapsulate a limitstatefunction (g-Func)
	 */


public class OldLimitStateFunction   {

	private static Logger logger = Logger.getLogger(OldLimitStateFunction.class.getName());
	private String lsfparamnames[];
	private String command;
	public CommandParser cp;
	
	/**
	 * These fields are static, so every instance overwrites them in evaluateSytenor, reinitCp and
	 * changeLsfParamName.
	 */
	static double r;
	static int len,i,j;
	static double d1[];
	static Vector values;
	static String errorInfo;
	
	/** instantiate a limitstatefunction
	 */
    public OldLimitStateFunction() {
		lsfparamnames=null;
		command=null;
		cp=null;
    }
    
    /** set up a limit function and the corresponding expression
     * from the definition tables in LimitStateParam
     * @param names    the symbolic names of the parameter involved
     * @param command  the limit function
     */  
    
	public OldLimitStateFunction (OldLimitStateParam limitstateparam,String[] names,String command){
		int length;
		double[]vp = null;
		Vector values=null;
		if (names == null) {
			length=0;
			lsfparamnames=null;
		}
		else {		
			length=names.length;
			this.lsfparamnames=new String [length];
		}
		this.command=command;
		cp=new CommandParser();
		Hashtable lsfdeflttable=limitstateparam.getLsfDefltTable();
		Hashtable lsfdimtable=limitstateparam.getLsfDimTable();
		for (int i=0;i<length;i++){
			// A name missing from the dimension table is only logged; its slot in lsfparamnames
			// stays null.
			if (lsfdimtable.containsKey(names[i])) {
			    setLsfParamName(i,names[i]);
			    String dim=(String)lsfdimtable.get(names[i]);
			    vp=(double[])lsfdeflttable.get(names[i]);
			    // Any dimension other than "VECTOR" is treated as scalar here, whereas
			    // evaluateSytenor accepts only "VECTOR" or "SCALAR".
			    if (dim.equals("VECTOR")) {
			        values = new Vector(vp.length); 
			        // setElementAt needs index < size, so the size is set first.
			        values.setSize(vp.length);
			        for (int j = 0; j < vp.length; j++)
				        values.setElementAt(new Double(vp[j]), j);
			        cp.addVariable(names[i], values);
				}
			    else
			        cp.addVariable(names[i],vp[0]);
			}
			else
			    logger.error("parameter not present in table"); 

		}
		// Parsed once with default values; evaluation later only replaces the variables.
		cp.parseExpression(this.command);
	}

	/** standardized constructor
	 * @param oldlsf the inherited limit state function
	 */
	public OldLimitStateFunction(OldLimitStateFunction oldlsf) {
	    if (oldlsf != null) {
	        
	        int length = oldlsf.getLength() ;
	        
		    if (length != 0) {
	        	String[] oldnames = oldlsf.getLsfParamNames();
	        	lsfparamnames = new String[length];
	        	for (int j = 0; j < length; j++) {
	            	lsfparamnames[j] = new String(oldnames[j]);
	        	}
	    	}
	    	else
	        	lsfparamnames = null;
		    command = oldlsf.getCommand();
		    // The copy shares the original's CommandParser, so variables added through one are
		    // seen by the other.
		    cp = oldlsf.cp;
	    }
	}

	/** evaluate the limit function passing real values for the parameters and the
	 * given expression
	 * @param limitstateparam  the LimitStateParam class
	 * @param iwarning array for reporting warnings
	 * @return the value of the limit function
	 */
	public double evaluateSytenor(OldLimitStateParam limitstateparam,int[] iwarning) 
	    throws EvaluateSytenorException{

	    String message;
		try {
	        // With no parameters the parsed expression is evaluated without setting variables.
	        len = getLength();
			if (len > 0) {
				Hashtable lsfcalctable = limitstateparam.getLsfCalcTable();
				Hashtable lsfdimtable = limitstateparam.getLsfDimTable();
				for (i = 0; i < len; i++) {
					// Evaluation uses the calculation table, whereas construction and reinitCp use
					// the default table.
					d1 = ((double[]) lsfcalctable.get(lsfparamnames[i]));
					String dim = (String) lsfdimtable.get(lsfparamnames[i]);
					if (dim.equals("VECTOR")) {
						values = new Vector(d1.length);
						values.setSize(d1.length);
						for (j = 0; j < d1.length; j++)
							values.setElementAt(new Double(d1[j]), j);
						cp.addVariable(lsfparamnames[i], values);
					}
					else if (dim.equals("SCALAR"))
						cp.addVariable(lsfparamnames[i], d1[0]);
					else {
						message = "not a scalar or a vector " + IFileConstants.NEWLINE_TOKEN + lsfparamnames[i];
						throw (new ProboxException(message, 2101, iwarning[0]));
					}
				}
			}

				r = cp.getValue();
				// A non-null error info from the parser marks the evaluation as failed.
				if ((errorInfo = cp.getErrorInfo()) != null) {
					message = "Evaluation error " + IFileConstants.NEWLINE_TOKEN + errorInfo;
					throw (new ProboxException(message, 2102, iwarning[0]));
				}
		}
		catch (ProboxException e1) {
				message = "evaluateSytenor: " + IFileConstants.NEWLINE_TOKEN + e1.getMessage();
				// iwarning must have at least one element; it receives the exception's warning
				// number.
				len = getLength();
				if (len > 0) {
					Hashtable lsfcalctable = limitstateparam.getLsfCalcTable();
					Hashtable lsfdimtable = limitstateparam.getLsfDimTable();
					for (i = 0; i < len; i++) {
						d1 = ((double[]) lsfcalctable.get(lsfparamnames[i]));
						// Only the first element of a vector parameter is listed.
						message += IFileConstants.NEWLINE_TOKEN + lsfparamnames[i] + " = " + d1[0];
					}
				}
				// Rebuilds the parser from default values so variables set by the failed
				// evaluation are discarded.
				reinitCp(limitstateparam);
				iwarning[0]=e1.getWarningNumber();
				throw (new EvaluateSytenorException(message, e1.getFatalNumber(),iwarning[0]));
		    }
		return r;
	}
	
	/** reinitialize CommandParser object
	 * @param limitstateparam (reference)
	 */
	public void reinitCp(OldLimitStateParam limitstateparam) {
	    cp=new CommandParser();
	    Hashtable lsfdeflttable=limitstateparam.getLsfDefltTable();
		Hashtable lsfdimtable=limitstateparam.getLsfDimTable();
	    len=getLength();
		for (i=0;i<len;i++) {
	        d1=(double[])lsfdeflttable.get(lsfparamnames[i]);
			String dim=(String)lsfdimtable.get(lsfparamnames[i]);
			// Dimensions other than "VECTOR" or "SCALAR" add no variable here.
			if (dim.equals("VECTOR")) {
			    values = new Vector(d1.length); 
			    values.setSize(d1.length);
			    for (j = 0; j < d1.length; j++)
				    values.setElementAt(new Double(d1[j]), j);
				cp.addVariable(lsfparamnames[i], values);
			}
			else if (dim.equals("SCALAR"))
	    	    cp.addVariable(lsfparamnames[i], d1[0]);
		}
		cp.parseExpression(command);
	}


	/**
	 * Ersetzt einen Parameter der G-Funktion durch einen anderen Namen
	 * und baut den Ausdruck neu auf.
	 * 
	 * @param orgName : Der Original-Name des Parameters
	 * @param newName : Der Name, der stattdessen drin stehen soll. 
	 */
	public void changeLsfParamName(OldLimitStateParam limitstateparam, String orgName, String newName) {
		int len = getLength();
		boolean changed = false ;
		for ( int i = 0 ; i < len ; i++) 
		{
			// Only the first matching name is renamed; with no match the command stays untouched.
			if ( lsfparamnames[i].equals(orgName)) 
			{
				lsfparamnames[i] = newName;
				changed = true ;
				break ;
			}
		}
		
		if ( changed == false) 
			return ;
		
		// Ansonsten starten wir die Ausfuehrung:
		command = NameParser.replaceParam(command,orgName,newName) ;
	    
		// At first set table-value in the new command
		cp = new CommandParser();
		cp.initParamTable();
		cp.addStandardConstants();
	    double[] vp=null;
		Vector values=null;
	    Hashtable lsfdeflttable=limitstateparam.getLsfDefltTable();
		Hashtable lsfdimtable=limitstateparam.getLsfDimTable();
		for (int i=0;i<len;i++) {
		    
			String dim=(String)lsfdimtable.get(lsfparamnames[i]);
		    // Variables are set from the default table, not the calculation table.
		    vp=(double[])lsfdeflttable.get(lsfparamnames[i]);
		    if (dim.equals("VECTOR")) {
		        values = new Vector(vp.length); 
				values.setSize(vp.length);
			    for (j = 0; j < vp.length; j++)
					values.setElementAt(new Double(vp[j]), j);
				cp.addVariable(lsfparamnames[i], values);
		    }
		    else
		        cp.addVariable(lsfparamnames[i],vp[0]);
		}
		cp.parseExpression(command);		

	}
	
	/**  returns true, if the parameter userName is used in this
	 *   limit state function
	 * @param userName
	 * @return true if the parameter is involved
	 */
	public boolean getIsParamInvolved(String userName) {
	    boolean isinvolved = false;
	    int len = getLength();
	    for (int i = 0; i < len;i++) {
	        if(lsfparamnames[i].equals(userName)) 
                isinvolved = true; 
	    }
	    return isinvolved;
	}
	
			
	/**
	 *  Returns the size of the lsfparamnames array.
	 *  @return int
	 */
	public int getLength() {
		// Null names mean no parameters, as for a blank function.
		if (lsfparamnames != null) 
			return
		lsfparamnames.length;
		else
		return 0;
		
	}
			

	/**
	 *  Get a single element of the arry lsfparamnames.
	 *  @param index the position in the array
	 *  @return String
	 */
	public String getLsfParamName(int index) {
		return lsfparamnames[index];
	}
			

	/**
	 *  Set a single element of the Array lsfparamnames.
	 */
	public void setLsfParamName(int index, String newUserName) {
		lsfparamnames[index] = newUserName;
	}

	/**
	 *  Returns the lsfparamnames.
	 *  @return String[]
	 */
	public String[] getLsfParamNames() {
		// Returns the internal array itself, so changes to it alter this function.
		return lsfparamnames;
	}
			

	/**
	 *  Sets the lsfparamnames.
	 *  @param strings The lsfparamnames to set
	 */
	public void setLsfParamNames(String[] strings) {
		lsfparamnames = strings;
	}

	/**
	 * Erzeugt einen String aus der rechten Seite der G-Funktion
	 * @return Der String, der den Term repr√§sentiert
	 */
	public String toTable ()  
	{
		// The leading tab matches the row format used by createVectorialList.
		String r = "\t" ;
		r += getCommand() ;
		return r ;
	}
		

	/**
	 * Returns the command.
	 * @return String
	 */
	public String getCommand() {
		return command;
	}

	/**
	 * Sets the command.
	 * @param command The command to set
	 */
	public void setCommand(String command) {
		this.command = command;
	}

}
