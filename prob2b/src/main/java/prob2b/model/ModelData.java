/*
 * Abstract base for one model's parameters, kept in three key-to-parameter tables (input, output,
 * both) that a subclass fills through addParameter while initialize runs loadModel. The static
 * Model.complete flag, set by initialize, decides where lookups go: when true they go to the
 * project from Prob2B.getProject(), and new parameters are registered there as well; when false
 * only the local tables are searched. Before a model run, updateDependTable and
 * updateZpStochFuncTable build depentable and zpstochfunctable from project data, and
 * setInputDependentValues then uses them to recompute input calc values. Every failure is rethrown
 * as a method-specific exception, with its warning number copied into iwarning[0].
 */
package prob2b.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.exception.ParameterNotFoundException;
import prob2b.exception.ProboxException;
import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.exception.AddParameterException;
import prob2b.model.exception.DependencyEvaluationException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.GetModelInputValueException;
import prob2b.model.exception.InitializeInputValueException;
import prob2b.model.exception.InitializeOutputValueDimensionException;
import prob2b.model.exception.InitializeOutputValueException;
import prob2b.model.exception.InitializeValueException;
import prob2b.model.exception.InitializeZpNameException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.SetDependendValuesException;
import prob2b.model.exception.SetModelOutputValueException;
import prob2b.model.exception.UpdateZpStochFuncTableException;
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.ModelOutputParameter;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.UpdateParameterException;

import sytenor.DllForm;
import sytenor.DllSytenor;

/**
 * Subclasses supply loadModel, which declares the parameters, and evaluateModel; the rest of the
 * lifecycle (tables, lookups, value copying and dependency ordering) lives here.
 */
public abstract class ModelData {
	private static Logger logger = Logger.getLogger(ModelData.class.getName());

	//------------------//
	// Model data       //
	//------------------//
	private int nmodelfiles = 1;
	
	// modelfile contains the name(s) of the model file(s) on disk
	//
	public String[] modelfile;
	
	// depentable contains all dependencies of the model
	// the dependencies are described by the Dependency class
	//
	public Hashtable<String, Dependency> depentable;
	
    // zpstochfunctable contains all input parameters of which 
    // the stochastic properties were provided by functions
	//
	public Vector<String> zpstochfunctable;
	
	// modelkey is a String that uniquely identifies the model
	//
	public String modelkey;

    // inputparams contains all input parameters of the model
    //
	public Hashtable<String, SytenorParameter> inputparams;

    // outputparams contains all output parameters of the model
    //
	public Hashtable<String, SytenorParameter> outputparams;
	
    // inputandoutputparams contains all duplex parameters of the model
    // those parameters have in principle the properties of both	
    //
	public Hashtable<String, SytenorParameter> inputandoutputparams;
	
	// usernamestable is a hashtable with usernames for each parameter
	// the userkey is the name of the parameter and the item is the
	// username for each parameter
	//
	public Hashtable<String, String> usernamestable;
	
	// boolean that indicates whether this model has been initialized already
	// 
	public boolean initialised;
	
	/**
	 * Runs from initialize after the three parameter tables have been created, so an
	 * implementation can call addParameter from inside it.
	 */
	public abstract int loadModel(int[] iwarning)  throws LoadModelException;
	public abstract int evaluateModel(Object[] values, int[] iwarning, int[] status) throws  EvaluateModelException;
	
	//----------------------------------------//
	// public constructor                     //
	//----------------------------------------//

	public ModelData() {
        // Only the user-name table is created here; the three parameter tables stay null until
        // initialize runs, so lookups in local mode and getZpkeys need initialize to have been
        // called first.
        this.usernamestable =new Hashtable<String, String>();
        initialised = false;
	}

	public void initialize(boolean complete) throws  LoadModelException {
		int iwarning[] = new int[1];
		// Model.complete is static, so the last initialize call on any model sets the mode for
		// every ModelData. It must be set before loadModel, because addParameter reads it while
		// loadModel runs.
		Model.complete  = complete;
		// ini memory
		inputparams  = new Hashtable<String, SytenorParameter>();
		outputparams  = new Hashtable<String, SytenorParameter>();
		inputandoutputparams = new Hashtable<String, SytenorParameter>();
		
        // The warning array is local to this method, so whatever loadModel writes into it is not
        // passed back to the caller.
        loadModel(iwarning);
        
        // Reached only when loadModel returns without throwing, so a failed load leaves
        // initialised unchanged.
        initialised = true;
	}

