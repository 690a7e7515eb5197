/*
 * Shows sampling results as a modal graphs menu that opens non-modal child windows: a table with
 * an XY scatter plot, a histogram of one column, axis and selection settings, display options, and
 * a separate parametric dialog. The caller sets the result objects with the three setters, calls
 * initialize to load the samples and build the buttons and menu, then calls showDialog. The loaded
 * column-major data array, the chosen column indexes and the display flags are fields shared by
 * every child window, and each listener pushes them to the graph or histogram component again
 * after a change. Boolean "is shown" flags keep one copy of each child window open and let
 * CloseFileAction dispose of whichever are open.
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

/**
 * Dialog Showing the Samples obtained
 */
public class GraphSelectionDialog1 extends ProboxDialog implements IDialogConstants, IFileConstants {

	//static
	private static Logger logger = Logger.getLogger(prob2b.gui.graphs.GraphSelectionDialog1.class.getName());
	
	/**
	 * Owner frame used when the parametric dialog is created.
	 */
	private Frame parent;
	/**
	 * Source of the sample data read in initialize, so it must be set before that call.
	 */
	private RelOutput reloutput;
	/**
	 * Parametric results and table are only read when the parametric dialog is first opened, so
	 * they must be set before the Parametric button or menu item is used.
	 */
	private RelParamOutput relparamoutput;
	private Hashtable paramtable;
	/**
	 * Set to true at the start of showDialog; the cancel exception is raised only if it is false
	 * once the modal dialog returns.
	 */
	private boolean okPressed;
	/**
	 * Created on the first Parametric request only; later requests see a non-null field and open
	 * nothing new.
	 */
	private GraphParamDialog paramdialog = null;
	
	private JButton toolbuttonSamples;
	private JButton toolbuttonHistograms;
	private JButton toolbuttonParametric;
	private JButton toolbuttonExit;
	
	Component SampleGraphPanel;
	/**
	 * Each child window has a flag and a field: the flag blocks a second copy while one is open
	 * and tells CloseFileAction which dialogs to dispose.
	 */
	private boolean sampleDialogIsShown = false;
	private Dialog sampleDialog;
	private JTable DataTable;
	DefaultTableModel DataTableModel;
	/**
	 * Row-major copy of the data (one row per sample, one column per parameter) that backs the
	 * sample table.
	 */
	Object[][] tabledata;
	private JTextField textField;
	/**
	 * Dot size for the XY graph; the spinner keeps it between minVal and maxVal (1 to 10).
	 */
	int dotsize = 5;
	int minVal = 1;
	int maxVal = 10;
	ArrayList TiePoints;
	ArrayList Lfits;
	ArrayList TiePointsorg;
	ArrayList TiepointNames;
	private boolean TiepointsOpen = false;
	
	private SingleXYGraph graphicPane;
	private JScrollPane graphScroll;
	private JPanel edit2;
	/**
	 * Placeholders used until initialize replaces them with the loaded names and data.
	 */
	String[] tablecolumnNames = {" "};
	int numberOfColumns = 1;
	int numberOfLines = 2;
	/**
	 * Indexed as data[column][sample], so data[columnX][i] is sample i of the X parameter.
	 */
	double data[][] = {{0},{0}};

	private boolean checkIsShown = false;
	private Dialog checkboxframe;
	private JCheckBox gridButton, pointButton, twoColButton, colourButton, swapButton, normButton; 
	/**
	 * Display options start from these values; the check boxes are set from them and each box
	 * flips its flag on every change.
	 */
	private boolean displayGrid = true;
	private boolean displayPoints = true;
    private boolean displayColour = true;
	private boolean displayTwoCol = false;
	private boolean displaySwapped = true;
	private boolean displayNormalised = false;

