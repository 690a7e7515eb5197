package prob2b.gui.stochast;

import prob2b.gui.utils.IntegerTextField;

/**
 * Text field for whole numbers with a given number of columns.
 */
public class WholeNumberField extends IntegerTextField {

    public WholeNumberField(int value, int columns) {
        super(null, value);
        setColumns(columns);
    }
}
