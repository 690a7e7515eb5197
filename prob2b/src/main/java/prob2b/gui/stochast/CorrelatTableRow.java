package prob2b.gui.stochast;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the row names beside the correlation matrix: one row per
 * stochast name, the name in column 0. Read-only.
 */
public class CorrelatTableRow extends AbstractTableModel {

    private Object[][] data;
    public String[] columnNames = null;

    public CorrelatTableRow(String[] headers) {
        columnNames = headers;
        data = new Object[0][columnNames.length];
    }

//  one row per name, the name in column 0
    public void setdata(String[] names, String[] headers) {

        columnNames = headers;
        data = new Object[names.length][getColumnCount()];

        for (int i = 0; i < names.length; i++) {
            for (int j = 0; j < getColumnCount(); j++) {
                data[i][j] = "";
            }
            data[i][0] = names[i];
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
}
