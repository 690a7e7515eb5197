/*
 * Parses one soil layer block, a name line followed by key=value lines, into recognised soil
 * material parameters and raw pass-through lines, and writes the block back as text. The
 * constructor fills the table of recognised keys first and then calls defineItems, which needs
 * that table in place. Recognised keys become readable and editable through accessors that take an
 * index into the active-name list. getSoilLine rebuilds the block in the original line order:
 * recognised keys are formatted from their current values, and every other line is copied as it
 * was read.
 */
package prob2b.model.DeltaresObjects.soils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DeltaresLayer
{
	
	private String name;
	/**
	 * Recognised parameter keys mapped to parameter objects created fresh for each layer, so edits
	 * made through setSoilMatParValue affect only this layer and show up in getSoilLine.
	 */
	private Hashtable<String, DeltaresSoilParameter> canditate_parameters;
	/**
	 * Every key in file order, one entry per non-null line, duplicates included; this list sets
	 * the output order of getSoilLine.
	 */
	private Vector<String> parameternames;
	/**
	 * Keys that matched a recognised parameter, in file order; the int item taken by the
	 * getSoilMatPar and setSoilMatPar accessors is an index into this list.
	 */
	private Vector<String> activeparameternames;
	/**
	 * The whole original line for each key, used to echo unrecognised lines unchanged; a repeated
	 * key keeps only its last line.
	 */
	private Hashtable<String,String> parameterlist;

 
	public DeltaresLayer(Vector<String> dataset,int nspr_char_curv, int unloading_curv, int use_cur_values, int model)
	{
		this.defineCandidateParameters(use_cur_values,model);
		this.defineItems(dataset,nspr_char_curv,unloading_curv, use_cur_values, model);
	}
	
	/**
	 * Element 0 of dataset is the layer name and every later element is a parameter line. Calling
	 * this again resets the three lists but keeps any parameter values already set. For a line
	 * "SoilPhi=30.5" the key is "SoilPhi", its parameter gets 30.5 and it is marked active; a line
	 * "Foo=abc" is only stored for echoing.
	 */
	public void defineItems(Vector<String> dataset,int nspr_char_curv, int unloading_curv, int use_cur_values, int model)
	{
		this.name=dataset.get(0).trim();
		this.name.replaceAll(" ", "_");
		
		parameterlist=new Hashtable<String, String>();
		parameternames=new Vector<String>();
		activeparameternames=new Vector<String>();
		
		//store parameter lines in an associative list
		for (int i=1; i< dataset.size(); i++)
		{
			String line=dataset.get(i);
			if (line!=null)
			{
				// The first token is the key and the second, for recognised keys, the value. A
				// recognised key with no value token throws NoSuchElementException, and one with a
				// non-numeric value throws NumberFormatException; an empty line throws on the key
				// itself.
				StringTokenizer tokenizer=new StringTokenizer(line,"=");
				String key=tokenizer.nextToken();
				if (canditate_parameters.containsKey(key))
				{
					canditate_parameters.get(key).setValue(Double.parseDouble(tokenizer.nextToken()));
					activeparameternames.add(key);
				}
				parameterlist.put(key, line);
				parameternames.add(key);
			}
		}
	}
	
	/**
	 * Output starts with the name on its own line, then one line per entry of parameternames,
	 * joined with CRLF. The last line gets no trailing separator, which is why it is handled after
	 * the loop. A key seen twice in the input is written twice.
	 */
	public String getSoilLine()
	{
		int i;
		
		String tmpname = new String(name);
		tmpname.replaceAll("_", " ");
		String line=tmpname+"\r\n";
		for (i=0; i<this.parameternames.size()-1; i++)
		{
			String key=parameternames.elementAt(i);
			if (canditate_parameters.containsKey(key))
			{
				String res=canditate_parameters.get(key).getSoilLine();
				line+=res+"\r\n";
			}
			else
			{
				line+=parameterlist.get(key)+"\r\n";
			}
		}
		// The final entry is written here without CRLF; this step requires at least one parameter
		// line to have been read.
		i=parameternames.size()-1;
		String key=parameternames.elementAt(i);
		if (canditate_parameters.containsKey(key))
		{
			String res=canditate_parameters.get(key).getSoilLine();
			line+=res;
		}
		else
		{
			line+=parameterlist.get(key);
		}
		
		return line;
	}
	
	/**
	 * Number of recognised parameter lines; valid item indexes for the accessors below run from 0
	 * to this value minus one.
	 */
	public int getNumberOfSoilMatPar()
	{
		return this.activeparameternames.size();
	}
	
	/**
	 * Keys reach activeparameternames only after passing the same containsKey test, so any
	 * in-range item gives true; an out-of-range item throws from elementAt.
	 */
	public boolean isSoilMatParActive(int item)
	{
		String key=activeparameternames.elementAt(item);
		if (canditate_parameters.containsKey(key)) return true;
		return false;
	}
	
	public String getSoilMatParName(int item)
	{
		return activeparameternames.elementAt(item);
	}
	
	public String getSoilMatParDescr(int item)
	{
		String key=activeparameternames.elementAt(item);
		return canditate_parameters.get(key).getDescription();
	}

	public String getSoilMatParUnits(int item)
	{
		String key=activeparameternames.elementAt(item);
		return canditate_parameters.get(key).getUnit();
	}
	
	public double getSoilMatParValue(int item)
	{
		String key=activeparameternames.elementAt(item);
		return canditate_parameters.get(key).getValue();
	}
	
	/**
	 * Writes into the layer's own parameter object, so the next getSoilLine formats this value
	 * instead of the one read from the input.
	 */
	public void setSoilMatParValue(int item, double value)
	{
		String key=activeparameternames.elementAt(item);
		canditate_parameters.get(key).setValue(value);
	}
	
	/**
	 * Registers each recognised key with its unit, description, a zero start value and an output
	 * format. The shell factor uses the integer format, permeability and the subgrade-reaction
	 * moduli use the scientific format, and the rest use the fixed-point format.
	 */
	private void defineCandidateParameters(int use_cur_values, int model)
	{
		canditate_parameters=new Hashtable<String, DeltaresSoilParameter>();
		canditate_parameters.put("SoilGamDry", new DeltaresSoilParameter("SoilGamDry","[kN/m3]","unsaturated total unit weight",0.0,DeltaresSoilParameter.FORMAT_FLOAT));
		canditate_parameters.put("SoilGamWet", new DeltaresSoilParameter("SoilGamWet","[kN/m3]","saturated total unit weight",0.0,DeltaresSoilParameter.FORMAT_FLOAT));
		canditate_parameters.put("SoilRelativeDensity", new DeltaresSoilParameter("SoilRelativeDensity","tbd","RelativeDensity",0.0,DeltaresSoilParameter.FORMAT_FLOAT));
		canditate_parameters.put("SoilCohesion", new DeltaresSoilParameter("SoilCohesion","[kN/m2]","Cohesion",0.0,DeltaresSoilParameter.FORMAT_FLOAT));
		canditate_parameters.put("SoilPhi", new DeltaresSoilParameter("SoilPhi","[deg]","Friction angle",0.0,DeltaresSoilParameter.FORMAT_FLOAT));
		canditate_parameters.put("SoilDelta", new DeltaresSoilParameter("SoilDelta","[deg]","Delta friction angle",0.0,DeltaresSoilParameter.FORMAT_FLOAT));
		canditate_parameters.put("SoilOCR", new DeltaresSoilParameter("SoilOCR","[-]","Over Consolidation Ratio",0.0,DeltaresSoilParameter.FORMAT_FLOAT));
		canditate_parameters.put("SoilPermeabKx", new DeltaresSoilParameter("SoilPermeabKx","tbd","PermeabKx",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilLa", new DeltaresSoilParameter("SoilLa","[-]","earth pressure coefficient (active)",0.0,DeltaresSoilParameter.FORMAT_FLOAT));
		canditate_parameters.put("SoilLn", new DeltaresSoilParameter("SoilLn","[-]","earth pressure coefficient (neutral)",0.0,DeltaresSoilParameter.FORMAT_FLOAT));
		canditate_parameters.put("SoilLp", new DeltaresSoilParameter("SoilLp","[-]","earth pressure coefficient (passive)",0.0,DeltaresSoilParameter.FORMAT_FLOAT));
		canditate_parameters.put("SoilShellFactor", new DeltaresSoilParameter("SoilShellFactor","[-]","shell factor",0.0,DeltaresSoilParameter.FORMAT_INT));
		canditate_parameters.put("SoilKb0", new DeltaresSoilParameter("SoilKb0","[kN/m3]","Kb0(topside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilKb1", new DeltaresSoilParameter("SoilKb1","[kN/m3]","Kb1(topside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilKb2", new DeltaresSoilParameter("SoilKb2","[kN/m3]","Kb2(topside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilKb3", new DeltaresSoilParameter("SoilKb3","[kN/m3]","Kb3(topside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilKb4", new DeltaresSoilParameter("SoilKb4","[kN/m3]","Kb4(topside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilKo0", new DeltaresSoilParameter("SoilKo0","[kN/m3]","Ko0(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilKo1", new DeltaresSoilParameter("SoilKo1","[kN/m3]","Ko1(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilKo2", new DeltaresSoilParameter("SoilKo2","[kN/m3]","Ko2(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilKo3", new DeltaresSoilParameter("SoilKo3","[kN/m3]","Ko3(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilKo4", new DeltaresSoilParameter("SoilKo4","[kN/m3]","Ko4(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilCurKb1", new DeltaresSoilParameter("SoilCurKb1","[kN/m3]","CurKb1(topside) modulus of subgrade reaction - Secant",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilCurKb2", new DeltaresSoilParameter("SoilCurKb2","[kN/m3]","CurKb2(topside) modulus of subgrade reaction - Secant",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilCurKb3", new DeltaresSoilParameter("SoilCurKb3","[kN/m3]","CurKb3(topside) modulus of subgrade reaction - Secant",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilCurKo1", new DeltaresSoilParameter("SoilCurKo1","[kN/m3]","CurKo1(bottomside) modulus of subgrade reaction - Secant",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilCurKo2", new DeltaresSoilParameter("SoilCurKo2","[kN/m3]","CurKo2(bottomside) modulus of subgrade reaction - Secant",0.0,DeltaresSoilParameter.FORMAT_EXP));
		canditate_parameters.put("SoilCurKo3", new DeltaresSoilParameter("SoilCurKo3","[kN/m3]","CurKo3(bottomside) modulus of subgrade reaction - Secant",0.0,DeltaresSoilParameter.FORMAT_EXP));
	}
	
	
}
