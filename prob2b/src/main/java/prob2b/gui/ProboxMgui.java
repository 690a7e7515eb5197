/*
 * Main frame of the program: initialize builds the menu bar, toolbar and a read-only output area,
 * and wires each entry to a project action or a private handler. The Define handlers follow one
 * order: snapshot the project with saveBeforeMainEdit, show a modal dialog, then call
 * updateAfterEdit on OK or recoverAfterMainCancel on Cancel, and hand the project back through
 * Prob2B.setProject. Run passes performCalculation to a ProgressDialog as its task; that method
 * varies parameter defaults per step, stores per-step outputs and restores the parameters
 * afterwards. Components registered through methodItem are enabled only while the project has a
 * method.
 */
package prob2b.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.Utils;
import prob2b.exception.CancelPressedException;
import prob2b.exception.ParameterNotFoundException;
import prob2b.exception.RecoverAfterCancelException;
import prob2b.exception.RelCalcException;
import prob2b.exception.SensCalcException;
import prob2b.exception.StochastDialogException;
import prob2b.exception.UpdateAfterEditException;
import prob2b.file.IFileConstants;
import prob2b.gui.action.LoadProjectAction;
import prob2b.gui.action.NewProjectAction;
import prob2b.gui.action.ProboxAction;
import prob2b.gui.action.SaveAsProjectAction;
import prob2b.gui.action.SaveProjectAction;
import prob2b.gui.action.SaveResultsAction;
import prob2b.gui.base.ProboxFrame;
import prob2b.gui.graphs.GraphSelectionDialog;
import prob2b.gui.limit.LimitSelectionDialog;
import prob2b.gui.method.MethodSelectionDialog;
import prob2b.gui.models.ModelSelectionDialog;
import prob2b.gui.output.RelOutputSelectionDialog;
import prob2b.gui.output.SensOutputSelectionDialog;
import prob2b.gui.parameters.ParamSelectionDialog;
import prob2b.gui.stochast.StochastSelectionDialog;
import prob2b.gui.stochast.ustart.UstartSelectionDialog;
import prob2b.gui.swing.ProgressDialog;
import prob2b.help.AboutDialog;
import prob2b.help.DemoDialog;
import prob2b.help.DisclaimerDialog;
import prob2b.help.HelpDialog;
import prob2b.images.ImageResource;
import prob2b.images.ProboxImages;
import prob2b.logging.Logger;
import prob2b.methods.Prob2BMethod;
import prob2b.parameters.SytenorParameter;
import prob2b.reliabilitycalculations.RelCalcAction;
import prob2b.reliabilityoutput.RelOutput;
import prob2b.reliabilityoutput.RelParamOutput;
import prob2b.sensitivitycalculations.SensCalcAction;
import prob2b.sensitivityoutput.SensOutput;
import prob2b.sensitivityoutput.SensParamOutput;

/**
 * The main window of Prob2B: menus and toolbar that open the project actions and the
 * definition dialogs, the Run of a reliability or sensitivity calculation (once, or once
 * per step of the parametric study), and the output area with messages and results.
 */
public class ProboxMgui extends ProboxFrame implements IFileConstants {

	private static Logger logger = Logger.getLogger(ProboxMgui.class.getName());

	/**
	 * Created with the frame itself, so it exists even before initialize; runCalculation appends
	 * results here and acceptEdit and cancelEdit append update errors.
	 */
	private JTextArea output = new JTextArea();

	/**
	 * The five project actions are built in initialize and also serve as ActionListeners for menu
	 * items and toolbar buttons; the Save action is also passed to New and Load and checked by
	 * exitApplication.
	 */
	private SaveProjectAction saveProjectAction;
	private SaveAsProjectAction saveAsProjectAction;
	private NewProjectAction newProjectAction;
	private LoadProjectAction loadProjectAction;
	private SaveResultsAction saveResultsAction;

	/**
	 * Menu entries and toolbar buttons that need a method of the project: the output
	 * selection, the run and the results file read project.getMethod().
	 */
	private Vector<Component> methodItems = new Vector<Component>();

