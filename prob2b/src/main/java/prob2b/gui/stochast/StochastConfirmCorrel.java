/*
 * Shows a read-only dialog where the user confirms a correlation matrix: OK accepts it, while
 * Cancel or closing the window makes showDialog throw CancelPressedException. Callers must call
 * setNames and setCorrelValues, then initialize, then showDialog, because initialize builds the
 * table models from the stored names and matrix. fillCorrelTable writes the diagonal and upper
 * triangle as formatted strings into one model and the row labels into a second.
 * setCorrelTabbedPane wraps both models in JTables inside one scroll pane, with the label table as
 * its row header. Cell colours and tooltips are read from the matrix itself, not from the
 * formatted cell text.
 */
package prob2b.gui.stochast;

import Jama.Matrix;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import prob2b.Prob2B;
import prob2b.exception.CancelPressedException;
import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.gui.IDialogConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;

public class StochastConfirmCorrel extends ProboxDialog implements IDialogConstants,IFileConstants {

	private static Logger logger = Logger.getLogger(StochastConfirmCorrel.class.getName());

	/**
	 * Correlation matrix stored by setCorrelValues. It is indexed by the same row and column
	 * positions as the table, so it must cover at least selectednames.length rows and columns.
	 */
	private Matrix mC;	
	private String[] columnheaders;
	private String[] rowheaders;	
	/**
	 * Its length fixes how many rows and columns fillCorrelTable fills.
	 */
	private String[] selectednames;
	
    /**
     * Model holding the formatted correlation strings of the main table; the row-label model
     * beside it supplies the labels used in tooltips.
     */
    private CorrelatTableCorrelat  tableCorrelat;
    private CorrelatTableRow       tableCorrelatRow;
    
	private JTable tableCorrel;
	private JTable tableCorrelRows;
	
	private JPanel correlPanel;
	
	private ProboxButton buttonOK; 
	private ProboxButton buttonHelp;
	private ProboxButton buttonCancel;
	
	private ActionListener e;
	/**
	 * Result flag read by showDialog after the dialog closes. The OK handler sets it true; Cancel
	 * and windowClosing set it false.
	 */
	private boolean okPressed;
	
	private Frame parent;
	
    private Color backgroundcolor;
    
    //table colors
    private Color strongNeg=new Color(226,227,191,255);
    /**
     * Same hue as strongNeg but with alpha 100 instead of 255, so near-zero values show paler than
     * clearly signed ones; smallPos relates to strongPos the same way.
     */
    private Color smallNeg=new Color(226,227,191,100);

    private Color strongPos=new Color(194,202,224,255);
    private Color smallPos=new Color(194,202,224,100);
    
    private Border paneEdge;
    private Border paneNone;
    
    /**
     * Formatter for magnitudes from 1e-12 up to and including 1e-4, so tiny correlations do not
     * collapse to 0.0000; as_fixed handles larger ones.
     */
    private static AsciiOut as_exp = new AsciiOut("0.000E00",9);
    private static AsciiOut as_fixed = new AsciiOut("0.0000",8);
    
	/**
	 * Only stores the parent; the content is built later by initialize.
	 */
	public StochastConfirmCorrel(Frame newParent) {
		super(newParent, "Confirm Corrected Correlation Values",true);
		parent = newParent;
	}
	
