/*
 * Keeps seven Hashtables that share one key set, the limit-state parameter name (lsf key), and
 * store for each key the referenced parameter key, treatment expression, calculated values,
 * default values, description, units and dimension. Entries are added to the tables together, and
 * the five-argument addZpItemAndTreatment first evaluates the treatment on the parameter's default
 * values with a CommandParser. setTreatmentValues later walks the parameter-key table, fetches
 * each referenced output parameter from the project and stores the treated values in the calc
 * table. The remove and replace methods first collect matching keys and only then delete them from
 * every table.
 */
package prob2b.file.parser.oldlimitstatedef;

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

/**
 * Each table is meant to hold the same keys, so removeParameter clears a key from all seven tables
 * at once.
 */
public class OldLimitStateParam implements IDialogConstants, Cloneable {

	private static Logger logger = Logger.getLogger(OldLimitStateParam.class.getName());

	/**
	 * Values are parameter key strings built as model key plus PARAMETER_TOKEN plus parameter key,
	 * which removeModel splits again; this table drives every enumeration in the class.
	 */
	private Hashtable lsfzptable;
	/**
	 * Expressions in the variable X; the literal "X" stands for the untreated values.
	 */
	private Hashtable lsftrtable;
    /**
     * Written only by setTreatmentValues, so it stays empty until that runs.
     */
    private Hashtable lsfcalctable;
	/**
	 * Values from evaluating the treatment on the parameter defaults, not the raw defaults, in the
	 * five-argument add.
	 */
	private Hashtable lsfdeflttable;
	private Hashtable lsfdescrtable;
	private Hashtable lsfunitstable;
	/**
	 * Holds "VECTOR" or "SCALAR".
	 */
	private Hashtable lsfdimtable;

	public OldLimitStateParam() {
		lsfzptable = new Hashtable();
		lsftrtable = new Hashtable();
		lsfcalctable = new Hashtable();
		lsfdeflttable = new Hashtable();
		lsfunitstable = new Hashtable();
		lsfdescrtable = new Hashtable();
		lsfdimtable = new Hashtable();
	}

	/**
	 * Hashtable.clone is shallow, so the copy shares the stored double[] arrays with the source; a
	 * null argument leaves every table null.
	 */
	public OldLimitStateParam(OldLimitStateParam oldlimitstateparam) {
		if (oldlimitstateparam != null) {
			lsfzptable = (Hashtable) oldlimitstateparam.getLsfZpTable().clone();
			lsftrtable = (Hashtable) oldlimitstateparam.getLsfTrTable().clone();
			lsfcalctable = (Hashtable) oldlimitstateparam.getLsfCalcTable().clone();
			lsfunitstable = (Hashtable) oldlimitstateparam.getLsfUnitsTable().clone();

			lsfdeflttable = (Hashtable) oldlimitstateparam.getLsfDefltTable().clone();
			lsfdescrtable = (Hashtable) oldlimitstateparam.getLsfDescrTable().clone();
			lsfdimtable = (Hashtable) oldlimitstateparam.getLsfDimTable().clone();
		}
	}

	/**
	 * Gives false when the table is null or empty, otherwise whether the lsf key is present.
	 */
	public boolean checkNameExist(String nameField) {
		boolean exist = false;
		if (lsfzptable != null && lsfzptable.size() != 0) {
			exist = lsfzptable.containsKey(nameField);
		}
		return exist;
	}