	/**
	 * Builds no components; initialize must run before the frame is shown, or the content pane
	 * stays empty.
	 */
	public ProboxMgui() {
		super();
	}

	/**
	 * Builds menus, toolbar and output area. Runs before any project exists.
	 */
	public void initialize() {
		// The system look and feel is applied before any component below is created, so they pick
		// it up; a failure is only logged and the default look stays.
		if (!Prob2B.isLFsurpressed()) {
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Exception e) {
				logger.error("look and feel: " + e.getMessage());
			}
		}
		setTitle(Prob2B.getVersionName());
		// getImageIcon can return null, checked here; then the frame keeps its default icon.
		ImageIcon logo = ImageResource.getImageIcon(ProboxImages.getProbox_LOGO());
		if (logo != null)
			setIconImage(logo.getImage());

		// the actions get no Prob2B instance: they only use the static project
		saveProjectAction = new SaveProjectAction(this, null);
		saveAsProjectAction = new SaveAsProjectAction(this, null);
		newProjectAction = new NewProjectAction(this, null, saveProjectAction);
		loadProjectAction = new LoadProjectAction(this, null, saveProjectAction);
		saveResultsAction = new SaveResultsAction(this, null);

		// The actions must already exist here, since createMenuBar and createToolBar pass them as
		// listeners.
		setJMenuBar(createMenuBar());

		output.setEditable(false);
		output.setFont(new Font("Monospaced", Font.PLAIN, 12));
		JScrollPane outputPane = new JScrollPane(output);
		outputPane.setPreferredSize(new Dimension(800, 500));

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(createToolBar(), BorderLayout.NORTH);
		getContentPane().add(outputPane, BorderLayout.CENTER);

