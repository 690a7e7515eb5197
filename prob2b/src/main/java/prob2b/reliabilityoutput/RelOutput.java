/*
 * Holds beta, P_f, alfa and X values, a convergence marker, a calculation count and a list of
 * DistrOutput records, and renders them as a fixed-width text report. The constructors size the
 * per-variable arrays and the setters fill them. defineMessages collects fatal errors and warnings
 * from RelCalcAction's static state. calcResultsString then builds the report, taking column
 * widths and parameter rows from the project returned by Prob2B.getProject(). The selection flags
 * choose which blocks appear, and clearValues resets the numbers between runs.
 */
package prob2b.reliabilityoutput;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.logging.Logger;
import prob2b.methods.RelMethod;
import prob2b.model.Model;
import prob2b.parameters.SytenorParameter;
import prob2b.reliabilitycalculations.RelCalcAction;

public class RelOutput implements IFileConstants
{
	
	private static Logger logger = Logger.getLogger(RelOutput.class.getName());
	
	
	/**
	 * calcResultsString reads these flags to choose which report blocks appear. Both the int and
	 * the boolean constructor set all of them to true, and the copy constructor copies them.
	 */
	private boolean alfaSelected ;
	private boolean betaSelected ;
	private boolean pfSelected ;
	private boolean xSelected ;
	private boolean samplesSelected ;
	
	
	/**
	 * beta, P_f and convergence are only read at index 0. alfa and X hold one entry per name in
	 * distroutputnames, with the same index.
	 */
	private  double [] alfa ;
	private  double [] beta;
	private  double [] P_f; 	
	private  double [] X;
	/**
	 * calcResultsString treats the value 1 as no convergence.
	 */
	private  int [] convergence ;
	
	private int ncalcperformed ;
	
	
	/**
	 * Each name is a model token and a parameter token joined by PARAMETER_TOKEN, and it is split
	 * again for every printed row.
	 */
	private  String [] distroutputnames ;
	private  Vector<DistrOutput> distroutput;
	
	
	private  boolean modified;
	private  boolean valid;
		

    	
	/**
	 * Only index 0 is used. The report prints paramval1[0] beside the first parameter-table key
	 * and paramval2[0] beside every later one.
	 */
	private double [] paramval1 ;
	private double [] paramval2 ;
	
	/**
	 * Text built by defineMessages and placed near the top of the report. The constructors and
	 * clearValues reset it to empty.
	 */
	private String messages ;


	/**
	 * Makes every array length 1 and takes the validity flag from the argument.
	 */
	public RelOutput( boolean validvalue )
	{
		this.alfaSelected = true ;
		this.betaSelected = true ;
		this.pfSelected = true ;
		this.xSelected = true ;
		this.samplesSelected = true ;
		
		
		
		this.alfa = new double[1];
		this.beta= new double[1];
		this.P_f= new double[1]; 
		this.X= new double[1];
		this.convergence = new int [1] ;
		this.distroutput = new Vector<DistrOutput>() ;
		this.distroutputnames = new String[1];
		this.modified = false ;
		
	
    	this.paramval1 = new double [1] ;
		this.paramval2 = new double [1] ;
		
		
		this.ncalcperformed = 0 ;
		
		this.valid = validvalue ;
		
		this.messages = "" ;
	}

	
	
