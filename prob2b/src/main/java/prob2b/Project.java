package prob2b;

import Nodes.WTubeNodes.Wtube;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import prob2b.exception.AddStFunctionException;
import prob2b.exception.CalcOrderException;
import prob2b.exception.EvaluateStFuncException;
import prob2b.exception.ParameterNotFoundException;
import prob2b.exception.ProboxException;
import prob2b.exception.RecoverAfterCancelException;
import prob2b.exception.UpdateAfterEditException;
import prob2b.exception.UpdateModelSequenceException;
import prob2b.file.IFileConstants;
import prob2b.gui.IDialogConstants;
import prob2b.limitstates.LimitStateDef;
import prob2b.limitstates.LimitStateFunction;
import prob2b.logging.Logger;
import prob2b.methods.Prob2BMethod;
import prob2b.model.Dependency;
import prob2b.model.Model;
import prob2b.model.ModelData;
import prob2b.model.catpro.CatProData;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.model.exception.ModelException;
import prob2b.model.exception.SetDependendValuesException;
import prob2b.model.exception.UpdateExpressionsException;
import prob2b.model.exception.UpdateModelsAndDepException;
import prob2b.model.exception.UpdateZpStochFuncTableException;
import prob2b.model.expression.ExpressionData;
import prob2b.model.pcring5.PCRing5Data;
import prob2b.model.plaxisdata.Plaxis8Data;
import prob2b.model.variables.Variable;
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputAndOutputParams;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.ModelInputParams;
import prob2b.parameters.ModelOutputParameter;
import prob2b.parameters.ModelOutputParams;
import prob2b.parameters.SytenorParameter;
import prob2b.parameters.SytenorParameterContainer;
import prob2b.reliabilityoutput.RelOutput;
import prob2b.reliabilityoutput.RelParamOutput;
import prob2b.sensitivityoutput.SensOutput;
import prob2b.sensitivityoutput.SensParamOutput;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.correlation.CorrelationConstants;
import prob2b.stochastic.correlation.CorrelationPairContainer;
import prob2b.stochastic.exception.CreateStochException;
import prob2b.stochastic.exception.GetStCalcValueException;
import prob2b.stochastic.functions.StFunctionDef;
import prob2b.stochastic.functions.StochastFunction;

/**
 * Implementing IDialogConstants makes the dialog constants available as inherited members. Apart
 * from the logger and the two log streams, all fields are per-instance state that initialize
 * resets, except the frame titles, the logger directory paths and the snapshot copies, which keep
 * their values.
 */
public class Project implements IDialogConstants
{
	// logger
	private static Logger logger =
		Logger.getLogger(Project.class.getName());
	
	// logging to file
	private static PrintStream pos = null;
	/**
	 * Second shared stream, opened by writeLogToFile2 on logger2.txt; like pos it is static and
	 * stays null until the first message is written.
	 */
	private static PrintStream pos2 = null;

	/**
	 * Starts as the version name; setFrameName replaces it with the given name joined to
	 * m_BaseTitle, which is never reassigned, so repeated renames do not pile up.
	 */
	private String m_FrameTitle = Prob2B.getVersionName();
	private String m_BaseTitle = Prob2B.getVersionName();

	/**
	 * Setters that change project content mostly force this to true; only initialize and
	 * setModified can clear it.
	 */
	private boolean modified;				// true when project is modified
	/**
	 * True after initialize; only its accessor pair reads or changes it in this class.
	 */
	private boolean extendedMode;
	private String fileName;

	/**
	 * Also chooses where the log files go; when it is null, the log streams open in
	 * Prob2B.getDefaultDir() instead.
	 */
	private String projectDirPath = null;					// directory path of Project
	/**
	 * Directory in which logger.txt was last opened; writeLogToFile compares it by reference with
	 * projectDirPath to decide whether to reopen.
	 */
	private String loggerDirPath = null;					// directory path of logger	
	private String projectFilePath;					// file path of Project file
	private String resultsFilePath;
	/**
	 * Counterpart of loggerDirPath for logger2.txt, kept by writeLogToFile2.
	 */
	private String loggerDirPath2 = null;

	private String projectname = null;						// name of the Project
	/**
	 * Null until setMethod is called; within this class only getMethod reads it.
	 */
	private Prob2BMethod method = null;
	private RelOutput reloutput = null;				// output file of reliability calculations
	private SensOutput sensoutput = null;				// output file of sensitivity calculations
	private RelParamOutput relparamoutput = null;		// output file of reliability parameter study calculations
	private SensParamOutput sensparamoutput = null;		// output file of sensitivity parameter study calculations
	/**
	 * Keys are model key plus PARAMETER_TOKEN plus parameter key, as addStochast builds them, and
	 * the same string is stored as the matching parameter's stochkey.
	 */
	private Hashtable<String, Stochast> stochtable;					// stoch. model id and corresponding stochast Information
	/**
	 * Same key form as stochtable; each value holds the three numbers passed to setParametric, in
	 * argument order.
	 */
	private Hashtable<String, double[]> paramtable;					// parameter studies settings Information
	private CorrelationPairContainer cpctable;	// correlation pair container
	/**
	 * Set to the ROSENBLATT entry of CorrelationConstants.CHOICE_CORREL by initialize.
	 */
	private String correlationType;						// set before correlations for stochasts are set at once
	private Hashtable<String, Model> modeltable;					// key model names, value models
	/**
	 * Source for calcDependencies; replacing it without calling updateDependencies leaves
	 * dependencies and modelsequence built from the old table.
	 */
	private Hashtable<String, Dependency> depentable;				// key model names, value dependencies
	/**
	 * Each inner vector is one ordered chain of model names; calcOrder compares the positions of
	 * two names inside these chains.
	 */
	private Vector<Vector<String>> dependencies;					// all models as array list and the sequence
	/**
	 * All model keys after updateModelSequence has sorted them; updateExpressions walks the models
	 * in this order.
	 */
	private Vector<String> modelsequence;

	/**
	 * resetParams(true) replaces all three containers wholesale, so references obtained earlier
	 * through the getters then point to the old containers.
	 */
	private ModelInputAndOutputParams modelinputandoutputparams;// combined input and output usable for input
	private	ModelInputParams modelinputparams;					// combined input for stoch. pickup, fixed input
	private	ModelOutputParams modeloutputparams;					// combined output for stoch. pickup
	
	// limit state Information
	private LimitStateDef limitstatedef = null;
	
	// stochastic function Information
	private StFunctionDef stfunctiondef = null;

	//	copies used for saving and recover
	private StFunctionDef stfunctiondefCopy;
	/**
	 * Snapshot fields filled by saveBeforeEdit and put back by recoverAfterCancel; they are only
	 * as deep as the getCopyOf methods make them, so the model and dependency tables share their
	 * Model and Dependency objects with the live tables.
	 */
	private CorrelationPairContainer cpcCopy;
	private LimitStateDef limitstatedefCopy;
	private Hashtable<String, Model> modeltableCopy;
	private Hashtable<String, Dependency> depentableCopy;
	private Hashtable<String, Stochast> stochtableCopy;
	private Hashtable<String, double[]> paramtableCopy;
	private String projectnameCopy;
	private String correlationtypeCopy ;

	// copies used for saving and recover on main level
	private StFunctionDef stfunctiondefCopyMain;
	/**
	 * Second, independent snapshot set written by saveBeforeMainEdit and read by
	 * recoverAfterMainCancel, so calls to saveBeforeEdit do not overwrite it.
	 */
	private CorrelationPairContainer cpcCopyMain;
	private LimitStateDef limitstatedefCopyMain;
	private Hashtable<String, Model> modeltableCopyMain;
	private Hashtable<String, Dependency> depentableCopyMain;
	private Hashtable<String, Stochast> stochtableCopyMain;
	private Hashtable<String, double[]> paramtableCopyMain;
	private String projectnameCopyMain;
	private String correlationtypeCopyMain ;

	/**
	 * Builds empty tables and default outputs through initialize; the titles come from the field
	 * initialisers.
	 */
	public Project( )
	{
		initialize();
	}

	//---------------------------------------------------------------------
	// initialize
	// initialize Project data except title
	//---------------------------------------------------------------------
	private void initialize()
	{
		// Fresh empty containers and tables, so a new project holds no null tables; later setters
		// can still replace them with anything, including null.
		modelinputandoutputparams = new ModelInputAndOutputParams();
		modelinputparams = new ModelInputParams();
		modeloutputparams = new ModelOutputParams();
		modeltable = new Hashtable<>();
		depentable = new Hashtable<>();
		dependencies = new Vector<>();
		modelsequence = new Vector<>();

		limitstatedef = new LimitStateDef(); 
		stfunctiondef = new StFunctionDef(); 

		stochtable = new Hashtable<>();
		paramtable = new Hashtable<>();
		cpctable = new CorrelationPairContainer();

		correlationType = CorrelationConstants.CHOICE_CORREL[CorrelationConstants.ROSENBLATT];

		reloutput = new RelOutput(true);
		sensoutput = new SensOutput(true);
		relparamoutput = new RelParamOutput();
		sensparamoutput = new SensParamOutput();

		// Names and paths go back to null and modified to false, so a freshly initialised project
		// reports no unsaved changes.
		projectname = null;
		method = null;
		projectDirPath = null;
		projectFilePath = null;
		resultsFilePath = null;
		fileName = null;
		modified = false;
		extendedMode = true;
	}

