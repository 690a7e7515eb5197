package prob2b.model.brando;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import prob2b.Prob2B;
import prob2b.exception.ParameterNotFoundException;
import prob2b.exception.ProboxException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxFrame;
import prob2b.gui.swing.ProgressDialog;
import prob2b.logging.Logger;
import prob2b.model.ModelData;
import prob2b.model.brando.file.BrandoParser;
import prob2b.model.brando.file.BrandoWriter;
import prob2b.model.exception.AddParameterException;
import prob2b.model.exception.CallModelFuncException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.InitializeInputValueException;
import prob2b.model.exception.InitializeOutputValueDimensionException;
import prob2b.model.exception.InitializeOutputValueException;
import prob2b.model.exception.InitializeZpNameException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.model.exception.ModelException;
import prob2b.model.exception.SetModelOutputValueException;
import prob2b.parameters.SytenorParameter;

import CalriLia.DeltaresEngine.GoodWindowsExec;

/**
 * This class holds the Brando compartment values, the openings and receivers and their per-run
 * result collections. It registers them as ProBox parameters and evaluates the model by running an
 * external executable through a generated batch file.
 */
public class BrandoData extends ModelData implements BrandoConstants, IFileConstants {

	/**
	 * Logger for this class
	 */
    private static Logger logger = Logger.getLogger(BrandoData.class.getName());
    
    //model specific variables

    private File[] modelFile;
    private String projectheader = null;
	private int itype;
	private int iapart;
	private int iprtext;    
    private double width;
    private double height;
    private double depth;
    private int nopen;
    private int nreceiv;
    private double qfd;
    private double tenv;
    private BrandoOpening[] bropen;
    private BrandoReceiver[] brreceiv;
    private double[] qwindow;
    private double[] qflame;
    private double[] qrad;
    private double trad[];
    private double[] zv;
    private double[] pv;
    private double[] xv;
    private double[] Tv0;
    private double[] Tv1;
    private double[] Tv2;    
    private double tgas;
    private double rate;

    private ProboxFrame frame;

    /**
     * Any failure while creating the batch file or the file names is wrapped into a ModelException
     * with fatal number 1 and warning number 0.
     */
    public BrandoData(String newmodelfile, String modelkey) throws ModelException {
    	
    	this.modelkey = modelkey;
    	depentable = new Hashtable<>();
    	
        frame = Prob2B.getProboxMgui();
        
  	    //initial values
  	    nreceiv = 0;
  	    // With both counts at 0, only compartment parameters exist until the data file sets
  	    // openings or receivers.
  	    nopen = 0;
        try {
            createFiles(newmodelfile);
        } catch (Exception e) {
			String message = "BrandoData: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
  			throw new ModelException(message, 1, 0);
        }
    }

    /**
	 * Method createFiles writes the batch file that runs Brando and sets up
	 * the model file names.
	 * @param newmodelfile
	 * @throws Exception 
	 */
    public void createFiles(String newmodelfile) throws Exception {
        BufferedWriter writer;
        File tempbat;
        File temppri1;
    	File tempdat;
        
        File fi = new File(newmodelfile);
        // getParent returns null for a path without a directory part. new String then throws
        // NullPointerException, which the constructor reports as a ModelException.
        String wd = new String(fi.getParent());
        
  	    tempdat = new File(wd, "brandoprobox.in");
        tempbat = new File(wd, "brandoprobox.bat");
        temppri1 = new File(wd, "brandoprobox.out");

        writer = new BufferedWriter(new FileWriter(tempbat));
        try {
        // The command uses the bare names of tempdat and temppri1. Renaming either file means
        // changing this line too.
        writer.write("brando_1.exe < brandoprobox.in > brandoprobox.out");
        writer.newLine();
        } finally {
        writer.close();
        }

        // The index order is fixed: 0 is the Brando data file, 1 the generated input file, 2 the
        // batch file and 3 the output file. evaluateModel and loadModel address modelFile by these
        // indices.
        modelfile = new String[4];
        modelfile[0] = new String(newmodelfile);
        modelfile[1] = tempdat.getAbsolutePath();
        modelfile[2] = tempbat.getAbsolutePath();
        modelfile[3] = temppri1.getAbsolutePath();

        modelFile = new File[modelfile.length];
        //load model files
        for (int i = 0; i < modelfile.length; i++)
            modelFile[i] = new File(modelfile[i]);
    	
		logger.info("loading Brando " + modelfile[0]);
	}

