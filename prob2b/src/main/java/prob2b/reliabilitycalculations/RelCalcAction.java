/*
 * Drives one reliability calculation through the native library reached via DllForm. initiaRelCalc
 * opens the library and registers the project's method settings, stochastic parameters,
 * correlations and optional start vector. performRelCalc then runs mechanism 1, closes the library
 * and stores a new RelOutput in the project. Most native return codes go through checkReturnVal,
 * which splits them into fatal and warning parts, logs and collects messages in static vectors,
 * and throws RelCalcException on a fatal part. The static dim array links these calls, so
 * initiaRelCalc must run before performRelCalc and fillDistrOutputNames. getProperUserInt is a
 * separate probe that runs a one-parameter trial with up to four user-identification sets.
 */
package prob2b.reliabilitycalculations;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Constants;
import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.RelCalcException;
import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.limitstates.LimitStateDef;
import prob2b.logging.Logger;
import prob2b.methods.RelMethod;
import prob2b.model.Model;
import prob2b.model.ModelData;
import prob2b.model.exception.CloseGetSetMethodsException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.SetDependendValuesException;
import prob2b.model.melasdata.MelasData;
import prob2b.model.pcring5.PCRing5Data;
import prob2b.model.plaxisdata.Plaxis8Data;
import prob2b.parameters.SytenorParameter;
import prob2b.reliabilityoutput.RelOutput;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.correlation.CorrelationMatrix;
import prob2b.stochastic.exception.CreateStochException;

import sytenor.DllForm;
import sytenor.DllSytenor;
import sytenor.ErrMsg;
import sytenor.exception.ResetSytenorException;

/**
 * This class does all the preparations for the dll call.
 *
 */
public class RelCalcAction {

	private static Logger logger =
		Logger.getLogger(RelCalcAction.class.getName());

	/**
	 * One-element array holding the number of stochastic parameters. It is static and written only
	 * by initiaRelCalc, while performRelCalc and fillDistrOutputNames size their arrays from
	 * dim[0]; calling either of them before initiaRelCalc would dereference null.
	 */
	static int[] dim;
	private Project project;

	private LimitStateDef limitstatedef;
	private RelOutput reloutput;
	private RelMethod relmethod;

	/**
	 * Keys of the registered parameters, in registration order; entry i is sent to the library
	 * with count number i+1, and the correlation matrix and output names follow the same order.
	 */
	private String  [] zpnames = null;
	
	/**
	 * Lookup table from a return-code part, as a decimal string, to its message text;
	 * checkReturnVal consults it before its other cases.
	 */
	static ErrMsg errmsg = new ErrMsg();
	static String error;

	static int ireturn = 0;
	/**
	 * Last decoded fatal and warning parts; they are static and overwritten by every
	 * checkReturnVal call.
	 */
	static int ireturnF = 0;
	static int ireturnW = 0;
	
	/**
	 * Counters shared by all instances; each warning or fatal part found by checkReturnVal adds
	 * one, and only the constructor resets them.
	 */
	public static int nFatals;
	public static int nWarnings;
	
	/**
	 * Messages collected by checkReturnVal, in the order they occurred; static, so the latest
	 * constructed instance decides which vectors the static getters return.
	 */
	private static Vector<String> fatalmessages;
	private static Vector<String> warningmessages;
	
	/**
	 * Output labels built by fillDistrOutputNames at the start of performRelCalc, aligned index
	 * for index with zpnames.
	 */
	private String distroutputnames [];


	/**
	 * Resets the shared counters and replaces both message vectors, so messages from an earlier
	 * calculation no longer appear through the static getters; vectors already handed out keep
	 * their old contents.
	 */
	public RelCalcAction() {
		nFatals = 0;
		nWarnings = 0;
		fatalmessages = new Vector<String>(1,1);
		warningmessages = new Vector<String>(1,1);	
	}

