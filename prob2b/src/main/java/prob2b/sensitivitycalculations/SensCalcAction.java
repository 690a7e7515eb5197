package prob2b.sensitivitycalculations;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.ProboxException;
import prob2b.exception.SensCalcException;
import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.limitstates.LimitStateDef;
import prob2b.logging.Logger;
import prob2b.methods.SensMethod;
import prob2b.model.Model;
import prob2b.model.ModelData;
import prob2b.model.exception.CloseGetSetMethodsException;
import prob2b.model.melasdata.MelasData;
import prob2b.model.pcring5.PCRing5Data;
import prob2b.parameters.SytenorParameter;
import prob2b.sensitivityoutput.SensOutput;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.correlation.CorrelationMatrix;

import sytenor.DllForm;
import sytenor.DllSytenor;
import sytenor.ErrMsg;
import sytenor.exception.ResetSytenorException;

public class SensCalcAction {

	// initialization of logging system
	private static Logger logger = Logger.getLogger(SensCalcAction.class.getName());

	/**
	 * This is set by initiaSensCalc and read by performSensCalc and fillDistrOutputNames, so
	 * initiaSensCalc must run first. It is static and therefore shared by all instances.
	 */
	static int[] dim;

	private Project project;
	private LimitStateDef limitstatedef;
	private SensOutput sensoutput;
	private SensMethod sensmethod;
	// array of model_name_parameter_key key ( ' name ' . param_key )
	private String[] zpnames = null;

	static ErrMsg errmsg = new ErrMsg();

	static String error;
	static int ireturn = 0;
	static int ireturnF = 0;
	static int ireturnW = 0;
	/**
	 * These counters and message lists are static. The constructor resets them, so they cover
	 * everything since the last instance was created.
	 */
	public static int nFatals; 
	public static int nWarnings; 
	private static Vector<String> fatalmessages;
	private static Vector<String> warningmessages;

	private String[] distroutputnames;

	public SensCalcAction() {
		nFatals = 0;
		nWarnings = 0;
		fatalmessages = new Vector<String>(1,1);
		warningmessages = new Vector<String>(1,1);
	}

	

