/*
 * Displays reliability sampling results, histograms and parametric results as interactive plots in
 * child windows opened from one button window. Callers pass the outputs in through the three
 * setters and then call initialize. initialize copies per-sample values into static arrays and
 * tables and builds the menu and buttons; showDialog then shows the window. The Samples,
 * Histograms and Parametric actions each open one non-modal dialog holding a table and a
 * SingleXYGraph or SingleHistoGraph, with right-click popups for axis choice and display options
 * whose listeners rebuild or re-index the data and repaint. Exit disposes every open child window
 * and then this one.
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
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.Document;

import prob2b.exception.CancelPressedException;
import prob2b.file.IFileConstants;
import prob2b.gui.IDialogConstants;
import prob2b.gui.base.ProboxDialog;
import prob2b.logging.Logger;
import prob2b.reliabilityoutput.DistrOutput;
import prob2b.reliabilityoutput.RelOutput;
import prob2b.reliabilityoutput.RelParamOutput;
import prob2b.tableutil.SingleHistoGraph;
import prob2b.tableutil.SingleXYGraph;
import prob2b.util.SpinEvent;
import prob2b.util.SpinListener;
import prob2b.util.Spinner;

public class GraphSelectionDialog extends ProboxDialog
        implements IDialogConstants, IFileConstants {

    private static Logger logger = Logger.getLogger(GraphSelectionDialog.class.getName());

    private Frame parent;
    private RelOutput reloutput;
    private RelParamOutput relparamoutput;
    private Hashtable paramtable;

    /**
     * Set to true by showDialog before the window is shown; showDialog throws
     * CancelPressedException only if this reads false once setVisible returns.
     */
    private boolean okPressed;

    // nearest point search on double click
    static double dist;
    /**
     * Scratch values for the double-click nearest-point search. Being static, they are shared by
     * the sample and parametric graphs and by every instance of this dialog, so they only ever
     * hold the values of the last search.
     */
    static double distm;
    static double sigmaX;
    static double sigmaY;
    static double pntx;
    static double pnty;

    // all the buttons
    private JButton toolbuttonSamples, toolbuttonHistograms,
                    toolbuttonParametric, toolbuttonAlpha, toolbuttonExit;

    Component SampleGraphPanel;

    /**
     * Each child window pairs such a flag with its Dialog field. Its display method returns early
     * while the flag is set, so at most one copy is open at a time, and the window-closing
     * listener clears the flag again. CloseFileAction reads the flags to decide which windows to
     * dispose.
     */
    private boolean sampleDialogIsShown = false;
    private Dialog  sampleDialog;

    private JTable DataTable;
    DefaultTableModel DataTableModel;
    /**
     * Static, so shared between instances. initialize gives it one row holding the first sample's
     * values, or no rows when there is no reliability data. Double clicks on the sample graph
     * overwrite that row with the nearest sample.
     */
    static Object[][] tabledata;

    private JTextField textField;
    /**
     * Current dot diameter for the sample graph. Spinner steps keep it within minVal..maxVal
     * through reset, while a value typed and confirmed with Enter is parsed as is.
     */
    int dotsize   = 5;
    int minVal    = 1;	// Minimum Limit of dot diameter
    int maxVal    = 10;	// Maximum Limit of dot diameter
    ArrayList TiePoints, Lfits;
    ArrayList TiePointsorg;
    ArrayList TiepointNames;
    private boolean TiepointsOpen = false;

    private SingleXYGraph graphicPane;
    private JScrollPane   graphScroll;
    private JPanel        edit2;

    /**
     * Headers for the sample table and entries of the axis and histogram combo boxes.
     * getXYTableColumnames replaces them with the distribution output names followed by one Lsf(k)
     * per Z value.
     */
    static String[] tablecolumnNames = { " " };
    int numberOfColumns = 1;
    int numberOfLines   = 2;
    /**
     * Four-row plot array filled by getXYplotData, one entry per sample: row 0 is the chosen X
     * column, row 1 Y, row 2 Z and row 3 the selection column. That layout is why graphicPane is
     * always given rows 0, 1, 2, 3. Static, and set to null by CloseFileAction.
     */
    static double[][] data    = {{0.0}, {0.0}};

    private boolean checkIsShown = false;
    private Dialog  checkboxframe;
    private JCheckBox gridButton, pointButton,twoColButton;
    private JCheckBox colourButton, corrButton, swapButton, normButton;
    /**
     * Display flags for the sample graph. The checkboxes are seeded from them each time the
     * options window is built, and each toggle flips its flag and pushes it to graphicPane, so
     * settings persist when the options window is closed and reopened.
     */
    private boolean displayGrid       = true;
    private boolean displayPoints     = true;
    private boolean displayColour     = true;
    private boolean displayCorr       = false;
    private boolean displayTwoCol     = false;
    private boolean displaySwapped    = true;
    private boolean displayNormalised = false;

    private boolean sampleAxisDialogIsShown = false;
    private Dialog  sampleAxisDialog;

    /**
     * Column indices into each sample's getXandZ array, used for the X, Y, Z and selection rows of
     * data. SelMin and SelMax are the bounds handed to setSelectionBounds, -1.0E10 and 1.0E10
     * until the user edits them.
     */
    int columnX = 0;
    int columnY = 1;
    int columnZ = 2;
    int columnS = 0;
    float SelMin    = -1.0E10f;
    float SelMax    =  1.0E10f;

    private boolean histoDialogIsShown =false;
    private Dialog histoDialog;
    private SingleHistoGraph histoPane;
    private JScrollPane      histoScroll;
    /**
     * Values of one column across all samples, sorted ascending before plotting. columnP is the
     * chosen column, and nblock is the block count passed to SingleHistoGraph; nblock is reset to
     * 100 each time the histogram dialog opens.
     */
    static double[] hdata = {0.0, 0.0};
    int columnP        = 0;
    int nblock         = 100;

    private boolean paramAxisDialogIsShown = false;
    private Dialog paramAxisDialog;

    private boolean paramDialogIsShown = false;
    private Dialog  paramDialog;
    private SingleXYGraph pgraphicPane;
    private JScrollPane   pgraphScroll;
    private JPanel        pedit2;
    private JTextField ptextField;

    static String[] ptablecolumnNames = { " " };
    int pnumberOfColumns = 1;
    int pnumberOfLines   = 2;
    /**
     * Parametric data is stored column-major, pdata[column][line], as returned by SampleData.
     * Unlike data, the parametric graph indexes it directly with columnPX..columnPS, so an axis
     * change needs no rebuild.
     */
    static double[][] pdata    = {{0.0}, {0.0}};

    int columnPX = 0;
    int columnPY = 1;
    int columnPZ = 2;
    int columnPS = 0;
    /**
     * Parametric selection bounds, edited in the parametric axis dialog and passed to
     * pgraphicPane.setSelectionBounds.
     */
    float pSelMin    = -1.0E10f;
    float pSelMax    =  1.0E10f;

    private JTable PDataTable;
    DefaultTableModel PDataTableModel;
    static Object[][] ptabledata;

    private boolean pcheckIsShown = false;
    private Dialog  pcheckboxframe;
    private JCheckBox pgridButton, ppointButton;
    private JCheckBox pcolourButton, pswapButton;
    private boolean displayPGrid       = true;
    private boolean displayPPoints     = true;
    private boolean displayPColour     = true;
    private boolean displayPSwapped    = false;

    int pdotsize   = 5;

    JTextField textFieldSelMax, textFieldSelMin;
    JTextField textFieldpSelMax, textFieldpSelMin;

    /**
     * Routes insert, remove and attribute changes of a text document to one textValueChanged call.
     * A selection-bound listener therefore reacts to every edit, including each typed or deleted
     * character.
     */
    private abstract class DocumentAdapter implements DocumentListener {
	public void changedUpdate(DocumentEvent e) {
	    textValueChanged(e.getDocument());
	}
	abstract void textValueChanged(Document doc);

	public void insertUpdate(DocumentEvent e) {
	    textValueChanged(e.getDocument());
	}
	public void removeUpdate(DocumentEvent e) {
	    textValueChanged(e.getDocument());
	}
    }

    /**
     * Passes the parent, the title and true to ProboxDialog. Nothing else is built until
     * initialize, which needs the outputs supplied by the setters.
     */
    public GraphSelectionDialog (Frame newParent) {
        super(newParent, "Graphs", true);
        parent = newParent;
    }

    /**
     * Must run after setRelOutput, setParamOutput and setParamTable, since it reads all three. It
     * fills the static names, data and table arrays for the sample graphs, then the parametric
     * arrays from SampleData, and finally builds the menu and the button panel. The menu comes
     * after numberOfLines and pnumberOfLines are known, because it enables items from them.
     */
    public void initialize() {

        // Reliability and Sensitivity Graphs

        getXYTableColumnames(reloutput);
        // numberOfColumns is nX plus the Z count of the first sample. It is zero exactly when
        // getDistrOutput is empty, which selects the no-data branch below.
        numberOfColumns = tablecolumnNames.length;

        if (numberOfColumns>0){
            columnX = 0;

            // Default axes with more than two columns: X=0, Y=1, and column 2 for both Z and
            // selection. With five columns, for example, the graph starts with column 0 against
            // column 1, with Z and selection on column 2. Otherwise Z and selection fall back to
            // column 1.
            if (numberOfColumns > 2) {
                columnY = 1;
                columnZ = 2;
		columnS = 2; 
            } else {
                columnY = 1;
                columnZ = 1;
		columnS = 1;
            }
            getXYplotData(reloutput, columnX, columnY, columnZ, columnS);
	    
            // Row 0 of data has one entry per sample, so this is the sample count that later
            // enables the Samples and Histograms actions.
            numberOfLines = data[0].length;

            tabledata = new Object [1][numberOfColumns];
            // Seeds the single table row from sample 0. The loop expects getXandZ to hold at least
            // numberOfColumns values, one per header.
            double[] XndZ = reloutput.getDistrOutput().elementAt(0).getXandZ();

            for (int col = 0; col<numberOfColumns; col++)
                tabledata[0][col] = new Float(XndZ[col]);
	
        } else {
            // no Reliability Data
            columnX = 0;
            columnY = 0;
            columnZ = 0;
	    columnS = 0;
            // With no samples, getXYplotData sets data to a 0×0 array. The zero line count then
            // disables the Samples and Histograms buttons and menu items.
            getXYplotData(reloutput, columnX, columnY, columnZ, columnS);
	    
            numberOfLines = 0;
            tabledata = new Object [0][0];
        }

	// Parametric Sensitivity Analysis Graphs
	SampleData psampledata = new SampleData(relparamoutput, paramtable);
        // SampleData turns the parametric output and the parameter table into the column-major
        // pdata and its column names.
        pdata=psampledata.getXYplotData();
	ptablecolumnNames = psampledata.getXYplotColumnNames();

	// default values set here 
        columnPX = 0;
        // Parametric defaults plot column 0 against column 2 and use column 2 for Z and selection,
        // so pdata needs at least three columns.
        columnPY = 2;
        columnPZ = 2;
	columnPS = 2;

	pnumberOfColumns = pdata.length;
        // Line count of the parametric data. pdata must have at least one column here, since row 0
        // is read.
        pnumberOfLines = pdata[0].length;

        // Transposes pdata into row-major table cells boxed as Float: pdata[col][line] becomes
        // ptabledata[line][col], so pdata[2][5] lands in row 5, column 2.
        ptabledata = new Object [pnumberOfLines][pnumberOfColumns];

        for (int line = 0; line<pnumberOfLines; line++)
            for (int col = 0; col<pnumberOfColumns; col++)
                ptabledata[line][col] = new Float(pdata[col][line]);

        	// ----------------------------------------------
	// Menu Bar
	makeViewMenu();

	toolbuttonSamples = new JButton("Samples");
        toolbuttonSamples.setToolTipText("Selection of Sampling Results to be displayed");
        toolbuttonSamples.setSize(new Dimension(70, 10));
        // Samples and Histograms are enabled only when there is at least one reliability sample,
        // and Parametric only when pdata has at least one line, matching the menu items.
        toolbuttonSamples.setEnabled(numberOfLines>0);
        toolbuttonSamples.addActionListener(
            new ActionListener() {
		public void actionPerformed(ActionEvent event) {
		    displaySampleDialog();
		}
	    });

	toolbuttonHistograms = new JButton("Histograms");
        toolbuttonHistograms.setToolTipText("Selection of Histograms to be displayed");
        toolbuttonHistograms.setSize(new Dimension(70, 10));
        toolbuttonHistograms.setEnabled(numberOfLines>0);
        toolbuttonHistograms.addActionListener(
            new ActionListener() {
		public void actionPerformed(ActionEvent event) {
                    displayHistoDialog();
		}
	    });
	toolbuttonParametric = new JButton("Parametric");
        toolbuttonParametric.setToolTipText("Selection of Parametric Results to be displayed");
        toolbuttonParametric.setSize(new Dimension(70, 10));
        toolbuttonParametric.setEnabled(pnumberOfLines>0);
        toolbuttonParametric.addActionListener(
            new ActionListener() {
		public void actionPerformed(ActionEvent event) {
                    displayParamDialog();
		}
	    });
	 
	toolbuttonExit = new JButton("Exit");
        toolbuttonExit.setToolTipText("Close Graphic windows and return to Probox");
        toolbuttonExit.setSize(new Dimension(70, 10));
        toolbuttonExit.setEnabled(true);
        toolbuttonExit.addActionListener(
            new ActionListener() {
		public void actionPerformed(ActionEvent event) {		    
		    CloseFileAction();
		}
	    });

	// Buttons are stacked in column 0 of a GridBagLayout; Exit goes one column right of and one
	// row below Parametric.
	GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c  = new GridBagConstraints();

        c.anchor = GridBagConstraints.NORTHWEST;
        c.fill   = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(4,4,4,4);
        c.weightx = 1.0;
        c.weighty = 1.0;

        JPanel buttonPanel = new JPanel(gridbag);
        c.gridx = 0; c.gridy = 0;
        buttonPanel.add(toolbuttonSamples, c);
	c.gridy++;
	buttonPanel.add(toolbuttonHistograms, c);
	c.gridy++;
	buttonPanel.add(toolbuttonParametric, c);
	c.gridx++;
	c.gridy++;
	buttonPanel.add(toolbuttonExit, c);
	
        getContentPane().add(buttonPanel, "Center");

        // pack sizes the window to the button panel; showDialog shows it later.
        pack();

    }

    /**
     * Rebuilds the static data array from scratch for the given column choice: for each sample,
     * rows 0..3 take the X, Y, Z and selection entries of its getXandZ array. For example, with
     * columnX=0, columnY=3 and sample values {1.5, 2.0, 7.0, 0.4}, data[0][line] is 1.5 and
     * data[1][line] is 0.4. With no samples, data becomes a 0×0 array. The parameters shadow the
     * fields of the same names. Called from initialize and from every sample axis combo box.
     */
    public void getXYplotData(RelOutput reloutput, int columnX, int columnY, int columnZ, int columnS) {

        int nLines = reloutput.getDistrOutput().size();
	if (nLines > 0) {
	    data      = new double[4][nLines];
	    int line = 0;
	    for (line = 0; line < nLines; line++) {
		double[] XndZ = reloutput.getDistrOutput().elementAt(line).getXandZ();
		data[0][line] = XndZ[columnX];
		data[1][line] = XndZ[columnY];
		data[2][line] = XndZ[columnZ];
		data[3][line] = XndZ[columnS];
	    }
	} else {
	    // no data !!!
	    data = new double[0][0];
	}
    }

    /**
     * Copies column columnH of every sample's getXandZ array into a fresh static hdata, one value
     * per sample, or an empty array when there are none. Callers sort the result afterwards.
     */
    public void getHistoData(RelOutput reloutput, int columnH) {
        int nLines = reloutput.getDistrOutput().size();
	if (nLines > 0) {
	    hdata      = new double[nLines];
	    int line = 0;
	    for (line = 0; line < nLines; line++) {
		double[] XndZ = reloutput.getDistrOutput().elementAt(line).getXandZ();
		hdata[line] = XndZ[columnH];
	    }
	} else {
	    // no data
	    hdata = new double[0];
	}
    }


    /**
     * Builds the header names: the nX distribution output names, then one "Lsf(k)" for each entry
     * of the first sample's getZ array. With three names and two Z values the result is name0,
     * name1, name2, Lsf(0), Lsf(1). Empty output gives an empty array, which initialize treats as
     * no reliability data.
     */
    public void getXYTableColumnames(RelOutput reloutput) {
	
        if (reloutput.getDistrOutput().size()>0){
            int nX = reloutput.getDistroutputnames().length;
            int nZ  = reloutput.getDistrOutput().elementAt(0).getZ().length;
            int nColumns = nX + nZ;

            tablecolumnNames = new String[nColumns];

            for (int i=0; i<nX; i++)
                tablecolumnNames[i] = reloutput.getDistroutputnames()[i];

            for (int i=nX; i<nColumns; i++)
                tablecolumnNames[i] = "Lsf(" + String.valueOf(i-nX) + ")";
        } else {
            // no Reliability Data
            tablecolumnNames = new String[0];
        }
    }

    /**
     * Marks the run as accepted, shows the window and disposes it afterwards.
     * CancelPressedException is thrown, and dispose skipped, only when okPressed reads false after
     * setVisible returns.
     */
    public void showDialog() throws CancelPressedException {
        okPressed = true;
        setVisible(true);

        if (okPressed == false) {
            throw new CancelPressedException();
        }

        dispose();
    }

    /**
     * Must be set before initialize, which reads the distribution output from it.
     */
    public void setRelOutput(RelOutput reloutput) {
        this.reloutput = reloutput;
    }

    /**
     * The parametric output and the parameter table are consumed by SampleData in initialize, so
     * both must be set before it runs.
     */
    public void setParamOutput(RelParamOutput paramoutput) {
        this.relparamoutput = paramoutput;
    }

    public void setParamTable(Hashtable newparamtable) {
        this.paramtable = newparamtable;
    }

    /**
     * Opens the sample graph's display options window, returning at once if one is already open.
     * The window is built anew each time from the current flags and dotsize. Every control acts on
     * graphicPane immediately, so displaySampleDialog must have created graphicPane first; it is
     * only reached from that pane's right click.
     */
    public void displayCheckBox(){

        if(checkIsShown){
            return;
        }

        // The flag is set before the window is built; the closing listener clears it and disposes
        // the window.
        checkIsShown=true;
        checkboxframe = new Dialog(this,"Display Options", false);
        checkboxframe.addWindowListener(
            new WindowAdapter(){
                public void windowClosing(WindowEvent e){
                    checkIsShown=false;
                    checkboxframe.dispose();
                }
            }
        );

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

        corrButton = new JCheckBox("Correlation");
        corrButton.setMnemonic(KeyEvent.VK_C);
        corrButton.setSelected(displayCorr);


        // textfield panel
        JPanel blockPanel = new JPanel();
        blockPanel.setLayout(new GridLayout(1,2));
        
        // The text field holds the dot size; the Spinner wraps it and reports the up and down
        // events handled below.
        textField = new JTextField(Integer.toString(dotsize));
        textField.setEditable(true);
        Spinner Spin = new Spinner(textField);

        blockPanel.add(new Label("Dotsize"));
        blockPanel.add(Spin);

        // Enter applies the typed size; a non-integer puts the previous dotsize back into the
        // field.
        textField.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    try{
                        dotsize = Integer.parseInt(textField.getText());
                        graphicPane.setDotSize(dotsize);
                        graphicPane.repaint();
			graphicPane.revalidate();
                    }catch(NumberFormatException er){
                        textField.setText(Integer.toString(dotsize));
                    }
                }
            }
        );

        // Each spin first steps the field through reset, which keeps it within 1..10, then parses
        // the result and applies it as Enter does.
        Spin.addSpinListener(
            new SpinListener(){
                public void spinnerSpunUp(SpinEvent e){
		    reset(true, e);
                    try{
                        dotsize = Integer.parseInt(textField.getText());
                        graphicPane.setDotSize(dotsize);
                        graphicPane.repaint();
			graphicPane.revalidate();
                    }catch(NumberFormatException er){
                        textField.setText(Integer.toString(dotsize));
                    }
		}
                public void spinnerSpunDown(SpinEvent e){
                    reset(false, e);
                    try{

                        dotsize = Integer.parseInt(textField.getText());
                        graphicPane.setDotSize(dotsize);
                        graphicPane.repaint();
			graphicPane.revalidate();
                    }catch(NumberFormatException er){
                        textField.setText(Integer.toString(dotsize));
                    }
		}
            }
        );

        // Each toggle flips the stored flag rather than reading the checkbox, relying on the
        // checkbox having been seeded from that flag. Setting the preferred size to the current
        // size before revalidate keeps the scroll pane from resizing the graph back to its initial
        // 300×300.
        gridButton.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    displayGrid = !displayGrid;
                    graphicPane.setGridDisplay(displayGrid);
                    graphicPane.repaint();
                    graphicPane.setPreferredSize(graphicPane.getSize());
                    graphicPane.revalidate();
                }
            }
        );

        pointButton.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    displayPoints = !displayPoints;
                    graphicPane.setPointsDisplay(displayPoints);
                    graphicPane.repaint();
                    graphicPane.setPreferredSize(graphicPane.getSize());
                    graphicPane.revalidate();
                }
            }
        );

        colourButton.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    displayColour = !displayColour;
                    graphicPane.setColourDisplay(displayColour);
                    graphicPane.repaint();
                    graphicPane.setPreferredSize(graphicPane.getSize());
                    graphicPane.revalidate();
                }
            }
        );

        twoColButton.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    displayTwoCol = !displayTwoCol;
                    graphicPane.setTwocolour(displayTwoCol);
                    graphicPane.repaint();
                    graphicPane.setPreferredSize(graphicPane.getSize());
                    graphicPane.revalidate();
                }
            }
        );

        swapButton.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    displaySwapped = !displaySwapped;
                    graphicPane.setSwapDisplay(displaySwapped);
                    graphicPane.repaint();
                    graphicPane.setPreferredSize(graphicPane.getSize());
                    graphicPane.revalidate();
                }
            }
        );

        // Unlike the other toggles, this one also hands the data to the pane again after the flag
        // changes.
        normButton.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    displayNormalised = !displayNormalised;
                    graphicPane.setNormalisedDisplay(displayNormalised);
                    graphicPane.setData(data, 0,1,2,3,numberOfLines);
                    graphicPane.repaint();
                    graphicPane.setPreferredSize(graphicPane.getSize());
                    graphicPane.revalidate();
                }
            }
        );

        corrButton.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    displayCorr = !displayCorr;
                    graphicPane.setCorrDisplay(displayCorr);
                    graphicPane.repaint();
                    graphicPane.setPreferredSize(graphicPane.getSize());
                    graphicPane.revalidate();
                }
            }
        );

        // The GridLayout asks for five rows but receives eight components; GridLayout keeps the
        // row count and adds a column, so the controls wrap into two columns.
        JPanel checkPanel = new JPanel();

        checkPanel.setLayout(new GridLayout(5,1));
        checkPanel.add(gridButton);
        checkPanel.add(pointButton);
        checkPanel.add(colourButton);
	checkPanel.add(twoColButton);
        checkPanel.add(swapButton);
        checkPanel.add(normButton);
        checkPanel.add(corrButton);
	
        checkPanel.add(blockPanel);

        checkboxframe.add(checkPanel);

        checkboxframe.pack();
        checkboxframe.setVisible(true);
    }

    /**
     * Steps the spinner's text field by one within minVal..maxVal, and values at or beyond a limit
     * snap to it. With limits 1 and 10: "5" up gives "6", "10" up stays "10", "12" either way
     * gives "10", and "0" up gives "1". Unparsable text beeps and resets to "1". The field is the
     * spin event's component, so the same method serves both the sample and the parametric
     * dot-size spinners.
     */
    private void reset(boolean up, SpinEvent e) {
        JTextField tempField = (JTextField)e.getComponent();
        String currText = tempField.getText();

        int choice = minVal;

        boolean valid = true;

        try{
            choice = Integer.parseInt(currText);
        }catch(NumberFormatException n){
            n.printStackTrace();
            valid = false;
            tempField.getToolkit().beep();
        }

        if(valid){
            if(choice > maxVal || (choice==maxVal && up)){
                tempField.setText(Integer.toString(maxVal));
            }else if(choice < minVal || (choice==minVal && !up)){
                tempField.setText(Integer.toString(minVal));
            }else if(up){
                choice++;
                tempField.setText(Integer.toString(choice));
            }else{
                choice--;
                tempField.setText(Integer.toString(choice));
            }
        }else{
            // Invalid input falls back to the lower limit whichever way the spinner moved.
            tempField.setText(Integer.toString(minVal));
        }
    }

    /**
     * Builds the single menu, whose Close, Histo, Samples and Parametric items mirror the buttons,
     * with Alt+C, Alt+H, Alt+S and Alt+P accelerators. It reads numberOfLines and pnumberOfLines
     * to enable the items, so initialize calls it only after computing them.
     */
    private void makeViewMenu() {

        JMenuItem menuItem;
        JMenu menu = new JMenu("Graph Menu");
        menu.setMnemonic(KeyEvent.VK_T);
	menu.getAccessibleContext().setAccessibleDescription(
            "The only menu in this program that has menu items");
	menu.setToolTipText("Selection of Graphs");
	
	menuItem = new JMenuItem("Close", KeyEvent.VK_C);
	menuItem.setAccelerator(
	    KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.ALT_MASK));
	menuItem.getAccessibleContext().setAccessibleDescription(
	    "This Closes the Graphical window");
	menuItem.setToolTipText("This Closes the Graphical window");
	menuItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
		    CloseFileAction();
		}});
	menu.add(menuItem);
	
	menuItem = new JMenuItem("Histo", KeyEvent.VK_H);
        menuItem.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_H,ActionEvent.ALT_MASK));
	menuItem.getAccessibleContext().setAccessibleDescription(
            "Selection of Histogram to be displayed");
        menuItem.setToolTipText("Selection of Histogram to be displayed");
	
	menuItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    displayHistoDialog();
		}});
	menuItem.setEnabled(numberOfLines>0);
        menu.add(menuItem);

	menuItem = new JMenuItem("Samples", KeyEvent.VK_S);
        menuItem.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_S,ActionEvent.ALT_MASK));
	menuItem.getAccessibleContext().setAccessibleDescription(
            "Selection of Sampling Results to be displayed");
        menuItem.setToolTipText("Selection of Sampling Results to be displayed");
	
	menuItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
		    displaySampleDialog();
		}});
	menuItem.setEnabled(numberOfLines>0);
        menu.add(menuItem);

	menuItem = new JMenuItem("Parametric", KeyEvent.VK_P);
        menuItem.setAccelerator(
            KeyStroke.getKeyStroke(KeyEvent.VK_P,ActionEvent.ALT_MASK));
	menuItem.getAccessibleContext().setAccessibleDescription(
            "Selection of Parametric Results to be displayed");
        menuItem.setToolTipText("Selection of Parametric Results to be displayed");
	
	menuItem.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    displayParamDialog();
		}});
	menuItem.setEnabled(pnumberOfLines>0);
        menu.add(menuItem);
	
	// Create the menu bar.
	JMenuBar menuBar = new JMenuBar();
	menuBar.add(menu);
	setJMenuBar(menuBar);
    }

    /**
     * Shared by the Exit button and the Close menu item. It disposes each child window whose shown
     * flag is set, clears the static sample array, then disposes this dialog.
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
            if(sampleAxisDialogIsShown){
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

            if(paramAxisDialogIsShown){
                paramAxisDialog.setVisible(false);
                paramAxisDialog.dispose();
            }
            
 	    if (histoDialogIsShown) {
	     	histoDialog.setVisible(false);
		histoDialog.dispose();
	    }

	    // data is static, so this also clears it for any other instance until getXYplotData
	    // refills it.
	    data = null;
	    
	    dispose();
    }

    /**
     * Opens the axis chooser for the sample graph: four combo boxes over tablecolumnNames for X,
     * Y, Z and the selection column, plus two fields for the selection bounds. Combo changes
     * rebuild data through getXYplotData and push it to graphicPane, so the plotted rows follow
     * the choice.
     */
    public void displaySampleAxisDialog() {
	
        if(sampleAxisDialogIsShown)
            return;
	
        // Variable Menu
        sampleAxisDialog = new Dialog(this,"Sample Axis Dialog", false);
        sampleAxisDialog.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    sampleAxisDialog.dispose();
                    sampleAxisDialogIsShown=false;
		}
	    }
            );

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

	// All four combo boxes share one names array, so a combo index equals a column index in
	// getXandZ.
	String[] XColumns=tablecolumnNames;
        String[] YColumns=tablecolumnNames;
        String[] ZColumns=tablecolumnNames;
        String[] SColumns=tablecolumnNames;
	
	JComboBox ListX = new JComboBox(XColumns);
        ListX.setSelectedIndex(columnX);
        JComboBox ListY = new JComboBox(YColumns);
        ListY.setSelectedIndex(columnY);
	JComboBox ListZ = new JComboBox(ZColumns);
        ListZ.setSelectedIndex(columnZ);
	JComboBox ListS = new JComboBox(SColumns);
        ListS.setSelectedIndex(columnS);

	// Only the changed index is stored; the other three keep their current values when the data is
	// rebuilt.
	ListX.addActionListener
            (new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			JComboBox cb = (JComboBox)e.getSource();
			columnX = cb.getSelectedIndex();
			    
			getXYplotData(reloutput, columnX, columnY, columnZ, columnS);
                        graphicPane.setData(data, 0, 1, 2, 3, numberOfLines);
                        graphicPane.repaint();
                    }
	        }
            );

        ListY.addActionListener
            (new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			JComboBox cb = (JComboBox)e.getSource();
			columnY = cb.getSelectedIndex();
			    
			getXYplotData(reloutput, columnX, columnY, columnZ, columnS);
                        graphicPane.setData(data, 0, 1, 2, 3, numberOfLines);
                        graphicPane.repaint();
                    }
                }
            );

        ListZ.addActionListener
            (new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			JComboBox cb = (JComboBox)e.getSource();
			columnZ = cb.getSelectedIndex();
			    
			getXYplotData(reloutput, columnX, columnY, columnZ, columnS);
                        graphicPane.setData(data, 0, 1, 2, 3, numberOfLines);
                        graphicPane.repaint();
                    }
                }
            );
	// Changing the selection column also re-sends the current bounds, since row 3 of data now
	// holds a different column.
	ListS.addActionListener
            (new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			JComboBox cb = (JComboBox)e.getSource();
			columnS = cb.getSelectedIndex();
			    
			getXYplotData(reloutput, columnX, columnY, columnZ, columnS);
                        graphicPane.setData(data, 0, 1, 2, 3, numberOfLines);
			graphicPane.setSelectionBounds(SelMin, SelMax);
                        graphicPane.repaint();
                    }
                }
            );
        blockPanelX.add(ListX);
        blockPanelY.add(ListY);
        blockPanelZ.add(ListZ);
	blockPanelS.add(ListS);

	// The fields start with the current bounds as text, for example "-1.0E10". These locals are
	// the fields that the document listener below reads.
	JTextField textFieldSelMin = new JTextField(Float.toString(SelMin));
        textFieldSelMin.setEditable(true);
        blockPanelSelMin.add(textFieldSelMin);
        JTextField textFieldSelMax = new JTextField(Float.toString(SelMax));
        textFieldSelMax.setEditable(true);
        blockPanelSelMax.add(textFieldSelMax);

        // Reads both fields on every edit and applies the pair. SelMin is assigned before SelMax
        // is parsed, so while the max field holds unparsable text such as "" or "-", SelMin still
        // changes but the graph keeps its old bounds.
        DocumentAdapter documentadapter1 = new DocumentAdapter() {
		void textValueChanged(Document doc) {
		    try {
			SelMin = Float.parseFloat(textFieldSelMin.getText());
			SelMax = Float.parseFloat(textFieldSelMax.getText());
			graphicPane.setSelectionBounds(SelMin, SelMax);

			graphicPane.repaint();
		    } catch (NumberFormatException e) {
		    }
		}
	    };
	textFieldSelMin.getDocument().addDocumentListener(documentadapter1);
	textFieldSelMax.getDocument().addDocumentListener(documentadapter1);
	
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
     * Opens the histogram dialog, starting from column 0 and 100 blocks whatever was chosen
     * before. The combo box picks another column, which is re-extracted, sorted and re-plotted.
     * The text field sets the block count on Enter.
     */
    public void displayHistoDialog() {

	if (histoDialogIsShown) {
	    return;
	}
	  
	getHistoData(reloutput, 0);
	// Sorting works in place on the static hdata, so its order no longer matches the sample order.
	Arrays.sort(hdata);

        nblock     =   100;

        histoPane  = new SingleHistoGraph();
        histoPane.addMouseListener(
            new MouseAdapter(){
                public void mouseReleased(MouseEvent e){
		    e.getClickCount();
                }
            }
        );

        histoPane.setPreferredSize(new Dimension(300, 300));
        histoPane.setData(hdata, numberOfLines, nblock);
        histoPane.repaint();
        histoPane.setPreferredSize(histoPane.getSize());
        histoPane.revalidate();
        
        histoScroll=new JScrollPane(histoPane);

        histoDialog=new Dialog(this,"Histograms ", false);
        histoDialog.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    // On close, the pane is given the current data once more, then the window is
                    // disposed and the flag cleared.
                    histoPane.setData(hdata, numberOfLines, nblock);
                    histoDialog.dispose();
                    histoDialogIsShown=false;
                    histoPane.repaint();
		}
	    }
            );

        histoDialogIsShown=true;

	JPanel blockPanelP;

	blockPanelP = new JPanel();
	
	String[] PColumns=tablecolumnNames;
	JComboBox ListP = new JComboBox(PColumns);
        ListP.setSelectedIndex(0);
	
	// A selection change rebuilds hdata from the new column and sorts it before handing it over,
	// the same sequence as on opening.
	ListP.addActionListener
            (new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			JComboBox cb = (JComboBox)e.getSource();
			columnP = cb.getSelectedIndex();
			    
			getHistoData(reloutput, columnP);
			Arrays.sort(hdata);
        		histoPane.setData(hdata, numberOfLines, nblock);
                        histoPane.repaint();
                    }
	        }
	 );

	blockPanelP = new JPanel();

	JTextField textFieldPNumber;
        textFieldPNumber = new JTextField("100");
        textFieldPNumber.setEditable(true);
        // A non-integer block count restores the previous nblock text. Any integer, including zero
        // or a negative value, is passed to the pane as is.
        textFieldPNumber.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    try {
                        nblock = Integer.parseInt(textFieldPNumber.getText());
			histoPane.setData(hdata, numberOfLines, nblock);
                        histoPane.repaint();
	                histoPane.setPreferredSize(histoPane.getSize());
                        histoPane.revalidate();
                    } catch (NumberFormatException er) {
			textFieldPNumber.setText(Integer.toString(nblock));
                    }
                }
            }
        );
	
	GridBagLayout gridbag = new GridBagLayout();
	GridBagConstraints c  = new GridBagConstraints();
	
	c.insets  = new Insets(2,2,2,2);
	c.weightx = 1.0;
	c.weighty = 1.0;
	c.fill    = GridBagConstraints.HORIZONTAL;
	c.anchor  = GridBagConstraints.NORTHWEST;
	c.gridy   = -1;

	JPanel histo1 = new JPanel(gridbag);

	c.gridx = 0; c.gridy = 0;
	histo1.add(new Label("Parameter"),c);
	c.gridx++;
	histo1.add(ListP,c);
	c.gridx = 0;c.gridy++;
	histo1.add(new Label("Number of blocks"),c);
	c.gridx++;
	histo1.add(textFieldPNumber,c);
	histo1.setPreferredSize(new Dimension(300, 200));
	    
	JPanel histo2 = new JPanel();
	histo2.add(new Label("      "));
	
	JPanel histopanel;
       	histopanel = new JPanel();
	histopanel.setLayout(new BorderLayout());
	histopanel.add(histo1, BorderLayout.WEST);
	histopanel.add(histo2, BorderLayout.CENTER);
	
	// The top holds the parameter and block controls and the bottom the scrolled histogram, with
	// the divider 50 pixels from the top.
	JSplitPane dataPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	dataPane.setSize(300, 600);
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
     * Opens the sample dialog: a one-row table of sample values above a SingleXYGraph of data.
     * Right-click on the table opens the axis chooser and right-click on the graph the display
     * options. A double click on the graph finds the nearest sample and copies its values into the
     * table row. graphicPane is created here, so the options and axis windows, which both use it,
     * depend on this dialog having been opened.
     */
    protected void displaySampleDialog() {

        if (sampleDialogIsShown) {
            return;
        }
	JLabel fillerData  = new JLabel("Sample Data");
        fillerData.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel fillerGraph = new JLabel("XY Graph");
        fillerGraph.setHorizontalAlignment(SwingConstants.CENTER);

        // DefaultTableModel copies tabledata into its own vectors at this point; later changes go
        // through DataTable.setValueAt.
        DataTableModel = new DefaultTableModel(tabledata, tablecolumnNames);
        DataTable      = new JTable(DataTableModel);
	DataTable.addKeyListener(
            new KeyListener(){

		public void  keyTyped(KeyEvent e) {
		}
		public void  keyPressed(KeyEvent e){
		}
		public void  keyReleased(KeyEvent e){
		}
	    }
	    );
	
        // A right-button release is detected from the BUTTON3 bit of the event modifiers.
        DataTable.addMouseListener(
            new MouseAdapter(){
                public void mouseReleased(MouseEvent e){
		    // select parameter axis
		    if ((e.getModifiers() & InputEvent.BUTTON3_MASK)
                        ==InputEvent.BUTTON3_MASK) {
			displaySampleAxisDialog();
                    }
		}
	    });

        JScrollPane tableScroll = new JScrollPane(DataTable);

        // single XY ****************************************************************************************

        JPanel edit1 = new JPanel();
        edit1.setLayout(new BorderLayout());
        edit1.add(BorderLayout.NORTH, fillerData);
        edit1.add(BorderLayout.CENTER, tableScroll);

        graphicPane = new SingleXYGraph();
        graphicPane.setProjectName("single XY graph");

        graphicPane.addMouseListener(
            new MouseAdapter(){
                public void mouseReleased(MouseEvent e){
		    // change display options
		    if ((e.getModifiers() & InputEvent.BUTTON3_MASK)
                        ==InputEvent.BUTTON3_MASK) {
			displayCheckBox();
                    }

                    // get double click location

		    if (e.getClickCount()==2) {
			// Converts the click position to data coordinates. The pane also reports the X and Y
			// standard deviations that scale the distance below.
			Point2D.Float pnt = graphicPane.getXYvalue(e);

			sigmaX = graphicPane.getXStdev();
			sigmaY = graphicPane.getYStdev();

			pntx= pnt.x;
			pnty= pnt.y;
			// Squared distance with each axis divided by its standard deviation, so both axes
			// weigh alike whatever their units. Example: a click at (2, 3) with sigmaX 1 and
			// sigmaY 2; sample (1, 1) gives 1 + 1 = 2 and sample (2, 5) gives 0 + 1 = 1, so (2, 5)
			// wins. Sample 0 seeds the minimum, and because the comparison is strict, ties keep
			// the earlier sample.
			dist = (pntx - data[0][0])/sigmaX*((pntx - data[0][0])/sigmaX) 
			    + (pnty - data[1][0])/sigmaY*((pnty - data[1][0])/sigmaY);
			distm = dist;
			int index = 0;
			for (int i=0; i<numberOfLines; i++) {
			    dist = (pntx - data[0][i])/sigmaX*((pntx - data[0][i])/sigmaX) 
				+ (pnty - data[1][i])/sigmaY*((pnty - data[1][i])/sigmaY);
			    if (dist < distm) {
				index = i;
				distm = dist;
			    }
			}		    
                        // The nearest sample is fetched again from the output, so all of its
                        // columns are copied, not just the four plotted ones. They go into table
                        // row 0 as Double values.
                        double[] XndZ = reloutput.getDistrOutput().elementAt(  index).getXandZ();
			for (int i=0; i<numberOfColumns; i++) {
			    DataTable.setValueAt(new Double(XndZ[i]),0, i);
			}
			DataTable.clearSelection(); 
                    }
	        }
            });

        graphicPane.setPreferredSize(new Dimension(300, 300));
        graphScroll=new JScrollPane(graphicPane);

        edit2 = new JPanel();
        edit2.setLayout(new BorderLayout());
        edit2.add(BorderLayout.NORTH, fillerGraph);
        edit2.add(BorderLayout.CENTER, graphScroll);

	// Before its first paint, the pane receives rows 0..3 of data, the tie points, the selection
	// bounds and the current two-colour, correlation and dot-size settings.
	graphicPane.setData(data, 0,1,2, 3, numberOfLines);
	graphicPane.setTies(TiePoints, TiepointNames);
	graphicPane.setSelectionBounds(SelMin, SelMax);
	graphicPane.setConnectedpoints(false);
	graphicPane.setTwocolour(displayTwoCol);
	graphicPane.setCorrDisplay(displayCorr);
        graphicPane.setDotSize(dotsize);

        graphicPane.repaint();
        graphicPane.setPreferredSize(graphicPane.getSize());
        graphicPane.revalidate();

        JSplitPane dataPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        dataPane.setTopComponent(edit1);
        dataPane.setBottomComponent(edit2);
        dataPane.setDividerLocation(60);

        // Non-modal, so the button window stays usable; the flag is set here and cleared when the
        // window closes.
        sampleDialog=new Dialog(this,"Samples ", false);
        sampleDialog.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    sampleDialog.dispose();
                    sampleDialogIsShown=false;
		    graphicPane.setData(data, 0,1,2,3,numberOfLines);
		    graphicPane.setSelectionBounds(SelMin, SelMax);
		    graphicPane.repaint();
		}
	    }
            );
        sampleDialogIsShown=true;

        sampleDialog.add(dataPane);
        sampleDialog.pack();
        sampleDialog.setVisible(true);
    }

    // ------------------------------------------------------------
    // Parametric Graphs
    // ------------------------------------------------------------
    public void displayParamDialog() {
        // Opens the parametric dialog: the full table of parametric lines above a SingleXYGraph
        // drawing pdata with connected points. Right-click on the table opens the parametric axis
        // chooser and right-click on the graph its display options. A double click on the graph
        // selects the nearest table row.
        if (paramDialogIsShown) {
            return;
        }

	JLabel fillerData  = new JLabel("Parametric Data");
        fillerData.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel fillerGraph = new JLabel("XY Graph");
        fillerGraph.setHorizontalAlignment(SwingConstants.CENTER);

        // Unlike the sample table, this one has a row for every parametric line, holding pdata
        // transposed.
        PDataTableModel = new DefaultTableModel(ptabledata, ptablecolumnNames);
        PDataTable = new JTable(PDataTableModel);
	PDataTable.addKeyListener(
            new KeyListener(){

		public void  keyTyped(KeyEvent e) {
		}
		public void  keyPressed(KeyEvent e){
		}
		public void  keyReleased(KeyEvent e){
		}
	    }
	    );

        PDataTable.addMouseListener(
            new MouseAdapter(){
                public void mouseReleased(MouseEvent e){
                    // select parameter axis
		    if ((e.getModifiers() & InputEvent.BUTTON3_MASK)
                        ==InputEvent.BUTTON3_MASK) {
			displayParamAxisDialog();
                    }
		}
	    });
        JScrollPane ptableScroll = new JScrollPane(PDataTable);

        // single XY ****************************************************************************************
                
        JPanel pedit1 = new JPanel();
        pedit1.setLayout(new BorderLayout());
        pedit1.add(BorderLayout.NORTH, fillerData);
        pedit1.add(BorderLayout.CENTER, ptableScroll);

        pgraphicPane = new SingleXYGraph();
        pgraphicPane.setProjectName("single XY graph");
                
        pgraphicPane.addMouseListener(
            new MouseAdapter(){
                public void mouseReleased(MouseEvent e){
		    // change display options
		    if ((e.getModifiers() & InputEvent.BUTTON3_MASK)
                        ==InputEvent.BUTTON3_MASK) {
			displayPCheckBox();
                    }
                    // select the table row nearest to the double click
		    if (e.getClickCount()==2) {
			Point2D.Float pnt = pgraphicPane.getXYvalue(e);

			sigmaX = pgraphicPane.getXStdev();
			sigmaY = pgraphicPane.getYStdev();

			pntx= pnt.x;
			pnty= pnt.y;
			// Uses the same scaled squared distance as the sample graph, but measured on the
			// currently chosen pdata columns, columnPX and columnPY, so the search follows the
			// axis choice.
			dist = (pntx - pdata[columnPX][0])/sigmaX*((pntx - pdata[columnPX][0])/sigmaX) 
			    + (pnty - pdata[columnPY][0])/sigmaY*((pnty - pdata[columnPY][0])/sigmaY);
			distm = dist;
			int index = 0;
			for (int i=0; i<pnumberOfLines; i++) {
			    dist = (pntx - pdata[columnPX][i])/sigmaX*((pntx - pdata[columnPX][i])/sigmaX) 
				+ (pnty - pdata[columnPY][i])/sigmaY*((pnty - pdata[columnPY][i])/sigmaY);
			    if (dist < distm) {
				index = i;
				distm = dist;
			    }
			}
			// Highlights the nearest line by selecting its row at column 0, which also scrolls the
			// row into view.
			PDataTable.changeSelection(index, 0, false, false);
		    }
		}
            });

        pgraphicPane.setPreferredSize(new Dimension(300, 300));
        pgraphScroll=new JScrollPane(pgraphicPane);

        pedit2 = new JPanel();
        pedit2.setLayout(new BorderLayout());
        pedit2.add(BorderLayout.NORTH, fillerGraph);
        pedit2.add(BorderLayout.CENTER, pgraphScroll);

	// The pane gets all of pdata plus the four column indices, so later axis changes only swap
	// indices.
	pgraphicPane.setData(pdata, columnPX,columnPY,columnPZ,columnPS, pnumberOfLines);
	pgraphicPane.setSelectionBounds(pSelMin, pSelMax);                 

        // Parametric lines are drawn as connected points; the sample graph passes false here.
        pgraphicPane.setConnectedpoints(true);
        pgraphicPane.setDotSize(pdotsize);
                
        pgraphicPane.repaint();
        pgraphicPane.setPreferredSize(pgraphicPane.getSize());
        pgraphicPane.revalidate();
                
        JSplitPane pdataPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        pdataPane.setTopComponent(pedit1);
        pdataPane.setBottomComponent(pedit2);
        pdataPane.setDividerLocation(200);

        paramDialog=new Dialog(this,"Parametric ", false);
        paramDialog.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    paramDialog.dispose();
                    paramDialogIsShown=false;
                    pgraphicPane.setData(pdata, columnPX,columnPY,columnPZ,columnPS, pnumberOfLines);
                    pgraphicPane.setSelectionBounds(pSelMin, pSelMax);

                    pgraphicPane.repaint();
		}
	    }
            );
        paramDialogIsShown=true;

        paramDialog.add(pdataPane);
        paramDialog.pack();
        paramDialog.setVisible(true);
    }

    
    private boolean alphaDialogIsShown = false;

    /**
     * Parametric counterpart of displayCheckBox. It offers grid, points, colour and swap toggles
     * and a dot-size spinner, all acting on pgraphicPane, which displayParamDialog must have
     * created.
     */
    public void displayPCheckBox(){
        if(pcheckIsShown){
            return;
        }
                
        pcheckIsShown=true;
        pcheckboxframe = new Dialog(this,"Parametric Display Options", false);
        pcheckboxframe.addWindowListener(
            new WindowAdapter(){
                public void windowClosing(WindowEvent e){
                    pcheckIsShown=false;
                    pcheckboxframe.dispose();
                }
            }
        );
                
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
                
        // textfield panel
        JPanel pblockPanel = new JPanel();
        pblockPanel.setLayout(new GridLayout(1,2));
                
        ptextField = new JTextField(Integer.toString(pdotsize));
        ptextField.setEditable(true);
        Spinner Spin = new Spinner(ptextField);
                
        pblockPanel.add(new Label("Dotsize"));
        pblockPanel.add(Spin);
                
        ptextField.addActionListener(
            new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    try{
                        pdotsize = Integer.parseInt(ptextField.getText());
                        pgraphicPane.setDotSize(pdotsize);
                        pgraphicPane.repaint();
			pgraphicPane.revalidate();
                    }catch(NumberFormatException er){
                        ptextField.setText(Integer.toString(pdotsize));
                    }
                }
            }
        );
        // reset finds the field through the spin event, so the same clamping to 1..10 applies to
        // the parametric dot size.
        Spin.addSpinListener(
            new SpinListener(){
                public void spinnerSpunUp(SpinEvent e){
                    reset(true, e);
                    try{
                        pdotsize = Integer.parseInt(ptextField.getText());
                        pgraphicPane.setDotSize(pdotsize);
                        pgraphicPane.repaint();
			pgraphicPane.revalidate();
                    }catch(NumberFormatException er){
                        ptextField.setText(Integer.toString(pdotsize));
                    }
		}
                public void spinnerSpunDown(SpinEvent e){
                    reset(false, e);
                    try{
                                        
                        pdotsize = Integer.parseInt(ptextField.getText());
                        pgraphicPane.setDotSize(pdotsize);
                        pgraphicPane.repaint();
			pgraphicPane.revalidate();
                    }catch(NumberFormatException er){
                        ptextField.setText(Integer.toString(pdotsize));
                    }
		}
            }
        );

        // Flips the flag and pushes it to pgraphicPane. The preferred size is pinned to the
        // current size before revalidate, as in the sample options.
        pgridButton.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    displayPGrid = !displayPGrid;
                    pgraphicPane.setGridDisplay(displayPGrid);
                    pgraphicPane.repaint();
                    pgraphicPane.setPreferredSize(pgraphicPane.getSize());
                    pgraphicPane.revalidate();
                }
            }
        );
                
        ppointButton.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    displayPPoints = !displayPPoints;
                    pgraphicPane.setPointsDisplay(displayPPoints);
                    pgraphicPane.repaint();
                    pgraphicPane.setPreferredSize(pgraphicPane.getSize());
                    pgraphicPane.revalidate();
                }
            }
        );
                
        pcolourButton.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    displayPColour = !displayPColour;
                    pgraphicPane.setColourDisplay(displayPColour);
                    pgraphicPane.repaint();
                    pgraphicPane.setPreferredSize(pgraphicPane.getSize());
                    pgraphicPane.revalidate();
                }
            }
        );
                
        pswapButton.addItemListener(
            new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    displayPSwapped = !displayPSwapped;
                    pgraphicPane.setSwapDisplay(displayPSwapped);
                    pgraphicPane.repaint();
                    pgraphicPane.setPreferredSize(pgraphicPane.getSize());
                    pgraphicPane.revalidate();
                }
            }
        );
                
        JPanel pcheckPanel = new JPanel();
        pcheckPanel.setLayout(new GridLayout(5,1));
        pcheckPanel.add(pgridButton);
        pcheckPanel.add(ppointButton);
        pcheckPanel.add(pcolourButton);
                
        pcheckPanel.add(pswapButton);
        
        pcheckPanel.add(pblockPanel);
                
        pcheckboxframe.add(pcheckPanel);
                
        pcheckboxframe.pack();
        pcheckboxframe.setVisible(true);
    }
    
    /**
     * Axis chooser for the parametric graph over ptablecolumnNames. A combo change stores the new
     * index and passes the unchanged pdata with the new indices to pgraphicPane. The bound fields
     * are kept in the fields textFieldpSelMin and textFieldpSelMax.
     */
    public void displayParamAxisDialog() {
	
        if(paramAxisDialogIsShown)
            return;
	
        // Variable Menu
        paramAxisDialog = new Dialog(this,"Param Axis Dialog", false);
        paramAxisDialog.addWindowListener(
            new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    paramAxisDialog.dispose();
                    paramAxisDialogIsShown=false;
		}
	    }
            );

        paramAxisDialogIsShown = true;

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

	String[] XColumns=ptablecolumnNames;
        String[] YColumns=ptablecolumnNames;
        String[] ZColumns=ptablecolumnNames;
        String[] SColumns=ptablecolumnNames;
	
	JComboBox ListX = new JComboBox(XColumns);
        ListX.setSelectedIndex(columnPX);
        JComboBox ListY = new JComboBox(YColumns);
        ListY.setSelectedIndex(columnPY);
	JComboBox ListZ = new JComboBox(ZColumns);
        ListZ.setSelectedIndex(columnPZ);
	JComboBox ListS = new JComboBox(SColumns);
        ListS.setSelectedIndex(columnPS);

	ListX.addActionListener
            (new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			JComboBox cb = (JComboBox)e.getSource();
			columnPX = cb.getSelectedIndex();
			    
                        pgraphicPane.setData(pdata, columnPX, columnPY, columnPZ, columnPS, pnumberOfLines);
                        pgraphicPane.repaint();
                    }
	        }
            );

        ListY.addActionListener
            (new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			JComboBox cb = (JComboBox)e.getSource();
			columnPY = cb.getSelectedIndex();
			    
			pgraphicPane.setData(pdata, columnPX, columnPY, columnPZ, columnPS, pnumberOfLines);
                        pgraphicPane.repaint();
                    }
                }
            );

        ListZ.addActionListener
            (new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			JComboBox cb = (JComboBox)e.getSource();
			columnPZ = cb.getSelectedIndex();
			    
			pgraphicPane.setData(pdata, columnPX, columnPY, columnPZ, columnPS, pnumberOfLines);
                        pgraphicPane.repaint();
                    }
                }
            );
	// Changing the selection column re-sends the current bounds as well.
	ListS.addActionListener
            (new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
			JComboBox cb = (JComboBox)e.getSource();
			columnPS = cb.getSelectedIndex();
			    
			pgraphicPane.setData(pdata, columnPX, columnPY, columnPZ, columnPS, pnumberOfLines);
			pgraphicPane.setSelectionBounds(pSelMin, pSelMax);
                        pgraphicPane.repaint();
                    }
                }
            );
        blockPanelX.add(ListX);
        blockPanelY.add(ListY);
        blockPanelZ.add(ListZ);
	blockPanelS.add(ListS);

	textFieldpSelMin = new JTextField(Float.toString(pSelMin));
        textFieldpSelMin.setEditable(true);
        blockPanelSelMin.add(textFieldpSelMin);
        textFieldpSelMax = new JTextField(Float.toString(pSelMax));
        textFieldpSelMax.setEditable(true);
        blockPanelSelMax.add(textFieldpSelMax);

        // Parses the max field before the min field, the reverse of the sample version. A parse
        // failure on the min field therefore leaves pSelMax updated but the pane's bounds
        // unchanged.
        DocumentAdapter documentadapter2 = new DocumentAdapter() {
		void textValueChanged(Document doc) {
		    try {
			pSelMax = Float.parseFloat(textFieldpSelMax.getText());
			pSelMin = Float.parseFloat(textFieldpSelMin.getText());
			pgraphicPane.setSelectionBounds(pSelMin, pSelMax);
		        pgraphicPane.repaint();
		    } catch (NumberFormatException e) {
		    }
		}
	    };
	textFieldpSelMin.getDocument().addDocumentListener(documentadapter2);
	textFieldpSelMax.getDocument().addDocumentListener(documentadapter2);
	
	JPanel axispanel = new JPanel();
        axispanel.setLayout(new GridLayout(6,1));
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

}
