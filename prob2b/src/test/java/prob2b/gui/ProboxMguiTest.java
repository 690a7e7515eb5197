/*
 * Drives the main window end to end. Each test starts Prob2B with its window and builds a small
 * project through Project calls. It picks the method by accepting the method dialog, then clicks
 * menu items and waits on the open windows, the output area or files until the result shows. The
 * helpers poll Window.getWindows for dialogs, and failOnMessage fails the test on an unexpected
 * message box. The rules give each test 60 seconds and a fresh temporary folder.
 */
package prob2b.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.TextField;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.gui.method.MethodSelectionDialog;
import prob2b.gui.models.AddModelDep;
import prob2b.limitstates.LimitStateFunction;
import prob2b.methods.Prob2BMethod;
import prob2b.methods.SensMethod;
import prob2b.model.NameParser;
import prob2b.parameters.SytenorParameter;
import prob2b.reliabilityoutput.RelOutput;
import prob2b.stochastic.Stochast;

/**
 * The jobs of the main window, started behind the licence check as the program starts
 * (new Prob2B(), init()). The project is built with the project's own calls, the method
 * chosen in the method dialog, and the run, save and open go through the window's menus.
 */
public class ProboxMguiTest {

	@Rule
	public Timeout timeout = Timeout.seconds(60);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Prob2B prob2b;
	private ProboxMgui gui;

	@Before
	public void start() throws Exception {
		// A full init shows the main window, which the tests reach through Prob2B.getProboxMgui.
		prob2b = new Prob2B();
		prob2b.init();
		gui = Prob2B.getProboxMgui();
		assertNotNull(gui);
	}

	@After
	public void close() throws Exception {
		// Every window is disposed, dialogs left open by a failed test included, so the next test
		// starts with none showing.
		for (Window w : Window.getWindows())
			w.dispose();
		// the window's windowClosed clears Prob2B's reference before the next init
		waitForEvents();
		// The second flush also runs the events that the first one's events queued.
		waitForEvents();
	}

	@Test
	public void startShowsMenusAndMethodDialogSetsTheMethod() throws Exception {
		assertTrue(gui.isVisible());
		assertNotNull(gui.getOutput());
		// Each entry must be a direct item of a top-level menu, which is where menuItem looks.
		String[] entries = { "New project", "Open...", "Save", "Save as...", "Save results...", "Exit",
				"Models...", "Limit states...", "Stochastic variables and correlations...", "Start vector...",
				"Parametric study...", "Method and settings...", "Output selection...", "Run", "Graphs...",
				"Help", "About", "Disclaimer", "Demo" };
		for (String entry : entries)
			assertNotNull(entry, menuItem(entry));
		// the default project has no method until one is chosen in the method dialog; until then
		// the entries that read it are disabled
		String[] methodEntries = { "Run", "Output selection...", "Save results..." };
		assertNull(Prob2B.getProject().getMethod());
		for (String entry : methodEntries)
			assertFalse(entry, menuItem(entry).isEnabled());
		chooseDefaultMethod();
		assertNotNull(Prob2B.getProject().getMethod());
		for (String entry : methodEntries)
			assertTrue(entry, menuItem(entry).isEnabled());
	}

	@Test
	public void formRunShowsBetaAndPf() throws Exception {
		buildProject("rs.txt");
		chooseDefaultMethod();
		String text = run();
		// Z = R - S with independent normals gives beta = (10 - 5) / sqrt(1 + 1) = 5/sqrt(2) ≈
		// 3.536 and P_f = Φ(-3.536) ≈ 2.03e-4.
		assertEquals(5. / Math.sqrt(2.), value(text, "Beta"), 2.e-3);
		assertEquals(2.03e-4, value(text, "P_f"), 0.02e-4);
	}

