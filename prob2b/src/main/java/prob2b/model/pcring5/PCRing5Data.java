/*
 * Holds a PC-Ring 5 model for the probabilistic framework. The constructor reads a
 * whitespace-separated model file into DijkVak sections keyed by location ID; the sections then
 * hand back parameter tables, wind and SlReg data through the receive methods. loadModelParameters
 * registers one scalar output and several scalar inputs with the ModelData base. Each sample goes
 * through evaluateModel: setModelInput draws correlated and boundary u-values, low-water piping
 * runs first, then the full evaluation, and the minimum z-value becomes the output. The random
 * state qvalue, the counters and the static location list carry over between calls, and
 * addScenario writes through sobeklogger, which only createLogger sets.
 */
package prob2b.model.pcring5;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.exception.FileCheckException;
import prob2b.exception.ProboxException;
import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.ModelData;
import prob2b.model.exception.AddParameterException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.InitializeInputValueException;
import prob2b.model.exception.InitializeOutputValueDimensionException;
import prob2b.model.exception.InitializeOutputValueException;
import prob2b.model.exception.InitializeZpNameException;
import prob2b.model.exception.LoadModelException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.model.exception.SetModelOutputValueException;
import prob2b.model.pcring5.Prob2bToSobek.Prob2bToSobekLogger;
import prob2b.model.pcring5.mechanismen.Mechanism;
import prob2b.model.pcring5.pcringdata.PCRSlReg;
import prob2b.model.pcring5.pcringdata.PCRWind;
import prob2b.model.pcring5.pcringdata.PCRingParam;
import prob2b.model.pcring5.vakken.DijkVak;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.PCRRandomFactory;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.CreateStochException;

import sytenor.DllPCRing;

/**
 * modelkey, depentable and modelfile are used here without being declared, so they come from
 * ModelData; the constants PARAMETER_TOKEN, NEWLINE_TOKEN and AT_TOKEN are used unqualified.
 */
public class PCRing5Data extends ModelData implements IFileConstants{

  private static Logger logger = Logger.getLogger(PCRing5Data.class.getName());
// hierin de dijkvakken per locatie ID
  private Hashtable<String, DijkVak> vakken;

  // parameters per vak
  private Hashtable<String, Hashtable<Integer, PCRingParam>> pcrparamspervak;
  /**
   * Maps each boundary input key (modelkey + PARAMETER_TOKEN + parameter name) to the Integer key
   * of its PCRingParam. loadModelParameters fills it; setModelInput and setTestValues walk it to
   * put u-values into the sections.
   */
  private Hashtable<String, Integer> paramorderinput;

  // boundaries
  private Hashtable<Integer, PCRingParam> boundaries;
  /**
   * One wind object and one SlReg object for the whole model; the receive methods overwrite them,
   * so the section that delivers last decides which object is kept.
   */
  private PCRWind pcrwind;
  private PCRSlReg pcrslreg;

  /**
   * Scenario counter starting at 1. It is passed to section evaluation and grows only in
   * addScenario, so each written scenario ID modelkey+"run"+n is distinct.
   */
  private int idnumber;

  /**
   * Reset to 1.0 at the start of every sample, lowered by receivePCRSytenorData, and written as
   * the single overall output; a negative value triggers the failure dump and a scenario.
   */
  private double sytenor_2;// zfuncval min
  /**
   * Overwritten by receiveLowWaterBedPipingResult each time a section delivers its low-water
   * piping result.
   */
  private double sytenor_lw_piping;
  /**
   * Random-stream state: seeded in the constructor and advanced only where RANMAR's result is
   * assigned back to it, so it persists across samples.
   */
  double qvalue;
  /**
   * Key of the single overall output parameter, built once in the constructor and reused in
   * loadModelParameters, evaluateModel and dumpHeights.
   */
  private String zpallmechallsec;

  /**
   * Null until createLogger finds at least one section; closeLogger sets it back to null.
   */
  private Prob2bToSobekLogger sobeklogger;
  /**
   * Tells receivePCRSytenorData whether the current sample already has a z-value, so the first one
   * replaces the 1.0 reset value instead of being compared with it.
   */
  private boolean zfuncset;
  /**
   * icount counts evaluateModel calls; iprem counts the samples that took the premature piping
   * branch.
   */
  private int icount;
  private int iprem;
  /**
   * Running maxima of the boundary u-values over all samples; only the constructor resets them.
   */
  private double umax;
  private double umaxLith;
  private double umaxLobith;
  /**
   * Static, so it is shared by all instances: the last instance to call fillLocatieIDsOverig
   * decides its content, and it is null when nothing is left over.
   */
  public static String locatieIDsOverig[];
  /**
   * Fixed list of location IDs. Any ID here that has no section in the model file is still written
   * to each scenario as a dummy entry with breaching off.
   */
  public static String locatieIDsAll[] =
      {"Dr15L1","Dr15L2","Dr16L1","Dr16L2","Dr16L3","Dr24L1","Dr24L2","Dr24L3","Dr24L4","Dr24L5","Dr24L6","Dr24L7","Dr35L1",
      "Dr36L1","Dr36L2","Dr36L3","Dr36L4","Dr36L5","Dr36L6","Dr36L7","Dr36L8","Dr36L9","Dr36L10","Dr36L11",
      "Dr36aL1","Dr36aL2","Dr38L1","Dr38L2","Dr38L3","Dr38L4","Dr38L5","Dr38L6","Dr38L7","Dr38L8","Dr38L9","Dr38L10",
      "Dr39L1","Dr39L2","Dr40L1","Dr40L2",
      "Dr41L1","Dr41L2","Dr41L3","Dr41L4","Dr41L5","Dr41L6","Dr41L7","Dr41L8","Dr41L9","Dr41L10","Dr41L11","Dr41L12","Dr41L13","Dr41L14","Dr41L15","Dr41L16","Dr41L17",
      "Dr41L18","Dr41L19","Dr41L20","Dr41L21","Dr41L22","Dr41L23","Dr41L24","Dr41L25","Dr41L26","Dr41L27","Dr41L28","Dr41L29","Dr41L30","Dr41L31","Dr41L32","Dr41L33",
      "Dr41L34","Dr41L35","Dr41L36","Dr41L37","Dr41L38",
      "Dr42L1","Dr42L2","Dr42L3",
      "Dr43L1","Dr43L2","Dr43L3","Dr43L4","Dr43L5","Dr43L6","Dr43L7","Dr43L8","Dr43L9","Dr43L10","Dr43L11","Dr43L12","Dr43L13","Dr43L14","Dr43L15","Dr43L16","Dr43L17",
      "Dr43L18","Dr43L19","Dr43L20","Dr43L21",
      "Dr44L1","Dr44L2","Dr44L3",
      "Dr45L1",
      "Dr47L1","Dr47L2",
      "Dr48L1","Dr48L2","Dr48L3","Dr48L4","Dr48L5","Dr48L6","Dr48L7",
      "Dr49L1",
      "Pwb13L1","Pwb26L1","Pwb27L1"};


