/*
 * Holds a surcharge load given as a list of points, each with a distance and a load value, plus
 * permanent and favourable flags, and writes it as a text block. defineItems flattens everything
 * into parallel arrays: for n points, the distance and value of point i sit at 2i and 2i+1,
 * permanent at 2n and favourable at 2n+1. getSurchargeLoadLine walks the same order to write the
 * name, the point count, one [POINT] block per point and the two flags. The parameter accessors
 * index the same arrays.
 */
package prob2b.model.fds.inputfiles.loads;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;

public class FDSSurChargeLoad {
	private String name;
	private int npoints;

	private String[] paramnamesStemE={"SurchargeLoadDistance","SurchargeLoadValue"};
	private String[] unitsStemE={"[m]","[kN/m2]"};
	private String[] descriptionsStemE={"Surcharge load distance","Surcharge load value"};
	private boolean[] paramactiveStemE={true, true};
	private boolean[] paramisintStemE=new boolean[2];
	
	private String[] paramnamesE;
	private String[] unitsE;
	private String[] descriptionsE;
	private double[]  paramvaluesE;
	private boolean[] paramactiveE;
	private boolean[] paramisintE;
	private AsciiOut as_float = new AsciiOut("0.00", 15);
	
	public FDSSurChargeLoad(String name, String[]dist,String[]val, int perm,int favour) throws AddParameterException{
		defineItems(name, dist, val, perm,favour);
	}

	
	public void defineItems(String naam, String[]dist,String[]val,int perm, int favour) throws AddParameterException{
		this.name=naam;
		// The point count comes from dist alone; val needs at least as many entries or parsing
		// fails on a missing index.
		this.npoints=dist.length; 
		// distance and value per point, plus the permanent and favourable flags
		int nparsmax=2*npoints+2;
		
		// Example: three points give 8 parameters, with permanent at index 6 and favourable at 7.
		paramnamesE=new String[nparsmax];
		unitsE=new String[nparsmax];
		descriptionsE=new String[nparsmax];
		paramvaluesE=new double[nparsmax];
		paramactiveE=new boolean[nparsmax];
		paramisintE=new boolean[nparsmax];

		// icnt starts at -1 and is raised before each slot is filled, so it always names the slot
		// just written.
		int icnt=-1;
		for(int i=0;i<npoints;i++){
			icnt++;
			paramnamesE[icnt]= paramnamesStemE[0]+"_pnt"+i;
			unitsE[icnt]= unitsStemE[0];
			descriptionsE[icnt]= descriptionsStemE[0]+" point "+i;
			paramvaluesE[icnt]= Double.parseDouble(dist[i]);
			paramactiveE[icnt]= paramactiveStemE[0];
			paramisintE[icnt]= paramisintStemE[0];
			icnt++;
			
			paramnamesE[icnt]= paramnamesStemE[1]+"_pnt"+i;
			unitsE[icnt]= unitsStemE[1];
			descriptionsE[icnt]= descriptionsStemE[1]+" point "+i;
			paramvaluesE[icnt]= Double.parseDouble(val[i]);
			paramactiveE[icnt]= paramactiveStemE[1];
			paramisintE[icnt]= paramisintStemE[1];
		}

		icnt++;
		paramnamesE[icnt]="SurchargeLoadPermanent";
		unitsE[icnt]="[-]";
		descriptionsE[icnt]="Surcharge load Permanent/ variable"; 
		paramvaluesE[icnt]= (double) perm;
		// The flags are inactive, so the getter reports 0 and the setter writes 0, while
		// getSurchargeLoadLine still prints the stored flag from paramvaluesE.
		paramactiveE[icnt]= false;
		paramisintE[icnt]= true;

		icnt++;
		paramnamesE[icnt]="SurchargeLoadFavourable";
		unitsE[icnt]="[-]";
		descriptionsE[icnt]="Surcharge load Favourable / Unfavourable";
		paramvaluesE[icnt]= (double) favour;
		paramactiveE[icnt]=false;
		paramisintE[icnt]=true;
		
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
	
	public String getSurchargeLoadLine(){
		String line=name+MSheetConstants.newline;
		// Must follow the same index order as defineItems, otherwise distances and values would be
		// paired with the wrong points.
		int icnt=-1;
		line=line+npoints+MSheetConstants.newline;
		for(int i=0;i<npoints;i++){
			String strpt="[POINT]";
			line=line+strpt+MSheetConstants.newline;
			icnt++;
			String res=getRes(icnt);
			// Keys are written with the stem name, without the _pnt suffix used for parameter
			// names.
			line=line+paramnamesStemE[0]+"="+res+MSheetConstants.newline;
			icnt++;
			res=getRes(icnt);
			line=line+paramnamesStemE[1]+"="+res+MSheetConstants.newline;
			String endpt="[END OF POINT]";
			line=line+endpt+MSheetConstants.newline;
		}

		icnt++;
		String res=getRes(icnt);
		line=line+"SurchargeLoadPermanent="+res+MSheetConstants.newline;
		icnt++;
		res=getRes(icnt);
		line=line+"SurchargeLoadFavourable="+res;
		
		return line;
	}
	
	public int getNumberOfSurchargeLoadMatPar(){
		return paramnamesE.length;
	}
	
	public boolean isSurchargeLoadMatParActive(int item){
		return paramactiveE[item];
	}

	public String getSurchargeLoadMatParName(int item){
		String result="SL"+name+ "_"+paramnamesE[item];
		return result;
	}

	public String getSurchargeLoadMatParDescr(int item){
		String result=descriptionsE[item];
		return result;
	}

	public  String getSurchargeLoadMatParUnits(int item){
		return unitsE[item];
	}
	
	public double getSurchargeLoadMatParValue(int item){
		if(paramactiveE[item]==true){
			return paramvaluesE[item];
		}else{
			double par=0.0;
			return par;
		}
	}
	
	public void setSurchargeLoadMatParValue(int item, double value){
		if(paramactiveE[item]==true){
			paramvaluesE[item]=value;
		}else{
			paramvaluesE[item]=0.0;
		}
	}	
}