	@Test
	public void saveSaveAsThenOpenGivesTheSameStochasts() throws Exception {
		File file = buildProject("saved.txt");
		chooseDefaultMethod();
		// The project already has its file, so Save shows no file dialog and finishes inside
		// invokeAndWait.
		SwingUtilities.invokeAndWait(() -> menuItem("Save").doClick());
		assertTrue(file.exists());
		assertFalse(Prob2B.getProject().isModified());

		File copy = new File(folder.getRoot(), "copy.txt");
		// Save as... shows a file dialog that blocks the event thread, so the click is queued and
		// chooseFile answers the dialog from this thread.
		SwingUtilities.invokeLater(() -> menuItem("Save as...").doClick());
		chooseFile(copy);
		waitForFile(copy);
		waitForEvents(); // the title is set after the action's own events
		assertEquals("copy.txt - " + Prob2B.getVersionName(), gui.getTitle());

		Project before = Prob2B.getProject();
		SwingUtilities.invokeLater(() -> menuItem("Open...").doClick());
		chooseFile(file);
		// Open replaces the project object, so the test waits for a different instance rather than
		// reading the old one.
		Project loaded = waitForOtherProject(before);
		waitForEvents(); // the title is set after the action's own events
		assertEquals("saved.txt - " + Prob2B.getVersionName(), gui.getTitle());
		Hashtable<String, Stochast> stochasts = loaded.getStochTable();
		// Only R and S were defined, as N(10,1) and N(5,1) given by moments; the reloaded
		// stochasts, keyed name#name, must match them.
		assertEquals(2, stochasts.size());
		Stochast r = stochasts.get("R#R");
		Stochast s = stochasts.get("S#S");
		assertEquals(Stochast.NORMAL, r.getDistrTypeNumber());
		assertEquals(Stochast.NORMAL, s.getDistrTypeNumber());
		assertEquals(10., r.getMoments()[0], 1.e-9);
		assertEquals(1., r.getMoments()[1], 1.e-9);
		assertEquals(5., s.getMoments()[0], 1.e-9);
		assertEquals(1., s.getMoments()[1], 1.e-9);
	}

	@Test
	public void openingAFileThatFailsToParseKeepsTheOpenProject() throws Exception {
		File file = buildProject("bad.txt");
		chooseDefaultMethod();
		SwingUtilities.invokeAndWait(() -> menuItem("Save").doClick());
		// the models are read, then the stochast count is not a number
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		Files.write(file.toPath(), text.replaceFirst("(?m)^STOCHASTS\\s*=\\s*\\d+", "STOCHASTS = x").getBytes(StandardCharsets.UTF_8));
		Project before = Prob2B.getProject();
		SwingUtilities.invokeLater(() -> menuItem("Open...").doClick());
		chooseFile(file);
		// The load fails with this dialog, and the project that was open before it must stay
		// current.
		JDialog error = waitForDialog("Error while loading project!");
		SwingUtilities.invokeAndWait(() -> error.dispose());
		assertSame(before, Prob2B.getProject());
	}

	@Test
	public void saveResultsWritesTheResultsFile() throws Exception {
		buildProject("rs.txt");
		chooseDefaultMethod();
		run();
		File results = new File(folder.getRoot(), "results.txt");
		SwingUtilities.invokeLater(() -> menuItem("Save results...").doClick());
		chooseFile(results);
		String text = waitForFile(results);
		// The saved file holds the run's beta of 5/sqrt(2), and saving clears the modified flag of
		// the results.
		assertEquals(5. / Math.sqrt(2.), value(text, "Beta"), 2.e-3);
		assertFalse(Prob2B.getProject().getRelOutput().isModified());
	}

	@Test
	public void parametricStudyOfTwoStepsGivesTwoResults() throws Exception {
		buildProject("param.txt");
		Project project = Prob2B.getProject();
		// Z = R - S - a with a = 0 and a = 1; like the Models dialog, the variable gets a
		// stochast, here Deterministic(1), which the study's step value overrides
		project.addVariable("a", 1., "-", "shift");
		update(project);
		assertEquals(1, project.addStochast("a", "a", 0, Stochast.DETERMINISTIC, 1., 0., 0., 0., Stochast.MOMENTS, null));
		project.getLimitStateDef().getLfunctions().clear();
		String[] keys = { "R#R", "S#S", "a#a" };
		project.addLfunction(keys, NameParser.getSortedParamNames(keys), "R - S - a");
		// a runs from 0 to 1 in steps of 1, so there are two calculations.
		project.setParametric("a", "a", 0., 1., 1.);
		update(project);
		chooseDefaultMethod();

		String text = run();
		Hashtable results = project.getRelParamOutput().getHashTable();
		// The results are keyed "1" and "2" by step; a = 1 shifts the mean of Z from 5 to 4, so
		// beta drops from 5/sqrt(2) to 4/sqrt(2) ≈ 2.828.
		assertEquals(2, results.size());
		RelOutput first = (RelOutput) results.get("1");
		RelOutput second = (RelOutput) results.get("2");
		assertEquals(0., first.getParamval1()[0], 0.);
		assertEquals(1., second.getParamval1()[0], 0.);
		assertEquals(5. / Math.sqrt(2.), first.getBeta()[0], 2.e-3);
		assertEquals(4. / Math.sqrt(2.), second.getBeta()[0], 2.e-3);
		// The output has one PARAMETERS: block per step, followed by the summary.
		assertEquals(2, count(text, "PARAMETERS:"));
		assertTrue(text.contains("SUMMARY OF PARAMETRIC CALCULATIONS"));
		// the parameter keeps its own value after the study
		SytenorParameter a = project.getParameterFromProject("a#a", new int[1]);
		assertEquals(1., a.getDefaultValue()[0], 0.);
		assertEquals("a#a", a.getStochkey());
	}