      /**
     * Creates a new instance of PCRing5Data
     **/
    public PCRing5Data(String newmodelfile, String modelkey) {

        // The order matters: the tables must exist before fillVakken fills them, and dumpStochProp
        // and dumpQHdata read modelfile[0], which fillVakken sets at its end.
        this.modelkey = modelkey;
// Creeer een nieuwe dependentable
        depentable = new Hashtable();

        vakken = new Hashtable();
        pcrparamspervak = new Hashtable();
        paramorderinput = new Hashtable();
        boundaries = new Hashtable<Integer, PCRingParam>();
        pcrwind = null;
        pcrslreg = null;
        idnumber = 1;
        fillVakken(newmodelfile);
        dumpStochProp();
        dumpQHdata();
        
        // seed voor de random generator uit de systeemtijd
        qvalue = 0.;
        // Seed from the clock: i1 is the last four digits of one millisecond reading, i2 the four
        // digits before the final digit of a second reading. For a reading ending in 1234567 with
        // the same second reading, i1 = 4567 and i2 = 3456; both fall in 0..9999.
        String time1 = new String(""+System.currentTimeMillis());
        time1 = time1.substring(time1.length() - 4, time1.length());
        int i1 = new Integer(time1).intValue();
        time1 = new String(""+System.currentTimeMillis());
        time1 = time1.substring(time1.length() - 5,time1.length() - 1);
        int i2 = new Integer(time1).intValue();
        logger.info("i1  " + i1 + "  i2  " + i2);
        PCRRandomFactory.RMARIN(i1, i2);
        // One draw after seeding gives the first qvalue that setModelInput builds on.
        qvalue = PCRRandomFactory.RANMAR(qvalue);

        zpallmechallsec = new String(modelkey + PARAMETER_TOKEN + "all");

        icount = 0;
        iprem = 0;
        umax = 0.;
        umaxLith = 0.;
        umaxLobith = 0.;
    }

    /**
     * Reads the model file line by line, turns each line into at most ten arguments, and creates
     * or extends the section named by argument 1. All failures are only logged, so the object
     * survives with whatever sections were read before the error.
     */
    public void fillVakken(String newmodelfile) {
        // vul vakken Hashtable object met de model data
        int iwarning[] = new int[1];
        try {

          // A missing file throws here, before any reading; the catch below then leaves vakken
          // empty and skips readData.
          checkFile(newmodelfile, iwarning);

          //file existed so fill Hashtable with sections
          //and let sections add mechanisms
          BufferedReader reader = new BufferedReader(new FileReader(new File(newmodelfile)));
          int nval=0;
          while (true) {
                // lees een regel uit de file, stop als er geen regel meer gelezen kan worden
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                StringTokenizer st = new StringTokenizer(line.trim());
                nval = st.countTokens();
                // Reading stops at the first line with fewer than 11 tokens, blank lines included;
                // nothing after that line is read.
                if (nval < 11) {
                    break;
                }
                String [] strvals = new String [nval];
                int [] icnt = new int[nval];
                for (int i = 0; i < nval; ++i) {
                    strvals[i] = st.nextToken();
                    // A token starting with "5" keeps a leading space, and that space is carried
                    // into the argument passed to addMechanisme.
                    if (strvals[i].startsWith("5",0)) {
                        strvals[i] = " " + strvals[i];
                    }
                    // The quote count decides grouping below: 0 or 2 quotes make a token a
                    // complete argument, and other counts open a quoted group.
                    icnt[i] = getNumberOfQuotes(strvals[i]);
                }
                // voeg tokens binnen aanhalingstekens samen tot een argument
                int j = 0;
                int k = 0;
                // Ten slots; the k > 9 check below stops filling after the tenth argument, and
                // slots that are not reached stay null.
                String[] argvals = new String[10];
                for (int i = 0; i < nval; ++i) {
                    if (icnt[j] == 0 || icnt[j] == 2) {
                      argvals[k] = strvals[j];
                      ++k; ++j;
                    } else {
                      argvals[k] = strvals[j];
                      ++j;
                      for (int l = j; l < nval; ++l) {
                        if (icnt[l] == 0) {
                          argvals[k] = argvals[k] + strvals[l];
                          ++j;
                        } else if (icnt[l] == 1) {
                          argvals[k] = argvals[k] + strvals[l];
                          ++j;
                          break;
                        } else {
                          throw new ProboxException("unexpected argument string", 0, 0);
                        }
                      }
                      ++k;
                    }
                    if (k > 9) {
                      break;
                    }
                    if (j >= nval) {
                      break;
                    }
                }
                // argvals[1]: LocationID
                if (vakken.containsKey(argvals[1])) {
                  // nieuw mechanisme aanmelden
                    vakken.get(argvals[1]).addMechanisme(argvals);
                } else {
                    // nieuw vak creeren
                    Hashtable<Integer, PCRingParam> pcrparams = new Hashtable();
                    // The empty table must be registered now because receivePCRParamData later
                    // fetches it by location ID and puts parameters into it.
                    pcrparamspervak.put(argvals[1], pcrparams);
                    DijkVak vak = new DijkVak(argvals[1]);
                    vak.fillIDS();
                    vak.addMechanisme(argvals);
                    vakken.put(argvals[1], vak);
                }
          }

          // Runs after all lines so the leftover list is checked against the complete set of
          // sections.
          fillLocatieIDsOverig();

          readData(iwarning);

          reader.close();
          reader = null;
        } catch (FileCheckException e1) {
          String message = "createFiles: " + NEWLINE_TOKEN + e1.getMessage();
          logger.error(message);
        } catch (FileNotFoundException e1) {
          String message = "createFiles: " + NEWLINE_TOKEN + e1.getMessage();
          logger.error(message);
        } catch (IOException e1) {
          String message = "createFiles: " + NEWLINE_TOKEN + e1.getMessage();
          logger.error(message);
        } catch (ProboxException e1) {
          String message = "createFiles: " + NEWLINE_TOKEN + e1.getMessage();
          logger.error(message);
        } catch (LoadModelException e1) {
          String message = "createFiles: " + NEWLINE_TOKEN + e1.getMessage();
          logger.error(message);
        }

        // Set whether or not reading succeeded; element 0 is the model file path used by the dump
        // methods, element 1 the library name.
        modelfile = new String[2];
        modelfile[0] = new String(newmodelfile);
        modelfile[1] = new String("ProboxPCR.dll");

        logger.info("loading PC-Ring 5" + modelfile[0]);
    }

    /**
     * Hands this instance to DllPCRing, then lets every section read its data and deliver its
     * parameters, wind and SlReg data, with this instance as the target. It always returns 0; a
     * LoadModelParametersException is rethrown as LoadModelException with its warning number
     * copied into iwarning[0].
     */
    public int readData(int[] iwarning) throws LoadModelException {
        try {
          int ireturn = 0;
          if (vakken.size() > 0) {
            DllPCRing.setModelData(this);
            DijkVak dijkvak = null;
            for ( Enumeration<DijkVak> e = vakken.elements(); e.hasMoreElements(); ) {
                dijkvak = e.nextElement();
                dijkvak.readData(iwarning);
                dijkvak.deliverPCRParamData(this, iwarning);
                dijkvak.deliverPCRWindData(this, iwarning);
                dijkvak.deliverPCRSlRegData(this, iwarning);
            }
          }
          return ireturn;
        } catch (LoadModelParametersException e1) {
          String message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN +
              e1.getMessage();
          iwarning[0] = e1.getWarningNumber();
          throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
        }
    }