	/**
	 * Sizes alfa, X and distroutputnames to dim, keeps beta and P_f at length 1, and always marks
	 * the output valid.
	 */
	public RelOutput(int dim )
	{
		this.alfaSelected = true ;
		this.betaSelected = true ;
		this.pfSelected = true ;
		this.xSelected = true ;
		this.samplesSelected = true ;
		
		
		
		this.beta= new double[1];
		this.P_f= new double[1]; 
		this.alfa = new double[dim];
		this.X= new double[dim];
		this.convergence = new int [1] ;
		this.distroutput = new Vector<DistrOutput>() ;
		this.distroutputnames = new String[dim];
		this.modified = false ;		
	
    	this.paramval1 = new double [1] ;
		this.paramval2 = new double [1] ;

		
		
		this.ncalcperformed = 0 ;
		
		
		
		this.valid = true ;
		
		this.messages = "" ;
	}
	
	
	/**
	 * Gives the copy its own arrays, so writes into one object's arrays do not reach the other.
	 * The new distroutput vector holds the same DistrOutput objects as the source. Messages start
	 * empty rather than copied.
	 */
	public RelOutput(RelOutput reloutput )
	{

		
		
		// The source's alfa length sets the size of alfa, X and distroutputnames here, so the
		// source's X and names arrays must be at least that long.
		int dim = reloutput.getAlfa().length ;
		

		this.beta= new double[1];
		this.P_f= new double[1]; 
		this.alfa = new double[dim];
		this.X= new double[dim];
		this.convergence = new int [1] ;
		this.distroutput = new Vector<DistrOutput>() ;
		this.distroutputnames = new String[dim];

		
    	this.paramval1 = new double [1] ;
		this.paramval2 = new double [1] ;
				
		this.alfaSelected = reloutput.isAlfaSelected() ;
		this.betaSelected = reloutput.isBetaSelected() ;
		this.pfSelected = reloutput.isPfSelected() ;
		this.xSelected = reloutput.isXSelected() ;
		this.samplesSelected = reloutput.isSamplesSelected() ;
		
		this.beta[0] = reloutput.getBeta()[0] ;
		this.P_f[0] = reloutput.getP_f()[0] ;
		
		
		
		for ( int i = 0 ; i < dim ; i++ )
		{
			this.alfa[i] = reloutput.getAlfa()[i] ;
			this.X[i] = reloutput.getX()[i] ;
			this.distroutputnames[i] = reloutput.getDistroutputnames()[i] ;
		}

		this.convergence[0] = reloutput.getConvergence()[0] ;
		
		this.distroutput = new Vector<DistrOutput>() ;
		
		
		for ( int i = 0 ; i < reloutput.distroutput.size() ; i++ )
		{
			this.distroutput.add( i , reloutput.distroutput.elementAt(i) ) ;
		}
		
		
		
		this.modified = reloutput.isModified() ;
		
		this.paramval1[0] = reloutput.getParamval1()[0] ;
		this.paramval2[0] = reloutput.getParamval2()[0] ;

		
		this.ncalcperformed = reloutput.getNcalcperformed() ;

		this.valid = reloutput.isValid() ;
		
		this.messages = "" ;
		
	}




