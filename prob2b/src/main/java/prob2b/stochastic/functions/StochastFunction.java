/*
 * Holds one stochastic function: a command expression, its parameter names, and a CommandParser
 * that has those names bound to values of project parameters. A parameter name is resolved to a
 * project parameter key through the StfZp table of a StochastParam, and the value comes from the
 * project returned by Prob2B.getProject(). VECTOR parameters are bound as a Vector of Double and
 * others as their first value. The constructor binds default values and parses the command.
 * evaluateStFunc rebinds current calculated values before each evaluation and, after a failure,
 * reinitCp rebuilds the parser. Renames rewrite both the names and the command text.
 */
package prob2b.stochastic.functions;

import java.util.Hashtable;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.commandparser.CommandParser;
import prob2b.exception.EvaluateStFuncException;
import prob2b.exception.ParameterNotFoundException;
import prob2b.exception.ProboxException;
import prob2b.exception.StochastFunctionException;
import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.NameParser;
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.ModelOutputParameter;
import prob2b.parameters.SytenorParameter;

public class StochastFunction {
	private static Logger logger =
	Logger.getLogger(StochastFunction.class.getName());

	// object atributes

	//function name associated
	private String functionname;
	//units
	private String units;
	//function description
	private String description;

	// name of parameter
	private String [] stfparamnames;

	//function commands
	private String command;

	//parser that keeps command parameters
    public CommandParser cp;

	/**
	 * These statics are shared by all instances. evaluateStFunc, reinitCp, getStfZpKeys and
	 * isParameterInvolved use them as loop counters and scratch values, and r holds the last
	 * evaluated result.
	 */
	static double r;
	static int len;
    static int i;
	static int j;
    static double d1[];
    static java.util.Vector values;
	static String errorInfo;

	/**
	 * Leaves every field null, so getLength returns 0 and the object has no parser until one is
	 * set.
	 */
	public StochastFunction(){
		functionname = null;
		units = null;
		description = null;
		stfparamnames = null;
		command = null;
		cp=null;
	}


	/**
	 * Constructor of the object
	 * @param fname
	 */
	public StochastFunction(String fname, 
			StochastParam stochastparam,
			String[] pnames, 
			String command,
			String units,
			String descr,
			int[] iwarning) throws StochastFunctionException {

		int length;
		String zpkey = null;
		double vp[]=null;
		java.util.Vector values=null;
		SytenorParameter zp=null;
		String dim=null;

		// A null name array gives a function with no parameters; its command is still parsed.
		if(pnames!=null){
			length = pnames.length;		
			stfparamnames = new String[length];	        
		}else{
			length=0;
			stfparamnames = null;		
		}

		functionname = fname;
		this.command=command;
		this.units = units;
		description = descr;
		cp = new CommandParser();
		Hashtable paramtable = stochastparam.getStfZpTable();

		try {
		for(int i=0;i<length;i++){
		
		// Verifica se os parametros especificados pelo usuario
		// existem na tabela de parametros
		 
			setStfParamName(i,pnames[i]);
			// A name missing from the table is logged and skipped: it stays in the name array but
			// is not bound in the parser.
			if(paramtable.containsKey(pnames[i])){
		
			zpkey= (String)paramtable.get(pnames[i]);

	        zp =
	        	Prob2B.getProject()
	        		.getParameterFromProject(zpkey,iwarning);
			dim=zp.getDimension();
			vp=zp.getDefaultValue();
			// Only the dimension VECTOR is bound as a list; any other dimension is bound as the
			// first default value.
			if(dim.equals("VECTOR")){
				values = new Vector(vp.length);
				values.setSize(vp.length);
				
				//Adiciona as variaveis usando a abrodado de vector
				for(int j=0;j<vp.length;j++){
					values.setElementAt(new Double(vp[j]), j);
				}				
				cp.addVariable(pnames[i],values);
			}else{
				//Adiciona as variaveis usando a abrodado de scalar
				cp.addVariable(pnames[i],vp[0]);				
	        }			
			}else{
				logger.error("parameter not present in table");
				continue;
			}
		}
		
		// Parsed once after all bindings, so the command sees every variable found above.
		cp.parseExpression(this.command);
		} catch(ParameterNotFoundException e) {
			String message = "StochastFunction: " + IFileConstants.NEWLINE_TOKEN +
							 e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new StochastFunctionException(message, 
				                                e.getFatalNumber(),
				                                iwarning[0]);
		}
	}