	@Test
	public void parametricStudyWithAFailedCalculationSavesItsResults() throws Exception {
		studyWithAFailedStep();
		chooseDefaultMethod();
		String text = runAndSaveResults();
		// the failed calculation's own output and its row in the summary
		assertEquals(2, count(text, "NOT A VALID CALCULATION"));
		// Only the a = 1 step gives a Beta: gammp(1, 1) = 1 - e^-1, so the mean of Z is 5 - (1 -
		// e^-1) = 4 + e^-1, and beta is that over sqrt(2). The failed step shows its text twice,
		// in its own output and in its row of the summary.
		assertEquals((4. + Math.exp(-1.)) / Math.sqrt(2.), value(text, "Beta"), 2.e-3);
	}

	@Test
	public void sensitivityStudyWithAFailedCalculationSavesItsResults() throws Exception {
		Project project = studyWithAFailedStep();
		// The RGS sensitivity method is set directly on the project rather than through the
		// dialog; Run is enabled once the window has been handed the project with this method.
		Prob2BMethod method = new Prob2BMethod();
		method.setSensMethod(new SensMethod(SensMethod.RGS));
		project.setMethod(method);
		Prob2B.setProject(project);
		while (!menuItem("Run").isEnabled())
			Thread.sleep(50);
		String text = runAndSaveResults();
		assertEquals(1, count(text, "NOT A VALID CALCULATION"));
		assertEquals(1, count(text, "sigma"));
	}

	@Test
	public void dependencyExpressionKnowsOnlyTheCurrentCandidates() throws Exception {
		buildProject("dep.txt");
		// the dialog of the Models window's Add dependency button, not shown
		AddModelDep dialog = new AddModelDep(gui, Prob2B.getProject());
		dialog.initialize();
		// The combo box and the text field are private, so reflection reads them by field name.
		JComboBox<?> dependent = (JComboBox<?>) field(dialog, "paramComboBox");
		TextField expression = (TextField) field(dialog, "exprField");
		AbstractButton ok = button(dialog, "OK");
		// Each change goes through the event thread; waitForEvents lets the listeners that enable
		// OK run before the check.
		SwingUtilities.invokeAndWait(() -> dependent.setSelectedItem("R"));
		SwingUtilities.invokeAndWait(() -> expression.setText("S"));
		waitForEvents();
		assertTrue(ok.isEnabled());
		// S depending on S: S is no candidate any more
		SwingUtilities.invokeAndWait(() -> dependent.setSelectedItem("S"));
		assertFalse(ok.isEnabled());
		dialog.dispose();
	}

	@Test
	public void newProjectWithBareFileNameUsesTheWorkingDirectory() throws Exception {
		File file = new File("bare-project-name.txt");
		assertFalse(file.exists());
		// A bare file name resolves against the working directory, and newProject sets the paths
		// without writing the file.
		prob2b.newProject("bare", file.getName());
		assertEquals(file.getAbsolutePath(), Prob2B.getProject().getProjectFilePath());
		assertEquals(file.getAbsoluteFile().getParent(), Prob2B.getProject().getProjectDirPath());
		assertFalse(file.exists());
	}

	@Test
	public void calculationErrorIsShown() throws Exception {
		buildProject("err.txt");
		// a limit state on a name the project does not hold makes the calculation fail
		Prob2B.getProject().getLimitStateDef().getLfunctions().get(0).setCommand("R - T");
		chooseDefaultMethod();
		SwingUtilities.invokeLater(() -> menuItem("Run").doClick());
		JDialog error = waitForDialog("Error during calculation!");
		String message = optionText(error);
		// The message names code 1001, one of the codes above 1000 that the limit state reports;
		// the same text must also reach the output area.
		assertTrue(message, message.contains("1001"));
		SwingUtilities.invokeAndWait(() -> error.dispose());
		assertTrue(gui.getOutput().getText().contains(message));
	}

