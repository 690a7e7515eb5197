package prob2b.limitstates;

import java.util.Hashtable;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.commandparser.CommandParser;
import prob2b.exception.ParameterNotFoundException;
import prob2b.exception.ProboxException;
import prob2b.file.IFileConstants;
import prob2b.limitstates.exception.EvaluateSytenorException;
import prob2b.logging.Logger;
import prob2b.model.NameParser;
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.ModelOutputParameter;
import prob2b.parameters.SytenorParameter;

/**
 * Limit-state function: an expression (command) over parameters looked up in the project by key.
 * zpkeys[i] and zpnames[i] describe the same parameter, so both arrays are indexed together and
 * must be the same length.
 */
public class LimitStateFunction {
private static Logger logger = Logger.getLogger(LimitStateFunction.class.getName());

private int nparameters;
private String[] zpkeys; /* array of keys of parameters which are involved in the lsf evaluation */
private String[] zpnames; /* array of names of parameters which are involved in the lsf evaluation,
							 they do not have to be equal to zpkeys values! */
private String command; /*  the command-expression */

public CommandParser cp;

// shared scratch fields used during evaluation
static double scalarResult;
/**
 * These scratch fields are static, so every instance writes the same ones. getValues returns the
 * vector built by the latest evaluateSytenor or reinitCp of whichever instance ran last.
 */
static int cachedLength;
static int paramIndex;
static int valueIndex;
static double[] calcValues;
static Vector values;
static String errorInfo;
static Object resultAsObject;

/**
	Default-Konstruktor
*/
public LimitStateFunction()
{
	zpkeys = null;
	zpnames =  null;
	command = null;
	cp = null;
}

/**
	Standard-Konstruktor
	@param keys  array of keys of parameters which are involved in the lsf evaluation.
	@param names  array of names of parameters which are involved in the lsf evaluation.
	@param command  the command-expression
*/
public LimitStateFunction(String[] keys, String[] names, String command) throws EvaluateSytenorException {
	zpkeys = keys;
	zpnames = names;
	
	/* find length of parameter list */
	nparameters = this.getLength(); // Länge wiederholt benötigt
		
	/* parse Befehl und berechne Parameter */
	this.command = command;
	
	cp = new CommandParser();
	try {
		double[] vp = null;
		// This local shadows the static field, so building the parser here leaves getValues
		// unchanged.
		Vector values = null;
		int[] iwarning = new int[1];
		for(int i = 0; i < nparameters; ++i) {
			String zpkey = zpkeys[i];
			// An unknown key throws ParameterNotFoundException, which is rethrown below as
			// EvaluateSytenorException.
			SytenorParameter zp = Prob2B.getProject().getParameterFromProject(zpkey, iwarning); 
		   
			String name = names[i];
			String dim = zp.getDimension();
			vp = zp.getDefaultValue();
			
			// A "VECTOR" is passed as a Vector of Doubles. Any other dimension passes only element
			// 0, so an empty default array fails at vp[0].
			if(dim.equals("VECTOR")) {
				values = new Vector(vp.length);
				values.setSize(vp.length);
				for(int j = 0; j < vp.length; ++j)
					values.setElementAt(new Double(vp[j]), j);
				cp.addVariable(name, values);
					} else 
							cp.addVariable(name, vp[0]);
			} // endfor
		cp.parseExpression(this.command);
		// A trial evaluation with default values rejects a bad expression at construction time
		// with fatal number 2.
		cp.getValueAsObject(); // will get default values
		if( (errorInfo = cp.getErrorInfo()) != null) {
			String message = "illegal LimitStateFunction evaluation " + IFileConstants.NEWLINE_TOKEN + errorInfo;
			throw new ProboxException(message, 2, 0);
		}
	}
	catch(ParameterNotFoundException e) {
		String message = "LimitStateFunction Definition: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
		throw new EvaluateSytenorException(message, e.getFatalNumber(), e.getWarningNumber());
	}
	catch(ProboxException e) {
		String message = "LimitStateFunction Definition: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
		throw new EvaluateSytenorException(message, e.getFatalNumber(), e.getWarningNumber());
	}
} 

/**
	Kopie-Konstruktor:
	@param oldlsf  die alte LimitStateFunction
*/
public LimitStateFunction(LimitStateFunction oldlsf) {
	// A null source leaves every field at its default, as the default constructor does.
	if(oldlsf != null) {
		int j;
		nparameters = oldlsf.getLength();
		if(nparameters != 0) {
			String[] oldnames = oldlsf.getZpkeys();	
			zpkeys = new String[nparameters];
			for(j = 0; j < nparameters; ++j)
				zpkeys[j] = new String(oldnames[j]);
			
			oldnames = oldlsf.getZpnames();	
			zpnames = new String[nparameters];
			for(j = 0; j < nparameters; ++j)
				zpnames[j] = new String(oldnames[j]);					
		} else { 
					zpkeys = null;
					zpnames = null;
				}
		command = oldlsf.getCommand();
		// Both objects share one parser and its variable table. Once reinitCp runs on either one,
		// that object gets a new parser and the two no longer share it.
		cp = oldlsf.cp; // wird nicht kopiert, binden nur an Ursprung
	}
}

/**
 * Marks each involved parameter as used by the limit state. Lookup order is output,
 * input-and-output, then input, so a key found in several tables resolves to the first.
 */
public void updateSytenorParameters(Project project)
{
	SytenorParameter zp = null;
	/* find length of parameter list */
	int len = this.getLength(); // Länge wiederholt benötigt
	for(int i = 0; i < len; ++i) {
		String zpkey = zpkeys[i];
		zp = null;
		zp = (ModelOutputParameter) project.getModelOutputParams().getHashTable().get(zpkey);
		if(zp == null)
			zp = (ModelInputAndOutputParameter) project.getModelInputAndOutputParams().getHashTable().get(zpkey);
		if(zp == null)
			zp = (ModelInputParameter) project.getModelInputParams().getHashTable().get(zpkey);
		// A missing key is only logged and the loop goes on.
		if(zp == null) {
		    logger.error("expecting zfuncparameter of proper type");
		} else {
				  zp.setUsedByLsf(true);
				}
	}
}

/**
 * Loads every parameter's current calculated values into cp, reparses command and returns its
 * value. The result must be a Number: a parser error gives fatal number 1101 and a non-scalar
 * result gives 1102.
 */
public double evaluateSytenor(int[] iwarning) throws EvaluateSytenorException {
try {
   for(paramIndex = 0; paramIndex < nparameters; ++ paramIndex) {
		String zpkey = zpkeys[paramIndex];
		SytenorParameter zp = Prob2B.getProject().getParameterFromProject(zpkey, iwarning);
		String name = zpnames[paramIndex];
		String dim = zp.getDimension();
		
		calcValues = zp.getCalcValue();
		// jetzt cp-tabelle updaten
		if(dim.equals("VECTOR")) {
			values = new Vector(calcValues.length);
			values.setSize(calcValues.length);
				for(valueIndex = 0; valueIndex < calcValues.length; ++valueIndex)
					values.setElementAt(new Double(calcValues[valueIndex]), valueIndex);
			cp.addVariable(name, values);
			} else { // ist ein Skalar
		  	  		 cp.addVariable(name, calcValues[0]);
		 	   	   }
		} // endfor
			
	// finally...
	cp.parseExpression(this.command);
	// The command is reparsed on every call, so a setCommand between calls takes effect here.
	resultAsObject = cp.getValueAsObject();
	if( (errorInfo = cp.getErrorInfo()) != null) {
		String message = "illegal LimitStateFunction evaluation " + IFileConstants.NEWLINE_TOKEN + errorInfo;
		throw new ProboxException(message, 1101, iwarning[0]);
	}
	if(resultAsObject instanceof Number) {
		scalarResult = ((Number) resultAsObject).doubleValue();// scalar
		return scalarResult;
	}
	else {
		   String message = "not a scalar" + IFileConstants.NEWLINE_TOKEN + errorInfo;
		   throw new ProboxException(message, 1102, iwarning[0]);   
		  }
	}
catch(ProboxException ex) {
	// The failure message lists each parameter's element 0 only, e.g. "x = 1.5" even for a vector.
	String message = "evaluateSytenor: " + IFileConstants.NEWLINE_TOKEN + ex.getMessage();
	cachedLength = getLength();
	if(cachedLength > 0) {
		for(paramIndex = 0; paramIndex < cachedLength; ++paramIndex) {
			try {
				SytenorParameter zp = Prob2B.getProject().getParameterFromProject(zpkeys[paramIndex], iwarning);
				calcValues = zp.getCalcValue();
				message += IFileConstants.NEWLINE_TOKEN + zpnames[paramIndex] + " = " + calcValues[0];
				}
			catch(ParameterNotFoundException e) {
				message += IFileConstants.NEWLINE_TOKEN + e.getMessage();
				// A parameter that can no longer be found stops the listing and throws before
				// reinitCp, so cp keeps the values just loaded.
				iwarning[0] = ex.getWarningNumber();
				throw new EvaluateSytenorException(
					message, ex.getFatalNumber(), iwarning[0]);
			}
		} // endfor
	}
	// Rebuilds cp from the current calculated values before rethrowing, so the next call starts
	// with a fresh parser.
	reinitCp(iwarning);	 
	// The caller receives the warning number of the original failure, not one from the lookups
	// above.
	iwarning[0] = ex.getWarningNumber();
	throw new EvaluateSytenorException(message, ex.getFatalNumber(), iwarning[0]);
}} 

/**
	Initialisiert den CommandParser mit den aktuellen Werten neu.
	@param iwarning  Warnungszähler
*/
public void reinitCp(int[] iwarning) throws EvaluateSytenorException {
	// A new parser drops every variable not re-added below. Values are the calculated ones, not
	// the defaults. The expression is only parsed, not evaluated, so evaluation errors surface on
	// the next evaluateSytenor.
	cp = new CommandParser();
	cachedLength = getLength(); // Länge wiederholt benötigt
	for(paramIndex = 0; paramIndex < cachedLength; ++paramIndex) {
		String zpkey = zpkeys[paramIndex];
		try {
			SytenorParameter zp = Prob2B.getProject().getParameterFromProject(zpkey, iwarning);
			String name = zpnames[paramIndex];
			String dim = zp.getDimension();
			calcValues = zp.getCalcValue();
			if(dim.equals("VECTOR")) {
				values = new Vector(calcValues.length);
				values.setSize(calcValues.length);
				for(valueIndex = 0; valueIndex < calcValues.length; ++valueIndex)
					values.setElementAt(new Double(calcValues[valueIndex]), valueIndex);
				
				cp.addVariable(name, values);
				} else cp.addVariable(name, calcValues[0]);
				
			} catch(ParameterNotFoundException e) {
					// This message carries no "evaluateSytenor" prefix, unlike the ones from
					// evaluateSytenor.
					String message = IFileConstants.NEWLINE_TOKEN + e.getMessage();
					iwarning[0] = e.getWarningNumber();
					throw new EvaluateSytenorException(
						message, e.getFatalNumber(), iwarning[0]);
				  }
	}
	// finally...
	cp.parseExpression(command);
}

/**
	Ersetzt den Limit-State-Parameterschlüssel olddepkey im Limit-State-Parameter-Objekt durch einen neuen Schlüssel newdepkey.
	@param olddepkey  alte Depkey
	@param newdepkey  neue Depkey
	@param modelin  Tabelle der Modell-Eingangsparameter
	@param modelout  Tabelle der Modell-Ausgangsparameter
	@param modelinout  Tabelle der Modell-Ein- und Ausgangsparameter
*/
public void replaceParam(String olddepkey, String newdepkey, Hashtable modelin, Hashtable modelout, Hashtable modelinout) throws EvaluateSytenorException {
// Both keys must resolve in out, in-out or in (in that order), else fatal number 1. Only the first
// slot whose key equals olddepkey is replaced; with no match nothing changes.
try {
   boolean changed = false;
   SytenorParameter oldzp = (ModelOutputParameter) modelout.get(olddepkey);
   if(oldzp == null) oldzp = (ModelInputAndOutputParameter) modelinout.get(olddepkey);
   if(oldzp == null) oldzp = (ModelInputParameter) modelin.get(olddepkey);
   if(null ==  oldzp) {
   		String message = "Parameter not Found: " + olddepkey;
   		throw new ParameterNotFoundException(message, 1, 0);
   }  
   SytenorParameter newzp = (ModelOutputParameter) modelout.get(newdepkey);
   if(newzp == null) newzp = (ModelInputAndOutputParameter) modelinout.get(newdepkey);
   if(newzp == null) newzp = (ModelInputParameter) modelin.get(newdepkey);
   if(null ==  newzp) {
   		String message = "Parameter not Found: " + newdepkey;
   		throw new ParameterNotFoundException(message, 1, 0);
   }  
   
   String oldname = oldzp.getName();
   String newname = newzp.getName();
   
   for(int i = 0; i < nparameters; ++i) {
		String name = zpkeys[i];
		if(name.equals(olddepkey)) {
			zpkeys[i] = newdepkey;
			zpnames[i] = newname;    
			changed = true;
			break;
		}
   }
   if(changed) {   
      // The command text uses the names returned by getName, and zpnames takes the same new name.
      command = NameParser.replaceParam(command, oldname, newname);
	  // Clearing the table and re-adding the standard constants means the old name no longer
	  // resolves in cp.
	  cp.initParamTable();
	  cp.addStandardConstants();
	  double[] vp = null;
      Vector values = null;
      for(int i = 0; i < nparameters; ++i) {
			String zpkey = zpkeys[i];
			
			SytenorParameter zp = null;
			zp = (ModelOutputParameter) modelout.get(zpkey);
			if(zp == null)
				zp = (ModelInputAndOutputParameter) modelinout.get(zpkey);
			if(zp == null)
				zp = (ModelInputParameter) modelin.get(zpkey);
			
			if(zp == null) {
				String message = "Parameter not Found: " + zpkey;
				throw new ParameterNotFoundException(message, 1, 0);
			} else { // ist ein parameter!
						String name = zpnames[i];
						String dim = zp.getDimension();
						vp = zp.getDefaultValue();
			
						if(dim.equals("VECTOR")) {
							values = new Vector(vp.length);
							values.setSize(vp.length);
							for(int j = 0; j < vp.length; j++) {
								values.setElementAt(new Double(vp[j]), j);
							}
							cp.addVariable(name, values);
						} else 
								cp.addVariable(name, vp[0]);
					}
        } // endfor
		cp.parseExpression(this.command);
		// A trial evaluation with defaults, as in the constructor.
		cp.getValueAsObject(); // will get default values
		if( (errorInfo = cp.getErrorInfo()) != null) {
			String message = "illegal LimitStateFunction evaluation " + IFileConstants.NEWLINE_TOKEN + errorInfo;
			throw new ProboxException(message, 2, 0);
		}
	} // endif changed
}
catch(ParameterNotFoundException e) {
	String message = "LimitStateFunction Definition: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
	throw new EvaluateSytenorException(message, e.getFatalNumber(), e.getWarningNumber());
}
catch(ProboxException e) {
	String message = "LimitStateFunction Definition: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
	throw new EvaluateSytenorException(message, e.getFatalNumber(), e.getWarningNumber());
}
} 

/**
	Fragt, ob der Parameter mit dem Namen userName in der Limit-State-Funktion involviert ist.
	@param userName  übergebener userName 
	@return  boolean  der involviert-Indikator
*/
public boolean getIsParamInvolved(String userName) 
{	
	boolean isinvolved = false;
	
	/* find length of parameter list */
	int len = this.getLength(); // Länge wiederholt benötigt
	for(int i = 0; i < len; ++i) {
	    // There is no early exit, and the comparison is against zpnames, not keys.
	    if(zpnames[i].equals(userName)) isinvolved = true;
	}
	return isinvolved;
}

public int getLength()
{
	// Null zpkeys counts as zero parameters, and every loop in this class relies on that.
	return (zpkeys != null ? zpkeys.length : 0);
}

public String toTable()
{
	String text = "\t";
	text += getCommand();
	return text;
}

/**
Returns the command.
@return String
*/
public String getCommand()
{
	return command;
}

/**
Sets the command.
@param newCommand The command to set
*/
public void setCommand(String newCommand)
{
	command = newCommand;
}
/**
Returns the values.	
@return Vector
*/
static public Vector getValues()
{
	return values;
}

/**
Sets the values.
@param values The values to set
*/
static public void setValues(Vector values)
{
	// Sets the static field shared by all instances.
	LimitStateFunction.values = values;
}
/**
Returns the cp.
@return CommandParser
*/
public CommandParser getCp()
{
	return cp;
}

/**
Sets the cp.
@param cp The cp to set
*/
public void setCp(CommandParser cp)
{
	this.cp = cp;
}

	public String[] getZpkeys() {
		return zpkeys;
	}

	public void setZpkeys(String[] zpkeys) {
		this.zpkeys = zpkeys;
		nparameters = getLength();
	}

	public String[] getZpnames() {
		return zpnames;
	}

	public void setZpnames(String[] zpnames) {
		this.zpnames = zpnames;
	}

}
