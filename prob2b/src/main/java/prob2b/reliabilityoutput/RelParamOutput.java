/*
 * Formats the results of a parametric reliability sweep, held per calculation as RelOutput
 * objects, into plain-text tables and alpha-value rows. Each string method reads the global
 * project's parameter table (one or two swept parameters). It resolves each key to a
 * SytenorParameter and splits that parameter's key into model and parameter names for the header.
 * All columns share one width: the larger of 9 and the longest header name. Rows are then written
 * for calculation indices 1 up to the size of the result table, each giving the parameter values
 * followed by beta, failure probability or both, or an invalid-calculation marker; with an empty
 * table only the header is produced.
 */
package prob2b.reliabilityoutput;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.logging.Logger;
import prob2b.methods.RelMethod;
import prob2b.model.Model;
import prob2b.parameters.SytenorParameter;

public class RelParamOutput implements IFileConstants {
	private static Logger  logger   = Logger.getLogger(RelParamOutput.class.getName());
	// Looked up by the calculation index as a String
	private Hashtable< Integer,RelOutput> paramoutput;

	/** Construct a RelParamOutput */
	public RelParamOutput ()	{
		// Starts empty, so every formatter returns only its header until results are added through
		// getHashTable or replaced through setHashTable.
		paramoutput = new Hashtable< Integer,RelOutput> ();
	}

	/** Get the Hashtable 
	 * @return The Hashtable of parameter output results.	
	 * */
	public Hashtable< Integer,RelOutput> getHashTable()	{	return paramoutput;		}

	/** Set the Hashtable 
	 * @param paramoutput Hashtable of parameter output results.	
	 * */
	public void setHashTable( Hashtable< Integer,RelOutput> paramoutput)	{	this.paramoutput = paramoutput;		}
	

