package prob2b.gui.parameters;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.exception.RecoverAfterCancelException;
import prob2b.exception.UpdateAfterEditException;
import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.gui.base.ProboxRightButtonPanel;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;
import prob2b.model.Model;

/**
 * Dialog class allows users to enter/edit/delete parametric variables.
 * <p>
 * The dialog shows a table with the chosen parameter(s)/variable(s) and their
 * value ranges.
 * <p>
 * The class uses a Logger class for writing debugging, warning and error messages.
 * <p>
 * The class also includes three buttons:
 * <ul>
 * 	<li> Add
 * 	<li> Edit
 * 	<li> Delete
 * </ul>
 * Adding and editing are done in the separate dialogs ParamAddParam/ParamEditParam.
 *
 */


@SuppressWarnings("serial")
public class ParamSelectionDialog extends ProboxDialog implements IFileConstants {

/**
 *  Debugging class
 */
private static Logger logger = Logger.getLogger(ParamSelectionDialog.class.getName());
private Hashtable lsfzptable;
/**
 *  Table model of the parameter table
 */
private ParamTableParam tableParameter;

/**
 *  Table of parameter panel of this dialog
 */

private JTable tableParam;

/**
 *  Parameter panel
 */

private JPanel paramPanel;

/**
 * "Edit" Button for parameter panel
 */
private ProboxButton toolButEditParam;
/**
 * "Add" Button for parameter panel
 */
private ProboxButton toolButAddParam;
/**
 * "Delete" Button for parameter panel
 */
private ProboxButton toolButDelParam;

private ProboxButton buttonOK;
private ProboxButton buttonHelp;
private ProboxButton buttonCancel;
/**
 * Parameter keys of the table rows, in row order
 */
private String[] paramkeys;
private ActionListener actionListener;
/**
 * Whether the dialog was closed with OK.
 */
private boolean okPressed;
private Project project;
/**
 * The parent of this dialog.
 */
private Frame parent;
/** The very global background color of this box. */
private Color backgroundcolor;
/** The very global border style of this box. */
private Border paneEdge;
/** The very global border style of this box. */
private Border paneNone;

private static AsciiOut as_exp = new AsciiOut("0.000E00", 9);
private static AsciiOut as_fixed = new AsciiOut("0.0000", 8);

/**
 * Sends all three document events to the one textValueChanged method, so a subclass reacts the
 * same way to insert, remove and attribute changes.
 */
private abstract class DocumentAdapter implements DocumentListener {
    @Override
    public void changedUpdate(final DocumentEvent e) {
        textValueChanged(e.getDocument());
    }

    @Override
    public void insertUpdate(final DocumentEvent e) {
        textValueChanged(e.getDocument());
    }

    @Override
    public void removeUpdate(final DocumentEvent e) {
        textValueChanged(e.getDocument());
    }
    abstract void textValueChanged(Document doc);
}

/**
 * The constructor.
 */
public ParamSelectionDialog(Frame newParent, Project project) {
    // The dialog is modal, so setVisible(true) in showDialog blocks until the dialog is disposed.
    super(newParent, "Select Variables for parametric calculations", true);
    parent = newParent;
    this.project = project ;
}

/**
 * Initializes the buttons, etc comprising this dialog.
 */
public void initialize() {
	backgroundcolor = Prob2B.getGreyBackgroundColor();
	paneEdge = BorderFactory.createRaisedBevelBorder();
	paneNone = BorderFactory.createEmptyBorder();
	
    // Only warns. Building carries on, and resetParamTable and getSortedKeys later read the model
    // table without a null check.
    if (project.getModeltable()==null)   {
        String error = "Model(s)/Variables must be selected first";
        logger.debug("Error in definition of Limit states: " + error);
        String title = "No Model(s)/Variables Selected";
        JOptionPane.showMessageDialog(parent,error, title, JOptionPane.ERROR_MESSAGE);
    }
	try {
	    // Set before the table and buttons are built so they take this look and feel. If it fails,
	    // the trace is printed and the current look and feel stays.
	    UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
	  } catch (Exception e) {
	    e.printStackTrace();
	  }
	resetParamTable();
	setParamTabbedPane();

	

	buttonOK = new ProboxButton("OK");
	buttonOK.setEnabled(true);
	buttonCancel = new ProboxButton("Cancel");
	buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
	buttonHelp.setToolTipText("Show Help");
	JPanel buttonPanel = new ProboxOKCancelButtonPanel(buttonOK, buttonCancel, buttonHelp, null);
	
    getContentPane().setLayout(new BorderLayout());
    getContentPane().setBackground(backgroundcolor);
	
	getContentPane().setSize(new Dimension(1000, 600));
	getContentPane().add(paramPanel, BorderLayout.CENTER);
	getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    pack();
    
    // prepare what happens if either OK or Cancel is pressed
	buttonOK.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			okPressed = true;
			ParamSelectionDialog.this.dispose();
		}
	});
	buttonCancel.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			okPressed = false;
			ParamSelectionDialog.this.dispose();
	   }
	});
}

