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
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.logging.Logger;

/**
 * Correlation dialog for when the unity check is on. The sign of unity decides which values are
 * allowed.
 */
public class StochastAddUnityCorrel extends ProboxDialog implements IFileConstants
{
    // Instance variables
    private static Logger logger = Logger.getLogger(StochastAddUnityCorrel.class.getName());

    /**
     * 0 allows -1, 0 or +1. A positive value allows only +1 and a negative value only -1.
     */
    private double unity;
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
     * Creates new dialog to add an unity correlation value.
     */
    public StochastAddUnityCorrel(Frame newParent, double unity, double promptval)
    {
        super(newParent, "Revise Correlation Value", true);
        parent = newParent;
	this.unity = unity;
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
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        } catch (Exception e) {e.printStackTrace(); }

        corrField = new JTextField(20);
        corrField.setText(String.valueOf(cpval));

	// Correlation matrix is unity, the only accepted values are based on the +/- sign of previous input
	if (unity!=0) corrField.setEnabled(false);


        // Add the labels and text to the input panel
        JLabel label1 = new JLabel();
        JLabel label2 = new JLabel();
        JLabel label3 = new JLabel();

	// The labels state the same rule that checkAllValid applies.
	if (unity==0.0)
	    {
	    label1.setText("with unity check active");
	    label2.setText("only a value equal -1, 0 or +1");
	    label3.setText("will be accepted at this point");
	    }
	else if (unity>0.0)
	    {
	    label1.setText("with unity check active and based on previous input");
	    label2.setText("only a value equal +1");
	    label3.setText("will be accepted at this point");
	    }
	else
	    {
	    label1.setText("with unity check active and based on previous input");
	    label2.setText("only a value equal -1");
	    label3.setText("will be accepted at this point");
	    }

        c.gridx = 0; c.gridy = 0;
        northPanel.add(label1, c);
        c.gridy ++;
        northPanel.add(label2, c);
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
        // Preset to true; only windowClosing clears it, and only that case throws below.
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
        if (buttonOK != null)
	{
            buttonOK.setEnabled(false);
            if (valueValid)
            {
		// A value that passed the -1/0/+1 check must also match the sign of unity. Example: unity
		// 0.5 with input 0 leaves OK disabled.
		if (unity==0.0) buttonOK.setEnabled(true);
		else if (unity>0.0)
		    { if (cpval==+1.0) buttonOK.setEnabled(true); }
		else
		    { if (cpval==-1.0) buttonOK.setEnabled(true); }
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
            // This is an exact comparison. "1", "+1.0" and "1e0" all parse to 1.0, and "-0" parses
            // to -0.0, which equals 0.0 and is accepted.
            if (cpval==-1.0 || cpval==0.0 || cpval==+1.0) valueValid = true;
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
        // Surrounding whitespace is accepted. Empty or non-numeric text throws
        // NumberFormatException.
        return new Double(s).doubleValue();
    }

    public double getCpVal()
    {
        return cpval;
    }

    public void windowClosing(WindowEvent e)
    {
        // Marks the dialog as cancelled so showDialog throws CancelPressedException.
        okPressed = false;
        dispose();
    }
} // StochastAddUnityCorrel