    /**
     * Hands this instance to DllPCRing again, registers all parameters and sets the user names;
     * either failure is rethrown as LoadModelException with the warning number in iwarning[0].
     */
    @Override
    public int loadModel(int[] iwarning) throws LoadModelException {
          try {
            int ireturn = 0;
            DllPCRing.setModelData(this);
            loadModelParameters(iwarning);
            setZpUserNames("PC-Ring 5", iwarning);
            return ireturn;
        } catch (LoadModelParametersException e1) {
          String message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN +
              e1.getMessage();
          iwarning[0] = e1.getWarningNumber();
          throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
        } catch (InitializeZpNameException e1) {
          String message = "Model: " + modelkey + ", loadModel: " + NEWLINE_TOKEN +
              e1.getMessage();
          iwarning[0] = e1.getWarningNumber();
          throw new LoadModelException(message, e1.getFatalNumber(), iwarning[0]);
        }
    }

    /**
     * Registers parameters in this order: the overall output with initial value 1.0, each
     * section's outputs, the wind and SlReg inputs, and then one input per boundary parameter of
     * the first enumerated section. Each AddParameter or initialize failure is rethrown as
     * LoadModelParametersException.
     */
    public void loadModelParameters(int[] iwarning) throws LoadModelParametersException {
      try {
        PCRingParam pcrparam = null;
        double value[] = new double[1];
        String zpkey = zpallmechallsec;
        // vul totale
        this.addParameter(zpkey, "-", "OUTPUT", "SCALAR", "all sections; all mechanisms", iwarning);
        this.initializeOutputValueDimension(zpkey, 1, 1, iwarning);
        value[0] = 1.;
        this.initializeOutputValue(zpkey, value, 1, 1, iwarning);
        // vul op basis van alle vakken in het model een lijst van outputparameters.
        if (vakken.size() > 0) {
          DijkVak dijkvak = null;
          for ( Enumeration<DijkVak> e = vakken.elements(); e.hasMoreElements(); ) {
            dijkvak = e.nextElement();
            dijkvak.loadModelOutputParameters(this, iwarning);
          }
        }
        // vul input uit windparameters
        if (pcrwind != null) {
          zpkey = new String(modelkey + PARAMETER_TOKEN + pcrwind.getName());
          this.addParameter(zpkey, "-", "INPUT", "SCALAR", pcrwind.getDescription(), iwarning);
          value[0] = pcrwind.getFirstVal();
          this.initializeInputValue(zpkey, value, 1, 1, iwarning);
        }
        if (pcrslreg != null) {
          zpkey = new String(modelkey + PARAMETER_TOKEN + pcrslreg.getName());
          this.addParameter(zpkey, "-", "INPUT", "SCALAR", pcrslreg.getDescription(), iwarning);
          value[0] = pcrslreg.getFirstVal();
          this.initializeInputValue(zpkey, value, 1, 1, iwarning);
        }
        // vul boundaries in uit het eerste vak
        if (vakken.size() > 0) {
          // Hashtable enumeration order is not insertion order, so the first section is whichever
          // one elements() yields; setModelInput uses the same call and gets the same section
          // while vakken is unchanged.
          DijkVak dijkvak = vakken.elements().nextElement();
          Hashtable<Integer, PCRingParam> pcrparams = pcrparamspervak.get(dijkvak.getLocationID());
          if (pcrparams != null) {
            if (pcrparams.size() > 0) {
              for (Enumeration<Integer> e = pcrparams.keys(); e.hasMoreElements(); ) {
                  Integer pcrparamkey = e.nextElement();
                  pcrparam = pcrparams.get(pcrparamkey);
                  // alleen de parameters 237, 239 en 244 zijn boundaries
                  if (pcrparam.getIpoint() == 237 || pcrparam.getIpoint() == 239 || pcrparam.getIpoint() == 244) {
                    // boundaries keeps the same PCRingParam objects and Integer keys as this
                    // section's table, so setModelInput can use one key to find the matching
                    // parameter in every section.
                    boundaries.put(pcrparamkey, pcrparam);
                  }
              }
            }
          }
        }

        if (boundaries.size() > 0) {
          for (Enumeration<Integer> e = boundaries.keys(); e.hasMoreElements(); ) {
            Integer pcrparamkey = e.nextElement();
            pcrparam = boundaries.get(pcrparamkey);
            zpkey = new String(modelkey + PARAMETER_TOKEN + pcrparam.getName());
            this.addParameter(zpkey, "-", "INPUT", "SCALAR", pcrparam.getDescription(), iwarning);
            // The initial input value is taken from getGemX of the boundary parameter.
            value[0] = pcrparam.getGemX();
            this.initializeInputValue(zpkey, value, 1, 1, iwarning);
            // Only boundary inputs are recorded here, so setModelInput draws exactly one u-value
            // per boundary.
            paramorderinput.put(zpkey, pcrparamkey);
          }
        }
      } catch (AddParameterException e1) {
        String message = "PCRing 5 loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
        iwarning[0] = e1.getWarningNumber();
        throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
      } catch (InitializeInputValueException e1) {
        String message = "PCRing 5 loadModelParameters: " + NEWLINE_TOKEN + e1.getMessage();
        iwarning[0] = e1.getWarningNumber();
        throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
      } catch (InitializeOutputValueDimensionException e1) {
        String message = "PC-Ring 5 loadModelParameters: " +
            NEWLINE_TOKEN + e1.getMessage();
        iwarning[0] = e1.getWarningNumber();
        throw new LoadModelParametersException(message, e1.getFatalNumber(),
                                               iwarning[0]);
      } catch (InitializeOutputValueException e1) {
            String message = "PC-Ring 5 loadModelParameters: " +
                NEWLINE_TOKEN + e1.getMessage();
            iwarning[0] = e1.getWarningNumber();
            throw new LoadModelParametersException(message, e1.getFatalNumber(),
                iwarning[0]);
      }
    }

    /**
     * Creates stochasts for the wind and SlReg inputs under the same keys that loadModelParameters
     * used, and stores them in the project's stochast table when that table exists; a null
     * stochast is skipped. A CreateStochException becomes LoadModelParametersException.
     */
    public void checkModelForStochasts(int[] iwarning) throws LoadModelParametersException {
      try {
        String key;
        Stochast st;
        if (pcrwind != null) {
          key = new String(modelkey + PARAMETER_TOKEN + pcrwind.getName());
          st = pcrwind.createStochast(key, iwarning);
          if (st != null) {
            if (Prob2B.getProject().getStochTable() != null) {
              Prob2B.getProject().getStochTable().put(key, st);
            }
          }
        }
        if (pcrslreg != null) {
          key = new String(modelkey + PARAMETER_TOKEN + pcrslreg.getName());
          st = pcrslreg.createStochast(key, iwarning);
          if (st != null) {
            if (Prob2B.getProject().getStochTable() != null) {
              Prob2B.getProject().getStochTable().put(key, st);
            }
          }
        }
      } catch (CreateStochException e1) {
        String message = "PCRing 5 checkModelforStochasts: " + NEWLINE_TOKEN + e1.getMessage();
        iwarning[0] = e1.getWarningNumber();
        throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
      }
    }

