/*
 * Holds one strut record, made of a number, eight numeric parameters and a name, read from a split
 * text record and written as one fixed-column line. Parallel tables indexed by parameter position
 * set, for each value, whether it is active, whether it is written as an integer, in exponent form
 * or as a plain decimal, and its column width. The last parameter also chooses the left or right
 * side wording added to every description.
 */
package prob2b.model.fds.inputfiles.parts;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;

public class FDSStrut
{	
	private String name;
	
	private int number;
    
	private String[] paramnamesE = 
    	{  
    		"Level",
    		"E_mod",
    		"Crosse",
    		"Length",	
    		"Buckling",
    		"Angle",
    		"???",
    		"side"
   		}; 
    
	private String[] unitsE = 
    	{  
			"[m]",
			"[kN/m2]",   // E_mod
			"[m2/m]",    // Crosse
			"[m]",
			"[kN/m]", //Buckling
			"[deg]",  //Angle
			"[???]",
			"[-]"     // side
   		}; 
    
    private String[] descriptionsE = 
    	{  
    		"Strut level",
    		"Strut Young's modulus",
    		"Strut Crosse section",
    		"Strut Length",	
    		"Strut Buckling force",
    		"Strut Angle",
    		"Strut ????????",
    		"Strut side"
    	};
    
    private double[] paramvaluesE =
    	{ 
    		0.0D,   //"Level",
    		0.0D,   //"E_mod",
    		0.0D,   //"Crosse",
    		0.0D,   //"Length",	
    		0.0D,   //"Buckling",
    		0.0D,   //"Angle",
    		0.0D,    //"???",
    		0.0D     //"side"
    
    	};

    private boolean[] paramactiveE =
    	{ 
    		true,   //"Level",
    		true,   //"E_mod",
    		true,   //"Crosse",
    		true,   //"Length",	
    		true,   //"Buckling",
    		true,   //"Angle",
    		false,   //"???",
    		false    //"side"
    	};
    
    private boolean[] paramisintE =
    	{ 
    		false,   //"Level",
    		false,   //"E_mod",
    		false,   //"Crosse",
    		false,   //"Length",
    		false,   //"Buckling",
    		true,    //"Angle",
    		false,   //"???",
    		true    //"side"
    	};
    
    private boolean[] paramisexpE =
    	{ 
    		false,   //"Level",
    		true,   //"E_mod",
    		true,   //"Crosse",
    		false,   //"Length",
    		false,   //"Buckling",
    		false,   //"Angle",
    		false,   //"???",
    		true    //"side"
    	};
    
    private int[] lengthE =
	{ 
		6,   //"Level",
		12,   //"E_mod",
		12,   //"Crosse",
		6,   //"Length",	
		6,   //"Buckling",
		2,   //"Angle",
		5,    //"???",
		1     //"side"
	};
    
    private AsciiOut as_exp = new AsciiOut("0.000E000",13);
    
    private AsciiOut as_float = new AsciiOut("0.00",13);
	

	public FDSStrut(String[] dataset) throws AddParameterException
	{
		defineItems(dataset);
	}
	
	public void defineItems(String[] values) throws AddParameterException
	{
		this.number = Integer.parseInt(values[0]);
		
		// Same layout as the spring support record: the number comes first, the name last, and up
		// to eight parameters sit in between.
		for (int i = 1; i<(values.length-1); i++)
			paramvaluesE[i-1] = Double.parseDouble(values[i]);
		
		this.name = values[values.length-1];
	}
	
	
	public String getStrutLine()
	{
	   String res,newres;	   
	      
	   String line = number+"";  	  
	   while (line.length() < 3)
 		  line = " "+line;
		   
	   for (int i = 0; i<paramnamesE.length; i++)
	   {
	    	// The integer flag is checked before the exponent flag, so side, which is marked as
	    	// both, is written as a rounded whole number.
	    	if (!paramisintE[i])
	    	{
	    		if (paramisexpE[i])
	    		{
	    			 res = as_exp.format(this.paramvaluesE[i]);
	    			 // Traced through the code, "2.100E005" becomes "2.100E+005" and "2.100E-005"
	    			 // becomes "2.100E-0005". This needs an 'E' followed by at least one character
	    			 // in the formatted text.
	    			 int pos = res.indexOf('E');
	    			 // pad negative exponents with a zero, prefix positive ones with '+'
	    			 if (res.substring(pos+1,pos+2).equals("-"))
	    				 newres = res.substring(0,pos+2)+"0"+res.substring(pos+2,res.length());
	    			 else
	    				 newres = res.substring(0,pos+1)+"+"+res.substring(pos+1,res.length());
	    			 res = newres;
	    			 while (res.substring(0,1).equals(" "))
	    				 res = res.substring(1,res.length()); 
	    		}
	    		else
	    		{
	    			 res = as_float.format(this.paramvaluesE[i]);
	    			     
	    			 while (res.substring(0,1).equals(" "))
	    					 res = res.substring(1,res.length()); 
	    		}
	    	}
	    	else
	    		res = Math.round((float)this.paramvaluesE[i])+"";
	         
	        // Pads to at least the column width. Longer text, such as a three-digit value in the
	        // 2-wide angle column, is written whole.
	        while (res.length() < lengthE[i])
	             res = " "+res;
	            
	        line = line+" "+res;
	   }
	    		
	   line = line+" "+name;
	   return line;
	}
	
	
	
	public int getNumberOfStrutMatPar()
	{
		return this.paramnamesE.length;
	}
	
	public boolean isStrutMatParActive(int item)
	{
		return this.paramactiveE[item];
	}
	
	public String getStrutMatParName(int item)
	{
		return this.name+"_"+this.paramnamesE[item];
	}
	
	public String getStrutMatParDescr(int item)
	{
		String result = this.descriptionsE[item];
        
		// Reads the side from the last parameter. A value of 1 after rounding gives Left, and any
		// other value, including the default 0, gives Right.
		if (Math.round((float)this.paramvaluesE[this.paramvaluesE.length-1]) == 1)
			result = result+" (Left side)";
		else
		    result = result+" (Right side)";
		
		return result;
	}
	
	public String getStrutMatParUnits(int item)
	{
		return this.unitsE[item];
	}
	
	public double getStrutMatParValue(int item)
	{
		// The last two parameters are inactive, so reading them returns 0 and writing them stores
		// 0, whatever the caller passes.
		if (this.paramactiveE[item])
			return this.paramvaluesE[item];
		else
			return 0.0D;
	}
	
	public void setStrutMatParValue(int item, double value)
	{
		if (this.paramactiveE[item])
			this.paramvaluesE[item] = value;
		else 
			this.paramvaluesE[item] = 0.0D;
	}
}
