/*
 * Shows a column-major numeric data set (data[column][row]) in two linked views: an editable table
 * on top and a SingleXYGraph scatter plot below, joined in a vertical split pane. Every edit path
 * writes the new value into data or rebuilds data from the table, then calls graphicPane.setData
 * and repaint so the plot follows the table. These paths are Enter in a cell, field paste, row
 * paste, row delete and undo. A one-level undo is kept in lr, lc, UndoObject, UndoVector and four
 * boolean flags. The Graph Menu opens the axis dialog, prints the graph and starts or stops
 * tie-point picking; stopping builds one LLSF fit per consecutive pair of tie rows and hands them
 * to the graph as lines. The constructor must fill tabledata before makeIntWellViewPanel, because
 * that method builds the table model from it and creates graphicPane.
 */
package prob2b.gui.graphs;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

import prob2b.tableutil.LLSF;
import prob2b.tableutil.SingleXYGraph;
import prob2b.util.SpinEvent;
import prob2b.util.SpinListener;
import prob2b.util.Spinner;
import prob2b.util.SwingWorker;

/**The TableSampleXYView displays data in two ways. One way is in a table, the other one
   is in a graphical window that displays an XY graph. 
*/


public class TableSampleXYView extends JFrame{
    /**
     * Split pane returned by makeIntWellViewPanel, with the table above the graph; the constructor
     * places it in the centre of the frame.
     */
    Component WellGraphPanel;
    private JTable DataTable;    
    DefaultTableModel DataTableModel;    
    /**
     * Row-major copy of data as Float objects (tabledata[row][col] = data[col][row]), used only to
     * seed the table model; later edits live in the model and in data.
     */
    Object[][] tabledata;
    /**
     * Last value taken by the Copy field popup item, in whatever form the cell held it.
     */
    Object StoredObject;
    /**
     * Value that Undo writes back at (lr, lc) when FieldUndo is set: the old number as text from
     * the Enter handler, or the object the cell held before a field paste.
     */
    Object UndoObject;
    /**
     * Values of the row last removed by Delete Row; Undo reinserts them at row lr.
     */
    Object [] UndoVector;
    /**
     * Row copied by Copy Row; Paste Row does nothing while its first slot is still null.
     */
    Object [] StoredVector;
    /**
     * One-level undo: CanUndo says an undoable edit exists, and each edit action sets exactly one
     * of FieldUndo, InsertUndo and DeleteUndo to say which kind it was.
     */
    boolean CanUndo = false; 
    boolean FieldUndo = false;
    boolean InsertUndo = false;
    boolean DeleteUndo = false;
    /**
     * Column (lc) and row (lr) of the last undoable edit, in table and data indices.
     */
    int lc = 0;
    int lr = 0;
    /**
     * The constructor replaces these defaults; the names head the table and fill the axis combo
     * boxes, so name i labels data[i].
     */
    String [] tablecolumnNames = {"TV_DEPTH","MS_DEPTH","TW_TIME"};
    private JPopupMenu tablePopup;
    private JTextField textField;
    /**
     * Dot size passed to the graph; the spinner arrows keep it between minVal and maxVal.
     */
    int dotsize = 5;
    int minVal = 1, maxVal = 10;
    String GeomID;
    /**
     * TiePoints holds Integer row indices into data, TiepointNames is passed to the graph
     * alongside them, and Lfits holds the LLSF fits built when picking stops.
     */
    ArrayList TiePoints, Lfits, TiePointsorg, TiepointNames;    
    /**
     * True between Start Tie Picking and Stop Tiepoint Picking; while true, a double click on the
     * graph moves the nearest tie.
     */
    private boolean TiepointsOpen = false;
    ArrayList IdList = new ArrayList();
    private SingleXYGraph graphicPane;
    private JScrollPane edit2Scroll;
    private JPanel edit2;
    private Dialog orientDialog;
    /**
     * Column-major: data[c][r] is column c of row r, and every column must be as long as data[0].
     * The constructor replaces this default, and row edits replace the whole array.
     */
    double[][] data = {{0, 0, 1}, {0, 1, 2}, {0, 2, 3}};
    /**
     * Column and row counts of data; each row insert or removal updates numberOfLines before data
     * is rebuilt, so it matches the table's row count.
     */
    int numberOfColumns = 3, numberOfLines = 3;
    /**
     * Keeps at most one Display Options dialog open; cleared when that dialog closes or by
     * CloseFileAction.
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
     * Display switches mirrored by the check boxes; each box flips its flag on every state change
     * instead of reading isSelected.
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
    float plotScale = -1f;
    /**
     * Keeps at most one Axis Dialog open; cleared when that dialog is closed.
     */
    private boolean axisDialogIsShown = false;       
    private Dialog axisDialog;
    /**
     * Indices into data and tablecolumnNames for the X, Y and Z columns and for the column passed
     * with the selection bounds.
     */
    int columnX = 0;
    int columnY = 1;
    int columnZ = 2;
    int columnS = 0;
    /**
     * Selection bounds sent to the graph; the wide defaults span -1e10 to 1e10 until the axis
     * dialog changes them.
     */
    float SelMin = -1e10f;
    float SelMax = 1e10f;
    DefaultMutableTreeNode mytreenode;
    DefaultMutableTreeNode mytreenodeparent;
    DefaultMutableTreeNode mytreenodeout;
    private DefaultTreeModel treeModel; 
    private FileInputStream StreamIn;
    private FileOutputStream StreamOut;
    private byte [] byteDataIn, byteDataOut;
    private String StringIn, StringOut;
    String newline = "\n";
    /**
     * Print task created by the last Print command.
     */
    PrintTask task;

