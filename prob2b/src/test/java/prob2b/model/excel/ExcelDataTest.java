/*
 * Tests the user-defined Excel model on a workbook written once with Apache POI. The workbook
 * holds a = 2 and b = 3 in A1 and A2 and the formula A1*A2 in A3, each cell with a workbook name.
 * addModel registers the workbook in a fresh project as the model dialog does: it initializes,
 * sets user names, then initializes again. The tests check parameter loading, one evaluation, a
 * FORM run against a known analytic beta, and the reporting of a workbook with a text input and of
 * a missing workbook.
 */
package prob2b.model.excel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.file.IFileConstants;
import prob2b.methods.Prob2BMethod;
import prob2b.methods.RelMethod;
import prob2b.model.Model;
import prob2b.model.ModelData;
import prob2b.model.exception.LoadModelException;
import prob2b.reliabilitycalculations.RelCalcAction;
import prob2b.reliabilityoutput.RelOutput;
import prob2b.stochastic.Stochast;

import sytenor.DllSytenor;

/**
 * The "User Defined Excel model" through the Excel host stand-in: a workbook with inputs a, b
 * and output product = a*b (c in the limit state).
 */
public class ExcelDataTest {

	private static final String EXCEL = "User Defined Excel model";

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static File workbook;

	/**
	 * Builds the shared workbook once for all tests of the class.
	 */
	@BeforeClass
	public static void start() throws Exception {
		Prob2B p = new Prob2B();
		p.initNoGui();
		workbook = tmp.newFile("product.xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(workbook)) {
			Sheet sheet = wb.createSheet("model");
			sheet.createRow(0).createCell(0).setCellValue(2.0);
			sheet.createRow(1).createCell(0).setCellValue(3.0);
			sheet.createRow(2).createCell(0).setCellFormula("A1*A2");
			// Excel reserves the names "c" and "r": the output is named "product"
			String[] names = { "a", "b", "product" };
			// Names refer to rows i + 1 because formula rows count from 1, while createRow counted
			// from 0.
			for (int i = 0; i < names.length; i++) {
				Name name = wb.createName();
				name.setNameName(names[i]);
				name.setRefersToFormula("model!$A$" + (i + 1));
			}
			wb.write(out);
		}
	}

	/** a fresh project in the temporary folder */
	private static Project newProject() {
		// Each test gets its own default project file in the temporary folder.
		Prob2B.setDefaultProject("excel", "excel.txt", new File(tmp.getRoot(), "excel.txt").getPath());
		return Prob2B.getProject();
	}

	/** defines the model as the model dialog (AddModelExternal2.addModel) does */
	private static Model addModel(Project project, String key, String file) throws Exception {
		Model mo = new Model(key, EXCEL, new String[] { file }, null, 0);
		mo.getModelData().initialize(false);
		// The parameter keys come from the first initialize, before any user names exist.
		Vector<?> zpkeys = mo.getModelData().getZpkeys();
		Hashtable<String, String> usernames = new Hashtable<String, String>();
		for (int i = 0; i < zpkeys.size(); i++) {
			String zpkey = (String) zpkeys.elementAt(i);
			// String.replace swaps every occurrence of the parameter token's first character for
			// the underscore token's first character.
			usernames.put(zpkey, zpkey.replace(IFileConstants.PARAMETER_TOKEN.charAt(0),
					IFileConstants.UNDERSCORE_TOKEN.charAt(0)));
		}
		mo.getModelData().setUsernamesTable(usernames);
		// Initializes again, with true, now that the user names are set.
		mo.getModelData().initialize(true);
		project.getModeltable().put(key, mo);
		return mo;
	}

	@Test
	public void workbookIsLoadedAndEvaluated() throws Exception {
		Project project = newProject();
		ModelData md = addModel(project, "xl", workbook.getPath()).getModelData();
		// Only a and b are inputs; product is listed among the outputs.
		assertEquals(2, md.getInputparams().size());
		assertTrue(md.getOutputparams().containsKey("xl#product"));
		int[] iw = new int[1];
		// The default value is read from cell A1, which holds 2.0.
		assertEquals(2.0, project.getInputParameterFromProject("xl#a", iw).getDefaultValue()[0], 0);

		project.getInputParameterFromProject("xl#a", iw).setCalcValue(new double[] { 4.0 });
		project.getInputParameterFromProject("xl#b", iw).setCalcValue(new double[] { 5.0 });
		// With a = 4 and b = 5 the formula gives 20, read back from the output parameter.
		md.evaluateModel(null, new int[] { 1 }, iw);
		assertEquals(20.0, project.getOutputParameterFromProject("xl#product", iw).getCalcValue()[0], 1e-12);
		// Closes the Excel get/set methods that the evaluation used.
		DllSytenor.closeGetSetMethodsJava(DllSytenor.EXCELDLL, iw);
	}

