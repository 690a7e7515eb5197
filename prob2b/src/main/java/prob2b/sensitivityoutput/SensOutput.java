/*
 * Collects the results of one sensitivity run: a mean and standard deviation per distribution, the
 * names of those distributions, two parameter values, a calculation count and collected error and
 * warning messages. calcResultsString combines this state with the project's parameter and model
 * tables, read through Prob2B.getProject(), into a column-aligned text report. defineMessages must
 * run before calcResultsString for messages to appear, since the report only inserts the stored
 * text. mus, sigmas and distroutputnames are parallel arrays indexed by distribution, so their
 * lengths must match whenever one is replaced.
 */
package prob2b.sensitivityoutput;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.model.Model;
import prob2b.parameters.SytenorParameter;
import prob2b.reliabilityoutput.DistrOutput;
import prob2b.sensitivitycalculations.SensCalcAction;

/**
 * Contains values for the program output from the sensitivity run.
 *
 */
  
public class SensOutput implements IFileConstants
{
    private boolean samplesSelected;
    
    /**
     * Mean per distribution; index i matches distroutputnames[i] and sigmas[i].
     */
    private double[] mus;
    private double[] sigmas;
    private int      ncalcperformed;
    /**
     * Each entry is a model name and a parameter name joined by PARAMETER_TOKEN; the report splits
     * it back into those two parts.
     */
    private String[] distroutputnames;
    private Vector<DistrOutput>  distroutput;
    private boolean modified;
    private boolean valid;
    /**
     * Only element 0 of paramval1 and paramval2 is read or copied in this class.
     */
    private double[] paramval1;
    private double[] paramval2;
    
    /**
     * Text placed near the top of the report; empty until defineMessages fills it, and reset by
     * clearValues.
     */
    private String messages;

    /**
     * Builds a one-slot placeholder whose validity the caller sets; false makes the report stop
     * after the parameter section.
     */
    public SensOutput(boolean validvalue)
    {
	samplesSelected = true;
	
	mus    = new double[1];
	sigmas = new double[1];
	
	distroutput    = new Vector<DistrOutput>();
	distroutputnames= new String[1];
	
	paramval1 = new double[1];
	paramval2 = new double[1];

	modified = false;
	ncalcperformed = 0;

	valid       = validvalue;
	messages = "";
    }

    /**
     * Sizes the parallel arrays for dim distributions; names stay null until set, and the report
     * table needs them all filled.
     */
    public SensOutput(int dim)
    {
	samplesSelected = true;
	
	mus    = new double[dim];
	sigmas = new double[dim];
	
	distroutput     = new Vector<DistrOutput>();
	distroutputnames= new String[dim];

	paramval1 = new double[1];
	paramval2 = new double[1];

	modified = false;
	ncalcperformed = 0;
	valid       = true;
	messages = "";
    }

    public SensOutput(SensOutput sensoutput)
    {
	// The copy length comes from the source's mus, so the source's sigmas and names arrays must be
	// at least that long.
	int dim = sensoutput.getMus().length;
	
	mus    = new double[dim];
	sigmas = new double[dim];
	distroutputnames= new String[dim];
	
	paramval1 = new double[1];
	paramval2 = new double[1];
	
	samplesSelected= sensoutput.isSamplesSelected();
	
	for (int i = 0; i < dim; i++)
	{
	    mus[i]    = sensoutput.getMus()[i];
	    sigmas[i] = sensoutput.getSigmas()[i];
	    distroutputnames[i] = sensoutput.getDistroutputnames()[i];
	}
	
	// The vector is new but holds the same DistrOutput objects as the source, so a change to an
	// element shows in both.
	distroutput = new Vector<DistrOutput>();
	for (int i = 0; i < sensoutput.distroutput.size(); i++)
	{
	    distroutput.add(i, sensoutput.distroutput.elementAt(i));
	}
	modified = sensoutput.isModified();
	// Only the first slot of each parameter-value array is copied.
	paramval1[0] = sensoutput.getParamval1()[0];
	paramval2[0] = sensoutput.getParamval2()[0];
	ncalcperformed= sensoutput.getNcalcperformed();
	valid       = sensoutput.isValid();
	// Messages are not copied; the copy has none until defineMessages is called.
	messages = "";

    }

