package prob2b.stochastic.functions;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.exception.ParameterNotFoundException;
import prob2b.file.IFileConstants;
import prob2b.gui.IDialogConstants;
import prob2b.parameters.SytenorParameter;

/**
 * This class is part of the model T definition and is used to keep track of
 * usage of models in the stochast definition: a number of stochast parameters
 * can use the same model.
 */
public class StochastParam implements IDialogConstants, Cloneable {

    /**
     * the hashtable of stochast parameters S and model/parameter pairs Z
     */
    private Hashtable<String, String> stfzptable;

    /*
     * class to keep track of relations between stochastic parameters and
     * model-parameters
     */
    public StochastParam() {
        stfzptable = new Hashtable<String, String>();
    }

    /*
     * class to keep track of relations between stochastic parameters and
     * model-parameters
     */
    public StochastParam(StochastParam oldstochastparam) {
        // With a null argument the table is left null; of the methods here only checkNameExist
        // tolerates that.
        if (oldstochastparam != null) {
            // The clone is a separate table, so later adds and removes on either object do not
            // affect the other.
            stfzptable = (Hashtable<String, String>) oldstochastparam.getStfZpTable().clone();
        }
    }

    /**
     * check if this name exists
     *
     * @param nameField
     *            the name of the name-field
     * @return true when the name exists, false otherwhise
     */
    public boolean checkNameExist(String nameField) {
        boolean exist = false;
        // A null or empty table reports false instead of failing.
        if (stfzptable!=null && !(stfzptable.size() == 0)) {
            exist = stfzptable.containsKey(nameField);
        }
        return exist;
    }

    /**
     * remove this parameter from the hashtable
     *
     * @param nameOrg
     *            the original name
     */
    public void removeParameter(String nameOrg) {
        stfzptable.remove(nameOrg);
    }

    /**
     * remove all occurrences of this model-name in the model-parameter keys
     *
     * @param nameOrg
     *            the name of the model
     */
    public Vector<String> removeModel(String nameOrg) {

        // Collects the stochast names whose model-parameter belongs to this model; they are
        // returned so the caller knows which were removed. The vector is empty when none match.
        Vector<String> names = new Vector<String>(1,1);

        Enumeration<String> e = stfzptable.keys();
        while(e.hasMoreElements()){
            String key = e.nextElement();
            String zpkey = stfzptable.get(key);
            // Values have the form model name, PARAMETER_TOKEN, parameter name, so the first token
            // is the model name. An empty value or one made only of delimiter characters makes
            // nextToken throw.
            StringTokenizer st = new StringTokenizer(zpkey,IFileConstants.PARAMETER_TOKEN);
            if(nameOrg.equals(st.nextToken())){
                names.add(key);
            }
        }

        // Removal happens in a second pass so the table is not changed while its keys are being
        // enumerated.
        for(int i=0;i<names.size();i++){
            String paramname = names.elementAt(i);
            removeParameter(paramname);
        }

        return names;
    }


    /**
     * remove all occurrences of this model-parameter in the hashtable
     *
     * @param oldzpkey
     *            the name of the model-parameter pair
     */
    public Vector<String> removeModelParameter(String oldzpkey) {

        Vector<String> names = new Vector<String>(1,1);

        Enumeration<String> e = stfzptable.keys();
        while(e.hasMoreElements()){
            String key = e.nextElement();
            String zpkey = stfzptable.get(key);
            // Only an exact match on the full model-parameter key counts.
            if(oldzpkey.equals(zpkey)){
                names.add(key);
            }
        }

        for(int i=0;i<names.size();i++){
            String paramname = names.elementAt(i);
            removeParameter(paramname);
        }

        return names;
    }


    /**
     * replace all occurrences of this model-parameter in the hashtable with a different model-parameter
     *
     * @param oldzpkey
     *            the original model-parameter pair
     * @param zp the SytenorParameter to specify the modelname and the parametername
     */
    public Vector<String> replaceModelParam(String oldzpkey, SytenorParameter zp) {

        Vector<String> names = new Vector<String>(1,1);

        Enumeration<String> e = stfzptable.keys();
        while(e.hasMoreElements()){
            String key = e.nextElement();
            String zpkey = stfzptable.get(key);
            if(oldzpkey.equals(zpkey)){
                names.add(key);
            }
        }

        for(int i=0;i<names.size();i++){
            String paramname = names.elementAt(i);
            // Each matched stochast keeps its name but now points to the key of zp; the returned
            // names are the re-pointed stochasts.
            removeParameter(paramname);
            addZpItem(paramname,zp.getKey());
        }

        return names;
    }


    /**
     * replace the association of this stochast key with a new stochast key and model-parameter key
     *
     * @param oldStfKey
     *            the original Stochast Key
     * @param newStfKey
     *            the new Stochast Key
     * @param newdepkey
     *            the new Key to be used to look up the Z parameter value
     */
    public void replaceModelParam(String oldStfKey, String newStfKey, String newdepkey) {
        // If both keys are equal, the entry is simply re-added with the new model-parameter key.
        removeParameter(oldStfKey);
        addZpItem(newStfKey,newdepkey);
    }

    /**
     * gives back the hashtable
     *
     * @return the hashtable associating model parameters with those modelparameter keys
     */
    public Hashtable<String,String> getStfZpTable() {
        // This is the live table, not a copy, so changes made through it change this object.
        return stfzptable;
    }

    /**
     * sets the hashtable
     *
     * @param newTable
     *            the new hashtable
     */
    public void setStfZpTable(Hashtable<String,String> newTable) {
        stfzptable = newTable;
    }

    /**
     * add association to table
     *
     * @param stfKey
     *            the Stochast S
     * @param zpKey
     *            the Model and Parameter Z
     */
    public void addZpItem(String stfKey, String zpKey) {
        // A stochast maps to at most one model-parameter; adding an existing name replaces its
        // association. Hashtable rejects a null key or value with NullPointerException.
        stfzptable.put(stfKey, zpKey);
    }

    /**
     * add association to table
     *
     * @param paramName
     *            the Stochast Name
     * @param modelName
     *            the Model Name
     * @param depName
     *            the Parameter Name
     */
    public void addZpItem(String paramName, String modelName, String depName) {
    	int[] iwarning = new int[1];
        // Builds the same model, PARAMETER_TOKEN, parameter form that removeModel splits on.
        String zpkey = modelName + IFileConstants.PARAMETER_TOKEN + depName;
        try {
			// only associate when the model-parameter exists in the project
			Prob2B.getProject().getParameterFromProject(zpkey, iwarning);
			// Reached only when the lookup does not throw. On ParameterNotFoundException nothing
			// is added, the caller is not told, and the warning in iwarning is discarded.
			addZpItem(paramName,zpkey);
		} catch (ParameterNotFoundException e) {
			e.printStackTrace();
		}
    }

}
