package prob2b.stochastic.types;

import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.logging.Logger;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.CreateStochException;
import prob2b.stochastic.exception.MomToParException;
import prob2b.stochastic.exception.ParToMomException;
import prob2b.stochastic.exception.UpdateParameterException;
import prob2b.stochastic.types.distlib.gumbel;

/**
 * Class                     :  Gumbel<br>
 * Description               :  Gumbel stochastic variable<br>
 */
public class Gumbel extends Stochast{
    /*
     *  Logger
     */
    private static Logger logger=Logger.getLogger(Gumbel.class.getName());

    /**
     * Shared formatter for the derived values that getParametersAsString shows next to the typed
     * input text.
     */
    static private AsciiOut as_exp=new AsciiOut("0.000E00",9);

/*
       Input parameters :
                u    = mode
                alfa = scale parameter
       First two moments :
                mean          = u + 0.577216/alfa
                standard.dev. = Math.PI/(Math.sqrt(6.0)*alfa)
     */

    /*
     *  The number of stochast parameters. Used in the constructor
     */
   private static int NPAR=2;

    /**
     * Bare instance with type, display type and parameter count set, but no name, input or
     * moments.
     */
    public Gumbel(){
        // Type number 7 is used as an index into getCHOICE_DISTR(), so the number and the type
        // name stay in step.
        setDistrTypeNumber(GUMBEL);
        setDistrType(getCHOICE_DISTR()[getDistrTypeNumber()]);
        setDisplayType(DISPLAY_MOMPAR);
        setNpar(NPAR);
    }

    public Gumbel(String parameterName,
                  int    inputmode,
                  double[]   params,
                  int[]    iwarning
                  ) throws CreateStochException {

        // params must hold at least NPAR (2) values; slots 2 and 3 of the input text are filled
        // with "0.0".
        try{
            setDistrTypeNumber(GUMBEL);
            setDistrType(getCHOICE_DISTR()[getDistrTypeNumber()]);
            setName(parameterName);
            setInputMode(inputmode);
            final String valf[]=new String[4];
            final int valt[]=new int[4];
            for (int i=0; i < NPAR; i++) {
                valf[i]=Double.toString(params[i]);
                valt[i]=PTVALUE;
            }
            for (int i=NPAR; i < 4; i++) {
                valf[i]=Double.toString(0.0);
                valt[i]=PTVALUE;
            }
            setDisplayType(DISPLAY_MOMPAR);
            setNpar(NPAR);
            setParametric(false);
            // The input text and types must be set before updateParameters, which works on this
            // object.
            setValfunc(valf);
            setValtype(valt);
            // calcMoments comes after updateParameters because its probability table reads the
            // stored parameters and moments.
            updateParameters(this, iwarning);
            setSwitchOnOff(true);
            calcMoments();
        }
        catch( UpdateParameterException e ){
            // The distribution name is put in front of the message, and the warning number is
            // copied into iwarning[0], so iwarning needs at least one slot.
            final String message = getDistrType() + ": " +IFileConstants.NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new CreateStochException( message,
                                              e.getFatalNumber(),
                                              iwarning[0]);
        }
    }


    /**
     * Unlike the numeric constructor, this one takes the input text and types as given and lets
     * updateParametric decide the parametric flag.
     */
    public Gumbel(String parameterName, int inputmode,
                 String[] valfunc, int[] valtype, int[] iwarning)
    throws CreateStochException {
      try{

        setDistrTypeNumber(GUMBEL);
        setDistrType(getCHOICE_DISTR()[getDistrTypeNumber()]);
        setName(parameterName);
        setInputMode(inputmode);
        setDisplayType(DISPLAY_MOMPAR);
        setNpar(NPAR);
        setValfunc(valfunc);
        setValtype(valtype);
        updateParameters(this, iwarning);
        updateParametric();
        setSwitchOnOff(true);
        calcMoments();
      }
      catch( UpdateParameterException e ){
            final String message = getDistrType() + ": " +IFileConstants.NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new CreateStochException( message,
                                              e.getFatalNumber(),
                                              iwarning[0]);
      }
    }

