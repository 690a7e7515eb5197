/*
 * Keeps an integer reading of the field's text up to date. After every document change it parses
 * the trimmed text, storing the number in ivalue and the outcome in valid, and colours the text
 * black or red to match. It then asks the parent to re-check, but only when the parent is an
 * AddModelExternal2.
 */
package prob2b.gui.utils;

import java.awt.Color;
import java.text.DecimalFormat;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import prob2b.gui.models.AddModelExternal2;

// class for JTextField ensuring integer values
public class IntegerTextField extends JTextField {

    /**
     * With no grouping separator in the pattern, the output is plain digits that Integer.parseInt
     * reads back; for example 12345 becomes "12345".
     */
    private static DecimalFormat dfI = new DecimalFormat("#####");
    /**
     * Holds -99999 whenever the text fails to parse, and also before any text is checked.
     */
    public int ivalue = -99999;
    public boolean valid = false;
    public Object parent;

    private class DoubleDocumentAdapter implements DocumentListener {

        public void changedUpdate(DocumentEvent e) {
            textValueChanged(e.getDocument());
        }

        public void insertUpdate(DocumentEvent e) {
            textValueChanged(e.getDocument());
        }

        public void removeUpdate(DocumentEvent e) {
            textValueChanged(e.getDocument());
        }

        public void textValueChanged(Document doc) {
            // Each insert, removal or attribute change re-validates the whole text, not just the
            // edited part.
            checkAllValid();
        }
    }
    private DoubleDocumentAdapter documentadapter;

    public IntegerTextField() {
        super();
        this.documentadapter = new DoubleDocumentAdapter();
        this.getDocument().addDocumentListener(documentadapter);
    }

    public IntegerTextField(Object parent_in, int value_in) {
        super();
        this.parent = parent_in;
        this.documentadapter = new DoubleDocumentAdapter();
        this.getDocument().addDocumentListener(documentadapter);
        // The listener is already registered, so setText triggers checkAllValid, which also
        // notifies the parent; ivalue is then assigned the same number directly.
        this.setText(dfI.format(value_in));
        this.ivalue = value_in;
    }

    private void checkAllValid() {
        try {
            // Trimming lets " 42 " parse as 42, while "" or "4.2" throws and takes the invalid
            // branch.
            this.ivalue = Integer.parseInt(this.getText().trim());
            this.valid = true;
            this.setForeground(Color.BLACK);
        } catch (NumberFormatException e) {
            this.ivalue = -99999;
            this.valid = false;
            this.setInvalidColor();
        }
        // The parent is notified after both a valid and an invalid parse, so it sees every change.
        if (parent != null && parent instanceof AddModelExternal2) {
                ((AddModelExternal2) parent).checkAllValid();
        }
    }

    public void setInvalidColor() {
        setForeground(Color.RED);
        repaint();
    }

    public void setValidColor() {
        setForeground(Color.BLACK);
        repaint();
    }
}
