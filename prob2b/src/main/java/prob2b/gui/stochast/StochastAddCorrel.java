package prob2b.gui.stochast;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import prob2b.Prob2B;
import prob2b.exception.CancelPressedException;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.logging.Logger;

/**
 * Modal dialog for editing one correlation value. Only values from -1 to +1 enable OK; read the
 * result with getCpVal.
 */
public class StochastAddCorrel  extends ProboxDialog
{
    // Instance variables
    private static Logger logger = Logger.getLogger(StochastAddCorrel.class.getName());

    /**
     * Starts as the prompt value. Afterwards it holds the last text that parsed, even one out of
     * range; text that fails to parse leaves it unchanged.
     */
    private double cpval;

    private JPanel northPanel;
    private JTextField corrField;
    private boolean valueValid;
    private ProboxButton buttonOK;
    private boolean okPressed;
    private java.awt.Frame parent;

    // Private inner class definitions
    private abstract class DocumentAdapter implements DocumentListener
    {
        public void changedUpdate(DocumentEvent e)
        {
            textValueChanged(e.getDocument());
        }
        public void insertUpdate(DocumentEvent e)
        {
            textValueChanged(e.getDocument());
        }
        public void removeUpdate(DocumentEvent e)
        {
            textValueChanged(e.getDocument());
        }
        abstract void textValueChanged(Document doc);
    }

    /**
     * Creates new dialog to add a correlation value.
     */
    public StochastAddCorrel(Frame newParent, double promptval)
    {
        super(newParent, "Revise Correlation Value", true);
        parent = newParent;
        cpval = promptval;
        // Now initialize the GUI
        initialize();
    }

    /**
     * Creates and displays the GUI objects
     */
    public void initialize()
    {
        // Get default colors
        Color backgroundcolor = Prob2B.getGreyBackgroundColor();

   	Border paneEdge = BorderFactory.createRaisedBevelBorder();
        BorderFactory.createEmptyBorder();

        // Set up the panel for the objects involved in this dialog
        GridBagLayout        gridbag = new GridBagLayout();
        GridBagConstraints   c = new GridBagConstraints();

        northPanel = new JPanel(gridbag);
        northPanel.setBackground(backgroundcolor);
	northPanel.setBorder(paneEdge);

        // Set general constraints values
        c.insets = new Insets(4,4,4,4);
        c.weightx = 1.0;
        c.fill = GridBagConstraints.HORIZONTAL;
	c.anchor = GridBagConstraints.NORTHWEST;
        c.gridy = GridBagConstraints.RELATIVE; // Start a new row

        // Set the Windows look and feel
        try {
            // This changes the look and feel for the whole application, not just this dialog. A
            // failure is only printed.
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e) {e.printStackTrace(); }

        corrField = new JTextField(20);
        // This text is set before the document listener exists, so it is not validated and OK
        // starts enabled.
        corrField.setText(String.valueOf(cpval));

        // Add the labels and text to the input panel
        JLabel label1 = new JLabel("only a value greater/equal -1 and less/equal +1");
        JLabel label3 = new JLabel("will be accepted at this point");

        c.gridx = 0; c.gridy = 0;
        northPanel.add(label1, c);
        // Row 1 is left empty.
        c.gridy ++;
        c.gridy ++;
        northPanel.add(label3, c);
        c.gridy ++;
        northPanel.add(new JLabel("         "), c );
        c.gridy ++;
        northPanel.add(new JLabel("new value : "), c);
        c.gridx ++;
        northPanel.add( corrField, c );

        buttonOK = new ProboxButton("OK");
        buttonOK.setEnabled(true);

        // Add the dialog buttons to the bottom panel
        JPanel southPanel = new ProboxOKCancelButtonPanel( buttonOK, null, null, null );

        // Put the main panel and the button panel onto the dialog
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBackground( backgroundcolor );
        getContentPane().add(northPanel, BorderLayout.NORTH);
        getContentPane().add(southPanel, BorderLayout.SOUTH);

        // Pack the dialog
        pack();

        //LISTENERS

        // Listener for the correlation value field
        corrField.getDocument().addDocumentListener(
            new DocumentAdapter()
            {
                public void textValueChanged(Document doc)
                {
                    checkForValidValue();
                }
            });

	// Listener for the action buttons
        buttonOK.addActionListener(new ActionListener()
                {
                public void actionPerformed(final ActionEvent ae)
                {
                      // Dispose ends the modal wait in showDialog.
                      okPressed = true;
                      dispose();
                }
                });
    }

    /**
     * Displays dialog and waits for input; throws CancelPressedException
     * if the dialog was closed without confirming.
     */
    public void showDialog() throws CancelPressedException
    {
        // Preset to true; only windowClosing clears it.
        okPressed = true;
        // Show the dialog
        setVisible(true);

        // Return if the user pressed cancel
        if (!okPressed)
	{
		throw new CancelPressedException();
	}

	dispose();
    }

    /**
     * checks all input values
     */
    private void checkAllValid()
    {
        // OK is enabled only while the last edit parsed to an in-range value.
        if (buttonOK != null)
	{
            buttonOK.setEnabled(false);
            if (valueValid)
            {
                buttonOK.setEnabled(true);
            }
        }
    }

    /**
     * checks for valid input of the correlation value
     */
    private void checkForValidValue()
    {
        valueValid = false;
        try
	{
            cpval = getDoubleValue(corrField.getText());
            // NaN fails both comparisons, so it is rejected; infinities are rejected as well.
            if (cpval >= -1.0 && cpval <= 1.0) valueValid = true;
            checkAllValid();
	}
        catch(NumberFormatException e)
	{
            checkAllValid();
	}
    }

    /**
     * returns a double value from a String
     */
    private double getDoubleValue(String s) throws NumberFormatException
    {
        // Surrounding whitespace and forms such as "1e-1" are accepted. Empty or non-numeric text
        // throws NumberFormatException.
        return new Double(s).doubleValue();
    }

    public double getCpVal()
    {
        return cpval;
    }

    public void windowClosing(WindowEvent e)
    {
        okPressed = false;
        dispose();
    }
} // StochastAddCorrel
