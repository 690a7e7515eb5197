/*
 * Holds a parameter table in six fixed columns. Callers size it with setdata, which blanks every
 * cell, and then fill cells with setValueAt, which notifies the table's listeners of each single
 * cell.
 */
package prob2b.gui.parameters;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the parameters of a parametric study, with 6 fixed
 * columns. Read-only.
 */
public class ParamTableParam extends AbstractTableModel {

    private Object[][] data;
    public String[] columnNames = null;

    public ParamTableParam() {

        columnNames = new String[6];
        columnNames[0] = "Index";
        columnNames[1] = "Model";
        columnNames[2] = "Parameter";
        columnNames[3] = "lower bound";
        columnNames[4] = "upper bound";
        columnNames[5] = "step size";
        data = new Object[0][getColumnCount()];
    }

//  empty cells
    public void setdata(int nrow) {

        // Replaces the whole grid, so earlier values are lost; nrow 0 gives an empty table, and
        // nrow 3 gives 3 rows of 6 empty strings.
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
