/*
 * Table model behind the U-start dialog, holding twelve columns of values per row in a plain
 * object array, where column 0 holds the start value and column 1 an on/off Boolean. setdata must
 * run before the table is shown, since row count, column count and column classes are all read
 * from that array. The fireaction flag lets callers fill cells without notifying listeners.
 */
package prob2b.gui.stochast.ustart;

import javax.swing.table.AbstractTableModel;

import prob2b.logging.Logger;

public class StochastTableUstart extends AbstractTableModel
{
  private static Logger logger = Logger.getLogger(StochastTableUstart.class.getName());

  public String[] columnNames = null;
  private Object[][] data;
  /**
   * One flag per row, and only column 0 consults it; every other column is read-only.
   */
  public boolean[] editableSwitches = null;
  
  /**
   * When false, setValueAt still stores the value but sends no cell-update event, so bulk fills do
   * not trigger listeners.
   */
  boolean fireaction=true;  
  
  public StochastTableUstart(){
    columnNames = new String[12];
    columnNames[0]="U_start";
    columnNames[1]="On/Off";
    columnNames[2]="Model";
    columnNames[3]="Parameter";
    columnNames[4]="Type";
    columnNames[5]="Mean";
    columnNames[6]="St.dev";
    columnNames[7]="Param. 1";
    columnNames[8]="Param. 2";
    columnNames[9]="Param. 3";
    columnNames[10]="Param. 4";
    columnNames[11]="File ";
  }

  public void setdata(int nrow)
  {
    data = new Object[nrow][getColumnCount()];
    editableSwitches = new boolean[nrow];
    
    for (int i=0; i<nrow; i++) {
      editableSwitches[i] = true;
      for (int j=0; j<getColumnCount() ; j++) {    
        data[i][j]="";
        // Column 1 starts as Boolean false so that getColumnClass reports Boolean for it, while
        // every other cell starts as an empty string.
        if(j==1) data[i][j]=new Boolean(false);
      }
    }
  }

  public int getColumnCount(){return columnNames.length;}

  public int getRowCount(){return data.length;}

  public String getColumnName(int col){return columnNames[col];}

  public Object getValueAt(int row, int col){return data[row][col];}

  /**
   * Takes the class from the value in row 0, so the model needs at least one row, and a cell later
   * set to another type changes the reported class.
   */
  public Class getColumnClass(int c) {return getValueAt(0, c).getClass();}

  public void setValueAt(Object value, int row, int col)
  {
    data[row][col] = value;
    if(fireaction)fireTableCellUpdated(row, col);  
  }
  public void setValueAt(boolean value, int row, int col)
  {
    data[row][col] = new Boolean(value);
    if(fireaction)fireTableCellUpdated(row, col);  
  }

  public boolean isCellEditable(int row, int col)
  {
    if (col == 0) return   editableSwitches[row];
    return false;
  }

  public boolean getSwitch(int row, int col)
  { 
    Boolean val = new Boolean(false);
    // The cell is cast only when the column's class, judged from row 0, is Boolean; otherwise
    // false is returned after logging.
    if(getColumnClass(col).equals(val.getClass()) ) val = (Boolean)getValueAt(row, col);
    else{
      logger.error("illegal columntype selected");
    }
    return val;
  }
  
  /**
   * @param row
   * @param editable
   */
  public void setEditableSwitch(int row, boolean editable)
  {
    editableSwitches[row] = editable;
  }
  
  public void setFireActionOn(){fireaction=true;}
  
  public void setFireActionOff(){fireaction=false;}
}
