/*
 * Reads a moment record of number, level, moment value and name, and writes it back as a
 * fixed-width line. The level and moment are also exposed as indexed parameters carrying names,
 * units and descriptions. defineItems fills paramvaluesE, which getMomentLine and the parameter
 * accessors share.
 */
package prob2b.model.fds.inputfiles.loads;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;

public class FDSMoment {
	private String name;
	private int number;
	private String[] paramnamesE= {"Level","Moment"};
	private String[] unitsE={"[m]","[kNm/m]"};
	private String[] descriptionsE={"Moment load level","Moment load value"};
	private double[]  paramvaluesE={0.,0.};
	private boolean[] paramactiveE={true, true};
	private boolean[] paramisintE=new boolean[2];
	private int[]lengthE={10,10};
	private AsciiOut as_float = new AsciiOut("0.00", 15);
	
	public FDSMoment(String[] dataset) throws AddParameterException{
		defineItems(dataset);
	}

	public void defineItems(String[] dataset) throws AddParameterException{

		String s_nmb=dataset[0];
		number=Integer.parseInt(s_nmb);
		// Example: {"4","-2.0","15","M1"} gives number 4, level -2.0, moment 15 and name M1; more
		// than four tokens overrun paramvaluesE.
		for(int i=1;i<dataset.length-1;i++){
			String snum=dataset[i];
			double val=Double.parseDouble(snum);
			paramvaluesE[i-1]=val;
		}
		name= dataset[dataset.length-1];
	}


	private String getRes(int i){
		String res;
		if(paramisintE[i]==false){
			res=as_float.format(paramvaluesE[i]);
			// strip leading padding
			while(res.substring(0,1).equals(" ")){
				res=res.substring(1,res.length());
			}
		}else{
			res=""+Math.round((float)paramvaluesE[i]);
		}
		return res;	
	}
	
	public String getMomentLine(){
		String line=""+number;
		// The number is right-aligned in three columns, then each value in ten, each separated by
		// a single space.
		while(line.length()<3){
			line=" "+line;
		}
		for(int i=0;i<paramnamesE.length;i++){
			String res=getRes(i);
			while(res.length()<lengthE[i]){ 
				res=" "+res;
			}
			line=line +" "+res;
		}
		line=line+" "+name;
		return line;
	}
	
	public int getNumberOfMomentMatPar(){
		return paramnamesE.length;
	}
	
	public boolean isMomentMatParActive(int item){
		return paramactiveE[item];
	}

	public String getMomentMatParName(int item){
		// Example: a moment named M1 gives "MOM1_Level" for item 0 and "MOM1_Moment" for item 1.
		String result="MO"+name+ "_"+paramnamesE[item];
		return result;
	}
	
	public String getMomentMatParDescr(int item){

		String result=descriptionsE[item];
		return result;
	}
	
	public  String getMomentMatParUnits(int item){
		return unitsE[item];
	}
	
	public double getMomentMatParValue(int item){
		if(paramactiveE[item]==true){
			return paramvaluesE[item];
		}else{
			double par=0.0;
			return par;
		}
	}
	
	public void setMomentMatParValue(int item, double value){
		if(paramactiveE[item]==true){
			paramvaluesE[item]=value;
		}else{
			paramvaluesE[item]=0.0;
		}
	}
}