	/** Constructs the string with the parametric values and the calculated safety indices.
	 * @return String, the parametric values and the calculated betavalues.
	 */
	public String calcResultsString() {

		// Parameter names and model types come from the global project rather than from the stored
		// results, so the project must still describe the same parametric run when this is called.
		Project project = Prob2B.getProject();

		// The size of this table, 1 or 2, chooses the single- or two-parameter layout in every
		// branch below; keys come out in the Hashtable's enumeration order, which decides which
		// parameter fills the first column.
		Hashtable< String,double[]> paramtable = project.getParamTable();
		Hashtable modelinouttable = project.getModelInputAndOutputParams().getHashTable();
		Hashtable modelintable = project.getModelInputParams().getHashTable();
		Enumeration ep = paramtable.keys();
		// nextElement throws NoSuchElementException when the parameter table is empty, so at least
		// one swept parameter is required before any of these methods is called.
		Object key = ep.nextElement();
		SytenorParameter zp1 = null;
		// A parameter is looked up among the model inputs first and only falls back to the
		// combined input-and-output table when it is absent there.
		zp1 = (SytenorParameter)modelintable.get(key);
		if ( zp1==null)	zp1 = (SytenorParameter)modelinouttable.get(key);

		SytenorParameter zp2 = null;
		if ( paramtable.size()==2)	{
			key = ep.nextElement();
			zp2 = (SytenorParameter)modelintable.get(key);
			if ( zp2==null)	zp2 = (SytenorParameter)modelinouttable.get(key);
		}
		// The key is split on PARAMETER_TOKEN: the first token is the model name, the second the
		// parameter name; any AT_TOKEN character in the parameter name is turned into a space for
		// display.
		StringTokenizer stmodel = new StringTokenizer( zp1.getKey(), PARAMETER_TOKEN);
		// Width starts at 9 and widens to the longest model or parameter name, so a 12-character
		// parameter name gives width 12 for every column and the header and numbers stay aligned.
		int modellength = 9;
		String mstr1 = stmodel.nextToken();
		String pstr1 = stmodel.nextToken();
		pstr1 = pstr1.replace( AT_TOKEN.charAt( 0),SPACE_TOKEN.charAt( 0));
		Model mo = project.getModeltable().get(mstr1);
		// Models whose type is Variable are labelled with the literal word Variable in the header
		// instead of their own model name.
		if (mo.getModelType().equals("Variable") ) mstr1 = "Variable";
		if ( mstr1.length()>modellength )	modellength = mstr1.length();
		if ( pstr1.length()>modellength )	modellength = pstr1.length();
		String mstr2 = " ";
		String pstr2 = " ";
		if ( paramtable.size()==2)	{
			stmodel = new StringTokenizer( zp2.getKey(), PARAMETER_TOKEN);
			mstr2 = stmodel.nextToken();
			pstr2 = stmodel.nextToken();
			pstr2 = pstr2.replace( AT_TOKEN.charAt( 0),SPACE_TOKEN.charAt( 0));
			mo = project.getModeltable().get(mstr2);
			if (mo.getModelType().equals("Variable") ) mstr2 = "Variable";
			if ( mstr2.length()>modellength )	modellength = mstr2.length();
			if ( pstr2.length()>modellength )	modellength = pstr2.length();
		}
		// Both formatters share the computed width: as_exp writes numbers in the 00.000E00 pattern
		// and as_str pads text labels.
		AsciiOut as_exp = new AsciiOut("00.000E00",modellength);
		AsciiOut as_str = new AsciiOut("000",modellength);
		// The header has a title, then a line of model names, then a line of parameter names
		// followed by the beta and P_f column labels.
		String result = "SUMMARY OF PARAMETRIC CALCULATIONS :";  result += NEWLINE_TOKEN;
		if ( paramtable.size()==1)	{
			result += as_str.format(mstr1)+NEWLINE_TOKEN;
			result += as_str.format(pstr1)+VALUE_TOKEN+as_str.format("beta")+VALUE_TOKEN;
			result += as_str.format("P_f")+NEWLINE_TOKEN;
		}
		else	{
			result += as_str.format(mstr1)+VALUE_TOKEN+as_str.format(mstr2)+NEWLINE_TOKEN;
			result += as_str.format(pstr1)+VALUE_TOKEN+as_str.format(pstr2)+VALUE_TOKEN+as_str.format("beta")+VALUE_TOKEN;
			result += as_str.format("P_f")+NEWLINE_TOKEN;
		}
		// The loop runs icalc from 1 to the number of stored results; a lookup that returns null
		// writes no row for that index.
		int ncalc = paramoutput.size();
		for ( int icalc=1;icalc<=ncalc;icalc++)	{
			RelOutput reloutput = paramoutput.get(String.valueOf(icalc));
			if ( reloutput!=null)	{
				if ( paramtable.size()==1)	{
					result += as_exp.format(reloutput.getParamval1()[0])+VALUE_TOKEN;
				}	else {
					result += as_exp.format(reloutput.getParamval1()[0])+VALUE_TOKEN+as_exp.format(reloutput.getParamval2()[0])+VALUE_TOKEN;
				}
				// Valid results print beta and P_f; when the first convergence flag equals 1, NO
				// CONVERGENCE is appended on the same row. Invalid results print a marker in place
				// of both numbers.
				if (reloutput.isValid() )	{
					result += as_exp.format(reloutput.getBeta()[0])+VALUE_TOKEN+as_exp.format(reloutput.getP_f()[0]);
					if (reloutput.getConvergence()[0] == 1)
						result += VALUE_TOKEN + "NO CONVERGENCE" + NEWLINE_TOKEN;
					else 
						result += NEWLINE_TOKEN;				
				}	else	{
					result += "NOT A VALID CALCULATION"+NEWLINE_TOKEN;
				}
			}
		}
		return result;
	}

