/*
 * Holds one PSV record of three integers, the names psname and osname, a voltage and a resistance.
 * It renders them as a single VALUE_TOKEN-separated line, and its accessors expose the integers as
 * Int1 to Int3.
 */
package prob2b.model.catproOld;

import prob2b.file.IFileConstants;
import prob2b.logging.Logger;

public class CatProOldPsvData {
	private static Logger logger = Logger.getLogger(CatProOldPsvData.class.getName());

	private int number1;
	private int number2;
	private int number3;

	private String psname;
	private String osname;
	
	private double voltage;
	private double resistance;

	public CatProOldPsvData() {
	}

	public CatProOldPsvData(int number1, int number2, String psname, int number3, String osname, double voltage, double resistance) {
		this.number1 = number1;
		this.number2 = number2;
		this.number3 = number3;
		this.psname = psname;
		this.osname = osname;
		this.voltage = voltage;
		this.resistance = resistance;
	}
	
	/**
	 * 
	 * @return Data string, values separated by VALUE_TOKEN
	 */
	public String getDataString(){
		// Order is number1, number2, psname, number3, osname, voltage, resistance. The doubles use
		// Java's default text form, so a voltage of 12 is written as 12.0, and a null name becomes
		// "null".
		String result = "";
		
		result += number1;
		result += IFileConstants.VALUE_TOKEN + number2;
		result += IFileConstants.VALUE_TOKEN + psname;
		result += IFileConstants.VALUE_TOKEN + number3;
		result += IFileConstants.VALUE_TOKEN + osname;
		result += IFileConstants.VALUE_TOKEN + voltage;
		result += IFileConstants.VALUE_TOKEN + resistance;
		
		return result;
	}
	
	/**
	 * Int1, Int2 and Int3 read and write number1, number2 and number3.
	 */
	public int getInt1() {
		return number1;
	}
	public void setInt1(int int1) {
		this.number1 = int1;
	}

	public int getInt2() {
		return number2;
	}
	public void setInt2(int int2) {
		this.number2 = int2;
	}

	public int getInt3() {
		return number3;
	}
	public void setInt3(int int3) {
		this.number3 = int3;
	}


	public String getOsname() {
		return osname;
	}
	public void setOsname(String osname) {
		this.osname = osname;
	}
	public String getPsname() {
		return psname;
	}
	public void setPsname(String psname) {
		this.psname = psname;
	}

	public double getResistance() {
		return resistance;
	}
	public void setResistance(double resistance) {
		this.resistance = resistance;
	}
	public double getVoltage() {
		return voltage;
	}
	public void setVoltage(double voltage) {
		this.voltage = voltage;
	}



}
