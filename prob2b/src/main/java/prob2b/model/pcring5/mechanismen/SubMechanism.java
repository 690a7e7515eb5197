/*
 * Computes the limit-state value (named sytenor) for one submechanism of a dike location: uplift
 * (OPBA), piping (PIPE) or overtopping (OVER). readData stores the crest-height statistics and
 * asks the PCRing dll for the parameter counts and properties. setPCRingStochProp then copies the
 * arrays into allpcringpar and fills pcrparams, keyed by 1-based parameter index. evaluateModel
 * and evaluateLowWaterBedPiping choose a formula by submechanism name and evaluate it on the
 * owning Mechanism's X vector, writing sytenor_2 or sytenor_lw_piping. The deliver methods then
 * pass those values and the parameter table back to the Mechanism. A value of 999 marks a case
 * that is skipped.
 */
package prob2b.model.pcring5.mechanismen;

import java.util.Hashtable;

import prob2b.model.exception.EvaluateModelException;
import prob2b.model.exception.LoadModelParametersException;
import prob2b.model.pcring5.PCRing5Data;
import prob2b.model.pcring5.PCRingConstants;
import prob2b.model.pcring5.pcringdata.AllPCRingPar;
import prob2b.model.pcring5.pcringdata.PCRingParam;

import sytenor.DllPCRing;

/**
 * SubMechanism for the submechanisms "PIPE", "OPBA", "OVER".
 */
public class SubMechanism {

    /**
     * Selects the formula in calcSytenor and calcSytenorLowWaterBedPiping, and is passed to the
     * dll and the Mechanism as the key.
     */
    private String submechname;
    /**
     * nrstoch and mnrstoch are assigned only through setPCRingNrStoch and setPCRingMnrStoch, so
     * they stay 0 until those run.
     */
    private int nrstoch;
    private int mnrstoch;
    /**
     * sytenor_2 holds the Z value of the last normal evaluation or setPCRingZval, sytenor_lw_piping
     * that of the low-river evaluation. 999 is written wherever a case is skipped.
     */
    private double sytenor_2;
    private double sytenor_lw_piping = 1.0;   // sytenor in case of low river while predominant mechanism is piping
    private String typesstring;

    /**
     * Keys are the 1-based ipoint indices; it is filled only in setPCRingStochProp and read by
     * createTypeString and the Mechanism.
     */
    private Hashtable <Integer,PCRingParam> pcrparams;

    /**
     * Sized (mnrstoch, nrstoch) in readData, then replaced array by array in setPCRingStochProp
     * and setPCRingXval.
     */
    private AllPCRingPar allpcringpar;
    /**
     * Crest-height statistics saved by readData and written into slot 0 of the arrays by
     * setPCRingStochProp, so readData must store them before that call.
     */
    private double crestheightnomval;
    private double crestheightsigval;
    private double crestheightxleval;
    private double crestheightrhoval;

    public SubMechanism(String submechn) {
        submechname = submechn;
        pcrparams = new Hashtable <Integer,PCRingParam>();
    }
    
    /**
     * reads the stochastic parameters of this submechanism via the PCRing dll
     */
    public void readData(int submnr, 
                         double crestheightnom, double crestheightsig, double crestheightxle, double crestheightrho,
                         int[] iwarning) 
         throws LoadModelParametersException
    {  
        crestheightnomval = crestheightnom;
        crestheightsigval = crestheightsig;
        crestheightxleval = crestheightxle;
        crestheightrhoval = crestheightrho;
         
        int ireturn;
        // bepaal mnrstoch voor dit model
        ireturn = DllPCRing.getPCRingMnrStochJava(submnr);
        // Any nonzero dll code aborts loading, and the exception carries that code and the first
        // warning value.
        if (ireturn != 0) throw new LoadModelParametersException("getPCRingMnrStoch returned " + ireturn + " for " + submechname, ireturn, iwarning[0]);
        // bepaal nrstoch voor dit model
        ireturn = DllPCRing.getPCRingNrStochJava(submnr,submechname);
        if (ireturn != 0) throw new LoadModelParametersException("getPCRingNrStoch returned " + ireturn + " for " + submechname, ireturn, iwarning[0]);
        
        // maak allpcringpar(mnrstoch,nrstoch)
        allpcringpar = new AllPCRingPar(mnrstoch,nrstoch);
        
        // stel statistische parameters van nrstoch stochasten vast
        ireturn = DllPCRing.getPCRingStochPropJava(submnr,submechname,allpcringpar.getX(),allpcringpar.getGemX(),allpcringpar.getSigX(),allpcringpar.getXle(),allpcringpar.getRho(),allpcringpar.getIpoint(),mnrstoch);
        // createTypeString after this call needs pcrparams already filled for every ipoint entry;
        // otherwise the lookup yields null.
        if (ireturn != 0) throw new LoadModelParametersException("getPCRingStochProp returned " + ireturn + " for " + submechname, ireturn, iwarning[0]);
        
        // bepaal typesstring
        typesstring = createTypeString();
    }

