/*
 * Shows parametric reliability output in a non-modal AWT dialog, as a table above an XY graph in a
 * vertical split. Callers pass the output and parameter table through the two setters, call
 * initialize to load the data and build the components, then call displayParamDialog to show it.
 * initialize takes column-major data from SampleData and transposes it into row objects for the
 * table, while the graph gets the same array plus the column indices it should plot.
 * Right-clicking the table opens an axis dialog that changes those indices and the selection
 * bounds. Right-clicking the graph opens display toggles and the dot size; double-clicking it
 * selects the nearest table row.
 */
package prob2b.gui.graphs;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.geom.Point2D;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import prob2b.file.IFileConstants;
import prob2b.gui.IDialogConstants;
import prob2b.logging.Logger;
import prob2b.reliabilityoutput.RelParamOutput;
import prob2b.tableutil.SingleXYGraph;
import prob2b.util.SpinEvent;
import prob2b.util.SpinListener;
import prob2b.util.Spinner;

public class GraphParamDialog 
extends Dialog 
implements IDialogConstants, IFileConstants {

	private static Logger logger = 
		Logger.getLogger(GraphParamDialog.class.getName());

	private Frame parent;
	
	private RelParamOutput relparamoutput;
	/**
	 * Raw parameter table; initialize hands it to SampleData together with relparamoutput.
	 */
	private Hashtable paramtable;


	// for spinbox
	int minVal = 1;
	/**
	 * With minVal, the inclusive range 1 to 10 that reset keeps the dot size spinner within; the
	 * text field's own Enter listener parses without this range.
	 */
	int maxVal = 10;
	
		// show status variables
	private boolean paramAxisDialogIsShown = false;
	/**
	 * Built by displayParamAxisDialog; the flag above stops a second copy from opening while this
	 * one is open.
	 */
	private Dialog paramAxisDialog;

	/**
	 * Set by displayParamDialog and cleared when the window is closed.
	 */
	private boolean paramDialogIsShown = false;

   // Parametric graph creation
	private SingleXYGraph pgraphicPane;
	private JScrollPane pgraphScroll;
	private JPanel pedit2;
	/**
	 * Dot size field, rebuilt each time displayPCheckBox opens the options dialog.
	 */
	private JTextField ptextField;	

   // Parametric table creation
	String ptablecolumnNames[] = { " " };
	int pnumberOfColumns = 1;
	int pnumberOfLines = 2;
	/**
	 * Indexed pdata[column][row]; this 2x1 placeholder is replaced in initialize, which reads the
	 * row count from pdata[0].length.
	 */
	double[][] pdata = new double[][]{{0.0},{0.0}};
	
	// parametric axis
	int columnPX 	= 0;
	/**
	 * Indices into pdata for the X, Y, Z and selection columns; initialize overrides these
	 * defaults and the axis dialog's combo boxes rewrite them.
	 */
	int columnPY	= 1;
	int columnPZ	= 2;
	int columnPS	= 0;

	// parametric selection
	float pSelMin = -1.0E10f;
	/**
	 * Range passed to the graph's setSelectionBounds; the wide defaults start out around every
	 * value, and the axis dialog's text fields replace them.
	 */
	float pSelMax = 1.0E10f;

	// Parametric table model to keep track of the table	
	private JTable PDataTable;
	/**
	 * Built in initialize from ptabledata, with one column per entry in ptablecolumnNames.
	 */
	DefaultTableModel PDataTableModel;


	/**
	 * Row-major Float copy of pdata, so ptabledata[row][col] equals pdata[col][row].
	 */
	Object[][] ptabledata;

	private boolean pcheckIsShown = false;	
	private Dialog pcheckboxframe;
	/**
	 * Recreated, and seeded from the display flags below, each time the options dialog opens.
	 */
	private JCheckBox pgridButton, ppointButton, pcolourButton, pswapButton;
	private boolean displayPGrid = true, displayPPoints = true, 
						displayPColour = true, displayPSwapped = false;
	/**
	 * Current dot size, shared by the text field and spinner listeners and sent to the graph on
	 * every change.
	 */
	int pdotsize = 5;

	/**
	 * Builds only the window, modeless, with the title "Parametric "; no content exists until
	 * initialize runs.
	 */
	public GraphParamDialog(Frame newParent) {
		super(newParent, "Parametric ", false);
		parent = newParent;
		
		addWindowListener(new WindowAdapter() {
			/**
			 * Shut of the ParamDialog if the window is closed. 
			 */
			public void windowClosing(WindowEvent e) {
				paramDialogIsShown = false;
				dispose();
			}
		});		

	}

	/**
	 * Must be called before initialize, which builds SampleData from this output.
	 */
	public void setParamOutput(RelParamOutput relparamoutput) {
		this.relparamoutput = relparamoutput;
	}

	/**
	 * Sets the table with parameters.
	 * @param newparamtable the table with parameters
	 */
	public void setParamTable(Hashtable newparamtable) {
		paramtable = newparamtable;
	}
	
	/**
	 * Call after both setters and before displayParamDialog. The table and the graph read the same
	 * pdata, so a table row index is also a graph point index.
	 */
	public void initialize() {

		SampleData psampledata = new SampleData(relparamoutput, paramtable); 
		pdata = psampledata.getXYplotData();
		ptablecolumnNames = psampledata.getXYplotColumnNames();
		// X uses column 0 and Y, Z and selection use column 2, so at least three columns are
		// assumed; the axis dialog later selects these indices in its combo boxes.
		columnPX = 0;
		columnPY = 2;
		columnPZ = 2;
		columnPS = 2;

        // pdata is column-major, so its length is the column count and the length of its first
        // column is the row count; empty data fails here.
        pnumberOfColumns = pdata.length;
		pnumberOfLines = pdata[0].length;

		// fill the table with data
		ptabledata = new Object[pnumberOfLines][pnumberOfColumns];
		// Transposes the data for the table; for example pdata[1][3] becomes ptabledata[3][1].
		for (int line = 0; line < pnumberOfLines; line++) {
			for (int col = 0; col < pnumberOfColumns; col++) {
				ptabledata[line][col] = new Float(pdata[col][line]);
			}
		}
	
		JLabel fillerData = new JLabel("Parametric Data");			// heading above the table of data
		fillerData.setHorizontalAlignment(SwingConstants.CENTER);
		JLabel fillerGraph = new JLabel("XY Graph");	
		fillerGraph.setHorizontalAlignment(SwingConstants.CENTER);

		PDataTableModel = new DefaultTableModel(ptabledata, ptablecolumnNames);
		PDataTable = new JTable(PDataTableModel);

		PDataTable.addKeyListener(new KeyListener() {
  			public void keyTyped(KeyEvent e) {  				
			}

			public void keyPressed(KeyEvent e) {
			}
			
			public void keyReleased(KeyEvent e) {				
			}		
		});

		// A right-button release over the table opens the axis dialog, or does nothing if it is
		// already open.
		PDataTable.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent e){
          		if((e.getModifiers() & InputEvent.BUTTON3_MASK )==
					InputEvent.BUTTON3_MASK ){
					displayParamAxisDialog();
				}
              }
		} );

		JScrollPane tableScroll = new JScrollPane(PDataTable);

		JPanel pedit1 = new JPanel();
		pedit1.setLayout(new BorderLayout());
		pedit1.add("North", fillerData);
		pedit1.add("Center", tableScroll);


		  // Graph display
		pgraphicPane = new SingleXYGraph();
		pgraphicPane.setProjectName("single XY graph");
		// On the graph, a right-button release opens the display options and a double click
		// selects a table row.
		pgraphicPane.addMouseListener(new java.awt.event.MouseAdapter() {
			public void mouseReleased(java.awt.event.MouseEvent e){
          		if((e.getModifiers() & InputEvent.BUTTON3_MASK )==
					InputEvent.BUTTON3_MASK ){	
					displayPCheckBox();
				}
				if(e.getClickCount()==2){
				Point2D.Float pnt = pgraphicPane.getXYvalue(e);
				
				// select the table row of the point nearest to the click
				int index = 0; double dist=((pnt.x - pdata[columnPX][0])*
				(pnt.x - pdata[columnPX][0])+
				(pnt.y - pdata[columnPY][0])*
				(pnt.y - pdata[columnPY][0]));
								
				// Finds the row whose plotted point is nearest the click by squared distance in
				// data units, starting from row 0; strict less-than keeps the earliest row on
				// ties. For a click at (1,1) with points (0,0), (2,1) and (1,2), the distances are
				// 2, 1 and 1, so row 1 wins.
				for (int i=0;i<pnumberOfLines; i++){
					if (((pnt.x - pdata[columnPX][i])*
				(pnt.x - pdata[columnPX][i])+
				(pnt.y - pdata[columnPY][i])*
				(pnt.y - pdata[columnPY][i]))<dist){					
						index = i;
						dist = (pnt.x - pdata[columnPX][i])*
				(pnt.x - pdata[columnPX][i])+
				(pnt.y - pdata[columnPY][i])*
				(pnt.y - pdata[columnPY][i]);
					}		
				}
				// With both flags false, this replaces any previous selection with that row.
				PDataTable.changeSelection(index,0,false,false);
				}
            }
		} );
		pgraphicPane.setPreferredSize(new Dimension(300,300));
		pgraphScroll = new JScrollPane(pgraphicPane);		
		pedit2 = new JPanel();
		pedit2.setLayout(new BorderLayout());	
		pedit2.add("North", fillerGraph);
		pedit2.add("Center", pgraphScroll);
		
		// Initialize graph
		pgraphicPane.setData(pdata, columnPX, columnPY, columnPZ, 
			columnPS, pnumberOfLines);
		pgraphicPane.setSelectionBounds(pSelMin, pSelMax);
		pgraphicPane.setConnectedpoints(true);
		pgraphicPane.setDotSize(pdotsize);
		pgraphicPane.repaint();
		// The graph is not laid out yet on the first call, so its size is zero and the 300x300
		// preferred size stays in effect.
		if (pgraphicPane.getWidth() > 0 && pgraphicPane.getHeight() > 0) {
			pgraphicPane.setPreferredSize(pgraphicPane.getSize());
		}
		pgraphicPane.revalidate();

		JSplitPane pdataPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		pdataPane.setTopComponent(pedit1);
		pdataPane.setBottomComponent(pedit2);
		// Gives the table 200 pixels at the top; the graph gets the rest.
		pdataPane.setDividerLocation(200);
		add(pdataPane, "Center");
	}

	/**
	 * Steps the spinner's field by one within minVal..maxVal. For example, "5" down gives "4";
	 * "10" up stays "10"; "12" becomes "10" and "0" becomes "1" in either direction; "abc" beeps
	 * and resets to "1". The event component is cast, so it must be a JTextField.
	 */
	private void reset(boolean up, SpinEvent e){
		JTextField tempField = (JTextField)e.getComponent();
		String currText = tempField.getText();
		int choice = minVal; // default
		boolean valid = true; // did the user enter a valid int?
		try {
			choice = Integer.parseInt(currText);
			// cur text represents a valid int
		}
		catch (NumberFormatException n) {
			n.printStackTrace();
			valid = false;
			tempField.getToolkit().beep();
		}
		
		if (valid) {
			// at or beyond a limit of the spin box, show the limit
			if ((choice > maxVal) || (choice == maxVal && up)){
				tempField.setText(Integer.toString(maxVal));
			}
			else if ((choice < minVal) || (choice == minVal && !up)){
				tempField.setText(Integer.toString(minVal));
			}
			else {
				if (up)	{			
					choice++;					
					tempField.setText(Integer.toString(choice));
				}
				else {
					choice--;
					tempField.setText(Integer.toString(choice));
				}
			}
		}
		else {
			tempField.setText(Integer.toString(minVal));
		}
	
	} // reset


	private void CloseFileAction() {
		if (pcheckIsShown) {
			pcheckboxframe.setVisible(false);
			pcheckboxframe.dispose();
		}
		if (paramDialogIsShown){			
			dispose();
		}
		if (paramAxisDialogIsShown) {
			paramAxisDialog.setVisible(false);
			paramAxisDialog.dispose();
		}		
		dispose();
	}

	/**
	 * Displays the parametric dialog.
	 */
	public void displayParamDialog() {
		paramDialogIsShown = true;
		this.pack();
		this.setVisible(true);
	}

	/**
	 * Opens at most one options dialog at a time; closing it clears the flag so a later
	 * right-click builds a fresh one with the current settings.
	 */
	public void displayPCheckBox() {
		if (pcheckIsShown) return;
		pcheckIsShown = true;
		pcheckboxframe = new Dialog(GraphParamDialog.this, "Parametric Display Options", false);	
		pcheckboxframe.addWindowListener(new WindowAdapter() {
			/**
			 * Shut of the CheckBoxDialog if the window is closed.
			 */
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
		
		JPanel pblockPanel = new JPanel();
		pblockPanel.setLayout(new GridLayout(1,2));

		ptextField = new JTextField(Integer.toString(pdotsize));
		ptextField.setEditable(true);
		Spinner Spin = new Spinner(ptextField);
		
		pblockPanel.add(new Label("Dotsize"));
		pblockPanel.add(Spin);		

		// Enter applies a typed dot size; a non-integer puts the last applied size back.
		ptextField.addActionListener(new ActionListener( ) {
    		public void actionPerformed (ActionEvent e) {	    		
	    		try{
					pdotsize = Integer.parseInt(ptextField.getText());
					pgraphicPane.setDotSize(pdotsize);
					pgraphicPane.repaint();
					pgraphicPane.revalidate();	
					}
					catch (NumberFormatException er){ 
				    		ptextField.setText(Integer.toString(pdotsize));

				    }
    		}
		});


		// Each spin step rewrites the field through reset, then parses it back into pdotsize and
		// applies it, so the field and the graph stay in step.
		Spin.addSpinListener(new SpinListener( ) {
    		public void spinnerSpunUp(SpinEvent e) {
	    		reset(true, e);
	    		try{
					pdotsize = Integer.parseInt(ptextField.getText());
					pgraphicPane.setDotSize(pdotsize);
					pgraphicPane.repaint();
					pgraphicPane.revalidate();	
					}
					catch (NumberFormatException er){ 
				    		ptextField.setText(Integer.toString(pdotsize));
				    }

    		}
    		public void spinnerSpunDown (SpinEvent e) {
	    		reset(false, e);
	    		try{
					pdotsize = Integer.parseInt(ptextField.getText());
					pgraphicPane.setDotSize(pdotsize);
					pgraphicPane.repaint();
					pgraphicPane.revalidate();	
					}
					catch (NumberFormatException er){ 
				    		ptextField.setText(Integer.toString(pdotsize));
				    }
				    	
    		}
		});
		
    	// listeners for the display options
		pgridButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Flips the stored flag instead of reading the event; this matches the box only
				// because the box was seeded from the same flag when it was created.
				displayPGrid = (!displayPGrid);
				pgraphicPane.setGridDisplay(displayPGrid);
				pgraphicPane.repaint();
				// Pins the preferred size to the current size so that revalidate keeps the graph
				// at its present size.
				pgraphicPane.setPreferredSize(pgraphicPane.getSize());
				pgraphicPane.revalidate();
			}
		});

		ppointButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				displayPPoints = (!displayPPoints);
				pgraphicPane.setPointsDisplay(displayPPoints);
				pgraphicPane.repaint();
				pgraphicPane.setPreferredSize(pgraphicPane.getSize());
				pgraphicPane.revalidate();
			}
		});

		pcolourButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				displayPColour = (!displayPColour);
				pgraphicPane.setColourDisplay(displayPColour);
				pgraphicPane.repaint();
				pgraphicPane.setPreferredSize(pgraphicPane.getSize());
				pgraphicPane.revalidate();
			}
		});

		pswapButton.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				displayPSwapped = (!displayPSwapped);
				pgraphicPane.setSwapDisplay(displayPSwapped);
				pgraphicPane.repaint();
				pgraphicPane.setPreferredSize(pgraphicPane.getSize());
				pgraphicPane.revalidate();
			}
		});
		JPanel pcheckPanel = new JPanel();
		// Five rows: the four toggles and then the dot size row.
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
	 * Opens at most one axis dialog; each combo box change re-sends the whole data set to the
	 * graph with the new column indices.
	 */
	public void displayParamAxisDialog(){
		if (paramAxisDialogIsShown) return;
		paramAxisDialog = new Dialog(GraphParamDialog.this, "Param Axis Dialog", false);
		paramAxisDialog.addWindowListener(new WindowAdapter() {
			/**
			 * Shut of the Axis Dialog if the window is closed.
			 */
			public void windowClosing(WindowEvent e) {
				paramAxisDialog.dispose();
				paramAxisDialogIsShown = false;
			}
		});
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

		// All four boxes list the same names; each JComboBox builds its own model, so their
		// selections stay independent.
		String[] XColumns = ptablecolumnNames;
		String[] YColumns = ptablecolumnNames;
		String[] ZColumns = ptablecolumnNames;
		String[] SColumns = ptablecolumnNames;
		
		JComboBox ListX = new JComboBox(XColumns);
		// Selections are set before the listeners are added, so opening the dialog does not resend
		// the data.
		ListX.setSelectedIndex(columnPX);
		JComboBox ListY = new JComboBox(YColumns);
		ListY.setSelectedIndex(columnPY);
		JComboBox ListZ = new JComboBox(ZColumns);
		ListZ.setSelectedIndex(columnPZ);
		JComboBox ListS = new JComboBox(SColumns);
		ListS.setSelectedIndex(columnPS);

    	ListX.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
            		JComboBox cb = (JComboBox)e.getSource();
            		columnPX = cb.getSelectedIndex();
					pgraphicPane.setData(pdata, columnPX, columnPY, columnPZ, columnPS, pnumberOfLines);
					pgraphicPane.repaint();
            	}
        	});

    	ListY.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
            		JComboBox cb = (JComboBox)e.getSource();
            		columnPY = cb.getSelectedIndex();
					pgraphicPane.setData(pdata, columnPX, columnPY, columnPZ, columnPS, pnumberOfLines);
					pgraphicPane.repaint();
            	}
        	});

    	ListZ.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
            		JComboBox cb = (JComboBox)e.getSource();
            		columnPZ = cb.getSelectedIndex();
					pgraphicPane.setData(pdata, columnPX, columnPY, columnPZ, columnPS, pnumberOfLines);
					pgraphicPane.repaint();
            	}
        	});

		ListS.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
            		JComboBox cb = (JComboBox)e.getSource();
            		columnPS = cb.getSelectedIndex();
					pgraphicPane.setData(pdata, columnPX, columnPY, columnPZ, columnPS, pnumberOfLines);
					// The selection column change also resends the current bounds, so the graph
					// applies them to the new column.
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

		// Enter applies a typed lower bound; text that is not a float puts back the last value
		// that was applied.
		textFieldSelMin.addActionListener(new ActionListener( ) {
    		public void actionPerformed (ActionEvent e) {	    		
	    		try{
					pSelMin = Float.parseFloat(textFieldSelMin.getText());	   	 		
					pgraphicPane.setSelectionBounds(pSelMin, pSelMax);
					pgraphicPane.repaint();
					}
					catch (NumberFormatException er){ 
				    		textFieldSelMin.setText(Float.toString(pSelMin));

				    }
    		}
		});

		textFieldSelMax.addActionListener(new ActionListener( ) {
    		public void actionPerformed (ActionEvent e) {	    		
	    		try{
					pSelMax = Float.parseFloat(textFieldSelMax.getText());
					pgraphicPane.setSelectionBounds(pSelMin, pSelMax);
					pgraphicPane.repaint();
					}
					catch (NumberFormatException er){ 
				    		textFieldSelMax.setText(Float.toString(pSelMax));
				    }
    		}
		});
		
		
		JPanel axispanel = new JPanel();
		// Six rows: the four column choices and then the two bound fields.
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