    /**
     * This and the following setters forward to the section named by locname and always return 0;
     * locname must be a loaded location ID, because the only guard checks that some section
     * exists.
     */
    public int setPCRingNrSlReg(String locname, int vaknr, int mechnr, int nrslreg, int[] iwarning) {
      if (vakken.size() > 0) {
        vakken.get(locname).setPCRingNrSlReg(mechnr, nrslreg, iwarning);
      }
      return 0;
    }

    public int setPCRingNrWind(String locname, int vaknr, int mechnr, int nrwind, int[] iwarning) {
      if (vakken.size() > 0) {
        vakken.get(locname).setPCRingNrWind(mechnr, nrwind, iwarning);
      }
      return 0;
    }

    public int setPCRingWindProp(String locname, int vaknr, int mechnr, int iwind, String name, double value, int[] iwarning) {
      if (vakken.size() > 0) {
        vakken.get(locname).setPCRingWindProp(mechnr, iwind, name, value, iwarning);
      }
      return 0;
    }

    public int setPCRingNrStoch(String locname, int vaknr, int mechnr, int submechnr, int nrstoch, int[] iwarning) {
      if (vakken.size() > 0) {
        vakken.get(locname).setPCRingNrStoch(mechnr, submechnr, nrstoch, iwarning);
      }
      return 0;
    }

    public int setPCRingMnrStoch(String locname, int vaknr, int mechnr, int submechnr, int nrstoch, int[] iwarning) {
      if (vakken.size() > 0) {
        vakken.get(locname).setPCRingMnrStoch(mechnr, submechnr, nrstoch, iwarning);
      }
      return 0;
    }

    public int setPCRingStochProp(String locname, int vaknr, int mechnr, int submechnr, double[] X, double[] mu,
                                  double[] sigma, double[] xle, double[] rho, String name1, String type1, String name2, String type2,
                                  int[] ipoint, int[] iwarning) {
      if (vakken.size() > 0) {
        vakken.get(locname).setPCRingStochProp(mechnr, submechnr, X, mu, sigma, xle, rho, name1, type1,
                                               name2, type2, ipoint, iwarning);
      }
      return 0;
    }

    public int setPCRingXval(String locname, int vaknr, int mechnr, int submechnr, double[] u, double[] x, int[] iwarning) {
      if (vakken.size() > 0) {
        vakken.get(locname).setPCRingXval(mechnr, submechnr, u, x, iwarning);
      }
      return 0;
    }

    public int setPCRingZval(String locname, int vaknr, int mechnr, int submechnr, double z, int[] iwarning) {
      if (vakken.size() > 0) {
        vakken.get(locname).setPCRingZval(mechnr, submechnr, z, iwarning);
      }
      return 0;
    }

    public int setGrassQuality(String locname, int vaknr, double value, int[] iwarning) {
      if (vakken.size() > 0) {
        vakken.get(locname).setGrassQuality(value);
      }
      return 0;
    }

    /**
     * Evaluates one sample: sets inputs, runs low-water piping for the sections, runs the full
     * evaluation only if piping did not fail, and writes the minimum z-value as output. A negative
     * output also logs the failing sections and writes a scenario.
     */
    @Override
    public int evaluateModel(Object[] stochObjects, int[] imech, int[] iwarning) throws EvaluateModelException {
        // vul  eerst de invoer uit de parameters
        try {
            int ireturn = 0;
            double value[] = new double[1];

            sytenor_2 = 1.0;
            zfuncset = false;
            ++icount;
            // Logs progress every 100000 samples: for icount 200000, ntal is 2 and the remainder
            // 0, so it logs; for 200001 the remainder is 1, so it does not.
            int ntal = (int) java.lang.Math.floor(icount/100000.0F);
            if (icount - ntal*100000 == 0) {
              logger.info("sample number" + icount);
            }

            // Inputs must be set before any section is evaluated, because the sections read the
            // u-values stored in their PCRingParam objects.
            ireturn = setModelInput(stochObjects, iwarning);

          if (vakken.size() > 0) {
            DijkVak dijkvak = null;
            // Each section overwrites sytenor_lw_piping, and the loop stops at the first negative
            // value. After the loop, only the last delivered value is tested. A negative value, or
            // a zero from the last section enumerated, takes the premature-failure branch.
            sytenor_lw_piping = 1.;
            // eerst piping bij lage waterstand; bij falen worden de overige mechanismen overgeslagen
            for ( Enumeration<DijkVak> e = vakken.elements(); e.hasMoreElements(); ) {
              dijkvak = e.nextElement();
              dijkvak.evaluateLowWaterBedPiping(this, idnumber, iwarning);
              dijkvak.deliverLowWaterBedPipingResult(this, iwarning);
              if (sytenor_lw_piping < 0) {
                break;
              }
            }
            if (sytenor_lw_piping > 0) {
              for (Enumeration<DijkVak> e = vakken.elements();
                   e.hasMoreElements(); ) {
                dijkvak = e.nextElement();
                dijkvak.evaluateModel(this, idnumber, iwarning);
                dijkvak.deliverPCRSytenorData(this, iwarning);
              }
            } else {
              // No section delivers a z-value in this branch, so sytenor_2 keeps its reset value
              // 1.0 and that value becomes this sample's output.
              ++iprem;
              logger.info("sample number " + icount + " PREMATURE PIPING FAILURE " + iprem);
            }
          }

          // sytenor_2 now holds the smallest z-value that any section delivered through
          // receivePCRSytenorData.
          String zpkey = zpallmechallsec;
          value[0] = sytenor_2;
          ireturn = setModelOutputValue(zpkey, value, iwarning);

            if ( sytenor_2 < 0.0) {
                // er zijn falende locaties: log deze en schrijf een scenario
                dumpFailureLocations();
                // dumpFailureLocations runs first so its logged run ID matches the scenario ID,
                // before addScenario increments idnumber.
                addScenario();
            }
            return ireturn;
        } catch (EvaluateModelException e1) {
            String message = "Model: " + modelkey + ", evaluateModel: " + NEWLINE_TOKEN + e1.getMessage();
            iwarning[0] = e1.getWarningNumber();
            throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
          } catch (SetModelOutputValueException e1) {
            String message = "Model: " + modelkey +
                ", evaluateModel: " +
                NEWLINE_TOKEN + e1.getMessage();
            iwarning[0] = e1.getWarningNumber();
            throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
          }
    }

