/*
 * Holds one failure mechanism of a dike section, either piping with two submechanisms combined by
 * AND or overslag with one submechanism combined by OR, and drives its PC-Ring computations. The
 * constructor parses file and directory names from an argument array. readData then opens the
 * native DllPCRing library, reads every sluitingsregime into SubMechanism objects, builds the
 * mechanism-level parameter block allpcringpar, and closes the library in a finally block. For
 * each sample, setXvaluesFromU turns the U values held in PCRing5Data into X values. evaluateModel
 * then runs the submechanisms in index order, combines their Z values through the subzfunc field
 * and writes the result under the key that loadModelOutputParameters registered. Data passes
 * through paired deliver and receive methods with DijkVak and the submechanisms, and several
 * getters format the sampled X values as Sobek XML fragments.
 */
package prob2b.model.pcring5.mechanismen;

import java.util.Enumeration;
import java.util.Hashtable;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;
import prob2b.model.ModelData;
import prob2b.model.exception.AddParameterException;
import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.InitializeOutputValueDimensionException;
import prob2b.model.exception.InitializeOutputValueException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.model.exception.SetModelOutputValueException;
import prob2b.model.pcring5.PCRing5Data;
import prob2b.model.pcring5.PCRingConstants;
import prob2b.model.pcring5.pcringdata.AllPCRingPar;
import prob2b.model.pcring5.pcringdata.PCRSlReg;
import prob2b.model.pcring5.pcringdata.PCRWind;
import prob2b.model.pcring5.pcringdata.PCRingParam;
import prob2b.model.pcring5.vakken.DijkVak;
import prob2b.stochastic.PCRRandomFactory;

import sytenor.DllPCRing;

/**
 * Class that collects the data for the failure mechanisms in a dike section
 * for PC-Ring 5.0
 * 
 */

public class Mechanism implements IFileConstants {
    
    /**
     * Shared by all instances; used for the illegal-argument error in the constructor and for the
     * info lines written by logMechResults.
     */
    private static Logger logger = Logger.getLogger(Mechanism.class.getName());

//    general
    private Integer mechnummer; 
    private Integer vaknummer;
    private String locationID;
    private int nsubmech; // number of submechanisms corresponding to this mechanism
    /**
     * Reset to -1 at the start of each evaluation and set only in the OR branches of
     * evaluateModel; logMechResults uses it as the table key of the submechanism to log for OR.
     */
    private int failedsubmech; // subchannel of mechanism which is failing
    /**
     * Starts as the parameter count of the first submechanism and grows by one for each new key
     * merged in receivePCRParamData; createTypeString and setXvaluesFromU walk exactly this many
     * ipoint entries.
     */
    private int nrstoch; // number of stochastic parameters in the failure mechanism
    private int mnrstoch;// max number of stochastic parameters for stored stochasts
    private String mechname; // name of the mechanism
    private String[] submechn; // names of the submechanisms of this mechanism
    /**
     * Keyed by submechanism index 0 to nsubmech-1; evaluation follows these indices, and an empty
     * table makes both evaluate methods return a Z of 1.0.
     */
    private Hashtable<Integer, SubMechanism> submechanisms; // Hashtable with the sub failuremechanisms
    /**
     * Keyed by each parameter's position in the X vector (the ipoint values); replaced in readData
     * by the table of the first submechanism and then extended by merges.
     */
    private Hashtable<Integer, PCRingParam> pcrparams;// Stochastic parameter for this failure mechanism
    
//    parameters needed to run a pc-ring5 section
    private String fname_norm; // Filenaam voor normeringsbestanden voor de ontwerpwaterstanden
    private String fname_dsgn; // Filenaam voor parameterbestanden voor de maatgevende situatie
    private String fname_iter; // Filenaam voor invoer iteratie en Monte Carlo
    private String fname_inpt; // Filenaam voor invoer- en uitvoerbestanden
    private String dbname_inp; // Filenaam voor de input database
    private String dbname_outp; // Filenaam voor de output database
    
//    mechanism results
    private String operator; // Or or And operator when multiple solutions are possible
    /**
     * Written by evaluateModel and read by logMechResults, getSytenorVal and
     * deliverPCRSytenorData; a negative value means the mechanism fails for the current sample.
     */
    private double sytenor_2; // Z-function result of the mechanism
    /**
     * Starts at 1.0, so a mechanism never evaluated for low water bed piping reports no failure.
     */
    private double sytenor_lw_piping = 1.0; // Z-function result of low water bed piping
    /**
     * Scratch slot filled by receivePCRSytenorData; evaluateModel reads it right after each
     * submechanism delivers its Z.
     */
    private double subzfunc;
    public String dirname; // Name of the sluitingsregime directory
    /**
     * Built by createTypeString once all parameters are merged, with one 10-character field per
     * stochastic parameter.
     */
    private String typesstring; // String containing the types of the parameters required to calculate
    
//    pcring blocks
    private PCRSlReg pcrslreg;
    /**
     * Created only in setPCRingNrWind; readData and setPCRingWindProp both need it to exist.
     */
    private PCRWind pcrwind;
    /**
     * Mechanism-level U and X vectors and parameter metadata, taken from submechanism 0 of the
     * first regime and extended by receivePCRParamData.
     */
    private AllPCRingPar allpcringpar;
    
    private int loadedslreg = -1;
    
    
    