    /**
     * @return results of evaluation of one submechanism for this model
     */
    public int evaluateModel(Mechanism mech, int submnr, PCRing5Data md, int[] iwarning) throws EvaluateModelException {
        // The X vector comes from the Mechanism's allpcringpar, not this object's, so the indices
        // in the formulas refer to the Mechanism's full parameter vector.
        int ireturn = 0;
        
        // bereken Sytenor
        ireturn = calcSytenor(md,mech.getLocationID(),submechname,mech.getAllpcringpar().getX());
        
        return ireturn;
    }

    public int evaluateLowWaterBedPiping(Mechanism mech, int submnr, PCRing5Data md, int[] iwarning) throws EvaluateModelException {
    	// Writes only sytenor_lw_piping; sytenor_2 from the last normal evaluation stays
    	// unchanged.
    	int ireturn = 0;
    	// bereken Sytenor
    	ireturn = calcSytenorLowWaterBedPiping(md, mech.getLocationID(), submechname, mech.getAllpcringpar().getX());
    	return ireturn;
    }

    /**
     * @return log text with the parameter values and Z-function of this submechanism
     */
    public String logMechResults(Mechanism mech, int submnr, PCRing5Data md, int[] iwarning) {
        String logtxt = "";
        
        int ireturn = 0;
        
        for (int ist = 0; ist < nrstoch; ist++) {
            // Parameter descriptions come from md's table for the location, and values come from
            // the Mechanism's X at the 0-based position ipoint-1.
            PCRingParam pcrparam = md.getPcrparams(mech.getLocationID()).get(new Integer(allpcringpar.getIpoint()[ist]));
            logtxt += pcrparam.getStringU() + " " + mech.getAllpcringpar().getX(allpcringpar.getIpoint()[ist]-1) + "\n";
        }
        logtxt += " " + submechname + ": Sytenor = " + sytenor_2 + "\n";
        
        return logtxt;
    }

    /**
     * set number of stochastic parameters
     */
    public int setPCRingNrStoch(int nrstoch, int[] iwarning) {
        this.nrstoch = nrstoch;
        return 0; // must be 0
     }
     /**
      * set number of total stochastic parameters
    */
    public int setPCRingMnrStoch(int mnrstoch, int[] iwarning) {
        this.mnrstoch = mnrstoch;
        return 0; // must be 0
     }
    