	/**
	 * Zeros beta, P_f, alfa and X, looping over alfa's length, so X must be at least as long. Sets
	 * convergence to 1, so the report shows no convergence until a new value is set, and clears
	 * the count and messages. Names, distroutput, parameter values, flags and validity are kept.
	 */
	public void clearValues()
	{
		
		this.beta[0] = 0. ;
		this.P_f[0] = 0. ;

		
		for ( int i = 0 ; i < this.alfa.length ; i++ )
		{
			this.alfa[i] = 0. ;
			this.X[i] = 0. ;
		}		
		
		this.convergence[0] = 1 ;
		
			
	
		
		this.ncalcperformed = 0 ;
		
		this.messages = "" ;
		
	}
	
	
	
	
	
	
	/**
	 * Builds the report in a fixed order. First come the messages, then the convergence warning
	 * and calculation count (valid output only), then the parameter table. After that it either
	 * adds a not-valid notice and returns, or adds beta, P_f, one alfa/X table and the first and
	 * last handled z-values. Column widths are computed first so all rows line up.
	 */
	public String calcResultsString()
	{
		
		
		// Widths start at the header lengths, 5 for Model and 9 for Parameter, and grow to the
		// longest model or parameter token found.
		String modelh = "Model" ;
		String paramh = "Parameter" ;
		int modellength = modelh.length() ;
		int paramlength = paramh.length() ;
		String model ;
		String param ;
		int len = 0 ;
		StringTokenizer stmodel ;
		
		Hashtable paramtable = Prob2B.getProject().getParamTable();
		
		
		if( this.alfaSelected || this.xSelected )
		{
			// len is only set here, and the alfa and X tables below loop up to it. A null name adds
			// no width. Any other name must split on PARAMETER_TOKEN into a model and a parameter
			// token, or nextToken throws.
			len = this.distroutputnames.length ;
			for ( int i = 0 ; i < len ; i++ )
			{
				if( this.distroutputnames[i] == null ) continue ;
				stmodel = new StringTokenizer( this.distroutputnames[i] , PARAMETER_TOKEN );
				model = stmodel.nextToken();
				param = stmodel.nextToken();
				
			
				if( model.length() > modellength )
				{
					modellength = model.length() ;
				}
				
				if( param.length() > paramlength )
				{
					paramlength = param.length() ;
				}
				
			}
		}
		
		
		
		// Each parameter-table key is looked up first in the model input parameters, then in the
		// input-and-output parameters. It must be found in one of them, because zp is dereferenced
		// right after.
		if( paramtable != null && paramtable.size() > 0 )
		{
			Hashtable modelinouttable = Prob2B.getProject().getModelInputAndOutputParams().getHashTable() ;
			Hashtable modelintable = Prob2B.getProject().getModelInputParams().getHashTable();
			Enumeration e = paramtable.keys() ;
			
			
			while( e.hasMoreElements() )
			{
				
				Object key = e.nextElement();

				Model mo ;				
				SytenorParameter zp = null ;
				zp = (SytenorParameter) modelintable.get(key);
				if( zp == null )
				{
					zp = (SytenorParameter) modelinouttable.get(key);
				}
				
				stmodel = new StringTokenizer( zp.getKey() , PARAMETER_TOKEN );			
				model = stmodel.nextToken();
				param = stmodel.nextToken();
				mo = Prob2B.getProject().getModeltable().get(model) ;
				// A model whose type is Variable is shown under the label Variable, so the width
				// is measured on that label and not on the model token.
				if( mo.getModelType().equals("Variable") )
				{
					model = "Variable" ;
				}
				
				
				if( model.length() > modellength )
				{
					modellength = model.length() ;
				}
				
				if( param.length() > paramlength )
				{
					paramlength = param.length() ;
				}
				
			}
		
		}
		
		
		
		AsciiOut as_strmodel = new AsciiOut( "000" , modellength );
		AsciiOut as_strparam = new AsciiOut( "000" , paramlength );
		AsciiOut as_exp = new AsciiOut( "0.000E00" , 9 );		
		AsciiOut as_intx ;
		
		// The index column is as wide as the digit count of the number of stochastic keys. For 12
		// keys, floor(log10 12)+1 = 2 digits; with no keys the width is 1.
		int n = Prob2B.getProject().getStochastKeysForForm().size() ;
		if( n > 0 )
		{
			n = (int) (Math.floor(Math.log(n) / Math.log(10)) + 1);
			as_intx = new AsciiOut( "0" , n );
		}
		else
		{
			as_intx = new AsciiOut( "0" , 1 );
		}
		
		n = this.ncalcperformed ;
		if( n > 0 )
		{
			n = (int) (Math.floor(Math.log(n) / Math.log(10)) + 1);
			AsciiOut as_intm = new AsciiOut( "0" , n );
		}
		else
		{
			AsciiOut as_intm = new AsciiOut( "0" , 1 );
		}		
		
		

		String result = NEWLINE_TOKEN ;
		result += NEWLINE_TOKEN ;
		
		result += this.messages ;
		
		result += NEWLINE_TOKEN ;	
			
		
		
		String methodType = Prob2B.getProject().getMethod().getMethodType() ;
		
		if( this.valid == true )
		{
			
		
			// A convergence value of 1 marks no convergence, and clearValues also sets that value.
			if( convergence[0] == 1 )
			{
			
				result += "!!!! NO CONVERGENCE FOUND !!!!"  ;
				result += NEWLINE_TOKEN ;
				result += NEWLINE_TOKEN  ;
			}
		
		
			
			result += "Number of calculations ("+methodType+")  : " ; 
	
			
			result += ncalcperformed ;
			
			
			result += NEWLINE_TOKEN ;
			result += NEWLINE_TOKEN ;
			
			
		}
		
		
		// Rows appear in the order the Hashtable enumeration returns the keys, so that order
		// decides which parameter is paired with paramval1[0].
		if( paramtable != null && paramtable.size() > 0 )
		{
			Hashtable modelinouttable = Prob2B.getProject().getModelInputAndOutputParams().getHashTable() ;
			Hashtable modelintable = Prob2B.getProject().getModelInputParams().getHashTable();
			int icnt ;
			result += "PARAMETERS: "  ;
			result += NEWLINE_TOKEN ;
			
			icnt = 0 ;
			
			Enumeration e = paramtable.keys() ;
			
			
			while( e.hasMoreElements() )
			{
				
				icnt++ ;
				Object key = e.nextElement();

				Model mo ;				
				SytenorParameter zp = null ;
				zp = (SytenorParameter) modelintable.get(key);
				if( zp == null )
				{
					zp = (SytenorParameter) modelinouttable.get(key);
				}
				stmodel = new StringTokenizer( zp.getKey() , PARAMETER_TOKEN );
			
			
				modellength = 9 ;
			
				model = stmodel.nextToken();
				param = stmodel.nextToken();
				// Any AT_TOKEN character in the parameter name is printed as a space.
				param = param.replace( AT_TOKEN.charAt(0) , SPACE_TOKEN.charAt(0) ) ;
				
				mo = Prob2B.getProject().getModeltable().get(model) ;
				if( mo.getModelType().equals("Variable") )
				{
					model = "Variable" ;
				}
			
			
				result += as_strmodel.format(model) ;
				result += VALUE_TOKEN ;
			
				result += as_strparam.format(param) ;
				result += VALUE_TOKEN ;
			
				if( icnt == 1 )
				{
					result += as_exp.format(this.paramval1[0]) ;
					result += NEWLINE_TOKEN ;
				}
				else
				{
					result += as_exp.format(this.paramval2[0]) ;
					result += NEWLINE_TOKEN ;				
				}
				
			}
			
			result += NEWLINE_TOKEN ;	
		}		
		
		
		// Output marked invalid stops after the parameter table, so beta, P_f, alfa, X and the
		// z-values never appear for it.
		if( this.valid == false )
		{
			result += "NOT A VALID CALCULATION" ;
			result += NEWLINE_TOKEN ;
			return result ;
		}
		
		
		
		
		
		
		
		// mnvl is true when the project's method type equals the RelMethod choice at MEANVLEVAL.
		// In that case beta, P_f and alfa are left out, and the X table takes the first
		// DistrOutput's x values instead of X.
		boolean mnvl = methodType.equals(RelMethod.CHOICE_METH[RelMethod.MEANVLEVAL]);
		
		
		if( this.betaSelected && ! mnvl )
		{
			result += "Beta  : " ;		
			result += as_exp.format(this.beta[0])  ;
			result += NEWLINE_TOKEN ;
		}
		if( this.pfSelected && ! mnvl )
		{
			result += "P_f   : " ;		
			result += as_exp.format(this.P_f[0]) ;
			result += NEWLINE_TOKEN ;
		}
		
		
		// At most one of the three tables below matches: alfa only, X only or the mnvl case, or
		// both alfa and X. With neither flag set and mnvl false, no table is printed.
		if( this.alfaSelected && ! this.xSelected && ! mnvl )
		{
			result += NEWLINE_TOKEN ;			
			result += as_intx.format(" ") ;			
			result += VALUE_TOKEN ;

			result += as_strmodel.format("Model") ;
			result += VALUE_TOKEN ;
			
			result += as_strparam.format("Parameter") ;
			result += VALUE_TOKEN ;
		
			result += as_exp.format("alfa") ;
			result += NEWLINE_TOKEN ;
			
			// len was set from distroutputnames only when alfa or X is selected. Rows are numbered
			// from 1.
			for ( int i = 0 ; i < len ; i++ )
			{

				stmodel = new StringTokenizer( this.distroutputnames[i] , PARAMETER_TOKEN );
				model = stmodel.nextToken();
				param = stmodel.nextToken();
				param = param.replace( AT_TOKEN.charAt(0) , SPACE_TOKEN.charAt(0) ) ;
				
				result += as_intx.format(i+1) ;
				result += VALUE_TOKEN ;
				
				result += as_strmodel.format(model) ;
				result += VALUE_TOKEN ;
				
				result += as_strparam.format(param) ;
				result += VALUE_TOKEN ;
				
				result += as_exp.format(this.alfa[i]) ;
				result += NEWLINE_TOKEN ;
				
			}
		}
		// In the mnvl case with neither flag set, len is still 0, so this table prints only its
		// header.
		if( ( ! this.alfaSelected && this.xSelected ) || mnvl )
		{
			result += NEWLINE_TOKEN ;			
			result += as_intx.format(" ") ;			
			result += VALUE_TOKEN ;

			result += as_strmodel.format("Model") ;
			result += VALUE_TOKEN ;
			
			result += as_strparam.format("Parameter") ;
			result += VALUE_TOKEN ;
				
			result += as_exp.format("X") ;
			result += NEWLINE_TOKEN ;
		
				
			for ( int i = 0 ; i < len ; i++ )
			{

				stmodel = new StringTokenizer( this.distroutputnames[i] , PARAMETER_TOKEN );
				model = stmodel.nextToken();
				param = stmodel.nextToken();
				param = param.replace( AT_TOKEN.charAt(0) , SPACE_TOKEN.charAt(0) ) ;
				
				result += as_intx.format(i+1) ;
				result += VALUE_TOKEN ;
				
				result += as_strmodel.format(model) ;
				result += VALUE_TOKEN ;
				
				result += as_strparam.format(param) ;
				result += VALUE_TOKEN ;
			
				if( ! mnvl )
				{
					result += as_exp.format(this.X[i]) ;
					result += NEWLINE_TOKEN ;
				}
				else
				{
					// distroutput must hold at least one element here, and that element's x array
					// must reach index len-1.
					result += as_exp.format(this.distroutput.firstElement().getX()[i]) ;
					result += NEWLINE_TOKEN ;					
				}
				
			}
			
			
		}
		
		
		if( this.alfaSelected && this.xSelected && ! mnvl )
		{
			result += NEWLINE_TOKEN ;			
			result += as_intx.format(" ") ;			
			result += VALUE_TOKEN ;

			result += as_strmodel.format("Model") ;
			result += VALUE_TOKEN ;
			
			result += as_strparam.format("Parameter") ;
			result += VALUE_TOKEN ;
		
			result += as_exp.format("alfa") ;
			result += VALUE_TOKEN ;
	
			result += as_exp.format("X") ;
			result += NEWLINE_TOKEN ;
		

			for ( int i = 0 ; i < len ; i++ )
			{

				stmodel = new StringTokenizer( this.distroutputnames[i] , PARAMETER_TOKEN );
				model = stmodel.nextToken();
				param = stmodel.nextToken();
				param = param.replace( AT_TOKEN.charAt(0) , SPACE_TOKEN.charAt(0) ) ;
				
				result += as_intx.format(i+1) ;
				result += VALUE_TOKEN ;
				
				result += as_strmodel.format(model) ;
				result += VALUE_TOKEN ;
				
				result += as_strparam.format(param) ;
				result += VALUE_TOKEN ;
				
				result += as_exp.format(this.alfa[i]) ;
				result += VALUE_TOKEN ;

				result += as_exp.format(this.X[i]) ;
				result += NEWLINE_TOKEN ;
			}
			
		}
		
		
		// len now counts DistrOutput records. Only the first and last handled z are printed,
		// numbered 1 and len: 5 records give rows 1 and 5, and a single record gives only row 1.
		len = this.distroutput.size() ;
		
		if( len > 0 )
		{
			result += NEWLINE_TOKEN ;			
			result += as_intx.format(" ") ;			
			result += VALUE_TOKEN ;

			result += as_exp.format("z-value") ;
			result += NEWLINE_TOKEN ;
			

			// first z-value
			for ( int i = 0 ;  i == 0 ; i++ )
			{

				
				DistrOutput zp2 = this.distroutput.elementAt(i);
						
				double z = zp2.getHandledZ();

				
				result += as_intx.format(i+1) ;
				result += VALUE_TOKEN ;
				
				result += as_exp.format(z) ;
				result += NEWLINE_TOKEN ;
			}			

			// last z-value, if there is more than one
			int i = len - 1 ;
			// With one record, i is 0 and the last row would repeat the first, so it is skipped.
			if ( i != 0 )
			{

				
				DistrOutput zp2 = this.distroutput.elementAt(i);
						
				double z = zp2.getHandledZ();

				
				result += as_intx.format(i+1) ;
				result += VALUE_TOKEN ;
				
				result += as_exp.format(z) ;
				result += NEWLINE_TOKEN ;
			}			
			
		}
		
		
		return result ;
		
	}

	
	
	

