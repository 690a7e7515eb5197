/*
 * Holds one TR record of six integers, a name plus two further names and one double value, and
 * renders them as a single VALUE_TOKEN-separated line.
 */
package prob2b.model.catproOld;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;

public class CatProOldTrData {
	private static Logger logger = Logger.getLogger(CatProOldTrData.class.getName());

	private String trname;
	private String firstName;
	private String secondName;

	private int number1;
	private int number2;
	private int number3;
	private int number4;
	private int number5;
	private int number6;

	private double value;

	public CatProOldTrData() {
	}

	public CatProOldTrData(int number1, String trname, int number2, String firstName, String secondName, int number3, int number4, double value, int number5, int number6) {
		this.number1 = number1;
		this.number2 = number2;
		this.number3 = number3;
		this.number4 = number4;
		this.number5 = number5;
		this.number6 = number6;

		this.trname = trname;
		this.firstName = firstName;
		this.secondName = secondName;

		this.value = value;
	}
	
	/**
	 * 
	 * @return Data string, values separated by VALUE_TOKEN
	 */
	public String getDataString(){
		// Order matches the constructor arguments: number1, trname, number2, firstName,
		// secondName, number3, number4, value, number5, number6. The double sits between number4
		// and number5 in Java's default text form, for example 2.5, and null names appear as
		// "null".
		String result = "";
		
		result += number1;
		result += IFileConstants.VALUE_TOKEN + trname;
		result += IFileConstants.VALUE_TOKEN + number2;
		result += IFileConstants.VALUE_TOKEN + firstName;
		result += IFileConstants.VALUE_TOKEN + secondName;
		result += IFileConstants.VALUE_TOKEN + number3;
		result += IFileConstants.VALUE_TOKEN + number4;
		result += IFileConstants.VALUE_TOKEN + value;
		result += IFileConstants.VALUE_TOKEN + number5;
		result += IFileConstants.VALUE_TOKEN + number6;
		
		return result;
	}
	
	
}