    /**
     * set properties of stochastic parameters
     */
   public int setPCRingStochProp(double[] X, double[] mu, double[] sigma, double[] xlength, double[] rho, String naam1, String typev1, String naam2, String typev2,	
    		int[] point, int[] iwarning){
	    	    
	   // adaptation of X, mu, sigma, xlength, X to set them equal to the read data
	   // for the locationparameter
	   X[0] = crestheightnomval;
	   // The X[0] line and these overwrite slot 0 of the caller's arrays in place, so the location
	   // parameter always takes the crest-height values given to readData, whatever the dll
	   // supplied.
	   mu[0] = crestheightnomval;
	   sigma[0] = crestheightsigval;
	   xlength[0] = crestheightxleval;
	   rho[0] = crestheightrhoval;
    	   
	   allpcringpar.setIpoint(point);
	   allpcringpar.setX(X);
	   allpcringpar.setGemX(mu);
	   allpcringpar.setSigX(sigma);
	   allpcringpar.setXle(xlength);
	   allpcringpar.setRho(rho);
	   allpcringpar.setNames(naam1, naam2);
	   allpcringpar.setTypes(typev1, typev2);
    	   
	   // fill the PCRingParams-table with PCRingParams
	   for (int ist = 0; ist < nrstoch; ist++) {
	       // ipoint entries are 1-based, hence index-1 for the arrays; e.g. ipoint[0]=3 stores the
	       // data of array slot 2 under key 3.
	       int index = allpcringpar.getIpoint()[ist];
	       pcrparams.put(new Integer(index), new PCRingParam(allpcringpar.getNames(index-1), allpcringpar.getTypes(index-1) 
	    		   											, mu[index-1], sigma[index-1], xlength[index-1], rho[index-1] 
	    		   											, index));
	   }
	   
	   
	   return 0; // must be 0
   }
   
   /**
    * set stochastic parameter values (uval) and resistance variable X
    */
   public int setPCRingXval(double[] uval, double[] xval, int[] iwarning) {
	   allpcringpar.setU(uval);
	   allpcringpar.setX(xval);
	   return 0; // must be 0
   }

   /**
    * set value of limit state function
    */
   public int setPCRingZval(double zval, int[] iwarning){
        // Only sytenor_2 is set; sytenor_lw_piping keeps its value.
        sytenor_2 = zval;
        return 0; // must be 0
   }
    
   /**
    * determine string with type of stochastic parameters
    */
   public String createTypeString() {
       // Pads each type to a 10-character column; e.g. "NORM" becomes "NORM" plus six spaces, and
       // a type longer than 10 characters is kept whole, which shifts later columns.
       String types = "";
       for (int is = 0; is < nrstoch; is++) {
           PCRingParam pcrparam = pcrparams.get(new Integer(allpcringpar.getIpoint()[is]));
           String type = pcrparam.getType();
           for (int j = 0; j < type.length(); j++) {
               types += type.substring(j,j+1);
           }
           for (int j = type.length(); j < 10; j++) {
               types += " ";
           }
       }
       return types;
   }
    
   /**
    * In the method deliverPCRParamData() data is delivered by a submechanism to a mechanism.
    * No return values.
    */    
    public void deliverPCRParamData(Mechanism mech, int[] iwarning) {
        // Hands over the table itself, so the Mechanism sees later puts into pcrparams.
        mech.receivePCRParamData(submechname, pcrparams, iwarning);
    }     

    /**
     * In the method deliverPCRSytenorData() data is delivered by a submechanism to a mechanism.
     * No return values.
     */    
      public void deliverPCRSytenorData(Mechanism mech, int[] iwarning) {
          // Passes the value from the most recent calcSytenor or setPCRingZval.
          mech.receivePCRSytenorData(submechname, sytenor_2, iwarning);
      }     

    /**
     * In the method deliverLowWaterBedPipingResult() data is delivered by a submechanism to a mechanism.
     * No return values.
     */    
      public void deliverLowWaterBedPipingResult(Mechanism mech, int[] iwarning) {
          mech.receiveLowWaterBedPipingResult(submechname, sytenor_lw_piping, iwarning);
      }     

      /**
       * @return allpcringpar
       */
      public AllPCRingPar getAllpcringpar() {
          return allpcringpar;
      }
      
      /**
       * @param allpcringpar
       *            de nieuwe waarde voor allpcringpar
       */
      public void setAllpcringpar(AllPCRingPar allpcringpar) {
          this.allpcringpar = allpcringpar;
      }
      
      /**
       * @return pcrparams as a map between index of stoch. var. and PCRingParam
       */
      public Hashtable <Integer,PCRingParam> getPCRParams() {
          return pcrparams;
      }
  
