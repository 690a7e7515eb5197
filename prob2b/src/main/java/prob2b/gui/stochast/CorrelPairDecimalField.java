package prob2b.gui.stochast;

import javax.swing.JTextField;

/**
 * Text field for the decimal value of a correlation pair.
 */
public class CorrelPairDecimalField extends JTextField {
}
