/*
 * Holds a correlation between two named parameters, stored so that the two names are always in
 * ascending string order. Because of that ordering, the instance getKey and the static
 * getKey(String, String) give the same key whichever order the names come in. A container can
 * therefore look a pair up from any two names. Besides the input correlationValue, each pair
 * carries a correctedValue and an outputValue that other code sets. Ordering and equality use only
 * the key.
 */
package prob2b.stochastic.correlation;

import prob2b.exception.CorrelationException;
import prob2b.file.IFileConstants;

//-----------------------------------------------------------------------------
// class definition 
public class CorrelationPair implements Comparable, IFileConstants {
	
	//---------------------------------------------------------------------------
	// class data
	private String par1;
	private String par2;
	private double correlationValue;
	private double correctedValue;
	private double outputValue;

	//---------------------------------------------------------------------------
	// constructor
	// if par1 exactly identical par2
	// will throw an exception
	public CorrelationPair(String first, String second)throws CorrelationException{		
		// compareTo returns 0 only for equal strings, so a pair of a name with itself is rejected
		// before any field is set.
		if ( first.compareTo(second) == 0 )
			throw new CorrelationException("same parameters not allowed");			
		
		// for consistent permutation
		if ( first.compareTo(second) < 0 )
		{
			par1 = first;
			par2 = second;
		}else{
			par1 = second;
			par2 = first;
		}		
		// outputValue is not set here and keeps Java's default of 0.0.
		correlationValue = 0.0;
		correctedValue = 0.0;
	}

	//---------------------------------------------------------------------------
	// identical copy constructor
	public CorrelationPair(CorrelationPair cp){
		// All five fields are copied; the name strings are shared, which is harmless because
		// strings are immutable.
		par1 = cp.par1;
		par2 = cp.par2;
		correlationValue = cp.correlationValue;
		correctedValue = cp.correctedValue;
		outputValue = cp.outputValue;
	}

	//---------------------------------------------------------------------------
	public String getParameter1(){
		return par1;
	}

	//---------------------------------------------------------------------------
	public String getParameter2(){
		return par2;
	}

	//---------------------------------------------------------------------------
	public double getCorrelationValue(){
		return correlationValue;
	}

	//---------------------------------------------------------------------------
	public void setCorrelationValue(double value){
		correlationValue = value;
	}

	//---------------------------------------------------------------------------
	public double getCorrectedValue(){
		return correctedValue;
	}
	
	//---------------------------------------------------------------------------
	public void setCorrectedValue(double value){
		correctedValue = value;
	}

	//---------------------------------------------------------------------------
	public double getOutputValue(){
		return outputValue;
	}

	//---------------------------------------------------------------------------
	public void setOutputValue(double value){
		outputValue = value;
	}

	//---------------------------------------------------------------------------
	// getting key for Hashtable 
	public String getKey(){
		return getParameter1() + CORREL_TOKEN + getParameter2();
	}

	//---------------------------------------------------------------------------
	// works for non CorrelationPair objects
	// same ordering as in constructor
	public static String getKey(String first, String second){
		// Uses the same rule as the constructor; for two equal names it does not throw but returns
		// the name twice around CORREL_TOKEN.
		if ( first.compareTo(second) < 0 ){
			return first + CORREL_TOKEN + second;
		}else{			
			return second + CORREL_TOKEN + first;
		}		
	}

	//---------------------------------------------------------------------------
	// pairs are ordered alphabetically by key
	@Override
	public int compareTo(Object other){

		int isSmaller =  -1;
		int isEqual   =   0;
		int isGreater =   1;
		CorrelationPair theOtherPair = (CorrelationPair) other;
		int ranking = 0;
		// The sign of the key comparison is reduced to -1, 0 or 1.
		if (getKey().compareTo(theOtherPair.getKey()) < 0) ranking = -1;
		if (getKey().compareTo(theOtherPair.getKey()) > 0) ranking =  1;
		return ranking;
	}

	//---------------------------------------------------------------------------
	@Override
	public boolean equals(Object other){
		// Pairs count as equal when their keys match, whatever their three values are.
		if ( compareTo(other) == 0){
			return true;
		}else{
			return false;
		}
	}

}