    // adds a SytenorParameter to the memory of the model
    /**
     * @param pkey        - unique key of the parameter
     * @param units       - units of the parameter
     * @param type        - INPUT, OUTPUT or BOTH
     * @param dimension   - dimension of parameter
     * @param description - description
     * @param iwarning    - is the error that occured within this method
     * @return            - int 
     */
    public int addParameter(String pkey, String units, String type, String dimension, String description,
                            int iwarning[]) throws AddParameterException {

    	try {
    	SytenorParameter mp = null;
        // Each new parameter starts as a 1 by 1 value whose default is 0; initializeValue or
        // initializeOutputValueDimension can resize it later.
        int nr = 1;
        int nc = 1;
        double[] df = new double[1];
        df[0] = 0;
        // The type match is exact and case-sensitive: "input" or "Both" falls through to the error
        // branch, which raises fatal number 12.
        if (type.equals("INPUT"))
            mp = new ModelInputParameter(pkey, units, dimension, nr, nc, df, description);
        else if (type.equals("OUTPUT"))
            mp = new ModelOutputParameter(pkey, units, dimension, nr, nc, df, description);
        else if (type.equals("BOTH"))
            mp = new ModelInputAndOutputParameter(pkey, units, dimension, nr, nc, df, description);        
        else {
        	String message = "no correct type settings in creating a model parameter";
        	logger.error(message);
            throw new ProboxException(message, 12, iwarning[0]);
        }
        
        if (mp == null) {
        	String message = new StringBuilder(" parameter ").append(pkey).append(" could not be added").toString();
        	logger.error(message);
            throw new ProboxException(message, 13, iwarning[0]);
        }
        
        // A parameter that reports failure from its own initialize is rejected with fatal number
        // 13 and is never added to any table.
        if (!mp.initialize()) {
        	String message = "no correct settings in creating a model parameter";
        	logger.error(message);
            throw new ProboxException(message, 13, iwarning[0]);
        }
        
        // Placement follows the runtime class of the new object, and whatever is neither an input
        // nor an output parameter lands in the both table. Because put replaces existing entries,
        // adding a key twice to the same table keeps only the last parameter.
        if (mp instanceof ModelInputParameter) {
            inputparams.put(mp.getKey(), mp);
            // In complete mode the same object is also added to the project's matching list, so
            // later project lookups find it.
            if (Model.complete)
                Prob2B.getProject().getModelInputParams().addParameter(mp);
            return 0;
        }
        else if (mp instanceof ModelOutputParameter) {
            outputparams.put(mp.getKey(), mp);
            if (Model.complete)
                Prob2B.getProject().getModelOutputParams().addParameter(mp);
            return 0;
        }
        else {
            inputandoutputparams.put(mp.getKey(), mp);
            if (Model.complete)
                Prob2B.getProject().getModelInputAndOutputParams().addParameter(mp);
            return 0;
        }

    	} catch (ProboxException e) {
    		// Every ProboxException raised above ends up here: the message gets the method name
    		// and NEWLINE_TOKEN in front, the warning number is copied into iwarning[0], and the
    		// fatal number is kept. The other methods wrap their errors the same way.
    		String message = new StringBuilder("addParameter: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
    		iwarning[0] = e.getWarningNumber();
    		throw new AddParameterException(message, e.getFatalNumber(), iwarning[0]);
    	} 
    }


    //-----------------------------//
    // set ZpUserNames in application //
    // this is necessary in case the user has given new names in a 
    // pro2b-model for the parameters
    //-----------------------------//
    /**
     * @param modeltype - model type set on each renamed parameter
     * @param iwarning - integer that is returned if an error occurred
     */
    public void setZpUserNames(String modeltype, int[] iwarning) throws InitializeZpNameException {
    	
    	// Has no effect in local mode. In complete mode each entry renames a project parameter and
    	// sets its model type; if a key is missing, InitializeZpNameException stops the loop and
    	// any renames already applied remain.
    	if (Model.complete) {
            Enumeration<String> e = usernamestable.keys();
            while (e.hasMoreElements()) {
                String zpkey = e.nextElement();
                String zpname = usernamestable.get(zpkey);
                setParamName(zpkey, zpname, modeltype, iwarning);
            }
    	}
    }

    //-----------------------------//
    // initialize zf-input parameter
    //-----------------------------//

    /**
     * @param pname  -
     * @param values -
     * @param nr     -
     * @param nc     -
     * @param iwarning - errornumber - set if an error occurs
     * @return int
     */
    public int initializeInputValue(String pname, double values[], int nr, int nc, int[] iwarning)
                             throws InitializeInputValueException {
        int ireturn = 0;
    	try {
            // The value comes from initializeValue, which returns 0 on every path that does not
            // throw.
            ireturn = initializeValue(pname, values, nr, nc, iwarning);
    	} catch (InitializeValueException e) {
    		String message = new StringBuilder("initializeInputValue: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
    		iwarning[0] = e.getWarningNumber();
    		throw new InitializeInputValueException(message, e.getFatalNumber(), iwarning[0]);
    	}
        return ireturn;
    }


    //------------------------------//
    // initialize zf-output parameter
    //------------------------------//

    /**
     * @param pname  -
     * @param values -
     * @param nr     -
     * @param nc     -
     * @param iwarning - errornumber - set if an error occurs
     * @return int
     */
    public int initializeOutputValue(String pname, double values[], int nr, int nc, int[] iwarning)
                              throws InitializeOutputValueException {
    	try {
    		// Same path as the input variant; only the wrapping exception type and the message
    		// prefix differ.
    		initializeValue(pname, values, nr, nc, iwarning);
    		return 0;
    	} catch (InitializeValueException e) {
    		String message = new StringBuilder("initializeOutputValue: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
    		iwarning[0] = e.getWarningNumber();
    		throw new InitializeOutputValueException(message, e.getFatalNumber(), iwarning[0]);
    	}
    }

    /**
     * @param pname  -
     * @param nr     -
     * @param nc     -
     * @param iwarning - errornumber - set if an error occurs
     * @return int
     */
    public int initializeOutputValueDimension(String pname, int nr, int nc, int[] iwarning)
                              throws InitializeOutputValueDimensionException {
    	try {
            SytenorParameter zp = null;
    		// Only the stored dimensions change and the value arrays are left as they are. Both
    		// branches reach the same project or local lookup that getOutputParameter chooses by
    		// itself.
    		if (Model.complete) 
                zp = Prob2B.getProject().getOutputParameterFromProject(pname, iwarning);
            else 
                zp = this.getOutputParameter(pname, iwarning);                
            zp.setNRows(nr);
            zp.setNCols(nc);
    		return 0;
    	} catch (ParameterNotFoundException e) {
    		String message = new StringBuilder("initializeOutputValueDimension: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
    		iwarning[0] = e.getWarningNumber();
    		throw new InitializeOutputValueDimensionException(message, e.getFatalNumber(), iwarning[0]);
    	}
    }


    //-----------------------------//
    // initialize zf-value
    //-----------------------------//

    public int initializeValue(String pname, double values[], int nr, int nc, int iwarning[])
                        throws InitializeValueException {
    	try {
            // The flat array must hold exactly nr times nc entries: a 2 by 3 parameter needs 6
            // values, so 5 values raise fatal number 12 before any lookup. A 0 by 0 parameter with
            // an empty array passes.
            if (values.length != nr * nc) {
            	String message = new StringBuilder("Inconsistent dimensions and array length for parameter: ").append(pname).toString();
                throw new ProboxException(message, 12, iwarning[0]);
            }
            double[] vp = null;
            // Uses the general lookup, so input, output and both parameters can all be initialised
            // through this method.
            SytenorParameter zp = getParameter(pname, iwarning);

            vp = zp.getDefaultValue();
            // The caller's array is never stored. Its values are copied into the existing default
            // array when the lengths match, or into a new array otherwise.
            if (vp == null || vp.length != values.length)
                vp = new double[values.length];
            for (int i = 0; i < vp.length; i++)
                vp[i] = values[i];
            // Dimensions are set after the values and are only checked against the array length by
            // the product test above.
            zp.setDefaultValue(vp);
            zp.setNRows(nr);
            zp.setNCols(nc);
            return 0;
    	} catch (ParameterNotFoundException e) {
    		String message = new StringBuilder("initializeValue: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
    		iwarning[0] = e.getWarningNumber();
    		throw new InitializeValueException(message, e.getFatalNumber(), iwarning[0]);
    	} catch (ProboxException e) {
    		String message = new StringBuilder("initializeValue: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
    		iwarning[0] = e.getWarningNumber();
    		throw new InitializeValueException(message, e.getFatalNumber(), iwarning[0]);
    	}
    }

    //-----------------------------------------//
    // sets ZpName in the model                //
    //-----------------------------------------//

    public int setParamName(String key, String name, String modeltype, int[] iwarning) throws InitializeZpNameException {
    	
    	try {
    		// Name and model type are always set together; setZpUserNames depends on this to tag
    		// every renamed parameter.
    		SytenorParameter zp = getParameter(key, iwarning);
    		zp.setName(name);
    		zp.setModeltype(modeltype);
    		return 0;    		
    	} catch (ParameterNotFoundException e) {
    		String message = new StringBuilder("setParamName: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
    		iwarning[0] = e.getWarningNumber();
    		throw new InitializeZpNameException(message, e.getFatalNumber(), iwarning[0]);
    	}
    }

    //--------------------------------------------//
    // get the input-value of a model-parameter
    //--------------------------------------------//

    /**
     * @param pname    -
     * @param iwarning - errornumber - set if an error occurs
     * @return int
     */
    public int getModelInputValueSize(String pname, int[] iwarning) throws GetModelInputValueException {
    	try {
            SytenorParameter zp = getInputParameter(pname, iwarning);
            // The size is the length of the current calc value, not rows times columns. The input
            // lookup also finds parameters of type both.
            return zp.getCalcValue().length;
    	} catch (ParameterNotFoundException e) {
    		String message = new StringBuilder("getModelInputValue: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
    		iwarning[0] = e.getWarningNumber();
    		throw new GetModelInputValueException(message, e.getFatalNumber(), iwarning[0]);
    	}
    }

    /**
     * @param pname    -
     * @param iwarning - errornumber - set if an error occurs
     * @return double[]
     */
    public double[] getModelInputValue(String pname, int[] iwarning) throws GetModelInputValueException {
        double[] values = null;
        double[] vp = null;

    	try {
            SytenorParameter zp = getInputParameter(pname, iwarning);
            vp = zp.getCalcValue();
            // A new array is returned, so writing into it does not change the array that
            // getCalcValue returned.
            values = new double[vp.length];
            for (int n = 0; n < vp.length; n++)
                values[n] = vp[n];
            return values;
    	} catch (ParameterNotFoundException e) {
    		String message = new StringBuilder("getModelInputValue: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
    		iwarning[0] = e.getWarningNumber();
    		throw new GetModelInputValueException(message, e.getFatalNumber(), iwarning[0]);
    	}
    }

    /**
     * @param pname    -
     * @param iwarning - errornumber - set if an error occurs
     * @return double[]
     */
    public double[] getModelInputDefaultValue(String pname, int[] iwarning) throws GetModelInputValueException {
        double[] values = null;
        double[] vp = null;

    	try {
            // Same as getModelInputValue, except that the default value is copied instead of the
            // calc value.
            SytenorParameter zp = getInputParameter(pname, iwarning);
            vp = zp.getDefaultValue();
            values = new double[vp.length];
            for (int n = 0; n < vp.length; n++)
                values[n] = vp[n];
            return values;
    	} catch (ParameterNotFoundException e) {
    		String message = new StringBuilder("getModelInputDefaultValue: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
    		iwarning[0] = e.getWarningNumber();
    		throw new GetModelInputValueException(message, e.getFatalNumber(), iwarning[0]);
    	}
    }

    //-------------------------------------------//
    // set the output-value of a model-parameter
    //-------------------------------------------//

    /**
     * @param pname    -
     * @param values   -
     * @param iwarning - errornumber - set if an error occurs
     * @return int
     */
    public int setModelOutputValue(String pname, double values[], int[] iwarning) throws SetModelOutputValueException {
        int n = 0;
        double[] vp = null;

    	try {
            SytenorParameter zp = getOutputParameter(pname, iwarning);
            // The lookup comes first, so an unknown name is reported before null values; null
            // values raise fatal number 1101.
            if (values == null) {
            	String message = new StringBuilder("parameter ").append(pname).append(" values equal NULL").toString();
            	logger.error(message);
                throw new ProboxException(message, 1101, iwarning[0]);
            }

            vp = zp.getCalcValue();
            // When the length changes, only the row count is set from it and the column count is
            // left alone; for example, a parameter stored as 2 by 2 that receives 6 values ends
            // with 6 rows and still 2 columns.
            if (vp == null || vp.length != values.length) {
                vp = new double[values.length];
                zp.setNRows(values.length);
            }
            for (n = 0; n < vp.length; n++)
                vp[n] = values[n];
            // Called even when the existing array was reused and filled in place.
            zp.setCalcValue(vp);
            return 0;
    	} catch (ParameterNotFoundException e) {
    		String message = new StringBuilder("setModelOutputValue: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
    		iwarning[0] = e.getWarningNumber();
    		throw new SetModelOutputValueException(message, e.getFatalNumber(), iwarning[0]);
    	} catch (ProboxException e) {
    		String message = new StringBuilder("setModelOutputValue: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
    		iwarning[0] = e.getWarningNumber();
    		throw new SetModelOutputValueException(message, e.getFatalNumber(), iwarning[0]);
    	}
    }


	public Hashtable<String, SytenorParameter> getInputandoutputparams() {
		return inputandoutputparams;
	}


	public Hashtable<String, SytenorParameter> getInputparams() {
		return inputparams;
	}


	public Hashtable<String, SytenorParameter> getOutputparams() {
		return outputparams;
	}
	
	/**
	 * These setters replace the whole table reference; later addParameter calls then write into
	 * the table that was passed in.
	 */
	public void setInputparams	(Hashtable<String, SytenorParameter> newInputparams) {
		this.inputparams = newInputparams;
	}

	
	public void setInputandoutputparams	(Hashtable<String, SytenorParameter> newInputandoutputparams) {
		this.inputandoutputparams = newInputandoutputparams;
	}

	
	public void setOutputparams	(Hashtable<String, SytenorParameter> newOutputparams) {
		this.outputparams = newOutputparams;
	}

	
    /**
     * @param newUsernamestable The usernamestable to set.
     */
    public void setUsernamesTable(Hashtable<String, String> newUsernamestable) {
        // setZpUserNames reads this table, so replacing it changes which parameters get renamed on
        // the next call.
        this.usernamestable = newUsernamestable;
    }
    
    

    //----------------------------------------------------//
    // set Dependentvalues for the MODEL-DLL's input
    //----------------------------------------------------//

    public int setInputDependentValues(int[] iwarning) throws SetDependendValuesException {
        Object keyInputItem;
        SytenorParameter zpin;
    	int ireturn = 0;
    	try {
            // First phase: each dependency key is looked up as a project input parameter, and that
            // parameter's calc value is replaced by the result of evaluating the dependency. The
            // order follows Hashtable enumeration, so no dependency can count on another having
            // been evaluated first.
            if (depentable != null && depentable.size() > 0) {
                Enumeration<String> e = depentable.keys();
                while (e.hasMoreElements()) {
                	keyInputItem = e.nextElement();
                    zpin = Prob2B.getProject().getInputParameterFromProject(keyInputItem, iwarning);
                    Dependency dep = depentable.get(keyInputItem);
                    double[] o = zpin.getCalcValue();
                    o = dep.evaluateDependency(iwarning);
                    zpin.setCalcValue(o);
                }
            }
            // The native transform takes its distribution type and its four distribution
            // parameters as one-element arrays, so these are reused for every parameter.
            int itype[] = new int[1];
            double param1[] = new double[1];
            double param2[] = new double[1];
            double param3[] = new double[1];
            double param4[] = new double[1];
            double[] parameters = new double[4];
            // Second phase: walks zpstochfunctable in its stored order, which
            // updateZpStochFuncTable arranges so that parameters used by a stochast's functions
            // come before the parameter that uses them.
            if (zpstochfunctable != null) {
                for (int i = 0; i < zpstochfunctable.size(); i++) {
                	keyInputItem = (Object) zpstochfunctable.elementAt(i);
                    zpin = Prob2B.getProject().getInputParameterFromProject(keyInputItem, iwarning);
                    // Parameters without a stochkey, with a key missing from the stoch table, or
                    // with a non-parametric stochast are skipped, so their calc values stay as
                    // they are.
                    if (zpin.getStochkey() != null &&
                        Prob2B.getProject().getStochTable().containsKey(zpin.getStochkey())) {
                        Stochast st = Prob2B.getProject().getStochTable().get(zpin.getStochkey());
                        if (st.isParametric()) {
                            // The distribution type number is translated through PROBTB_DISTRNR,
                            // and getParameters must return at least four values for the indexing
                            // below.
                            itype[0] = Stochast.PROBTB_DISTRNR[st.getDistrTypeNumber()];
                            parameters = st.getParameters();
                            param1[0] = parameters[0];
                            param2[0] = parameters[1];
                            param3[0] = parameters[2];
                            param4[0] = parameters[3];
                            // transform the standard normal value into the physical value
                            ireturn = DllForm.StoXfuJava(zpin.getCalcValue(), itype, param1, param2, param3, param4);
                            double[] o = zpin.getCalcValue();
                            // The transformed value is read from DllSytenor after the call, not
                            // from the array that was passed in, and then stored as the new calc
                            // value.
                            o = DllSytenor.getXfromU();
                            zpin.setCalcValue(o);
                        }
                    }
                }
                return ireturn;
            }
            else
                return ireturn;
    	} catch (ParameterNotFoundException e) {
    		// Both wrapped failure types include the model key in the message; the loop stops at
    		// the first failure, so parameters updated before it keep their new values.
    		String message = new StringBuilder("Model: ").append(modelkey).append(", setInputDependent Values: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
    		iwarning[0] = e.getWarningNumber();
    		throw new SetDependendValuesException(message, e.getFatalNumber(), iwarning[0]);
    	} catch (DependencyEvaluationException e) {
    		String message = new StringBuilder("Model: ").append(modelkey).append(", setInputDependent Values: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
    		iwarning[0] = e.getWarningNumber();
    		throw new SetDependendValuesException(message, e.getFatalNumber(), iwarning[0]);
    	} 
    }

    //---------------------------//
    // update Depentable
    //---------------------------//

    public void updateDependTable() {

        // Rebuilt from scratch on each call. It keeps the project's own Dependency objects, not
        // copies, for keys whose first token matches this model.
        depentable = new Hashtable<String, Dependency>();
        Hashtable<String, Dependency> dependencies = Prob2B.getProject().getDepentable();
        Enumeration<String> e1 = dependencies.keys();
        String key;
        StringTokenizer stmodel;
        Dependency dep;
        while (e1.hasMoreElements()) {
            key = e1.nextElement();
            // A project key is split on PARAMETER_TOKEN and kept when its first token equals
            // modelkey. A key with no token text at all makes nextToken throw
            // NoSuchElementException, and a null modelkey throws NullPointerException.
            stmodel = new StringTokenizer(key, IFileConstants.PARAMETER_TOKEN);
            if (modelkey.equals(stmodel.nextToken())) {
                dep = dependencies.get(key);
                depentable.put(key, dep);
            }
        }
    }

    
    //---------------------------//
    // update Zpstochfunctable
    //---------------------------//

    /**
     * @param iwarning
     */
    public void updateZpStochFuncTable (int[] iwarning) throws UpdateZpStochFuncTableException  {
    
    	// The table is replaced before any check, so if this method throws, zpstochfunctable is
    	// left partly built.
    	zpstochfunctable = new Vector<String>();
    	Vector<String> tmp = new Vector<String>();
    	String keyInputItem;
    	SytenorParameter zpin;
    	String stochkey;
    	Vector<SytenorParameter> tmp3;
    	Vector<String> tmp4;
    	String indepname, mk, key;
    	Enumeration<String> e;
        Enumeration<String> e1;
        Stochast ststo;
        int highest, index;
        
        // at the end of this method the parameters (model-connected) 
        // in zpstochfunctable should have the correct sequence in which
        // they should be refreshed

    	e = inputparams.keys();
    	while 	(e.hasMoreElements()) {
            key = e.nextElement();
            if (!tmp.contains(key))
                tmp.add(key);
    	}
    	e1 = inputandoutputparams.keys();
    	while 	(e1.hasMoreElements()) {
            key = e1.nextElement();
            if (!tmp.contains(key))
                tmp.add(key);
    	}
    	
        try {
	        Vector<String> tmp2 = new Vector<String>();
		    // Only parameters whose project entry has a parametric stochast take part in the
		    // ordering below.
		    for (int i = 0; i < tmp.size(); i++) {
		        keyInputItem = tmp.elementAt(i);
		        zpin = Prob2B.getProject().getInputParameterFromProject(keyInputItem, iwarning);
		        stochkey = zpin.getStochkey();
		        if (stochkey != null && Prob2B.getProject().getStochTable().containsKey(stochkey)) {
		            ststo = Prob2B.getProject().getStochTable().get(stochkey);
		            if (ststo.isParametric()) {
		                tmp2.add(keyInputItem);
		            }
		        }
		    }
		    if (tmp2 != null && tmp2.size() > 0) {
		        for (int i = 0; i < tmp2.size(); i++) {
		            keyInputItem = tmp2.elementAt(i);
		            zpin = Prob2B.getProject().getInputParameterFromProject(keyInputItem, iwarning);
		            ststo = Prob2B.getProject().getStochTable().get(zpin.getStochkey());
		            // These are the parameters referenced by the stochast's value functions. Only
		            // those whose key starts with this model's key are kept, because only they are
		            // refreshed within this model. They may be added to the table even when they
		            // are not parametric themselves, and setInputDependentValues then skips them.
		            tmp3 = Stochast.getZpsFromFunctions(ststo.getValfunc(), ststo.getValtype(), iwarning);
	                tmp4 = new Vector<String>();
		            if (tmp3 != null) {
		                for (int j = 0; j < tmp3.size(); j++) {
		                    indepname = tmp3.elementAt(j).getKey();
		                    mk = new StringTokenizer(indepname, IFileConstants.PARAMETER_TOKEN).nextToken();
		                    if (mk.equals(modelkey))
		                        tmp4.add(indepname);
		                }
		            }
		            // Ordering rule: a referenced parameter goes before the parameter that uses
		            // it. For example, if P uses A and the table is empty, A is appended at index
		            // 0, highest becomes 0 and P is inserted at 1, giving [A, P]; if Q then uses
		            // P, Q goes in at 2. A parameter with no model references is put at the front.
		            if (tmp4 != null && tmp4.size() > 0) {
		                highest = -1;
		                for (int j = 0; j < tmp4.size(); j++) {
		                    indepname = tmp4.elementAt(j);
		                    if (zpstochfunctable.contains(indepname)) {
		                        index = zpstochfunctable.indexOf(indepname);
		                        if (index > highest)
		                            highest = index;
		                        // Detects a referenced parameter that already sits after its user,
		                        // which happens with a cycle: if S uses P, the table is [P, S]; if
		                        // P then turns out to use S, index 1 is greater than 0, and fatal
		                        // number 1001 is raised.
		                        if (zpstochfunctable.contains(keyInputItem) &&
		                            index > zpstochfunctable.indexOf(keyInputItem)) {
		                        	String message = new StringBuilder("Model: ").append(modelkey).append(", illegal sequence: ").append(IFileConstants.NEWLINE_TOKEN).toString();
		                            throw new UpdateZpStochFuncTableException(message, 1001, iwarning[0]);
		                        }
		                    }
		                    else {
		                        if (!zpstochfunctable.contains(keyInputItem)) {
		                            zpstochfunctable.add(indepname);
		                            highest = zpstochfunctable.indexOf(indepname);
		                        }
		                        else {
		                            // When the user is already in the table, a new referenced
		                            // parameter is inserted directly before it; highest is not
		                            // needed, because the user is not inserted again.
		                            zpstochfunctable.add(zpstochfunctable.indexOf(keyInputItem), indepname);
		                        }
		                    }
		                }
		                if (!zpstochfunctable.contains(keyInputItem))
		                    zpstochfunctable.add(highest + 1, keyInputItem);
		            }
		            else if (!zpstochfunctable.contains(keyInputItem)) {
		                zpstochfunctable.add(0, keyInputItem);
		            }
		        }
		    }
        } catch (ParameterNotFoundException e11) {
    		// Lookup and function-parsing failures are wrapped here with the model key; the
    		// illegal-sequence exception above is raised directly as
    		// UpdateZpStochFuncTableException.
    		String message = new StringBuilder("Model: ").append(modelkey).append(", setInputDependent Values: ").append(IFileConstants.NEWLINE_TOKEN).append(e11.getMessage()).toString();
    		iwarning[0] = e11.getWarningNumber();
    		throw new UpdateZpStochFuncTableException(message, e11.getFatalNumber(), iwarning[0]);
    	} catch (UpdateParameterException e11) {
    		String message = new StringBuilder("Model: ").append(modelkey).append(", setInputDependent Values: ").append(IFileConstants.NEWLINE_TOKEN).append(e11.getMessage()).toString();
    		iwarning[0] = e11.getWarningNumber();
    		throw new UpdateZpStochFuncTableException(message, e11.getFatalNumber(), iwarning[0]);
		} 

    }
    
    /**
     * @param hashtable depentable
     */
    public void setDepentable(Hashtable<String, Dependency> depentable){
    	// The reference is stored as given; a later updateDependTable call replaces it with a
    	// table built from the project.
    	this.depentable = depentable;
    }

    
    /**
     * @return String[] modelfile
     */
    public String[] getModelfile(){
    	// Returns the field itself, so changes to the returned array change the model's file list.
    	return modelfile;
    }    
    
    /**
     * In local mode the search order is output, then both, then input, and the first match wins,
     * so a key stored in more than one table resolves to the output entry. A miss raises fatal
     * number 1, with the current iwarning[0] as its warning number.
     */
    public SytenorParameter getParameter(Object zpkey, int[] iwarning) throws ParameterNotFoundException {
    	SytenorParameter zp = null;
    	
    	if (Model.complete) 
    		zp = Prob2B.getProject().getParameterFromProject(zpkey, iwarning);
    	else {
    	    zp = (ModelOutputParameter) outputparams.get(zpkey); 
    		if (zp == null) 
    			zp = (ModelInputAndOutputParameter) inputandoutputparams.get(zpkey);
    		if (zp == null) 
    			zp = (ModelInputParameter) inputparams.get(zpkey);
    		if (zp == null) {
    			String message = new StringBuilder("Parameter not Found: ").append(zpkey.toString()).toString();
    			throw new ParameterNotFoundException(message, 1, iwarning[0]);
    		}
    	}
    	return zp;
    }

    /**
     * In local mode pure output parameters are never returned: only the input table and then the
     * both table are searched.
     */
    public SytenorParameter getInputParameter(Object zpkey, int[] iwarning) throws ParameterNotFoundException {
    	SytenorParameter zp = null;
    	
    	if (Model.complete) 
    		zp = Prob2B.getProject().getInputParameterFromProject(zpkey, iwarning);
    	else {
    		zp = (ModelInputParameter) inputparams.get(zpkey);
    		if (zp == null) 
    			zp = (ModelInputAndOutputParameter) inputandoutputparams.get(zpkey);
    		if (zp == null) {
    			String message = new StringBuilder("Parameter not Found: ").append(zpkey.toString()).toString();
    			throw new ParameterNotFoundException(message, 1, iwarning[0]);
    		}
    	}
    	return zp;
    }

    /**
     * In local mode the search covers the output table and then the both table; pure input
     * parameters are not found.
     */
    public SytenorParameter getOutputParameter(Object zpkey, int[] iwarning) throws ParameterNotFoundException {
    	SytenorParameter zp = null;
    	
    	if (Model.complete) 
    		zp = Prob2B.getProject().getOutputParameterFromProject(zpkey, iwarning);
    	else {
    	    zp = (ModelOutputParameter) outputparams.get(zpkey); 
    		if (zp == null) 
    			zp = (ModelInputAndOutputParameter) inputandoutputparams.get(zpkey);
    		if (zp == null) {
    			String message = new StringBuilder("Parameter not Found: ").append(zpkey.toString()).toString();
    			throw new ParameterNotFoundException(message, 1, iwarning[0]);
    		}
    	}
    	return zp;
    }
    
    
    /**
     * Always reads the local tables, in the order input, output, both, and lists a key found in
     * more than one table once, at its first position; it needs initialize to have run.
     */
    public Vector<Object> getZpkeys() {
        Object key;
        Vector<Object> result = new Vector<Object>();
        
        Enumeration<String> e = inputparams.keys();
        while (e.hasMoreElements()) {
        	key = e.nextElement();
            if (!result.contains(key))
                result.add(key);
        }
        Enumeration<String> e1 = outputparams.keys();
        while (e1.hasMoreElements()) {
        	key = e1.nextElement();
            if (!result.contains(key))
                result.add(key);
        }
        Enumeration<String> e2 = inputandoutputparams.keys();
        while (e2.hasMoreElements()) {
        	key = e2.nextElement();
            if (!result.contains(key))
                result.add(key);
        }
        
    	return result;
    }
    
    /**
     * Returns the stored count, which is 1 unless setNmodelFiles changed it.
     */
    public int getNmodelFiles() {
		return nmodelfiles;
    }
    
    public void setNmodelFiles(int ival) {
		nmodelfiles = ival;
    }

}