    /**
     * Constructor Mechanisme
     *     
     * @param locationIDval   Locatie ID
     * @param vaknummerval    Vaknummer
     * @param imech           Soort mechanisme (piping of overloop) 
     * @param argvals         Filenamen en directorynaam regime
     */
    public Mechanism(String locationIDval, Integer vaknummerval, Integer imech, String[] argvals) {
       
        locationID = locationIDval;
        mechnummer = imech;
        vaknummer = vaknummerval;
        
//      set name and name of submechanism
        if (mechnummer.intValue() == PCRingConstants.mechnumberPiping) {
          mechname = PCRingConstants.mechnamePiping;
          // With two submechanisms joined by AND, evaluateModel returns a negative Z only when
          // every submechanism's Z is negative.
          nsubmech = 2;
          submechn = new String [nsubmech]; 
          submechn[0] = PCRingConstants.submechnameOpbarsten; 
          submechn[1] = PCRingConstants.submechnamePiping;
          operator = "AND";
        }
        else if (mechnummer.intValue() == PCRingConstants.mechnumberOverslag) {
          mechname = PCRingConstants.mechnameOverslag;
          // With one submechanism and OR, that submechanism's Z alone decides failure.
          nsubmech = 1;
          submechn = new String [nsubmech]; 
          submechn[0] = PCRingConstants.submechnameOverslag;
          operator = "OR";
        }
        
//      initialize the submechanism and parameter tables
        submechanisms = new Hashtable<Integer, SubMechanism>();
        pcrparams = new Hashtable<Integer, PCRingParam>(); 
//      extract filenames
        int len = argvals.length;
        // Arguments before index 3 are skipped. Each later argument is a two-character flag
        // followed by a value, which may be wrapped in double quotes. Every such argument must be
        // at least two characters long because substring(0, 2) is taken, and a repeated flag
        // overwrites the earlier value.
        for(int i = 3; i < len; ++i) {
          if (argvals[i].substring(0, 2).equals("-u")) {
              // Exactly two quotes means the value is quoted, so -u"norm.dat" gives norm.dat
              // through substring(3, length-1). Otherwise -unorm.dat gives norm.dat from index 2
              // to the end.
              if (getNumberOfQuotes(argvals[i]) == 2) { 
                  this.fname_norm = argvals[i].substring(3, argvals[i].length()- 1);
              }
              else {
                  this.fname_norm = argvals[i].substring(2, argvals[i].length());
              }
          }
          else if (argvals[i].substring(0, 2).equals("-d")) {
            if (getNumberOfQuotes(argvals[i]) == 2) { 
              this.fname_dsgn = argvals[i].substring(3, argvals[i].length()- 1);
            }
            else {
                this.fname_dsgn = argvals[i].substring(2, argvals[i].length());
            }
          }
          else if(argvals[i].substring(0, 2).equals("-r")) {
              if (getNumberOfQuotes(argvals[i]) == 2) { 
                this.fname_iter = argvals[i].substring(3, argvals[i].length()- 1);
              }
              else {
                  this.fname_iter = argvals[i].substring(2, argvals[i].length());
              }
          }
          else if(argvals[i].substring(0, 2).equals("-i")) {
              if (getNumberOfQuotes(argvals[i]) == 2) { 
                  this.fname_inpt = argvals[i].substring(3, argvals[i].length()- 1);
              }
              else {
                  this.fname_inpt = argvals[i].substring(2, argvals[i].length());
              }
          }
          else if(argvals[i].substring(0, 2).equals("-1")) {
              // -1 carries the sluitingsregime directory name, and -2 and -3 carry the input and
              // output database names.
              if (getNumberOfQuotes(argvals[i]) == 2) { 
                  this.dirname = argvals[i].substring(3, argvals[i].length()- 1);
              }
              else {
                  this.dirname= argvals[i].substring(2, argvals[i].length());
              }
          }
          else if(argvals[i].substring(0, 2).equals("-2")) {
              if (getNumberOfQuotes(argvals[i]) == 2) { 
                  this.dbname_inp = argvals[i].substring(3, argvals[i].length()- 1);
              }
              else {
                  this.dbname_inp = argvals[i].substring(2, argvals[i].length());
              }
          }
          else if(argvals[i].substring(0, 2).equals("-3")) {
              if (getNumberOfQuotes(argvals[i]) == 2) { 
                  this.dbname_outp = argvals[i].substring(3, argvals[i].length()- 1);
              }
              else {
                  this.dbname_outp = argvals[i].substring(2, argvals[i].length());
              }
          }
          else {
              // Unknown flags are logged and skipped, and parsing continues with the next
              // argument.
              logger.error("Mechanisme: illegal argument");
          }
        }

    }    
    
