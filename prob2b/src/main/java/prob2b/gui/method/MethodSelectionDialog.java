/*
 * Modal dialog in which the user picks one reliability or one sensitivity method for a
 * Prob2BMethod kept in a static field, and opens that method's detailed settings. The static
 * arrays of ActiveRelMethods and ActiveSensMethods (names, row indices, validity flags) are shared
 * by the lists, the cell renderers and the checks. setMethod stores the method to show; showDialog
 * then calls setPromptValues to select its row. Each later selection runs through valueChanged to
 * checkAllValid and defineMethod, which write the choice back. Cancel or closing the window makes
 * showDialog throw CancelPressedException; otherwise the result is read through the static
 * getMethod.
 */
package prob2b.gui.method;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import prob2b.Constants;
import prob2b.Prob2B;
import prob2b.exception.CancelPressedException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxGridBagDialog;
import prob2b.gui.base.ProboxGridBagJPanel;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.methods.Prob2BMethod;
import prob2b.methods.RelMethod;
import prob2b.methods.SensMethod;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;

/**
 * Dialog to define a <code>Prob2BMethod</code> object
 */
public class MethodSelectionDialog extends ProboxGridBagDialog implements ListSelectionListener {


    /**
     * The <code>Prob2BMethod</code> object handled by this dialog.
     */
    private static Prob2BMethod method;
    /**
     * List to give out all available reliability methods.
     */
    private JList rellist;
	/**
     * List to give out all available sensibility methods.
     */
    private JList senslist;
    /**
     * Type of the calculation.
     */
    private String calctype;
    /**
     * Defines if the list of all methods is shown.
     */
    boolean longrellist;
    /**
     * Defines if the list of all methods is shown.
     */
    boolean longsenslist;
    /**
     * Buton to call the setting screen of the method.
     */
    private ProboxButton buttonSE;
    /**
     * OK button to close the dialog
     */
    private ProboxButton buttonOK;
    /**
     * Cancel button to close the dialog
     */
    private ProboxButton buttonCancel;
    /**
     * True if the OK button was pressed.
     */
    private boolean okPressed;
    /**
     * Frame handler.
     */
    private Frame parent;
    /**
     * Spacing parameters.
     */
	private Insets inset = new Insets(10,10,10,10);
	/**
	 * Selection models of the two lists; valueChanged compares the event source with these to tell
	 * which list changed.
	 */
	private ListSelectionModel rellistSelectionModel;
	private ListSelectionModel senslistSelectionModel;

	/**
	 * Initializes a new <CODE>MethodSelectionDialog</CODE>
	 * 
	 * @param newParent <CODE>Frame</CODE>
	 */
	public MethodSelectionDialog(Frame newParent)  {
		// The last argument requests a modal dialog; showDialog reads okPressed right after
		// setVisible, which only reflects the user's choice if setVisible blocks until dispose.
		super(newParent,"Define Reliability/Sensitivity Method and Parameters",true);

        // Kept as the owner for the settings dialogs opened in showMethodSettings.
        parent = newParent;
 		initialize();
	}

