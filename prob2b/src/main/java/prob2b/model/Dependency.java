/*
 * Holds an arithmetic expression over named project parameters and evaluates it with a
 * CommandParser. Each parameter's value is bound as an expression variable, a Vector of Double for
 * "VECTOR" parameters or a single double otherwise, before the command is parsed and evaluated.
 * The constructors and replaceParam bind default values only to trial-evaluate the expression and
 * reject it early. evaluateDependency binds calculated values and converts the result to a double
 * array. calcDependencies reduces a table of dependencies to model-to-model pairs.
 */
package prob2b.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.commandparser.CommandParser;
import prob2b.exception.ParameterNotFoundException;
import prob2b.exception.ProboxException;
import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.exception.DependencyEvaluationException;
import prob2b.model.exception.DependencyException;
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.ModelOutputParameter;
import prob2b.parameters.SytenorParameter;

public class Dependency implements IFileConstants {
    
    private static Logger logger = Logger.getLogger(Dependency.class.getName());
    /**
     * Project keys of the bound parameters, matched by index to names, which holds the variable
     * name each one takes in the expression; every loop runs to nparameters, so both must have at
     * least that many entries.
     */
    private Vector<String> zfparameters;
    private Vector<String> names;
    private int nparameters;
    private String command;
    public CommandParser cp;
    // shared evaluation state
    static double[] r;
    static Object resultAsObject;
    static int len;
    static int i;
    static int j;
    static double[] d1;
    static Vector values;
    static String errorInfo;
    
    /**
     * Trial-evaluates the command with each parameter's default value looked up in the project; a
     * missing parameter or a parser error becomes a DependencyException carrying the cause's fatal
     * and warning numbers.
     */
    public Dependency(Vector parameters,Vector names,String command)
	throws DependencyException {
	this.zfparameters=parameters;
	this.names=names;
	nparameters=parameters.size();
	this.command=command;
	this.cp=new CommandParser();
	try {
	    double[] vp = null;
	    Vector values = null;
	    int[] iwarning = new int[1];
	    for (int i=0;i<nparameters;i++) {
		String zpkey=(String)parameters.get(i);
		SytenorParameter zp = Prob2B.getProject().getParameterFromProject(zpkey,iwarning);
		String name=(String) names.get(i);
		String dim = zp.getDimension();
		vp = zp.getDefaultValue();
		// Only "VECTOR" parameters are bound in full; any other dimension binds just vp[0], so a
		// scalar parameter is read as a one-element array.
		if (dim.equals("VECTOR")) {
		    values = new Vector(vp.length);
		    values.setSize(vp.length);
		    for (int j=0;j<vp.length;j++) {
			values.setElementAt(new Double(vp[j]),j);
		    }
		    cp.addVariable(name,values);
		}
		else {
		    cp.addVariable(name,vp[0]);
		}
	    }
	    cp.parseExpression(this.command);
	    // The value is discarded; this call exists only so the parser reports errors through
	    // getErrorInfo.
	    cp.getValueAsObject();
	    if ((errorInfo = cp.getErrorInfo())!= null) {
		String message;
		message="illegal dependency evaluation " + IFileConstants.NEWLINE_TOKEN+errorInfo;
		// Rethrown as ProboxException with fatal number 2 and warning 0 so the catch below wraps
		// it like a lookup failure.
		throw new ProboxException(message,2,0);
	    }
	}
	catch (ParameterNotFoundException e1) {
	    String message;
	    message="Dependency Definition: " + IFileConstants.NEWLINE_TOKEN;
	    message=message+e1.getMessage();
	    throw new DependencyException(message,e1.getFatalNumber(),
					  e1.getWarningNumber());
	}
	catch(ProboxException e1) {
	    String message;
	    message="Dependency Definition: " + IFileConstants.NEWLINE_TOKEN;
	    message=message+e1.getMessage();
	    throw new DependencyException(message,e1.getFatalNumber(),
					  e1.getWarningNumber());
	}
    }
    
