/*
 * Holds one load record: an item number, a key, and every numeric value found on its first line
 * and its continuation lines. defineItems counts the tokens first and then fills an array of
 * exactly that size. Both output methods right-align the item number to five characters, add the
 * key, and write the values multiplied by the load factor, four to a line.
 */
package prob2b.model.geomec.inputfiles.loads;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;
import prob2b.model.geomec.GeomecConstants;

public class LoadRecord{

//declaration
	private String loadkey;
	private int itemnumber;
	private double[] values;
	private AsciiOut as_exp;
//------------------------------------------------------------------------------------------------
	
	public LoadRecord(Vector<String> dataset) throws AddParameterException{
		
		as_exp = new AsciiOut("0.00000E00",13);
		defineItems(dataset);
		
	}

	public void defineItems(Vector<String> dataset) throws AddParameterException{
		
		//internal item number + loadkey
		StringTokenizer tokenizer = new StringTokenizer(dataset.get(0),"	 ");
		itemnumber = Integer.parseInt(tokenizer.nextToken()); //itemnumber
		// The first line must hold at least an integer item number and a key; any further tokens
		// on it are values.
		loadkey = tokenizer.nextToken(); //load key
		
		//values
		int nlines = dataset.size();
		// Counts only the tokens left after the two already taken, which are the values on the
		// first line.
		int nval = tokenizer.countTokens();
		for(int i=1;i<nlines;i++){//skip first line
			tokenizer = new StringTokenizer(dataset.get(i),"	 ");
		    nval += tokenizer.countTokens();
		}
		values = new double[nval];
		int icnt;
		// A fresh tokenizer is needed because the first one has already been read past the values.
		tokenizer = new StringTokenizer(dataset.get(0),"	 ");
		tokenizer.nextToken(); //itemnumber
		tokenizer.nextToken(); //key
		// Starts at -1 so that the first increment writes index 0.
		icnt = -1;
		while(tokenizer.countTokens()>0){
			icnt +=1;
		    values[icnt] = Double.parseDouble(tokenizer.nextToken());
		}	    
		for(int i=1;i<nlines;i++){//skip first line
			tokenizer = new StringTokenizer(dataset.get(i),"	 ");
			while(tokenizer.countTokens()>0){
				icnt += 1;
			    values[icnt] = Double.parseDouble(tokenizer.nextToken());
			}
		}
	}

	public String getLoadRecordLine(double loadfactor){
		String line = new StringBuilder().append(itemnumber).toString();
		while(line.length()<5) line = " "+line;
		line += " "+loadkey;
		int nval = values.length;
		// Counts the values on the current output line; on the fifth value a new line begins. For
		// example, six values give the key line with four values and one continuation line with
		// two.
		int mod4 = 0;
		for(int icnt=0;icnt<nval;icnt++){
			if(mod4==4){
				// In the single-string form, continuation lines start with six spaces.
				line += GeomecConstants.newline+"      ";
				mod4 = 0;
			}
			// Scaling happens here, for example a stored 1.5 with factor 2.0 is written as 3.0.
			String res = getValueAsString(loadfactor * values[icnt]);
			line += " "+res;
			mod4 +=1;
		}
		line += GeomecConstants.newline;
		return line;
	}

	public Vector<String> getLoadLines(double loadfactor){
		
		Vector<String> result = new Vector<String>(0,0);
		String line = new StringBuilder().append(itemnumber).toString();
		while(line.length()<5) line = " "+line;
		line += " "+loadkey;
		int nval = values.length;
		int mod4 = 0;
		for(int icnt=0;icnt<nval;icnt++){
			if(mod4==4){
				line += GeomecConstants.newline;
				result.add(line);
				// In the vector form, continuation lines start with thirteen spaces.
				line = "             ";
				mod4 = 0;
			}
			String res = getValueAsString(loadfactor * values[icnt]);
			line += " "+res;
			mod4 +=1;
		}
		// The last line is always added, so a record with no values still yields its
		// number-and-key line.
		line += GeomecConstants.newline;
		result.add(line);
		return result;
	}

	/**
	 * Applies the same exponent rework and space stripping as in GeomecLoadWeight.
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
