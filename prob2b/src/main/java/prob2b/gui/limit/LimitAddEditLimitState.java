/*
 * Provides a dialog for typing or editing one limit-state expression, checking it live against the
 * project's parameters and saving it into the project's LimitStateDef. The constructor only stores
 * the project and target row, so initialize() must run before showDialog(); it builds the
 * CommandParser, the function list, the parameter table and the diagnostics area, then preloads
 * the existing function at rownumber. Every text change goes through exprFieldTextValueChanged,
 * which loads default parameter values into the parser, parses the text and lets checkAllValid
 * enable OK and report the result. The Insert button and the function combo splice names into the
 * text at the caret or selection. OK calls addEditModel to replace or append the function, and
 * showDialog turns a cancelled or failed outcome into CancelPressedException.
 */
package prob2b.gui.limit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.commandparser.CommandParser;
import prob2b.exception.CancelPressedException;
import prob2b.exception.ParameterNotFoundException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxGridBagDialog;
import prob2b.gui.base.ProboxGridBagJPanel;
import prob2b.gui.base.ProboxJTable;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.gui.base.ProboxScrollPane;
import prob2b.gui.base.ProboxTableModel;
import prob2b.help.HelpDialog;
import prob2b.images.ProboxImages;
import prob2b.limitstates.LimitStateDef;
import prob2b.limitstates.LimitStateFunction;
import prob2b.limitstates.exception.EvaluateSytenorException;
import prob2b.logging.Logger;
import prob2b.model.Model;
import prob2b.model.NameParser;
import prob2b.parameters.SytenorParameter;

