/*
 * Holds one spring support record, made of a number, three real parameters and a name, read from a
 * split text record and written back as one fixed-column line. The parallel tables are indexed by
 * parameter position, so they must keep the same order and length, and callers read and change
 * values by that index.
 */
package prob2b.model.fds.inputfiles.parts;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;

public class FDSSpringSupport
{	
	private String name;
	
	private int number;
    
	private String[] paramnamesE = 
    	{  
    		"Level",
    		"K_rot",
    		"K_tra"
   		}; 
    
	private String[] unitsE = 
    	{  
			"[m]",
			"[kNm/rad/m]",
			"[kN/m/m]"
   		}; 
    
    private String[] descriptionsE = 
    	{  
    		"spring support level",
    		"spring support rotational stiffness",
    		"spring support translational stiffness"
    	};
    
    private double[] paramvaluesE =
    	{ 
    		0.0D,   //"Level",
    		0.0D,   //"K_rot",
    		0.0D    //"K_tra"
    	};

    private boolean[] paramactiveE =
    	{ 
    		true,   //"Level",
    		true,   //"K_rot",
    		true    //"K_tra"
    	};
    
    private boolean[] paramisintE =
    	{ 
    		false,   //"Level",
    		false,   //"K_rot",
    		false    //"K_tra"
    	};
    
    private int[] lengthE =
	{ 
		10,			// Level
		12,         // K_rot
		12          // K_tra
	};
    
    private AsciiOut[] as_float =
    {
    	new AsciiOut("0.00",15),    // Level
    	new AsciiOut("0.00000",15),  // K_rot
    	new AsciiOut("0.00000",15)   // K_tra
    };
	

	public FDSSpringSupport(String[] dataset) throws AddParameterException
	{
		defineItems(dataset);
	}
	
	public void defineItems(String[] values) throws AddParameterException
	{
		// values[0] is the number and the last entry is the name. Entries in between fill the
		// parameters in order, so there can be at most three of them, and any parameter not given
		// keeps its earlier value.
		this.number = Integer.parseInt(values[0]);
		
		for (int i = 1; i<(values.length-1); i++)
			paramvaluesE[i-1] = Double.parseDouble(values[i]);
		
		this.name = values[values.length-1];
	}
	
	private String getRes(int index)
	{
		String res;
		
		if (!paramisintE[index])
		{
			res = as_float[index].format(paramvaluesE[index]);
			     
	    	// Strips any leading spaces from the formatted text, so that the padding in
	    	// getSpringSupportLine alone sets the column alignment.
	    	while (res.substring(0,1).equals(" "))
	    		res = res.substring(1,res.length()); 
		}
		else
			res = Math.round((float)paramvaluesE[index])+"";
		
		return res;
	}
	
	public String getSpringSupportLine()
	{    
		String line = number+"";  	  
		// Right-aligns the number in three columns, so 7 becomes "  7". Each field then follows
		// after one space and is left-padded to its lengthE width; a 4-character level gets 6
		// spaces. Longer text is kept whole.
		while (line.length() < 3)
 		  line = " "+line;
		
	    for (int i = 0; i<paramnamesE.length; i++)
	    {
	       String res = getRes(i);
	        
           while (res.length() < lengthE[i])
           	 res = " "+res;
           
           line = line+" "+res;
	    }
    		
	    line = line+" "+name;
		return line;
	}
	
	
	
	public int getNumberOfSpringSupportMatPar()
	{
		return this.paramnamesE.length;
	}
	
	public boolean isSpringSupportMatParActive(int item)
	{
		return this.paramactiveE[item];
	}
	
	public String getSpringSupportMatParName(int item)
	{
		return this.name+"_"+this.paramnamesE[item];
	}
	
	public String getSpringSupportMatParDescr(int item)
	{
		return this.descriptionsE[item];
	}
	
	public String getSpringSupportMatParUnits(int item)
	{
		return this.unitsE[item];
	}
	
	public double getSpringSupportMatParValue(int item)
	{
		if (this.paramactiveE[item])
			return this.paramvaluesE[item];
		else
			return 0.0D;
	}
	
	public void setSpringSupportMatParValue(int item, double value)
	{
		// All three parameters are active here, so values pass straight through, while an inactive
		// slot would be forced to zero.
		if (this.paramactiveE[item])
			this.paramvaluesE[item] = value;
		else 
			this.paramvaluesE[item] = 0.0D;
	}
}
