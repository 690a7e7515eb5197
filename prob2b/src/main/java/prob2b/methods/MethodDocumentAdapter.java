/*
 * Funnels every Swing document change (insert, remove or attribute change) into one abstract
 * callback that receives the changed document.
 */
package prob2b.methods;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public abstract class MethodDocumentAdapter implements DocumentListener {
    public void changedUpdate(DocumentEvent e) {
        textValueChanged(e.getDocument());
    }

    public void insertUpdate(DocumentEvent e) {
        textValueChanged(e.getDocument());
    }

    public void removeUpdate(DocumentEvent e) {
        textValueChanged(e.getDocument());
    }
    /**
     * Receives only the document, not the event, so implementations cannot tell which kind of
     * change occurred.
     */
    public abstract void textValueChanged(Document doc);


}
