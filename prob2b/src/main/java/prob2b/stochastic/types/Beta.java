/*
 * Models a beta distribution on a bounded interval [a, b] with shape values r and t, kept either
 * as four parameters (a, b, r, t) or as four moments (a, b, mean, st.dev.). The moment and
 * parameter forms are linked by ParametersToMoments and MomentsToParameters, which are exact
 * inverses, and checkParameters guards both forms. fillProbTable builds a temporary 1000-point
 * density grid. calcMoments and getPlotData each rebuild that grid, read it and then shrink it
 * back to one-element arrays, so the grid never stays in the shared Stochast state between calls.
 */
package prob2b.stochastic.types;

import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.logging.Logger;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.CreateStochException;
import prob2b.stochastic.exception.MomToParException;
import prob2b.stochastic.exception.ParToMomException;
import prob2b.stochastic.exception.UpdateParameterException;
import prob2b.stochastic.types.distlib.beta;

public class Beta extends Stochast {

    private static Logger logger = Logger
    .getLogger(Beta.class.getName());

    private static AsciiOut as_exp = new AsciiOut("0.000E00", 9);

    /**
     * Four values describe a beta stochast; the arrays handed to the superclass always have four
     * slots, so the padding loops in the constructors never run for this type.
     */
    private static int NPAR = 4;

    public Beta() {

        setDistrTypeNumber(BETA);
        setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);

