/*
 * Shows a dialog that asks for a project name. initialize builds a label, a text field and OK,
 * Cancel and Help buttons. A document listener enables OK only while the field is not empty. OK
 * and Cancel record the choice in okPressed and dispose the dialog, and showDialog throws
 * CancelPressedException when the choice was not OK. initialize must run before setProjectName,
 * getProjectName or showDialog, because it creates nameField.
 */
package prob2b.gui.action;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import prob2b.Prob2B;
import prob2b.exception.CancelPressedException;
import prob2b.file.IFileConstants;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;

public class NewProjectDialog extends ProboxDialog implements IFileConstants
{
	private static Logger logger = Logger.getLogger(NewProjectDialog.class.getName());
	private File projectdir;
	private JTextField nameField;
	private ProboxButton buttonOK;
	private ProboxButton buttonHelp;
	private ProboxButton buttonCancel;
	/**
	 * showDialog sets this to true; Cancel and window closing set it to false.
	 */
	private boolean okPressed;
	private Frame parent;

	//--- Inner classes ---

	private abstract class DocumentAdapter implements DocumentListener
	{
		/**
		 * All three document events go to textValueChanged, so one override covers inserts,
		 * removals and attribute changes.
		 */
		public void changedUpdate(DocumentEvent e)
		{ textValueChanged(e.getDocument()); }
		public void insertUpdate(DocumentEvent e)
		{ textValueChanged(e.getDocument()); }
		public void removeUpdate(DocumentEvent e)
		{ textValueChanged(e.getDocument()); }
		abstract void textValueChanged(Document doc);
	}

	//--- Constructors ---

	public NewProjectDialog(File projectDir, Frame newParent)
	{
	  	super(newParent, "Define name for project", true);
	  	projectdir=projectDir;
		parent = newParent;
	}

	//--- Private methods ---

	private void checkAllValid()
	{
		// buttonOK is created only in initialize, hence the null check.
		if (buttonOK!=null){
		buttonOK.setEnabled(isValidName());
	}
	}

	private boolean isValidName()
	{
		// Only empty text is invalid; a name made of spaces is accepted.
		return(!nameField.getText().equals(""));
	}

	public void initialize()
	{
		Color backgroundcolor=Prob2B.getGreyBackgroundColor();
		BorderFactory.createRaisedBevelBorder();
		BorderFactory.createEmptyBorder();

		try
		{
		  	// Sets the look and feel for the whole application; on failure the stack trace is
		  	// printed and the current look is kept.
		  	UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}	catch (Exception e)
		{
		  	e.printStackTrace();
		}

		  GridBagLayout gridbag = new GridBagLayout();
		  GridBagConstraints c = new GridBagConstraints();
		  c.insets = new Insets(4,4,4,4);
		  c.anchor = GridBagConstraints.NORTHWEST;
		  c.fill = GridBagConstraints.HORIZONTAL;
		  c.gridy = GridBagConstraints.RELATIVE;
		  c.weightx = 1;
		  JPanel centerPanel = new JPanel(gridbag);
		  centerPanel.setBackground(backgroundcolor);

		  // gridy 0 replaces RELATIVE, so the label sits at column 0 and the field at column 1 of
		  // one row.
		  c.gridx = 0; c.gridy = 0;
		  centerPanel.add(new JLabel("Project Name"), c);
		  c.gridx++;

		  nameField=new JTextField(30);
		  centerPanel.add(nameField, c);

		  buttonOK = new ProboxButton("OK");
		  buttonOK.setEnabled(true);

		  buttonCancel = new ProboxButton("Cancel");

		  buttonHelp= new ProboxButton(new ImageIcon(ProboxImages.HELP));
		  buttonHelp.setToolTipText("Show Help");

		  JPanel buttonPanel = new ProboxOKCancelButtonPanel(buttonOK, buttonCancel, buttonHelp, null);

		  getContentPane().setLayout(new BorderLayout());
		  getContentPane().setBackground(backgroundcolor);
		  getContentPane().setSize(new Dimension(1000, 600));

		  getContentPane().add(centerPanel, BorderLayout.CENTER);
		  getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		  pack();

			// Because the listener is added here, setProjectName after initialize also re-runs
			// checkAllValid.
			nameField.getDocument().addDocumentListener(
			  	new DocumentAdapter()
			  	{
			  		void textValueChanged(Document doc)
			  		{
			  			checkAllValid();
			  		}
			  	}
			);

			buttonOK.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
				  		okPressed = true;
						// dispose closes the dialog so that showDialog can go on and read
						// okPressed.
						dispose();
					}
				}
			);

		buttonCancel.addActionListener(
		  	new ActionListener()
		  	{
		  		public void actionPerformed(ActionEvent e)
		  		{
					okPressed = false;
		  			dispose();
				}
			}
		);
	}

	//--- Public methods ---

	public void showDialog() throws CancelPressedException
	{
		// Reading okPressed after setVisible depends on setVisible returning only once the dialog
		// is closed.
		okPressed = true;
		setVisible(true);
		if(!okPressed) throw new CancelPressedException();
		dispose();
  }

	/**
	 * Closing the window counts as Cancel.
	 */
	public void windowClosing(WindowEvent e)
	{
		okPressed = false;
		dispose();
	}

	protected String getClassName(Object o)
  {
    String classString = o.getClass().getName();
    // For "prob2b.gui.action.NewProjectDialog" this gives "NewProjectDialog"; with no dot,
    // lastIndexOf returns -1 and the whole name is returned.
    int dotIndex = classString.lastIndexOf(".");
    return classString.substring(dotIndex + 1);
  }

	public String getProjectName()
	{
  // Returns the text exactly as typed, without trimming; it is still readable after dispose.
  return(nameField.getText());
	}

	public void setProjectName(String newName)
	{
		nameField.setText(newName);
	}

}  // end of: class NewProjectDialog