      /**
       * @return Z-function of one submechanism for this model
       */
      public int calcSytenor(PCRing5Data md, String locationID, String submechname, double[] X) {
          int result = 0;
          // The parameter submechname shadows the field; the known names return the formula's code
          // 0.
          if (submechname.equals(PCRingConstants.submechnameOpbarsten)) {
              result = Opbarsten(md, locationID, X);
          }
          else if (submechname.equals(PCRingConstants.submechnamePiping)) {
              result = Piping(md, locationID, X);
          }
          else if (submechname.equals(PCRingConstants.submechnameOverslag)) {
              result = Overslag(md, locationID, X);
          }
          else {
              // An unknown name gives Z = 1.0 and return code 1.
              sytenor_2 = 1.0;
              result = 1;
          }
          return result;
      }
  
      /**
       * @return Z-function of one submechanism at the minimum low river level
       */
      public int calcSytenorLowWaterBedPiping(PCRing5Data md, String locationID, String submechname, double[] X) {
          int result = 0;
          if (submechname.equals(PCRingConstants.submechnameOpbarsten)) {
              result = LowWaterBedOpbarsten(md, locationID, X);
          }
          else if (submechname.equals(PCRingConstants.submechnamePiping)) {
              result = LowWaterBedPiping(md, locationID, X);
          }
          else {
              // OVER has no low-river variant, so it also lands here: Z = 1.0 and return 1.
              sytenor_lw_piping = 1.0;
              result = 1;
          }
          return result;
      }
      
      /**
       * @return Z-function of submechanism "Opbarsten"
       */
     public int Opbarsten(PCRing5Data md, String locationID, double[] x){
      
            // Starting value; every path below overwrites it.
            int result = 0;
            sytenor_2 = 1.0;

            double h_surf_river = md.getH_surf_river(locationID);
            double h_surf_dike = md.getH_surf_dike(locationID);
            
            // Index pa_ptbel+9 is 238 and pa_ptbel+14 is 243; these two values select the river
            // level from md.
            double hriver   = md.getHdata(locationID,x[PCRingConstants.pa_ptbel+9],x[PCRingConstants.pa_ptbel+14]);
            // A negative level counts as not found and falls back to the low-water data, then to
            // the minimum low level; e.g. Hdata -1 and LWdata -1 leave the minimum low level.
            if (hriver < 0) hriver = md.getLWdata(locationID,x[PCRingConstants.pa_ptbel+9],x[PCRingConstants.pa_ptbel+14]);
            if (hriver < 0) hriver = md.getH_lw_min(locationID);
            double hhinter  = x[PCRingConstants.pa_ptalg+7];
            double h_wd_river = hriver + 0 - h_surf_river;
            double h_wd_dikering = 2 + Math.abs(h_surf_dike);

            // Flow toward the hinterland with less than 0.05 of water above the river surface is
            // skipped with 999.
            if ((hhinter <= hriver) && (h_wd_river < .05)) { sytenor_2 = 999.; return result;}
            double d_d = x[PCRingConstants.pa_ptpipe+1];
            // With the hinterland level higher, a blanket thickness d_d above 0.3 also skips the
            // case with 999.
            if ((hhinter > hriver) && ((d_d > 0.3) || (h_wd_dikering < .05))) { sytenor_2 = 999.; return result;}

            // h is the higher of the two levels and h_hinter the lower, so h - h_hinter is never
            // negative.
            double h     = Math.max(hriver,hhinter);
            double h_hinter = Math.min(hriver,hhinter);

            // A level of -999 or below is treated as missing and gives 999.
            if (h > -999.) {

            // Index pa_ptpipe+1 is 50. Example: x[59]=18, x[217]=10, x[50]=2 gives hc = 0.8*2 =
            // 1.6; a negative hc is clamped to 0.
            double hc    = (x[PCRingConstants.pa_ptpipe+10] - x[PCRingConstants.pa_ptalg+8]) / x[PCRingConstants.pa_ptalg+8] * x[PCRingConstants.pa_ptpipe+1];
            if (hc < 0) hc = 0;
            // Resistance minus load; with x[61]=1, x[63]=1 and a head difference of 1.0, the
            // example gives Z = 1.6 - 1.0 = 0.6.
            sytenor_2     = x[PCRingConstants.pa_ptpipe+12] * hc - x[PCRingConstants.pa_ptpipe+14] * (h - h_hinter) ;
            }
            else sytenor_2 = 999.;

            return result;
        }
    
