/*
 * A modal dialog with three tabs, for viewing and editing a project's stochastic parameters, the
 * correlations between them, and its stochastic functions. Call initialize before showDialog.
 * initialize snapshots every model parameter's stochastic key so that Cancel can put them back,
 * builds the table models from the project, and wires the listeners. Correlations are edited in a
 * working CorrelationPairContainer keyed by the names in selectednames, and are copied into the
 * project's container only when OK is pressed. OK first checks the correlation matrix for positive
 * definiteness through a Jama eigenvalue decomposition. Add, edit and delete actions save the
 * project, open a sub-dialog, then either recover the project or apply the edit, and rebuild the
 * affected tables.
 */
package prob2b.gui.stochast;

import Jama.EigenvalueDecomposition;
import Jama.Matrix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.exception.CorrelationException;
import prob2b.exception.RecoverAfterCancelException;
import prob2b.exception.StochastDialogException;
import prob2b.exception.UpdateAfterEditException;
import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxGridBagJPanel;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.gui.base.ProboxRightButtonPanel;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;
import prob2b.model.Model;
import prob2b.model.NameParser;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.correlation.CorrelationConstants;
import prob2b.stochastic.correlation.CorrelationPair;
import prob2b.stochastic.correlation.CorrelationPairContainer;
import prob2b.stochastic.functions.StochastFunction;

public class StochastSelectionDialog extends ProboxDialog implements IFileConstants {

	private static Logger logger = Logger.getLogger(StochastSelectionDialog.class.getName());
	// the choices for the correlation model
	private static final String[] CHOICE_CORREL = CorrelationConstants.CHOICE_CORREL;
	private Hashtable lsfzptable;

	/**
	 * Maps each model parameter key to its stochastic key, or to the literal "NULL" when it has
	 * none. saveStochastkeys fills it and restoreStochastkeys replays it when Cancel is pressed.
	 */
	private Hashtable zpStochkeys;
	/**
	 * Working copy of the correlation pairs for the names in selectednames. selectCpcFromCpcTable
	 * replaces it on every rebuild, and only setCpcTableFromSelection copies it into the project.
	 */
	private CorrelationPairContainer selectedcpctable;
	// table name for row/columnheaders
	private String[] columnheaders;
	/**
	 * Holds a single blank entry; the column headers come from the sorted parameter names of
	 * selectednames.
	 */
	private String[] rowheaders;
	// parameter name for Z_IX parameters
	private String[] selectednames;
	/**
	 * The parameter part of each Stochast name (its second PARAMETER_TOKEN token), indexed by
	 * stochastic table row. Edit, delete and the switch update use it to rebuild project keys.
	 */
	private String[] paramstochkeys;

	// tables
	private FunctionTableFunction tableFunction;
	/**
	 * Table models. The correlation models are recreated on each resetCorrelTable; the stochastic
	 * and function models are created once and reused.
	 */
	private StochastTableStochast tableStochast;
	private CorrelatTableCorrelat tableCorrelat;
	private CorrelatTableRow tableCorrelatRow;

	/**
	 * JTables wrapping the models above; setCorrelTabbedPane and setStochTabbedPane create them
	 * anew on each rebuild.
	 */
	private JTable tableStoch;
	private JTable tableCorrel;
	private JTable tableFunc;
	private JTable tableCorrelRows;

	private TableCellRenderer coloredrenderer;
	private TableCellRenderer rowheaderrenderer;

	// panels for tabs
	private JPanel correlPanel;
	private JPanel stochPanel;
	private JPanel funcPanel;

	// ...for edit mode
	private JRadioButton unityCheckOn;
	private JRadioButton unityCheckOff;
	private ButtonGroup onoffGroup;

	// ...for edit mode
	private JComboBox corrModelComboChoice;

	// ...for tool buttons
	private ProboxButton toolButEditStoch;
	private ProboxButton toolButAddStoch;
	private ProboxButton toolButDelStoch;
	private ProboxButton toolButEditFunc;
	private ProboxButton toolButAddFunc;
	private ProboxButton toolButDelFunc;

	// ...for buttons
	private ProboxButton buttonCheckCorVal;
	private ProboxButton buttonOK;
	private ProboxButton buttonHelp;
	private ProboxButton buttonCancel;

	private ActionListener e;

	// has the OK button been pressed
	private boolean okPressed;

	// parent and project
	private Project project;
	private Frame parent;

	final WholeNumberField integerField = new WholeNumberField(0, 5);
	// input field for correl. values
	private CorrelPairDecimalField decimalfield = null;

	// backgroundcolor for table- cells
	private Color backgroundcolor;
	/**
	 * Cell colours for correlation values. Alpha 255 marks values of magnitude at least 0.001,
	 * alpha 100 marks values closer to zero. strongPos also highlights rows of the stochastic
	 * table.
	 */
	private Color strongNeg = new Color(226, 227, 191, 255);
	private Color smallNeg = new Color(226, 227, 191, 100);
	private Color strongPos = new Color(194, 202, 224, 255);
	private Color smallPos = new Color(194, 202, 224, 100);

	private Border paneEdge; // for title panes
	private Border paneNone;

	// for drawing the function values
	public DfltUserStochGraph graphicPane;

	/**
	 * Plot arrays for the graph, with row 0 holding x and row 1 holding y. fillData replaces them
	 * with Stochast.getPlotData results and stores the length of row 0 as the row count.
	 */
	public double dfltdata[][] = { { 0.0 }, { 0.0 } }; // x-y-values [2][n]
	public int dfltnumberOfRows; // number of elements
	public double userdata[][] = { { 0.0 }, { 0.0 } }; // x-y-values [2][n]
	public int usernumberOfRows; // number of elements
	public Dimension sfigdim = new Dimension(400, 200); // dimension of the graph panel

	// default insets left,top,right,bottom
	private Insets inset = new Insets(10, 10, 10, 10);
	/**
	 * Eigenvalue floors tried in this order by checkPosDef. posDefCheck uses only the first,
	 * 1e-14.
	 */
	private final double[] posdefCriterium = { 1.E-14, 1.E-8, 1.E-5 };
	/**
	 * Shared formatters: setCorrelatdata uses as_exp for magnitudes below 1e-4 and as_fixed for
	 * all others.
	 */
	private static AsciiOut as_exp = new AsciiOut("0.000E00", 9);
	private static AsciiOut as_fixed = new AsciiOut("0.0000", 8);

	/**
	 * Constructor
	 */
	public StochastSelectionDialog(Frame newParent, Project project) {
		// Only stores the references; no component exists until initialize runs.
		super(newParent, "Select Stochastic Variables and Correlations",
				true);
		// remember parent
		this.parent = newParent;
		this.project = project;
	}

	/**
	 * Correlation Model Combo box
	 */
	private JComboBox createCorModelComboChoice() {
		// Offers the CHOICE_CORREL entries, with the first one preselected.
		JComboBox newChoice = new JComboBox(CHOICE_CORREL);
		newChoice.setSelectedIndex(0);
		return newChoice;
	}