	/**
	 * Constructor
	 */
	public StochastFunction(StochastFunction oldstf) {
		int length;
		//copy the parameter 
		if(oldstf!=null){
			// Names are copied into a new array, so renaming in the copy does not touch the
			// original.
			length = oldstf.getLength();		
	
			if ( length != 0 ) {
				String[] oldnames = oldstf.getStfParamNames();
			 
				stfparamnames = new String[length];
				for (int j=0; j < length; j++) {
					stfparamnames[j] = new String(oldnames[j]);
				}
			} else {
				stfparamnames = null;
			}		

			functionname = oldstf.getFunctionName();
			command = oldstf.getCommand();
			units = oldstf.getUnits();
			description = oldstf.getDescription();
			// The parser object is shared, not rebuilt, so the copy and the original bind
			// variables in the same CommandParser.
			cp = oldstf.cp;
		}
	}


	/**
	 * For each parameter name, finds the mapped project parameter and sets its usedByStf flag. A
	 * key found in no table is only logged.
	 */
	public void updateStfParameters(Project project) {
		int len = this.getLength();
		SytenorParameter zp =null;
		
		//Hashtable que guarda o relacionamento ZpKey:Stf Param Name
		Hashtable stfzptable = 
			project.getStFunctionDef().getStochastParam().getStfZpTable();
		for (int i=0; i < len; i++) {

			// Pega a Zp
			String zpkey = (String)stfzptable.get(stfparamnames[i]);
			zp = null;
			//tem que ver em qual hashtable esta a zp
			zp = (ModelOutputParameter)
				project.getModelOutputParams()
				.getHashTable().get(zpkey);
			if (zp == null) {
				zp = (ModelInputAndOutputParameter)
				project.getModelInputAndOutputParams()
				.getHashTable().get(zpkey);
			}
		
			if (zp == null) {
				zp = (ModelInputParameter)
				project.getModelInputParams()
				.getHashTable().get(zpkey);
			}
			
			if (zp == null) {
				logger.error("expecting zfuncparameter of proper type");
			} else {
				// Atualiza o flag de usedByStf
				zp.setUsedByStf(true);			
			}
		}
	}
													             
	/**
	 * Binds each parameter's current calculated value, parses the command and returns the parser's
	 * value, which is also kept in the static r.
	 */
	public double evaluateStFunc(StochastParam stochastparam,int[] iwarning)
		throws EvaluateStFuncException{
		
         String zpkey="";
		try {	        
		SytenorParameter zp=null;
		String dim = null;
			len = getLength();
			if (len > 0) {
				Hashtable paramtable = stochastparam.getStfZpTable();
				for (i=0; i < len; i++) {
					zpkey= (String)paramtable.get(stfparamnames[i]);
					
					zp =
					  Prob2B.getProject()
							.getParameterFromProject(zpkey, iwarning);
					// get parameter value
					d1 = zp.getCalcValue();
					dim=zp.getDimension();						
					// Unlike the constructor, only VECTOR and SCALAR are accepted here; any other
					// dimension raises error 2101.
					if(dim.equals("VECTOR")){						
						values = new Vector(d1.length);
						values.setSize(d1.length);
					
						for(j=0;j<d1.length;j++){
							values.setElementAt(new Double(d1[j]), j);
						}
						// add parameter to parser
						cp.addVariable(stfparamnames[i],values);
					}else if(dim.equals("SCALAR")){						
						cp.addVariable(stfparamnames[i],d1[0]);
					}else{
						String message = "not a scalar or a vector " + 
							               IFileConstants.NEWLINE_TOKEN +
						                   errorInfo;
                        throw new ProboxException(message,2101,
                        		                           iwarning[0]);
					}
				}
			}

				cp.parseExpression(command);
				// A parse or evaluation problem is not thrown by the parser; it is reported
				// through getErrorInfo, checked next.
				r = cp.getValue();

				// A non-null error text turns into error 2102, which the ProboxException handler
				// below catches.
				if((errorInfo = cp.getErrorInfo())!=null){
					String message = "Evaluation error " + 
						              IFileConstants.NEWLINE_TOKEN +
					                  errorInfo;
					
					throw new ProboxException(message,2102, iwarning[0]);				
				}				
						
		}
		catch(ParameterNotFoundException e){
			String message = "evaluateStFunc: " + IFileConstants.NEWLINE_TOKEN +
			                 e.getMessage();
			
			message += IFileConstants.NEWLINE_TOKEN + "Parameter not found: " +
                       zpkey;
            reinitCp(stochastparam, iwarning);
			iwarning[0] = e.getWarningNumber();
			throw new EvaluateStFuncException(message, 
				                              e.getFatalNumber(),
				                              iwarning[0]);
			}
		catch(ProboxException e1){
			// Appends the first calculated value of each parameter to the message to help
			// diagnosis, e.g. names {"x"} with value 2.5 add the line "x = 2.5".
			String message = "evaluateStFunc: " + 
				             IFileConstants.NEWLINE_TOKEN + e1.getMessage();
		  		
			len = getLength();
			if (len > 0) {
				SytenorParameter zp=null;
				Hashtable paramtable = stochastparam.getStfZpTable();
				for (i=0; i < len; i++) {
					zpkey= (String)paramtable.get(stfparamnames[i]);
					try {
						zp = Prob2B.getProject()
							.getParameterFromProject(zpkey,iwarning);
					} catch (ParameterNotFoundException e) {
						message +=  IFileConstants.NEWLINE_TOKEN + 
						            "Parameter not found: " + zpkey;
						
			            reinitCp(stochastparam, iwarning);						
						iwarning[0] = e.getWarningNumber();
						throw new EvaluateStFuncException(message, 
							                              e1.getFatalNumber(),
							                              iwarning[0]);
					}
					d1 = zp.getCalcValue();
					message +=  IFileConstants.NEWLINE_TOKEN + 
					            stfparamnames[i] + " = " + d1[0];
				}
			}
            // The parser is rebuilt before rethrowing, so the next evaluation starts from fresh
            // bindings.
            reinitCp(stochastparam, iwarning);
			iwarning[0] = e1.getWarningNumber();
			throw new EvaluateStFuncException(message, 
				                              e1.getFatalNumber(),
				                              iwarning[0]);
		}
	
        return r;			
	}