	public double[] getAlfa() {
		return alfa;
	}



	public boolean isAlfaSelected() {
		return alfaSelected;
	}



	public double[] getBeta() {
		return beta;
	}



	public boolean isBetaSelected() {
		return betaSelected;
	}



	public int[] getConvergence() {
		return convergence;
	}



	public double[] getP_f() {
		return P_f;
	}



	public boolean isPfSelected() {
		return pfSelected;
	}



	public double[] getX() {
		return X;
	}



	public boolean isXSelected() {
		return xSelected;
	}



	/**
	 * Setters store the given array itself, so later writes by the caller show up in this object's
	 * report.
	 */
	public void setAlfa(double[] alfa) {
		this.alfa = alfa;
	}



	public void setAlfaSelected(boolean alfaSelected) {
		this.alfaSelected = alfaSelected;
	}



	public void setBeta(double[] beta) {
		this.beta = beta;
	}



	public void setBetaSelected(boolean betaSelected) {
		this.betaSelected = betaSelected;
	}



	public void setConvergence(int[] convergence) {
		this.convergence = convergence;
	}



	public void setP_f(double[] p_f) {
		P_f = p_f;
	}



	public void setPfSelected(boolean pfSelected) {
		this.pfSelected = pfSelected;
	}



	public void setX(double[] x) {
		X = x;
	}