	//---------------------------------------------------------------------
	// public functions
	//---------------------------------------------------------------------

	/**
	 * getter for the filename
	 * @return the filename currently edited
	 */
	public String getFileName() {
		return fileName;
	}

	public String getFrameName() {
		return m_FrameTitle;
	}

	public LimitStateDef getLimitStateDef()
	{
		return limitstatedef;
	}

	public Prob2BMethod getMethod() {
		return method;
	}

	/**
	 * getter for the projectname
	 * @return the project name
	 */
	public String getProjectName()
	{
		return projectname;
	}

	/**
	 * getter for the project directory
	 * @return the project directory
	 */
	public String getProjectDirPath() {
		return projectDirPath;
	}

	/**
	 * getter for the project path
	 * @return the project path
	 */
	public String getProjectFilePath() {
		return projectFilePath;
	}

	public boolean isModified()
	{
		return modified;
	}
	public void setFileName(String newName) {
		fileName = newName;
		// Renaming the file counts as a modification.
		modified = true;
	}
	public void setFrameName(String newName) {
		// Example: setFrameName("dike") gives "dike - " followed by the version name; a second
		// call with "levee" gives "levee - " plus the version name, not a doubled suffix.
		m_FrameTitle = newName + " - " + m_BaseTitle;
		modified = true;
	}

	//
	// set the structure of limit states
	//
	public void setLimitStateDef(LimitStateDef newLimit)
	{
		limitstatedef = newLimit;
		modified = true;
	}

	public void setMethod(Prob2BMethod newMethod)
	{
		method = newMethod;
		modified = true;
	}

	// project is modified
	public void setModified(boolean newModified)
	{
		// The only setter that can clear the flag, for example after a save; the other
		// flag-touching setters force it to true.
		modified = newModified;
	}

	// info about project name
	public void setProjectName( String projectname ) {
		this.projectname = projectname;
		modified = true;
	}

	// info about project directory
	public void setProjectDirPath( String projectdir ) {
		this.projectDirPath = projectdir;
		modified = true;
	}
	// info about project file
	public void setProjectFilePath( String projectfile ) {
		this.projectFilePath = projectfile;
		modified = true;
	}

	/**
	 * Lets limitstatedef refresh its own parameter links first, then marks each model input
	 * parameter whose key appears in a limit state function's zp keys as used by a limit state.
	 * Keys found only in the other two containers, and functions with a null key array, are
	 * skipped. Flags are only set to true here, never reset.
	 */
	public void updateLimitStateNames()
	{
		limitstatedef.updateSytenorParameters(this);
		Vector<LimitStateFunction> lfunctions = limitstatedef.getLfunctions();		
		Hashtable<String, SytenorParameter> params = getModelInputParams().getHashTable();
		SytenorParameter zp = null;

		for(int i=0; i < lfunctions.size(); i++)
		{
			LimitStateFunction lsf = lfunctions.elementAt(i);
			String names[] = lsf.getZpkeys();
			if( names != null )
			{
				for(int j=0; j < names.length; j++)
				{
					String name = names[j];
					if( params.get(name) != null )
					{
						zp = params.get(name);
						zp.setUsedByLsf(true);
					}
				}
			}
		}
	}

	/**
	 * Same pattern as updateLimitStateNames, for stochastic functions: after stfunctiondef
	 * refreshes its links, each model input parameter named by a function's parameter names gets
	 * its used-by-stochastic-function flag set; names not in the input container are ignored.
	 */
	public void updateStFunctionNames()
	{
		stfunctiondef.updateSytenorParameters(this);
		Vector<StochastFunction> stfunctions = stfunctiondef.getStFunctions();		
		Hashtable<String, SytenorParameter> params = getModelInputParams().getHashTable();
		SytenorParameter zp = null;

		for(int i=0; i < stfunctions.size(); i++)
		{
			StochastFunction stf = stfunctions.elementAt(i);
			String names[] = stf.getStfParamNames();
			for(int j=0; j < names.length; j++)
			{
				String name = names[j];
				if( params.get(name) != null )
				{
					zp = params.get(name);
					zp.setUsedByStf(true);
				}
			}
		}

	}

	/**
	 * Makes each container's calc values equal to its defaults again, for input, input-and-output
	 * and output parameters alike.
	 */
	public void setCalcValues()
	{
		getModelInputParams().copyDefault2Calc();
		getModelInputAndOutputParams().copyDefault2Calc();
		getModelOutputParams().copyDefault2Calc();
	}

	// returns a list of parameter names with stochasts in alphabetical order
	// for input or inputatoutput
	public Vector<SytenorParameter> getStochastKeysForForm()
	{
		// Gathers the stochkeys of input and input-and-output parameters and sorts them. For each
		// sorted key it takes the stochast from stochtable and adds the parameters whose key
		// equals that stochast's name, input container first. The result therefore follows
		// stochast order rather than parameter order, and it leaves out parameters without a
		// stochkey.
		Vector<SytenorParameter> r1 = new Vector<>();
		Vector<String> r = new Vector<>();

		// stochastic keys from model input
		Hashtable<String, SytenorParameter> params = getModelInputParams().getHashTable();
		Enumeration<String> e = params.keys();

		while(e.hasMoreElements())
		{
			Object key = e.nextElement();
			SytenorParameter zp = params.get(key);
			if( zp.getStochkey() != null )
				r.add( zp.getStochkey() );
		}

		// stochastic keys from model inputandoutput
		Hashtable<String, SytenorParameter> inOutParams = getModelInputAndOutputParams().getHashTable();
		Enumeration<String> e1 = inOutParams.keys();

		while(e1.hasMoreElements())
		{
			Object key = e1.nextElement();
			SytenorParameter zp = inOutParams.get(key);
			if( zp.getStochkey() != null )
			r.add( zp.getStochkey() );
		}

		// sort according to name of stochast
		Object[] names = r.toArray();
		// The strings sort by String.compareTo, so uppercase letters come before lowercase: "Zeta"
		// is placed ahead of "alpha".
		Arrays.sort(names);
		r.removeAllElements();
		r = null;

		// get parameters accoring to ordered Stochasts
		for(int i=0; i < names.length; i++)
		{
			// Each collected stochkey has to be a key of stochtable, because st is dereferenced
			// directly.
			Stochast st = stochtable.get(names[i]);
			Object key = st.getName();
			if( params.containsKey(key) )
				r1.add( params.get(key) );
			if( inOutParams.containsKey(key) )
				r1.add( inOutParams.get(key) );
		}
		
		return r1;		
	}

