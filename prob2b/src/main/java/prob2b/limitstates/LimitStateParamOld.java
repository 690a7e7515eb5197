package prob2b.limitstates;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.commandparser.CommandParser;
import prob2b.exception.ParameterNotFoundException;
import prob2b.exception.ProboxException;
import prob2b.file.IFileConstants;
import prob2b.gui.IDialogConstants;
import prob2b.limitstates.exception.AddLimitParameterException;
import prob2b.limitstates.exception.LspReplaceModelException;
import prob2b.limitstates.exception.SetTreatmentValueException;
import prob2b.logging.Logger;
import prob2b.parameters.SytenorParameter;

/** This class represents a limit state parameter key.
 * 
 */

public class LimitStateParamOld implements IDialogConstants, Cloneable {

  private static Logger logger = Logger.getLogger(LimitStateParamOld.class.getName());

  /**
   * All seven tables are keyed by the same limit state parameter key. This table maps each key to
   * its model parameter key, formed as model key, PARAMETER_TOKEN, parameter key.
   */
  private Hashtable lsfzptable;

  private Hashtable lsftrtable;

  private Hashtable lsfcalctable;

  private Hashtable lsfdeflttable;

  private Hashtable lsfdescrtable;

  private Hashtable lsfunitstable;

  private Hashtable lsfdimtable;

  public LimitStateParamOld() {
    lsfzptable = new Hashtable();
    lsftrtable = new Hashtable();
    lsfcalctable = new Hashtable();
    lsfdeflttable = new Hashtable();
    lsfunitstable=new Hashtable();
    lsfdescrtable=new Hashtable();
    lsfdimtable=new Hashtable();
  }

  /**
   * The tables are cloned shallowly, so the two objects share the double arrays in the calc and
   * default tables. A null argument leaves every table null.
   */
  public LimitStateParamOld(LimitStateParamOld oldlimitstateparam) {
    if (oldlimitstateparam != null) {
      lsfzptable = (Hashtable)oldlimitstateparam.getLsfZpTable().clone();
      lsftrtable = (Hashtable)oldlimitstateparam.getLsfTrTable().clone();
      lsfcalctable = (Hashtable)oldlimitstateparam.getLsfCalcTable().clone();
      lsfunitstable = (Hashtable)oldlimitstateparam.getLsfUnitsTable().clone();
      lsfdeflttable = (Hashtable)oldlimitstateparam.getLsfDefltTable().clone();
      lsfdescrtable = (Hashtable)oldlimitstateparam.getLsfDescrTable().clone();
      lsfdimtable = (Hashtable)oldlimitstateparam.getLsfDimTable().clone();
    }
  }

  /** Checks if a parameter name is already used.
   * 
   * @param nameField parameter key
   * @return true if already used, else false
   */
  public boolean checkNameExist(String nameField) {
    // Only the parameter table is consulted; a key missing here counts as unused even if another
    // table holds it.
    boolean exist = false;
    if (lsfzptable != null && lsfzptable.size() != 0) {
      exist = lsfzptable.containsKey(nameField);
    }
    return exist;
  }
  