	/**
	 * Initialization method for the GUI components 
	 */
	private void initialize() {
	    // Set Look and Feel to be Windows style look and feel
	    try {
	    		// A failure here is only printed, and the dialog is still built with the current
	    		// look and feel.
	    		UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
	    }
	    catch (Exception e) {
	    		e.printStackTrace();
	    }
	
	    Border paneLineBorder = BorderFactory.createLineBorder(Color.black, 1);
	    Font borderfont = new Font("Arial", Font.BOLD, 12);
	
	
	
	    // Starts true and turns false as soon as one stochast used by the form has the discrete
	    // distribution type; ActiveRelMethods then marks only the crude Monte Carlo and NI rows as
	    // valid. If names is null the full list stays active.
	    longrellist = true;
	    Vector<SytenorParameter> names = Prob2B.getProject().getStochastKeysForForm();
	    if (names!=null){
    		for (int i=0;i<names.size();i++){
    			SytenorParameter zp = names.elementAt(i);
    			String stkey = zp.getStochkey();
    			Stochast st = Prob2B.getProject().getStochTable().get(stkey);
    			if (st.getDistrTypeNumber()==Stochast.DISCRETE){
    				longrellist=false;
    				break;
    			}
    		}
	    }
	    // Rebuilds the shared static arrays; the list model is the index array, so each cell's
	    // value equals its row and the renderer looks the name up by that index.
	    ActiveRelMethods.updateList(longrellist);
	    rellist = new JList<Integer>(ActiveRelMethods.intArray);
	    // The renderer gets the same flag because it calls updateList again on every paint and
	    // must rebuild the same validity flags.
	    MyRelCellRenderer relrenderer = new MyRelCellRenderer(longrellist);
	    relrenderer.setPreferredSize(new Dimension(395, 30));
	    rellist.setCellRenderer(relrenderer);
	    rellistSelectionModel = rellist.getSelectionModel();
	    // Single selection makes getMinSelectionIndex the one chosen row, which defineMethod and
	    // checkAllValid rely on.
	    rellistSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    rellistSelectionModel.addListSelectionListener(this);
	
	    JScrollPane rellistPane = new JScrollPane(rellist);
	    rellistPane.setBorder(BorderFactory.createTitledBorder(paneLineBorder, "Reliability analysis", TitledBorder.LEFT, TitledBorder.TOP, borderfont));
	
	    longsenslist = true;
	    // The sensitivity list is always built with the full flag, so its validity depends only on
	    // the base-method rule in ActiveSensMethods.
	    ActiveSensMethods.updateList(longsenslist);
	    senslist = new JList<Integer>(ActiveSensMethods.intArray);
	    MySensCellRenderer sensrenderer = new MySensCellRenderer(longsenslist);
	    sensrenderer.setPreferredSize(new Dimension(395, 30));
	    senslist.setCellRenderer(sensrenderer);
	    senslistSelectionModel = senslist.getSelectionModel();
	    senslistSelectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    senslistSelectionModel.addListSelectionListener(this);
	
	    JScrollPane senslistPane = new JScrollPane(senslist);
	    senslistPane.setBorder(BorderFactory.createTitledBorder(paneLineBorder, "Sensibility analysis", TitledBorder.LEFT, TitledBorder.TOP, borderfont));
	
	    buttonSE = new ProboxButton("settings");
	
	    ProboxGridBagJPanel leftPanel = new ProboxGridBagJPanel();
	
	    // The sensitivity pane is only laid out when SHOWSENS is set, but its list and listener
	    // exist either way.
	    if (Constants.SHOWSENS==true) leftPanel.addComponent(senslistPane, 0, 0, 1, 1, GridBagConstraints.CENTER, 1.0, 1.0, GridBagConstraints.BOTH, inset);
	    leftPanel.addComponent(rellistPane, 0, 1, 1, 1, GridBagConstraints.CENTER, 1.0, 1.0, GridBagConstraints.BOTH, inset);
	
	    ProboxGridBagJPanel rightPanel = new ProboxGridBagJPanel();
	    rightPanel.addComponent(buttonSE, 0, 0, 1, 1, GridBagConstraints.CENTER, 1.0, 0.0, GridBagConstraints.NONE, inset);
	
	    buttonOK = new ProboxButton("OK");
	    	buttonOK.setEnabled(true);
	    buttonCancel = new ProboxButton("Cancel");
	    JPanel southPanel = new ProboxOKCancelButtonPanel(buttonOK, buttonCancel, null, null);
	
	    addComponent(leftPanel, 0, 0, 1, 1, GridBagConstraints.CENTER, 1, 1, GridBagConstraints.BOTH);
	    addComponent(rightPanel, 0, 1, 1, 1, GridBagConstraints.CENTER, 1, 0, GridBagConstraints.NONE);
	    addComponent(southPanel, 1, 0, 2, 1, GridBagConstraints.CENTER, 1, 0, GridBagConstraints.HORIZONTAL);
	
	
	    this.pack();
	
	    // Settings opens the detail dialog for whichever calc type the current selection set.
	    buttonSE.addActionListener(new ActionListener() {
	    		@Override
	    		public void actionPerformed(ActionEvent e) {
	    			showMethodSettings();
	    		}
	    		});
	    buttonOK.addActionListener(new ActionListener() {
	    		@Override
	    		public void actionPerformed(ActionEvent e) {
	    			// Sets the flag, writes the current selection into method, then disposes,
	    			// which lets showDialog return.
	    			okPressed = true;
	    			defineMethod();
	    			dispose();
	    		}
	    	});
	    buttonCancel.addActionListener(new ActionListener() {
	    		@Override
	    		public void actionPerformed(ActionEvent e) {
	            // A false flag makes showDialog throw CancelPressedException once setVisible
	            // returns.
	            okPressed = false;
	    			dispose();
	    		}
	    	});
	}

	public void showDialog() throws CancelPressedException {
		// Selecting the stored method's row here fires valueChanged, so checkAllValid and
		// defineMethod have already run before the dialog appears.
		setPromptValues();

		// Preset to true; only Cancel and windowClosing set it false before setVisible returns.
		okPressed = true;
		setVisible(true);
		if (!okPressed) throw new CancelPressedException();

		dispose();
	}