      /**
       * @return Z-function of submechanism "Piping"
       */
     public int Piping(PCRing5Data md, String locationID, double[] x){
         
            int result = 0;
            // The same level selection and skip rules as in Opbarsten follow, with the piping
            // formula afterwards.
            sytenor_2 = 0.0;

            double h_surf_river = md.getH_surf_river(locationID);
            double h_surf_dike = md.getH_surf_dike(locationID);
            
            double hriver   = md.getHdata(locationID,x[PCRingConstants.pa_ptbel+9],x[PCRingConstants.pa_ptbel+14]);
            if (hriver < 0) hriver = md.getLWdata(locationID,x[PCRingConstants.pa_ptbel+9],x[PCRingConstants.pa_ptbel+14]);
            if (hriver < 0) hriver = md.getH_lw_min(locationID);
            double hhinter  = x[PCRingConstants.pa_ptalg+7];
            double h_wd_river = hriver + 0 - h_surf_river;
            double h_wd_dikering = 2 + Math.abs(h_surf_dike);

            if ((hhinter <= hriver) && (h_wd_river < .05)) { sytenor_2 = 999.; return result;}
            double d_d = x[PCRingConstants.pa_ptpipe+1];
            if ((hhinter > hriver) && ((d_d > 0.3) || (h_wd_dikering < .05))) { sytenor_2 = 999.; return result;}

            double h     = Math.max(hriver,hhinter);
            double h_hinter = Math.min(hriver,hhinter);

            if (h > -999.) {

            double nu = md.getKinematicVelocity(locationID);

            double quo;
            // Caps the ratio at 1000 when the divisor is under a thousandth of the numerator; e.g.
            // 5 over 0.001 gives 1000, which also prevents division by a zero or tiny value.
            if (x[PCRingConstants.pa_ptpipe+4] < x[PCRingConstants.pa_ptpipe+2]/1.e3)
                quo = 1.e3;
            else
                quo = x[PCRingConstants.pa_ptpipe+2]/x[PCRingConstants.pa_ptpipe+4];

            // A floor keeps quo positive for Math.pow and the exponent below.
            if (quo < 1.e-100) quo = 1.e-100;

            double alfa;
            // Near quo = 1 the exponent's denominator quo^2.8 - 1 approaches zero; the fixed value
            // equals exp(0.1), the limit of the general formula there.
            if ((quo > 0.999) && (quo < 1.001))
              alfa = 1.10517092; else
            alfa = Math.pow(quo,0.28 / (Math.pow(quo,2.8) - 1.0));

            double c;
            // When the product is below 1e-100 it is replaced by 1e-100, so the cube root stays
            // finite.
            if ((x[PCRingConstants.pa_ptpipe+15]*x[PCRingConstants.pa_ptpipe+4]) < 1e-100) {
              c = x[PCRingConstants.pa_ptpipe+9]*x[PCRingConstants.pa_ptpipe+7]*Math.pow((PCRingConstants.pa_g / nu / 1e-100),(1.0/3.0));
            }
            else
              c = x[PCRingConstants.pa_ptpipe+9]*x[PCRingConstants.pa_ptpipe+7]*Math.pow((PCRingConstants.pa_g / nu / x[PCRingConstants.pa_ptpipe+15] / x[PCRingConstants.pa_ptpipe+4]),(1.0/3.0));
            // Keeps c positive, because Math.log(c) follows.
            if (c < 1.e-300) c = 1.e-300;

            // hp grows with the density-ratio term (x[60]-x[217])/x[217] and the tangent of the
            // angle x[54] in degrees; a negative hp is clamped to 0.
            double hp = alfa * c * x[PCRingConstants.pa_ptpipe+4] * (x[PCRingConstants.pa_ptpipe+11] - x[PCRingConstants.pa_ptalg+8]) / x[PCRingConstants.pa_ptalg+8]
                        * (0.68 - 0.1 * Math.log(c)) *
                         Math.tan( Math.toRadians(x[PCRingConstants.pa_ptpipe+5]));
            if (hp < 0) hp = 0;

            // The load is the head difference minus 0.3 times the blanket thickness; e.g. a head
            // of 2.0 and d_d 1.0 give a load of 1.7.
            sytenor_2     = x[PCRingConstants.pa_ptpipe+13] * hp - (h - h_hinter - 0.3 * d_d) ;
            }
            else sytenor_2 = 999.;

            return result;
      }