  /** Set the treatment values, with new treatment expression.
   * 
   * @param iwarning return the warning number (fatal number if exception is thrown) 
   * @throws SetTreatmentValueException 
   */
  public void setTreatmentValues(int[] iwarning) throws SetTreatmentValueException {
    try{
      // A null or empty parameter table leaves the calc table untouched and is not an error.
      if (lsfzptable == null || lsfzptable.size() <= 0) { return; }
      SytenorParameter zp;
      String treatment;
      double[] i, o;
      Object key, resultAsObject;
      Enumeration e = lsfzptable.keys();
      CommandParser cp;
      while (e.hasMoreElements()) {
        key = e.nextElement();
        String zpkey = (String)lsfzptable.get(key);
        zp = Prob2B.getProject().getOutputParameterFromProject(zpkey, iwarning);
        // Parameters not marked as used by the limit state function get no calc entry on this
        // pass.
        if (zp.isUsedByLsf() == false) continue;
        if (zp.getCalcValue() != null) {
          o = null;
          treatment = (String)lsftrtable.get(key);
          // The treatment "X" stores the parameter's own calc array without evaluating it, so both
          // refer to the same array.
          if (treatment.equals("X")) {
            o = zp.getCalcValue();
          } else {
            i = zp.getCalcValue();
            cp = new CommandParser();
            // A VECTOR parameter binds X to all its values; any other dimension binds only the
            // first element.
            if (zp.getDimension().equals("VECTOR")) {
              Vector values = new Vector(i.length);
              values.setSize(i.length);
              for (int j = 0; j < i.length; j++)
                values.setElementAt(new Double(i[j]), j);
              cp.addVariable("X", values);
            } else {
              cp.addVariable("X", i[0]);
            }
            cp.parseExpression(treatment);
            resultAsObject = cp.getValueAsObject();
            String errorInfo;
            if ((errorInfo = cp.getErrorInfo()) != null) {
              String message= "illegal expression evaluation "+IFileConstants.NEWLINE_TOKEN+errorInfo;
		      // A parse error is fatal 2001; a result that is neither a Number nor a Vector, or a
		      // null calc value, is fatal 2002.
		      throw new ProboxException(message,2001,iwarning[0]);
            }
            if (!(resultAsObject instanceof Number)) {
              if (!(resultAsObject instanceof Vector)) {
                String message= "not a scalar or a vector "+IFileConstants.NEWLINE_TOKEN;
		        throw new ProboxException(message,2002,iwarning[0]);
              }
              // Each element must be a Number. A vector result of length 3 gives a double array of
              // length 3, and a scalar gives a length 1 array.
              Vector values = new Vector((Vector)resultAsObject);
              o = new double[values.size()];
              for (int k = 0; k < values.size(); k++)
                o[k] = ((Number)values.elementAt(k)).doubleValue();
            } else {
              o = new double[1];
              o[0] = ((Number)resultAsObject).doubleValue();
            }
          }
          lsfcalctable.put(key, o);
        } else {
          String message="expecting default values !=null"+IFileConstants.NEWLINE_TOKEN;
		  throw new ProboxException(message,2002,iwarning[0]);
        }
      }          
    } catch (ParameterNotFoundException pnf) {
      String message= "setTreatmentValues: "+IFileConstants.NEWLINE_TOKEN+pnf.getMessage();
      // The caller's iwarning[0] is overwritten with the warning number of the caught exception
      // before rethrowing.
      iwarning[0]=pnf.getWarningNumber();
      throw new SetTreatmentValueException(message,pnf.getFatalNumber(),iwarning[0]);
    } catch (ProboxException pe) {
      String message= "setTreatmentValues: "+IFileConstants.NEWLINE_TOKEN+pe.getMessage();
      iwarning[0]=pe.getWarningNumber();
      throw new SetTreatmentValueException(message,pe.getFatalNumber(),iwarning[0]);
    }
  }

