/*
 * Tests that a small start value typed into the start vector table is kept when OK is clicked and
 * stored on the project's stochast R. The project is built by hand as in
 * StochastSelectionDialogTest, whose findTableModel and findButton locate the table model and the
 * OK button.
 */
package prob2b.gui.stochast.ustart;

import static org.junit.Assert.assertEquals;
import static prob2b.gui.stochast.StochastSelectionDialogTest.findButton;
import static prob2b.gui.stochast.StochastSelectionDialogTest.findTableModel;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.file.IFileConstants;
import prob2b.model.Model;
import prob2b.model.variables.Variable;
import prob2b.stochastic.Stochast;

/**
 * The start vector dialog on a project with the normal stochast R ~ N(10,1).
 */
public class UstartSelectionDialogTest {

	private static final String R = "R" + IFileConstants.PARAMETER_TOKEN + "R";

	@BeforeClass
	public static void startBehindLicenceCheck() throws Exception {
		Prob2B p = new Prob2B();
		p.initNoGui();
	}

	@Test(timeout = 60000)
	public void smallStartValueIsKeptOnOk() throws Exception {
		Project project = new Project();
		project.setProjectDirPath(new File(".").getAbsolutePath());
		Prob2B.setProject(project);
		int[] iwarning = new int[1];
		Stochast st = Stochast.createStochast("Normal", R, Stochast.MOMENTS, new double[] { 10.0, 1.0, 0.0, 0.0 }, "-", iwarning);
		project.getStochTable().put(R, st);
		Variable variable = new Variable("R", new double[] { 10.0 }, "-", "-");
		Model mo = new Model("R", "Variable", new String[] { "-" }, variable);
		mo.getModelData().initialize(false);
		project.getModeltable().put("R", mo);
		variable.getInputParameter(R, iwarning).setStochkey(R);
		// The same warning array is reused for every call in the setup.
		project.updateAfterEdit(iwarning);

		UstartSelectionDialog dialog = new UstartSelectionDialog(Prob2B.getProboxMgui(), project);
		dialog.initialize();
		// as the table's cell editor does
		findTableModel(dialog, StochastTableUstart.class).setValueAt("0.000003", 0, 0);
		findButton(dialog, "OK").doClick();

		assertEquals(3.0e-6, project.getStochTable().get(R).getUstart(), 1e-9);
	}
}
