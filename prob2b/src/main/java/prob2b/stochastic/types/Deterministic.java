/*
 * Models a deterministic value as a degenerate stochast that has a single number: the first moment
 * and the first parameter are the same value, and every other slot is zero. Conversions, checks
 * and display strings follow the same Stochast contract as the real distributions. Only plotting
 * needs an invented shape, a narrow spike at the value built by fillProbTable, and getPlotData
 * discards that spike again after reading it.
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

public class Deterministic extends Stochast {

    private static Logger logger = Logger
    .getLogger(Deterministic.class.getName());

    private static AsciiOut as_exp = new AsciiOut("0.000E00", 9);

    /**
     * Only one value describes this type, so the constructors pad slots 1 to 3 with 0.0 as
     * PTVALUE.
     */
    private static int NPAR = 1;

    public Deterministic() {

        setDistrTypeNumber(DETERMINISTIC);
        setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);

        setDisplayType(DISPLAY_MOMPAR);
        setNpar(NPAR);
    }

    /**
     * Converts params[0] to text and pads the remaining three slots with "0.0", all as PTVALUE,
     * before updateParameters resolves them. Errors are rethrown as a CreateStochException
     * prefixed with the distribution name.
     */
    public Deterministic(String parameterName, int inputmode, double[] params, int[] iwarning) throws CreateStochException {
        try {
            setDistrTypeNumber(DETERMINISTIC);
            setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
            setName(parameterName);

            setInputMode(inputmode);

            String[] valf = new String[4];
            int[] valt = new int[4];
            for (int i = 0; i < Deterministic.NPAR; i++) {
                valf[i] = Double.toString(params[i]);
                valt[i] = PTVALUE;
            }
            for (int i = Deterministic.NPAR; i<4; i++ ) {
                valf[i] = Double.toString(0.0);
                valt[i] = PTVALUE;
            }

            setDisplayType(DISPLAY_MOMPAR);
            setNpar(Deterministic.NPAR);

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
     * Same as the numeric constructor, but keeps the caller's text values and types and lets
     * updateParametric set the parametric flag.
     */
    public Deterministic(String parameterName, int inputmode, String[] valfunc, int[] valtype, int[] iwarning) throws CreateStochException {
        try {
            setDistrTypeNumber(DETERMINISTIC);
            setDistrType(Stochast.getCHOICE_DISTR()[getDistrTypeNumber()]);
            setName(parameterName);

            setInputMode(inputmode);

            setDisplayType(DISPLAY_MOMPAR);
            setNpar(Deterministic.NPAR);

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
     * Copies each property of st through its getters, including the cached tables.
     */
    public Deterministic(Deterministic st) {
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
     * Every mode except FILE is accepted, since a single number needs no bounds.
     */
    public boolean checkParameters(int mode, double[] newParam, String filename) {

        if (mode == FILE) {
            return false;
        }
        return true;
    }


    /**
     * Unlike Beta, this overload takes no mode, because the single label applies in both input
     * modes.
     */
    public String[] getFieldText (){

        String[] str = new String[Deterministic.NPAR];
        str[0] = "value";
        return str;
    }

    public String getFileExtension(){
        return "";
    }

    /**
     * Moments and parameters coincide: slot 0 is passed through unchanged and the remaining slots
     * become zero. MomentsToParameters below is the same mapping in reverse.
     */
    public double[] ParametersToMoments(double[] newParam, int[] iwarning) throws ParToMomException {
        double[] mom = new double[4];
        mom[0] = newParam[0];
        mom[1] = 0.0;
        mom[2] = 0.0;
        mom[3] = 0.0;
        return mom;
    }

    public double[] MomentsToParameters(double[] newMoments, int[] iwarning) throws MomToParException {
        double[] param = new double[4];
        param[0] = newMoments[0];
        param[1] = 0.0;
        param[2] = 0.0;
        param[3] = 0.0;
        return param;
    }

    /**
     * Left empty because fillProbTable and bepXfromP read the value straight from getMoments()[0].
     */
    public void calcMoments () {

        // a deterministic value needs no probability table to determine its moments
    }

    /**
     * Only slots 0 and 2 carry the value: in PARAMETERS mode the formatted moment comes first and
     * the entered text second, otherwise the order is reversed. Every other slot holds "-".
     */
    public String[] getParametersAsString() {
        String[] paramString = new String[7];
        String[] valfunc = getValfunc();
        if (getInputMode() == PARAMETERS) {
            double[] moments = getMoments();
            paramString[0] = as_exp.format(moments[0]);
            paramString[1] = "-";
            paramString[2] = valfunc[0];
        }
        else {
            double[] parameters = getParameters();
            paramString[0] = valfunc[0];
            paramString[1] = "-";
            paramString[2] = as_exp.format(parameters[0]);
        }
        paramString[3] = "-";
        paramString[4] = "-";
        paramString[5] = "-";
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
        // Writes the same space-delimited layout as the other stochast types, so the three zero
        // slots still appear.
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

    /**
     * Gives a 2×5 array: the x values of the spike in row 0 and their heights in row 1.
     */
    public double[][] getPlotData() {

        // the table of xvalues (x) and probability values (PQU) need to be calculated before a graph can be plotted

        fillProbTable();

        double[] argx = getXvalues();
        double[] argpqu = getPQUvalues();
        int numberOfRows = argx.length;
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

    public void fillProbTable () {
        double mean = getMoments()[0];
        double xmin, xmax;
        // Picks a plot range around the value. Example: mean 0.5 gives [-0.5, 1.5]; mean 4 gives
        // [0, 8]; mean -3 gives [-6, 0].
        if (Math.abs(mean) < 1) {
            xmin = mean - 1.0;
            xmax = mean + 1.0;
        }
        else if (mean < 0) {
            xmin = mean + mean;
            xmax = mean - mean;
        }
        else {
            xmin = mean - mean;
            xmax = mean + mean;
        }
        // The spike is 2·delta wide with height 1/delta, so the triangle it draws has area 1.
        // Example: the range [0, 8] gives delta 0.0008 and a peak of 1250.
        double delta = 0.0001*(xmax-xmin);
        double pmax = 1/delta;
        double[] xval = new double[5];
        double[] pval = new double[5];
        xval[0] = xmin;
        pval[0] = 0.0;
        xval[1] = mean - delta;
        pval[1] = 0.0;
        xval[2] = mean;
        pval[2] = pmax;
        xval[3] = mean + delta;
        pval[3] = 0.0;
        xval[4] = xmax;
        pval[4] = 0.0;
        setXvalues(xval);
        setPQUvalues(pval);
    }

    /**
     * Every probability d maps to the single value.
     */
    public double bepXfromP(double d, int[] iwarning) {
        return getMoments()[0];
    }

}