	/**
	 * Initialization of the dialog
	 */
	public void initialize() throws StochastDialogException {

		// define default stuff like colors, borders etc.
		backgroundcolor = Prob2B.getGreyBackgroundColor();
		paneEdge = BorderFactory.createRaisedBevelBorder();
		paneNone = BorderFactory.createEmptyBorder();

		// save Z_IX Stochast keys and RV definitions
		// (just to recover after a Cancel)
		saveStochastkeys();

		// The key snapshot is taken before this check. On failure the error is shown and
		// StochastDialogException is thrown, so the caller must not go on to showDialog.
		if ((project.getModeltable() == null) || (project.getModeltable().size() == 0)) {
			String error = "Model(s) or Limit States with Variables must be defined first";
			logger.debug("Error in definition of Limit states: " + error);
			String title = "No Model(s) or Limit States defined";
			JOptionPane.showMessageDialog(parent, error, title,
					JOptionPane.ERROR_MESSAGE);
			throw new StochastDialogException(error, 1, 1);
		}

		// Set Windows look and feel
		try {
			// Sets the look and feel for the whole application. On failure only the stack trace is
			// printed, and the dialog is built with whatever look and feel is already active.
			UIManager
			.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Starts empty, so the first selectCpcFromCpcTable takes every pair from the project's
		// container.
		selectedcpctable = new CorrelationPairContainer();
		// Define Correlation Model Combo Choice
		corrModelComboChoice = createCorModelComboChoice();

		// The selection is restored before the listener below is added, so it does not trigger a
		// correlation rebuild.
		if (project.getCorrelationType() != null) {
			corrModelComboChoice.setSelectedItem(project.getCorrelationType());
		} else {
			corrModelComboChoice.setSelectedIndex(0);
		}

		// Switching the model rebuilds the pair set and the correlation tab. Only the ROSENBLATT
		// index fills selectednames. Any other choice leaves the names unchanged and empties the
		// working pairs.
		corrModelComboChoice.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				resetCorrelTable();
				setCorrelTabbedPane();
				correlPanel.revalidate();
				correlPanel.repaint();
			}
		});

		//  Define RadioButton for Check for complete (un)corrleated behavior
		unityCheckOn = new JRadioButton("On", false);
		unityCheckOn.setBackground(backgroundcolor);
		// Off is selected by default, so edited cells get plain bound checking until the user
		// selects On.
		unityCheckOff = new JRadioButton("Off", true);
		unityCheckOff.setBackground(backgroundcolor);

		//Group the radio buttons.
		onoffGroup = new ButtonGroup();
		onoffGroup.add(unityCheckOn);
		onoffGroup.add(unityCheckOff);

		// Add Button
		buttonCheckCorVal = new ProboxButton("Check Values");
		// checkCorValues may write repaired values into the working pairs, so the cells are
		// refilled from them afterwards.
		buttonCheckCorVal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkCorValues();
				repaintCorrelatTable();
			}
		});

		// initialized tableStochast and define Stoch-Tab
		resetStochTable();
		setStochTabbedPane();
		// resetCorrelTable must run before setCorrelTabbedPane because the JTable wraps the new
		// model. The radio buttons, the combo and the Check Values button must already exist,
		// since the pane adds each of them only when it is non-null.
		resetCorrelTable();
		setCorrelTabbedPane();
		resetFuncTable();
		setFuncTabbedPane();


		// Button OK
		buttonOK = new ProboxButton("OK");
		buttonOK.setEnabled(true);
		// Button Cancel
		buttonCancel = new ProboxButton("Cancel");

		// define Button Panel at bottom of dialog
		// Create Icon for help
		buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
		buttonHelp.setToolTipText("Show Help");

		// The fourth argument to the shared button panel is null.
		JPanel buttonPanel = new ProboxOKCancelButtonPanel(buttonOK, buttonCancel, buttonHelp, null);

		// define Tabbed Pane
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.setBackground(backgroundcolor);

		tabbedPane.addTab("Stochastic Parameters",null, stochPanel,	"Define Stochastic Parameters");
		tabbedPane.addTab("Correlations",null, correlPanel,	"Define Correlations");
		tabbedPane.addTab("Functions",null, funcPanel, "Define Functions");
		// Index 2 is the Functions tab; it is built but the user cannot select it.
		tabbedPane.setEnabledAt(2, false);


		tabbedPane.setSelectedIndex(0);

		// Define this Dialog (add Panel)
		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBackground(backgroundcolor);
		getContentPane().setSize(new Dimension(1000, 600));
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		pack();



		// add OK action listener
		buttonOK.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// signal that we have pressed OK
				okPressed = true;
				// updateOnOffSwitches writes the switch column into the project's Stochasts before
				// validation, so switch changes persist even if the user then returns to the input
				// panel.
				boolean valid = true;
				// update the inuse switch of the stochastic parameters
				updateOnOffSwitches();
				// final check for posdef.
				if (selectednames.length > 0) {
					// The check is skipped when there are no correlation names, because the matrix
					// would be 0 by 0.
					valid = posDefCheck();
					if (!valid) {
						String message = " The correlation values entered do not result in a \n positive definite matrix \n Do you want to return to the input panel?";
						int n = JOptionPane.showConfirmDialog(
								parent, message,
								" not a positive definite Correlation matrix", JOptionPane.YES_NO_OPTION);
						// Yes keeps the dialog open on tab 1 (Correlations). No accepts the matrix
						// as entered and closes.
						if (n == JOptionPane.YES_OPTION) {
							tabbedPane.setSelectedIndex(1);
							valid = false;
						} else {
							valid = true;
						}
					}
				}
				// The working pairs reach the project only here, and only before dispose.
				if (valid) {
					setCpcTableFromSelection();
					dispose();
				}
			}
		});
		// add Cancel action listener
		buttonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// recover the existing stochastic variable definitions
				restoreStochastkeys();
				// signal that we have pressed Cancel (false)
				okPressed = false;
				// dispose the dialog
				dispose();
			}
		});
	}

	/**
	 * The default of true is overwritten by the Cancel and window-close handlers. setVisible
	 * blocks until one of the handlers disposes the dialog, relying on the dialog being modal.
	 */
	public void showDialog() throws CancelPressedException {
		// by default assume OK
		okPressed = true;
		// and wait for either the button pressed or the window to be closed
		setVisible(true);
		// Cancel and window close both end up here and are reported as CancelPressedException.
		if (!okPressed) {
			throw new CancelPressedException();
		}
		dispose();
	}

	/**
	 * Unlike Cancel, this handler does not call restoreStochastkeys.
	 */
	public void windowClosing(WindowEvent e) {
		// button NOT pressed
		okPressed = false;
		// dispose the dialog
		dispose();
	}

	/**
	 * get name of class
	 */
	protected String getClassName(Object o) {
		// Strips the package, so "prob2b.stochastic.Stochast" gives "Stochast". A class name with
		// no dot has lastIndexOf -1 and is returned whole.
		String classString = o.getClass().getName();
		int dotIndex = classString.lastIndexOf(".");
		return classString.substring(dotIndex + 1);
	}

	/**
	 * function for initialization of the Function-Table-Model
	 */
	public void resetFuncTable() {
		// One row per function, with the name in column 0 and the command in column 1. The model
		// object is reused, so the existing JTable stays bound to it.
		Vector stfunctions = project.getStFunctionDef().getStFunctions();
		if ((stfunctions != null) && (stfunctions.size() > 0)) {
			if (tableFunction == null)
				tableFunction = new FunctionTableFunction();
			tableFunction.setdata(stfunctions.size());

			for (int ifunc = 0; ifunc < stfunctions.size(); ifunc++) {
				StochastFunction stf = (StochastFunction) stfunctions.elementAt(ifunc);
				tableFunction.setValueAt(stf.getFunctionName(), ifunc, 0);
				tableFunction.setValueAt(stf.getCommand(), ifunc, 1);
			}
		} else {
			// With no functions, a single placeholder row is kept.
			if (tableFunction == null)
				tableFunction = new FunctionTableFunction();
			tableFunction.setdata(1);
		}
	}

	/**
	 * function for initialization of the StochastVariables-Table-Model
	 */
	public void resetStochTable() {

		String[] zpdef = new String[2]; // id of ZK_parameter
		String[] sortedkeys = null;
		String[] sortednames = null;

		// initialize tableStochast
		if ((project.getStochTable() != null) && (project.getStochTable().size() > 0)) {
			if (tableStochast == null)
				tableStochast = new StochastTableStochast();
			tableStochast.setdata(project.getStochTable().size());

			// retrieve stoch. data
			String[] paramString = new String[7];

			// get the sorted keys and names
			sortedkeys = NameParser.getSortedKeys(project.getStochTable(), project.getModeltable(), project);
			// sortednames runs parallel to sortedkeys, so row i shows key i. getRowKey relies on
			// the same order.
			sortednames = NameParser.getSortedParamNames(sortedkeys);

			paramstochkeys = new String[sortedkeys.length];
			for (int istoch = 0; istoch < sortedkeys.length; istoch++) {
				// get current Stochast from Stoch Table
				Object key = sortedkeys[istoch];
				Stochast st = project.getStochTable().get(key);

				// set model and parameter name
				StringTokenizer stmodel = new StringTokenizer(st.getName(),PARAMETER_TOKEN);
				// The Stochast name splits on PARAMETER_TOKEN into a model key and a parameter
				// key. A name with fewer than two tokens makes nextToken throw
				// NoSuchElementException.
				String modelk = stmodel.nextToken();
				paramstochkeys[istoch] = stmodel.nextToken();
				// Only the displayed text has the AT_TOKEN character replaced by a space;
				// paramstochkeys keeps the raw form needed for lookups.
				String paramk = paramstochkeys[istoch].replace(AT_TOKEN
						.charAt(0), SPACE_TOKEN.charAt(0));
				Model mo = project.getModeltable().get(modelk);
				// Variable and Expression models are shown by their type instead of their key.
				// Code that rebuilds a key from this column maps these two labels back to paramk +
				// PARAMETER_TOKEN + paramk.
				if (mo.getModelType().equals("Variable")) {
					modelk = "Variable";
				}
				if (mo.getModelType().equals("Expression")) {
					modelk = "Expression";
				}
				//set model and parameter name
				tableStochast.setValueAt(String.valueOf(istoch + 1), istoch, 0);
				tableStochast.setValueAt(st.getSwitchOnOff(), istoch, 1); // in use (on - off)
				// restrict changing the switch for input mode 2
				final int inputMode = st.getInputMode();
				// Stochasts read from a file get a switch that cannot be edited; all other input
				// modes can toggle it.
				if (inputMode == Stochast.FILE) {
					tableStochast.setEditableSwitch(istoch, false);
				} else {
					tableStochast.setEditableSwitch(istoch, true);
				}
				tableStochast.setValueAt(sortednames[istoch], istoch, 2);
				tableStochast.setValueAt(modelk, istoch, 3);
				tableStochast.setValueAt(paramk, istoch, 4);
				tableStochast.setValueAt(st.getDistrType(), istoch, 5);

				paramString = Stochast.getParametersAsString(st);

				//             set the parameters
				tableStochast.setValueAt(paramString[0], istoch, 6);
				tableStochast.setValueAt(paramString[1], istoch, 7);
				tableStochast.setValueAt(paramString[2], istoch, 8);
				tableStochast.setValueAt(paramString[3], istoch, 9);
				tableStochast.setValueAt(paramString[4], istoch, 10);
				tableStochast.setValueAt(paramString[5], istoch, 11);
				tableStochast.setValueAt(paramString[6], istoch, 12);
			}
		} else {
			// An empty project still gets one placeholder row so that the table renders.
			if (tableStochast == null)
				tableStochast = new StochastTableStochast();
			tableStochast.setdata(1);
		}
	}

	/**
	 * function for creating the Correlation table
	 */
	public void setCorrelTabbedPane() {
		// The panel object is kept and emptied, so the tabbed pane keeps showing it after
		// rebuilds.
		if (correlPanel == null) {
			correlPanel = new JPanel(new BorderLayout());
			correlPanel.setBackground(backgroundcolor);
			correlPanel.setBorder(paneNone);
		} else {
			correlPanel.removeAll();
		}
		// A fresh renderer is built for each cell request. The colour and the tooltip come from
		// the working pairs through getCpVal, not from the cell text.
		tableCorrel = new JTable(tableCorrelat) {
			public TableCellRenderer getCellRenderer(int row, int col) {
				DefaultTableCellRenderer renderer;
				// Diagonal cells use the row header style; their value is always 1 by getCpVal.
				if (col == row) {
					renderer = new RowHeaderCellRenderer();
				} else {
					renderer = new DefaultTableCellRenderer();
				}
				// The tooltip reads the row label from the row header model and the column label
				// from the correlation model.
				String param1 = (String) tableCorrelatRow.getValueAt(row, 0);
				String param2 = tableCorrelat.getColumnName(col);
				double cpval = getCpVal(row, col);
				renderer.setToolTipText("( " + param1 + " ," + param2
						+ " ) = " + cpval);

				// The cell's minimum size is taken from the column header: its preferred height
				// plus 10, and the width of the header text.
				TableColumn tcol = tableCorrel.getColumnModel().getColumn(col);
				TableCellRenderer hrenderer = tcol.getHeaderRenderer();
				if (hrenderer == null)
					hrenderer = tableCorrel.getTableHeader().getDefaultRenderer();
				Component comp = hrenderer.getTableCellRendererComponent(
						tableCorrel, tcol.getHeaderValue(), false, false, 0,
						0);
				int height = comp.getPreferredSize().height;
				comp = renderer.getTableCellRendererComponent(tableCorrel,
						tcol.getHeaderValue(), false, false, 0, 0);
				int width = comp.getPreferredSize().width;
				Dimension minSize = new Dimension(width, height + 10);
				renderer.setMinimumSize(minSize);
				renderer.setHorizontalAlignment(SwingConstants.CENTER);
				renderer.setVerticalAlignment(SwingConstants.CENTER);
				// Example: -0.5 gives strongNeg, -0.0005 gives smallNeg, 0 and 0.0005 give
				// smallPos, and 0.3 or the diagonal 1 give strongPos.
				if (cpval < -0.001) {
					renderer.setBackground(strongNeg);
				} else if (cpval < 0) {
					renderer.setBackground(smallNeg);
				} else if (cpval < 0.001) {
					renderer.setBackground(smallPos);
				} else {
					renderer.setBackground(strongPos);
				}
				return renderer;
			}
		};

		tableCorrel.getTableHeader().setBackground(Prob2B.getGreyBackgroundColor());
		// Returns the summed column widths and the tallest column height, which together become
		// the viewport size.
		Dimension correlsize = packTableCorrel(tableCorrel, 2);
		tableCorrel.setCellSelectionEnabled(true);
		tableCorrel.setShowGrid(true);
		tableCorrel.setRowSelectionAllowed(false);
		tableCorrel.setColumnSelectionAllowed(false);
		tableCorrel.setPreferredScrollableViewportSize(correlsize);
		tableCorrel.revalidate();
		tableCorrel.repaint();

		// Row header table. Each cell is sized from the correlation table's header at the same
		// column index.
		tableCorrelRows = new JTable(tableCorrelatRow) {
			public TableCellRenderer getCellRenderer(int row, int col) {
				DefaultTableCellRenderer renderer = new RowHeaderCellRenderer();
				// Uses tableCorrel's column model, so tableCorrel must already be built, as it is
				// just above.
				TableColumn tcol = tableCorrel.getColumnModel().getColumn(col);
				TableCellRenderer hrenderer = tcol.getHeaderRenderer();
				if (hrenderer == null)
					hrenderer = tableCorrel.getTableHeader().getDefaultRenderer();
				Component comp = hrenderer.getTableCellRendererComponent(
						tableCorrel, tcol.getHeaderValue(), false, false, 0,
						0);
				int height = comp.getPreferredSize().height;
				comp = renderer.getTableCellRendererComponent(tableCorrel,
						tcol.getHeaderValue(), false, false, 0, 0);
				int width = comp.getPreferredSize().width;
				Dimension minSize = new Dimension(width, height + 10);
				renderer.setMinimumSize(minSize);
				renderer.setHorizontalAlignment(SwingConstants.CENTER);
				renderer.setVerticalAlignment(SwingConstants.CENTER);
				return renderer;
			}
		};

		Dimension correlrowsize = packTableCorrel(tableCorrelRows, 2);
		tableCorrelRows.setCellSelectionEnabled(false);
		tableCorrelRows.setShowGrid(true);
		tableCorrelRows.setRowSelectionAllowed(false);
		tableCorrelRows.setColumnSelectionAllowed(false);
		tableCorrelRows.setPreferredScrollableViewportSize(correlrowsize);
		tableCorrelRows.revalidate();

		// Example: row headers 40 wide and a matrix 700 by 80 give a preferred view of 600 by 80
		// after the caps below.
		JScrollPane scPane = new JScrollPane(tableCorrel);
		Dimension maxdim = new Dimension(600, 100);
		Dimension dim = new Dimension(correlrowsize.width + correlsize.width,
				correlsize.height);
		if (dim.width > maxdim.width)
			dim.width = maxdim.width;
		if (dim.height > maxdim.height)
			dim.height = maxdim.height;
		scPane.getViewport().setMaximumSize(maxdim);
		scPane.getViewport().setPreferredSize(dim);
		scPane.setAutoscrolls(true);
		scPane.setBackground(backgroundcolor);
		scPane.getViewport().setBackground(backgroundcolor);
		scPane.setColumnHeaderView(tableCorrel.getTableHeader());
		scPane.setRowHeaderView(tableCorrelRows);
		scPane.getRowHeader().setBackground(backgroundcolor);

		// define Border and Border Color
		Border pane = BorderFactory.createRaisedBevelBorder();
		Border paneNone = BorderFactory.createEmptyBorder();
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		// define default insets for columns left,top,rightbottom
		c.insets = new Insets(4, 4, 4, 4);
		// and all placed text line wise exept buttons
		c.weightx = 1.0;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		// The same constraints object is reused for both panels, so every field set here carries
		// over unless it is overwritten.
		c.gridy = GridBagConstraints.RELATIVE;

		JPanel eastPanel = new JPanel(gridbag);
		eastPanel.setBackground(backgroundcolor);
		eastPanel.setBorder(paneNone);
		// Panel for radio Buttons
		JPanel unityPanel = new JPanel(gridbag);
		// Add Radio Buttons
		if (onoffGroup != null) {
			unityPanel.setBackground(backgroundcolor);
			// The radio buttons sit side by side in row 0 of their own panel.
			c.gridx = 0;
			c.gridy = 0;
			unityPanel.add(unityCheckOn, c);
			c.gridx++;
			unityPanel.add(unityCheckOff, c);
		}

		// place the checkboxes and textfields
		c.gridx = 0;
		// GridBagConstraints.RELATIVE is -1, so the first increment below places the label in row
		// 0 and each later component one row lower.
		c.gridy = GridBagConstraints.RELATIVE;
		if (corrModelComboChoice != null) {
			c.gridy++;
			eastPanel.add(new JLabel("Correlation Model :"), c);
			c.gridy++;
			eastPanel.add(corrModelComboChoice, c);
		}
		if (onoffGroup != null) {
			c.gridy++;
			eastPanel.add(new JLabel("Fully (un)correlated"), c);
			c.gridy++;
			eastPanel.add(unityPanel, c);
		}

		if (buttonCheckCorVal != null) {
			c.gridy++;
			eastPanel.add(buttonCheckCorVal, c);
			// Checking values requires at least one correlation name.
			buttonCheckCorVal.setEnabled((selectednames.length > 0));
		}
		correlPanel.add(scPane, BorderLayout.CENTER);
		correlPanel.add(eastPanel, BorderLayout.EAST);

	}

	/**
	 * function for checking all correlpair values
	 */
	public boolean checkCorValues() {
		// Returns false instead of propagating when a NumberFormatException escapes checkPosDef.
		boolean valid;
		try {
			valid = checkPosDef();
		} catch (NumberFormatException en) {
			valid = false;
		}
		return valid;
	}

	/**
	 * function for checking a correlpair value against bounds;
	 * returns 100 for an invalid value
	 */
	public double checkCorBnds(int row, int col) {
		// Example: "-0.3" returns -0.3, while "1.5", "abc" and a null cell (read as "null") all
		// return the sentinel 100.
		double cpnval = 0.0;
		try {
			cpnval = getDoubleValue(String.valueOf(tableCorrelat.getValueAt(row, col)));
			// Out-of-range values are routed to the same catch block as unparsable text.
			if ((cpnval > 1.) || (cpnval < -1.)) {
				throw new NumberFormatException();
			}
		} catch (NumberFormatException en) {
			cpnval = 100.0;
		}
		return cpnval;
	}

	/**
	 * function for extracting a correlation value for fully (un)correlated cases
	 */
	public double expectedUnityCheck(int row, int col) {
		// Returns the sign implied by chained full correlations between the two names, or 0 when
		// no chain exists. The clone keeps removals off the container's own hash.
		double returnval = 0.0;
		String rowkey = getCorZpKey(row);
		String colkey = getCorZpKey(col);
		Hashtable differentNames = (Hashtable) (selectedcpctable.getDifferentNamesHash().clone());

		// Hashtable.contains tests values while remove works on keys, so both names must be
		// present as values.
		if (differentNames.contains(rowkey) && differentNames.contains(colkey)) {
			differentNames.remove(rowkey);
			differentNames.remove(colkey);

			Set s = differentNames.keySet();
			// The remaining names are sorted and the column name goes last, as evaluateRowUnity
			// expects the target at the end. Example: names A, B and C with row A and column C
			// give keys [B, C].
			String keys[] = new String[s.size() + 1];
			if (s.size() > 0) {
				String[] ks = (String[]) s.toArray(new String[] {});
				// sort the array
				Arrays.sort(ks);
				for (int i = 0; i < ks.length; i++) {
					keys[i] = ks[i];
				}
			}
			keys[s.size()] = colkey;
			returnval = evaluateRowUnity(rowkey, keys);
		}
		return returnval;
	}

	/**
	 * function for checking on positive definite matrix
	 */
	public boolean posDefCheck() {
		boolean valid = true;
		Matrix mD;
		// Starts from the identity so the diagonal is 1; only the upper triangle is read, and it
		// is mirrored.
		Matrix mC = Matrix.identity(selectednames.length, selectednames.length);
		for (int i = 0; i < selectednames.length; i++) {
			for (int j = i + 1; j < selectednames.length; j++) {
				double cpval = getCpVal(i, j);
				mC.set(i, j, cpval);
				mC.set(j, i, cpval);
			}
		}
		// Jama returns the eigenvalues on the diagonal of D; for a symmetric matrix they are real.
		EigenvalueDecomposition eig = mC.eig();
		mD = eig.getD();
		for (int i = 0; i < mD.getRowDimension(); i++) {
			// Any eigenvalue below 1e-14 rejects the matrix.
			if (mD.get(i, i) < posdefCriterium[0]) {
				return false;
			}
		}
		return valid;
	}

	/**
	 * actual function for extracting a correlation value for fully (un)correlated
	 * cases
	 */
	public double evaluateRowUnity(String rowkey, String keys[]) {
		// Depth-first search for a chain of nonzero correlations from rowkey to the last entry of
		// keys, returning the product of the values on the chain. Only the entries before the last
		// are tried as intermediate steps.
		double val = 0.0;
		double val1 = 0.0;
		double val2 = 0.0;
		double val3 = 0.0;

		// Example: keys [B, C] with A-B = -1 and B-C = 1. At col 0, val1 is -1. The inner loop
		// reaches row 0, where val2 = corr(B,B) = 1 and val3 = corr(B,C) = 1, so the method
		// returns -1.
		for (int col = 0; col < (keys.length - 1); col++) {
			val1 = getCpVal(rowkey, keys[col]);
			if (val1 != 0.0) {
				// search for each row having a correlation value with the
				// considered rowkey
				for (int row = 0; row < (keys.length - 1); row++) {
					// The inner loop also visits row == col, where val2 is the diagonal 1; that
					// makes a direct step through keys[col] possible.
					String rowkey2 = keys[row];
					val2 = getCpVal(rowkey2, keys[col]);
					if (val2 != 0.0) {

						// actual slope is either defined or not
						val3 = getCpVal(rowkey2, keys[keys.length - 1]);
						// A direct link to the target ends the search at once.
						if (val3 != 0) {
							return (val1 * val2 * val3);
						}
						// remove rowkey2 from keys if it the name is not the last in list
						int l2 = keys.length - col - 1;
						// Otherwise the search recurses from rowkey2 over the keys after col. When
						// only the target remains, val3, known to be 0 here, makes the product 0.
						if (l2 != 1) {
							String[] keys2 = new String[l2];
							for (int i = (col + 1); i < keys.length; i++) {
								keys2[i - col - 1] = keys[i];
							}
							val = val1 * val2 * evaluateRowUnity(rowkey2, keys2);
						} else {
							val = val1 * val2 * val3;
						}
					}
					if (val != 0.0) {
						return val;
					}
				}
			}
		}
		return val;
	}

	/**
	 * function for returning Z_IX names
	 */
	public String getCorZpKey(int index) {
		// Returns null when there are no names. An index outside selectednames throws
		// ArrayIndexOutOfBoundsException.
		String zpKey = null;
		if (selectednames.length > 0) {
			zpKey = selectednames[index];
		}
		return zpKey;
	}

	/**
	 * returns correlation value from CorrelationPairContainer
	 */
	public double getCpVal(int row, int col) {
		// Matrix value for two indices: 1 for equal names, the stored value for an existing pair,
		// and 0 for a missing pair or an empty name list.
		double cpval = 0.0;
		if (selectednames.length > 0) {
			String rowkey = getCorZpKey(row);
			String columnkey = getCorZpKey(col);
			// The names are compared rather than the indices, so two equal names also give 1.
			if (rowkey.equals(columnkey)) {
				cpval = 1;
			} else {
				CorrelationPair cp = selectedcpctable
						.getCorrelationPair(rowkey, columnkey);
				if (cp != null) {
					cpval = cp.getCorrelationValue();
				} else {
					cpval = 0;
				}
			}
		}
		return cpval;
	}

	/**
	 * set correlation value in CorrelationPairContainer case
	 */
	public void setCpVal(int row, int col, double cpnval) {
		// Creates the pair in the working container if it is missing, then stores the value. A
		// CorrelationException is only printed.
		CorrelationPair cp;

		String rowkey = getCorZpKey(row);
		String colkey = getCorZpKey(col);
		try {
			cp = selectedcpctable.getCorrelationPair(rowkey, colkey);
			// The pair is looked up in (rowkey, colkey) order, as given by the caller.
			if (cp == null) {
				cp = new CorrelationPair(rowkey, colkey);
				selectedcpctable.add(cp);
			}
			cp.setCorrelationValue(cpnval);
			selectedcpctable.setCorrelationPair(cp);
		} catch (CorrelationException e) {
			e.printStackTrace();
		}
		String res = "";
		for (int row2 = 0; row2 < selectednames.length; row2++) {
			res = "";
			for (int col2 = row2 + 1; col2 < selectednames.length; col2++) {
				double cpnval2 = getCpVal(row2, col2);
				res = res + "  " + String.valueOf(cpnval2);
			}
		}
	}

	/**
	 * actual function for evaluating a correlation value
	 */
	public double getCpVal(String rowkey, String columnkey) {
		// Same rules as the index version, but by name. With no names it returns 0 even for equal
		// keys.
		double cpval = 0.0;
		if (selectednames.length > 0) {
			if (rowkey.equals(columnkey)) {
				cpval = 1.0;
			} else {
				CorrelationPair cp = selectedcpctable.getCorrelationPair(rowkey,
						columnkey);
				if (cp != null) {
					cpval = cp.getCorrelationValue();
				} else {
					cpval = 0.0;
				}
			}
		}
		return cpval;
	}

	/*
	 * Method copies the corelation values to a local matrix, perform the
	 * eigenvalue decompsotion(java jama) and checks for a positiv
	 * definite matrix. Eigenvalues not above the criterion are raised to it
	 * and the matrix is rebuilt and normalized, trying stricter criteria
	 * one after the other.
	 */
	public boolean checkPosDef() {
		// Builds the matrix from the working pairs and raises every eigenvalue not above the
		// current floor to that floor. It then rebuilds and renormalises the matrix. If the loop
		// converges, the user confirms the result, and the confirmed values are written back.
		boolean valid = false;
		Matrix mD;
		Matrix mV;
		Matrix mC = Matrix.identity(selectednames.length, selectednames.length);
		for (int i = 0; i < selectednames.length; i++) {
			for (int j = i + 1; j < selectednames.length; j++) {
				//set element to be added to PlistCPCTable
				CorrelationPair cp =
					selectedcpctable.getCorrelationPair(selectednames[i], selectednames[j]);
				if (cp != null) {
					double cpval = cp.getCorrelationValue();
					// The entered value is recorded as the corrected value before any repair.
					cp.setCorrectedValue(cpval);
					mC.set(i, j, cpval);
					mC.set(j, i, cpval);
				} else {
					mC.set(i, j, 0.0);
					mC.set(j, i, 0.0);
				}
			}
		}

		// icount rises by 1 per pass and by 1 more for each modifying pass, so a floor allows at
		// most 50 repairs before it counts as failed.
		int icount = 0;
		boolean repaired = false;
		boolean modified = true;
		// modified is not reset between floors, so a looser floor runs only when the previous one
		// stopped at the count limit with modified still true.
		for (int icrit = 0; !repaired && icrit < posdefCriterium.length; icrit++) {
			icount = 0;
			// Example: an already positive definite matrix makes one pass with no change, ends
			// with icount 1, and counts as repaired.
			while (modified && icount < 100) {
				modified = false;
				EigenvalueDecomposition eig = mC.eig();
				mV = eig.getV();
				mD = eig.getD();
				icount++;
				for (int i = 0; i < mD.getRowDimension(); i++) {
					double diag = mD.get(i, i);
					// Written with a negation so that NaN eigenvalues are also raised to the
					// floor.
					if (!(diag > posdefCriterium[icrit])) {
						mD.set(i, i, posdefCriterium[icrit]);
						modified = true;
					}
				}
				if (modified) {
					// Reassembles V·D·Vᵀ with the floored eigenvalues; the result's diagonal then
					// drifts away from 1.
					mC = mV.times(mD.times(mV.transpose()));

					// normalize correlation matrix again
					double valii = 1.0, normval = 1.0;
					for (int i = 0; i < selectednames.length; i++) {
						valii = mC.get(i, i);
						for (int j = i + 1; j < selectednames.length; j++) {
							// Rescales each off-diagonal by the square root of its two diagonal
							// entries. Example: diagonals 1.1 and 1.0 with 0.99 off the diagonal
							// give about 0.944.
							normval = mC.get(i, j) / Math.sqrt(valii * mC.get(j, j));
							mC.set(i, j, normval);
							mC.set(j, i, normval);
						}
					}
					// Done after the off-diagonal loop, because that loop still needs the
					// unnormalised diagonal.
					for (int i = 0; i < mC.getRowDimension(); i++) {
						mC.set(i, i, 1.0);
					}
					icount++;
				}
			}
			// A floor succeeds when its loop ended by convergence rather than by the count limit.
			if (icount < 100) {
				repaired = true;
			}
		}
		// True whenever some floor converges, including when nothing was changed, so the
		// confirmation dialog appears in that case as well.
		if (repaired) {
			logger.info("repaired matrix ");
			StochastConfirmCorrel confirmdialog = new StochastConfirmCorrel(parent);
			valid = true;
			try {
				confirmdialog.setNames(selectednames, rowheaders, columnheaders);
				confirmdialog.setCorrelValues(mC);
				confirmdialog.initialize();
				confirmdialog.showDialog();
			} catch (CancelPressedException eC) {
				// Declining the repaired matrix returns false and leaves the working pairs as
				// entered.
				valid = false;
			}
			// Copies the whole repaired upper triangle into the working pairs, creating any that
			// are missing.
			if (valid) {
				//copy to local StochastCPCTable
				for (int i = 0; i < selectednames.length; i++) {
					for (int j = i + 1; j < selectednames.length; j++) {
						CorrelationPair cp =
							selectedcpctable.getCorrelationPair(selectednames[i], selectednames[j]);
						try {
							cp = selectedcpctable.getCorrelationPair(selectednames[i], selectednames[j]);
							if (cp == null) {
								cp = new CorrelationPair(selectednames[i], selectednames[j]);
								selectedcpctable.add(cp);
							}
							cp.setCorrelationValue(mC.get(i, j));
							selectedcpctable.setCorrelationPair(cp);
						} catch (
							CorrelationException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} else {
			// Reached only when no floor converged; repaired is false here, so the result is true
			// and the values stay as entered.
			if (repaired && icount >= 0) {
				valid = false;
			} else {
				valid = true;
			}
		}
		return valid;
	}

	/**
	 * function for resizing the viewpart of a table
	 */
	private int packTable(JTable table, int margin) {
		// Turns auto-resize off so that the preferred widths set below take effect. Returns the
		// summed widths.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		int totalwidth = 0;
		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn col = table.getColumnModel().getColumn(i);
			TableCellRenderer renderer = col.getHeaderRenderer();
			if (renderer == null)
				renderer = table.getTableHeader().getDefaultRenderer();
			Component comp = renderer.getTableCellRendererComponent(table,
					col.getHeaderValue(), false, false, 0, 0);
			int width = comp.getPreferredSize().width;
			// column 1 is packed by its first row only
			if (i != 1) {
				// Example with margin 2: a header 40 wide and cells up to 55 wide give a preferred
				// width of 59.
				for (int r = 0; r < table.getRowCount(); r++) {
					renderer = table.getCellRenderer(r, i);
					comp = renderer.getTableCellRendererComponent(table, table
							.getValueAt(r, i), false, false, r, i);
					width = Math.max(width, comp.getPreferredSize().width);
				}
			} else {
				if (table.getRowCount() > 0) {
					renderer = table.getCellRenderer(0, i);
					comp = renderer.getTableCellRendererComponent(table, table
							.getValueAt(0, i), false, false, 0, i);
					width = Math.max(width, comp.getPreferredSize().width);
				}
			}
			// The margin is added on both sides of each column.
			width += 2 * margin;
			col.setPreferredWidth(width);
			totalwidth = totalwidth + width;
		}
		return totalwidth;
	}

	/**
	 * function for resizing the viewpart of a correlaton table
	 */
	public Dimension packTableCorrel(JTable table, int margin) {
		// Returns the summed width and the tallest column height.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		int totalwidth = 0;
		int totalheight = 0;

		for (int i = 0; i < table.getColumnCount(); i++) {
			TableColumn col = table.getColumnModel().getColumn(i);
			TableCellRenderer renderer = col.getHeaderRenderer();
			if (renderer == null)
				renderer = table.getTableHeader().getDefaultRenderer();
			Component comp = renderer
					.getTableCellRendererComponent(table, col.getHeaderValue(),
							false, false, 0, 0);
			int width = comp.getPreferredSize().width;
			int height = comp.getPreferredSize().height;
			// Example with margin 2: a header 20 high and three rows 16 high give 24 + 3·20 = 84.
			height += 2 * margin;
			for (int r = 0; r < table.getRowCount(); r++) {
				renderer = table.getCellRenderer(r, i);
				comp = renderer.getTableCellRendererComponent(table, table
						.getValueAt(r, i), false, false, r, i);
				width = Math.max(width, comp.getPreferredSize().width);
				// Each row adds its own height plus twice the margin.
				height = height + comp.getPreferredSize().height + 2 * margin;
			}
			width += 2 * margin;
			col.setPreferredWidth(width);
			totalwidth = totalwidth + width;
			// The height comes from the tallest column, not from a sum over columns.
			totalheight = Math.max(height, totalheight);
		}
		Dimension dim = new Dimension(totalwidth, totalheight);
		return dim;
	}

	/**
	 * Recomputes the sorted keys on each call, in the same order as resetStochTable, so row i maps
	 * to the key shown in row i. The renderer calls it for every cell.
	 */
	public String getRowKey(int row) {
		String[] sortedkeys = NameParser.getSortedKeys(project.getStochTable(), project.getModeltable(), project);
		return sortedkeys[row];
	}

	/**
	 * function for creating the stochastic variable description table
	 */
	public void setStochTabbedPane() {

		// Rebuilding empties the panel and creates a new JTable, new buttons and new listeners.
		if (stochPanel == null) {
			stochPanel = new JPanel(new BorderLayout());
			stochPanel.setBackground(backgroundcolor);
			stochPanel.setBorder(paneNone);
		} else {
			stochPanel.removeAll();
		}

		// Display part
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBackground(backgroundcolor);
		tablePanel.setBorder(paneNone);

		// Create JTable with tableStochast
		tableStoch = new JTable(tableStochast) {
			public TableCellRenderer getCellRenderer(int row, int col) {
				// Column 1 holds the on/off switch and keeps the class-based default renderer.
				// Rows whose key is in the dependency or parameter table get strongPos text.
				if (col == 1) {
					TableCellRenderer renderer = getDefaultRenderer(
							tableStochast.getColumnClass(col));
					if (project.getStochTable().size() > 0) {
						String paramk = getRowKey(row);
						// The same membership test drives the background highlight for every other
						// column.
						if ((project.getDepentable().containsKey(paramk)) ||
								(project.getParamTable().containsKey(paramk))) {
							final TableCellRenderer base = renderer;
							return new TableCellRenderer() {
								public Component getTableCellRendererComponent(JTable table, Object value,
										boolean isSelected, boolean hasFocus, int row, int column) {
									Component comp = base.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
									comp.setForeground(strongPos);
									return comp;
								}
							};
						}
					}
					return renderer; // switch
				} else {
					// A new renderer per cell keeps the highlight background from leaking into
					// other rows.
					DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
					if (project.getStochTable().size() > 0) {
						String paramk = getRowKey(row);
						if ((project.getDepentable().containsKey(paramk)) ||
								(project.getParamTable().containsKey(paramk))) {
							renderer.setBackground(strongPos);
						}
					}
					return renderer;
				}
			}
		};
		tableStoch.getTableHeader().setBackground(Prob2B.getGreyBackgroundColor());
		// resize the display part to desired sizes
		int width = packTable(tableStoch, 2);

		// but limit the width to maximum size
		if (width > 600)
			width = 600;
		// The width is capped at 600 so that wide tables scroll instead of widening the dialog.
		tableStoch.setSize(new Dimension(width, 100));

		// set additional table parameters
		tableStoch.setCellSelectionEnabled(false);
		tableStoch.setShowGrid(false);
		tableStoch.setRowSelectionAllowed(true);
		tableStoch.setColumnSelectionAllowed(false);

		// add table to scroller
		JScrollPane sc = new JScrollPane(tableStoch);
		tableStoch.setPreferredScrollableViewportSize(new Dimension(width, 100));

		sc.setBackground(backgroundcolor);
		sc.getViewport().setBackground(backgroundcolor);

		JPanel dummyPanel = new JPanel();

		dummyPanel.setBackground(backgroundcolor);
		dummyPanel.setBorder(paneNone);

		tablePanel.add(dummyPanel, BorderLayout.NORTH);
		tablePanel.add(sc, BorderLayout.CENTER);

		// Add Button
		toolButAddStoch = new ProboxButton("Add");
		toolButAddStoch.setToolTipText("Add a Stochastical Parameter to the set");

		// The flow is: saveBeforeEdit, the sub-dialog, then either recoverAfterCancel and return,
		// or updateAfterEdit followed by a rebuild. Passing null for the model and parameter opens
		// the dialog for adding.
		toolButAddStoch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				int[] iwarning = new int[1];
				// Open Dialog to Add the selected Parameter
				StochastAddEditStochast adddialog = new StochastAddEditStochast(parent, project, null, null, false);

				// save project
				project.saveBeforeEdit();
				// Cancel in the sub-dialog returns early, so the tables are not rebuilt after a
				// recovery.
				try {
					adddialog.initialize();
					adddialog.showDialog();
				} catch (CancelPressedException e) {
					// recover project
					try {
						project.recoverAfterCancel(iwarning);
					} catch (RecoverAfterCancelException em) {
						String errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + em.getMessage();
						logger.error(errmsg);
					}
					return;
				}

				// update project and display
				try {
					// A failed update is only logged; the tables are rebuilt either way.
					project.updateAfterEdit(iwarning);
					Prob2B.setProject(project);
				} catch (UpdateAfterEditException em) {
					String errmsg = "An error occured while updating the project"
							+ NEWLINE_TOKEN + em.getMessage();
					logger.error(errmsg);
				}
				// The correlation pane is rebuilt as well, since adding a Stochast changes the set
				// of correlation names.
				tableStoch.getSelectionModel().clearSelection();
				resetCorrelTable();
				setCorrelTabbedPane();
				resetStochTable();
				tableStoch.revalidate();
				tableStoch.repaint();
			}
		});

		// Delete Button
		toolButDelStoch = new ProboxButton("Delete");
		toolButDelStoch.setToolTipText("Delete a Stochastical Parameter from the set");
		toolButDelStoch.setEnabled(false);

		// The button is enabled only while a row is selected (see the selection listener), so
		// getSelectedRow is not -1 here.
		toolButDelStoch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Get selected parameter name

				String modelk = (String.valueOf(tableStochast.getValueAt(tableStoch.
						getSelectedRow(), 3)));
				// The raw parameter key is taken from paramstochkeys, not from the display column
				// with its token replaced.
				String paramk = paramstochkeys[tableStoch.getSelectedRow()];

				// No project snapshot is taken before deleting; the deletion acts on the project
				// directly.
				if (modelk != null && modelk != "") {
					// ask if the user wants to delete the parameter
					int n = JOptionPane.showConfirmDialog(
							parent,
							" Do you want to delete the stochastic properties of the selected item? \n"
							+ " the selected item will be set to its initial value",
							"Confirmation", JOptionPane.YES_NO_OPTION);
					if (n == JOptionPane.YES_OPTION) {
						// delete
						deleteTableStochRow(modelk, paramk);

						tableStoch.getSelectionModel().clearSelection();
						resetCorrelTable();
						setCorrelTabbedPane();
						resetStochTable();
						tableStoch.revalidate();
						tableStoch.repaint();
					}
				}
			}
		});

		// Edit Button
		toolButEditStoch = new ProboxButton("Edit");
		toolButEditStoch.setToolTipText("Edit a Stochastical Parameter in the set");
		toolButEditStoch.setEnabled(false);

		// Same save, edit, then recover or update flow as Add, but with the selected row's model
		// label, parameter key and switch state.
		toolButEditStoch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				int[] iwarning = new int[1];
				// Get selected parameter name
				String modelk = (String.valueOf(tableStochast.getValueAt(tableStoch.
						getSelectedRow(), 3)));
				// The row index must match paramstochkeys, which resetStochTable keeps in display
				// order.
				String paramk = paramstochkeys[tableStoch.getSelectedRow()];
				// get switch
				boolean switchonoff = tableStochast.getSwitch(tableStoch.getSelectedRow(), 1);

				if (modelk != null && modelk != "") {

					StochastAddEditStochast editdialog = new
					StochastAddEditStochast(parent, project,
							modelk, paramk, switchonoff);
					// save project
					project.saveBeforeEdit();

					try {
						editdialog.initialize();
						editdialog.showDialog();
					} catch (CancelPressedException e) {
						// recover project
						try {
							project.recoverAfterCancel(iwarning);
						} catch (RecoverAfterCancelException em) {
							String errmsg = "An error occured while recovering the project"
									+ NEWLINE_TOKEN + em.getMessage();
							logger.error(errmsg);
						}
						return;
					}

					// update project and display
					try {
						project.updateAfterEdit(iwarning);
						Prob2B.setProject(project);
					} catch (UpdateAfterEditException em) {
						String errmsg = "An error occured while updating the project"
								+ NEWLINE_TOKEN + em.getMessage();
						logger.error(errmsg);
					}
					tableStoch.getSelectionModel().clearSelection();
					resetCorrelTable();
					setCorrelTabbedPane();
					resetStochTable();
					tableStoch.revalidate();
					tableStoch.repaint();
				}
			}
		});
		// A double click acts like Edit. A single click pushes every switch into the project at
		// once, so toggling a checkbox takes effect before OK.
		tableStoch.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (e.getClickCount() == 2) {
					toolButEditStoch.doClick();
				}
				if (e.getClickCount() == 1) {
					updateOnOffSwitches();
				}
			}
		});

		// The graph starts empty; selecting a row fills it.
		ProboxGridBagJPanel stochfigpanel = createStochGraphPanel(null,null,false);
		Border paneLineBorder = BorderFactory.createLineBorder(Color.black, 1);
		Font borderfont = new Font("Arial", Font.BOLD, 12);
		stochfigpanel.setBorder(BorderFactory.createTitledBorder(
				paneLineBorder, "Graph", TitledBorder.LEFT,
				TitledBorder.TOP, borderfont));
		// right button panel
		JPanel rightButtons = new ProboxRightButtonPanel(toolButAddStoch, toolButEditStoch, toolButDelStoch);

		tablePanel.add(rightButtons, BorderLayout.EAST);

		// Set Selection
		tableStoch.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel rowSM = tableStoch.getSelectionModel();
		// Enables Edit and Delete and plots the selected Stochast. When no graph is available for
		// it, the plot keeps its previous content.
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				// An empty stochastic table has only the placeholder row, which must not enable
				// the buttons.
				if (lsm.isSelectionEmpty() || project.getStochTable().size() == 0) {
					// No Panel is selected
					toolButEditStoch.setEnabled(false);
					toolButDelStoch.setEnabled(false);
					updateStochGraphPanel(null,null,false);
				} else {
					if ( project.getStochTable().size() != 0) {

						int selectedRow = lsm.getMinSelectionIndex();
						// Parameter Name for selected Column
						String modelk = (String.valueOf(tableStochast.getValueAt(tableStoch.
								getSelectedRow(), 3)));

						if (modelk != null && modelk != "") {
							// enable Edit and Delete button
							toolButEditStoch.setEnabled(true);
							toolButDelStoch.setEnabled(true);
							// update the stochastic Distribution function display
							String paramk = paramstochkeys[tableStoch.getSelectedRow()];
							// Maps the model label back to a project key; it returns null when no
							// Stochast has that key.
							Stochast dummystoch = getStochFromTableStoch(modelk, paramk);
							// update the graph
							if (dummystoch != null && Stochast.isGraphAvailable(dummystoch)) {
								// The same Stochast is passed as both the default curve and the
								// user curve.
								updateStochGraphPanel(dummystoch,dummystoch,true);
								dummystoch = null;
							}
						} else {
							// disable Edit and Delete button
							toolButEditStoch.setEnabled(false);
							toolButDelStoch.setEnabled(false);
							updateStochGraphPanel(null,null,false);
						}
					}
				}
			}
		});

		stochPanel.add(tablePanel, BorderLayout.CENTER);
		stochPanel.add(stochfigpanel, BorderLayout.SOUTH);
	}

	/**
	 * function for creating the stochastic function description table
	 */
	public void setFuncTabbedPane() {

		// Built like the stochastic tab but with the function model. The rebuild is only visible
		// on tab 2, which is disabled.
		if (funcPanel == null) {
			funcPanel = new JPanel(new BorderLayout());
			funcPanel.setBackground(backgroundcolor);
			funcPanel.setBorder(paneNone);
		} else {
			funcPanel.removeAll();
		}

		// Display part
		JPanel tablePanel = new JPanel(new BorderLayout());
		tablePanel.setBackground(backgroundcolor);
		tablePanel.setBorder(paneNone);

		// Create JTable with tableFunction
		tableFunc = new JTable(tableFunction);

		// Function tables are sized by the same packing rules, including measuring column 1 from
		// its first row only.
		tableFunc.getTableHeader().setBackground(Prob2B.getGreyBackgroundColor());
		// resize the display part to desired sizes
		int width = packTable(tableFunc, 2);
		// but limit the width to maximum size
		if (width > 600)
			width = 600;
		tableFunc.setSize(new Dimension(width, 100));
		// set additional table parameters
		tableFunc.setCellSelectionEnabled(false);
		tableFunc.setShowGrid(false);
		tableFunc.setRowSelectionAllowed(true);
		tableFunc.setColumnSelectionAllowed(false);
		// add table to scroller
		JScrollPane sc = new JScrollPane(tableFunc);
		tableFunc.setPreferredScrollableViewportSize(new Dimension(width, 100));
		sc.setBackground(backgroundcolor);
		sc.getViewport().setBackground(backgroundcolor);

		JPanel dummyPanel = new JPanel();

		dummyPanel.setBackground(backgroundcolor);
		dummyPanel.setBorder(paneNone);

		tablePanel.add(dummyPanel, BorderLayout.NORTH);
		tablePanel.add(sc, BorderLayout.CENTER);

		// Add Button
		toolButAddFunc = new ProboxButton("Add");
		toolButAddFunc.setToolTipText("Add a Stochastical Function to the set");

		// An index of -1 tells the function dialog to add a new entry. On success, every tab's
		// data is rebuilt, since functions can affect the stochastic parameters.
		toolButAddFunc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				int[] iwarning = new int[1];
				// Open Dialog to Add a Function
				StochastAddEditFunction adddialog = new StochastAddEditFunction(
						parent, project, -1);
				// save project
				project.saveBeforeEdit();

				// Cancel restores the saved project and returns without refreshing.
				try {
					adddialog.initialize();
					adddialog.showDialog();
				} catch (CancelPressedException e) {
					// recover project
					try {
						project.recoverAfterCancel(iwarning);
					} catch (RecoverAfterCancelException em) {
						String errmsg = "An error occured while recovering the project"
								+ NEWLINE_TOKEN + em.getMessage();
						logger.error(errmsg);
					}
					return;
				}

				// update project and display
				try {
					project.updateAfterEdit(iwarning);
					Prob2B.setProject(project);
				} catch (UpdateAfterEditException em) {
					String errmsg = "An error occured while updating the project"
							+ NEWLINE_TOKEN + em.getMessage();
					logger.error(errmsg);
				}
				// The correlation and stochastic data are rebuilt before the function table.
				tableFunc.getSelectionModel().clearSelection();
				resetCorrelTable();
				setCorrelTabbedPane();
				resetStochTable();
				tableStoch.revalidate();
				resetFuncTable();
				tableFunc.revalidate();
				tableFunc.repaint();
			}
		});

		// Delete Button
		toolButDelFunc = new ProboxButton("Delete");
		toolButDelFunc.setToolTipText("Delete a Stochastical Function from the set");
		toolButDelFunc.setEnabled(false);

		// Confirms and deletes the selected function, then rebuilds every table.
		toolButDelFunc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Get selected function name
				int stfsize = project.getStFunctionDef().getStFunctions().size();
				if (stfsize > 0) {
					int index = tableFunc.getSelectedRow();
					// A placeholder row index equal to the function count is rejected. -1 passes
					// this test but is ignored by deleteTableFunctRow.
					if (index < stfsize) {
						int n = JOptionPane.showConfirmDialog(
								parent,
								" Do you want to delete the selected reference function? \n",
								"Confirmation", JOptionPane.YES_NO_OPTION);
						if (n == JOptionPane.YES_OPTION) {
							// delete
							deleteTableFunctRow(index);

							tableFunc.getSelectionModel().clearSelection();
							resetCorrelTable();
							setCorrelTabbedPane();
							resetStochTable();
							tableStoch.revalidate();
							resetFuncTable();
							tableFunc.revalidate();
							tableFunc.repaint();
						}
					}
				}
			}

		});

		// Edit Button
		toolButEditFunc = new ProboxButton("Edit");
		toolButEditFunc.setToolTipText("Edit a Stochastical Function in the set");
		toolButEditFunc.setEnabled(false);

		// Opens the edit dialog for the selected index under the same save and recover scheme.
		toolButEditFunc.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Get selected function name
				int stfsize = project.getStFunctionDef().getStFunctions().size();
				if (stfsize > 0) {
					int index = tableFunc.getSelectedRow();
					// Placeholder rows beyond the real functions cannot be edited.
					if (index < stfsize) {
						int[] iwarning = new int[1];
						// Open Dialog to Edit the selected Function
						StochastAddEditFunction editdialog = new StochastAddEditFunction(
								parent, project, index);
						// save project
						project.saveBeforeEdit();

						try {
							editdialog.initialize();
							editdialog.showDialog();
						} catch (
								CancelPressedException e) {
							// recover project
							try {
								project.recoverAfterCancel(iwarning);
							} catch (
									RecoverAfterCancelException em) {
								String errmsg =
									"An error occured while recovering the project"
									+ NEWLINE_TOKEN
									+ em.getMessage();
								logger.error(errmsg);
							}
							return;
						}

						// update project and display
						try {
							project.updateAfterEdit(iwarning);
							Prob2B.setProject(project);
						} catch (
								UpdateAfterEditException em) {
							String errmsg =
								"An error occured while updating the project"
								+ NEWLINE_TOKEN
								+ em.getMessage();
							logger.error(errmsg);
						}
						tableFunc.getSelectionModel().clearSelection();
						resetCorrelTable();
						setCorrelTabbedPane();
						resetStochTable();
						// Unlike Add and Delete, Edit also rebuilds the stochastic tab's
						// components.
						setStochTabbedPane();

						resetFuncTable();
						tableFunc.revalidate();
						tableFunc.repaint();
					}
				}
			}
		});

		// A double click acts like Edit.
		tableFunc.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
				if (e.getClickCount() == 2) {
					toolButEditFunc.doClick();
				}
			}
		});

		// A spacer panel placed below the function table.
		JPanel inputPanel = new JPanel(new FlowLayout());
		inputPanel.setBorder(paneNone);
		inputPanel.setBackground(backgroundcolor);
		inputPanel.add(new JLabel("  "));

		// right button part
		JPanel rightButtons = new ProboxRightButtonPanel(toolButAddFunc, toolButEditFunc, toolButDelFunc);

		tablePanel.add(rightButtons, BorderLayout.EAST);

		// Set Selection
		tableFunc.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel rowSM = tableFunc.getSelectionModel();
		// Edit and Delete are enabled only when the selected row has a name.
		rowSM.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (lsm.isSelectionEmpty()) {
					// No Panel is selected
					toolButEditFunc.setEnabled(false);
					toolButDelFunc.setEnabled(false);
				} else {

					int selectedRow = lsm.getMinSelectionIndex();
					// Function Name for selected row
					String name = (String.valueOf(tableFunction.getValueAt(tableFunc.
							getSelectedRow(), 0)));

					// String.valueOf turns a null cell into "null", so the null test here never
					// fails.
					if (name != null && name != "") {
						toolButEditFunc.setEnabled(true);
						toolButDelFunc.setEnabled(true);
					} else {
						toolButEditFunc.setEnabled(false);
						toolButDelFunc.setEnabled(false);
					}

				}
			}
		});
		funcPanel.add(tablePanel, BorderLayout.CENTER);
		funcPanel.add(inputPanel, BorderLayout.SOUTH);
	}

	/**
	 * returns the next stochastic variable (in sorted order, wrapping around)
	 * for which a graph is available
	 */
	public static Stochast getNextStochast(Stochast stochast, Hashtable stable, Hashtable mtable, Project pro) {
		// Returns the next Stochast in sorted order that has a graph, wrapping around. If the
		// given one is not in the table, it is returned unchanged.
		String[] sortedkeys = null;
		sortedkeys = NameParser.getSortedKeys(stable, mtable, pro);
		Stochast st;
		int index = -1;
		for (int istoch = 0; istoch < sortedkeys.length; istoch++) {
			Object key = sortedkeys[istoch];
			st = (Stochast) stable.get(key);
			// Matches by equals. The first match in sorted order sets the starting index.
			if (st.equals(stochast)) {
				index = istoch;
				break;
			}
		}
		// A Stochast that is not in the table is handed back as is.
		if (index == -1) { return stochast; }
		for (int istoch = index + 1; istoch < sortedkeys.length; istoch++) {
			Object key = sortedkeys[istoch];
			st = (Stochast) stable.get(key);
			if (Stochast.isGraphAvailable(st)) { return st; }
		}
		// The wrap-around includes the starting index, so the current Stochast is returned when it
		// is the only one with a graph. Example: keys [a, b, c], starting at b, with only a
		// graphable, returns a.
		for (int istoch = 0; istoch < index + 1; istoch++) {
			Object key = sortedkeys[istoch];
			st = (Stochast) stable.get(key);
			if (Stochast.isGraphAvailable(st)) { return st; }
		}
		return stochast;
	}

	/**
	 * restore the saved stochastic Variable Keys
	 */
	public void restoreStochastkeys() {
		// Looks up each saved key in the input/output, then the input, then the output parameter
		// table. Keys with no parameter any more are skipped.
		SytenorParameter zp = null;

		Hashtable modelinout = project.getModelInputAndOutputParams().getHashTable();
		Hashtable modelin = project.getModelInputParams().getHashTable();
		Hashtable modelout = project.getModelOutputParams().getHashTable();

		// Only parameters present in the snapshot are touched; parameters added later keep their
		// current key.
		Enumeration e = zpStochkeys.keys();
		while (e.hasMoreElements()) {
			Object key = (String) e.nextElement();
			String stochkey = (String) zpStochkeys.get(key);
			zp = null;
			zp = (SytenorParameter) modelinout.get(key);
			// The first table that holds the key wins.
			if (zp == null) {
				zp = (SytenorParameter) modelin.get(key);
			}
			if (zp == null) {
				zp = (SytenorParameter) modelout.get(key);
			}
			if (zp != null) {
				// The "NULL" marker written by saveStochastkeys is turned back into a null key.
				if (stochkey.equals("NULL")) {
					zp.setStochkey(null);
				} else {
					zp.setStochkey(stochkey);
				}
			}
		}
	}

	/**
	 * save the stochastic Variable Keys from RandomVariable settings
	 */
	public void saveStochastkeys() {
		// Called from initialize before the dialog is shown, so Cancel returns to the state at
		// opening.
		SytenorParameter zp = null;

		// A fresh map on each call replaces any earlier snapshot.
		zpStochkeys = new Hashtable();
		Hashtable modelinout = project.getModelInputAndOutputParams().getHashTable();
		Hashtable modelin = project.getModelInputParams().getHashTable();
		Hashtable modelout = project.getModelOutputParams().getHashTable();

		// save stochkeys
		Enumeration e = modelinout.keys();
		// The tables are read in the order input/output, input, output; a key present in several
		// tables keeps the value from the last one.
		while (e.hasMoreElements()) {
			Object key = (String) e.nextElement();
			zp = (SytenorParameter) modelinout.get(key);
			if (zp.getStochkey() != null) {
				zpStochkeys.put(key, zp.getStochkey());
			} else {
				zpStochkeys.put(key, "NULL");
			}
		}
		e = modelin.keys();
		while (e.hasMoreElements()) {
			Object key = (String) e.nextElement();
			zp = (SytenorParameter) modelin.get(key);
			if (zp.getStochkey() != null) {
				zpStochkeys.put(key, zp.getStochkey());
			} else {
				zpStochkeys.put(key, "NULL");
			}
		}
		e = modelout.keys();
		while (e.hasMoreElements()) {
			Object key = (String) e.nextElement();
			zp = (SytenorParameter) modelout.get(key);
			if (zp.getStochkey() != null) {
				zpStochkeys.put(key, zp.getStochkey());
			} else {
				zpStochkeys.put(key, "NULL");
			}
		}
	}

	/**
	 * get Stochast from TableStoch
	 */
	public Stochast getStochFromTableStoch(String modelk, String paramk) {
		// Example: model "M1" and parameter "p" give "M1" + PARAMETER_TOKEN + "p". The labels
		// Variable and Expression give "p" + PARAMETER_TOKEN + "p". Returns null when the key is
		// missing.
		Object key = null;
		Stochast st = null;
		// These two labels were substituted for the model key by resetStochTable.
		if (modelk.equals("Variable") || modelk.equals("Expression")) {
			key = paramk + PARAMETER_TOKEN + paramk;
		} else {
			key = modelk + PARAMETER_TOKEN + paramk;
		}
		st = project.getStochTable().get(key);
		return st;
	}

	/**
	 * delete a row form the stochastic Variable description table
	 */
	public void deleteTableStochRow(String modelk, String paramk) {

		// Removes from the project every correlation pair that involves the Stochast, clears the
		// parameter's stochastic key, and drops the Stochast itself.
		Object key = null;
		SytenorParameter zp = null;
		// Variable and Expression parameters are looked up only in the input/output table; model
		// parameters are looked up in the input table first.
		if (modelk.equals("Variable") || modelk.equals("Expression")) {
			key = paramk + PARAMETER_TOKEN + paramk;
			zp = project.getModelInputAndOutputParams().
			getHashTable().get(key);
		} else {
			key = modelk + PARAMETER_TOKEN + paramk;
			zp = project.getModelInputParams().
			getHashTable().get(key);
			if (zp == null) {
				zp = project.getModelInputAndOutputParams().
				getHashTable().get(key);
			}
		}

		// Pairs are taken over the sorted keys with i < j, so each unordered pair is examined
		// once.
		String[] sortedkeys = NameParser.getSortedKeys(project.getStochTable(), project.getModeltable(), project);
		CorrelationPair cp = null;
		for (int i = 0; i < sortedkeys.length; i++) {
			for (int j = i + 1; j < sortedkeys.length; j++) {
				// A pair is removed when either of its members is the deleted key.
				if ((sortedkeys[i].equals(key) || (sortedkeys[j].equals(key)))) {
					cp = project.getCpcTable().getCorrelationPair(sortedkeys[i], sortedkeys[j]);
					if (cp != null) {
						try {
							project.getCpcTable().removeCorrelationPair(sortedkeys[i], sortedkeys[j]);
						} catch (CorrelationException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// Set stochastik key to null
		zp.setStochkey(null);

		// The Stochast is removed last, after the key list used above has been computed from the
		// full table.
		project.getStochTable().remove(key);
	}

	/**
	 * delete a row form the stochastic functions description table
	 */
	public void deleteTableFunctRow(int index) {
		// An index that is negative or beyond the list is ignored; a null list means there is
		// nothing to delete.
		Vector stfunctions = project.getStFunctionDef().getStFunctions();
		int len = 0;
		if (stfunctions != null) {
			len = stfunctions.size();
			// Removal goes through the function definition so the project is passed along with it.
			if (index >= 0 && index < len) {
				StochastFunction stf = (StochastFunction) stfunctions.elementAt(index);
				project.getStFunctionDef().removeStochFunction(project, stf);
			}
		}
	}
	/**
	 * helping functions
	 */
	private double getDoubleValue(String s) throws NumberFormatException {
		// Parses with Double's string rules, so surrounding whitespace is accepted and bad text
		// throws NumberFormatException.
		return (new Double(s)).doubleValue();
	}

	/**
	 * set current Correlationmodell into correlsection
	 */
	public void setCpcTableFromSelection() {
		// Copies each working pair into the project's container, adding it when absent. Names
		// without a working pair leave the project's pairs untouched.
		try {
			for (int i = 0; i < selectednames.length; i++) {
				for (int j = i + 1; j < selectednames.length; j++) {
					//set element to be added to PlistCPCTable
					CorrelationPair cp1=selectedcpctable.getCorrelationPair(selectednames[i], selectednames[j]);
					// local CPC table
					if (cp1 != null) {
						// new value
						CorrelationPair cp2=
							project.getCpcTable().getCorrelationPair(selectednames[i], selectednames[j]);
						//project.change correlation pair
						if (cp2 == null) {
							// The working pair object itself is passed to the project's container.
							project.getCpcTable().add(cp1);
						}
						// Runs for both new and existing pairs, so the project's value ends up
						// equal to the working one.
						project.getCpcTable().setCorrelationPair(cp1);
					}
				}
			}
		} catch (
				CorrelationException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Refresh current Correlationmodel Table data 
	 */
	public void selectCpcFromCpcTable() {
		// Only the ROSENBLATT choice rebuilds the names and headers. For every choice, the working
		// pairs end up replaced by temp, which stays empty for the others.
		CorrelationPairContainer temp = new CorrelationPairContainer();
		// The combo index is compared with the model constant, so the CHOICE_CORREL order must
		// match CorrelationConstants.
		if (corrModelComboChoice.getSelectedIndex() == CorrelationConstants.ROSENBLATT) {
			Hashtable h = new Hashtable();

			if (project.getStochTable() != null) {
				Enumeration e = project.getStochTable().keys();
				while (e.hasMoreElements()) {
					Object key = e.nextElement();
					Stochast st = project.getStochTable().get(key);
					String name = st.getName();
					int distrType = st.getDistrTypeNumber();
					// Name to name, so the sorted key helper can order the Stochast names.
					h.put(name, name);
				}
			}
			// Without Stochasts, the name list becomes empty and the headers become single blanks.
			if (h.size() > 0) {
				selectednames = new String[h.size()];
				// get sorted names from original key names
				selectednames = NameParser.getSortedKeys(h, project.getModeltable(), project);
				// Working values take precedence over the project's values, so unsaved edits
				// survive rebuilds triggered by add, edit and delete.
				for (int i = 0; i < selectednames.length; i++) {
					for (int j = i + 1; j < selectednames.length; j++) {
						//set element to be added to PlistCPCTable
						CorrelationPair cp =
							selectedcpctable.getCorrelationPair(selectednames[i], selectednames[j]);
						// local CPC table
						if (cp != null) {
							try {
								temp.add(cp);
							} catch (
									CorrelationException e) {
								e.printStackTrace();
							}
						} else {
							// Pairs that were never edited come from the project's container.
							cp =
								project.getCpcTable().getCorrelationPair(selectednames[i], selectednames[j]);
							if (cp != null) {
								try {
									temp.add(cp);
								} catch (
										CorrelationException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				// The row header model gets a single blank; the column labels are the sorted
				// parameter names.
				rowheaders = new String[1];
				rowheaders[0] = " ";
				columnheaders = new String[selectednames.length];
				columnheaders = NameParser.getSortedParamNames(selectednames);
			} else {
				// The empty case still keeps one-element header arrays, so the table models have
				// something to show.
				selectednames = new String[0];
				rowheaders = new String[1];
				rowheaders[0] = " ";
				columnheaders = new String[1];
				columnheaders[0] = " ";
			}
		}

		// Replaced on every call, including for non-Rosenblatt choices, where temp is empty.
		selectedcpctable = temp;
	}

	/**
	 * (re) set actual correlation table
	 */
	public void resetCorrelTable() {

		// get Names and Values fromn project
		selectCpcFromCpcTable();

		// New model objects are created each time, so setCorrelTabbedPane must follow to bind a
		// new JTable to them.
		tableCorrelatRow = new CorrelatTableRow(rowheaders);
		tableCorrelatRow.setdata(columnheaders, rowheaders);
		tableCorrelat = new CorrelatTableCorrelat(columnheaders);

		// Events are switched off while the data is sized, so the listener below does not fire.
		tableCorrelat.setFireActionOff();
		tableCorrelat.setdata(selectednames.length, columnheaders);
		tableCorrelat.setFireActionOn();

		// Only the diagonal and the upper triangle are filled; pairs are stored once, with the row
		// index below the column index.
		for (int i = 0; i < selectednames.length; i++) {

			setCorrelatdata(i, i, 1.0);

			for (int j = i + 1; j < selectednames.length; j++) {
				//set element to be added to PlistCPCTable
				double cpval = getCpVal(i, j);

				setCorrelatdata(i, j, cpval);

			}
		}

		// Provide a Table Listener
		tableCorrelat.addTableModelListener(new TableModelListener() {
			// Validates an edited cell and stores it in the working pairs. With the unity check
			// on, it also forces consistent ±1 values across all chained pairs.
			public void tableChanged(TableModelEvent e) {
				double unity;
				boolean isvaluecorrected = false;
				double cpnval = 0.0;

				int row = e.getFirstRow();
				int col = e.getColumn();
				row = e.getFirstRow();
				col = e.getColumn();
				// always store the pair with row below column
				if (row > col) {
					// Example: an edit at (3,1) becomes row 1, column 3. The value is then read
					// from cell (1,3).
					row = col;
					col = e.getFirstRow();
				}
				// Diagonal edits are ignored.
				if (col > row) {
					// Show whether the Unity Check Switch is On or Off..
					if (unityCheckOn.isSelected()) {
						// Example: with A-B = 1 and B-C = -1 already entered, an edit of A-C has
						// an expected sign of -1, so only -1 is accepted.
						unity = expectedUnityCheck(row, col);
						cpnval = checkCorBnds(row, col);
						boolean validval = false;
						
						// With no chain, the values -1, 0 and 1 are all accepted; an implied sign
						// accepts only the matching ±1.
						if (unity == 0) {
							 if ((cpnval == -1.)||(cpnval == 0.)||(cpnval == 1.)) {
								 validval = true;
							 }					
						} else if (unity < 0) {
							if (cpnval == -1.) {
								validval = true;
							}					
						} else {
							if (cpnval == 1.) {
								validval = true;
							}					
						}

						// The suggestion shown to the user is 0 or ±1 according to the expected
						// sign. Cancelling the ask dialog stores 0.
						if (!validval) {
							if (unity == 0) {
									cpnval = 0;
								} else if (unity < 0) {
									cpnval = -1.;
								} else {
									cpnval = 1.;
								}
							// The ask dialog returns the value the user finally chose.
							StochastAddUnityCorrel askdialog = new StochastAddUnityCorrel(parent, unity, cpnval);
							try {
								askdialog.showDialog();
								cpnval = askdialog.getCpVal();
							} catch (
									CancelPressedException eC) {
								cpnval = 0;
							}
							isvaluecorrected = true;
						}
						// The value is stored in the working pairs before the propagation pass, so
						// the pass can see it.
						setCpVal(row, col, cpnval);

						if (isvaluecorrected) {
							setCorrelatdata(row, col, cpnval);
							tableCorrel.revalidate();
							tableCorrel.repaint();
						}

						// check all combinations:
						isvaluecorrected = false;
						double cpnval2;
						// Forces every pair with an implied sign to ±1. Pairs with no chain keep
						// their value.
						for (int row2 = 0; row2 < selectednames.length; row2++) {
							for (int col2 = row2 + 1; col2 < selectednames.length; col2++) {
								unity = expectedUnityCheck(row2, col2);
								cpnval2 = getCpVal(row2, col2);
								// Each forced value is written both to the working pairs and to
								// the displayed cell.
								if ((unity > 0) && (cpnval2 != 1.0)) {
									cpnval2 = 1.0;
									setCpVal(row2, col2, cpnval2);
									setCorrelatdata(row2, col2, cpnval2);
									isvaluecorrected = true;
								}
								if ((unity < 0) && (cpnval2 != -1.0)) {
									cpnval2 = -1.0;
									setCpVal(row2, col2, cpnval2);
									setCorrelatdata(row2, col2, cpnval2);
									isvaluecorrected = true;
								}
							}
						}						
						if (isvaluecorrected) {
							tableCorrel.revalidate();
							tableCorrel.repaint();
						}
						return;
					}
					// With the unity check off, only the range and the number format are checked.
					cpnval = checkCorBnds(row, col);
					// 100 is the sentinel from checkCorBnds; the user is asked for a new value
					// starting from 0, and Cancel stores 0.
					if (cpnval == 100.0) {
						cpnval = 0;
						StochastAddCorrel askdialog = new StochastAddCorrel(parent, cpnval);
						try {
							askdialog.showDialog();
							cpnval = askdialog.getCpVal();
						} catch (
								CancelPressedException eC) {
							cpnval = 0;
						}
						isvaluecorrected = true;
					}
					// Valid entries are stored directly; the cell is rewritten only when the value
					// was replaced.
					setCpVal(row, col, cpnval);
					if (isvaluecorrected) {
						setCorrelatdata(row, col, cpnval);
						tableCorrel.revalidate();
						tableCorrel.repaint();
					}
				}
			}

		});
	}

	/**
	 * Refill correlation table
	 */
	public void repaintCorrelatTable() {
		// Refills the display from the working pairs, for example after checkCorValues has
		// repaired them.
		for (int i = 0; i < selectednames.length; i++) {
			setCorrelatdata(i, i, 1.0);

			for (int j = i + 1; j < selectednames.length; j++) {
				//set element to be added to PlistCPCTable
				double cpval = getCpVal(i, j);
				setCorrelatdata(i, j, cpval);
			}
		}
		tableCorrel.revalidate();
		tableCorrel.repaint();
	}

	/**
	 * set Correlatdata
	 */
	public void setCorrelatdata(int row, int col, double cpnval) {
		// Events are suppressed so that writing the text does not re-enter the table listener and
		// its checks.
		tableCorrelat.setFireActionOff();
		// Example: 1e-13 shows as "0", 5e-6 uses the exponent format, and 0.25 the fixed format.
		// NaN fails both magnitude tests and uses the exponent format.
		if (Math.abs(cpnval) < 1.E-12) {
			tableCorrelat.setValueAt("0", row, col);
		} else if (!(Math.abs(cpnval) >= 0.0001)) {
			tableCorrelat.setValueAt(as_exp.format(cpnval), row, col);
		} else {
			tableCorrelat.setValueAt(as_fixed.format(cpnval), row, col);
		}
		tableCorrelat.setFireActionOn();
	}

	/**
	 * set stochast use - ON/OFF switches
	 */
	public void updateOnOffSwitches() {

		// Assumes the rows still match paramstochkeys, as set by the last resetStochTable.
		if (project.getStochTable() != null && project.getStochTable().size() > 0) {
			for (int i = 0; i < tableStochast.getRowCount(); i++) {
				String modelk = String.valueOf(tableStochast.getValueAt(i, 3));
				String paramk = paramstochkeys[i];
				// get switch
				boolean switchonoff = tableStochast.getSwitch(i, 1);

				String key = null;
				Stochast st = null;
				// The key is rebuilt from the display label the same way as in
				// getStochFromTableStoch.
				if (modelk.equals("Variable") || modelk.equals("Expression")) {
					key = paramk + PARAMETER_TOKEN + paramk;
				} else {
					key = modelk + PARAMETER_TOKEN + paramk;
				}
				if (key != null) {
					st = project.getStochTable().get(key);
					if (st != null) {
						// Writes the checkbox state into the project's Stochast and stores it
						// again under the same key.
						st.setSwitchOnOff(switchonoff);
						project.getStochTable().put(key, st);
					}
				} else {
					logger.error("stochast key not found");
				}
			}
		}
	}

	/**
	 * create design figure
	 */
	public ProboxGridBagJPanel createStochGraphPanel(Stochast dfltst, Stochast userst, boolean valid) {
		// for figure : GridBag
		ProboxGridBagJPanel figPane = new ProboxGridBagJPanel();
		// Each call creates a new graphicPane, which updateStochGraphPanel and fillData then draw
		// on; it must run before either of them.
		Color background;
		figPane.setPreferredSize(sfigdim);

		background = figPane.getBackground();
		// The graph takes the panel's background colour so that it blends in.
		graphicPane = new DfltUserStochGraph(background);
		updateStochGraphPanel(dfltst,userst,valid);	
		
		figPane.addComponent(graphicPane, 0, 0, 1, 1, GridBagConstraints.CENTER, 1, 1, GridBagConstraints.BOTH);

		return figPane;
	}

	/**
	 * Refills the plot data and repaints. graphicPane must already exist, which
	 * createStochGraphPanel ensures.
	 */
	public void updateStochGraphPanel(Stochast dfltst, Stochast userst, boolean valid) {
		fillData(dfltst,userst,valid);
		graphicPane.revalidate();
		graphicPane.repaint();
	}

	/**
	 * fill function for Pane
	 */
	public void fillData(Stochast dfltst, Stochast userst, boolean valid) {

		// Both Stochasts must be present and valid must be true; otherwise both curves are marked
		// unavailable.
		if ( (dfltst != null) && (userst != null) && valid) {
			dfltdata = Stochast.getPlotData(dfltst);
			dfltnumberOfRows = dfltdata[0].length;
			
			userdata = Stochast.getPlotData(userst);
			usernumberOfRows = userdata[0].length;			
			
			// check for deterministic data (distribution type 0)
			if (dfltst.getDistrTypeNumber() == Stochast.DETERMINISTIC) {
				// Each deterministic flag is set only when the type matches; this method leaves it
				// unchanged otherwise.
				graphicPane.setDfltDataDeterministic(true);
			}
			if (userst.getDistrTypeNumber() == Stochast.DETERMINISTIC) {
				graphicPane.setUserDataDeterministic(true);
			}	
			graphicPane.setData(dfltdata,userdata, dfltnumberOfRows, usernumberOfRows, dfltst.getName());
		} else {
			// set default data
			graphicPane.setDfltDataAvailable(false);
			// The previous arrays are left in place; only the availability flags change.
			graphicPane.setUserDataAvailable(false);
		}

	}




}//End Class
