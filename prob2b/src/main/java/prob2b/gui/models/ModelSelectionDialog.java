/*
 * Shows a modal dialog in which the user names the project and maintains its model definitions and
 * model dependencies, each in its own tab with a table and Add, Edit and Delete buttons. The
 * constructor only stores the project, the directory and the parent frame. initialize() must run
 * before showDialog(), because it creates the table models, both tables and the buttons that
 * showDialog() and updateTables() use. Every change follows one sequence:
 * project.saveBeforeEdit(), then a sub-dialog or a direct removal, then project.updateAfterEdit()
 * and Prob2B.setProject(). On cancel or failure project.recoverAfterCancel() runs instead, and on
 * success updateTables() rebuilds both tables from the project. The model tab also lists model
 * types from ActiveModels, whose static arrays the list, its renderer and the Add button share by
 * index.
 */
package prob2b.gui.models;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.Document;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.exception.ProboxException;
import prob2b.exception.RecoverAfterCancelException;
import prob2b.exception.UpdateAfterEditException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxGridBagDialog;
import prob2b.gui.base.ProboxGridBagJPanel;
import prob2b.gui.base.ProboxJTable;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.gui.base.ProboxRightButtonPanel;
import prob2b.gui.base.ProboxScrollPane;
import prob2b.gui.base.ProboxTableModel;
import prob2b.gui.models.exception.DeleteModelDefException;
import prob2b.gui.models.expression.AddEditExpression;
import prob2b.help.HelpDialog;
import prob2b.images.ProboxImages;
import prob2b.limitstates.LimitStateDef;
import prob2b.logging.Logger;
import prob2b.model.ActiveModels;
import prob2b.model.Dependency;
import prob2b.model.Model;
import prob2b.model.NameParser;
import prob2b.stochastic.correlation.CorrelationPairContainer;

/**
 * Contains the JDialog to select the models and model dependencies of a project.
 * It consists of one field where the project name can be inserted and
 * tables for the models and the model dependencies.
 */
public class ModelSelectionDialog extends ProboxGridBagDialog implements IFileConstants{
  
    /**
     * Shared logger that receives the messages when updating or recovering the project fails after
     * an edit.
     */
    private static Logger logger = Logger.getLogger(ModelSelectionDialog.class.getName());
      
  private static LimitStateDef limitstatedef;
  private CorrelationPairContainer cpctable;
  
  /**
   * Project directory; it is only handed on to AddModelExternal2 when an external model is added.
   */
  private File projectdir;
  
  private JTextField nameField;
  
	/**
	 * Table model for the model-definition tab: one row per model with a 1-based index, the name,
	 * the type and the first model file. fillTables() replaces its data array as a whole.
	 */
	private ProboxTableModel defTableModel;
	/**
	 * Table model for the dependency tab; row i shows the dependency stored under
	 * sorteddepkeys[i], which is how the Edit and Delete buttons and the cell renderer find the
	 * dependency behind a row.
	 */
	private ProboxTableModel depTableModel;
  private ProboxJTable tableMdef;
  private ProboxJTable tableMdep;  
  /**
   * List of available model types built from ActiveModels.intArray; its selected index is used
   * directly as an index into ActiveModels.list and ActiveModels.selectionvalid.
   */
  private JList list;
  /**
   * Dependency keys in the display order chosen by NameParser, parallel to sorteddepnames; filled
   * by fillTables() and read by getRowKey() and the dependency Edit/Delete handlers.
   */
  private String[] sorteddepkeys;
  private String[] sorteddepnames;
  
// Tool Buttons
  private ProboxButton toolButEditMdef;
  private ProboxButton toolButAddMdef;
  private ProboxButton toolButDelMdef;
  private ProboxButton toolButEditMdep;
  private ProboxButton toolButAddMdep;
  private ProboxButton toolButDelMdep;
  
  private ProboxButton buttonOK;
  private ProboxButton buttonHelp;
  private ProboxButton buttonCancel;
  
  /**
   * Name copied from the text field when OK is pressed.
   */
  private String projectname;
  
  private JMenuItem menuItemVariable;
  private JMenuItem menuItemExpression;
  private JMenuItem menuItemExternal;
   
  /**
   * Background for dependency rows whose key also appears in the project's parameter table, used
   * by the dependency table's cell renderer.
   */
  private Color strongPos   = new Color(194, 202, 224, 255);
  
  private ActionListener e;
  
 

  /**
   * Result flag for showDialog(): preset to true just before the dialog is shown, set false by
   * Cancel and windowClosing, and set true again by OK.
   */
  private boolean okPressed;
  
  private Project project;
  private Frame parent;
  
  /**
   * Routes all three document events to one textValueChanged callback, so a listener only reacts
   * to the fact that the text changed, whether by insertion, removal or attribute change.
   */
  private abstract class DocumentAdapter implements DocumentListener {
    public void changedUpdate(DocumentEvent e) {
      textValueChanged(e.getDocument());
    }
    public void insertUpdate(DocumentEvent e) {
      textValueChanged(e.getDocument());
    }
    public void removeUpdate(DocumentEvent e) {
      textValueChanged(e.getDocument());
    }  
    abstract void textValueChanged(Document doc);
  }
  
  /**
   * Only stores its arguments; no components exist until initialize() runs, so calling
   * showDialog() or updateTables() first would fail on the null tables.
   */
  public ModelSelectionDialog(File projectDir, Project project, Frame newParent) {
  	super(newParent, "Select Models and modeldependencies", true);
  	projectdir = projectDir;
  	parent = newParent;
  	this.project = project;
  }
  