    /**
	 * Method readDataFile parses the Brando data file.
	 */
	public void readDataFile() {
		
		Object error = null;
    	final BrandoData brandodata = this;
    	
        File selectedFile = new File(modelfile[0]); 
        
      	// The error text carries the path so that the dialog shows which file was missing.
      	if (selectedFile == null || !selectedFile.exists()) {
            error = "file not found : ";
            if (selectedFile != null) {
                error = error + selectedFile.getPath();
            }
        }
        if (error == null) {
            final ProgressDialog progressDialog = new ProgressDialog(frame, "Reading Brando Data File");
            Runnable task = new Runnable() {
                @Override
                public void run() {
                    BrandoParser.loadBrandoData(brandodata, selectedFile, progressDialog);
                }
            };
            progressDialog.setTask(task);
            progressDialog.setVisible(true);
            // A non-null result from the dialog is treated as the error message for the checks
            // below.
            error = progressDialog.getResult();
        }

        if (error != null) {
			if (error instanceof String[]) error = String.join(": ", (String[]) error);
			logger.error("Error while parsing Brando Data File: " + error.toString());
			String title = "Error while parsing Brando Data File!";
            JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
	 * Method writeDataFile writes the Brando input file.
	 * @param inputfile 
	 */
	public void writeDataFile(File inputfile) {
		Object error = null;

        // A null file is only reported in a dialog. No exception reaches evaluateModel.
        if (inputfile == null) {
            error = "file not found : null pointer";
        }
        
  	    if (error == null) {  	    	
            BrandoWriter.saveBrandoData(inputfile, this);
        } else {
			logger.error("Error while writing Brando Data File: " + error.toString());
			String title = "Error while writing Brando Data File!";
            JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
        }
        return ;
    }

    /**
	 * Method readResultsFile parses the model result file and sets the calculation
	 * values. 
	 */
	public void readResultsFile(File outputfile) {

        Object error = null;

        // On a missing file nothing is copied, so the arrays keep the values of the previous
        // evaluation.
        if (outputfile == null || !outputfile.exists()) {
            error = "file not found : ";
            if (outputfile != null) {
                error = error + outputfile.getPath();
            }
        }
        if (error == null) {
            BrandoParser.loadBrandoResults(this, outputfile);
            //retrieve collection parameters
            if (nopen > 0) {
            	// The collection arrays are not allocated here. zv, pv, xv, Tv0, Tv1, Tv2 and
            	// bropen must each hold at least nopen entries, otherwise an
            	// ArrayIndexOutOfBoundsException or NullPointerException is thrown.
            	for (int i = 0; i < nopen; i++) {
                	zv[i] = bropen[i].getZv();
            		pv[i] = bropen[i].getPv();
            		xv[i] = bropen[i].getXv();
            		Tv0[i] = bropen[i].getTv0();
            		Tv1[i] = bropen[i].getTv1();
            		Tv2[i] = bropen[i].getTv2();
            	}
            }
            if (nreceiv > 0) {
            	// The same precondition applies here: qwindow, qflame, qrad, trad and brreceiv
            	// need at least nreceiv entries.
            	for (int i = 0; i < nreceiv; i++) {
                	qwindow[i] = brreceiv[i].getQwindow();
            		qflame[i] = brreceiv[i].getQflame();
            		qrad[i] = brreceiv[i].getQrad();
            		trad[i] = brreceiv[i].getTrad();
            	}
            }
        } else {
			logger.error("Error while parsing Brando Results File: " + error.toString());
			String title = "Error while parsing Brando Results File!";
            JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
        }
        return ;
    }

    /**
	 * Method deleteResultsFile deletes a previous result file, if it exists.
	 * @param outputfile
	 */
	public void deleteResultsFile(File outputfile) {
        Object error = null;

        // A null or absent file is not an error. Only a failed delete is reported.
        if (outputfile != null && outputfile.exists()) {
            if (!outputfile.delete()) {
                error = "error deleting resultsfile : " + outputfile.getPath();
            }
        }
        if (error != null) {
			logger.error("Error while deleting Brando Results File: " + error.toString());
			String title = "Error while deleting Brando Results File!";
            JOptionPane.showMessageDialog(frame, error.toString(), title, JOptionPane.ERROR_MESSAGE);
        }
        return ;
    }

    /**
	 * Method loadModelParameters loads the model parameters into ProBox. With each
	 * parameter name, a key is created containing a parameter name and a class 
	 * name. This key contains tokens, that may be handled to separate these two parts. 
	 * Entering this key in the Param Table, it is dissolved into the parameter name 
	 * and the class name.
	 */
	public void loadModelParameters(int iwarning[]) throws LoadModelParametersException {
		
		// Keys have the form modelkey + PARAMETER_TOKEN + class + AT_TOKEN [+ index + AT_TOKEN] +
		// item. For bropen[1], k is 2, so the key ends in "Opening", AT_TOKEN, "2", AT_TOKEN and
		// the item. setCalcValue and setModelOutput rebuild exactly these keys.
		try {
			int ireturn = 0;
			int nr, nc;
			double[] value = new double[1];			
			double[] values;
			String   key;        
			double[] mvalues;
			int len = COMPARITEMI.length;
			int k;
			
			values = new double[len];
			values = getDoubleValues(COMPARITEMI, len);
			nr = 1;
			nc = 1;
			// set input parameter
			for (int i = 0; i < len; i++) {
				
				//initialize key
				key = modelkey
				+ PARAMETER_TOKEN + "Compartment"
				+ AT_TOKEN + COMPARITEMI[i];
				
				//add item to ParamTable
				ireturn = addParameter(key, COMPARITEMI_UNITS[i], "INPUT", "SCALAR", 
						COMPARITEMI_DESCR[i], iwarning);
				//initialize value
				value[0] = values[i];
				ireturn = initializeInputValue(key, value, nr, nc, iwarning);
			}

			// set output parameter (dimension and zero value,
			// because the result is not available before model
			// evaluation)
			len = COMPARITEMO.length;
			nr = 1;
			nc = 1;
			for (int i = 0; i < len; i++) {
				
				//initialize key
				key = modelkey
				+ PARAMETER_TOKEN + "Compartment"
				+ AT_TOKEN + COMPARITEMO[i];
				
				//add item to ParamTable
				ireturn = addParameter(key, COMPARITEMO_UNITS[i], "OUTPUT", "SCALAR", 
						COMPARITEMO_DESCR[i], iwarning);
				//initialize dimension
				ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
				//initialize value
				value[0] = 0;
				ireturn = initializeOutputValue(key, value, nr, nc, iwarning);

			}
			
			//add collection parameters for each opening
			if (nopen > 0) {

				// set input and output parameter for openings
				nr = 1;
				nc = 1;		
				for (int j = 0; j < nopen; j++) {
					len = OPENITEMI.length;
					values = new double[len];
					values = bropen[j].getDoubleValues(OPENITEMI, len);
					k = j +1;
					for (int i = 0; i < len; i++) {
						
						//initialize key
						key = modelkey
						+ PARAMETER_TOKEN + "Opening"
						+ AT_TOKEN + k
						+ AT_TOKEN + OPENITEMI[i];
						
						//add item to ParamTable
						ireturn = addParameter(key, OPENITEMI_UNITS[i], "INPUT", "SCALAR", 
								OPENITEMI_DESCR[i], iwarning);
						//initialize value
						value[0] = values[i];
						ireturn = initializeInputValue(key, value, nr, nc, iwarning);
					}

					len = OPENITEMO.length;
					for (int i = 0; i < len; i++) {
						
						//initialize key
						key = modelkey
						+ PARAMETER_TOKEN + "Opening"
						+ AT_TOKEN + k
						+ AT_TOKEN + OPENITEMO[i];
						
						//add item to ParamTable
						ireturn = addParameter(key, OPENITEMO_UNITS[i], "OUTPUT", "SCALAR", 
								OPENITEMO_DESCR[i], iwarning);
						//initialize dimension
						ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
						//initialize value
						value[0] = 0;
						ireturn = initializeOutputValue(key, value, nr, nc, iwarning);
					}
				}
				
				// add vector collection parameters
				len = OCOLLECITEMO.length;
				// A vector parameter has one row per opening (nr = nopen), matching the length of
				// zv and the other opening collection arrays.
				nr = nopen;
				nc = 1;
				
				// Opening and receiver collections share the class name "Collection", so the names
				// in OCOLLECITEMO and RCOLLECITEMO must differ to give distinct keys.
				for (int i = 0; i < len; i++) {

					//initialize key
					key = modelkey
					+ PARAMETER_TOKEN + "Collection"
					+ AT_TOKEN + OCOLLECITEMO[i];

					//add item to ParamTable
					ireturn = addParameter(key, OCOLLECITEMO_UNITS[i], "OUTPUT", "VECTOR", 
							OCOLLECITEMO_DESCR[i], iwarning);
					//initialize dimension
					ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
					//dimension value data
					mvalues = new double[nr];
					//initialize value
					for (int j = 0; j < nr; j++) {
						mvalues[j] = 0;
					}
					ireturn = initializeOutputValue(key, mvalues, nr, nc, iwarning);
				}
			}
			
			//add collection parameters for each receiver
			if (nreceiv > 0) {

				// set input and output parameter for receivers
				nr = 1;
				nc = 1;		
				for (int j = 0; j < nreceiv; j++) {
					len = RECEIVITEMI.length;
					values = new double[len];
					values = brreceiv[j].getDoubleValues(RECEIVITEMI, len);
					k = j +1;
					for (int i = 0; i < len; i++) {
						
						//initialize key
						key = modelkey
						+ PARAMETER_TOKEN + "Receiver"
						+ AT_TOKEN + k
						+ AT_TOKEN + RECEIVITEMI[i];
						
						//add item to ParamTable
						ireturn = addParameter(key, RECEIVITEMI_UNITS[i], "INPUT", "SCALAR", 
								RECEIVITEMI_DESCR[i], iwarning);
						//initialize value
						value[0] = values[i];
						ireturn = initializeInputValue(key, value, nr, nc, iwarning);
					}

					len = RECEIVITEMO.length;
					for (int i = 0; i < len; i++) {
						
						//initialize key
						key = modelkey
						+ PARAMETER_TOKEN + "Receiver"
						+ AT_TOKEN + k
						+ AT_TOKEN + RECEIVITEMO[i];
						
						//add item to ParamTable
						ireturn = addParameter(key, RECEIVITEMO_UNITS[i], "OUTPUT", "SCALAR", 
								RECEIVITEMO_DESCR[i], iwarning);
						//initialize dimension
						ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
						//initialize value
						value[0] = 0;
						ireturn = initializeOutputValue(key, value, nr, nc, iwarning);
					}
				}
				
				// add vector collection parameters
				len = RCOLLECITEMO.length;
				// There is one row per receiver, matching qwindow, qflame, qrad and trad.
				nr = nreceiv;
				nc = 1;
				
				for (int i = 0; i < len; i++) {

					//initialize key
					key = modelkey
					+ PARAMETER_TOKEN + "Collection"
					+ AT_TOKEN + RCOLLECITEMO[i];

					//add item to ParamTable
					ireturn = addParameter(key, RCOLLECITEMO_UNITS[i], "OUTPUT", "VECTOR", 
							RCOLLECITEMO_DESCR[i], iwarning);
					//initialize dimension
					ireturn = initializeOutputValueDimension(key, nr, nc, iwarning);
					//dimension value data
					mvalues = new double[nr];
					//initialize value
					for (int j = 0; j < nr; j++) {
						mvalues[j] = 0;
					}
					ireturn = initializeOutputValue(key, mvalues, nr, nc, iwarning);
				}
			}

	    } catch (AddParameterException e) {
			String message = "Brando loadModelParameters: " + IFileConstants.NEWLINE_TOKEN
			+ e.getMessage();
			// The warning number is copied into iwarning[0] so the caller sees it even though the
			// exception is rethrown as a LoadModelParametersException.
			iwarning[0] = e.getWarningNumber();
			throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
	    } catch (InitializeInputValueException e) {
			String message = "Brando loadModelParameters: " + IFileConstants.NEWLINE_TOKEN
			+ e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
	    } catch (InitializeOutputValueDimensionException e) {
			String message = "Brando loadModelParameters: " + IFileConstants.NEWLINE_TOKEN
			+ e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
	    } catch (InitializeOutputValueException e) {
			String message = "Brando loadModelParameters: " + IFileConstants.NEWLINE_TOKEN
			+ e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new LoadModelParametersException(message, e.getFatalNumber(), iwarning[0]);
	    }
	}


	/**
	 * Method getDoubleValue returns the double value of a specific parameter.
	 * @param keyword
	 * @param len
	 * @return values[] double
	 */
	public double[] getDoubleValues(String[] keyword, int len) {
		double[] values;

		values = new double[len];
		for (int i = 0; i < len; i++) {
			if (keyword[i].equals(COMPARITEMI[0])) {
				values[i] = getWidth();
			} else
				if (keyword[i].equals(COMPARITEMI[1])) {
					values[i] = getHeight();
				} else
					if (keyword[i].equals(COMPARITEMI[2])) {
						values[i] = getDepth();
					} else
						if (keyword[i].equals(COMPARITEMI[3])) {
							values[i] = getQfd();
						} else
							if (keyword[i].equals(COMPARITEMI[4])) {
								values[i] = getTenv();
							} else
								if (keyword[i].equals(COMPARITEMO[0])) {
									values[i] = getTgas();
								} else
									if (keyword[i].equals(COMPARITEMO[1])) {
										values[i] = getRate();
									} else
									{
											String error = "double value/keyword could not be associated";
			                                logger.error(error);
			                                String title = "Error while writing brando Data File!";
			                                JOptionPane.showMessageDialog( null, error, title, JOptionPane.ERROR_MESSAGE);
									}
		}
		return values;
	}
	
	/**
	 * Method setDoubleValues sets a double value (input data).
	 * @param keyword
	 * @param values
	 */
	public void setDoubleValues(String[] keyword, double[] values) {
		int len;

		len = keyword.length;
		for (int i = 0; i < len; i++) {

			if (keyword[i].equals(COMPARITEMI[0])) {
				setWidth(values[i]);
			} else
				if (keyword[i].equals(COMPARITEMI[1])) {
					setHeight(values[i]);
				} else
					if (keyword[i].equals(COMPARITEMI[2])) {
						setDepth(values[i]);
					} else
						if (keyword[i].equals(COMPARITEMI[3])) {
							setQfd(values[i]);
						} else
							if (keyword[i].equals(COMPARITEMI[4])) {
								setTenv(values[i]);
							} else
								if (keyword[i].equals(COMPARITEMO[0])) {
									setTgas(values[i]);
								} else
									if (keyword[i].equals(COMPARITEMO[1])) {
										setRate(values[i]);
									} else
									{
								  		String error = "double value/keyword could not be associated";
			                            logger.error(error);
			                            String title = "Error while setting forced ventilation item!";
			                            JOptionPane.showMessageDialog( null, error, title, JOptionPane.ERROR_MESSAGE);
									}
		}
	}
	
	/**
	 * These buffers are static and shared by every BrandoData. name is overwritten on each call,
	 * and value1 is replaced by the array of the parameter being set.
	 */
	private static double[] value1 = new double[1];
	private static String[] name = new String[1];	
	public void setCalcValue(SytenorParameter zp) {
		String error = null;
		String zpkey;
		String classkey;
		int indexnr;
		StringTokenizer st;
		StringTokenizer stclass;
		
		zpkey = zp.getKey();
		// StringTokenizer treats every character of AT_TOKEN as a delimiter and skips empty
		// tokens. The count therefore depends on the key having exactly the shape built in
		// loadModelParameters, and on the modelkey and item names not containing any of those
		// characters.
		st = new StringTokenizer(zpkey, AT_TOKEN);

		// Two tokens mean a compartment key (prefix, item). Three tokens mean an indexed key
		// (prefix, index, item) for an opening or a receiver.
		if (st.countTokens() == 2) {

			classkey = st.nextToken();
			
			// Handle PARAMETER_TOKEN cases in the key
			stclass = new StringTokenizer(classkey, PARAMETER_TOKEN);
			// The first token before PARAMETER_TOKEN is the modelkey and the second is the class
			// name. nextToken throws NoSuchElementException if the prefix holds no PARAMETER_TOKEN
			// character.
			classkey = stclass.nextToken();
			classkey = stclass.nextToken();
			
			name[0] = st.nextToken();
			value1 = zp.getCalcValue();
			// Two-part keys are accepted only for the compartment class.
			if (classkey.equals("Compartment")) {
				setDoubleValues(name, value1);
		    } else {
		    	error = new String("illegal classkey: " + classkey + ", " 
		    			           + "Compartment" + " expected");
		    }
		} else if (st.countTokens() == 3) {

			classkey = st.nextToken();
			
			// Handle PARAMETER_TOKEN cases in the key
			stclass = new StringTokenizer(classkey, PARAMETER_TOKEN);
			classkey = stclass.nextToken();
			classkey = stclass.nextToken();
			
			// The index in the key is 1-based, as written by loadModelParameters. For example, a
			// Receiver key with index 3 updates brreceiv[2]. A non-numeric index throws
			// NumberFormatException, and an index above the array length throws
			// ArrayIndexOutOfBoundsException; neither is caught here.
			indexnr = new Integer(st.nextToken()).intValue();
			indexnr -= 1;
			name[0] = st.nextToken();
			value1 = zp.getCalcValue();
			if (classkey.equals("Opening")) {
				bropen[indexnr].setDoubleValues(name, value1);
		    } else if (classkey.equals("Receiver")) {
		    	brreceiv[indexnr].setDoubleValues(name, value1);				
		    } else {
		    	error = new String("illegal classkey: " + classkey + ", " 
		    			           + "Opening" + " or " + "Receiver" + " expected");
		    }
		} else {
			error = new String("illegal nr. of tokens: " + st.countTokens() 
					           + ", 2 or 4 expected");
		}
		// Errors are only shown and logged, not thrown, so evaluation goes on with the value left
		// unset.
		if (error != null) {
			String title = "Error while setting Brando calculation values";
			JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
			logger.error(title + " : " + error);
		}
		return;
	}

	/**
	 * These buffers are static and shared by every instance. item holds one keyword per lookup.
	 */
	static double[] values = null;
	static String[] item = new String[1];

	/**
	 * Method setModelOutput forwards the calculation results to the ParamTable.
	 * Calculation results contain results assigned to the compartment, the
	 * openings and the receivers as well as collection parameters.
	 * In order to pass the data correctly to the ParamTable, a correct
	 * composite key is needed. 
	 * @param modelkey
	 * @param iwarning
	 * @return 
	 * @throws CallModelFuncException 
	 */
	public int setModelOutput(String modelkey, int[] iwarning) throws CallModelFuncException {
		
		try {
			int ireturn = 0;
			int len;
			String zpname;
			
			//pass the data of every opening to the ParamTable
			if (nopen > 0) {
	
				for (int j = 0; j < nopen; j++) {
	
					int k = j + 1;
	
					//parameter for every opening
					len = OPENITEMO.length;
					for (int i = 0; i < len; i++) {
	
						//create the item[] object
						item[0] = OPENITEMO[i];
	
						//create the ParamTable key
						zpname = modelkey
								+ PARAMETER_TOKEN
								+ "Opening"
								+ AT_TOKEN
								+ k
								+ AT_TOKEN
								+ OPENITEMO[i];
	
						//get the calculation value
						values = bropen[j].getDoubleValues(item, 1);
	
						//pass the value to the ParamTable key
						ireturn = setModelOutputValue(zpname, values, iwarning);
					}
				}

				//vector parameter
				len = OCOLLECITEMO.length;
				// The position in OCOLLECITEMO selects the array: 0 is zv, 1 pv, 2 xv, 3 Tv0, 4
				// Tv1 and 5 Tv2. The constant must keep this order, and a seventh entry throws a
				// ProboxException with number 1851.
				double[] cvalues = new double[nopen];
				for (int i = 0; i < len; i++) {
					
					//create the ParamTable key
					zpname = modelkey
							+ PARAMETER_TOKEN
							+ "Collection"
							+ AT_TOKEN
							+ OCOLLECITEMO[i];
					
					//select the collection values
					if (i == 0) {
						cvalues = getZv();
					} else if (i == 1) {
						cvalues = getPv();
					} else if (i == 2) {
						cvalues = getXv();
					} else if (i == 3) {
						cvalues = getTv0();
					} else if (i == 4) {
						cvalues = getTv1();
					} else if (i == 5) {
						cvalues = getTv2();
					} else {
						String message = "parameter "+zpname+" double value/keyword could not be associated";
						logger.error(message);
						// The ProboxException is caught below and rethrown as a
						// CallModelFuncException.
						throw new ProboxException(message, 1851, iwarning[0]);
					}

					//pass the value to the ParamTable key
					ireturn = setModelOutputValue(zpname, cvalues, iwarning);							
				}
			}
			
			//pass the data of every receiver to the ParamTable
			if (nreceiv > 0) {
	
				for (int j = 0; j < nreceiv; j++) {
	
					int k = j + 1;
	
					//parameter for every receiver
					len = RECEIVITEMO.length;
					for (int i = 0; i < len; i++) {
	
						//create the item[] object
						item[0] = RECEIVITEMO[i];
	
						//create the ParamTable key
						zpname = modelkey
								+ PARAMETER_TOKEN
								+ "Receiver"
								+ AT_TOKEN
								+ k
								+ AT_TOKEN
								+ RECEIVITEMO[i];
	
						//get the calculation value
						values = brreceiv[j].getDoubleValues(item, 1);
	
						//pass the value to the ParamTable key
						ireturn = setModelOutputValue(zpname, values, iwarning);
					}
				}

				//vector parameter
				len = RCOLLECITEMO.length;
				// The position in RCOLLECITEMO selects the array: 0 is qwindow, 1 qflame, 2 qrad
				// and 3 trad. A fifth entry throws with number 1852.
				double[] cvalues = new double[nreceiv];
				for (int i = 0; i < len; i++) {
					
					//create the ParamTable key
					zpname = modelkey
							+ PARAMETER_TOKEN
							+ "Collection"
							+ AT_TOKEN
							+ RCOLLECITEMO[i];
					
					//select the collection values
					if (i == 0) {
						cvalues = getQwindow();
					} else if (i == 1) {
						cvalues = getQflame();
					} else if (i == 2) {
						cvalues = getQrad();
					} else if (i == 3) {
						cvalues = getTrad();
					} else {
						String message = "parameter "+zpname+" double value/keyword could not be associated";
						logger.error(message);
						throw new ProboxException(message, 1852, iwarning[0]);
					}

					//pass the value to the ParamTable key
					ireturn = setModelOutputValue(zpname, cvalues, iwarning);							
				}
			}
			
			//pass the data of the compartment to the ParamTable
			len = COMPARITEMO.length;
			for (int i = 0; i < len; i++) {

				//create the item[] object
				item[0] = COMPARITEMO[i];

				//create the ParamTable key
				zpname = modelkey
						+ PARAMETER_TOKEN
						+ "Compartment"
						+ AT_TOKEN
						+ COMPARITEMO[i];

				//get the calculation value
				values = getDoubleValues(item, 1);

				//pass the value to the ParamTable key
				ireturn = setModelOutputValue(zpname, values, iwarning);
			}
			
			return ireturn;
			
  	    } catch (SetModelOutputValueException e) {
			String message = "Brando setModelOutput: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new CallModelFuncException(message, e.getFatalNumber(), iwarning[0]);
  	    } catch (ProboxException e) {
			String message = "Brando setModelOutput: " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new CallModelFuncException(message, e.getFatalNumber(), iwarning[0]);
		}
	}

	public String getProjectheader() {
		return projectheader;
	}
	
	public void setProjectheader(String header) {
		projectheader = header;
	}
	
	public BrandoOpening[] getBropen() {
		return bropen;
	}
	public BrandoReceiver[] getBrreceiv() {
		return brreceiv;
	}
	
	public double getDepth() {
		return depth;
	}
	
	public double getHeight() {
		return height;
	}
	
	public int getIapart() {
		return iapart;
	}
	
	public int getIprtext() {
		return iprtext;
	}
	
	public int getItype() {
		return itype;
	}
	
	public int getNopen() {
		return nopen;
	}

	public int getNreceiv() {
		return nreceiv;
	}

	public double getQfd() {
		return qfd;
	}
	
	public double getTenv() {
		return tenv;
	}
	
	public double getWidth() {
		return width;
	}
	
	public void setBropen(BrandoOpening[] openings) {
		bropen = openings;
	}
	
	public void setBrreceiv(BrandoReceiver[] receivers) {
	    brreceiv = receivers;
	}
	
	public void setDepth(double d) {
		depth = d;
	}

	public void setHeight(double d) {
		height = d;
	}

	public void setIapart(int i) {
		iapart = i;
	}
	
	public void setIprtext(int i) {
		iprtext = i;
	}
	
	public void setItype(int i) {
		itype = i;
	}
	
	public void setNopen(int i) {
		nopen = i;
	}
	
	public void setNreceiv(int i) {
	    nreceiv = i;
	}
	    
	public void setQfd(double d) {
		qfd = d;
	}
	
	public void setTenv(double d) {
		tenv = d;
	}
	
	public void setWidth(double d) {
		width = d;
	}

	/**
	 * Returns the rate.
	 * @return double
	 */
	public double getRate() {
		return rate;
	}

	/**
	 * Returns the tgas.
	 * @return double
	 */
	public double getTgas() {
		return tgas;
	}

	/**
	 * Sets the rate.
	 * @param rate The rate to set
	 */
	public void setRate(double rate) {
		this.rate = rate;
	}

	/**
	 * Sets the tgas.
	 * @param tgas The tgas to set
	 */
	public void setTgas(double tgas) {
		this.tgas = tgas;
	}

	/**
	 * Returns the qflame.
	 * @return double[]
	 */
	public double[] getQflame() {
		return qflame;
	}

	/**
	 * Returns the qrad.
	 * @return double[]
	 */
	public double[] getQrad() {
		return qrad;
	}

	/**
	 * Returns the qwindow.
	 * @return double[]
	 */
	public double[] getQwindow() {
		return qwindow;
	}

	/**
	 * Returns the trad.
	 * @return double[]
	 */
	public double[] getTrad() {
		return trad;
	}

	/**
	 * Sets the qflame.
	 * @param qflame The qflame to set
	 */
	public void setQflame(double[] qflame) {
		this.qflame = qflame;
	}

	/**
	 * Sets the qrad.
	 * @param qrad The qrad to set
	 */
	public void setQrad(double[] qrad) {
		this.qrad = qrad;
	}

	/**
	 * Sets the qwindow.
	 * @param qwindow The qwindow to set
	 */
	public void setQwindow(double[] qwindow) {
		this.qwindow = qwindow;
	}

	/**
	 * Sets the trad.
	 * @param trad The trad to set
	 */
	public void setTrad(double[] trad) {
		this.trad = trad;
	}

	/**
	 * Returns the pv.
	 * @return double[]
	 */
	public double[] getPv() {
		return pv;
	}

	/**
	 * Returns the tv0.
	 * @return double[]
	 */
	public double[] getTv0() {
		return Tv0;
	}

	/**
	 * Returns the tv1.
	 * @return double[]
	 */
	public double[] getTv1() {
		return Tv1;
	}

	/**
	 * Returns the tv2.
	 * @return double[]
	 */
	public double[] getTv2() {
		return Tv2;
	}

	/**
	 * Returns the xv.
	 * @return double[]
	 */
	public double[] getXv() {
		return xv;
	}

	/**
	 * Returns the zv.
	 * @return double[]
	 */
	public double[] getZv() {
		return zv;
	}

	/**
	 * Sets the pv.
	 * @param pv The pv to set
	 */
	public void setPv(double[] pv) {
		this.pv = pv;
	}

	/**
	 * Sets the tv0.
	 * @param tv0 The tv0 to set
	 */
	public void setTv0(double[] tv0) {
		Tv0 = tv0;
	}

	/**
	 * Sets the tv1.
	 * @param tv1 The tv1 to set
	 */
	public void setTv1(double[] tv1) {
		Tv1 = tv1;
	}

	/**
	 * Sets the tv2.
	 * @param tv2 The tv2 to set
	 */
	public void setTv2(double[] tv2) {
		Tv2 = tv2;
	}

	/**
	 * Sets the xv.
	 * @param xv The xv to set
	 */
	public void setXv(double[] xv) {
		this.xv = xv;
	}

	/**
	 * Sets the zv.
	 * @param zv The zv to set
	 */
	public void setZv(double[] zv) {
		this.zv = zv;
	}

	/**
	 * The data file is read first because the parameters registered afterwards follow nopen,
	 * nreceiv and the opening and receiver arrays. Read errors are only shown in a dialog, so
	 * loading continues with the current values, which means compartment parameters only if nopen
	 * and nreceiv are still 0.
	 */
	@Override
	public int loadModel(int iwarning[]) throws LoadModelException {
		try {
			int ireturn = 0;

			logger.info("Brando directory : " + modelFile[0].getParent());
			logger.info("Brando input file : " + modelFile[0].getName());
			readDataFile();
			loadModelParameters(iwarning);
			setZpUserNames("Brando", iwarning);

			return ireturn;

		} catch (LoadModelParametersException e) {
  			String message = "Model: " + modelkey + ", loadModel: " + IFileConstants.NEWLINE_TOKEN
			+ e.getMessage();
			iwarning[0] = e.getWarningNumber();
  			throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
	    } catch (InitializeZpNameException e) {
  			String message = "Model: " + modelkey + ", loadModel: " + IFileConstants.NEWLINE_TOKEN
			+ e.getMessage();
			iwarning[0] = e.getWarningNumber();
  			throw new LoadModelException(message, e.getFatalNumber(), iwarning[0]);
		}
	}

	/**
	 * The order is required. Inputs are set before the input file is written, and the old results
	 * are deleted before the run. The results are then read and only after that copied to the
	 * ParamTable.
	 */
	@Override
	public int evaluateModel(Object[] stochObjects, int imech[], int[] iwarning) throws EvaluateModelException {
		try {
			int ireturn = 0;
			
			ireturn = setModelInput(stochObjects, iwarning);
			// write the Brando input file (modelFile[1])
			writeDataFile(modelFile[1]);
	
			// Delete old results if any
			deleteResultsFile(modelFile[3]);
			// Run the model
			GoodWindowsExec.runCmd(modelFile[2]);
			// The previous results file was deleted before the run, so a missing file here is
			// reported instead of being read again. readResultsFile only shows a dialog in that
			// case, and the evaluation then fails instead of publishing the values the arrays
			// still hold.
			readResultsFile(modelFile[3]);
			if (!modelFile[3].exists()) {
				throw new CallModelFuncException("results file not found : " + modelFile[3].getPath(),
						1, iwarning[0]);
			}
			
			ireturn = setModelOutput(modelkey, iwarning);
			
	        return ireturn;
  	    } catch (CallModelFuncException e) {
			String message = "Model: " + modelkey + ", evaluateModel: "
			+ IFileConstants.NEWLINE_TOKEN + e.getMessage();
			iwarning[0] = e.getWarningNumber();
			throw new EvaluateModelException(message, e.getFatalNumber(), iwarning[0]);
        }
	}

	/**
	 * Values come from three sources in a fixed order: stochastic objects, then the dependence
	 * table, then the project ParamTable. setCalcValue simply overwrites, so for a key present in
	 * more than one source, the last source wins.
	 */
	public int setModelInput(Object[] stochObjects, int iwarning[]) throws CallModelFuncException {
		int len;
		String name;
		
		try {
			int ireturn = 0;

			// pass in the parameter table defined parameters
			for (int i = 0; i < stochObjects.length; i++) {
				// Every element must be a SytenorParameter, otherwise a ClassCastException escapes
				// this method.
				SytenorParameter zp = (SytenorParameter) (stochObjects[i]);
				name = zp.getKey();
				len = modelkey.length();
				// Matching is by prefix on the key, so only parameters built with this modelkey
				// reach setCalcValue.
				if ((name.length() >= len) && (name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len))) {
					// pass the parameter to the model
					setCalcValue(zp);
				} 
			}
            // pass in the defined dependence table parameters
            // that may influence this model
            if (depentable != null && depentable.size() > 0) {
                Enumeration e = depentable.keys();
                while (e.hasMoreElements()) {
                    Object keyInputItem = e.nextElement();
                    // A ParameterNotFoundException here ends the whole input pass and is rethrown
                    // as CallModelFuncException. In the ParamTable loop below, the same exception
                    // only skips that one key.
                    SytenorParameter zp = Prob2B.getProject().getInputParameterFromProject(keyInputItem, iwarning);
                    name = zp.getKey();
                    len = modelkey.length();
                    if ((name.length() >= len) && (name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len))) {
                        setCalcValue(zp);
                    }
                }
            }
            // pass in the parameters from other models 
            // that may influence this model
            if (Prob2B.getProject().getParamTable() != null && Prob2B.getProject().getParamTable().size() > 0) {
                Enumeration e = Prob2B.getProject().getParamTable().keys();
                while (e.hasMoreElements()) {
                    Object keyInputItem = e.nextElement();
                    try {
                    	SytenorParameter zp = Prob2B.getProject().getParameterFromProject(keyInputItem, iwarning);
                    	name = zp.getKey();
                    	len = modelkey.length();
                        if ((name.length() >= len) && (name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len))) {
                            setCalcValue(zp);
                        }
                    } catch (ParameterNotFoundException e1) {
                        // nothing to be done
                    }
                }
            }

            return ireturn;

		} catch (ParameterNotFoundException e1) {
  			String message = "GetModelInput: " + IFileConstants.NEWLINE_TOKEN
			+ e1.getMessage();
			iwarning[0] = e1.getWarningNumber();
  			throw new CallModelFuncException(message, e1.getFatalNumber(), iwarning[0]);
  	    }
	}
}