    /**
     * reset CP and refresh variables
     *
     */
    public void reinitCp(StochastParam stochastparam, int[] iwarning) {
    	
        SytenorParameter zp=null;
        String dim = null;
        String zpkey = null;
        
        // Replaces the parser with a new one and binds current calculated values. If a parameter
        // is missing it logs and returns before parsing, leaving the new parser with only the
        // bindings made so far.
        cp=new CommandParser();
        Hashtable paramtable = stochastparam.getStfZpTable();
        len = getLength();

        for(i=0;i<len;i++){
			zpkey= (String)paramtable.get(stfparamnames[i]);
			try {
			zp =
			  Prob2B.getProject()
					.getParameterFromProject(zpkey, iwarning);
			} catch (ParameterNotFoundException e) {
				String message = "reinitCp" + 
								 IFileConstants.NEWLINE_TOKEN +
				                 "Parameter not found: " + zpkey; 
				logger.error(message);
				return;
			}
		// get parameter value
			d1 = zp.getCalcValue();
			dim=zp.getDimension();
			// add parameter to parser
					
			if(dim.equals("VECTOR")){
				values = new Vector(d1.length);
				values.setSize(d1.length);
			
				for(j=0;j<d1.length;j++){
					values.setElementAt(new Double(d1[j]), j);
				}
				cp.addVariable(stfparamnames[i],values);
			}else if(dim.equals("SCALAR")){			
				cp.addVariable(stfparamnames[i],d1[0]);
				}
		
        }

        cp.parseExpression(command);

    }

	
    // renames a parameter of this function and refreshes the parser
	public void changeStfParamName(
		StochastParam stochastparam,String orgName, String newName) {
    
		// Only the first name equal to orgName is renamed. When one is found, the command text is
		// rewritten and the parser is refilled. StFunctionDef.replaceModelParam calls this after
		// updating the StochastParam, so the names are looked up in the table as it stands by
		// then.
		int len = getLength();
    
		boolean changed = false;
		for (int i=0; i < len; i++) {
		
			if (stfparamnames[i].equals(orgName)) {

				stfparamnames[i] = newName;
				changed = true;
				break;
			}
		}
    
		// refresh parser for new parameter name
		if (changed) {
    		int[] iwarning = new int[1];
    		SytenorParameter zp = null;
    		String dim = null;
    
			// change parameter name
			command = NameParser.replaceParam(command, orgName, newName);	

			// reset parser and refresh variables
			cp.initParamTable();
			// Together with initParamTable, this empties the existing parser and restores its
			// standard constants instead of creating a new parser.
			cp.addStandardConstants();
            double vp[]=null;
            java.util.Vector values=null;

			Hashtable paramtable = stochastparam.getStfZpTable();

            for(int i=0;i<len;i++){
                String zpkey= (String)paramtable.get(stfparamnames[i]);                   
                
				try {
                zp =
                  Prob2B.getProject()
                        .getParameterFromProject(zpkey, iwarning);
				} catch (ParameterNotFoundException e) {
					String message = "changeStfParamName" + 
                	                 IFileConstants.NEWLINE_TOKEN +
					                 "Parameter not found: " + zpkey;
					logger.error(message);
					return;
				}
            // get parameter value
                vp=zp.getCalcValue();
                dim=zp.getDimension();
                // add parameter to parser
                        
                if(dim.equals("VECTOR")){
                    values = new Vector(vp.length);
                    values.setSize(vp.length);
                
                    for(j=0;j<vp.length;j++){
                        values.setElementAt(new Double(vp[j]), j);
                    }
                    cp.addVariable(stfparamnames[i],values);
                }else {					
					cp.addVariable(stfparamnames[i],vp[0]);
            	}
						

            }
            cp.parseExpression(command);
    	}
	}