	/** Constructs the string with the parametric values and the calculated safety indices.
	 * @return String, the parametric values and the calculated betavalues.
	 */
	public String calcDurataString() {

		Project project = Prob2B.getProject();
		// For the mean-value evaluation method, chosen through RelMethod.CHOICE_METH, no table is
		// built and only a single newline is returned.
		boolean mnvl = project.getMethod().getMethodType().equals(RelMethod.CHOICE_METH[RelMethod.MEANVLEVAL]);
		if ( mnvl)	{
			String result = NEWLINE_TOKEN;
			return result;
		}
		Hashtable< String,double[]> paramtable = project.getParamTable();
		Hashtable modelinouttable = project.getModelInputAndOutputParams().getHashTable();
		Hashtable modelintable = project.getModelInputParams().getHashTable();
		Enumeration ep = paramtable.keys();
		Object key = ep.nextElement();
		SytenorParameter zp1 = null;
		zp1 = (SytenorParameter)modelintable.get(key);
		if ( zp1==null)	zp1 = (SytenorParameter)modelinouttable.get(key);

		SytenorParameter zp2 = null;
		if ( paramtable.size()==2)	{
			key = ep.nextElement();
			zp2 = (SytenorParameter)modelintable.get(key);
			if ( zp2==null)	zp2 = (SytenorParameter)modelinouttable.get(key);
		}
		StringTokenizer stmodel = new StringTokenizer( zp1.getKey(), PARAMETER_TOKEN);
		int modellength = 9;
		// Only the second token, the parameter name, is kept; unlike calcResultsString this layout
		// has no model-name header line.
		String pstr1 = stmodel.nextToken();
		pstr1 = stmodel.nextToken();
		pstr1 = pstr1.replace( AT_TOKEN.charAt( 0),SPACE_TOKEN.charAt( 0));
		if ( pstr1.length()>modellength )	modellength = pstr1.length();
		String pstr2 = " ";
		if ( paramtable.size()==2)	{
			stmodel = new StringTokenizer( zp2.getKey(), PARAMETER_TOKEN);
			pstr2 = stmodel.nextToken();
			pstr2 = stmodel.nextToken();
			pstr2 = pstr2.replace( AT_TOKEN.charAt( 0),SPACE_TOKEN.charAt( 0));
			if ( pstr2.length()>modellength )	modellength = pstr2.length();
		}
		// Beta is printed in fixed 0.000 format while parameter values and P_f use 0.000E00, all
		// padded to the same width.
		AsciiOut as_flt = new AsciiOut("0.000",modellength);
		AsciiOut as_exp = new AsciiOut("0.000E00",modellength);
		AsciiOut as_str = new AsciiOut("000",modellength);
		String result = "SUMMARY OF PARAMETRIC CALCULATIONS :";  result += NEWLINE_TOKEN;
		if ( paramtable.size()==1)	{
			result += as_str.format(pstr1)+VALUE_TOKEN;
		}
		else	{
			result += as_str.format(pstr1)+VALUE_TOKEN+as_str.format(pstr2)+VALUE_TOKEN;
		}
		if ( !mnvl)	{
			result += as_str.format("beta")+VALUE_TOKEN;
			result += as_str.format("P_f")+NEWLINE_TOKEN;
		}
		else	{
			result += as_str.format("Z")+NEWLINE_TOKEN;
		}
		int ncalc = paramoutput.size();
		for ( int icalc=1;icalc<=ncalc;icalc++)	{
			RelOutput reloutput = paramoutput.get(String.valueOf(icalc));
			if ( reloutput!=null)	{
				if ( !mnvl)	{
					if ( paramtable.size()==1)	{
						result += as_exp.format(reloutput.getParamval1()[0])+VALUE_TOKEN;
					}	else {
						result += as_exp.format(reloutput.getParamval1()[0])+VALUE_TOKEN+as_exp.format(reloutput.getParamval2()[0])+VALUE_TOKEN;
					}
					if (reloutput.isValid() )	{
						// Valid rows show fixed-point beta and exponent-form P_f, with the same
						// no-convergence and invalid-calculation handling as calcResultsString.
						result += as_flt.format(reloutput.getBeta()[0])+VALUE_TOKEN+as_exp.format(reloutput.getP_f()[0]);
						if (reloutput.getConvergence()[0] == 1)
							result += VALUE_TOKEN + "NO CONVERGENCE" + NEWLINE_TOKEN;
						else 
							result += NEWLINE_TOKEN;				
					}	else	{
						result += "NOT A VALID CALCULATION"+NEWLINE_TOKEN;
					}
				}
				else	{
					if ( paramtable.size()==1)	{
						result += as_exp.format(reloutput.getParamval1()[0])+VALUE_TOKEN;
					}	else {
						result += as_exp.format(reloutput.getParamval1()[0])+VALUE_TOKEN+as_exp.format(reloutput.getParamval2()[0])+VALUE_TOKEN;
					}
					if (reloutput.isValid() )	{
						result += as_flt.format(as_exp.format(reloutput.getDistrOutput().firstElement().getHandledZ()));
					}	else	{
						result += "NOT A VALID CALCULATION";
					}
					result += NEWLINE_TOKEN;	
				}
			}
		}
		return result;
	}