	/**
	 * Prepares the library for performRelCalc, which must follow on the same open library. If any
	 * call after the open returns a fatal part, the catch below closes the library before
	 * rethrowing. On success the library is left open on purpose.
	 */
	public void initiaRelCalc() throws RelCalcException {

		// Placeholder; replaced by stochast.getParameters() for each stochast that uses
		// distribution parameters.
		double[] parameters = new double[4];
		
		int[] ii1 = { 20 };
		int[] ii2 = { -8 };
		int[] ii3 = { 8 };
        int[] ii4 = { -14 };
		
		// When Prob2B supplies an array, its first four entries replace the default identification
		// values passed to SetUsrJava further down; a shorter array would throw an index exception
		// here.
		int[] userint = Prob2B.getUserInt();
        
        if (userint != null) {                    
            ii1[0] = userint[0]; 
            ii2[0] = userint[1]; 
            ii3[0] = userint[2]; 
            ii4[0] = userint[3]; 
        } 
		
		
		this.project = Prob2B.getProject();
		
		this.limitstatedef = project.getLimitStateDef();
		this.reloutput = project.getRelOutput();
		this.relmethod = project.getMethod().getRelMethod();
		
		Vector stochObjects =
			project.getStochastKeysForForm();
		
		// The cast below requires every element of this vector to be a SytenorParameter; their
		// order fixes the count numbers used in every later call.
		Object [] names = stochObjects.toArray();
		zpnames = new String[names.length];
		int i;
		for (i=0; i<names.length; i++) {
			zpnames[i] = ((SytenorParameter)names[i]).getKey();
		}

		/*
		 * Open and initialize the DLL with the number of reliability parameters
		 */
		
		dim = new int[1]; 
		
		if (names != null) {
			dim[0] = names.length;
		}
		
		// The open happens before the try, so a fatal code here throws without the catch's
		// closeSytenorJava call.
		checkReturnVal(DllForm.openSytenorJava(dim,"ProbTB.dll"));
		try {
		
		
		/* Initialize ProbTB with the number of reliability parameters,
		 * the number of mechanisms and the space reserved for x-values
		 */
		int [] maxxupv = {Stochast.maxxup};
		// Only one mechanism is reserved; every stochast is linked to mechanism 1 and
		// performRelCalc computes mechanism 1.
		int [] maxmech = {1};
		
		checkReturnVal(DllForm.PrbIniJava(dim, maxmech, maxxupv));
		
		/* 
		 * Input/output settings: streams, user switches and switches
		 */
		
		int [] stream1 = {0};
		int [] stream2 = {0};
		int [] stream3 = {0};
		int [] swu = {0,0,0};
		// Java already zeroes the array; the loop keeps all 40 switches at zero, and only index 4
		// is then set to 1.
		int [] sw = new int[40];
		
		for (i=0; i<40; i++) {
			sw[i] = 0;
		}
		sw[4] = 1;

		checkReturnVal(DllForm.SetIoJava(stream1, stream2, stream3, swu, sw));
		
		
		/*
		 * User identification values
		 */
		
		checkReturnVal(DllForm.SetUsrJava(ii1, ii2, ii3, ii4));
		
		
		/*
		 * Numerical settings of the reliability method: start method, iterations,
		 * relaxation, convergence criteria, perturbation, Monte Carlo seed and
		 * samples, numerical integration steps and interval
		 */
		
		int [] startmeth = {0};
		int [] maxiter = {0};
		int [] maxloops = {0};
		double [] relaxatie = {0};
		
		double [] critZ = {0};
		double [] critB = {0};
		
		double [] pertubval = {0};
		int [] pertubmeth = {0};
		int [] seed = {0};
		int [] nrsamples = {0};
		
		int [] nrinterv = {0};
		double [] begininter = {0};
		double [] endinter = {0};
		
		startmeth[0] = relmethod.getStartMethodForm();
		maxiter[0] = relmethod.getMaxIterForm();
		maxloops[0] = relmethod.getMaxLoopsForm();
		relaxatie[0] = relmethod.getRelaxValueForm();
		
		critZ[0] = relmethod.getSytenorCritForm();
		critB[0] = relmethod.getBetaCritForm();
		
		pertubval[0] = relmethod.getPertubValueForm();
		pertubmeth[0] = relmethod.getPertubMethodForm();
		seed[0] = relmethod.getSeedMcDs();
		nrsamples[0] = relmethod.getNrSamplesMcDs();
		nrinterv[0] = relmethod.getNrStepsNI();
		begininter[0] = relmethod.getBeginIntNI();
		endinter[0] = relmethod.getEndIntNI();
		
		// SetNdJava expects the beta criterion before the Z criterion; passing critZ and critB in
		// declaration order would swap the two convergence limits.
		checkReturnVal(DllForm.SetNdJava(startmeth, maxiter, maxloops, relaxatie,
				critB, critZ, pertubval, pertubmeth, seed, nrsamples, nrinterv,
				begininter, endinter));
		
		
		// Extra integer settings come as two parallel arrays, setting numbers and values, read
		// with the same index, so getIntValues must be at least as long as getIntNumbers. Setting
		// number 308 is skipped and never sent.
		int [] nrs1 = relmethod.getIntNumbers();
		
		if (nrs1 != null) {
			int [] intv = relmethod.getIntValues();
			for (i=0; i<nrs1.length; i++) {
				// Each call gets fresh one-element arrays; the slots that do not apply to this
				// setting type stay at 0, 0.0 or false, so only the matching slot carries the
				// value.
				double [] dblval = new double [1];
				dblval[0] = 0.0;
				int [] nrsval = new int [1];
				nrsval[0] = nrs1[i];
				int [] intval = new int [1];
				intval[0] = intv[i];
				boolean [] logval = new boolean[1];
				
				if(nrsval[0]!=308){
					checkReturnVal(DllForm.SetNdAJava(nrsval, logval, intval, dblval));
				}
			}
		}
		
		// Same pattern for floating-point settings: the value travels in dblval, while intval and
		// logval stay zero and false.
		int [] nrs2 = relmethod.getDblNumbers();
		
		if (nrs2 != null) {
			double [] dblv = relmethod.getDblValues();
			for (i=0; i<nrs2.length; i++) {
				double [] dblval = new double [1];
				dblval[0] = dblv[i];
				int [] nrsval = new int [1];
				nrsval[0] = nrs2[i];
				int [] intval = new int [1];
				boolean [] logval = new boolean[1];
				checkReturnVal(DllForm.SetNdAJava(nrsval, logval, intval, dblval));
			}
		}
		
		
		// Same pattern for boolean settings: the value travels in logval, while dblval and intval
		// stay zero.
		int [] nrs3 = relmethod.getLogNumbers();
		
		if (nrs3 != null) {
			boolean [] logv = relmethod.getLogValues();
			for (i=0; i<nrs3.length; i++) {
				double [] dblval = new double [1];
				dblval[0] = 0.0;
				int [] nrsval = new int [1];
				nrsval[0] = nrs3[i];
				int [] intval = new int [1];
				boolean [] logval = new boolean[1];
				logval[0] = logv[i];				
				checkReturnVal(DllForm.SetNdAJava(nrsval, logval, intval, dblval));
			}
		}
		
		/*
		 * Define each stochast: count number, name and name length, switch,
		 * distribution type and its parameters (or x/pqu values)
		 */
		int [] icount = {0};
		String  username = "";
		int [] iswitch = new int [1];
		int [] itype = new int [1];
		int [] charlen = new int[1];
		double [] param1 = new double[1];
		double [] param2 = new double[1];
		double [] param3 = new double[1];
		double [] param4 = new double[1];

		int arraylength [] = new int[1];

		int [] mechnr = {1};
		
		if (names != null) {
			int len = names.length;
			for (i=0; i<len; i++) {
				SytenorParameter zp = (SytenorParameter)names[i];
				String stkey = zp.getStochkey();
				Stochast stochast = project.getStochTable().get(stkey);
				// Count numbers are 1-based, so zpnames[0] is registered as stochast 1.
				icount[0] = i+1;
				username = zpnames[i];
				charlen[0] = username.length();
				
				// The stochast's on/off state is sent as 1 or 0.
				if (stochast.getSwitchOnOff() == true) {
					iswitch[0] = 1;
				}
				else {
					iswitch[0] = 0;
				}
				
				if (zp.getModeltype().equals("PC-Ring 5") && (stochast.getDistrTypeNumber() == 17 || stochast.getDistrTypeNumber() == 19)) {
					// PC-Ring 5 tables (distribution numbers 17 and 19) are passed on here as x/pqu
					// tables. A table with a single x value is sent instead with type
					// PROBTB_DISTRNR[0], and that value as its first parameter.
					if (stochast.getDistrTypeNumber() == Stochast.WINDROOS || stochast.getDistrTypeNumber() == Stochast.SLREG) {
						itype[0] = Stochast.PROBTB_DISTRNR[Stochast.DISCRETE];
						
						double [] argx = stochast.getXvalues();
						double [] argpqu = stochast.getPQUvalues();

						arraylength[0] =argx.length;

						if (arraylength[0] ==1){
							param1[0] = argx[0];
							param2[0] = 0.0;
							param3[0] = 0.0;
							param4[0] = 0.0;

							itype[0] = Stochast.PROBTB_DISTRNR[Stochast.DETERMINISTIC];
							checkReturnVal(DllForm.SetStoJava(icount, username, charlen, iswitch, itype, param1, param2, param3, param4));
						}
						else {
							checkReturnVal(DllForm.SetStxJava(icount, username, charlen, iswitch, itype, argx, argpqu, arraylength));
						}
					}
				}
				else {
					// Every other stochast is sent with its distribution number mapped through
					// PROBTB_DISTRNR, and the input mode then picks the call.
					itype[0] = Stochast.PROBTB_DISTRNR[stochast.getDistrTypeNumber()];

					// Stochasts read from file are sent as x/pqu tables through SetStxJava with
					// the mapped type, and their parameters are ignored.
					if (stochast.getInputMode() == Stochast.FILE) {
						double [] argx = stochast.getXvalues();
						double [] argpqu = stochast.getPQUvalues();
						
						arraylength[0] =argx.length;
				
						checkReturnVal(DllForm.SetStxJava(icount, username, charlen, iswitch, itype, argx, argpqu, arraylength));
					}
					else if (stochast.isParametric()) {
						param1[0] = 0.0;
						param2[0] = 1.0;
						param3[0] = 0.0;
						param4[0] = 0.0;
						
						itype[0] = Stochast.PROBTB_DISTRNR[Stochast.NORMAL];
						
						checkReturnVal(DllForm.SetStoJava(icount, username, charlen, iswitch, itype, param1, param2, param3, param4));
						
					}
					else {
						// getParameters must return at least four values; only the first four are
						// sent.
						parameters = stochast.getParameters();
					
						param1[0] = parameters[0];
						param2[0] = parameters[1];
						param3[0] = parameters[2];
						param4[0] = parameters[3];
						
						checkReturnVal(DllForm.SetStoJava(icount, username, charlen, iswitch, itype, param1, param2, param3, param4));
					}
				}
				
				/*
				 * Link the stochast to the mechanism it is used in (mechanism 1)
				 */
				checkReturnVal(DllForm.SetStmJava(icount, mechnr));
			}
		
		/* Fill correlation array
		 */
		
		CorrelationMatrix cm = new CorrelationMatrix();
		// Correlations are requested for the keys in zpnames order so that row and column i match
		// count number i+1; len, from the enclosing block, gives the dimension.
		double [] corrmat = cm.getCorrelation(zpnames);
		
		checkReturnVal(DllForm.SetCorJava(corrmat, len));
        
        // A start vector is sent only when the method asks for one; it holds each stochast's
        // ustart in the same registration order.
        if (relmethod.isStartVectorRequired()) {
            double [] ustart = new double[len];
            for (i=0; i<len; i++){                
				ustart[i] = project.getStochTable().get(((SytenorParameter) names[i]).getStochkey()).getUstart();
                }
            checkReturnVal(DllForm.SetStVJava(ustart));
         }
		}
		} catch (RelCalcException e) {
			DllForm.closeSytenorJava();
			throw e;
		}
	}