    /**
     * 
     * @param crestheightnomval     input ontwerpkruinhoogte
     * @param crestheightsigval     standaarddeviation kruinhoogte
     * @param crestheightxleval     cutoff voor ontwerpkruinhoogte
     * @param crestheightrhoval     correlatielengte kruinhoogte
     * @param iwarning              warning
     * @throws LoadModelParametersException 
    */
    public void readData( 
            double crestheightnomval,
            double crestheightsigval,
            double crestheightxleval,
            double crestheightrhoval,
            int[] iwarning
    )
    throws LoadModelParametersException {
      
		//      all calls of the Dll PCRingDll.dll
        int ireturn = DllPCRing.openPCRingLibJava("PCRingDll.dll");
      // The library is opened before the try block and closed in finally, so it is also closed
      // when a submechanism read throws LoadModelParametersException.
      try {
        // Location, section, mechanism and all parsed file names are passed to the library before
        // any data is loaded.
        ireturn = DllPCRing.setPCRingArgsJava(
                locationID, 
                this.vaknummer,
                this.mechnummer,
                this.dirname,
                this.dbname_inp,
                this.dbname_outp,
                this.fname_norm,
                this.fname_dsgn,
                this.fname_iter,
                this.fname_inpt);
        // pcrslreg is only created by setPCRingNrSlReg and is read on the next line, so it must be
        // non-null after this call.
        ireturn = DllPCRing.loadPCRingNrSlRegJava();
        
        // Zero regimes means a single pass with module set 0. Otherwise modules 1 to nrslreg are
        // filled and read one regime after another.
        if (pcrslreg.getNrslreg() == 0) {
          ireturn = DllPCRing.fillPCRingModulesJava(0);
          ireturn = DllPCRing.getPCRingNrWindJava();
          // Wind direction properties are fetched one index at a time, from 0 to nrwind-1, using
          // the count held in pcrwind.
          for (int iwind=0; iwind < pcrwind.getNrwind(); iwind++) {
            ireturn= DllPCRing.getPCRingWindPropJava(iwind);
          }
          // Submechanism 0 is read first and its parameter block becomes the mechanism's own.
          // nrstoch is taken from its table size before the later submechanisms can add to it.
          SubMechanism submech = new SubMechanism(submechn[0]);
          submechanisms.put(new Integer(0), submech);
          submech.readData(0,
              crestheightnomval, 
              crestheightsigval, 
              crestheightxleval, 
              crestheightrhoval, 
              iwarning);
          allpcringpar = submech.getAllpcringpar();
          pcrparams = submech.getPCRParams();
          nrstoch = pcrparams.size(); 
          // Each further submechanism is read and then given this mechanism through
          // deliverPCRParamData. For piping this runs once, for index 1; for overslag the loop
          // body never runs.
          for (int i = 1; i < nsubmech; i++) {
            submech = new SubMechanism(submechn[i]);
            submechanisms.put(new Integer(i), submech);
            submech.readData(i,
                crestheightnomval, 
                crestheightsigval, 
                crestheightxleval, 
                crestheightrhoval, 
                iwarning);
            submech.deliverPCRParamData(this, iwarning);
          }
          // Grass quality is read only for overslag, before the modules are emptied.
          if (mechnummer.intValue() == PCRingConstants.mechnumberOverslag) {
            ireturn = DllPCRing.getPCRingGrassQualityJava();
          }
          // The modules are emptied at the end of each pass, before the next fill.
          ireturn = DllPCRing.emptyPCRingModulesJava();
          // createTypeString needs the final nrstoch and pcrparams, so it runs only after all
          // submechanisms are read.
          typesstring = createTypeString();
          mnrstoch = allpcringpar.getMaxStoch();
        }
        else {
          // Regimes run from 1 to nrslreg inclusive; module set 0 is used only by the single-pass
          // branch above.
          for (int ireg=1; ireg <= pcrslreg.getNrslreg(); ireg++) {
            ireturn = DllPCRing.fillPCRingModulesJava(ireg);
            ireturn = DllPCRing.getPCRingNrWindJava();
            for (int iwind=0; iwind < pcrwind.getNrwind(); iwind++) {
              ireturn= DllPCRing.getPCRingWindPropJava(iwind);
            }
            // New SubMechanism objects replace those of the previous regime under the same keys,
            // so after the loop the table holds the last regime's objects.
            SubMechanism submech = new SubMechanism(submechn[0]);
            submechanisms.put(new Integer(0), submech);
            submech.readData(0,
                    crestheightnomval, 
                    crestheightsigval, 
                    crestheightxleval, 
                    crestheightrhoval, 
                    iwarning);
            // Only the first regime supplies allpcringpar, pcrparams and nrstoch; later regimes
            // change them only through merges.
            if (ireg == 1) {
              allpcringpar = submech.getAllpcringpar();
              pcrparams = submech.getPCRParams();
              nrstoch =  pcrparams.size();
            }
            for (int i = 1; i < nsubmech; i++) {
                submech = new SubMechanism(submechn[i]);
                submechanisms.put(new Integer(i), submech);
                submech.readData(i,
                        crestheightnomval, 
                        crestheightsigval, 
                        crestheightxleval, 
                        crestheightrhoval, 
                        iwarning);
                    submech.deliverPCRParamData(this, iwarning);
            }
            if (mechnummer.intValue() == PCRingConstants.mechnumberOverslag) {
                ireturn = DllPCRing.getPCRingGrassQualityJava();
            }
            ireturn = DllPCRing.emptyPCRingModulesJava();
          }
          typesstring = createTypeString(); 
          mnrstoch = allpcringpar.getMaxStoch();
        }
      } finally {
      ireturn = DllPCRing.closePCRingLibJava();
      }
    }
    
    
    /**
     * build a string with the types of the stochastic parameters,
     * each type padded to 10 characters
     * @return string with the parameter types
     */
    public String createTypeString() {
      String types = "";  
      // Fields follow ipoint order, so field is matches position is in the U and X vectors. For
      // example, types N and LN give N followed by nine spaces, then LN followed by eight spaces,
      // for 20 characters in total.
      for (int is=0; is < nrstoch; is++) {
        PCRingParam pcrparam = pcrparams.get(new Integer(allpcringpar.getIpoint()[is]));
        // Every ipoint entry up to nrstoch needs a matching key in pcrparams; otherwise get
        // returns null and getType throws NullPointerException.
        String type = pcrparam.getType();    
        for (int j=0; j < type.length(); j++) {
          types += type.substring(j, j+1);
        }
        // A type of 10 or more characters is appended whole and not cut, so all later fields shift
        // to the right.
        for (int j = type.length(); j < 10; j++) {
          types += " ";
        }
      }
      return types;
    }
    /**
     * 
     * @param md         model data
     * @param locationID locationID
     * @param iwarning   warning
     * @throws LoadModelParametersException
     */
    public void loadModelOutputParameters( ModelData md, String locationID, int[] iwarning)
            throws LoadModelParametersException {     
      //       build the model output parameters and store them in Modeldata
        try {
            // Registers one scalar output for this mechanism at this location with a starting
            // value of 1.0, which means no failure; evaluateModel later writes Z under the same
            // key.
            double[] value = {1.0};
            // This key layout (modelkey, PARAMETER_TOKEN, mechname, AT_TOKEN, locationID) is
            // rebuilt in evaluateModel and logMechResults and must stay identical there.
            String key = md.modelkey
              + PARAMETER_TOKEN
              + mechname
              + AT_TOKEN
              + locationID;
            int ireturn = md.addParameter(key, "-", "OUTPUT", "SCALAR",  this.mechname, iwarning);     
            // The dimension is set to 1 by 1 before the value is initialised with the same sizes.
            ireturn = md.initializeOutputValueDimension(key, 1, 1, iwarning);
            value[0]=1.0;
            ireturn = md.initializeOutputValue(key, value,  1, 1, iwarning);
            } catch (AddParameterException e1) {
                String message = "PC-Ring 5 loadModelParameters: "
                        + NEWLINE_TOKEN
                        + e1.getMessage();
                // Each of the three failures is rewrapped with a PC-Ring 5 prefix; its warning
                // number is copied into iwarning[0] and passed on with the fatal number.
                iwarning[0] = e1.getWarningNumber();
                throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
            } catch (InitializeOutputValueDimensionException e1) {
                String message = "PC-Ring 5 loadModelParameters: "
                        + NEWLINE_TOKEN
                        + e1.getMessage();
                iwarning[0] = e1.getWarningNumber();
                throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
            } catch (InitializeOutputValueException e1) {
                String message = "PC-Ring 5 loadModelParameters: "
                        + NEWLINE_TOKEN
                        + e1.getMessage();
                iwarning[0] = e1.getWarningNumber();
                throw new LoadModelParametersException(message, e1.getFatalNumber(), iwarning[0]);
            }
    }
    
