package prob2b.gui.stochast;

import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

import prob2b.Prob2B;

/**
 * Cell renderer that draws a cell like a table header: the row names beside
 * the correlation matrix and its diagonal.
 */
public class RowHeaderCellRenderer extends DefaultTableCellRenderer {

    public RowHeaderCellRenderer() {
        super();
        setBackground(Prob2B.getGreyBackgroundColor());
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
    }
}