     /**
      * @return Z-function of submechanism "Opbarsten" at the minimum low river level
      */
     public int LowWaterBedOpbarsten(PCRing5Data md, String locationID, double[] x){

         int result = 0;
         // The river level here is always the minimum low level, with no Hdata or LWdata lookup,
         // so x[238] and x[243] are not used.
         sytenor_lw_piping = 1.0;

         double h_surf_river = md.getH_surf_river(locationID);
         double h_surf_dike = md.getH_surf_dike(locationID);

         // As in Opbarsten, but the river level is always the minimum low-water level, and only
         // sytenor_lw_piping is written.
         double hriver   = md.getH_lw_min(locationID);
         double hhinter  = x[PCRingConstants.pa_ptalg+7];
         double h_wd_river = hriver + 0 - h_surf_river;
         double h_wd_dikering = 2 + Math.abs(h_surf_dike);

         // The same 999 skip rules as in Opbarsten, but the result lands only in
         // sytenor_lw_piping.
         if ((hhinter <= hriver) && (h_wd_river < .05)) { sytenor_lw_piping = 999.; return result;}
         double d_d = x[PCRingConstants.pa_ptpipe+1];
         if ((hhinter > hriver) && ((d_d > 0.3) || (h_wd_dikering < .05))) { sytenor_lw_piping = 999.; return result;}

         double h     = Math.max(hriver,hhinter);
         double h_hinter = Math.min(hriver,hhinter);

         if (h > -999.) {

         double hc    = (x[PCRingConstants.pa_ptpipe+10] - x[PCRingConstants.pa_ptalg+8]) / x[PCRingConstants.pa_ptalg+8] * x[PCRingConstants.pa_ptpipe+1];
         if (hc < 0) hc = 0;
         sytenor_lw_piping     = x[PCRingConstants.pa_ptpipe+12] * hc - x[PCRingConstants.pa_ptpipe+14] * (h - h_hinter) ;
         }
         else sytenor_lw_piping = 999.;

         return result;
     }
     