	/**
	 * Initialize sensitivity analysis: opens the calculation dll and passes
	 * the user settings, numerical settings, stochasts and correlations to it.
	 */
		public void initiaSensCalc() throws SensCalcException {

		double [] parameters=new double[4];

		// Default user settings, replaced by the four values from Prob2B when present. The user
		// array must then hold at least four entries.
		int ii1[] = {20};
		int ii2[] = {-8};
		int ii3[] = {8};
		int ii4[] = {-14};

		int userint[] = Prob2B.getUserInt();
		if (userint != null) {
			ii1[0] = userint[0];
			ii2[0] = userint[1];
			ii3[0] = userint[2];
			ii4[0] = userint[3];
		}

		//                                         opening dll
		// ---------------------------------------------------------------------------------------------------------------------------------------


		/* retrieve all necessary information from the project data */
		project = Prob2B.getProject();
		limitstatedef = project.getLimitStateDef();
		sensoutput = project.getSensOutput();
		sensmethod = project.getMethod().getSensMethod();


		Vector stochObjects = project.getStochastKeysForForm();
		Object[] names = stochObjects.toArray();

		/* fill and array with all chosen Z function parameters */
		zpnames = new String[names.length];
		int i;
		for (i = 0; i < names.length; i++) {
		zpnames[i] = ((SytenorParameter) names[i]).getKey();
		}

		//open dll
		dim = new int[1];
		if (names != null)
			dim[0] = names.length;
		// specify dll name.
		String sytenorDllName = "ProbTB.dll";
		// Every dll call goes through checkReturnVal. A fatal code throws and skips all remaining
		// setup steps.
		checkReturnVal(DllForm.openSytenorJava(dim, sytenorDllName));
		try {

		//----------------------------------------------------------------------------------------------------------------------------------------
		//PrbInit

		int [] maxxupv = {Stochast.maxxup};
		int [] maxmech = {1};

		checkReturnVal(DllForm.PrbIniJava(dim, maxmech, maxxupv));

		//-----------------------------------------------------------------------------------------------------------------------------------------------
		// SetIO

		int [] uin = new int[1];
		int [] uscr = new int[1];
		int [] ulsf = new int[1];
		int [] isw = new int[3];
		int[] ielval = new int[40];
		for (i=0; i<40; i++){
		  ielval[i] = 0;
		}

		// Every ielval entry is 0 except index 4.
		ielval[4] = 1;

		checkReturnVal(DllForm.SetIoJava(uin, uscr, ulsf, isw, ielval));


		//-----------------------------------------------------------------------------------------------------------------

		checkReturnVal(DllForm.SetUsrJava(ii1, ii2, ii3, ii4));


		//--------------------------------------------------------------------------------------------------------------------

		/*- set up numerics  IntNumbers, DblNumbers, LogNumbers */

		// values stored in sensmethod are passed with setNdA

		// -----------------------------------------------------------------------------------------------------------------
		// int numbers
		int [] nrs = sensmethod.getIntNumbers();
		if (nrs != null) {

		// The int values are read in parallel with the int numbers and must be at least as long.
		int [] intv = sensmethod.getIntValues();


		for (i = 0; i < nrs.length; i++) {
		double [] dblval ={0.0};
		int [] nrsval = {nrs[i]};
		int [] intval = {intv[i]};
		boolean [] logval = new boolean[1];

		// setting 308 is not passed to the dll
		if (nrsval[0] != 308) {
		  checkReturnVal(DllForm.SetNdAJava(nrsval, logval, intval, dblval));
		}
		}
		}

		// -------------------------------------------------------------------------------------------------------
		// for double numbers

		nrs = sensmethod.getDblNumbers();
		if (nrs != null) {

		double [] dblv = sensmethod.getDblValues();

		for (i = 0; i < nrs.length; i++) {

		double [] dblval ={dblv[i]};
		int [] nrsval = {nrs[i]};
		int [] intval = {0};
		boolean [] logval = new boolean[1];

		checkReturnVal(DllForm.SetNdAJava(nrsval, logval, intval, dblval));
		}
		}

		// -----------------------------------------------------------------------------------------------
		// logical numbers
		nrs = sensmethod.getLogNumbers();
		if (nrs != null) {

		boolean [] logv = sensmethod.getLogValues();

		for (i = 0; i < nrs.length; i++) {
			double [] dblval = {0.0};
			int [] nrsval = {nrs[i]};
			int [] intval = {0};
			boolean [] logval = {logv[i]};

			checkReturnVal(DllForm.SetNdAJava(nrsval, logval, intval, dblval));
		}
		}

		//--------------------------------------------------------------------------------------------------------

		// set up the stochasts

		int [] icount = new int[1];
		int [] iswitch = new int[1];
		int [] itype = new int[1];

		int [] charlen = new int[1];
		int [] arraylength = new int[1];

		double [] param1 = new double[1];
		double [] param2 = new double[1];
		double [] param3 = new double[1];
		double [] param4 = new double[1];

		// all stochasts belong to mechanism 1
		int [] mechnr = {1};


		//---------------------------------------------------------------------------------------------

		if (names != null) {

		int len = names.length;

		for (i=0 ; i<len; i++) {

		SytenorParameter zp = (SytenorParameter) names[i];

		String stkey = zp.getStochkey();

		// getting stochast object for stkey in stochTable
		Stochast stochast = project.getStochTable().get(stkey);

		// The dll numbers stochasts from 1. The number follows the order of zpnames, which is also
		// the order used for the correlation matrix.
		icount[0] = i + 1;

		String username = zpnames[i] ;

	//-	number of characters used in uname

		charlen[0] = username.length();

	//- switch on/off to include or exclude this uncertainty for sensitivity

		if (stochast.getSwitchOnOff()) {
			iswitch[0] = 1;
		}
		else {
			iswitch[0] = 0;
		}
	// ---------------------------------------------------------------------------------------------
		if(zp.getModeltype().equals("PC-Ring 5") && (stochast.getDistrTypeNumber() == 17 || stochast.getDistrTypeNumber() == 19)) {
			if(stochast.getDistrTypeNumber() == Stochast.WINDROOS || stochast.getDistrTypeNumber() == Stochast.SLREG){
				itype[0] = Stochast.PROBTB_DISTRNR[Stochast.DISCRETE];      //using setstx for tabulated distributions
				double [] argx = stochast.getXvalues();
				double [] argpqu = stochast.getPQUvalues();
				arraylength [0] = argx.length;
					// A table with a single point is sent as a fixed value, argx[0], through
					// SetSto instead.
					if (arraylength[0] == 1) {
					param1[0] = argx[0];
					param2[0] = 0.0;
					param3[0] = 0.0;
					param4[0] = 0.0;
				  	itype[0] = Stochast.PROBTB_DISTRNR[Stochast.DETERMINISTIC];      //using setsto for typical fixed value for a parameter
					checkReturnVal(DllForm.SetStoJava(icount, username, charlen, iswitch, itype, param1, param2, param3, param4));
				}
				else {
					checkReturnVal(DllForm.SetStxJava(icount, username, charlen, iswitch, itype,argx, argpqu, arraylength));
					}
				}
			}
		else {
				// Distribution numbers are mapped to the dll's numbering through PROBTB_DISTRNR.
				itype[0] = Stochast.PROBTB_DISTRNR[stochast.getDistrTypeNumber()];

			// Input mode 2 sends the x values and their probability values as a table instead of
			// parameters.
			if(stochast.getInputMode() == Stochast.FILE){		 //using setstx for distr with input mode 2
				double [] argx = stochast.getXvalues();
				double [] argpqu = stochast.getPQUvalues();
				arraylength [0] = argx.length;

				checkReturnVal(DllForm.SetStxJava(icount, username, charlen, iswitch, itype,argx, argpqu, arraylength));
				}
				else
				{

	// -------------------       // setup stochast distribution from its parameter		  //////////
					if(stochast.isParametric()){

					// Parametric stochasts ignore their own distribution type and get
					// PROBTB_DISTRNR[2] with parameters 0, 1, 0, 0.
					param1[0] = 0.0;
					param2[0] = 1.0;
					param3[0] = 0.0;
					param4[0] = 0.0;
					itype[0] = Stochast.PROBTB_DISTRNR[Stochast.NORMAL];      //using setsto with a standard distribution for parametric stochasts
					checkReturnVal(DllForm.SetStoJava(icount, username, charlen, iswitch, itype, param1, param2, param3, param4));

					} else
					{
						// At least four parameters are required, otherwise this throws
						// ArrayIndexOutOfBoundsException.
						parameters = stochast.getParameters();
						param1[0] = parameters [0] ;
						param2[0] = parameters [1] ;
						param3[0] = parameters [2] ;
						param4[0] = parameters [3] ;
						checkReturnVal(DllForm.SetStoJava(icount, username, charlen, iswitch, itype, param1, param2, param3, param4));
						}

				}
		}
			// assign the stochast to the mechanism
			checkReturnVal(DllForm.SetStmJava(icount, mechnr));

		}
			//-----------------------------------------------------------------------------
			// for setCorJava
			CorrelationMatrix cm = new CorrelationMatrix();
			// The matrix is built for the keys in zpnames order and passed with len, the number of
			// stochasts.
			double [] corrmat = cm.getCorrelation(zpnames);
			checkReturnVal(DllForm.SetCorJava(corrmat, len));
		}
		} catch (SensCalcException e) {
			DllForm.closeSytenorJava();
			throw e;
		}
	}