    /**
     * calculate the pc-ring variables from the random numbers of the mechanism
     * @param md           model data
     * @param iwarning     warning
     * @return             error status
     * @throws EvaluateModelException 
     */
    public int setXvaluesFromU(PCRing5Data md, int iwarning[])
    throws EvaluateModelException {      
      int ireturn = 0;

      // With no submechanisms nothing is computed, allpcringpar is left as it is, and 0 is
      // returned.
      if (submechanisms.size() > 0) {
     
          // some preparation
        for (int ist = 0; ist < nrstoch; ist++) {
          // Each U value comes from the sampled parameters in md for this location. It is looked
          // up by the X index ipoint[ist] and stored at position ist.
          PCRingParam pcrparam = md.getPcrparams(this.locationID).get(new Integer(allpcringpar.getIpoint()[ist]));
          allpcringpar.setU(ist, pcrparam.getUval()); 
        }
        
        // calculate the vector x from the random numbers
        // TODO: bepX is robuust voor U naar minus oneindig, wat gebeurt er dan wel met bepU
        //       en bepZ? 
        double[][] result;
        // bepXfromU returns two arrays. Row 0 is written back as U and row 1 as X, so later Z
        // evaluations and the Sobek getters read the transformed values.
        result = PCRRandomFactory.bepXfromU (
          allpcringpar.getU(),
          allpcringpar.getX(), 
          allpcringpar.getGemX(),
          allpcringpar.getSigX(),
          allpcringpar.getTypes(),
          allpcringpar.getIpoint(),
          nrstoch
        );
        allpcringpar.setU(result[0]);
        allpcringpar.setX(result[1]); 
      }
      return ireturn;
    }

    

    /**
     * evaluate model
     * @param md
     * @param idnumber
     * @param iwarning
     * @return  status 
     * @throws EvaluateModelException 
     */
    public int evaluateModel(PCRing5Data md, int idnumber, int iwarning[])
    throws EvaluateModelException {
      try {
        int ireturn = 0;
        // Cleared before each evaluation so that logMechResults cannot pick up an index from an
        // earlier sample.
        failedsubmech = -1;
        
        // An empty submechanism table yields Z = 1.0, which means no failure.
        if (submechanisms.size() > 0) {
          
//           both discharges (Rijn and Maas) negative: skip the submechanisms

          if (allpcringpar.getX()[ PCRingConstants.pa_ptbel+9] < 0.0 &&
              allpcringpar.getX()[ PCRingConstants.pa_ptbel+14] < 0.0)
          {
            // The sample gets Z = 999.0, which means no failure, without any submechanism being
            // called.
            subzfunc = 999.0;   
            this.sytenor_2 = subzfunc;
          }
          else {  
          // Submechanism 0 is always evaluated first, and its Z decides whether the others are
          // needed.
          SubMechanism submech = submechanisms.get(new Integer(0));
          // subzfunc is only set in receivePCRSytenorData, so Z must be taken after
          // deliverPCRSytenorData, not right after evaluateModel.
          submech.evaluateModel(this, 0, md, iwarning); 
          submech.deliverPCRSytenorData(this, iwarning);
          this.sytenor_2 = subzfunc;  
          // For a single OR submechanism, a negative Z records index 0 as the failed one.
          if ((nsubmech == 1)) {
            if ((operator.equals("OR") && (this.sytenor_2 < 0.0))) {
              failedsubmech =0;
            }
          } 
          else {
            // Under AND, the other submechanisms are evaluated only when the first Z is negative.
            // A positive Z ends the loop and becomes the result; otherwise the largest, least
            // negative Z is kept. For example, -0.5 then -0.2 gives -0.2, and -0.5 then 0.3 gives
            // 0.3.
            if (operator.equals("AND") && (this.sytenor_2 < 0.0) && (this.sytenor_2 < 0.0)) {
              for (int i=1;i < nsubmech; i++) {
                submech = submechanisms.get(new Integer(i));
                submech.evaluateModel(this, i, md, iwarning); 
                submech.deliverPCRSytenorData(this, iwarning);                
                if (subzfunc > 0.0) {
                  this.sytenor_2 = subzfunc;
                  break;
                }
                else {
                  this.sytenor_2 = Math.max(this.sytenor_2, subzfunc);
                }
              }
            }
            // Under OR, the other submechanisms are evaluated only when the first Z is not
            // negative. The first Z at or below zero becomes the result and its index is recorded;
            // otherwise the smallest Z is kept. For example, 0.4 then 0.1 gives 0.1.
            if ((operator.equals("OR") && (this.sytenor_2 >= 0.0))) {
              for (int i=1;i < nsubmech; i++) {
                submech = submechanisms.get(new Integer(i));
                submech.evaluateModel(this, i, md, iwarning); 
                submech.deliverPCRSytenorData(this, iwarning);
                if (subzfunc <= 0.0) {
                  this.sytenor_2 = subzfunc;
                  failedsubmech=i;
                  break;
                }
                else {
                  this.sytenor_2 = Math.min(this.sytenor_2, subzfunc);
                }
              }
           }
          } 
          }
        } 
        else {
              this.sytenor_2 = 1.0;
        }

          // store the function value in model data 
        double[] value = {this.sytenor_2};
        // This is the key registered in loadModelOutputParameters, so each sample overwrites the
        // same output value.
        String key = md.modelkey
          + PARAMETER_TOKEN
          + mechname
          + AT_TOKEN
          + locationID;
        ireturn = md.setModelOutputValue(key, value,  iwarning);
        
        // Details are logged only for failing samples.
        if (this.sytenor_2 < 0.0 ) {
           logMechResults(md, idnumber, iwarning);
        }
    
        return ireturn;
        
      } catch (EvaluateModelException e1) {
          // Both failure types are rethrown as EvaluateModelException with the mechanism name
          // prepended and the warning number copied into iwarning[0].
          String message = 
              "Model: "
              + this.mechname 
              + ", evaluateModel: "
              + NEWLINE_TOKEN
              + e1.getMessage();
          iwarning[0] = e1.getWarningNumber();
          throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
      } catch (SetModelOutputValueException e1) {
          String message = 
              "Model: "
              + this.mechname 
              + ", evaluateModel: "
              + NEWLINE_TOKEN
              + e1.getMessage();
          iwarning[0] = e1.getWarningNumber();
          throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
      }
    }
    /**
     * evaluate low water bed piping
     * @param md
     * @param idnumber
     * @param iwarning
     * @return  status 
     * @throws EvaluateModelException 
     */
    public int evaluateLowWaterBedPiping(PCRing5Data md, int idnumber, int iwarning[])
    throws EvaluateModelException {
        try {
            int ireturn = 0;
            // Reset to -1; this method never records a failed submechanism.
            failedsubmech = -1;       
            if (submechanisms.size() > 0) {                         
//         both discharges (Rijn and Maas) negative: skip the submechanisms
                if (allpcringpar.getX()[ PCRingConstants.pa_ptbel+9] < 0.0 && 
                        allpcringpar.getX()[ PCRingConstants.pa_ptbel+14] < 0.0) 
                {
                    // When both discharges are negative the result is 1.0, meaning no failure,
                    // whereas evaluateModel uses 999.0 in the same case.
                    this.sytenor_lw_piping = 1.0;
                }
                else {  
                    //check lowdikePiping only as submechanism
                    SubMechanism submech = submechanisms.get(new Integer(0));
                    submech.evaluateLowWaterBedPiping(this, 0, md, iwarning); 
                    submech.deliverLowWaterBedPipingResult(this, iwarning);
                    // sytenor_lw_piping is only set through receiveLowWaterBedPipingResult. Later
                    // submechanisms are checked only while the result is negative. The loop stops
                    // at the first positive value; otherwise the last delivered value stands, not
                    // the largest. The result is not written to md here.
                    if (this.sytenor_lw_piping < 0.0) {
                        for (int i=1;i < nsubmech; i++) {
                            submech = submechanisms.get(new Integer(i));
                            submech.evaluateLowWaterBedPiping(this, i, md, iwarning);                 
                            submech.deliverLowWaterBedPipingResult(this, iwarning);
                            if (this.sytenor_lw_piping > 0.0) {
                                break;
                            }
                        }
                    }
                }               
            }
            else {
                // Without submechanisms the result is 1.0, meaning no failure.
                this.sytenor_lw_piping = 1.0;
            }
            // Always 0; callers obtain the result through deliverLowWaterBedPipingResult.
            return ireturn;
        
        } catch (EvaluateModelException e1) {
            // Rewraps the failure with the mechanism name and copies its warning number into
            // iwarning[0].
            String message = 
                    "Model: "
                    + this.mechname 
                    + ", evaluateModel: "
                    + NEWLINE_TOKEN
                    + e1.getMessage();
            iwarning[0] = e1.getWarningNumber();
            throw new EvaluateModelException(message, e1.getFatalNumber(), iwarning[0]);
        }
    }
    