     /**
      * @return Z-function of submechanism "Piping" at the minimum low river level
      */
     public int LowWaterBedPiping(PCRing5Data md, String locationID, double[] x){
         
         int result = 0;
         // Same formula as Piping, with hriver fixed at the minimum low level and the result
         // stored in sytenor_lw_piping.
         sytenor_lw_piping = 1.0;

         double h_surf_river = md.getH_surf_river(locationID);
         double h_surf_dike = md.getH_surf_dike(locationID);

         // As in Piping at the minimum low-water level; sytenor_2 is left untouched.
         double hriver   = md.getH_lw_min(locationID);
         double hhinter  = x[PCRingConstants.pa_ptalg+7];
         double h_wd_river = hriver + 0 - h_surf_river;
         double h_wd_dikering = 2 + Math.abs(h_surf_dike);

         if ((hhinter <= hriver) && (h_wd_river < .05)) { sytenor_lw_piping = 999.; return result;}
         double d_d = x[PCRingConstants.pa_ptpipe+1];
         if ((hhinter > hriver) && ((d_d > 0.3) || (h_wd_dikering < .05))) { sytenor_lw_piping = 999.; return result;}

         double h     = Math.max(hriver,hhinter);
         double h_hinter = Math.min(hriver,hhinter);

         if (h > -999.) {

         // From here the steps match Piping, including the cap at 1000, the quo near 1 case and
         // the floors on quo and c.
         double nu = md.getKinematicVelocity(locationID);

         double quo;
         if (x[PCRingConstants.pa_ptpipe+4] < x[PCRingConstants.pa_ptpipe+2]/1.e3)
             quo = 1.e3;
         else
             quo = x[PCRingConstants.pa_ptpipe+2]/x[PCRingConstants.pa_ptpipe+4];

         if (quo < 1.e-100) quo = 1.e-100;

         double alfa;
         if ((quo > 0.999) && (quo < 1.001))
           alfa = 1.10517092; else
         alfa = Math.pow(quo,0.28 / (Math.pow(quo,2.8) - 1.0));

         double c;
         if ((x[PCRingConstants.pa_ptpipe+15]*x[PCRingConstants.pa_ptpipe+4]) < 1e-100) {
           c = x[PCRingConstants.pa_ptpipe+9]*x[PCRingConstants.pa_ptpipe+7]*Math.pow((PCRingConstants.pa_g / nu / 1e-100),(1.0/3.0));
         }
         else
           c = x[PCRingConstants.pa_ptpipe+9]*x[PCRingConstants.pa_ptpipe+7]*Math.pow((PCRingConstants.pa_g / nu / x[PCRingConstants.pa_ptpipe+15] / x[PCRingConstants.pa_ptpipe+4]),(1.0/3.0));
         if (c < 1.e-300) c = 1.e-300;

         double hp = alfa * c * x[PCRingConstants.pa_ptpipe+4] * (x[PCRingConstants.pa_ptpipe+11] - x[PCRingConstants.pa_ptalg+8]) / x[PCRingConstants.pa_ptalg+8]
                     * (0.68 - 0.1 * Math.log(c)) *
                      Math.tan( Math.toRadians(x[PCRingConstants.pa_ptpipe+5]));
         if (hp < 0) hp = 0;

         sytenor_lw_piping     = x[PCRingConstants.pa_ptpipe+13] * hp - (h - h_hinter - 0.3 * d_d) ;
         }
         else sytenor_lw_piping = 999.;

         return result;
     }
     
      /**
       * @return Z-function of submechanism "Overslag"
       */
     public int Overslag(PCRing5Data md, String locationID, double[] x){

            int result = 0;
            sytenor_2 = 0.0;

            // Unlike the piping formulas, this has no fallback: only Hdata is used.
            double h     = md.getHdata(locationID,x[PCRingConstants.pa_ptbel+9],x[PCRingConstants.pa_ptbel+14]);

            // A level of -999 or below gives 999.
            if (h > -999.) {

            double da_grfdyk = md.getGrassQuality(locationID);
            // vc rises as the 2/3 power of the grass-quality value from md.
            double vc = Math.pow( da_grfdyk / 600000.0, 2./3.) * 1.461538;
            // pa_ptover is -1, so pa_ptover+9 and pa_ptover+7 read slots 8 and 6 of x.
            double qc = Math.pow( vc, 2.5) * Math.pow( x[PCRingConstants.pa_ptover+9], 0.25) / (125. * Math.pow( x[PCRingConstants.pa_ptover+7],0.75));
            // The exponent 0.333333 approximates a cube root of qc squared over 0.36 g.
            double deltah = Math.pow(qc*qc / (0.36 * PCRingConstants.pa_g),0.333333);

            // pa_ptover+1 is slot 0, the slot setPCRingStochProp fills with the nominal crest
            // height in the arrays it gets; Z is that plus x[7]*deltah minus the river level, e.g.
            // 10 + 1*0.2 - 9.5 = 0.7.
            sytenor_2 = x[PCRingConstants.pa_ptover+1] + x[PCRingConstants.pa_ptover+8] * deltah - h;
            }
            else sytenor_2 = 999.;

            return result;
        }

     /**
      * @return value of limit state function
      */
     public double getSytenorVal() {
         // Returns only sytenor_2, never the low-river value.
         return sytenor_2;
     }

     /**
    * @return submechname
      */
     public String getSubMechname() {
         return submechname;
     }

}