	public void setXSelected(boolean xSelected) {
		this.xSelected = xSelected;
	}


	public int getNcalcperformed() {
		return ncalcperformed;
	}


	public void setNcalcperformed(int ncalcperformed) {
		this.ncalcperformed = ncalcperformed;
	}


	/**
	 * Returns the vector itself, so records the caller adds appear in the z-value rows of the
	 * report.
	 */
	public Vector<DistrOutput> getDistrOutput() {
		return distroutput;
	}


	public void setDistrOutput(Vector<DistrOutput> distroutput) {
		this.distroutput = distroutput;
	}


	public boolean isModified() {
		return modified;
	}


	public void setModified(boolean modified) {
		this.modified = modified;
	}


	public boolean isSamplesSelected() {
		return samplesSelected;
	}


	public void setSamplesSelected(boolean samplesSelected) {
		this.samplesSelected = samplesSelected;
	}


	public String[] getDistroutputnames() {
		return distroutputnames;
	}


	public void setDistroutputnames(String[] distroutputnames) {
		this.distroutputnames = distroutputnames;
	}



	public double[] getParamval1() {
		return paramval1;
	}


	public double[] getParamval2() {
		return paramval2;
	}
	


	public void setParamval1(double[] paramval1) {
		this.paramval1 = paramval1;
	}