  /** Add a new Limit state parameter key to parameter table, treatment values, units, description to new created set of keys.
   * 
   * @param lsfKey limit state parameter key
   * @param zp zpfunc parameter
   * @param treatment treatment formula as expression
   * @param units units
   * @param description description
   * @throws AddLimitParameterException 
   */
  public void addZpItemAndTreatment(String lsfKey, SytenorParameter zp, String treatment, String units, String description) 
  throws AddLimitParameterException {
    double[] deflt, vp;
    String dim;
    CommandParser cp;
    Object resultAsObject;
    int[] iw=new int[1];
    try{
      cp = new CommandParser();
      cp.initParamTable();
      cp.addStandardConstants();
      // The treatment is evaluated against the default values only to get the result's dimension
      // and defaults. A scalar parameter with treatment giving a vector is stored as VECTOR.
      vp = zp.getDefaultValue();
      if (zp.getDimension().equals("VECTOR")) {
        Vector values = new Vector(vp.length);
        values.setSize(vp.length);
        for (int j = 0; j < vp.length; j++)
          values.setElementAt(new Double(vp[j]), j);
        cp.addVariable("X", values);
      } else {
        cp.addVariable("X", vp[0]);
      }
      cp.parseExpression(treatment);
      resultAsObject = cp.getValueAsObject();
      String errorInfo;
      if ((errorInfo = cp.getErrorInfo()) != null) {
        String message= "illegal expression evaluation "+IFileConstants.NEWLINE_TOKEN+errorInfo;
		throw new ProboxException(message,2001,iw[0]);
      }
      if (!(resultAsObject instanceof Number)) {
        if (!(resultAsObject instanceof Vector)) {
          String message= "not a scalar or a vector "+IFileConstants.NEWLINE_TOKEN;
		  throw new ProboxException(message,2002,iw[0]);
        }
        Vector values = new Vector((Vector)resultAsObject);
        deflt = new double[values.size()];
        for (int i = 0; i < values.size(); i++)
          deflt[i] = ((Number)values.elementAt(i)).doubleValue();
        dim = "VECTOR";
      } else {
        deflt = new double[1];
        deflt[0] = ((Number)resultAsObject).doubleValue();
        dim = "SCALAR";
      }
      // All tables are written only after evaluation succeeds, so a bad expression adds nothing.
      // The calc table is not written here; setTreatmentValues fills it.
      addZpItem(lsfKey, zp.getKey());
      addZpTreatment(lsfKey, treatment);
      addZpDescription(lsfKey, description);
      addZpUnits(lsfKey, units);
      addZpDimension(lsfKey, dim);
      addZpDefaultValues(lsfKey, deflt);
    }catch(ProboxException p){
      String message= "addZpItemAndTreatment: "+IFileConstants.NEWLINE_TOKEN+p.getMessage();
      iw[0]=p.getWarningNumber();
      throw new AddLimitParameterException(message,p.getFatalNumber(),iw[0]);
    }
  }

  /** Remove a limit state parameter key, also remove it from set of keys.
   * 
   * @param nameOrg parameter key
   */
  public void removeParameter(String nameOrg) {
    // Removing a key that is absent has no effect.
    lsfzptable.remove(nameOrg);
    lsftrtable.remove(nameOrg);
    lsfdescrtable.remove(nameOrg);
    lsfunitstable.remove(nameOrg);
    lsfdimtable.remove(nameOrg);
    lsfdeflttable.remove(nameOrg);
    lsfcalctable.remove(nameOrg);
  }

  /** Remove a model, removing all limit state parameters that refer to it.
   * 
   * @param nameOrg model key
   * @return Vector of parameter keys
   */
  public Vector removeModel(String nameOrg) {
    // Returns the removed keys, or an empty vector if none match.
    Vector names = new Vector(1, 1);
    Enumeration e = lsfzptable.keys();
    while (e.hasMoreElements()) {
      Object key = e.nextElement();
      String zpkey = (String)lsfzptable.get(key);
      // The first token of the model parameter key is the model key; the parameter key must
      // therefore contain at least one token.
      StringTokenizer st = new StringTokenizer(zpkey, IFileConstants.PARAMETER_TOKEN);
      if (nameOrg.equals(st.nextToken()))
          names.add((String)key);
    }
    // Keys are removed after the enumeration ends so the table is not changed while it is being
    // enumerated.
    for (int i = 0; i < names.size(); i++) {
      String paramname = (String)names.elementAt(i);
      removeParameter(paramname);
    }
    return names;
  }