    /**
     * Works in three steps: values for keys with this model's prefix go to setCalcValue; for each
     * parameter key of the reference section, correlated u-values are drawn across all locations;
     * and each boundary input gets one independent u-value shared by every section. The last step
     * runs last, so boundary keys end with the common value even though step two also set them.
     */
    public int setModelInput(Object[] stochObjects, int[] iwarning) throws EvaluateModelException {
      int ireturn = 0;

      for (int i = 0; i < stochObjects.length; ++i) {
        SytenorParameter zp = (SytenorParameter) stochObjects[i];
        String name = zp.getKey();
        // Controle of parameter/stochast id wel geprefixed is met modelkey
        int len = modelkey.length();
        // The key must start with modelkey and have PARAMETER_TOKEN right after it: with modelkey
        // "PCR", "PCR"+PARAMETER_TOKEN+"x" passes, but "PCRX"+PARAMETER_TOKEN+"x" does not.
        if (name.length() >= len) {
          if (name.substring(0, len).equals(modelkey) && name.startsWith(PARAMETER_TOKEN, len)) {
            setCalcValue(zp, iwarning);
          }
        }
      }
      Hashtable<Integer, PCRingParam> pcrparams = null;
      PCRingParam pcrparam = null;
      double uvalue = 0.;
      // The reference section's parameter keys drive the correlation loop; every other section
      // must hold a PCRingParam under each of these keys.
      DijkVak vakref = vakken.elements().nextElement();
      Hashtable<Integer, PCRingParam> pcrparamsref = pcrparamspervak.get(vakref.getLocationID());

      int nlocations = vakken.size();
      // Packed upper triangle including the diagonal, n(n+1)/2 entries: for 3 locations that is
      // (9-3)/2+3 = 6, stored row by row as 1, r01, r02, 1, r12, 1.
      double[] corrmat = new double[(nlocations*nlocations - nlocations)/2 + nlocations];
      double[] uvalues = new double[nlocations];
      String[] locationIDs = new String[nlocations];

      // Fixes one order of locations that is used for the matrix rows and for the indices of
      // uvalues.
      int iloc = -1;
      for (Enumeration<String> e = vakken.keys(); e.hasMoreElements(); ) {
        ++iloc;
        locationIDs[iloc] = e.nextElement();
      }
      // vul per referentieparameter corrmat (bovendriehoek) met correlatiecoefficienten tussen de locaties
      int corr_ind = -1;
      for (Enumeration<Integer> e = pcrparamsref.keys();e.hasMoreElements(); ) {
        Integer pcrparamkeyref = e.nextElement();
        corr_ind = -1;
        for (int i = 0; i<nlocations; i++) {
          DijkVak dijkvakI = vakken.get(locationIDs[i]);
          double [] xyzI = dijkvakI.getXyz();
          int vaknum = dijkvakI.getVaknummer().intValue();

          PCRingParam parameterI = pcrparamspervak.get(dijkvakI.getLocationID()).get(pcrparamkeyref);
          // rhoref and xle come from location i's parameter and are used for every pair (i, j)
          // with j > i.
          double rhoref = parameterI.getRho();
          double xleref = parameterI.getXle();

          ++corr_ind;
          corrmat[corr_ind] = 1.;
          for (int j=i+1; j<nlocations; j++) {
            DijkVak dijkvakJ = vakken.get(locationIDs[j]);
            double rho;
            if (vaknum == dijkvakJ.getVaknummer().intValue()) {
              double [] xyzJ = dijkvakJ.getXyz();
              double dist2 = (xyzI[0]-xyzJ[0])*(xyzI[0]-xyzJ[0]) + (xyzI[1]-xyzJ[1])*(xyzI[1]-xyzJ[1]);
              // Within the same vaknummer, correlation decays from 1 toward rhoref with the
              // squared distance in the first two coordinates. With rhoref 0.5, xle 1000 and a
              // distance of 1000 the result is 0.5 + 0.5·e^-1 ≈ 0.684; distance 0 gives 1.
              rho = rhoref + (1. - rhoref)*java.lang.Math.exp(-dist2/(xleref*xleref));
            } else {
              rho = rhoref; // maar rhoref moet wel van dezelfde fouttermvariabele zijn!
            }
            corrmat[++corr_ind] = rho;
          }
        }
        // krijg correlated Uvalue[nlocations]
        uvalues = PCRRandomFactory.getCorrelatedUvalues(qvalue, corrmat, nlocations);
        // verwerk corr.uvalue in de goede pcrparams
        for (int i = 0; i < nlocations; ++i) {
          pcrparams = pcrparamspervak.get(locationIDs[i]);
          if (pcrparams != null) {
            // uvalues[i] belongs to locationIDs[i], the same order used to build corrmat.
            pcrparams.get(pcrparamkeyref).setUval(uvalues[i]);
          }
        }
      }

      for (Enumeration<String> e = paramorderinput.keys(); e.hasMoreElements(); ) {
        String zpkey = e.nextElement();
        // Each boundary input advances the stream once; XfromQ maps the new qvalue to the u-value
        // used below.
        qvalue = PCRRandomFactory.RANMAR(qvalue);
        uvalue = PCRRandomFactory.XfromQ(qvalue);
        // registreer maximale u-waarde
        umax  = java.lang.Math.max(umax,uvalue);
        Integer pcrparamkey = paramorderinput.get(zpkey);
        // bepaal de boundaries
        PCRingParam pcrbound = null;
        if (boundaries == null) {
          continue;
        }
        pcrbound = boundaries.get(pcrparamkey);
        if (pcrbound == null) {
          continue;
        }
        // This object is the first section's own parameter, so the loop below sets the same value
        // on it again, together with the matching parameter in every other section.
        boundaries.get(pcrparamkey).setUval(uvalue);
        // vul de boundary in elk vak
        for (Enumeration<DijkVak> e2 = vakken.elements(); e2.hasMoreElements(); ) {
          DijkVak dijkvak = e2.nextElement();

          pcrparams = pcrparamspervak.get(dijkvak.getLocationID());
          if (pcrparams != null) {
            if (pcrparams.size() > 0) {
              pcrparam = pcrparams.get(pcrparamkey);
              if (pcrparam != null) {
                //umaxLobith
                if (pcrparam.getIpoint() == 239) {
                  umaxLobith  = java.lang.Math.max(umaxLobith,uvalue);
                }
                //umaxLith
                if (pcrparam.getIpoint() == 244) {
                  umaxLith  = java.lang.Math.max(umaxLith,uvalue);
                }
                pcrparams.get(pcrparamkey).setUval(uvalue);
              }
            }
          }
        }
      }
      return ireturn;
    }

    /**
     * Splits the key on the characters of PARAMETER_TOKEN and needs exactly two parts; the second
     * is matched first against the wind name, then against the SlReg name, and the first calc
     * value is stored there. Any other key, including one whose model key contains a delimiter
     * character, throws EvaluateModelException with fatal number 100.
     */
    public void setCalcValue(SytenorParameter zp, int[] iwarning) throws EvaluateModelException {
        // Haal de juiste parameter op en set de nieuwe waarde
        String error = null;
        boolean found = false;
        String zpkey = zp.getKey();
        StringTokenizer st = new StringTokenizer(zpkey, PARAMETER_TOKEN);
        if (st.countTokens()==2) {
          String name = st.nextToken();
          name = st.nextToken();
          if (pcrwind != null && name.equals(pcrwind.getName())) {
            pcrwind.setWinddir(zp.getCalcValue()[0]);
            found = true;
          } else if (pcrslreg != null && name.equals(pcrslreg.getName())) {
            pcrslreg.setSlreg(zp.getCalcValue()[0]);
            found = true;
          }
        }
        if (found == false) {
          error = new String("parameter not found: " + zpkey);
          throw new EvaluateModelException(error, 100, iwarning[0]);
        }
    }