    /**
     * Zeroes the results and the count for a new run, keeping names, validity and the modified
     * flag; sigmas must be at least as long as mus.
     */
    public void  clearValues()
    {
	for (int i = 0; i < mus.length; i++)
	{
	    mus[i]    = 0.0;
	    sigmas[i] = 0.0;
	}
	ncalcperformed = 0;
	
	messages="";
    }
    /**
     * Builds the report: blank lines and messages, then a PARAMETERS block, then either the
     * invalid marker or one row per distribution with index, model, parameter, mu and sigma.
     */
    public String calcResultsString()
    {
	// Determine the length of the "model" string (esp. labels).
	String modelh="Model";
	String paramh="Parameter";
	
	// Column widths start at the header label lengths, 5 and 9, and grow to the longest model or
	// parameter name found below.
	int modellength=modelh.length();
	int paramlength=paramh.length();
	
	int len=0;
	Hashtable paramtable = Prob2B.getProject().getParamTable();
	
	len = distroutputnames.length;
    	for (int i=0; i<len; i++)
	{
	    // A null name adds no width. Any other name must hold a model and a parameter separated by
	    // PARAMETER_TOKEN. Otherwise the tokenizer fails here.
	    if (distroutputnames[i] == null) continue;
	    StringTokenizer stmodel = new StringTokenizer(distroutputnames[i], PARAMETER_TOKEN);
	    String model = stmodel.nextToken();
	    String param = stmodel.nextToken();
	    
	    if (model.length() > modellength) modellength = model.length();
	    if (param.length() > paramlength) paramlength = param.length();
	}
	
	// Use length of variable and parameter names instead of
	//  just those for which distributions are selected
	if (paramtable != null && paramtable.size() > 0)
	{
	    Hashtable modelinouttable = Prob2B.getProject().getModelInputAndOutputParams().getHashTable();
	    Hashtable modelintable    = Prob2B.getProject().getModelInputParams().getHashTable();
	    
	    
	    Enumeration e = paramtable.keys();
	    
	    while(e.hasMoreElements())
	    {
		Object key = e.nextElement();
		
		SytenorParameter zp = null;
		
		// A key is looked up in the input table first and then in the input-and-output table; a
		// key in neither leaves zp null and the getKey call fails.
		zp = (SytenorParameter) modelintable.get(key);
		if (zp == null)
		    {
			zp = (SytenorParameter) modelinouttable.get(key);
		    }
		
		StringTokenizer stmodel = new StringTokenizer(zp.getKey(), PARAMETER_TOKEN);
		String model = stmodel.nextToken();
		String param = stmodel.nextToken();
		
		Model mo = Prob2B.getProject().getModeltable().get(model);
		// Models of type "Variable" are shown under the label "Variable", so that label's length
		// counts toward the width.
		if (mo.getModelType().equals("Variable")) model = "Variable";
		
		if (model.length() > modellength) modellength = model.length();
		if (param.length() > paramlength) paramlength = param.length();
	    }
	}
	
	AsciiOut as_strmodel = new AsciiOut("000", modellength);
	AsciiOut as_strparam = new AsciiOut("000", paramlength);
	AsciiOut as_exp      = new AsciiOut("0.000E00", 9);
	String tmstr;
	int n=0;
	
	AsciiOut as_intx;
	
	// The index column is as wide as the digit count of the stochast key count: 12 keys give
	// floor(log10 12)+1 = 2 digits; zero keys give width 1.
	n=Prob2B.getProject().getStochastKeysForForm().size();
	
	if (n>0)
	{
	    n=(int) (Math.floor(Math.log(n)/Math.log(10))+1);
	    as_intx=new AsciiOut("0", n);
	}
	else
	{
	    as_intx=new AsciiOut("0",1);
	}
	
	
	n=ncalcperformed;
	
	String result = NEWLINE_TOKEN + NEWLINE_TOKEN;
	result +=messages;
	result += NEWLINE_TOKEN;
	String methodType = Prob2B.getProject().getMethod().getMethodType();
	// The calculation count line is written only for a valid result.
	if (valid ==true)
	    result += "Number of calculations (" + methodType + ")  : "+ ncalcperformed + NEWLINE_TOKEN + NEWLINE_TOKEN;
	
	// Parameter values
	if (paramtable != null && paramtable.size() > 0)
	{
	    Hashtable modelinouttable = Prob2B.getProject().getModelInputAndOutputParams().getHashTable();
	    Hashtable modelintable    = Prob2B.getProject().getModelInputParams().getHashTable();
	    
	    result += "PARAMETERS: ";
	    result += NEWLINE_TOKEN;
	    
	    int icnt = 0;
	    
	    // Hashtable key order is not insertion order, so which parameter comes first, and so gets
	    // paramval1, depends on the table.
	    Enumeration e = paramtable.keys();
	    
	    while(e.hasMoreElements())
	    {
		icnt++;
		Object key = e.nextElement();
		
		SytenorParameter zp = null;
		
		zp = (SytenorParameter) modelintable.get(key);
		if (zp == null)
		    {
			zp = (SytenorParameter) modelinouttable.get(key);
		    }
		
		StringTokenizer stmodel = new StringTokenizer(zp.getKey(), PARAMETER_TOKEN);
		modellength = 9;
		String model = stmodel.nextToken();
		String param = stmodel.nextToken();
		// The first character of AT_TOKEN is swapped for the first character of SPACE_TOKEN in
		// displayed parameter names.
		param=param.replace(AT_TOKEN.charAt(0), SPACE_TOKEN.charAt(0));
		
		Model mo = Prob2B.getProject().getModeltable().get(model);
		if (mo.getModelType().equals("Variable")) model = "Variable";
		
		result += as_strmodel.format(model) + VALUE_TOKEN;
		result += as_strparam.format(param) + VALUE_TOKEN;
		
		// first parameter gets paramval1, all others paramval2
		if (icnt == 1)
		    {
			result += as_exp.format(paramval1[0]);
			result += NEWLINE_TOKEN;
		    }
		else
		    {
			result += as_exp.format(paramval2[0]);
			result += NEWLINE_TOKEN;
		    }
	    }
	    result += NEWLINE_TOKEN;
	}
	
	
	// An invalid result still shows messages and parameters but ends here without the mu and sigma
	// table.
	if (valid == false)
	{
	    result += "NOT A VALID CALCULATION" + NEWLINE_TOKEN;
	    return result;
	}
	
	
	result += NEWLINE_TOKEN;
	result += as_intx.format(" ") + VALUE_TOKEN;
	result += as_strmodel.format("Model") + VALUE_TOKEN;
	result += as_strparam.format("Parameter") + VALUE_TOKEN;
	
	tmstr="mu";
	result += as_exp.format(tmstr) + VALUE_TOKEN;
	tmstr="sigma";
	result += as_exp.format(tmstr) + NEWLINE_TOKEN;
	
	// Unlike the width pass, this loop does not skip null names, so every entry must be set by
	// now; mus and sigmas need at least len entries.
	for (int i=0; i<len; i++) 
	{	
	    StringTokenizer stmodel = new StringTokenizer(distroutputnames[i], PARAMETER_TOKEN);
	    String model = stmodel.nextToken();
	    String param = stmodel.nextToken();
	    
	    param=param.replace(AT_TOKEN.charAt(0), SPACE_TOKEN.charAt(0));
	    
	    // Rows are numbered from 1.
	    result += as_intx.format(i+1)+ VALUE_TOKEN;
	    result += as_strmodel.format(model)+ VALUE_TOKEN;
	    result += as_strparam.format(param)+ VALUE_TOKEN;
	    result += as_exp.format(mus[i])                + VALUE_TOKEN;
	    result += as_exp.format(sigmas[i])             + NEWLINE_TOKEN;
	}
	return result;
    }


    
    /**
     * Returns the stored vector itself, not a copy; the array getters below likewise return the
     * stored arrays.
     */
    public Vector<DistrOutput> getDistrOutput()
    {
        return distroutput;
    }