	public void setParamval2(double[] paramval2) {
		this.paramval2 = paramval2;
	}


	public boolean isValid() {
		return valid;
	}


	public void setValid(boolean valid) {
		this.valid = valid;
	}
	
	/**
	 * Rebuilds messages from RelCalcAction's static fatal and warning counts and message vectors.
	 * A section is left out when its count is 0. It must run before calcResultsString for the
	 * messages to appear in the report.
	 */
	public void defineMessages()
	{
		Vector<String> v ;
		int i ;
		
		this.messages = "";
		
        if( RelCalcAction.nFatals > 0 )
        {
        	
        	
        	this.messages += "number of Fatal errors: " + RelCalcAction.nFatals + NEWLINE_TOKEN  ;
			v = RelCalcAction.getFatalmessages() ;
			// The printed number is i while the message read is v.get(i-1), which gives a list
			// numbered from 1.
			for( i = 1 ; i <= v.size() ; i++ )
			{
				this.messages += i + " " + v.get(i-1) + NEWLINE_TOKEN  ;
			}
			
        }
        
        if( RelCalcAction.nWarnings > 0 )
        {
        	
        	
        	this.messages += "number of Warnings: " + RelCalcAction.nWarnings + NEWLINE_TOKEN  ;
			v = RelCalcAction.getWarningmessages() ;
			for( i = 1 ; i <= v.size() ; i++ )
			{
				this.messages += i + " " + v.get(i-1) + NEWLINE_TOKEN  ;
			}
			
        }
	}
    
	
	
    
   



}