	/**
	 * perform the sensitivity analysis and store the results in the project
	 */
	public void performSensCalc() throws SensCalcException {

		int [] iwarning = new int[1];
		int [] mechnr = new int[1];
		int [] bermth = new int[1];
		int[] charlen = new int[1];

		// These are filled by BerSA, one entry per stochast, in the order of zpnames.
		double[] mus = new double[dim[0]]; 			// means of the sensitivity factors
		double[] sigmas = new double[dim[0]];			// sigmas of the sensitivity factors


		mechnr[0] = 1;
		bermth[0] = SensMethod.PROBTBM[sensmethod.getMethodTypeNr()];		//defining method type


		String name=this.project.getProjectName();

		charlen[0] = name.length ();


		// The names must exist before the temporary results file is opened, because the file is
		// opened with them.
		distroutputnames =fillDistrOutputNames();

		try {
			Hashtable<String, Model> modeltable = this.project.getModeltable(); /* get model table */
			Enumeration<Model> e = modeltable.elements(); /* get first model from table */
			// Model connections and loggers are prepared before the calculation and closed again
			// after it. Models of other types are left untouched.
			while (e.hasMoreElements()) // take each model one-by-one
			{
				ModelData md = e.nextElement().getModelData(); /* get model data */
				/* check if PCRing5 model */
				if (md instanceof PCRing5Data)
					/* start correct logging for OpenMI objects */
					((PCRing5Data)md).createLogger();
				if (md instanceof MelasData) {
					/* Prepare connection to modeling tool */
					((MelasData)md).prepareConnection();
				}

			}

			/* reset the Z-function index */
			DllSytenor.resetSytenor(iwarning);

			long origTime = System.currentTimeMillis();

			project.tmpResultsFileOpen(distroutputnames); /* open temporary binary file */

			try {
				checkReturnVal(DllForm.BerSAJava(mechnr, bermth, mus, sigmas, dim));
			}
			catch (SensCalcException ex) {
				project.tmpResultsFileClose(); /* close temporary binary file */
				closeModelData(modeltable);
				try {
					if (DllSytenor.isDllOpen)
						DllSytenor.closeGetSetMethodsJava(DllSytenor.getLoadeddlltype(), iwarning);
				}
				catch (CloseGetSetMethodsException e3) {
					logger.error(e3.getMessage());
				}
				DllForm.closeSytenorJava();
				throw ex;
			}
			AsciiOut as_exp = new AsciiOut("0.000E00", 9);
			long actualTime = System.currentTimeMillis();

			// The time per calculation is computed in double arithmetic. If no calculation was
			// counted, it logs Infinity or NaN rather than throwing.
			logger.info(" icount, time per calc " + DllSytenor.icount + ", " + as_exp.format(0.001*(actualTime - origTime)/DllSytenor.icount));

			project.tmpResultsFileClose(); /* close temporary binary file */

			closeModelData(modeltable);

		}
		catch (ResetSytenorException e) {
			String message = "performSensCalc: " + IFileConstants.NEWLINE_TOKEN
			+ e.getMessage();
			project.tmpResultsFileClose();
			closeModelData(project.getModeltable());
			throw new SensCalcException(message, e
					.getFatalNumber(), e
					.getWarningNumber());
		}



	// -------CLOSING-------
		/* close all loaded dlls */
		try {
			int loadeddlltype = DllSytenor.getLoadeddlltype();

			// GetSet methods are closed only while the dll is open.
			if (DllSytenor.isDllOpen)  /* check if function is dll is opened */
			/* close GetSet methods */
			DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
		}
		catch (CloseGetSetMethodsException e) {
			String message = "performSensCalc: " + IFileConstants.NEWLINE_TOKEN	+ e.getMessage();
			throw new SensCalcException(message, e.getFatalNumber() , e.getWarningNumber());
		}

		//terminate sytenor for Java
		checkReturnVal(DllForm.closeSytenorJava());

		// --------------------------------------------------------------------------------------------------------------------------------

		// storing the results
		SensOutput sensoutnew = new SensOutput(dim[0]);
		// The new output replaces the old one but keeps its samples selection.
		sensoutnew.setSamplesSelected(sensoutput.isSamplesSelected());

		// for method type 0 scale the results with the range between the two percentiles and the grid size

		if(sensmethod.getMethodTypeNr() == SensMethod.RGS) {
			double [] perc = sensmethod.getDblValues();

			int [] intv = sensmethod.getIntValues() ;
			int ngrid = intv[2] ;

			Vector <SytenorParameter> stochObjects = this.project.getStochastKeysForForm();
			Object[] names = stochObjects.toArray();
			int npar = names.length;
			int i=0;

			while ( i < npar ) {
				SytenorParameter zp = (SytenorParameter) names[i];
				String stkey = zp.getStochkey();

				// getting stochast object for stkey in stochTable
				Stochast st = project.getStochTable().get(stkey);

					double low = 0.0;
					double upp = 0.0;
				try {
						// Percentiles perc[0] and perc[1] are turned into x values of this
						// stochast. Math.abs below makes the order of the two irrelevant.
						low = st.bepXfromP(st, perc[0], iwarning);
						upp = st.bepXfromP(st, perc[1], iwarning);

				} catch (ProboxException e)
					{
						String message = "performSensCalc: " + IFileConstants.NEWLINE_TOKEN	+ e.getMessage();
						throw new SensCalcException(message, e.getFatalNumber( ) , e.getWarningNumber( ));
					}

			double range = Math.abs(upp - low) ;

				// For method type 0 each result is multiplied by the percentile range times
				// (ngrid-1) squared. For example, a range of 2.0 with ngrid 11 gives a factor of
				// 200. This needs at least two double values (the percentiles) and at least three
				// int values (ngrid at index 2).
				mus[i] = mus[i] * range * (ngrid-1) * (ngrid-1) ;
			 	sigmas[i] = sigmas[i] * range * (ngrid-1) * (ngrid-1) ;
				i++ ;
			}
		}
			sensoutnew.setMus(mus);
			sensoutnew.setSigmas(sigmas);
			sensoutnew.setDistrOutput(DllSytenor.distroutput);
			sensoutnew.setDistroutputnames(distroutputnames);
			sensoutnew.setNcalcperformed(DllSytenor.icount);
			sensoutnew.setModified(true);

		// This local variable hides the field. The project is fetched again and the new output is
		// stored back through Prob2B.
		Project project = Prob2B.getProject();
		project.setSensOutput(sensoutnew);
		Prob2B.setProject(project);

	}

