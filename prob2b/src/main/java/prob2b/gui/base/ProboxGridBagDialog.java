package prob2b.gui.base;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.logging.Logger;
import prob2b.model.Model;
import prob2b.model.ModelData;
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.ModelOutputParameter;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;

/**
 * Base class for all prob2B dialogs with <code>GridBagLayouts</code>.
 */
public class ProboxGridBagDialog extends ProboxDialog {

	/*
	 * Logging ****************
	 */
	private static Logger logger = Logger.getLogger(ProboxGridBagDialog.class.getName());

	/** GridBag Constraints */
	private GridBagConstraints constraints;

	/** Gridbag Layout */
	private GridBagLayout gridLayout;
	
	/** zero insets */
	private Insets zeroinset = new Insets(0, 0, 0, 0);
	
	/** Hashtables for creating global cummlhashtables. */
	protected Hashtable modelinout, modelin, modelout;
	
	/**
	 * Constructor: construct dialog with parent frame and parent dialog as the
	 * shell to be shifted against.
	 *
	 * @param parent   Parent frame of the dialog
	 * @param previous Parent dialog the new dualog was opened from
	 * @param modal    Whether the dialog is modal or not
	 */
	public ProboxGridBagDialog(Frame parent, ProboxDialog previous, boolean modal) {		
		// Every constructor must create gridLayout and constraints, because addComponent uses both
		// directly.
		super(parent, previous, modal);

		setBackground(Prob2B.getGreyBackgroundColor());

		gridLayout = new GridBagLayout();
		constraints = new GridBagConstraints();

		getContentPane().setLayout(gridLayout);
		getContentPane().setBackground(Prob2B.getGreyBackgroundColor());

    }

	/**
	 * Constructor: construct dialog with parent frame, parent dialog as the
	 * shell to be shifted against, and a new dialog title.
	 *
	 * @param parent   Parent frame of the dialog
	 * @param previous Parent dialog the new dualog was opened from
	 * @param title    Title of the dialog window
	 * @param modal    Whether the dialog is modal or not
	 */
	public ProboxGridBagDialog(Frame parent, ProboxDialog previous, String title,
			boolean modal) {
		super(parent, previous, title, modal);

		setBackground(Prob2B.getGreyBackgroundColor());

		gridLayout = new GridBagLayout();
		constraints = new GridBagConstraints();

		getContentPane().setLayout(gridLayout);
		getContentPane().setBackground(Prob2B.getGreyBackgroundColor());
	}

