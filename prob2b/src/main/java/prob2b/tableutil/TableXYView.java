/*
 * Shows a numeric array both as an editable table and as a scatter plot drawn by SingleXYGraph,
 * and keeps the two in step. The array data is indexed data[column][row]. Every edit path (typed
 * cell edits, clipboard paste, row copy, paste and delete, and undo) writes into it or rebuilds it
 * from the table model, then hands it to the graph along with the current X, Y, Z and selection
 * column indices. A one-level undo lives in shared fields, where flags choose which kind of edit
 * to reverse and lr, lc, UndoObject and UndoVector hold what it needs. Right-clicking the graph
 * opens a display-options dialog, and the menu opens an axis dialog, runs printing on a worker,
 * and starts or stops tie picking, during which double-clicks move tie points.
 */
package prob2b.tableutil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import prob2b.util.SpinEvent;
import prob2b.util.SpinListener;
import prob2b.util.Spinner;
import prob2b.util.SwingWorker;

/**
 * The frame owns both the table and the graph and mirrors the table's contents in data; any
 * operation that changes the row count must update numberOfLines, data and the table model
 * together, because the graph is always given numberOfLines as the row count.
 */
public class TableXYView extends JFrame {


    /**
     * Holds the vertical split pane returned by makeIntWellViewPanel, which the constructors place
     * in the frame's center.
     */
    Component WellGraphPanel;
    private JTable DataTable;
    DefaultTableModel DataTableModel;
    /**
     * Row-major copy [line][col] of data, boxed as Float, used only to seed the table model; it is
     * not refreshed after later edits.
     */
    Object[][] tabledata;
    /**
     * Last value taken by Copy field; its text form is also placed on the system clipboard.
     */
    Object StoredObject;
    /**
     * Previous value of the last single-cell edit: a String when it comes from the Enter handler,
     * or whatever the model held when it comes from Paste field.
     */
    Object UndoObject;
    /**
     * Cells of the last deleted row, which Undo reinserts; StoredVector below holds the row taken
     * by Copy Row. Both are sized to numberOfColumns by the constructors.
     */
    Object[] UndoVector;
    Object[] StoredVector;
    /**
     * CanUndo is set by each undoable action and cleared after an undo. Each action sets exactly
     * one of FieldUndo, InsertUndo and DeleteUndo and clears the other two, so Undo reverses only
     * the most recent action.
     */
    boolean CanUndo=false;
    boolean FieldUndo=false;
    boolean InsertUndo=false;
    boolean DeleteUndo=false;
    /**
     * lc and lr are the column and row of the last cell edit, or just the row (lr) of the last
     * deleted or pasted row.
     */
    int lc=0;
    int lr=0;
    /**
     * Default header for the dummy data; the array-based constructor replaces it with the caller's
     * names.
     */
    String[] tablecolumnNames ={"TV_DEPTH", "MS_DEPTH", "TW_TIME"};
    private JPopupMenu tablePopup;
    private	JTextField textField;
    /**
     * Point size handed to the graph. The spinner keeps it within minVal..maxVal (1 to 10), but an
     * integer typed and confirmed with Enter is applied without that clamp.
     */
    int dotsize=5;
    int minVal=1;
    int maxVal=10;
    String GeomID;
    /**
     * TiePoints holds row indices into data and runs parallel to TiepointNames; Lfits holds one
     * LLSF per consecutive pair of tie points.
     */
    ArrayList TiePoints;
    ArrayList Lfits;
    ArrayList TiePointsorg;
    ArrayList TiepointNames;
    /**
     * True between Start and Stop Tie Picking; only while it is true do double-clicks on the graph
     * move tie points.
     */
    private boolean TiepointsOpen=false;
	ArrayList IdList=new ArrayList();
	private SingleXYGraph graphicPane;
	private JScrollPane edit2Scroll;
	private JPanel edit2;
	private Dialog orientDialog;

	// dummy data
	double[][] data={{0.0, 0.0, 1.0},
		{0.0, 1.0, 2.0},
		{0.0, 2.0, 3.0}};
	/**
	 * These defaults match the 3x3 dummy array; the array-based constructor recomputes both from
	 * the array it is given.
	 */
	int numberOfColumns=3;
	int numberOfLines=3;
	/**
	 * Stops a second options dialog from opening. It is cleared when that dialog's window closes
	 * or when Close runs.
	 */
	private boolean checkIsShown = false;
	private Dialog checkboxframe;
	private JCheckBox gridButton;
	private JCheckBox pointButton;
	private JCheckBox contourButton;
	private JCheckBox colourButton;
	private JCheckBox linesButton;
	private JCheckBox labelsButton;
	private JCheckBox orientButton;
	private JCheckBox swapButton;
	/**
	 * Each checkbox listener flips its flag instead of reading the box, and a rebuilt dialog seeds
	 * its boxes from these flags, so reopening the dialog shows the earlier choices.
	 */
	private boolean displayGrid = true;
	private boolean displayPoints = true;
	private boolean displayTiePoints = false;
	private boolean displayColour = true;
	private boolean displayLines = false;
	private boolean displayLabels = false;
	private boolean displayOrient = false;
	private boolean displaySwapped = false;
	JTextField textFieldScale;
	float plotScale = -1.0f;

