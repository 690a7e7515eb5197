/*
 * Parses a uniform load from a name followed by key=value lines, and writes it back as the name
 * plus one key=value line per parameter. All four keys in paramnamesE must be present or an
 * AddParameterException is raised; other keys are ignored. The permanent and favourable flags are
 * parsed and written as integers but are inactive, so the parameter accessors read and set them as
 * zero.
 */
package prob2b.model.fds.inputfiles.loads;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;

public class FDSUniformLoad {
	private String name;
	
	private String[] paramnamesE= {"UniformLoadLeft","UniformLoadRight","UniformLoadPermanent","UniformLoadFavourable"};
	private String[] unitsE={"[kN/m2]","[kN/m2]","[-]","[-]"};
	private String[] descriptionsE={"Uniform load left","Uniform load right","Uniform load Permanent/ variable","Uniform load Favourable / Unfavourable"};
	private double[]  paramvaluesE={0.,0., 0., 0.};
	private boolean[] paramactiveE={true, true, false, false};
	private boolean[] paramisintE=new boolean[4];
	private AsciiOut as_float = new AsciiOut("0.00", 15);
	
	public FDSUniformLoad(Vector<String> dataset) throws AddParameterException{
		paramactiveE[0]=true;
		paramactiveE[1]=true;
		// Marks the two flags as integers so they are written rounded, e.g. 1.0 as "1"; the two
		// active flags repeat the field initializer.
		paramisintE[2]=true;
		paramisintE[3]=true;
		defineItems(dataset);
	}

	public void defineItems(Vector<String> dataset) throws AddParameterException{
		Hashtable<String,String> tmp= new Hashtable<String,String>();
		String s_name=dataset.get(0);
		name=s_name.trim();
		for(int i=1;i<dataset.size();i++){
			String snum=dataset.get(i);
			if(snum!=null){
				// Each line is split on "="; a line with no value after "=" makes the second
				// nextToken throw, and a repeated key keeps its last value.
				StringTokenizer st= new StringTokenizer(snum,"=");
				String key=st.nextToken();
				String value=st.nextToken();
				tmp.put(key, value);
			}
		}
		// A set holding only the name, or only null lines, reaches the no-data branch.
		if(tmp.size()>0){
			for(int i=0;i<paramnamesE.length;i++){
				String s_par= tmp.get(paramnamesE[i]);
				if(s_par==null){
					String message= "Error parsing uniform load \n parameter not found";
					throw new AddParameterException(message,0,0);
				}
				// A value that is not a number throws NumberFormatException rather than
				// AddParameterException.
				double val=Double.parseDouble(s_par);
				paramvaluesE[i]=val;
			}
		}else{
			String message= "Error parsing uniform load \n no data found";
			throw new AddParameterException(message,0,0);
		}
	}
	
	public String getUniformLoadLine(){
		String line=name+MSheetConstants.newline;

		for(int i=0;i<paramnamesE.length-1;i++){
			String res;
			if(paramisintE[i]==false){
				res=as_float.format(paramvaluesE[i]);
				// Strips the left padding from the fixed-width formatter output before the value
				// is appended.
				while(res.substring(0,1).equals(" ")){
					res=res.substring(1,res.length());
				}
			}else{
				res=""+Math.round((float)paramvaluesE[i]);
			}
			line=line+paramnamesE[i]+"="+res+MSheetConstants.newline;
		}
		
		// last parameter is written without a trailing newline
		String res;
		int i=paramnamesE.length-1;
		if(paramisintE[i]==false){
			res=as_float.format(paramvaluesE[i]);
			while(res.substring(0,1).equals(" ")){
				res=res.substring(1,res.length());
			}
		}else{
			res=""+Math.round((float)paramvaluesE[i]);
		}
		line=line+paramnamesE[i]+"="+res;
		
		return line;
	}
	
	public int getNumberOfUniformLoadMatPar(){
		return paramnamesE.length;
	}
	
	public boolean isUniformLoadMatParActive(int item){
		return paramactiveE[item];
	}
	
	public String getUniformLoadMatParName(int item){
		// Example: a load named U1 gives "ULU1_UniformLoadLeft" for item 0.
		String result="UL"+name+ "_"+paramnamesE[item];
		return result;
	}

	public String getUniformLoadMatParDescr(int item){

		String result=descriptionsE[item];
		return result;
	}
	
	public  String getUniformLoadMatParUnits(int item){
		return unitsE[item];
	}
	
	public double getUniformLoadMatParValue(int item){
		if(paramactiveE[item]==true){
			return paramvaluesE[item];
		}else{
			return 0.0;
		}
	}
	
	public void setUniformLoadMatParValue(int item, double value){
		if(paramactiveE[item]==true){
			paramvaluesE[item]=value;
		}else{
			paramvaluesE[item]=0.0;
		}
	}
	


}