    /**
     * Same trial evaluation, but each key is resolved from the given tables in the order output,
     * input-and-output, input, and the first table holding the key wins.
     */
    public Dependency(Vector parameters,Vector names,String command,Hashtable modelin,Hashtable modelout,Hashtable modelinout)
	throws DependencyException {
	this.zfparameters=parameters;
	this.names=names;
	nparameters=parameters.size();
	this.command=command;
	this.cp=new CommandParser();
	double[] vp = null;
	Vector values = null;
	int i = 0;
	try {
	    for (i=0;i<nparameters;i++) {
		String zpkey=(String)parameters.get(i);
		SytenorParameter zp = null;
		zp=(ModelOutputParameter)modelout.get(zpkey);
		if (zp==null)
		    zp=(ModelInputAndOutputParameter)modelinout.get(zpkey);
		if (zp==null)
		    zp=(ModelInputParameter)modelin.get(zpkey);
		if (zp==null) {
		    String message = "Parameter not Found: " + zpkey;
		    throw new ParameterNotFoundException(message,1,0);
		}
		String name=(String) names.get(i);
		String dim = zp.getDimension();
		vp = zp.getDefaultValue();
		if (dim.equals("VECTOR")) {
		    values = new Vector(vp.length);
		    values.setSize(vp.length);
		    for (int j=0;j<vp.length;j++) {
			values.setElementAt(new Double(vp[j]),j);
		    }
		    cp.addVariable(name,values);
		}
		else {
		    cp.addVariable(name,vp[0]);
		}
	    }
	    cp.parseExpression(this.command);
	    cp.getValueAsObject();
	    if ((errorInfo = cp.getErrorInfo())!= null) {
		String message;
		message="illegal dependency evaluation " + IFileConstants.NEWLINE_TOKEN+errorInfo;
		throw new ProboxException(message,2,0);
	    }
	}
	catch (ParameterNotFoundException e1) {
	    String message;
	    message="Dependency Definition: " + IFileConstants.NEWLINE_TOKEN;
	    message=message+e1.getMessage();
	    throw new DependencyException(message,e1.getFatalNumber(),
					  e1.getWarningNumber());
	}
	catch(ProboxException e1) {
	    String message;
	    message="Dependency Definition: " + IFileConstants.NEWLINE_TOKEN;
	    message=message+e1.getMessage();
	    throw new DependencyException(message,e1.getFatalNumber(),
					  e1.getWarningNumber());
	}
    }
    
    /**
     * Copies keys and names into new vectors but takes olddep's CommandParser reference, so both
     * objects bind variables into the same parser; with a null argument every field keeps its
     * default.
     */
    public Dependency(Dependency olddep) {
	if (olddep != null) {
	    nparameters = olddep.getNparameters();
	    zfparameters = new Vector(nparameters);
	    zfparameters.setSize(nparameters);
	    names=new Vector(nparameters);
	    names.setSize(nparameters);
	    for (int j=0;j<nparameters;j++) {
		String zpkey=olddep.getZfparameters().get(j);
		String name=(String) olddep.getNames().get(j);
		zfparameters.setElementAt(zpkey,j);
		names.setElementAt(name,j);
	    }
	    this.command=olddep.getCommand();
	    this.cp = olddep.getCp();
	}
    }