	/**
	 * Runs mechanism 1 on the library prepared by initiaRelCalc. Model loggers and connections are
	 * opened and the temporary results file is opened before the run, then closed after it. The
	 * get/set methods and the library are closed next. The results replace the project's
	 * RelOutput, keeping the previous output's selection flags.
	 */
	public void performRelCalc() throws RelCalcException {
		
		/*
		 * Run the reliability calculation for mechanism 1 with the selected
		 * method; results are returned in alfa, beta, pf, x and conv
		 */
		
		int [] mechnr = new int[1];
		int [] bermth = new int[1];
		int [] charlen = new int[1];
		// alfa and x receive one value per stochast, so both are sized from dim[0] set by
		// initiaRelCalc.
		double [] alfa = new double[dim[0]];
		double [] beta = new double[1];
		double [] pf = new double[1];
		double [] x = new double[dim[0]];
		double [] betax = new double[1];
		int [] conv = new int[1];
		int [] iwarning = new int[1];
		

		mechnr[0] = 1;
		// The project's method type number is mapped through PROBTBM to the method code the
		// library expects.
		bermth[0] = RelMethod.PROBTBM[relmethod.getMethodTypeNr()];
		String name = this.project.getProjectName();
		charlen[0] = name.length();
		conv[0] = 0;
		
		// The labels must exist before tmpResultsFileOpen, which receives them.
		distroutputnames=this.fillDistrOutputNames();
		
	    try {
	    	//create loggers
	    	Hashtable modeltable = this.project.getModeltable();

	    	// Model loggers and connections are opened before the run and closed after it. On the
	    	// exception paths below, they are closed together with the temporary results file.
	    	Enumeration e = modeltable.elements();
		    while(e.hasMoreElements()){
			  ModelData md = ((Model)e.nextElement()).getModelData();
		      if(md instanceof PCRing5Data){
		    	((PCRing5Data)md).createLogger();
		      }
		      if(md instanceof MelasData){
			    
		    	  //make initial connections
			      ((MelasData)md).prepareConnection();
		      }
		    }
	    	
	        // Resets the DllSytenor state before the run; a failure surfaces as
	        // ResetSytenorException and goes through the first catch below.
	        DllSytenor.resetSytenor(iwarning);
	        
            long origTime = System.currentTimeMillis();
	
	        
		    this.project.tmpResultsFileOpen(this.distroutputnames);
		    
		    
			// A fatal part in the return code makes checkReturnVal throw, and the RelCalcException
			// catch below closes the results file, the models and the library.
			checkReturnVal(DllForm.BerMchJava(mechnr, bermth, name, charlen, dim, alfa, beta, pf, x, conv));

			AsciiOut as_exp = new AsciiOut("0.000E00",9);

            
            long actualTime = System.currentTimeMillis(); 

		    // Average seconds per model evaluation: for example, 5000 ms over 250 evaluations
		    // gives 0.001*5000/250 = 0.02. The division is in double, so zero evaluations print
		    // Infinity or NaN instead of throwing.
		    logger.info(new StringBuilder(" icount, time per calc ").append(DllSytenor.icount).append(", ").append(as_exp.format(0.001*(actualTime - origTime)/DllSytenor.icount)).toString());
		       
		    // Except for the mean-value method, and only when X output is selected, the models are
		    // evaluated once more at the design point x, and x is replaced by the values
		    // DllSytenor computed there.
		    if (relmethod.getMethodTypeNr() != RelMethod.MEANVLEVAL && Prob2B.getProject().getRelOutput().isXSelected()){
		    	//reevaluate Z-function at reliability index
		    	DllSytenor.evaluateModelsAndDependencies(mechnr, x, iwarning);

		    	x = DllSytenor.getXcalcValues();
		    }
		    
		    //close tmp file
		    this.project.tmpResultsFileClose();

		    // Closing happens only after the optional re-evaluation, which still needs the open
		    // model connections.
		    closeModelData(modeltable);

	    } catch (ResetSytenorException e) {
			// Each catch closes the model data and the temporary file before wrapping the cause,
			// keeping its fatal and warning numbers, in a RelCalcException.
			closeModelData(this.project.getModeltable());
			String message = new StringBuilder().append("performRelCalc: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
            
			//close tmp file if error occurs
		    this.project.tmpResultsFileClose();

			throw new RelCalcException(message, e.getFatalNumber(), e.getWarningNumber());            
		} catch (SetDependendValuesException e) {
			closeModelData(this.project.getModeltable());
			String message = new StringBuilder().append("performRelCalc: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();

			//close tmp file if error occurs
		    this.project.tmpResultsFileClose();
            
            throw new RelCalcException(message, e.getFatalNumber(), e.getWarningNumber());
		} catch (EvaluateModelException e) {
			closeModelData(this.project.getModeltable());

			//close tmp file if error occurs
		    this.project.tmpResultsFileClose();
		    
		    // When PlaxisDSeval is nonzero, the model failure is not fatal: x takes the values
		    // DllSytenor computed so far, and execution continues to close the library and store
		    // the results.
		    if (Plaxis8Data.PlaxisDSeval == 0) {
		        
                String message = new StringBuilder().append("performRelCalc: ").append(IFileConstants.NEWLINE_TOKEN).append(e.getMessage()).toString();
		    
                throw new RelCalcException(message, e.getFatalNumber(), e.getWarningNumber());
		    }
		    else {
		    	// error: default value will be used
		    	x = DllSytenor.getXcalcValues();
		    }
		} catch (RelCalcException e) {
			// This path also closes the library, because the failing native call left it open.
			this.project.tmpResultsFileClose();
			closeModelData(this.project.getModeltable());
			DllForm.closeSytenorJava();
			throw e;
		}

		
		try {
			
			int loadeddlltype = DllSytenor.getLoadeddlltype();
			
			// The get/set methods are closed only when DllSytenor reports its library as open; a
			// failure here is rethrown with its fatal and warning numbers.
			if (DllSytenor.isDllOpen == true) {
				DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
			}
		} catch (CloseGetSetMethodsException e1) {
			String message = new StringBuilder().append("performRelCalc: ").append(IFileConstants.NEWLINE_TOKEN).append(e1.getMessage()).toString();            
			throw new RelCalcException(message, e1.getFatalNumber(), e1.getWarningNumber());
		}

		checkReturnVal(DllForm.closeSytenorJava());

		// A fresh output object sized for dim[0] stochasts copies only the selection flags from
		// the current output; all values come from this run.
		RelOutput reloutnew = new RelOutput(dim[0]);
		 
		reloutnew.setAlfaSelected(this.reloutput.isAlfaSelected());
		reloutnew.setBetaSelected(this.reloutput.isBetaSelected());
		reloutnew.setPfSelected(this.reloutput.isPfSelected());
		reloutnew.setXSelected(this.reloutput.isXSelected());
		reloutnew.setSamplesSelected(this.reloutput.isSamplesSelected());
	
		reloutnew.setAlfa(alfa);
		reloutnew.setBeta(beta);
		reloutnew.setP_f(pf);
		reloutnew.setX(x);
	

		// The distribution samples are taken from the static field DllSytenor filled during the
		// run.
		reloutnew.setDistrOutput(DllSytenor.distroutput);
		
		reloutnew.setDistroutputnames(distroutputnames);
		
		reloutnew.setConvergence(conv);
		reloutnew.setNcalcperformed(DllSytenor.icount);
		reloutnew.setModified(true);
		
		// The project is fetched again from Prob2B and set back, so the new output is stored on
		// the globally held project.
		Project project = Prob2B.getProject();
		project.setRelOutput(reloutnew);
		Prob2B.setProject(project);

	}
	
	/**
	 * Counterpart of the setup at the start of performRelCalc: PC-Ring 5 data gets its end tag
	 * written before its logger closes, and MELAS data drops its connection; other model types are
	 * left untouched.
	 */
	private void closeModelData(Hashtable modeltable) {
		Enumeration e = modeltable.elements();
		while(e.hasMoreElements()){
			ModelData md = ((Model)e.nextElement()).getModelData();
			if(md instanceof PCRing5Data){
				((PCRing5Data)md).writeEndTag();
				((PCRing5Data)md).closeLogger();
			}
			if(md instanceof MelasData){
				((MelasData)md).closeConnection();
			}
		}
	}

	/**
	 * Builds one output label per registered stochast by splitting each key at PARAMETER_TOKEN
	 * into a model key and a parameter key. A key whose model has type "Variable" gets the literal
	 * prefix "Variable", so "m1", token, "p" stays "m1", token, "p" unless model m1 is a Variable
	 * model, in which case it becomes "Variable", token, "p". Each key needs both tokens and a
	 * model in the table, or this throws. If zpnames is null, the array of dim[0] nulls is
	 * returned.
	 */
	public String[] fillDistrOutputNames() {
		
	    String result [] = new String[dim[0]];
	   
		if (zpnames != null) {
			
			StringTokenizer stmodel;
			
			int len= zpnames.length;
			
			for(int i=0; i<len; i++) {
				stmodel = new StringTokenizer(zpnames[i], IFileConstants.PARAMETER_TOKEN);
				
				String modelk = stmodel.nextToken();
				String paramk = stmodel.nextToken();
				
				Model mo = project.getModeltable().get(modelk);
				if (mo.getModelType().equals("Variable")) {
					
					result[i] = new StringBuilder().append("Variable").append(IFileConstants.PARAMETER_TOKEN).append(paramk).toString();
				}
				else {
				
				    result[i] = new StringBuilder().append(modelk).append(IFileConstants.PARAMETER_TOKEN).append(paramk).toString();
				}
			}
			return result;
		}
	return result;	
	}
	
	
	/**
	 * The return code packs fatal*10000 + warning: 30012 gives warning 30012 % 10000 = 12 and
	 * fatal (30012 - 12) / 10000 = 3, and a negative code gives both parts negative. A warning is
	 * logged and collected without throwing; a fatal part is logged, collected and then thrown.
	 */
	public void checkReturnVal(int ireturn) throws RelCalcException {
		
		ireturnW = (int) (ireturn % 10000.0);
		ireturnF = ((ireturn - ireturnW) / 10000);
		
		if (ireturnW  != 0) {
			nWarnings = nWarnings +1;
			
			// The message is chosen in this order: a text from errmsg, then, for numbers above
			// 1000, the flag and message reported by DllSytenor's model, then a generic unknown
			// text.
			if (errmsg.containsKey (String.valueOf(ireturnW))) {
				error  =  new StringBuilder().append("warning number: ").append(ireturnW).append(IFileConstants.NEWLINE_TOKEN).toString();
				error = error + errmsg.get(String.valueOf(ireturnW));
				
			}
			else if (ireturnW > 1000){
				
				error  =  new StringBuilder().append("warning number during calculation: ").append(ireturnW).append(IFileConstants.NEWLINE_TOKEN).toString();
				error = error + "model returned the follwing warning flag: " + DllSytenor.getWarningnumber();
				
				error = error + IFileConstants.NEWLINE_TOKEN + DllSytenor.getWarningMessage();
				
			}
			else {
				error  =  new StringBuilder().append("unknown warning number: ").append(ireturnW).append(IFileConstants.NEWLINE_TOKEN).toString();
				error = error + "unknown routine: unknown warning";
			}
			
			logger.error(new StringBuilder().append("[WARNING] error ").append(IFileConstants.NEWLINE_TOKEN).append(error).toString());
			
			warningmessages.addElement(error);
			
		}
		
		if (ireturnF != 0) {
			nFatals = nFatals +1;
			
			if (errmsg.containsKey (String.valueOf(ireturnF))) {
				error  =  new StringBuilder().append("fatal error number: ").append(ireturnF).append(IFileConstants.NEWLINE_TOKEN).toString();
				error = error + errmsg.get(String.valueOf(ireturnF));
				
			}
			else if (ireturnF > 1000){
				
				error  =  new StringBuilder().append("fatal error number during calculation: ").append(ireturnF).append(IFileConstants.NEWLINE_TOKEN).toString();
				error = error + "model returned the follwing error flag: " + DllSytenor.getFatalnumber();
				error = error + IFileConstants.NEWLINE_TOKEN + DllSytenor.getFatalMessage();
				
			}
			else {
				error  =  new StringBuilder().append("unknown fatal error number: ").append(ireturnF).append(IFileConstants.NEWLINE_TOKEN).toString();
				error = error + "unknown routine: unknown fatal error";
			}
			
			
			logger.error(new StringBuilder().append("[FATAL] error ").append(IFileConstants.NEWLINE_TOKEN).append(error).toString());
			
			fatalmessages.addElement(error);

		   	// The exception carries both parts, and any warning in the same code has already been
		   	// counted and recorded above.
		   	throw new RelCalcException(error, ireturnF, ireturnW); 
		}
	}
	
	/**
	 * Decodes the fatal part the same way as checkReturnVal but has no side effects: nothing is
	 * logged, counted or thrown. This lets getProperUserInt test a trial without aborting.
	 */
	public int getFatalError(int ireturn){
		

		int iW = (int) (ireturn % 10000.0);
		return ((ireturn - iW) / 10000);
				
	}
	
	/**
	 * Both getters return the live static vectors, which the constructor replaces and
	 * checkReturnVal appends to.
	 */
	public static Vector<String> getFatalmessages() {
		
		return fatalmessages;
	}
	
	public static Vector<String> getWarningmessages() {
		
		return warningmessages;
	}

	/**
	 * Finds a working set of four user-identification values. In Matlab mode it returns
	 * Constants.userMatId without touching the library. Otherwise it registers one dummy normal
	 * stochast on mechanism 100 and runs a mean-value calculation with up to four candidate sets,
	 * reopening the library between tries. It returns the first set whose run has no fatal part,
	 * or null if all four fail.
	 */
	public int [] getProperUserInt () throws RelCalcException {
		
		int [] result = new int[4];
		double[] parameters = new double[4];
		
		int [] dim2 = {1};
		int [] stream1 = {0};
		int [] stream2 = {0};
		int [] stream3 = {0};
		int [] swu = {0,0,0};
		int [] sw = new int[40];
		
		for (int i=0; i<40; i++) {
			sw[i] = 0;
		}

		// The trial uses one stochast, one x slot and up to 100 mechanisms, computing mechanism
		// 100 instead of the mechanism 1 used by the real run.
		int [] maxxupv = {1};
		int [] maxmech = {100};

		int [] startmeth = {0};
		int [] maxiter = {0};
		int [] maxloops = {0};
		double [] relaxatie = {0};
		
		double [] critZ = {0};
		double [] critB = {0};
		
		double [] pertubval = {0};
		int [] pertubmeth = {0};
		int [] seed = {0};
		int [] nrsamples = {0};
		
		int [] nrinterv = {0};
		double [] begininter = {0};
		double [] endinter = {0};

		int [] icount = {1};
		
		int [] iswitch = new int [1];
		int [] itype = new int [1];
		int [] charlen = new int[1];
		double [] param1 = new double[1];
		double [] param2 = new double[1];
		double [] param3 = new double[1];
		double [] param4 = new double[1];

		Stochast  stochast = null;

		int [] mechnr = {100};
		// Moment values, as strings, for the dummy stochast built with Stochast.MOMENTS.
		String  [] valfunc = {"0","1","0","0"};
		int [] valtype = new int [4];		
		int [] iwarning = new int[1];
		
		int [] bermth = new int[1];
		double [] alfa = new double[1];
		double [] beta = new double[1];
		double [] pf = new double[1];
		double [] x = new double[1];
		double [] betax = new double[1];
		int [] conv = new int[1];
		
		String  username = "dummy";
		
		// A fresh mean-value method object supplies the numerical settings, so the project's own
		// method settings play no part in the probe.
		RelMethod relmethod = new RelMethod(RelMethod.MEANVLEVAL);
	
		startmeth[0] = relmethod.getStartMethodForm();
		maxiter[0] = relmethod.getMaxIterForm();
		maxloops[0] = relmethod.getMaxLoopsForm();
		relaxatie[0] = relmethod.getRelaxValueForm();
		
		critZ[0] = relmethod.getSytenorCritForm();
		critB[0] = relmethod.getBetaCritForm();
		
		pertubval[0] = relmethod.getPertubValueForm();
		pertubmeth[0] = relmethod.getPertubMethodForm();
		seed[0] = relmethod.getSeedMcDs();
		nrsamples[0] = relmethod.getNrSamplesMcDs();
		nrinterv[0] = relmethod.getNrStepsNI();
		begininter[0] = relmethod.getBeginIntNI();
		endinter[0] = relmethod.getEndIntNI();
		
		
		try {
			
			// If this throws CreateStochException, the stack trace is printed and the zero-filled
			// result array is returned, since nothing else has run yet.
			stochast = Stochast.createStochast(Stochast.getCHOICE_DISTR()[Stochast.NORMAL],"dummy" ,Stochast.MOMENTS, valfunc, valtype, null, iwarning);
			
			username = "dummy";
			charlen[0] = username.length();
			iswitch[0] = 1;
			itype[0] = Stochast.PROBTB_DISTRNR[stochast.getDistrTypeNumber()];
			parameters = stochast.getParameters();
		
			param1[0] = parameters[0];
			param2[0] = parameters[1];
			param3[0] = parameters[2];
			param4[0] = parameters[3];
			
			bermth[0] = RelMethod.PROBTBM[relmethod.getMethodTypeNr()];
			conv[0] = 0;
			
			int ifatal;
			int [] ii1 = { 20 };
			int [] ii2 = { -8 };
			int [] ii3 = { 8 };
	        int [] ii4 = { -14 };
	        
			
	        if (Prob2B.getMode().equals("Matlab")) {
	        	
	        	result[0]= Constants.userMatId[0];
	        	result[1]= Constants.userMatId[1];
	        	result[2]= Constants.userMatId[2];
	        	result[3]= Constants.userMatId[3];
	        }
	        else  {
			
			
				// First candidate set, the same as the defaults in initiaRelCalc.
				ii1[0] = 20; 
				ii2[0] = -8; 
				ii3[0] = 8; 
				ii4[0] = -14; 
			
				checkReturnVal(DllForm.openSytenorJava(dim2,"ProbTB.dll"));

				checkReturnVal(DllForm.PrbIniJava(dim2, maxmech, maxxupv));
				
				checkReturnVal(DllForm.SetIoJava(stream1, stream2, stream3, swu, sw));

				checkReturnVal(DllForm.SetNdJava(startmeth, maxiter, maxloops, relaxatie,
						critB, critZ, pertubval, pertubmeth, seed, nrsamples, nrinterv,
						begininter, endinter));

				checkReturnVal(DllForm.SetStoJava(icount, username, charlen, iswitch, itype, param1, param2, param3, param4));
				
				checkReturnVal(DllForm.SetStmJava(icount, mechnr));

				
				// SetUsrJava's return code is not passed to checkReturnVal; only the fatal part of
				// BerMchJava below decides whether a candidate set works.
				DllForm.SetUsrJava(ii1, ii2, ii3, ii4);

				// getFatalError ignores the warning part and does not throw, so a failed trial
				// only selects the next branch.
				ifatal = this.getFatalError(DllForm.BerMchJava(mechnr, bermth, username, charlen, dim2, alfa, beta, pf, x, conv));
				
				if(ifatal != 0) {
					
					// Second candidate set; it differs from the first only in the fourth value.
					ii1[0] = 20; 
					ii2[0] = -8; 
					ii3[0] = 8; 
					ii4[0] = 8; 

					// Before the next attempt the get/set methods and the library are closed. The
					// full setup sequence is then repeated, because reopening discards everything
					// registered before.
					try {
						int loadeddlltype = DllSytenor.getLoadeddlltype();
						
						if (DllSytenor.isDllOpen == true) {
							DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
						}
					} catch (CloseGetSetMethodsException e1) {
						String message = new StringBuilder().append("performRelCalc: ").append(IFileConstants.NEWLINE_TOKEN).append(e1.getMessage()).toString();            
						throw new RelCalcException(message, e1.getFatalNumber(), e1.getWarningNumber());
					}

					checkReturnVal(DllForm.closeSytenorJava());

					checkReturnVal(DllForm.openSytenorJava(dim2,"ProbTB.dll"));

					checkReturnVal(DllForm.PrbIniJava(dim2, maxmech, maxxupv));
					
					checkReturnVal(DllForm.SetIoJava(stream1, stream2, stream3, swu, sw));

					checkReturnVal(DllForm.SetNdJava(startmeth, maxiter, maxloops, relaxatie,
							critB, critZ, pertubval, pertubmeth, seed, nrsamples, nrinterv,
							begininter, endinter));

					checkReturnVal(DllForm.SetStoJava(icount, username, charlen, iswitch, itype, param1, param2, param3, param4));
					
					checkReturnVal(DllForm.SetStmJava(icount, mechnr));
					

					DllForm.SetUsrJava(ii1, ii2, ii3, ii4);

					ifatal = this.getFatalError(DllForm.BerMchJava(mechnr, bermth, username, charlen, dim2, alfa, beta, pf, x, conv));
				
					if(ifatal != 0) {
						
						// Third candidate set.
						ii1[0] = -86; 
						ii2[0] = 1; 
						ii3[0] = -13; 
						ii4[0] = 8; 

						try {
							int loadeddlltype = DllSytenor.getLoadeddlltype();
							
							if (DllSytenor.isDllOpen == true) {
								DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
							}
						
						} catch (CloseGetSetMethodsException e1) {
							String message = new StringBuilder().append("performRelCalc: ").append(IFileConstants.NEWLINE_TOKEN).append(e1.getMessage()).toString();            
							throw new RelCalcException(message, e1.getFatalNumber(), e1.getWarningNumber());
						}

						checkReturnVal(DllForm.closeSytenorJava());

						checkReturnVal(DllForm.openSytenorJava(dim2,"ProbTB.dll"));

						checkReturnVal(DllForm.PrbIniJava(dim2, maxmech, maxxupv));
						
						checkReturnVal(DllForm.SetIoJava(stream1, stream2, stream3, swu, sw));

						checkReturnVal(DllForm.SetNdJava(startmeth, maxiter, maxloops, relaxatie,
								critB, critZ, pertubval, pertubmeth, seed, nrsamples, nrinterv,
								begininter, endinter));

						checkReturnVal(DllForm.SetStoJava(icount, username, charlen, iswitch, itype, param1, param2, param3, param4));
						
						checkReturnVal(DllForm.SetStmJava(icount, mechnr));
												
						DllForm.SetUsrJava(ii1, ii2, ii3, ii4);

						ifatal = this.getFatalError(DllForm.BerMchJava(mechnr, bermth, username, charlen, dim2, alfa, beta, pf, x, conv));
					
						if(ifatal != 0) {
							
							// Fourth and last candidate set; it shares its first three values with
							// the third set.
							ii1[0] = -86; 
							ii2[0] = 1; 
							ii3[0] = -13; 
							ii4[0] = -14; 

							try {
								int loadeddlltype = DllSytenor.getLoadeddlltype();
								
								if (DllSytenor.isDllOpen== true) {
									DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
								}
							
							} catch (CloseGetSetMethodsException e1) {
								String message = new StringBuilder().append("performRelCalc: ").append(IFileConstants.NEWLINE_TOKEN).append(e1.getMessage()).toString();            
								throw new RelCalcException(message, e1.getFatalNumber(), e1.getWarningNumber());
							}

							checkReturnVal(DllForm.closeSytenorJava());

							checkReturnVal(DllForm.openSytenorJava(dim2,"ProbTB.dll"));

							checkReturnVal(DllForm.PrbIniJava(dim2, maxmech, maxxupv));
							
							checkReturnVal(DllForm.SetIoJava(stream1, stream2, stream3, swu, sw));

							checkReturnVal(DllForm.SetNdJava(startmeth, maxiter, maxloops, relaxatie,
									critB, critZ, pertubval, pertubmeth, seed, nrsamples, nrinterv,
									begininter, endinter));

							checkReturnVal(DllForm.SetStoJava(icount, username, charlen, iswitch, itype, param1, param2, param3, param4));
							
							checkReturnVal(DllForm.SetStmJava(icount, mechnr));
							
							DllForm.SetUsrJava(ii1, ii2, ii3, ii4);

							ifatal = this.getFatalError(DllForm.BerMchJava(mechnr, bermth, username, charlen, dim2, alfa, beta, pf, x, conv));
							
							if(ifatal != 0) {

								try {
									int loadeddlltype = DllSytenor.getLoadeddlltype();
									
									if (DllSytenor.isDllOpen == true) {
										DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
									}
								
								} catch (CloseGetSetMethodsException e1) {
									String message = new StringBuilder().append("performRelCalc: ").append(IFileConstants.NEWLINE_TOKEN).append(e1.getMessage()).toString();            
									throw new RelCalcException(message, e1.getFatalNumber(), e1.getWarningNumber());
								}

								checkReturnVal(DllForm.closeSytenorJava());

								// All four candidate sets failed, and the library is closed before
								// returning null.
								result = null;
							}
							else {

								// Each success branch copies the set that worked into result and
								// closes the library the same way as a failed attempt.
								result[0]= ii1[0];
								result[1]= ii2[0];
								result[2] = ii3[0];
								result[3]= ii4[0];

								try {
									int loadeddlltype = DllSytenor.getLoadeddlltype();
									
									if (DllSytenor.isDllOpen == true) {
										DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
									}
								
								} catch (CloseGetSetMethodsException e1) {
									String message = new StringBuilder().append("performRelCalc: ").append(IFileConstants.NEWLINE_TOKEN).append(e1.getMessage()).toString();            
									throw new RelCalcException(message, e1.getFatalNumber(), e1.getWarningNumber());
								}

								checkReturnVal(DllForm.closeSytenorJava());
							}
						}
						else {
						
							result[0]= ii1[0];
							result[1]= ii2[0];
							result[2] = ii3[0];
							result[3]= ii4[0];

							try {
								int loadeddlltype = DllSytenor.getLoadeddlltype();
								
								if (DllSytenor.isDllOpen == true) {
									DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
								}
							
							} catch (CloseGetSetMethodsException e1) {
								String message = new StringBuilder().append("performRelCalc: ").append(IFileConstants.NEWLINE_TOKEN).append(e1.getMessage()).toString();            
								throw new RelCalcException(message, e1.getFatalNumber(), e1.getWarningNumber());
							}

							checkReturnVal(DllForm.closeSytenorJava());
						}
					}
					else {
						
						result[0]= ii1[0];
						result[1]= ii2[0];
						result[2] = ii3[0];
						result[3]= ii4[0];

						try {
							int loadeddlltype = DllSytenor.getLoadeddlltype();
							
							if (DllSytenor.isDllOpen == true) {
								DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
							}
						
						} catch (CloseGetSetMethodsException e1) {
							String message = new StringBuilder().append("performRelCalc: ").append(IFileConstants.NEWLINE_TOKEN).append(e1.getMessage()).toString();            
							throw new RelCalcException(message, e1.getFatalNumber(), e1.getWarningNumber());
						}

						checkReturnVal(DllForm.closeSytenorJava());
					}
				}
				else { //ifatal ==0
					
					// The first candidate set worked, so no reopening was needed.
					result[0]= ii1[0];
					result[1]= ii2[0];
					result[2] = ii3[0];
					result[3]= ii4[0];

					try {
						int loadeddlltype = DllSytenor.getLoadeddlltype();
						
						if (DllSytenor.isDllOpen == true) {
							DllSytenor.closeGetSetMethodsJava(loadeddlltype, iwarning);
						}
					
					} catch (CloseGetSetMethodsException e1) {
						String message = new StringBuilder().append("performRelCalc: ").append(IFileConstants.NEWLINE_TOKEN).append(e1.getMessage()).toString();            
						throw new RelCalcException(message, e1.getFatalNumber(), e1.getWarningNumber());
					}

					checkReturnVal(DllForm.closeSytenorJava());

				}
	        }

		} catch (CreateStochException e) {
			e.printStackTrace();
		}
			
		// The local arrays are cleared before returning; result is the only value handed back.
		parameters = null;
		stochast = null;
		dim2 = null;
		stream1 = null;
		stream2 = null;
		stream3 = null;
		swu = null;
		sw = null;
		maxxupv = null;
		maxmech = null;
		startmeth = null;
		maxiter = null;
		maxloops = null;
		relaxatie = null;
		critZ = null;
		critB = null;
		pertubval = null;
		pertubmeth = null;
		seed = null;
		nrsamples = null;
		nrinterv = null;
		begininter = null;
		endinter = null;
		relmethod = null;
		icount = null;
		username = null;
		iswitch = null;
		itype = null;
		charlen = null;
		param1 = null;
		param2 = null;
		param3 = null;
		param4 = null;
		mechnr = null;
		valfunc = null;
		valtype = null;
		iwarning = null;
		bermth = null;
		alfa = null;
		beta = null;
		pf = null;
		x = null;
		betax = null;
		conv = null;
		return result;

	}
	
	/**
	 * Returns the labels built by the last performRelCalc on this instance, or null before one has
	 * run.
	 */
	public String[] getDistroutputnames() {
		return distroutputnames;
	}
}
