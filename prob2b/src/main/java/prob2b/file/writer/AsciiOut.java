package prob2b.file.writer;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

/**
   This class converts strings and floating point and integer numbers
   to a fixed field length string
*/

public class AsciiOut {

	/**
	 * exppos formats every value outside exponent mode; expneg is created only in exponent mode
	 * and is only read then.
	 */
	DecimalFormat            exppos, expneg ;
	boolean                  exponent ;
	boolean                  stringquotes ;
	String                   leadingspaces ;
	int                      fieldwidth, expnegtreshold ;

	/**
	   Constructor of the AsciiOut class.
	   Takes a pattern for the DecimalFormat function
	   and the length of the string to return.
	   for example 00000.00 or 000E00
	*/
	public AsciiOut(String pattern, int fieldwidth) {
		int    i, nrofspacesneg, nrlength ;

		this.fieldwidth = fieldwidth ;
		leadingspaces = new String("") ;
		// exponential format wanted ?
		if (pattern.indexOf(  'E'  ) > 0 ) exponent = true ;
		else exponent = false ;

		// for exponents then their needs to be one point more in the string
		if (exponent) {
			// exppos gets one more exponent digit than the pattern, so its output is one character
			// longer than the pattern, hence length+1.
			nrlength = pattern.length()+1 ;
			exppos = (DecimalFormat)NumberFormat.getNumberInstance(Locale.UK) ;
			expneg = (DecimalFormat)NumberFormat.getNumberInstance(Locale.UK) ;
			exppos.applyPattern(pattern  + "0");
			// A negative exponent prints a minus sign, so expneg uses one exponent digit fewer and
			// keeps the same width as exppos.
			expneg.applyPattern(pattern);
			// threshold is 10 to the power (number of digits before the point - 1)
			expnegtreshold = 1 ;
			// With "00.0E00" the point is at index 2 and the threshold becomes 10; without a point
			// indexOf gives -1 and the threshold stays 1.
			for (i=0 ; i<pattern.indexOf(  '.'  ) -1 ; i++)
			expnegtreshold = expnegtreshold * 10 ;
		}
		else {
			nrlength = pattern.length() ;
			exppos = (DecimalFormat)NumberFormat.getNumberInstance(Locale.UK) ;
			exppos.applyPattern(pattern);
		}
		// One character is kept for the sign. "00000.00" with width 16 gives 16-8-1 = 7 spaces; a
		// width below length+1 gives no spaces and a longer result.
		nrofspacesneg = fieldwidth -nrlength -1 ;
		for (i=0; i<nrofspacesneg ; i++) {
			leadingspaces = leadingspaces.concat(" ") ;
		}
		stringquotes = false ;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	   set the quote mode of strings
	 * @param v
	   */
	public void setStringQuotes(boolean v) {
		stringquotes = v ;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Format float value.
	 *
	 * @param value the value
	 * @return the float value as string
	 */
	public String format(float value) {

		// Non-negative values get a space where negative values get '-', so both line up in the
		// field.
		if (value >= 0) {
			// exponent values below the threshold use the pattern without the extra digit
			if ( (!exponent)||(exponent && value >= expnegtreshold)   ) {
				return( leadingspaces+" "+exppos.format(value) ) ;
			}
			else {
				return( leadingspaces+" "+expneg.format(value) ) ;
			}
		}
		else {
			// exponent values above minus the threshold use the pattern without the extra digit
			if ( (!exponent)||(exponent && value <= -expnegtreshold)   ) {
				return( leadingspaces+exppos.format(value) ) ;
			}
			else {
				return( leadingspaces+expneg.format(value) ) ;
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 *Format double
	 *
	 *@param value the value
	 *@return the double value as string
	 */


	public String format(double value) {

		// Same rules as format(float), applied at double precision.
		if (value >= 0) {
			// exponent values below the threshold use the pattern without the extra digit
			if ( (!exponent)||(exponent && value >= expnegtreshold)   ) {
				return( leadingspaces+" "+exppos.format(value) ) ;
			}
			else {
				return( leadingspaces+" "+expneg.format(value) ) ;
			}
		}
		else {
			// exponent values above minus the threshold use the pattern without the extra digit
			if ( (!exponent)||(exponent && value <= -expnegtreshold)   ) {
				return( leadingspaces+exppos.format(value) ) ;
			}
			else {
				return( leadingspaces+expneg.format(value) ) ;
			}
		}
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Format int value
	   */

	public String format(int value) {
		// The value goes through float, so integers beyond 2^24 in magnitude lose precision, e.g.
		// 16777217 prints as 16777216.
		return(format( (float)value ) ) ;
	}

	/**
	 * formats the input string the a predetermined length
	 * @param value
	   */

	public String format(String value) {
		int        i, ioffset ;
		String     rvalue ;
		char[]     rchar ;

		// Trimming comes first and quotes are added after it, so the quotes count toward the field
		// width.
		value = value.trim() ;
		if (stringquotes) {
			value = "'"+ value +"'" ;
		}
		rchar = new char[fieldwidth] ;
		// A negative offset means the text is too long; its leading characters are dropped and the
		// last fieldwidth characters are kept.
		ioffset = fieldwidth-value.length() ;
		for (i=0; i<value.length() ; i++ ) {
			if (i+ioffset >= 0) {
				rchar[i+ioffset] = value.charAt(i) ;
			}
		}
		// The text is right-aligned and padded on the left with spaces.
		for (i=0; i<ioffset ; i++ ) {
			rchar[i] =  ' '  ;
		}
		rvalue = new String(rchar) ;
		return( rvalue ) ;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////

	public static void main(String argv[]) {
		// Prints sample rows showing truncation of long strings and sign alignment across the four
		// layouts.
		AsciiOut   as_f1 = new AsciiOut("00000.00", 16) ;
		AsciiOut   as_f2 = new AsciiOut("00000.00", 10) ;
		AsciiOut   as_f3 = new AsciiOut("000E00", 9) ;
		AsciiOut   as_f4 = new AsciiOut("00000", 7) ;

		System.out.println(as_f1.format("0123456789012345678")+
				as_f2.format("01234567890123456789012345678901234567890")+
				as_f3.format("01234567890123456789012345678901234567890")+
				as_f4.format("01234567890123456789012345678901234567890") ) ;
		System.out.println(as_f1.format(-30132.04567)+as_f2.format(-30132.04567)+
				as_f3.format(-30132.04567)+as_f4.format(-30132.04567) ) ;
		System.out.println(as_f1.format(-30132.045f)+as_f2.format(-30132.045f)+
				as_f3.format(-30132.045f)+as_f4.format(-30132.045f) ) ;
		System.out.println(as_f1.format(-30132)+as_f2.format(-30132)+
				as_f3.format(-30132)+as_f4.format(-30132) ) ;
	}
}