  /**
   * Checks only if the project name is set, to enable the OK button 
   */
  private void checkAllValid() {
    // Guard for calls made before initialize() has created the OK button; with no button there is
    // nothing to enable.
    if (buttonOK != null)
      buttonOK.setEnabled(isValidName());
  }
  
  /**
   * Checks if the project name is set 
   * @return true, if everything is set
   */
  private boolean isValidName() {
  		// Only an empty field is rejected; text made of spaces still counts as a valid name.
  		return (!nameField.getText().equals(""));
  }
  
  /** 
   * Initializes the dialog and all of its fields
   */
  public void initialize() {
    Color backgroundcolor = Prob2B.getGreyBackgroundColor();
    Border paneEdge = BorderFactory.createRaisedBevelBorder();
    Border paneNone = BorderFactory.createEmptyBorder();
     
    // Switches the application-wide look and feel to the Windows one; if that class cannot be
    // loaded, the exception is printed and the dialog is built with the look and feel already in
    // use.
    try {
      UIManager.setLookAndFeel ("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
    }
    catch (Exception e) {
      e.printStackTrace();
    }    
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    // Shared constraints for the name row: label in column 0, text field in column 1, 4-pixel
    // margins, stretched horizontally.
    c.insets = new Insets(4, 4, 4, 4);
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridy=GridBagConstraints.RELATIVE;
    c.weightx=1.0;
    
    JPanel centerPanel = new JPanel(gridbag);
    centerPanel.setBackground(backgroundcolor);
    
    c.gridx = 0;
    c.gridy = 0;
    centerPanel.add(new JLabel("Project Name"), c);
    c.gridx++;
    nameField = new JTextField(30);
    // Pre-fills the field with the current project name, so OK can be pressed at once when the
    // project already has one.
    nameField.setText(project.getProjectName());
    centerPanel.add(nameField, c);
    
    // Must precede the two create…TabbedPane calls, because they build the JTables on
    // defTableModel and depTableModel.
    createTables();
 
    JPanel panel1 = new JPanel();
    panel1 = createModelDefTabbedPane(backgroundcolor,paneEdge,paneNone);
    JPanel panel2 = new JPanel();
	panel2 = createModelDepTabbedPane(backgroundcolor,paneEdge,paneNone);
    
    buttonOK = new ProboxButton("OK");
    // Enabled here, but updateTables() further down calls checkAllValid(), which disables it again
    // when the initial name is empty.
    buttonOK.setEnabled(true);
    buttonCancel = new ProboxButton("Cancel");
    buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
    buttonHelp.setToolTipText("Show Help");
    
    JPanel buttonPanel = new ProboxOKCancelButtonPanel(
											  buttonOK, buttonCancel, buttonHelp, null);
    
    
    JTabbedPane tabbedPane = new JTabbedPane();
    tabbedPane.setBackground(backgroundcolor);
	     
    tabbedPane.addTab("Create modeldefinitions", null, panel1, "Define Models");
    tabbedPane.addTab("Create modeldependencies", null, panel2, "Define Model dependencies");
    
    // Both JTables exist at this point, so this refresh, which also re-checks the OK button, can
    // run.
    updateTables();
    
    tabbedPane.setSelectedIndex(0);
    
	addComponent(tabbedPane, 1, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 1, GridBagConstraints.BOTH);
	addComponent(centerPanel, 2, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 0, GridBagConstraints.HORIZONTAL);
	addComponent(buttonPanel, 3, 0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, 0, GridBagConstraints.HORIZONTAL);
    pack();
     
    // add listener
    nameField.getDocument().addDocumentListener(new DocumentAdapter() {
      public void textValueChanged(Document doc) {
        checkAllValid();
      }
    });

	
    buttonOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
      	// The name reaches the project only here; model and dependency edits made in the tabs were
      	// already applied through updateAfterEdit(), so Cancel discards only a name change.
      	projectname = nameField.getText();
      	project.setProjectName(projectname);
        okPressed = true;
        dispose();
      }
    });
    buttonHelp.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        HelpDialog ppdialog = new HelpDialog(parent);
        if (ppdialog != null) {
          try {
            // Cancelling the help dialog is not treated as an error; the exception just ends the
            // handler.
            ppdialog.showDialog();
          } catch (CancelPressedException ce) {
            return;
          }
        }
      }
    });
    buttonCancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Marks the result as cancelled before closing, so showDialog() throws
        // CancelPressedException.
        okPressed = false;
        dispose();
      }
    });
  }
  
  /** Displays the dialog.
   */
  public void showDialog() throws CancelPressedException {
  	// Rebuilds both tables from the project in case it changed since initialize(); this requires
  	// initialize() to have run.
  	updateTables();
  	// Preset to true so that only Cancel or windowClosing turns the result into a cancellation.
  	okPressed = true;
  	setVisible(true);
  	 // Once the dialog is closed, a false okPressed is passed to the caller as
  	 // CancelPressedException.
  	 if (!okPressed) {
  	      throw new CancelPressedException();
  	    } 
    dispose();
  }
  
  /**
   * Treats closing the window like Cancel: the flag is cleared and the dialog disposed.
   */
  public void windowClosing(WindowEvent e) {
    okPressed = false;
    dispose();
  }
  /**
   * Strips the package part of the runtime class name, e.g. "prob2b.model.Model" gives "Model";
   * for a class in the default package lastIndexOf returns -1 and substring(0) keeps the whole
   * name.
   */
  protected String getClassName(Object o) {
    String classString = o.getClass().getName();
    int dotIndex = classString.lastIndexOf(".");
    return classString.substring(dotIndex+1);
  }
  
  private float getFloatValue(String s) throws NumberFormatException {
      // Parses with Float's string constructor, so "2.5" gives 2.5f and text such as "abc" throws
      // NumberFormatException.
      return (((new Float(s)).floatValue()));
  }
  
  public float getFloatVal(JTextField tf) {
      // Unparsable text yields 0.0f, so the caller cannot tell a bad entry from a typed zero.
      float value = 0.0f;
      try    {
          value = getFloatValue(tf.getText());
      } catch (NumberFormatException nfe)    {
      }
      return value;
  }
  
  
  /* In this method the 2 table models are generated for the 2 tables
   * 1. defTableModel
   * 2. depTableModel
  */
  public void createTables() {
	  
	    // Column 0 holds the 1-based row number, column 1 the model name that Edit and Delete use
	    // as lookup key, column 3 only the first model file.
	    String [] columnNames = new String[4];
	    columnNames[0] = "Index";
	    columnNames[1] = "Name";
	    columnNames[2] = "Modeltype";
	    columnNames[3] = "Variable/Expression/Modelfile(s)";
	    defTableModel = new ProboxTableModel(columnNames);
  
	    // In the dependency table, column 1 shows the model name or the word "Variable", column 2
	    // the parameter name and column 3 the dependency command.
	    String[] columnNames1 = new String[4];
	    columnNames1[0] = "Index";
	    columnNames1[1] = "Model";
	    columnNames1[2] = "Parameter";
	    columnNames1[3] = "Dependency";
	    depTableModel = new ProboxTableModel(columnNames1);
	    
	    // Creates the data arrays; the JTables are built on these models later, in the
	    // create…TabbedPane methods.
	    fillTables();
  }
  /*
   * Here the Tablemodels are filled with data from the current project
   * from project.getModeltable() and project.getDepentable()
   */

  public void fillTables() {
	
	 int nclmodeldef = defTableModel.getColumnCount();
	 int nclmodeldep = depTableModel.getColumnCount();

	 // A missing and an empty model table both produce a single row of empty strings; the row
	 // selection listener checks the model table size, so this placeholder row does not enable
	 // Edit or Delete.
	 if (project.getModeltable() != null) {
		 if (project.getModeltable().size() > 0){
			
			
			
			 Vector nameref = new Vector();
			 Vector typeref = new Vector();
			 Vector fileref = new Vector();
			 
			 // Rows follow the order in which keys() enumerates the model table; the contains
			 // check skips a key whose string form was already added.
			 Enumeration e = project.getModeltable().keys();
			 while (e.hasMoreElements()) {
				 Object key = e.nextElement();
				 if (! nameref.contains(String.valueOf(key))){
					 Model mo = project.getModeltable().get(key);
					 nameref.add(String.valueOf(key));
					 typeref.add(String.valueOf(mo.getModelType()));
					 // Only the first element of the model file array is shown, so a model with
					 // several files lists just one.
					 fileref.add(String.valueOf(mo.getModelData().getModelfile()[0]));
				 }
			 }
			 // The data array is replaced rather than edited, so its row count matches the number
			 // of names collected above.
			 defTableModel.data = new Object[nameref.size()][nclmodeldef];
			
			 for (int i=0;i<nameref.size();i++){
				 // Indices are 1-based: the first model gets "1", the second "2".
				 defTableModel.setValueAt(String.valueOf(i+1),i,0);
				 defTableModel.setValueAt((String)nameref.get(i),i,1);
				 defTableModel.setValueAt((String)typeref.get(i),i,2);
				 defTableModel.setValueAt((String)fileref.get(i),i,3);
			 }
		 

		 } else {
			 defTableModel.data = new Object[1][nclmodeldef];
			 for (int i=0; i<nclmodeldef; i++){
				 defTableModel.setValueAt("",0,i);
			 }
		 }
	 } else {
		 defTableModel.data = new Object[1][nclmodeldef];
		 for (int i=0; i<nclmodeldef; i++){
			 defTableModel.setValueAt("",0,i);
		 }
	 }
	 
	 
	 
	 if (project.getDepentable() != null) {
		 // Keys are sorted by NameParser and kept in the field, so row i of the table,
		 // getRowKey(i) and the Edit/Delete handlers all refer to sorteddepkeys[i]; sorteddepnames
		 // holds the matching parameter names in the same order.
		 sorteddepkeys = NameParser.getSortedDepkeys(project.getDepentable(),project);
		 sorteddepnames = NameParser.getSortedParamNames(sorteddepkeys);
		 if (sorteddepkeys != null && sorteddepkeys.length > 0){
			 depTableModel.data = new Object[sorteddepkeys.length][nclmodeldep];
			 // imodel is incremented once per key before use, so it equals i in every pass.
			 int imodel = -1;
			 for (int i=0; i<sorteddepkeys.length; i++){
				 imodel++;
				 Dependency dep = project.getDepentable().get(sorteddepkeys[i]);
				 String depexpression = dep.getCommand(); 
				 // The first token of the key, before PARAMETER_TOKEN, is the owning model's name;
				 // it is looked up in the model table because its type is read next.
				 StringTokenizer stmodel = new StringTokenizer(sorteddepkeys[i],IFileConstants.PARAMETER_TOKEN);
				 String modelin = stmodel.nextToken();
				Model mo = project.getModeltable().get(modelin);
				 // Dependencies on a Variable model show the word "Variable" instead of the
				 // model's name.
				 if (mo.getModelType().equals("Variable")){
					 modelin = "Variable";
				 } 
				 depTableModel.setValueAt(String.valueOf(imodel+1),imodel,0);
				 depTableModel.setValueAt(modelin,imodel,1);
				 depTableModel.setValueAt(sorteddepnames[i],imodel,2);
				 depTableModel.setValueAt(depexpression,imodel,3);
			 }
	     } else {
	    	 // An empty sorted key array also gets a single blank placeholder row.
	    	 depTableModel.data = new Object[1][nclmodeldep];
	    	 for (int i=0; i<nclmodeldep; i++){
	    		 depTableModel.setValueAt("",0,i);
	    	 }
	    } 
	 } else {
		 depTableModel.data = new Object[1][nclmodeldep];
		 for (int i=0; i<nclmodeldep; i++){
			 depTableModel.setValueAt("",0,i);
		 }
	 }
 }
	
  /** Updates the Tables 
   *  (called after a model has been added or edited)
   */
  public void updateTables() {
    	// Refills the data arrays, then revalidates and repaints both tables so the new rows
    	// appear; both tables must already exist.
    	fillTables();
    	checkAllValid();
    	tableMdef.revalidate();
    	tableMdef.repaint();
    	tableMdep.revalidate();
    	tableMdep.repaint();
  }

  /** Fills the Tabbedpane with the buttons and table/list components 
   * @param backgroundcolor
   * @param paneEdge
   * @param paneNone
   * @return model tabbedpane
   */
  public JPanel createModelDefTabbedPane(Color backgroundcolor,
                                                          Border paneEdge,
                                                          Border paneNone) {
	    
    // Create the tool buttons
    // Delete
    toolButDelMdef = new ProboxButton("Delete");
    toolButDelMdef.setToolTipText("Delete a model/parameter from the set");
    toolButDelMdef.setEnabled(false);
     
    // Edit
    toolButEditMdef = new ProboxButton("Edit");
    toolButEditMdef.setToolTipText("Edit a model/parameter in the set");
    toolButEditMdef.setEnabled(false);
    // Add stays disabled until an entry in the model-type list is selected.
    toolButAddMdef = new ProboxButton("Add");
    toolButAddMdef.setToolTipText("Add a model to the set");
    toolButAddMdef.setEnabled(false);
	// Refreshes the static ActiveModels arrays before the list is built from
	// ActiveModels.intArray; the renderer and the Add handler later read ActiveModels.list and
	// selectionvalid with the same indices.
	ActiveModels.updateList();	

    JScrollPane listPane = null;
	list = new JList(ActiveModels.intArray);
	// The custom renderer colours each type by selection state and by whether the type is
	// activated; 200x25 is the preferred cell size.
	MyCellRenderer renderer = new MyCellRenderer();
	renderer.setPreferredSize(new Dimension(200, 25));
	list.setCellRenderer(renderer);
	ListSelectionModel listSelectionModel = list.getSelectionModel();
	listSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	listSelectionModel.addListSelectionListener(
	        new ListSelectionListener() {
	            public void valueChanged(ListSelectionEvent e) {
	                ListSelectionModel lsm =
	                    (ListSelectionModel)e.getSource();
	                int firstIndex = e.getFirstIndex();
	                int lastIndex = e.getLastIndex();
	                boolean isAdjusting = e.getValueIsAdjusting();
	                // Any non-empty selection enables Add, and nothing here disables it again;
	                // whether the chosen type may be added is decided in the Add handler through
	                // selectionvalid.
	                if (lsm.isSelectionEmpty()) {
	                } else {
	                    // Find out which indexes are selected.
	                    int minIndex = lsm.getMinSelectionIndex();
	                    	                   
	                   toolButAddMdef.setEnabled(true);
	                  
	                }
	            }
	       }
	    );
	listPane = new JScrollPane(list);
 
    // table generation 
	tableMdef = new ProboxJTable(defTableModel);
	ProboxScrollPane sc = new ProboxScrollPane(tableMdef,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	 
	// Add listeners for each of the components.

	toolButDelMdef.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent event) {
			// Asks first, because deleting a model also removes the expressions, dependencies and
			// limit states that involve it.
			int n = JOptionPane.showConfirmDialog(parent,
            		"Deleting this model will also delete all \n"
            		+"   expressions,\n"
            		+"   dependencies,\n"
            		+"   limitstates\n"
            		+"in which the model is involved\n"
            		+"\nDo you want to delete the selected model/parameter "
                    + "\nfrom the set?", "Confirmation", JOptionPane.YES_NO_OPTION);
                    if (n== JOptionPane.YES_OPTION){ // remove
                    	int[] iwarning = new int[1];

                    	// The model name in column 1 of the selected row is the key used for
                    	// deletion.
                    	String nameOrg = String.valueOf(defTableModel.getValueAt(tableMdef.getSelectedRow(),1));
                   	    DelModelDef delmodeldef = new DelModelDef(project, nameOrg);
                   	    // saveBeforeEdit() runs before the deletion; every failure path below
                   	    // calls recoverAfterCancel() and returns without refreshing the tables.
                   	    project.saveBeforeEdit();
                   	    try {
                   	        delmodeldef.deleteModeldef();
                   	    } catch (DeleteModelDefException e) {
                   	        try {
                   	            project.recoverAfterCancel(iwarning);
                   	        } catch (RecoverAfterCancelException em) {
                   	            String errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + em.getMessage();
                   	            logger.error(errmsg);
                   	        }
                   	        return;
                   	    }
                   	    try {
                   	        // Only after a successful update is the project published through
                   	        // Prob2B.setProject() and the tables refreshed.
                   	        project.updateAfterEdit(iwarning);
                   	        Prob2B.setProject(project);
                   	    } catch (UpdateAfterEditException em) {
                   	        String errmsg = "An error occured while updating the project" + NEWLINE_TOKEN + em.getMessage();
                   	        logger.error(errmsg);
                   	        try {
                   	            project.recoverAfterCancel(iwarning);
                   	        } catch (RecoverAfterCancelException e) {
                   	            errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + e.getMessage();
                   	            logger.error(errmsg);
                   	        }
                   	        return;
                   	    }
                   	    // Clearing the selection runs the row listener, which disables Edit and
                   	    // Delete before the rows are rebuilt.
                   	    tableMdef.getSelectionModel().clearSelection();
                   		updateTables(); 
                   }  
			}
		});
				
    toolButEditMdef.addActionListener(new ActionListener() {
    	public void actionPerformed(ActionEvent event) {
        int[] iwarning = new int[1];
            // Reads the model of the selected row and picks the sub-dialog by its type; for any
            // other type nothing happens, which matches the row listener keeping Edit disabled for
            // such models.
            String nameOrg = String.valueOf(defTableModel.getValueAt(tableMdef.getSelectedRow(),1));
            Model mo = project.getModeltable().get(nameOrg);
    		if (mo.getModelType().equals("Variable")){
	    	    AddEditModelVariables editdialog = new AddEditModelVariables(parent,project,nameOrg);
	    	    // Saved after the editor is constructed but before it is initialised and shown;
	    	    // both a ProboxException from the editor and a cancel restore the project.
	    	    project.saveBeforeEdit();	    	     
	    	    try {
	    	    	editdialog.initialize();
	    	    	editdialog.showDialog();    
	    	    } catch (ProboxException e) {
	    	        try {
	    	            project.recoverAfterCancel(iwarning);
	    	        } catch (RecoverAfterCancelException em) {
	    	            String errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + em.getMessage();
	    	            logger.error(errmsg);
	    	        }
	    	        return;
	    	    } catch (CancelPressedException ec) {
	    	        try {
	    	            project.recoverAfterCancel(iwarning);
	    	        } catch (RecoverAfterCancelException em) {
	    	            String errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + em.getMessage();
	    	            logger.error(errmsg);
	    	        }
	    	        return;
	    	    }
	    	    try {
	    	        project.updateAfterEdit(iwarning);
	    	        Prob2B.setProject(project);
	    	    } catch (UpdateAfterEditException em) {
	    	        String errmsg = "An error occured while updating the project" + NEWLINE_TOKEN + em.getMessage();
	    	        logger.error(errmsg);
	    	        try {
	    	            project.recoverAfterCancel(iwarning);
	    	        } catch (RecoverAfterCancelException e) {
	    	            errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + e.getMessage();
	    	            logger.error(errmsg);
	    	        }
	    	        return;
	    	    }
	            tableMdef.getSelectionModel().clearSelection();
	    		updateTables(); 
    		} else if (mo.getModelType().equals("Expression")) {
	    	    // Expression models use the expression editor; in this branch only a cancel
	    	    // triggers recovery before the update.
	    	    AddEditExpression editdialog = new AddEditExpression(parent,project,nameOrg);
	    	    project.saveBeforeEdit();	    	     
	    	    try {
	    	    	editdialog.initialize();
	    	    	editdialog.showDialog();    
	    	    } catch (CancelPressedException ec) {
	    	        try {
	    	            project.recoverAfterCancel(iwarning);
	    	        } catch (RecoverAfterCancelException em) {
	    	            String errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + em.getMessage();
	    	            logger.error(errmsg);
	    	        }
	    	        return;
	    	    }
	    	    try {
	    	        project.updateAfterEdit(iwarning);
	    	        Prob2B.setProject(project);
	    	    } catch (UpdateAfterEditException em) {
	    	        String errmsg = "An error occured while updating the project" + NEWLINE_TOKEN + em.getMessage();
	    	        logger.error(errmsg);
	    	        try {
	    	            project.recoverAfterCancel(iwarning);
	    	        } catch (RecoverAfterCancelException e) {
	    	            errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + e.getMessage();
	    	            logger.error(errmsg);
	    	        }
	    	        return;
	    	    }
	            tableMdef.getSelectionModel().clearSelection();
	    		updateTables(); 
    		} 
    }
    });

	toolButAddMdef.addActionListener(new ActionListener() {
	public void actionPerformed(ActionEvent event) {
	    // A value of -1 means no list entry is selected, and then Add does nothing.
	    int index = list.getSelectionModel().getMinSelectionIndex();
 	    if (index > -1) {
 	    	// selectionvalid marks which model types are activated; a type that is not activated
 	    	// only produces the error message below.
 	    	if (ActiveModels.selectionvalid[index]){
 	    		 		    	
            	int[] iwarning = new int[1];

           	// One try covers all three kinds of Add, so a cancel from any sub-dialog and any other
           	// exception both end in recoverAfterCancel(); the finally block resets the cursor in
           	// every case.
           	try { 
            	project.saveBeforeEdit();	    	     
           	
    		// The text of the list entry selects the sub-dialog: "Variable", "Expression", or
    		// otherwise an external model type.
    		if (ActiveModels.list[index].equals("Variable")){    		
	    		// null instead of a model name, whereas Edit passes the name of the existing
	    		// model.
	    		AddEditModelVariables adddialog = new AddEditModelVariables(parent,project,null);
	    		adddialog.initialize();
	    		adddialog.showDialog();
	    	     
	    		try {
	    			project.updateAfterEdit(iwarning);
	    			Prob2B.setProject(project);
	    		} catch (UpdateAfterEditException em) {
	    			String errmsg = "An error occured while updating the project" + NEWLINE_TOKEN + em.getMessage();
	    			logger.error(errmsg);
	    			try {
	             		project.recoverAfterCancel(iwarning);
	    			} catch (RecoverAfterCancelException e) {
	    				errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + e.getMessage();
	    				logger.error(errmsg);
	    			}
	    			return;
	    		}
	    		    tableMdef.getSelectionModel().clearSelection();
	    		    updateTables(); 
    		} else if (ActiveModels.list[index].equals("Expression")){
        		AddEditExpression adddialog = new AddEditExpression(parent,project,null);
        		adddialog.initialize();
        		adddialog.showDialog(); 
        	     
	    		try {
	    			project.updateAfterEdit(iwarning);
	    			Prob2B.setProject(project);
	    		} catch (UpdateAfterEditException em) {
	    			String errmsg = "An error occured while updating the project" + NEWLINE_TOKEN + em.getMessage();
	    			logger.error(errmsg);
	    			try {
	             		project.recoverAfterCancel(iwarning);
	    			} catch (RecoverAfterCancelException e) {
	    				errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + e.getMessage();
	    				logger.error(errmsg);
	    			}
	    			return;
	    		}
	    		    tableMdef.getSelectionModel().clearSelection();
	    		    updateTables(); 
    	} else {
      		// The list index tells AddModelExternal2 which external type was chosen; the project
      		// directory is passed along as well.
      		AddModelExternal2 adddialog = new AddModelExternal2(parent,project,projectdir,index);
    		adddialog.initialize();
    		adddialog.showDialog(); 
		    try {
		    	project.updateAfterEdit(iwarning);
		    	Prob2B.setProject(project);
		    } catch (UpdateAfterEditException em) {
	            String errmsg = "An error occured while updating the project" + NEWLINE_TOKEN + em.getMessage();
	            logger.error(errmsg);
	            try {
             		 project.recoverAfterCancel(iwarning);
	            } catch (RecoverAfterCancelException e) {
	                	errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + e.getMessage();
	                	logger.error(errmsg);
	            }
	            return;
	      	}
		    tableMdef.getSelectionModel().clearSelection();
		    updateTables(); 
    	}  
			} catch (CancelPressedException ec) {
			      try {
			          project.recoverAfterCancel(iwarning);
			      } catch (RecoverAfterCancelException em) {
			          String errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + em.getMessage();
			          logger.error(errmsg);
			      }
			      return;
		  	} catch (Exception ex) {
		  		try {
		  			project.recoverAfterCancel(iwarning);
	    	    } catch (RecoverAfterCancelException em) {
	    	        String errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + em.getMessage();
	    	        logger.error(errmsg);
	    	       }
	
	    	       ex.printStackTrace();
	    	     } finally {
                   	 setCursor(Cursor.getDefaultCursor());			    				    	     
				}
		}else{
			// Builds the message for a model type whose selectionvalid entry is false, naming the
			// type from ActiveModels.list.
			String error =  NEWLINE_TOKEN + "use of external model type" + NEWLINE_TOKEN;
			error += ActiveModels.list[index] + NEWLINE_TOKEN;
			error += "not activated" + NEWLINE_TOKEN;
			error += "in present Probox version" + NEWLINE_TOKEN;	
			String title = "Error while loading external model!";
			JOptionPane.showMessageDialog(null, error,
					title,
					JOptionPane.ERROR_MESSAGE);
		}
		}}}		   );
	  
    // Only one model row can be selected, so getSelectedRow() identifies the row the buttons act
    // on.
    tableMdef.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    ListSelectionModel rowSM = tableMdef.getSelectionModel();
	    rowSM.addListSelectionListener(new ListSelectionListener() {
	      public void valueChanged(ListSelectionEvent e) {
	        ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	        // The model table size check covers the blank placeholder row that fillTables() adds
	        // when there are no models.
	        if (lsm.isSelectionEmpty()||(project.getModeltable().size() == 0)) {
	          toolButEditMdef.setEnabled(false);
	          toolButDelMdef.setEnabled(false);
	        } else if (project.getModeltable().size() != 0) {
	        	   int selectedrow = lsm.getMinSelectionIndex();
	        	   
		           // Delete is offered for every model type.
		           toolButDelMdef.setEnabled(true);
		           
            		String nameOrg = String.valueOf(defTableModel.getValueAt(tableMdef.getSelectedRow(),1));
            		Model mo = project.getModeltable().get(nameOrg);
	        		// Edit is offered only for Variable and Expression models; other types, such
	        		// as external ones, can be deleted here but not edited.
	        		if (mo.getModelType().equals("Variable")){
	    	           toolButEditMdef.setEnabled(true);
	        	    } else if (mo.getModelType().equals("Expression")) {
	    	           toolButEditMdef.setEnabled(true);
	        	    } else {
	         		   toolButEditMdef.setEnabled(false);
	        	    }
	         	   
	         	}
	        }
	      
	    });
	    

	    // Use a double click to edit
	    tableMdef.addMouseListener(new MouseAdapter() {
	      public void mouseReleased(MouseEvent e) {
	        // A double click acts like pressing Edit; doClick on a disabled button fires no
	        // action, so double-clicking a row whose type cannot be edited does nothing.
	        if (e.getClickCount() == 2) {        		
	          toolButEditMdef.doClick();
	        }
	      }
	    });	
	    list.addMouseListener(new MouseAdapter() {
		      public void mouseReleased(MouseEvent e) {
		        if (e.getClickCount() == 2) {        	
		        		// A double click on a type in the list acts like pressing Add for that
		        		// type.
		        		toolButAddMdef.doClick();	     
		        }
		      }
		    });	

	    Dimension d = new Dimension(60,25);
	    ProboxGridBagJPanel tablePanel = new ProboxGridBagJPanel();
	    // Add sits beside the type list, while Edit and Delete sit beside the table; the panel
	    // receives buttons, table, Add button and list in that order.
	    JPanel rightButtons = new ProboxRightButtonPanel(
				  toolButAddMdef, null, null);
	    JPanel leftButtons = new ProboxRightButtonPanel(
				  	  toolButEditMdef, toolButDelMdef, null);
	    tablePanel.addComponent(leftButtons,0,0,1,1,GridBagConstraints.WEST,GridBagConstraints.NONE,0,GridBagConstraints.NONE);
	    tablePanel.addComponent(sc,0,1,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH,1,GridBagConstraints.BOTH);  
	    tablePanel.addComponent(rightButtons,0,2,1,1,GridBagConstraints.WEST,GridBagConstraints.NONE,0,GridBagConstraints.NONE);
	    tablePanel.addComponent(listPane,0,3,1,1,GridBagConstraints.WEST,GridBagConstraints.BOTH,1,GridBagConstraints.BOTH);    
	    
	    return tablePanel;
    }
  
 

