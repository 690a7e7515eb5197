/*
 * Keeps one model's set of stochastic functions and the shared StochastParam table that maps each
 * function parameter name to a project parameter key. New functions are built through
 * addStFunction against that shared table, and callers evaluate them by name with evaluateStFunc.
 * Renaming or removing a model parameter goes through this class. It updates the table and each
 * affected function. When functions are removed, their names are also stripped from every Stochast
 * in the project's stochast table. calcDependencies reads the same links to record which model
 * depends on which through a function.
 */
package prob2b.stochastic.functions;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Project;
import prob2b.exception.AddStFunctionException;
import prob2b.exception.EvaluateStFuncException;
import prob2b.exception.StochastFunctionException;
import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.NameParser;
import prob2b.stochastic.Stochast;

/**
 * Container for the definition of stochast function needs the defined parameters
 * in the model
 * 
 *
 */
public class StFunctionDef implements Cloneable {
	private static Logger logger =
		Logger.getLogger(StFunctionDef.class.getName());
	
	//table com tapitao vetorial 
	private StochastParam stochastparam;
	
	//array de funcao 
	private Vector<StochastFunction> stfunctions;
	
	/**
	 * Constructor
	 */
	public StFunctionDef() {
		stfunctions = new Vector<StochastFunction>();	
		stochastparam = new StochastParam();
	}
	
	/**
	 * Constructor
	 * @param oldstfunction object to be copied
	 */
	public StFunctionDef(StFunctionDef oldstfunction) {
		
		// With a null source both fields stay null, so the copy cannot be used until the setters
		// are called.
		if (oldstfunction != null) {
			stfunctions = new Vector<StochastFunction>(1, 1);
			Vector<StochastFunction> oldlfuncts = oldstfunction.getStFunctions();
			
			for (int i=0; i < oldlfuncts.size(); i++) {
				StochastFunction oldlfunc = 
					(oldlfuncts.get(i)) ;
				// Each function is rebuilt through its copy constructor, so the copy gets new name
				// arrays.
				stfunctions.add(new StochastFunction(oldlfunc));
			}
			
			// copy stochastparam
			StochastParam oldstochastparam = oldstfunction.getStochastParam();
			stochastparam = new StochastParam(oldstochastparam); 
		}
	}
    
	/**
	 * Asks each function to flag the project parameters it reads as used by a stochastic function.
	 */
	public void updateSytenorParameters(Project project ) {
		
		for (int i=0; i < stfunctions.size(); i++) {
			
			StochastFunction stf =
				stfunctions.elementAt(i);
			stf.updateStfParameters( project);
		
		}
	}
	
	public Vector<StochastFunction> getStFunctions() {
	
		
		// Returns the live vector, not a copy; removeModelParam and removeStochFunction change it
		// in place through this reference.
		return this.stfunctions;
	}
	/**
	 * @param stfunctions The stfunctions to set.
	 */
	public void setStFunctions(Vector<StochastFunction> stfunctions) {
		this.stfunctions = stfunctions;
	}

