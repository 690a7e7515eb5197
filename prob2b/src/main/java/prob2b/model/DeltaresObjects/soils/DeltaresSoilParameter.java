/*
 * Holds one soil material parameter (name, unit, description, numeric value and output format) and
 * renders it as a "name=value" line in one of three styles, chosen by its format type.
 */
package prob2b.model.DeltaresObjects.soils;

import prob2b.file.writer.AsciiOut;

public class DeltaresSoilParameter {
	private String paramname;
	private String unit;
	private String description;
	private double value;
	private String format_type;
	
	/**
	 * Format types are compared by identity in getSoilLine, so format_type should be one of these
	 * constants; any type not identical to FORMAT_INT or FORMAT_EXP is written in the float style.
	 */
	public static String FORMAT_INT="integer_format";
	public static String FORMAT_EXP="scientific_format";
	public static String FORMAT_FLOAT="floating_format";
	
	private AsciiOut as_float = new AsciiOut("0.00",15);
	private AsciiOut as_exp = new AsciiOut("0.00000E00",13);
	
	public DeltaresSoilParameter(String name_in, String unit_in, String description_in, double value_in, String format_type_in)
	{
		paramname=name_in;
		unit=unit_in;
		description=description_in;
		value=value_in;
		format_type=format_type_in;
	}
	
	public DeltaresSoilParameter()
	{
	}
	
	public String getParamname() {
		return paramname;
	}
	public void setParamname(String paramname) {
		this.paramname = paramname;
	}
	public String getUnit() {
		return unit;
	}
	public void setUnit(String unit) {
		this.unit = unit;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public double getValue() {
		return value;
	}
	public void setValue(double value) {
		this.value = value;
	}
	public String getFormat_type() {
		return format_type;
	}
	public void setFormat_type(String format_type) {
		this.format_type = format_type;
	}
	
	public String getSoilLine()
	{
		String line=paramname;
		
		String res;
		if (this.format_type==DeltaresSoilParameter.FORMAT_INT)
		{
			// The integer style rounds to the nearest whole number, for example 2.6 gives "3".
			res=""+Math.round(Math.rint((float)value));
		}
		else
		{
			if(this.format_type==DeltaresSoilParameter.FORMAT_EXP)
			{
				//write the exponent with an explicit sign and three digits
				String tmp=as_exp.format(value);
				int pos=tmp.indexOf('E');
				// If the formatter yields "1.23450E-05", a zero is added after the minus, giving
				// "1.23450E-005"; "1.23450E05" gets a plus instead, giving "1.23450E+05".
				if (tmp.substring(pos+1,pos+2).equals("-"))
				{
					res=tmp;
					res=tmp.substring(0,pos+2)+"0"+tmp.substring(pos+2,tmp.length());
				}
				else
				{
					res=tmp.substring(0,pos+1)+"+"+tmp.substring(pos+1,tmp.length());
				}
				while(res.substring(0,1).equals(" "))
				{
					res=res.substring(1,res.length());
				}
				// A value whose exponent is exactly E+00 keeps it; otherwise each E+00 is
				// shortened to E+0.
				if(res.endsWith("E+00")==false)
				{
					while(res.contains("E+00"))
					{
						res=res.replace("E+00", "E+0");
					}
				}
			}
			else
			{
				res=as_float.format(value);
				while (res.substring(0, 1).equals(" "))
				{
					res=res.substring(1,res.length());
				}
			}
		}
		
		line+="="+res;
		
		return line;
	}
	
}
