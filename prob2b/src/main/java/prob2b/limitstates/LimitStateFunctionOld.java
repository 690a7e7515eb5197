package prob2b.limitstates;

import java.util.Hashtable;
import java.util.Vector;

import prob2b.Project;
import prob2b.commandparser.CommandParser;
import prob2b.exception.ProboxException;
import prob2b.file.IFileConstants;
import prob2b.limitstates.exception.EvaluateSytenorException;
import prob2b.logging.Logger;
import prob2b.model.NameParser;

/**
 * Older form: parameters are known only by user name, while dimensions, defaults and calculated
 * values come from the LimitStateParamOld passed into each call.
 */
public class LimitStateFunctionOld {
private static Logger logger = Logger.getLogger(LimitStateFunctionOld.class.getName());

private String[] lsfparamnames; /* array of the user-input-names of the parameters involved in the limit-state 
									evaluation */
private String command; /*  the command-expression */

public CommandParser cp;

// shared scratch fields used during evaluation
static double scalarResult;
static int cachedLength;
static int paramIndex;
static int valueIndex;
static double[] calcValues;
static Vector values;
static String errorInfo;

/**
	Default-Konstruktor
*/
public LimitStateFunctionOld()
{
	lsfparamnames = null;
	command = null;
	cp = null;
}

/**
	Standard-Konstruktor
	@param limitstateparamold  link auf die Lsparametertabelle
	@param names  array of names of parameters which are involved in the limit-state evaluation
	@param command  the command-expression
*/
public LimitStateFunctionOld(LimitStateParamOld limitstateparamold, String[] names, String command)
{
	int length;
	/* initiate the lsfparamnames */
	if(names != null) {
		length = names.length;
		lsfparamnames = new String[length];
	} else {
			 length = 0;
			 lsfparamnames = null;
		   }
		
	this.command = command;
	
	cp = new CommandParser(); 			
	double[] vp = null;
	Vector values = null;
	// kopiere default -Werte in Befehlsparser
	Hashtable lsfdeflttable = limitstateparamold.getLsfDefltTable();
	Hashtable lsfdimtable = limitstateparamold.getLsfDimTable();
	int found = 0;
	for(int i = 0; i < length; ++i) {
		// A name missing from the dimension table is only logged, and it is left out of
		// lsfparamnames.
		if(lsfdimtable.containsKey(names[i])) {
			setLsfParamName(found++, names[i]);
			String dim = (String) lsfdimtable.get(names[i]);
			vp = (double[]) lsfdeflttable.get(names[i]);
		 				
			if(dim.equals("VECTOR")) {
				values = new Vector(vp.length);
				values.setSize(vp.length);
				for(int j = 0; j < vp.length; ++j)
					values.setElementAt(new Double(vp[j]), j);
				
				cp.addVariable(names[i], values);
				} else 
						cp.addVariable(names[i], vp[0]);
		} else logger.error("parameter not present in table");
	} // endfor
	if(found < length) {
		String[] present = new String[found];
		System.arraycopy(lsfparamnames, 0, present, 0, found);
		lsfparamnames = (found > 0 ? present : null);
	}
	// Parsed only here, in reinitCp and in changeLsfParamName. evaluateSytenor only updates
	// variables, so a setCommand takes effect after one of those.
	cp.parseExpression(this.command); 
	
}

/**
	Kopie-Konstruktor:
	@param oldlsf  die alte LimitStateFunctionOld
*/
public LimitStateFunctionOld(LimitStateFunctionOld oldlsf) {
	if(oldlsf != null) {
		int j;
		int length = oldlsf.getLength();
		if(length != 0) {
			String[] oldnames = oldlsf.getLsfParamNames();	
			lsfparamnames = new String[length];
			for(j = 0; j < length; ++j)
				lsfparamnames[j] = new String(oldnames[j]);
		} else lsfparamnames = null;
		command = oldlsf.getCommand();
		// Shared parser, as in the copy constructor of LimitStateFunction.
		cp = oldlsf.cp; // wird nicht kopiert, binden nur an Ursprung
	}
}

public void updateSytenorParameters(Project project)
{
}

/**
 * Loads current calculated values from the calc table and evaluates. A dimension other than VECTOR
 * or SCALAR gives fatal number 2101, and a parser error gives 2102.
 */
public double evaluateSytenor(LimitStateParamOld limitstateparamold, int[] iwarning) throws EvaluateSytenorException {
try {
    cachedLength = getLength();
	if(cachedLength > 0) {
		// kopiere aktuelle Werte in Befehlsparser
		Hashtable lsfcalctable = limitstateparamold.getLsfCalcTable();
		Hashtable lsfdimtable = limitstateparamold.getLsfDimTable();
        for(paramIndex = 0; paramIndex < cachedLength; ++ paramIndex) {
			calcValues = (double[]) lsfcalctable.get(lsfparamnames[paramIndex]);
			// jetzt cp-tabelle updaten
			String dim = (String) lsfdimtable.get(lsfparamnames[paramIndex]);
			if(dim.equals("VECTOR")) {
				values = new Vector(calcValues.length);
				values.setSize(calcValues.length);
				for(valueIndex = 0; valueIndex < calcValues.length; ++valueIndex)
					values.setElementAt(new Double(calcValues[valueIndex]), valueIndex);
				cp.addVariable(lsfparamnames[paramIndex], values);
			} else if(dim.equals("SCALAR")) {
				   cp.addVariable(lsfparamnames[paramIndex], calcValues[0]);
		 			  } else {
						     String message = "not a scalar or a vector " + IFileConstants.NEWLINE_TOKEN + lsfparamnames[paramIndex] + ": " + dim;
						     throw new ProboxException(message, 2101, iwarning[0]);
							 }
		} // endfor
	}
		// finally...
		scalarResult = cp.getValue();
		if( (errorInfo = cp.getErrorInfo()) != null) {
			String message = "Evaluation error " + IFileConstants.NEWLINE_TOKEN + errorInfo;
			throw new ProboxException(message, 2102, iwarning[0]);
		}

	return scalarResult;
	}
	catch(ProboxException ex) {
		String message = "evaluateSytenor: " + IFileConstants.NEWLINE_TOKEN + ex.getMessage();
		cachedLength = getLength();
		if(cachedLength > 0) {
			// kopiere aktuelle Werte in Befehlsparser
			Hashtable lsfcalctable = limitstateparamold.getLsfCalcTable();
			Hashtable lsfdimtable = limitstateparamold.getLsfDimTable();
			for(paramIndex = 0; paramIndex < cachedLength; ++paramIndex) {
				calcValues = (double[]) lsfcalctable.get(lsfparamnames[paramIndex]);
				// Lists element 0 of each calculated value only.
				message += IFileConstants.NEWLINE_TOKEN + lsfparamnames[paramIndex] + " = " + calcValues[0];
			}
		}
		// Resets cp to default values (not calculated ones) before rethrowing.
		reinitCp(limitstateparamold); 
		iwarning[0] = ex.getWarningNumber();
		throw new EvaluateSytenorException(
		message, ex.getFatalNumber(), iwarning[0]);
	}	
}

/**
	Initialisiert den CommandParser mit den Default-Werten neu.
	@param limitstateparamold  link auf die Lsparametertabelle
*/
public void reinitCp(LimitStateParamOld limitstateparamold)
{
	// A new parser holding default values. A dimension other than VECTOR or SCALAR is left out of
	// the table.
	cp = new CommandParser(); 			
	// kopiere default -Werte in Befehlsparser
	Hashtable lsfdeflttable = limitstateparamold.getLsfDefltTable();
	Hashtable lsfdimtable = limitstateparamold.getLsfDimTable();
	cachedLength = getLength(); // Länge wiederholt benötigt
	for(paramIndex = 0; paramIndex < cachedLength ; ++paramIndex) {
		calcValues = (double[]) lsfdeflttable.get(lsfparamnames[paramIndex]);
		String dim = (String) lsfdimtable.get(lsfparamnames[paramIndex]);
		if(dim.equals("VECTOR")) {
			values = new Vector(calcValues.length);
			values.setSize(calcValues.length);
			for(valueIndex = 0; valueIndex < calcValues.length; ++valueIndex)
				values.setElementAt(new Double(calcValues[valueIndex]), valueIndex);
			cp.addVariable(lsfparamnames[paramIndex], values);
		} else if(dim.equals("SCALAR"))
				cp.addVariable(lsfparamnames[paramIndex], calcValues[0]);
	}
	// finally...
	cp.parseExpression(command);
}

/**
	Ersetzt den Limit-State-Parameternamen orgName im Limit-State-Parameter-Objekt durch einen neuen Namen newName.
	@param limitstateparamold  link auf die Lsparametertabelle
	@param orgName  alter Name
	@param newName  neuer Name
*/
public void changeLsfParamName(LimitStateParamOld limitstateparamold, String orgName, String newName)
{
   // find length of parameter list
   int len = this.getLength(); 
   
   // ändere name in allen Lsf 
   boolean changed = false;
   // Only the first slot matching orgName is renamed; with no match nothing changes.
   for(int i = 0; i < len; ++i) {
		if(lsfparamnames[i].equals(orgName)) {
			lsfparamnames[i] = newName;    
			changed = true;
			break;
		}
   }
   if(changed) {   
	  // replace command entry table
	  command = NameParser.replaceParam(command, orgName, newName);
	  cp = new CommandParser();
	  cp.initParamTable();
	  cp.addStandardConstants();
	  double[] vp = null;
	  Vector values = null;
	  // kopiere default - Werte in Befehlsparser
	  Hashtable lsfdeflttable = limitstateparamold.getLsfDefltTable();
	  Hashtable lsfdimtable = limitstateparamold.getLsfDimTable();
	  for(int i = 0; i < len; ++i) {
		String dim = (String) lsfdimtable.get(lsfparamnames[i]);
			vp = (double[]) lsfdeflttable.get(lsfparamnames[i]);
			if(dim.equals("VECTOR")) {
				values = new Vector(vp.length);
				values.setSize(vp.length);
				// Uses the static valueIndex, shared with the evaluation loops.
				for(valueIndex = 0; valueIndex < vp.length; ++valueIndex)
					values.setElementAt(new Double(vp[valueIndex]), valueIndex);
				cp.addVariable(lsfparamnames[i], values);
			} else 
					cp.addVariable(lsfparamnames[i], vp[0]);
		} // endfor
		cp.parseExpression(this.command); 	   
	} // endif changed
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
	    if(lsfparamnames[i].equals(userName)) isinvolved = true;
	}
	return isinvolved;
}

public int getLength()
{
	return (lsfparamnames != null ? lsfparamnames.length : 0);
}


public String getLsfParamName(int index)
{
	return lsfparamnames[index];  
}

public void setLsfParamName(int index, String newUserName)
{
	lsfparamnames[index] = newUserName;  
}


public String[] getLsfParamNames()
{
	return lsfparamnames;  
}

public void setLsfParamNames(String[] newNames)
{
	lsfparamnames = newNames;  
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

}