/**
 * Shows the dialog
 */
public void showDialog() throws CancelPressedException {
	// Starts as true. The Cancel button and windowClosing set it to false before disposing, and
	// the check runs only after the modal setVisible returns.
	okPressed = true;
	this.setVisible(true);
	if (!okPressed) {
	    throw new CancelPressedException();
	}         
	dispose();
}

/**
 * Causes this dialog to dispose itself, when closing.
 */
public void windowClosing(WindowEvent e) {
	okPressed = false;
	dispose();
}

protected String getClassName(Object o) {
    String classString = o.getClass().getName();
    // For a class with no package, lastIndexOf gives -1 and the full name is returned. For
    // "a.b.Foo" the result is "Foo".
    int dotIndex = classString.lastIndexOf(".");
    return classString.substring(dotIndex + 1);
}

/**
* Fill this table (tableParam) by the parameters available in paramtable.
* Firstly transfer objects in paramtable hash-table into an array of Strings.
* Parameters should be sorted at first by model name and secondly by parameter
* name. Then all parameters will be added into the table.
*/

public void resetParamTable() {
	double[] values; 
	String[] defaultStrings; 
	values = new double[3]; 
	defaultStrings = new String[2];
	String[] sortedkeys = null;
	// An empty or absent table still gets one blank row through setdata(1), so the table and its
	// header are drawn.
	if(project.getParamTable()!=null && project.getParamTable().size()>0) {
	    if (tableParameter==null) tableParameter= new ParamTableParam();
	    tableParameter.setdata(project.getParamTable().size());
	    
		String[] paramString = new String[3];
		Object key1;
		sortedkeys = getSortedKeys(project.getParamTable());
		paramkeys = new String[sortedkeys.length];
		int iparam =-1;
		for (int i=0; i<sortedkeys.length; i++) {
			key1 = sortedkeys[i];
			values = project.getParamTable().get(key1);
			// Keys have the form model + PARAMETER_TOKEN + parameter. StringTokenizer treats every
			// character of PARAMETER_TOKEN as a delimiter, and a key without a second part makes
			// nextToken throw.
			StringTokenizer stmodel = new StringTokenizer(String.valueOf(key1), PARAMETER_TOKEN);
    		String modelk = stmodel.nextToken();
    		// The raw parameter name is kept here for building keys on Edit and Delete. Only the
    		// displayed column 2 has AT_TOKEN replaced by a space.
    		paramkeys[i] = stmodel.nextToken();
    		String paramk = paramkeys[i].replace(AT_TOKEN.charAt(0), SPACE_TOKEN.charAt(0));
			// The model key must exist in the model table, otherwise getModelType fails on null.
			Model mo = project.getModeltable().get(modelk);
    	    // Variables are shown under the single model name "Variable". deletetableParamRow and
    	    // getSortedKeys rebuild the real key from that name.
    	    if (mo.getModelType().equals("Variable")) modelk = "Variable";
    	    iparam++;
			tableParameter.setValueAt(String.valueOf(iparam+1), iparam, 0);
			tableParameter.setValueAt(modelk,  iparam, 1);
			tableParameter.setValueAt(paramk, iparam, 2);
			// Columns 3 to 5 show the three stored values in order, formatted with the "0.000E00"
			// pattern.
			tableParameter.setValueAt(as_exp.format(values[0]), iparam, 3);
			tableParameter.setValueAt(as_exp.format(values[1]), iparam, 4);
			tableParameter.setValueAt(as_exp.format(values[2]), iparam, 5);

		}
	}else {
	    if (tableParameter==null) tableParameter= new ParamTableParam();
	    tableParameter.setdata(1);
	}
}

