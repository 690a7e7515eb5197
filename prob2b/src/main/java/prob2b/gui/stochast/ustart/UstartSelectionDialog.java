/*
 * Modal dialog that lets the user edit the U-space start value of each stochastic variable of a
 * project. resetStochTable fills a StochastTableUstart from the project's stochast table in the
 * order given by getSortedKeys, setStochTabbedPane wraps it in a JTable, and initialize adds the
 * buttons, all before showDialog. On OK, every start value is checked to parse as a double, and
 * updateUstartValues writes them back to the Stochast objects. That write-back relies on the same
 * sorted order, so row i still matches key i.
 */
package prob2b.gui.stochast.ustart;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.exception.StochastDialogException;
import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.gui.stochast.WholeNumberField;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;
import prob2b.model.Model;
import prob2b.stochastic.Stochast;

public class UstartSelectionDialog extends ProboxDialog implements  IFileConstants {

	private static Logger logger = Logger.getLogger(UstartSelectionDialog.class.getName());

	/**
	 * The parameter part of each row's key, in row order, filled by resetStochTable.
	 */
	private String[] paramstochkeys;

	private StochastTableUstart tableStochast;

	private JTable tableStoch;

	private JPanel stochPanel;

	private ProboxButton buttonOK;
    private  ProboxButton buttonHelp;
	
	private ProboxButton buttonCancel;

	private boolean okPressed;

	private Project project;
   
    private Frame parent;
    
    final WholeNumberField integerField = new WholeNumberField(0,5);
	
	private Color backgroundcolor;

	/**
	 * Tint for rows whose key appears in the project's dependent or parameter table.
	 */
	private Color strongPos = new Color(194, 202, 224,255);
	
	private Border paneNone;

  /**
   * Used by setCorrelatdata for nonzero values below 1e-4 in magnitude.
   */
  private static    AsciiOut as_exp = new AsciiOut("0.000E00", 9);

  private static    AsciiOut as_fixed = new AsciiOut("0.0000", 8);


	