	/**
	 * Get the stored Prob2BMethod
	 * 
	 * @return <CODE>Prob2BMethod</CODE>
	 */
	public static Prob2BMethod getMethod(){
		// Static, so the chosen method stays readable after the dialog is disposed and is shared
		// by every instance of this dialog.
		return method;
	}

	/**
	 * Define the Prob2BMethod to show
	 *  
	 * @param newMethod the method to copy; a new default method is used if null
	 */
	public void setMethod(Prob2BMethod newMethod){
		if (newMethod!=null) {
			method = newMethod.makeCopyOf();
		} else {
			method = new Prob2BMethod();
		}
	}

	/**
	 * Defines the method to give out.
	 */
	public void defineMethod(){
		// Precondition: calctype must already be set by setPromptValues or checkAllValid.
		if (calctype.equals(Prob2BMethod.CALCTYPEREL)){
			// The row number is also the position in ActiveRelMethods.list, because the list model
			// is the index array.
			int index = rellist.getSelectionModel().getMinSelectionIndex();
			// An inactive method only shows the error and leaves method as it was.
			if (ActiveRelMethods.selectionvalid[index]==false){
		    	Object error = IFileConstants.NEWLINE_TOKEN+"use of method";
		    	error+=IFileConstants.NEWLINE_TOKEN;
		    	error+= ActiveRelMethods.list[index] + IFileConstants.NEWLINE_TOKEN;
		    	error+= "not activated"+IFileConstants.NEWLINE_TOKEN;
		    	error+= "in present Prob2B version"+IFileConstants.NEWLINE_TOKEN;
		    	String title = "Error while selecting model!";
		    	JOptionPane.showMessageDialog(null, error,title,JOptionPane.ERROR_MESSAGE);
		    } else {
				// Both the name and its number are stored; the number is derived from the name by
				// calcMethodTypeNr.
				method.setCalcType(Prob2BMethod.CALCTYPEREL);
	        	RelMethod mm = method.getRelMethod();
	        	mm.setMethodType(ActiveRelMethods.list[index]);
	        	mm.setMethodTypeNr(RelMethod.calcMethodTypeNr(ActiveRelMethods.list[index]));
	        	method.setRelMethod(mm);
	        }
		} else if (calctype.equals(Prob2BMethod.CALCTYPESENS)){
			int index = senslist.getSelectionModel().getMinSelectionIndex();
			if (ActiveSensMethods.selectionvalid[index]==false){
		    	Object error = IFileConstants.NEWLINE_TOKEN+"use of method";
		    	error+=IFileConstants.NEWLINE_TOKEN;
		    	error+= ActiveSensMethods.list[index] + IFileConstants.NEWLINE_TOKEN;
		    	error+= "not activated"+IFileConstants.NEWLINE_TOKEN;
		    	error+= "in present Prob2B version"+IFileConstants.NEWLINE_TOKEN;
		    	String title = "Error while selecting model!";
		    	JOptionPane.showMessageDialog(null, error,title,JOptionPane.ERROR_MESSAGE);
		    } else {
				// Same as the reliability branch, using the sensitivity arrays and SensMethod.
				method.setCalcType(Prob2BMethod.CALCTYPESENS);
	        	SensMethod mm = method.getSensMethod();
	        	mm.setMethodType(ActiveSensMethods.list[index]);
	        	mm.setMethodTypeNr(SensMethod.calcMethodTypeNr(ActiveSensMethods.list[index]));
	        	method.setSensMethod(mm);
	        }
		}
	}
	
	/**
	 * Transfer the stored method to the GUI lists.
	 */
	public void setPromptValues() {
		// Without a prior setMethod a new default method is shown.
		if (method==null) {
			method=new Prob2BMethod();
		}
		if (method!=null) {
			if (method.getCalcType().equals(Prob2BMethod.CALCTYPEREL)){
				calctype=Prob2BMethod.CALCTYPEREL;
				// The method-type number is used directly as the row to select, so it must match
				// the method's position in CHOICE_METH.
				rellist.getSelectionModel().setSelectionInterval(RelMethod.calcMethodTypeNr(method.getRelMethod().getMethodType()),RelMethod.calcMethodTypeNr(method.getRelMethod().getMethodType()));            		
			} else if (method.getCalcType().equals(Prob2BMethod.CALCTYPESENS)){
				
				if (Constants.SHOWSENS){
					calctype=Prob2BMethod.CALCTYPESENS;
					senslist.getSelectionModel().setSelectionInterval(SensMethod.calcMethodTypeNr(method.getSensMethod().getMethodType()),SensMethod.calcMethodTypeNr(method.getSensMethod().getMethodType()));
				} else { 
					// With sensitivity hidden, a stored sensitivity method is replaced by a new
					// default and the default's reliability row is selected instead.
					method=new Prob2BMethod();
					calctype=Prob2BMethod.CALCTYPEREL;
					rellist.getSelectionModel().setSelectionInterval(RelMethod.calcMethodTypeNr(method.getRelMethod().getMethodType()),RelMethod.calcMethodTypeNr(method.getRelMethod().getMethodType()));            		
				}
			}
		}
	}
	