/**
 * Packs the table 'table' with a specific margin around the contents
 * of the table cells.
 */
private int packTable(JTable table, int margin) {
    // Turn off auto-resizing so that we can set column sizes programmatically.
    // In this mode, all columns will get their preferred widths, as set below.
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Set each column's width.
    int totalwidth = 0;
    for (int i = 0; i < table.getColumnCount(); i++) {
        TableColumn col = table.getColumnModel().getColumn(i);

        // Get the width of the column header. If there is not any renderer
        // defined for the header, use the default one.
        TableCellRenderer renderer = col.getHeaderRenderer();
        if (renderer == null) {
            renderer = table.getTableHeader().getDefaultRenderer();
        }
        // Header width counts as a minimum, so a column is never narrower than its title.
        Component comp = renderer.getTableCellRendererComponent(
                            table, col.getHeaderValue(), false, false, 0, 0);
        int width = comp.getPreferredSize().width;

        // Get the maximum width of all column cells.
        for (int r=0; r<table.getRowCount(); r++) {
            renderer = table.getCellRenderer(r, i);
            comp = renderer.getTableCellRendererComponent(
                table, table.getValueAt(r,i), false, false, r, i);
            width = Math.max(width, comp.getPreferredSize().width);
        }
        // Example: header 40 px, widest cell 55 px, margin 2 gives a preferred width of 59 px.
        width += 2*margin;
        // Set the width and remember it.
        col.setPreferredWidth(width);
        totalwidth += width;
    }
    return totalwidth;
}

/**
 * Builds the parameter panel with the parameter table and its Add/Edit/Delete buttons.
 */