    /**
     * Copy constructor that takes every field from st, including the probability tables.
     */
    public Gumbel(Gumbel st){
        setDistrTypeNumber(st.getDistrTypeNumber());
        setDistrType(st.getDistrType());
        setName(st.getName());
        setInputMode(st.getInputMode());
        setDisplayType(st.getDisplayType());
        setNpar(st.getNpar());
        setValfunc(st.getValfunc());
        setValtype(st.getValtype());
        setParametric(st.isParametric());
        setParameters(st.getParameters());
        setMoments(st.getMoments());
        setSwitchOnOff(st.getSwitchOnOff());
        setDistrFile(st.getDistrFile());
        setPQUvalues(st.getPQUvalues());
        setXvalues(st.getXvalues());
    }

    /**
     * Check the parameters
     *
     * @param mode
     * @param newParam
     * @param filename
     * @return true if parameters are ok, false if they are wrong
     */
    public boolean checkParameters(int mode, double[] newParam,String filename){

        // Only the second value, alfa or st.dev., has to be positive. The first value, u or mean,
        // may be any number.
        if (mode==FILE) {             // input of startvalues
            return false;       // always false
        }
        else if (mode==PARAMETERS) {                          // input of u, alfa
            if (newParam[1] >0.0) {
                return true;
            }
            else {
                return false;
            }
        }
        else {                                 // input of moments
            if (newParam[1] >0.0) {
                return true;
            }
            else {
                return false;
            }
        }

    }

    /**
     * For the GUI: return the labels for u,alfa or mean,sd
     *
     * @param mode 0 for the parameters, otherwise the moments
     * @return the field labels
     */
    public String[] getFieldText(int mode) {

        // mode = 0 is mode, scale
        // mode = 1 is mean, stdev
        final String str[] = new String[NPAR];
        // Labels follow the parameter order u, alfa, or mean, st.dev.
        if (mode == PARAMETERS) {
            str[0] = "u";
            str[1] = "alfa";
        }
        else {
            str[0] = "mean";
            str[1] = "st.dev.";
        }

        return str;
    }

    /**
     * return the file extension of this stochastic variable.
     *  In this case there is no default extension
     *
     * @return an empty string
     */
    public String getFileExtension() {

        return "";
    }


    /**
     * Compute the moments from the parameters
     *
     * @param newParam u and alfa
     * @param iwarning warning number
     * @return double array with the 4 moments
     * @exception ParToMomException 
     */
    public double[] ParametersToMoments(double[] newParam, int[] iwarning)
    throws ParToMomException {

       double[] mom=new double[4];
       // The mean uses Euler's constant: u=0 and alfa=1 give mean 0.577216 and st.dev. pi/sqrt(6)
       // ≈ 1.2825.
       mom[0]= newParam[0]  +0.5772160  / newParam[1];
       mom[1]=Math.PI/(newParam[1]*Math.sqrt(6.0));
       mom[2]=0.0;
       mom[3]=0.0;

       return mom;
   }

    /**
     * Compute the parameters from the moments
     *
     * @param newMoments mean and st.dev.
     * @param iwarning warning number
     * @return double array with the 4 parameters
     * @exception MomToParException 
     */
    public double[] MomentsToParameters(double[] newMoments, int[] iwarning)
    throws MomToParException {
       double[] param=new double[4];

       // This inverts the mean formula: u = mean - 0.5772/alfa with alfa = pi/(sd*sqrt(6)), which
       // gives the factor 0.5772/pi ≈ 0.18373. Mean 0.5772 and sd 1.2825 give u ≈ 0.
       param[0]=newMoments[0] - 0.1837335592634629 * newMoments[1]*Math.sqrt(6.0);  // u
       param[1]= Math.PI/(newMoments[1]*Math.sqrt(6.0));          // alfa
       param[2]=0.0;
       param[3]=0.0;

       return param;
    }

    /**
    *	calculate moments from the function values in xval and pval
    */
    public void calcMoments()
    {
        // The table is built from the stored parameters and moments, and its mean and st.dev. are
        // then estimated from it.
        fillProbTable();
        final double[] mom=new double[4];
        final double[] xval=getXvalues();
        final double[] pval=getPQUvalues();
        final int len=xval.length;
        if (len > 0) {
            mom[0]=Stochast.calcExpectation(xval,pval);
            mom[1]=Math.sqrt(Stochast.calcMoment(2,xval,pval));
        }
        else {
            mom[0]= 0.0;
            mom[1]= 0.0;
        }
        mom[2]=0.0;
        mom[3]=0.0;
        // The tables are replaced by one-element arrays after use, so callers must refill them
        // before reading them again.
        setXvalues(new double[1]);
        setPQUvalues(new double[1]);
    }

