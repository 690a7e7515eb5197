/*
 * Holds one soil layer parsed from a text block whose first line is the soil name and whose
 * remaining lines are key=value pairs. The constructor first builds a fresh table of known
 * parameters with zero values. defineItems then sets values for the known keys, while keeping
 * every line verbatim and in order. getSoilLine rebuilds the block in input order, reformatting
 * known parameters through DeltaresSoilParameter and copying the others as read. The indexed
 * getters and setter reach only the known parameters, numbered in the order they appeared in the
 * input.
 */
package CalriLia.DeltaresObjects.soils;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class DeltaresLayer {

  private String name;
  /**
   * Fixed table of recognised keys; each layer builds its own parameter objects, so setting a
   * value here does not change other layers.
   */
  private Hashtable<String, DeltaresSoilParameter> canditate_parameters;
  private Vector<String> parameternames;
  /**
   * Keys found in the candidate table, in input order; duplicates are kept, so a key that appears
   * twice takes two indexes that both point to the same parameter object.
   */
  private Vector<String> activeparameternames;
  /**
   * Raw input line for every key; for a duplicate key the last line read wins.
   */
  private Hashtable<String, String> parameterlist;

  public DeltaresLayer(Vector<String> dataset, int nspr_char_curv, int unloading_curv, int use_cur_values, int  model) {
    // Must run before defineItems, which looks up keys in the candidate table and sets their
    // values.
    defineCandidateParameters(use_cur_values, model);
    defineItems(dataset, nspr_char_curv, unloading_curv, use_cur_values,model);
  }

  public void defineItems(Vector<String> v, int nspr_char_curv, int unloading_curv, int use_cur_values, int  model) {
    this.name = v.get(0).trim();
    // Underscores stand in for spaces so the name is a single token; getSoilLine turns every
    // underscore back into a space, including any underscore that was already in the input name.
    this.name = this.name.replaceAll(" ", "_"); // some soilnames may contain spaces!
    parameterlist = new Hashtable<String, String>();
    parameternames= new Vector<String>();
    activeparameternames= new Vector<String>();
    // Starts at 1 because index 0 holds the name; null entries are skipped.
    for (int i = 1; i < v.size(); i++) {
      String s1 = v.get(i);
      if (s1 != null) {
        StringTokenizer st = new StringTokenizer(s1, "=");
        String key = st.nextToken();
        // Only the text before the first "=" is the key; for a known key the next token is parsed
        // as a double, e.g. "SoilPhi=30.5" sets SoilPhi to 30.5.
        if (canditate_parameters.containsKey(key)) {
          canditate_parameters.get(key).setValue(Double.parseDouble(st.nextToken()));
          this.activeparameternames.add(key);
        }
        // Unknown keys are recorded as well, so they are written back unchanged.
        parameterlist.put(key, s1);
        this.parameternames.add(key);
      }
    }
  }

  /**
   * Needs at least one parameter line, because the last entry is read at index size-1.
   */
  public String getSoilLine(){
    String tmpname= new String(this.name);
    tmpname = tmpname.replaceAll("_", " ");
    String line=new StringBuilder().append(tmpname).append("\r\n").toString();
    int i;
    // Every entry except the last gets a trailing "\r\n"; the last is appended after the loop
    // without one, so the block ends with no line break.
    for (i=0;i<parameternames.size()-1;i++){
      String key=parameternames.elementAt(i);
      if (canditate_parameters.containsKey(key)){
        // Known keys are written from the current object value rather than the input text, so
        // changes made through setSoilMatParValue show up here.
        String res= canditate_parameters.get(key).getSoilLine();
        line=new StringBuilder().append(line).append(res).append("\r\n").toString();
      } else {
        line=new StringBuilder().append(line).append(parameterlist.get(key)).append("\r\n").toString();
      }
    }
    i=parameternames.size()-1;
    String key=parameternames.elementAt(i);
    if (canditate_parameters.containsKey(key)){
      String res= canditate_parameters.get(key).getSoilLine();
      line=new StringBuilder().append(line).append(res).toString();
    } else {
      line=new StringBuilder().append(line).append(parameterlist.get(key)).toString();
    }
    return line;
  }

  public int getNumberOfSoilMatPar() {
    return activeparameternames.size();
  }


  /**
   * Keys are added to activeparameternames only after a containsKey check, so any valid index
   * returns true; an index outside the list throws from elementAt.
   */
  public boolean isSoilMatParActive(int item) {
    String key=activeparameternames.elementAt(item);
    if (canditate_parameters.containsKey(key)){
      return true;
    }
    return false;
  }

  public String getSoilMatParName(int item) {
    // Uses the underscored name, e.g. a layer "Soft clay" with SoilPhi gives "Soft_clay_SoilPhi".
    return new StringBuilder().append(this.name).append("_").append(activeparameternames.elementAt(item)).toString();
  }

  public String getSoilMatParDescr(int item) {
    String  key=activeparameternames.elementAt(item);
    return canditate_parameters.get(key).getDescription();
  }

  public String getSoilMatParUnits(int item) {
    String  key=activeparameternames.elementAt(item);
    return canditate_parameters.get(key).getUnit();
  }

  public double getSoilMatParValue(int item) {
    String  key=activeparameternames.elementAt(item);
    return canditate_parameters.get(key).getValue();
  }

  public void setSoilMatParValue(int item, double value) {
    String  key=activeparameternames.elementAt(item);
    canditate_parameters.get(key).setValue(value);
  }

  /**
   * Builds a new table on each call, with every value at 0.0. Weights, strengths and earth
   * pressure coefficients use the float format. Permeability, the subgrade moduli and the
   * secondary compression constant use the exponent format.
   */
  private void defineCandidateParameters (int use_cur_values, int  model){

    canditate_parameters= new Hashtable<String, DeltaresSoilParameter>();
    canditate_parameters.put("SoilGamDry",new DeltaresSoilParameter("SoilGamDry","[kN/m3]","unsaturated total unit weight",0.0, DeltaresSoilParameter.FORMAT_FLOAT));
    canditate_parameters.put("SoilGamWet",new DeltaresSoilParameter("SoilGamWet","[kN/m3]","saturated total unit weight",0.0, DeltaresSoilParameter.FORMAT_FLOAT));
    canditate_parameters.put("SoilRelativeDensity",new DeltaresSoilParameter("SoilRelativeDensity","tbd","RelativeDensity",0.0, DeltaresSoilParameter.FORMAT_FLOAT));
    canditate_parameters.put("SoilEModMenard",new DeltaresSoilParameter("SoilEModMenard","tbd","Modulus of subgrade reaction (Menard)",0.0, DeltaresSoilParameter.FORMAT_FLOAT));;
    canditate_parameters.put("SoilCohesion",new DeltaresSoilParameter("SoilCohesion","[kN/m2]","Cohesion",0.0, DeltaresSoilParameter.FORMAT_FLOAT));;
    canditate_parameters.put("SoilPhi",new DeltaresSoilParameter("SoilPhi","[deg]","Friction angle",0.0, DeltaresSoilParameter.FORMAT_FLOAT));;
    canditate_parameters.put("SoilDelta",new DeltaresSoilParameter("SoilDelta","[deg]","Delta friction angle",0.0, DeltaresSoilParameter.FORMAT_FLOAT));;
    canditate_parameters.put("SoilOCR",new DeltaresSoilParameter("SoilOCR","[-]","Over Consolidation Ratio",0.0, DeltaresSoilParameter.FORMAT_FLOAT));;
    canditate_parameters.put("SoilPermeabKx",new DeltaresSoilParameter("SoilPermeabKx","tbd","PermeabKx",0.0, DeltaresSoilParameter.FORMAT_EXP));;
    canditate_parameters.put("SoilLa",new DeltaresSoilParameter("SoilLa","[-]","earth pressure coefficient (active)",0.0, DeltaresSoilParameter.FORMAT_FLOAT));;
    canditate_parameters.put("SoilLn",new DeltaresSoilParameter("SoilLn","[-]","earth pressure coefficient (neutral)",0.0, DeltaresSoilParameter.FORMAT_FLOAT));;
    canditate_parameters.put("SoilLp",new DeltaresSoilParameter("SoilLp","[-]","earth pressure coefficient (passive)",0.0, DeltaresSoilParameter.FORMAT_FLOAT));;
    canditate_parameters.put("SoilShellFactor",new DeltaresSoilParameter("SoilShellFactor","[-]","shell factor",0.0, DeltaresSoilParameter.FORMAT_FLOAT));;

    canditate_parameters.put("SoilKb0",new DeltaresSoilParameter("SoilKb0","[kN/m3]","Kb0(topside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilKb1",new DeltaresSoilParameter("SoilKb1","[kN/m3]","Kb1(topside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilKb2",new DeltaresSoilParameter("SoilKb2","[kN/m3]","Kb2(topside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilKb3",new DeltaresSoilParameter("SoilKb3","[kN/m3]","Kb3(topside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilKb4",new DeltaresSoilParameter("SoilKb4","[kN/m3]","Kb4(topside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilKo0",new DeltaresSoilParameter("SoilKo0","[kN/m3]","Ko0(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilKo1",new DeltaresSoilParameter("SoilKo1","[kN/m3]","Ko1(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilKo2",new DeltaresSoilParameter("SoilKo2","[kN/m3]","Ko2(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilKo3",new DeltaresSoilParameter("SoilKo3","[kN/m3]","Ko3(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilKo4",new DeltaresSoilParameter("SoilKo4","[kN/m3]","Ko4(bottomside) modulus of subgrade reaction - Tangent(MSheet Classic)",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilCurKb1",new DeltaresSoilParameter("SoilCurKb1","[kN/m3]","CurKb1(topside) modulus of subgrade reaction - Secant",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilCurKb2",new DeltaresSoilParameter("SoilCurKb2","[kN/m3]","CurKb2(topside) modulus of subgrade reaction - Secant",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilCurKb3",new DeltaresSoilParameter("SoilCurKb3","[kN/m3]","CurKb3(topside) modulus of subgrade reaction - Secant",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilCurKo1",new DeltaresSoilParameter("SoilCurKo1","[kN/m3]","CurKo1(bottomside) modulus of subgrade reaction - Secant",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilCurKo2",new DeltaresSoilParameter("SoilCurKo2","[kN/m3]","CurKo2(bottomside) modulus of subgrade reaction - Secant",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilCurKo3",new DeltaresSoilParameter("SoilCurKo3","[kN/m3]","CurKo3(bottomside) modulus of subgrade reaction - Secant",0.0, DeltaresSoilParameter.FORMAT_EXP));
    canditate_parameters.put("SoilSecCompRate",new DeltaresSoilParameter("SoilSecCompRate", "[-]", "secondary compression constant", 0.0, DeltaresSoilParameter.FORMAT_EXP));
  }

}