	/**
	 * Get the method number of the active reliability method.
	 * @return Method number.
	 */
	public int getSelectedRelMethodNr(){
		// Maps the selected row back to its method number through its name.
		return RelMethod.calcMethodTypeNr(ActiveRelMethods.list[rellist.getSelectionModel().getMinSelectionIndex()]);
	}
	
	/**
	 * Get the method number of the active sensibility method.
	 * @return Method number.
	 */
	public int getSelectedSensMethodNr(){
		return SensMethod.calcMethodTypeNr(ActiveSensMethods.list[senslist.getSelectionModel().getMinSelectionIndex()]);
	}
	
	/**
	 * Opens the GUI for the detailed settings of the method.
	 */
	public void showMethodSettings(){
		// The settings dialog is filled with the current sub-method, initialized and shown in that
		// order; on cancel method stays unchanged, otherwise its sub-method is replaced by the
		// dialog's result.
		if (calctype.equals(Prob2BMethod.CALCTYPEREL)){
	        RelMethodSettingsDialog settdialog = null;
	    	settdialog = new RelMethodSettingsDialog(parent, this);
	    	if (settdialog!=null) {
		        try {
		        		settdialog.setMethod(method.getRelMethod());
		        		settdialog.initialize();
		        		settdialog.showDialog();
		        } catch (CancelPressedException ce) {
		        	return;
		        }
		        RelMethod mm = settdialog.getMethod();
		        method.setRelMethod(mm);
	    	}
		} else if (calctype.equals(Prob2BMethod.CALCTYPESENS)){
			SensMethodSettingsDialog settdialog = null;
        	settdialog = new SensMethodSettingsDialog(parent, this);
	    	if (settdialog!=null) {
		        try {
		        		settdialog.setMethod(method.getSensMethod());
		        		settdialog.initialize();
		        		settdialog.showDialog();
		        } catch (CancelPressedException ce) {
		        	return;
		        }
		        SensMethod mm = settdialog.getMethod();
		        method.setSensMethod(mm);
	    	}
		}
		
	}
	
	/**
	 * OK button is not pressed
	 */
    @Override
    public void windowClosing(WindowEvent e) {
    		// Closing the window counts as Cancel, so showDialog throws CancelPressedException.
    		okPressed = false;
		dispose();
    }