	/**
	 * Constructor: construct dialog with parent frame as the shell to be
	 * shifted against and a new dialog title.
	 *
	 * @param parent   Parent frame of the dialog
	 * @param title    Title of the dialog window
	 * @param modal    Whether the dialog is modal or not
	 */
	public ProboxGridBagDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);

	    setBackground(Prob2B.getGreyBackgroundColor());

		gridLayout = new GridBagLayout();
		constraints = new GridBagConstraints();

		getContentPane().setLayout(gridLayout);
		getContentPane().setBackground(Prob2B.getGreyBackgroundColor());
    }	
	
    /**
     * GridBag layout method: add component "c", constraints are set.
     *
     * @param c       component to add
     * @param row     row in gridbag
     * @param column  column in gridbag
     * @param width   component width
     * @param height  component height
     * @param anchor  positioning method
     * @param weightx Horizontal extend of component in grid
     * @param weighty Vertical extend of component in grid
     * @param fill    fill method
     */
	public void addComponent(Component c, int row, int column, int width, int height,
	    int anchor, int weightx, int weighty, int fill) {
	    
		// set constraints
		constraints.gridx = column;
		// The single constraints object is reused. Every field is overwritten on each call, so
		// nothing leaks from the previous component.
		constraints.gridy = row;
		constraints.gridwidth = width;
		constraints.gridheight = height;
		// This overload takes integer weights, so only whole numbers such as 0 or 1 can be given.
		// The double overload accepts fractions.
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		constraints.anchor = anchor;
		constraints.fill = fill;
		constraints.insets= zeroinset;
		// GridBagLayout stores a copy of the constraints, so later calls do not alter components
		// already added.
		gridLayout.setConstraints(c, constraints);
		// add component
		getContentPane().add(c);		
	}	
	
	/**
     * GridBag layout method: add component "c", constraints are set.
     *
     * @param c       component to add
     * @param row     row in gridbag
     * @param column  column in gridbag
     * @param width   component width
     * @param height  component height
     * @param anchor  positioning method
     * @param weightx Horizontal extend of component in grid
     * @param weighty Vertical extend of component in grid
     * @param fill    fill method
     * @param insets  insets for spacing around component
     */
	public void addComponent(Component c, int row, int column, int width, int height,
	    int anchor, double weightx, double weighty, int fill,Insets insets) {
			    
		// set constraints
		constraints.gridx = column;
		constraints.gridy = row;
		constraints.gridwidth = width;
		constraints.gridheight = height;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		constraints.anchor = anchor;
		constraints.fill = fill;
		constraints.insets= insets;
		gridLayout.setConstraints(c, constraints);
		// add component
		getContentPane().add(c);		
	}
	
	
    /**
     * Creates the cummulHashtables for a new Model.
     * 
     * @param project The current project
     */
	public void createGlobalCummulHashtables(Project project) {
		
		// All three tables are rebuilt from scratch, merging every model's parameters by name.
		// When two models share a name the one enumerated last wins, and Hashtable order is
		// unspecified.
		modelout = new Hashtable();
		modelin = new Hashtable();
		modelinout = new Hashtable();
		
		Enumeration e = project.getModeltable().keys();
		while (e.hasMoreElements()) {
			String modelname = (String)e.nextElement();
			Model mo = project.getModeltable().get(modelname);
			Hashtable minout = mo.getModelData().getInputandoutputparams();
			Hashtable min = mo.getModelData().getInputparams();
			Hashtable mout = mo.getModelData().getOutputparams();
			
			Enumeration e2 = minout.keys();
			while (e2.hasMoreElements()) {
				String key = (String)e2.nextElement();
				// The cast throws ClassCastException if a table holds another parameter type.
				SytenorParameter zp = (ModelInputAndOutputParameter)minout.get(key);
				modelinout.put(key,zp);
			}
			
			Enumeration e21 = min.keys();
			while (e21.hasMoreElements()) {
				String key = (String)e21.nextElement();
				SytenorParameter zp = (ModelInputParameter)min.get(key);
				modelin.put(key,zp);
			}
			
			Enumeration e22 = mout.keys();
			while (e22.hasMoreElements()) {
				String key = (String)e22.nextElement();
				SytenorParameter zp = (ModelOutputParameter)mout.get(key);
				modelout.put(key,zp);
			}
		}
	}
	
	/**
     * Creates the cummulHashtables for a new Event.
     * 
     * @param project The current project
     */
	public void createEventCummulHashtables(Project project) {
		
		// This builds the same three tables as createGlobalCummulHashtables, with the same rule
		// for name collisions.
		modelout = new Hashtable();
		modelin = new Hashtable();
		modelinout = new Hashtable();
		
		Enumeration e = project.getModeltable().keys();
		while (e.hasMoreElements()) {
			String modelname = (String)e.nextElement();
			Model mo = project.getModeltable().get(modelname);
			Hashtable minout = mo.getModelData().getInputandoutputparams();
			Hashtable min = mo.getModelData().getInputparams();
			Hashtable mout = mo.getModelData().getOutputparams();
			
			Enumeration e2 = minout.keys();
			while (e2.hasMoreElements()) {
				String key = (String)e2.nextElement();
				SytenorParameter zp = (ModelInputAndOutputParameter)minout.get(key);
				modelinout.put(key,zp);
			}
			
			Enumeration e21 = min.keys();
			while (e21.hasMoreElements()) {
				String key = (String)e21.nextElement();
				SytenorParameter zp = (ModelInputParameter)min.get(key);
				modelin.put(key,zp);
			}
			
			Enumeration e22 = mout.keys();
			while (e22.hasMoreElements()) {
				String key = (String)e22.nextElement();
				SytenorParameter zp = (ModelOutputParameter)mout.get(key);
				modelout.put(key,zp);
			}
		}
	}

	/**
     * Collects the model input and input/output parameters that have a
     * stochast in the project, for event stochast choice.
     * 
     * @param project The current project
     */
	public Vector getEventStochastKeys(Project project) {
		// Input and input/output parameters of all models are first merged by name, then matched
		// against stochast names.
		Vector r = new Vector();
		Hashtable min = new Hashtable();
		Hashtable minout = new Hashtable();
		Enumeration e1 = project.getModeltable().keys();
		while (e1.hasMoreElements()) {
			Object key = e1.nextElement();
			ModelData modeldata = project.getModeltable().get(key).getModelData();
			Enumeration e2 = modeldata.getInputparams().keys();
			while (e2.hasMoreElements()) {
				Object key2 = e2.nextElement();
				ModelInputParameter zp = (ModelInputParameter)modeldata.getInputparams().get(key2);
				min.put(key2,zp);
			}
			Enumeration e21 = modeldata.getInputandoutputparams().keys();
			while (e21.hasMoreElements()) {
				Object key2 = e21.nextElement();
				ModelInputAndOutputParameter zp = (ModelInputAndOutputParameter)modeldata.getInputandoutputparams().get(key2);
				minout.put(key2,zp);
			}
		}
		Enumeration e = project.getStochTable().keys();
     	
     	while (e.hasMoreElements()) {	     		
					
			Stochast st = project.getStochTable()
			.get(e.nextElement());
			// A stochast matches by its name, not by its table key. A name found in both tables
			// adds two entries. Result order follows the stochast table's unspecified enumeration.
			Object key = st.getName();
			if (min.containsKey(key)) {
			    r.add(min.get(key));
			}
			if (minout.containsKey(key)) {
			    r.add(minout.get(key));
			}
        }
		return r;
	}
}