    public void setDistrOutput(Vector<DistrOutput>distroutput)
    {
        this.distroutput = distroutput;
    }



	public boolean isModified()
    {
    	return modified;
    }



	public void setModified(boolean modified)
    {
    	this.modified = modified;
    }



	public boolean isSamplesSelected()
    {
    	return samplesSelected;
    }



	public void setSamplesSelected(boolean samplesSelected)
    {
    	this.samplesSelected = samplesSelected;
    }



	public String[] getDistroutputnames()
    {
    	return distroutputnames;
    }



	/**
	 * The new array's length sets the number of report rows, so mus and sigmas should be replaced
	 * to match.
	 */
	public void setDistroutputnames(String[] distroutputnames)
    {
    	this.distroutputnames = distroutputnames;
    }

	
    public boolean isValid() 
    {
	return valid;
    }
    
    public void setValid(boolean valid) 
    {
	this.valid = valid;
    }

    /**
     * Rebuilds messages from the static fatal and warning counters and lists of SensCalcAction,
     * numbering each message from 1; a section is added only when its counter is positive.
     */
    public void defineMessages()
    {
	messages="";
	if (SensCalcAction.nFatals>0)
	{
	    messages+="number of Fatal errors: "+SensCalcAction.nFatals+NEWLINE_TOKEN;
	    Vector<String> v;
	    v=SensCalcAction.getFatalmessages();
	    for (int i=1; i<= v.size(); i++)
	    {
		messages+=""+i+" "+v.get(i-1)+NEWLINE_TOKEN;
	    }
		
	}
	if (SensCalcAction.nWarnings>0)
	{ 
	    messages+="number of Warnings: "+SensCalcAction.nWarnings+NEWLINE_TOKEN;
	    Vector<String> v; 
	    v=SensCalcAction.getWarningmessages();
	    for (int i=1; i<= v.size(); i++)
	    {
		messages+=""+i+" "+v.get(i-1)+NEWLINE_TOKEN;
	    }
	    
	}
    }

	public double[] getMus()
    {
    	return mus;
    }



	public void setMus(double[] mus)
    {
    	this.mus = mus;
    }



	public double[] getSigmas()
    {
    	return sigmas;
    }



	public void setSigmas(double[] sigmas)
    {
    	this.sigmas = sigmas;
    }

	public int getNcalcperformed()
    {
    	return ncalcperformed;
    }


	public void setNcalcperformed(int ncalcperformed)
    {
    	this.ncalcperformed = ncalcperformed;
    }

	
    public double[] getParamval1()
    {
    	return paramval1;
    }


    public double[] getParamval2()
    {
    	return paramval2;
    }

    
    public void setParamval1(double[]paramval1)
    {
    	this.paramval1 = paramval1;
    }

    public void setParamval2(double[]paramval2)
    {
    	this.paramval2 = paramval2;
    }


 


}