    /**
     * Writes the sluitingsregime, wind direction, submechanism results and Z of a failing sample
     * to the info log. Under AND every submechanism is logged in index order. Under OR only the
     * one at failedsubmech is logged, so that index must name an entry in the table. The idnumber
     * goes on a separate log line.
     */
    public void logMechResults(PCRing5Data md, int idnumber, int iwarning[])
    {
      String logtxt = "\n";
      // Regime and wind direction are taken from md, not from this mechanism's own pcrslreg and
      // pcrwind.
      logtxt +="Sluitingsregime: "+  md.getPcrslreg().getSlreg() +"\n";
      logtxt +="Windrichting: "+  md.getPcrwind().getWinddir() +"\n";
      if (operator.equals("AND")) {
        for (int i=0;i < nsubmech; i++) {
          SubMechanism submech = submechanisms.get(new Integer(i));
          logtxt += submech.logMechResults(this, i, md, iwarning); 
        }
      }
      if (operator.equals("OR")) {
        SubMechanism submech = submechanisms.get(new Integer(failedsubmech));
        logtxt += submech.logMechResults(this, failedsubmech, md, iwarning);
      }
      // add the function value to the log text
      String key = md.modelkey
                  + PARAMETER_TOKEN
                  + this.mechname
                  + AT_TOKEN
                  + locationID;
      logtxt += key  + "Z = " + sytenor_2 + "\n"; 
      logger.info(logtxt);
      logtxt = "idnumber" + idnumber +"\n";
      logger.info(logtxt);
    }
    /**
     * set number of sluitingsregimes 
     * @param nslreg       number of sluitingsregimes
     * @param iwarning     warningnumbers
     * @return error status 
     */ 
    public int setPCRingNrSlReg(int nslreg, int iwarning[]) {
        // Replaces any earlier regime block; readData reads its count right after
        // loadPCRingNrSlRegJava. Always returns 0.
        pcrslreg = new PCRSlReg(nslreg);
        return 0;
    }

    /**
     * set number of wind directions 
     * @param nrwind       number of wind directions
     * @param iwarning     warningnumbers
     * @return error status 
     */ 
    public int setPCRingNrWind(int nrwind, int iwarning[]) {
        // Replaces the wind block and discards any properties set before; setPCRingWindProp needs
        // this block to exist. Always returns 0.
        pcrwind = new PCRWind(nrwind);
        return 0;
    }
    
    
    /**
     * read properties of wind direction iwind 
     * @param iwind        index wind direction
     * @param name         tag name'  <winddir>'
     * @param value        scalar value
     * @param iwarning     warningnumbers
     * @return error status 
     */
    public int setPCRingWindProp(
            int iwind,  
            String name,  
            double value,  
            int iwarning[]) {
        
        // Delegates to the wind block and returns its status unchanged.
        return pcrwind.setPCRingWindProp( 
                   iwind,  
                   name,  
                   value,  
                   iwarning);
    }
    
