/*
 * Formats numbers and strings into right-aligned text fields of a fixed width. The constructor
 * turns a DecimalFormat pattern and a width into one or two UK-locale formatters and a run of
 * leading spaces. The numeric format methods pick a formatter and put that run in front, plus one
 * space where a negative value would have its minus sign. format(String) ignores the pattern, uses
 * only the width, and can wrap the text in single quotes first. main prints one sample row for
 * each input type.
 */
package CalriLia.utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class AsciiOut {
  
  /**
   * exppos formats every value in plain mode; in exponent mode it takes magnitudes at or above
   * expnegtreshold, and expneg, created only in that mode, takes the rest.
   */
  DecimalFormat exppos,expneg;
  boolean       exponent;
  boolean       stringquotes;
  String        leadingspaces;
  int           fieldwidth;
  int           expnegtreshold;
  
  public AsciiOut(String pattern, int fieldwid) {
    int nrofspacesneg;  
    int nrlength;
    fieldwidth=fieldwid;
    leadingspaces=new String("");
    
    // An E at index 0 does not count, so such a pattern is handled as a plain one.
    if ( pattern.indexOf('E') > 0 ) {
      exponent=true;
    } else {
      exponent=false;
    }
    
    if ( exponent ) {
      // One wider than the pattern: small values print a minus sign in the exponent ("0.00E00"
      // gives 1.23E-03 for 0.001234), and exppos adds an exponent digit so large values match
      // (1.23E003 for 1234), both 8 characters.
      nrlength=pattern.length()+1;
      exppos = (DecimalFormat)NumberFormat.getNumberInstance( Locale.UK );
      expneg = (DecimalFormat)NumberFormat.getNumberInstance( Locale.UK );
      // values at or above the threshold get one extra exponent digit
      exppos.applyPattern( pattern+"0" );
      expneg.applyPattern( pattern );
      expnegtreshold=1;
      // Gives 10 to the power of (digits before the point minus one): "00.00E00" has the point at
      // index 2, one pass, threshold 10; with no point indexOf is -1 and the loop never runs,
      // leaving 1.
      for ( int i=0 ; i<pattern.indexOf('.')-1 ; i++ ) {
        expnegtreshold=expnegtreshold*10;
      }
    } else {
      nrlength=pattern.length();
      exppos = (DecimalFormat)NumberFormat.getNumberInstance( Locale.UK );
      exppos.applyPattern( pattern );
    }
    
    // The minus one keeps a place for the sign: "00000.00" with width 16 gives 16-8-1=7 spaces,
    // and a positive value adds one more to reach 16. A width at or below the pattern length gives
    // no spaces, and the result is then wider than the field.
    nrofspacesneg=fieldwidth-nrlength-1;
    for ( int i=0 ; i<nrofspacesneg ; i++ ) {
      leadingspaces=leadingspaces.concat(" ");
    }
    
    stringquotes=false;
  }
  
  public void setStringQuotes(boolean value) {
    stringquotes=value;
  }
  
  public String format(float value) {
    if ( value>=0.0f ) {
      // Same test as exponent && value<expnegtreshold; in plain mode the short-circuit means the
      // null expneg is never reached.
      if ( exponent && !(exponent && value>=expnegtreshold) ) {
        return leadingspaces+" "+(expneg.format(value));
      } else {
        return leadingspaces+" "+(exppos.format(value));
      }
    } else {
      if ( exponent && !(exponent && value<=-expnegtreshold) ) {
        return leadingspaces+(expneg.format(value));
      } else {
        return leadingspaces+(exppos.format(value));
      }
    }
  }
  
  public String format(double value) {
    if ( value>=0.0 ) {
      if ( exponent && !(exponent && value>=expnegtreshold) ) {
        return leadingspaces+" "+(expneg.format(value));
      } else {
        return leadingspaces+" "+(exppos.format(value));
      }
    } else {
      if ( exponent && !(exponent && value<=-expnegtreshold) ) {
        return leadingspaces+(expneg.format(value));
      } else {
        return leadingspaces+(exppos.format(value));
      }
    }
  }
  
  public String format(int value) {
    // Goes through float, so ints above 2^24 in magnitude are rounded to the nearest float first.
    return format((float)value);
  }
  
  public String format(String value) {
    int ioffset,i;
    String rvalue;
    rvalue=new String(value);
    rvalue=rvalue.trim();
    if ( stringquotes ) {
      rvalue="'"+rvalue+"'";
    }
    char cvalue[]=new char[fieldwidth];
    // A negative offset cuts from the left and keeps the rightmost characters: width 16 and a
    // 19-character string give offset -3, keeping characters 3 to 18. The result is always exactly
    // fieldwidth characters long.
    ioffset=fieldwidth-rvalue.length();
    for ( i=0 ; i<rvalue.length() ; i++ ) {
      if ( i+ioffset>=0 ) {
        cvalue[i+ioffset]=rvalue.charAt(i);
      }
    }
    for ( i=0 ; i<ioffset ; i++ ) {
      cvalue[i]=' ';
    }
    rvalue=new String(cvalue);
    return rvalue;
  }
  
  public static void main( String args[] ) {
    AsciiOut as_f1=new AsciiOut("00000.00",16);
    AsciiOut as_f2=new AsciiOut("00000.00",10);
    AsciiOut as_f3=new AsciiOut("000E00",9);
    AsciiOut as_f4=new AsciiOut("00000",7);
    
    System.out.println( as_f1.format("0123456789012345678")+
    as_f2.format("01234567890123456789012345678901234567890")+
    as_f3.format("01234567890123456789012345678901234567890")+
    as_f4.format("01234567890123456789012345678901234567890")
    );
    System.out.println(
    as_f1.format(-30132.045670)+
    as_f2.format(-30132.045670)+
    as_f3.format(-30132.045670)+
    as_f4.format(-30132.045670));
    // The float nearest -30132.045 is -30132.044921875, so two decimals print -30132.04, against
    // -30132.05 from the double row above.
    System.out.println(
    as_f1.format(-30132.045f)+
    as_f2.format(-30132.045f)+
    as_f3.format(-30132.045f)+
    as_f4.format(-30132.045f));
    System.out.println(
    as_f1.format(-30132)+
    as_f2.format(-30132)+
    as_f3.format(-30132)+
    as_f4.format(-30132));
  }
}
