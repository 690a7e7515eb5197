/*
 * Shows a modal dialog with one checkbox that chooses whether sensitivity sample values are
 * output, backed by the project's SensOutput object. initialize loads SensOutput into a static
 * field before createButtonPanel reads it for the checkbox's starting state. showDialog blocks
 * until OK copies the checkbox state back into SensOutput, or Cancel leaves it unchanged and makes
 * showDialog throw CancelPressedException.
 */
package prob2b.gui.output;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.logging.Logger;
import prob2b.sensitivityoutput.SensOutput;

/**
 * The SensOutputSelectionDialog class defines the 
 * GUI for defining the sensitivity output selections
 * used in the PROBOX package.
 */
public class SensOutputSelectionDialog extends ProboxDialog 
{
	private static Logger logger = Logger.getLogger(SensOutputSelectionDialog.class.getName());

	private Project project;
	/**
	 * Static, so all instances and the static getter share the SensOutput last loaded by
	 * initialize or set by setSensOutput; this.sensoutput in initialize still writes this static
	 * field.
	 */
	private static SensOutput sensoutput;

	private Checkbox samplesSelected;

	private JPanel centerPanel;

	private ProboxButton buttonOK;
	private ProboxButton buttonCancel;
	private boolean okPressed;
	private Frame parent;

    public SensOutputSelectionDialog(Frame newParent) {
        super(newParent, "Define Sensitivity Output Results",true);
        this.parent = newParent;
        initialize();
    }

	private JPanel createButtonPanel() {
		Color backgroundcolor = Prob2B.getGreyBackgroundColor(); 
		Border paneEdge = BorderFactory.createRaisedBevelBorder();

		// Reads the starting state from sensoutput, so initialize must have loaded it first.
		this.samplesSelected = new Checkbox("Sample values", sensoutput.isSamplesSelected());
		this.samplesSelected.setBackground(backgroundcolor);
		this.samplesSelected.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					checkAllValid();
				}
		});

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		JPanel panel = new JPanel(gridbag);
		panel.setBackground(backgroundcolor);
		panel.setBorder(paneEdge);
		c.anchor = GridBagConstraints.WEST;
		c.gridy = 0;
		panel.add(this.samplesSelected,c);
      
		return panel;
	}  	

    private void initialize() {
        Color backgroundcolor = Prob2B.getGreyBackgroundColor(); 
		Border paneEdge = BorderFactory.createRaisedBevelBorder();

        // Applied before components are built so they use it; on failure the stack trace is
        // printed and the current look and feel stays.
        try{
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }catch(Exception e) 
        {
            e.printStackTrace();
        }

        this.project = Prob2B.getProject();
        // Must precede createButtonPanel, which reads this field.
        this.sensoutput = this.project.getSensOutput();

		String  methodType = this.project.getMethod().getMethodType();

		GridBagLayout gridbag1 = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		JPanel northPanel = new JPanel(gridbag1);
		northPanel.setBackground(backgroundcolor);
		northPanel.setBorder(paneEdge);
		northPanel.add(new JLabel(methodType),c);
		this.centerPanel = this.createButtonPanel();
		this.buttonOK = new ProboxButton("OK");
		this.buttonOK.setEnabled(true);
		this.buttonCancel = new ProboxButton("Cancel");
		JPanel southPanel = new ProboxOKCancelButtonPanel(this.buttonOK, this.buttonCancel, null, null);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().setBackground(backgroundcolor);
		getContentPane().add(northPanel,BorderLayout.NORTH);
		getContentPane().add(this.centerPanel,BorderLayout.CENTER);
		getContentPane().add(southPanel,BorderLayout.SOUTH);
        pack();
		
        // OK writes the checkbox state into SensOutput before dispose ends the modal wait in
        // showDialog.
        this.buttonOK.addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent e) {
				okPressed = true;
				defineOutputSelection();
				dispose();
			}
		});
		
        this.buttonCancel.addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent e) {
				okPressed = false;
				dispose();
			}
		});
	}
  	        
    public void showDialog() throws CancelPressedException {
		// okPressed starts true and setVisible blocks until the modal dialog is disposed; only
		// Cancel or windowClosing turn it false.
		this.okPressed = true;
        
        this.setVisible(true);
		if (!this.okPressed) throw new CancelPressedException();
        this.dispose();
    }
    
  	
	private void checkAllValid() {
	// The single selection never invalidates the dialog, so OK stays enabled.
		if (this.buttonOK != null) {
	    	this.buttonOK.setEnabled(true);
		}
		return;
	}	
	

    /**
     * Returns the shared static SensOutput, null until a dialog has been initialized or
     * setSensOutput called.
     */
    public static SensOutput getSensOutput() {
        return sensoutput;
    }
    
    /**
     * Replaces the shared SensOutput for all instances; an already built checkbox keeps its state.
     */
    public void setSensOutput(SensOutput newSensoutput) {
        sensoutput = newSensoutput;
    }

	public void defineOutputSelection() {

		// The OK listener calls this and Cancel does not, so Cancel leaves SensOutput unchanged; a
		// null SensOutput makes it a no-op.
		if ( this.sensoutput != null) {
			this.sensoutput.setSamplesSelected(this.samplesSelected.getState());
		}
		return;
	}

	/**
	 * When invoked, marks the dialog cancelled so showDialog throws CancelPressedException.
	 */
	public void windowClosing(WindowEvent e) {
        this.okPressed = false;
        this.dispose();
    }

    
    
    /**
     * Returns the text after the last dot; a name without a dot comes back whole, since
     * lastIndexOf gives -1.
     */
    protected String getClassName(Object o) {
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex+1);
    }
    
}