    /**
     * Overwrites the u-values of the boundary inputs with fixed values chosen by ipoint and sets
     * fixed wind and SlReg values. The location comes from the second AT_TOKEN part of each input
     * key, and pcrwind and pcrslreg must both be set.
     */
    public void setTestValues() {

      Integer pcrparamkey;
      Hashtable<Integer, PCRingParam> pcrparams = null;
      PCRingParam pcrparam = null;
      for (Enumeration<String> e = paramorderinput.keys(); e.hasMoreElements(); ) {
        String zpkey = e.nextElement();
        pcrparamkey = paramorderinput.get(zpkey);
        String locationID = getLocationFromkey(zpkey);
        pcrparams = pcrparamspervak.get(locationID);
        if (pcrparams != null) {
          pcrparam = pcrparams.get(pcrparamkey);
          if (pcrparam.getIpoint() == 51) {
            pcrparams.get(pcrparamkey).setUval(0.5687206848235374);
          }
          if (pcrparam.getIpoint() == 52) {
            pcrparams.get(pcrparamkey).setUval(-0.03467258733096065);
          }
          if (pcrparam.getIpoint() == 54) {
            pcrparams.get(pcrparamkey).setUval(.6514423387878189);
          }
          if (pcrparam.getIpoint() == 55) {
            pcrparams.get(pcrparamkey).setUval(0.4639837338088438);
          }
          if (pcrparam.getIpoint() == 57) {
            pcrparams.get(pcrparamkey).setUval(-2.730369845683726);
          }
          if (pcrparam.getIpoint() == 59) {
            pcrparams.get(pcrparamkey).setUval(-1.2720867271483327);
          }
          if (pcrparam.getIpoint() == 60) {
            pcrparams.get(pcrparamkey).setUval(-0.3092707326508478);
          }
          if (pcrparam.getIpoint() == 61) {
            pcrparams.get(pcrparamkey).setUval(-1.3251888103279035);
          }
          if (pcrparam.getIpoint() == 62) {
            pcrparams.get(pcrparamkey).setUval(0.44285601136176145);
          }
          if (pcrparam.getIpoint() == 63) {
            pcrparams.get(pcrparamkey).setUval(-0.9802408516964631);
          }
          if (pcrparam.getIpoint() == 65) {
            pcrparams.get(pcrparamkey).setUval(1.7964335591676173);
          }
          if (pcrparam.getIpoint() == 214) {
            pcrparams.get(pcrparamkey).setUval(0.018072823060443007);
          }
          if (pcrparam.getIpoint() == 217) {
            pcrparams.get(pcrparamkey).setUval(-0.9600485340027781);
          }
          if (pcrparam.getIpoint() == 237) {
            pcrparams.get(pcrparamkey).setUval(0.6852173674491562);
          }
          if (pcrparam.getIpoint() == 239) {
            pcrparams.get(pcrparamkey).setUval(3.724370598573649);
          }
          if (pcrparam.getIpoint() == 244) {
            pcrparams.get(pcrparamkey).setUval(0.3279157758693854);
          }
          if (pcrparam.getIpoint() == 245) {
            pcrparams.get(pcrparamkey).setUval(1.1455197720831993);
          }
          if (pcrparam.getIpoint() == 253) {
            pcrparams.get(pcrparamkey).setUval(-1.758117174717304);
          }
        }
      }
      pcrwind.setWinddir(12.);
      pcrslreg.setSlreg(2.);
    }
    /**
     * Returns normally when the path exists, whether it is a file or a directory; otherwise throws
     * FileCheckException with fatal number 100 and the current iwarning[0].
     */
    public void checkFile(String filepath, int[] iwarning) throws FileCheckException {

      File selectedFile = new File(filepath);
      // bestand moet wel bestaan
      if (selectedFile != null) {
        if (selectedFile.exists()) {
          return;
        }
      }
      String message = "checkFile file not found : " + NEWLINE_TOKEN;
      if (selectedFile != null) {
        message = message + selectedFile.getPath();
      }
      throw new FileCheckException(message, 100, iwarning[0]);
    }

    /**
     * Counts double-quote characters by searching on from just after each hit; once none are left,
     * indexOf returns -1 and the remaining iterations change nothing. For "ab" written with its
     * quotes, the result is 2.
     */
    public int getNumberOfQuotes(String strval) {
      int icnt = 0;
      int len = strval.length();
      int l = 0;
      for (int j = 0; j < len; ++j) {
        int k = strval.indexOf("\"", l);
        if (k != -1) {
          ++icnt;
          l = k + 1;
          if (l > len) {
            break;
          }
        }
      }
      return icnt;
    }
    /**
     * Merges a section's parameters into the table that fillVakken registered under sobekID; a key
     * that is already present keeps its first object. sobekID must be a loaded location ID.
     */
    public void receivePCRParamData(String sobekID, int vaknummer, Hashtable<Integer, PCRingParam> stparam, int[] iwarning) {
        if (stparam != null) {
          if (stparam.size() > 0) {
            Integer point;
            Hashtable<Integer, PCRingParam> pcrparams = pcrparamspervak.get(sobekID);

            // voeg alleen nog niet aanwezige parameters toe
            for (Enumeration<Integer> e = stparam.keys(); e.hasMoreElements(); ) {
              point = e.nextElement();
              if (!pcrparams.containsKey(point)) {
                pcrparams.put(point, stparam.get(point));
              }
            }
          }
        }
    }

    public void receivePCRWindData(String sobekID, int vaknummer, PCRWind pcrwindval, int[] iwarning) {
        // als er verschillende vakken zijn, wordt hier steeds dezelfde winddata geset...
      pcrwind = pcrwindval;
    }

    /**
     * The first value of a sample replaces the reset value, so a lone 2.0 gives 2.0 rather than
     * 1.0; after that the minimum is kept: deliveries 0.8, -0.2 and 0.5 leave -0.2.
     */
    public void receivePCRSytenorData(String sobekID, int vaknummer, double zfuncval, int[] iwarning) {
        if (zfuncset == true) {
          sytenor_2  = java.lang.Math.min(sytenor_2,zfuncval);
        } else {
          zfuncset = true;
          sytenor_2 = zfuncval;
        }
    }
    /**
     * Only the latest delivery is kept; evaluateModel checks it after each section.
     */
    public void receiveLowWaterBedPipingResult(String sobekID, int vaknummer, double zfuncval, int[] iwarning) {
        sytenor_lw_piping = zfuncval;
    }

    public void receivePCRSlRegData(int vaknummer, PCRSlReg pcrslregval, int[] iwarning) {
        pcrslreg = pcrslregval;
    }

    public PCRSlReg getPcrslreg() {
        return pcrslreg;
    }

    public PCRWind getPcrwind() {
        return pcrwind;
    }

  /**
   * Returns null unless the key splits on AT_TOKEN into exactly two parts; otherwise the trimmed
   * second part loses its first three characters and the rest is parsed, so "abc12" gives 12 and a
   * non-numeric rest throws NumberFormatException.
   */
  private Integer getVaknumberFromkey(String zpkey) {
    Integer vaknummer = null;
    StringTokenizer st = new StringTokenizer(zpkey, AT_TOKEN);
    if (st.countTokens()==2) {
      String name = st.nextToken();
      name = st.nextToken().trim();
      name = name.substring(3, name.length());
      vaknummer = new Integer(name);
    }
    return vaknummer;
  }