    /**Constructor initializeses parameters and calls initialization methods.*/
    public TableSampleXYView(String title, double [][] data, String [] columnNames, int xcol, int ycol, int zcol, int selcol, int lineseperatorcolumn) {
        // The menu and popup are built first; their listeners only use graphicPane and DataTable
        // when invoked, so it does not matter that these fields are still unset at this point.
        super(title);
        this.data = data;       
        tablecolumnNames = columnNames;
        columnX = xcol;
        columnY = ycol;
        columnZ = zcol;
        columnS = selcol;
        
        makeViewMenu();
        tablePopup = maketablePopup();
        
        
        // The row count comes from data[0], so data needs at least one column. For example, 4
        // columns of 100 samples give a 100 by 4 table and 4 undo and copy slots.
        numberOfColumns = data.length;
        numberOfLines = data[0].length;
        tabledata = new Object [numberOfLines][numberOfColumns];
        UndoVector = new Object[numberOfColumns];
        StoredVector = new Object[numberOfColumns];
        for(int line = 0; line < numberOfLines; line++){
            for(int col = 0; col < numberOfColumns; col++){                
                // Transposes column-major data into table rows, boxing each value as a Float.
                tabledata[line][col] = new Float(data[col][line]);
            }
        }


        // Must follow the tabledata fill because the table model is built from it; this call also
        // creates graphicPane, which the lines below use.
        WellGraphPanel = makeIntWellViewPanel(title);
        getContentPane().add(WellGraphPanel, BorderLayout.CENTER);    
        
        int nties = 0;
        // Fresh empty tie and name lists are shared with the graph by setTies; the double-click
        // handler later changes TiePoints in place and calls setTies again.
        TiePoints = new ArrayList();
        TiepointNames = new ArrayList();
        graphicPane.setTies(TiePoints, TiepointNames);      
        // Starts with no fit lines; Stop Tiepoint Picking replaces Lfits with the new fits.
        Lfits = new ArrayList();
        graphicPane.setLines(Lfits);
        graphicPane.setDotSize(dotsize);
        graphicPane.repaint();
        graphicPane.revalidate();
       
    }
    