		// Closing is routed through exitApplication instead of the default, so the window stays
		// open when a save check returns false.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exitApplication();
			}
		});
		pack();

		if (!Prob2B.isLFsurpressed())
			ProboxAction.updateUI();
		// Disables the method items at start when there is no project yet or it has no method.
		updateItems(Prob2B.getProject());
	}

	public void centerFrame() {
		setLocation(Utils.getCenteredPosition(this));
	}

	/**
	 * Shows the project in the window. Called from worker threads too, so the work is
	 * handed to the event thread.
	 */
	public void setProject(final Project project) {
		// The Runnable reads the final parameter later on the event thread, so title and item
		// states follow the project passed in, not whatever is current when it runs.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// A null project or a null frame name falls back to the version name, the same
				// title initialize sets.
				if (project != null && project.getFrameName() != null)
					setTitle(project.getFrameName());
				else
					setTitle(Prob2B.getVersionName());
				updateItems(project);
			}
		});
	}

	/**
	 * Save prompt without a cancel option.
	 */
	public void allowUserToSaveProject() {
		saveProjectAction.checkUnsavedProject(false);
	}

	/**
	 * @return the output area of messages and results, never null after initialize
	 */
	public JTextArea getOutput() {
		return output;
	}

	private void updateItems(Project project) {
		// A null project counts as having no method; every component registered by methodItem gets
		// the same state, and other components are never touched.
		boolean hasMethod = project != null && project.getMethod() != null;
		for (int i = 0; i < methodItems.size(); i++)
			methodItems.elementAt(i).setEnabled(hasMethod);
	}

	/**
	 * Of the menu entries, only Save results, Output selection and Run are registered as method
	 * items.
	 */
	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();

		JMenu fileMenu = new JMenu("File");
		fileMenu.add(menuItem("New project", newProjectAction));
		fileMenu.add(menuItem("Open...", loadProjectAction));
		fileMenu.add(menuItem("Save", saveProjectAction));
		fileMenu.add(menuItem("Save as...", saveAsProjectAction));
		fileMenu.addSeparator();
		fileMenu.add(methodItem(menuItem("Save results...", saveResultsAction)));
		fileMenu.addSeparator();
		// Exit and the window close button share exitApplication, so both run the same save
		// checks.
		fileMenu.add(menuItem("Exit", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				exitApplication();
			}
		}));
		menuBar.add(fileMenu);

		JMenu defineMenu = new JMenu("Define");
		defineMenu.add(menuItem("Models...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showModels();
			}
		}));
		defineMenu.add(menuItem("Limit states...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showLimitStates();
			}
		}));
		defineMenu.add(menuItem("Stochastic variables and correlations...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showStochasts();
			}
		}));
		defineMenu.add(menuItem("Start vector...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showUstart();
			}
		}));
		defineMenu.add(menuItem("Parametric study...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showParameters();
			}
		}));
		menuBar.add(defineMenu);

		JMenu calcMenu = new JMenu("Calculate");
		calcMenu.add(menuItem("Method and settings...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showMethod();
			}
		}));
		// Registered because showOutputSelection calls getCalcType on project.getMethod() with no
		// null check.
		calcMenu.add(methodItem(menuItem("Output selection...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showOutputSelection();
			}
		})));
		calcMenu.addSeparator();
		// Registered because performCalculation also reads getMethod() without a null check.
		calcMenu.add(methodItem(menuItem("Run", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runCalculation();
			}
		})));
		menuBar.add(calcMenu);

		JMenu resultsMenu = new JMenu("Results");
		resultsMenu.add(menuItem("Graphs...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showGraphs();
			}
		}));
		menuBar.add(resultsMenu);

		JMenu helpMenu = new JMenu("Help");
		helpMenu.add(menuItem("Help", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// A CancelPressedException from the dialog is ignored; the Disclaimer and Demo
				// entries handle it the same way.
				try {
					new HelpDialog(ProboxMgui.this).showDialog();
				} catch (CancelPressedException ex) {
					// closed
				}
			}
		}));
		helpMenu.add(menuItem("About", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAbout();
			}
		}));
		helpMenu.add(menuItem("Disclaimer", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					new DisclaimerDialog(ProboxMgui.this).showDialog();
				} catch (CancelPressedException ex) {
					// closed
				}
			}
		}));
		helpMenu.add(menuItem("Demo", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					new DemoDialog(ProboxMgui.this).showDialog();
				} catch (CancelPressedException ex) {
					// closed
				}
			}
		}));
		menuBar.add(helpMenu);

		return menuBar;
	}

	private JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.add(toolButton(ProboxImages.NEW_PROJECT, "New project", newProjectAction));
		toolBar.add(toolButton(ProboxImages.OPEN_PROJECT, "Open project", loadProjectAction));
		toolBar.add(toolButton(ProboxImages.SAVE_PROJECT, "Save project", saveProjectAction));
		toolBar.add(toolButton(ProboxImages.SAVE_AS_PROJECT, "Save project as", saveAsProjectAction));
		toolBar.addSeparator();
		toolBar.add(toolButton(ProboxImages.STOCHAST, "Stochastic variables", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showStochasts();
			}
		}));
		toolBar.add(toolButton(ProboxImages.PARAMETERS, "Parametric study", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showParameters();
			}
		}));
		toolBar.add(toolButton(ProboxImages.SETTINGS, "Method and settings", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showMethod();
			}
		}));
		// Run and Save results are wrapped inline by methodItem, which returns the same button, so
		// they follow updateItems like their menu counterparts.
		toolBar.add(methodItem(toolButton(ProboxImages.RUN, "Run", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runCalculation();
			}
		})));
		toolBar.add(methodItem(toolButton(ProboxImages.REPORT, "Save results", saveResultsAction)));
		toolBar.add(toolButton(ProboxImages.GRAPHS, "Graphs", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showGraphs();
			}
		}));
		toolBar.addSeparator();
		toolBar.add(toolButton(ProboxImages.ABOUT, "About", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showAbout();
			}
		}));
		return toolBar;
	}

	private JMenuItem menuItem(String text, ActionListener listener) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(listener);
		return item;
	}

	/**
	 * Generic so the caller gets back the same typed component it passed in, which allows
	 * registering inside an add(...) call.
	 */
	private <T extends Component> T methodItem(T item) {
		methodItems.add(item);
		return item;
	}

	/**
	 * A toolbar button with the icon, or the tip as text when the image is absent.
	 */
	private JButton toolButton(URL image, String tip, ActionListener listener) {
		ImageIcon icon = ImageResource.getImageIcon(image);
		// Falls back to a text button when getImageIcon gives null, so the action stays reachable.
		JButton button = (icon != null) ? new JButton(icon) : new JButton(tip);
		button.setToolTipText(tip);
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Asks to save project and results; then closes, and ends the program unless it runs
	 * inside Matlab.
	 */
	private void exitApplication() {
		// The && short-circuits: the results check runs only after the project check returns true,
		// and a false from either leaves the frame open.
		if (saveProjectAction.checkUnsavedProject(true) && saveResultsAction.checkUnsavedProject(true)) {
			dispose();
			// "Matlab".equals copes with a null mode, which counts as not Matlab; in Matlab mode
			// only the frame is disposed and the JVM keeps running.
			if (!"Matlab".equals(Prob2B.getMode()))
				System.exit(0);
		}
	}

	// --------------------------------------------------------------------
	// definition dialogs: the project is saved before and restored on Cancel
	// --------------------------------------------------------------------

	private void showModels() {
		Project project = Prob2B.getProject();
		// The snapshot must come before the dialog, because cancelEdit recovers from it when
		// showDialog throws.
		project.saveBeforeMainEdit();
		try {
			ModelSelectionDialog dialog = new ModelSelectionDialog(new File(project.getProjectDirPath()), project, this);
			dialog.initialize();
			dialog.showDialog();
			// Reached only when showDialog returns without throwing.
			acceptEdit(project);
		} catch (CancelPressedException e) {
			cancelEdit(project);
		}
	}

	private void showLimitStates() {
		Project project = Prob2B.getProject();
		project.saveBeforeMainEdit();
		try {
			LimitSelectionDialog dialog = new LimitSelectionDialog(this, project);
			dialog.initialize();
			dialog.showDialog();
			acceptEdit(project);
		} catch (CancelPressedException e) {
			cancelEdit(project);
		}
	}

	private void showStochasts() {
		Project project = Prob2B.getProject();
		project.saveBeforeMainEdit();
		try {
			StochastSelectionDialog dialog = new StochastSelectionDialog(this, project);
			dialog.initialize();
			dialog.showDialog();
			acceptEdit(project);
		} catch (StochastDialogException e) {
			// An invalid stochast definition is reported in a message box, then handled like
			// Cancel through cancelEdit.
			showError("Error in stochastic variables!", e.getMessage());
			cancelEdit(project);
		} catch (CancelPressedException e) {
			cancelEdit(project);
		}
	}

	private void showUstart() {
		Project project = Prob2B.getProject();
		project.saveBeforeMainEdit();
		try {
			UstartSelectionDialog dialog = new UstartSelectionDialog(this, project);
			dialog.initialize();
			dialog.showDialog();
			acceptEdit(project);
		} catch (StochastDialogException e) {
			showError("Error in start vector!", e.getMessage());
			cancelEdit(project);
		} catch (CancelPressedException e) {
			cancelEdit(project);
		}
	}

	private void showParameters() {
		Project project = Prob2B.getProject();
		project.saveBeforeMainEdit();
		try {
			ParamSelectionDialog dialog = new ParamSelectionDialog(this, project);
			dialog.initialize();
			dialog.showDialog();
			acceptEdit(project);
		} catch (CancelPressedException e) {
			cancelEdit(project);
		}
	}

	private void showMethod() {
		Project project = Prob2B.getProject();
		// Unlike the Define handlers, no snapshot is taken: on Cancel the project's method is
		// simply not replaced.
		try {
			MethodSelectionDialog dialog = new MethodSelectionDialog(this);
			dialog.setMethod(project.getMethod());
			dialog.showDialog();
			// The chosen method is read through a static getter on the dialog class, not from the
			// instance.
			project.setMethod(MethodSelectionDialog.getMethod());
			Prob2B.setProject(project);
		} catch (CancelPressedException e) {
			// method unchanged
		}
	}

	private void showOutputSelection() {
		Project project = Prob2B.getProject();
		try {
			// Any calc type other than sensitivity opens the reliability selection.
			if (project.getMethod().getCalcType().equals(Prob2BMethod.CALCTYPESENS))
				new SensOutputSelectionDialog(this).showDialog();
			else
				new RelOutputSelectionDialog(this).showDialog();
		} catch (CancelPressedException e) {
			// selection unchanged
		}
	}

	private void showAbout() {
		try {
			new AboutDialog(this).showDialog();
		} catch (CancelPressedException e) {
			// closed
		}
	}

	private void showGraphs() {
		Project project = Prob2B.getProject();
		try {
			GraphSelectionDialog dialog = new GraphSelectionDialog(this);
			dialog.setRelOutput(project.getRelOutput());
			dialog.setParamOutput(project.getRelParamOutput());
			dialog.setParamTable(project.getParamTable());
			dialog.initialize();
			dialog.showDialog();
		} catch (CancelPressedException e) {
			// closed
		}
	}

	private void acceptEdit(Project project) {
		// A one-element array that updateAfterEdit can write into; its value is not read here.
		int[] iwarning = new int[1];
		try {
			project.updateAfterEdit(iwarning);
		} catch (UpdateAfterEditException e) {
			String errmsg = "An error occured while updating the project" + NEWLINE_TOKEN + e.getMessage();
			logger.error(errmsg);
			output.append(errmsg + NEWLINE_TOKEN);
		}
		// Runs whether or not the update failed; a failure is only logged and shown in the output
		// area.
		Prob2B.setProject(project);
	}

	private void cancelEdit(Project project) {
		int[] iwarning = new int[1];
		try {
			project.recoverAfterMainCancel(iwarning);
		} catch (RecoverAfterCancelException e) {
			String errmsg = "An error occured while recovering the project" + NEWLINE_TOKEN + e.getMessage();
			logger.error(errmsg);
			output.append(errmsg + NEWLINE_TOKEN);
		}
		// As in acceptEdit, the project is set again even when recovery failed.
		Prob2B.setProject(project);
	}

	private void showError(String title, Object error) {
		// error is passed as the message object, so a String shows as plain text.
		JOptionPane.showMessageDialog(this, error, title, JOptionPane.ERROR_MESSAGE);
	}

	// --------------------------------------------------------------------
	// Run
	// --------------------------------------------------------------------

	/**
	 * Runs the calculation of the project's method in a ProgressDialog task, then shows the
	 * results text in the output area and any calculation error in a message box.
	 */
	private void runCalculation() {
		// Locals are final so the task can use them; the StringBuffer is filled inside the task
		// and read here once setVisible returns.
		final Project project = Prob2B.getProject();
		final StringBuffer results = new StringBuffer();
		final ProgressDialog progressDialog = new ProgressDialog(this, "Calculating");
		Runnable task = new Runnable() {
			public void run() {
				progressDialog.setResult(performCalculation(project, progressDialog, results));
			}
		};
		progressDialog.setTask(task);
		progressDialog.setVisible(true);
		// Read right after setVisible returns: null means no calculation failed, otherwise it
		// holds the message text.
		Object error = progressDialog.getResult();

		// All gathered text, including per-step failures, goes to the output area before any error
		// box appears.
		output.append(results.toString());
		// Moving the caret to the document end scrolls the area to the newest results.
		output.setCaretPosition(output.getDocument().getLength());
		if (error != null) {
			logger.error(error.toString());
			showError("Error during calculation!", error);
		}
	}

	/**
	 * Runs once, or once per step of the parametric study: each parameter from lower to upper
	 * bound by its step, two parameters on a grid. Each step's output is kept under the key
	 * "1".."n" in the project's parametric output.
	 *
	 * @return null, or the error messages of the calculations that failed
	 */
	private Object performCalculation(Project project, ProgressDialog monitor, StringBuffer results) {
		// Any calc type other than sensitivity is run as a reliability calculation.
		boolean sens = project.getMethod().getCalcType().equals(Prob2BMethod.CALCTYPESENS);
		Hashtable<String, double[]> paramtable = project.getParamTable();

		// No parametric study: a single run with a progress maximum of 1. A failure's message is
		// both written to results and returned, so it reaches the output area and the error box.
		if (paramtable == null || paramtable.size() == 0) {
			monitor.setMaximum(1);
			monitor.setNote("Calculating ...");
			try {
				calculate(sens);
			} catch (RelCalcException e) {
				results.append(e.getMessage()).append(NEWLINE_TOKEN);
				return e.getMessage();
			} catch (SensCalcException e) {
				results.append(e.getMessage()).append(NEWLINE_TOKEN);
				return e.getMessage();
			}
			// Progress advances only after a successful run; the failure paths return before it.
			monitor.incrementProgress();
			if (sens) {
				// defineMessages precedes calcResultsString here and for every step below.
				project.getSensOutput().defineMessages();
				results.append(project.getSensOutput().calcResultsString());
			} else {
				project.getRelOutput().defineMessages();
				results.append(project.getRelOutput().calcResultsString());
			}
			results.append(NEWLINE_TOKEN);
			return null;
		}

		// the first key enumerated is parameter 1, as the output classes read them
		Enumeration<String> ep = paramtable.keys();
		String key1 = ep.nextElement();
		// Only a table of exactly two entries gives a second parameter; with one entry, or more
		// than two, just key1 is varied.
		String key2 = (paramtable.size() == 2) ? ep.nextElement() : null;
		double[] values1 = stepValues(paramtable.get(key1));
		// With one parameter values2 is {0.}, so the inner loop runs once per value and paramval2
		// is recorded as 0.
		double[] values2 = (key2 != null) ? stepValues(paramtable.get(key2)) : new double[] { 0. };

		int[] iwarning = new int[1];
		SytenorParameter zp1;
		SytenorParameter zp2 = null;
		try {
			// Parameters are looked up before anything is changed, so a ParameterNotFoundException
			// needs no restore.
			zp1 = project.getParameterFromProject(key1, iwarning);
			if (key2 != null)
				zp2 = project.getParameterFromProject(key2, iwarning);
		} catch (ParameterNotFoundException e) {
			results.append(e.getMessage()).append(NEWLINE_TOKEN);
			return e.getMessage();
		}
		// the calculation copies default values into the calc values, so each step sets the default
		double[] default1 = zp1.getDefaultValue();
		double[] default2 = (zp2 != null) ? zp2.getDefaultValue() : null;
		// the step value wins over the parameter's stochast, so the stochast is left out of the study
		String stochkey1 = zp1.getStochkey();
		String stochkey2 = (zp2 != null) ? zp2.getStochkey() : null;
		// Cleared for the duration of the loop; the finally block puts the saved keys back.
		zp1.setStochkey(null);
		if (zp2 != null)
			zp2.setStochkey(null);

		// Both collections are made, but only the one matching sens is filled and stored.
		RelParamOutput relparamoutput = new RelParamOutput();
		SensParamOutput sensparamoutput = new SensParamOutput();
		// the readers look the outputs up by the String "1".."n"
		Hashtable paramresults = sens ? (Hashtable) sensparamoutput.getHashTable() : (Hashtable) relparamoutput.getHashTable();
		// Accumulates one line per failed step; it stays null when all succeed, which the caller
		// reads as no error.
		String errors = null;

		// One unit per grid point, e.g. 5 values of parameter 1 and 3 of parameter 2 give 15.
		monitor.setMaximum(values1.length * values2.length);
		int icalc = 0;
		try {
			for (int i = 0; i < values1.length; i++) {
				for (int j = 0; j < values2.length; j++) {
					// The break leaves only the inner loop; each later outer pass breaks at its
					// first check, so no further step runs and finished steps keep their outputs.
					if (monitor.isCanceled())
						break;
					// Incremented before the run, so keys and notes count from 1 and stay in step
					// with the progress.
					icalc++;
					monitor.setNote("Calculation " + icalc + " of " + (values1.length * values2.length));
					zp1.setDefaultValue(values1[i]);
					if (zp2 != null)
						zp2.setDefaultValue(values2[j]);

					String error = null;
					try {
						calculate(sens);
					} catch (RelCalcException e) {
						error = e.getMessage();
					} catch (SensCalcException e) {
						error = e.getMessage();
					}
					if (error != null) {
						// E.g. failures at steps 2 and 5 give "calculation 2: ..." and
						// "calculation 5: ..." on separate lines.
						errors = (errors == null ? "" : errors + NEWLINE_TOKEN) + "calculation " + icalc + ": " + error;
					}
					if (sens) {
						// A failed step still gets an entry, built with false, so every key from
						// "1" to the last run step is present.
						SensOutput out = (error == null) ? new SensOutput(project.getSensOutput()) : new SensOutput(false);
						// Each stored output records its own parameter values as one-element
						// arrays.
						out.setParamval1(new double[] { values1[i] });
						out.setParamval2(new double[] { values2[j] });
						out.defineMessages();
						paramresults.put(String.valueOf(icalc), out);
						if (error == null)
							results.append(out.calcResultsString()).append(NEWLINE_TOKEN);
					} else {
						RelOutput out = (error == null) ? new RelOutput(project.getRelOutput()) : new RelOutput(false);
						out.setParamval1(new double[] { values1[i] });
						out.setParamval2(new double[] { values2[j] });
						out.defineMessages();
						paramresults.put(String.valueOf(icalc), out);
						if (error == null)
							results.append(out.calcResultsString()).append(NEWLINE_TOKEN);
					}
					// The failure text goes to the output area as well as to the returned errors.
					if (error != null)
						results.append("calculation " + icalc + ": " + error).append(NEWLINE_TOKEN);
					// Advances for failed steps too, so the bar reaches its maximum when no cancel
					// occurs.
					monitor.incrementProgress();
				}
			}
		} finally {
			// In finally so even an unchecked exception from a step leaves the parameters with
			// their saved defaults and stochast keys; otherwise later runs would keep the last
			// step's value.
			zp1.setDefaultValue(default1);
			zp1.setStochkey(stochkey1);
			if (zp2 != null) {
				zp2.setDefaultValue(default2);
				zp2.setStochkey(stochkey2);
			}
		}

		if (sens) {
			// The sensitivity collection is stored through the same setter; only the reliability
			// branch appends a summary to results.
			project.setRelParamOutput(sensparamoutput);
		} else {
			project.setRelParamOutput(relparamoutput);
			results.append(relparamoutput.calcResultsString()).append(NEWLINE_TOKEN);
		}
		// Errors from earlier steps are kept even when later steps succeed, so one failure
		// anywhere makes the caller show the error box.
		return errors;
	}

	/**
	 * One calculation with the project's method.
	 */
	private void calculate(boolean sens) throws RelCalcException, SensCalcException {
		// A fresh action object per call: it is initialised and then performed, in that order.
		if (sens) {
			SensCalcAction sensCalcAction = new SensCalcAction();
			sensCalcAction.initiaSensCalc();
			sensCalcAction.performSensCalc();
		} else {
			RelCalcAction relCalcAction = new RelCalcAction();
			relCalcAction.initiaRelCalc();
			relCalcAction.performRelCalc();
		}
	}

	/**
	 * The values lower, lower+step, ... up to upper, from {lower, upper, step}.
	 */
	private double[] stepValues(double[] params) {
		// params is {lower, upper, step}. The 1.e-9 absorbs rounding: {0, 0.3, 0.1} gives 0.3/0.1
		// = 2.9999999999999996, and floor of that plus 1.e-9 is 3, so n = 4. An upper bound off
		// the grid is not reached: {0, 1, 0.3} gives floor(3.33) + 1 = 4 values, ending at 0.9.
		int n = (int) Math.floor((params[1] - params[0]) / params[2] + 1.e-9) + 1;
		double[] values = new double[n];
		// Each value is computed from lower and the index, not by repeated adding, so rounding
		// does not build up.
		for (int i = 0; i < n; i++)
			values[i] = params[0] + i * params[2];
		return values;
	}
}