        setDisplayType(DISPLAY_MOMPAR);
        setNpar(NPAR);
    }

    /**
     * Builds a beta stochast from plain numbers: each of params[0..3] becomes a text value of type
     * PTVALUE, then updateParameters resolves them. Any UpdateParameterException is rethrown as a
     * CreateStochException whose message is prefixed with the distribution name, with the warning
     * number also written to iwarning[0].
     */
    public Beta(String parameterName, int inputmode, double[] params, int[] iwarning) throws CreateStochException {
        try {
            setDistrTypeNumber(BETA);
            setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
            setName(parameterName);

            setInputMode(inputmode);

            String[] valf = new String[4];
            int[] valt = new int[4];
            for (int i = 0; i < Beta.NPAR; i++) {
                valf[i] = Double.toString(params[i]);
                valt[i] = PTVALUE;
            }
            for (int i = Beta.NPAR; i<4; i++ ) {
                valf[i] = Double.toString(0.0);
                valt[i] = PTVALUE;
            }

            setDisplayType(DISPLAY_MOMPAR);
            setNpar(Beta.NPAR);

            setParametric(false);
            setValfunc(valf);
            setValtype(valt);

            updateParameters(this,iwarning);
            setSwitchOnOff(true);

            calcMoments();

        } catch (UpdateParameterException e) {
            String message = getDistrType() + ": " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new CreateStochException(message, e.getFatalNumber(), iwarning[0]);
        }
    }

    /**
     * Same as the numeric constructor, but takes the text values and value types as given;
     * updateParametric is called instead of fixing the parametric flag to false.
     */
    public Beta(String parameterName, int inputmode, String[] valfunc, int[] valtype, int[] iwarning) throws CreateStochException {
        try {
            setDistrTypeNumber(BETA);
            setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
            setName(parameterName);

            setInputMode(inputmode);

            setDisplayType(DISPLAY_MOMPAR);
            setNpar(Beta.NPAR);

            setValfunc(valfunc);
            setValtype(valtype);

            updateParameters(this,iwarning);
            updateParametric();

            setSwitchOnOff(true);

            calcMoments();

        } catch (UpdateParameterException e) {
            String message = getDistrType() + ": " + IFileConstants.NEWLINE_TOKEN + e.getMessage();
            iwarning[0] = e.getWarningNumber();
            throw new CreateStochException(message, e.getFatalNumber(), iwarning[0]);
        }
    }

    /**
     * Takes every property of st through its getters, including the cached x and probability
     * tables, so the new object starts in the same state as st.
     */
    public Beta(Beta st) {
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
     * In PARAMETERS mode newParam is (a, b, r, t); in MOMENTS mode it is (a, b, mean, st.dev.).
     * Any other mode is rejected.
     */
    public boolean checkParameters(int mode, double[] newParam, String filename) {

        if (mode == PARAMETERS) {
            // check parameter boundaries
            boolean valid = newParam[0] < newParam[1];
            valid = valid && newParam[2] > 0.0;
            valid = valid && newParam[3] > 0.0;
            return valid;
        }
        if (mode == MOMENTS) {
            // check moment boundaries
            boolean valid = newParam[0] < newParam[1];
            valid = valid && newParam[3] > 0.0;
            valid = valid && newParam[2] > newParam[0];
            valid = valid && newParam[2] < newParam[1];
            // The mean and st.dev. are scaled to the unit interval; requiring m(1-m) > s² keeps
            // both shape values from MomentsToParameters positive. Example: a=0, b=1, mean 0.5,
            // st.dev. 0.1 gives 0.25 > 0.01, which is valid.
            double mtemp = ( newParam[2] - newParam[0] )/( newParam[1] - newParam[0] );
            double stemp = newParam[3] / ( newParam[1] - newParam[0] );
            valid = valid && mtemp*(1-mtemp) > stemp*stemp;
            return valid;
        }
        return false;
    }


    public String[] getFieldText (int mode){

        String[] str = new String[Beta.NPAR];

        if(mode == PARAMETERS){

            str[0] = "a";
            str[1] = "b";
            str[2] = "r";
            str[3] = "t";
        }
        else {
            str[0] = "a";
            str[1] = "b";
            str[2] = "mean";
            str[3] = "st.dev.";
        }

        return str;
    }

    public String getFileExtension(){
        return "";
    }

    /**
     * Mean = a + (b-a)·r/(r+t), st.dev. = (b-a)·sqrt(r·t/((r+t)²(r+t+1))). Example: a=0, b=1,
     * r=t=12 gives mean 0.5 and sqrt(144/14400)=0.1.
     */
    public double[] ParametersToMoments(double[] newParam, int[] iwarning) throws ParToMomException {
        double[] mom = new double[4];
        mom[0] = newParam[0];
        mom[1] = newParam[1];
        mom[2] = newParam[0] + (newParam[1] - newParam[0])*newParam[2]/(newParam[2]+newParam[3]);
        double teller = newParam[2]*newParam[3];
        double noemer = (newParam[2]+newParam[3])*(newParam[2]+newParam[3])*(newParam[2]+newParam[3]+1);
        mom[3] = (newParam[1]-newParam[0]) * Math.sqrt(teller / noemer);
        return mom;
    }

    /**
     * Inverts ParametersToMoments using the scaled mean m and st.dev. s: t = m((1-m)/s)² + m - 1,
     * then r = t·m/(1-m). Example: m=0.5, s=0.1 gives t = 0.5·25 - 0.5 = 12 and r = 12, which
     * reproduces the example above.
     */
    public double[] MomentsToParameters(double[] newMoments, int[] iwarning) throws MomToParException {
        double[] param = new double[4];
        double mtemp = ( newMoments[2] - newMoments[0] )/( newMoments[1] - newMoments[0] );
        double stemp = newMoments[3] / ( newMoments[1] - newMoments[0] );
        param[0] = newMoments[0];
        param[1] = newMoments[1];
        param[3] = mtemp * Math.pow((1-mtemp)/stemp,2) + mtemp - 1;
        param[2] = param[3]*mtemp/(1-mtemp);
        return param;
    }

    /**
     * Mean and st.dev. are estimated numerically from the density grid, through the Stochast
     * helpers, rather than from the closed form.
     */
    public void calcMoments () {

        // the table of xvalues (x) and probability values (PQU) need to be calculated before the moments can be determined

        fillProbTable();

        double[] mom = new double[4];
        double[] xval = getXvalues();
        double[] pval = getPQUvalues();

        int len = xval.length;

        //NOTE that only the mean and standard deviation can be calculated
        if (len > 0) {
            mom[0] = Stochast.calcExpectation(xval, pval);
            mom[1] = Math.sqrt(Stochast.calcMoment(2, xval, pval));
        }
        else {
            mom[0] = 0.0;
            mom[1] = 0.0;
        }
        mom[2] = 0.0;
        mom[3] = 0.0;

        //remove the arrays of values (x) and probability-values (P,Q,U)
        setXvalues(new double[1]);
        setPQUvalues(new double[1]);
    }

    /**
     * Returns seven display strings. In PARAMETERS mode the mean and st.dev. are computed and
     * formatted, followed by the four entered texts. Otherwise the entered mean and st.dev. texts
     * come first, followed by the four computed parameters. Slot 6 is always "-".
     */
    public String[] getParametersAsString() {
        String[] paramString = new String[7];
        String[] valfunc = getValfunc();
        if (getInputMode() == PARAMETERS) {
            double[] moments = getMoments();
            paramString[0] = as_exp.format(moments[2]);
            paramString[1] = as_exp.format(moments[3]);
            paramString[2] = valfunc[0];
            paramString[3] = valfunc[1];
            paramString[4] = valfunc[2];
            paramString[5] = valfunc[3];
        }
        else {
            double[] parameters = getParameters();
            paramString[0] = valfunc[2];
            paramString[1] = valfunc[3];
            paramString[2] = as_exp.format(parameters[0]);
            paramString[3] = as_exp.format(parameters[1]);
            paramString[4] = as_exp.format(parameters[2]);
            paramString[5] = as_exp.format(parameters[3]);
        }
        paramString[6] = "-";
        return paramString;
    }

    //the description of the Stochast is the name of the Stochast
    @Override
    public String toString(){
        return "Stochast " + getName();
    }

    /**
     * conversion details to a space-delimited String
     *
     * @return String describing details of this Stochast
     */
    public String toTable(int[] iwarning) throws MomToParException {
        // The line is "Stochast : name switch type" followed by four values, the input mode and
        // the distribution file. Moments are written in MOMENTS mode and parameters in every other
        // mode.
        String s = "";
        double values[] = new double[4];

        s = "Stochast : " + getName() + " " + getSwitchOnOff() + " " + getDistrType();
        if (getInputMode() == MOMENTS) {
            values = getMoments();
        } else {
            values = getParameters();
        }

        s += " " + values[0] + " " + values[1] + " " + values[2] + " " + values[3];

        s += " " + getInputMode();
        s += " " + getDistrFile();

        return s;
    }

    public boolean isGraphAvailable() {
        return true;
    }

    public double[][] getPlotData() {

        // the table of xvalues (x) and probability values (PQU) need to be calculated before a graph can be plotted

        fillProbTable();

        double[] argx = getXvalues();
        double[] argpqu = getPQUvalues();
        int numberOfRows = argx.length;
        // Row 0 holds the x values and row 1 the density values, one column per grid point (1000
        // for this type).
        double[][] data = new double[2][numberOfRows];

        for (int i = 0; i < numberOfRows; i++) {
            data[0][i] = argx[i];
        }
        for (int i = 0; i < numberOfRows; i++) {
            data[1][i] = argpqu[i];
        }

        //remove the arrays of values (x) and probability-values (P,Q,U)
        setXvalues(new double[1]);
        setPQUvalues(new double[1]);

        return data;
    }

    /**
     * Samples the beta density at 1000 evenly spaced points from a+0.01 to b-0.01. Example: a=0,
     * b=1 gives a step of 0.98/999.
     */
    public void fillProbTable () {
        int size = 1000;
        double a = getParameters()[0];
        double b = getParameters()[1];
        double r = getParameters()[2];
        double t = getParameters()[3];
        double xmin = a + 0.01;
        double xmax = b - 0.01;
        double dx = (xmax-xmin)/(size-1);
        double[] xval = new double[size];
        double[] pval = new double[size];
        xval[0] = xmin;
        pval[0] = beta.density(xval[0], a, b, r, t);
        for (int i=1; i<size; i++) {
            xval[i] = xval[i-1] + dx;
            pval[i] = beta.density(xval[i], a, b, r, t);
        }
        setXvalues(xval);
        setPQUvalues(pval);
    }

    /**
     * Returns the value whose probability equals d, computed from the current four parameters by
     * the library's beta quantile.
     */
    public double bepXfromP(double d, int[] iwarning) {
        double a = getParameters()[0];
        double b = getParameters()[1];
        double r = getParameters()[2];
        double t = getParameters()[3];
        return beta.quantile(d, a, b, r, t);
    }

}
