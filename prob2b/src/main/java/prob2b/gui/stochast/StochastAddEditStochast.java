/*
 * Modal dialog that attaches a probability distribution to one scalar model parameter, or edits
 * the one already attached, and stores the result in the project's stochast table. initialize must
 * run after the constructor and before showDialog: it builds the model and parameter choices, the
 * distribution panel, the graph and the diagnostics area, and in edit mode it loads the stored
 * stochast into the controls. Edits to the value fields, radio buttons and combo boxes lead to
 * checkAllValid. It parses the entered values or evaluates the chosen functions and checks them
 * against the working stochast dummyStoch. It enables OK only when everything passes, and it
 * redraws the graph. On OK, addEditStochast builds a new stochast from the controls, stores it
 * under the parameter key and links the parameter to it; the parallel arrays keys, descr and units
 * and the values array are state shared by most methods.
 */
package prob2b.gui.stochast;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.exception.CancelPressedException;
import prob2b.exception.EvaluateStFuncException;
import prob2b.file.IFileConstants;
import prob2b.file.filter.StochFileFilter;
import prob2b.file.filter.StochFilenameFilter;
import prob2b.gui.base.ProboxButton;
import prob2b.gui.base.ProboxGridBagDialog;
import prob2b.gui.base.ProboxGridBagJPanel;
import prob2b.gui.base.ProboxOKCancelButtonPanel;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;
import prob2b.model.Model;
import prob2b.model.ModelData;
import prob2b.parameters.ModelInputAndOutputParameter;
import prob2b.parameters.ModelInputParameter;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.exception.CreateStochException;
import prob2b.stochastic.exception.MomToParException;
import prob2b.stochastic.exception.ParToMomException;
import prob2b.stochastic.exception.UpdateParameterException;
import prob2b.stochastic.functions.StochastFunction;