	// ------------------------------------------------------------------

	/**
	 * A new project in the temporary folder with R ~ N(10,1), S ~ N(5,1) and Z = R - S.
	 */
	private File buildProject(String name) throws Exception {
		File file = new File(folder.getRoot(), name);
		// newProject makes the new project current. Variables come first and then updateAfterEdit,
		// so that addStochast and addLfunction can use them under their name#name keys.
		prob2b.newProject(name, file.getAbsolutePath());
		Project project = Prob2B.getProject();
		project.addVariable("R", 10., "-", "resistance");
		project.addVariable("S", 5., "-", "load");
		update(project);
		// addStochast must return 1; R gets NORMAL with 10 and 1 given as MOMENTS, which the open
		// test reads back through getMoments.
		assertEquals(1, project.addStochast("R", "R", 1, Stochast.NORMAL, 10., 1., 0., 0., Stochast.MOMENTS, null));
		assertEquals(1, project.addStochast("S", "S", 1, Stochast.NORMAL, 5., 1., 0., 0., Stochast.MOMENTS, null));
		String[] keys = { "R#R", "S#S" };
		project.addLfunction(keys, NameParser.getSortedParamNames(keys), "R - S");
		update(project);
		return file;
	}

	private void update(Project project) throws Exception {
		// After updateAfterEdit, the edited project is handed to Prob2B again so the window shows
		// the current state.
		project.updateAfterEdit(new int[1]);
		Prob2B.setProject(project);
	}

	/**
	 * The project of buildProject with Z = R - S - gammp(a, 1) and a study of a = 0 and a = 1:
	 * the limit state cannot be computed for a = 0.
	 */
	private Project studyWithAFailedStep() throws Exception {
		buildProject("study.txt");
		Project project = Prob2B.getProject();
		project.addVariable("a", 1., "-", "shift");
		update(project);
		project.getLimitStateDef().getLfunctions().clear();
		String[] keys = { "R#R", "S#S", "a#a" };
		project.addLfunction(keys, NameParser.getSortedParamNames(keys), "R - S - gammp(a, 1)");
		project.setParametric("a", "a", 0., 1., 1.);
		update(project);
		return project;
	}

	/**
	 * Run from the menu, close the error of the failed step, then save the results from the
	 * menu; returns the results file.
	 */
	private String runAndSaveResults() throws Exception {
		// Run is queued so that this thread stays free to wait for the failed step's error dialog
		// and close it.
		SwingUtilities.invokeLater(() -> menuItem("Run").doClick());
		JDialog error = waitForDialog("Error during calculation!");
		SwingUtilities.invokeAndWait(() -> error.dispose());
		File results = new File(folder.getRoot(), "results.txt");
		SwingUtilities.invokeLater(() -> menuItem("Save results...").doClick());
		chooseFile(results);
		return waitForFile(results);
	}

