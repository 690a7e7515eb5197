package prob2b.gui.base;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model for the prob2B tables (<code>ProboxJTable</code>).
 * The callers fill it by assigning <code>data</code> directly and then
 * setting the cells.
 */
public class ProboxTableModel extends AbstractTableModel {

    /** The cells, one array per row; reassigned by the callers. */
    public Object[][] data;

    /** The column headers. */
    private String[] columnNames;

    /**
     * Constructor: empty table with the given column headers.
     *
     * @param columnNames The column headers.
     */
    public ProboxTableModel(String[] columnNames) {
        this.columnNames = columnNames;
        data = new Object[0][columnNames.length];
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
