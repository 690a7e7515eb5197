/*
 * Shows a TableFD's rows in a modal, editable JTable and, when the user confirms, writes the edits
 * back into the TableFD and saves it to its file. The constructor calls connectdata and then
 * initialize, which reads the data field to size the table, build the model and its columns, and
 * lay out the OK and CANCEL buttons. showDialog blocks until a button hides the dialog. The ok
 * flag set by the buttons then decides whether updateData copies model values back and SaveFile
 * runs.
 */
package prob2b.tableutil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class TableDlg extends JDialog {

    JTextField LengthField = null;

    JTable table;

    SimpleTableModel tableModel;

    /**
     * Both source and destination of the table contents. initialize dereferences it at once, so it
     * must be non-null by the time connectdata returns.
     */
    protected TableFD data;

    /**
     * ncols and nrows are captured once in initialize. updateData loops over them, so the model's
     * size must stay the same after construction.
     */
    int ncols;

    int nrows;

    Object m_project;

    JScrollPane tablePane;

    /**
     * Set by the OK and CANCEL listeners and read by showDialog once the modal dialog has closed.
     */
    private boolean ok = false;

    JScrollPane VelocityTablePane;

    public TableDlg(Frame aParent, Object myProject, String title) {
        super(aParent, title, true);
        m_project = myProject;
        // connectdata has to run before initialize, because initialize reads data to count rows
        // and columns.
        connectdata(m_project);
        initialize();
    }

    public void connectdata(Object myProject) {

    }

    public boolean showDialog() {
        // Because the dialog is modal, setVisible(true) blocks until an OK or CANCEL listener
        // hides it, so ok already holds its final value here.
        this.setVisible(true);
        if (ok) {
            updateData();
            data.SaveFile();
        }
        return ok;
    }

    private void initialize() {

        nrows = data.getData().length;
        ncols = data.getColNames().length;

        JPanel Panel1 = new JPanel();
        JPanel buttonPanel = new JPanel();

        JButton OK = new JButton("OK");
        OK.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Commits a cell that is still being edited into the model. Without this,
                // updateData would read that cell's value from before the edit.
                if (table.getCellEditor() != null) {
                    table.getCellEditor().stopCellEditing();
                }
                ok = true;
                TableDlg.this.setVisible(false);
            }

        });
        buttonPanel.add(OK, null);

        JButton CANCEL = new JButton("CANCEL");
        CANCEL.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ok = false;
                TableDlg.this.setVisible(false);
            }
        });
        buttonPanel.add(CANCEL, null);

        MakeTable();

        tablePane = new JScrollPane(table);

        Panel1.setLayout(new BorderLayout());
        Panel1.add(tablePane, BorderLayout.CENTER);
        Panel1.add(buttonPanel, BorderLayout.SOUTH);

        // For 3 columns and 4 rows this asks for 80*4 = 320 by 40*5 = 200 pixels. pack() then
        // sizes the dialog from the components' preferred sizes.
        Panel1.setSize(new Dimension(80 * (1 + ncols), 40 * (1 + nrows)));

        getContentPane().add(Panel1);
        pack();

    }

    private void MakeTable() {
        // Cells come from getTableModelData, which turns BOOLEAN columns into Boolean objects and
        // leaves the other columns as strings.
        Object[][] data2 = data.getTableModelData();
        tableModel = new SimpleTableModel(data2, data.getColNames());

        tableModel.setEditable(data.getEditable());

        table = new JTable(tableModel);

        // Only CATEGORY columns get a combo-box editor, and their categories are looked up by the
        // same index j. A null entry only logs a message, and the column keeps the default editor.
        for (int j = 0; j < ncols; j++) {
            if (data.getColTypes()[j] == TableFD.CATEGORY) {
                if (data.getCategories()[j] != null) {
                    TableColumnModel tcm = table.getColumnModel();
                    TableColumn tc = tcm.getColumn(j);
                    setUpComboColumn(tc, data.getCategories()[j]);
                } else {
                    System.out.println("no categories specified in class");
                }
            }
        }

        packTable(table, 2);

        table.revalidate();
    }

    /**
     * Writes each model cell's toString() into the array returned by data.getData(), so the
     * TableFD's own store is changed in place. A Boolean cell becomes "true" or "false".
     */
    public void updateData() {
        for (int j = 0; j < ncols; j++) {
            for (int i = 0; i < nrows; i++) {
                data.getData()[i][j] = tableModel.getValueAt(i, j).toString();
            }
        }
    }

    /**
     * The combo box lists the category values in Vector order and becomes the column's editor. A
     * plain renderer still draws the cell as text and adds a tooltip.
     */
    public void setUpComboColumn(TableColumn interColumn, Vector categories) {
        JComboBox comboBox = new JComboBox();

        for (int i = 0; i < categories.size(); i++) {
            comboBox.addItem(categories.elementAt(i));
        }

        interColumn.setCellEditor(new DefaultCellEditor(comboBox));

        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        renderer.setToolTipText("Click for combo box");
        interColumn.setCellRenderer(renderer);

        TableCellRenderer headerRenderer = interColumn.getHeaderRenderer();
        // A column's header renderer is null unless one was set on that column, so the header
        // tooltip is added only in that case.
        if (headerRenderer instanceof DefaultTableCellRenderer) {
            ((DefaultTableCellRenderer) headerRenderer)
                    .setToolTipText("Click the field to see a list of choices");
        }

    }

    /**
     * Sizes each column to its widest rendered content, header included. For example, a 50 px
     * header and a widest cell of 70 px give 70 + 2*2 = 74. Auto-resize is turned off so JTable
     * keeps these preferred widths instead of stretching the columns across the viewport.
     */
    private void packTable(JTable table, int margin) {
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        for (int i = 0; i < table.getColumnCount(); i++) {
            TableColumn col = table.getColumnModel().getColumn(i);
            TableCellRenderer renderer = col.getHeaderRenderer();
            // Falls back to the table header's shared renderer, since a column normally carries no
            // header renderer of its own.
            if (renderer == null)
                renderer = table.getTableHeader().getDefaultRenderer();

            Component comp = renderer.getTableCellRendererComponent(table, col
                    .getHeaderValue(), false, false, 0, 0);
            int width = comp.getPreferredSize().width;

            for (int r = 0; r < table.getRowCount(); r++) {
                renderer = table.getCellRenderer(r, i);
                comp = renderer.getTableCellRendererComponent(table, table
                        .getValueAt(r, i), false, false, r, i);
                width = Math.max(width, comp.getPreferredSize().width);
            }
            width += 2 * margin;
            col.setPreferredWidth(width);
        }
    }

}
