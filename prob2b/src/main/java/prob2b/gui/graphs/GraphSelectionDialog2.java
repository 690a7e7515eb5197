/*
 * Builds a modal launcher window whose buttons and menu open non-modal child windows that tabulate
 * and plot two data sets, the sample results and the parametric results, plus a histogram of one
 * sample column. initialize copies each data set into a column-major double array for the graphs
 * and a row-major Float array for the tables, then builds the buttons and menu; the output and
 * table setters must be called first because SampleData is built from them. Each child window has
 * an IsShown flag: a second request returns early, and the window's close handler clears the flag.
 * Column choices, selection bounds, dot sizes and display toggles live in fields shared by the
 * table, graph, axis and option windows, so a change in one window is redrawn in the matching
 * graph. CloseFileAction disposes every open child window and then the launcher.
 */
package prob2b.gui.graphs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;

import prob2b.exception.CancelPressedException;
import prob2b.file.IFileConstants;
import prob2b.gui.IDialogConstants;
import prob2b.gui.base.ProboxDialog;
import prob2b.logging.Logger;
import prob2b.reliabilityoutput.RelOutput;
import prob2b.reliabilityoutput.RelParamOutput;
import prob2b.tableutil.SingleHistoGraph;
import prob2b.tableutil.SingleXYGraph;
import prob2b.util.SpinEvent;
import prob2b.util.SpinListener;
import prob2b.util.Spinner;

public class GraphSelectionDialog2 extends ProboxDialog implements IDialogConstants, IFileConstants {

	private static Logger logger = Logger.getLogger(GraphSelectionDialog2.class
			.getName());

	private Frame parent;

	private RelOutput reloutput;

	private RelParamOutput relparamoutput;

	private Hashtable paramtable;

	/**
	 * Read by showDialog once the modal window returns; a false value there becomes a
	 * CancelPressedException.
	 */
	private boolean okPressed;

	private JButton toolbuttonSamples;

	private JButton toolbuttonHistograms;

	private JButton toolbuttonParametric;

	private JButton toolbuttonExit;

	// Sample Data Dialog

	Component SampleGraphPanel;

	/**
	 * Guards against building a second sample window; set when the window is built, cleared by its
	 * close handler, and read by CloseFileAction to decide what to dispose.
	 */
	private boolean sampleDialogIsShown = false;

	private Dialog sampleDialog;

	/**
	 * Table over tabledata; a double-click on the sample graph selects the row of the nearest
	 * point here.
	 */
	private JTable DataTable;

	DefaultTableModel DataTableModel;

	/**
	 * Row-major Float copy of data for the table: tabledata[line][col] holds data[col][line].
	 */
	Object[][] tabledata;

	private JTextField textField;

	/**
	 * Marker size sent to the sample graph; the spinner buttons keep it between minVal and maxVal
	 * through reset.
	 */
	int dotsize = 5;

	/**
	 * Inclusive bounds that reset applies to both dot-size spinners.
	 */
	int minVal = 1, maxVal = 10;

	/**
	 * Passed with TiepointNames to graphicPane.setTies when the sample window is built.
	 */
	ArrayList TiePoints;

	ArrayList Lfits;

	ArrayList TiePointsorg;

	ArrayList TiepointNames;

	private boolean TiepointsOpen = false;

	/**
	 * Created only by displaySampleDialog; the option and axis windows that use it are opened from
	 * mouse events inside the sample window, so it already exists when their handlers run.
	 */
	private SingleXYGraph graphicPane;

	private JScrollPane graphScroll;

	private JPanel edit2;

	/**
	 * Column headers for the sample table and the choices in the sample axis and histogram combo
	 * boxes, so a combo index is also a column index into data.
	 */
	String[] tablecolumnNames = { " " };

	int numberOfColumns = 1;

	/**
	 * Row count of every sample column; zero disables the Samples and Histograms button and menu
	 * entries.
	 */
	int numberOfLines = 2;

	/**
	 * Column-major sample values: data[col][line].
	 */
	double[][] data = { { 0. }, { 0. } };

	// Sample Data CheckBox Dialog

	private boolean checkIsShown = false;

	private Dialog checkboxframe;

	private JCheckBox gridButton;

	private JCheckBox pointButton;

	private JCheckBox twoColButton;

	private JCheckBox colourButton;

	private JCheckBox swapButton;

	private JCheckBox normButton;

	/**
	 * Initial state of the Grid box; its handler flips this field on each state change instead of
	 * reading the box, which keeps both in step because each click fires one change.
	 */
	private boolean displayGrid = true;

	private boolean displayPoints = true;

	private boolean displayColour = true;

	private boolean displayTwoCol = false;

	/**
	 * Sample graphs start swapped, whereas displayPSwapped starts false for the parametric graph.
	 */
	private boolean displaySwapped = true;

	private boolean displayNormalised = false;

	// Sample Data Axis Dialog

	private boolean sampleAxisDialogIsShown = false;

	private Dialog sampleAxisDialog;

	/**
	 * Column indices into data for the graph's X, Y, Z and selection parameters; initialize sets
	 * their defaults and the axis combo boxes change them.
	 */
	int columnX = 0, columnY = 1, columnZ = 2, columnS = 0;

	/**
	 * Bounds passed to setSelectionBounds together with the selection column; the defaults are
	 * -1e10 and +1e10.
	 */
	float SelMin = -1e10f, SelMax = +1e10f;

	// Histogram Dialog

	private boolean histoDialogIsShown = false;

	private Dialog histoDialog;

	private SingleHistoGraph histoPane;

	private JScrollPane histoScroll;

	/**
	 * Ascending sorted copy of one sample column, rebuilt when the histogram window opens or its
	 * parameter changes.
	 */
	double[] hdata = { 0., 0. };

	/**
	 * Column chosen in the histogram combo box; the histogram window itself starts from columnX.
	 */
	int columnP = 0;

	/**
	 * Block count passed to the histogram; displayHistoDialog resets it to 100, matching the text
	 * field's starting text.
	 */
	int nblock = 100;

	// Parametrisation Axis Dialog

	private boolean paramAxisDialogIsShown = false;

	private Dialog paramAxisDialog;

	// Param Dialog

	private boolean paramDialogIsShown = false;

	private Dialog paramDialog;

	/**
	 * Parametric graph, created only by displayParamDialog; its option and axis windows open from
	 * mouse events inside that window.
	 */
	private SingleXYGraph pgraphicPane;

	private JScrollPane pgraphScroll;

	private JPanel pedit2;

	private JTextField ptextField;

	String[] ptablecolumnNames = { " " };

	int pnumberOfColumns = 1;

	int pnumberOfLines = 2;

	/**
	 * Column-major parametric values: pdata[col][line], filled by initialize.
	 */
	double[][] pdata = { { 0. }, { 0. } };

	/**
	 * Column indices into pdata for the parametric graph's X, Y, Z and selection parameters.
	 */
	int columnPX = 0, columnPY = 1, columnPZ = 2, columnPS = 0;