	// update stochastic parameters, limit state names and the model tables
	public void updateLsfParamsAndInputs()
	{
		// Runs three steps in a fixed order. updateStochasticZps clears and relinks stochast keys;
		// updateLimitStateNames then sets limit state flags on the relinked parameters; finally
		// each model's updateZpStochFuncTable refreshes its references. Exceptions are logged or
		// printed and not rethrown, and iwarning is local, so the caller gets no failure signal,
		// and a failure stops the remaining models from being updated.
		int iwarning[] = new int[1];
		try
		{
			updateStochasticZps();

			updateLimitStateNames();

			// update ParameterData in all Models
			// such that reference is correct
			Enumeration<Model> enumer = modeltable.elements();
			while(enumer.hasMoreElements())
			{
				Model mo = enumer.nextElement();
				mo.getModelData().updateZpStochFuncTable(iwarning);
			}
		}
		catch (UpdateZpStochFuncTableException e1) {
			String message = "updateDependencies: " +
			IFileConstants.NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			logger.error( message );
			e1.printStackTrace();
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// copy first moment of stochast to calcValue of parameter 
	public void updateStochasticZps()
	{
		// Cleared before the loop relinks stochasts; the loop itself only touches parameters whose
		// name matches a stochast's name.
		getModelInputParams().clearLsfAndStochast();
		getModelOutputParams().clearLsfAndStochast();
		getModelInputAndOutputParams().clearLsfAndStochast();

		if( stochtable != null )
		{
			Enumeration<String> e = stochtable.keys();
			while(e.hasMoreElements())
			{
				Object key = e.nextElement();
				Stochast so = stochtable.get(key);
				// The stochast's first moment becomes both the default and the calc value of the
				// input and input-and-output parameters that carry the stochast's name; output
				// parameters are not touched. Example: a stochast with first moment 2.5 gives each
				// matching parameter the value {2.5} and the stochtable key as its stochkey.
				double vp[] = new double[1];
				vp[0] = so.getFirstMoment();
				Hashtable<String, SytenorParameter> h = getModelInputParams().getHashTable();
				SytenorParameter zp = h.get(so.getName());
				if( zp != null )
				{
					zp.setStochkey( String.valueOf(key) );
					zp.setDefaultValue( vp );
					zp.setCalcValue( vp );
				}				
				h = getModelInputAndOutputParams().getHashTable();
				zp = h.get(so.getName());
				if( zp != null )
				{
					zp.setStochkey( String.valueOf(key) );
					zp.setDefaultValue( vp );
					zp.setCalcValue( vp );
				}
			}
		}
	}

	public RelOutput getRelOutput()
	{
		return reloutput;
	}
	public void setRelOutput(RelOutput reloutput)
	{
		this.reloutput = reloutput;
	}

	public SensOutput getSensOutput()
	{
		return sensoutput;
	}
	public void setSensOutput(SensOutput sensoutput)
	{
		this.sensoutput = sensoutput;
	}

	public RelParamOutput getRelParamOutput()
	{
		return relparamoutput;
	}
	public void setRelParamOutput(RelParamOutput paramoutput)
	{
		relparamoutput = paramoutput;
	}

	public SensParamOutput getSensParamOutput()
	{
		return sensparamoutput;
	}
	/**
	 * Overload taking a SensParamOutput; it sets sensparamoutput, the field returned by
	 * getSensParamOutput.
	 */
	public void setRelParamOutput(SensParamOutput paramoutput)
	{
		sensparamoutput = paramoutput;
	}

	public Hashtable<String, Stochast> getStochTable() {
		return stochtable;
	}
	/**
	 * Replaces the table without touching any parameter; stochkeys and values change only when
	 * updateStochasticZps or addStochast runs.
	 */
	public void setStochTable(Hashtable<String, Stochast> newstochtable)
	{
		stochtable = newstochtable;
	}

	public Hashtable<String, double[]> getParamTable() {
		return paramtable;
	}
	public void setParamTable(Hashtable<String, double[]> newparamtable)
	{
		paramtable = newparamtable;
	}
	// to string function
	@Override
	public String toString()
	{
		// Example: a project named demo with 4 input, 1 input-and-output and 2 output parameters
		// prints "model demo 4 1 2".
		return "model "+getProjectName() + " "+modelinputparams.getHashTable().size()+
		" "+modelinputandoutputparams.getHashTable().size()+
		" "+modeloutputparams.getHashTable().size();
	}

	//---------------------------------------------------------------------
	// member functions for the parameter containers
	//---------------------------------------------------------------------
	// getter
	public ModelInputParams getModelInputParams() {
		return modelinputparams;
	}
	public ModelInputAndOutputParams getModelInputAndOutputParams() {
		return modelinputandoutputparams;
	}
	public ModelOutputParams getModelOutputParams() {
		return modeloutputparams;
	}

	// setter
	public void setModelInputParams(ModelInputParams newInputParams)
	{
		modelinputparams = newInputParams;
	}
	public void setModelInputAndOutputParams(ModelInputAndOutputParams newInputAndOutputParams)
	{
		modelinputandoutputparams = newInputAndOutputParams;
	}
	public void setModelOutputParams(ModelOutputParams newOutputParams)
	{
		modeloutputparams = newOutputParams;
	}
	//
	// each modell has a parameter 
	// here the parameter study settings are set
	// parameters formated to key value table
	public void setParametric(String modelKey, String paramKey, 
			double p1, double p2, double p3)
	{
		// Example: modelKey "M" and paramKey "p" give the key "M", PARAMETER_TOKEN and "p" joined,
		// mapped to {p1, p2, p3}. A second call for the same pair overwrites the earlier settings,
		// because Hashtable.put replaces the value.
		double params[] = new double[3];
		params[0] = p1;
		params[1] = p2;
		params[2] = p3;
		String key = modelKey+IFileConstants.PARAMETER_TOKEN+paramKey;
		paramtable.put(key, params);
	}

	// is stochast defined ?
	// a parameter can have an uncertainty
	public int addStochast(String modelKey, String paramKey, int stochastic, 
			int distributiontype, double p1, double p2, double p3, double p4, 
			int inputmode, String file )
	{
		// Finds the parameter by the joined key, looking in input-and-output, then input, then
		// output; the first hit wins. Returns 0 when no container has the key or the stochast
		// cannot be created, and 1 otherwise. distributiontype must be a valid index into
		// Stochast.getCHOICE_DISTR(). stochastic equal to 1 switches the stochast on, and any
		// other value switches it off. A stochast already stored under the same key is replaced.
		int iwarning[] = new int[1];

		String name = modelKey+IFileConstants.PARAMETER_TOKEN+paramKey;
		SytenorParameter zp = null;

		// search for object of type ModelInputAndOutputParameter
		zp = modelinputandoutputparams.getHashTable().get(name);
		if( zp == null )
		{
			// search for object of type ModelInputParameter
			zp = modelinputparams.getHashTable().get(name);
		}
		if( zp == null )
		{
			// search for object of type ModelOutput
			zp = modeloutputparams.getHashTable().get(name);
		}
		if( zp == null )
		{
			logger.error("undefined parameter key: "+name);		
			return 0;
		}

		double parameters[] = new double[4];

		parameters[0] = p1;
		parameters[1] = p2;
		parameters[2] = p3;
		parameters[3] = p4;

		try
		{
			// The parameter's stochkey and the table are updated only after creation succeeds, so
			// a CreateStochException leaves both unchanged.
			Stochast s = Stochast.createStochast(Stochast.getCHOICE_DISTR()[distributiontype], name,
					inputmode, parameters, file, iwarning );
			s.setSwitchOnOff( stochastic == 1 );
			zp.setStochkey(name);
			stochtable.put(name, s);
		}
		catch (CreateStochException e)
		{
			String message = "addStochast: " +
			IFileConstants.NEWLINE_TOKEN + e.getMessage();
			logger.error( message );
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	public String getResultsFilePath() {
		return resultsFilePath;
	}
	public void setResultsFilePath(String resultsFilePath) {
		this.resultsFilePath = resultsFilePath;
	}

	public Hashtable<String, Model> getModeltable() {
		return modeltable;
	}
	public void setModeltable(Hashtable<String, Model> hashtable) {
		modeltable = hashtable;
	}

	public Hashtable<String, Dependency> getDepentable() {
		return depentable;
	}
	public void setDepentable(Hashtable<String, Dependency> hashtable) {
		depentable = hashtable;
	}

	public Vector<Vector<String>> getDependencies() {
		return dependencies;
	}
	public void setDependencies(Vector<Vector<String>> dependencies) {
		this.dependencies = dependencies;
	}

	/**
	 * Returns 1 when name1 comes at or before name2, -1 when it comes after, and 0 when no chain
	 * holds both; the first chain containing both names decides. That result is then checked
	 * against the same chain and every later one, and an opposite order anywhere throws, wrapped
	 * as CalcOrderException. Example: with chains [A,B,C] and [B,D], calcOrder(C,A) gives -1,
	 * calcOrder(A,B) gives 1 and calcOrder(A,D) gives 0. iwarning needs at least one element,
	 * since its first entry goes into every exception.
	 */
	public int calcOrder(String name1, String name2, int iwarning[])
	throws CalcOrderException
	{
		try {

			int result = 0;
			boolean found1 = false;

			Vector<String> sequence = new Vector<>();
			int iseq= -1;
			for(int i=0; i < dependencies.size(); i++)
			{
				sequence = dependencies.get(i);
				int index1 = -1;
				int index2 = -1;
				for(int k=0; k < sequence.size(); k++)
				{
					String first = sequence.get(k);
					if( first.equals(name1) )
						index1 = k;
					if( first.equals(name2) )
						index2 = k;
					// The search stops at the first position where both names have been seen, so
					// repeats after that point in the same chain do not change the result.
					if( index1 != -1 && index2 != -1){
						if( index1 > index2 )
							result =  -1;
						else
							result =  1;
						found1 = true;
						iseq = i;
						break;
					}
				}
				if( found1 )
					break;
			}
			if( found1 ) {
				// take care of consistent result
				// check this result in all sequences
				if( iseq != -1 ){
					// Chains before iseq contain at most one of the two names, so starting at iseq
					// covers every chain that could disagree.
					int result2 = 0;

					for(int i=iseq; i < dependencies.size(); i++)
					{
						sequence = dependencies.get(i);
						int index1 = -1;
						int index2 = -1;
						for(int k=0; k < sequence.size(); k++)
						{
							String first = sequence.get(k);
							if( first.equals(name1) )
								index1 = k;
							if( first.equals(name2) )
								index2 = k;
							if( index1 != -1 && index2 != -1){
								if( index1 > index2 )
									result2 =  -1;
								else
									result2 =  1;
								// Example: chains [A,B] then [B,A] give 1 from the first and -1
								// from the second for calcOrder(A,B), which ends here with fatal
								// number 1.
								if( result != result2 ){
									String message = "inconsistent result found: "+
									IFileConstants.NEWLINE_TOKEN + result +"!="+result2;
									throw new ProboxException( message, 1, iwarning[0] );
								}
							}
						}
					}
				}
				else {
					String message = "inconsistent result found: "+
					IFileConstants.NEWLINE_TOKEN + "iseq!=-1";
					throw new ProboxException( message, 2, iwarning[0] );
				}
			}

			return result;
		}
		catch (ProboxException e) {
			String message = "calcOrder: " +
			IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new CalcOrderException( message, e.getFatalNumber(), iwarning[0] );
		}
	}

	// simple double sort
	public void updateModelSequence(int iwarning[])
	throws UpdateModelSequenceException
	{
		// Rebuilds modelsequence from modeltable's keys, whose Hashtable order is unspecified,
		// then swaps any pair that calcOrder reports as reversed. Pairs with result 0 are never
		// swapped with each other. Example with chain [A,B,C] and start [C,A,B]: (C,A) gives -1,
		// so the sequence becomes [A,C,B]; the next pass finds (C,B) is -1, giving [A,B,C]; a pass
		// without swaps then ends the loop. With zero or one model no comparison runs.
		try {
			String key;

			// make all sequences
			modelsequence = new Vector<>();
			Enumeration<String> e1 = modeltable.keys();
			while(e1.hasMoreElements())
			{
				key = e1.nextElement();				
				modelsequence.add(key);
			}
			if( modelsequence.size() > 1 ) {
				// repeat until a pass needs no swap; each swap restarts the pass
				boolean ready = false;
				while( ! ready ) {
					boolean shuffeld = false;
					for(int i=0; i < modelsequence.size()-1; i++)
					{
						String string1 = modelsequence.get(i);
						for(int j=i+1; j < modelsequence.size(); j++)
						{
							String string2 = modelsequence.get(j);

							// An inconsistency thrown by calcOrder aborts the whole sort and
							// leaves modelsequence partly reordered.
							int r = calcOrder( string1, string2, iwarning);

							if( r < 0 ) {
								// change the order 
								//shuffling
								modelsequence.setElementAt(string2, i);
								modelsequence.setElementAt(string1, j);
								shuffeld = true;
								break;
							}
						}
						if( shuffeld )
							break;
					}
					if( ! shuffeld )
						ready = true;
				}
			}
		}
		catch (ProboxException e1) {
			String message = "updateModelSequence: " +
			IFileConstants.NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new UpdateModelSequenceException( message,
					e1.getFatalNumber(), iwarning[0] );
		}
	}

	public Vector<String> getModelsequence() {
		return modelsequence;
	}
	public void setModelsequence(Vector<String> modelsequence) {
		this.modelsequence = modelsequence;
	}

	public void calcDependencies()
	{
		// The stochastic-function step receives the chains built from depentable and returns the
		// final list, so it has to run second.
		dependencies = Dependency.calcDependencies( depentable );
		dependencies = StFunctionDef.calcDependencies( this, dependencies, stfunctiondef );
	}

	public CorrelationPairContainer getCpcTable() {
		return cpctable;
	}
	public void setCpcTable(CorrelationPairContainer newcpctable)
	{
		cpctable = newcpctable;
	}

	//   add external model
	public void addModel(String modelKey, String modelType, String modelFile)
	{
		// The file name goes in as a one-element array; on a ModelException the error is logged
		// and the model is not added.
		try
		{
			String tmpFile[] = new String[1];
			tmpFile[0] = modelFile;
			Model mo = new Model(modelKey, modelType, tmpFile, null);
			addInitializedModel( mo );			
		}
		catch (ModelException e1)
		{
			String message = "addModelExternal: " +
			IFileConstants.NEWLINE_TOKEN + e1.getMessage();
			logger.error( message );
		}
	}

	//   add model from xml
	public void addModel(String modelKey, String modelType, Wtube wtubexml)
	{
		try
		{
			// Same flow as the file-based overload, but the single file entry is "-" and the Wtube
			// object is handed to the Model constructor.
			String tmpFile[] = new String[1];
			tmpFile[0] = "-";
			Model mo = new Model(modelKey, modelType, tmpFile, null, wtubexml);
			addInitializedModel( mo );			
		}
		catch (ModelException e1)
		{
			String message = "addModelExternal: " +
			IFileConstants.NEWLINE_TOKEN + e1.getMessage();
			logger.error( message );
		}
	}

	// add model after initialisation
	private void addInitializedModel(Model mo)
	{
		// Initialises twice: initialize(false) first so getZpkeys is available, then
		// initialize(true) after the usernames table is set. Each user name is the key with every
		// occurrence of PARAMETER_TOKEN's first character replaced by UNDERSCORE_TOKEN's first
		// character, because String.replace(char, char) replaces all matches. The model goes into
		// modeltable only when both steps succeed, and it replaces any model with the same key.
		try
		{
			String modelKey = mo.getModelkey();
			//@ToDo :Check this whether correct is or not 
			//  dependent input must be defined as strings
			mo.getModelData().initialize(false);
			Vector<?> zpkeys = mo.getModelData().getZpkeys();
			Hashtable<String, String> usernamestable = new Hashtable<>();

			for(int i=0; i < zpkeys.size(); i++)
			{
				String zpkey = (String)zpkeys.elementAt(i);

				String zpname = zpkey.replace(
						IFileConstants.PARAMETER_TOKEN.charAt(0),
						IFileConstants.UNDERSCORE_TOKEN.charAt(0));

				usernamestable.put(zpkey, zpname);
			}

			mo.getModelData().setUsernamesTable( usernamestable );
			mo.getModelData().initialize(true);
			modeltable.put(modelKey, mo);			
		}
		catch (LoadModelException e1)
		{
			String message = "addModelExternal: " +
			IFileConstants.NEWLINE_TOKEN + e1.getMessage();
			logger.error( message );
		}
	}

	// add Variable 
	// Set a Variable with name, value, unit, descr. and handle like model 
	public void addVariable(String newName, double newValue, String newUnits, String newDescr){

		// Wraps the variable in a Model of type "Variable" with file entry "-" and runs the same
		// two-stage initialisation and user-name mapping as addInitializedModel. Unlike that
		// method, it stores the model under newName and prints exceptions instead of logging them;
		// on failure the model is left out.
		Variable variable = new Variable(newName,newValue,newUnits,newDescr);
		String selectedfile[] = new String[1];		
		selectedfile[0] = "-";
		String selectedtype = "Variable";
		try
		{
			//Create Model

			Model mo = new Model( newName, selectedtype , selectedfile, variable);

			mo.getModelData().initialize(false);	
			Vector<?> zpkeys = mo.getModelData().getZpkeys();
			Hashtable<String,?> usernamestable = new Hashtable<>();
			for(int i=0; i < zpkeys.size(); i++)
			{
				String zpkey = (String)zpkeys.elementAt(i);
				String zpname = zpkey.replace(
						IFileConstants.PARAMETER_TOKEN.charAt(0),
						IFileConstants.UNDERSCORE_TOKEN.charAt(0));
				((Hashtable<String, String>) usernamestable).put(zpkey, zpname);
			}
			mo.getModelData().setUsernamesTable( (Hashtable<String, String>) usernamestable );
			mo.getModelData().initialize( true);
			modeltable.put(newName, mo);
		} catch (ModelException e) {
			e.printStackTrace();
		} catch (LoadModelException e) {
			e.printStackTrace();
		}

	}

	// add Variable 
	// Set a Variable with name, value, unit, descr. and handle like model 
	public void addVariable(String newName, double[] newValue, String newUnits, String newDescr){

		// Unlike the scalar overload, this one stores the model without calling initialize or
		// setting a usernames table, so its data is set up only when something such as
		// updateModels initialises it.
		Variable variable = new Variable(newName,newValue,newUnits,newDescr);
		String selectedfile[] = new String[1];		
		selectedfile[0] = "-";
		String selectedtype = "Variable";
		try {
			Model mo = new Model( newName, selectedtype , selectedfile, variable);
			modeltable.put(newName, mo);

		} catch (ModelException e) {
			e.printStackTrace();
		}

	}


	//---------------------------------------------------------------------
	// update functions
	//---------------------------------------------------------------------

	// update models and dependencies
	public void updateModelsAndDependencies( boolean complete, boolean all, int iwarning[] )
	throws UpdateModelsAndDepException
	{
		// Models are re-initialised before dependencies are recomputed, so updateDependTable in
		// updateDependencies runs on refreshed model data.
		updateModels( complete, all, iwarning );
		updateDependencies();
	}

	public void updateModels( boolean complete, boolean all, int iwarning[] )
	throws UpdateModelsAndDepException
	{
		try
		{	
			// With all set, the three containers are replaced by empty ones and every model is
			// re-initialised. Without it, only Variable and Expression parameters are removed, and
			// models of type "User Defined Excel model" are skipped. complete is passed straight
			// to each model's initialize.
			resetParams( all );
			// update ParameterData in all Models
			// such that it refreshes completely
			Enumeration<Model> enumer = modeltable.elements();
			while(enumer.hasMoreElements())
			{
				Model mo = enumer.nextElement();
				if( all )
					mo.getModelData().initialize(complete);
				else
					if( ! mo.getModelType().equals("User Defined Excel model") )
						mo.getModelData().initialize(complete);
			}
		}
		catch (LoadModelException e1) {
			String message = "updateModels: " +
			IFileConstants.NEWLINE_TOKEN + e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
			throw new UpdateModelsAndDepException( message,
					e1.getFatalNumber(), iwarning[0] );
		}
		Model mo=null;
	}

	public void updateDependencies()
	throws UpdateModelsAndDepException
	{
		// Rebuilds dependencies from depentable and the stochastic functions, then lets each model
		// refresh its own dependency table.
		calcDependencies();
		Enumeration<Model> enumer = modeltable.elements();
		while(enumer.hasMoreElements())
		{
			Model mo = enumer.nextElement();
			mo.getModelData().updateDependTable();
		}
	}

	/**
	 * Uses the same joined key and container order as addStochast, and returns 1 when the key is
	 * found and 0 otherwise. Only the default value changes here; setCalcValues copies defaults
	 * into calc values when needed. The modified flag is left alone.
	 */
	public int setParameterDefaultValue(String modelKey, String paramKey, double value)
	{
		String name = modelKey+IFileConstants.PARAMETER_TOKEN+paramKey;
		SytenorParameter zp = null;

		// extract object of type ModelInputAndOutputParameter
		zp = modelinputandoutputparams.getHashTable().get(name);
		if( zp == null )
		{
			// extract object of type ModelInputParameter
			zp = modelinputparams.getHashTable().get(name);
		}
		if( zp == null )
		{
			// extract object of type ModelOutput
			zp = modeloutputparams.getHashTable().get(name);
		}
		if( zp == null )
		{
			logger.error("undefined parameter key: "+name);		
			return 0;
		}

		zp.setDefaultValue( value );
		return 1;
	}


	// add a limit state funktion
	// from import or start dialog
	public void addLfunction(String paramkeys[], String paramnames[],
			String command ) {
		// Delegates to limitstatedef; parameter flags for the new function are set later by
		// updateLimitStateNames.
		limitstatedef.addLfunction(paramkeys, paramnames, command);
	}

	// add a stochastic funktion
	// from import or start dialog
	public void addStFunction(String name, String paramnames[],
			String command, String unit, String descr, int iwarning[] )
	throws AddStFunctionException
	{
		// Delegates to stfunctiondef; the dependency chains pick up the new function only when
		// calcDependencies runs again.
		stfunctiondef.addStFunction(name, paramnames, command, unit, descr, iwarning);
	}
	public void setLimitHandler(String handler) {
		limitstatedef.setLimitHandler(handler);
	}
	public void setLimitHandler(int handlerIndex) {
		limitstatedef.setLimitHandler(handlerIndex);
	}
	public String getCorrelationType() {
		return correlationType;
	}
	public void setCorrelationType(String correlationType) {
		this.correlationType = correlationType;
	}

	// write logger messages to file
	public void writeLogToFile(String messagestr) {
		// Opens logger.txt on the first call, in projectDirPath or else in Prob2B.getDefaultDir().
		// Later calls reopen the file only when projectDirPath is set and is not the same String
		// object as the directory last used; because the comparison is by reference, an equal path
		// held in a new String also reopens it. FileOutputStream truncates an existing file, so
		// each open or reopen starts logger.txt empty. Any exception is printed to standard error,
		// and the message of that call is not written.
		try
		{
			// open logger file if necessary		
			if( pos == null )
			{
				if( projectDirPath != null )
					loggerDirPath = projectDirPath;
				else // projectDirPath == null
					loggerDirPath = Prob2B.getDefaultDir();

				String name = loggerDirPath+java.io.File.separator+"logger.txt";
				FileOutputStream fostr = new FileOutputStream( name );
				if( fostr !=null )
				{
					BufferedOutputStream bostr = new BufferedOutputStream( fostr );
					if( bostr != null )
						pos = new PrintStream( bostr );
				}
			} // pos == null
			else if( projectDirPath != null )
			{
				if( loggerDirPath != projectDirPath )
				{
					loggerDirPath = projectDirPath;
					String name = projectDirPath+java.io.File.separator+"logger.txt";
					FileOutputStream fostr = new FileOutputStream( name );
					if( fostr !=null )
					{
						BufferedOutputStream bostr = new BufferedOutputStream( fostr );
						if( bostr != null )
						{
							// The old stream is closed only after the new file has opened, so a
							// failed open leaves the previous stream in place for later calls.
							pos.close();
							pos = new PrintStream( bostr );
						}
					}
				}
			}

			if( pos != null )
			{
				// Each message is followed by a space and a line break and is flushed at once, so
				// the file stays current although the stream is not closed between messages.
				pos.print( messagestr + " ");
				pos.println();
				pos.flush();
			}
		}
		catch (Exception e)
		{
			System.err.println("Exception\n  "+e);
		}
	}

	// write logger messages 2 to file
	public void writeLogToFile2(String messagestr) {
		// Same opening, reopening and writing rules as writeLogToFile, using pos2, loggerDirPath2
		// and logger2.txt.
		try
		{
			// open logger file if necessary		
			if( pos2 == null )
			{
				if( projectDirPath != null )
					loggerDirPath2 = projectDirPath;
				else // projectDirPath == null
					loggerDirPath2 = Prob2B.getDefaultDir();

				String name = loggerDirPath2+java.io.File.separator+"logger2.txt";
				FileOutputStream fostr = new FileOutputStream( name );
				if( fostr !=null )
				{
					BufferedOutputStream bostr = new BufferedOutputStream( fostr );
					if( bostr != null )
						pos2 = new PrintStream( bostr );
				}
			} // pos2 == null
			else if( projectDirPath != null )
			{
				if( loggerDirPath2 != projectDirPath )
				{
					loggerDirPath2 = projectDirPath;
					String name = projectDirPath+java.io.File.separator+"logger2.txt";
					FileOutputStream fostr = new FileOutputStream( name );
					if( fostr !=null )
					{
						BufferedOutputStream bostr = new BufferedOutputStream( fostr );
						if( bostr != null )
						{
							pos2.close();
							pos2 = new PrintStream( bostr );
						}
					}
				}
			}

			if( pos2 != null )
			{
				pos2.print( messagestr + " ");
				pos2.println();
				pos2.flush();
			}
		}
		catch (Exception e)
		{
			System.err.println("Exception\n  "+e);
		}
	}


	// get a SytenorParameter here with stochkey 
	// for LimitStateDef
	public SytenorParameter getParameterFromProject(Object zpkey, int iwarning[])
	throws ParameterNotFoundException {

		// Looks in output, then input-and-output, then input, and returns the first hit; the casts
		// require each container to hold only its own parameter type. zpkey must not be null,
		// because Hashtable.get rejects null keys. A miss throws ParameterNotFoundException with
		// fatal number 1 and the caller's current warning number.
		SytenorParameter zp = null;
		// search for object of type ModelOutputParameters
		zp = (ModelOutputParameter) modeloutputparams.getHashTable().get(zpkey);				
		if( zp == null )
		{
			// search for object of type ModelInputAndOutputParameter
			zp = (ModelInputAndOutputParameter) modelinputandoutputparams.getHashTable().get(zpkey);
		}
		if( zp == null )
		{
			// search for object of type ModelInputParam
			zp = (ModelInputParameter) modelinputparams.getHashTable().get(zpkey);
		}
		if( zp == null )
		{
			String message = "Parameter not Found: "+ zpkey.toString();
			throw new ParameterNotFoundException( message, 1, iwarning[0] );
		}
		return zp;
	}

	// for LimitStateDef
	public SytenorParameter getInputParameterFromProject(Object zpkey, int iwarning[])
	throws ParameterNotFoundException {

		// Input-side lookup: input first, then input-and-output. Output parameters are never
		// returned, so a key found only in the output container throws.
		SytenorParameter zp = null;

		// search for object of type ModelInputParameter
		zp = (ModelInputParameter) modelinputparams.getHashTable().get(zpkey);
		if( zp == null )
		{
			// search for object of type ModelInputAndOutputParameter
			zp = (ModelInputAndOutputParameter) modelinputandoutputparams.getHashTable().get(zpkey);
		}
		if( zp == null )
		{
			String message = "Parameter not Found: "+ zpkey.toString();
			throw new ParameterNotFoundException( message, 1, iwarning[0] );
		}
		return zp;
	}

	// for LimitStateDef
	public SytenorParameter getOutputParameterFromProject(Object zpkey, int iwarning[])
	throws ParameterNotFoundException {

		// Output-side lookup: output first, then input-and-output. A key found only in the input
		// container throws.
		SytenorParameter zp = null;
		// search for object of type ModelOutputParameters
		zp = (ModelOutputParameter) modeloutputparams.getHashTable().get(zpkey);				
		if( zp == null )
		{
			// search for object of type ModelInputAndOutputParameter
			zp = (ModelInputAndOutputParameter) modelinputandoutputparams.getHashTable().get(zpkey);
		}
		if( zp == null )
		{
			String message = "Parameter not Found: "+ zpkey.toString();
			throw new ParameterNotFoundException( message, 1, iwarning[0] );
		}
		return zp;
	}

	//---------------------------------------------------------------------
	// additional functions
	//---------------------------------------------------------------------

	public void resetParams( boolean all )
	{
		// The partial reset skips null containers; the full reset always ends with three new empty
		// containers.
		if( ! all ) {
			if( modelinputandoutputparams != null )
				cleanupParams( modelinputandoutputparams );
			if( modelinputparams  != null)
				cleanupParams( modelinputparams );
			if( modeloutputparams != null )
				cleanupParams( modeloutputparams );
		}
		else {
			modelinputandoutputparams = new ModelInputAndOutputParams();
			modelinputparams = new ModelInputParams();
			modeloutputparams = new ModelOutputParams();
		}
	}

	// remove all parameters of variables and expressions
	public void cleanupParams( SytenorParameterContainer modelparams )
	{
		// Keys are gathered in the first loop and removed in the second, so the table is not
		// changed while its key enumeration runs. Each parameter's model type must be non-null,
		// since equals is called on it. The same table object is handed back through setHashTable.
		Hashtable<String, SytenorParameter> h = modelparams.getHashTable();
		Vector<String> r = new Vector<>();
		Enumeration<String> e = h.keys();
		while(e.hasMoreElements())
		{
			String key = e.nextElement();
			SytenorParameter zp = h.get(key);
			if( zp.getModeltype().equals("Variable"))
					r.add(key);
			if( zp.getModeltype().equals("Expression"))
				r.add(key);		}
		Enumeration<String> e1 = r.elements();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();
			h.remove(key);
		}
		modelparams.setHashTable(h);
	}

	public boolean isExtendedMode() {
		return extendedMode;
	}

	public void setExtendedMode(boolean extendedMode) {
		this.extendedMode = extendedMode;
	}

	// return all localParams found in Model as ModelOutputParameter
	public Hashtable<String, SytenorParameter> getLocalModelOutputParamTable(
			Hashtable<String, Model> models)
	{
		// For each model, calls initialize(false) on its data if it is not yet initialised, then
		// copies its output parameters into one new table. A key present in several models keeps
		// the entry of whichever model the enumeration reaches last. An exception in one model is
		// printed and that model's remaining entries are skipped, while the other models still
		// run.
		Hashtable<String, SytenorParameter> table = new Hashtable<>();

		// find all outputs of all models
		Enumeration<String> e1 = models.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();
			ModelData modeldata =  models.get(key).getModelData();
			try {
				if( ! modeldata.initialised )
					modeldata.initialize( false );
				Enumeration<String> e2 = modeldata.getOutputparams().keys();
				while(e2.hasMoreElements())
				{
					String key2 = e2.nextElement();
					ModelOutputParameter zp = (ModelOutputParameter)
					modeldata.getOutputparams().get(key2);
					table.put(key2, zp);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return table;
	}
	// return all localParams found in Model as ModelInputParam
	public Hashtable<String, SytenorParameter> getLocalModelInputParamTable(
			Hashtable<String, Model> models)
	{
		// Same as getLocalModelOutputParamTable, but for each model's input parameters, cast to
		// ModelInputParameter.
		Hashtable<String, SytenorParameter> table = new Hashtable<>();

		// find all inputs of all models
		Enumeration<String> e1 = models.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();
			ModelData modeldata =  models.get(key).getModelData();
			try {
				if( ! modeldata.initialised )
					modeldata.initialize( false );
				Enumeration<String> e2 = modeldata.getInputparams().keys();
				while(e2.hasMoreElements())
				{
					String key2 = e2.nextElement();
					ModelInputParameter zp = (ModelInputParameter)
					modeldata.getInputparams().get(key2);
					table.put(key2, zp);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return table;
	}

	// return all localParams found in Model as ModelInputAndOutputParameter
	public Hashtable<String, SytenorParameter> getLocalModelInputAndOutputParamTable(
			Hashtable<String, Model> models)
	{
		// Same pattern, for parameters that are both input and output, cast to
		// ModelInputAndOutputParameter.
		Hashtable<String, SytenorParameter> table = new Hashtable<>();

		// find all inputs and outputs of all models
		Enumeration<String> e1 = models.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();
			ModelData modeldata =  models.get(key).getModelData();
			try {
				if( ! modeldata.initialised )
					modeldata.initialize( false );
				Enumeration<String> e2 = modeldata.getInputandoutputparams().keys();
				while(e2.hasMoreElements())
				{
					String key2 = e2.nextElement();
					ModelInputAndOutputParameter zp = (ModelInputAndOutputParameter)
					modeldata.getInputandoutputparams().get(key2);
					table.put(key2, zp);
				}
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return table;
	}

	public StFunctionDef getStFunctionDef() {
		return stfunctiondef;
	}
	public void setStFunctionDef(StFunctionDef sfd)
	{
		stfunctiondef = sfd;
		modified = true;
	}
	// get copies of member objects

	// classes with copy constructor or cloner
	public StFunctionDef getCopyOfStFunctionDef()
	{	
		// A null definition gives a fresh empty one, so this snapshot is never null.
		if( stfunctiondef != null )
			return new StFunctionDef(stfunctiondef);
		else
			return new StFunctionDef();
	}
	public Hashtable<String, Dependency> getCopyOfDepentable() {

		// A null table gives an empty one.
		Hashtable<String, Dependency> clone = new Hashtable<>();
		if( depentable != null )
			clone = (Hashtable) depentable.clone();
		// sub object not cloned
		return clone;
	}
	public Hashtable<String, double[]> getCopyOfParamtable() {

		if( paramtable != null )
			return (Hashtable) paramtable.clone();
		// sub object not cloned
		return new Hashtable<>();
	}
	public Hashtable<String, Model> getCopyOfModeltable() {

		if( modeltable != null )
			return (Hashtable) modeltable.clone();
		// sub object not cloned
		return new Hashtable<>();
	}
	public Hashtable<String, Stochast> getCopyOfStochtable() {

		// Unlike the model and dependency tables, each value is replaced by what
		// Stochast.copyStochast returns for it, under the same key; a null table gives an empty
		// one.
		Hashtable<String, Stochast> newstochtable = new Hashtable<>();
		if( stochtable != null )
		{
			Enumeration<String> e = stochtable.keys();
			while(e.hasMoreElements())
			{
				String key = e.nextElement();
				Stochast st = stochtable.get(key);
				Stochast stnew = Stochast.copyStochast( st );
				newstochtable.put(key, stnew);
			}
			return newstochtable;
		}
		return newstochtable;
	}

	// classes with own copy strategy
	public LimitStateDef getCopyOfLimitStateDef()
	{	
		// A null definition gives a fresh one; otherwise the copy constructor builds the snapshot.
		if( limitstatedef != null )
			return new LimitStateDef(limitstatedef);
		else
			return new LimitStateDef();
	}
	public CorrelationPairContainer getCopyOfCpcTable() {
		if( cpctable != null )
			return new CorrelationPairContainer(cpctable);
		else
			// every constructor has own sub copy strategy
			// here therefore, no recursion
			return new CorrelationPairContainer(cpctable);
	}
	public String getCopyOfProjectname() {
		// A null name becomes "", so a restore after cancel yields an empty name rather than null.
		if( projectname != null )
			return new String(projectname);
		else
			return new String("");
	}
	public String getCopyOfCorrelationType() {
		// A null type falls back to the ROSENBLATT entry, the same default that initialize sets.
		if( correlationType != null )
			return new String( correlationType );
		else
			// every constructor has own sub copy strategy
			// here therefore, no recursion
			return new String( CorrelationConstants.CHOICE_CORREL[CorrelationConstants.ROSENBLATT] );
	}
	// extra functions 

	// ToDO
	// evaluate Stochartic Functions using stochastic parameters
	public double getStCalcValue(String fname, int iwarning[])
	throws GetStCalcValueException
	{
		// Finds the first stochastic function whose name equals fname and evaluates it with the
		// definition's stochastic parameters. No match, including an empty list, throws
		// GetStCalcValueException with fatal number 100. Evaluation failures are rewrapped with
		// their own fatal and warning numbers.
		Vector<StochastFunction> h = getStFunctionDef().getStFunctions();

		try {			

			if( h.size() > 0 )
			{
				for(int i=0; i < h.size(); i++)
				{
					StochastFunction stf = h.get(i);
					if( stf.getFunctionName().equals(fname) ) {
						return stf.evaluateStFunc(getStFunctionDef().getStochastParam(),iwarning);
					}
				}
			}
			String message = "getStCalcValue: "+ IFileConstants.NEWLINE_TOKEN +
			"function not found";
			throw new GetStCalcValueException( message, 100, iwarning[0] );
		}
		catch (EvaluateStFuncException e) {
			String message = "getStCalcValue: "+ IFileConstants.NEWLINE_TOKEN +
			e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new GetStCalcValueException( message, e.getFatalNumber(), iwarning[0] );
		}		
	}
	// get list of independent  stochasts corresponding to a given stochastic function
	// result can be used for sensitivity
	public Vector<Stochast> getStochastsFromFunctions( String fname, int iwarning[] )
	throws GetStCalcValueException
	{
		// Collects the stochasts behind a function's parameters. Keys come from getStfZpKeys, and
		// parameters are looked up on the project returned by Prob2B.getProject(). A stochast is
		// added once, and only when the parameter's stochkey exists in this project's stochtable.
		// A null key array gives an empty list. An unknown function throws with fatal number 100;
		// that exception passes the handler below, which catches only ParameterNotFoundException.
		Vector<Stochast> result = new  Vector<>();
		try {			
			StochastFunction stf = getStFunctionDef().getStochastFunction( fname);
			if( stf != null )
			{				
				SytenorParameter zp = null;
				// replace by keys for getZpValues()
				String[] zpkeys = stf.getStfZpKeys(getStFunctionDef().getStochastParam());
				if( zpkeys != null )
				{
					for(int j=0; j < zpkeys.length; j++)
					{
						zp = Prob2B.getProject().getParameterFromProject(zpkeys[j],iwarning);						
						String stochkey = zp.getStochkey();
						// only keys of existing stochasts are used
						if( stochkey != null && stochtable.containsKey(stochkey) ) {
							Stochast st = stochtable.get(stochkey);
							if( ! result.contains(st))
								result.add(st);
						}
					}
					return result;
				}
			}
			else {
				String message = "getStochastsFromFunctions: "+ IFileConstants.NEWLINE_TOKEN +
				"function not found";
				throw new GetStCalcValueException( message, 100, iwarning[0] );
			}
			return result;
		}
		catch (ParameterNotFoundException e) {
			String message = "getStochastsFromFunctions: "+ IFileConstants.NEWLINE_TOKEN +
			e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new GetStCalcValueException( message, e.getFatalNumber(), iwarning[0] );
		}		
	}

	// get list of parameters corresponding to a given stochastic function
	public Vector<SytenorParameter> getZpsFromFunctions( String fname, int iwarning[] )
	throws GetStCalcValueException
	{
		// Same lookup as getStochastsFromFunctions, but returns the parameters themselves, each
		// once, in the key order of getStfZpKeys.
		Vector<SytenorParameter> result = new  Vector<>();
		try {			
			StochastFunction stf = getStFunctionDef().getStochastFunction( fname);
			if( stf != null )
			{				
				SytenorParameter zp = null;
				// replace by keys for getZpValues()
				String[] zpkeys = stf.getStfZpKeys(getStFunctionDef().getStochastParam());
				if( zpkeys != null )
				{
					for(int j=0; j < zpkeys.length; j++)
					{
						zp = Prob2B.getProject().getParameterFromProject(zpkeys[j],iwarning);
						if( ! result.contains(zp) )
							result.add( zp );
					}
					return result;
				}
			}
			else {
				String message = "getZpsFromFunctions: "+ IFileConstants.NEWLINE_TOKEN +
				"function not found";
				throw new GetStCalcValueException( message, 100, iwarning[0] );
			}
			return result;
		}
		catch (ParameterNotFoundException e) {
			String message = "getZpsFromFunctions: "+ IFileConstants.NEWLINE_TOKEN +
			e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new GetStCalcValueException( message, e.getFatalNumber(), iwarning[0] );
		}		
	}

	// save project in case of edit dialogs
	public void saveBeforeEdit()
	{
		// Stores copies of the editable state in the plain snapshot fields and overwrites any
		// earlier snapshot. The parameter containers, dependencies and modelsequence are not
		// saved; recoverAfterCancel relies on updateAfterEdit to refresh them.
		stfunctiondefCopy = getCopyOfStFunctionDef();
		cpcCopy = getCopyOfCpcTable();
		limitstatedefCopy = getCopyOfLimitStateDef();
		modeltableCopy = getCopyOfModeltable();
		depentableCopy = getCopyOfDepentable();
		stochtableCopy = getCopyOfStochtable();
		paramtableCopy = getCopyOfParamtable();
		projectnameCopy = getCopyOfProjectname();
		correlationtypeCopy = getCopyOfCorrelationType();
	}
	// recover project in case of canceled edit dialogs
	public void recoverAfterCancel( int iwarning[] )
	throws RecoverAfterCancelException
	{
		// Puts the snapshot objects back as live state and then runs updateAfterEdit.
		// saveBeforeEdit must have run first; otherwise the fields are null and null is stored.
		// Because the snapshot objects themselves become live, call saveBeforeEdit again before
		// each edit that needs its own restore point.
		setStFunctionDef(stfunctiondefCopy);
		setModeltable(modeltableCopy);
		setDepentable(depentableCopy);
		setLimitStateDef(limitstatedefCopy);
		setStochTable(stochtableCopy);
		setCpcTable(cpcCopy);
		setParamTable(paramtableCopy);
		setProjectName(projectnameCopy);
		setCorrelationType(correlationtypeCopy);
		try {
			// replace old model information by saved
			updateAfterEdit( iwarning );
		}
		catch (UpdateAfterEditException e) {
			String message = "recoverAfterCancel: "+ IFileConstants.NEWLINE_TOKEN +
			e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new RecoverAfterCancelException( message, e.getFatalNumber(), iwarning[0] );
		}
	}

	// save project in case of edit dialogs
	public void saveBeforeMainEdit()
	{
		// Same as saveBeforeEdit, but into the Main fields, so a main-level snapshot survives
		// inner saveBeforeEdit calls.
		stfunctiondefCopyMain = getCopyOfStFunctionDef();
		cpcCopyMain = getCopyOfCpcTable();
		limitstatedefCopyMain = getCopyOfLimitStateDef();
		modeltableCopyMain = getCopyOfModeltable();
		depentableCopyMain = getCopyOfDepentable();
		stochtableCopyMain = getCopyOfStochtable();
		paramtableCopyMain = getCopyOfParamtable();
		projectnameCopyMain = getCopyOfProjectname();
		correlationtypeCopyMain = getCopyOfCorrelationType();
	}
	// recover project in case of canceled edit dialogs
	public void recoverAfterMainCancel( int iwarning[] )
	throws RecoverAfterCancelException
	{
		// Main-level counterpart of recoverAfterCancel; it restores from the Main fields and has
		// the same precondition on saveBeforeMainEdit.
		setStFunctionDef(stfunctiondefCopyMain);
		setModeltable(modeltableCopyMain);
		setDepentable(depentableCopyMain);
		setLimitStateDef(limitstatedefCopyMain);
		setStochTable(stochtableCopyMain);
		setCpcTable(cpcCopyMain);
		setParamTable(paramtableCopyMain);
		setProjectName(projectnameCopyMain);
		setCorrelationType(correlationtypeCopyMain);
		try {
			// replace old model information by saved
			updateAfterEdit( iwarning );
		}
		catch (UpdateAfterEditException e) {
			String message = "recoverAfterCancel: "+ IFileConstants.NEWLINE_TOKEN +
			e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new RecoverAfterCancelException( message, e.getFatalNumber(), iwarning[0] );
		}
	}

	// update after an agreed edit
	public void updateAfterEdit( int iwarning[] )
	throws UpdateAfterEditException
	{
		// The order matters. updateModelSequence needs the dependencies just rebuilt;
		// updateExpressions walks modelsequence and so has to follow the sort; and
		// updateLsfParamsAndInputs runs updateStochasticZps again before refreshing limit state
		// flags. modified becomes true only if every step succeeds, and each failure is rewrapped
		// as UpdateAfterEditException with its fatal and warning numbers.
		try
		{
			// update models and depentable status
			updateModelsAndDependencies(true, false, iwarning);
			//  update order
			updateModelSequence(iwarning);
			// refresh check
			// not really updates but check
			checkModelForStochasts( iwarning );
			// update ziuncParameters 
			updateStochasticZps();
			// evaluate expressions
			updateExpressions( iwarning );
			// update limit states ziuncParameter pickups by name
			updateLsfParamsAndInputs();

			modified = true;
		} 
		catch (UpdateModelsAndDepException e) {
			String message = "updateAfterEdit: "+ IFileConstants.NEWLINE_TOKEN +
			e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new UpdateAfterEditException( message, e.getFatalNumber(), iwarning[0] );
		} 
		catch (UpdateModelSequenceException e) {
			String message = "updateAfterEdit: "+ IFileConstants.NEWLINE_TOKEN +
			e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new UpdateAfterEditException( message, e.getFatalNumber(), iwarning[0] );
		}
		catch (UpdateExpressionsException e) {
			String message = "updateAfterEdit: "+ IFileConstants.NEWLINE_TOKEN +
			e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new UpdateAfterEditException( message, e.getFatalNumber(), iwarning[0] );
		}
	}
	// check for turn on of stochast variables
	public void checkModelForStochasts(int iwarning[])
	throws UpdateAfterEditException
	{
		try
		{	
			// TODO
			// this method is not extremly good
			// write an interface
			// call method by interface

			// check all PCRing5 models
			Enumeration<Model> enumer = modeltable.elements();
			while(enumer.hasMoreElements())
			{
				ModelData md = enumer.nextElement().getModelData();
				// Only models whose data is a PCRing5Data are checked; other model types pass
				// unchanged.
				if( md instanceof PCRing5Data )
					((PCRing5Data)md).checkModelForStochasts(iwarning);
			}
		}
		catch (LoadModelParametersException e) {
			String message = "checkModelForStochasts: "+ IFileConstants.NEWLINE_TOKEN +
			e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new UpdateAfterEditException( message, e.getFatalNumber(), iwarning[0] );
		}
	}
	// evaluate expressions
	public void updateExpressions(int iwarning[])
	throws UpdateExpressionsException
	{
		try
		{	
			// TODO
			// this method is not extremly good
			// write an interface
			// call method by interface
			Object[] ms = modelsequence.toArray();
			// Works on an array taken from modelsequence, so each entry must be a key of
			// modeltable; only models whose data is an ExpressionData are processed, and the
			// others are skipped.
			for(int i=0; i < ms.length; i++)
			{
				ModelData md = modeltable.get(ms[i]).getModelData();
				if( md instanceof ExpressionData ) {
					// set dependent input values
					md.setInputDependentValues(iwarning);
					// evaluate expression
					md.evaluateModel(null, null, iwarning);
					// update calculation value with default value
					((ExpressionData)md).setCalcToDefaultValue(iwarning);
				}
			}
		}
		catch (SetDependendValuesException e) {
			String message = "evaluateExpressions: "+ IFileConstants.NEWLINE_TOKEN +
			e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new UpdateExpressionsException( message, e.getFatalNumber(), iwarning[0] );
		}
		catch (EvaluateModelException e) {
			String message = "evaluateExpressions: "+ IFileConstants.NEWLINE_TOKEN +
			e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new UpdateExpressionsException( message, e.getFatalNumber(), iwarning[0] );
		}
	}

	//---------------------------------------------------------------------
	// Information about Catpro  and Plaxis models in Project
	// handles on model's data

	public double[] getCatProResult( String modelname, String item,
			int pipenumber ) {
		// Returns CatProData's result for the named model, or {1.0, 0.0} when no model key equals
		// modelname. The named model's data must be CatProData, and modelname must not be null.
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				CatProData mo =  (CatProData) modeltable.get(key).getModelData();
				return mo.getCatProResult( item, pipenumber );				
			}
		}
		return result;
	}
	/**
	 * The Plaxis accessors from here on share one pattern: match modelname against modeltable's
	 * keys, cast the model data to Plaxis8Data and delegate. The getters fall back to {1.0, 0.0}
	 * when no key matches.
	 */
	public double[] getPlaxisPorePressIntfIntp( String modelname, int phasenumber ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getPorePressIntfIntp( phasenumber );				
			}
		}
		return result;
	}
	/**
	 * Returns 0 whether or not a model matched; an unknown name changes nothing.
	 */
	public int setPlaxisPorePressIntfIntp( String modelname, int phasenumber, double ppvalues[] ) {

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				mo.setPorePressIntfIntp( phasenumber, ppvalues );				
				break;
			}
		}
		return 0;
	}

	public double[] getPlaxisPorePressSoilIntp( String modelname, int phasenumber ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getPorePressSoilIntp( phasenumber );				
			}
		}
		return result;
	}
	/**
	 * Passes phasenumber and ppvalues to setPorePressSoilIntp of the matching model and returns 0
	 * in every case.
	 */
	public int setPlaxisPorePressSoilIntp( String modelname, int phasenumber, double ppvalues[] ) {

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				mo.setPorePressSoilIntp( phasenumber, ppvalues );				
				break;
			}
		}
		return 0;
	}

	public double[] getPlaxisPorePressNodal( String modelname, int phasenumber ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getPorePressNodal( phasenumber );				
			}
		}
		return result;
	}
	/**
	 * Same setter pattern, delegating to setPorePressNodal; the return value is always 0.
	 */
	public int setPlaxisPorePressNodal( String modelname, int phasenumber, double ppvalues[] ) {

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				mo.setPorePressNodal( phasenumber, ppvalues );				
				break;
			}
		}
		return 0;
	}

	public double[] getPlaxisWaterHeadsNodal( String modelname, int phasenumber ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getWaterHeadsNodal( phasenumber );				
			}
		}
		return result;
	}
	/**
	 * Same setter pattern, delegating to setWaterHeadsNodal; the return value is always 0.
	 */
	public int setPlaxisWaterHeadsNodal( String modelname, int phasenumber, double ppvalues[] ) {

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				mo.setWaterHeadsNodal( phasenumber, ppvalues );				
				break;
			}
		}
		return 0;
	}

	// coordinates of Interface Interpolation Points
	public double[] getPlaxisXCoorIntfIntp( String modelname ) {
		// Takes no phase; it returns whatever getXCoorIntfIntp gives for the matching model, or
		// {1.0, 0.0} for an unknown name.
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getXCoorIntfIntp( );				
			}
		}
		return result;
	}
	public double[] getPlaxisYCoorIntfIntp( String modelname ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getYCoorIntfIntp( );				
			}
		}
		return result;
	}

	public double[] getPlaxisXCoorSoilIntp( String modelname ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getXCoorSoilIntp( );				
			}
		}
		return result;
	}
	public double[] getPlaxisYCoorSoilIntp( String modelname ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getYCoorSoilIntp( );				
			}
		}
		return result;
	}

	/**
	 * Cluster variant: cluster is passed unchanged to getXCoorSoilIntpCluster.
	 */
	public double[] getPlaxisXCoorSoilIntpCluster( String modelname, int cluster) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getXCoorSoilIntpCluster( cluster );				
			}
		}
		return result;
	}
	public double[] getPlaxisYCoorSoilIntpCluster( String modelname, int cluster ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getYCoorSoilIntpCluster( cluster );				
			}
		}
		return result;
	}

	public double[] getPlaxisXCoorNodal( String modelname ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getXCoorNodal( );				
			}
		}
		return result;
	}
	public double[] getPlaxisYCoorNodal( String modelname ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getYCoorNodal( );				
			}
		}
		return result;
	}

	/**
	 * Overload with a cluster index, delegating to getXCoorNodal(cluster); the one-argument form
	 * above calls the argument-free getXCoorNodal.
	 */
	public double[] getPlaxisXCoorNodal( String modelname, int cluster ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getXCoorNodal( cluster );				
			}
		}
		return result;
	}
	public double[] getPlaxisYCoorNodal( String modelname, int cluster ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getYCoorNodal( cluster );				
			}
		}
		return result;
	}


	// Distributed Load Interface Load Data
	public double[] getPlaxisExternPressNodal( String modelname, int phasenumber ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getExternPressNodal( phasenumber );				
			}
		}
		return result;
	}
	/**
	 * Same setter pattern, delegating to setExternPressNodal; the return value is always 0.
	 */
	public int setPlaxisExternPressNodal( String modelname, int phasenumber, double ppvalues[] ) {

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				mo.setExternPressNodal( phasenumber, ppvalues );				
				break;
			}
		}
		return 0;
	}

	public double[] getPlaxisExternPressNodalXCoor( String modelname, int phasenumber ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getExternPressNodalXCoor( phasenumber );				
			}
		}
		return result;
	}

	public double[] getPlaxisExternPressNodalYCoor( String modelname, int phasenumber ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getExternPressNodalYCoor( phasenumber );				
			}
		}
		return result;
	}

	// Beam Load Data
	public double[] getBeamChainItem(String modelname, int phasenumber, int ibc, String item ) {
		// phasenumber, ibc and item go unchanged to Plaxis8Data.getBeamChainItem; an unknown model
		// gives {1.0, 0.0}.
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getBeamChainItem( phasenumber, ibc, item );				
			}
		}
		return result;
	}

	public double[] getPlaxisBeamChainNodalXCoor( String modelname, int ibc ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getBeamChainNodalXCoor( ibc );				
			}
		}
		return result;
	}

	public double[] getPlaxisBeamChainNodalYCoor( String modelname, int ibc ) {
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getBeamChainNodalYCoor( ibc );				
			}
		}
		return result;
	}


	// results from SoilStressIntpCluster
	// full 2nd order tensor must be supported 
	// legacy interface
	public double[] getPlaxisSoilStrIntpCluster( String modelname, String stressitem,
			int phasenumber, int cluster ) {
		// Passes stressitem, phasenumber and cluster unchanged to the data object's method of the
		// same name.
		double result[] = new double[2];
		result[0] = 1.0; 
		result[1] = 0.0; 

		Enumeration<String> e1 = modeltable.keys();
		while(e1.hasMoreElements())
		{
			String key = e1.nextElement();			
			if( modelname.equals(key) ) {				
				Plaxis8Data mo =  (Plaxis8Data) modeltable.get(key).getModelData();
				return mo.getPlaxisSoilStrIntpCluster( stressitem, phasenumber, cluster );				
			}
		}
		return result;
	}

	//---------------------------------------------------------------------
	// Logging during analysis
	//---------------------------------------------------------------------

	public int LogMessage(String message) 
	{
		// Returns 0 after logging at info level, or 1 for a null message, which is not logged.
		int result = 0;
		if( message != null )
			logger.info( message );
		else
			result = 1;
		return result;
	}

	public void tmpResultsFileOpen(String[] distroutputnames) {
		tmpResultsFileClose();
	}

	public void tmpResultsFileClose() {
	}

}