	/**
	 * Builds all components. It must run after setNames and setCorrelValues, because
	 * fillCorrelTable reads selectednames, the header arrays and mC.
	 */
	public void initialize() {
		
	    backgroundcolor=Prob2B.getGreyBackgroundColor();
	    paneEdge  = BorderFactory.createRaisedBevelBorder();
	    paneNone  = BorderFactory.createEmptyBorder();
		/** set standard lk so that display is correct */
		try { UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		} catch (Exception e) {e.printStackTrace(); }

		/** create the table */
		fillCorrelTable();
		/** create the table panel */
	    setCorrelTabbedPane();
		/** create buttonpanel */
		buttonOK = new ProboxButton("OK");
		buttonOK.setEnabled(true);
		buttonCancel = new ProboxButton("Cancel");
		buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
		buttonHelp.setToolTipText("Show Help");		
		JPanel buttonPanel = new ProboxOKCancelButtonPanel(buttonOK,buttonCancel,buttonHelp,null);
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().setBackground(backgroundcolor);
		getContentPane().setSize(new Dimension(1000,600));
		
		getContentPane().add(correlPanel,BorderLayout.CENTER);
		getContentPane().add(buttonPanel,BorderLayout.SOUTH);
		// pack sizes the dialog from the panels' preferred sizes, including the column widths that
		// packTable set.
		pack();
		
		buttonOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Set before dispose so that showDialog, which continues once the dialog is
					// hidden, sees the user's choice.
					okPressed = true;
					dispose();
				}
			});

		buttonCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					okPressed = false;
					dispose();
				}
			});
	}


	public void showDialog() throws CancelPressedException {
		// Reset to true first; only Cancel or closing the window turns it false before setVisible
		// returns.
		okPressed = true;
		setVisible(true);
		// Cancel and closing the window both end here as CancelPressedException.
		if (!okPressed) throw new CancelPressedException();
		dispose();
	}
	
	/**
	 * Closing from the title bar is treated like Cancel.
	 */
	public void windowClosing(WindowEvent windowEvent) {
		okPressed = false;
	   dispose();
	}

	/**
	 * Builds the scroll pane of matrix and label tables into correlPanel. On a repeat call the
	 * existing panel is emptied and refilled rather than replaced, so the reference the content
	 * pane holds stays valid.
	 */
	public void setCorrelTabbedPane() {

        /** first check if the Panel is there and alive*/
        if(correlPanel==null){
            correlPanel=new JPanel(new BorderLayout());
            correlPanel.setBackground(backgroundcolor);
            correlPanel.setBorder(paneNone);
        }else{
            correlPanel.removeAll();
        }

        // A new renderer is made for each cell so that each can carry its own tooltip, background
        // colour and minimum size.
        tableCorrel=new JTable(tableCorrelat){

            public TableCellRenderer getCellRenderer(int row, int col) {
                DefaultTableCellRenderer renderer;
                // Diagonal cells use the row-header renderer, so the 1.0 diagonal looks like the
                // labels.
                if (col==row) {
                    renderer = new RowHeaderCellRenderer();
                }else{
                    renderer=new DefaultTableCellRenderer();
                }

                // The tooltip pairs the row label from column 0 of the label model with the column
                // name, for example "( a ,b ) = 0.25", using the raw matrix value rather than the
                // formatted text.
                String param1=(String)tableCorrelatRow.getValueAt(row,0);
                String param2=tableCorrelat.getColumnName(col);
                double cpval  =mC.get(row,col);
                renderer.setToolTipText("( "+param1+" ,"+param2+" ) = "+cpval);
// get a stable height of column headers
                TableColumn tcol=tableCorrel.getColumnModel().getColumn(col);
                TableCellRenderer hrenderer = tcol.getHeaderRenderer();
                if (hrenderer==null) {
                    hrenderer = tableCorrel.getTableHeader().getDefaultRenderer();
                }
                // The header is measured with fixed row 0 and column 0 arguments, so the height
                // does not depend on cell content; 10 pixels are then added as padding.
                Component comp = hrenderer.getTableCellRendererComponent(tableCorrel, tcol.getHeaderValue(), false, false, 0,0);
                int height=comp.getPreferredSize().height;
// get the stable width of the column header
                comp = renderer.getTableCellRendererComponent(tableCorrel, tcol.getHeaderValue(), false, false, 0, 0);
                int width =comp.getPreferredSize().width;
                Dimension minSize=new Dimension(width,height+10);
                renderer.setMinimumSize(minSize);
                renderer.setHorizontalAlignment(SwingConstants.CENTER);
                renderer.setVerticalAlignment(SwingConstants.CENTER);
                // Colour bands: below -0.001 is strong negative, -0.001 up to 0 is pale negative,
                // 0 up to 0.001 is pale positive, and 0.001 or more is strong positive. For
                // example, -0.0005 gets smallNeg and exactly 0 gets smallPos.
                if (cpval<-0.001) { renderer.setBackground(strongNeg); }
                else if (cpval<0) { renderer.setBackground(smallNeg);}
                else if (cpval<0.001) { renderer.setBackground(smallPos);}
                else { renderer.setBackground(strongPos);}
                return renderer;
            }
        };
        tableCorrel.getTableHeader().setBackground(prob2b.Prob2B.getGreyBackgroundColor());
// get preferred width of the Table.
        int width=packTable(tableCorrel,2);
        tableCorrel.setSize(new Dimension(width,100));
        tableCorrel.setCellSelectionEnabled(true);
        tableCorrel.setShowGrid(true);
        tableCorrel.setRowSelectionAllowed(false);
        tableCorrel.setColumnSelectionAllowed(false);
        // The viewport is 500 pixels wide whatever the packed width, so wider matrices scroll
        // horizontally.
        tableCorrel.setPreferredScrollableViewportSize(new Dimension(500,100));
        tableCorrel.revalidate();
        tableCorrel.repaint();

        // Label table; its renderer borrows the main table's header for sizing, so its rows get
        // the same minimum height as the matrix cells.
        tableCorrelRows=new JTable(tableCorrelatRow)
        {
            public TableCellRenderer getCellRenderer(int row, int col) {
                DefaultTableCellRenderer renderer;
                renderer = new RowHeaderCellRenderer();

                // Looks the column up in tableCorrel, not in this table, so the sizes follow the
                // matrix header.
                TableColumn tcol=tableCorrel.getColumnModel().getColumn(col);
                TableCellRenderer hrenderer = tcol.getHeaderRenderer();
                if (hrenderer==null) {
                    hrenderer = tableCorrel.getTableHeader().getDefaultRenderer();
                }
                Component comp = hrenderer.getTableCellRendererComponent(tableCorrel, tcol.getHeaderValue(), false, false, 0, 0);
                int height=comp.getPreferredSize().height;
// get the stable width of the column header
                comp = renderer.getTableCellRendererComponent(tableCorrel, tcol.getHeaderValue(), false, false, 0, 0);
                int width =comp.getPreferredSize().width;
                Dimension minSize=new Dimension(width, height+10);
                renderer.setMinimumSize(minSize);
                renderer.setHorizontalAlignment(SwingConstants.CENTER);
                renderer.setVerticalAlignment(SwingConstants.CENTER);
                return renderer;
            }
        };
        
        width=packTable(tableCorrelRows,2);
        tableCorrelRows.setSize(new Dimension(width,100));
        tableCorrelRows.setCellSelectionEnabled(false);
        tableCorrelRows.setShowGrid(true);
        tableCorrelRows.setRowSelectionAllowed(false);
        tableCorrelRows.setColumnSelectionAllowed(false);
        // The viewport width equals the packed label width, so the row header does not need to
        // scroll sideways.
        tableCorrelRows.setPreferredScrollableViewportSize(new Dimension(width,100));
        tableCorrelRows.revalidate();
        
        JScrollPane scPane=new JScrollPane(tableCorrel);
        scPane.setAutoscrolls(true);
        scPane.setBackground(backgroundcolor);
        // Installing the two tables as column header and row header keeps the labels in view while
        // the matrix scrolls in either direction.
        scPane.setColumnHeaderView(tableCorrel.getTableHeader());
        scPane.setRowHeaderView(tableCorrelRows);
        
        Border paneEdge1   = BorderFactory.createRaisedBevelBorder();
        Border paneNone1   = BorderFactory.createEmptyBorder();
        
        GridBagLayout gbag1 = new GridBagLayout();
        GridBagConstraints c1 = new GridBagConstraints();
        c1.insets = new Insets(4, 4, 4, 4); //padding
        c1.weightx = 1.0;
        c1.fill = GridBagConstraints.HORIZONTAL;
        c1.anchor = GridBagConstraints.NORTHWEST;
        c1.gridy = GridBagConstraints.RELATIVE;

 		//need to add the Panel
 		correlPanel.add(scPane,BorderLayout.CENTER);

	}
	
    /**
     * Each column's width is the widest of its header and every rendered cell, plus margin on both
     * sides. For example, a 40 px header and a widest cell of 55 px with margin 2 give 59. Returns
     * the sum of all column widths.
     */
    private int packTable(JTable table, int margin) {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        int totalwidth=0;
        for (int i=0; i<table.getColumnCount(); i++) {
            TableColumn col=table.getColumnModel().getColumn(i);
            TableCellRenderer renderer = col.getHeaderRenderer();
            if (renderer==null) {
                renderer = table.getTableHeader().getDefaultRenderer();
            }
// get the width of the headers
            Component comp=renderer.getTableCellRendererComponent(table, col.getHeaderValue(), false, false, 0, 0);
            int width =comp.getPreferredSize().width;
// get width of normal cells
            for (int r=0; r<table.getRowCount(); r++) {
                // Uses the table's own getCellRenderer, so the overridden renderers above are what
                // get measured.
                renderer = table.getCellRenderer(r,i);
                comp = renderer.getTableCellRendererComponent(table,table.getValueAt(r,i), false, false, r,i);
                width=Math.max(width,comp.getPreferredSize().width);
            }
// add the margin
            width += 2*margin;
            col.setPreferredWidth(width);
            totalwidth+=width;
        }
        return totalwidth;
    }
	
    /***************************************************************************
     ************** Beginning of Correlatdata CORREL part **********************
     **************************************************************************/