	/**
	 * iw is a one-element in/out warning holder: it goes to the project lookup, supplies the
	 * warning number of errors raised here, and on failure is overwritten with the caught
	 * exception's warning number before the rethrow.
	 */
	public void setTreatmentValues(int[] iw) throws SetTreatmentValueException {
		try {
			// method parts:
			// - loop on lsfzptable keys (=lspkey)
			// --- lsfkey_ = lsfzptable.get(lspkey) i.e. model.sytenor
			// --- get sytenorParameter: lsfkey_ from latest project parameterTree
			// --- get calcValue when lsftrtable.get(lspkey) == "X"
			// --- otherwise:
			// ------ get x-values: sytenorParam.getCalcValue()
			// ------ get treatment expression lsftrtable.get(key)
			// ------ calculate
			// ------ put new calc value in lsfCalcTable
			if (lsfzptable != null && lsfzptable.size() > 0) {
				Enumeration e = lsfzptable.keys();
				while (e.hasMoreElements()) {
					Object key = e.nextElement();
					String zpkey = (String) lsfzptable.get(key);
					SytenorParameter zp = Prob2B.getProject().getOutputParameterFromProject(zpkey, iw);
					// Parameters not used by the limit state are skipped, leaving any earlier calc
					// entry for that key in place.
					if (zp.isUsedByLsf()) {
						if (zp.getCalcValue() != null) {
							double[] o = null;
							String treatment = (String) lsftrtable.get(key);
							// For "X" the parameter's own array is stored, not a copy.
							if (treatment.equals("X")) {
								o = zp.getCalcValue();
							} else {
								// evaluate treatment info
								double[] i = zp.getCalcValue();
								// make clean commandParser
								CommandParser cp = new CommandParser();
								// A vector parameter passes every value as a Vector of Double;
								// otherwise only the first element is used, so calc values {2.5,
								// 3.0} on a scalar give X = 2.5.
								if (zp.getDimension().equals("VECTOR")) {
									Vector values = new Vector(i.length);
									values.setSize(i.length);
									for (int j = 0; j < i.length; j++) {
										values.setElementAt(new Double(i[j]), j);
									}
									cp.addVariable("X", values);
								} else {
									cp.addVariable("X", i[0]);
								}
								cp.parseExpression(treatment);
								Object resultAsObject = cp.getValueAsObject();
								String errorInfo;
								// Error info is read after evaluation; any non-null text becomes
								// error 2001.
								if ((errorInfo = cp.getErrorInfo()) != null) {
									String message = "illegal expression evaluation " + IFileConstants.NEWLINE_TOKEN + errorInfo;
									throw new ProboxException(message, 2001, iw[0]);
								}
								// A Number result becomes a one-element array, a Vector becomes an
								// array of its length (three Numbers give double[3]), and anything
								// else is error 2002.
								if (!(resultAsObject instanceof Number)) {
									if (!(resultAsObject instanceof Vector)) {
										String message = "not a scalar or a vector " + IFileConstants.NEWLINE_TOKEN;
										throw new ProboxException(message, 2002, iw[0]);
									}
									Vector values = new Vector((Vector) resultAsObject);
									o = new double[values.size()];
									for (int k = 0; k < values.size(); k++) {
										o[k] = ((Number) values.elementAt(k)).doubleValue();
									}
								} else {
									o = new double[1];
									o[0] = ((Number) resultAsObject).doubleValue();
								}

							}
							lsfcalctable.put(key, o);
						} else {
							// A used parameter without calculated values is error 2002.
							String message = "expecting default values !=null" + IFileConstants.NEWLINE_TOKEN;
							throw new ProboxException(message, 2002, iw[0]);
						}
					}
				}
			}
		} catch (ParameterNotFoundException e1) {
			String message = "setTreatmentValues: " + IFileConstants.NEWLINE_TOKEN + e1.getMessage();
			iw[0] = e1.getWarningNumber();
			throw new SetTreatmentValueException(message, e1.getFatalNumber(), iw[0]);
		} catch (ProboxException e1) {
			String message = "setTreatmentValues: " + IFileConstants.NEWLINE_TOKEN + e1.getMessage();
			iw[0] = e1.getWarningNumber();
			throw new SetTreatmentValueException(message, e1.getFatalNumber(), iw[0]);
		}
	}

	/**
	 * The treatment is tried on the default values first, and the tables are filled only after it
	 * succeeds, so a failing expression leaves all tables untouched; the calc table is never
	 * written here.
	 */
	public void addZpItemAndTreatment(String lsfKey, SytenorParameter zp, String treatment, String units, String description)
			throws AddLimitParameterException {
		int[] iw = new int[1];
		try {
			// get parameter out of zp
			// try treatment evaluation
			CommandParser cp = new CommandParser();
			// This parser also gets the parameter table and standard constants, which
			// setTreatmentValues does not add.
			cp.initParamTable();
			cp.addStandardConstants();
			double[] deflt = null;
			String dim = null;

			double[] vp = zp.getDefaultValue();
			if (zp.getDimension().equals("VECTOR")) {
				Vector values = new Vector(vp.length);
				values.setSize(vp.length);
				for (int j = 0; j < vp.length; j++) {
					values.setElementAt(new Double(vp[j]), j);
				}
				cp.addVariable("X", values);
			} else {
				cp.addVariable("X", vp[0]);
			}
			cp.parseExpression(treatment);
			Object resultAsObject = cp.getValueAsObject();
			String errorInfo;
			if ((errorInfo = cp.getErrorInfo()) != null) {
				String message = "illegal expression evaluation " + IFileConstants.NEWLINE_TOKEN + errorInfo;
				// iw[0] is still 0 here, so errors raised in this method carry warning number 0.
				throw new ProboxException(message, 2001, iw[0]);
			}
			if (!(resultAsObject instanceof Number)) {
				if (!(resultAsObject instanceof Vector)) {
					String message = "not a scalar or a vector " + IFileConstants.NEWLINE_TOKEN;
					throw new ProboxException(message, 2002, iw[0]);
				}
				Vector values = new Vector((Vector) resultAsObject);
				deflt = new double[values.size()];
				for (int i = 0; i < values.size(); i++) {
					deflt[i] = ((Number) values.elementAt(i)).doubleValue();
				}
				// Dimension follows the result shape, so a scalar parameter whose treatment yields
				// a Vector is stored as VECTOR.
				dim = "VECTOR";
			} else {
				deflt = new double[1];
				deflt[0] = ((Number) resultAsObject).doubleValue();
				dim = "SCALAR";
			}

			// fill the hastables
			addZpItem(lsfKey, zp.getKey());
			addZpTreatment(lsfKey, treatment);
			addZpDescription(lsfKey, description);
			addZpUnits(lsfKey, units);
			addZpDimension(lsfKey, dim);
			addZpDefaultValues(lsfKey, deflt);
		} catch (ProboxException e1) {
			String message = "addZpItemAndTreatment: " + IFileConstants.NEWLINE_TOKEN + e1.getMessage();
			iw[0] = e1.getWarningNumber();
			throw new AddLimitParameterException(message, e1.getFatalNumber(), iw[0]);
		}
	}