    /**
     * set number of stochastic parameters for this submechanism
     * @param submechnr
     * @param nrstoch
     * @param iwarning
     * @return
     */
    public int setPCRingNrStoch(
        int submechnr,  
        int nrstoch,  
        int iwarning[] 
    )
    {
      // Forwarded to the submechanism at index submechnr only once the table has entries; before
      // that the call does nothing, and 0 is returned either way.
      if (submechanisms.size() > 0) {  
        submechanisms.get(new Integer(submechnr)).setPCRingNrStoch(nrstoch, iwarning); 
      }
      return 0;
    }
    
    /**
     * set maximum number of stochastic parameters for this submechanism
     * @param submechnr
     * @param nrstoch
     * @param iwarning
     * @return
     */
    public int setPCRingMnrStoch(
        int submechnr,  
        int nrstoch,  
        int iwarning[] 
    )
    {
      // Same forwarding rule as setPCRingNrStoch, but for the maximum count.
      if (submechanisms.size() > 0) {  
        submechanisms.get(new Integer(submechnr)).setPCRingMnrStoch(nrstoch, iwarning); 
      }
      return 0;
    }
    
    /**
     * Passes the properties of the stochastic parameters to one submechanism. Like the other
     * per-submechanism setters, it does nothing while the table is empty.
     */
    public int setPCRingStochProp(
        int submechnr,
        double[] X,  
        double[] mu,
        double[] sigma,
        double[] xle,
        double[] rho,
        String name1,  
        String type1,  
        String name2,  
        String type2,  
        int[]    ipoint,  
        int iwarning[]) {
      if (submechanisms.size() > 0) {  
        submechanisms.get(new Integer(submechnr)).setPCRingStochProp(
                X,
                mu,
                sigma,
                xle,
                rho,
                name1,
                type1,
                name2,
                type2,
                ipoint,
                iwarning
        );
      }
      return 0;
    }
    
    public int setPCRingXval( 
        int submechnr,
        double[] uval,  
        double[] xval,  
        int iwarning[]) {
      // Overwrites U and X in the mechanism-level block, so allpcringpar must already have been
      // set by readData.
      allpcringpar.setU(uval);
      allpcringpar.setX(xval);
      return 0;
    }

    public int setPCRingZval(
        int submechnr,  
        double zfuncval1,  
        int iwarning[]) {
      // Stores a Z value in one submechanism; the call does nothing while the table is empty.
      if (submechanisms.size() > 0) {  
        submechanisms.get(new Integer(submechnr)).setPCRingZval(zfuncval1, iwarning);
      }
      return 0;
    
    }

    public Integer getMechnummer() {
        return mechnummer;
    }


    public void setMechnummer(Integer mechnummer) {
        this.mechnummer = mechnummer;
    }
    
    
    /**
     * find number of quotes in the string strval 
     */
    public int getNumberOfQuotes(String strval) {
      
        // Counts double-quote characters by moving the search start l just past each quote found;
        // the loop runs at most len times. For example, -u"a b" gives 2.
        int icnt=0;
        int nval=0;
        int len=strval.length();
        int l=0;
        int k;
        for (int j=0; j < len; j++) {
          k= strval.indexOf("\"",l);
          if (k != -1) {
              icnt++;
              l=k+1;
              if (l > len) {
                  break;
              }
          }
        }
        return icnt;
      
    }
    
    /**
     * Hands this mechanism's name and its parameter table to the dike section.
     */
    public void deliverPCRParamData(DijkVak dkvk, int iwarning[]) {
      dkvk.receivePCRParamData( 
              mechname,
              pcrparams,
              iwarning );
    }
    /**
     * Null or empty tables are ignored, and a key already in pcrparams is skipped, so a parameter
     * shared by two submechanisms is counted once. Each new key raises nrstoch by one and appends
     * its values to allpcringpar, in the table's unsorted Hashtable key order.
     */
    public void receivePCRParamData(String submechanism ,
            Hashtable<Integer, PCRingParam> stparam, 
            int iwarning[]) {
        if ((stparam != null) && (stparam.size() > 0)) {
          Enumeration e = stparam.keys();
          while (e.hasMoreElements()) {
            Integer point = (Integer)e.nextElement();
            if (!pcrparams.containsKey(point)) {
              nrstoch++;
              pcrparams.put(point, stparam.get(point));
              allpcringpar.addValues(stparam.get(point));
            }
          }
        }
    }
    /**
     * Only stores the value; evaluateModel reads subzfunc right after each deliverPCRSytenorData.
     */
    public void receivePCRSytenorData(
            String submechanism, 
            double zfuncval1,
            int iwarning[]) {
        subzfunc = zfuncval1;
    }
    /**
     * Overwrites the low water bed piping result, which evaluateLowWaterBedPiping tests after each
     * delivery.
     */
    public void receiveLowWaterBedPipingResult(
            String submechanism, 
            double zfuncval1,
            int iwarning[]) {
        sytenor_lw_piping = zfuncval1;
    }
    /**
     * Hands the wind block to the dike section under this mechanism's name.
     */
    public void deliverPCRWindData(DijkVak dkvk, int iwarning[]) {
      dkvk.receivePCRWindData( 
              mechname,
              pcrwind,
              iwarning );
    }
    /**
     * Passes the last combined Z produced by evaluateModel.
     */
    public void deliverPCRSytenorData(DijkVak dkvk, int iwarning[]) {
        dkvk.receivePCRSytenorData( 
                mechname,
                sytenor_2,
                iwarning );
    }
    /**
     * Passes the last low water bed piping result, which is 1.0 if that method never ran.
     */
    public void deliverLowWaterBedPipingResult(DijkVak dkvk, int iwarning[]) {
      dkvk.receiveLowWaterBedPipingResult( 
              mechname,
              sytenor_lw_piping,
              iwarning );
    }
    /**
     * Hands the regime block to the dike section under this mechanism's name.
     */
    public void deliverPCRSlRegData(DijkVak dkvk, int iwarning[]) {
      dkvk.receivePCRSlRegData( 
              mechname,
              pcrslreg,
              iwarning );
    }
    
    /**
     * Returns the block itself, so changes a caller makes to it affect later evaluations.
     */
    public AllPCRingPar getAllpcringpar() {
      return allpcringpar;
    }
    