/** method to fill table colors etc ***/
    public void fillCorrelTable(){

        tableCorrelatRow=new CorrelatTableRow(rowheaders);
        tableCorrelatRow.setdata(columnheaders,rowheaders);
/** Make the correlation data table */
        tableCorrelat=new CorrelatTableCorrelat(columnheaders);
        // The bulk setdata call is bracketed by setFireActionOff and setFireActionOn, as is each
        // single-cell write in setCorrelatdata.
        tableCorrelat.setFireActionOff();
// set the correlation table
        tableCorrelat.setdata(selectednames.length,columnheaders);
        tableCorrelat.setFireActionOn();
        // writing the values into the cells
        for (int i=0;i<selectednames.length;i++) {
            // The diagonal is written as 1.0 whatever mC holds there, while the renderer's colour
            // and tooltip still come from mC.
            setCorrelatdata(i,i,1.0);
            for (int j=i+1;j<selectednames.length;j++) {
            	double cpval =mC.get(i,j);
                setCorrelatdata(i,j,cpval);
            }
        }
    }

   /**
    * Chooses the text by magnitude: below 1e-12 it is "0", above 1e-4 the fixed pattern, otherwise
    * the exponent pattern. For example, 0.25 uses as_fixed, while 5e-5 and exactly 1e-4 use
    * as_exp.
    */
   public void setCorrelatdata(int row, int col, double cpnval){
        tableCorrelat.setFireActionOff();
        if (Math.abs(cpnval)<1e-12) {
          tableCorrelat.setValueAt("0",row, col);
        } else if((cpnval<-1.e-4) || (cpnval>1.e-4) ) {
			tableCorrelat.setValueAt(as_fixed.format(cpnval),row, col);
        } else {
           tableCorrelat.setValueAt(as_exp.format(cpnval),row, col);
        }
        tableCorrelat.setFireActionOn();
    }


	/**
	 * Stores the arrays as given. The length of selectedNames sets the matrix size, rowHeaders
	 * feeds the label model and columnHeaders the column names.
	 */
	public void setNames(
		String[] selectedNames,
		String[] rowHeaders,
		String[] columnHeaders) {
		selectednames = selectedNames;
		rowheaders    = rowHeaders;
		columnheaders = columnHeaders; 
	}

	/**
	 * Only stores the reference, so it must be called before initialize.
	 */
	public void setCorrelValues(Matrix m) {
		mC = m;
	}
	
	
/*****************************************************
 ****************end of Correlatdata part ***************
 ****************************************************/
}
