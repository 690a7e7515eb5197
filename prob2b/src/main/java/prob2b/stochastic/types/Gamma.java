package prob2b.stochastic.types;

import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.logging.Logger;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.CreateStochException;
import prob2b.stochastic.exception.MomToParException;
import prob2b.stochastic.exception.ParToMomException;
import prob2b.stochastic.exception.UpdateParameterException;
import prob2b.stochastic.types.distlib.gamma;

/**
 * Class                     :  Gamma<br>
 * Description               :  Gamma stochastic variable<br>
 */
public class Gamma extends Stochast{

    /*
     *  Logger
     */
    private static Logger logger=Logger.getLogger(Gamma.class.getName());

    /**
     * Shared formatter for the derived values that getParametersAsString shows next to the typed
     * input text.
     */
    static private AsciiOut as_exp=new AsciiOut("0.000E00",9);

/*
       Input parameters :
                p  = shape parameter
                b  = scale parameter
                eps= shift parameter
       First two moments :
                mean          = eps + p/b
                standard.dev. = sqrt(p)/b
 */

    /*
     *  The number of stochast parameters. Used in the constructor
     */
   private static int NPAR=3;

    /**
     * Bare instance with type, display type and parameter count set, but no name, input or
     * moments.
     */
    public Gamma(){
        // Type number 5 is used as an index into getCHOICE_DISTR(), so the number and the type
        // name stay in step.
        setDistrTypeNumber(GAMMA);
        setDistrType(getCHOICE_DISTR()[getDistrTypeNumber()]);
        setDisplayType(DISPLAY_MOMPAR);
        setNpar(NPAR);
    }

    public Gamma(String parameterName,
                 int    inputmode,
                 double[]   params,
                 int[]    iwarning
                 ) throws CreateStochException {
 
        // params must hold at least NPAR (3) values; they become the input text, and unused slots
        // up to 4 get "0.0".
        try{
            setDistrTypeNumber(GAMMA);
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
    public Gamma(String parameterName, int inputmode,
                 String[] valfunc, int[] valtype, int[] iwarning)
    throws CreateStochException {
      try{

        setDistrTypeNumber(GAMMA);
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
    public Gamma(Gamma st){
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
        // Any mode other than 0 or 1 is rejected. The shift is never checked.
        boolean isOk=false;

        if (mode==PARAMETERS) {                          // input of p,b,epsilon
            isOk=newParam[0] >0.0;
            isOk=isOk && newParam[1] >0.0;
        }
        else if (mode==MOMENTS) {                          // input of mean,st.dev.,epsilon
            // Requiring mean > shift and st.dev. > 0 makes MomentsToParameters give p > 0 and b >
            // 0.
            isOk=newParam[0] >newParam[2];
            isOk=isOk && newParam[1] >0.0;
        }

        return isOk;
    }

    /**
     * For the GUI: return the labels for p,b,eps or mean,sd,eps
     *
     * @param mode 0 for the parameters, otherwise the moments
     * @return the field labels
     */
    public String[] getFieldText(int mode) {

        // Labels follow the parameter order p, b, shift; the entry text is kept as written.
        final String[] str = new String[NPAR];
        if (mode == PARAMETERS) {
            str[0] = "p";
            str[1] = "b.";
            str[2] = "shift (epsilon)";
        }
        else {
            str[0] = "mean";
            str[1] = "st.dev.";
            str[2] = "shift (epsilon)";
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
     * @param newParam p, b and shift
     * @param iwarning warning number
     * @return double array with the 4 moments
     * @exception ParToMomException 
     */
    public double[] ParametersToMoments(double[] newParam, int[] iwarning)
    throws ParToMomException {

       double[] mom=new double[4];
       // mean = eps + p/b and st.dev. = sqrt(p)/b; for example, p=4, b=2, eps=1 give mean 3 and
       // st.dev. 1.
       mom[0]= newParam[2]  +newParam[0]/newParam[1];
       mom[1]= Math.sqrt(newParam[0])/newParam[1];
       mom[2]= 0.0;
       mom[3]= 0.0;

       return mom;
   }

    /**
     * Compute the parameters from the moments
     *
     * @param newMoments mean, st.dev. and shift
     * @param iwarning warning number
     * @return double array with the 4 parameters
     * @exception MomToParException 
     */
    public double[] MomentsToParameters(double[] newMoments, int[] iwarning)
    throws MomToParException {
       double[] param=new double[4];

       // This inverts ParametersToMoments: p = ((mean-eps)/sd)^2 and b = (mean-eps)/sd^2; mean 3,
       // sd 1, eps 1 give p=4 and b=2.
       param[0]= (newMoments[0] - newMoments[2])*(newMoments[0] - newMoments[2])/(newMoments[1]*newMoments[1]);
       param[1]= (newMoments[0] - newMoments[2])/(newMoments[1]*newMoments[1]);
       param[2]= newMoments[2];
       param[3]= 0.0;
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
     * @return string array with 7 strings: mean, stdev, param1, param2, shift and two placeholders
     */
    public String[] getParametersAsString() {

        // Column layout is fixed: mean, st.dev., p, b, shift, then two "-" placeholders.
        final String paramString[]= new String[7];
        final String[] valfunc=getValfunc();

        // In input mode 0 the parameters are shown as typed and the moments are formatted; in any
        // other mode it is the other way round.
        if (getInputMode() == PARAMETERS) {
            final double[] moments=getMoments();
            paramString[0]=as_exp.format(moments[0]);
            paramString[1]=as_exp.format(moments[1]);
            paramString[2]=valfunc[0];
            paramString[3]=valfunc[1];
            paramString[4]=valfunc[2];

        }
        else {
            final double[] parameters=getParameters();
            paramString[0]=valfunc[0];
            paramString[1]=valfunc[1];
            paramString[2]=as_exp.format(parameters[0]);
            paramString[3]=as_exp.format(parameters[1]);
            paramString[4]=valfunc[2];
        }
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
        // are written, so the stored array needs at least 4 entries.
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
        // There are 1000 points over mean ± 4 st.dev.; for mean 3 and st.dev. 1, x runs from -1 to
        // 7 with dx = 8/999 ≈ 0.00801.
        final int size=1000;
        final double p=getParameters()[0];
        final double b=getParameters()[1];
        final double shift=getParameters()[2];

        final double mean =getMoments()[0];
        final double stdev=getMoments()[1];

        // The range depends on the stored moments, so they must match the parameters before this
        // is called.
        final double xmin=mean-4.0*stdev;
        final double xmax=mean+4.0*stdev;

        final double dx=(xmax-xmin)/(size-1);

        final double xval[]=new double[size];
        final double pval[]=new double[size];
        xval[0]=xmin;
        pval[0]= gamma.density(xval[0], p, b, shift);
        // Each x is the previous x plus dx, so rounding error builds up along the grid instead of
        // being fixed per point.
        for (int k = 1; k < size; k++) {
            xval[k]=xval[k-1]+dx;
            pval[k]= gamma.density(xval[k], p,b,shift);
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
        final  double  bepx;
        final double p=getParameters()[0];
        final double b=getParameters()[1];
        final double shift=getParameters()[2];

        // The probability d is passed unchanged, together with p, b and shift, to the gamma
        // library quantile.
        bepx= gamma.quantile(d, p, b, shift);
        return bepx;
    }
    

}
