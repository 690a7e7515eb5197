/*
 * Shows a model's type, file and name read-only and asks for the server port, starting at 8001.
 * The port can be edited only for the type "Plaxis2D AE"; for other types the default is kept. OK
 * is enabled only while the port field is valid and its value is above zero. The caller runs
 * initialize and then showDialog, which throws CancelPressedException on Cancel or window closing,
 * and then reads the port with getServerPort.
 */
package prob2b.gui.models;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.FilenameFilter;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import prob2b.Prob2B;
import prob2b.exception.CancelPressedException;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxDialog;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.gui.utils.IntegerTextField;
import prob2b.images.ProboxImages;
import prob2b.model.ActiveModels;

public class AskServerPortDialog extends ProboxDialog {

    private JTextField nameField;
    private IntegerTextField portField;
    private JTextField fileField;
    private String modelkey;
    private String modelfile;
    private String selectedtype;

    private static JPanel northPanel;
    private ProboxButton buttonOK;
    private ProboxButton buttonCancel;
    private ProboxButton buttonHelp;
    private boolean okPressed;

    String fileDialogTitle;
    String modelDialogTitle;
    FilenameFilter filefilter;

   private abstract class DocumentAdapter implements DocumentListener {
    public void changedUpdate(DocumentEvent e) {
        textValueChanged(e.getDocument());
    }

    public void insertUpdate(DocumentEvent e) {
        textValueChanged(e.getDocument());
    }

    public void removeUpdate(DocumentEvent e) {
        textValueChanged(e.getDocument());
    }

    abstract void textValueChanged(Document doc);
}

    /**
     * Only the first entry of selectedfile is shown, so the array must have at least one element.
     */
    public AskServerPortDialog(String modelkey,String selectedtype,String[] selectedfile, Frame newParent)
    {
        super(newParent, "select port", true);
        this.modelkey = modelkey;
        this.modelfile = selectedfile[0];
        this.selectedtype = selectedtype;
    }

    /**
     * Rejects invalid text as well as 0 and negative values, and colours the field for any value
     * up to 0; for example 8001 enables OK and 0 disables it. The dialog is repacked after each
     * check to fit the changed contents.
     */
    public void checkAllValid(){
        if (buttonOK != null) {
            buttonOK.setEnabled(false);
            boolean check = portField.valid;
            check = check && portField.ivalue>0;
            buttonOK.setEnabled(check);
            if (portField.ivalue <= 0) {
                portField.setInvalidColor();
            }
        }
        getContentPane().repaint();
        pack();
    }

    public void initialize() {
        Color backgroundcolor = Prob2B.getGreyBackgroundColor();
    Border paneEdge = BorderFactory.createRaisedBevelBorder();

    fileField = new JTextField(30);
    fileField.setText(modelfile);
    fileField.setEnabled(false);
    nameField = new JTextField(30);
    nameField.setText(modelkey);
    nameField.setEnabled(false);
    portField = new IntegerTextField(this,8001);
    // only Plaxis2D AE models let the user choose the port
    if (selectedtype.equals("Plaxis2D AE"))portField.setEnabled(true);
    else portField.setEnabled(false);

    ActiveModels.updateList();
    GridBagLayout gridbag = new GridBagLayout();
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(4,4,4,4);
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridy = GridBagConstraints.RELATIVE;
    c.weightx = 1.0;

    northPanel = new JPanel(gridbag);
    northPanel.setBackground(backgroundcolor);
    northPanel.setBorder(paneEdge);
    // FillNorthPAnel adds the type and file rows; the centre panel below holds the name and port
    // rows.
    FillNorthPAnel(-1, null);

    JPanel centerPanel = new JPanel(gridbag);
    centerPanel.setBackground(backgroundcolor);
    c.gridx = 0; c.gridy = 0;
    centerPanel.add(new JLabel("Model Name"), c);
    c.gridx++;
    centerPanel.add(nameField, c);
    c.gridx=0;c.gridy++;
    centerPanel.add(new JLabel("Port number"), c);
    c.gridx++;
    centerPanel.add(portField, c);


    buttonOK = new ProboxButton("OK");
    // Starts disabled; the checkAllValid call in showDialog sets it from the default port.
    buttonOK.setEnabled(false);
    buttonCancel = new ProboxButton("Cancel");
    buttonHelp = new ProboxButton(new ImageIcon(ProboxImages.HELP));
    buttonHelp.setToolTipText("Show Help");
    JPanel southPanel = new ProboxOKCancelButtonPanel(buttonOK, buttonCancel,
        buttonHelp, null);

    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(northPanel, BorderLayout.NORTH);
    getContentPane().add(centerPanel, BorderLayout.CENTER);
    getContentPane().add(southPanel, BorderLayout.SOUTH);
    pack();

    // Only port edits trigger validation, since the other fields are disabled.
    portField.getDocument().addDocumentListener(new DocumentAdapter() {
            public void textValueChanged(Document doc) 
            {
                checkAllValid();
            }
        });

    // OK only closes the dialog; the port is read afterwards with getServerPort.
    buttonOK.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              okPressed=true;
              dispose();
          }
        });
        buttonCancel.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              okPressed=false;
              dispose();
          }
        });
        buttonHelp.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent event) {
       }
    });
  }

    /**
     * Row 0 shows the model type; row 1 shows the text held in modelDialogTitle next to the
     * read-only file field.
     */
    public void FillNorthPAnel(int selectedindex, Object selecteditem){
    GridBagConstraints c = new GridBagConstraints();
    c.insets = new Insets(4,4,4,4);
    c.anchor = GridBagConstraints.NORTHWEST;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.gridy = GridBagConstraints.RELATIVE;
    c.weightx = 1.0;

    c.gridx = 0; c.gridy = 0;
    northPanel.add(new JLabel("Model Type"), c);
    c.gridx++;
    northPanel.add(new JLabel(this.selectedtype), c);
    c.gridx=0;c.gridy=1;
    northPanel.add(new JLabel(this.modelDialogTitle), c);
    c.gridx++;
    northPanel.add(fileField, c);
  }

  public void showDialog() throws CancelPressedException
  {
    this.okPressed=true;
    // Runs before showing because the document listener fires only on later edits; when the port
    // field is disabled this is the only check made.
    checkAllValid();
    setVisible(true);
    // setVisible must not return before the dialog is closed, since okPressed is read right after
    // it.
    if (!this.okPressed) {
        throw new CancelPressedException();
      }
    dispose();
  }

  public void windowClosing(WindowEvent e)
  {
    // Closing the window counts as Cancel.
    this.okPressed=false;
    dispose();
  }

  /**
   * Returns the field's value whether or not the dialog was cancelled, so it is meaningful only
   * after showDialog returned normally.
   */
  public int getServerPort(){
      return portField.ivalue;
  }

}
