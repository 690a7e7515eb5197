/*
 * Holds one soil layer's 39 material parameters, read from a name line followed by key=value
 * lines, along with their units, descriptions and active and integer flags. The constructor parses
 * the data and then picks which subgrade moduli are active: either the secant (Cur) set or the
 * tangent (Kb/Ko) set, up to the number of spring curves. The indexed getters and setters let
 * callers walk the parameters by position. getSoilLine writes the values back out in the same
 * key=value form.
 */
package prob2b.model.fds.inputfiles.soils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.file.writer.AsciiOut;
import prob2b.model.exception.AddParameterException;
import prob2b.model.msheet.MSheetConstants;

public class FDSLayer {

	private String name;
	/**
	 * The six arrays are parallel over the same 39 indices: 0–22 are general soil data, 23–27 are
	 * Kb0–Kb4, 28–32 are Ko0–Ko4, 33–35 are CurKb1–3 and 36–38 are CurKo1–3.
	 */
	private String[] paramnamesE={"SoilSoilType","SoilGrainType","SoilGamDry","SoilGamWet","SoilEModMenard",
								  "SoilCohesion","SoilPhi","SoilDelta","SoilOCR","SoilStdCohesion",
								  "SoilStdPhi","SoilDistCohesion","SoilDistPhi","SoilLa","SoilLn",
								  "SoilLp","SoilUseMenard","SoilUseBrinchHansen","SoilShellFactor",
								  "SoilLambdaType","SoilLam1","SoilLam2","SoilLam3",
								  "SoilKb0","SoilKb1","SoilKb2","SoilKb3","SoilKb4",
								  "SoilKo0","SoilKo1","SoilKo2","SoilKo3","SoilKo4",
								  "SoilCurKb1","SoilCurKb2","SoilCurKb3",
								  "SoilCurKo1","SoilCurKo2","SoilCurKo3"};
	private String[] unitsE={"[-]","[-]","[kN/m3]","[kN/m3]","tbd",
								 "[kN/m2]","[deg]","[deg]","[-]","[kN/m2]",
								 "[deg]","[-]","[-]","[-]","[-]",
								 "[-]","[-]","[-]","[-]","tbd",
								 "tbd","tbd","tbd","[kN/m3]","[kN/m3]",
								 "[kN/m3]","[kN/m3]","[kN/m3]","[kN/m3]","[kN/m3]",
								 "[kN/m3]","[kN/m3]","[kN/m3]","[kN/m3]","[kN/m3]",
								 "[kN/m3]","[kN/m3]","[kN/m3]","[kN/m3]"};
	private String[] descriptionsE={"soil type","grain type (0/1~fine/coarse)","unsaturated total unit weight","saturated total unit weight","tbd",
								    "Cohesion","Friction angle","Delta friction angle","Over Consolidation Ratio","stdev cohesion",
								    "stdev. friction angle","distr. type cohesion","distr. type friction angle","earth pressure coefficient (active)","earth pressure coefficient (neutral)",
									"earth pressure coefficient (passive)","tbd","tbd","shell factor","tbd",
									"tbd","tbd","tbd","Kb0(topside) modulus of subgrade reaction - Tangent(MSheet Classic)","Kb1(topside) modulus of subgrade reaction - Tangent(MSheet Classic)",
									"Kb2(topside) modulus of subgrade reaction - Tangent(MSheet Classic)","Kb3(topside) modulus of subgrade reaction - Tangent(MSheet Classic)","Kb4(topside) modulus of subgrade reaction - Tangent(MSheet Classic)","Ko0(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)","Ko1(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)",
									"Ko2(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)","Ko3(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)","Ko4(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)","CurKb1(topside) modulus of subgrade reaction - Secant","CurKb2(topside) modulus of subgrade reaction - Secant",
									"CurKb3(topside) modulus of subgrade reaction - Secant","CurKo1(bottomside) modulus of subgrade reaction - Secant","CurKo2(bottomside) modulus of subgrade reaction - Secant","CurKo3(bottomside) modulus of subgrade reaction - Secant"};

	private double[] paramvaluesE={0.0,0.0,0.0,0.0,0.0,
							   0.0,0.0,0.0,0.0,0.0,
							   0.0,0.0,0.0,0.0,0.0,
							   0.0,0.0,0.0,0.0,0.0,
							   0.0,0.0,0.0,0.0,0.0,
							   0.0,0.0,0.0,0.0,0.0,
							   0.0,0.0,0.0,0.0,0.0,
							   0.0,0.0,0.0,0.0};

	/**
	 * These are only defaults; defineItems rewrites the modulus entries from index 23 on,
	 * depending on its arguments.
	 */
	private boolean[] paramactiveE={false,false,true,true,false,
								     true,true,true,true,false,
								     false,false,false,true,true,
								     true,false,false,true,false,
								     false,false,false,true,true,
								     true,true,true,true,true,
								     true,true,true,true,true,
								     true,true,true,true};
	
	/**
	 * Parameters flagged true are written as rounded whole numbers by getSoilLine instead of
	 * through the float formatter.
	 */
	private boolean[] paramisintE={true,true,false,false,false,
								   false,false,false,false,false,
								   false,true,true,false,false,
								   false,true,true,false,true,
								   true,true,true,false,false,
								   false,false,false,false,false,
								   false,false,false,false,false,
								   false,false,false,false};

	/**
	 * getSoilLine strips any leading spaces this formatter's output may carry.
	 */
	private AsciiOut as_float;