	/**
	 * Selection bounds for the parametric graph, kept apart from SelMin and SelMax.
	 */
	float pSelMin = -1e10f, pSelMax = +1e10f;

	private JTable PDataTable;

	DefaultTableModel PDataTableModel;

	/**
	 * Row-major Float copy of pdata for the parametric table, built the same way as tabledata.
	 */
	Object[][] ptabledata;

	// Parametrisation CheckBox Dialog

	private boolean pcheckIsShown = false;

	private Dialog pcheckboxframe;

	private JCheckBox pgridButton;

	private JCheckBox ppointButton;

	private JCheckBox pcolourButton;

	private JCheckBox pswapButton;

	private boolean displayPGrid = true;

	private boolean displayPPoints = true;

	private boolean displayPColour = true;

	private boolean displayPSwapped = false;

	/**
	 * Marker size for the parametric graph, clamped by the same reset as dotsize.
	 */
	int pdotsize = 5;

	/**
	 * Only stores the parent; initialize must run before the window is shown, because the content
	 * is built there.
	 */
	public GraphSelectionDialog2(Frame newParent) {
		// The true flag makes the launcher modal, so setVisible in showDialog blocks until the
		// window is hidden or disposed.
		super(newParent, "Graphs", true);
		parent = newParent;
	}

