/*
 * Table model for the list of stochastic parameters. It has 13 fixed columns, all read-only except
 * column 1, an on/off Boolean that can be locked per row. setdata must run before the model is
 * used, since data and editableSwitches stay null until then.
 */
package prob2b.gui.stochast;

import javax.swing.table.AbstractTableModel;

import prob2b.logging.Logger;

public class StochastTableStochast extends AbstractTableModel {

    private static Logger logger = Logger.getLogger(StochastTableStochast.class.getName());

    private Object[][] data;
    public String[] columnNames = null;
    public boolean[] editableSwitches = null;

    /**
     * Columns 0 to 12; index 1 is the switch column used by getSwitch and isCellEditable.
     */
    public StochastTableStochast() {

		columnNames  = new String[12+1];
		columnNames[0]="Index";
        columnNames[1]="On/Off";
        columnNames[2]="Name";
        columnNames[3]="Model";
        columnNames[4]="Parameter";
        columnNames[5]="Type";
        columnNames[6]="Mean";
        columnNames[7]="St.dev";
        columnNames[8]="Param. 1";
        columnNames[9]="Param. 2";
        columnNames[10]="Param. 3";
        columnNames[11]="Param. 4";
        columnNames[12]="File ";

    }

//  empty cells, column 1 holds the on/off switch
    public void setdata(int nrow){

        // Replaces all rows. Every cell starts as "" except column 1, which starts as false, and
        // every row's switch starts editable.
        data=new Object[nrow][getColumnCount()];

		editableSwitches = new boolean[nrow];

		for (int i=0;i<nrow;i++){
	        editableSwitches[i] = true;

            for (int j=0;j<getColumnCount();j++){

                data[i][j]="";
                if (j==1){data[i][j]=new Boolean(false);}

            }

        }

    }

    public int getColumnCount(){
        return columnNames.length;
    }

    public int getRowCount(){
        return data.length;
    }

    public String getColumnName(int col){
        return columnNames[col];
    }

    public Object getValueAt(int row, int col){
        return data[row][col];
    }

    /**
     * Takes the class from row 0, so the table needs at least one row; after setdata it reports
     * String for every column except 1.
     */
    public Class getColumnClass(int c){
        return getValueAt(0,c).getClass();
    }

    public void setValueAt(Object value, int row, int col){

        data[row][col] = value;
        fireTableCellUpdated(row,col);

    }

    public void setValueAt(boolean value, int row, int col){

        data[row][col] = new Boolean(value);
        fireTableCellUpdated(row,col);

    }


    /**
     * Only column 1 can be edited, and only in rows that setEditableSwitch has not locked.
     */
    public boolean isCellEditable(int row, int col){

		if(col != 1){
        	return false;
		}else{
			return editableSwitches[row];
		}
    }

    /**
     * Returns the cell's Boolean when the column's class, judged from row 0, is Boolean; otherwise
     * it logs an error and returns false.
     */
    public boolean getSwitch(int row, int col){

        Boolean val = new Boolean(false);

		if (getColumnClass(col).equals(val.getClass())){
			val=((Boolean)getValueAt(row,col)).booleanValue();
		}else{
            logger.error("illegal columntype selected");
		}

        return val.booleanValue();

    }

    /**
     * row must lie within the range created by the last setdata call.
     */
    public void setEditableSwitch(int row, boolean editable){

            editableSwitches[row] = editable;

    }
}