	public FDSLayer(Vector<String> dataset, int nspr_char_curv, int unloading_curv, int use_cur_values) throws  AddParameterException{
		as_float=new AsciiOut("0.00",15);
		defineItems(dataset,  nspr_char_curv, unloading_curv, use_cur_values);
	}

	public void defineItems(Vector<String> dataset, int nspr_char_curv, int unloading_curv, int use_cur_values) throws AddParameterException{
		Hashtable<String,String> tmp=new Hashtable<String,String>();
		// Element 0 is the layer name, trimmed, with spaces turned into underscores so that it can
		// prefix parameter names; getSoilLine turns them back into spaces.
		name=dataset.get(0).trim();
		name=name.replaceAll(" ","_");
		for (int i=1; i<dataset.size();i++){
			String entry=dataset.get(i);
			if (entry !=null){
				// Only the first two '='-separated tokens are used, so "SoilPhi=30" gives key
				// SoilPhi and value 30. An entry with nothing after '=' makes nextToken throw, and
				// for a repeated key the later value wins.
				StringTokenizer st=new StringTokenizer(entry,"=");
				String key=st.nextToken();
				String value=st.nextToken();
				tmp.put(key,value);
			}
		}		
		if (tmp.size()>0){
			for (int i=0;i<paramnamesE.length;i++){
				String paramText=tmp.get(paramnamesE[i]);
				// Every one of the 39 names must be present, otherwise parsing stops with an
				// exception; a value that is not numeric fails in parseDouble.
				if (paramText == null){
					String message="Error parsing soillayer \n parameter not found";
					throw new AddParameterException(message,0,0);
				}
				paramvaluesE[i]=Double.parseDouble(paramText);
			}
			//values read correctly now process some editor settings

            tmp=null;
			
			// either the secant (Cur) or the tangent (Kb/Ko) moduli are active
			if (use_cur_values==1){
				// Secant branch: all tangent Kb/Ko flags (23–32) are switched off. Then CurKb and
				// CurKo 1..n are switched on; for n=2 that is indices 33, 34 and 36, 37. An n
				// above 3 would index past the 39 entries.
				for (int i=23;i<=32;i++){
					paramactiveE[i]=false;
				}
				for (int i=1;i<=nspr_char_curv;i++){
                    paramactiveE[32+i]=true;
					paramactiveE[35+i]=true;
				}
							
			}
			else{
				// Tangent branch: all Cur flags (33–38) are switched off. Then Kb and Ko 0..n are
				// switched on; for n=2 that is indices 23–25 and 28–30.
				for (int i=33;i<=38;i++){
					paramactiveE[i]=false;
				}
				for (int i=0;i<=nspr_char_curv;i++){
					paramactiveE[23+i]=true;
					paramactiveE[28+i]=true;
				}				
			}
			
		}		
		else{
			String message="Error parsing soillayer \n no data found";
			throw new AddParameterException(message,0,0);
		}

	}

	public String getSoilLine(){
		String res;
		String tmpname=new String(this.name);
		tmpname=tmpname.replaceAll("_", " ");
		String line=tmpname+MSheetConstants.newline;

		// All parameters except the last are followed by a newline; the last one is handled after
		// the loop, so the text has no trailing newline.
		for (int i=0;i<this.paramnamesE.length-1;i++){
			if (this.paramisintE[i]==false){
				res=this.as_float.format(this.paramvaluesE[i]);
				while ((res.substring(0,1)).equals(" ")){
					res=res.substring(1,res.length());
				}
			}
			else{
				// The value is cast to float before rounding, so 1.6 is written as "2".
				res=Long.toString(Math.round((float) this.paramvaluesE[i]));
			}

			line+=this.paramnamesE[i]+"="+res+MSheetConstants.newline;
		}
		if (this.paramisintE[this.paramnamesE.length-1]==false){
			res=this.as_float.format(this.paramvaluesE[this.paramnamesE.length-1]);
			while ((res.substring(0,1)).equals(" ")){
				res=res.substring(1,res.length());
			}
		}
		else{
			res=Long.toString(Math.round((float) this.paramvaluesE[this.paramnamesE.length-1]));
		}
		line+=this.paramnamesE[this.paramnamesE.length-1]+"="+res;
		return line;
	}

	public int getNumberOfSoilMatPar(){
		return this.paramnamesE.length;
	}

	public boolean isSoilMatParActive(int item){
		return this.paramactiveE[item];
	}

	/**
	 * Prefixes the layer's underscored name, for example "Clay_layer_SoilPhi", so that the names
	 * stay unique across layers.
	 */
	public String getSoilMatParName(int item){
		return this.name+"_"+this.paramnamesE[item];
	}

	public String getSoilMatParDescr(int item){
		return this.descriptionsE[item];
	}

	public String getSoilMatParUnits(int item){
		return this.unitsE[item];
	}

	/**
	 * Inactive parameters read as 0.0 whatever value was parsed.
	 */
	public double getSoilMatParValue(int item){
		if (this.paramactiveE[item])
			return this.paramvaluesE[item];
		else
			return 0.0;
	}

	/**
	 * Writes to inactive parameters are ignored, so only the moduli that defineItems chose can be
	 * changed.
	 */
	public void setSoilMatParValue(int item,double value){
		if (this.paramactiveE[item]){
			this.paramvaluesE[item]=value;
		}
	}
}