	public void initialize() {
		// Sample Data
		SampleData sampledata = new SampleData(reloutput);
		// The returned array is indexed [column][line], as the copy loop below reads it.
		data = sampledata.getXYplotData();
		tablecolumnNames = sampledata.getXYplotColumnNames();
		// One entry per column, so the outer length is the column count.
		numberOfColumns = data.length;

		if (numberOfColumns > 0) {
			// Default axes put X on column 0, Y on column 1 and Z and selection on column 2, each
			// limited to the last column. These become the initial selections in the sample axis
			// dialog.
			columnX = 0;
			columnY = Math.min(1, numberOfColumns - 1);
			columnZ = Math.min(2, numberOfColumns - 1);
			columnS = Math.min(2, numberOfColumns - 1);
			// Every column is taken to have the length of column 0, because the copy loop reads
			// data[col][line] for every col.
			numberOfLines = data[0].length;
			// Transposes the columns into rows for the table; for example data {{1,2,3},{4,5,6}}
			// gives the rows {1,4}, {2,5} and {3,6}.
			tabledata = new Object[numberOfLines][numberOfColumns];
			for (int line = 0; line < numberOfLines; line++) {
				for (int col = 0; col < numberOfColumns; col++) {
					tabledata[line][col] = new Float((float) data[col][line]);
				}
			}
		} else {
			// With no columns every index and the line count are zero, which disables the Samples
			// and Histograms entries below.
			columnX = 0;
			columnY = 0;
			columnZ = 0;
			columnS = 0;
			numberOfLines = 0;
			tabledata = new Object[0][0];
		}

		// Param Data
		SampleData psampledata = new SampleData(relparamoutput, paramtable);
		// The parametric set is built from relparamoutput and paramtable, so both setters must
		// have been called.
		pdata = psampledata.getXYplotData();
		ptablecolumnNames = psampledata.getXYplotColumnNames();
		// Parametric defaults put X on column 0 and Y, Z and selection on column 2. pdata[0] is read
		// without a column-count check.
		columnPX = 0;
		columnPY = 2;
		columnPZ = 2;
		columnPS = 2;
		// The line count is taken from column 0, as for the sample data.
		pnumberOfColumns = pdata.length;
		pnumberOfLines = pdata[0].length;
		// Same transpose as tabledata: ptabledata[line][col] holds pdata[col][line].
		ptabledata = new Object[pnumberOfLines][pnumberOfColumns];
		for (int line = 0; line < pnumberOfLines; line++) {
			for (int col = 0; col < pnumberOfColumns; col++) {
				ptabledata[line][col] = new Float((float) pdata[col][line]);
			}
		}
		// Views Menu
		makeViewMenu();

		// Buttons for Main Dialog
		toolbuttonSamples = new JButton("Samples");
		toolbuttonSamples
				.setToolTipText("Selection of Sampling Results to be displayed");
		toolbuttonSamples.setSize(new Dimension(70, 10));
		// Enabled only when there are sample rows; makeViewMenu, called above after both line
		// counts are known, applies the same test, so the button and the menu item agree.
		toolbuttonSamples.setEnabled(numberOfLines > 0);
		toolbuttonSamples.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				displaySampleDialog();
			}
		});

		toolbuttonHistograms = new JButton("Histograms");
		toolbuttonHistograms
				.setToolTipText("Selection of Histograms to be displayed");
		toolbuttonHistograms.setSize(new Dimension(70, 10));
		toolbuttonHistograms.setEnabled(numberOfLines > 0);
		toolbuttonHistograms.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				displayHistoDialog();
			}
		});

		toolbuttonParametric = new JButton("Parametric");
		toolbuttonParametric
				.setToolTipText("Selection of Parametric Results to be displayed");
		toolbuttonParametric.setSize(new Dimension(70, 10));
		// Parametric entries depend only on pnumberOfLines, so they can be usable while the sample
		// entries are disabled.
		toolbuttonParametric.setEnabled(pnumberOfLines > 0);
		toolbuttonParametric.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				displayParamDialog();
			}
		});

		toolbuttonExit = new JButton("Exit");
		toolbuttonExit
				.setToolTipText("Close Graphic windows and return to Probox");
		toolbuttonExit.setSize(new Dimension(70, 10));
		toolbuttonExit.setEnabled(true);
		toolbuttonExit.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				// Exit shares the menu's Close path, which disposes every open child window as
				// well.
				CloseFileAction();
			}
		});

		// Layout

		final GridBagLayout gridbag = new GridBagLayout();
		// One constraint object is reused for every button, with only gridx and gridy changed
		// between adds.
		final GridBagConstraints c = new GridBagConstraints();
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(4, 4, 4, 4);
		c.weightx = 1.;
		c.weighty = 1.;

		final JPanel buttonPanel = new JPanel(gridbag);
		c.gridx = 0;
		c.gridy = 0;
		buttonPanel.add(toolbuttonSamples, c);
		c.gridy++;
		buttonPanel.add(toolbuttonHistograms, c);
		c.gridy++;
		buttonPanel.add(toolbuttonParametric, c);
		// Puts Exit in column 1 on row 3, while the other three buttons sit in column 0 on rows 0
		// to 2.
		c.gridx++;
		c.gridy++;
		buttonPanel.add(toolbuttonExit, c);

		// End Layout

		getContentPane().add(buttonPanel, BorderLayout.CENTER);
		// Sizes the launcher to the button panel and the menu bar set by makeViewMenu.
		pack();
	} // of initialize()

	public void showDialog() throws CancelPressedException {
		// Set before the blocking setVisible, so only code run while the window is open can turn
		// it false.
		okPressed = true;
		// For this modal window the call returns only after the window is closed, for example by
		// CloseFileAction disposing it.
		setVisible(true);
		if (!okPressed)
			throw new CancelPressedException();
		// Reached only when okPressed is still true; a cancel leaves via the exception without
		// this dispose.
		dispose();
	} // of showDialog

	/**
	 * Must be set before initialize, which passes it to SampleData for the sample data.
	 */
	public void setRelOutput(RelOutput reloutput) {
		this.reloutput = reloutput;
	} // of setRelOutput

	public void setParamOutput(RelParamOutput paramoutput) {
		this.relparamoutput = paramoutput;
	} // of setParamOutput

	/**
	 * Used together with the parametric output in initialize to build the parametric data.
	 */
	public void setParamTable(Hashtable newparamtable) {
		this.paramtable = newparamtable;
	} // of setParamTable

	/** -----Functions for Sample Window from here ----- */

	/**
	 * Checkboxframe with standard Display Options
	 * 
	 */
	public void displayCheckBox() {
		// Opened by a right-click on the sample graph; while open, a second request does nothing.
		if (checkIsShown)
			return;
		checkIsShown = true;

		// Non-modal child of the launcher, so the graph stays usable while options change.
		checkboxframe = new Dialog(this, "Display Options", false);
		checkboxframe.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				checkIsShown = false;
				checkboxframe.dispose();
			}
		});

		gridButton = new JCheckBox("Grid");
		gridButton.setMnemonic(KeyEvent.VK_G);
		gridButton.setSelected(displayGrid);

		pointButton = new JCheckBox("Points");
		pointButton.setMnemonic(KeyEvent.VK_P);
		pointButton.setSelected(displayPoints);

		colourButton = new JCheckBox("Colour");
		colourButton.setMnemonic(KeyEvent.VK_U);
		colourButton.setSelected(displayColour);

		twoColButton = new JCheckBox("two Colours");
		twoColButton.setMnemonic(KeyEvent.VK_T);
		twoColButton.setSelected(displayTwoCol);

		swapButton = new JCheckBox("Swap");
		swapButton.setMnemonic(KeyEvent.VK_W);
		swapButton.setSelected(displaySwapped);

		normButton = new JCheckBox("Normalised");
		normButton.setMnemonic(KeyEvent.VK_N);
		normButton.setSelected(displayNormalised);

		final JPanel blockPanel = new JPanel();
		blockPanel.setLayout(new GridLayout(1, 2));

		// Starts from the current dotsize, so reopening the window shows the last value.
		textField = new JTextField(Integer.toString(dotsize));
		textField.setEditable(true);
		final Spinner Spin = new Spinner(textField);
		blockPanel.add(new Label("Dotsize"));
		blockPanel.add(Spin);

		// Enter parses the text straight into dotsize; non-numeric text is replaced by the last
		// good value.
		textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					dotsize = Integer.parseInt(textField.getText());
					graphicPane.setDotSize(dotsize);
					graphicPane.repaint();
					graphicPane.revalidate();
				} catch (NumberFormatException er) {
					textField.setText(Integer.toString(dotsize));
				}
			}
		});

		Spin.addSpinListener(new SpinListener() {
			// Spin Up
			public void spinnerSpunUp(SpinEvent e) {
				// reset first steps or clamps the field's text; the same parse then copies the new
				// text into dotsize and the graph.
				GraphSelectionDialog2.this.reset(true, e);
				try {
					dotsize = Integer.parseInt(textField.getText());
					graphicPane.setDotSize(dotsize);
					graphicPane.repaint();
					graphicPane.revalidate();
				} catch (NumberFormatException er) {
					textField.setText(Integer.toString(dotsize));
				}
			}

			// Spin Down
			public void spinnerSpunDown(SpinEvent e) {
				// Same path as spinning up, but reset steps down; for example "1" stays "1"
				// because minVal is 1.
				GraphSelectionDialog2.this.reset(false, e);
				try {
					dotsize = Integer.parseInt(textField.getText());
					graphicPane.setDotSize(dotsize);
					graphicPane.repaint();
					graphicPane.revalidate();
				} catch (NumberFormatException er) {
					textField.setText(Integer.toString(dotsize));
				}
			}
		});

		gridButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Each handler flips its flag, pushes it to the graph, and pins the preferred size
				// to the current on-screen size before revalidating.
				displayGrid = !displayGrid;
				graphicPane.setGridDisplay(displayGrid);
				graphicPane.repaint();
				// Sets the preferred size to the graph's current size so revalidate keeps the size
				// the user sees.
				graphicPane.setPreferredSize(graphicPane.getSize());
				graphicPane.revalidate();
			}
		});

		pointButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				displayPoints = !displayPoints;
				graphicPane.setPointsDisplay(displayPoints);
				graphicPane.repaint();
				graphicPane.setPreferredSize(graphicPane.getSize());
				graphicPane.revalidate();
			}
		});
		colourButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				displayColour = !displayColour;
				graphicPane.setColourDisplay(displayColour);
				graphicPane.repaint();
				graphicPane.setPreferredSize(graphicPane.getSize());
				graphicPane.revalidate();
			}
		});

		twoColButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				displayTwoCol = !displayTwoCol;
				graphicPane.setTwocolour(displayTwoCol);
				graphicPane.repaint();
				graphicPane.setPreferredSize(graphicPane.getSize());
				graphicPane.revalidate();
			}
		});

		swapButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				displaySwapped = !displaySwapped;
				graphicPane.setSwapDisplay(displaySwapped);
				graphicPane.repaint();
				graphicPane.setPreferredSize(graphicPane.getSize());
				graphicPane.revalidate();
			}
		});

		normButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// The normalised toggle also resends the data with the current columns, while the
				// other toggles only repaint.
				displayNormalised = !displayNormalised;
				graphicPane.setNormalisedDisplay(displayNormalised);
				// Uses the current column indices, so any axis changes made in the axis window are
				// kept.
				graphicPane.setData(data, columnX, columnY, columnZ, columnS,
						numberOfLines);
				graphicPane.repaint();
				graphicPane.setPreferredSize(graphicPane.getSize());
				graphicPane.revalidate();
			}
		});

		final JPanel checkPanel = new JPanel();
		checkPanel.setLayout(new GridLayout(5, 1));
		checkPanel.add(gridButton);
		checkPanel.add(pointButton);
		checkPanel.add(colourButton);
		checkPanel.add(twoColButton);
		checkPanel.add(swapButton);
		checkPanel.add(normButton);
		checkPanel.add(blockPanel);

		checkboxframe.add(checkPanel);
		checkboxframe.pack();
		checkboxframe.setVisible(true);

	}

	/**
	 * Steps the spun field's text by one within [minVal, maxVal]; with 1..10, "5" up gives "6",
	 * "10" up stays "10", "12" down gives "10", "0" up gives "1", and "abc" beeps and gives "1".
	 */
	private void reset(boolean up, SpinEvent e) {
		// The event's component is cast to the text field the Spinner was built with.
		JTextField tempField = (JTextField) e.getComponent();
		String currText = tempField.getText();
		// minVal is only a starting value; a parse failure below takes the invalid branch instead.
		int choice = minVal;
		boolean valid = true;
		try {
			choice = Integer.parseInt(currText);
		} catch (NumberFormatException n) { // ensures that the string input is OK
			n.printStackTrace();
			valid = false;
			tempField.getToolkit().beep(); // gives an error beep to user for invalid choice
		}
		if (valid) {
			// Values above the range snap to maxVal whichever way the spin goes, and maxVal itself
			// does not step up.
			if ((choice > maxVal) || ((choice == maxVal) && (up == true))) {
				tempField.setText(Integer.toString(maxVal));
			} else if ((choice < minVal) || ((choice == minVal) && (up == false))) {
				tempField.setText(Integer.toString(minVal));
			} else {
				if (up == true) {
					choice = choice + 1;
					tempField.setText(Integer.toString(choice));
				} else {
					choice = choice - 1;
					tempField.setText(Integer.toString(choice));
				}
			}
		} else {
			// Unparseable text is replaced by the lower bound after the beep.
			tempField.setText(Integer.toString(minVal));
		}
	}

	/**
	 * Builds the graph menu with its menu items.
	 * 
	 */
	private void makeViewMenu() {

		// Create the top level menu

		final JMenu menu = new JMenu("Graph Menu");
		// The mnemonic opens the menu from the keyboard; each item below also gets an Alt
		// accelerator.
		menu.setMnemonic(KeyEvent.VK_T);
		menu.getAccessibleContext().setAccessibleDescription(
				"The only menu in this program that has menu items");
		menu.setToolTipText("Selection of Graphs");

		JMenuItem menuItem = new JMenuItem("Close", KeyEvent.VK_C);
		// Alt+C closes the same way as the Exit button.
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C,
				java.awt.Event.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription(
				"This Closes the Graphical window");
		menuItem.setToolTipText("This Closes the Graphical window");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				CloseFileAction();
			}
		});
		menu.add(menuItem);

		menuItem = new JMenuItem("Histo", KeyEvent.VK_H);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H,
				java.awt.Event.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription(
				"Selection of Histogram to be displayed");
		menuItem.setToolTipText("Selection of Histogram to be displayed");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				displayHistoDialog();
			}
		});
		// Uses the sample line count set by initialize, so this method must run after that count
		// is known.
		menuItem.setEnabled(numberOfLines > 0);
		menu.add(menuItem);

		menuItem = new JMenuItem("Samples", KeyEvent.VK_S);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S,
				java.awt.Event.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription(
				"Selection of Sampling Results to be displayed");
		menuItem.setToolTipText("Selection of Sampling Results to be displayed");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				displaySampleDialog();
			}
		});
		menuItem.setEnabled(numberOfLines > 0);
		menu.add(menuItem);

		menuItem = new JMenuItem("Parametric", KeyEvent.VK_P);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P,
				java.awt.Event.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription(
				"Selection of Parametric Results to be displayed");
		menuItem.setToolTipText("Selection of Parametric Results to be displayed");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				displayParamDialog();
			}
		});
		// The parametric item follows pnumberOfLines, like the Parametric button.
		menuItem.setEnabled(pnumberOfLines > 0);
		menu.add(menuItem);

		// Add Menu to the Menu Bar
		final JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		// Attaches the menu to the launcher; pack in initialize includes its height.
		setJMenuBar(menuBar);
	}

	/**
	 * Hides and disposes each child window whose flag shows it open, then the launcher; the flags
	 * are left unchanged because the launcher goes away too.
	 */
	private void CloseFileAction() {
		if (checkIsShown) {
			checkboxframe.setVisible(false);
			checkboxframe.dispose();
		}
		if (sampleDialogIsShown) {
			sampleDialog.setVisible(false);
			sampleDialog.dispose();
		}
		if (sampleAxisDialogIsShown) {
			sampleAxisDialog.setVisible(false);
			sampleAxisDialog.dispose();
		}
		if (pcheckIsShown) {
			pcheckboxframe.setVisible(false);
			pcheckboxframe.dispose();
		}
		if (paramDialogIsShown) {
			paramDialog.setVisible(false);
			paramDialog.dispose();
		}
		if (paramAxisDialogIsShown) {
			paramAxisDialog.setVisible(false);
			paramAxisDialog.dispose();
		}
		if (histoDialogIsShown) {
			histoDialog.setVisible(false);
			histoDialog.dispose();
		}
		// Disposing the modal launcher lets the blocked setVisible in showDialog return.
		this.dispose();
	}

	public void displaySampleAxisDialog() {
		// Opened by a right-click on the sample table; while open, a second request does nothing.
		if (sampleAxisDialogIsShown)
			return;
		sampleAxisDialog = new Dialog(this, "Sample Axis Dialog", false);
		sampleAxisDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				sampleAxisDialog.dispose();
				sampleAxisDialogIsShown = false;
			}
		});
		// Set before the controls are built so CloseFileAction can find this window.
		sampleAxisDialogIsShown = true;
		final JPanel blockPanelX = new JPanel();
		blockPanelX.setLayout(new GridLayout(1, 2));
		blockPanelX.add(new Label("X-Parameter"));

		final JPanel blockPanelY = new JPanel();
		blockPanelY.setLayout(new GridLayout(1, 2));
		blockPanelY.add(new Label("Y-Parameter"));

		final JPanel blockPanelZ = new JPanel();
		blockPanelZ.setLayout(new GridLayout(1, 2));
		blockPanelZ.add(new Label("Z-Parameter"));

		final JPanel blockPanelS = new JPanel();
		blockPanelS.setLayout(new GridLayout(1, 2));
		blockPanelS.add(new Label("Selection-Parameter"));

		final JPanel blockPanelSelMin = new JPanel();
		blockPanelSelMin.setLayout(new GridLayout(1, 2));
		blockPanelSelMin.add(new Label("Minimum Selection Value"));

		final JPanel blockPanelSelMax = new JPanel();
		blockPanelSelMax.setLayout(new GridLayout(1, 2));
		blockPanelSelMax.add(new Label("Maximum Selection Value"));

		// All four combos share the column-name array, so a selected index is a column index into
		// data.
		final String[] XColumns = tablecolumnNames;
		final String[] YColumns = tablecolumnNames;
		final String[] ZColumns = tablecolumnNames;
		final String[] SColumns = tablecolumnNames;

		final JComboBox ListX = new JComboBox(XColumns);
		// The indices are set before any listener is attached, so these initial selections do not
		// call setData.
		ListX.setSelectedIndex(columnX);

		final JComboBox ListY = new JComboBox(YColumns);
		ListY.setSelectedIndex(columnY);

		final JComboBox ListZ = new JComboBox(ZColumns);
		ListZ.setSelectedIndex(columnZ);

		final JComboBox ListS = new JComboBox(SColumns);
		ListS.setSelectedIndex(columnS);

		ListX.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				final JComboBox cb = (JComboBox) e.getSource();
				// Each combo updates one column field and then resends the full column set and
				// line count to the graph.
				columnX = cb.getSelectedIndex();
				graphicPane.setData(data, columnX, columnY, columnZ, columnS,
						numberOfLines);
				graphicPane.repaint();
			}
		});

		ListY.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				final JComboBox cb = (JComboBox) e.getSource();
				columnY = cb.getSelectedIndex();
				graphicPane.setData(data, columnX, columnY, columnZ, columnS,
						numberOfLines);
				graphicPane.repaint();
			}
		});

		ListZ.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				final JComboBox cb = (JComboBox) e.getSource();
				columnZ = cb.getSelectedIndex();
				graphicPane.setData(data, columnX, columnY, columnZ, columnS,
						numberOfLines);
				graphicPane.repaint();
			}
		});

		ListS.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				final JComboBox cb = (JComboBox) e.getSource();
				columnS = cb.getSelectedIndex();
				graphicPane.setData(data, columnX, columnY, columnZ, columnS,
						numberOfLines);
				// The selection combo also resends the bounds so they apply to the newly chosen
				// column.
				graphicPane.setSelectionBounds(SelMin, SelMax);
				graphicPane.repaint();
			}
		});

		blockPanelX.add(ListX);
		blockPanelY.add(ListY);
		blockPanelZ.add(ListZ);
		blockPanelS.add(ListS);

		final JTextField textFieldSelMin = new JTextField(Float.toString(SelMin));
		textFieldSelMin.setEditable(true);
		blockPanelSelMin.add(textFieldSelMin);

		final JTextField textFieldSelMax = new JTextField(Float.toString(SelMax));
		textFieldSelMax.setEditable(true);
		blockPanelSelMax.add(textFieldSelMax);

		textFieldSelMin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Enter parses the field into SelMin and pushes both bounds; invalid text
					// reverts to the previous value.
					SelMin = Float.parseFloat(textFieldSelMin.getText());
					graphicPane.setSelectionBounds(SelMin, SelMax);
					graphicPane.repaint();
				} catch (NumberFormatException er) {
					textFieldSelMin.setText(Float.toString(SelMin));
				}
			}
		});

		textFieldSelMax.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Same handling for the upper bound, with SelMin sent unchanged.
					SelMax = Float.parseFloat(textFieldSelMax.getText());
					graphicPane.setSelectionBounds(SelMin, SelMax);
					graphicPane.repaint();
				} catch (NumberFormatException er) {
					textFieldSelMax.setText(Float.toString(SelMax));
				}
			}
		});

		final JPanel axispanel = new JPanel();
		// Six rows: four column choices followed by the two bound fields.
		axispanel.setLayout(new GridLayout(6, 1));
		axispanel.add(blockPanelX);
		axispanel.add(blockPanelY);
		axispanel.add(blockPanelZ);
		axispanel.add(blockPanelS);
		axispanel.add(blockPanelSelMin);
		axispanel.add(blockPanelSelMax);

		sampleAxisDialog.add(axispanel);
		sampleAxisDialog.pack();
		sampleAxisDialog.setVisible(true);
	}

	/** -----Functions for Histogram Window from here ----- */

	public void displayHistoDialog() {
		// While the histogram window is open, a second request does nothing.
		if (histoDialogIsShown)
			return;
		// Rebuilds hdata at the current line count from the X column, so the histogram first shows
		// the parameter on the graph's X axis.
		hdata = new double[numberOfLines];
		for (int i = 0; i < numberOfLines; i++) {
			hdata[i] = data[columnX][i];
		}
		// Sorted ascending before use; each parameter change sorts again.
		Arrays.sort(hdata);
		// The block count restarts at 100 each time the window opens, matching the text field
		// below.
		nblock = 100;
		histoPane = new SingleHistoGraph();
		histoPane.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) {
			}
		});
		histoPane.setPreferredSize(new Dimension(300, 300));
		// Passes the sorted values, the line count and the block count to the histogram.
		histoPane.setData(hdata, numberOfLines, nblock);
		histoPane.repaint();
		// Pins the preferred size to the size just laid out before revalidating.
		histoPane.setPreferredSize(histoPane.getSize());
		histoPane.revalidate();

		histoScroll = new JScrollPane(histoPane);

		histoDialog = new Dialog(this, "Histograms ", false);
		histoDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// On close the histogram receives the current data once more, then the window is
				// disposed and the flag cleared.
				histoPane.setData(hdata, numberOfLines, nblock);
				histoDialog.dispose();
				histoDialogIsShown = false;
				histoPane.repaint();
			}
		});
		histoDialogIsShown = true;

		final JPanel histo2 = new JPanel();

		final String[] PColumns = tablecolumnNames;
		final JComboBox ListP = new JComboBox(PColumns);

		// Starts on the X column, matching how hdata was filled above.
		ListP.setSelectedIndex(columnX);

		ListP.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				final JComboBox cb = (JComboBox) e.getSource();
				columnP = cb.getSelectedIndex();
				// Overwrites hdata in place; its length already equals numberOfLines, so no new
				// array is needed.
				for (int i = 0; i < numberOfLines; i++) {
					hdata[i] = data[columnP][i];
				}
				Arrays.sort(hdata);
				histoPane.setData(hdata, numberOfLines, nblock);
				histoPane.repaint();
			}
		});

		final JTextField textFieldPNumber = new JTextField("100");
		textFieldPNumber.setEditable(true);

		textFieldPNumber.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Enter parses the block count and redraws; invalid text reverts to the
					// previous count.
					nblock = Integer.parseInt(textFieldPNumber.getText());
					histoPane.setData(hdata, numberOfLines, nblock);
					histoPane.repaint();
					histoPane.setPreferredSize(histoPane.getSize());
					histoPane.revalidate();
				} catch (NumberFormatException er) {
					textFieldPNumber.setText(Integer.toString(nblock));
				}
			}
		});

		final GridBagLayout gridbag = new GridBagLayout();
		final GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.weightx = 1.;
		c.weighty = 1.;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridy = -1;

		final JPanel histo1 = new JPanel(gridbag);
		c.gridx = 0;
		c.gridy = 0;
		// Row 0 holds the parameter label and combo, row 1 the block label and field.
		histo1.add(new Label("Parameter"), c);
		c.gridx++;
		histo1.add(ListP, c);
		c.gridx = 0;
		c.gridy++;
		histo1.add(new Label("Number of blocks"), c);
		c.gridx++;
		histo1.add(textFieldPNumber, c);
		histo1.setPreferredSize(new Dimension(300, 200));

		// A spacer label fills the centre, leaving the controls on the west.
		histo2.add(new Label("      "));

		final JPanel histopanel = new JPanel();
		histopanel.setLayout(new BorderLayout());
		histopanel.add(histo1, BorderLayout.WEST);
		histopanel.add(histo2, BorderLayout.CENTER);

		// Controls on top, histogram below
		final JSplitPane dataPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		dataPane.setSize(300, 600);
		// Leaves 50 pixels for the controls; the histogram scroll pane gets the rest.
		dataPane.setDividerLocation(50);
		dataPane.setTopComponent(histopanel);
		dataPane.setBottomComponent(histoScroll);
		dataPane.revalidate();
		dataPane.repaint();

		histoDialog.add(dataPane);
		histoDialog.pack();
		histoDialog.setVisible(true);
	}

	/** -----Functions for Sample Window from here ----- */

	protected void displaySampleDialog() {
		// Opened by the Samples button or menu item; a second request while it is open does
		// nothing.
		if (sampleDialogIsShown)
			return;
		JLabel fillerData = new JLabel("Sample Data");
		fillerData.setHorizontalAlignment(JLabel.CENTER);

		JLabel fillerGraph = new JLabel("XY Graph");
		fillerGraph.setHorizontalAlignment(JLabel.CENTER);

		// DefaultTableModel keeps its own row vectors, so edits in the table do not change data or
		// the graph.
		DataTableModel = new DefaultTableModel(tabledata, tablecolumnNames);
		DataTable = new JTable(DataTableModel);

		DataTable.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent ke) {
			}

			public void keyPressed(KeyEvent ke) {
			}

			public void keyReleased(KeyEvent ke) {
			}
		});

		DataTable.addMouseListener(new MouseAdapter() {
			// React to Mouse events
			public void mouseReleased(MouseEvent e) {

				// A right-click released on the table opens the sample axis window.
				final int mod = e.getModifiers();
				if ((mod & (InputEvent.BUTTON3_MASK)) == (InputEvent.BUTTON3_MASK)) {
					// Display Axis
					displaySampleAxisDialog();
				}
			}
		});

		final JScrollPane tableScroll = new JScrollPane(DataTable);
		final JPanel edit1 = new JPanel();
		edit1.setLayout(new BorderLayout());
		edit1.add("North", fillerData);
		edit1.add("Center", tableScroll);

		graphicPane = new SingleXYGraph();
		graphicPane.setProjectName("single XY graph");
		graphicPane.addMouseListener(new MouseAdapter() {
			// React to Mouse events
			public void mouseReleased(MouseEvent e) {

				final int mod = e.getModifiers();
				// A right-click released on the graph opens the display options window.
				if ((mod & (InputEvent.BUTTON3_MASK)) == (InputEvent.BUTTON3_MASK)) {
					// Display Check Box
					displayCheckBox();
				}
				final int clicks = e.getClickCount();
				// A double-click selects the table row of the point nearest the click, using
				// squared distance over the current X and Y columns; for a click at (2,3) with
				// points (0,0) and (2,4), the distances are 13 and 1, so row 1 is chosen.
				if (clicks == 2) {
					// Select the table row of the point nearest to the click
					final Point2D.Float pnt = graphicPane.getXYvalue(e);
					int index = 0;
					double dist;
					// Starts from row 0's distance; the strict comparison keeps the earliest row
					// when distances tie.
					dist = (pnt.x - data[columnX][0]) * (pnt.x - data[columnX][0])
							+ (pnt.y - data[columnY][0]) * (pnt.y - data[columnY][0]);
					for (int i = 0; i < numberOfLines; i++) {
						if ((pnt.x - data[columnX][i]) * (pnt.x - data[columnX][i])
								+ (pnt.y - data[columnY][i]) * (pnt.y - data[columnY][i]) < dist) {
							index = i;
							dist = (pnt.x - data[columnX][i]) * (pnt.x - data[columnX][i])
									+ (pnt.y - data[columnY][i]) * (pnt.y - data[columnY][i]);
						}
					}
					// Replaces the table selection with the nearest row, in column 0.
					DataTable.changeSelection(index, 0, false, false);
				}
			}
		});
		graphicPane.setPreferredSize(new Dimension(300, 300));
		graphScroll = new JScrollPane(graphicPane);
		edit2 = new JPanel();
		edit2.setLayout(new BorderLayout());
		edit2.add("North", fillerGraph);
		edit2.add("Center", graphScroll);

		// The graph starts with the current columns, bounds, dot size and two-colour setting, so a
		// reopened window keeps earlier choices.
		graphicPane.setData(data, columnX, columnY, columnZ, columnS,
				numberOfLines);
		graphicPane.setTies(TiePoints, TiepointNames);
		graphicPane.setSelectionBounds(SelMin, SelMax);
		// Sample points are drawn unconnected, whereas the parametric graph connects them.
		graphicPane.setConnectedpoints(false);
		graphicPane.setTwocolour(displayTwoCol);
		graphicPane.setDotSize(dotsize);
		graphicPane.repaint();
		graphicPane.setPreferredSize(graphicPane.getSize());
		graphicPane.revalidate();

		// Table on top, graph below
		final JSplitPane dataPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		dataPane.setTopComponent(edit1);
		dataPane.setBottomComponent(edit2);
		// Gives the table 200 pixels above the graph.
		dataPane.setDividerLocation(200);

		sampleDialog = new Dialog(this, "Samples ", false);
		sampleDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				sampleDialog.dispose();
				sampleDialogIsShown = false;
				// After dispose, the close handler sends the current columns and bounds to the
				// graph once more and repaints it.
				graphicPane.setData(data, columnX, columnY, columnZ, columnS,
						numberOfLines);
				graphicPane.setSelectionBounds(SelMin, SelMax);
				graphicPane.repaint();
			}
		});
		// Set just before the window is shown; the close handler clears it.
		sampleDialogIsShown = true;

		sampleDialog.add(dataPane);
		sampleDialog.pack();
		sampleDialog.setVisible(true);
	}

	/** -----Functions for Parametric Data Window from here ----- */

	public void displayParamDialog() {
		// Opened by the Parametric button or menu item; a second request while it is open does
		// nothing.
		if (paramDialogIsShown)
			return;
		JLabel fillerData = new JLabel("Parametric Data");
		fillerData.setHorizontalAlignment(JLabel.CENTER);

		JLabel fillerGraph = new JLabel("XY Graph");
		fillerGraph.setHorizontalAlignment(JLabel.CENTER);

		// Same table setup as the sample window, over ptabledata and ptablecolumnNames.
		PDataTableModel = new DefaultTableModel(ptabledata, ptablecolumnNames);
		PDataTable = new JTable(PDataTableModel);

		PDataTable.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent ke) {
			}

			public void keyPressed(KeyEvent ke) {
			}

			public void keyReleased(KeyEvent ke) {
			}
		});

		PDataTable.addMouseListener(new MouseAdapter() {
			// React to Mouse events
			public void mouseReleased(MouseEvent e) {

				final int mod = e.getModifiers();
				// A right-click released on the parametric table opens the parametric axis window.
				if ((mod & (InputEvent.BUTTON3_MASK)) == (InputEvent.BUTTON3_MASK)) {
					// Display Axis
					displayParamAxisDialog();
				}
			}
		});

		final JScrollPane tableScroll = new JScrollPane(PDataTable);
		final JPanel pedit1 = new JPanel();
		pedit1.setLayout(new BorderLayout());
		pedit1.add("North", fillerData);
		pedit1.add("Center", tableScroll);

		pgraphicPane = new SingleXYGraph();
		pgraphicPane.setProjectName("single XY graph");
		pgraphicPane.addMouseListener(new MouseAdapter() {
			// React to Mouse events
			public void mouseReleased(MouseEvent e) {

				final int mod = e.getModifiers();
				// A right-click released on the parametric graph opens its own options window.
				if ((mod & (InputEvent.BUTTON3_MASK)) == (InputEvent.BUTTON3_MASK)) {
					// Display Check Box
					displayPCheckBox();
				}
				final int clicks = e.getClickCount();
				// Same nearest-point search as the sample graph, over pdata with columnPX and
				// columnPY and pnumberOfLines rows.
				if (clicks == 2) {
					// Select the table row of the point nearest to the click
					final Point2D.Float pnt = pgraphicPane.getXYvalue(e);
					int index = 0;
					double dist;
					dist = (pnt.x - pdata[columnPX][0]) * (pnt.x - pdata[columnPX][0])
							+ (pnt.y - pdata[columnPY][0]) * (pnt.y - pdata[columnPY][0]);
					for (int i = 0; i < pnumberOfLines; i++) {
						if ((pnt.x - pdata[columnPX][i]) * (pnt.x - pdata[columnPX][i])
								+ (pnt.y - pdata[columnPY][i]) * (pnt.y - pdata[columnPY][i]) < dist) {
							index = i;
							dist = (pnt.x - pdata[columnPX][i]) * (pnt.x - pdata[columnPX][i])
									+ (pnt.y - pdata[columnPY][i]) * (pnt.y - pdata[columnPY][i]);
						}
					}
					// Replaces the parametric table's selection with the nearest row.
					PDataTable.changeSelection(index, 0, false, false);
				}
			}
		});
		pgraphicPane.setPreferredSize(new Dimension(300, 300));
		pgraphScroll = new JScrollPane(pgraphicPane);
		pedit2 = new JPanel();
		pedit2.setLayout(new BorderLayout());
		pedit2.add("North", fillerGraph);
		pedit2.add("Center", pgraphScroll);

		// The parametric graph starts with its own columns, bounds and dot size.
		pgraphicPane.setData(pdata, columnPX, columnPY, columnPZ, columnPS,
				pnumberOfLines);
		pgraphicPane.setSelectionBounds(pSelMin, pSelMax);
		// Parametric points are drawn connected.
		pgraphicPane.setConnectedpoints(true);
		pgraphicPane.setDotSize(pdotsize);
		pgraphicPane.repaint();
		pgraphicPane.setPreferredSize(pgraphicPane.getSize());
		pgraphicPane.revalidate();

		// Table on top, graph below
		final JSplitPane pdataPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		pdataPane.setTopComponent(pedit1);
		pdataPane.setBottomComponent(pedit2);
		pdataPane.setDividerLocation(200);

		paramDialog = new Dialog(this, "Parametric ", false);
		paramDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				paramDialog.dispose();
				paramDialogIsShown = false;
				// After dispose, the close handler resends the parametric data and bounds and
				// repaints.
				pgraphicPane.setData(pdata, columnPX, columnPY, columnPZ, columnPS,
						pnumberOfLines);
				pgraphicPane.setSelectionBounds(pSelMin, pSelMax);
				pgraphicPane.repaint();
			}
		});
		paramDialogIsShown = true;

		paramDialog.add(pdataPane);
		paramDialog.pack();
		paramDialog.setVisible(true);

	}

	public void displayPCheckBox() {
		// Options for the parametric graph; while open, a second request does nothing.
		if (this.pcheckIsShown)
			return;
		pcheckIsShown = true;

		pcheckboxframe = new Dialog(this, "Parametric Display Options", false);
		pcheckboxframe.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				pcheckIsShown = false;
				pcheckboxframe.dispose();
			}
		});

		pgridButton = new JCheckBox("Grid");
		pgridButton.setMnemonic(KeyEvent.VK_G);
		pgridButton.setSelected(displayPGrid);

		ppointButton = new JCheckBox("Points");
		ppointButton.setMnemonic(KeyEvent.VK_P);
		ppointButton.setSelected(displayPPoints);

		pcolourButton = new JCheckBox("Colour");
		pcolourButton.setMnemonic(KeyEvent.VK_U);
		pcolourButton.setSelected(displayPColour);

		pswapButton = new JCheckBox("Swap");
		pswapButton.setMnemonic(KeyEvent.VK_W);
		pswapButton.setSelected(displayPSwapped);

		final JPanel pblockPanel = new JPanel();
		pblockPanel.setLayout(new GridLayout(1, 2));

		// Starts from the current pdotsize, independent of the sample dot size.
		ptextField = new JTextField(Integer.toString(pdotsize));
		ptextField.setEditable(true);
		final Spinner Spin = new Spinner(ptextField);
		pblockPanel.add(new Label("Dotsize"));
		pblockPanel.add(Spin);

		// Enter parses into pdotsize; invalid text reverts to the previous size.
		ptextField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					pdotsize = Integer.parseInt(ptextField.getText());
					pgraphicPane.setDotSize(pdotsize);
					pgraphicPane.repaint();
					pgraphicPane.revalidate();
				} catch (NumberFormatException er) {
					ptextField.setText(Integer.toString(pdotsize));
				}
			}
		});

		Spin.addSpinListener(new SpinListener() {
			// Spin Up
			public void spinnerSpunUp(SpinEvent e) {
				// Shares reset with the sample options, so the same 1 to 10 clamp applies.
				GraphSelectionDialog2.this.reset(true, e);
				try {
					pdotsize = Integer.parseInt(ptextField.getText());
					pgraphicPane.setDotSize(pdotsize);
					pgraphicPane.repaint();
					pgraphicPane.revalidate();
				} catch (NumberFormatException er) {
					ptextField.setText(Integer.toString(pdotsize));
				}
			}

			// Spin Down
			public void spinnerSpunDown(SpinEvent e) {
				GraphSelectionDialog2.this.reset(false, e);
				try {
					pdotsize = Integer.parseInt(ptextField.getText());
					pgraphicPane.setDotSize(pdotsize);
					pgraphicPane.repaint();
					pgraphicPane.revalidate();
				} catch (NumberFormatException er) {
					ptextField.setText(Integer.toString(pdotsize));
				}
			}
		});

		pgridButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Each parametric toggle flips its own flag, pushes it to pgraphicPane, and pins
				// the preferred size before revalidating.
				displayPGrid = !displayPGrid;
				pgraphicPane.setGridDisplay(displayPGrid);
				pgraphicPane.repaint();
				pgraphicPane.setPreferredSize(pgraphicPane.getSize());
				pgraphicPane.revalidate();
			}
		});

		ppointButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				displayPPoints = !displayPPoints;
				pgraphicPane.setPointsDisplay(displayPPoints);
				pgraphicPane.repaint();
				pgraphicPane.setPreferredSize(pgraphicPane.getSize());
				pgraphicPane.revalidate();
			}
		});

		pcolourButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				displayPColour = !displayPColour;
				pgraphicPane.setColourDisplay(displayPColour);
				pgraphicPane.repaint();
				pgraphicPane.setPreferredSize(pgraphicPane.getSize());
				pgraphicPane.revalidate();
			}
		});

		pswapButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Swap starts unselected here because displayPSwapped defaults to false.
				displayPSwapped = !displayPSwapped;
				pgraphicPane.setSwapDisplay(displayPSwapped);
				pgraphicPane.repaint();
				pgraphicPane.setPreferredSize(pgraphicPane.getSize());
				pgraphicPane.revalidate();
			}
		});

		final JPanel pcheckPanel = new JPanel();
		// Holds the four toggles and the dot-size row.
		pcheckPanel.setLayout(new GridLayout(5, 1));
		pcheckPanel.add(pgridButton);
		pcheckPanel.add(ppointButton);
		pcheckPanel.add(pcolourButton);
		pcheckPanel.add(pswapButton);
		pcheckPanel.add(pblockPanel);

		pcheckboxframe.add(pcheckPanel);
		pcheckboxframe.pack();
		pcheckboxframe.setVisible(true);
	}

	public void displayParamAxisDialog() {
		// Opened by a right-click on the parametric table; while open, a second request does
		// nothing.
		if (paramAxisDialogIsShown)
			return;
		paramAxisDialog = new Dialog(this, "Param Axis Dialog", false);
		paramAxisDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				paramAxisDialog.dispose();
				paramAxisDialogIsShown = false;
			}
		});

		// Set before the controls are built so CloseFileAction can dispose this window.
		paramAxisDialogIsShown = true;

		final JPanel blockPanelX = new JPanel();
		blockPanelX.setLayout(new GridLayout(1, 2));
		blockPanelX.add(new Label("X-Parameter"));

		final JPanel blockPanelY = new JPanel();
		blockPanelY.setLayout(new GridLayout(1, 2));
		blockPanelY.add(new Label("Y-Parameter"));

		final JPanel blockPanelZ = new JPanel();
		blockPanelZ.setLayout(new GridLayout(1, 2));
		blockPanelZ.add(new Label("Z-Parameter"));

		final JPanel blockPanelS = new JPanel();
		blockPanelS.setLayout(new GridLayout(1, 2));
		blockPanelS.add(new Label("Selection-Parameter"));

		final JPanel blockPanelSelMin = new JPanel();
		blockPanelSelMin.setLayout(new GridLayout(1, 2));
		blockPanelSelMin.add(new Label("Minimum Selection Value"));

		final JPanel blockPanelSelMax = new JPanel();
		blockPanelSelMax.setLayout(new GridLayout(1, 2));
		blockPanelSelMax.add(new Label("Maximum Selection Value"));

		// All four combos share the parametric column names, so an index maps straight into pdata.
		final String[] XColumns = ptablecolumnNames;
		final String[] YColumns = ptablecolumnNames;
		final String[] ZColumns = ptablecolumnNames;
		final String[] SColumns = ptablecolumnNames;

		final JComboBox ListX = new JComboBox(XColumns);
		// Set before listeners are attached, so these initial selections send nothing to the
		// graph.
		ListX.setSelectedIndex(columnPX);

		final JComboBox ListY = new JComboBox(YColumns);
		ListY.setSelectedIndex(columnPY);

		final JComboBox ListZ = new JComboBox(ZColumns);
		ListZ.setSelectedIndex(columnPZ);

		final JComboBox ListS = new JComboBox(SColumns);
		ListS.setSelectedIndex(columnPS);

		ListX.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				final JComboBox cb = (JComboBox) e.getSource();
				// Each combo updates one parametric column field and resends the full set to
				// pgraphicPane.
				columnPX = cb.getSelectedIndex();
				pgraphicPane.setData(pdata, columnPX, columnPY, columnPZ, columnPS,
						pnumberOfLines);
				pgraphicPane.repaint();
			}
		});

		ListY.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				final JComboBox cb = (JComboBox) e.getSource();
				columnPY = cb.getSelectedIndex();
				pgraphicPane.setData(pdata, columnPX, columnPY, columnPZ, columnPS,
						pnumberOfLines);
				pgraphicPane.repaint();
			}
		});

		ListZ.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				final JComboBox cb = (JComboBox) e.getSource();
				columnPZ = cb.getSelectedIndex();
				pgraphicPane.setData(pdata, columnPX, columnPY, columnPZ, columnPS,
						pnumberOfLines);
				pgraphicPane.repaint();
			}
		});

		ListS.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				final JComboBox cb = (JComboBox) e.getSource();
				columnPS = cb.getSelectedIndex();
				pgraphicPane.setData(pdata, columnPX, columnPY, columnPZ, columnPS,
						pnumberOfLines);
				// The selection combo also resends pSelMin and pSelMax for the new column.
				pgraphicPane.setSelectionBounds(pSelMin, pSelMax);
				pgraphicPane.repaint();
			}
		});

		blockPanelX.add(ListX);
		blockPanelY.add(ListY);
		blockPanelZ.add(ListZ);
		blockPanelS.add(ListS);

		final JTextField textFieldSelMin = new JTextField(Float.toString(pSelMin));
		textFieldSelMin.setEditable(true);
		blockPanelSelMin.add(textFieldSelMin);

		final JTextField textFieldSelMax = new JTextField(Float.toString(pSelMax));
		textFieldSelMax.setEditable(true);
		blockPanelSelMax.add(textFieldSelMax);

		textFieldSelMin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Enter parses the lower parametric bound; invalid text reverts to the
					// previous value.
					pSelMin = Float.parseFloat(textFieldSelMin.getText());
					pgraphicPane.setSelectionBounds(pSelMin, pSelMax);
					pgraphicPane.repaint();
				} catch (NumberFormatException er) {
					textFieldSelMin.setText(Float.toString(pSelMin));
				}
			}
		});

		textFieldSelMax.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// Same for the upper parametric bound, with pSelMin sent unchanged.
					pSelMax = Float.parseFloat(textFieldSelMax.getText());
					pgraphicPane.setSelectionBounds(pSelMin, pSelMax);
					pgraphicPane.repaint();
				} catch (NumberFormatException er) {
					textFieldSelMax.setText(Float.toString(pSelMax));
				}
			}
		});

		final JPanel axispanel = new JPanel();
		axispanel.setLayout(new GridLayout(6, 1));
		axispanel.add(blockPanelX);
		axispanel.add(blockPanelY);
		axispanel.add(blockPanelZ);
		axispanel.add(blockPanelS);
		axispanel.add(blockPanelSelMin);
		axispanel.add(blockPanelSelMax);

		paramAxisDialog.add(axispanel);
		paramAxisDialog.pack();
		paramAxisDialog.setVisible(true);
	}

} // end of GraphSelectionDialog2