/**
 * Maps a row of the dependency table to its dependency key; the result is null while sorteddepkeys
 * is null, and the row must be below sorteddepkeys.length.
 */
public String getRowKey(int row) {
      String result = null;
      if (sorteddepkeys!=null) {
          result = sorteddepkeys[row];
      }
      return result;
  }
  




  /** Fills the Tabbedpane with the buttons and table components 
   * @param backgroundcolor
   * @param paneEdge
   * @param paneNone
   * @return model tabbedpane
   */
  public JPanel createModelDepTabbedPane(Color backgroundcolor,
                                                          Border paneEdge,
                                                          Border paneNone) {
    // BorderLayout panel: spacer on top, table in the centre, buttons on the right.
    JPanel tablePanel = new JPanel(new BorderLayout());
    tablePanel.setBackground(backgroundcolor);
    tablePanel.setBorder(paneNone);
    
    // table generation 
    tableMdep = new ProboxJTable(depTableModel) {
        // A fresh renderer is created for every cell request; a row whose dependency key also
        // exists in the project's parameter table is painted with strongPos, all others keep the
        // default background. The qualified this reaches the dialog's getRowKey from inside the
        // anonymous table subclass.
        public TableCellRenderer getCellRenderer(int row, int col) {

            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
                      String paramk = ModelSelectionDialog.this.getRowKey(row);
                      if(paramk!=null) {
                        if (project.getParamTable().containsKey(paramk)) {
                          renderer.setBackground(strongPos);
                        }
                      }
                      return renderer;
        }
    };
    ProboxScrollPane sc = new ProboxScrollPane(tableMdep,JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    
    // Empty panel in the NORTH slot that only serves as a spacer above the table.
    JPanel dummyPanel = new JPanel();
    dummyPanel.setBackground(backgroundcolor);
    dummyPanel.setBorder(paneNone);
    tablePanel.add(dummyPanel, BorderLayout.NORTH);
    tablePanel.add(sc, BorderLayout.CENTER);
    
    // Create the tool buttons
    // Add
    toolButAddMdep = new ProboxButton("Add");
    toolButAddMdep.setToolTipText("Add a model/parameter dependency to the set");
    // Adding a dependency needs no selected row, so Add is enabled from the start.
    toolButAddMdep.setEnabled(true);
 
   
   toolButAddMdep.addActionListener(new ActionListener() {
    	public void actionPerformed(ActionEvent event) {
       	int[] iwarning = new int[1];
        // AddModelDep changes the project directly; the same save, update and recover sequence as
        // in the model tab wraps it.
        AddModelDep adddialog = new AddModelDep(parent,project);
        project.saveBeforeEdit();
        try {
			adddialog.initialize();
			adddialog.showDialog();
		} catch (CancelPressedException e) {
	           try {
	        	   project.recoverAfterCancel(iwarning);
	           } catch (RecoverAfterCancelException em) {
	        	   String errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + em.getMessage();
	        	   logger.error(errmsg);
	           }
	           return;
		}
	    try {
	    	project.updateAfterEdit(iwarning);
	        Prob2B.setProject(project);
	    } catch (UpdateAfterEditException em) {
	            String errmsg = "An error occured while updating the project" + NEWLINE_TOKEN + em.getMessage();
	            logger.error(errmsg);
	            try {
             		project.recoverAfterCancel(iwarning);
	            } catch (RecoverAfterCancelException e) {
	                	errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + e.getMessage();
	                	logger.error(errmsg);
	            }
	            return;
	    }

        tableMdep.getSelectionModel().clearSelection();
        updateTables();
 
    	}});

    toolButDelMdep = new ProboxButton("Delete");
    toolButDelMdep.setToolTipText("Delete a model/parameter dependency from the set");
    toolButDelMdep.setEnabled(false);
    
    toolButDelMdep.addActionListener(new ActionListener() {
    	public void actionPerformed(ActionEvent event) {
            int n = JOptionPane.showConfirmDialog(parent,
                " Do you want to delete the selected model/parameter \n"
                    +"dependency?", "Confirmation", JOptionPane.YES_NO_OPTION);
                    if (n== JOptionPane.YES_OPTION){ // remove
                    	// The selected row is mapped to its key through sorteddepkeys, which
                    	// fillTables() keeps in row order.
                    	String depkey = sorteddepkeys[tableMdep.getSelectedRow()];	    
                    	// deleteTableMdeprow() does its own save and update, so this handler only
                    	// confirms, clears the selection and refreshes.
                    	deleteTableMdeprow(depkey);
                	    tableMdep.getSelectionModel().clearSelection();
                		updateTables(); 
                    }   
    	}
    });
    // Edit
    toolButEditMdep = new ProboxButton("Edit");
    toolButEditMdep.setToolTipText("Edit a model/parameter dependency in the set");
    toolButEditMdep.setEnabled(false);
    
    toolButEditMdep.addActionListener(new ActionListener() {
    	public void actionPerformed(ActionEvent event) {

    		int[] iwarning = new int[1];
        	// Same row-to-key mapping as Delete; the key tells EditModelDep which dependency to
        	// load.
        	String depkey = sorteddepkeys[tableMdep.getSelectedRow()];	    
	        EditModelDep editdialog = new EditModelDep(parent, project,depkey);
	        project.saveBeforeEdit();
	        try {
	            editdialog.initialize();
	            editdialog.showDialog();
	        } catch (CancelPressedException e) {
	            try {
	                project.recoverAfterCancel(iwarning);
	            } catch (RecoverAfterCancelException em) {
	                String errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + em.getMessage();
	                logger.error(errmsg);
	            }
	            return;
	        }
	        try {
	        	project.updateAfterEdit(iwarning);
	            Prob2B.setProject(project);
	        } catch (UpdateAfterEditException em) {
	            String errmsg = "An error occured while updating the project" + NEWLINE_TOKEN + em.getMessage();
	            logger.error(errmsg);
	            try {
             		project.recoverAfterCancel(iwarning);
	            } catch (RecoverAfterCancelException e) {
	                errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + e.getMessage();
	                logger.error(errmsg);
	            }
	            return;
	        }
	        tableMdep.getSelectionModel().clearSelection();
    		updateTables();

	    }
    });

    // A double click acts like pressing Edit for the clicked dependency.
    tableMdep.addMouseListener(new MouseAdapter() {
    	public void mouseReleased(MouseEvent e) {
    		if (e.getClickCount() == 2) {        	
    			toolButEditMdep.doClick();	     
    		}
    	}
    });	

    JPanel rightButtons = new ProboxRightButtonPanel(
						  toolButAddMdep, toolButEditMdep, toolButDelMdep);
    tablePanel.add(rightButtons, BorderLayout.EAST);
    tableMdep.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    ListSelectionModel rowSM = tableMdep.getSelectionModel();
    rowSM.addListSelectionListener(new ListSelectionListener() {
    	public void valueChanged(ListSelectionEvent e) {
    		ListSelectionModel lsm = (ListSelectionModel)e.getSource();
    		// Edit and Delete are disabled when nothing is selected or no dependency keys have
    		// been loaded.
    		if (lsm.isSelectionEmpty() || sorteddepkeys == null) {
    			toolButEditMdep.setEnabled(false);
    			toolButDelMdep.setEnabled(false);

    		} else {
    			int selectedrow = lsm.getMinSelectionIndex();
    			toolButEditMdep.setEnabled(true);
    			toolButDelMdep.setEnabled(true);
    		}
    	}
    }
);
    
  return tablePanel;
  }
  
  /** Deletes the dependency from the project's depentable
   * 
   * @param depkey depentable key 
   */
  
  public void deleteTableMdeprow(String depkey) {
	  	// The project is saved, then the entry is removed from the project's dependency table.
	  	// updateAfterEdit then processes the change, and a failure falls back to recoverAfterCancel.
	  	int[] iwarning = new int[1];
	    project.saveBeforeEdit();
	    // The entry is removed from the project's table directly; the JTable rows change only when
	    // the caller runs updateTables().
	    project.getDepentable().remove(depkey);
	    try {
	        project.updateAfterEdit(iwarning);
	        Prob2B.setProject(project);
	    } catch (UpdateAfterEditException em) {
	        String errmsg = "An error occured while updating the project" + NEWLINE_TOKEN + em.getMessage();
	        logger.error(errmsg);
	        try {
	            project.recoverAfterCancel(iwarning);
	        } catch (RecoverAfterCancelException e) {
	            errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + e.getMessage();
	            logger.error(errmsg);
	        }
	        return;
	    }
  }
  
  /**
   * One JLabel is reused for every cell of the type list; getListCellRendererComponent
   * reconfigures it and returns it each time.
   */
  class MyCellRenderer extends JLabel implements ListCellRenderer {
	    // This is the only method defined by ListCellRenderer.
	    // We just reconfigure the JLabel each time we're called.
		public MyCellRenderer() {
		    setOpaque(true);
		}
	    public Component getListCellRendererComponent(
	        JList list,
	        Object value,            // value to display
	        int index,               // cell index
	        boolean isSelected,      // is the cell selected
	        boolean cellHasFocus)    // the list and the cell have the focus
	    {
	        int selectedIndex = list.getSelectedIndex();
	        // ActiveModels is refreshed on every cell paint, so the text and colours reflect its
	        // current arrays.
	        ActiveModels.updateList();
	        // For index -1 the label keeps whatever text and background the previous cell set.
	        if (index != -1){ 
	            setText("  " + ActiveModels.list[index]);
	            // Four colours: selected and activated gives strongNeg, selected and not activated
	            // strongPos, unselected and activated smallNeg, unselected and not activated
	            // smallPos.
	            if (isSelected) {
	        		if (ActiveModels.selectionvalid[index]) {
	        		    setBackground(ActiveModels.strongNeg);
	        		} else {
	            	    setBackground(ActiveModels.strongPos);         	
	            	}
	            } else {
	        		if (ActiveModels.selectionvalid[index]) {
	        		    setBackground(ActiveModels.smallNeg);
	        		} else {
	        			setBackground(ActiveModels.smallPos);
	            	}
	            }
	        }
	        // The enabled state and the font follow the list, so the label matches the list's own
	        // appearance.
	        setEnabled(list.isEnabled());
	        setFont(list.getFont());
	        setOpaque(true);
 
	        return this;
	    }
	}
}