    /**
     * Return the variables that are shown in the stochastTable
     *
     * @return string array with 7 strings: mean, stdev, param1, param2 and three placeholders
     */
    public String[] getParametersAsString() {

        // Column layout is fixed: mean, st.dev., u, alfa, then three "-" placeholders.
        final String[] paramString= new String[7];
        final String[] valfunc=getValfunc();

        // In input mode 0 the parameters are shown as typed and the moments are formatted; in any
        // other mode it is the other way round.
        if (getInputMode() == PARAMETERS) {
            final double[] moments=getMoments();
            paramString[0]=as_exp.format(moments[0]);
            paramString[1]=as_exp.format(moments[1]);
            paramString[2]=valfunc[0];
            paramString[3]=valfunc[1];

        }
        else {
            final double[] parameters=getParameters();
            paramString[0]=valfunc[0];
            paramString[1]=valfunc[1];
            paramString[2]=as_exp.format(parameters[0]);
            paramString[3]=as_exp.format(parameters[1]);
        }
        paramString[4]="-";
        paramString[5]="-";
        paramString[6]="-";

        return paramString;
    }

    public String toString()
    {

        return "Stochast " + getName();
    }

    /**
     *	Return the stochast data as one long String
     */
    public String toTable(int[] iwarning)
    throws MomToParException {
        String s = "";
        double values[]=new double[4];

        s="Stochast : "+ getName() +" "+ getSwitchOnOff() +" "+ getDistrType();
        // Input mode 1 writes the moments and any other mode writes the parameters. All four slots
        // are written even though NPAR is 2, with slots 2 and 3 holding 0.0.
        if (getInputMode()==MOMENTS) values=getMoments();
        else values=getParameters();

        s +=  " " + values[0] + " " + values[1] + " " + values[2] + " " + values[3];
        s +=  " " + getInputMode() + " " + getDistrFile();
        return s;
    }

    /**
     * Return availibity of a graph.
     * In this case the graph is available
     *
     * @return true
     */
    public boolean isGraphAvailable(){
       return true;
    }

    /**
     * Return the table with the distribution function : xvalues in row 0
     * and pqu values in row 1
     *
     * @return the plot data
     */
    public double[][] getPlotData(){
        double[][] data;
        int       k;
        // fillProbTable is rerun on each call because the tables are cut to one element after
        // every use.
        fillProbTable();
        final double[] argx=getXvalues();
        final double[] argpqu=getPQUvalues();
        final int numberOfRows=argx.length;
        data=new double[2][numberOfRows];
        for (k = 0; k < numberOfRows; k++) {
            data[0][k]=argx[k];
        }
        for (k = 0; k < numberOfRows; k++) {
            data[1][k]=argpqu[k];
        }
        // free arrays
        setXvalues(new double[1]);
        setPQUvalues(new double[1]);
        return data;

    }

    public void fillProbTable(){
        // There are 1000 points over mean ± 6 st.dev.; for u=0 and alfa=1 that is about -7.12 to
        // 8.27, with dx ≈ 0.0154.
        final int size=1000;
        final double u=getParameters()[0];
        final double alfa=getParameters()[1];

        final double mean =getMoments()[0];
        final double stdev=getMoments()[1];

        // The range depends on the stored moments, so they must match the parameters before this
        // is called.
        final double xmin=mean-6.0*stdev;
        final double xmax=mean+6.0*stdev;
        final double dx=(xmax-xmin)/(size-1);
        final double xval[]=new double[size];
        final double pval[]=new double[size];
        xval[0]=xmin;
        pval[0]=gumbel.density(xval[0],u,alfa);
        // Each x is the previous x plus dx, so rounding error builds up along the grid instead of
        // being fixed per point.
        for (int k = 1; k < size; k++) {
            xval[k]=xval[k-1]+dx;
            pval[k]=gumbel.density(xval[k],u,alfa);
        }
        setXvalues(xval);
        setPQUvalues(pval);
    }


    /**
     *	Return the best estimate of x for a given probability d.
     *
     * @param d
     * @param iwarning
     * @return the quantile of d
     */
    public  double bepXfromP(double d, int[] iwarning){
        double  bepx;
        final double u=getParameters()[0];
        final double alfa=getParameters()[1];

        // The probability d is passed unchanged, together with u and alfa, to the gumbel library
        // quantile.
        bepx=gumbel.quantile(d, u, alfa);

        return bepx;
    }


}