  public UstartSelectionDialog(Frame newParent, Project project) {
		
		super(newParent,"Select Start vector (in U-space) for Stochastic Variables" , true);
		
        this.parent=newParent;
        
        this.project=project;
    }
  
    
  /**
   * Must run before showDialog. If the project has no models, it shows an error and throws
   * StochastDialogException, since every row needs the model table to resolve its model type.
   */
  public void initialize() throws StochastDialogException {
  
		
     backgroundcolor=Prob2B.getGreyBackgroundColor();
		 
		paneNone=BorderFactory.createEmptyBorder();

  	 if (project.getModeltable() == null || project.getModeltable().size() == 0) {

  		String error = "Model(s) or Limit States with Variables must be defined first";
  		logger.debug("Error in definition of Limit states: " + error);
  		String title = "No Model(s) or Limit States defined";
  		JOptionPane.showMessageDialog(parent, error, title, JOptionPane.ERROR_MESSAGE);
  		throw new StochastDialogException(error, 1, 1);
  	}
  	
  	try {

  		// A failure here only prints the stack trace, and the dialog is built with the current
  		// look and feel.
  		UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
  	}
  	catch (Exception e) {

  		e.printStackTrace();
  	}

  	// Order matters: setStochTabbedPane builds the JTable on tableStochast and sizes its columns
  	// from the cells filled here.
  	resetStochTable();
  	setStochTabbedPane();

  	buttonOK = new ProboxButton("OK");
  	buttonOK.setEnabled(true);

  	buttonCancel = new ProboxButton("Cancel");
  	
  	buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
    buttonHelp.setToolTipText("Show Help");

    JPanel buttonPanel = new ProboxOKCancelButtonPanel(buttonOK, 
                                                     buttonCancel,
                                                             buttonHelp, 
                                                             null);
    
  	getContentPane().setLayout(new BorderLayout());
    getContentPane().setBackground(backgroundcolor);
    getContentPane().setSize(new Dimension(1000, 600));
    getContentPane().add(stochPanel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);
    pack();

    buttonOK.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {

        okPressed = true;
        boolean valid = true;
        // Each row's column 0 is parsed; the first non-numeric value ends the loop, shows a
        // message and leaves the dialog open. With no stochasts, the placeholder row is not
        // checked.
        if (project.getStochTable() != null && project.getStochTable().size() > 0) {
          try {
            for (int i = 0; i < tableStochast.getRowCount(); i++)
              getDoubleValue(String.valueOf(tableStochast.getValueAt(i, 0)));
          } catch (NumberFormatException ex) {
            valid = false;
            JOptionPane.showMessageDialog(UstartSelectionDialog.this, "Start values must be numeric",
                "Invalid start value", JOptionPane.ERROR_MESSAGE);
          }
        }
        
        if (valid) {

          updateUstartValues();
          dispose();
        }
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
		
		// Preset to true so that only Cancel or closing the window, which set it false, count as
		// cancel. setVisible blocks until the modal dialog is disposed, and only then is the flag
		// read.
		okPressed = true;
		
		setVisible(true);

		if (!okPressed) {

			throw new CancelPressedException();
		}
		dispose();
	}
	
	public void windowClosing(WindowEvent e) {
		
		okPressed = false;
		dispose();
	}
	
	/**
	 * Returns the part after the last dot, e.g. "prob2b.model.Model" gives "Model"; a name without
	 * a dot comes back whole, because lastIndexOf gives -1.
	 */
	protected String getClassName(Object o) {
		
		String classString = o.getClass().getName();
		int dotIndex = classString.lastIndexOf(".");
		return classString.substring(dotIndex + 1);
	}


	/**
	 * Rewrites a cell as text: magnitudes under 1e-12 become "0", magnitudes from 1e-4 up use the
	 * fixed format, and the rest use the exponent format. For example, 0.5 goes through as_fixed
	 * and 0.00002 through as_exp. Events are off while writing, so the listener that calls this is
	 * not fired again by its own change.
	 */
	public void setCorrelatdata(int row, int col, double cpnval) {
		
		tableStochast.setFireActionOff();
		
		if(Math.abs(cpnval)<1.0e-12) tableStochast.setValueAt("0", row, col);
		else if( Math.abs(cpnval) >= 1.0e-4) tableStochast.setValueAt(as_fixed.format(cpnval), row, col);
		else tableStochast.setValueAt(as_exp.format(cpnval), row, col);
		
		tableStochast.setFireActionOn();
	}

	
	/**
	 * Reads through the JTable view rather than the model, and a non-numeric cell throws
	 * NumberFormatException.
	 */
	public double getValue(int row, int col) {
	 	double value = 0;
			value = getDoubleValue(String.valueOf(tableStoch.getValueAt(row, col)));
		return value;
	}


  public void resetStochTable()

  {
    String[] sortedkeys = null ;
    
    if(  project.getStochTable() != null && project.getStochTable().size() > 0) {
    
        if (tableStochast == null) {
          tableStochast = new StochastTableUstart();
          // After any cell event, the start value in column 0 of the event's first row is reparsed
          // and written back in display format, whichever column the event names.
          tableStochast.addTableModelListener(new TableModelListener() {
        public void tableChanged(TableModelEvent e) {
  
          double value = 0;
          int row = e.getFirstRow() ;
          value = getValue(row, 0);
          setCorrelatdata(row,0,value);
          tableStoch.revalidate();
          tableStoch.repaint();
        }
    });
      }
    

    // setdata replaces every cell, so no values carry over from a previous call.
    tableStochast.setdata(project.getStochTable().size());
    String[] paramString = new String[7];
    sortedkeys=getSortedKeys(project.getStochTable(), project.getModeltable() );

    paramstochkeys =  new String[sortedkeys.length];

    // Events stay off while rows are filled, so the listener, which reads through tableStoch, does
    // not run for these writes, including on the first call before tableStoch exists.
    tableStochast.setFireActionOff();
    for (int istoch = 0; istoch < sortedkeys.length; istoch++) {

      Object key = sortedkeys[istoch];
      Stochast st = project.getStochTable().get(key);
      
      double ustart = st.getUstart();

      // show model and parameternames with model.key
      StringTokenizer stmodel = new StringTokenizer(st.getName(), PARAMETER_TOKEN);
      // Keys have the form model name, PARAMETER_TOKEN, parameter name; the first token is the
      // model and the second the parameter.
      String modelk = stmodel.nextToken();

      paramstochkeys[istoch]=stmodel.nextToken();
      // replace @ by blanks; models of type Variable are shown as 'Variable'
      String paramk=paramstochkeys[istoch].replace(AT_TOKEN.charAt(0),SPACE_TOKEN.charAt(0));
      
      Model mo = project.getModeltable().get(modelk);

      // Column 2 shows "Variable" instead of the model key for Variable-type models, matching the
      // names that getSortedKeys sorts on.
      if (mo.getModelType().equals("Variable")) modelk= "Variable";


            tableStochast.setValueAt(String.valueOf(ustart), istoch, 0);
            tableStochast.setValueAt(st.getSwitchOnOff(), istoch, 1);
            tableStochast.setValueAt(modelk, istoch, 2);
            tableStochast.setValueAt(paramk, istoch, 3);
            tableStochast.setValueAt(st.getDistrType(), istoch, 4);
            // Seven strings come back, one for each of columns 5 to 11.
            paramString = Stochast.getParametersAsString(st);
            tableStochast.setValueAt(paramString[0], istoch, 5);
            tableStochast.setValueAt(paramString[1], istoch, 6);
            tableStochast.setValueAt(paramString[2], istoch, 7);
            tableStochast.setValueAt(paramString[3], istoch, 8);
            tableStochast.setValueAt(paramString[4], istoch, 9);
            tableStochast.setValueAt(paramString[5], istoch, 10);
            tableStochast.setValueAt(paramString[6], istoch, 11);
        }
        tableStochast.setFireActionOn();
  }
  else{
    if (tableStochast == null) tableStochast = new StochastTableUstart();
    // One placeholder row keeps getColumnClass, which reads row 0, working when there are no
    // stochasts.
    tableStochast.setdata(1);// empty table

  }

  

  }

      /**
     * Column pack for tables
     */

    private int packTable(JTable table, int margin) {
        // Auto resize is off so the preferred widths set below are kept as they are.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        int totalwidth = 0;
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn col = table.getColumnModel().getColumn(i);
            TableCellRenderer r = col.getHeaderRenderer();
            if (r == null) {
                r = table.getTableHeader().getDefaultRenderer();
            }
            // Each column starts from its header width and widens to its widest rendered cell;
            // column 1 is measured by row 0 alone.
            Component comp = r.getTableCellRendererComponent(table, col
                    .getHeaderValue(), false, false, 0, 0);
            int width = comp.getPreferredSize().width;
            if (i != 1) {
                for (int r1 = 0; r1 < table.getRowCount(); r1++) {
                    r = table.getCellRenderer(r1, i);
                    comp = r.getTableCellRendererComponent(table, table
                            .getValueAt(r1, i), false, false, r1, i);
                    width = Math.max(width, comp.getPreferredSize().width);
                }
            }
            else {
                // the On/Off column is sized by its first row only
                if (table.getRowCount() > 0) {
                    r = table.getCellRenderer(0, i);
                    comp = r.getTableCellRendererComponent(table, table
                            .getValueAt(0, i), false, false, 0, i);
                    width = Math.max(width, comp.getPreferredSize().width);
                }
            }
            // The margin is added on both sides; with margin 2, a 60-pixel column becomes 64.
            width += 2 * margin;
            col.setPreferredWidth(width);
            totalwidth += width;
        }

        // the accumulated column widths
        return totalwidth;
    }

  
  /**
   * Sorts the whole key set again on each call, so that row r maps to the same key as in
   * resetStochTable and updateUstartValues.
   */
  public String getRowKey(int row) {
	  
    String[] sortedkeys = getSortedKeys(project.getStochTable(), project.getModeltable() );  
    return sortedkeys[row];
  }
  
  
 
  
  public void setStochTabbedPane() 
  {
    if (stochPanel==null){

      stochPanel = new JPanel(new BorderLayout());
      stochPanel.setBackground(backgroundcolor);
      stochPanel.setBorder(paneNone);
    }
    else{
      stochPanel.removeAll();
    }
    JPanel tablePanel = new JPanel(new BorderLayout());
      tablePanel.setBackground(backgroundcolor);
      tablePanel.setBorder(paneNone);
    
    tableStoch =  new JTable(tableStochast){
      public TableCellRenderer getCellRenderer(int row, int col)
      {        
        // Column 1 keeps the default renderer for its class and, for highlighted rows, only tints
        // the foreground. Other columns get a new DefaultTableCellRenderer whose background is
        // tinted instead. A row is highlighted when its key is in the dependent or parameter
        // table.
        if(col==1) {
          TableCellRenderer renderer = getDefaultRenderer(tableStochast.getColumnClass(col));
          if(project.getStochTable().size()>0){
            String paramk = getRowKey(row); 
           if (project.getDepentable().containsKey(paramk)
              || project.getParamTable().containsKey(paramk)) {
          final TableCellRenderer base = renderer;
          renderer = new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
              Component comp = base.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
              comp.setForeground(strongPos);
              return comp;
            }
          };
           }
          }
          return renderer;
        }
        else{
          DefaultTableCellRenderer renderer =new DefaultTableCellRenderer();
          if(project.getStochTable().size()>0){
            String paramk = getRowKey(row); 
           if (project.getDepentable().containsKey(paramk)
              || project.getParamTable().containsKey(paramk)) {
          renderer.setBackground(strongPos);
           }
          }
          return renderer;
        } 
      }
    };
   
    tableStoch.getTableHeader().setBackground(Prob2B.getGreyBackgroundColor());
    int width = packTable(tableStoch, 2);
    // Column widths stay as packed; only the visible viewport is capped at 600 pixels wide and 100
    // high, and the scroll pane shows the rest.
    if(width>600) width=600;  
    tableStoch.setSize(new Dimension(width,100));
    tableStoch.setCellSelectionEnabled(true);
    tableStoch.setShowGrid(false);
    tableStoch.setRowSelectionAllowed(false);
    tableStoch.setColumnSelectionAllowed(false);
    JScrollPane sc = new JScrollPane(tableStoch);
    tableStoch.setPreferredScrollableViewportSize(new Dimension(width,100));
    sc.setBackground(backgroundcolor);
    sc.getViewport().setBackground(backgroundcolor);
      JPanel dummyPanel=new JPanel();
      dummyPanel.setBackground(backgroundcolor);
      dummyPanel.setBorder(paneNone);
    tablePanel.add(dummyPanel,BorderLayout.NORTH);
    tablePanel.add(sc,BorderLayout.CENTER);
    JPanel inputPanel=new JPanel(new FlowLayout());
    inputPanel.setBorder(paneNone);
    inputPanel.setBackground(backgroundcolor);
    inputPanel.add(new JLabel("  "));
    
    stochPanel.add(tablePanel,BorderLayout.CENTER);
    stochPanel.add(inputPanel,BorderLayout.SOUTH);
    
  }
  
  
  /**
   * Inverse of the display form: for "Variable", the key is the parameter name on both sides of
   * PARAMETER_TOKEN, matching getSortedKeys.
   */
  public Stochast getStochFromTableStoch(String modelk, String paramk) {
  	
  	Object key = null;
  	Stochast st = null;
  	if (modelk.equals("Variable")) key = paramk + PARAMETER_TOKEN + paramk;
  	else key = modelk + PARAMETER_TOKEN + paramk;
  	st = project.getStochTable().get(key);
  	return st;
  }

 
  private double getDoubleValue(String s) throws NumberFormatException {

    return new Double(s).doubleValue();
  }