  /**
   * Returns the trimmed second AT_TOKEN part, or null when the key does not split into exactly two
   * parts.
   */
  private String getLocationFromkey(String zpkey) {
    String locationID = null;
    StringTokenizer st = new StringTokenizer(zpkey, AT_TOKEN);
    if (st.countTokens()==2) {
      locationID = st.nextToken();
      locationID = st.nextToken().trim(); // het tweede token bevat de locatie ID
    }
    return locationID;
  }

  /**
   * Returns null for an unknown location; the following accessors need a loaded location ID
   * because they call the section directly.
   */
  public Hashtable<Integer, PCRingParam> getPcrparams(String locationID) {
    return pcrparamspervak.get(locationID);
  }

  public double getHdata(String locationID, double qlobith, double qlith) {
    return vakken.get(locationID).getHdata(qlobith, qlith);
  }

  public double getLWdata(String locationID, double qlobith, double qlith) {
    return vakken.get(locationID).getLWdata(qlobith, qlith);
  }

  public double getH_lw_min(String locationID) {
    return vakken.get(locationID).getH_lw_min();
  }

  public double getH_surf_river(String locationID) {
    return vakken.get(locationID).getH_surf_river();
  }

  public double getH_surf_dike(String locationID) {
    return vakken.get(locationID).getH_surf_dike();
  }

  public double getKinematicVelocity(String locationID) {
    return vakken.get(locationID).getKinematicVelocity();
  }

  public double getGrassQuality(String locationID) {
    return vakken.get(locationID).getGrassQuality();
  }


  /**
   * Writes one scenario: a begin tag with ID modelkey+"run"+idnumber, two boundary blocks from the
   * first enumerated section, every section's parameters, dummy entries for unmodelled IDs and an
   * end tag, then increments idnumber. It needs createLogger to have run.
   */
  private void addScenario() {
    String scenarioID = modelkey + "run" + idnumber;
    sobeklogger.writeScenarioBeginTag(scenarioID);
    // add boundaries
    if (vakken.size() > 0) {
      DijkVak vak = vakken.elements().nextElement();
      String bound = vak.getSobekBoundaries(PCRingConstants.pa_ptbel + 9);
      sobeklogger.writeLogToFile(bound);
      bound = vak.getSobekBoundaries(PCRingConstants.pa_ptbel + 14);
      sobeklogger.writeLogToFile(bound);

      for  (Enumeration<DijkVak> e = vakken.elements(); e.hasMoreElements(); ) {
        vak = e.nextElement();
        String vakparam = vak.getSobekParameters();
        sobeklogger.writeLogToFile(vakparam);
      }

      if (locatieIDsOverig != null) {
        for (int i=0; i<locatieIDsOverig.length; i++) {
          String vakparam = getSobekDummyParameters(locatieIDsOverig[i]);
          sobeklogger.writeLogToFile(vakparam);
        }
      }
    }
    sobeklogger.writeScenarioEndTag();
    ++idnumber;
  }

  public void writeEndTag() {
    sobeklogger.writeEndTag();
  }

  /**
   * Builds a dikeBreach element for an unmodelled location. For "Dr45L1" this gives the opening
   * tag with that id, an evaluateBreaching line with 0, and the closing tag, indented with tabs.
   */
  public String getSobekDummyParameters(String locatieIDOverig) {
    String sobekparameters = "\t\t<dikeBreach id=\"" + locatieIDOverig + "\">" + "\n";
    // evaluateBreaching wordt steeds op 0 gezet
    sobekparameters +=  "\t\t\t<evaluateBreaching>" + 0 + "</evaluateBreaching>\n";
		sobekparameters += "\t\t</dikeBreach>";
    return sobekparameters;
	}

  /**
   * The output directory is the dirname of the first mechanism of the first enumerated section,
   * and the file name is fixed; with no sections, sobeklogger stays null.
   */
  public void createLogger() {
      if (vakken.size() > 0) {
        DijkVak vak = vakken.elements().nextElement();
        Mechanism mech = vak.getMechanismen().elements().nextElement();
        String dirname = mech.dirname;
        sobeklogger = new Prob2bToSobekLogger(dirname, "test.xml");
      }
  }

  public void closeLogger() {
    if (sobeklogger != null) {
      sobeklogger.close();
      sobeklogger = null;
    }
  }
  /**
   * Checks the correlated generator: it draws ntest pairs for two locations with target
   * correlation 0.5 (packed matrix 1, 0.5, 1), computes means and standard deviations with n-1,
   * divides the sum of standardized products by n, and logs the target next to the estimate. ntest
   * must be at least 1 because xval[0] is read.
   */
  public void checkCorr(int ntest) {
    int nlocations = 2;
    double testvalue = 0.5;
    double[] corrmat = new double[(nlocations*nlocations - nlocations)/2 + nlocations];
    double[] uvalues = new double[nlocations];
    int corr_ind = -1;
    for (int i = 0; i<nlocations; i++) {
      ++corr_ind;
      corrmat[corr_ind] = 1.;
      for (int j=i+1; j<nlocations; j++) {
        ++corr_ind;
        corrmat[corr_ind] = testvalue;
      }
    }
    double[] xval = new double[ntest];
    double[] yval = new double[ntest];
    for (int i=0; i<ntest; i++) {
      uvalues = PCRRandomFactory.getCorrelatedUvalues(qvalue, corrmat, nlocations);
      xval[i] = uvalues[0];
      yval[i] = uvalues[1];
    }
    double xMean = xval[0];
    double yMean = yval[0];
    for (int j=1; j<ntest; j++) {
      xMean = xMean + xval[j];
      yMean = yMean + yval[j];
    }
    xMean = xMean / (double)ntest;
    yMean = yMean / (double)ntest;
    double xStdev = 0.;
    double yStdev = 0.;
    for (int j=0; j<ntest; j++) {
      xStdev = xStdev + (xval[j] - xMean)*(xval[j] - xMean);
      yStdev = yStdev + (yval[j] - yMean)*(yval[j] - yMean);
    }
    if (ntest >1) {
    xStdev = java.lang.Math.pow((xStdev/(double)(ntest-1)),0.5);
    yStdev = java.lang.Math.pow((yStdev/(double)(ntest-1)),0.5);
    }
    else {
      xStdev = 1.;
      yStdev = 1.;
    }
    double corrval = 0.;
    for (int j=0; j<ntest; j++) {
      corrval = corrval + ((xval[j] - xMean)/xStdev)*((yval[j] - yMean)/yStdev);
    }
    if (ntest >1) {
      corrval /= (double)ntest;
    }
    else {
      corrval = 1.;
    }
    logger.info("testvalue " + testvalue + " calc. value " + corrval);
  }

  /**
   * Keeps the IDs from locatieIDsAll, in their list order, that have no section; the result is
   * null when no sections were read or when every listed ID is modelled.
   */
  public void fillLocatieIDsOverig() {
    Vector<String> tmp = new Vector(0,0);
    if (vakken.size() > 0) {
      for (int i=0; i<locatieIDsAll.length; i++) {
        if (vakken.containsKey(locatieIDsAll[i])==false) {
          tmp.add(locatieIDsAll[i]);
        }
      }
      if (tmp.size() > 0) {
        locatieIDsOverig = new String[tmp.size()];
        for (int i=0; i<tmp.size(); i++) {
          locatieIDsOverig[i] = tmp.get(i);
        }
      } else {
        locatieIDsOverig = null;
      }
    } else {
      locatieIDsOverig = null;
    }
  }