	/**
	 * Same single-instance guard as checkIsShown, here for the axis dialog.
	 */
	private boolean axisDialogIsShown = false;
	private Dialog axisDialog;
    /**
     * Indices into the first dimension of data, and equally into tablecolumnNames, chosen in the
     * axis dialog and passed to the graph on every refresh.
     */
    int columnX=0;
    int columnY=1;
    int columnZ=2;
    int columnS=0;
    /**
     * Selection bounds handed to the graph with columnS; the ±1e10 defaults are sent until the
     * user types new values.
     */
    float SelMin=-1e10f;
    float SelMax=+1e10f;
	/**
	 * Set only by the tree-node constructor: the node, its parent, and the parent's next sibling.
	 */
	DefaultMutableTreeNode mytreenode;
	DefaultMutableTreeNode mytreenodeparent;
	DefaultMutableTreeNode mytreenodeout;
	private DefaultTreeModel treeModel;
	private FileInputStream StreamIn;
	private FileOutputStream StreamOut;
	private byte[] byteDataIn;
	private byte[] byteDataOut;
	private String StringIn;
	private String StringOut;
	String newline = "\n";
	PrintTask task;

    /**
     * Builds the view from the built-in 3x3 dummy array and records the given tree node. The node
     * must have a parent, since getNextSibling is called on that parent.
     */
    public TableXYView(DefaultMutableTreeNode treenode) {
	 	super("XY Graph View Interface");
	 	treenode.getUserObject();
	 	mytreenode=treenode;
	 	mytreenodeparent=(DefaultMutableTreeNode)treenode.getParent();
	 	mytreenodeout=mytreenodeparent.getNextSibling();
	 	makeViewMenu();
	 	tablePopup=maketablePopup();
	 	// Transposes column-major data into the row-major layout DefaultTableModel needs, boxing
	 	// each value as Float. For the dummy array, table row 2 becomes data[0][2], data[1][2],
	 	// data[2][2] = 1.0, 2.0, 3.0.
	 	tabledata=new Object[numberOfLines][numberOfColumns];
	 	UndoVector=new Object[numberOfColumns];
	 	StoredVector=new Object[numberOfColumns];
	 	for (int line=0;line<numberOfLines;line++){
             for (int col=0;col<numberOfColumns;col++) {
                 tabledata[line][col] = new Float((float) data[col][line]);
             }
         }
        // Must run after tabledata is filled, because the table model is built from it; it also
        // creates graphicPane, which the setTies call below needs.
        WellGraphPanel = makeIntWellViewPanel("test");
         getContentPane().add(WellGraphPanel, BorderLayout.CENTER);
        // tiepoint and straight-line fit
         
         int nties=0;
         TiePoints = new ArrayList();
         TiepointNames = new ArrayList();
         // A single tie point named "surface" at row 0.
         TiePoints.add(new Integer(0));
         TiepointNames.add(new String("surface"));      
         graphicPane.setTies(TiePoints, TiepointNames);
         Lfits = new ArrayList();
         // One fit per consecutive pair of tie points, so n ties give n-1 fits; with the single
         // tie above, the loop body runs zero times and Lfits stays empty.
         for (int it=0;it<TiePoints.size()-1;it++){
             double tvd1 = data[1][((Integer)  TiePoints.get(it)).intValue()];
             double twt1 = data[2][((Integer)  TiePoints.get(it)).intValue()];
             double tvd2 = data[1][((Integer)  TiePoints.get(it+1)).intValue()];
             double twt2 = data[2][((Integer)  TiePoints.get(it+1)).intValue()];
             double dt=(twt2-twt1)/2000;            
             LLSF lsf = new LLSF(data[0],data[3],((Integer)  TiePoints.get(it)).intValue(),((Integer)  TiePoints.get(it+1)).intValue());
             Lfits.add(lsf);
         }            
         graphicPane.setLines(Lfits);         
		}
    
    /**
     * Expects data in column-major form, one inner array per column and all of the same length,
     * with one name per column. The four column indices point into that array. The array reference
     * is kept as is, so Enter edits write into the caller's array until a row operation replaces
     * data with a new one.
     */
    public TableXYView(String title, double[][] data, String[] columnNames, int xcol, int ycol, int zcol, int selcol, int lineseperatorcolumn) {
	 	super(title);
	 	this.data=data;
	 	tablecolumnNames=columnNames;
	 	columnX=xcol;
	 	columnY=ycol;
	 	columnZ=zcol;
	 	columnS=selcol;
	 	makeViewMenu();
	 	tablePopup=maketablePopup();
	 	// Both sizes come from the array. For example, 4 inner arrays of 100 values give
	 	// numberOfColumns 4 and numberOfLines 100. data must have at least one column because
	 	// data[0] is read.
	 	numberOfColumns=data.length;
	 	numberOfLines=data[0].length;
	 	tabledata=new Object[numberOfLines][numberOfColumns];
	 	UndoVector=new Object[numberOfColumns];
	 	StoredVector=new Object[numberOfColumns];
	 	for (int line=0;line<numberOfLines;line++){
             for (int col=0;col<numberOfColumns;col++) {
                 tabledata[line][col] = new Float((float) data[col][line]);
             }
         }
        WellGraphPanel = makeIntWellViewPanel(title);
         getContentPane().add(WellGraphPanel, BorderLayout.CENTER);
         
        // tiepoint and straight-line fit
        
                 
         int nties=0;
         // Starts with no tie points and no fits. Stop Tie Picking on an empty list then produces
         // no fits, and the double-click handler skips tie moving when the list is empty.
         TiePoints = new ArrayList();
         TiepointNames = new ArrayList();
         graphicPane.setTies(TiePoints, TiepointNames);        
         Lfits = new ArrayList();        
         graphicPane.setLines(Lfits); 
         graphicPane.setDotSize(dotsize);
         graphicPane.repaint();
         graphicPane.revalidate();
	}