	/** Constructs the string with the parametric values and the calculated safety indices.
	 * Contrary to calcResultsString only the beta value is written.
	 * @return String, the parametric values and the calculated betavalues.
	 */
	public String calcBetaDurataString() {

		Project project = Prob2B.getProject();
		Hashtable< String,double[]> paramtable = project.getParamTable();
		Hashtable modelinouttable = project.getModelInputAndOutputParams().getHashTable();
		Hashtable modelintable = project.getModelInputParams().getHashTable();
		Enumeration ep = paramtable.keys();
		Object key = ep.nextElement();
		SytenorParameter zp1 = null;
		zp1 = (SytenorParameter)modelintable.get(key);
		if ( zp1==null)	zp1 = (SytenorParameter)modelinouttable.get(key);

		SytenorParameter zp2 = null;
		if ( paramtable.size()==2)	{
			key = ep.nextElement();
			zp2 = (SytenorParameter)modelintable.get(key);
			if ( zp2==null)	zp2 = (SytenorParameter)modelinouttable.get(key);
		}
		StringTokenizer stmodel = new StringTokenizer( zp1.getKey(), PARAMETER_TOKEN);
		int modellength = 9;
		String pstr1 = stmodel.nextToken();
		pstr1 = stmodel.nextToken();
		pstr1 = pstr1.replace( AT_TOKEN.charAt( 0),SPACE_TOKEN.charAt( 0));
		if ( pstr1.length()>modellength )	modellength = pstr1.length();
		String pstr2 = " ";
		if ( paramtable.size()==2)	{
			stmodel = new StringTokenizer( zp2.getKey(), PARAMETER_TOKEN);
			pstr2 = stmodel.nextToken();
			pstr2 = stmodel.nextToken();
			pstr2 = pstr2.replace( AT_TOKEN.charAt( 0),SPACE_TOKEN.charAt( 0));
			if ( pstr2.length()>modellength )	modellength = pstr2.length();
		}
		AsciiOut as_flt = new AsciiOut("0.000",modellength);
		AsciiOut as_exp = new AsciiOut("0.000E00",modellength);
		AsciiOut as_str = new AsciiOut("000",modellength);
		// Starts empty: unlike the summary variants, there is no title line, only a header of
		// parameter names and the beta label.
		String result = "";
		if ( paramtable.size()==1)	{
			result += as_str.format(pstr1)+VALUE_TOKEN+as_str.format("beta")+NEWLINE_TOKEN;
		}
		else	{
			result += as_str.format(pstr1)+VALUE_TOKEN;
			result += as_str.format(pstr2)+VALUE_TOKEN;
			result += as_str.format("beta")+NEWLINE_TOKEN;
		}
		int ncalc = paramoutput.size();
		for ( int icalc=1;icalc<=ncalc;icalc++)	{
			RelOutput reloutput = paramoutput.get(String.valueOf(icalc));
			if ( reloutput!=null)	{
				if ( paramtable.size()==1)	{
					result += as_exp.format(reloutput.getParamval1()[0])+VALUE_TOKEN;
				}	else {
					result += as_exp.format(reloutput.getParamval1()[0])+VALUE_TOKEN+as_exp.format(reloutput.getParamval2()[0])+VALUE_TOKEN;
				}
				if (reloutput.isValid() )	{
					// Only beta is written for a valid row; the no-convergence note is still
					// appended when the first convergence flag equals 1.
					result += as_flt.format(reloutput.getBeta()[0]);
					if (reloutput.getConvergence()[0] == 1)
						result += VALUE_TOKEN + "NO CONVERGENCE" + NEWLINE_TOKEN;
					else 
						result += NEWLINE_TOKEN;				
				}	else	{
					result += "NOT A VALID CALCULATION"+NEWLINE_TOKEN;
				}
			}
		}
		return result;
	}

