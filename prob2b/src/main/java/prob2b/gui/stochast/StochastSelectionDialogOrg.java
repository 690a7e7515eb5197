/*
 * Builds a three-tab dialog in which the user reviews stochastic parameters, edits a correlation
 * matrix between them and manages stochastic functions for the current project. The caller
 * constructs it, calls initialize, then showDialog, which throws CancelPressedException when the
 * dialog ends without OK. Correlation edits go into a working pair container indexed by a sorted
 * name array. OK tests that matrix for positive definiteness through an eigenvalue decomposition
 * before copying the pairs into the project. Parameter and function buttons open sub-dialogs
 * wrapped in the project's save, recover and update calls, then rebuild the affected tables, and
 * Cancel restores the stochast keys saved at initialize.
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
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.correlation.CorrelationConstants;
import prob2b.stochastic.correlation.CorrelationPair;
import prob2b.stochastic.correlation.CorrelationPairContainer;
import prob2b.stochastic.functions.StochastFunction;

/**
 * Dialog state lives in fields filled by initialize and by the reset and set methods. The table
 * models, name arrays and working container are replaced on each rebuild, and the listeners read
 * them through these fields.
 */
public class StochastSelectionDialogOrg extends ProboxDialog
        implements    IFileConstants {
	
    private static Logger logger =
    	Logger.getLogger(StochastSelectionDialogOrg.class.getName());
    
    /**
     * Labels for the correlation-model combo box; selectCpcFromCpcTable compares the selected
     * index with CorrelationConstants.ROSENBLATT when it chooses the names.
     */
    private static final String[] CHOICE_CORREL = CorrelationConstants.CHOICE_CORREL;
    
    private  Hashtable lsfzptable;
    /**
     * Maps each parameter key to the stochast key captured by saveStochastkeys. The string NULL
     * stands for a parameter that had none, because a Hashtable cannot hold null values.
     * restoreStochastkeys writes these back on Cancel.
     */
    private  Hashtable zpStochkeys;
    /**
     * Working copy of the correlation pairs shown in the correlation tab. selectCpcFromCpcTable
     * rebuilds it, and only setCpcTableFromSelection copies it into the project's container, when
     * OK is accepted.
     */
    private  CorrelationPairContainer selectedcpctable;
    /**
     * Header texts of the correlation table, one per entry of selectednames, each built as model
     * label, space and parameter label. rowheaders is the single blank header of the row-header
     * table.
     */
    private  String[] columnheaders;
    private  String[] rowheaders;
    /**
     * Sorted stochast keys that fix the order of the correlation table's rows and columns. Index i
     * in the table means selectednames[i] in every getCpVal, setCpVal and matrix check.
     */
    private  String[] selectednames;
    /**
     * Parameter part of each stochast key, indexed like the rows of the stochastic table. Together
     * with the model label in column 2, it turns a selected row back into a stochast key.
     */
    private  String[] paramstochkeys;
    private  FunctionTableFunction tableFunction;
    private  StochastTableStochast tableStochast;
    private  CorrelatTableCorrelat tableCorrelat;
    private  CorrelatTableRow tableCorrelatRow;
    private  JTable tableStoch;
    private  JTable tableCorrel;
    private  JTable tableFunc;
    private  JTable tableCorrelRows;
    private  TableCellRenderer coloredrenderer;
    private  TableCellRenderer rowheaderrenderer;
    private  JPanel correlPanel;
    private  JPanel stochPanel;
    private  JPanel funcPanel;
    private  JRadioButton unityCheckOn;
    private  JRadioButton unityCheckOff;
    private  ButtonGroup onoffGroup;
    private  JComboBox corrModelComboChoice;
    
    private  ProboxButton toolButEditStoch;
    private  ProboxButton toolButAddStoch;
    private  ProboxButton toolButDelStoch;
    private  ProboxButton toolButEditFunc;
    private  ProboxButton toolButAddFunc;
    private  ProboxButton toolButDelFunc;
    private  ProboxButton buttonCheckCorVal;
    
    private  ProboxButton buttonOK;
    private  ProboxButton buttonHelp;
    private  ProboxButton buttonCancel;
    
    private ActionListener e;
    
    /**
     * showDialog and the OK handler set this true; Cancel and windowClosing set it false.
     * showDialog reads it after setVisible returns to decide whether to throw.
     */
    private boolean okPressed;
    
    private Project project;
    private Frame parent;
    final WholeNumberField integerField = new WholeNumberField(0,5);
    private CorrelPairDecimalField decimalfield = null;
    
    private Color backgroundcolor;
    /**
     * Fill colours for correlation cells, chosen by the sign and size of the value. Each small
     * variant differs from its strong one only in the alpha component. strongPos also marks rows
     * of the stochastic table.
     */
    private Color strongNeg = new Color(0xe2,0xe3,0xbf,0xFF);
    private Color smallNeg = new Color(0xe2,0xe3,0xbf,0x64);
    private Color strongPos = new Color(0xc2,0xca,0xe0,0xFF);
    private Color smallPos = new Color(0xc2,0xca,0xe0,0x64);
    
    private Border paneEdge;
    private Border paneNone;

    /**
     * Graph component created by createStochGraphPanel and refilled by fillData. The data arrays
     * below keep the last plotted values, and each row count is the length of the first array of
     * the plot data.
     */
    public DfltUserStochGraph graphicPane;

    public double[][] dfltdata = {{0.0},{0.0}};
    public int dfltnumberOfRows;
    
    public double[][] userdata = {{0.0},{0.0}};
    public int usernumberOfRows;
    /**
     * Preferred size of the graph panel under the stochastic table.
     */
    public Dimension sfigdim = new Dimension(400,200);

    private Insets inset = new Insets(10,10,10,10);

    /**
     * Eigenvalue floors. posDefCheck uses only the first one. checkPosDef tries them in order and
     * moves to the next when its repair loop does not settle with the current one.
     */
    private final double[] posdefCriterium = {1.0e-14, 1.0e-8, 1.0e-5};

	/**
	 * Formatters used by setCorrelatdata: the exponential pattern for magnitudes between 1e-12 and
	 * 1e-4, the fixed pattern for larger ones.
	 */
	private static AsciiOut as_exp =
        new AsciiOut("0.000E00",9);
        private static AsciiOut as_fixed = new AsciiOut("0.0000", 8);
    
    /**
     * Only stores the parent frame and the project. No component exists until initialize runs, so
     * initialize must be called before showDialog.
     */
    public StochastSelectionDialogOrg(Frame newParent, Project project) {

        super(newParent, "Select Stochastic Variables and Correlations", true);

        this.parent = newParent;
        this.project= project;
    }
    
    /**
     * Returns a combo over the correlation-model labels with the first entry preselected;
     * initialize then overrides the selection from the project.
     */
    private JComboBox createCorModelComboChoice(){
        JComboBox newChoice = new JComboBox(CHOICE_CORREL);
        newChoice.setSelectedIndex(0);
                    
        return newChoice;
    }

    /**
     * Builds all three tabs and the OK, Cancel and Help buttons. The stochast keys are saved first
     * so that Cancel can undo edits made through sub-dialogs. An empty or missing model table
     * aborts with an error dialog and StochastDialogException before any component exists. The
     * combo box, radio buttons and check button are created before setCorrelTabbedPane, because
     * that method places only the controls that are non-null. Each reset method fills a table
     * model that the following set method wraps in a JTable.
     */
    public void initialize() throws StochastDialogException {
        
        this.backgroundcolor =
        	Prob2B.getGreyBackgroundColor();
        
        
         paneEdge =
            BorderFactory.createRaisedBevelBorder();

         paneNone =
             BorderFactory.createEmptyBorder();


        // save the stochast keys of all parameters so that cancel can restore them
        saveStochastkeys();
        // without models there is nothing to select: report and abort
        if ( project.getModeltable() == null || project.getModeltable().size() == 0 ) {
            
        	String error = 	"Model(s) or Limit States with Variables " +
    		"must be defined first";
            logger.debug("Error in definition of Limit states: "+
                    error);
             String title = "No Model(s) or Limit States defined";
             JOptionPane.showMessageDialog(parent, error, title,
                       JOptionPane.ERROR_MESSAGE);
            throw new StochastDialogException( error , 1, 1 );
        }

        // Switches the whole Swing look and feel by class name. When that class cannot be loaded,
        // the stack trace is printed and the current look and feel stays.
        try {
	       UIManager
	       		.setLookAndFeel("com.sun.java.swing.plaf.windows" +
	       				".WindowsLookAndFeel");
           } 
        catch (Exception e) {
	       e.printStackTrace();
           }

        // create correlation choice box
        
        selectedcpctable = new CorrelationPairContainer();

        // The project's stored correlation type is selected by value. For a non-editable
        // JComboBox, a value that is not among the labels leaves the first entry selected.
        corrModelComboChoice = createCorModelComboChoice();
        if ( project.getCorrelationType()!= null ) {
        	corrModelComboChoice.setSelectedItem(project.getCorrelationType());
        } else {
        	corrModelComboChoice.setSelectedIndex(0);
        }

        // Changing the correlation model reselects the names and rebuilds the correlation tab.
        // revalidate and repaint are needed because setCorrelTabbedPane swaps the panel's
        // children.
        corrModelComboChoice.addActionListener( new ActionListener() {

             public void actionPerformed(ActionEvent e) {
                 resetCorrelTable();
                 setCorrelTabbedPane();
                 correlPanel.revalidate();
                 correlPanel.repaint();
              }
        });
        
        // Off is the initial choice, so the unity consistency check in the correlation listener
        // runs only after the user selects On. The ButtonGroup keeps the two buttons exclusive.
        unityCheckOn =  new JRadioButton("On",false);
        unityCheckOn.setBackground(this.backgroundcolor);
        unityCheckOff =  new JRadioButton("Off",true);
        unityCheckOff.setBackground(this.backgroundcolor);
        onoffGroup = new ButtonGroup();
        onoffGroup.add(unityCheckOn);
        onoffGroup.add(unityCheckOff);

        // Check Values runs the repair in checkPosDef, which may rewrite the working pairs, so the
        // cells are then refreshed from the working container.
        buttonCheckCorVal =
        	new ProboxButton("Check Values");
        buttonCheckCorVal.addActionListener( new ActionListener() {

             public void actionPerformed(ActionEvent e) {
		         checkCorValues();
                 repaintCorrelatTable();
              }
        });
        resetStochTable();
        setStochTabbedPane();
        resetCorrelTable();
        setCorrelTabbedPane();
        resetFuncTable();
        setFuncTabbedPane();

        buttonOK =
        	new ProboxButton("OK");
        buttonOK.setEnabled(true);

        buttonCancel =
        	new ProboxButton("Cancel");

        buttonHelp =
        	new ProboxButton(new ImageIcon(ProboxImages.HELP));
        buttonHelp.setToolTipText("Show Help");

        JPanel buttonPanel =
  		     new ProboxOKCancelButtonPanel (buttonOK,buttonCancel,buttonHelp,null);

        JTabbedPane tabbedPane = new JTabbedPane();

        tabbedPane.setBackground(backgroundcolor);

        tabbedPane.addTab("Stochastic Parameters", null,stochPanel,
                "Define Stochastic Parameters");

        tabbedPane.addTab("Correlations", null, correlPanel,
                "Define Correlations");
        tabbedPane.addTab("Functions", null, funcPanel,
                "Define Functions");

        tabbedPane.setSelectedIndex(0);

        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().setBackground(backgroundcolor);
        this.getContentPane().setSize( new Dimension(1000,600) );

        this.getContentPane().add(tabbedPane, BorderLayout.CENTER);
        this.getContentPane().add(buttonPanel, BorderLayout.SOUTH );

        this.pack();
        // OK first copies the on/off checkboxes into the stochasts, then tests the working matrix
        // when at least one name is selected. If the matrix is not positive definite and the user
        // answers Yes, the correlations tab is shown and the dialog stays open. Answering No
        // accepts the values as they are. Only an accepted state reaches setCpcTableFromSelection
        // and dispose.
        this.buttonOK.addActionListener( new ActionListener(){
          public void actionPerformed( ActionEvent e ){
              okPressed = true;
              updateOnOffSwitches();
              boolean valid = true;
              if (  selectednames.length > 0 ) valid = posDefCheck();
              if ( ! valid ) {
            	  String message = " The correlation values entered do not result in a " +
                  "\n positive definite matrix \n Do you want to return to the input panel?";
            	  int n = JOptionPane.showConfirmDialog( parent, message,
            			  " not a positive definite Correlation matrix", JOptionPane.YES_NO_OPTION);
            	  if ( n == JOptionPane.YES_OPTION ) {
            		  tabbedPane.setSelectedIndex(1);
            		  valid = false;
            	  } else {
            		  valid = true;
            	  }
              }   
              if ( valid ) {
	              setCpcTableFromSelection();
	              dispose();
              }
          }
       });

         // Cancel puts back every parameter's stochast key saved by initialize and clears
         // okPressed, so showDialog throws CancelPressedException.
         this.buttonCancel.addActionListener( new ActionListener () {
             public void actionPerformed (ActionEvent e) {
                 restoreStochastkeys();
                 okPressed = false;
                 dispose();
              }
         });
    }


    /**
     * okPressed is set before showing, so a dialog closed through OK keeps it true. When
     * setVisible returns, a false value left by Cancel or windowClosing becomes
     * CancelPressedException.
     */
    public void showDialog() throws CancelPressedException
    {
        okPressed = true;
        this.setVisible( true );

        if ( ! okPressed )
            throw new CancelPressedException();

        dispose();
    }


  /**
   * Closing the window counts as cancelling for showDialog; unlike the Cancel button, this path
   * does not call restoreStochastkeys.
   */
  public void windowClosing( WindowEvent e ) {
    okPressed = false;
    dispose();
  }

  /**
   * Returns the runtime class name after the last dot; for example a.b.Name gives Name. A name
   * without a dot is returned whole, because lastIndexOf yields -1 and substring then starts at 0.
   */
  protected String getClassName(Object o)
  {
      String classString = o.getClass().getName();
      int dotIndex = classString.lastIndexOf(".");
      return classString.substring(dotIndex + 1);
  }
    /**
     * Fills the function table with one row per stochastic function: name in column 0, command in
     * column 1. With no functions the model still gets one row, so the table shows an empty line.
     * The model object is created once and reused on later refreshes.
     */
    public void resetFuncTable() {

        Vector stfunctions;
        stfunctions = project.getStFunctionDef().getStFunctions();

        if ( stfunctions == null || stfunctions.size() <= 0) {
        	if( tableFunction == null ) tableFunction = new FunctionTableFunction();
            tableFunction.setdata(1);
             return;
        }

        if ( tableFunction == null )
            tableFunction = new FunctionTableFunction();
        tableFunction.setdata(stfunctions.size());

        for ( int ifunc = 0 ; ifunc < stfunctions.size() ; ifunc++) {
            StochastFunction stf = (StochastFunction) stfunctions.elementAt(ifunc);
            tableFunction.setValueAt(stf.getFunctionName(), ifunc, 0);
           
            tableFunction.setValueAt(stf.getCommand(), ifunc, 1);
        }
    }

    /**
     * Fills the stochastic table in the order given by getSortedKeys and records each row's
     * parameter key in paramstochkeys. The columns hold the 1-based row number, the on/off switch,
     * the model label, the parameter label, the distribution type and seven parameter strings in
     * columns 5 to 11. An empty or missing stochast table leaves one blank row, and paramstochkeys
     * keeps its contents from the previous call.
     */
    public void resetStochTable() {

        String[] sortedkeys=null;


        if (project.getStochTable() == null || project.getStochTable().size() <= 0) {
        	if( tableStochast == null ) tableStochast = new StochastTableStochast();
            tableStochast.setdata(1);
            return;
        }
        
        if( tableStochast == null ) tableStochast = new StochastTableStochast();
        tableStochast.setdata(project.getStochTable().size());

        String[] paramString = new String[7];

        sortedkeys = getSortedKeys(project.getStochTable(),project.getModeltable());
        paramstochkeys = new String[sortedkeys.length] ;
        for( int istoch = 0 ; istoch < sortedkeys.length ; istoch++ ) {
            Object key = sortedkeys[istoch];
            Stochast st =
                project.getStochTable().get(key);
            // The stochast name is split on PARAMETER_TOKEN into model key and parameter key. The
            // second token is stored raw so the key can be rebuilt later, while the displayed
            // label replaces AT_TOKEN's character with a space.
            StringTokenizer stmodel = new StringTokenizer( st.getName(),PARAMETER_TOKEN);
            String modelk = stmodel.nextToken();
            paramstochkeys[istoch] = stmodel.nextToken();

            String paramk = paramstochkeys[istoch].replace(AT_TOKEN.charAt(0), SPACE_TOKEN.charAt(0));

           Model mo = project.getModeltable().get(modelk);
           // Parameters of models whose type is Variable are shown with the model label Variable.
           // getStochFromTableStoch, deleteTableStochRow and updateOnOffSwitches rely on this
           // label to rebuild the key as parameter, token, parameter.
           if (  mo.getModelType().equals("Variable") )  {
               modelk = "Variable";
           }

            tableStochast.setValueAt( String.valueOf(istoch+1), istoch, 0 );

            tableStochast.setValueAt( st.getSwitchOnOff(), istoch, 1 );

            // Stochasts whose input mode is FILE get a non-editable on/off switch; every other
            // input mode allows toggling it in the table.
            int inputMode = st.getInputMode();
            if ( inputMode == Stochast.FILE ) {
                tableStochast.setEditableSwitch(istoch,false);
            }
            else {
                tableStochast.setEditableSwitch(istoch, true);
            }

            tableStochast.setValueAt(modelk, istoch, 2);
            tableStochast.setValueAt(paramk, istoch, 3);
            tableStochast.setValueAt(st.getDistrType(), istoch, 4);
            paramString = Stochast.getParametersAsString(st);
            tableStochast.setValueAt(paramString[0], istoch, 5);
            tableStochast.setValueAt(paramString[1], istoch, 6);
            tableStochast.setValueAt(paramString[2], istoch, 7);
            tableStochast.setValueAt(paramString[3], istoch, 8);
            tableStochast.setValueAt(paramString[4], istoch, 9);
            tableStochast.setValueAt(paramString[5], istoch, 10);
            tableStochast.setValueAt(paramString[6], istoch, 11);
         }

    }



    /**
     * Rebuilds the correlation tab from tableCorrelat and tableCorrelatRow, which resetCorrelTable
     * must have set first. The matrix table sits in a scroll pane whose row header is a second
     * table of names. The east side holds the model combo, the On/Off unity radios and the Check
     * Values button. The panel is created once and emptied on later calls, so the tabbed pane
     * keeps the same component.
     */
    public void  setCorrelTabbedPane(){

        if ( correlPanel == null ) {
        	correlPanel  = new JPanel( new BorderLayout() );
        	correlPanel.setBackground(backgroundcolor);
        	correlPanel.setBorder(paneNone);
        } else {
        	correlPanel.removeAll();
        }


        // Each cell gets a fresh renderer carrying a tooltip with the two parameter labels and the
        // stored value. It also gets a minimum size derived from the column header and a
        // background chosen from the stored value rather than the text in the cell.
        tableCorrel = new JTable( tableCorrelat ) {
        	
        	  public TableCellRenderer getCellRenderer(int row, int col)  {
        		  
        		 DefaultTableCellRenderer renderer;
        		 
                 // Diagonal cells, whose value is 1, use the row-header renderer so they look like
                 // labels.
                 if ( col == row) {
                 	renderer = new RowHeaderCellRenderer();
                 }
                 else {
                 	renderer = new DefaultTableCellRenderer();
                 }
                 String param1 = (String) tableCorrelatRow.getValueAt(row,0);
                 String param2 = tableCorrelat.getColumnName(col);
                 
                 double cpval = getCpVal(row,col);
                 // set tool tip
                 renderer.setToolTipText("( " + param1 + " ," + param2 + " ) = "
                         + cpval );
                 
                 // The minimum height is the header's preferred height plus 10. The width is what
                 // this renderer needs to show the header text, so cells line up with their column
                 // headers.
                 TableColumn tcol = tableCorrel.getColumnModel().getColumn(col);
                 
                 TableCellRenderer hrenderer = tcol.getHeaderRenderer();
                 if (hrenderer == null) {
                     hrenderer = tableCorrel.getTableHeader().getDefaultRenderer();
                 }
                 Component comp = hrenderer.getTableCellRendererComponent(
                                      tableCorrel, tcol.getHeaderValue(),
                                      false, false, 0, 0);

                 int height = comp.getPreferredSize().height;
                 comp = renderer.getTableCellRendererComponent(
                                          tableCorrel, tcol.getHeaderValue(),
                                          false, false, 0, 0);

                 
                 int width = comp.getPreferredSize().width;
                 Dimension minimumSize = new Dimension(width, height+10);
                 renderer.setMinimumSize(minimumSize);
                 renderer.setHorizontalAlignment(SwingConstants.CENTER);
                 renderer.setVerticalAlignment(SwingConstants.CENTER);
                 // Bands: below -0.001 is strong negative, from -0.001 up to 0 small negative,
                 // from 0 up to 0.001 small positive, and from 0.001 on strong positive. For
                 // example, -0.5 gives strongNeg, 0 gives smallPos and 0.3 gives strongPos.
                 if ( cpval < -0.001 )
                     renderer.setBackground( strongNeg );
                 else if ( cpval < 0.0 )
                     renderer.setBackground( smallNeg );
                 else if ( cpval < 0.001 )
                     renderer.setBackground( smallPos );
                 else
                     renderer.setBackground( strongPos );
                return renderer;
              }
         };
        tableCorrel.getTableHeader().setBackground(Prob2B.getGreyBackgroundColor());
        
        Dimension correlsize = packTableCorrel(tableCorrel,2);
        
        tableCorrel.setCellSelectionEnabled(true);
        tableCorrel.setShowGrid(true);
        tableCorrel.setRowSelectionAllowed(false);
        tableCorrel.setColumnSelectionAllowed(false);
        tableCorrel.setPreferredScrollableViewportSize(correlsize);
        tableCorrel.revalidate();
        tableCorrel.repaint();

        // The row-header table shows parameter labels. Its cells are sized from the matrix table's
        // column header with the same index, so each label cell matches the corresponding matrix
        // column.
        tableCorrelRows = new JTable(tableCorrelatRow) {
        	public TableCellRenderer getCellRenderer(int row, int col)  {
                 DefaultTableCellRenderer renderer = new RowHeaderCellRenderer();
   
                 TableColumn tcol = tableCorrel.getColumnModel().getColumn(col);
                 
                 TableCellRenderer hrenderer = tcol.getHeaderRenderer();
                 if (hrenderer == null) {
                     hrenderer = tableCorrel.getTableHeader().getDefaultRenderer();
                 }
                 Component comp = hrenderer.getTableCellRendererComponent(
                                      tableCorrel, tcol.getHeaderValue(),
                                      false, false, 0, 0);

                 int height = comp.getPreferredSize().height;
                 comp = renderer.getTableCellRendererComponent(
                                          tableCorrel, tcol.getHeaderValue(),
                                          false, false, 0, 0);

                 
                 int width = comp.getPreferredSize().width;
                 Dimension minimumSize = new Dimension(width, height+10);
                 renderer.setMinimumSize(minimumSize);
                 renderer.setHorizontalAlignment(SwingConstants.CENTER);
                 renderer.setVerticalAlignment(SwingConstants.CENTER);
                return renderer;
            }
        };
        Dimension correlrowsize = packTableCorrel(tableCorrelRows,2);
        
        tableCorrelRows.setCellSelectionEnabled( false );
        tableCorrelRows.setShowGrid(true);
        tableCorrelRows.setRowSelectionAllowed(false);
        tableCorrelRows.setColumnSelectionAllowed(false);
        tableCorrelRows.setPreferredScrollableViewportSize(correlrowsize);
        tableCorrelRows.revalidate();

        JScrollPane scPane = new JScrollPane(tableCorrel);
        Dimension maxdim = new Dimension(600, 100);
        // The viewport asks for the combined width of row header and matrix, and the matrix
        // height, capped at 600 by 100; larger matrices scroll.
        Dimension dim = new Dimension(correlrowsize.width +correlsize.width, correlsize.height);
        if ( dim.width > maxdim.width ) dim.width = maxdim.width;
        if ( dim.height > maxdim.height ) dim.height = maxdim.height;
       
        scPane.getViewport().setMaximumSize(maxdim);
        scPane.getViewport().setPreferredSize(dim);
        scPane.setAutoscrolls(true);
        scPane.setBackground(backgroundcolor);
        scPane.getViewport().setBackground(backgroundcolor);

        // Attaching the matrix header and the row-header table to the scroll pane keeps both
        // visible while the matrix scrolls.
        scPane.setColumnHeaderView(tableCorrel.getTableHeader());
        scPane.setRowHeaderView(tableCorrelRows);
        scPane.getRowHeader().setBackground(backgroundcolor);

        Border paneEdge = 
        	BorderFactory.createRaisedBevelBorder();

        Border paneNone =
        	BorderFactory.createEmptyBorder();

        
	   GridBagLayout gridbag = new GridBagLayout();
	   GridBagConstraints c = new GridBagConstraints();
	   c.insets = new Insets(4,4,4,4);
	   c.weightx = 1.0;
	   c.fill    = GridBagConstraints.HORIZONTAL;
	   c.anchor = GridBagConstraints.NORTHWEST;
	   // gridy starts at -1 and is incremented before every add. The first control placed
	   // therefore lands in row 0, and rows follow without gaps whichever controls exist.
	   c.gridy = -1;

        JPanel eastPanel = new JPanel(gridbag);
        eastPanel.setBackground(backgroundcolor);
        eastPanel.setBorder(paneNone);

        JPanel unityPanel = new JPanel(gridbag);

        if ( onoffGroup != null ) {

        	unityPanel.setBackground(backgroundcolor);
        	c.gridx  = 0;
        	c.gridy = 0;

        	unityPanel.add(unityCheckOn,c);
        	c.gridx ++;
        	unityPanel.add(unityCheckOff,c);

        }


	   c.gridx = 0;
	   c.gridy = -1;
        
        
        if ( corrModelComboChoice != null ) {
        
        c.gridy ++;
        eastPanel.add (new JLabel("Correlation Model :"), c );
        c.gridy ++;
        eastPanel.add( corrModelComboChoice, c);
        }

        if ( onoffGroup != null ) {
        	c.gridy ++;
        	eastPanel.add (new JLabel("Fully (un)correlated"), c );
            c.gridy ++;
            eastPanel.add( unityPanel, c);
        }

        	// Check Values is enabled only when at least one name is selected, since the checks
        	// build a matrix of that size.
        	if (buttonCheckCorVal != null ) {
        		c.gridy ++;
        		eastPanel.add(buttonCheckCorVal, c);
        		buttonCheckCorVal.setEnabled(selectednames.length > 0 );
        		}
        

        correlPanel.add(scPane, BorderLayout.CENTER);
        correlPanel.add(eastPanel, BorderLayout.EAST);
    }

    /**
     * Runs the repair and confirmation in checkPosDef; a NumberFormatException raised while doing
     * so is reported as false.
     */
    public boolean checkCorValues() {
    	boolean valid;
        try {
            valid = checkPosDef();
        }
        catch ( NumberFormatException en ) {
            valid = false;
        }

        return valid;
    }

    /**
     * Parses the cell text as a double and returns it when it lies in [-1, 1]. Text that does not
     * parse, or lies outside that range, gives 100.0, which the correlation listener tests for.
     * For example, 0.4 gives 0.4, while 1.2 or abc give 100.0.
     */
    public double checkCorBnds(int row, int col) {

        double cpnval = 0.0;

        try {
            cpnval = getDoubleValue(String.valueOf(tableCorrelat.getValueAt(row,col)));
            if ( cpnval > 1.0 || cpnval < -1.0 ) {
            	throw new NumberFormatException();
            }
        }
        catch ( NumberFormatException en ){
            cpnval = 100.0;
        }

        return cpnval;
    }
    
    /**
     * Returns the signed product of a chain of nonzero correlations linking the two names through
     * the other selected names. It returns 0 when no chain exists or either name is absent from
     * the working container's names. The other names are sorted and the column name is appended
     * last, because evaluateRowUnity expects its target at the end of the array.
     */
    public double expectedUnityCheck  (int row, int col) {
        double returnval = 0.0;
    	
        String rowkey = getCorZpKey(row);
        String colkey = getCorZpKey(col);
    	
        // The names table is cloned so the two removals below do not alter the working container.
        Hashtable differentNames = (Hashtable) 
        	selectedcpctable.getDifferentNamesHash().clone();
    	
    	if ( differentNames.contains(rowkey) && differentNames.contains(colkey) ) {

    		differentNames.remove(rowkey);
    		differentNames.remove(colkey);
    		
    		Set s = differentNames.keySet();
    		String [] keys = new String [s.size() + 1];
    		
    		if ( s.size() > 0 ) {
    			String [] ks = (String[]) s.toArray( new String[0] );
    			Arrays.sort(ks);
    			for ( int i=0; i<ks.length; i++)
    				keys[i] = ks[i];
    		 }
    		keys[s.size()] = colkey;
    		returnval = evaluateRowUnity(rowkey,keys);
    		
    	}
        
        return returnval;
    }

    /**
     * Builds the symmetric correlation matrix with ones on the diagonal and the working pair
     * values elsewhere. It returns false when any eigenvalue is below the first criterion, 1e-14.
     * For two names with correlation 0.5 the eigenvalues are 0.5 and 1.5, giving true; with
     * correlation 1 they are 0 and 2, giving false. Unlike checkPosDef, it never changes a value.
     */
    public boolean posDefCheck()  {

       	boolean valid = true;
        
        Matrix mC = Matrix.identity(selectednames.length,selectednames.length);

        
        for ( int i = 0 ; i < selectednames.length ; i++ ) {
            for ( int j = i+1 ; j < selectednames.length ; j++ ) {
            	
            	double cpval = getCpVal (i,j);

                     	mC.set(i, j, cpval);
                    	mC.set(j, i, cpval);
            }
        }
        
        EigenvalueDecomposition eig = mC.eig();

        Matrix mD = eig.getD();
        
        for ( int i = 0; i < mD.getRowDimension(); i++ ) {
        	
        	if ( mD.get(i, i) < posdefCriterium[0] ) 
        		return false;
        	
        }
        
         return valid;
    }

    
    
    /**
     * Searches depth first for a chain from rowkey to the last entry of keys. For each earlier key
     * with nonzero correlation to rowkey, it looks for a key correlated with that one. If that key
     * is correlated with the target, the product of the three values is returned; otherwise the
     * search recurses from that key over the keys after the current one. The first nonzero product
     * wins, and 0 means none was found. Example: with A–B = 1 and B–C = -1, rowkey A and keys [B,
     * C] give 1 × 1 × -1 = -1, since getCpVal(B, B) is 1.
     */
    public double evaluateRowUnity( String rowkey, String [] keys){
    
    	double val = 0.0;
    	double val1 = 0.0;
    	double val2 = 0.0;
    	double val3 = 0.0;
    
    	for ( int col = 0; col < keys.length-1; col++) {
    		
    		val1 = getCpVal(rowkey, keys[col] );
    		if( val1 != 0.0) {
    		for ( int row = 0; row < keys.length-1; row++ ) {

    		  String rowkey2 = keys[row];
    		  
    		  val2 = getCpVal(rowkey2, keys[col]);
    		  if ( val2 != 0.0 ) {
    			val3 = getCpVal(rowkey2, keys[keys.length-1]);

    			if( val3 != 0)
    				return val1*val2*val3;
    			
    			int l2 = keys.length - col - 1 ;
    			if ( l2 != 1  ) {
    				 String [] keys2 = new String [l2];
    				 for ( int i= (col+1); i<keys.length; i++)
    					 keys2[i-col-1] = keys[i];

    				 val = val1*val2*evaluateRowUnity(rowkey2, keys2);

    			} else {
    				val = val1*val2*val3;
    			}
    		   } 
    			if ( val != 0.0 )
    				return val;
    		  } 
    		}  
    	  
    	}
    	
        return val;
    }

    /**
     * Maps a table index to its stochast key. It returns null when no names are selected, so
     * callers guard on the array length.
     */
    public String getCorZpKey( int index) {
        String zpKey = null;
        
        if ( selectednames.length > 0 ) zpKey = selectednames[index]; 
        
        return zpKey;
    }
    
    /**
     * Looks up the value for two table indices: 1 on the diagonal, otherwise the working pair's
     * value, or 0 when no pair exists. With no selected names it returns 0.
     */
    public double getCpVal(int row, int col) {
    	double cpval = 0.0;
    	
    	if ( selectednames.length > 0 ) {
    		
    		String rowkey = getCorZpKey(row); 
    		String columnkey = getCorZpKey(col); 
    	
    			if ( rowkey.equals(columnkey) ) {
    				cpval = 1.0;
    			}
    			else  {
    				CorrelationPair cp =  selectedcpctable.getCorrelationPair(rowkey,columnkey);
    				if ( cp != null ) {
    					cpval = cp.getCorrelationValue();
    				}
    				else 
    					cpval = 0.0;
    			}
    		
    	}
    	
    	
    	return cpval;
    }
    
   /**
    * Writes a value into the working container, creating and adding a pair for the two names when
    * none exists; a CorrelationException is printed and ignored. The project's own container is
    * not touched until OK.
    */
   public void setCpVal( int row, int col , double cpnval) {
		String rowkey = getCorZpKey(row); 
		String colkey = getCorZpKey(col); 

  			try {
  				CorrelationPair cp =  selectedcpctable.getCorrelationPair(rowkey,colkey);
  				if ( cp == null ) {
  					cp = new CorrelationPair(rowkey,colkey);
  					selectedcpctable.add(cp);
  					
  				}
  				cp.setCorrelationValue(cpnval);
  				selectedcpctable.setCorrelationPair(cp);
  				
  			}
  			catch ( CorrelationException e) {
  				e.printStackTrace();
  			}
  		
  		for ( int row2 = 0 ; row2 < selectednames.length ; row2++ ) {
  			String res="";
  			for (int col2=row2+1; col2 < selectednames.length ;  col2++ ) {
  				double cpnval2 = getCpVal(row2,col2);
  				res += "  " + String.valueOf(cpnval2);
  			}
  		}
	   
   }
    
    /**
     * Same lookup as the index version but by stochast key, because evaluateRowUnity walks keys
     * that are not tied to table positions.
     */
    public double getCpVal(String rowkey, String columnkey) {
    	double cpval = 0.0;

    	if ( selectednames.length > 0 ) {

    			if ( rowkey.equals(columnkey) ) {
    				cpval = 1.0;
    			}
    			else  {
    				CorrelationPair cp =  selectedcpctable.getCorrelationPair(rowkey,columnkey);
    				if ( cp != null ) {
    					cpval = cp.getCorrelationValue();
    				}
    				else 
    					cpval = 0.0;
    			}

    	}


    	return cpval;
    }
    /**
     * Repairs the working correlation matrix into a positive definite one and lets the user
     * confirm it. Each existing pair first records its current value through setCorrectedValue.
     * The matrix is rebuilt from its eigenvectors with raised eigenvalues until no eigenvalue is
     * at or below the criterion. If this settles, StochastConfirmCorrel shows the result; OK there
     * writes every upper-triangle value back into the working pairs and returns true, and Cancel
     * there returns false.
     */
    public boolean checkPosDef() {
        
        boolean valid = false;
        
        Matrix mC = Matrix.identity(selectednames.length,selectednames.length);
        
        for ( int i = 0 ; i < selectednames.length ; i++ ) {
            for ( int j = i+1 ; j < selectednames.length ; j++ ) {
            	CorrelationPair cp =  selectedcpctable.getCorrelationPair(selectednames[i],selectednames[j]);
            	
                    if ( cp != null ) {
                        double cpval = cp.getCorrelationValue();
                        cp.setCorrectedValue(cpval);
                        mC.set(i, j, cpval);
                        mC.set(j, i, cpval);
                    }
                    else {
                        mC.set(i, j, 0.0);
                        mC.set(j, i, 0.0);
                    }
            }
        }

        int icount = 0;
        
        // raise too small eigenvalues to the criterion, rebuild and renormalise the matrix,
        // retrying with a larger criterion when no convergence is reached
         boolean repaired = false;
         // modified starts true so the first pass decomposes the matrix. It is not reset between
         // criteria, so once a pass finds nothing to raise, the later criteria do not run. A
         // matrix that is already positive definite therefore counts as repaired after one pass
         // and still goes to the confirmation dialog.
         boolean modified = true;
         for ( int icrit=0; ! repaired  && icrit<3; icrit ++){
        	 icount = 0;
        	 
         	// icount grows by one per pass and once more when the pass changed the matrix, so at
         	// most 50 changing passes fit under the limit of 100.
         	while ( modified && icount<100 ) {
            
         		modified = false;
         		EigenvalueDecomposition eig = mC.eig();
         		Matrix mV = eig.getV();
         		Matrix mD = eig.getD();

         		icount++;
         	    for ( int i = 0; i < mD.getRowDimension(); i++ ) {

         	    	double diag = mD.get(i,i);
         	    	// The negated comparison also catches NaN eigenvalues and raises them to the
         	    	// criterion.
         	    	if ( ! (diag > posdefCriterium[icrit] )    ) {
         	    		mD.set(i, i, posdefCriterium[icrit]);
         	    		modified = true;
         	    	}
         	    }
            
         	    if ( modified ) {
         	    	// V times D times V transposed rebuilds a symmetric matrix with the raised
         	    	// eigenvalues. Its diagonal drifts away from 1, so each off-diagonal entry is
         	    	// divided by the square root of the product of its two diagonal entries. For
         	    	// example, 0.9 with diagonals 1.2 and 1.0 becomes 0.9 / sqrt(1.2), about 0.82.
         	    	mC = mV.times( mD.times( mV.transpose() ) );
         	    	double valii=1.0;
         	    	double normval=1.0;

         	    	for ( int i = 0; i < selectednames.length; i++ ) {
         	    		valii = mC.get(i,i);
         	    		for ( int j = i+1 ; j < selectednames.length ; j++ ) {
         	    			normval = mC.get(i, j)/Math.sqrt(valii*mC.get(j,j));

         	    			mC.set(i, j, normval);
         	    			mC.set(j, i, normval);
         	    		}
         	    	}
         	    	// Diagonals are reset only after the loop above, because normalising each pair
         	    	// still reads the unnormalised diagonal of the later row.
         	    	for ( int i = 0; i < mC.getRowDimension(); i++ ) {
         	    		mC.set(i, i, 1.0);
         	    	}
         	    	icount ++;
         	    }
         	}
         	// Reaching the limit of 100 means this criterion did not settle, and the next, larger
         	// criterion is tried.
         	if ( icount < 100 ) repaired = true;
         }

         if ( repaired ) {
         	logger.info("repaired matrix ");

         	StochastConfirmCorrel confirmdialog =    
         	           		new StochastConfirmCorrel(parent);	

                    valid = true;
            
         	        try {
         	            confirmdialog.setNames( selectednames, rowheaders, columnheaders );
         	            confirmdialog.setCorrelValues(mC);
         	            confirmdialog.initialize();
         	            confirmdialog.showDialog();	

         	        }
         	        catch (CancelPressedException eC){	
         	            valid = false;
         	        }
         	        // Only the upper triangle is written, one pair per name pair, and pairs
         	        // missing from the working container are created first.
         	        if ( valid ) {
         	        	 
         	            for ( int i = 0; i < selectednames.length; i++ ){
         	            	for ( int j = i+1 ; j < selectednames.length; j++ ){
         	            	CorrelationPair cp =  selectedcpctable.getCorrelationPair(selectednames[i],selectednames[j]);

         	            	try {
               	             	cp =  selectedcpctable.getCorrelationPair(selectednames[i],selectednames[j]);

         	            		if ( cp == null ) {
         	            			cp = new CorrelationPair(selectednames[i],selectednames[j]);
         	            			selectedcpctable.add(cp);
                             
         	            		}
         	            		cp.setCorrelationValue(mC.get(i, j));
         	            		selectedcpctable.setCorrelationPair(cp);
                             
         	            	}
         	            	catch ( CorrelationException e) {
         	            		e.printStackTrace();
         	            	}
                        
         	            	}
         	            }
         	            return valid;
         	        }
         }
         else {
            if ( repaired && icount >= 0) {
                valid = false;
            }
            else {
                valid = true;
            }

        }
        

        return valid;
    }
  /**
   * Turns off auto-resize and sets each column's preferred width to the widest of its header and
   * cells plus twice the margin, returning the sum of the widths. Column 1, the on/off switch in
   * the stochastic table, is measured from its first row only. With margin 2, a column whose
   * widest content is 60 gets 64.
   */
  private int packTable(JTable table, int margin){
    table.setAutoResizeMode(table.AUTO_RESIZE_OFF);

    int totalwidth = 0;
    for ( int i = 0 ; i < table.getColumnCount(); i++){
      TableColumn col = table.getColumnModel().getColumn(i);
      TableCellRenderer renderer = col.getHeaderRenderer();
      if (renderer == null)
         renderer = table.getTableHeader().getDefaultRenderer();
      Component comp = renderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, 0, 0);
      int width = comp.getPreferredSize().width;
      if ( i != 1 ) {
          for( int r=0; r < table.getRowCount(); r++){
              renderer = table.getCellRenderer(r, i);
              comp = renderer.getTableCellRendererComponent(table,
                                          table.getValueAt(r,i),false,false,r,i);
              width = Math.max(width, comp.getPreferredSize().width);
          }
      }
      else {
          if ( table.getRowCount() >0 ) {
              renderer = table.getCellRenderer(0, i);
              comp = renderer.getTableCellRendererComponent(table,
                  table.getValueAt(0,i),false,false,0,i);
              width = Math.max(width, comp.getPreferredSize().width);
          }
      }
      width+=margin*2;
      col.setPreferredWidth(width);
      totalwidth+=width;
   }

   return totalwidth;
 }
  
  /**
   * Sizes the columns like packTable, measuring every row, and also returns a height. For each
   * column the height is the header height plus the heights of all rows, each with twice the
   * margin added, and the largest column height is kept. With margin 2, a 16-pixel header and
   * three 16-pixel rows give 20 + 3 × 20 = 80.
   */
  public Dimension  packTableCorrel(JTable table, int margin){
	    table.setAutoResizeMode(table.AUTO_RESIZE_OFF);

	    int totalwidth = 0;
	    int totalheight = 0;
	    for ( int i = 0 ; i < table.getColumnCount(); i++){
	      TableColumn col = table.getColumnModel().getColumn(i);
	      TableCellRenderer renderer = col.getHeaderRenderer();
	      if (renderer == null)
	         renderer = table.getTableHeader().getDefaultRenderer();
	      Component comp = renderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, 0, 0);
	      int width = comp.getPreferredSize().width;
	      int height = comp.getPreferredSize().height+margin*2;
	          for( int r=0; r < table.getRowCount(); r++){
	              renderer = table.getCellRenderer(r, i);
	              comp = renderer.getTableCellRendererComponent(table,
	            		  table.getValueAt(r,i),false,false,r,i);
	              width = Math.max(width, comp.getPreferredSize().width);
	              height += comp.getPreferredSize().height + margin*2 ;
	          }
	      width+=margin*2;
	      col.setPreferredWidth(width);
	      totalwidth+=width;
	      totalheight= Math.max(height, totalheight);
	   }


	   Dimension dim =    new Dimension(totalwidth, totalheight);
	   return dim;
	 }

  /**
   * Maps a row of the stochastic table to its stochast key by recomputing the sorted order
   * resetStochTable used; the renderers call this for each painted cell.
   */
  public String getRowKey(int row) {
	  String[] sortedkeys = getSortedKeys(project.getStochTable(),project.getModeltable());
	  return sortedkeys[row];
  } 

 /**
  * Rebuilds the stochastic tab: a table over tableStochast, a graph panel beneath it, and Add,
  * Edit and Delete buttons. Edit and Delete start disabled and follow the single-row selection.
  * Like the other tabs, the panel is created once and emptied on later calls.
  */
 public void setStochTabbedPane(){


		if ( stochPanel == null ) {
		    stochPanel  = new JPanel( new BorderLayout() );
		    stochPanel.setBackground(backgroundcolor);
		    stochPanel.setBorder(paneNone);
		} else {
		    stochPanel.removeAll();
		}


		JPanel tablePanel=new JPanel(new BorderLayout());
        tablePanel.setBackground(backgroundcolor);
        tablePanel.setBorder(paneNone);

        tableStoch= new JTable( tableStochast ) {
        	public TableCellRenderer getCellRenderer(int row, int col)  {

        		// Rows whose key appears in the project's dependent table or parameter table are
        		// marked. The on/off column keeps its type-specific renderer but with a strongPos
        		// foreground; the other columns get a strongPos background.
        		if (col == 1 ) {		

        			TableCellRenderer renderer = getDefaultRenderer(
        					tableStochast.getColumnClass(col));

        			if ( project.getStochTable().size() > 0 ) {
        				String paramk = getRowKey(row);
        				if ( project.getDepentable().containsKey(paramk) ||
        						project.getParamTable().containsKey(paramk) ) {
        
        					final TableCellRenderer base = renderer;
        					renderer = new TableCellRenderer() {
        						public Component getTableCellRendererComponent(JTable table, Object value,
        								boolean isSelected, boolean hasFocus, int row, int column) {
        							Component comp = base.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        							comp.setForeground(strongPos);
        							return comp;
        						}
        					};
        				}
        			}
        			return renderer;
        		}
        		else {
        			DefaultTableCellRenderer renderer = 
        				new DefaultTableCellRenderer();
        			if ( project.getStochTable().size() > 0 ) {
        				String paramk = getRowKey(row);
        				if ( project.getDepentable().containsKey(paramk) ||
        						project.getParamTable().containsKey(paramk) ) {
        					renderer.setBackground( strongPos );
        				}
        			}
        			return renderer;
        		}
        	}
         };
       tableStoch.getTableHeader().setBackground(Prob2B.getGreyBackgroundColor());

      
       
        // The preferred width is capped at 600; wider tables scroll horizontally because packTable
        // switched auto-resize off.
        int width = packTable(tableStoch,2);
        if ( width > 600 ) width = 600;
        tableStoch.setSize(new Dimension(width,100));
        tableStoch.setCellSelectionEnabled( false );
        tableStoch.setShowGrid(false);
        tableStoch.setRowSelectionAllowed(true);
        tableStoch.setColumnSelectionAllowed(false);
        JScrollPane sc= new JScrollPane(tableStoch);
        tableStoch.setPreferredScrollableViewportSize(new Dimension(width,100));

        sc.setBackground(backgroundcolor);
        sc.getViewport().setBackground(backgroundcolor);

    	JPanel dummyPanel = new JPanel(); 
		dummyPanel.setBackground(backgroundcolor);
    	dummyPanel.setBorder(paneNone);

    	
        tablePanel.add(dummyPanel, BorderLayout.NORTH);
		tablePanel.add( sc, BorderLayout.CENTER );
        
		toolButAddStoch =
     		new ProboxButton("Add");
		toolButAddStoch.setToolTipText("Add a Stochastical Parameter to the set");

		// Add opens the stochast editor with no model or parameter. The project is saved before
		// the sub-dialog so that a cancel can be rolled back by recoverAfterCancel, after which
		// the handler returns without touching the tables. On success, updateAfterEdit propagates
		// the change and the project is handed back to Prob2B before the correlation and
		// stochastic tables are rebuilt.
		toolButAddStoch.addActionListener(new ActionListener() {	        
			public void actionPerformed (ActionEvent event) {

				int[] iwarning = new int[1];
				
				StochastAddEditStochast adddialog = 
					new StochastAddEditStochast( parent, project, null, null, false ); 

				project.saveBeforeEdit();

				try {
					adddialog.initialize();
					adddialog.showDialog();	
				}
				catch (CancelPressedException eC){	
					try {	
						project.recoverAfterCancel(iwarning);
					} catch (RecoverAfterCancelException em) {
						String errmsg = 
							"An error occured while recovering the project" +
							NEWLINE_TOKEN + em.getMessage();
						logger.error(errmsg);
					}
					return;
				}
				try {	

					// update other tables

					project.updateAfterEdit(iwarning);

					Prob2B.setProject(project);

				} catch (UpdateAfterEditException em) {

					String errmsg = 
						"An error occured while updating the project" +
						NEWLINE_TOKEN + em.getMessage();
					logger.error(errmsg);
				}
				// Clearing the selection first fires the selection listener with an empty
				// selection, which disables Edit and Delete and clears the graph before the rows
				// change.
				tableStoch.getSelectionModel().clearSelection();
				resetCorrelTable();
				setCorrelTabbedPane();
				resetStochTable();

				tableStoch.revalidate();
				tableStoch.repaint();
			}
		});


		toolButDelStoch =
			new ProboxButton("Delete");

		toolButDelStoch.setToolTipText("Delete a Stochastical Parameter from the set");

		toolButDelStoch.setEnabled(false);
		// Delete takes the model label in column 2 and the stored parameter key of the selected
		// row. After confirmation, the stochast and all its correlation pairs are removed from the
		// project and both tables are rebuilt.
		toolButDelStoch.addActionListener ( new ActionListener () {
			public void actionPerformed (ActionEvent event) {

				String modelk = 
					String.valueOf(tableStochast.getValueAt(
							tableStoch.getSelectedRow(),2));
				String paramk = paramstochkeys[tableStoch.getSelectedRow()];


				if ( modelk != null && modelk != "" ) {
					int n = JOptionPane.showConfirmDialog(
							parent, " Do you want to delete the stochastic properties of " +
							"the selected item? \n " +
							"the selected item will be set to its initial value"
							, "Confirmation", JOptionPane.YES_NO_OPTION);
					if ( n == JOptionPane.YES_OPTION ) {		
						deleteTableStochRow(modelk,paramk);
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


		toolButEditStoch =
			new ProboxButton("Edit");
		toolButEditStoch.setToolTipText("Edit a Stochastical Parameter in the set");
		toolButEditStoch.setEnabled(false);
		toolButEditStoch.addActionListener (  new ActionListener () {
			// button edit Parameter
			public void actionPerformed (ActionEvent event) {

				int[] iwarning = new int[1];

				String modelk = 
					String.valueOf(tableStochast.getValueAt(
							tableStoch.getSelectedRow(),2));
				String paramk = paramstochkeys[tableStoch.getSelectedRow()];
				// The selected row's current switch is passed to the editor with the model label
				// and parameter key. The rest follows the same save, recover and update sequence
				// as Add.
				boolean switchonoff = 
					tableStochast.getSwitch(tableStoch.getSelectedRow(),1);


				if ( modelk != null && modelk != "" ) {

					StochastAddEditStochast editdialog = 
						new StochastAddEditStochast( parent, project, modelk, paramk, switchonoff ); 

					project.saveBeforeEdit();

					try {
						editdialog.initialize();
						editdialog.showDialog();	
					}
					catch (CancelPressedException eC){	
						try {	
							project.recoverAfterCancel(iwarning);
						} catch (RecoverAfterCancelException em) {
							String errmsg = 
								"An error occured while recovering the project" +
								NEWLINE_TOKEN + em.getMessage();
							logger.error(errmsg);
						}
						return;
					}
					try {	

						// update other tables

						project.updateAfterEdit(iwarning);

						Prob2B.setProject(project);

					} catch (UpdateAfterEditException em) {

						String errmsg = 
							"An error occured while updating the project" +
							NEWLINE_TOKEN + em.getMessage();
						logger.error(errmsg);
					}

					tableStoch.getSelectionModel().clearSelection();
					resetCorrelTable();
					setCorrelTabbedPane();
					resetStochTable();

					
					tableStoch.revalidate();
					tableStoch.repaint();
				}
			}});

        // A double click triggers Edit through doClick; a single click copies every row's on/off
        // switch into its stochast.
        tableStoch.addMouseListener( new MouseAdapter(){
            public void mouseReleased(MouseEvent e) {
            	
            	if( e.getClickCount() == 2) {
            		toolButEditStoch.doClick();
            	}

                if( e.getClickCount() == 1) {
                	
                    updateOnOffSwitches();
                }
            }
        });

        // The graph panel starts empty; the selection listener fills it for the selected stochast.
        ProboxGridBagJPanel stochfigpanel = 	
        			createStochGraphPanel(null,null,false);
        
        Border paneLineBorder = 
	    	BorderFactory.createLineBorder(Color.black, 1);

	    Font borderfont = new Font("Arial", Font.BOLD, 12);
        stochfigpanel.setBorder(
        		BorderFactory.createTitledBorder(paneLineBorder, 
        				"Graph",
						TitledBorder.LEFT,
						TitledBorder.TOP,  borderfont));
	                
        JPanel rightButtons =
        	new ProboxRightButtonPanel(toolButAddStoch, toolButEditStoch,toolButDelStoch);
		tablePanel.add(rightButtons,BorderLayout.EAST);



       // Single selection keeps getSelectedRow and the listener's minimum index on the same row.
       tableStoch.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

       ListSelectionModel rowSM = tableStoch.getSelectionModel();
       // On an empty selection or an empty stochast table, the buttons are disabled and the graph
       // is cleared. Otherwise the row's key parts locate the stochast, which is plotted as both
       // default and user curve when a graph is available for it. When no graph is available, the
       // previous plot stays.
       rowSM.addListSelectionListener (new ListSelectionListener () {
       		public void valueChanged(ListSelectionEvent e) {

               ListSelectionModel lsm = (ListSelectionModel)e.getSource();
               if (lsm.isSelectionEmpty() || 
            		   project.getStochTable().size() == 0) {
               	toolButEditStoch.setEnabled(false);
               	toolButDelStoch.setEnabled(false);
               	updateStochGraphPanel(null,null,false);
               } else {
            	   if ( project.getStochTable().size() != 0 ) {
                   int selectedRow = lsm.getMinSelectionIndex();
                   String modelk = 
                   	String.valueOf(tableStochast.getValueAt(
                   			tableStoch.getSelectedRow(),2));
                   if ( modelk != null && modelk != "" ) {
                       toolButEditStoch.setEnabled(true);
                       toolButDelStoch.setEnabled(true);
	                    String paramk = paramstochkeys[tableStoch.getSelectedRow()];
	                    // find the stochast
	                    Stochast dummystoch = getStochFromTableStoch(modelk,paramk);
	                    // plot
	                    if ( dummystoch != null) {
	                    		
		                     	if ( Stochast.isGraphAvailable(dummystoch) ) {
			                        updateStochGraphPanel(dummystoch,dummystoch,true);
			                        dummystoch = null;
		                        }
	                    }
	
	                }
	                else {
	                    toolButEditStoch.setEnabled(false);
	                    toolButDelStoch.setEnabled(false);
	                        updateStochGraphPanel(null,null,false);
	
	                }
	            }
            } 
        }
       });

		stochPanel.add( tablePanel, BorderLayout.CENTER );
		stochPanel.add( stochfigpanel, BorderLayout.SOUTH );
   }


    /**
     * Rebuilds the functions tab the same way as the stochastic tab: a table over tableFunction,
     * Add, Edit and Delete buttons that follow the single-row selection, and a blank south panel.
     */
    public void setFuncTabbedPane(){
     		
        if ( funcPanel == null ) {
   	        funcPanel  = new JPanel( new BorderLayout() );
   	        funcPanel.setBackground(backgroundcolor);
	        funcPanel.setBorder(paneNone);
		} else {
			funcPanel.removeAll();
		}


		JPanel tablePanel=new JPanel(new BorderLayout());
        tablePanel.setBackground(backgroundcolor);
        tablePanel.setBorder(paneNone);

        tableFunc = new JTable( tableFunction  );
        tableFunc.getTableHeader().setBackground(Prob2B.getGreyBackgroundColor());
        
        int width = packTable(tableFunc,2);
        if ( width > 600 ) width = 600;
        tableFunc.setSize(new Dimension(width,100));
        tableFunc.setCellSelectionEnabled( false );
        tableFunc.setShowGrid(false);
        tableFunc.setRowSelectionAllowed(true);
        tableFunc.setColumnSelectionAllowed(false);
        JScrollPane sc= new JScrollPane(tableFunc);
        tableFunc.setPreferredScrollableViewportSize(new Dimension(width,100));

        sc.setBackground(backgroundcolor);
        sc.getViewport().setBackground(backgroundcolor);

    	JPanel dummyPanel = new JPanel(); 
		dummyPanel.setBackground(backgroundcolor);
    	dummyPanel.setBorder(paneNone);

    	
        tablePanel.add(dummyPanel, BorderLayout.NORTH);
		tablePanel.add( sc, BorderLayout.CENTER );

        toolButAddFunc =
     		new ProboxButton("Add");
		toolButAddFunc.setToolTipText("Add a Stochastical Function to the set");

		// Add opens the function editor with index -1. A cancel rolls back through
		// recoverAfterCancel. On success, updateAfterEdit runs, then the correlation, stochastic
		// and function tables are all rebuilt.
		toolButAddFunc.addActionListener(new ActionListener() {
	        
			public void actionPerformed (ActionEvent event) {

				int[] iwarning = new int[1];
				
				StochastAddEditFunction adddialog = 
					new StochastAddEditFunction( parent, project, -1 ); 

				project.saveBeforeEdit();

				try {
					adddialog.initialize();
					adddialog.showDialog();	
				}
				catch (CancelPressedException eC){	
					try {	
						project.recoverAfterCancel(iwarning);
					} catch (RecoverAfterCancelException em) {
						String errmsg = 
							"An error occured while recovering the project" +
							NEWLINE_TOKEN + em.getMessage();
						logger.error(errmsg);
					}
					return;
				}
				try {	

					// update other tables

					project.updateAfterEdit(iwarning);

					Prob2B.setProject(project);

				} catch (UpdateAfterEditException em) {

					String errmsg = 
						"An error occured while updating the project" +
						NEWLINE_TOKEN + em.getMessage();
					logger.error(errmsg);
				}
				tableFunc.getSelectionModel().clearSelection();
                resetCorrelTable();
                setCorrelTabbedPane();
                resetStochTable();

                tableStoch.revalidate();
				resetFuncTable();
				tableFunc.revalidate();
				tableFunc.repaint();

			}});


		toolButDelFunc =
			new ProboxButton("Delete");
		toolButDelFunc.setToolTipText("Delete a Stochastical Function from the set");

		toolButDelFunc.setEnabled(false);
		toolButDelFunc.addActionListener ( new ActionListener () {
			public void actionPerformed (ActionEvent event) {


				int stfsize = project.getStFunctionDef().getStFunctions().size();

				if ( stfsize > 0 ) { 

					int index = tableFunc.getSelectedRow();
					// A selected index at or beyond the number of functions, such as the blank row
					// shown when none exist, is ignored.
					if (index < stfsize) {
						int n = JOptionPane.showConfirmDialog(
								parent, " Do you want to delete the selected reference function? \n", 
								"Confirmation", JOptionPane.YES_NO_OPTION);
						if ( n == JOptionPane.YES_OPTION ) {		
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
			}});


	     toolButEditFunc =
			new ProboxButton("Edit");
		 toolButEditFunc.setToolTipText("Edit a Stochastical Function in the set");
		 toolButEditFunc.setEnabled(false);
		 // Edit passes the selected index to the function editor. After a successful update it
		 // rebuilds the whole stochastic tab with setStochTabbedPane, not only its table model.
		 toolButEditFunc.addActionListener (  new ActionListener () {
			// button edit Function
			public void actionPerformed (ActionEvent event) {

				int stfsize = project.getStFunctionDef().getStFunctions().size();

				if ( stfsize > 0 ) {

					int index = tableFunc.getSelectedRow();
					if (index < stfsize) {

						int[] iwarning = new int[1];


						StochastAddEditFunction editdialog = 
							new StochastAddEditFunction( parent, project, index ); 

						project.saveBeforeEdit();

						try {
							editdialog.initialize();
							editdialog.showDialog();	
						}
						catch (CancelPressedException eC){	
							try {	
								project.recoverAfterCancel(iwarning);
							} catch (RecoverAfterCancelException em) {
								String errmsg = 
									"An error occured while recovering the project" +
									NEWLINE_TOKEN + em.getMessage();
								logger.error(errmsg);
							}
							return;
						}
						try {	

							// update other tables

							project.updateAfterEdit(iwarning);

							Prob2B.setProject(project);

						} catch (UpdateAfterEditException em) {

							String errmsg = 
								"An error occured while updating the project" +
								NEWLINE_TOKEN + em.getMessage();
							logger.error(errmsg);
						}

						tableFunc.getSelectionModel().clearSelection();
						resetCorrelTable();
						setCorrelTabbedPane();
						resetStochTable();
						setStochTabbedPane();
						resetFuncTable();
						tableFunc.revalidate();
						tableFunc.repaint();
					}
				}
			}});

        tableFunc.addMouseListener( new MouseAdapter(){
             public void mouseReleased(MouseEvent e) {

            	 if( e.getClickCount() == 2) {
            		 toolButEditFunc.doClick();
            	 }
            }
        });
        JPanel inputPanel = new JPanel(new FlowLayout());
        inputPanel.setBorder(paneNone);
        inputPanel.setBackground(backgroundcolor);

        inputPanel.add(new JLabel("  "));
	                
        JPanel rightButtons =
        	new ProboxRightButtonPanel(toolButAddFunc, toolButEditFunc,toolButDelFunc);
		tablePanel.add(rightButtons,BorderLayout.EAST);

       tableFunc.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

       ListSelectionModel rowSM = tableFunc.getSelectionModel();
       // The buttons follow the selection: they are disabled when it is empty and otherwise
       // governed by the name in column 0 of the selected row.
       rowSM.addListSelectionListener (new ListSelectionListener () {
         public void valueChanged(ListSelectionEvent e) {

            ListSelectionModel lsm = (ListSelectionModel)e.getSource();
            if (lsm.isSelectionEmpty()) {
            	toolButEditFunc.setEnabled(false);
                toolButDelFunc.setEnabled(false);
            } else {
               int selectedRow = lsm.getMinSelectionIndex();

                String name = 
                    String.valueOf( tableFunction.getValueAt
                            ( tableFunc.getSelectedRow(),0));
               if ( name != null && name != "" ) {
                 toolButEditFunc.setEnabled(true);
                 toolButDelFunc.setEnabled(true);

                }
               else {
                 toolButEditFunc.setEnabled(false);
                 toolButDelFunc.setEnabled(false);
               }
            }
        }
       });

		funcPanel.add( tablePanel, BorderLayout.CENTER );
        funcPanel.add( inputPanel, BorderLayout.SOUTH );
   }


    /**
     * Returns the stochast after the given one, in getSortedKeys order, that has a graph
     * available. The search wraps around to the start and ends with the given stochast itself; for
     * sorted [A, B, C] and B it checks C, then A, then B. When the stochast is not found or none
     * has a graph, the given one is returned.
     */
    public static Stochast getNextStochast(Stochast stochast,
                            Hashtable stable,Hashtable mtable) {

    	String[] sortedkeys = null;
        sortedkeys = getSortedKeys(stable,mtable);
    	int index = -1;
        for( int istoch = 0 ; istoch < sortedkeys.length ; istoch++ ) {

            Object key = sortedkeys[istoch];
            Stochast st =
                (Stochast) stable.get(key);
            if ( st.equals( stochast )) {
                index = istoch;
                break;
            }
        }
        if ( index == -1 ) {
            return stochast;
        }

        for ( int istoch = index+1 ; istoch < sortedkeys.length ; istoch++ ) {

            Object key = sortedkeys[istoch];
            Stochast st =
                (Stochast) stable.get(key);
            if ( Stochast.isGraphAvailable(st) )
                return st;
        }


        for ( int istoch = 0; istoch <= index; istoch++ ) {

            Object key = sortedkeys[istoch];
            Stochast st =
                (Stochast) stable.get(key);
            if ( Stochast.isGraphAvailable(st) )
                return st;

        }

        return stochast;
     }
    

     /**
      * For each saved parameter key, looks the parameter up in the input-and-output table, then
      * the input table, then the output table. It writes back the saved stochast key, turning the
      * NULL marker into null. Keys no longer present in any table are skipped.
      */
     public void restoreStochastkeys() {


        SytenorParameter zp = null;
        Hashtable modelinout = 
            project.getModelInputAndOutputParams().getHashTable();
        Hashtable modelin = 
            project.getModelInputParams().getHashTable();
        Hashtable modelout = 
            project.getModelOutputParams().getHashTable();
        
		for ( Enumeration e = zpStochkeys.keys(); e.hasMoreElements(); ) {
			
            Object key = (String) e.nextElement();
            String stochkey = (String) zpStochkeys.get(key);
 
            zp = null;
            zp = (SytenorParameter) modelinout.get(key);
            if ( zp == null ) {
                zp = (SytenorParameter) modelin.get(key);
            }
            if ( zp == null ) {
                zp = (SytenorParameter) modelout.get(key);
            }
            if ( zp != null ) {
                if ( stochkey.equals("NULL") ) {
                    zp.setStochkey(null);
                }
                else {
                    zp.setStochkey(stochkey);
                }
            }
		}
		

     }

     /**
      * Captures every parameter's stochast key from the three parameter tables into a new map,
      * storing NULL where there is none. A key found in several tables keeps the value from the
      * last table read, the output table.
      */
     public void saveStochastkeys() {
         
         
         SytenorParameter zp = null;
         zpStochkeys = new Hashtable();
         Hashtable modelinout =
             project.getModelInputAndOutputParams().getHashTable();
         Hashtable modelin =
             project.getModelInputParams().getHashTable();
         Hashtable modelout =
             project.getModelOutputParams().getHashTable();
         
 		for ( Enumeration e = modelinout.keys(); e.hasMoreElements(); ) {
 			
 			Object key = (String) e.nextElement();
             zp = (SytenorParameter) modelinout.get(key);
             if ( zp.getStochkey() != null ) {
                 zpStochkeys.put(key,zp.getStochkey());
             }
             else {
                 zpStochkeys.put(key,"NULL");
             }
 		}
 		for ( Enumeration e1 = modelin.keys(); e1.hasMoreElements(); ) {
 			
 			Object key = (String) e1.nextElement();
             zp = (SytenorParameter) modelin.get(key);
             if ( zp.getStochkey() != null ) {
                 zpStochkeys.put(key,zp.getStochkey());
             }
             else {
                 zpStochkeys.put(key,"NULL");
             }
 		}
 		for ( Enumeration e2 = modelout.keys(); e2.hasMoreElements(); ) {
 			
            Object key = (String) e2.nextElement();
            zp = (SytenorParameter) modelout.get(key);
            if ( zp.getStochkey() != null ) {
                zpStochkeys.put(key,zp.getStochkey());
            }
            else {
                zpStochkeys.put(key,"NULL");
            }
		}
     }
     
     
	 /**
	  * Rebuilds the stochast key from the table's model label and parameter key; for the Variable
	  * label, the parameter key stands in for the model part. Returns null when no such stochast
	  * is in the table.
	  */
	 public Stochast getStochFromTableStoch(String modelk, String paramk) {
			
		 Object key = null;
		 Stochast st = null;

		 if ( modelk.equals("Variable") ) {
			 key = new StringBuilder( String.valueOf(paramk) ).append(PARAMETER_TOKEN).
			 append(paramk).toString();
		 }
		 else {
			 key = new StringBuilder(String.valueOf(modelk)).append(PARAMETER_TOKEN).
			 append(paramk).toString();
		 }

		 st = project.getStochTable().get(key);
		 
		 return st;
		 
	 }
    
    
    /**
     * Rebuilds the stochast key as getStochFromTableStoch does and finds its parameter: Variable
     * keys only in the input-and-output table, others in the input table and then the
     * input-and-output table. Every correlation pair in the project's container that involves the
     * key is removed. The parameter's stochast key is then cleared and the stochast is dropped
     * from the stochast table.
     */
    public void deleteTableStochRow(String modelk, String paramk) {
    	
    	Object key = null;
    	CorrelationPair cp = null; 
    	SytenorParameter zp = null;
    	
    	if ( modelk.equals("Variable") ) {
    		key = new StringBuilder( String.valueOf(paramk) ).append(PARAMETER_TOKEN).
    		append(paramk).toString();
    		zp = project.getModelInputAndOutputParams().
    		getHashTable().get(key);
    	}
    	else {
    		key = new StringBuilder(String.valueOf(modelk)).append(PARAMETER_TOKEN).
    		append(paramk).toString();
    		zp = project.getModelInputParams().
    		getHashTable().get(key);
    		if ( zp == null ) 
    			zp = project.getModelInputAndOutputParams().
    			getHashTable().get(key);
    	}
    	
    	
        String[] sortedkeys = getSortedKeys(project.getStochTable(),project.getModeltable());

        // Each unordered pair of sorted keys is visited once, and pairs where either side is the
        // deleted key are looked up and removed.
        for( int i = 0 ; i < sortedkeys.length ; i++ ) {
        	
            for (int j = i+1; j < sortedkeys.length ;  j++ ) {
            	
            	if ( sortedkeys[i].equals(key) || sortedkeys[j].equals(key) ) {
            		

              	 	cp = project.getCpcTable().getCorrelationPair(sortedkeys[i],sortedkeys[j]);

              	 	if ( cp != null ) {
            		  try {
            			project.getCpcTable().removeCorrelationPair(sortedkeys[i],sortedkeys[j]);
            		  } catch ( CorrelationException e) {
            			  	e.printStackTrace();
            		  } 
              	 	}
            	}
            }
        }

        zp.setStochkey(null);
    	project.getStochTable().remove(key);	
    	
    }
    
    
	/**
	 * Removes the function at index through the project's function definition; an index outside
	 * the list, or a missing list, does nothing.
	 */
	public void deleteTableFunctRow(int index) {
		
		Vector stfunctions = project.getStFunctionDef().getStFunctions();
		if ( stfunctions != null ) {
			int len = stfunctions.size();
			if ( index >= 0 && index < len ) {
				StochastFunction stf = (StochastFunction) stfunctions.elementAt( index );
				project.getStFunctionDef().removeStochFunction(project, stf); 
			}
			
		}
		
		
	}
    
    
    

    /**
     * Parses with Double's constructor, which throws NumberFormatException for text such as abc;
     * checkCorBnds turns that into its 100.0 result.
     */
    private double getDoubleValue(String s)
    throws NumberFormatException {
        return (new Double(s)).doubleValue();
    }

    /**
     * Orders stochast keys so that all parameters of Variable-type models sort together. Each key
     * is split into model and parameter, and the model part is replaced by Variable when the
     * model's type is Variable. The rebuilt strings are sorted, then Variable is turned back into
     * the parameter name, since such keys use the parameter as their model part. For example, an
     * entry of model M1 with parameter b is compared with a Variable entry x as M1 plus b against
     * Variable plus x. Returns null for a null table; every key's model must be present in the
     * model table.
     */
    public static String[] getSortedKeys(Hashtable h, Hashtable mt) {

    	if ( h != null ) { 
    		String[] sortedkeys = new String[h.size()];
    		String[] sortednames = new String[h.size()];

    		int i = -1;

    		for ( Enumeration e = h.keys(); e.hasMoreElements(); ) {

    			i++;

    			StringTokenizer stmodel = new StringTokenizer(
    					(String)e.nextElement(), PARAMETER_TOKEN );
    			String modelk = stmodel.nextToken();
    			String paramk = stmodel.nextToken();

    			Model mo = (Model) mt.get(modelk);
    			if ( mo.getModelType().equals("Variable") )  {
    				modelk = "Variable";
    			}
    			sortednames[i] = new StringBuilder( String.valueOf(modelk) ).append(PARAMETER_TOKEN).
    			append(paramk).toString();
    		}

    		Arrays.sort(sortednames);

    		for ( i = 0; i < h.size(); i++ ) {

    			StringTokenizer stmodel = 
    				new StringTokenizer(sortednames[i], PARAMETER_TOKEN );
    			String modelk = stmodel.nextToken();
    			String paramk = stmodel.nextToken();
    			if ( modelk.equals("Variable"))  {
    				modelk = paramk;
    			}
    			sortedkeys[i] = new StringBuilder( String.valueOf(modelk) ).append(
    					PARAMETER_TOKEN).append(paramk).toString();
    		}

    		return sortedkeys;
    	}
    	return null;
    }
    
    
	 
	/**
	 * Copies each working pair for a pair of selected names into the project's container. The pair
	 * object is added when the project has none for those names, then set. Name pairs absent from
	 * the working container leave the project's values unchanged.
	 */
	public void setCpcTableFromSelection() {

        CorrelationPair cp1;
        CorrelationPair cp2;
		
       try {	
		for (int i = 0; i < selectednames.length; i++) {

			for (int j = i+1; j < selectednames.length ;
			j++) {

	            cp1 =  selectedcpctable.getCorrelationPair(selectednames[i],selectednames[j]);

				if ( cp1 != null ) {
					cp2 = project.getCpcTable().getCorrelationPair(selectednames[i],selectednames[j]);
					if ( cp2 == null ) {
						project.getCpcTable().add(cp1);
					}
					project.getCpcTable().setCorrelationPair(cp1);
				}
			}
           }
       }
       catch ( CorrelationException e ) {
    	   e.printStackTrace();
       }
   }
    
	/**
	 * Rebuilds selectednames, the headers and the working container. With the ROSENBLATT model
	 * selected, every stochast's name becomes a selected name in getSortedKeys order. Each name
	 * pair takes its pair from the current working container when present, else from the project's
	 * container, so unsaved edits survive a rebuild. With no stochasts the name array is empty and
	 * the headers blank. For other models the names and headers keep their previous values, and
	 * the new working container stays empty.
	 */
	public void selectCpcFromCpcTable() {
		
    	CorrelationPairContainer temp = new CorrelationPairContainer();
        if(corrModelComboChoice.getSelectedIndex()==CorrelationConstants.ROSENBLATT){

            Hashtable h = new Hashtable();
            if ( project.getStochTable() != null ) {
            	for (Enumeration e1 = project.getStochTable().keys(); 
            	e1.hasMoreElements(); ){

                    
                    Object key1 = e1.nextElement();
                	                    
                    Stochast st = 
                    project.getStochTable().get(key1);

                	String name = st.getName();
                	int distrtypenumber = st.getDistrTypeNumber();

                		// Each name is stored as both key and value, so getSortedKeys receives
                		// names in stochast-key form.
                		h.put(name,name);
                }
            }
            if ( h.size() > 0 ) {
            	selectednames = new String[h.size()];
            	selectednames = getSortedKeys(h,project.getModeltable());

            	for ( int i = 0; i < selectednames.length; i ++ ) {

            		for ( int j = i+1; j < selectednames.length; j++ ) {

            			CorrelationPair cp =  selectedcpctable.getCorrelationPair(selectednames[i],selectednames[j]);

            			if ( cp != null ) {
            				try {
            					temp.add(cp);
            				} catch ( CorrelationException e) {
            					e.printStackTrace();
            				}
            			} else {

            				cp =  project.getCpcTable().getCorrelationPair(selectednames[i],selectednames[j]);
            				if ( cp != null ) {
            					try {
            						temp.add(cp);
            					} catch ( CorrelationException e) {
            						e.printStackTrace();
            					}
            				}
            			}
            		}
            	}
            	// The row-header model gets a single blank header; resetCorrelTable passes
            	// columnheaders as its row labels.
            	rowheaders = new String[1];
            	rowheaders[0] = " ";
            	columnheaders = new String[selectednames.length];
            	for (int i=0; i<selectednames.length;i++) {
            		Object key = selectednames[i];
            		Stochast st = project.getStochTable().get(key);
            		StringTokenizer stmodel = 
            			new StringTokenizer(st.getName(), PARAMETER_TOKEN );
            		String modelk = stmodel.nextToken();
            		String paramk = stmodel.nextToken();
            		// Header labels replace AT_TOKEN's character with a space, as the stochastic
            		// table does.
            		paramk = paramk.replace(AT_TOKEN.charAt(0), SPACE_TOKEN.charAt(0));

            		Model mo = project.getModeltable().get(modelk);
            		if ( mo.getModelType().equals("Variable") )  {
            			modelk = "Variable";
            		}

            		columnheaders[i] =  new StringBuilder( String.valueOf(modelk) ).append(SPACE_TOKEN).
            		append(paramk).toString();
            	}

            }
            else {

            	selectednames = new String[0];

            	rowheaders = new String[1];
            	rowheaders[0] = " ";

            	columnheaders = new String[1];
            	columnheaders[0] = " ";

            }

        }

        // The previous working container is replaced only now, after its pairs were read into the
        // new one above.
        selectedcpctable = temp;

    }
    
  
    /**
     * Recreates both correlation table models from the selection, with events switched off around
     * setdata. It fills the diagonal with 1 and the upper triangle from the working container,
     * then attaches the edit listener. setCorrelTabbedPane must follow, because existing JTables
     * still show the old models.
     */
    public void resetCorrelTable() {

    	selectCpcFromCpcTable();
    	
        tableCorrelatRow = new CorrelatTableRow( rowheaders );
        tableCorrelatRow.setdata(columnheaders, rowheaders);
        tableCorrelat = new CorrelatTableCorrelat( columnheaders );
        tableCorrelat.setFireActionOff();
        tableCorrelat.setdata(selectednames.length,columnheaders);
        tableCorrelat.setFireActionOn();
        
        for ( int i = 0; i < selectednames.length; i++){
        	
	            setCorrelatdata(i, i, 1.0);
            for (int j = i+1; j < selectednames.length ;  j++ ) {
            	
            	double cpval = getCpVal(i,j);
            	setCorrelatdata(i, j, cpval);
            }
        }
        // Each edit is mapped to the upper triangle and written into the working container. With
        // the unity check On, the value must agree with the chain found by expectedUnityCheck: a
        // result of 0 allows -1, 0 or 1, a negative chain requires -1, and a positive chain
        // requires 1. If it does not agree, a dialog offers the required value, and cancelling
        // stores 0. With the check Off, unparseable or out-of-range input opens a dialog starting
        // at 0, where cancelling also gives 0.
        tableCorrelat.addTableModelListener(new TableModelListener() {

            public void tableChanged(TableModelEvent e) {
            	
            	double unity;
            	boolean validval;
            	boolean isvaluecorrected = false;
                double cpnval = 0.0;
                

                int row = e.getFirstRow();
                int col = e.getColumn();

                
                row = e.getFirstRow();
                col = e.getColumn();
                // An edit below the diagonal is swapped to its mirror, so (2, 0) becomes (0, 2);
                // diagonal edits are not processed.
                if ( row > col ) {
                	row = col;
                	col = e.getFirstRow();
                }
              
                if ( col > row ) {
                	
                	if ( unityCheckOn.isSelected() ) {

                		unity = expectedUnityCheck(row,col);                	
                		cpnval = checkCorBnds(row,col);
                
                		validval = false;
                		if ( unity == 0) {
                			if ( cpnval == -1.0 || cpnval == 0.0 || cpnval == 1.0 ) validval = true;
                		} else if (unity < 0) {
                			if ( cpnval == -1.0  ) validval = true;
                		} else {
                			if ( cpnval == 1.0  ) validval = true;
                		}
                		if ( ! validval ) {
                			if ( unity == 0) {
                				cpnval = 0.0;
                			} else if (unity < 0) {
                				cpnval = -1.0;
                			} else {
                				cpnval = 1.0;
                			}
                			StochastAddUnityCorrel askdialog =	new StochastAddUnityCorrel(parent, 
                					unity, cpnval );
                			try {
                				askdialog.showDialog();
                				cpnval = askdialog.getCpVal(); 
                			}
                			catch(CancelPressedException eC){
                				cpnval = 0.0;
                			}
                			isvaluecorrected = true;
                		}
                		setCpVal(row,col,cpnval);
                		
                		if ( isvaluecorrected ) {
                			setCorrelatdata(row, col, cpnval );
            
                			tableCorrel.revalidate();
                			tableCorrel.repaint();
                		}

                		// now correct all input for agreement with the entered input 
                		
                		isvaluecorrected = false;
                		
                		// This second sweep propagates the edit. Any pair whose chain product is
                		// positive but whose value is not 1 is set to 1, and negative chains force
                		// -1, updating the table cells together with the working pairs.
                		for ( int i = 0; i < selectednames.length; i++){
                			for (int j = i+1; j < selectednames.length ;  j++ ) {
                			
                				unity = expectedUnityCheck(i,j);
                				cpnval = getCpVal(i,j);
                				if ( unity >  0 && cpnval != 1.0 ) {
                					cpnval = 1.0;
                					setCpVal(i,j,cpnval);
                					setCorrelatdata(i, j, cpnval );
                					isvaluecorrected = true;
                				}
                				if ( unity < 0  && cpnval != -1.0 ) {
                					cpnval = -1.0;
                					setCpVal(i,j,cpnval);
                					setCorrelatdata(i, j, cpnval );
                					isvaluecorrected = true;
                				}
                			}
                		}


                		if ( isvaluecorrected ) {

                			tableCorrel.revalidate();
                			tableCorrel.repaint();

                		}
                	}
                	else {

                        // Here 100.0 is the out-of-range marker returned by checkCorBnds.
                        cpnval = checkCorBnds(row,col);

                        if ( cpnval == 100.0 ) {

                        	cpnval = 0.0;
                        	StochastAddCorrel askdialog =	new StochastAddCorrel(parent,cpnval);
                        	try {
                        		askdialog.showDialog();
                        		cpnval = askdialog.getCpVal(); 
                        	}
						catch(CancelPressedException eC){
							cpnval = 0.0;
						}
						isvaluecorrected = true;
					}


                	setCpVal(row,col,cpnval);

                	if ( isvaluecorrected ) { 
			   
                		setCorrelatdata(row, col, cpnval );
			   
                		tableCorrel.revalidate();
                		tableCorrel.repaint();
			   
                	}

                }
            }
          }
        });
    }
    
    
    /**
     * Rewrites the diagonal and every upper-triangle cell from the working container; Check Values
     * calls it after checkPosDef may have changed the pairs.
     */
    public void repaintCorrelatTable() {
    	for ( int i = 0; i < selectednames.length; i++){
        	
            setCorrelatdata(i, i, 1.0);
        	for (int j = i+1; j < selectednames.length ;  j++ ) {
        	
        		double cpval = getCpVal(i,j);
        		setCorrelatdata(i, j, cpval);

        	}
    	}
    	
    	tableCorrel.revalidate();
		tableCorrel.repaint();
	}
    
    /**
     * Writes a formatted value into a correlation cell, with the model's events switched off
     * around the write as in resetCorrelTable. Magnitudes under 1e-12 show as 0, those of at least
     * 1e-4 use the fixed pattern, and anything between uses the exponential pattern. For example,
     * 0.25 takes the fixed pattern and 0.00005 the exponential one.
     */
    public void setCorrelatdata( int row, int col, double cpnval){
    	
    	tableCorrelat.setFireActionOff();
    	
    	if( Math.abs(cpnval) < 1e-12 ) {
    		tableCorrelat.setValueAt("0", row, col );
    	}
    	else if ( cpnval <= -0.0001 || cpnval >= 0.0001 ) {
            tableCorrelat.setValueAt( as_fixed.format(cpnval), row, col );
    	}
    	else {
    		tableCorrelat.setValueAt( as_exp.format(cpnval), row, col );
    	}
        
    	tableCorrelat.setFireActionOn();
    	
    }

    /**
     * Copies each table row's on/off switch into its stochast, rebuilding the key from the row's
     * model label and paramstochkeys entry as getStochFromTableStoch does; rows whose key has no
     * stochast are skipped. It relies on paramstochkeys matching the current rows, which
     * resetStochTable maintains.
     */
    public void updateOnOffSwitches(){
        String modelk;
        String paramk;
        String key;

        if ( project.getStochTable() != null && 
        		project.getStochTable().size() > 0 ) {
        	
        	for( int i = 0 ; i < tableStochast.getRowCount() ; i++ ) {
        		modelk =  String.valueOf(tableStochast.getValueAt(i,2));	
        		paramk = paramstochkeys[i];
        		key = null;
        		
        		boolean switchonoff =  tableStochast.getSwitch(i,1);

        		if (modelk.equals("Variable"))  {
        			key = new StringBuilder(String.valueOf(paramk)).append(PARAMETER_TOKEN).
        			append(paramk).toString();
        		}
        		else {
        			key = new StringBuilder(String.valueOf(modelk)).append(PARAMETER_TOKEN).
        			append(paramk).toString();
        		}
        		if ( key != null ) {
        			Stochast st = project.getStochTable().get(key);
        			if ( st != null ) {
        				st.setSwitchOnOff(switchonoff);
        				project.getStochTable().put(key,st);
        			}
        		}
        		else {
        			logger.error( "stochast key not found" );
        		}
        	}
        }
    }
    
    /**
     * Creates the graph component held in graphicPane, which updateStochGraphPanel and fillData
     * use, so this must run before any selection event reaches them; the panel's preferred size
     * comes from sfigdim.
     */
    public  ProboxGridBagJPanel createStochGraphPanel(Stochast dfltst, Stochast userst, boolean valid) {

        ProboxGridBagJPanel figPane = new ProboxGridBagJPanel();
        figPane.setPreferredSize(sfigdim);
	     Color background = figPane.getBackground();

        graphicPane = new DfltUserStochGraph(background);
        updateStochGraphPanel(dfltst,userst,valid);

        figPane.addComponent( graphicPane, 0, 0, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, 1, GridBagConstraints.BOTH );

        return figPane;
    }

    /**
     * Refills the graph data, then revalidates and repaints the graph component.
     */
    public void updateStochGraphPanel(Stochast dfltst, Stochast userst,
    		boolean valid) {
        
        fillData(dfltst,userst,valid);
        graphicPane.revalidate();
        graphicPane.repaint();
    }

    /**
     * Loads plot data for both stochasts only when both are non-null and valid is true. In that
     * case it sets the deterministic flags and marks discrete distributions as unavailable;
     * otherwise both curves are marked unavailable.
     */
    public void fillData(Stochast dfltst, Stochast userst,
    		boolean valid) {

        if (dfltst != null && userst != null && valid  ) {
        	
            dfltdata = Stochast.getPlotData(dfltst);
            dfltnumberOfRows = dfltdata[0].length;
            userdata = Stochast.getPlotData(userst);
            usernumberOfRows = userdata[0].length;
            if ( dfltst.getDistrTypeNumber() == Stochast.DETERMINISTIC ) {
                graphicPane.setDfltDataDeterministic(true);
            }
            if ( userst.getDistrTypeNumber() == Stochast.DETERMINISTIC ) {
                graphicPane.setUserDataDeterministic(true);
            }
            graphicPane.setData(dfltdata,userdata,dfltnumberOfRows,usernumberOfRows,dfltst.getName());
            if ( dfltst.getDistrTypeNumber() == Stochast.DISCRETE ) {
                graphicPane.setDfltDataAvailable(false);
            }
            if ( userst.getDistrTypeNumber() == Stochast.DISCRETE ) {
                graphicPane.setUserDataAvailable(false);
            }
        }
        else {
            graphicPane.setDfltDataAvailable(false);
            graphicPane.setUserDataAvailable(false);
        }
    }
}