  /**
   * Writes QHdata.txt next to the model file, one block per section in sorted ID order; an
   * IOException is only printed.
   */
  public void dumpQHdata() {

    try {

      BufferedWriter writer;
      if (vakken.size() > 0) {

        File currentFile = new File(modelfile[0]);
        String filename = currentFile.getParent() + "\\QHdata.txt";
        currentFile = new File(filename);
        writer = new BufferedWriter(new FileWriter(currentFile));

        String[] vakIDS = new String[vakken.size()];
        int icnt = -1;
        for (Enumeration<String> e = vakken.keys(); e.hasMoreElements(); ) {
          ++icnt;
          vakIDS[icnt] = e.nextElement();
        }
        // Hashtable order is unspecified, so sorting keeps the file order stable; the sort is by
        // string, so "Dr41L10" comes before "Dr41L2".
        Arrays.sort(vakIDS);
        DijkVak dijkvak;
        for (int i = 0; i < vakIDS.length; i++) {
          dijkvak = vakken.get(vakIDS[i]);
          writer.write(dijkvak.QhdatatoLogString());
        }
        currentFile = null;
        writer.close();
      }
    } catch (IOException e) {
    e.printStackTrace();
  }
}

  /**
   * Writes stochparam.txt next to the model file: for each section in sorted order, its log line
   * and its stochastic parameters when getStochIDs returns any, then its deterministic log. An
   * IOException is only printed.
   */
  public void dumpStochProp() {

    try {

      BufferedWriter writer;
      if (vakken.size() > 0) {

        File currentFile = new File(modelfile[0]);
        String filename = currentFile.getParent() + "\\stochparam.txt";
        currentFile = new File(filename);
        writer = new BufferedWriter(new FileWriter(currentFile));

        String[] vakIDS = new String[vakken.size()];
        int icnt = -1;
        for (Enumeration<String> e = vakken.keys(); e.hasMoreElements(); ) {
          ++icnt;
          vakIDS[icnt] = e.nextElement();
        }
        Arrays.sort(vakIDS);
        DijkVak dijkvak;
        for (int i = 0; i < vakIDS.length; i++) {
          dijkvak = vakken.get(vakIDS[i]);
          Hashtable<Integer,Integer> stochIDs = new Hashtable<Integer,Integer>();
          stochIDs = dijkvak.getStochIDs(stochIDs);
          if (stochIDs.size() > 0) {
            writer.write(dijkvak.toLogString() + "\n");
            Hashtable<Integer, PCRingParam> pcrparams = pcrparamspervak.get(dijkvak.getLocationID());
            PCRingParam parameter;
            for (Enumeration<Integer> e2 = stochIDs.elements(); e2.hasMoreElements(); ) {
              // Each stored ID is one below the key of its parameter, so ID 50 reads the parameter
              // with key 51.
              parameter = pcrparams.get(e2.nextElement() + 1);
              writer.write(parameter.toLogString() + "\n");
            }
          }
          writer.write(dijkvak.detToLogString());
          writer.write("\n");
        }
        currentFile = null;
        writer.close();
      }
    } catch (IOException e) {
    e.printStackTrace();
  }
}

  /**
   * Logs the run ID and sample count, then each section, in sorted order, whose stored z-value is
   * negative, together with its mechanism log.
   */
  public void dumpFailureLocations() {
    if (vakken.size() > 0) {
      String[] vakIDS = new String[vakken.size()];
      int icnt = -1;
      for (Enumeration<String> e = vakken.keys(); e.hasMoreElements(); ) {
        ++icnt;
        vakIDS[icnt] = e.nextElement();
      }
      Arrays.sort(vakIDS);
      DijkVak dijkvak;
      String result = modelkey + "run" + idnumber;
      logger.info(result);
      result = modelkey + "calculation" +  icount;
      logger.info(result);
      for (int i = 0; i < vakIDS.length; i++) {
        dijkvak = vakken.get(vakIDS[i]);
        if (dijkvak.getSytenorVal() < 0) {
          result = "\t" + dijkvak.getLocationID() + "\t" +
            dijkvak.getSytenorVal() + "\n";
          result += dijkvak.getMechanismLog();
          logger.info(result);
        }
      }
    }
  }

  /**
   * Logs a CSV row of water heights for one sample, using the two discharges from getQs; the call
   * with icount 1 first logs a header such as "0,Dr15L1,Dr15L2". The icount parameter hides the
   * field. The overall output is then set to 0.0.
   */
  public void dumpHeights(int icount) throws SetModelOutputValueException {
    double[] qs = getQs(icount);
    DijkVak dijkvak = null;
    int[] iwarning = new int[1];
    if (vakken.size() > 0) {
      String[] vakIDS = new String[vakken.size()];
      int icnt = -1;
      for (Enumeration<String> e = vakken.keys(); e.hasMoreElements(); ) {
        ++icnt;
        vakIDS[icnt] = e.nextElement();
      }
      Arrays.sort(vakIDS);
      String result = "";
      if (icount == 1) {
        result = "0";
        for (int i = 0; i < vakIDS.length; i++) {
          result = result + "," + vakIDS[i];
        }
        logger.info(result);
      }
      result = ""+icount;
      for (int i = 0; i < vakIDS.length; i++) {
        dijkvak = vakken.get(vakIDS[i]);
        result = result + "," + dijkvak.getHdata(qs[0], qs[1]);
      }
      logger.info(result);
    }

    String zpkey = zpallmechallsec;
    double[] value = new double[1];
    value[0] = 0.0;
    setModelOutputValue(zpkey, value, iwarning);
  }

  /**
   * Reads a fixed absolute file with tab-separated lines of label, first value and second value,
   * checking at most 100 lines for the label icount. The values are stored before the label check,
   * so when the label is not found the last line read is returned and the miss is logged; a
   * missing file returns {0, 0}.
   */
  public double[] getQs(int icount) {
    double[] result = new double[2];
    File currentFile = new File("C:\\PC-Ring 5\\DC\\dijkring41_okt08_test11_met_extra_info\\debieten2.txt");
    if (currentFile != null) {
      if (currentFile.exists()) {
        try {
        BufferedReader reader = new BufferedReader(new FileReader(currentFile), 1024);
        boolean found = false;
        int nval = 100;
        int label;
        for (int i = 0; i < nval; i++) {
          String line = reader.readLine();
          if (line == null) break;
          StringTokenizer st = new StringTokenizer(line.trim(), "\t");

        label = Integer.parseInt(st.nextToken());
        result[0] = Double.parseDouble(st.nextToken());
        result[1] = Double.parseDouble(st.nextToken());
        if (label == icount) {
          found = true;
          break;
        }
      }
        reader.close();
        if (found == false) {
          logger.info("failed to read Q's");
        }
      } catch (EOFException e) {
      } catch (FileNotFoundException e) {
        e.printStackTrace();
        }
      catch (IOException e) {
        e.printStackTrace();
      }
     }
    }
    return result;
  }
}
