package prob2b.tableutil;

import javax.swing.table.DefaultTableModel;

/**
 * Table model over a fixed array of cells whose columns are made editable one
 * by one. A column holding Booleans shows as check boxes.
 */
public class SimpleTableModel extends DefaultTableModel {

    /** Editable switch per column. */
    private boolean[] editable;

    public SimpleTableModel(Object[][] data, String[] colNames) {
        super(data, colNames);
    }

    public void setEditable(boolean[] editable) {
        this.editable = editable;
    }

    public boolean isCellEditable(int row, int col) {
        return editable[col];
    }

    /**
     * The column class is taken from row 0, so this needs at least one row.
     */
    public Class getColumnClass(int c) {
        return getValueAt(0, c).getClass();
    }
}
