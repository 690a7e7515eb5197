/*
 * Holds a two-column table of names and functions. setdata sizes it and blanks each cell, and
 * setValueAt stores one cell and notifies the listeners of that cell only.
 */
package prob2b.gui.stochast;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the stochast functions: the name in column 0 and the
 * function command in column 1. Read-only.
 */
public class FunctionTableFunction extends AbstractTableModel {

    private Object[][] data;
    public String[] columnNames = null;

    public FunctionTableFunction() {

        columnNames = new String[2];
        columnNames[0] = "Name";
        columnNames[1] = "Function";
        data = new Object[0][getColumnCount()];
    }

//  empty cells
    public void setdata(int nrow) {

        // Each call makes a new array and drops the old values; nrow 2 gives 2 rows of 2 empty
        // strings, so getValueAt returns "" rather than null until a cell is filled.
        data = new Object[nrow][getColumnCount()];

        for (int i = 0; i < nrow; i++) {
            for (int j = 0; j < getColumnCount(); j++) {
                data[i][j] = "";
            }
        }
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return data.length;
    }

    public String getColumnName(int col) {
        return columnNames[col];
    }

    public Object getValueAt(int row, int col) {
        return data[row][col];
    }

    public void setValueAt(Object value, int row, int col) {
        data[row][col] = value;
        fireTableCellUpdated(row, col);
    }
}
