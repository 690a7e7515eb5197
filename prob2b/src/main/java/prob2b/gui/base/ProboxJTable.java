package prob2b.gui.base;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import prob2b.Prob2B;
import prob2b.logging.Logger;

/**
 * Extends JTable, with accesors for the Table's dimension and
 * its column widths.
 */
public class ProboxJTable extends JTable {

	/*
	 * Logging ****************
	 */
	private static Logger logger = Logger.getLogger(ProboxJTable.class.getName());

    /**  Dimenstion of the table. */
    private Dimension tabledim;
    
    /**
     * Constructor: Empty table.
     */
    public ProboxJTable() {    		 		
		// tabledim stays null with this constructor, so getTabledim returns null.
		getTableHeader().setBackground(Prob2B.getGreyBackgroundColor());
		setCellSelectionEnabled(false);
		setShowGrid(false);
		setRowSelectionAllowed(true);
		setColumnSelectionAllowed(false);

    }

    /**
     * Constructor: table with custom model.
     * @param paramtable   Model to put.
     */
    public ProboxJTable(ProboxTableModel paramtable) {
        super(paramtable);
		getTableHeader().setBackground(Prob2B.getGreyBackgroundColor());
        // The table is packed with a 2-pixel margin before the size and viewport are set, so both
        // match the content.
        tabledim = packTable(2);
		setSize(tabledim);
        setPreferredScrollableViewportSize(tabledim);
		setCellSelectionEnabled(false);
		setShowGrid(false);
		setRowSelectionAllowed(true);
		setColumnSelectionAllowed(false);
    }

    /**
     * Return a new centered cell renderer for the given column, whose
     * minimum size is derived from the column header.
     *
     * @param row   The row.
     * @param col   The column.
     * 
     * @return the table cell renderer for the column.
     */
    public TableCellRenderer getCellRenderer2(int row, int col) {
        // This is not an override of getCellRenderer. A new centered renderer is made on each call
        // and is used only where a caller asks for it, as packTable does.
        Component comp;
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
        TableColumn tcol = getColumnModel().getColumn(col);
        TableCellRenderer hrenderer = tcol.getHeaderRenderer();
        
        //calculate properties of table cells
        if (hrenderer == null) {
            hrenderer = getTableHeader().getDefaultRenderer();
        }

        comp = hrenderer.getTableCellRendererComponent(
                this, tcol.getHeaderValue(), false, false, 0, 0);
        int height = comp.getPreferredSize().height;

        // The width comes from the header text laid out by a plain cell renderer, the height from
        // the header renderer. For example, a 22-pixel header gives a 32-pixel minimum height.
        comp = renderer.getTableCellRendererComponent(
                this, tcol.getHeaderValue(), false, false, 0, 0);
        int width = comp.getPreferredSize().width;

		// minimum size: header text width, header height plus padding
        Dimension size = new Dimension(width, height + 10);
        renderer.setMinimumSize(size);
        renderer.setHorizontalAlignment(SwingConstants.CENTER);
        renderer.setVerticalAlignment(SwingConstants.CENTER);

        return renderer;
    }    

    /**
     * Return dimension of the table.
     * 
     * @return the dimension of the table.
     */
    public Dimension getTabledim() {
        return tabledim;
    }

    /**
     * Adjust the widths of all the columns in a table.
     *
     * @param  margin  distance from the tables border
     * @return dimension of the table.
     */     
    public Dimension packTable(int margin) {
        // Auto-resize is switched off; otherwise the table would override the preferred widths set
        // below.
        setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        int totalwidth = 0;
        int totalheight = 0;

        for (int i = 0; i < getColumnCount(); i++) {
            TableColumn col = getColumnModel().getColumn(i);
            TableCellRenderer renderer = col.getHeaderRenderer();

            if (renderer == null) {
                renderer = getTableHeader().getDefaultRenderer();
            }

            Component comp = renderer.getTableCellRendererComponent(
                    this, col.getHeaderValue(), false, false, 0, 0);
            int width = comp.getPreferredSize().width;
            // Column height is the header height plus 2*margin, plus each row's height plus
            // 2*margin. With margin 2, a 20-pixel header and three 16-pixel rows give 24 + 3*20 =
            // 84. The table height is the largest column sum.
            int height = comp.getPreferredSize().height + margin * 2;

            // iterate over all the rows of the table for each column
            for (int r = 0; r < getRowCount(); r++) {
                // Cells are measured with getCellRenderer2, not with the renderer the table paints
                // with.
                renderer = getCellRenderer2(r, i);
                comp = renderer.getTableCellRendererComponent(
                        this, getValueAt(r, i), false, false, r, i);
                width = Math.max(width, comp.getPreferredSize().width);
                height += comp.getPreferredSize().height + margin * 2;
            }

            // add margin and set column width
            width += margin * 2;
            // Column width is the widest of header and cells plus 2*margin; for example, a widest
            // of 80 with margin 2 gives 84. Column widths add up to the table width.
            col.setPreferredWidth(width);

            // total table dimension
            totalwidth += width;
            totalheight = Math.max(height, totalheight);
        }

        Dimension dim = new Dimension(totalwidth, totalheight);

        return dim;
    }
}