	/**
	 * Removing an absent key from a Hashtable does nothing, so unknown names are ignored.
	 */
	public void removeParameter(String nameOrg) {
		lsfzptable.remove(nameOrg);
		lsftrtable.remove(nameOrg);
		lsfdescrtable.remove(nameOrg);
		lsfunitstable.remove(nameOrg);
		lsfdimtable.remove(nameOrg);
		lsfdeflttable.remove(nameOrg);
		lsfcalctable.remove(nameOrg);
	}

	/**
	 * Matches on the first StringTokenizer token of each parameter key, i.e. the model key;
	 * StringTokenizer treats PARAMETER_TOKEN as a set of delimiter characters. Returns the removed
	 * lsf keys.
	 */
	public Vector removeModel(String nameOrg) {
		// remove Model: for removing all parameters with nameOrg in the key
		// retains vector with lsfkeys
		Vector names = new Vector(1, 1);
		Enumeration e = lsfzptable.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			String zpkey = (String) lsfzptable.get(key);
			StringTokenizer st = new StringTokenizer(zpkey, IFileConstants.PARAMETER_TOKEN);
			if (nameOrg.equals(st.nextToken())) {
				names.add((String) key);
			}
		}
		// eerst vinden dan verwijderen!
		for (int i = 0; i < names.size(); i++) {
			String paramname = (String) names.elementAt(i);
			removeParameter(paramname);
		}