    /**
     * Get the simple class name of an object.
     * @param o
     * @return Name.
     */
    protected String getClassName(Object o) {
        // For example "a.b.Foo" gives lastIndexOf 3 and returns "Foo"; with no dot the index is -1
        // and the whole name is returned.
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex + 1);
    }

    /**
     * Check if the selected method is allowed.
     */
    private void checkAllValid(){
		// Both buttons are switched off first and only switched back on for a valid row, so an
		// inactive choice leaves OK and settings disabled.
		buttonOK.setEnabled(false);
		buttonSE.setEnabled(false);
		// The reliability list is checked first; valueChanged clears the other list before
		// calling, so at most one list holds a selection here.
		if (!rellistSelectionModel.isSelectionEmpty()) {
	    		int index = rellist.getSelectionModel().getMinSelectionIndex();
	    		if (ActiveRelMethods.selectionvalid[index]==true){
	    			calctype = Prob2BMethod.CALCTYPEREL;
	    			buttonOK.setEnabled(true);
	    			buttonSE.setEnabled(true);
	    			// Writes the selection into method at once, so method follows the selection
	    			// even before OK is pressed.
	    			defineMethod();
	        } else {
	        	Object error = IFileConstants.NEWLINE_TOKEN+"use of method";
	        	error+=IFileConstants.NEWLINE_TOKEN;
	        	error+= ActiveRelMethods.list[index] + IFileConstants.NEWLINE_TOKEN;
	        	error+= "not activated"+IFileConstants.NEWLINE_TOKEN;
	        	error+= "in present Prob2B version"+IFileConstants.NEWLINE_TOKEN;
	        	String title = "Error while selecting model!";
	        	JOptionPane.showMessageDialog(null, error,title,JOptionPane.ERROR_MESSAGE);
	        }
		} else if (!senslistSelectionModel.isSelectionEmpty()) {
			// Same check for the sensitivity list, reached only when the reliability list has no
			// selection.
			int index = senslist.getSelectionModel().getMinSelectionIndex();
			if (ActiveSensMethods.selectionvalid[index]==true){
				calctype = Prob2BMethod.CALCTYPESENS;
    			buttonOK.setEnabled(true);
    			buttonSE.setEnabled(true);
    			defineMethod();
	        } else {
	        	Object error = IFileConstants.NEWLINE_TOKEN+"use of method";
	        	error+=IFileConstants.NEWLINE_TOKEN;
	        	error+= ActiveSensMethods.list[index] + IFileConstants.NEWLINE_TOKEN;
	        	error+= "not activated"+IFileConstants.NEWLINE_TOKEN;
	        	error+= "in present Prob2B version"+IFileConstants.NEWLINE_TOKEN;
	        	String title = "Error while selecting model!";
	        	JOptionPane.showMessageDialog(null, error,title,JOptionPane.ERROR_MESSAGE);
	        }
		}
    }

    /**
     * Renderer for the Reliability JList.
     */
	class MyRelCellRenderer extends JLabel implements ListCellRenderer {
		/**
		 * Flag passed to updateList on each paint, matching the one used to build the list.
		 */
		private boolean longrellist;

		public MyRelCellRenderer(boolean longrellist) {
			setOpaque(true);
			this.longrellist = longrellist;
		}

		@Override
		public Component getListCellRendererComponent(
				JList list,
				Object value,				// value to display
				int index,					// cell index
				boolean isSelected,			// is the cell selected
				boolean cellHasFocus)		// the list and the cell have the focus
		{
			list.getSelectedIndex();
			// The shared arrays are rebuilt on every cell paint with this renderer's flag before
			// they are read.
			ActiveRelMethods.updateList(longrellist);
			if (index != -1) {
				setText("  " + ActiveRelMethods.list[index]);
			 	if (isSelected) {
					// Valid rows use the Neg colors and inactive rows the Pos colors; selected
					// rows get alpha 255, unselected rows alpha 100.
					if (ActiveRelMethods.selectionvalid[index]==true){
						setBackground(ActiveRelMethods.strongNeg);
					} else {
						setBackground(ActiveRelMethods.strongPos);
					}
				} else {
					if (ActiveRelMethods.selectionvalid[index]==true){
						setBackground(ActiveRelMethods.smallNeg);
					} else {
						setBackground(ActiveRelMethods.smallPos);
					}
				}
			}
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			setOpaque(true);
			return this;
		}
	}

	/**
     * Renderer for the Sensibility JList.
     */
	class MySensCellRenderer extends JLabel implements ListCellRenderer {
		private boolean longsenslist;

		public MySensCellRenderer(boolean longsenslist) {
			setOpaque(true);
			this.longsenslist = longsenslist;
		}

		@Override
		public Component getListCellRendererComponent(
				JList list,
				Object value,				// value to display
				int index,					// cell index
				boolean isSelected,			// is the cell selected
				boolean cellHasFocus)		// the list and the cell have the focus
		{
			list.getSelectedIndex();
			// Same scheme as the reliability renderer, using the sensitivity arrays.
			ActiveSensMethods.updateList(longsenslist);
			if (index != -1) {
				setText("  " + ActiveSensMethods.list[index]);
			 	if (isSelected) {
					if (ActiveSensMethods.selectionvalid[index]==true){
						setBackground(ActiveSensMethods.strongNeg);
					} else {
						setBackground(ActiveSensMethods.strongPos);
					}
				} else {
					if (ActiveSensMethods.selectionvalid[index]==true){
						setBackground(ActiveSensMethods.smallNeg);
					} else {
						setBackground(ActiveSensMethods.smallPos);
					}
				}
			}
			setEnabled(list.isEnabled());
			setFont(list.getFont());
			setOpaque(true);
			return this;
		}
	}


	@Override
	public void valueChanged(ListSelectionEvent e) {
        // Events fired while the selection is still changing are skipped; only the final one is
        // handled.
        if (!e.getValueIsAdjusting()) {
            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            if (lsm.equals(rellistSelectionModel) && (!lsm.isSelectionEmpty())) {
            		// Clearing the other list keeps a single choice; the event this fires has an
            		// empty selection and is therefore ignored.
            		senslistSelectionModel.clearSelection();
                checkAllValid();
            }
            if (lsm.equals(senslistSelectionModel) &&(!lsm.isSelectionEmpty())) {
            		rellistSelectionModel.clearSelection();
            		checkAllValid();
            }
        }
	}
}