	@Override
	public Object clone() {
		Object objet = null;
		try {
			// Shallow copy: the clone shares the function vector and the StochastParam with this
			// object, and null is returned if cloning fails.
			objet = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return objet;
	}

	/**
	 * The function is appended only if its constructor succeeds, and it parses the command against
	 * the current values of the mapped parameters.
	 */
	public void addStFunction(String name, String[] paramnames, String command, 
		    String units, String descr, int[] iwarning) 
		throws AddStFunctionException {
		
		try { 
		StochastFunction stf = new StochastFunction(name, stochastparam, paramnames, 
				command, units, descr, iwarning);
		
		stfunctions.addElement(stf);
		
		} catch(StochastFunctionException e) {
			String message = "StochastFunction: " + IFileConstants.NEWLINE_TOKEN + 
			                 e.getMessage();
			// The warning number is copied into the caller's array before rethrowing, so the
			// caller can read it even though the exception replaces the original.
			iwarning[0] = e.getWarningNumber();
			throw new AddStFunctionException(message, 
				                             e.getFatalNumber(),
				                             iwarning[0]);
		}
	}

	/**
	 * Builds a header line followed by one line per function from toTable, e.g. header "H" and one
	 * function with command "a+b" give ["H", "\ta+b"].
	 */
	public Vector<String> createVectorialList(String header){
		String s;
		Vector<String> r = new Vector<String>();
		
//		adiciono o header									
		r.add(header);
		
		// add the table
		Vector<StochastFunction> h = getStFunctions();
		if(h.size()>0){
			for(int i =0;i<h.size();i++){
				StochastFunction lsf =
					h.get(i);
				s=lsf.toTable();
				r.add(s);
			}
		}else{
		
			return r;
		}
		return r;

	 }

	/**
	 * @return Returns the stochastparam.
	 */
	public StochastParam getStochastParam() {
		return this.stochastparam;
	}
	/**
	 * @param param The stochastparam to set.
	 */
	public void setStochastParam(StochastParam param) {
		this.stochastparam = param;
	}

	/**
	 * The StochastParam is renamed first, then each function's own parameter name and command are
	 * rewritten against the updated table.
	 */
	public void replaceModelParam(String oldStfKey, 
                                  String newStfKey,
                                  String newdepkey) {

        //replace parameter name
        stochastparam.replaceModelParam(oldStfKey, newStfKey, newdepkey);
		
        //replace parameter name from stochastfunction
		Vector<StochastFunction> h = getStFunctions();
		if (h.size() > 0) {
			
			for (int i=0; i < h.size(); i++) {
				StochastFunction stf =
					h.get(i);
				stf.changeStfParamName(
					stochastparam, oldStfKey, newStfKey);
			}
		}
	}

	/**
	 * Removes every function that reads the project parameter curZpkey, strips those function
	 * names from every Stochast in the project, and then drops the table entries that point to
	 * curZpkey.
	 */
	public void removeModelParam(Project project, String curZpkey) {
		// Remove all the stochast functions involved
		// No user confirmation!
	
        //Vector that stores the functions that must be removed
		Vector<StochastFunction> tmp = new Vector<StochastFunction>();	
		
        
        Vector<StochastFunction> h = getStFunctions();
		if (h.size()>0) {
			for (int i=0; i < h.size(); i++) {
				StochastFunction stf =  h.get(i);
			
				// Se o parametro for usado pela Stf
				if (stf.isParameterInvolved(stochastparam, curZpkey)) {
					tmp.add(stf);
				}
			}
		}
		
		// remove all func
		if (tmp.size() > 0) {
			for (int i=0; i < tmp.size(); i++) {
				StochastFunction stf = tmp.elementAt(i);
				
				String fname = stf.getFunctionName();
				Enumeration<String> enumer = project.getStochTable().keys();
				while (enumer.hasMoreElements()) {
					String key = enumer.nextElement();

					Stochast st = project.getStochTable().get(key);
					// The result is stored back under the same key, because the static call
					// returns the Stochast to keep.
					st = Stochast.removeModelParam(st, fname);
					
					project.getStochTable().put(key,st);
				}
				h.remove(stf);
			}
		} 

		//Remove the stochast parameters that use the curZpkey
        Vector<String> tmp2 = new Vector<String>();
         	
		// Keys are collected first and removed afterwards, so the table is not changed while its
		// keys are enumerated.
		Enumeration<String> enumer = stochastparam.getStfZpTable().keys();
		while (enumer.hasMoreElements()) {
			String key = enumer.nextElement();
			String fname = stochastparam.getStfZpTable().get(key);
			
			if (fname.equals(curZpkey)) {
				tmp2.add(key);
			}
			 
		}

		if (tmp2.size() > 0) {
			for (int i=0; i < tmp2.size(); i++) {
				stochastparam.getStfZpTable().remove(tmp2.elementAt(i));
			}
		}
		
		// Update stochastparamfucnt
		this.setStFunctions(h);
	}

	/**
	 * Does nothing unless stf is in the list; unlike removeModelParam, it leaves the StochastParam
	 * table as it is.
	 */
	public void removeStochFunction(Project project, StochastFunction stf) {

		Vector<StochastFunction> h = getStFunctions();
		if ((h.size() > 0) && h.contains(stf)) {
            
			//get the function name
            String fname = stf.getFunctionName();
			
            Enumeration<String> enumer = project.getStochTable().keys();
			
			while (enumer.hasMoreElements()) {
				String key = enumer.nextElement();
				Stochast st = project.getStochTable().get(key);
				
                st = Stochast.removeModelParam(st, fname);
				
                project.getStochTable().put(key,st);
			}
			
            h.remove(stf);
			
			// Update stochastparamfucnt
			this.setStFunctions(h);
		}
	}

	/**
	 * Checks all the dependencys that
	 * functional relationships impose.
	 */
	public static Vector<Vector<String>> calcDependencies(Project project, 
			Vector<Vector<String>> dependencies,
			StFunctionDef stfunctiondef){

		String key;
		String modeldep;
		String modelindep;
		String[] zpkeys;
		Vector<String> functions;
		Stochast st;
		StochastFunction stf;

		// For each stochast, the dependent model name is the part of its key before the parameter
		// token. For each function the stochast uses, the part before that token of each mapped
		// parameter key is the independent model. Names that match no function are skipped.
		Hashtable<String,Stochast> stochtable = project.getStochTable();
		Enumeration<String> enumer = stochtable.keys();
		while (enumer.hasMoreElements()) {
			key = enumer.nextElement();
			st = stochtable.get(key);

			//get list of functions
			functions = Stochast.getFunctions(st);		
			if(functions.size()>0){
				//get the parameter from table parametername:stochast
				StringTokenizer stmodel =
					new StringTokenizer(key, IFileConstants.PARAMETER_TOKEN);
				modeldep = stmodel.nextToken();		
				//for each function collect information about the used parameters
				for(int j = 0; j<functions.size(); j++){
					String fname = functions.get(j);
					//get the function
					stf = stfunctiondef.getStochastFunction(fname);
					if(stf!=null){					
						zpkeys = stf.getStfZpKeys(stfunctiondef.getStochastParam());
						if(zpkeys!=null){
							for (int i = 0; i < zpkeys.length; i++) {
								stmodel =
									new StringTokenizer(zpkeys[i], IFileConstants.PARAMETER_TOKEN);
								modelindep = stmodel.nextToken();
								dependencies = 
									NameParser.addDependency(dependencies, 
											modeldep, modelindep);
							}
						}
					}
				}
			}
		}
		return dependencies;
	}

	/**
	 * Linear search by equals on the function name; returns null when the list is empty or nothing
	 * matches, including a null fname.
	 */
	public StochastFunction getStochastFunction(String fname)
	{
		StochastFunction stf;
		StochastFunction result = null;
		if (stfunctions.size()>0) {
			for (int i=0; i < stfunctions.size(); i++) {
				stf = stfunctions.get(i);
				if (stf.getFunctionName().equals(fname)) {
					result = stf;
					break;
				}
			}
		}
		
		return result;
	}

	/**
	 * An unknown name is reported as an EvaluateStFuncException with fatal number 0 and the
	 * caller's current warning number.
	 */
	public double evaluateStFunc(String fname, int[] iwarning) 
		throws EvaluateStFuncException {
		double result=0;
		StochastFunction stf = this.getStochastFunction(fname);
		if (stf != null) {
			result = stf.evaluateStFunc(this.getStochastParam(), iwarning);
		} else {
			String message = "Function could not be found: " + fname;
			throw new EvaluateStFuncException(message, 0, iwarning[0]);
		}
		
		return result;
	}

	/**
	 * Returns null when the name is unknown, or when the function has no parameters.
	 */
	public String[] getStfZpKeys(String fname) {
		String[] result=null;
		StochastFunction stf = this.getStochastFunction(fname);
		if (stf != null) {
			result = stf.getStfZpKeys(this.getStochastParam());
		}
		
		return result;
	}
}