		return names;
	}

	/**
	 * Unlike removeModel, the whole parameter key must equal oldzpkey.
	 */
	public Vector removeModelParameter(String oldzpkey) {
		// for removing all parameters whose zp key equals oldzpkey
		// retains vector with lsfkeys
		Vector names = new Vector(1, 1);
		Enumeration e = lsfzptable.keys();
		while (e.hasMoreElements()) {
			Object key = e.nextElement();
			String zpkey = (String) lsfzptable.get(key);
			if (oldzpkey.equals(zpkey)) {
				names.add((String) key);
			}
		}
		// eerst vinden dan verwijderen!
		for (int i = 0; i < names.size(); i++) {
			String paramname = (String) names.elementAt(i);
			removeParameter(paramname);
		}

		return names;
	}

	/**
	 * Treatments, units and descriptions are kept in vectors at the same index as their lsf key,
	 * then each key is removed and re-added with the new parameter. The stored parameter key
	 * becomes zp.getKey(), defaults and dimension are re-derived, and the calc entry is dropped.
	 * If one re-add fails, keys handled before it stay replaced, the failing key stays removed,
	 * and the error is rethrown as LspReplaceModelException.
	 */
	public Vector replaceModelParam(String oldzpkey, SytenorParameter zp) throws LspReplaceModelException {
		try {
			// get lsfKey, (lsfkey is key from model.sytenor->m1)
			// based on modelKey and intern paramKey, if the paramKey is the same
			// as key in lsfKey replace by new paramater
			Vector names = new Vector(1, 1); // retains the lsfkeys
			Vector treatments = new Vector(1, 1); // retains the lsftreatments
			Vector units = new Vector(1, 1); // retains the units
			Vector descriptions = new Vector(1, 1); // retains the descriptions
			// zoek en maak lijsten van treatments en verwijder zo mogelijk de
			// parameter
			Enumeration e = lsfzptable.keys();
			while (e.hasMoreElements()) {
				Object key = e.nextElement();
				String zpkey = (String) lsfzptable.get(key);
				if (oldzpkey.equals(zpkey)) {
					names.add((String) key);
					// index overeenkomstig:
					treatments.add((String) lsftrtable.get(key));
					units.add((String) lsfunitstable.get(key));
					descriptions.add((String) lsfdescrtable.get(key));
				}
			}
			// verwijder en vervang door de nieuw
			for (int i = 0; i < names.size(); i++) {
				String paramname = (String) names.elementAt(i);
				removeParameter(paramname);
				String treatment = (String) treatments.elementAt(i);
				String unit = (String) units.elementAt(i);
				String description = (String) descriptions.elementAt(i);
				addZpItemAndTreatment(paramname, zp, treatment, unit, description);
			}

			return names;
		} catch (AddLimitParameterException e1) {
			String message = "replaceModelParam: " + IFileConstants.NEWLINE_TOKEN + e1.getMessage();
			throw new LspReplaceModelException(message, e1.getFatalNumber(), e1.getWarningNumber());
		}
	}

	/**
	 * Getters return the live tables, so changes by callers affect this object; setters replace
	 * the reference without copying.
	 */
	public Hashtable getLsfZpTable() {
		return lsfzptable;
	}

	public void setLsfZpTable(Hashtable newTable) {
		lsfzptable = newTable;
	}

	public Hashtable getLsfTrTable() {
		return lsftrtable;
	}

	public void setLsfTrTable(Hashtable lsftrtable) {
		this.lsftrtable = lsftrtable;
	}

	public Hashtable getLsfCalcTable() {
		return lsfcalctable;
	}

	public void setLsfCalctable(Hashtable h) {
		lsfcalctable = h;
	}

	public Hashtable getLsfUnitsTable() {
		return lsfunitstable;
	}

	public void setLsfUnitstable(Hashtable h) {
		lsfunitstable = h;
	}

	public Hashtable getLsfDescrTable() {
		return lsfdescrtable;
	}

	public void setDescrCalctable(Hashtable h) {
		lsfdescrtable = h;
	}

	public Hashtable getLsfDefltTable() {
		return lsfdeflttable;
	}

	public void setLsfDeflttable(Hashtable h) {
		lsfdeflttable = h;
	}

	public Hashtable getLsfDimTable() {
		return lsfdimtable;
	}

	public void setLsfDimtable(Hashtable h) {
		lsfdimtable = h;
	}

	/**
	 * put replaces any existing entry for the same lsf key.
	 */
	public void addZpItem(String lsfKey, String zpKey) {
		lsfzptable.put(lsfKey, zpKey);
	}

	public void addZpTreatment(String lsfKey, String treatment) {
		lsftrtable.put(lsfKey, treatment);
	}

	public void addZpDescription(String lsfKey, String descr) {
		lsfdescrtable.put(lsfKey, descr);
	}

	public void addZpUnits(String lsfKey, String units) {
		lsfunitstable.put(lsfKey, units);
	}

	public void addZpDimension(String lsfKey, String dim) {
		lsfdimtable.put(lsfKey, dim);
	}

	public void addZpDefaultValues(String lsfKey, double[] deflt) {
		lsfdeflttable.put(lsfKey, deflt);
	}

	/**
	 * Builds the parameter key from its parts, for example model key m1 and parameter key p give
	 * m1 followed by PARAMETER_TOKEN and p. Description, units, dimension and defaults are copied
	 * from the project parameter without evaluating the treatment. When the parameter is not
	 * found, the stack trace is printed, nothing is added and no exception reaches the caller.
	 */
	public void addZpItemAndTreatment(String lsfKey, String modelKey, String paramKey, String treatment) {
		// get parameter out of the project
		int[] iwarning = new int[1];
		String zpkey = modelKey + IFileConstants.PARAMETER_TOKEN + paramKey;
		try {
			SytenorParameter zp = Prob2B.getProject().getParameterFromProject(zpkey, iwarning);

			// fill the hastables
			addZpItem(lsfKey, zpkey);
			addZpTreatment(lsfKey, treatment);
			addZpDescription(lsfKey, zp.getDescription());
			addZpUnits(lsfKey, zp.getUnits());
			addZpDimension(lsfKey, zp.getDimension());
			addZpDefaultValues(lsfKey, zp.getDefaultValue());
		} catch (ParameterNotFoundException e) {
			e.printStackTrace();
		}
	}

}
