package prob2b.gui.models;

import java.io.File;
import java.lang.reflect.Field;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.BeforeClass;
import org.junit.Test;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.model.Model;
import prob2b.model.variables.Variable;

/**
 * The model dialog on a project with the variable R and no dependencies, driven without showing it.
 */
public class ModelSelectionDialogTest {

	@BeforeClass
	public static void startBehindLicenceCheck() throws Exception {
		Prob2B p = new Prob2B();
		p.initNoGui();
	}

	@Test(timeout = 60000)
	public void editOnTheBlankDependencyRowDoesNothing() throws Exception {
		Project project = new Project();
		File dir = new File(".").getAbsoluteFile();
		project.setProjectDirPath(dir.getPath());
		Prob2B.setProject(project);
		Variable variable = new Variable("R", new double[] { 10.0 }, "-", "-");
		Model mo = new Model("R", "Variable", new String[] { "-" }, variable);
		mo.getModelData().initialize(false);
		project.getModeltable().put("R", mo);
		project.updateAfterEdit(new int[1]);

		ModelSelectionDialog dialog = new ModelSelectionDialog(dir, project, Prob2B.getProboxMgui());
		dialog.initialize();
		// the user clicks the blank row of the empty dependency table, then Edit
		((JTable) field(dialog, "tableMdep")).setRowSelectionInterval(0, 0);
		((AbstractButton) field(dialog, "toolButEditMdep")).doClick();
		dialog.dispose();
	}

	private static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