	private boolean sampleAxisDialogIsShown = false;
	private Dialog sampleAxisDialog;
	/**
	 * Column indexes into data for the X, Y, Z and selection parameters; initialize resets them to
	 * fit the number of columns loaded.
	 */
	int columnX = 0 ,columnY = 1 ,columnZ = 2 ,columnS = 0; 
	/**
	 * Bounds passed to the graph for the selection parameter, starting at -1e10 and 1e10.
	 */
	float SelMin = -1.0F * 10000000000.0F, SelMax = 10000000000.0F;

	private boolean histoDialogIsShown = false;
	private Dialog histoDialog;
	private SingleHistoGraph histoPane;
	private JScrollPane histoScroll;
	/**
	 * Sorted copy of one column fed to the histogram; columnP is the column picked in the
	 * histogram window and nblock the block count.
	 */
	double hdata[] = {0,0};
	int columnP = 0 ;
	int nblock = 100;

	/**
	 * The third argument makes this dialog modal, which is what lets showDialog block until it
	 * closes.
	 */
	public GraphSelectionDialog1(Frame newParent) {
		super(newParent, "Graphs", true);
		this.parent = newParent;
	}	

	/**
	 * Must run after setRelOutput and before showDialog: it loads the samples, builds the table
	 * data, then creates the menu and buttons whose enabled state depends on the number of
	 * samples.
	 */
	public void initialize() {
		//Sample results are loaded
		SampleData sampledata = new SampleData(reloutput);
		// The returned array holds one inner array per column; the number of lines is taken from
		// the first column, so every column must be the same length.
		data = sampledata.getXYplotData();
		tablecolumnNames = sampledata.getXYplotColumnNames();
		numberOfColumns = data.length;
		
		if (numberOfColumns > 0) {
			columnX = 0;
			// Clamping keeps the default indexes valid for small data sets: with two columns X=0,
			// Y=1, Z=1 and S=1; with one column all four are 0.
			columnY = Math.min(1, numberOfColumns - 1);
			columnZ = Math.min(2, numberOfColumns - 1);
			columnS = Math.min(2, numberOfColumns - 1);
			numberOfLines = data[0].length;
			tabledata = new Object[numberOfLines][numberOfColumns];
			// Transposes the column-major data into table rows, e.g. data {{1,2,3},{4,5,6}} gives
			// three rows {1,4}, {2,5}, {3,6}.
			for (int line = 0; line < numberOfLines; line++) {
				for (int col = 0; col < numberOfColumns; col++) {
					tabledata[line][col] = new Float(data[col][line]);
				}
			}
		} else {
			// With no columns every index and the line count fall to 0, which disables the Samples
			// and Histograms entries below.
			columnX = 0;
			columnY = 0;
			columnZ = 0;
			columnS = 0;
			numberOfLines = 0;
			tabledata = new Object[0][0];
		}

		// Must come after numberOfLines is known, because the menu enables its Histo and Samples
		// items from it.
		this.makeViewMenu();	
		toolbuttonSamples = new JButton("Samples");
		toolbuttonSamples.setToolTipText("Selection of Sampling Results to be displayed");
		toolbuttonSamples.setSize(new Dimension(70,10));
		// Samples and Histograms need at least one sample, since their windows read element 0 of
		// the data columns and select index 0 in the column lists.
		toolbuttonSamples.setEnabled(numberOfLines > 0);
		toolbuttonSamples.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				displaySampleDialog();
			}
		});
		toolbuttonHistograms = new JButton("Histograms");
		toolbuttonHistograms.setToolTipText("Selection of Histograms to be displayed");
		toolbuttonHistograms.setSize(new Dimension(70,10));
		toolbuttonHistograms.setEnabled(numberOfLines > 0);
		toolbuttonHistograms.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				 displayHistoDialog();
			}
		});
		toolbuttonParametric = new JButton("Parametric");
		toolbuttonParametric.setToolTipText("Selection of Parametric Results to be displayed");
		toolbuttonParametric.setSize(new Dimension(70,10));
		toolbuttonParametric.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				 // The parametric dialog is built and shown only once per instance; it reads the
				 // parametric output and table at this moment, not when initialize ran.
				 if (paramdialog == null) {
					 paramdialog = new GraphParamDialog(parent);
					 paramdialog.setParamOutput(relparamoutput);
					 paramdialog.setParamTable(paramtable);
					 paramdialog.initialize();
					 paramdialog.displayParamDialog();
				 }
			}
		});
		toolbuttonExit = new JButton("Exit");
		toolbuttonExit.setToolTipText("Close Graphic windows and return to Probox");
		toolbuttonExit.setSize(new Dimension(70,10));
		toolbuttonExit.setEnabled(true);
		toolbuttonExit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// Exit closes any open child windows and then this dialog, which releases the
				// blocked showDialog call.
				CloseFileAction();;
			}
		});

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		// The first three buttons stack in column 0; gridx is incremented before Exit, so it lands
		// one column to the right on the fourth row.
		c.anchor = GridBagConstraints.NORTHWEST;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(4,4,4,4);
		c.weightx = 1;
		c.weighty = 1;
		JPanel buttonPanel = new JPanel(gridbag);
		c.gridx = 0;
		c.gridy = 0;
		buttonPanel.add(toolbuttonSamples,c);
		c.gridy++;
		buttonPanel.add(toolbuttonHistograms,c);
		c.gridy++;
		buttonPanel.add(toolbuttonParametric,c);
		c.gridx++;
		c.gridy++;
		buttonPanel.add(toolbuttonExit,c);
		
		getContentPane().add(buttonPanel, BorderLayout.CENTER);
		pack();
	}
	
	public void showDialog() throws CancelPressedException {
		okPressed = true;
	    // Blocks here until the dialog is hidden or disposed, for example through Exit or the
	    // Close menu item.
	    setVisible(true);
	    if (!okPressed) {
	      throw new CancelPressedException();
	    }
	    // Disposal after a normal return; the cancel path leaves by the exception before reaching
	    // it.
	    dispose();
	}
	
	public void setRelOutput(RelOutput reloutput) {
		this.reloutput = reloutput;
	}

	public void setParamOutput(RelParamOutput paramoutput) {
		this.relparamoutput = paramoutput;
	}

	public void setParamTable(Hashtable newparamtable) {
		this.paramtable = newparamtable;
	}

	/**
	 * Opens the non-modal display options window, reached by right-clicking the XY graph, so
	 * graphicPane already exists when its listeners run.
	 */
	public void displayCheckBox() {
		// A second right-click while the window is open does nothing; closing the window clears
		// the flag so it can be opened again.
		if(checkIsShown) { return;}
		checkIsShown = true;
		checkboxframe = new Dialog(this,"Display Options",false);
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

    	JPanel blockPanel = new JPanel();
		blockPanel.setLayout(new GridLayout(1,2));
		// The text field holds the dot size; the spinner wraps it and sends up and down events
		// that reset applies to this field.
		textField = new JTextField(Integer.toString(dotsize));
		textField.setEditable(true);
		Spinner Spin = new Spinner(textField);
		blockPanel.add(new Label("Dotsize"));
		blockPanel.add(Spin);
		// Pressing Enter applies the typed value as it stands, without the minVal to maxVal
		// clamping that reset applies; text that is not an integer is replaced by the last
		// accepted size.
		textField.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try {
					dotsize = (Integer.parseInt(textField.getText()));
					graphicPane.setDotSize(dotsize);
					graphicPane.repaint();
					graphicPane.revalidate();
				} catch (NumberFormatException er) {
					textField.setText(Integer.toString(dotsize));
				}
			}
		});
		// Each spin first steps the field by one within 1..10 via reset, then parses the field and
		// pushes the new size to the graph.
		Spin.addSpinListener(new SpinListener(){
			public void spinnerSpunUp(SpinEvent e) {
				reset(true,e);
				try {
					dotsize = (Integer.parseInt(textField.getText()));
					graphicPane.setDotSize(dotsize);
					graphicPane.repaint();
					graphicPane.revalidate();
				} catch (NumberFormatException er) {
					textField.setText(Integer.toString(dotsize));
				}
			}
			public void spinnerSpunDown(SpinEvent e) {
				reset(false,e);
				try {
					dotsize = (Integer.parseInt(textField.getText()));
					graphicPane.setDotSize(dotsize);
					graphicPane.repaint();
					graphicPane.revalidate();
				} catch (NumberFormatException er) {
					textField.setText(Integer.toString(dotsize));
				}
			}
		});

		// Every option listener flips its flag, passes it to the graph, repaints, and sets the
		// preferred size to the current size so the scroll pane keeps the graph's present extent.
		gridButton.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				displayGrid = !displayGrid;
				graphicPane.setGridDisplay(displayGrid);
				graphicPane.repaint();
				graphicPane.setPreferredSize(graphicPane.getSize());
				graphicPane.revalidate();
			}
		});
		pointButton.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				displayPoints = !displayPoints;
				graphicPane.setPointsDisplay(displayPoints);
				graphicPane.repaint();
				graphicPane.setPreferredSize(graphicPane.getSize());
				graphicPane.revalidate();
			}
		});
		colourButton.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				displayColour = !displayColour;
				graphicPane.setColourDisplay(displayColour);
				graphicPane.repaint();
				graphicPane.setPreferredSize(graphicPane.getSize());
				graphicPane.revalidate();
			}
		});
		twoColButton.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				displayTwoCol = !displayTwoCol;
				graphicPane.setTwocolour(displayTwoCol);
				graphicPane.repaint();
				graphicPane.setPreferredSize(graphicPane.getSize());
				graphicPane.revalidate();
			}
		});
		swapButton.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				displaySwapped = !displaySwapped;
				graphicPane.setSwapDisplay(displaySwapped);
				graphicPane.repaint();
				graphicPane.setPreferredSize(graphicPane.getSize());
				graphicPane.revalidate();
			}
		});
		// Unlike the other options, this one also sends the data and current column indexes to the
		// graph again after the flag changes.
		normButton.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e){
				displayNormalised = !displayNormalised;
				graphicPane.setNormalisedDisplay(displayNormalised);
				graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
				graphicPane.repaint();
				graphicPane.setPreferredSize(graphicPane.getSize());
				graphicPane.revalidate();
			}
		});

    	JPanel checkPanel = new JPanel();
		// The six check boxes and the dot size row are added in this order.
		checkPanel.setLayout(new GridLayout(5,1));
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
	 * Steps the integer in the event's text field by one, held to the range minVal..maxVal
	 * (1..10). At 10 going up it stays 10, at 1 going down it stays 1, a value outside the range
	 * is pulled to the nearest end (12 going down gives 10, 0 going up gives 1), and 5 going up
	 * gives 6. Text that is not an integer beeps and resets the field to 1.
	 */
	private void reset(boolean up,SpinEvent e) {
		JTextField tempField= (JTextField)e.getComponent();
		String currText = tempField.getText();
		int choice = minVal;
		boolean valid = true;
		try {
			choice = Integer.parseInt(currText);
		} catch (NumberFormatException n) {
			n.printStackTrace();
			valid = false;
			tempField.getToolkit().beep();
		}
		if (valid) {
			// A value at the top only stays when stepping up; stepping down from 10 falls through
			// to the decrement branch and gives 9.
			if ((choice > maxVal) || ((choice == maxVal) && (up))) {
				tempField.setText(Integer.toString(maxVal));
			} else if ((choice < minVal) || ((choice == minVal) && (!up))){
				tempField.setText(Integer.toString(minVal));
			} else {
				if (up) {
					choice++;
					tempField.setText(Integer.toString(choice));
				} else {
					choice--;
					tempField.setText(Integer.toString(choice));
				}
			}
		} else {
			tempField.setText(Integer.toString(minVal));
		}
	}

	/**
	 * Builds the single menu; its items call the same actions as the buttons, and Histo and
	 * Samples are enabled only when samples were loaded.
	 */
	private void makeViewMenu(){
		JMenuItem menuItem;

		JMenu menu = new JMenu("Graph Menu");
		menu.setMnemonic(KeyEvent.VK_T);
		menu.getAccessibleContext().setAccessibleDescription("The only menu in this program that has menu items");
		menu.setToolTipText("Selection of Graphs");

		menuItem = new JMenuItem("Close",KeyEvent.VK_C);
		// Each item gets an Alt-key accelerator in addition to its mnemonic.
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription("This Closes the Graphical window");
		menuItem.setToolTipText("This Closes the Graphical window");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				CloseFileAction();;
			}
		});
		menu.add(menuItem);
		
		menuItem = new JMenuItem("Histo",KeyEvent.VK_H);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription("Selection of Histogram to be displayed");
		menuItem.setToolTipText("Selection of Histogram to be displayed");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayHistoDialog();
			}
		});
		menuItem.setEnabled(numberOfLines > 0);
		menu.add(menuItem);
		
		menuItem = new JMenuItem("Samples",KeyEvent.VK_S);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription("Selection of Sampling Results to be displayed");
		menuItem.setToolTipText("Selection of Sampling Results to be displayed");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displaySampleDialog();
			}
		});
		menuItem.setEnabled(numberOfLines > 0);
		menu.add(menuItem);
		
		menuItem = new JMenuItem("Parametric",KeyEvent.VK_P);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription("Selection of Parametric Results to be displayed");
		menuItem.setToolTipText("Selection of Parametric Results to be displayed");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 if (paramdialog == null) {
					 paramdialog = new GraphParamDialog(parent);
					 paramdialog.setParamOutput(relparamoutput);
					 paramdialog.setParamTable(paramtable);
					 paramdialog.initialize();
					 paramdialog.displayParamDialog();
				 }
			}
		});
		menu.add(menuItem);
		
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(menu);
		setJMenuBar(menuBar);
	}


	/**
	 * Hides and disposes each child window whose flag says it is open, then disposes this dialog,
	 * which ends the modal wait in showDialog. The parametric dialog is not closed here.
	 */
	private void CloseFileAction() {
		if(checkIsShown) {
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
		if (histoDialogIsShown) {
			histoDialog.setVisible(false);
			histoDialog.dispose();
		}
		dispose();
	}
	
	/**
	 * Opens the non-modal axis window, reached by right-clicking the sample table, where the X, Y,
	 * Z and selection columns and the selection bounds are chosen.
	 */
	public void displaySampleAxisDialog() {
		if(sampleAxisDialogIsShown) {
			return;
		}
		sampleAxisDialog = new Dialog(this,"Sample Axis Dialog",false);
		sampleAxisDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				sampleAxisDialog.dispose();
				sampleAxisDialogIsShown = false;
			}
		});
		sampleAxisDialogIsShown = true;
		JPanel blockPanelX = new JPanel();
		blockPanelX.setLayout(new GridLayout(1,2));
		blockPanelX.add(new Label("X-Parameter"));
		JPanel blockPanelY = new JPanel();
		blockPanelY.setLayout(new GridLayout(1,2));
		blockPanelY.add(new Label("Y-Parameter"));
		JPanel blockPanelZ = new JPanel();
		blockPanelZ.setLayout(new GridLayout(1,2));
		blockPanelZ.add(new Label("Z-Parameter"));
		JPanel blockPanelS = new JPanel();
		blockPanelS.setLayout(new GridLayout(1,2));
		blockPanelS.add(new Label("Selection-Parameter"));
		JPanel blockPanelSelMin = new JPanel();
		blockPanelSelMin.setLayout(new GridLayout(1,2));
		blockPanelSelMin.add(new Label("Minimum Selection Value"));
		JPanel blockPanelSelMax = new JPanel();
		blockPanelSelMax.setLayout(new GridLayout(1,2));
		blockPanelSelMax.add(new Label("Maximum Selection Value"));
		
		// All four lists show the same column names, so a list index is a column index into data.
		String[] XColumns = tablecolumnNames;
		String[] YColumns = tablecolumnNames;
		String[] ZColumns = tablecolumnNames;
		String[] SColumns = tablecolumnNames;
		JComboBox ListX = new JComboBox(XColumns);
		// Selections are set before any listener is attached, so setting up the lists does not
		// send data to the graph.
		ListX.setSelectedIndex(columnX);
		JComboBox ListY = new JComboBox(YColumns);
		ListY.setSelectedIndex(columnY);
		JComboBox ListZ = new JComboBox(ZColumns);
		ListZ.setSelectedIndex(columnZ);
		JComboBox ListS = new JComboBox(SColumns);
		ListS.setSelectedIndex(columnS);

		// Each list stores its index and then passes all four column indexes to the graph, since
		// setData takes them together.
		ListX.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox)e.getSource();
				columnX = cb.getSelectedIndex();
				graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
			    graphicPane.repaint();
			}
		});
		ListY.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox)e.getSource();
				columnY = cb.getSelectedIndex();
				graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
			    graphicPane.repaint();
			}
		});
		ListZ.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox)e.getSource();
				columnZ = cb.getSelectedIndex();
				graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
			    graphicPane.repaint();
			}
		});
		ListS.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox)e.getSource();
				columnS = cb.getSelectedIndex();
				graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
				// Changing the selection column also re-applies the current bounds to the graph.
				graphicPane.setSelectionBounds(SelMin,SelMax);
			    graphicPane.repaint();
			}
		});
		
		blockPanelX.add(ListX);
		blockPanelY.add(ListY);
		blockPanelZ.add(ListZ);
		blockPanelS.add(ListS);
		
		// The fields show the bounds in float notation; Enter parses the text, and text that does
		// not parse restores the last accepted bound.
		JTextField textFieldSelMin = new JTextField(Float.toString(SelMin));
		textFieldSelMin.setEditable(true);
		blockPanelSelMin.add(textFieldSelMin);
		JTextField textFieldSelMax = new JTextField(Float.toString(SelMax));
		textFieldSelMax.setEditable(true);
		blockPanelSelMax.add(textFieldSelMax);
		textFieldSelMin.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try {
					SelMin = (Float.parseFloat(textFieldSelMin.getText()));
					graphicPane.setSelectionBounds(SelMin,SelMax);
					graphicPane.repaint();
				} catch (NumberFormatException er) {
					textFieldSelMin.setText(Float.toString(SelMin));
				}
			}
		});
		textFieldSelMax.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try {
					SelMax = (Float.parseFloat(textFieldSelMax.getText()));
					graphicPane.setSelectionBounds(SelMin,SelMax);
					graphicPane.repaint();
				} catch (NumberFormatException er) {
					textFieldSelMax.setText(Float.toString(SelMax));
				}
			}
		});

		JPanel axispanel = new JPanel();
		axispanel.setLayout(new GridLayout(6,1));
		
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

	/**
	 * Opens the non-modal histogram window for one column, starting from columnX with 100 blocks;
	 * the column list and block count field redraw it in place.
	 */
	public void displayHistoDialog() {
		if(histoDialogIsShown) {
			return;
		}
		// The histogram gets its own sorted copy, so sorting never reorders the shared data used
		// by the table and XY graph.
		hdata = new double[numberOfLines]; 
		for (int i = 0; i < numberOfLines; i++) {
			hdata[i] = data[columnX][i];
		}
		Arrays.sort(hdata);
		// Every new histogram window starts again from 100 blocks, matching the text in the block
		// count field.
		nblock = 100;
		histoPane = new SingleHistoGraph();
		histoPane.addMouseListener(new MouseAdapter(){
	        public void mouseReleased(MouseEvent e){
	        	e.getClickCount();
	        }	
		});        	

		histoPane.setPreferredSize(new Dimension(300, 300));
		histoPane.setData(hdata, numberOfLines,nblock);
		histoPane.repaint();
		histoPane.setPreferredSize(histoPane.getSize());
		histoPane.revalidate();
		histoScroll = new JScrollPane(histoPane);
		
		// Closing sends the current values to the histogram again before disposing of the window
		// and clearing its flag.
		histoDialog = new Dialog(this,"Histograms ",false);
		histoDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				histoPane.setData(hdata, numberOfLines, nblock);
				histoDialog.dispose();
				histoDialogIsShown = false;
				histoPane.repaint();
			}
		});
		histoDialogIsShown = true;

		JPanel histoSelect = new JPanel();
		
		String[] PColumns = tablecolumnNames;
		JComboBox ListP = new JComboBox(PColumns);
		// The list starts on columnX, which is the column copied above, and no listener is
		// attached yet, so this does not redraw.
		ListP.setSelectedIndex(columnX);

		// Copies the chosen column into hdata again and re-sorts it; hdata's length equals
		// numberOfLines, so each column fills it exactly.
		ListP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JComboBox cb = (JComboBox)e.getSource();
				columnP = cb.getSelectedIndex();
				for (int i = 0; i < numberOfLines; i++) {
					hdata[i] = data[columnP][i];
				}
				Arrays.sort(hdata);
				histoPane.setData(hdata,numberOfLines,nblock);
			    histoPane.repaint();
			}
		});
		JPanel histoNumber = new JPanel();
		JTextField textFieldPNumber = new JTextField("100");
		textFieldPNumber.setEditable(true);
		// A new block count is applied on Enter; text that is not an integer restores the last
		// accepted count.
		textFieldPNumber.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				try {
					nblock = (Integer.parseInt(textFieldPNumber.getText()));
					histoPane.setData(hdata, numberOfLines, nblock);
					histoPane.repaint();
					histoPane.setPreferredSize(histoPane.getSize());
					histoPane.revalidate();
				} catch (NumberFormatException er) {
					textFieldPNumber.setText(Integer.toString(nblock));
				}
			}
		});
		
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2,2,2,2);
		c.weightx = 1;
		c.weighty = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.gridy = GridBagConstraints.RELATIVE;
		
		JPanel histo1 = new JPanel(gridbag);
		c.gridx = 0;
		// Two rows of label and control: the column list on row 0 and the block count field on row
		// 1.
		c.gridy = 0;
		histo1.add(new Label("Parameter"),c);
		c.gridx++;
		histo1.add(ListP,c);
		c.gridx = 0;
		c.gridy++;
		histo1.add(new Label("Number of blocks"),c);
		c.gridx++;
		histo1.add(textFieldPNumber,c);
		histo1.setPreferredSize(new Dimension(300,200));
		JPanel histo2 = new JPanel();
		histo2.add(new Label("      "));
		JPanel histopanel = new JPanel();
		histopanel.setLayout(new BorderLayout());
		histopanel.add(histo1, BorderLayout.WEST);
		histopanel.add(histo2, BorderLayout.CENTER);

		JSplitPane dataPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		dataPane.setSize(300,600);
		// The parameter controls sit above the divider and the scrollable histogram below it.
		dataPane.setDividerLocation(50);
		dataPane.setTopComponent(histopanel);
	    dataPane.setBottomComponent(histoScroll);
	    dataPane.revalidate();
	    dataPane.repaint();
		histoDialog.add(dataPane);
		histoDialog.pack();
		histoDialog.setVisible(true);
	}
	
	/**
	 * Opens the non-modal samples window: the data table above an XY scatter plot. Right-clicking
	 * the table opens the axis window, right-clicking the plot opens the display options, and
	 * double-clicking the plot selects the nearest sample in the table.
	 */
	protected void displaySampleDialog() {
		if(sampleDialogIsShown) {
			return;
		}
		JLabel fillerData = new JLabel("Sample Data");
		fillerData.setHorizontalAlignment(JLabel.CENTER);
		JLabel fillerGraph = new JLabel("XY Graph");
		fillerGraph.setHorizontalAlignment(JLabel.CENTER);
		
		// The table model is built from the row-major copy made in initialize, so editing it does
		// not change data or the graph.
		DataTableModel = new DefaultTableModel(tabledata,tablecolumnNames);
		DataTable = new JTable(DataTableModel);
		DataTable.addKeyListener(new KeyListener(){
			public void keyTyped(KeyEvent e){
			}               	
			public void keyPressed(KeyEvent e){
			}               	
			public void keyReleased(KeyEvent e){
			}               	
		});
		DataTable.addMouseListener(new MouseAdapter() {
	        public void mouseReleased(MouseEvent e){
	        	// The right button is detected from the modifiers of the release event.
	        	if ((e.getModifiers() & e.BUTTON3_MASK)==e.BUTTON3_MASK) {
	        		displaySampleAxisDialog();
	        	}
	        }   	
	    });
		JScrollPane tableScroll = new JScrollPane(DataTable);
		JPanel edit1 = new JPanel();
		edit1.setLayout(new BorderLayout());
		edit1.add("North", fillerData);
		edit1.add("Center", tableScroll);

		graphicPane = new SingleXYGraph();
		graphicPane.setProjectName("single XY graph");
		graphicPane.addMouseListener(new MouseAdapter(){
	        public void mouseReleased(MouseEvent e){
	        	if ((e.getModifiers() & e.BUTTON3_MASK)==e.BUTTON3_MASK) {
	        		displayCheckBox();
	        	}
				// Finds the sample closest to the clicked point by squared distance in the current
				// X and Y columns, in data units. The strict comparison keeps the first sample on
				// a tie, e.g. samples at (1,1) and (3,3) with a click at (2,2) give distance 2 for
				// both, so row 0 is selected.
				if(e.getClickCount()==2) {
					// select the table row of the sample nearest to the clicked point
					Point2D.Float pnt = graphicPane.getXYvalue(e);
					int index = 0;
					double dist = ( pnt.x - data[columnX][0]) * ( pnt.x - data[columnX][0]) + ( pnt.y - data[columnY][0]) * ( pnt.y - data[columnY][0]);
					for (int i = 0; i < numberOfLines; i++) {
						if ( (( pnt.x - data[columnX][i]) * ( pnt.x - data[columnX][i]) + ( pnt.y - data[columnY][i]) * ( pnt.y - data[columnY][i])) < dist) {
							index = i;
							dist = ( pnt.x - data[columnX][i]) * ( pnt.x - data[columnX][i]) + ( pnt.y - data[columnY][i]) * ( pnt.y - data[columnY][i]);
						}
					}
					// Table rows follow sample order, so the sample index is also the row index.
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

		// The graph receives every current setting here, so a reopened window shows the columns,
		// bounds and dot size chosen earlier.
		graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
		graphicPane.setTies(TiePoints, TiepointNames);
		graphicPane.setSelectionBounds(SelMin, SelMax);
		graphicPane.setConnectedpoints(false);
		graphicPane.setTwocolour(displayTwoCol);
		graphicPane.setDotSize(dotsize);
		graphicPane.repaint();
		// Sets the preferred size to the current size so the scroll pane uses the graph's present
		// extent.
		graphicPane.setPreferredSize(graphicPane.getSize());
		graphicPane.revalidate();
		
		JSplitPane dataPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		dataPane.setTopComponent(edit1);
	    dataPane.setBottomComponent(edit2);
		dataPane.setDividerLocation(200);
		
		sampleDialog = new Dialog(this,"Samples ",false);
		// On close, besides disposing of the window and clearing its flag, the current data and
		// bounds are sent to the graph again.
		sampleDialog.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				sampleDialog.dispose();
				sampleDialogIsShown = false;
				graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
				graphicPane.setSelectionBounds(SelMin, SelMax);
				graphicPane.repaint();
			}
		});
		sampleDialogIsShown = true;
		sampleDialog.add(dataPane);
		sampleDialog.pack();
		sampleDialog.setVisible(true);
	}
}