	/**
	 * Closes the loggers and connections that the calculation opened.
	 */
	private void closeModelData(Hashtable<String, Model> modeltable) {
		Enumeration<Model> e = modeltable.elements();
		while (e.hasMoreElements()) {
			ModelData md = e.nextElement().getModelData();
			if (md instanceof PCRing5Data) {
				((PCRing5Data)md).writeEndTag();
				((PCRing5Data)md).closeLogger();
			}
			if (md instanceof MelasData)
				((MelasData)md).closeConnection();
		}
	}

	/**
	 * Function builds the output names (model key or "Variable", followed by the
	 * parameter key) for all chosen Z function parameters
	 */
	public String[] fillDistrOutputNames() {
		// If zpnames is null, the array keeps dim[0] null entries.
		String[] result = new String[dim[0]];

		if (zpnames != null) {
		int len = zpnames.length;

		for (int i = 0; i < len; i++) {

		// Each key must contain a model key and a parameter key separated by PARAMETER_TOKEN. With
		// fewer tokens nextToken throws NoSuchElementException.
		StringTokenizer stmodel = new StringTokenizer(zpnames[i], IFileConstants.PARAMETER_TOKEN);
		String modelk = stmodel.nextToken();
		String paramk= stmodel.nextToken();

		// The model key must be present in the model table, otherwise mo is null.
		Model mo = project.getModeltable().get(modelk);

		// for setting up direct distribution variables ---------
		if (mo.getModelType().equals("Variable")) {
		// For models of type "Variable" the model key is replaced by the literal "Variable" before
		// the token and the parameter key.
		result[i] = "Variable"+IFileConstants.PARAMETER_TOKEN+paramk;
		} else {
		result[i] = modelk + IFileConstants.PARAMETER_TOKEN + paramk;
		}
		}
		return result;
		}
		return result;
		}