  /** Remove model parameter.
   * 
   * @param oldzpkey model parameter key
   * @return Vector of parameter keys
   */
  public Vector removeModelParameter(String oldzpkey) {
    Vector names = new Vector(1, 1);
    Enumeration e = lsfzptable.keys();
    while (e.hasMoreElements()) {
      Object key = e.nextElement();
      String zpkey = (String)lsfzptable.get(key);
      // Unlike removeModel, this needs the whole model parameter key to match.
      if (oldzpkey.equals(zpkey))
        names.add((String)key);
    }
    for (int i = 0; i < names.size(); i++) {
      String paramname = (String)names.elementAt(i);
      removeParameter(paramname);
    }
    return names;
  }

  /** Replace model parameter.
   * 
   * @param oldzpkey old parameter key
   * @param zp new zpfunc parameter
   * @return Vector of parameter keys
   * @throws LspReplaceModelException 
   */
  public Vector replaceModelParam(String oldzpkey, SytenorParameter zp) throws LspReplaceModelException{
    try{
      Vector names = new Vector(1, 1);
      Vector treatments = new Vector(1, 1);
      Vector units = new Vector(1, 1);
      Vector descriptions = new Vector(1, 1);
      Enumeration e = lsfzptable.keys();
      while (e.hasMoreElements()) {
        Object key = e.nextElement();
        String zpkey = (String)lsfzptable.get(key);
        // Treatment, units and description are saved before removal, because removeParameter drops
        // them.
        if (oldzpkey.equals(zpkey)) {
          names.add((String)key);
          treatments.add((String)lsftrtable.get(key));
          units.add((String)lsfunitstable.get(key));
          descriptions.add((String)lsfdescrtable.get(key));
        }
      }
      // Each key is re-added against the new parameter, so dimension and defaults are recomputed
      // from its default values. If one fails, the keys before it are already replaced and the
      // failing key stays removed.
      for (int i = 0; i < names.size(); i++) {
        String paramname = (String)names.elementAt(i);
        removeParameter(paramname);
        String treatment = (String)treatments.elementAt(i);
        String unit = (String)units.elementAt(i);
        String description = (String)descriptions.elementAt(i);
        addZpItemAndTreatment(paramname, zp, treatment, unit, description);
      }
      return names;
    }catch(AddLimitParameterException a){
      String message= "replaceModelParam: "+IFileConstants.NEWLINE_TOKEN+a.getMessage();
      throw new LspReplaceModelException(message,a.getFatalNumber(),a.getWarningNumber());
    }
  }

  /** Returns the paramater table.
   * 
   * @return the paramater table
   */
  public Hashtable getLsfZpTable() {
    return lsfzptable;
  }

  /** Sets the paramater table.
   * 
   * @param newTable the paramater table
   */
  public void setLsfZpTable(Hashtable newTable) {
    // The setters store the given table itself, so later changes by the caller show here.
    this.lsfzptable = newTable;
  }

  /** Returns the old treatment expressions.
   * 
   * @return the old treatment expressions (not xsamples is used!)
   */
  public Hashtable getLsfTrTable() {
    return lsftrtable;
  }
  
  /** Sets the set of treatment expression.
   * 
   * @param lsftrtable set of treatment expression.
   */
  public void setLsfTrTable(Hashtable lsftrtable) {
    this.lsftrtable = lsftrtable;
  }

  /** Returns the result of calulation of the treatment expresion (xsamples).
   * 
   * @return the result of calulation of the treatment expresion (xsamples)
   */
  public Hashtable getLsfCalcTable() {
    return lsfcalctable;
  }
  
  /** Set the result of calulation of the treatment expresion (xsamples).
   * 
   * @param h the result of calulation of the treatment expresion (xsamples).
   */
  public void setLsfCalctable(Hashtable h) {
    this.lsfcalctable = h;
  }

  /** Returns the units table.
   * 
   * @return the units table
   */
  public Hashtable getLsfUnitsTable() {
    return lsfunitstable;
  }
  