    public Integer getVaknummer() {
      return vaknummer;
    }

    public String getLocationID() {
      return locationID;
    }
    
    /**
     * @param number index of the discharge parameter
     * @return Sobek boundary block
     */
    public String getSobekBoundaries(int number) {

        // The delay is computed from the raw discharges, before any negative value is replaced by
        // a minimum.
        double value = 0;
        String delay = calcDelay( 
            allpcringpar.getX()[ PCRingConstants.pa_ptbel+9],
            allpcringpar.getX()[ PCRingConstants.pa_ptbel+14]);
        String ID = "";
        // The flood wave shape percentage is fixed at 50.
        String perc = "50";
        //Based on the "number" variable, decide which boundary needs to be filled:
        if (number ==  PCRingConstants.pa_ptbel+9) {
            // RijnafvoerLobithTerugkerendTijd
            value = allpcringpar.getX()[ PCRingConstants.pa_ptbel+9];
            // A negative sampled Rijn discharge is replaced by minQRijn; getDisCharge applies the
            // same rule.
            if (value < 0 ) {
               value = PCRingConstants.minQRijn;
            }
            ID = "RijnafvoerLobith";
            
        } 
        else  if (number ==  PCRingConstants.pa_ptbel+14) {
            //  MaasafvoerVierlingsbeekTerugkerendTijd
            value = allpcringpar.getX()[ PCRingConstants.pa_ptbel+14];
            if (value < 0 ) {
                value = PCRingConstants.minQMaas;
            }
            ID = "MaasafvoerVierlingsbeek";
        } 
        //Write Sobek Boundary string
        String bound =  "\t\t<boundary id=\""+ID+"\" type=\"1\">"+"\n";
        bound +="\t\t\t"+"<maxDischarge>"+value+"</maxDischarge>"+"\n";
        bound +="\t\t\t"+"<floodWaveShape>"+perc+"</floodWaveShape>"+"\n";
        bound +="\t\t\t"+"<delayPeakMeuse>"+delay+"</delayPeakMeuse>"+"\n";
        bound +="\t\t"+"</boundary>";
        return bound;
    }
    
    
    /**
     * @param number index of the discharge parameter
     * @return discharge value
     */
    public double getDisCharge(int number) {

        // Returns 0.0 for any index other than the two discharge positions.
        double result = 0.0;
        //Based on the "number" variable, decide which boundary needs to be filled:
        if (number ==  PCRingConstants.pa_ptbel+9) {
            // RijnafvoerLobithTerugkerendTijd
            result = allpcringpar.getX()[ PCRingConstants.pa_ptbel+9];
            if (result < 0) {
              result = PCRingConstants.minQRijn;
            }
        } 
        else  if (number ==  PCRingConstants.pa_ptbel+14) {
            //  MaasafvoerVierlingsbeekTerugkerendTijd
            result = allpcringpar.getX()[ PCRingConstants.pa_ptbel+14];
            if (result < 0) { 
              result = PCRingConstants.minQMaas;
            }
        } 
        return result;
    }

    /**
     * qLobith of 8000 gives "0" because that bound is inclusive. qLobith of 7000 with qLith of
     * 2000 gives "-36" because the Maas test is strict, while qLith of 2001 gives "0".
     */
    public String calcDelay(double qLobith, double qLith) {
//        delay of the Meuse peak: "0" for high discharges, otherwise "-36"

        String result = "";

        if ((qLobith >= 8000) || (qLith > 2000))
          {
              result = "0";
          }
          else 
          {
              result = "-36";     
          }
        return result;
    }
    
    /**
     * @return  Waterhoogte achter de dijk
     */
    public double getWaterDikeTagvalue() {
         // Reads the sampled X value at pa_ptalg+7, the same entry that getSobekParameters writes
         // as h_hinterDefault.
         double []values = allpcringpar.getX();
         return values[PCRingConstants.pa_ptalg+7];
    }
    
    
    