/**
 * get sorted keys of the stochast table
 */
public static String[] getSortedKeys(Hashtable<String, Stochast> h, Hashtable<String, Model> mt){
	
	// Sorting is done on display names, so Variable-type entries group under "Variable" and are
	// ordered by parameter name. For example, model Beam with parameter x and Variable-type model
	// y with parameter y sort as Beam then Variable, since 'B' precedes 'V'. Returns null when the
	// stochast table is null.
	if( h != null){

	String[] sortedkeys = new String[h.size() ];
	
	String[] sortednames=new String[h.size() ];
	
	int i = -1;
  	Enumeration<String> e = h.keys();
  	while( e.hasMoreElements() ){
  	
    i++;  	
    Object key = e.nextElement();
    String modelk = null;
    String paramk = null;

    StringTokenizer stmodel = new StringTokenizer((String)key, PARAMETER_TOKEN);
    modelk = stmodel.nextToken();
    paramk = stmodel.nextToken();
    

  	Model mo = mt.get(modelk );
  	if (mo.getModelType().equals("Variable")) modelk= "Variable";
    sortednames[i] = modelk + PARAMETER_TOKEN + paramk;
	}
  	Arrays.sort(sortednames);
    
    // Each sorted name is turned back into a table key. A Variable entry is rebuilt as parameter,
    // token, parameter, which matches the stored key only where that model carries its parameter's
    // name.
    for(i=0; i < h.size(); i++){

      StringTokenizer stmodel = new StringTokenizer(sortednames[i], PARAMETER_TOKEN);
      
      String modelk = stmodel.nextToken();
      String paramk = stmodel.nextToken();

      if (modelk.equals("Variable")) modelk=paramk;
      
      sortedkeys[i] = modelk + PARAMETER_TOKEN + paramk;
    }
  	return sortedkeys;
	}
	else return null;
}




  /**
   * update U-start values of the stochasts
   */
  public void updateUstartValues() {
  	
  	String[] sortedkeys = null ;
    // Row i is matched to sortedkeys[i], the order used to fill the table, and keys with no
    // stochast are skipped. The OK handler has already checked that every column 0 value parses.
    if(  project.getStochTable() != null && project.getStochTable().size() > 0) {
    
      sortedkeys=getSortedKeys(project.getStochTable(), project.getModeltable());

        
  	for(int i=0; i< tableStochast.getRowCount(); i++ ){

  		String key = sortedkeys[i];
		if(key != null) {
		  Stochast st = project.getStochTable().get(key);
		  if(st != null) {
		    // The parsed start value is set on the Stochast, which is put back under the same key.
		    st.setUstart(Double.valueOf(String.valueOf(tableStochast.getValueAt(i, 0)) ).doubleValue());
		    project.getStochTable().put(key, st);
		  }
		  
		  }
		 else logger.error("stochast key not found");

  	}
    }

  }

}