	/** Constructs a string with the parametric values and the calculated failure probabilities.
	 * Contrary to calcResultsString only the failure probability is written.
	 * @return String, the parametric values and the failure probabilities.
	 */
	public String calcPfailDurataString() {

		Project project = Prob2B.getProject();
		Hashtable< String,double[]> paramtable = project.getParamTable();
		Hashtable modelinouttable = project.getModelInputAndOutputParams().getHashTable();
		Hashtable modelintable = project.getModelInputParams().getHashTable();
		Enumeration ep = paramtable.keys();
		Object key = ep.nextElement();
		SytenorParameter zp1 = null;
		zp1 = (SytenorParameter)modelintable.get(key);
		if ( zp1==null)	zp1 = (SytenorParameter)modelinouttable.get(key);

		SytenorParameter zp2 = null;
		if ( paramtable.size()==2)	{
			key = ep.nextElement();
			zp2 = (SytenorParameter)modelintable.get(key);
			if ( zp2==null)	zp2 = (SytenorParameter)modelinouttable.get(key);
		}
		StringTokenizer stmodel = new StringTokenizer( zp1.getKey(), PARAMETER_TOKEN);
		int modellength = 9;
		String pstr1 = stmodel.nextToken();
		pstr1 = stmodel.nextToken();
		pstr1 = pstr1.replace( AT_TOKEN.charAt( 0),SPACE_TOKEN.charAt( 0));
		if ( pstr1.length()>modellength )	modellength = pstr1.length();
		String pstr2 = " ";
		if ( paramtable.size()==2)	{
			stmodel = new StringTokenizer( zp2.getKey(), PARAMETER_TOKEN);
			pstr2 = stmodel.nextToken();
			pstr2 = stmodel.nextToken();
			pstr2 = pstr2.replace( AT_TOKEN.charAt( 0),SPACE_TOKEN.charAt( 0));
			if ( pstr2.length()>modellength )	modellength = pstr2.length();
		}
		new AsciiOut("0.000",modellength);
		AsciiOut as_exp = new AsciiOut("0.000E00",modellength);
		AsciiOut as_str = new AsciiOut("000",modellength);
		// No title line here either; the header ends with the P_f label instead of beta.
		String result = "";
		if ( paramtable.size()==1)	{
			result += as_str.format(pstr1)+VALUE_TOKEN+as_str.format("P_f")+NEWLINE_TOKEN;
		}
		else	{
			result += as_str.format(pstr1)+VALUE_TOKEN;
			result += as_str.format(pstr2)+VALUE_TOKEN;
			result += as_str.format("P_f")+NEWLINE_TOKEN;
		}
		int ncalc = paramoutput.size();
		for ( int icalc=1;icalc<=ncalc;icalc++)	{
			RelOutput reloutput = paramoutput.get(String.valueOf(icalc));
			if ( reloutput!=null)	{
				if ( paramtable.size()==1)	{
					result += as_exp.format(reloutput.getParamval1()[0])+VALUE_TOKEN;
				}	else {
					result += as_exp.format(reloutput.getParamval1()[0])+VALUE_TOKEN+as_exp.format(reloutput.getParamval2()[0])+VALUE_TOKEN;
				}
				if (reloutput.isValid() )	{
					// Only the failure probability, in 0.000E00 form, is written for a valid row.
					result += as_exp.format(reloutput.getP_f()[0]);
					if (reloutput.getConvergence()[0] == 1)
						result += VALUE_TOKEN + "NO CONVERGENCE" + NEWLINE_TOKEN;
					else 
						result += NEWLINE_TOKEN;				
				}	else	{
					result += "NOT A VALID CALCULATION"+NEWLINE_TOKEN;
				}
			}
		}
		return result;
	}

	/** Gets the alphavalues of the parameters.
	 * @param icalc, the index of the set of parameter string values.
	 * @return Vector, the alphavalues and the parameter strings.
	 */
	public Vector calcAlphaDurataData(int icalc) {

		// Stays null when the result is missing or invalid, or when it has no distribution output
		// names, so callers must check for null before use.
		Vector result = null; 
		RelOutput reloutput = paramoutput.get( String.valueOf(icalc) );
		if ( reloutput!=null &&  reloutput.isValid() )	{
			String[] distroutputnames = reloutput.getDistroutputnames();
			if ( distroutputnames!=null && distroutputnames.length>0) {
				// Alpha values are indexed in step with distroutputnames, so the array must hold
				// at least as many entries as there are names.
				double[] alpha = reloutput.getAlfa();
				int nalpha = distroutputnames.length;
				// Each element is a two-element row Vector: the alpha value at position 0 and the
				// display parameter name at position 1, kept in the order of distroutputnames.
				result = new Vector( nalpha, 1);
				for ( int i=0;i<nalpha;i++)	{
					// Names use the same model-and-parameter key form as the project parameters;
					// the second token is the parameter name, with AT_TOKEN characters shown as
					// spaces.
					StringTokenizer stmodel = new StringTokenizer( distroutputnames[i], IFileConstants.PARAMETER_TOKEN);
					String param = stmodel.nextToken();
					param = stmodel.nextToken();
					param = param.replace( AT_TOKEN.charAt( 0),SPACE_TOKEN.charAt( 0));
					Vector row = new Vector( 2, 1);
					row.add( 0, new Double( alpha[i]) );
					row.add( 1, new String( param ) );
					result.add( i, row);
				}
			}
		}
		return result;
	}
	

}