    /**
     * Swaps the first occurrence of olddepkey for newdepkey, renames its variable to the new
     * parameter's name and rewrites that name in the command text. Both keys must resolve in the
     * tables even when olddepkey is not in this dependency; if it is absent nothing changes and no
     * re-evaluation happens.
     */
    public void replaceParam(String olddepkey,String newdepkey,Hashtable modelin,
			     Hashtable modelout,Hashtable modelinout)
	throws DependencyException {
	try {
	    boolean changed=false;
	    double[] vp = null;
	    Vector values = null;
	    SytenorParameter oldzp=(ModelOutputParameter)modelout.get(olddepkey);
	    if (oldzp==null)
		oldzp=(ModelInputAndOutputParameter)modelinout.get(olddepkey);
	    if (oldzp==null)
		oldzp=(ModelInputParameter)modelin.get(olddepkey);
	    if (oldzp==null) {
		String message = "Parameter not Found: " + olddepkey;
		throw new ParameterNotFoundException(message,1,0);
	    }
	    SytenorParameter newzp=(ModelOutputParameter)modelout.get(newdepkey);
	    if (newzp==null)
		newzp=(ModelInputAndOutputParameter)modelinout.get(newdepkey);
	    if (newzp==null)
		newzp=(ModelInputParameter)modelin.get(newdepkey);
	    if (newzp==null) {
		String message = "Parameter not Found: " + newdepkey;
		throw new ParameterNotFoundException(message,1,0);
	    }
	    String oldname = oldzp.getName();
	    String newname = newzp.getName();
	    // The break means only the first matching slot is replaced.
	    for (int i=0;i<nparameters;i++) {
		String name=zfparameters.elementAt(i);
		if (name.equals(olddepkey)) {
		    zfparameters.setElementAt(newdepkey,i);
		    names.setElementAt(newname,i);
		    changed=true;
		    break;
		}

	    }
	    if (changed) {
		command = NameParser.replaceParam(command, oldname, newname);
		// The parser's table is reinitialised and the standard constants re-added before every
		// variable is bound again under the current names, so the trial evaluation uses only these
		// bindings.
		cp.initParamTable();
		cp.addStandardConstants();
		for (int i=0;i<nparameters;i++) {
		    String zpkey=zfparameters.elementAt(i);
		    SytenorParameter zp = null;
		    zp=(ModelOutputParameter)modelout.get(zpkey);
		    if (zp==null)
			zp=(ModelInputAndOutputParameter)modelinout.get(zpkey);
		    if (zp==null)
			zp=(ModelInputParameter)modelin.get(zpkey);
		    if (zp==null) {
			String message = "Parameter not Found: " + zpkey;
			throw new ParameterNotFoundException(message,1,0);
		    }
		    String name=names.get(i);
		    String dim = zp.getDimension();
		    vp = zp.getDefaultValue();
		    if (dim.equals("VECTOR")) {
			values = new Vector(vp.length);
			values.setSize(vp.length);
			for (int j=0;j<vp.length;j++) {
			    values.setElementAt(new Double(vp[j]),j);
			}
			cp.addVariable(name,values);
		    }
		    else {
			cp.addVariable(name,vp[0]);
		    }
		}
		cp.parseExpression(command);
		cp.getValueAsObject();
		if ((errorInfo = cp.getErrorInfo())!= null) {
		    String message;
		    message="illegal dependency evaluation " + IFileConstants.NEWLINE_TOKEN+errorInfo;
		    throw new ProboxException(message,2,0);
		}
	    }
	}
	catch (ParameterNotFoundException e1) {
	    String message;
	    message="Dependency Definition: " + IFileConstants.NEWLINE_TOKEN;
	    message=message+e1.getMessage();
	    throw new DependencyException(message,e1.getFatalNumber(),
					  e1.getWarningNumber());
	}
	catch(ProboxException e1) {
	    String message;
	    message="Dependency Definition: " + IFileConstants.NEWLINE_TOKEN;
	    message=message+e1.getMessage();
	    throw new DependencyException(message,e1.getFatalNumber(),
					  e1.getWarningNumber());
	}
    }
    