	/**
	 * Opens the method dialog from the menu and accepts its default (FORM).
	 */
	private void chooseDefaultMethod() throws Exception {
		// The method dialog holds the event thread, so the click is queued and the dialog is found
		// by polling; failOnMessage ends the wait if a message box shows instead.
		SwingUtilities.invokeLater(() -> menuItem("Method and settings...").doClick());
		JDialog dialog = null;
		while (dialog == null) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof MethodSelectionDialog && w.isShowing())
					dialog = (JDialog) w;
			failOnMessage();
		}
		final AbstractButton ok = button(dialog, "OK");
		SwingUtilities.invokeAndWait(() -> ok.doClick());
		// the window enables Run once it has been shown the project with its method
		while (!menuItem("Run").isEnabled())
			Thread.sleep(50);
		assertNotNull(Prob2B.getProject().getMethod());
	}

	/**
	 * Run from the menu; returns the new text of the output area.
	 */
	private String run() throws Exception {
		// Only text added after this offset belongs to the run, and the run counts as done once
		// new text exists and no ProgressDialog shows.
		final int start = gui.getOutput().getDocument().getLength();
		SwingUtilities.invokeLater(() -> menuItem("Run").doClick());
		while (true) {
			Thread.sleep(200);
			failOnMessage();
			String text = gui.getOutput().getText();
			if (text.length() > start && !progressShowing())
				return text.substring(start);
		}
	}

	private boolean progressShowing() {
		for (Window w : Window.getWindows())
			if (w instanceof prob2b.gui.swing.ProgressDialog && w.isShowing())
				return true;
		return false;
	}

	/**
	 * Picks the file in the file dialog the action shows.
	 */
	private void chooseFile(File file) throws Exception {
		while (true) {
			Thread.sleep(100);
			failOnMessage();
			for (Window w : Window.getWindows()) {
				// Setting the directory and the file of the AWT FileDialog, then hiding it, hands
				// those values to the action as the chosen file.
				if (w instanceof FileDialog && w.isShowing()) {
					final FileDialog fd = (FileDialog) w;
					SwingUtilities.invokeAndWait(() -> {
						fd.setDirectory(file.getParent() + File.separator);
						fd.setFile(file.getName());
						fd.setVisible(false);
					});
					return;
				}
			}
		}
	}

	private Project waitForOtherProject(Project before) throws Exception {
		// A new project object is not enough: the progress dialog must be gone as well.
		while (Prob2B.getProject() == before || progressShowing()) {
			Thread.sleep(100);
			failOnMessage();
		}
		waitForEvents();
		return Prob2B.getProject();
	}

	private String waitForFile(File file) throws Exception {
		// The file can exist before the writing ends, so the wait also lasts while a
		// ProgressDialog shows.
		while (!file.exists() || progressShowing()) {
			Thread.sleep(100);
			failOnMessage();
		}
		waitForEvents();
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * The wait skips failOnMessage because the dialog it waits for is itself a message box; the
	 * test timeout ends the wait if it never shows.
	 */
	private JDialog waitForDialog(String title) throws Exception {
		while (true) {
			Thread.sleep(100);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
		}
	}

	/**
	 * A message box where none is expected fails the test with its text.
	 */
	private void failOnMessage() throws Exception {
		for (Window w : Window.getWindows()) {
			if (w instanceof JDialog && w.isShowing()) {
				String text = optionText((JDialog) w);
				// Dialogs without a JOptionPane, such as the method dialog, give empty text and
				// are left open.
				if (text.length() > 0) {
					SwingUtilities.invokeLater(() -> w.dispose());
					fail(((JDialog) w).getTitle() + ": " + text);
				}
			}
		}
	}

	private String optionText(JDialog dialog) {
		JOptionPane pane = find(dialog, JOptionPane.class);
		if (pane == null)
			return "";
		Object message = pane.getMessage();
		if (message instanceof Object[])
			return String.join(" ", java.util.Arrays.stream((Object[]) message).map(String::valueOf).toArray(String[]::new));
		return String.valueOf(message);
	}

	private <T> T find(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child))
				return type.cast(child);
			if (child instanceof Container) {
				T t = find((Container) child, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/**
	 * Searches depth first through nested containers for the first button with this text, and
	 * returns null if there is none.
	 */
	private AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
				return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton b = button((Container) child, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/**
	 * Only the direct items of each top-level menu are searched; separators come back as null
	 * items and are skipped.
	 */
	private JMenuItem menuItem(String text) {
		JMenuBar bar = gui.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu menu = bar.getMenu(i);
			for (int j = 0; j < menu.getItemCount(); j++) {
				JMenuItem item = menu.getItem(j);
				if (item != null && text.equals(item.getText()))
					return item;
			}
		}
		return null;
	}

	private void waitForEvents() throws Exception {
		// An empty task run through invokeAndWait returns only after every event queued before it
		// has run.
		SwingUtilities.invokeAndWait(() -> { });
	}

	private static double value(String text, String label) {
		// Takes the first "label : value" in the text, so with several matches the first one
		// counts.
		Matcher m = Pattern.compile(Pattern.quote(label) + "\\s*:\\s*(\\S+)").matcher(text);
		assertTrue(label + " in " + text, m.find());
		return Double.parseDouble(m.group(1));
	}

	private static int count(String text, String part) {
		int n = 0;
		// Each search starts one character past the last hit, so overlapping matches count too.
		for (int i = text.indexOf(part); i >= 0; i = text.indexOf(part, i + 1))
			n++;
		return n;
	}
}
