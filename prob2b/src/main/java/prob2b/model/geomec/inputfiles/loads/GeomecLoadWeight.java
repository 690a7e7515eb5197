/*
 * Parses a WEIGHT group in which each line after the key holds a direction integer and a value,
 * kept in parallel arrays. It overrides both output methods to write the key and then one
 * right-aligned direction and formatted value per line, using the stored values.
 */
package prob2b.model.geomec.inputfiles.loads;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;
import prob2b.model.geomec.GeomecConstants;

public class GeomecLoadWeight extends GeomecLoadSubCase{

//declaration
	private int nval;
	private int[] directions;
	private double[] values;
	private AsciiOut as_exp;
//------------------------------------------------------------------------------------------------
	
	public GeomecLoadWeight(Vector<String> dataset) throws AddParameterException{
		
		super();
		as_exp = new AsciiOut("0.00000E00",13);
		// loadrecords stays null; both output methods are overridden, so the base versions that
		// read it are never reached.
		loadrecords = null;
		defineItems(dataset);
		
	}

	public void defineItems(Vector<String> dataset) throws AddParameterException{
		
		//typekey
		StringTokenizer tokenizer = new StringTokenizer(dataset.get(0),"	 ");
		typekey = tokenizer.nextToken();//WEIGHT
		
		//directions / values
		int nlines = dataset.size();
		// Each following line must carry at least two tokens, or nextToken throws; tokens beyond
		// the second are ignored.
		nval = nlines-1;// skip typekey
		directions = new int[nval];
		values = new double[nval];
		for(int i=1;i<nlines;i++){
			tokenizer = new StringTokenizer(dataset.get(i),"	 ");
			directions[i-1] = Integer.parseInt(tokenizer.nextToken());
		    values[i-1] = Double.parseDouble(tokenizer.nextToken());
	    }
	}

	@Override
	public String getLoadLine(double loadfactor){
		
		String line = typekey+GeomecConstants.newline;
		for(int i=0;i<nval;i++){
			// Pads the direction on the left to five characters, for example 3 becomes "    3";
			// wider numbers are left as they are.
			String res = new StringBuilder().append(directions[i]).toString();
			while(res.length()<5) res = " "+res;
			line += res;
			res = getValueAsString(values[i]);
			line += " "+res+GeomecConstants.newline;
		}
		return line;
	}

	@Override
	public Vector<String> getLoadLines(double loadfactor){
		
		Vector<String> result = new Vector<String>(0,0);
		String line = typekey+GeomecConstants.newline;
		result.add(line);
		for(int i=0;i<nval;i++){
			line = new StringBuilder().append(directions[i]).toString();
			while(line.length()<5) line = " "+line;
			String res = getValueAsString(values[i]);
			line += " "+res+GeomecConstants.newline;
			result.add(line);
		}
		return result;
	}

	/**
	 * Reworks the exponent of the formatted string: a string ending in E-03 becomes E-003, and one
	 * ending in E03 becomes E+03. Leading spaces are then removed.
	 */
	private String getValueAsString(double val){
		String res = "";
		String tmp = as_exp.format(val);
		int pos = tmp.indexOf('E');
		if(tmp.substring(pos+1,pos+2).equals("-")){
		   res = tmp.substring(0,pos+2) + "0" + tmp.substring(pos+2,tmp.length());
		}else{
			res = tmp.substring(0,pos+1) + "+" + tmp.substring(pos+1,tmp.length());
		}
        while(res.substring(0,1).equals(" ")){
     		res = res.substring(1,res.length());// strip spaces
		} 
	    return res;
	}

}
