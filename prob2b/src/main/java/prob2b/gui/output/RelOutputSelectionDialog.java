/*
 * Shows a modal dialog where the user picks which reliability results to output, using five
 * checkboxes backed by the project's RelOutput object. initialize stores that RelOutput in a
 * static field before createButtonPanel reads it for the starting checkbox states, so those steps
 * must run in that order. Every checkbox change reruns checkAllValid, and showDialog blocks until
 * OK writes the states back or Cancel makes it throw CancelPressedException.
 */
package prob2b.gui.output;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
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
import prob2b.reliabilityoutput.RelOutput;

/**
 * The RelOutputSelectionDialog class defines the 
 * GUI for defining the reliability output selections
 * used in the PROBOX package.
 */
public class RelOutputSelectionDialog extends ProboxDialog 
{
	private static Logger logger = Logger.getLogger(RelOutputSelectionDialog.class.getName());

	private Project project;
	/**
	 * Static, so all instances and the static getter share the RelOutput last loaded by initialize
	 * or set by setRelOutput; initialize writes it through this.reloutput, which still targets
	 * this static field.
	 */
	private static RelOutput reloutput;

	private Checkbox pfSelected;
	private Checkbox betaSelected;
	private Checkbox alfaSelected;
	private Checkbox xSelected;
	private Checkbox samplesSelected;

	private JPanel centerPanel;

	private ProboxButton buttonOK;
	private ProboxButton buttonCancel;
	/**
	 * Tells showDialog whether the modal session ended through OK.
	 */
	private boolean okPressed;
	private Frame parent;

    public RelOutputSelectionDialog(Frame newParent) {
        super(newParent, "Define Reliability Output Results",true);
        this.parent = newParent;
        initialize();
    }

	private JPanel createButtonPanel() {
		Color backgroundcolor = Prob2B.getGreyBackgroundColor(); 
		Border paneEdge = BorderFactory.createRaisedBevelBorder();
		// A null CheckboxGroup makes this an independent checkbox rather than a radio button; each
		// box starts from the matching RelOutput flag, so reloutput must already be set.
		this.pfSelected = new Checkbox("probability P_f", reloutput.isPfSelected(),(CheckboxGroup)null);
		this.betaSelected = new Checkbox("beta", reloutput.isBetaSelected());
		this.alfaSelected = new Checkbox("alfa values", reloutput.isAlfaSelected());
		this.xSelected = new Checkbox("X values", reloutput.isXSelected());
		this.samplesSelected = new Checkbox("Sample values", reloutput.isSamplesSelected());

		this.pfSelected.setBackground(backgroundcolor);
		this.betaSelected.setBackground(backgroundcolor);
		this.alfaSelected.setBackground(backgroundcolor);
		this.xSelected.setBackground(backgroundcolor);
		this.samplesSelected.setBackground(backgroundcolor);

		// All five listeners call the same check, so toggling any box re-evaluates the OK button.
		this.pfSelected.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					checkAllValid();
				}
		});

		this.betaSelected.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					checkAllValid();
				}
		});

		this.alfaSelected.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					checkAllValid();
				}
		});

		this.xSelected.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent event) {
					checkAllValid();
				}
		});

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
		panel.add(this.pfSelected,c);
		c.gridy++;
		panel.add(this.betaSelected,c);
		c.gridy++;
		panel.add(this.alfaSelected,c);
      
		c.gridy++;
		panel.add(this.xSelected,c);

		c.gridy++;
		panel.add(this.samplesSelected,c);

		return panel;
	}  	

    private void initialize() {
        Color backgroundcolor = Prob2B.getGreyBackgroundColor(); 
		Border paneEdge = BorderFactory.createRaisedBevelBorder();
		Border blankBorder = BorderFactory.createEmptyBorder();

        // Setting the look and feel before building components makes them use it; if it cannot be
        // loaded the stack trace is printed and the current one stays.
        try{
            UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
        }catch(Exception e) 
        {
            e.printStackTrace();
        }

        // Must run before createButtonPanel, which reads reloutput for the starting checkbox
        // states.
        this.project = Prob2B.getProject();
        this.reloutput = this.project.getRelOutput();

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
		
        // OK writes the choice into RelOutput before dispose ends the modal wait in showDialog.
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
	// The OK button is only enabled while at least one output is selected.
		if (this.buttonOK != null) {
	    	this.buttonOK.setEnabled(false);
			int icount = 0;
			if (this.pfSelected.getState()) icount++;	
			if (this.betaSelected.getState()) icount++;	
			if (this.alfaSelected.getState()) icount++;	
			if (this.xSelected.getState()) icount++;	
			if (this.samplesSelected.getState()) icount++;	
			if ( icount > 0 ) this.buttonOK.setEnabled(true);
		}
		return;
	}	
	

    /**
     * Returns the shared static RelOutput, null until a dialog has been initialized or
     * setRelOutput called.
     */
    public static RelOutput getRelOutput() {
        return reloutput;
    }
    
    /**
     * Replaces the shared RelOutput for all instances; checkboxes already built keep their states.
     */
    public void setRelOutput(RelOutput newReloutput) {
        reloutput = newReloutput;
    }

	public void defineOutputSelection() {

		// The OK listener calls this and Cancel does not, so Cancel leaves RelOutput unchanged; a
		// null RelOutput makes it a no-op.
		if ( this.reloutput != null) {
			this.reloutput.setPfSelected(this.pfSelected.getState());
			this.reloutput.setBetaSelected(this.betaSelected.getState());
			this.reloutput.setAlfaSelected(this.alfaSelected.getState());
			this.reloutput.setXSelected(this.xSelected.getState());
			this.reloutput.setSamplesSelected(this.samplesSelected.getState());
		}
		return;
	}

	/**
	 * When invoked, marks the dialog cancelled so showDialog throws CancelPressedException after
	 * the modal wait.
	 */
	public void windowClosing(WindowEvent e) {
        this.okPressed = false;
        this.dispose();
    }

    
    
    /**
     * Returns the text after the last dot, e.g. prob2b.gui.output.RelOutputSelectionDialog gives
     * RelOutputSelectionDialog; with no dot lastIndexOf gives -1 and the whole name is returned.
     */
    protected String getClassName(Object o) {
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf(".");
        return classString.substring(dotIndex+1);
    }
    
}
