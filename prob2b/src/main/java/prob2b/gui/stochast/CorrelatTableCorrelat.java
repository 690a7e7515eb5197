package prob2b.gui.stochast;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the correlation matrix, one row and one column per stochast.
 * Only the upper triangle (column right of the diagonal) can be edited; the
 * lower triangle stays empty.
 */
public class CorrelatTableCorrelat extends AbstractTableModel {

    private Object[][] data;
    public String[] columnNames = null;

    boolean fireaction = true;

    public CorrelatTableCorrelat(String[] columnNames) {
        this.columnNames = columnNames;
        data = new Object[0][columnNames.length];
    }

//  empty cells
    public void setdata(int nrow, String[] columnNames) {

        this.columnNames = columnNames;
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
        // With firing off, the value is stored silently (fills and write-backs from a listener).
        if (fireaction) fireTableCellUpdated(row, col);
    }

    public boolean isCellEditable(int row, int col) {
        return col > row;
    }

    public void setFireActionOn() {fireaction = true;}

    public void setFireActionOff() {fireaction = false;}
}