	/**
	 * a, b ~ N(4, 0.5): the design point of a*b = 10 lies on the diagonal, a = b = sqrt(10), so
	 * beta = sqrt(2) (4 - sqrt(10)) / 0.5 with influence factors of equal size.
	 */
	@Test
	public void formOnExcelModel() throws Exception {
		Project project = newProject();
		addModel(project, "xl", workbook.getPath());
		// a and b are both normal with mean 4 and standard deviation 0.5.
		project.addStochast("xl", "a", 1, Stochast.NORMAL, 4.0, 0.5, 0, 0, Stochast.PARAMETERS, null);
		project.addStochast("xl", "b", 1, Stochast.NORMAL, 4.0, 0.5, 0, 0, Stochast.PARAMETERS, null);
		int[] iw = new int[1];
		// The model sequence and the limit state inputs are updated before the limit function is
		// added, and that function names the output c.
		project.updateModelSequence(iw);
		project.updateLsfParamsAndInputs();
		project.addLfunction(new String[] { "xl#product" }, new String[] { "c" }, "c - 10");
		Prob2BMethod method = new Prob2BMethod();
		method.setRelMethod(new RelMethod(RelMethod.CHOICE_METH[RelMethod.FORM]));
		method.setCalcType(Prob2BMethod.CALCTYPEREL);
		project.setMethod(method);

		RelCalcAction action = new RelCalcAction();
		action.initiaRelCalc();
		// Runs after initiaRelCalc, on the project's method set above.
		action.performRelCalc();

		RelOutput out = Prob2B.getProject().getRelOutput();
		// sqrt(10) ≈ 3.1623, (4 - 3.1623) / 0.5 ≈ 1.6754, times sqrt(2) ≈ 2.369, checked to 1e-3.
		assertEquals(Math.sqrt(2) * (4 - Math.sqrt(10)) / 0.5, out.getBeta()[0], 1e-3);
		// a and b have the same distribution and enter a*b symmetrically, so their influence
		// factors differ at most in sign.
		assertEquals(Math.abs(out.getAlfa()[0]), Math.abs(out.getAlfa()[1]), 1e-3);
		// The first convergence code is expected to be 0.
		assertEquals(0, out.getConvergence()[0]);
	}

	/** a workbook whose parameters cannot be loaded is reported and closed again */
	@Test
	public void faultyWorkbookIsClosed() throws Exception {
		File faulty = tmp.newFile("text.xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(faulty)) {
			// The cell named a holds the text "two" instead of a number.
			wb.createSheet("model").createRow(0).createCell(0).setCellValue("two");
			Name name = wb.createName();
			name.setNameName("a");
			name.setRefersToFormula("model!$A$1");
			wb.write(out);
		}
		Model mo = new Model("text", EXCEL, new String[] { faulty.getPath() }, null, 0);
		try {
			mo.getModelData().initialize(false);
			fail("an input holding text must not load");
		} catch (LoadModelException e) {
			// Any non-zero fatal number counts as the reported failure.
			assertNotEquals(0, e.getFatalNumber());
		}
		// After the failed load the DLL flag must be down again.
		assertFalse(DllSytenor.isDllOpen);
	}

	@Test
	public void missingWorkbookIsReported() throws Exception {
		String missing = new File(tmp.getRoot(), "missing.xlsx").getPath();
		// The validity check must already reject the path before the model tries to load it.
		assertFalse(DllSytenor.checkValidExcelJava("Prob2BExcel.dll", missing));
		Model mo = new Model("gone", EXCEL, new String[] { missing }, null, 0);
		try {
			mo.getModelData().initialize(false);
			fail("a missing workbook must not load");
		} catch (LoadModelException e) {
			assertNotEquals(0, e.getFatalNumber());
		}
	}
}