    /**
     * Binds each parameter's calculated value from the project, evaluates the command and returns
     * it as a double array. A Number result 3.5 gives {3.5}; a Vector [1, 2] gives {1.0, 2.0}.
     * Parser errors raise fatal 1101 and any other result type fatal 1102; on any failure
     * iwarning[0] is overwritten with the exception's warning number.
     */
    public double[] evaluateDependency(int[] iwarning)
	throws DependencyEvaluationException {
	try {
	    // i and j here are the static fields, not locals.
	    for (i=0;i<nparameters;i++) {
		String zpkey=zfparameters.get(i);
		SytenorParameter zp=Prob2B.getProject().getParameterFromProject(zpkey,iwarning);
		String name=names.get(i);
		String dim=zp.getDimension();
		d1=zp.getCalcValue();
		if (dim.equals("VECTOR")) {
		    values=new Vector(d1.length);
		    values.setSize(d1.length);
		    for (j=0;j<d1.length;j++) {
			values.setElementAt(new Double(d1[j]),j);
		    }
		    cp.addVariable(name,values);
		}
		else {
		    cp.addVariable(name,d1[0]);
		}
	    }
	    cp.parseExpression(command);
	    resultAsObject = cp.getValueAsObject();
	    if ((errorInfo = cp.getErrorInfo())!= null) {
		String message;
		message="illegal dependency evaluation " + IFileConstants.NEWLINE_TOKEN+errorInfo;
		throw new ProboxException(message,1101,iwarning[0]);
	    }
	    if (resultAsObject instanceof Number) {
		r = new double[1];
		r[0]=((Number)resultAsObject).doubleValue();
	    }
	    else if (resultAsObject instanceof Vector) {
		// Every element of the result vector must be a Number for the conversion below.
		Vector values = new Vector((Vector)resultAsObject);
		r=new double[values.size()];
		for (int k=0;k<values.size();k++) {
		    r[k]=((Number)values.elementAt(k)).doubleValue();
		}
	    }
	    else {
		String message;
		message="not a scalar or a vector " + IFileConstants.NEWLINE_TOKEN+errorInfo;
		throw new ProboxException(message,1102,iwarning[0]);
	    }
	    // r is replaced by a new array on each call, so an array returned earlier is not
	    // overwritten later.
	    return r;
	}
	catch (ParameterNotFoundException e1) {
	    String message;
	    message="Dependency Evaluation: " + IFileConstants.NEWLINE_TOKEN;
	    message=message+e1.getMessage();
	    iwarning[0]=e1.getWarningNumber();
	    throw new DependencyEvaluationException(message,e1.getFatalNumber(),
						    iwarning[0]);
	}
	catch(ProboxException e1) {
	    String message;
	    message="Dependency Evaluation: " + IFileConstants.NEWLINE_TOKEN;
	    message=message+e1.getMessage();
	    iwarning[0]=e1.getWarningNumber();
	    throw new DependencyEvaluationException(message,e1.getFatalNumber(),
						    iwarning[0]);
	}
    }
    
    public String getCommand() {
	return command;
    }
    
    public CommandParser getCp() {
	return cp;
    }
    
    public Vector getNames() {
	return names;
    }
    
    public int getNparameters() {
	return nparameters;
    }
    
    public Vector<String> getZfparameters() {
	return zfparameters;
    }
    
    public void setCommand(String string) {
	command = string;
    }
    
    public void setCp(CommandParser parser) {
	cp = parser;
    }
    
    public void setNames(Vector vector) {
	names = vector;
    }
    
    /**
     * Setters only replace fields; nothing is re-parsed, and nparameters must not exceed the sizes
     * of the two vectors.
     */
    public void setNparameters(int i) {
	nparameters = i;
    }
    
    public void setZfparameters(Vector vector) {
	zfparameters = vector;
    }
    
    /**
     * Collects model-level edges: the dependent model is the part of the table key before the
     * PARAMETER_TOKEN delimiter, and each parameter key of that dependency gives an independent
     * model the same way. For a key "A" + token + "x" whose parameters include "B" + token + "y",
     * the pair (A, B) is passed to NameParser.addDependency, which returns the accumulated list.
     * Pairs follow Hashtable enumeration order, which is unspecified.
     */
    public static Vector<Vector<String>> calcDependencies(Hashtable<String,Dependency> depentable) {
	Vector<Vector<String>> dependencies = new Vector<Vector<String>>();
	Enumeration<String> e1;
	String key,modeldep,modelindep;
	Vector<String> ZfParameters;
	Dependency dep;
	StringTokenizer stmodel;
	e1 = depentable.keys();
	while(e1.hasMoreElements()) {
	    key =e1.nextElement();
	    // StringTokenizer treats each character of PARAMETER_TOKEN as a delimiter and skips
	    // leading ones; a key that is empty or only delimiters makes nextToken throw
	    // NoSuchElementException.
	    stmodel = new StringTokenizer(key,IFileConstants.PARAMETER_TOKEN);
	    modeldep = stmodel.nextToken();
	    dep=depentable.get(key);
	    ZfParameters=dep.getZfparameters();
	    for (int i=0;i<ZfParameters.size();i++) {
		// key is reused for the parameter key once the table key has been read.
		key=ZfParameters.get(i);
		stmodel = new StringTokenizer(key,IFileConstants.PARAMETER_TOKEN);
		modelindep = stmodel.nextToken();
		dependencies = NameParser.addDependency(dependencies,modeldep,modelindep);
	    }
	}
	return dependencies;
    }

}