	/**
	 * Function checks the return value of a dll-function. A return value unequal
	 * 0 is a warning and/or a fatal error. An error message, generated from
	 * the errmsg table, is logged and for a fatal error a SensCalcException is thrown
	 */

	public void checkReturnVal(int ireturn) throws SensCalcException {
	// Take the value and write out the appropriate messages.
		ireturnW= (ireturn%10000);
		// The return code packs both parts as fatal * 10000 + warning; for example 20003 gives
		// warning 3 and fatal 2. Java's % keeps the sign, so -20003 gives warning -3 and fatal -2.
		ireturnF = (ireturn - ireturnW)/10000;
		
		// Warnings 
		if (ireturnW != 0) { 
		nWarnings++;
		if (errmsg.containsKey(String.valueOf(ireturnW))) { 
		error = "warning number: " + ireturnW  + IFileConstants.NEWLINE_TOKEN ;
		error = error + errmsg.get(String.valueOf(ireturnW));
		}
		// with special warnings used during calculation
		else if (ireturnW > 1000){
		error = "warning number during calculation: " + ireturnW + IFileConstants.NEWLINE_TOKEN ;
		error = error + "model returned the follwing warning flag: "+ DllSytenor.getWarningnumber()+IFileConstants.NEWLINE_TOKEN + DllSytenor.getWarningMessage()  ;
		}
		else
		{
		error = "unknown warning number: "+ ireturnW + IFileConstants.NEWLINE_TOKEN ;
		error = error + "unknown routine: " + "unknown warning";
		}

		logger.error("[WARNING] error "+ IFileConstants.NEWLINE_TOKEN +error);
		warningmessages.addElement(error);
		}
		
		// Errors

		if (ireturnF != 0) {
		nFatals++;
		if (errmsg.containsKey(String.valueOf(ireturnF))) {
		error = "fatal error number: " + ireturnF  + IFileConstants.NEWLINE_TOKEN ;
		error = error + errmsg.get(String.valueOf(ireturnF));
		} else if (ireturnF > 1000){
		error = "fatal error number during calculation: " + ireturnF + IFileConstants.NEWLINE_TOKEN ;
		error = error + "model returned the follwing error flag: "+ DllSytenor.getFatalnumber()+IFileConstants.NEWLINE_TOKEN + DllSytenor.getFatalMessage();
		} else {
		error = "unknown fatal error number: "+ ireturnF  + IFileConstants.NEWLINE_TOKEN ;
		error = error + "unknown routine: " + "unknown fatal error";
		}
		
		logger.error("[FATAL] error "+ IFileConstants.NEWLINE_TOKEN +error);
		fatalmessages.addElement(error);
		// Only a fatal part throws. A warning is just logged and collected, even when it is
		// returned together with a fatal part.
		throw new SensCalcException(error,ireturnF,ireturnW);
		}
	}

		//for getting the fatal integer from return value
		public int getFatalError(int ireturn) {
			// Same split as in checkReturnVal: 20003 returns 2 and 3 returns 0.
			int iW= (ireturn%10000);
			int iF = (ireturn - iW)/10000;
			return iF;
		}


		public static Vector<String> getFatalmessages() {
			return fatalmessages;
		}


		public static Vector<String> getWarningmessages() {
			return warningmessages;
		}
		
	public String[] getDistroutputnames() {
		return distroutputnames;
	}

}
