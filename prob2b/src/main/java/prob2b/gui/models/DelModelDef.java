package prob2b.gui.models;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Project;
import prob2b.exception.CorrelationException;
import prob2b.exception.ParameterNotFoundException;
import prob2b.file.IFileConstants;
import prob2b.gui.models.exception.DeleteModelDefException;
import prob2b.logging.Logger;
import prob2b.model.Dependency;
import prob2b.model.Model;
import prob2b.model.NameParser;
import prob2b.model.exception.UpdateModelsAndDepException;
import prob2b.model.expression.ExpressionData;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.correlation.CorrelationPair;

/**
 * The DelModelDef class defines the delete model definition used
 * in PROBOX. This class is not a part of the GUI, but is has some GUI
 * behavior built into it.
 */
public class DelModelDef implements IFileConstants {

	// IMPLEMENTATION :
	//	- This class will assume that the models and depentencies
	//    are created by the new Window. Thus it assumes that the
	//    models and depentable in Proobject are consistent in case
	//    the window is opened.
	//  - The idea of this class is that all T-elements within the
	//    parameter,dependencies table that refer to the modelname
	//    nameOrg are removed. After that other model items (like
	//    limitstatedef,stfuncdef) are cleared of referencing
	//    to these T-elements and (at the end) the modelitself is removed.

	private static Logger logger = Logger.getLogger(DelModelDef.class.getName());
	private String nameOrg;
    private Hashtable modeltable;
    private Project project;