public class StochastAddEditStochast extends ProboxGridBagDialog implements IFileConstants,
        ItemListener, ActionListener
{

    private static Logger logger = Logger.getLogger( StochastAddEditStochast.class.getName() );

    /**
     * Display names of the distribution types, fed into distrTypeComboChoice; setPromptValues
     * compares the selection with the entry at index Stochast.DETERMINISTIC.
     */
    private static final String[] CHOICE_DISTR = Stochast.getCHOICE_DISTR();

    private JTextField descrField;

    private JTextField unitsField;

    /**
     * Text inputs for up to four distribution values; the non-file layout places only the first
     * dummyStoch.getNpar() of them, and fillValues reads only those.
     */
    private JTextField[] paramField = new JTextField[4];

    private JLabel distrlabel;

    private JLabel modeldialogtitle;

    /**
     * Row captions for the value fields, refilled from Stochast.getFieldText each time the
     * non-file distribution panel is rebuilt.
     */
    private JLabel[] fieldlabel;

    /**
     * Spacers placed at the grid positions of value rows the current distribution does not use, so
     * those rows still take space.
     */
    private Component[] rigidfield;

    /**
     * Fixed spacers that distrPanelFill places at the same grid positions on every rebuild;
     * removeAll only detaches them, so the same instances are added again.
     */
    private Component rigiddist0 = Box.createRigidArea( new Dimension( 30, 25 ) );

    private Component rigiddist1 = Box.createRigidArea( new Dimension( 10, 25 ) );

    private Component rigiddist2 = Box.createRigidArea( new Dimension( 30, 25 ) );

    private Component rigiddist3 = Box.createRigidArea( new Dimension( 30, 25 ) );

    /**
     * Diagnostics shown to the user; it is made editable only while its text is replaced and is
     * read-only otherwise.
     */
    private JTextArea errorTextArea;

    /**
     * Files offered in file mode: those in the project directory matching the current extension,
     * plus a browsed file that passes the same filter.
     */
    private Vector inputfiles;

    private ProboxGridBagJPanel distrPanel;

    private ProboxGridBagJPanel modepanel;

    private ProboxGridBagJPanel switchpanel;

    private ProboxGridBagJPanel vardefinition;

    private JComboBox paramComboChoice;

    private JComboBox modelComboChoice;

    private JComboBox distrTypeComboChoice;

    private JComboBox modelFilesComboChoice;

    /**
     * Working stochast for the selected distribution type; its display type and getNpar() decide
     * the layout and which checks run. It is replaced on each type change and, in edit mode, by
     * the stored stochast; getDummyStoch does not return this object but builds a new one.
     */
    private Stochast dummyStoch;

    /**
     * Extension used for the last file list; it starts as null, so the first file-mode fill finds
     * a change and builds the list.
     */
    private String extension;

    private String[] fieldtext;

    /**
     * Full parameter keys in the order of the entries of paramComboChoice, built as model name,
     * PARAMETER_TOKEN, parameter name; descr and units run in parallel with it, and
     * getParamPromptValues rebuilds all three together.
     */
    private String[] keys;

    private String fileDialogTitle;

    private String modelDialogTitle;

    /**
     * Message from the last values check, empty when it passed; checkAllValid puts it above the
     * status lines.
     */
    private String errorValues;

    /**
     * Message from the last functions check, empty when it passed; it follows the values message
     * in the diagnostics.
     */
    private String errorFunctions;

    private JRadioButton inputParameters;

    private JRadioButton inputMoments; /* only relevant for
     * 'hasMoments==true'-distribution */

    private JRadioButton stochastOn; /* SwitchOnOff */

    private JRadioButton stochastOff;

    private ButtonGroup inputMode; /* Group of input modes */

    private ButtonGroup onoffGroup; /* Group of on/off button */

    private StochFileFilter stochfilefilter; /* FileFilter for the current
     * distribution file extension */

    private File browsedmodelfile; /* ModelFile added to FileChoice */

    /**
     * File chosen in the last accepted file dialog; actionPerformed copies it into
     * browsedmodelfile.
     */
    private File dataFile;

    /**
     * Directory scanned for distribution files: the project directory, or the application default
     * when the project has none.
     */
    private File pdir;

    private File[] files;

    /**
     * Array form of inputfiles used as the items of the file combo box; it is null until the first
     * file-mode fill.
     */
    private Object[] filelist;

    private StochFilenameFilter stochfilenamefilter; /*
     * Filter for file names in
     * the file dialog
     */

    protected static FileDialog fileDialog; /* to select files etc. */

    /**
     * Numeric form of the distribution values, sized four by the constructor. fillValues
     * overwrites its first getNpar() slots, a mode switch replaces it with the converted array,
     * and edit mode replaces it with the stored stochast's parameters or moments.
     */
    private double[] values;

    private ProboxButton buttonBrowse;

    private ProboxButton buttonOK;

    private ProboxButton buttonCancel;

    private ProboxButton buttonHelp;

    /**
     * Result flag read by showDialog after the modal dialog closes: showDialog sets it true first,
     * and Cancel, closing the window, a failed stochast creation or a failed mode conversion set
     * it false.
     */
    private boolean okPressed = false;

    /**
     * Outcomes of the last checks; OK is enabled only when this and functionsvalid are both true.
     */
    private boolean valuesvalid = false;

    private boolean functionsvalid = false;

    private Border paneLineBorder;

    private Font borderfont;

    /**
     * Units and descriptions of the parameters, parallel to keys and shown read-only by
     * paramPanelFill.
     */
    private String units[];

    private String descr[];

    /**
     * Model and parameter of the variable being edited; a null modelS means the dialog adds a new
     * stochast, while a non-null one puts it in edit mode with the model and parameter choices
     * locked.
     */
    private String modelS;

    private String paramS;

    /**
     * Initial On/Off state applied to the switch radios in edit mode.
     */
    private boolean switchonoff;

    /**
     * Project tables of input-and-output and of input parameters, keyed like keys. A parameter is
     * looked up in modelin first and then in modelinout, except under the model name "Variable",
     * which uses modelinout alone.
     */
    private Hashtable modelinout;

    private Hashtable modelin;

    /**
     * Per value field, whether it holds a number or a function name; each pair shares a
     * ButtonGroup, so at most one of the two is selected, and value starts selected.
     */
    private JRadioButton[] valueOn;

    private JRadioButton[] functionOn;

    private ButtonGroup[] valfuncGroup;

    private ProboxGridBagJPanel[] valfuncpanel;

    /**
     * One combo box of function names per value field, or null in every slot when the project
     * defines no functions.
     */
    private JComboBox[] funcComboChoice;

    /**
     * Graph of the current distribution; createStochGraphPanel creates it and
     * updateStochGraphPanel redraws it.
     */
    public DfltUserStochGraph graphicPane;

    /**
     * Plot data of the two stochasts last passed to fillData, with their row counts; the arrays
     * start as single zero points.
     */
    public double[][] dfltdata = {
            { 0 }, { 0 }
    };

    public int dfltnumberOfRows;

    public double[][] userdata = {
            { 0 }, { 0 }
    };

    public int usernumberOfRows;

    /**
     * Preferred size of the graph panel, 400 by 200 pixels.
     */
    public Dimension sfigdim = new Dimension( 400, 200 );

    private Insets inset = new Insets( 10, 10, 10, 10 );

    private Project project;

    private Frame parent;

    /**
     * Single listener instance on all four value fields; updateparameters removes and re-adds this
     * same instance, so it must not be replaced once initialize registers it.
     */
    private DocumentAdapter documentadapter;

    /**
     * Funnels all three document callbacks into textValueChanged, so an insertion, a removal or an
     * attribute change in a value field runs the same handler.
     */
    private abstract class DocumentAdapter implements DocumentListener
    {

        @Override
        public void changedUpdate( DocumentEvent e )
        {
            textValueChanged( e.getDocument() );
        }

        @Override
        public void insertUpdate( DocumentEvent e )
        {
            textValueChanged( e.getDocument() );
        }

        @Override
        public void removeUpdate( DocumentEvent e )
        {
            textValueChanged( e.getDocument() );
        }

        abstract void textValueChanged( Document doc );
    }

    /**
     * Only stores the arguments; initialize builds the components and must run before showDialog.
     * A null modelk opens the dialog to add a new stochast.
     */
    public StochastAddEditStochast( Frame newParent, Project project, String modelk,
                                    String paramk, boolean switchonoff )
    {
        super( newParent, "Define Variable", true );
        parent = newParent;
        this.project = project;
        values = new double[4];
        modelS = modelk;
        paramS = paramk;
        this.switchonoff = switchonoff;
    }

    /**
     * Recomputes validity and refreshes the diagnostics and the graph after edits. OK is disabled
     * first and enabled again only when both checks pass, so a failing check cannot leave it on.
     * File distributions check only the selected file and count functions as valid. Otherwise
     * functions are checked only after the values pass, because functionsValid reads the numbers
     * that fillValues has just written.
     */
    private void checkAllValid()
    {
        this.buttonOK.setEnabled( false );
        if ( Stochast.getDisplayType( dummyStoch ) == Stochast.DISPLAY_FILE )
        {
            // enter file name
            valuesvalid = fileValid();
            functionsvalid = true;
            errorFunctions = "";
        }
        else
        {
            valuesvalid = valuesValid();
            if ( valuesvalid )
            {
                functionsvalid = functionsValid();
            }
            else
            {
                functionsvalid = false;
            }
        }

        // Message layout: the values message, a line break, the functions message, then one status
        // line for each check.
        String errorInfo = this.errorValues + IFileConstants.NEWLINE_TOKEN;
        errorInfo += this.errorFunctions;

        if ( valuesvalid && functionsvalid )
        {
            this.buttonOK.setEnabled( true );
        }
        if ( !valuesvalid )
        {
            errorInfo += IFileConstants.NEWLINE_TOKEN + "Values       : NOT OK";
        }
        else
        {
            errorInfo += IFileConstants.NEWLINE_TOKEN + "Values       : OK";
        }
        if ( !functionsvalid )
        {
            errorInfo += IFileConstants.NEWLINE_TOKEN + "Functions       : NOT OK";
        }
        else
        {
            errorInfo += IFileConstants.NEWLINE_TOKEN + "Functions       : OK";
        }

        errorTextArea.setEditable( true );
        errorTextArea.setText( errorInfo );
        errorTextArea.setEditable( false );

        // The graph is drawn only for fully valid input. A fresh stochast is built from the
        // controls and passed as both the default and the user curve; a creation error is logged
        // and leaves the previous graph in place.
        if ( this.buttonOK.isEnabled() )
        {
            if ( Stochast.isGraphAvailable( dummyStoch ) )
            {
                try
                {
                    Stochast stochast = getDummyStoch();
                    if ( stochast != null )
                    {
                        updateStochGraphPanel( stochast, stochast, true );
                        stochast = null;
                    }
                }
                catch ( CreateStochException e1 )
                {
                    logger.error( e1.getDescription() );
                }

            }
        }
        else
        {
            updateStochGraphPanel( null, null, false );
        }

    }

    /**
     * A null selection counts as the empty name, so an empty list or no selection is reported as
     * no file selected; otherwise Stochast.checkParameters judges the file content in FILE mode.
     */
    private boolean fileValid()
    {
        errorValues = "";
        Object selecteditem = modelFilesComboChoice.getSelectedItem();
        String selectedfile = selecteditem == null ? "" : String.valueOf( selecteditem );
        if ( selectedfile.equals( "" ) )
        {
            errorValues = "Values: no file selected" + IFileConstants.NEWLINE_TOKEN;
            return false;
        }
        else if ( !Stochast.checkParameters( dummyStoch, Stochast.FILE, values, selectedfile ) )
        {

            errorValues = "Values: invalid file content detected" + IFileConstants.NEWLINE_TOKEN;
            return false;
        }
        return true;
    }

    /**
     * Works in two stages: every active field must yield a number, then the numbers must form a
     * valid set for the selected input mode. The mode radios share one group, so at most one of
     * the two mode checks runs.
     */
    private boolean valuesValid()
    {
        errorValues = "";

        // Checking double values
        if ( !fillValues() )
        {
            errorValues = "Values: input could not be interpreted as numerical value"
                    + IFileConstants.NEWLINE_TOKEN;
            return false;
        }

        if ( inputParameters.isSelected() )
        {
            if ( !Stochast.checkParameters( dummyStoch, Stochast.PARAMETERS, values, null ) )
            {
                errorValues = "Values: invalid value(-combination) detected"
                        + IFileConstants.NEWLINE_TOKEN;
                return false;
            }
        }

        if ( inputMoments.isSelected() )
        {
            if ( !Stochast.checkParameters( dummyStoch, Stochast.MOMENTS, values, null ) )
            {
                errorValues = "Values: invalid value(-combination) detected"
                        + IFileConstants.NEWLINE_TOKEN;
                return false;
            }
        }
        return true;
    }

    /**
     * Describes the first getNpar() fields as values or function names, as getDummyStoch does for
     * all four. The description fails when Stochast.isRecurrent reports a recurrent definition for
     * the selected key, or when isValidSequence finds an order conflict between models. An
     * UpdateParameterException is logged and makes the check fail with an empty message.
     */
    private boolean functionsValid()
    {
        int iwarning[] = new int[1];
        errorFunctions = "";

        try
        {
            int len = dummyStoch.getNpar();
            String[] valfunc = new String[len];
            int valtype[] = new int[len];
            for ( int i = 0; i < len; i++ )
            {
                valfunc[i] = Double.toString( values[i] );
                if ( valueOn[i].isSelected() )
                {
                    valfunc[i] = Double.toString( values[i] );
                    valtype[i] = Stochast.PTVALUE;
                }
                else
                {
                    valfunc[i] = (String)funcComboChoice[i].getSelectedItem();
                    valtype[i] = Stochast.PTFUNCTION;
                }
            }
            if ( Stochast.isRecurrent( valfunc, valtype,
                    keys[paramComboChoice.getSelectedIndex()], iwarning ) )
            {
                errorFunctions = "Functions resolve in recurrent definiton of stochast"
                        + IFileConstants.NEWLINE_TOKEN;
                return false;
            }
            // Check on validity of sequence in ZpstochfunTable
            else if ( !isValidSequence( valfunc, keys[paramComboChoice.getSelectedIndex()] ) )
            {
                errorFunctions = "Functions resolve in inconsistent sequence of models"
                        + IFileConstants.NEWLINE_TOKEN;
                return false;
            }
        }
        catch ( UpdateParameterException e1 )
        {
            logger.error( e1.getDescription() );
            e1.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * The first token of key is the model of the variable being defined. Each entry of vf that
     * getStfZpKeys maps to parameter keys is checked key by key: a key of the same model must come
     * earlier in that model's function table, and a key of another model must not clash with the
     * project's model sequences. The first failure returns false, and entries mapped to null are
     * skipped. Example: defining a variable of M1 with a function on a parameter of M2 leads to
     * isValidCandidateSequence("M1", "M2").
     */
    public boolean isValidSequence( String vf[], String key )
    {
        boolean valid = true;
        StringTokenizer stmodel = new StringTokenizer( key, IFileConstants.PARAMETER_TOKEN );
        String modeldep = stmodel.nextToken();
        String modelindep;
        for ( int i = 0; i < vf.length; i++ )
        {
            String[] zpkeys = this.project.getStFunctionDef().getStfZpKeys( vf[i] );
            if ( zpkeys != null )
            {
                for ( int j = 0; j < zpkeys.length; j++ )
                {
                    stmodel = new StringTokenizer( zpkeys[j], IFileConstants.PARAMETER_TOKEN );
                    modelindep = stmodel.nextToken();
                    if ( modeldep.equals( modelindep ) )
                    {
                        valid = valid && isValidInternalSequence( modeldep, zpkeys[j], key );
                    }
                    else
                    {
                        valid = valid && isValidCandidateSequence( modeldep, modelindep );
                    }
                    if ( !valid ) return false;
                }
            }
        }
        return valid;
    }

    /**
     * Each entry of the project's dependencies is an ordered Vector of model names. The pair is
     * invalid when modeldep appears in some sequence and modelindep appears after it there; the
     * labelled break ends both loops at the first such find. Example: for the sequence A, B, C the
     * pair (A, C) is invalid, while (C, A) is valid, as is any pair naming a model absent from
     * every sequence.
     */
    public boolean isValidCandidateSequence( String modeldep, String modelindep )
    {
        boolean valid = true;
        Vector dependencies = this.project.getDependencies();
        Vector sequence = new Vector();
        String modelk;
        String modell;
        looploop: for ( int i = 0; i < dependencies.size(); i++ )
        {
            sequence = (Vector)dependencies.get( i );
            for ( int k = 0; k < sequence.size(); k++ )
            {
                modelk = (String)sequence.get( k );
                if ( modelk.equals( modeldep ) )
                {
                    for ( int l = k + 1; l < sequence.size(); l++ )
                    {
                        modell = (String)sequence.get( l );
                        if ( modell.equals( modelindep ) )
                        {
                            valid = false;
                            break looploop;
                        }
                    }
                }
            }
        }
        return valid;
    }

    /**
     * Compares positions in the model's zpstochfunctable. When both keys are listed the
     * independent one must come first; when either is missing, indexOf gives -1 and the result is
     * true. Example: for the table k1, k2, independent k1 with dependent k2 is valid and the
     * reverse is not. modelkey must name a model in the model table.
     */
    public boolean isValidInternalSequence( String modelkey, String zpindepkey, String zpdepkey )
    {
        boolean valid = true;
        Model model = this.project.getModeltable().get( modelkey );
        ModelData md = model.getModelData();
        Vector sequence = md.zpstochfunctable;
        int indep = sequence.indexOf( zpindepkey );
        int dep = sequence.indexOf( zpdepkey );
        if ( dep == -1 || indep == -1 ) valid = true;
        else valid = indep < dep;
        return valid;
    }

    /**
     * Reads the first getNpar() fields into values, parsing a value field or evaluating the chosen
     * function through the project's function definitions. A parse or evaluation failure returns
     * false at once, leaving the earlier slots already overwritten and the later ones as they
     * were.
     */
    private boolean fillValues()
    {
        int iwarning[] = new int[1];
        boolean valid = true;
        try
        {
            for ( int i = 0; i < dummyStoch.getNpar(); i++ )
            {
                if ( valueOn[i].isSelected() )
                {
                    this.values[i] = getDoubleValue( paramField[i].getText() );
                }
                else
                {
                    this.values[i] = this.project
                            .getStFunctionDef()
                            .evaluateStFunc( (String)funcComboChoice[i].getSelectedItem(), iwarning );
                }
            }
        }
        catch ( NumberFormatException e )
        {
            valid = false;
        }
        catch ( EvaluateStFuncException e )
        {
            valid = false;
        }
        return valid;
    }

    /**
     * Collects the names of all project functions and sorts them alphabetically; it returns null
     * when there are none, which the listener registration in initialize checks for.
     */
    private JComboBox createStFuncComboChoice()
    {
        JComboBox newChoice = null;
        String[] prompt;
        Vector v = new Vector();
        Vector h = this.project.getStFunctionDef().getStFunctions();
        StochastFunction stf;
        if ( h.size() > 0 )
        {
            for ( int i = 0; i < h.size(); i++ )
            {
                stf = (StochastFunction)h.get( i );
                v.add( stf.getFunctionName() );
            }
        }
        if ( v.size() > 0 )
        {
            Object[] vprompt = v.toArray();
            prompt = new String[vprompt.length];
            for ( int i = 0; i < vprompt.length; i++ )
            {
                prompt[i] = (String)vprompt[i];
            }
            Arrays.sort( prompt );
            newChoice = new JComboBox( prompt );
            return newChoice;
        }
        else
        {
            return newChoice;
        }
    }

    /**
     * Lists each model that still has an eligible parameter, with all models of type "Variable"
     * merged into one "Variable" entry. In edit mode modelS is added even without eligible
     * parameters, so the edited model can be shown. The names are sorted; null is returned when
     * none remain, which initialize reports as no models left.
     */
    private JComboBox createModelComboChoice()
    {
        JComboBox newChoice = null;
        String[] prompt;
        Vector v = new Vector();
        for ( Enumeration e = this.project.getModeltable().keys(); e.hasMoreElements(); )
        {
            Object key = e.nextElement();
            Vector parameters = getModelParameters( String.valueOf( key ) );
            if ( parameters.size() > 0 )
            {
                Model mo = this.project.getModeltable().get( key );
                String mtype = mo.getModelType();
                if ( mtype.equals( "Variable" ) )
                {
                    if ( v.contains( "Variable" ) == false ) v.add( "Variable" );
                }
                else v.add( key );
            }
        }
        if ( this.modelS != null )
        {
            if ( v.contains( this.modelS ) == false ) v.add( this.modelS );
        }
        if ( v.size() > 0 )
        {
            Object[] vprompt = v.toArray();
            prompt = new String[vprompt.length];
            for ( int i = 0; i < vprompt.length; i++ )
            {
                prompt[i] = (String)vprompt[i];
            }

            Arrays.sort( prompt );

            newChoice = new JComboBox( prompt );

            return newChoice;
        }
        else
        {
            return newChoice;
        }
    }

    /**
     * A parameter is eligible when it is scalar and has no stochast key yet. For "Variable", only
     * input-and-output entries whose model and parameter tokens are equal count; for any other
     * model, entries of both tables with that model token count. Duplicates are dropped, and in
     * edit mode paramS is added for modelS because its stochast key is already set and would
     * otherwise exclude it. Every key must have two tokens, or nextToken throws.
     */
    private Vector getModelParameters( String modelkey )
    {
        Vector v = new Vector();
        SytenorParameter zp = null;
        if ( modelkey.equals( "Variable" ) )
        {
            for ( Enumeration e = modelinout.keys(); e.hasMoreElements(); )
            {
                String key = (String)e.nextElement();
                StringTokenizer stmodel = new StringTokenizer( key, IFileConstants.PARAMETER_TOKEN );

                String modelk = stmodel.nextToken();
                String paramk = stmodel.nextToken();

                zp = (SytenorParameter)modelinout.get( key );

                if ( zp.isScalar() && zp.getStochkey() == null )
                {
                    if ( modelk.equals( paramk ) )
                    {
                        if ( v.contains( paramk ) == false )
                        {
                            v.add( paramk );
                        }
                    }
                }
            }
        }
        else
        {
            for ( Enumeration e = modelin.keys(); e.hasMoreElements(); )
            {
                String key = (String)e.nextElement();
                StringTokenizer stmodel = new StringTokenizer( key, IFileConstants.PARAMETER_TOKEN );
                String modelk = stmodel.nextToken();
                String paramk = stmodel.nextToken();

                zp = (SytenorParameter)modelin.get( key );
                if ( zp.isScalar() && zp.getStochkey() == null )
                {
                    if ( modelk.equals( modelkey ) )
                    {
                        if ( v.contains( paramk ) == false )
                        {
                            v.add( paramk );
                        }
                    }
                }
            }
            for ( Enumeration e = modelinout.keys(); e.hasMoreElements(); )
            {
                String key = (String)e.nextElement();
                StringTokenizer stmodel = new StringTokenizer( key, IFileConstants.PARAMETER_TOKEN );
                String modelk = stmodel.nextToken();
                String paramk = stmodel.nextToken();

                zp = (SytenorParameter)modelinout.get( key );
                if ( zp.isScalar() && zp.getStochkey() == null )
                {
                    if ( modelk.equals( modelkey ) )
                    {
                        if ( v.contains( paramk ) == false )
                        {
                            v.add( paramk );
                        }
                    }
                }
            }
        }
        if ( this.modelS != null )
        {
            if ( this.modelS.equals( modelkey ) )
            {
                if ( this.paramS != null )
                {
                    if ( v.contains( this.paramS ) == false ) v.add( this.paramS );
                }
            }
        }
        return v;
    }

    /**
     * Returns the sorted parameter names of the selected model for display, or null when it has
     * none. As a side effect it rebuilds keys, descr and units in the same order. keys keep the
     * raw names, while the displayed names have the first character of AT_TOKEN replaced by the
     * first character of SPACE_TOKEN. Example: parameter P of model M gives the key M +
     * PARAMETER_TOKEN + P, and P under "Variable" gives P + PARAMETER_TOKEN + P.
     */
    private String[] getParamPromptValues()
    {
        String[] prompt = null;
        String modelkey = (String)modelComboChoice.getSelectedItem();
        Vector v = getModelParameters( modelkey );
        if ( v.size() > 0 )
        {
            SytenorParameter zp = null;
            Object[] vprompt = v.toArray();
            prompt = new String[vprompt.length];
            for ( int i = 0; i < vprompt.length; i++ )
            {
                prompt[i] = (String)vprompt[i];
            }
            Arrays.sort( prompt );
            keys = new String[prompt.length];
            descr = new String[prompt.length];
            units = new String[prompt.length];

            for ( int i = 0; i < prompt.length; i++ )
            {
                if ( modelkey.equals( "Variable" ) )
                {
                    String key = prompt[i] + IFileConstants.PARAMETER_TOKEN + prompt[i];
                    keys[i] = key;
                    zp = (ModelInputAndOutputParameter)modelinout.get( key );
                }
                else
                {
                    String key = modelkey + IFileConstants.PARAMETER_TOKEN + prompt[i];
                    keys[i] = key;
                    zp = null;
                    // Input parameters take precedence, and the input-and-output table is the
                    // fallback for keys absent from the input table.
                    zp = (ModelInputParameter)modelin.get( key );
                    if ( zp == null )
                    {
                        zp = (ModelInputAndOutputParameter)modelinout.get( key );
                    }
                }

                descr[i] = zp.getDescription();
                units[i] = zp.getUnits();
                prompt[i] = prompt[i].replace( IFileConstants.AT_TOKEN.charAt( 0 ),
                        IFileConstants.SPACE_TOKEN.charAt( 0 ) );
            }
            return prompt;
        }
        else
        {
            return prompt;
        }
    }

    /**
     * Returns the index of the first entry of keys whose parameter part, the second token, equals
     * paramkey, or -1. Example: with keys built from (M, A) and (M, B), paramkey B gives 1 and C
     * gives -1.
     */
    public int getkeyindex( String paramkey )
    {
        int index = -1;
        for ( int i = 0; i < keys.length; i++ )
        {
            StringTokenizer stmodel = new StringTokenizer( keys[i], IFileConstants.PARAMETER_TOKEN );
            stmodel.nextToken();
            if ( stmodel.nextToken().equals( paramkey ) )
            {
                index = i;
                break;
            }
        }
        return index;
    }

    private JComboBox createDistrTypeComboChoice()
    {
        JComboBox newChoice = new JComboBox( CHOICE_DISTR );
        return newChoice;
    }

    /**
     * Returns null for a null array, as in initialize before any file list exists.
     */
    private JComboBox createModelFileChoice( Object[] fnames )
    {
        JComboBox newChoice = null;
        if ( fnames != null )
        {
            newChoice = new JComboBox( fnames );
        }
        return newChoice;
    }

    /**
     * Adds the distribution-type row and then either the file row or the value rows to distrPanel.
     * It only adds components, so callers clear the panel first, as updateDistrPanel does.
     */
    public void distrPanelFill()
    {
        distrPanel.addComponent( rigiddist0, 0, 0, 1, 1, GridBagConstraints.WEST, 0, 0,
                GridBagConstraints.NONE );
        distrPanel.addComponent( distrlabel, 1, 1, 1, 1, GridBagConstraints.WEST, 0, 0,
                GridBagConstraints.NONE );
        distrPanel.addComponent( rigiddist1, 1, 2, 1, 1, GridBagConstraints.WEST, 0, 0,
                GridBagConstraints.NONE );
        distrPanel.addComponent( distrTypeComboChoice, 1, 3, 2, 1, GridBagConstraints.WEST, 1, 0,
                GridBagConstraints.HORIZONTAL );
        // Check whether fileinput is chosen
        if ( Stochast.getDisplayType( dummyStoch ) == Stochast.DISPLAY_FILE )
        {
            // File distributions rebuild the list only when the extension differs from the last
            // one, so a browsed file added earlier stays while the type keeps its extension; a
            // browsed file that fails the current filter is dropped.
            String extensionold = this.extension;
            this.extension = Stochast.getFileExtension( dummyStoch );
            // File type changed: rebuild the file filter and the file list
            if ( !this.extension.equals( extensionold ) )
            {
                stochfilefilter = new StochFileFilter();
                stochfilefilter.setExtension( this.extension );
                files = pdir.listFiles( stochfilefilter );
                inputfiles = new Vector();
                for ( int i = 0; i < files.length; i++ )
                {
                    inputfiles.add( files[i] );
                }
            }
            if ( browsedmodelfile != null )
            {
                if ( stochfilefilter.accept( browsedmodelfile ) )
                {
                    if ( !inputfiles.contains( browsedmodelfile ) )
                    {
                        inputfiles.add( browsedmodelfile );
                    }
                }
                else
                {
                    browsedmodelfile = null;
                }
            }
            filelist = inputfiles.toArray();
            this.fileDialogTitle = "Probabilistic data from file";
            modeldialogtitle
                    .setText( "Select file (*" + this.extension + ")" );
            stochfilenamefilter = new StochFilenameFilter();
            stochfilenamefilter.setExtension( this.extension );

            buttonBrowse.setEnabled( true );
            // A new combo box is built on every rebuild, and this dialog listens to it so that a
            // new selection re-runs checkAllValid. The browsed file is preselected if there is
            // one, otherwise the first file.
            modelFilesComboChoice = createModelFileChoice( filelist );

            if ( modelFilesComboChoice != null )
            {
                modelFilesComboChoice.addActionListener( this );
            }

            if ( browsedmodelfile != null )
            {
                modelFilesComboChoice.setSelectedItem( browsedmodelfile );
            }
            else
            {
                if ( filelist.length > 0 )
                {
                    modelFilesComboChoice.setSelectedIndex( 0 );

                }
            }

            distrPanel.addComponent( modeldialogtitle, 2, 1, 1, 1, GridBagConstraints.WEST, 0, 0,
                    GridBagConstraints.NONE );
            distrPanel.addComponent( modelFilesComboChoice, 2, 3, 1, 1, GridBagConstraints.WEST,
                    1, 0, GridBagConstraints.HORIZONTAL );
            distrPanel.addComponent( buttonBrowse, 2, 4, 1, 1, GridBagConstraints.WEST, 0, 0,
                    GridBagConstraints.NONE );
            // Rows of the value fields hold only spacers, because a file distribution has no typed
            // values.
            for ( int ifield = 1; ifield < 4; ifield++ )
            {
                distrPanel.addComponent( rigidfield[ifield], ifield + 2, 1, 1, 1,
                        GridBagConstraints.WEST, 0, 0, GridBagConstraints.NONE );
            }
            distrPanel.addComponent( rigiddist2, 6, 5, 1, 1, GridBagConstraints.WEST, 0, 0,
                    GridBagConstraints.NONE );
            distrPanel
                    .addComponent( switchpanel, 7, 4, 1, 2, GridBagConstraints.EAST, 0, 0,
                            GridBagConstraints.NONE );
            distrPanel.addComponent( rigiddist3, 9, 5, 1, 1, GridBagConstraints.WEST, 0, 0,
                    GridBagConstraints.NONE );

            // File distributions are always switched on, and the switch is locked.
            stochastOn.setSelected( true );
            stochastOff.setSelected( false );
            stochastOn.setEnabled( false );
            stochastOff.setEnabled( false );

        }

        else
        {
            // Each used field shows either its text field or its function combo, with the
            // value/function radios beside it; mompar turns false as soon as any field uses a
            // function.
            this.fieldtext = Stochast.getFieldText( dummyStoch );
            boolean mompar = true;
            for ( int ifield = 0; ifield < dummyStoch.getNpar(); ifield++ )
            {
                fieldlabel[ifield].setText( this.fieldtext[ifield] );
                distrPanel.addComponent( fieldlabel[ifield], ifield + 2, 1, 1, 1,
                        GridBagConstraints.WEST, 0, 0, GridBagConstraints.NONE );
                if ( valueOn[ifield].isSelected() )
                {
                    distrPanel.addComponent( paramField[ifield], ifield + 2, 3, 2, 1,
                            GridBagConstraints.WEST, 1, 0, GridBagConstraints.HORIZONTAL );
                }
                else
                {
                    distrPanel.addComponent( funcComboChoice[ifield], ifield + 2, 3, 2, 1,
                            GridBagConstraints.WEST, 1, 0, GridBagConstraints.HORIZONTAL );
                    mompar = false;
                }
                distrPanel.addComponent( valfuncpanel[ifield], ifield + 2, 5, 1, 1,
                        GridBagConstraints.WEST, 1, 0, GridBagConstraints.NONE );
            }
            // Unused value rows up to the fourth get spacers.
            for ( int ifield = dummyStoch.getNpar(); ifield < 4; ifield++ )
            {
                distrPanel.addComponent( rigidfield[ifield], ifield + 2, 1, 1, 1,
                        GridBagConstraints.WEST, 0, 0, GridBagConstraints.NONE );
            }

            distrPanel.addComponent( rigiddist2, 6, 5, 1, 1, GridBagConstraints.WEST, 0, 0,
                    GridBagConstraints.NONE );
            distrPanel.addComponent( modepanel, 7, 1, 1, 2, GridBagConstraints.WEST, 0, 0,
                    GridBagConstraints.NONE );
            distrPanel.addComponent( switchpanel, 7, 4, 1, 2, GridBagConstraints.EAST, 0, 0,
                    GridBagConstraints.NONE );
            distrPanel.addComponent( rigiddist3, 9, 5, 1, 1, GridBagConstraints.WEST, 0, 0,
                    GridBagConstraints.NONE );
            // Only DISPLAY_MOMPAR distributions offer the choice between parameters and moments.
            // The stochast's input mode follows the selected radio, and both radios are disabled
            // while any field uses a function.
            if ( Stochast.getDisplayType( dummyStoch ) == Stochast.DISPLAY_MOMPAR )
            {
                inputParameters.setEnabled( true );
                inputMoments.setEnabled( true );
                if ( inputParameters.isSelected() )
                {
                    dummyStoch.setInputMode( Stochast.PARAMETERS );
                }
                else
                {
                    dummyStoch.setInputMode( Stochast.MOMENTS );
                }
                inputParameters.setEnabled( mompar );
                inputMoments.setEnabled( mompar );
            }
            else
            {
                // Other types always use parameters.
                inputParameters.setSelected( true );
                inputParameters.setEnabled( false );
                inputMoments.setEnabled( false );
            }
            stochastOn.setEnabled( true );
            stochastOff.setEnabled( true );
            // Whether the value/function radios are usable depends on the selected parameter, so
            // this runs again after each rebuild.
            this.setStFunctionsOnOff( this.keys[paramComboChoice.getSelectedIndex()] );
        }
    }

    /**
     * Parses with Double's string rules: surrounding whitespace is ignored and forms such as "1e3"
     * are accepted, while an empty field throws NumberFormatException.
     */
    private double getDoubleValue( String s ) throws NumberFormatException
    { // throws NumberFormatException if not double
        return (new Double( s )).doubleValue();
    }

    /**
     * Builds all components and lays out the dialog. The order matters because later steps read
     * earlier results: the parameter combo and keys feed paramPanelFill, valueOn must exist before
     * setStFunctionsOnOff, and paramField and distrTypeComboChoice are needed before
     * setPromptValues. The item and document listeners are registered last, so the selections made
     * while loading an edited stochast do not fire itemStateChanged and replace the loaded
     * dummyStoch.
     */
    public void initialize()
    {
        Color backgroundcolor = Prob2B.getGreyBackgroundColor();
        Border paneNoBorder = BorderFactory.createEmptyBorder();
        this.paneLineBorder = BorderFactory.createLineBorder( Color.black, 1 );
        this.borderfont = new Font( "Arial", Font.BOLD, 12 );

        // Sets the look and feel for the whole application; if it cannot be loaded, the exception
        // is printed and the current look and feel stays.
        try
        {
            UIManager.setLookAndFeel( "com.sun.java.swing.plaf.windows.WindowsLookAndFeel" );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        this.documentadapter = new DocumentAdapter()
        {

            @Override
            public void textValueChanged( Document document )
            {
                checkAllValid();
            }
        };
        buttonOK = new ProboxButton( "OK" );
        buttonOK.setEnabled( false );
        buttonCancel = new ProboxButton( "Cancel" );
        buttonCancel.setEnabled( true );
        buttonHelp = new ProboxButton( new ImageIcon( ProboxImages.HELP ) );
        buttonHelp.setToolTipText( "Show Help" );

        buttonBrowse = new ProboxButton( "Browse" );
        buttonBrowse.setToolTipText( "Browse for file" );

        modelin = this.project.getModelInputParams().getHashTable();
        modelinout = this.project.getModelInputAndOutputParams().getHashTable();

        errorTextArea = new JTextArea( "" );
        errorTextArea.setEditable( true );
        errorTextArea.setAutoscrolls( true );
        errorTextArea.setBackground( backgroundcolor );

        JScrollPane sc = new JScrollPane( errorTextArea );
        sc.setBackground( backgroundcolor );

        ProboxGridBagJPanel diagArea = new ProboxGridBagJPanel();
        diagArea.addComponent( sc, 0, 0, 1, 1, GridBagConstraints.WEST, 1, 1,
                GridBagConstraints.BOTH );

        // A null model combo means there is nothing left to define, and the else branch below
        // shows only the diagnostics.
        modelComboChoice = createModelComboChoice();
        String key = null;
        SytenorParameter zp = null;
        // In edit mode the edited model is preselected; the zp found here is looked up again
        // further down, where it is used.
        if ( modelComboChoice != null )
        {
            if ( this.modelS != null )
            {
                if ( this.modelS.equals( "Variable" ) )
                {
                    modelComboChoice.setSelectedItem( "Variable" );
                    key = this.paramS + IFileConstants.PARAMETER_TOKEN + this.paramS;
                    zp = this.project.getModelInputAndOutputParams().getHashTable()
                            .get( key );
                }
                else
                {
                    modelComboChoice.setSelectedItem( this.modelS );
                    key = this.modelS + IFileConstants.PARAMETER_TOKEN + this.paramS;
                    zp = this.project.getModelInputParams().getHashTable().get(
                            key );
                    if ( zp == null )
                    {
                        zp = this.project.getModelInputAndOutputParams()
                                .getHashTable().get( key );
                    }
                }
            }
            else
            {
                modelComboChoice.setSelectedIndex( 0 );
            }
            // paramComboChoice is built after the model selection, because getParamPromptValues
            // reads the selected model and rebuilds keys, descr and units.
            paramComboChoice = new JComboBox( getParamPromptValues() );
            if ( this.modelS != null )
            {
                int pindex = getkeyindex( this.paramS );
                if ( pindex != -1 )
                {
                    paramComboChoice.setSelectedIndex( pindex );
                }
                else
                {
                    paramComboChoice.setSelectedIndex( 0 );
                }
            }
            else
            {
                paramComboChoice.setSelectedIndex( 0 );
            }

            // Changing the model replaces paramComboChoice with a new combo for that model's
            // parameters, with its own listener; updateParamPanel puts the new combo into the
            // layout.
            modelComboChoice.addActionListener( new ActionListener()
            {

                @Override
                public void actionPerformed( ActionEvent e )
                {
                    paramComboChoice = new JComboBox( getParamPromptValues() );
                    paramComboChoice.addActionListener( new ActionListener()
                    {

                        @Override
                        public void actionPerformed( ActionEvent e )
                        {
                            paramComboChoice.revalidate();
                            paramComboChoice.repaint();
                            checkAllValid();
                            setPromptValues();
                            updateParamPanel();
                            updateDistrPanel();
                        }
                    } );
                    paramComboChoice.setSelectedIndex( 0 );
                    paramComboChoice.revalidate();
                    paramComboChoice.repaint();
                    checkAllValid();
                    updateParamPanel();
                    updateDistrPanel();
                }
            } );

            // Changing the parameter refreshes validity, the deterministic default value and both
            // panels.
            paramComboChoice.addActionListener( new ActionListener()
            {

                @Override
                public void actionPerformed( ActionEvent e )
                {
                    paramComboChoice.revalidate();
                    paramComboChoice.repaint();
                    checkAllValid();
                    setPromptValues();
                    updateParamPanel();
                    updateDistrPanel();
                }
            } );

            unitsField = new JTextField( 10 );
            descrField = new JTextField( 30 );
            vardefinition = new ProboxGridBagJPanel();
            paramPanelFill();

            distrTypeComboChoice = createDistrTypeComboChoice();
            distrTypeComboChoice.setSelectedIndex( 0 );
            // The first distribution type gives the initial working stochast until the user or
            // edit mode picks another.
            dummyStoch = Stochast.createStochast( distrTypeComboChoice.getSelectedItem().toString() );

            distrlabel = new JLabel( "DistributionType" );
            this.fieldlabel = new JLabel[4];
            fieldlabel[0] = new JLabel( " " );
            fieldlabel[1] = new JLabel( " " );
            fieldlabel[2] = new JLabel( " " );
            fieldlabel[3] = new JLabel( " " );
            distrlabel.setSize( 80, 21 );
            fieldlabel[0].setSize( 80, 21 );
            fieldlabel[1].setSize( 80, 21 );
            fieldlabel[2].setSize( 80, 21 );
            fieldlabel[3].setSize( 80, 21 );

            rigidfield = new Component[4];
            rigidfield[0] = Box.createRigidArea( new Dimension( 30, 25 ) );
            rigidfield[1] = Box.createRigidArea( new Dimension( 30, 25 ) );
            rigidfield[2] = Box.createRigidArea( new Dimension( 30, 25 ) );
            rigidfield[3] = Box.createRigidArea( new Dimension( 30, 25 ) );

            // Parameters is the initial input mode; the two mode radios share one group.
            inputParameters = new JRadioButton( "Parameters", true );
            inputParameters.setBackground( backgroundcolor );
            inputMoments = new JRadioButton( "Moments", false );
            inputMoments.setBackground( backgroundcolor );
            inputMode = new ButtonGroup();
            inputMode.add( inputMoments );
            inputMode.add( inputParameters );
            modepanel = new ProboxGridBagJPanel();
            modepanel.setBorder( BorderFactory.createTitledBorder( paneLineBorder, "InputMode",
                    TitledBorder.LEFT, TitledBorder.TOP, this.borderfont ) );
            modepanel.addComponent( inputMoments, 0, 1, 1, 1, GridBagConstraints.WEST, 0, 0,
                    GridBagConstraints.NONE );
            modepanel.addComponent( inputParameters, 1, 1, 1, 1, GridBagConstraints.WEST, 0, 0,
                    GridBagConstraints.NONE );

            // Four value/function pairs are built, matching the four value fields, whatever the
            // current distribution uses.
            valueOn = new JRadioButton[4];
            functionOn = new JRadioButton[4];
            valfuncGroup = new ButtonGroup[4];
            valfuncpanel = new ProboxGridBagJPanel[4];
            this.funcComboChoice = new JComboBox[4];
            for ( int i = 0; i < 4; i++ )
            {
                valueOn[i] = new JRadioButton( "Value", true );
                valueOn[i].setBackground( backgroundcolor );
                functionOn[i] = new JRadioButton( "Function", false );
                functionOn[i].setBackground( backgroundcolor );
                valfuncGroup[i] = new ButtonGroup();
                valfuncGroup[i].add( valueOn[i] );
                valfuncGroup[i].add( functionOn[i] );
                valfuncpanel[i] = new ProboxGridBagJPanel();
                valfuncpanel[i].addComponent( valueOn[i], 0, 0, 1, 1, GridBagConstraints.WEST, 0, 0,
                        GridBagConstraints.NONE );
                valfuncpanel[i].addComponent( functionOn[i], 0, 1, 1, 1, GridBagConstraints.WEST, 0,
                        0, GridBagConstraints.NONE );
                funcComboChoice[i] = createStFuncComboChoice();
            }
            this.setStFunctionsOnOff( this.keys[paramComboChoice.getSelectedIndex()] );

            stochastOn = new JRadioButton( "On", true );
            stochastOn.setBackground( backgroundcolor );
            stochastOff = new JRadioButton( "Off", false );
            stochastOff.setBackground( backgroundcolor );
            onoffGroup = new ButtonGroup();
            onoffGroup.add( stochastOn );
            onoffGroup.add( stochastOff );
            switchpanel = new ProboxGridBagJPanel();
            switchpanel.setBorder( BorderFactory.createTitledBorder( paneLineBorder, "Switch",
                    TitledBorder.LEFT, TitledBorder.TOP, this.borderfont ) );
            switchpanel.addComponent( stochastOn, 0, 1, 1, 1, GridBagConstraints.WEST, 0, 0,
                    GridBagConstraints.NONE );
            switchpanel.addComponent( stochastOff, 1, 1, 1, 1, GridBagConstraints.WEST, 0, 0,
                    GridBagConstraints.NONE );

            String pdirpath = this.project.getProjectDirPath();
            if ( pdirpath == null )
            {
                pdirpath = Prob2B.getDefaultDir();
            }
            pdir = new File( pdirpath );

            filelist = null;
            modelFilesComboChoice = createModelFileChoice( filelist );

            modeldialogtitle = new JLabel( " " );
            modeldialogtitle.setSize( 80, 21 );

            // The file dialog belongs to the parent frame and is kept in a static field shared by
            // all instances of this dialog.
            fileDialog = new FileDialog( parent );

            paramField[0] = new JTextField( 20 );
            paramField[1] = new JTextField( 20 );
            paramField[2] = new JTextField( 20 );
            paramField[3] = new JTextField( 20 );

            distrPanel = new ProboxGridBagJPanel();
            distrPanel.setBorder( BorderFactory.createTitledBorder( paneLineBorder, "Distribution",
                    TitledBorder.LEFT, TitledBorder.TOP, this.borderfont ) );
            // setPromptValues fills the deterministic default first, then distrPanelFill lays out
            // the rows for the initial type.
            setPromptValues();
            distrPanelFill();

            // Creating the graph panel sets graphicPane, which checkAllValid draws on; no curve is
            // shown yet.
            ProboxGridBagJPanel stochfigpanel = createStochGraphPanel( null, null, false );
            stochfigpanel.setBorder( BorderFactory.createTitledBorder( paneLineBorder, "Graph",
                    TitledBorder.LEFT, TitledBorder.TOP, this.borderfont ) );

            ProboxGridBagJPanel eventdiagnostics = new ProboxGridBagJPanel();
            eventdiagnostics.setBorder( BorderFactory.createTitledBorder( paneNoBorder,
                    "Diagnostics", TitledBorder.LEFT, TitledBorder.TOP, this.borderfont ) );
            eventdiagnostics.addComponent( diagArea, 0, 0, 8, 4, GridBagConstraints.WEST, 1, 1,
                    GridBagConstraints.BOTH );

            ProboxGridBagJPanel leftPanel = new ProboxGridBagJPanel();
            leftPanel.addComponent( vardefinition, 1, 0, 1, 1, GridBagConstraints.WEST, 1.0, 1.0,
                    GridBagConstraints.BOTH, inset );
            leftPanel.addComponent( distrPanel, 2, 0, 1, 1, GridBagConstraints.WEST, 1.0, 1.0, GridBagConstraints.BOTH,
                    inset );
            ProboxGridBagJPanel rightPanel = new ProboxGridBagJPanel();
            rightPanel.addComponent( stochfigpanel, 1, 0, 1, 1, GridBagConstraints.NORTH, 1.0,
                    1.0, GridBagConstraints.BOTH, inset );
            rightPanel.addComponent( eventdiagnostics, 2, 0, 1, 1, GridBagConstraints.SOUTH,
                    1.0, 0.0, GridBagConstraints.HORIZONTAL, inset );

            addComponent( leftPanel, 0, 0, 1, 1, GridBagConstraints.WEST, 1, 1,
                    GridBagConstraints.BOTH );
            addComponent( rightPanel, 0, 1, 1, 1, GridBagConstraints.WEST, 1, 1,
                    GridBagConstraints.BOTH );

            // Edit mode: select and lock the edited model and parameter, then load the stored
            // stochast that the parameter's stochast key points to; zp must be found in one of the
            // two tables.
            if ( this.modelS != null )
            {
                int[] iw = new int[1];
                if ( this.modelS.equals( "Variable" ) )
                {
                    modelComboChoice.setSelectedItem( "Variable" );
                    key = this.paramS + IFileConstants.PARAMETER_TOKEN + this.paramS;
                    zp = this.project.getModelInputAndOutputParams().getHashTable()
                            .get( key );
                }
                else
                {
                    modelComboChoice.setSelectedItem( this.modelS );
                    key = this.modelS + IFileConstants.PARAMETER_TOKEN + this.paramS;
                    zp = this.project.getModelInputParams().getHashTable().get(
                            key );
                    if ( zp == null )
                    {
                        zp = this.project.getModelInputAndOutputParams()
                                .getHashTable().get( key );
                    }
                }
                int pindex = getkeyindex( this.paramS );
                if ( pindex != -1 )
                {
                    paramComboChoice.setSelectedIndex( pindex );
                }
                modelComboChoice.setEnabled( false );
                paramComboChoice.setEnabled( false );
                updateParamPanel();
                dummyStoch = this.project.getStochTable().get( zp.getStochkey() );
                // The stored input mode selects the mode radio, and the stored parameters or
                // moments become values.
                inputParameters.setSelected( dummyStoch.getInputMode() == Stochast.PARAMETERS );
                inputMoments.setSelected( dummyStoch.getInputMode() == Stochast.MOMENTS );
                if ( Stochast.getDisplayType( dummyStoch ) != Stochast.DISPLAY_FILE )
                {
                    String valfuncs[] = dummyStoch.getValfunc();
                    int valtypes[] = dummyStoch.getValtype();
                    if ( dummyStoch.getInputMode() == Stochast.PARAMETERS ) this.values = dummyStoch.getParameters();
                    else this.values = dummyStoch.getMoments();
                    inputParameters.setEnabled( true );
                    inputMoments.setEnabled( true );
                    // Each field's stored type selects value or function. The number is written
                    // into the text field in both cases, and any function field disables the mode
                    // radios.
                    for ( int i = 0; i < dummyStoch.getNpar(); i++ )
                    {
                        valueOn[i].setSelected( valtypes[i] == Stochast.PTVALUE );
                        functionOn[i].setSelected( valtypes[i] == Stochast.PTFUNCTION );
                        paramField[i].setText( String.valueOf( this.values[i] ) );
                        if ( functionOn[i].isSelected() )
                        {
                            funcComboChoice[i].setSelectedItem( valfuncs[i] );
                            inputParameters.setEnabled( false );
                            inputMoments.setEnabled( false );
                        }
                    }
                }
                else
                {
                    // A file stochast's file becomes the browsed file, so it is listed and
                    // preselected, and the first value comes from the parameter's default value.
                    browsedmodelfile = new File( dummyStoch.getDistrFile() );
                    double[] vp = zp.getDefaultValue();
                    values[0] = vp[0];
                    paramField[0].setText( String.valueOf( values[0] ) );
                }
                this.setStFunctionsOnOff( key );
                // Selecting the stored type fires no item event yet because the listener is added
                // below, so the loaded dummyStoch stays in place.
                distrTypeComboChoice.setSelectedItem( dummyStoch.getDistrType() );
                stochastOn.setSelected( this.switchonoff );
                stochastOff.setSelected( !this.switchonoff );
                updateDistrPanel();
            }

            // One validation of the starting state fills the diagnostics and the graph and decides
            // whether OK is enabled.
            buttonOK.setEnabled( false );
            checkAllValid();
            if ( modelFilesComboChoice != null )
            {
                modelFilesComboChoice.addActionListener( this );
            }

            // Listeners go in last, so setup does not trigger validation or type changes early.
            inputParameters.addItemListener( this );
            inputMoments.addItemListener( this );
            distrTypeComboChoice.addItemListener( this );
            for ( int i = 0; i < 4; i++ )
            {
                paramField[i].getDocument().addDocumentListener( this.documentadapter );
                valueOn[i].addItemListener( this );
                functionOn[i].addItemListener( this );
                if ( funcComboChoice[i] != null ) funcComboChoice[i].addItemListener( this );
            }
        }
        else
        {
            // With no model left only this message is shown. OK is enabled and, since
            // modelComboChoice is null, it closes the dialog without storing anything.
            String errorInfo = "";
            errorInfo += IFileConstants.NEWLINE_TOKEN + "No (more) Models/Variables present";
            errorInfo += IFileConstants.NEWLINE_TOKEN;

            errorTextArea.setEditable( true );
            errorTextArea.setText( errorInfo );
            errorTextArea.setEditable( false );

            addComponent( diagArea, 0, 0, 1, 1, GridBagConstraints.WEST, 1, 1,
                    GridBagConstraints.BOTH );
            buttonOK.setEnabled( true );

        }

        ProboxOKCancelButtonPanel buttonPanel = new ProboxOKCancelButtonPanel( buttonOK,
                buttonCancel, null, buttonHelp );
        ProboxGridBagJPanel southPanel = new ProboxGridBagJPanel();
        Component rigidarea6 = Box.createRigidArea( new Dimension( 60, 25 ) );
        Component rigidarea7 = Box.createRigidArea( new Dimension( 60, 25 ) );
        southPanel.addComponent( rigidarea7, 2, 1, 1, 1, GridBagConstraints.WEST, 0, 0,
                GridBagConstraints.NONE );
        southPanel.addComponent( buttonPanel, 3, 0, 3, 1, GridBagConstraints.WEST, 1, 0,
                GridBagConstraints.HORIZONTAL );

        addComponent( southPanel, 1, 0, 2, 1, GridBagConstraints.WEST, 1, 0,
                GridBagConstraints.HORIZONTAL );

        // pack sizes the dialog to its content before it is moved inside the screen bounds.
        pack();
        makeBoundsWithinScreen();

        buttonOK.addActionListener( this );
        buttonCancel.addActionListener( this );
        buttonHelp.addActionListener( this );
        buttonBrowse.addActionListener( this );
    }

    /**
     * Blocks while the modal dialog is visible. okPressed is set true first, so only the paths
     * that set it false (Cancel, closing the window or a failure) make this throw
     * CancelPressedException.
     */
    public void showDialog() throws CancelPressedException
    {
        okPressed = true;
        setVisible( true );
        if ( !okPressed )
        {
            throw new CancelPressedException();
        }
        dispose();
    }

    /**
     * Rebuilds the distribution panel from scratch, because distrPanelFill only adds components,
     * and repacks the dialog because the row count can change.
     */
    public void updateDistrPanel()
    {
        distrPanel.removeAll();
        distrPanelFill();
        distrPanel.repaint();
        getContentPane().repaint();
        pack();
    }

    /**
     * Rebuilds the variable panel from scratch so that a replaced paramComboChoice appears, then
     * repacks.
     */
    private void updateParamPanel()
    {
        vardefinition.removeAll();
        paramPanelFill();
        getContentPane().repaint();
        pack();
    }

    /**
     * Lays out the model and parameter combos with the selected parameter's units and description.
     * Those two fields are enabled only while their text is set and stay disabled for display.
     * descr and units must already match the current paramComboChoice.
     */
    public void paramPanelFill()
    {
        this.vardefinition.setBorder( BorderFactory.createTitledBorder( paneLineBorder, "Variable",
                TitledBorder.LEFT, TitledBorder.TOP, this.borderfont ) );
        Component rigidcol0 = Box.createRigidArea( new Dimension( 30, 25 ) );
        Component rigidcol1 = Box.createRigidArea( new Dimension( 10, 25 ) );
        Component rigidcol2 = Box.createRigidArea( new Dimension( 30, 25 ) );
        JLabel modellabel = new JLabel( "Model Name       " );
        JLabel namelabel = new JLabel( "Variable Name       " );
        JLabel unitlabel = new JLabel( "Units               " );
        JLabel desclabel = new JLabel( "Description         " );
        modellabel.setSize( 80, 21 );
        namelabel.setSize( 80, 21 );
        unitlabel.setSize( 80, 21 );
        desclabel.setSize( 80, 21 );
        descrField.setEnabled( true );
        descrField.setText( descr[paramComboChoice.getSelectedIndex()] );
        descrField.setEnabled( false );
        unitsField.setEnabled( true );
        unitsField.setText( units[paramComboChoice.getSelectedIndex()] );
        unitsField.setEnabled( false );
        vardefinition.addComponent( rigidcol0, 0, 0, 1, 1, GridBagConstraints.WEST, 0, 0,
                GridBagConstraints.NONE );
        vardefinition.addComponent( modellabel, 1, 1, 1, 1, GridBagConstraints.WEST, 0, 0,
                GridBagConstraints.NONE );
        vardefinition.addComponent( namelabel, 2, 1, 1, 1, GridBagConstraints.WEST, 0, 0,
                GridBagConstraints.NONE );
        vardefinition.addComponent( unitlabel, 3, 1, 1, 1, GridBagConstraints.WEST, 0, 0,
                GridBagConstraints.NONE );
        vardefinition.addComponent( desclabel, 4, 1, 1, 1, GridBagConstraints.WEST, 0, 0,
                GridBagConstraints.NONE );
        vardefinition.addComponent( rigidcol1, 1, 2, 1, 1, GridBagConstraints.WEST, 0, 0,
                GridBagConstraints.NONE );
        vardefinition.addComponent( modelComboChoice, 1, 3, 2, 1, GridBagConstraints.WEST, 1, 0,
                GridBagConstraints.HORIZONTAL );
        vardefinition.addComponent( paramComboChoice, 2, 3, 2, 1, GridBagConstraints.WEST, 1, 0,
                GridBagConstraints.HORIZONTAL );
        vardefinition.addComponent( unitsField, 3, 3, 2, 1, GridBagConstraints.WEST, 1, 0,
                GridBagConstraints.HORIZONTAL );
        vardefinition.addComponent( descrField, 4, 3, 2, 1, GridBagConstraints.WEST, 1, 0,
                GridBagConstraints.HORIZONTAL );
        vardefinition.addComponent( rigidcol2, 5, 5, 1, 1, GridBagConstraints.WEST, 0, 0,
                GridBagConstraints.NONE );
    }

    /**
     * Runs when the input-mode radio changes, and only for DISPLAY_MOMPAR distributions; it
     * converts the entered numbers to the newly selected form and writes them back into the
     * fields. The document listener is removed while setText runs, because each setText would
     * otherwise run checkAllValid on half-written fields.
     */
    public void updateparameters()
    {
        // If error in parameter-field restore old combination parameter-moment and return
        if ( Stochast.getDisplayType( dummyStoch ) == Stochast.DISPLAY_MOMPAR )
        {
            // When the current text does not parse, nothing is converted: the stochast's input
            // mode just follows the radio and the fields keep their text.
            if ( !fillValues() )
            {
                for ( int i = 0; i < 4; i++ )
                {
                    paramField[i].getDocument().removeDocumentListener( this.documentadapter );
                }

                if ( inputParameters.isSelected() && !inputMoments.isSelected() )
                {
                    dummyStoch.setInputMode( Stochast.PARAMETERS );
                }
                else if ( !inputParameters.isSelected() && inputMoments.isSelected() )
                {
                    dummyStoch.setInputMode( Stochast.MOMENTS );
                }
                for ( int i = 0; i < 4; i++ )
                {
                    paramField[i].getDocument().addDocumentListener( this.documentadapter );
                }
                return;
            }
            try
            {
                final int[] iwarning = new int[1];
                for ( int i = 0; i < 4; i++ )
                {
                    paramField[i].getDocument().removeDocumentListener( this.documentadapter );
                }
                // Parameters newly selected: values still holds moments and is converted only if
                // it is a valid set of moments, otherwise it is written back unchanged. If neither
                // or both radios are selected, neither branch runs.
                if ( inputParameters.isSelected() && !inputMoments.isSelected() )
                {
                    if ( Stochast.checkParameters( dummyStoch, Stochast.MOMENTS, values, null ) )
                    {
                        values = Stochast.MomentsToParameters( dummyStoch, values, iwarning );
                    }
                    for ( int i = 0; i < dummyStoch.getNpar(); i++ )
                    {
                        paramField[i].setText( String.valueOf( values[i] ) );
                    }
                    dummyStoch.setInputMode( Stochast.PARAMETERS );
                }
                else if ( !inputParameters.isSelected() && inputMoments.isSelected() )
                {
                    // Moments newly selected: the reverse conversion, under the same rule.
                    if ( Stochast.checkParameters( dummyStoch, Stochast.PARAMETERS, values, null ) )
                    {
                        values = Stochast.ParametersToMoments( dummyStoch, values, iwarning );
                    }
                    for ( int i = 0; i < dummyStoch.getNpar(); i++ )
                    {
                        paramField[i].setText( String.valueOf( values[i] ) );
                    }
                    dummyStoch.setInputMode( Stochast.MOMENTS );
                }
                for ( int i = 0; i < 4; i++ )
                {
                    paramField[i].getDocument().addDocumentListener( this.documentadapter );
                }

            }
            catch ( MomToParException e )
            {
                // A failed conversion restores the listener, logs the message and clears
                // okPressed, so showDialog reports a cancel unless OK is pressed afterwards and
                // sets the flag again.
                for ( int i = 0; i < 4; i++ )
                {
                    paramField[i].getDocument().addDocumentListener( this.documentadapter );
                }
                String message = "updateParameters: " + IFileConstants.NEWLINE_TOKEN
                        + e.getMessage();
                logger.error( message );
                okPressed = false;
            }
            catch ( ParToMomException e )
            {
                for ( int i = 0; i < 4; i++ )
                {
                    paramField[i].getDocument().addDocumentListener( this.documentadapter );
                }
                String message = "updateParameters: " + IFileConstants.NEWLINE_TOKEN
                        + e.getMessage();
                logger.error( message );
                okPressed = false;
            }
        }
    }

    /**
     * Stores the result of an accepted dialog. It looks up the selected parameter ("Variable" in
     * input-and-output only, otherwise the input table first), builds the stochast from the
     * controls and applies the On/Off switch; if building fails, the dialog closes as cancelled.
     */
    public void addEditStochast()
    {
        int iwarning[] = new int[1];
        int index = paramComboChoice.getSelectedIndex();
        String key = keys[index];
        SytenorParameter zp = null;
        if ( modelComboChoice.getSelectedItem().equals( "Variable" ) )
        {
            zp = (SytenorParameter)modelinout.get( key );
        }
        else
        {
            zp = (SytenorParameter)modelin.get( key );
            if ( zp == null )
            {
                zp = (SytenorParameter)modelinout.get( key );
            }
        }
        Stochast stochast = null;
        try
        {
            stochast = getDummyStoch();
        }
        catch ( CreateStochException e )
        {
            logger.error( e.getDescription() );
            okPressed = false;
            dispose();
            return;
        }
        stochast.setSwitchOnOff( stochastOn.isSelected() );
        // All data are checked at this place !!
        zp.setStochkey( key );
        // The parameter is linked to the stochast through its own key, and its default and
        // calculated values become the stochast's first moment, stored as a one-element array.
        double[] vp = new double[1];
        vp[0] = stochast.getFirstMoment();
        zp.setDefaultValue( vp );
        zp.setCalcValue( vp );
        this.project.getStochTable().put( key, stochast );
    }

    /**
     * Closing the window counts as Cancel.
     */
    @Override
    public void windowClosing( WindowEvent e )
    {
        okPressed = false;
        dispose();
    }

    /**
     * Returns the class name after the last dot: "prob2b.model.Model" gives "Model", and a name
     * without a dot makes lastIndexOf return -1, so the whole name is returned.
     */
    protected String getClassName( Object o )
    {
        String classString = o.getClass().getName();
        int dotIndex = classString.lastIndexOf( "." );
        return ( classString.substring( dotIndex + 1 ) );
    }

    /**
     * Acts only for the deterministic type, writing the selected parameter's default value into
     * the first value field. The local array shadows the field values, so the number reaches
     * this.values only when fillValues later parses the text; once the document listener is
     * registered, setText itself leads there through checkAllValid.
     */
    public void setPromptValues()
    {
        double[] values;
        if ( distrTypeComboChoice.getSelectedItem().toString().equals( CHOICE_DISTR[Stochast.DETERMINISTIC] ) )
        {
            int index = paramComboChoice.getSelectedIndex();
            String key = keys[index];
            SytenorParameter zp = null;
            if ( modelComboChoice.getSelectedItem().equals( "Variable" ) )
            {
                zp = (SytenorParameter)modelinout.get( key );
            }
            else
            {
                zp = (SytenorParameter)modelin.get( key );
                if ( zp == null )
                {
                    zp = (SytenorParameter)modelinout.get( key );
                }
            }
            values = zp.getDefaultValue();
            paramField[0].setText( new Double( values[0] ).toString() );
            values[0] = values[0];
        }
    }

    /**
     * Handles the distribution-type combo, the mode radios and the per-field value/function
     * controls, with a wait cursor meanwhile. A combo box selection change delivers one event for
     * the deselected item and one for the selected item, so the type branch runs twice, each time
     * reading the current selection.
     */
    @Override
    public void itemStateChanged( ItemEvent e )
    {
        this.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );

        if ( e.getSource() == distrTypeComboChoice )
        {

            // A new type gets a fresh working stochast. Types without DISPLAY_MOMPAR are forced to
            // Parameters; any radio event this causes reaches updateparameters, which does nothing
            // for such a type.
            dummyStoch = Stochast.createStochast( distrTypeComboChoice.getSelectedItem().toString() );
            if ( Stochast.getDisplayType( dummyStoch ) != Stochast.DISPLAY_MOMPAR )
            {
                inputParameters.setSelected( true );
            }
            updateDistrPanel();
            checkAllValid();
        }
        // A mode change converts the values first, then rebuilds the panel around the new texts.
        if ( e.getSource() == inputParameters || e.getSource() == inputMoments )
        {
            updateparameters();
            updateDistrPanel();
        }
        // Only the first getNpar() fields are matched; they are the only ones laid out.
        for ( int i = 0; i < dummyStoch.getNpar(); i++ )
        {
            if ( e.getSource() == valueOn[i] || e.getSource() == functionOn[i]
                    || e.getSource() == funcComboChoice[i] )
            {
                updateDistrPanel();
                checkAllValid();
            }
        }
        this.setCursor( Cursor.getDefaultCursor() );

    }

    /**
     * Handles Browse, OK, Cancel and the file combo. A cancelled file dialog lands in the catch,
     * which refreshes validity and the file row.
     */
    @Override
    public void actionPerformed( ActionEvent e )
    {
        this.setCursor( Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR ) );
        int[] iwarning = new int[1];
        try
        {
            if ( e.getSource() == buttonBrowse )
            {
                // browsedmodelfile is cleared before the dialog, so after a cancel it stays null
                // and the rebuilt list selects its first entry.
                browsedmodelfile = null;
                getFilename();
                browsedmodelfile = dataFile;
                checkAllValid();
                updateDistrPanel();
            }
            if ( e.getSource() == buttonOK )
            {
                okPressed = true;
                // Without a model combo there is nothing to store, and OK just closes the dialog.
                if ( modelComboChoice != null )
                {
                    addEditStochast();
                }
                dispose();
            }
            if ( e.getSource() == buttonCancel )
            {
                okPressed = false;
                dispose();
            }
            // A new file selection re-runs validation, so OK follows the chosen file.
            if ( e.getSource() == modelFilesComboChoice )
            {
                checkAllValid();
            }
        }
        catch ( CancelPressedException ex )
        {
            this.checkAllValid();
            this.updateDistrPanel();
            return;
        }
        finally
        {
            this.setCursor( Cursor.getDefaultCursor() );
        }
    }

    /**
     * Builds a new stochast from the current controls without changing dummyStoch, taking its type
     * from the type combo and its key from the selected parameter. All four fields are described,
     * including those the type does not use. In file mode the selected file name and values are
     * passed instead.
     */
    public Stochast getDummyStoch() throws CreateStochException
    {
        int[] iwarning = new int[1];
        Stochast stochast = null;
        int index = paramComboChoice.getSelectedIndex();
        String key = keys[index];
        if ( Stochast.getDisplayType( dummyStoch ) != Stochast.DISPLAY_FILE )
        {
            String[] valfunc = new String[4];
            int[] valtype = new int[4];
            for ( int i = 0; i < 4; i++ )
            {
                if ( valueOn[i].isSelected() )
                {
                    valfunc[i] = Double.toString( values[i] );
                    valtype[i] = Stochast.PTVALUE;
                }
                else
                {
                    valfunc[i] = (String)funcComboChoice[i].getSelectedItem();
                    valtype[i] = Stochast.PTFUNCTION;
                }

            }

            // The mode radio decides whether the numbers are read as parameters or as moments.
            if ( inputParameters.isSelected() )
            {

                stochast = Stochast.createStochast( distrTypeComboChoice.getSelectedItem()
                        .toString(), key, Stochast.PARAMETERS, valfunc, valtype, "-", iwarning );

            }
            else
            {
                stochast = Stochast.createStochast( distrTypeComboChoice.getSelectedItem()
                        .toString(), key, Stochast.MOMENTS, valfunc, valtype, "-", iwarning );
            }
        }
        else // browsedfile
        {
            String selectedfile = String.valueOf( modelFilesComboChoice.getSelectedItem() );
            stochast = Stochast.createStochast( distrTypeComboChoice.getSelectedItem().toString(),
                    key, Stochast.FILE, values, selectedfile, iwarning );
        }
        return stochast;
    }

    /**
     * Re-opens the dialog recursively until the chosen directory is a readable and writable
     * directory, and until the file, if it exists, is readable. Choosing nothing throws
     * CancelPressedException.
     */
    public void getFilename() throws CancelPressedException
    {
        String dataFileName = null;
        fileDialog.setMode( FileDialog.LOAD );
        fileDialog.setTitle( this.fileDialogTitle );
        fileDialog.setFilenameFilter( this.stochfilenamefilter );
        fileDialog.setVisible( true );
        // getFile returns null when the user closes the file dialog without choosing, and that
        // becomes a cancel.
        dataFileName = fileDialog.getFile();
        if ( dataFileName == null )
            throw new CancelPressedException();
        if ( dataFileName != null )
        {
            Object error = null;
            String dataDirName = fileDialog.getDirectory();
            File dataDir = new File( dataDirName );
            // dataFile is set before the checks, so a rejected choice stays in it until the
            // repeated dialog replaces it.
            dataFile = new File( dataDir, dataFileName );
            if ( dataDir != null )
            {
                if ( !dataDir.isDirectory() )
                {
                    error = "Must select a directory!";
                }
                else if ( !dataDir.canRead() || !dataDir.canWrite() )
                {
                    // A String array makes JOptionPane show each element on its own line.
                    error = new String[] {
                            "No access to directory",
                            "Directory must be readable and writable" };
                }

                if ( error != null )
                {
                    logger.debug( "Error in selecting data dir: " + error );
                    String title = "Invalid directory for data!";
                    JOptionPane.showMessageDialog( this, error, title, JOptionPane.ERROR_MESSAGE );
                    // Each rejection shows the message and opens the dialog again; a cancel in the
                    // repeated dialog propagates out of this call as well.
                    getFilename();
                    return;
                }
            }

            if ( dataFile != null )
            {
                if ( dataFile.exists() && !dataFile.canRead() )
                {
                    error = new String[] {
                            "No access to file",
                            "File must be readable" };
                }

                if ( error != null )
                {
                    logger.debug( "Error in selecting file: " + error );
                    String title = "Invalid filename for data!";
                    JOptionPane.showMessageDialog( this, error, title, JOptionPane.ERROR_MESSAGE );
                    getFilename();
                }
            }
        }
    }

    // Figure for distribution and defined stochast
    public ProboxGridBagJPanel createStochGraphPanel( Stochast dfltst, Stochast userst,
                                                      boolean valid )
    {
        // Creates a new graph component, stores it in graphicPane in place of any earlier one, and
        // fills it with the given stochasts.
        ProboxGridBagJPanel figPane = new ProboxGridBagJPanel();
        figPane.setPreferredSize( sfigdim );
        Color background = figPane.getBackground();
        graphicPane = new DfltUserStochGraph( background );
        updateStochGraphPanel( dfltst, userst, valid );
        figPane.addComponent( graphicPane, 0, 0, 1, 1, GridBagConstraints.CENTER, 1, 1,
                GridBagConstraints.BOTH );
        return figPane;
    }

    /**
     * Null stochasts or valid set to false mark both curves unavailable.
     */
    public void updateStochGraphPanel( Stochast dfltst, Stochast userst, boolean valid )
    {
        fillData( dfltst, userst, valid );
        graphicPane.revalidate();
        graphicPane.repaint();
    }

    /**
     * Both curves are set only when both stochasts exist and valid is true; otherwise both are
     * marked unavailable. The row count is the length of the first row of the plot data.
     * Deterministic stochasts are flagged before setData, and discrete ones are marked unavailable
     * after it.
     */
    public void fillData( Stochast dfltst, Stochast userst, boolean valid )
    {
        if ( dfltst != null && userst != null && valid )
        {
            this.dfltdata = Stochast.getPlotData( dfltst );
            this.dfltnumberOfRows = this.dfltdata[0].length;
            this.userdata = Stochast.getPlotData( userst );
            this.usernumberOfRows = this.userdata[0].length;

            if ( dfltst.getDistrTypeNumber() == Stochast.DETERMINISTIC )
            {
                graphicPane.setDfltDataDeterministic( true );
            }
            if ( userst.getDistrTypeNumber() == Stochast.DETERMINISTIC )
            {
                graphicPane.setUserDataDeterministic( true );
            }
            graphicPane.setData( this.dfltdata, this.userdata, this.dfltnumberOfRows,
                    this.usernumberOfRows, dfltst.getName() );
            if ( dfltst.getDistrTypeNumber() == Stochast.DISCRETE )
            {
                graphicPane.setDfltDataAvailable( false );
            }
            if ( userst.getDistrTypeNumber() == Stochast.DISCRETE )
            {
                graphicPane.setUserDataAvailable( false );
            }
        }
        else
        {
            graphicPane.setDfltDataAvailable( false );
            graphicPane.setUserDataAvailable( false );
        }
    }

    /**
     * The value/function radios are enabled only when the project has a function definition with
     * at least one function and key is not in the project's dependency table. Otherwise all eight
     * radios are disabled and keep their current selection.
     */
    private void setStFunctionsOnOff( String key )
    {
        if ( this.project.getStFunctionDef() != null
                && this.project.getStFunctionDef().getStFunctions().size() > 0
                && !this.project.getDepentable().containsKey( key ) )
        {
            for ( int i = 0; i < 4; i++ )
            {
                valueOn[i].setEnabled( true );
                functionOn[i].setEnabled( true );
            }
        }
        else
        {
            for ( int i = 0; i < 4; i++ )
            {
                valueOn[i].setEnabled( false );
                functionOn[i].setEnabled( false );
            }
        }
    }
}
