/*
 * Tests the stochast dialog without showing it. A project with the normal stochasts R and S is
 * built in code, the dialog is initialized on it, and its table models are found by walking the
 * Swing tree for a JTable whose model has a given class. One test reads the stochast table's rows
 * and columns. The other edits a correlation cell and checks that the value reaches the project's
 * correlation table only after OK. findTableModel and findButton are public static so that the
 * start vector dialog test can reuse them.
 */
package prob2b.gui.stochast;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import org.junit.BeforeClass;
import org.junit.Test;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.file.IFileConstants;
import prob2b.model.Model;
import prob2b.model.variables.Variable;
import prob2b.stochastic.Stochast;

/**
 * The stochast dialog on a project with the normal stochasts R ~ N(10,1) and S ~ N(5,1),
 * driven without showing it (initialize, then its tables and buttons).
 */
public class StochastSelectionDialogTest {

	/**
	 * Stochast key in the form variable name, parameter token, parameter name, built the same way
	 * as in addNormalVariable.
	 */
	private static final String R = "R" + IFileConstants.PARAMETER_TOKEN + "R";
	private static final String S = "S" + IFileConstants.PARAMETER_TOKEN + "S";

	@BeforeClass
	public static void startBehindLicenceCheck() throws Exception {
		Prob2B p = new Prob2B();
		p.initNoGui();
	}

	@Test(timeout = 60000)
	public void stochastTableShowsTheProjectsStochasts() throws Exception {
		StochastSelectionDialog dialog = openDialog(projectWithRandS());

		// The assertions fix the columns: 2 holds the name, 5 the distribution, 6 the mean (R
		// gives 10) and 7 the standard deviation (S gives 1).
		TableModel rows = findTableModel(dialog, StochastTableStochast.class);
		assertEquals(2, rows.getRowCount());
		assertEquals("R", rows.getValueAt(0, 2));
		assertEquals("S", rows.getValueAt(1, 2));
		assertEquals("Normal", rows.getValueAt(0, 5));
		// Parsing the cell's string form makes the check work whether the cell holds a Double or a
		// String.
		assertEquals(10.0, Double.parseDouble(String.valueOf(rows.getValueAt(0, 6))), 1e-9);
		assertEquals(1.0, Double.parseDouble(String.valueOf(rows.getValueAt(1, 7))), 1e-9);
		dialog.dispose();
	}

	@Test(timeout = 60000)
	public void correlationEnteredInTheMatrixLandsInTheProjectOnOk() throws Exception {
		Project project = projectWithRandS();
		StochastSelectionDialog dialog = openDialog(project);

		TableModel names = findTableModel(dialog, CorrelatTableRow.class);
		CorrelatTableCorrelat matrix = (CorrelatTableCorrelat) findTableModel(dialog, CorrelatTableCorrelat.class);
		assertEquals("R", names.getValueAt(0, 0));
		assertEquals("S", matrix.getColumnName(1));
		// The diagonal must read 1. A decimal comma is turned into a point so that a comma locale
		// still parses.
		assertEquals(1.0, Double.parseDouble(String.valueOf(matrix.getValueAt(0, 0)).replace(',', '.')), 1e-9);

		// as the table's cell editor does
		matrix.setValueAt("0.5", 0, 1);
		// Before OK the pair is absent, so the matrix edit is held in the dialog until OK takes it
		// over.
		assertEquals(null, project.getCpcTable().getCorrelationPair(R, S));
		findButton(dialog, "OK").doClick();

		assertEquals(0.5, project.getCpcTable().getCorrelationPair(R, S).getCorrelationValue(), 1e-12);
	}

	private static StochastSelectionDialog openDialog(Project project) throws Exception {
		StochastSelectionDialog dialog = new StochastSelectionDialog(Prob2B.getProboxMgui(), project);
		dialog.initialize();
		return dialog;
	}

	/** A project with the variables R and S, as the model variables dialog defines them. */
	private static Project projectWithRandS() throws Exception {
		Project project = new Project();
		project.setProjectDirPath(new File(".").getAbsolutePath());
		Prob2B.setProject(project);
		addNormalVariable(project, "R", 10.0, 1.0);
		addNormalVariable(project, "S", 5.0, 1.0);
		// as the model dialog does after an edit
		project.updateAfterEdit(new int[1]);
		return project;
	}

	private static void addNormalVariable(Project project, String name, double mean, double sd) throws Exception {
		int[] iwarning = new int[1];
		String key = name + IFileConstants.PARAMETER_TOKEN + name;
		// The values array holds the mean and standard deviation, followed by two zeros.
		Stochast st = Stochast.createStochast("Normal", key, Stochast.MOMENTS, new double[] { mean, sd, 0.0, 0.0 }, "-", iwarning);
		st.setSwitchOnOff(true);
		project.getStochTable().put(key, st);
		Variable variable = new Variable(name, new double[] { mean }, "-", "-");
		Model mo = new Model(name, "Variable", new String[] { "-" }, variable);
		mo.getModelData().initialize(false);
		project.getModeltable().put(name, mo);
		// Links the model's input parameter to the stochast by the same key. This runs after
		// initialize, which the lookup of the parameter follows.
		variable.getInputParameter(key, iwarning).setStochkey(key);
	}

	public static TableModel findTableModel(Container c, Class<?> type) {
		for (Component child : c.getComponents()) {
			// Matches on the class of the table's model, not on the JTable itself.
			if (child instanceof JTable && type.isInstance(((JTable) child).getModel())) {
				return ((JTable) child).getModel();
			}
			// Recursion reaches tables nested in panels and scroll panes; the first match in
			// pre-order is returned.
			if (child instanceof Container) {
				TableModel m = findTableModel((Container) child, type);
				if (m != null) {
					return m;
				}
			}
		}
		return null;
	}

	public static AbstractButton findButton(Container c, String text) {
		for (Component child : c.getComponents()) {
			// Exact, case-sensitive match on the button text.
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = findButton((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