	/**
	 * Builds the table over the graph in a vertical split. It needs tabledata and tablecolumnNames
	 * already set, and as side effects it assigns DataTableModel, DataTable, graphicPane, edit2
	 * and edit2Scroll, which the rest of the class relies on.
	 */
	protected Component makeIntWellViewPanel(String Name) {
        JLabel fillerEdit1=new JLabel("Interpreted Well View of " + Name);
        fillerEdit1.setHorizontalAlignment(SwingConstants.CENTER);
        JLabel fillerEdit2=new JLabel("Graphic Well View of " + Name);
        fillerEdit2.setHorizontalAlignment(SwingConstants.CENTER);
        DataTableModel=new DefaultTableModel(tabledata,tablecolumnNames);
        DataTable=new JTable(DataTableModel);
        // Commits a typed cell into data when Enter is typed, after JTable has already moved the
        // selection.
        KeyListener keyl = new KeyListener() {
            public void keyTyped(KeyEvent e) {
              if(e.getKeyChar()=='\n'){
            	  // Enter has already moved the selection one row down
            	  int rr = DataTable.getSelectedRow() - 1;
            	  // If the edited row was the last one, Enter wraps the selection to row 0, so rr
            	  // becomes -1 and is mapped back. For example, with 5 rows, editing row 4 gives
            	  // selection 0, rr -1, then rr 4.
            	  if (rr < 0) rr = DataTable.getRowCount() - 1;
            	  int cc = DataTable.getSelectedColumn();
            	  if (cc > 1){
            		  try{
            			  // An edited cell in table column cc is stored in data[cc], the same
            			  // mapping the constructors and row rebuilds use, and only columns 2 and
            			  // up are handled.
            			  // The old value is saved for Undo before the new one is parsed.
            			  UndoObject=Double.toString(data[cc][rr]);
            			  lc = cc;
            			  lr = rr;
            			  CanUndo = true;
            			  FieldUndo = true;
            			  DeleteUndo = false;
            			  InsertUndo = false;
            			  // The text is parsed as a float and widened to double, so "0.1" is
            			  // stored as the nearest float value, not the exact double.
            			  data[cc][rr] = Float.parseFloat((String)DataTable.getValueAt(rr, cc));
            			  graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
            			  graphicPane.repaint();
            		  }
            		  catch(NumberFormatException er){
            			  // On unparsable text the stored value is written back into the cell as
            			  // text, so the table again shows what data holds.
            			  DataTable.setValueAt(Double.toString(data[cc][rr]), rr, cc);
            		  }
            	  }
              }
            }
			@Override
			public void keyPressed(KeyEvent e) {
			}
			@Override
			public void keyReleased(KeyEvent e) {
			}
          };
          DataTable.setEditingColumn(0);
          DataTable.setEditingRow(6);
          DataTable.addKeyListener(keyl);

        JScrollPane tableScroll = new JScrollPane(DataTable);
        JPanel edit1 = new JPanel();
        edit1.setLayout(new BorderLayout());
        edit1.add("North", fillerEdit1);
        edit1.add("Center", tableScroll);

 		graphicPane = new SingleXYGraph();
        graphicPane.setProjectName("sinle XY graph");
        // A right-button release over the table opens the edit popup at the pointer.
        MouseListener mltable = new MouseAdapter(){
    	  public void mouseReleased(MouseEvent e) {
    		  if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
    			  tablePopup.show(e.getComponent(), e.getX(), e.getY());
    		  }
    	  }
          };
          DataTable.addMouseListener(mltable);
        // On the graph, a right-button release opens the options dialog (which returns at once if
        // it is already open), and a double-click picks the nearest data row.
        MouseListener ml = new MouseAdapter(){
    	  public void mouseReleased(MouseEvent e) { 
    		  if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
    			  displayCheckBox();
    		  }
    		  if (e.getClickCount() == 2) {
    			  Point2D.Float pnt = graphicPane.getXYvalue(e);
    			  int index=0;
    			  // Nearest search in data units: squared distance from the clicked point, as
    			  // converted by getXYvalue, to each (x, y) pair of the plotted columns, seeded
    			  // with row 0. Strict < keeps the lowest index on a tie. Example: a click at
    			  // (1.1, 1.9) with points (0,0), (1,2) and (2,3) gives 4.82, 0.02 and 2.02, so
    			  // index 1. Row 0 must exist.
    			  double dist=(pnt.x-data[columnX][0])*(pnt.x-data[columnX][0])+(pnt.y-data[columnY][0])*(pnt.y-data[columnY][0]);
    			  for (int i=0; i<numberOfLines; i++) {
    				  if ((pnt.x-data[columnX][i])*(pnt.x-data[columnX][i])+(pnt.y-data[columnY][i])*(pnt.y-data[columnY][i])<dist) {
    					  index=i;
    					  dist=(pnt.x-data[columnX][i])*(pnt.x-data[columnX][i])+(pnt.y-data[columnY][i])*(pnt.y-data[columnY][i]);
    				  }
    			  }
    			  // Selects the picked row in the table, in column 0.
    			  DataTable.changeSelection(index,0,false,false);
    			  if (TiepointsOpen && !TiePoints.isEmpty()){
    				 // move the nearest tie point to the picked row
        			  int its=0;
    				 int index1=((Integer) TiePoints.get(its)).intValue();
    				 int dd=Math.abs(index-index1);
    				 for (int it=1;it<TiePoints.size();it++){
    					 index1=((Integer) TiePoints.get(it)).intValue();
    					 if(Math.abs(index-index1)<dd){
    						 dd=Math.abs(index-index1);
    						 its=it;
    					 }
    				 }
    				 TiePoints.set(its, new Integer(index));
    				 graphicPane.setTies(TiePoints,TiepointNames);    				
        			 graphicPane.repaint();

        		 }
    		  }
    	  }
    	 
          };
          graphicPane.addMouseListener(ml);
          graphicPane.setPreferredSize(new Dimension(300,300));
          edit2 = new JPanel();
          edit2.setLayout(new BorderLayout());
          edit2.add("North", fillerEdit2);
          edit2Scroll = new JScrollPane(graphicPane);
          edit2.add("Center", edit2Scroll);
          graphicPane.setData(data,columnX,columnY,columnZ,columnS,numberOfLines);
          graphicPane.setTies(TiePoints, TiepointNames);
          graphicPane.repaint();
          graphicPane.setPreferredSize(graphicPane.getSize());
          graphicPane.revalidate();
          JSplitPane dataPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
          dataPane.setTopComponent(edit1);
          dataPane.setBottomComponent(edit2);
          // Gives the table roughly the top 300 pixels of the split.
          dataPane.setDividerLocation(300);
          return dataPane;

	}

    /**
     * Builds a new non-modal options dialog each time it is opened. Each control pushes its
     * setting straight to the graph and repaints, so there is no apply step.
     */
    public void displayCheckBox() {
        if (checkIsShown)
            return;
        checkIsShown = true;
        checkboxframe = new Dialog(this,"Display Options",false);       
        // Clearing the flag on close lets the next right-click build a fresh dialog.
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
        
        swapButton = new JCheckBox("Swap");
        swapButton.setMnemonic(KeyEvent.VK_W);
        swapButton.setSelected(displaySwapped);        
      
		JPanel blockPanel = new JPanel();
		blockPanel.setLayout(new GridLayout(1, 2));
	      
		//  Create dot size text field.
		textField = new JTextField(Integer.toString(dotsize));
		textField.setEditable(true);
      
		//  Create spinner.
		final Spinner Spin = new Spinner(textField);
		blockPanel.add(new Label("Dotsize"));
		blockPanel.add(Spin);
      
		// Enter in the field applies any integer as typed, without the spinner's clamp;
		// non-integer text is replaced by the current dotsize.
		textField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {               
					dotsize=Integer.parseInt(textField.getText());
					graphicPane.setDotSize(dotsize);
					graphicPane.repaint();
					graphicPane.revalidate();
				}
				catch (NumberFormatException er) {
					textField.setText(Integer.toString(dotsize));
				}
			}
		});

		// Each spin first steps or clamps the text through reset and then applies it in the same
		// way as a typed value.
		Spin.addSpinListener(new SpinListener(){
			public void spinnerSpunUp(SpinEvent e) {
				reset(true, e);
				try {               
					dotsize=Integer.parseInt(textField.getText());
					graphicPane.setDotSize(dotsize);
					graphicPane.repaint();
					graphicPane.revalidate();
				}
				catch (NumberFormatException er) {
					textField.setText(Integer.toString(dotsize));
				}
			}
			public void spinnerSpunDown(SpinEvent e) {
				reset(false, e);
				try {               
					dotsize=Integer.parseInt(textField.getText());
					graphicPane.setDotSize(dotsize);
					graphicPane.repaint();
					graphicPane.revalidate();
				}
				catch (NumberFormatException er) {
					textField.setText(Integer.toString(dotsize));
				}
			}
		});       
                
        // Each checkbox listener toggles its flag, passes it to the graph, then repaints and
        // revalidates.
        gridButton.addItemListener(new ItemListener() {
        		public void itemStateChanged(ItemEvent e) {
        		displayGrid = !displayGrid;
        		graphicPane.setGridDisplay(displayGrid);
        		graphicPane.repaint();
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

       
       swapButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				displaySwapped = !displaySwapped;
				graphicPane.setSwapDisplay(displaySwapped);
				graphicPane.repaint();
				graphicPane.setPreferredSize(graphicPane.getSize());
				graphicPane.revalidate();
			}
		});       
		JPanel checkPanel = new JPanel();
		// Five rows: the four checkboxes, then the dot-size label and spinner.
		checkPanel.setLayout(new GridLayout(5,1));
		checkPanel.add(gridButton);
		checkPanel.add(pointButton);
		checkPanel.add(colourButton);
		checkPanel.add(swapButton);
		checkPanel.add(blockPanel);
		checkboxframe.add(checkPanel);
		checkboxframe.pack();
		checkboxframe.setVisible(true);          
    }

    /**
     * Steps the spinner's text by one within minVal..maxVal. Any value outside the range snaps to
     * the nearest bound whatever the direction, so "12" spun down gives "10", not "11". "5" up
     * gives "6", "10" up stays "10", and "0" up gives "1". Non-numeric text beeps, prints the
     * trace, and resets to minVal. The event's component must be a JTextField.
     */
    private void reset(boolean up, SpinEvent e) {

		JTextField tempField = (JTextField)e.getComponent();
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
	    	if (choice > maxVal || (choice == maxVal && up)) {
	        	tempField.setText(Integer.toString(maxVal));
	    	} else if (choice < minVal || (choice == minVal && !up)) {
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
     * Builds the single-menu bar. Each item also has an Alt-key accelerator.
     */
    private void makeViewMenu() {
		JMenuBar menuBar;
	 	JMenu menu;
	 	JMenuItem menuItem;
		// Create the menu bar.
		menuBar = new JMenuBar();
		setJMenuBar(menuBar);

		// Build the first menu.
		menu = new JMenu("Graph Menu");
		menu.setMnemonic(KeyEvent.VK_T);
		menu.getAccessibleContext().setAccessibleDescription("The only menu in this program that has menu items");
		menuBar.add(menu);

		//first MenuItem - Close
		menuItem = new JMenuItem("Close", KeyEvent.VK_C);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription("This Closes the Well view");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Close only runs CloseFileAction, which disposes the options dialog if it is
				// open; the frame and any axis dialog stay up.
				CloseFileAction();
			}
		});
		menu.add(menuItem);
		//second MenuItem - Axis
		menuItem = new JMenuItem("Axis", KeyEvent.VK_A);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription("This Defines the Axis to be displayed");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayAxisDialog();
			}
		});
		menu.add(menuItem);

		//third MenuItem - Print
		menuItem = new JMenuItem("Print", KeyEvent.VK_P);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription("This is the print command");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Shows the page dialog first, then the print dialog. Cancelling the print dialog
				// skips printing, while the print itself runs through PrintTask. graphicPane is
				// the Printable that renders the pages.
				PrinterJob printJob = PrinterJob.getPrinterJob();                
				PageFormat pf = printJob.pageDialog(printJob.defaultPage());
				printJob.setPrintable(graphicPane, pf);
				if (printJob.printDialog()) {
					task = new PrintTask(printJob);
					task.go();
				}
			}
		});
		menu.add(menuItem);

		//fourth MenuItem - Tiepicking
		menuItem = new JMenuItem("Start Tie Picking", KeyEvent.VK_B);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, InputEvent.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription("This is the Tie-picking start command");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 // Start only raises the flag; tie points then move on graph double-clicks.
				 if (!TiepointsOpen){
					 TiepointsOpen=true;            	
				 }
			}
		});
		menu.add(menuItem);

		menuItem = new JMenuItem("Stop Tiepoint Picking", KeyEvent.VK_O);
		menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.ALT_MASK));
		menuItem.getAccessibleContext().setAccessibleDescription("This is the Tie Picking close command");
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 // Rebuilds Lfits from scratch for each consecutive pair of tie points, taken in
				 // list order rather than row order. Tie rows give tvd from data[1] and twt from
				 // data[2], and dt is the twt difference divided by 2000, so twt 1000 and 1500
				 // give dt 0.25. Each LLSF is built over data[0] and data[3] between the two tie
				 // rows, so at least four columns are required.
				 if (TiepointsOpen){
                	 Lfits = new ArrayList();        
					 for (int it=0;it<TiePoints.size()-1;it++){
						 double tvd1 = data[1][((Integer)  TiePoints.get(it)).intValue()];
						 double twt1 = data[2][((Integer)  TiePoints.get(it)).intValue()];
						 double tvd2 = data[1][((Integer)  TiePoints.get(it+1)).intValue()];
						 double twt2 = data[2][((Integer)  TiePoints.get(it+1)).intValue()];
						 double dt=(twt2-twt1)/2000;            
						 LLSF lsf = new LLSF(data[0],data[3],((Integer)  TiePoints.get(it)).intValue(),((Integer)  TiePoints.get(it+1)).intValue());
						 lsf.optimize(tvd1, tvd2,dt);            
						 Lfits.add(lsf);
					 }
					 graphicPane.setTies(TiePoints, TiepointNames);
					 graphicPane.setLines(Lfits);         
					 graphicPane.repaint();
					 // The flag is cleared only after the fits are handed to the graph, which ends
					 // tie moving on double-click.
					 TiepointsOpen=false;
				 }
			}
		});
		menu.add(menuItem);

    }

    	/**
    	 * Disposes the options dialog if one is showing and clears its guard so it can be opened
    	 * again.
    	 */
    	private void CloseFileAction() {
    		if (checkIsShown) {
    		    checkboxframe.setVisible(false);
    		    checkboxframe.dispose();
    		    checkIsShown = false;
    		}
        	}

        	/**
        	 * Non-modal axis dialog with four column selectors and two selection-bound fields.
        	 * Each change updates the shared column fields or bounds and refreshes the graph at
        	 * once. The guard is set before the dialog is built, so a second request made while it
        	 * is open returns early.
        	 */
        	public void displayAxisDialog() {
        		if (axisDialogIsShown)
        		    return;
        		axisDialog = new Dialog(this,"Axis Dialog",false);       
        		axisDialog.addWindowListener(new WindowAdapter() {
        			public void windowClosing(WindowEvent e) {
        				// Closing pushes the current columns and bounds once more before disposing
        				// and clearing the guard.
        				graphicPane.setData(data,columnX,columnY,columnZ,columnS,numberOfLines);
        				graphicPane.setSelectionBounds(SelMin,SelMax);
        				axisDialog.dispose();
        				axisDialogIsShown=false;
        				graphicPane.repaint();      
        			}
        		    });
        		axisDialogIsShown = true;
        		JPanel blockPanelX = new JPanel();
        		blockPanelX.setLayout(new GridLayout(1, 2));
        		blockPanelX.add(new Label("X-Parameter"));
        		JPanel blockPanelY = new JPanel();
        		blockPanelY.setLayout(new GridLayout(1, 2));
        		blockPanelY.add(new Label("Y-Parameter"));
        		JPanel blockPanelZ = new JPanel();
        		blockPanelZ.setLayout(new GridLayout(1, 2));
        		blockPanelZ.add(new Label("Z-Parameter"));
        		JPanel blockPanelS = new JPanel();
        		blockPanelS.setLayout(new GridLayout(1, 2));
        		blockPanelS.add(new Label("Selection-Parameter"));
        		JPanel blockPanelSelMin = new JPanel();
        		blockPanelSelMin.setLayout(new GridLayout(1, 2));
        		blockPanelSelMin.add(new Label("Minimum Selection Value"));
        		JPanel blockPanelSelMax = new JPanel();
        		blockPanelSelMax.setLayout(new GridLayout(1, 2));
        		blockPanelSelMax.add(new Label("Maximum Selection Value"));

        		// All selectors list the same names, so a selector's index is also the column's
        		// index into data.
        		String[] XColumns=tablecolumnNames;
        		String[] YColumns=tablecolumnNames;
        		String[] ZColumns=tablecolumnNames;
        		String[] SColumns=tablecolumnNames;
        		final JComboBox ListX=new JComboBox(XColumns);
        		// Initial selections are set before any listener is attached, so building the
        		// dialog causes no refresh.
        		ListX.setSelectedIndex(columnX);
        		final JComboBox ListY=new JComboBox(YColumns);
        		ListY.setSelectedIndex(columnY);
        		final JComboBox ListZ=new JComboBox(ZColumns);
        		ListZ.setSelectedIndex(columnZ);
        		final JComboBox ListS=new JComboBox(ZColumns);
        		ListS.setSelectedIndex(columnS);

        		ListX.addActionListener(new ActionListener(){
        			public void actionPerformed(ActionEvent e) {
        				JComboBox cb = (JComboBox)e.getSource();
        				columnX=cb.getSelectedIndex();
        				graphicPane.setData(data,columnX,columnY,columnZ,columnS,numberOfLines);
        				graphicPane.repaint();         
        			}
        		});
        		ListY.addActionListener(new ActionListener(){
        			public void actionPerformed(ActionEvent e) {
        				JComboBox cb = (JComboBox)e.getSource();
        				columnY=cb.getSelectedIndex();
        				graphicPane.setData(data,columnX,columnY,columnZ,columnS,numberOfLines);
        				graphicPane.repaint();         
        			}
        		});
        		ListZ.addActionListener(new ActionListener(){
        			public void actionPerformed(ActionEvent e) {
        				JComboBox cb = (JComboBox)e.getSource();
        				columnZ=cb.getSelectedIndex();
        				graphicPane.setData(data,columnX,columnY,columnZ,columnS,numberOfLines);
        				graphicPane.repaint();         
        			}
        		});
        		ListS.addActionListener(new ActionListener(){
        			public void actionPerformed(ActionEvent e) {
        				JComboBox cb = (JComboBox)e.getSource();
        				columnS=cb.getSelectedIndex();
        				graphicPane.setData(data,columnX,columnY,columnZ,columnS,numberOfLines);
        				graphicPane.setSelectionBounds(SelMin,SelMax);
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

        		// Enter applies the typed minimum; unparsable text is replaced by the current
        		// value. The maximum field below works the same way.
        		textFieldSelMin.addActionListener(new ActionListener() {
        			public void actionPerformed(ActionEvent e) {
        				try {               
        					SelMin=Float.parseFloat(textFieldSelMin.getText());
        					graphicPane.setSelectionBounds(SelMin,SelMax);
        					graphicPane.repaint();
        				}
        				catch (NumberFormatException er) {
        					textFieldSelMin.setText(Float.toString(SelMin));
        				}
        			}
        		});
        		textFieldSelMax.addActionListener(new ActionListener() {
        			public void actionPerformed(ActionEvent e) {
        				try {               
        					SelMax=Float.parseFloat(textFieldSelMax.getText());
        					graphicPane.setSelectionBounds(SelMin,SelMax);
        					graphicPane.repaint();
        				}
        				catch (NumberFormatException er) {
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

        		axisDialog.add(axispanel);
        		axisDialog.pack();
        		axisDialog.setVisible(true);          
        	}
 
        	/**
        	 * Builds the six-item table popup. Every item acts on the current table selection and
        	 * shares the undo fields with the Enter handler.
        	 */
        	private JPopupMenu maketablePopup(  ) {
        		JMenuItem menuFieldCopy = new JMenuItem("Copy field");
        		menuFieldCopy.addActionListener(new ActionListener() {
        			public void actionPerformed(ActionEvent e) {
        				int rr = DataTable.getSelectedRow();
        				int cc = DataTable.getSelectedColumn();
        				// As with the Enter handler, only columns 2 and up are copied; the value
        				// goes to the clipboard as its String.valueOf text.
        				if (cc > 1){
        					StoredObject=DataTable.getValueAt(rr,cc);
        					Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        					String s=String.valueOf(StoredObject);
        					StringSelection contents = new StringSelection(s);
        					cb.setContents(contents, null);

        				}
        			}
        		});

        		JMenuItem menuFieldPaste = new JMenuItem("Paste field");
        		menuFieldPaste.addActionListener(new ActionListener() {
        			public void actionPerformed(ActionEvent e) {
        				int rr = DataTable.getSelectedRow();
        				int cc = DataTable.getSelectedColumn();
        				// Reads the clipboard as text. getTransferData runs first, so if it fails,
        				// the error is printed and the undo state and cell are left untouched.
        				if (cc > 1){
        					Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
        					Transferable content = cb.getContents(this);
        					try {
        						String s = (String)content.getTransferData(DataFlavor.stringFlavor);
        						lr = rr;
        						lc = cc;
        						// The old cell object is saved before the paste overwrites it, so
        						// Undo can restore it.
        						UndoObject=DataTable.getValueAt(rr,cc);
        						CanUndo = true; 
        						FieldUndo = true;
        						DeleteUndo = false;
        						InsertUndo = false;
        						DataTable.setValueAt(s, rr, cc);
        						try{
        							data[cc][rr] = Float.parseFloat((String)DataTable.getValueAt(rr, cc));
        							graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
        							graphicPane.repaint();
        						}
        						catch(NumberFormatException er){
        							// Unparsable pasted text is replaced by the value data still
        							// holds.
        							DataTable.setValueAt(Double.toString(data[cc][rr]), rr, cc);
        						}
        					}    
        					catch (Throwable exc) {System.err.println(exc);}
        				}
        			}
        		});

        		JMenuItem menuFieldUndo = new JMenuItem("Undo");
        		menuFieldUndo.addActionListener(new ActionListener() {
        			public void actionPerformed(ActionEvent e) {
        				// One undo level only: CanUndo is cleared at the end, so a second Undo
        				// does nothing until another edit happens.
        				if (CanUndo){
        					if(FieldUndo){
        						// UndoObject may be a String or a Float, so it is re-read through
        						// String.valueOf before parsing into data.
        						DataTable.setValueAt( UndoObject, lr, lc);
        						try{
        							data[lc][lr] = Float.parseFloat(String.valueOf(DataTable.getValueAt(lr, lc)));
        							graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
        							graphicPane.repaint();
        						}
        						catch(NumberFormatException er){
        							DataTable.setValueAt(Double.toString(data[lc][lr]), lr, lc);
        						}
        						FieldUndo = false;
        					}
        					if(DeleteUndo){
        						// Reinserts the deleted row at its old index, then rebuilds data
        						// from the table at the new size, as Delete Row does.
        						DataTableModel.insertRow(lr, UndoVector);
        						DeleteUndo=false;
        						numberOfLines++;
        						data=new double[numberOfColumns][numberOfLines];
        						for (int row = 0; row < numberOfLines; row++) {
                                    data[0][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row, 0)));
                                    for (int cc = 1; cc < numberOfColumns; cc++) {
                                        data[cc][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row, cc)));
                                    }
        						}
        						graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
        						graphicPane.repaint();        						
        					}
        					if(InsertUndo){
        						// Removes the row that Paste Row inserted at lr, then rebuilds
        						// data one row shorter.
        						DataTableModel.removeRow(lr);
        						numberOfLines--;
        						data=new double[numberOfColumns][numberOfLines];
        						for (int row = 0; row < numberOfLines; row++) {
                                    data[0][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row, 0)));
                                    for (int cc = 1; cc < numberOfColumns; cc++) {
                                        data[cc][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row, cc)));
                                    }
        						}
        						graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
        						graphicPane.repaint();        						
        						InsertUndo=false;
        					}
        					CanUndo = false;
        				}
        			}
        		});

        		JMenuItem menuRowDelete = new JMenuItem("Delete Row");
        		menuRowDelete.addActionListener(new ActionListener() {
        			public void actionPerformed(ActionEvent e) {
        				int rr = DataTable.getSelectedRow();
        				// Does nothing without a selected row. The row's cells are saved to
        				// UndoVector before removal.
        				if (rr >= 0){
        					for (int cc=0; cc < numberOfColumns;cc++) {
        						UndoVector[cc]=DataTable.getValueAt(rr, cc);
        					}
        					DataTableModel.removeRow(rr);
        					// The count must drop before data is reallocated, so the new arrays
        					// match the model. For example, deleting row 2 of 5 gives arrays of
        					// length 4, and the old row 3 becomes index 2.
        					numberOfLines--;
        					// Rebuilding data keeps one row per table column: each table column c
        					// goes to data[c], as in the constructors. A cell may hold a String or
        					// its original Float, so each is read through its text form.
        					data=new double[numberOfColumns][numberOfLines];
        					for (int row = 0; row < numberOfLines; row++) {
                                data[0][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row, 0)));
                                for (int cc = 1; cc < numberOfColumns; cc++) {
                                    data[cc][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row, cc)));
                                }
        					}
        					graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
        					graphicPane.repaint();
        					// lr keeps the removed index so that Undo reinserts the row in the
        					// same place.
        					lr = rr; 
        					CanUndo = true; 
        					DeleteUndo = true;        					
        					FieldUndo = false;
        					InsertUndo = false;
        				}
        			}
        		});

        		JMenuItem menuRowCopy = new JMenuItem("Copy Row");
        		menuRowCopy.addActionListener(new ActionListener() {
        			public void actionPerformed(ActionEvent e) {
        				int rr = DataTable.getSelectedRow();
        				for (int cc=0; cc < numberOfColumns;cc++) {
        					// Stores the cell objects of the selected row for a later Paste Row.
        					StoredVector[cc]=DataTable.getValueAt(rr, cc);
        				}
        			}
        		});

        		JMenuItem menuRowPaste = new JMenuItem("Paste Row");
        		menuRowPaste.addActionListener(new ActionListener() {
        			public void actionPerformed(ActionEvent e) {
        				int rr = DataTable.getSelectedRow();
        				// Paste needs a selected row and an earlier Copy Row, which fills
        				// StoredVector[0].
        				if (rr < 0 || StoredVector[0] == null)
        					return;
        				lr = rr;
        				// Inserts above the selected row. For example, pasting with row 1 selected
        				// puts the copy at index 1, the old row 1 becomes row 2, and lr is 1, so
        				// Undo removes index 1.
        				DataTableModel.insertRow(rr, StoredVector);
        				CanUndo=true;
        				InsertUndo=true;
        				FieldUndo = false;
        				DeleteUndo = false;
        				numberOfLines++;
        				data=new double[numberOfColumns][numberOfLines];
        				for (int row = 0; row < numberOfLines; row++) {
                            data[0][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row, 0)));
                            for (int cc = 1; cc < numberOfColumns; cc++) {
                                data[cc][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row, cc)));
                            }
        				}
        				graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
        				graphicPane.repaint();        				
        			}
        		});


        		// Order of the popup items, top to bottom.
        		JPopupMenu Popup = new JPopupMenu("Table Menu");
        		Popup.add(menuFieldCopy);
        		Popup.add(menuFieldPaste);
        		Popup.add(menuRowCopy);
        		Popup.add(menuRowPaste);
        		Popup.add(menuRowDelete);
        		Popup.add(menuFieldUndo);

        		return Popup;
        	}	
        	/**
        	 * Removes leading and trailing characters that Character.isWhitespace accepts, and
        	 * returns null for null. Example: "  12.5 \t" gives scan 2 and span 5, so substring(2,
        	 * 6) returns "12.5".
        	 */
        	public static String stripBlanks(String s) {
        	if (s == null)
        		return null;

        	int scan=0;
        	while ((scan < s.length()) && (Character.isWhitespace(s.charAt(scan))))
        		scan++;

        	int span=s.length()-1;
        	while ((span >= 0) && (Character.isWhitespace(s.charAt(span))))
        		span--;

        	return s.substring(scan,span+1);
        }
  
              
// print implementation
    public class PrintTask {
        /**
         * The printer job, already configured with the page format and printable, that this task
         * prints.
         */
        PrinterJob printJob;

        PrintTask(PrinterJob prJob) {
            printJob = prJob;
        }

        /**
         * Starts a SwingWorker whose construct() creates an ActualTask; printing happens in that
         * constructor, so the print call runs inside the worker's construct().
         */
        void go() {
            SwingWorker worker = new SwingWorker() {
                public Object construct() {
                    return new ActualTask();
                }
            };
            worker.start();
        }

        /**
         * Does all its work in its constructor; the object it returns is only the worker's result.
         * Any exception from print() is swallowed.
         */
        class ActualTask {
            ActualTask() {
                try {
                    printJob.print();
                } catch (Exception e) {
                	// print errors are ignored
                }
            }
        }
    }
}