    /**
     *  Constructor of DelModelDef
     */
    public DelModelDef(Project newProject, String nameOrg) {
    	this.nameOrg = nameOrg;
    	this.project = newProject;
    }
   
    
    /**
     * Deletes nameOrg and, through a work queue, every Expression model that refers to a deleted
     * model's parameters. Each pass clears the model at the head of the queue and appends its
     * dependents. A dependent is added only if it is not already waiting in the queue. The loop
     * ends when the queue is empty, and the edited modeltable is then written back to the project.
     */
    public void deleteModeldef() throws DeleteModelDefException {
    	// Finds the models depending upon nameOrg.
    	// These models (and their depending uponmodels) also get removed by this method.
    	Vector modelnames = new Vector(0,0);
    	// default content modeltable

    	this.modeltable = this.project.getModeltable();	
    	modelnames.addElement(this.nameOrg);
    	do {
    		Vector tmp = clearModeldef((String)modelnames.elementAt(0));
    		modelnames.removeElementAt(0);
    		if ( tmp.size() > 0 ) {
    			for ( int i = 0; i < tmp.size(); i++ ) {
    				if (!modelnames.contains(tmp.elementAt(i)) ) modelnames.add(tmp.elementAt(i));
    			}
    		}
    	} while ( modelnames.size() > 0 );
    	// Project content is changed too.
    	this.project.setModeltable(this.modeltable);
    	return;		
    }
           
    
    /**
     * Removes one model and every table entry keyed to it. Returns the names of Expression models
     * whose command uses one of its Z parameters. Update failures are rethrown with fatal code 1.
     * Correlation and missing-parameter failures are rethrown with fatal code 2.
     */
    public Vector clearModeldef(String nameOrg) throws DeleteModelDefException {
    	
    	// returns a vector of model names that are still linked to the model being removed.
    	Vector modelnames = new Vector(0,0);

		try {
			// Used in the first loop to find out if the model belongs to
			// the parameternames to be removed.
			int[] iwarning = new int[1];
			boolean valid = false;
			
			Hashtable tmptable = new Hashtable();

			// modelZpkeys is a Vector of strings
			Vector modelZpkeys = ((Model)this.modeltable.get(nameOrg)).getModelData().getZpkeys();
			
			// Find out if there are other models that depend upon the one being deleted.
			for (Enumeration enumer = this.modeltable.keys(); enumer.hasMoreElements();) {
				String modelname = (String)enumer.nextElement();
				Model mo = (Model)this.modeltable.get(modelname);
				if ( mo.getModelType().equals("Expression")) {
					String expression = ((ExpressionData)mo.getModelData()).getDependency().getCommand();
			        // A model can match several parameters, so the contains check keeps each name
			        // in the result only once.
			        for ( int i = 0; i < modelZpkeys.size(); i++) {
			        	String key2 = (String)modelZpkeys.elementAt(i);
			    		SytenorParameter zp = this.project.getParameterFromProject(key2,iwarning);			    		
			    		if (NameParser.isZpContained(zp.getName(), expression) && !modelnames.contains(modelname)) {
			    			modelnames.add(modelname);
			    		}
			        }
				}
			}

			// Get all parameters referring to the model. 
			// Remove all depentables with that reference. OK
			for (Enumeration en = this.project.getDepentable().keys(); en.hasMoreElements();) {
				valid = false;
				String key = (String)en.nextElement();
				// The first token of a key is the model name. A dependency survives only if
				// neither its own key nor any of its Z parameters belongs to nameOrg.
				StringTokenizer st = new StringTokenizer(key, PARAMETER_TOKEN);
				String modelname = st.nextToken();
				valid = !modelname.equals(nameOrg);
				Dependency dep = this.project.getDepentable().get(key);   // T dependencies
				Vector v = dep.getZfparameters(); // zfparameter are the parameters Z1, Z3 instead of simply q1, c02 or whatever
				for ( int i = 0; i < v.size(); i++) {
					String key2 = (String)v.elementAt(i);
					st = new StringTokenizer(key2, PARAMETER_TOKEN);
					modelname = st.nextToken();
					valid = valid && !modelname.equals(nameOrg); 
				}
				if (valid )  {
					tmptable.put(key,dep);
				}
			}
		
			// The filtered table must be in place before updateModels, so models are rebuilt
			// without the removed dependencies.
			this.project.setDepentable(tmptable);
			this.project.updateModels(true, true,iwarning);
			// remove zelf gerelateerde parameters
			for (int i = 0; i < modelZpkeys.size(); i++) {
				String paramname = (String)modelZpkeys.elementAt(i);
				this.project.getStFunctionDef().removeModelParam(this.project, paramname);		
			}
			this.project.updateDependencies();
	    	
			// remove from limitstatedef
			String key2 = null;
			SytenorParameter zp = null;			
			Vector lfunctions = this.project.getLimitStateDef().getLfunctions();			
	        
			// Every parameter is looked up even when there are no limit functions, so a missing
			// parameter still ends in ParameterNotFoundException.
			for ( int i = 0; i < modelZpkeys.size(); i++) {
	        	key2 = (String)modelZpkeys.elementAt(i);
	    		zp = this.project.getParameterFromProject(key2,iwarning);
	    		
	    		if (lfunctions != null ) {
	    			this.project.getLimitStateDef().removeLimitFunctionParamName(zp.getName());
	    		}			    		
	        }
		
			// remove from stochtable & cpctable
			if ( this.project.getStochTable().size() > 0) {
				Vector names = new Vector(1,1);
				String paramname = null;
				int i = -1;
				// Keeps a snapshot of all stochastic keys so each unordered pair i<j is visited
				// once. For example, keys a, b, c give pairs (a,b), (a,c) and (b,c).
				String[] names2 = new String[this.project.getStochTable().size()];
				for (Enumeration stochEnum = this.project.getStochTable().keys(); stochEnum.hasMoreElements();) {
					paramname = (String)stochEnum.nextElement();
					i = i + 1;
					names2[i] = paramname;
					StringTokenizer st = new StringTokenizer(paramname, PARAMETER_TOKEN);
					String modelname = st.nextToken();
					if ( modelname.equals(nameOrg)) {
						names.add(paramname);
					}
				}				
				CorrelationPair cp = null;
				for (int k = 0; k < names.size(); k++ ) {
					paramname = (String)names.elementAt(k);
					for (i = 0; i < names2.length; i++ ) {
						for (int j = i + 1; j < names2.length; j++ ) {
							if ( names2[i].equals(paramname) ||
								names2[j].equals(paramname) ) {
								cp = this.project.getCpcTable().getCorrelationPair(names2[i],names2[j]);
								// Pairs with no correlation defined return null and are skipped.
								if ( cp != null ) {
									this.project.getCpcTable().removeCorrelationPair(names2[i],names2[j]);
								}
							}
						}
					}
				}
			
								
				// Keys are collected first and removed after enumeration, so the table is not
				// changed while its keys are being walked.
				for ( i = 0; i < names.size(); i++ ) {
					paramname = (String)names.elementAt(i);
					this.project.getStochTable().remove(paramname);
				}
			}
						
			if ( this.project.getParamTable().size() > 0) {
				Vector names = new Vector(1,1);
				for (Enumeration paramEnum = this.project.getParamTable().keys(); paramEnum.hasMoreElements();) {
					String paramname = (String)paramEnum.nextElement();
					StringTokenizer st = new StringTokenizer(paramname, PARAMETER_TOKEN);
					String modelname = st.nextToken();
					if ( modelname.equals(nameOrg)) {
						names.add(paramname);
					}
				}			
				// Keys are removed only after the enumeration has finished, as with the stochastic
				// table.
				for ( int i = 0; i < names.size(); i++ ) {
					String paramname = (String)names.elementAt(i);
					this.project.getParamTable().remove(paramname);
				}
			}			

			// remove model from modeltable
			this.modeltable.remove(nameOrg);
		} catch (UpdateModelsAndDepException e1) {
    		String message = "delModeldef: " + NEWLINE_TOKEN + e1.getMessage();
    		throw new DeleteModelDefException(message,1,0);
		} catch (CorrelationException e1) {
    		String message = "delModeldef: " + NEWLINE_TOKEN + e1.getMessage();
    		throw new DeleteModelDefException(message,2,0);
		} catch (ParameterNotFoundException e1) {
    		String message = "delModeldef: " + NEWLINE_TOKEN + e1.getMessage();
    		throw new DeleteModelDefException(message,2,0);
		}
		
		
		return modelnames;
    }
    
}