public void setParamTabbedPane() {
	
	if (paramPanel==null) {
		paramPanel = new JPanel(new BorderLayout());
		paramPanel.setBackground(backgroundcolor);
	    paramPanel.setBorder(paneNone);
	}
    else paramPanel.removeAll();
	JPanel tablePanel = new JPanel(new BorderLayout());
	tablePanel.setBackground(backgroundcolor);
	tablePanel.setBorder(paneNone);
	
	//  pass data to the table
	tableParam = new JTable(tableParameter);
	tableParam.getTableHeader().setBackground(Prob2B.getGreyBackgroundColor());

	// The summed column widths become the viewport width, so the table opens without horizontal
	// scrolling. The height is fixed at 100 px.
	int width = packTable(tableParam,2);
	tableParam.setSize(new Dimension(width, 100));
	tableParam.setPreferredScrollableViewportSize(new Dimension(width, 100));

	tableParam.setCellSelectionEnabled(false);
	tableParam.setShowGrid(false);
	tableParam.setRowSelectionAllowed(true);
	tableParam.setColumnSelectionAllowed(false);
	
	JScrollPane sc = new JScrollPane( tableParam );
	sc.setBackground(backgroundcolor);
	
	JPanel dummyPanel = new JPanel();
	dummyPanel.setBackground(backgroundcolor);
	dummyPanel.setBorder(paneNone);
	tablePanel.add(dummyPanel,  BorderLayout.NORTH);
	tablePanel.add(sc ,  BorderLayout.CENTER);
	
	toolButAddParam  = new ProboxButton("Add");
	toolButAddParam .setToolTipText("Add a Parameter to the set");
	// Add stays disabled once the table holds two or more entries. deletetableParamRow enables it
	// again at one or fewer.
	if(project.getParamTable().size() > 1) {
	    toolButAddParam.setEnabled(false);
	}

	toolButAddParam.addActionListener( new ActionListener() {
	    public void actionPerformed( ActionEvent event ) {
	        int[] iwarning = new int[1];
			ParamAddParam adddialog = new ParamAddParam(parent,project);
			// Snapshot taken before the add dialog opens. On Cancel, recoverAfterCancel restores
			// it and nothing else changes.
			project.saveBeforeEdit();
	        try {
	            adddialog.initialize();
	            adddialog.showDialog();
	        } catch (CancelPressedException e) {
	            // Nothing happened, user pressed cancel
	            try {
	                project.recoverAfterCancel(iwarning);
	            } catch (RecoverAfterCancelException em) {
	                String errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + em.getMessage();
	                logger.error(errmsg);
	            }
	            return;
	        }
	        try {
	            // Runs only when the add dialog closed with OK. An update failure is logged and
	            // the table is still rebuilt.
	            project.updateAfterEdit(iwarning);
	            Prob2B.setProject(project);
	        } catch (UpdateAfterEditException em) {
	            String errmsg = "An error occured while updating the project" + NEWLINE_TOKEN + em.getMessage();
	            logger.error(errmsg);
	        }
	        // The selection is cleared before the rows are rebuilt, so the selection listener does
	        // not read a row that has moved or gone.
	        tableParam.getSelectionModel().clearSelection();
			resetParamTable();
	        tableParam.revalidate();
	        tableParam.repaint();
		    // Checked again because the add dialog may have grown the table to two entries.
		    if(project.getParamTable().size() > 1) {
		        toolButAddParam.setEnabled(false);
		    }
	    } // end actionPerformed
	} ); // end addActionListener

	toolButDelParam  = new ProboxButton("Delete");
	toolButDelParam .setToolTipText("Delete a Parameter from the set");
	toolButDelParam.setEnabled(false);

	toolButDelParam.addActionListener( new ActionListener() {
	    public void actionPerformed( ActionEvent event ) {
	        // Delete is enabled only while a row is selected, so getSelectedRow is not -1 here.
	        String modelk = String.valueOf(tableParameter.getValueAt(tableParam.getSelectedRow(), 1));
	        String paramk = paramkeys[tableParam.getSelectedRow()];
	        if (modelk!=null && modelk!="") {
	            int n = JOptionPane.showConfirmDialog(parent, " Do you want to delete the parameter from the set", "Confirmation",
	                    JOptionPane.YES_NO_OPTION);
	            if (n==JOptionPane.YES_OPTION ) {
	                deletetableParamRow(modelk, paramk);
	                tableParam.getSelectionModel().clearSelection();
					resetParamTable();
	                tableParam.revalidate();
	                tableParam.repaint();
	            }
	        }
	    } // end actionPerformed
	} ); // end addActionListener

	toolButEditParam  = new ProboxButton("Edit");
	toolButEditParam .setToolTipText("Edit a Parameter in the set");
	toolButEditParam .setEnabled(false);

	toolButEditParam.addActionListener( new ActionListener() {
	    public void actionPerformed( ActionEvent event ) {
		    int[] iwarning = new int[1];
	        String modelk = String.valueOf(tableParameter.getValueAt(tableParam.getSelectedRow(), 1));
	        String paramk = paramkeys[tableParam.getSelectedRow()];
	        if (modelk!=null && modelk!="") {
	        ParamEditParam editdialog = new ParamEditParam(parent,project,modelk,paramk);
	        // Same snapshot and restore flow as Add. The edit dialog receives the displayed model
	        // name and the raw parameter name.
	        project.saveBeforeEdit();
		    try {
		        editdialog.initialize();
		        editdialog.showDialog();
		    } catch (CancelPressedException e) {
	            // Nothing happened, user pressed cancel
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
	        }
	        tableParam.getSelectionModel().clearSelection();
			resetParamTable();
	        tableParam.revalidate();
	        tableParam.repaint();
	        }
	    } // end actionPerformed
	} ); // end addActionListener
	
	// define double mouse listener to call Edit dialog box by double mouse click
	MouseAdapter mouseListener = new MouseAdapter() {
	      public void mouseReleased(MouseEvent e) {
	        if (e.getClickCount() == 2) {
	          // doClick fires nothing while Edit is disabled, so a double click with no valid
	          // selection does nothing.
	          toolButEditParam.doClick();
	        }
	      }
	    };
	 tableParam.addMouseListener(mouseListener);

	JPanel inputPanel = new JPanel(new FlowLayout());
	inputPanel.setBorder(paneNone);
	inputPanel.setBackground(backgroundcolor);
	inputPanel.add((new JLabel("  ")));
	
	JPanel rightButtons = new ProboxRightButtonPanel(toolButAddParam, toolButEditParam, toolButDelParam);
	
	tablePanel.add(rightButtons, BorderLayout.EAST);
	
 	// only one row can be selected at a time
	tableParam.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	ListSelectionModel rowSM = tableParam.getSelectionModel();
	rowSM.addListSelectionListener(new ListSelectionListener() {
	            public void valueChanged(ListSelectionEvent e) {
	                ListSelectionModel lsm = (ListSelectionModel)e.getSource();
	                if (lsm.isSelectionEmpty()) {
	                    toolButEditParam.setEnabled(false);
	                    toolButDelParam.setEnabled(false);
	                } else {
	                    int selectedRow = lsm.getMinSelectionIndex();
	                    // Edit and Delete are enabled only when the selected row has something in
	                    // the parameter column.
	                    String nameOrg = String.valueOf(tableParameter.getValueAt(tableParam.getSelectedRow(), 2));
	                    if (nameOrg!=null && nameOrg!="") {
	                        toolButEditParam.setEnabled(true);
	                        toolButDelParam.setEnabled(true);
	                    }
	                    else {
	                        toolButEditParam.setEnabled(false);
	                        toolButDelParam.setEnabled(false);
	                    }
	                }
	            }
	        });
	paramPanel.add(tablePanel, BorderLayout.CENTER);
	paramPanel.add(inputPanel, BorderLayout.SOUTH);

}