    /**
     * Scans every name without stopping early; returns true if any name equals userName.
     */
    public boolean getIsParamInvolved(String userName) {
        boolean isinvolved = false;
        
        int len = getLength();
                
        for (int i=0; i < len ; i++) {
            if (stfparamnames[i].equals(userName)) {
                // found
                isinvolved = true;
            }
        }
        return isinvolved;
    }

	/**
	 * @return lenght
	 */
	public int getLength() {
		// A null name array counts as zero parameters, which the loops elsewhere rely on.
		if (stfparamnames != null) {
			return stfparamnames.length;
		}
		return 0;
	}

	public String getStfParamName(int index) {
		return stfparamnames[index];
	}
	
	public void setStfParamName(int index,String newUserName) {
		stfparamnames[index] = newUserName;
	}
	
	
	/**
	 * @return ParamNames.
	 */
	public String[] getStfParamNames() {
		return stfparamnames;
	}
	
	/**
	 * @param strings The stfparam to set.
	 */
	public void setStfParamNames(String[] strings) {
		stfparamnames= strings;
	}
	
	/**
	 * Produces a tab followed by the command, e.g. command "a*b" gives "\ta*b".
	 */
	public String toTable(){
		String r;
	
		r="\t";		
    
		//Command
		r=r+getCommand();
		
		return r;
	}
	/**
	 * @return Returns the command.
	 */
	public String getCommand() {
		return command;
	}
	/**
	 * @param string The command to set.
	 */
	public void setCommand(String string) {
		command = string;
	}
	
    /**
	 * @return Returns the name.
	 */
	public String getFunctionName() {
		return functionname;
	}

	/**
	 * @param name The name to set.
	 */
	public void setFunctionName(String name) {
		this.functionname = name;
	}
    /**
     * @return Returns the description.
     */
    public String getDescription() {
        return this.description;
    }		
    /**
	 * @return Returns the units.
	 */
	public String getUnits() {
		return units;
	}

	/**
	 * Every matching name is replaced, unlike changeStfParamName, and the command is reparsed
	 * without rebinding variable values.
	 */
	public void replaceModelParam(String oldStfKey, String newStfKey) {
		int len = getLength();
		//change name 
		for(int i =0;i<len;i++){
			if(stfparamnames[i].equals(oldStfKey))
				stfparamnames[i]=newStfKey;
		}
	
		//change name from command
		command = NameParser.replaceParam(command, oldStfKey, newStfKey);
		cp.parseExpression(command);		
	}

	/**
	 * Maps each parameter name to its project parameter key in order, e.g. names {"x","y"} with
	 * x→k1 and y→k2 give {k1, k2}. A name missing from the table gives a null entry, and a
	 * function with no parameters gives null.
	 */
	public String[] getStfZpKeys(StochastParam stochastparam) {
		
		String[] zpkeys=null;
		len = getLength();
		if(len>0){
			zpkeys = new String[len];
				
			Hashtable paramtable = stochastparam.getStfZpTable();
			for(i=0;i<len;i++){
				zpkeys[i]= (String)paramtable.get(stfparamnames[i]);
			}
		}else
			return zpkeys;
		
		return zpkeys;
	}

	/**
	 * Returns true on the first parameter whose mapped project key equals curZpkey, and false when
	 * there are no parameters or none match.
	 */
	public boolean isParameterInvolved(StochastParam stochastparam,
                                       String curZpkey) {
		
		len = getLength();
		if (len > 0) {
				
			Hashtable paramtable = stochastparam.getStfZpTable();
			for(i=0;i<len;i++){
				if (((String)paramtable.get(stfparamnames[i]))
						.equals(curZpkey)) {
					return true;
				}
			}
		} else { 
			return false;
		}
    
		return false;
	}
	
}