    public String getSobekParameters(double nu,   //Kinematic viscosity in water
                                     double cg    //Grain-Grain contact parameter
                                     ){
        
       // Builds XML lines for this mechanism type from the X vector left by the last
       // setXvaluesFromU or setPCRingXval; any other mechnummer returns an empty string.
       String sobekparameters = "";
       double []values = allpcringpar.getX();
     //Mechanisme Overloop
       if (mechnummer.intValue() == PCRingConstants.mechnumberOverslag) {
         sobekparameters = sobekparameters + "\t\t\t" + "<tanalphai>" 
             + values[PCRingConstants.pa_ptover+7] 
             + "</tanalphai>" + "\n";

         sobekparameters =  sobekparameters + "\t\t\t" + "<cg>" + cg + "</cg>"
           +"\n";

        // te is written as the fixed text 100, not as a sampled value.
        sobekparameters =  sobekparameters + "\t\t\t" + "<te>" + "100" + "</te>"
          +"\n";
        sobekparameters =  sobekparameters + "\t\t\t" + "<K>" 
           + values[PCRingConstants.pa_ptover+9] 
           + "</K>"+"\n";

         sobekparameters =  sobekparameters + "\t\t\t" + "<me>" 
           + values[PCRingConstants.pa_ptover+8] 
           + "</me>"+"\n";
    
      //comment line in the block, the dike height follows in <h_dike>
         sobekparameters =  sobekparameters + "\t\t\t" 
           + "<!-- Dike height given in the same block -->"+"\n";
    
     //Block containing the dike height:
         sobekparameters =  sobekparameters + "\t\t\t" + "<h_dike>" 
             + values[PCRingConstants.pa_ptover+1] 
             + "</h_dike>" + "\n";
     }
     
     //Mechanisme piping
     if (mechnummer.intValue() == PCRingConstants.mechnumberPiping) {
         
         sobekparameters =  sobekparameters + "\t\t\t" 
           + "<d_aquifer>" + values[PCRingConstants.pa_ptpipe+2] + "</d_aquifer>"+"\n";
         sobekparameters =  sobekparameters + "\t\t\t" 
           + "<l_piping>" + values[PCRingConstants.pa_ptpipe+4] + ""
             + "</l_piping>" + "\n";

         sobekparameters =  sobekparameters + "\t\t\t" 
           + "<d_topLayer>" + values[PCRingConstants.pa_ptpipe+1] + "</d_topLayer>"+"\n";
       
        sobekparameters =  sobekparameters + "\t\t\t" 
          + "<h_hinterDefault>" + values[PCRingConstants.pa_ptalg+7] + ""
            + "</h_hinterDefault>" + "\n";
      
        sobekparameters =  sobekparameters + "\t\t\t" + "<gamma_sat>" 
          + values[PCRingConstants.pa_ptpipe+10] 
          + "</gamma_sat>" + "\n";
       
       sobekparameters =  sobekparameters + "\t\t\t" + "<gamma_w>" 
          + values[PCRingConstants.pa_ptalg+8] 
          + "</gamma_w>" + "\n";
       
     sobekparameters =  sobekparameters + "\t\t\t" + "<k_permeability>" 
          + values[PCRingConstants.pa_ptpipe+15] 
          + "</k_permeability>" + "\n";
     
     sobekparameters =  sobekparameters + "\t\t\t" + "<d70>" + values[PCRingConstants.pa_ptpipe+7] 
         + "</d70>" + "\n";
     
      sobekparameters =  sobekparameters + "\t\t\t" 
           + "<nu>" + nu+ "</nu>"+"\n";
     
      sobekparameters =  sobekparameters + "\t\t\t" 
          + "<eta>" +values[PCRingConstants.pa_ptpipe+9]+"</eta>"+"\n";
     
      // The stored angle is converted from degrees to radians before writing; for example, 37
      // degrees becomes about 0.6458.
      sobekparameters =  sobekparameters + "\t\t\t" 
          + "<theta>" +Math.toRadians(values[PCRingConstants.pa_ptpipe+5])+"</theta>"+"\n";
     
     sobekparameters =  sobekparameters + "\t\t\t" + "<gamma_g>" 
           + values[PCRingConstants.pa_ptpipe+11] 
           + "</gamma_g>" + "\n";
    
     sobekparameters =  sobekparameters + "\t\t\t" + "<m0>" 
            + values[PCRingConstants.pa_ptpipe+12] 
            + "</m0>" + "\n";
     sobekparameters =  sobekparameters + "\t\t\t" + "<mh>" 
             + values[PCRingConstants.pa_ptpipe+14] 
             + "</mh>" + "\n";
      sobekparameters =  sobekparameters + "\t\t\t" + "<mp>" 
             + values[PCRingConstants.pa_ptpipe+13] 
             + "</mp>" + "\n";

     }
     // Only clears the local reference; the array inside allpcringpar is unchanged.
     values = null;
     return sobekparameters;
    }
    
    /**
     * Adds to the caller's table the four overslag or 13 piping X indices, all of which
     * getSobekParameters reads, and returns that same table. Each index is stored as both key and
     * value, so Hashtable.contains, which tests values, still finds an index already present.
     */
    public Hashtable<Integer,Integer> getStochIDs(Hashtable<Integer,Integer> stochIDs){
        //Mechanisme Overloop

        if (mechnummer.intValue() == PCRingConstants.mechnumberOverslag) {
          int numbers[] = {PCRingConstants.pa_ptover+1,  
                           PCRingConstants.pa_ptover+7,  
                           PCRingConstants.pa_ptover+9, 
                           PCRingConstants.pa_ptover+8
          };
        for (int i = 0; i < numbers.length; i++) {
            Integer num = new Integer(numbers[i]);
            if (!stochIDs.contains(num)){
                stochIDs.put(num,num);
            }
          }
        }
         
        if (mechnummer.intValue() == PCRingConstants.mechnumberPiping) {
          int numbers[] = {PCRingConstants.pa_ptpipe+2,  
                           PCRingConstants.pa_ptpipe+4,  
                           PCRingConstants.pa_ptpipe+1, 
                           PCRingConstants.pa_ptalg+7,
                           PCRingConstants.pa_ptpipe+10,
                           PCRingConstants.pa_ptpipe+15,
                           PCRingConstants.pa_ptpipe+7,
                           PCRingConstants.pa_ptpipe+9,
                           PCRingConstants.pa_ptpipe+5,
                           PCRingConstants.pa_ptpipe+11,
                           PCRingConstants.pa_ptpipe+12,
                           PCRingConstants.pa_ptpipe+14,
                           PCRingConstants.pa_ptpipe+13
                           };
          for (int i = 0; i < numbers.length; i++) {
              Integer num = new Integer(numbers[i]);
              if (!stochIDs.contains(num)){
                  stochIDs.put(num,num);
              }
          }
        } 
        return stochIDs;
    }

    
    /**
     * get function value
     * @return sytenor_2 function value
     */
    public double getSytenorVal() {
        // The last combined Z from evaluateModel, which is 999.0 when both discharges were
        // negative.
        return sytenor_2;
    }

    /**
     * get name of mechanismen
     * @return mechname name of the mechanismen
     */
    public String getMechname() {
      return mechname;
    }
    
    /**
     * Empty string for any mechnummer other than piping or overslag.
     */
    public String getMechanismTagValue(){
	String result = "";
        if (mechnummer.intValue() == PCRingConstants.mechnumberPiping) {
            result = PCRingConstants.mechnTagValuePiping;
        }
        else if (mechnummer.intValue() == PCRingConstants.mechnumberOverslag){
            result = PCRingConstants.mechnTagValueOverslag; 
        }
        return result;
    }
    
    
    /**
     * Get part of the log string for this specific mechanism
     * @return A string containing the results for the submechanisms
     */
    public String getMechanismLog() {
	// Lists only submechanisms whose last Z is negative, one tab-indented line each, in Hashtable
	// enumeration order rather than index order; an empty table gives an empty string.
	String result = "";
	if (submechanisms.size() > 0){
	    Enumeration<SubMechanism> e = submechanisms.elements();
	    while (e.hasMoreElements()){
	        SubMechanism submechanism = e.nextElement();
	        if (submechanism.getSytenorVal() < 0.0){
	            result += "\t\t\t"+ submechanism.getSubMechname()+ "\t" +  submechanism.getSytenorVal() + "\n";
	        }
	    }
	    return result;
	}
	return result;
    }
 
}
