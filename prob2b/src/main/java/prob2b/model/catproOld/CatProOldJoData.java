/*
 * Holds one JO record of three integers and three names, and joins them into one line separated by
 * VALUE_TOKEN.
 */
package prob2b.model.catproOld;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;

public class CatProOldJoData {
	private static Logger logger = Logger.getLogger(CatProOldJoData.class.getName());


	private String joname;
	private String firstName;
	private String secondName;

	private int number1;
	private int number2;
	private int number3;

	
	public CatProOldJoData() {
	}
	
	public CatProOldJoData(int number1, String joname, int number2, String firstName, int number3, String secondName) {
		this.number1 = number1;
		this.number2 = number2;
		this.number3 = number3;
		this.joname = joname;
		this.firstName = firstName;
		this.secondName = secondName;
	}
	
	/**
	 * 
	 * @return Data string, values separated by VALUE_TOKEN
	 */
	public String getDataString(){
		// Fields are joined in constructor-argument order: number1, joname, number2, firstName,
		// number3, secondName. For example, 1, "A", 2, "B", 3, "C" gives 1, A, 2, B, 3, C with
		// VALUE_TOKEN between each value, and a null name is written as the text "null".
		String result = "";
		
		result += number1;
		result += IFileConstants.VALUE_TOKEN + joname;
		result += IFileConstants.VALUE_TOKEN + number2;
		result += IFileConstants.VALUE_TOKEN + firstName;
		result += IFileConstants.VALUE_TOKEN + number3;
		result += IFileConstants.VALUE_TOKEN + secondName;
		
		return result;
	}
	

}