  /** Set the units table.
   * 
   * @param h the units table
   */
  public void setLsfUnitstable(Hashtable h) {
    this.lsfunitstable = h;
  }

  /** Returns the description table.
   * 
   * @return the description table
   */
  public Hashtable getLsfDescrTable() {
    return lsfdescrtable;
  }
  
  /** Set the description table.
   * 
   * @param h the description table
   */
  public void setDescrCalctable(Hashtable h) {
    this.lsfdescrtable = h;
  }

  /** Returns the table of default values.
   * 
   * @return the table of default values
   */
  public Hashtable getLsfDefltTable() {
    return lsfdeflttable;
  }

  /** Set the default values table.
   * 
   * @param h default values table
   */
  public void setLsfDeflttable(Hashtable h) {
    this.lsfdeflttable = h;
  }

  /** Returns the table with dimension strings.
   * 
   * @return the table with dimension strings
   */
  public Hashtable getLsfDimTable() {
    return lsfdimtable;
  }

  /** Set the dimension information table.
   * 
   * @param h dimension information table
   */
  public void setLsfDimtable(Hashtable h) {
    this.lsfdimtable = h;
  }

  /** Set the parameter keys table.
   * 
   * @param lsfKey limit state parameter key
   * @param zpKey model parameter key
   */
  public void addZpItem(String lsfKey, String zpKey) {
    lsfzptable.put(lsfKey, zpKey);
  }

  /** Set the treatment table.
   * 
   * @param lsfKey keys to the ordered set
   * @param treatment expression
   */
  public void addZpTreatment(String lsfKey, String treatment) {
    lsftrtable.put(lsfKey, treatment);
  }

  /** Set the description table.
   * 
   * @param lsfKey (parameter keys) keys to the ordered set
   * @param descr description
   */
  public void addZpDescription(String lsfKey, String descr) {
    lsfdescrtable.put(lsfKey, descr);
  }

  /** Set the units table.
   * 
   * @param lsfKey keys to the ordered set
   * @param units units
   */
  public void addZpUnits(String lsfKey, String units) {
    lsfunitstable.put(lsfKey, units);
  }

  /** Set the dimension table.
   * 
   * @param lsfKey keys to the ordered set
   * @param dim dimension
   */
  public void addZpDimension(String lsfKey, String dim) {
    lsfdimtable.put(lsfKey, dim);
  }

  /** Set the default values table.
   * 
   * @param lsfKey keys to the ordered set
   * @param deflt default values
   */
  public void addZpDefaultValues(String lsfKey, double[] deflt) {
    lsfdeflttable.put(lsfKey, deflt);
  }

  /** Add a limit state parameter with a treatment, taking description, units,
   * dimension and default values from the project parameter.
   * 
   * @param lsfKey keys to the ordered set
   * @param modelKey a unique character model identifer (defined by user)
   * @param paramKey a unique character variable name (defined by user)
   * @param treatment expression
   */
  public void addZpItemAndTreatment(String lsfKey, String modelKey, String paramKey, String treatment) {
    int[] iwarning=new int[1];
    // Same key format that removeModel splits on PARAMETER_TOKEN.
    String zpkey = modelKey + IFileConstants.PARAMETER_TOKEN + paramKey;
    try{
      // The lookup comes before every put, so a missing parameter leaves all tables unchanged. The
      // treatment is stored without being evaluated, and dimension and defaults come straight from
      // the project parameter.
      SytenorParameter zp = Prob2B.getProject().getParameterFromProject(zpkey, iwarning);
      addZpItem(lsfKey, zpkey);
      addZpTreatment(lsfKey, treatment);
      addZpDescription(lsfKey, zp.getDescription());
      addZpUnits(lsfKey, zp.getUnits());
      addZpDimension(lsfKey, zp.getDimension());
      addZpDefaultValues(lsfKey, zp.getDefaultValue());
    }catch(ParameterNotFoundException e){
      e.printStackTrace();
    }
  }
}