/**
 * This method removes the parameter object from the paramtable hash table
 * when user presses the Delete button, and re-enables the Add button when
 * at most one parameter is left.
 */
public void deletetableParamRow(String modelk, String paramk) {
	Object key= null ;
	// Mirrors getSortedKeys. A row shown as "Variable" is stored under a key whose model part
	// equals the parameter name.
	if (modelk.equals("Variable")) {
		key = paramk + PARAMETER_TOKEN + paramk;
	}else {
		key = modelk + PARAMETER_TOKEN + paramk;
	}
	project.getParamTable().remove(key);
    // Frees the Add button again once at most one parameter is left.
    if(project.getParamTable().size() <= 1) {
        toolButAddParam.setEnabled(true);
    }
}

private double getDoubleValue(String s) throws NumberFormatException {
    // Throws NumberFormatException for text that is not a number.
    return (new Double(s)).doubleValue();
}

/**
 * Returns the keys of the given parameter table, sorted at first by model name
 * (variables grouped as "Variable") and secondly by parameter name.
 * Returns null if the table is null.
 */
public String[] getSortedKeys(Hashtable paramTable) {
	String[] sortedkeys = null;
	if (paramTable !=null ) {
		sortedkeys = new String[paramTable.size()];
		String[] sortednames = new String[paramTable.size()];
		int i = -1;
		String modelk, paramk;
		Enumeration e = paramTable.keys();
		while( e.hasMoreElements() ) {
			i++;
			// Keys are cast to String, so the table must hold only String keys in model +
			// PARAMETER_TOKEN + parameter form.
			StringTokenizer stmodel = new StringTokenizer((String) e.nextElement(), PARAMETER_TOKEN);
    		modelk = stmodel.nextToken();
			paramk = stmodel.nextToken();
			Model mo = project.getModeltable().get(modelk);
    	    // All variables are renamed "Variable" so that they sort together as one group.
    	    if (mo.getModelType().equals("Variable")) modelk = "Variable";
			sortednames[i] = modelk + PARAMETER_TOKEN + paramk;
		}
		// Natural String order is case sensitive, so names starting with upper-case letters sort
		// before lower-case ones. The "Variable" group lands wherever that spelling falls, for
		// example after "Beam" but before "beam".
		Arrays.sort(sortednames);
		for (i=0; i<paramTable.size(); i++) {
			StringTokenizer stmodel = new StringTokenizer(sortednames[i],PARAMETER_TOKEN);
    		modelk = stmodel.nextToken();
    		paramk = stmodel.nextToken();
    		// Turns the grouped name back into the stored key. A variable's key repeats the
    		// parameter name as its model part.
    		if (modelk.equals("Variable")) modelk = paramk;
			sortedkeys[i] = modelk + PARAMETER_TOKEN + paramk;
		}
	}
	return sortedkeys;
}


}