public class LimitAddEditLimitState extends ProboxGridBagDialog implements
        IFileConstants
{
	private static Logger logger = Logger.getLogger(LimitAddEditLimitState.class.getName());

	private TextField exprField;
	private JTextArea errorTextArea;
	private JComboBox funComboChoice;
	/**
	 * Caret offset captured just before a parameter or function name is spliced into the text
	 * field.
	 */
	private int caretPosition = 0;
	/**
	 * Parser holding the variables with their default values and the last parsed text;
	 * checkAllValid reads its results, so parseExpression must run first.
	 */
	private CommandParser cp;
	private String expression;

	private Border paneEdge, paneNone;
	private Color backgroundcolor;
	private JPanel northPanel;
	private JPanel centerPanel;

	private ProboxTableModel paramTableModel;
	private ProboxJTable tableInput;
	private Dimension tabledim;

	private ProboxButton toolButInsertInput;
	private ProboxButton buttonOK;
	private ProboxButton buttonCancel;
	private ProboxButton buttonHelp;

	/**
	 * Names the parser could not resolve, refreshed on every check.
	 */
	private Vector unknownvariables;
	/**
	 * Set true by showDialog and the OK listener; set false by Cancel, window closing or a failed
	 * save, and showDialog turns false into CancelPressedException.
	 */
	private boolean okPressed;

	private static Hashtable lsfzptable;
	private static Hashtable lsfdeflttable;
	private static Hashtable lsfdimtable;
	/**
	 * Parallel to sortednames: entry i is the parameter key for table row i; null when the project
	 * yields no parameters.
	 */
	private String[] sortedkeys;
	private String[] sortednames;
	private Hashtable modelout;
	private Hashtable modelinout;
	private Hashtable modelin;

	private Insets inset = new Insets(10, 10, 10, 10);

	private String modelNameOrg;
	/**
	 * Index into the limit-state function vector: inside 0..size-1 the dialog edits that function,
	 * any other value (for example -1) makes OK append a new one.
	 */
	private int rownumber;
	private Font borderfont;
	private Border paneLineBorder;
	private Project project;
	private Frame parent;

	/**
	 * LimitAddEditLimitState constructor
	 *
	 * @param newParent
	 * @param project
	 * @param rowindex
	 */
	public LimitAddEditLimitState(Frame newParent, Project project, int rowindex)
	{
		// No components are built here; initialize() must be called before showDialog() uses
		// exprField.
		super(newParent, "Add/Define Expression", true);

		this.parent = newParent;

		this.project = project;
		this.rownumber = rowindex;
	}

	/**
	 * Check if all input fields are valid
	 */
	private void checkAllValid()
	{
		// Builds the diagnostics text from the parser's state after the latest parse.
		double result = 0d;
		String errorInfo = "";

		// OK starts disabled on every check; it is null during the first check made while the
		// center panel is built, hence the null guards.
		if (this.buttonOK != null)
			this.buttonOK.setEnabled(false);

		Object resultAsObject = this.cp.getValueAsObject();
		this.unknownvariables = this.cp.getUnknownVariables();
		// A vector-valued result is rejected, since a limit state here must evaluate to one
		// scalar.
		if (resultAsObject instanceof Vector)
			errorInfo = "expression results in vector instead of scalar";

		// Parser error text is appended after the vector message, so both can show together.
		if (this.cp.getErrorInfo() != null)
			errorInfo += this.cp.getErrorInfo();

		// Only when neither check added text does the else branch enable OK and show the computed
		// value.
		if (errorInfo != "")
		{
			if (this.buttonOK != null)
				this.buttonOK.setEnabled(false);
		}
		else
		{
			if (this.buttonOK != null)
				this.buttonOK.setEnabled(true);

			errorInfo = "OK";
			// Value computed from the defaults, e.g. giving "OK", a blank line, the evaluation
			// caption and then "3.5".
			result = this.cp.getValue();
			errorInfo += "\n\nEvaluation of expression with default values results in :";
			errorInfo += "\n\n" + result;
		}
		this.errorTextArea.setText(errorInfo);
	}

	/**
	 * create new function combobox
	 *
	 * @return combobox
	 */
	private JComboBox createFunComboChoice()
	{
		// Builds the combo from the parser's function table keys; returns null when that table has
		// no entries.
		JComboBox newChoice = null;
		Hashtable funtable = cp.getFunctionTable();
		if (funtable.size() > 0)
		{
			Vector Vprompt = new Vector(1, 1);
			Enumeration e = funtable.keys();
			while (e.hasMoreElements())
			{
				Object key = e.nextElement();
				Vprompt.add(key);
			}
			int len = Vprompt.size();
			if (len > 0)
			{
				String prompt[] = new String[len];
				for (int i = 0; i < len; i++)
				{
					prompt[i] = String.valueOf(Vprompt.elementAt(i));
				}
				// Sorting makes the list alphabetical whatever order the Hashtable enumerates its
				// keys.
				Arrays.sort(prompt);
				newChoice = new JComboBox(prompt);
				return newChoice;
			}
			else
			{
				return newChoice;
			}
		}
		else
		{
			return newChoice;
		}
	}

	/**
	 * Initialize all dialog-components
	 */
	public void initialize()
	{
		backgroundcolor = Prob2B.getGreyBackgroundColor();
		this.paneEdge = BorderFactory.createRaisedBevelBorder();
		this.paneNone = BorderFactory.createEmptyBorder();
		this.paneLineBorder = BorderFactory.createLineBorder(Color.black, 1);
		Font diagtxtfont = new Font("MS Sans Serif", Font.PLAIN, 11);
		this.borderfont = new Font("Arial", Font.BOLD, 12);

		// The parser must exist before createFunComboChoice and createCenterCenterPanel, which
		// both use it.
		this.cp = new CommandParser();
		try
		{
			// Look-and-feel change affects components created after it; a failure is only printed
			// and the default look stays.
			UIManager
					.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		ProboxGridBagJPanel northSPanel = new ProboxGridBagJPanel();
		northSPanel.setBackground(backgroundcolor);
		northSPanel.setBorder(this.paneNone);

		northSPanel.addComponent(new Label("Expression"), 0, 2, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE, 0, GridBagConstraints.NONE);
		this.exprField = new TextField(45);
		northSPanel.addComponent(exprField, 1, 2, 1, 1,
				GridBagConstraints.WEST, 1, 0, GridBagConstraints.HORIZONTAL);

		ProboxGridBagJPanel northPanel = new ProboxGridBagJPanel();
		northPanel.setBackground(backgroundcolor);
		northPanel.setBorder(BorderFactory.createTitledBorder(
				this.paneLineBorder, "Definition",
				TitledBorder.LEFT, TitledBorder.TOP, borderfont));
		northPanel.addComponent(northSPanel, 0, 0, 1, 1,
				GridBagConstraints.CENTER, 1, 0, GridBagConstraints.HORIZONTAL);

		this.funComboChoice = createFunComboChoice();


		ProboxGridBagJPanel centerWNPanel = new ProboxGridBagJPanel();
		centerWNPanel.setBackground(backgroundcolor);
		centerWNPanel.setBorder(BorderFactory.createTitledBorder(
				this.paneLineBorder, "Functions",
				TitledBorder.LEFT, TitledBorder.TOP, borderfont));
		centerWNPanel.addComponent(funComboChoice, 0, 0, 1, 1,
				GridBagConstraints.WEST, 0.0, 0.0, GridBagConstraints.NONE, new Insets(0, 0, 10, 0));

		// The diagnostics area is created before createCenterCenterPanel, whose first evaluation
		// writes into it.
		this.errorTextArea = new JTextArea("");
		this.errorTextArea.setEditable(false);
		this.errorTextArea.setBorder(BorderFactory.createTitledBorder(
				this.paneLineBorder, "Diagnostics",
				TitledBorder.LEFT, TitledBorder.TOP, borderfont));
		this.errorTextArea.setFont(diagtxtfont);
		this.errorTextArea.setBackground(backgroundcolor);
		JScrollPane sc = new JScrollPane(errorTextArea);
		sc.setBackground(backgroundcolor);
		sc.setBorder(null);


		ProboxGridBagJPanel centerSPanel = new ProboxGridBagJPanel();
		centerSPanel.setBackground(backgroundcolor);
		centerSPanel.setBorder(this.paneNone);
		centerSPanel.addComponent(sc, 0, 0, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, 1, GridBagConstraints.BOTH);

		ProboxGridBagJPanel centerWPanel = new ProboxGridBagJPanel();
		centerWPanel.setBackground(backgroundcolor);
		centerWPanel.setBorder(this.paneNone);
		centerWPanel.addComponent(centerWNPanel, 0, 0, 1, 1,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, 0, GridBagConstraints.HORIZONTAL);
		centerWPanel.addComponent(centerSPanel, 1, 0, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, 1, GridBagConstraints.BOTH);

		// Fills the parameter table and sortedkeys/sortednames, which the name resolution in
		// exprFieldTextValueChanged needs.
		ProboxGridBagJPanel centerCPanel = createCenterCenterPanel();

		ProboxGridBagJPanel centerPanel = new ProboxGridBagJPanel();
		centerPanel.setBackground(backgroundcolor);
		centerPanel.setBorder(this.paneNone);
		centerPanel.addComponent(centerWPanel, 0, 0, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.BOTH, 1, GridBagConstraints.BOTH);
		centerPanel.addComponent(centerCPanel, 0, 1, 1, 1,
				GridBagConstraints.WEST, 2, 1, GridBagConstraints.BOTH);

		// ---- southPanel--------------------------------------------------

		this.buttonOK = new ProboxButton("OK");
		// OK stays disabled until an expression passes checkAllValid.
		this.buttonOK.setEnabled(false);
		this.buttonCancel = new ProboxButton("Cancel");
		this.buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
		buttonHelp.setToolTipText("Show Help");
		JPanel southPanel = new ProboxOKCancelButtonPanel(this.buttonOK,
				this.buttonCancel, this.buttonHelp, null);

		this.addComponent(northPanel, 0, 0, 1, 1, GridBagConstraints.CENTER, 1.0,
				0.0, GridBagConstraints.HORIZONTAL, inset);
		this.addComponent(centerPanel, 1, 0, 1, 1, GridBagConstraints.CENTER, 1.0,
				1.0, GridBagConstraints.BOTH, inset);
		this.addComponent(southPanel, 2, 0, 2, 1, GridBagConstraints.CENTER, 0, 0,
				GridBagConstraints.NONE);

		// ----------------------------------------------------------------------

		if (project.getLimitStateDef() != null)
		{
			// Preloads the function being edited; the text is set before the text listener is
			// registered, so the explicit call below evaluates it and may enable OK.
			Vector lfunctions = project.getLimitStateDef().getLfunctions();
			if (lfunctions != null)
			{
				int len = lfunctions.size();

				if (rownumber >= 0 && rownumber < len)
				{
					LimitStateFunction lsf = (LimitStateFunction) lfunctions.elementAt(rownumber);

					String expr = this.expression = lsf.getCommand();

					this.exprField.requestFocus();
					this.exprField.setText(expr);
					exprFieldTextValueChanged();
				}
			}
		}

		this.pack();

		// Add Listeners  for exprField TextField

		exprField.addTextListener(new TextListener()
		{
			public void textValueChanged(TextEvent evt)
			{
				exprFieldTextValueChanged();
			}
		});

		// Add Listeners for  combobox button

		funComboChoice.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				funComboChoice.revalidate();
				funComboChoice.repaint();
				// Each combo selection inserts the chosen function into the expression.
				addSelectedFun();
			}
		});

		// Add Listeners for  OK button

		this.buttonOK.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// addEditModel may reset okPressed to false on failure; dispose then lets
				// showDialog read the final flag.
				okPressed = true;
				addEditModel();
				dispose();
			}
		});

		// Add Listeners for Help button

		this.buttonHelp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				HelpDialog ppdialog = new HelpDialog(parent);
				if (ppdialog != null)
				{
					try
					{
						// Closing the help dialog with cancel is ignored.
						ppdialog.showDialog();
					} catch (CancelPressedException e1)
					{
						// no Help...
					}
				}
			}
		});

		// Add Listeners for Cancel button

		this.buttonCancel.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				okPressed = false;
				dispose();
			}
		});
	}

	/**
	 * create Center Center Panel (right middle input param)
	 *
	 * @return JPanel input/output param
	 */
	public ProboxGridBagJPanel createCenterCenterPanel()
	{
		// Builds the six-column parameter table, fills it via updateTables and re-evaluates the
		// current text now that the sorted keys exist.
		ProboxGridBagJPanel ccPanel = new ProboxGridBagJPanel();
		ccPanel.setBackground(backgroundcolor);
		ccPanel.setBorder(this.paneNone);

		String[] header = new String[6];
		header[0] = "Index";
		header[1] = "Name";
		header[2] = "Model";
		header[3] = "Parameter";
		header[4] = "Description";
		header[5] = "Units";

		paramTableModel = new ProboxTableModel(header);
		tableInput = new ProboxJTable(paramTableModel);
		updateTables();
		exprFieldTextValueChanged();

		ProboxScrollPane sc = new ProboxScrollPane(tableInput,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		// insert button
		this.toolButInsertInput = new ProboxButton("Insert");
		this.toolButInsertInput.setToolTipText("Insert a model input parameter into the expression");
		// Insert stays disabled until a table row is selected.
		this.toolButInsertInput.setEnabled(false);

		this.toolButInsertInput.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
			    addSelectedParam();
				// Clearing the selection fires the listener below, which disables Insert again.
				tableInput.getSelectionModel().clearSelection();
			}
		});

		ccPanel.setBorder(BorderFactory.createTitledBorder(
				this.paneLineBorder, "Input Variables",
				TitledBorder.LEFT, TitledBorder.TOP, this.borderfont));

		ccPanel.addComponent(this.toolButInsertInput, 0, 0, 1, 1,
				GridBagConstraints.WEST, GridBagConstraints.NONE, 0, GridBagConstraints.NONE);
		ccPanel.addComponent(sc, 1, 0, 1, 1, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, 1, GridBagConstraints.BOTH);
		// Single selection lets addSelectedParam rely on getSelectedRow alone.
		tableInput.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		ListSelectionModel rowSM = tableInput.getSelectionModel();
		rowSM.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				ListSelectionModel lsm = (ListSelectionModel) e.getSource();
				if (lsm.isSelectionEmpty())
				{
					toolButInsertInput.setEnabled(false);
				}
				else
				{
					// Find out which indexes are selected.
					int selectedRow = lsm.getMinSelectionIndex();
					// With no parameters the table shows one empty placeholder row and sortedkeys
					// is null, so selecting it leaves Insert disabled.
					if ((sortedkeys != null)
							&& (selectedRow < sortedkeys.length))
					{
						toolButInsertInput.setEnabled(true);
					}
				}
			}
		});
		return ccPanel;
	}

	/**
	 * update param table from project-model hashtable
	 *
	 */
	public void updateTables()
	{
		try
		{

			String zpkey;
			SytenorParameter zp;
			int ncl = this.paramTableModel.getColumnCount();
			// Keys come sorted with display names in matching order, so row i shows sortedkeys[i].
			this.sortedkeys = NameParser.getSortedParamKeys(project
					.getModeltable(), this.modelNameOrg);
			this.sortednames = NameParser.getSortedParamNames(this.sortedkeys);
			if (this.sortedkeys != null)
			{
				int[] iwarning = new int[1];
				// set rows of parameter table
				this.paramTableModel.data = new Object[this.sortedkeys.length][ncl];
				for (int isort = 0; isort < this.sortedkeys.length; isort++)
				{
					zpkey = this.sortedkeys[isort];
					zp = project.getParameterFromProject(zpkey, iwarning);
					// A key's first token is the model name and its second the parameter name,
					// whose AT_TOKEN characters are shown as spaces.
					StringTokenizer stmodel = new StringTokenizer(zp.getKey(),
							PARAMETER_TOKEN);
					String modelk = stmodel.nextToken();
					String paramk = stmodel.nextToken();
					paramk = paramk.replace(AT_TOKEN.charAt(0), SPACE_TOKEN
							.charAt(0));
					Model mo = project.getModeltable().get(modelk);
					// Models of type Variable or Expression show their type in the Model column
					// instead of their name.
					if (mo.getModelType().equals("Variable"))
					{
						modelk = "Variable";
					}
					if (mo.getModelType().equals("Expression"))
					{
						modelk = "Expression";
					}

					String descr = zp.getDescription();
					String units = zp.getUnits();
					// Index column is 1-based: row 0 shows "1".
					this.paramTableModel.setValueAt((String.valueOf(isort + 1)),
							isort, 0);
					this.paramTableModel.setValueAt(this.sortednames[isort],
							isort, 1);
					this.paramTableModel.setValueAt(modelk, isort, 2);
					this.paramTableModel.setValueAt(paramk, isort, 3);
					this.paramTableModel.setValueAt(descr, isort, 4);
					this.paramTableModel.setValueAt(units, isort, 5);

				}
			}
			else
			{
				// set 1 empty row
				this.sortedkeys = null;
				// Placeholder keeps one blank row so the table still has a shape when the project
				// has no parameters.
				this.paramTableModel.data = new Object[1][ncl];
				for (int i = 0; i < ncl; i++)
				{
					this.paramTableModel.setValueAt("", 0, i);
				}
			}

			// Table is resized to its new contents and redrawn after the data array was replaced.
			this.tabledim = this.tableInput.packTable(2);
			this.tableInput.setSize(this.tabledim);
			this.tableInput.revalidate();
			this.tableInput.repaint();
		} catch (ParameterNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * show Dialog
	 *
	 * @throws CancelPressedException
	 */
	public void showDialog() throws CancelPressedException
	{
		// Flag is reset so only Cancel, window closing or a failed save leave it false once
		// setVisible returns.
		this.okPressed = true;
		this.exprField.requestFocus();
		this.setVisible(true);
		if (!this.okPressed)
		{
			// Callers treat this exception as no change made.
			throw new CancelPressedException();
		}
		this.dispose();
	}

	/**
	 * add selected Paramename to actual expression
	 */
	private void addSelectedParam()
	{
		// Inserts the selected row's display name, replacing a selection or inserting at the
		// caret, and puts the caret after it: "a+b" with caret 2 and name "x" gives "a+xb" with
		// caret 3.
		if (this.sortednames != null
				&& tableInput.getSelectedRow() < this.sortednames.length)
		{

			// add formula text
			this.caretPosition = this.exprField.getCaretPosition();
			this.expression = this.exprField.getText();
			String st2 = this.sortednames[tableInput.getSelectedRow()];
			int pos = st2.length();
			if (this.expression != null)
			{
				int i1 = this.exprField.getSelectionStart();
				int i2 = this.exprField.getSelectionEnd();
				// A non-empty selection is replaced: selecting "a" in "a+b" and inserting "x"
				// gives "x+b" with caret 1.
				if (i2 > i1)
				{
					String st1 = this.expression.substring(0, i1);
					String st3 = this.expression.substring(i2);
					expression = st1 + st2 + st3;
					pos += st1.length();
				}
				else
				{
					String st1 = this.expression.substring(0,
							this.caretPosition);
					String st3 = this.expression.substring(this.caretPosition);
					expression = st1 + st2 + st3;
					pos += st1.length();
				}
			}
			else
			{
				expression = st2;
			}
			this.exprField.requestFocus();
			this.exprField.setText(expression);
			this.exprField.setCaretPosition(pos);
		}
	}

	/**
	 * add selected Function to actual expression
	 */
	private void addSelectedFun()
	{
		// add formula text
		this.caretPosition = this.exprField.getCaretPosition();
		this.expression = this.exprField.getText();
		// Appends "()" and pos = length - 1 puts the caret between the parentheses: inserting
		// "sin" into "x+" at caret 2 gives "x+sin()" with caret 6, just before ")".
		String st2 = ((String) funComboChoice.getSelectedItem()) + "()";
		int pos = st2.length() - 1;
		if (this.expression != null)
		{
			int i1 = this.exprField.getSelectionStart();
			int i2 = this.exprField.getSelectionEnd();

			// Same splice as addSelectedParam: a selection is replaced, otherwise the text goes in
			// at the caret.
			if (i2 > i1)
			{
				String st1 = this.expression.substring(0, i1);
				String st3 = this.expression.substring(i2);
				expression = st1 + st2 + st3;
				pos += st1.length();
			}
			else
			{
				String st1 = this.expression.substring(0, this.caretPosition);
				String st3 = this.expression.substring(this.caretPosition);
				expression = st1 + st2 + st3;
				pos += st1.length();
			}
		}
		else
		{
			expression = st2;
		}
		this.exprField.requestFocus();
		this.exprField.setText(expression);
		this.exprField.setCaretPosition(pos);
	}

	/**
	 * show error if expression is refused
	 */
	private void exprFieldTextValueChanged()
	{
		double vp[];
		Vector values = null;
		try
		{
			String paramkeys[] = null;
			String paramnames[] = null;
			int[] iwarning = new int[1];

			// Finds which known parameters the typed text refers to; the parser table is reset
			// only when at least one is found, otherwise the parser keeps its earlier variables.
			paramkeys = NameParser.getExpressionParamKeys(this.exprField
					.getText(), this.sortedkeys, this.sortednames);
			paramnames = NameParser.getSortedParamNames(paramkeys);
			if ((paramnames != null) && (paramnames.length > 0))
			{
				this.cp.initParamTable();
				cp.addStandardConstants();
				for (int i = 0; i < paramnames.length; i++)
				{
					String key = paramkeys[i];
					SytenorParameter zp = project.getParameterFromProject(key,
							iwarning);
					String dim = zp.getDimension();
					vp = zp.getDefaultValue();
					// VECTOR parameters are passed as a Vector of all their defaults; any other
					// dimension passes only the first default value.
					if (dim.equals("VECTOR"))
					{
						values = new Vector(vp.length);
						values.setSize(vp.length);
						for (int j = 0; j < vp.length; j++)
						{
							values.setElementAt(new Double(vp[j]), j);
						}
						cp.addVariable(paramnames[i], values);
					}
					else
					{
						cp.addVariable(paramnames[i], vp[0]);
					}
				}
			}
			// The text is parsed even when it refers to no parameters, and checkAllValid then
			// updates OK and the diagnostics.
			this.cp.parseExpression(this.exprField.getText());
			this.checkAllValid();
		} catch (ParameterNotFoundException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * function to actualize project hashtable with dialog data
	 */
	public void addEditModel()
	{
		try
		{
			// The definition is created on first save so the function vector has an owner.
			if (project.getLimitStateDef() == null)
			{
				project.setLimitStateDef(new LimitStateDef());
			}

			this.expression = this.exprField.getText();

			// Parameter references are resolved the same way as during evaluation and stored with
			// the function.
			String paramkeys[] = NameParser.getExpressionParamKeys(expression,
					this.sortedkeys, this.sortednames);
			String paramnames[] = NameParser
					.getSortedParamNames(paramkeys);

			LimitStateFunction lsf = new LimitStateFunction(paramkeys,
					paramnames, expression);

			Vector lfunctions = project.getLimitStateDef().getLfunctions();
			if (lfunctions != null)
			{
				// In-range rownumber replaces that function (2 with five functions replaces the
				// third); otherwise it is appended.
				if (rownumber >= 0 && rownumber < (lfunctions.size()))
				{
					lfunctions.setElementAt(lsf, rownumber);
				}
				else
				{
					lfunctions.addElement(lsf);
				}
			}
			else
			{
				lfunctions = new Vector(1, 1);
				lfunctions.addElement(lsf);
			}

			// Written back so a newly created vector reaches the project too.
			project.getLimitStateDef().setLfunctions(lfunctions);


		} catch (EvaluateSytenorException e1)
		{
			// A failed build is logged and okPressed is cleared, so showDialog throws
			// CancelPressedException instead of reporting success.
			String message = "addExpression2: " + NEWLINE_TOKEN
					+ e1.getMessage();
			logger.error(message);
			okPressed = false;
		}
	}

	/**
	 * set flag for okPressed = false if windowClosing
	 */
	public void windowClosing(WindowEvent e)
	{
		// Closing the window counts as Cancel.
		okPressed = false;
		dispose();
	}

	protected String getClassName(Object o)
	{
		// Strips the package: "prob2b.gui.limit.LimitAddEditLimitState" gives
		// "LimitAddEditLimitState"; with no dot lastIndexOf returns -1 and the whole name is kept.
		String classString = o.getClass().getName();
		int dotIndex = classString.lastIndexOf(".");
		return classString.substring(dotIndex + 1);
	}
}