    /**The makeIntWellViewPanel method draws the table and the XY graph onto the TableSampleXYView.
       The XY graph is drawn by means of the SingleXYGraph class from the tableutil classes.
       Several mouse and key listeneres are set up in this method.*/
    protected Component makeIntWellViewPanel(String Name){
        // Interpreted well view
        JLabel fillerEdit1 = new JLabel("Interpreted Well View of "+Name);
        fillerEdit1.setHorizontalAlignment(SwingConstants.CENTER);
        //Graphic Well View
        JLabel fillerEdit2 = new JLabel("Graphic Well View of "+Name);
        fillerEdit2.setHorizontalAlignment(SwingConstants.CENTER);

       
        // The model's row and column indices match data's row and column indices, which is what
        // every write-back below relies on.
        DataTableModel = new DefaultTableModel(tabledata, tablecolumnNames);
        DataTable = new JTable(DataTableModel);

       DataTable.setEditingColumn(0);
        DataTable.setEditingRow(6);    
        DataTable.addKeyListener(new KeyListener(){
            public void keyTyped(KeyEvent e)
            {
                // Only Enter is handled: it records an undo and writes the edited cell into data.
                if(e.getKeyChar() == '\n'){
                    // Enter has already moved the selection to the next row
                    int rr = DataTable.getSelectedRow()-1;
                    // Wraps to the last row: with 50 rows, Enter on row 49 moves the selection to
                    // row 0, so rr becomes -1 and is reset to 49.
                    if (rr < 0) rr = DataTable.getRowCount()-1;
                    int cc = DataTable.getSelectedColumn();
                    // Only columns 2 and up are written back here; edits in columns 0 and 1 stay
                    // in the table until a row insert, delete or undo rebuilds data from every
                    // cell.
                    if(cc > 1){
                        try{
                            // The old value is saved as text and armed as a field undo before data
                            // is overwritten.
                            UndoObject = Double.toString(data[cc][rr]);
                            lc = cc;
                            lr = rr;
                            CanUndo = true; 
                            FieldUndo = true;                          
                            DeleteUndo = false;
                            InsertUndo = false;
                            // The cell is read as a String, the form the table editor leaves. If
                            // it is not a number, the catch puts the unchanged data value back
                            // into the cell and the graph is not updated.
                            data[cc][rr] = Float.parseFloat((String) DataTable.getValueAt(rr,cc));
                            graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
                            
                            graphicPane.repaint();
                        }catch (NumberFormatException er){
                            DataTable.setValueAt(Double.toString(data[cc][rr]),rr,cc);
                        }
                    }
                }
            }

            public void keyPressed(KeyEvent e){
            }

            public void keyReleased(KeyEvent e){
            }
        } );
      
        JScrollPane tableScroll = new JScrollPane(DataTable);

        
        JPanel edit1 = new JPanel();
        edit1.setLayout(new BorderLayout());     
        edit1.add("North", fillerEdit1);
        edit1.add("Center", tableScroll);
        
       
        graphicPane = new SingleXYGraph();
        graphicPane.setProjectName("single XY graph");
        
       
        // On release with the META_MASK bit set, which AWT sets for the right mouse button, the
        // table popup opens at the pointer.
        MouseListener mltable = new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {              
                if ((e.getModifiers() & Event.META_MASK) == Event.META_MASK) 
                {
                    tablePopup.show(e.getComponent(), e.getX(), e.getY());          
                }
                               
            }
        };
        DataTable.addMouseListener(mltable);
        // On the graph, a right-button release opens Display Options and a double click picks the
        // data row nearest the pointer.
        MouseListener ml = new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {              
                if ((e.getModifiers() & Event.META_MASK) == Event.META_MASK) 
                {
                    displayCheckBox();
                }
                if ((e.getClickCount() == 2)) 
                {
                    // pnt is the clicked point from graphicPane.getXYvalue, compared below with
                    // data[columnX] and data[columnY].
                    Point2D.Float pnt = graphicPane.getXYvalue(e);
                    int index = 0;
                    // Nearest row by squared distance, starting from row 0; strict less-than keeps
                    // the lowest index on ties. Clicking (2,3) with rows (0,0), (2,4), (3,3) gives
                    // 13, 1 and 1, so row 1 is picked.
                    double dist = (pnt.x-data[columnX][0])*(pnt.x-data[columnX][0])+(pnt.y-data[columnY][0])*(pnt.y-data[columnY][0]);
                    for(int i = 0; i < numberOfLines; i++){
                        if((pnt.x-data[columnX][i])*(pnt.x-data[columnX][i])+(pnt.y-data[columnY][i])*(pnt.y-data[columnY][i]) < dist){
                            index = i;
                            dist = (pnt.x-data[columnX][i])*(pnt.x-data[columnX][i])+(pnt.y-data[columnY][i])*(pnt.y-data[columnY][i]);
                        }
                    }
                    // Selects the picked row in column 0, replacing any previous selection.
                    DataTable.changeSelection(index,0,false,false);
                    // Ties are matched by row-index distance, not by distance on the plot. With
                    // ties [10, 40] and picked row 30, the distances are 20 and 10, so tie 1
                    // becomes 30.
                    if (TiepointsOpen && !TiePoints.isEmpty()){
                        int its = 0;
                        int index1 = ((Integer) TiePoints.get(its)).intValue();                        
                        int dd = Math.abs(index - index1);
                        for (int it = 1; it < TiePoints.size(); it++){
                            index1 = ((Integer) TiePoints.get(it)).intValue();                            
                            if(Math.abs(index - index1) < dd) {
                                dd = Math.abs(index - index1); 
                                its = it; 
                            }
                        }
                        // Replaces a tie in place; the list never grows here, so picking only
                        // moves existing ties.
                        TiePoints.set(its,new Integer(index));
                        graphicPane.setTies(TiePoints, TiepointNames);
                        graphicPane.repaint();
                    }                   
                }
                               
            }
        };
        graphicPane.addMouseListener(ml);
      
        
        graphicPane.setPreferredSize(new Dimension(300, 300));
        
        edit2 = new JPanel();
        edit2.setLayout(new BorderLayout());        
        edit2.add("North", fillerEdit2);        
        edit2Scroll = new JScrollPane(graphicPane);       
        edit2.add("Center", edit2Scroll);        
        
        // Sends the initial data and the current axis columns to the graph.
        graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
        graphicPane.setTies(TiePoints, TiepointNames);
        graphicPane.repaint();
        graphicPane.setPreferredSize(graphicPane.getSize());
        graphicPane.revalidate();
                
        // Put them in a split pane
        JSplitPane dataPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        dataPane.setTopComponent(edit1);
        dataPane.setBottomComponent(edit2);
        dataPane.setDividerLocation(300);
        return dataPane;
    }
        
    /**The displayCheckBox method displays the check box that allows the setting
      of the viewing preferences of the XY graph like color and dot sizes*/
    public void displayCheckBox() {
        // A second call while the dialog is open does nothing.
        if (checkIsShown) {
            return;
        }
        checkIsShown = true;
        // Modeless, so the table and graph stay usable while it is open.
        checkboxframe = new Dialog(this, "Display Options", false);        
        // Closing the window clears checkIsShown so the dialog can be opened again.
        checkboxframe.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                checkIsShown = false;
                checkboxframe.dispose();
            }
        });

        // Each box starts from its display flag, so flipping the flag on each state change keeps
        // box and flag in step.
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
        blockPanel.setLayout(new GridLayout(1,2));
        // The text field starts at the current dot size and is wrapped by the Spinner, whose
        // arrows edit this same field.
        textField = new JTextField(Integer.toString(dotsize));
        textField.setEditable(true);
        Spinner Spin = new Spinner(textField);
        blockPanel.add(new java.awt.Label("Dotsize"));
        blockPanel.add(Spin);
        // Enter accepts any integer, even outside minVal to maxVal; text that is not a number is
        // replaced by the last good size.
        textField.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                try{                  
                    dotsize = Integer.parseInt(textField.getText());
                    graphicPane.setDotSize(dotsize);
                    graphicPane.repaint();
                    graphicPane.revalidate();

                }catch (NumberFormatException er){
                    textField.setText(Integer.toString(dotsize));
                }
            }
        } );

        // Each arrow first steps the text through reset and then applies it the same way Enter
        // does.
        Spin.addSpinListener(new SpinListener()
        {
            public void spinnerSpunUp(SpinEvent e)
            {
                reset(true, e);
                try{                  
                    dotsize = Integer.parseInt(textField.getText());
                    graphicPane.setDotSize(dotsize);
                    graphicPane.repaint();
                    graphicPane.revalidate();

                }catch (NumberFormatException er){
                    textField.setText(Integer.toString(dotsize));
                }
            }

            public void spinnerSpunDown(SpinEvent e)
            {
                reset(false, e);
                try{                
                    dotsize = Integer.parseInt(textField.getText());
                    graphicPane.setDotSize(dotsize);
                    graphicPane.repaint();
                    graphicPane.revalidate();

                }catch (NumberFormatException er){
                    textField.setText(Integer.toString(dotsize));
                }                
            }
        });
        gridButton.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // Flips the flag and passes it to the graph; setPreferredSize and revalidate make
                // the scroll pane recheck the graph's size.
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
        // Five rows: the four check boxes, then the dot-size row.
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
    
    /**The reset method steps the spinner value up or down, keeping it between the minimum and maximum*/
    private void reset(boolean up, SpinEvent e)
    {
        // The event's component is cast to a text field, so the spinner must report the field it
        // wraps.
        JTextField tempField = (JTextField)e.getComponent();
        String currText = tempField.getText();
        int choice = minVal;
        boolean valid = true;
        try
        {
            // Text that is not a number makes a beep and resets the field to minVal.
            choice = Integer.parseInt(currText);
        } 
        catch(NumberFormatException n)
        {
            n.printStackTrace();
            valid = false;
            tempField.getToolkit().beep();
        }

        if(valid)
        {
            // Clamps into minVal to maxVal, or 1 to 10, before stepping. For example, 10 up stays
            // 10, 12 down becomes 10, 0 up becomes 1, and 5 up becomes 6.
            if(choice > maxVal || (choice==maxVal && up))
            {
                tempField.setText(Integer.toString(maxVal));
            }
            else if(choice < minVal || (choice==minVal && !up))
            {
                tempField.setText(Integer.toString(minVal));
            }
            else if(up)
            {
                choice++;
                tempField.setText(Integer.toString(choice)); 
            }
            else
            {
                choice--;
                tempField.setText(Integer.toString(choice)); 
            }
        }
        else tempField.setText(Integer.toString(minVal));
    }
        
    /**The makeViewMenu method sets up the menu and the menu item options for the graphical
       XY graph interface*/
    private void makeViewMenu() {
        // One menu whose items all use Alt accelerators: C, A, P, B and O.
        JMenuBar menuBar = new JMenuBar();
        setJMenuBar(menuBar);
       
        JMenu menu = new JMenu("Graph Menu");
        menu.setMnemonic(KeyEvent.VK_T);
        menu.getAccessibleContext().setAccessibleDescription(
                "The only menu in this program that has menu items");
        menuBar.add(menu);
        // Close only calls CloseFileAction, which closes the Display Options dialog.
        JMenuItem menuItem = new JMenuItem("Close", KeyEvent.VK_C);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.ALT_MASK));
        menuItem.getAccessibleContext().setAccessibleDescription(
                "This Closes the Well view");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {                
                CloseFileAction();
            }
        });
        menu.add(menuItem);
        menuItem = new JMenuItem("Axis", KeyEvent.VK_A);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.ALT_MASK));
        menuItem.getAccessibleContext().setAccessibleDescription("This Defines the Axis to be displayed");
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {                
                displayAxisDialog();
            }
        });
        menu.add(menuItem);
       
        
        menuItem = new JMenuItem("Print", KeyEvent.VK_P);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.ALT_MASK));
        menuItem.getAccessibleContext().setAccessibleDescription("This is the print command");       
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Asks for a page format starting from the default page; if the user cancels,
                // pageDialog returns that default page.
                PrinterJob printJob = PrinterJob.getPrinterJob();
                PageFormat pf = printJob.pageDialog(printJob.defaultPage());
                // The graph is the Printable, so the plot is printed, not the table.
                printJob.setPrintable(graphicPane, pf);                                
                // printDialog returns false when cancelled, and then nothing is printed.
                if (printJob.printDialog())
                {
                    // Printing is handed to a PrintTask instead of calling printJob.print() in
                    // this listener.
                    task = new PrintTask(printJob);
                    task.go();                    
                }
            }
        });
        menu.add(menuItem);
        menuItem = new JMenuItem("Start Tie Picking", KeyEvent.VK_B);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.ALT_MASK));
        menuItem.getAccessibleContext().setAccessibleDescription("This is the Tie-picking start command");       
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Starting only sets the flag; the ties themselves are whatever TiePoints already
                // holds.
                if (!TiepointsOpen)
                {
                    TiepointsOpen = true;                    
                } 
            }
        });          
        menu.add(menuItem);      
        
        menuItem = new JMenuItem("Stop Tiepoint Picking", KeyEvent.VK_O);
        menuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.ALT_MASK));
        menuItem.getAccessibleContext().setAccessibleDescription("This is the Tie Picking close command");       
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (TiepointsOpen) 
                {                    
                    // Replaces the fit list on every stop, so old fits are dropped.
                    Lfits = new ArrayList();
                    // Pairs consecutive ties in list order: N ties give N-1 fits, and with fewer
                    // than two ties the list stays empty.
                    for (int it = 0; it < TiePoints.size()-1; it++) 
					{										
						// Reads data columns 1 and 2 whatever the axis dialog selects, and data[3]
						// below, so data needs at least four columns once two ties exist.
						double tvd1 = data[1][((Integer) TiePoints.get(it)).intValue()];                        
                        double twt1 = data[2][((Integer) TiePoints.get(it)).intValue()];                        
                        double tvd2 = data[1][((Integer) TiePoints.get(it+1)).intValue()];                        
                        double twt2 = data[2][((Integer) TiePoints.get(it+1)).intValue()];                        
                        // Half the column-2 difference divided by 1000; for example, 1200 and 1600
                        // give (1600-1200)/2000 = 0.2.
                        double dt = (twt2-twt1)/2000.0;                       

                        // Each fit gets data[0], data[3] and the two tie row indices, then is
                        // optimized with the two column-1 values and dt.
                        LLSF lsf = new LLSF(data[0],data[3],((Integer) TiePoints.get(it)).intValue(),((Integer) TiePoints.get(it+1)).intValue());                        
                        lsf.optimize(tvd1, tvd2, dt); 
                        Lfits.add(lsf);
                        
                    } 
                    // The graph gets the ties and the new fits, and picking is closed so double
                    // clicks stop moving ties.
                    graphicPane.setTies(TiePoints, TiepointNames); 
                    graphicPane.setLines(Lfits); 
                    graphicPane.repaint();
                    TiepointsOpen = false;
                }
            }
        });          
        menu.add(menuItem);
        
      
      
    }
    // =====================================================================
    // CloseFileAction
    // Handler for the "Close" menu item.
    // =====================================================================
    private void CloseFileAction() {
        // Only the Display Options dialog is closed here; the frame and any Axis Dialog stay open.
        if (checkIsShown){
            checkboxframe.setVisible(false);
            checkboxframe.dispose();
            checkIsShown = false;
        }
        
    }
    /**The displayAxisDialog method displays and allows the change of the attribute alotted to the x,y,z and selection
       axis*/
    public void displayAxisDialog() {
        // At most one Axis Dialog; the flag is cleared when its window closes.
        if (axisDialogIsShown) {
            return;
        }
        axisDialog = new Dialog(this, "Axis Dialog", false);                
        // On close, the current columns and selection bounds are sent once more before the dialog
        // is disposed.
        axisDialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
               
                graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
                graphicPane.setSelectionBounds(SelMin, SelMax);
                axisDialog.dispose();
                axisDialogIsShown = false;
                graphicPane.repaint();
            }
        });
        axisDialogIsShown = true;

        
        JPanel blockPanelX = new JPanel();
        blockPanelX.setLayout(new GridLayout(1,2));
        blockPanelX.add(new java.awt.Label("X-Parameter"));
        JPanel blockPanelY = new JPanel();
        blockPanelY.setLayout(new GridLayout(1,2));
        blockPanelY.add(new java.awt.Label("Y-Parameter"));
        JPanel blockPanelZ = new JPanel();
        blockPanelZ.setLayout(new GridLayout(1,2));
        blockPanelZ.add(new java.awt.Label("Z-Parameter"));
        JPanel blockPanelS = new JPanel();
        blockPanelS.setLayout(new GridLayout(1,2));
        blockPanelS.add(new java.awt.Label("Selection-Parameter"));
        JPanel blockPanelSelMin = new JPanel();
        blockPanelSelMin.setLayout(new GridLayout(1,2));
        blockPanelSelMin.add(new java.awt.Label("Minimum Selection Value"));
        JPanel blockPanelSelMax = new JPanel();
        blockPanelSelMax.setLayout(new GridLayout(1,2));
        blockPanelSelMax.add(new java.awt.Label("Maximum Selection Value"));
        
        
        
       

        // All four combos list the same column names, so the selected index is used directly as a
        // column index into data.
        String[] XColumns = tablecolumnNames;
        String[] YColumns = tablecolumnNames;
        String[] ZColumns = tablecolumnNames;
        String[] SColumns = tablecolumnNames;        
        JComboBox ListX = new JComboBox(XColumns);
        // Initial selections are set before the listeners are added, so building the dialog does
        // not call setData.
        ListX.setSelectedIndex(columnX);
        JComboBox ListY = new JComboBox(YColumns);
        ListY.setSelectedIndex(columnY);
        JComboBox ListZ = new JComboBox(ZColumns);
        ListZ.setSelectedIndex(columnZ);
        JComboBox ListS = new JComboBox(ZColumns);
        ListS.setSelectedIndex(columnS);
        
        
        
        // Each combo change stores the new index and sends the whole data array to the graph with
        // all four column indices.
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
                // Changing the selection column also resends the selection bounds.
                graphicPane.setSelectionBounds(SelMin,SelMax);
                graphicPane.repaint();
            }
        });
        
        blockPanelX.add(ListX);
        blockPanelY.add(ListY);
        blockPanelZ.add(ListZ);
        blockPanelS.add(ListS);
       
       
        // The bound fields start from the current SelMin and SelMax.
        JTextField textFieldSelMin = new JTextField(Float.toString(SelMin));
         textFieldSelMin.setEditable(true);
         blockPanelSelMin.add(textFieldSelMin);

        JTextField textFieldSelMax = new JTextField(Float.toString(SelMax));
         textFieldSelMax.setEditable(true);
         blockPanelSelMax.add(textFieldSelMax);       
          // Enter parses the field as a float; text that is not a number is replaced by the last
          // good bound.
          textFieldSelMin.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                try{
                    SelMin = Float.parseFloat(textFieldSelMin.getText());
                   
                    graphicPane.setSelectionBounds(SelMin,SelMax);
                    graphicPane.repaint();                  

                }catch (NumberFormatException er){
                    textFieldSelMin.setText(Float.toString(SelMin));
                }
            }
        } );
          textFieldSelMax.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e){
                try{
                    SelMax = Float.parseFloat(textFieldSelMax.getText());
                   
                    graphicPane.setSelectionBounds(SelMin,SelMax);
                    graphicPane.repaint();                  

                }catch (NumberFormatException er){
                    textFieldSelMax.setText(Float.toString(SelMax));
                }
            }
        } );
          
        JPanel axispanel = new JPanel();
        // Six rows: X, Y, Z, selection column, minimum and maximum.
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

    /**The maketablePopup method displays the table popup menus*/
    private JPopupMenu maketablePopup() {
               
        // Copies one cell's text to the system clipboard.
        JMenuItem menuFieldCopy = new JMenuItem("Copy field");
        menuFieldCopy.addActionListener(new ActionListener() {            
            public void actionPerformed(ActionEvent e) {                
                int rr = DataTable.getSelectedRow();
                int cc = DataTable.getSelectedColumn();                
                // As with Enter edits, only columns 2 and up take part.
                if(cc > 1){
                    StoredObject = DataTable.getValueAt(rr,cc);
                    // Only table columns from 2 on can be copied. The value is copied as its text,
                    // whether the cell holds a String or its original Float.
                    Clipboard cb =  Toolkit.getDefaultToolkit().getSystemClipboard();                                        
                    String s = String.valueOf(StoredObject);
                    StringSelection contents = new StringSelection(s);
                    cb.setContents(contents,null);
                } 
            }
        });        
      
        
        // Pastes clipboard text into the selected cell and writes it into data.
        JMenuItem menuFieldPaste = new JMenuItem("Paste field");
        menuFieldPaste.addActionListener(new ActionListener() {            
            public void actionPerformed(ActionEvent e) {
                
                int rr = DataTable.getSelectedRow();
                int cc = DataTable.getSelectedColumn();
                
                if(cc > 1){
                    Clipboard cb =  Toolkit.getDefaultToolkit().getSystemClipboard();                                        
                    Transferable content = cb.getContents(this);
                    try {
                        // getTransferData throws when the clipboard holds no text. The catch below
                        // prints the error and leaves the cell and the undo state as they were.
                        String s = (String) content.getTransferData(DataFlavor.stringFlavor);
                        // The undo is recorded only after clipboard text has been obtained, so a
                        // failed read leaves the previous undo in place.
                        lr = rr;
                        lc = cc;
                        UndoObject = DataTable.getValueAt(rr,cc);
                        CanUndo = true;
                        FieldUndo = true;
                        DeleteUndo = false;
                        InsertUndo = false;
                        
                        // The cell now holds the pasted String, which the cast on the next read
                        // relies on; text that is not a number is replaced by the unchanged data
                        // value.
                        DataTable.setValueAt(s,rr,cc);
                        
                        try{                                                
                            data[cc][rr] = Float.parseFloat((String) DataTable.getValueAt(rr,cc));
                            
                            graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
                            graphicPane.repaint();
                        }catch (NumberFormatException er){
                            DataTable.setValueAt(Double.toString(data[cc][rr]),rr,cc);
                        }
                    } catch(Throwable exc) {                      
                      System.err.println(exc);
                    }
                }
                
            }
        });
        
       
        
        JMenuItem menuFieldUndo = new JMenuItem("Undo");
        menuFieldUndo.addActionListener(new ActionListener() {            
            public void actionPerformed(ActionEvent e) {                
                // Single level: after one Undo, CanUndo is false and a second Undo does nothing
                // until another edit.
                if(CanUndo){
                    if(FieldUndo){
                        // Restores the saved cell and parses it through String.valueOf, which
                        // accepts the saved value as a String or as a Float.
                        DataTable.setValueAt(UndoObject,lr,lc);
                        try{                            
                            data[lc][lr] = Float.parseFloat(String.valueOf(DataTable.getValueAt(lr,lc)));
                            graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
                            graphicPane.repaint();
                        }catch (NumberFormatException er){
                            DataTable.setValueAt(Double.toString(data[lc][lr]),lr,lc);
                        }
                        FieldUndo = false;
                    }
                    // Undo of a delete reinserts the saved row at its old index lr, then rebuilds
                    // data from every table cell.
                    if(DeleteUndo){   
                        
                                      
                        DataTableModel.insertRow(lr,UndoVector);            
                        
                        DeleteUndo = false;
                        // The count is raised before the array is allocated so the new data
                        // matches the table's rows.
                        numberOfLines++;
                        data = new double[numberOfColumns][numberOfLines];
                        for(int row=0;row < numberOfLines;row++){                        
                            data[0][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row,0)));
                            for(int cc = 1;cc < numberOfColumns;cc++){    
                                data[cc][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row,cc)));
                            }
                        }
                        
                        graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
                        graphicPane.repaint();
                        
                    }
                    // Undo of a row paste removes the row at lr, where Paste Row inserted it, then
                    // rebuilds data.
                    if(InsertUndo){
                        DataTableModel.removeRow(lr);
                        numberOfLines--;
                        data = new double[numberOfColumns][numberOfLines];
                        for(int row=0;row < numberOfLines;row++){                        
                            data[0][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row,0)));
                            for(int cc = 1;cc < numberOfColumns;cc++){    
                                data[cc][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row,cc)));
                            }
                        }
                       
                        graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
                        graphicPane.repaint();
                        InsertUndo = false;
                    }
                    CanUndo = false;                    
                }
                
            }
        });
        
        // Removes the selected row, keeping its values for undo.
        JMenuItem menuRowDelete = new JMenuItem("Delete Row");
        menuRowDelete.addActionListener(new ActionListener() {            
            public void actionPerformed(ActionEvent e) {                
                
                int rr = DataTable.getSelectedRow();
                // With no selection getSelectedRow returns -1 and nothing happens.
                if(rr >= 0){                    
                    for(int cc = 0; cc < numberOfColumns; cc++){
                        UndoVector[cc] = DataTable.getValueAt(rr,cc);
                    }            
                    
                    DataTableModel.removeRow(rr);
                    numberOfLines--;
                    // Rebuilds data from the table. Each table column cc goes to data[cc], as in
                    // the constructor, and a cell may hold a String or its original Float.
                    // numberOfLines is decremented first, so the loop covers only the rows left.
                    data = new double[numberOfColumns][numberOfLines];
                    for(int row=0;row < numberOfLines;row++){                        
                        data[0][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row,0)));
                        for(int cc = 1;cc < numberOfColumns;cc++){    
                            data[cc][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row,cc)));
                        }
                    }
                    
                    graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
                    graphicPane.repaint();
                    // The removed row's index is kept so Undo can reinsert it at the same place.
                    lr=rr;
                    CanUndo = true;
                    DeleteUndo = true;
                    FieldUndo = false;
                    InsertUndo = false;
                }      
            }
        });     
        
        
         
        // Copies the selected row's cell values into StoredVector for Paste Row.
        JMenuItem menuRowCopy = new JMenuItem("Copy Row");
        menuRowCopy.addActionListener(new ActionListener() {            
            public void actionPerformed(ActionEvent e) {                
                int rr = DataTable.getSelectedRow();
                
                for(int cc = 0; cc < numberOfColumns; cc++){
                    StoredVector[cc] = DataTable.getValueAt(rr,cc);
                }  
                               
            }
        });
        
         
        // Inserts the copied row at the selected index and rebuilds data.
        JMenuItem menuRowPaste = new JMenuItem("Paste Row");
        menuRowPaste.addActionListener(new ActionListener() {            
            public void actionPerformed(ActionEvent e) {
                
                int rr = DataTable.getSelectedRow();
                // Needs a selected row and a previously copied row.
                if (rr < 0 || StoredVector[0] == null)
                    return;
                lr=rr;                              
                // The copy takes index rr and pushes the old rows down: with rr = 5, the copy
                // becomes row 5 and the old row 5 becomes row 6.
                DataTableModel.insertRow(rr,StoredVector);                
                
                CanUndo = true;
                InsertUndo = true;
                FieldUndo = false;
                DeleteUndo = false;
                // The count is raised before rebuilding so data covers the added row.
                numberOfLines++;
                data = new double[numberOfColumns][numberOfLines];
                for(int row=0;row < numberOfLines;row++){                        
                    data[0][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row,0)));
                    for(int cc = 1;cc < numberOfColumns;cc++){    
                        data[cc][row] = Float.parseFloat(String.valueOf(DataTable.getValueAt(row,cc)));
                    }
                }
                
                graphicPane.setData(data, columnX, columnY, columnZ, columnS, numberOfLines);
                graphicPane.repaint();                
            }
        });        
       
       

        // Item order in the popup: field copy and paste, row copy, paste and delete, then Undo.
        JPopupMenu Popup = new JPopupMenu("Table Menu");        
        Popup.add(menuFieldCopy);
        Popup.add(menuFieldPaste);
        Popup.add(menuRowCopy);
        Popup.add(menuRowPaste);
        Popup.add(menuRowDelete);        
        Popup.add(menuFieldUndo);        
        return Popup;
    }     
    
    /**Removes leading and trailing whitespace from the given String.
    @param s       String that may have leading or trailing whitespace
    @return        The trimmed string, or null if s is null*/
    public static String stripBlanks(String s){
        
        if (s == null) 
        { 
            return null; 
        }        
        int scan;
        // scan stops at the first non-whitespace character and span at the last, both by
        // Character.isWhitespace.
        for(scan=0;scan < s.length() && Character.isWhitespace(s.charAt(scan));scan++);        
        int span;
        for(span=s.length()-1;span >=0 && Character.isWhitespace(s.charAt(span));span--);
        
        // For example, "  ab " gives scan 2 and span 3, so the result is "ab"; an empty string
        // gives scan 0 and span -1, so the result is "".
        return s.substring(scan,span+1);
        
    }
   
    /**
     * Runs a PrinterJob that the Print menu item has already set up and confirmed.
     */
    public class PrintTask 
    {
        PrinterJob printJob;

        PrintTask(PrinterJob prJob) 
        {
            printJob = prJob;
        }

        /**
         * Hands printing to a SwingWorker: construct builds an ActualTask, whose constructor does
         * the printing.
         */
        void go() 
        {
             SwingWorker worker = new SwingWorker()
             {
                  public Object construct()
                  {
                      return new ActualTask();
                  }
              };
              worker.start();
        }

        /**
         * Exists only for its constructor, which calls printJob.print().
         */
        class ActualTask 
        {
            ActualTask() 
            {
                 try 
                 {
                     // Any exception from printing is caught below and ignored, so a failed print
                     // gives no message.
                     printJob.print();
                 } catch (Exception e) 
                   {

                   }
            }
        }
    }        
}
