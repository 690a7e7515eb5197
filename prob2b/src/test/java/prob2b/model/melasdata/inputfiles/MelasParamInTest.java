/*
 * Writes a Melas parameter file into a temporary folder, parses it with MelasParamIn, and checks
 * both the parameter set and the MelasMeshProperties built from it. After the parse, addSetMethods
 * and then setCalcValueToDefault are called, in that order, before any calc value is read. The
 * mesh snapshot is then compared with the set as single values change. A second test expects a
 * FileCheckException for a path that does not exist.
 */
package prob2b.model.melasdata.inputfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prob2b.Prob2B;
import prob2b.exception.FileCheckException;
import prob2b.model.melasdata.inputfiles.melasinputparameters.MelasInputParameter;
import prob2b.model.melasdata.inputfiles.melasinputparameters.MelasInputParameterSet;
import prob2b.model.melasdata.outputfiles.melasmeshparameters.MelasMeshProperties;

/**
 * A Melas parameter file read as MelasData.readFiles reads it, and the mesh check that rests on
 * the calc values.
 */
public class MelasParamInTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		// initNoGui runs once for the class, before either test.
		new Prob2B().initNoGui();
	}

	@Test
	public void readsParametersAndSetsCalcValues() throws Exception {
		File par = tmp.newFile("tunnel.par");
		try (FileWriter w = new FileWriter(par)) {
			w.write("# ring geometry\n"
					+ "ri 4.5 [m] inner radius\n"
					+ "d 0.35 [m] thickness\n"
					+ "b 1.5 [m] width\n"
					+ "\n"
					+ "nr 2 [-] number of rings\n"
					+ "beta 22.5 [deg] angle\n"
					+ "nseg 7 [-] number of segments\n"
					+ "nel 10 [-]\n"
					+ "nrad 2 [-]\n"
					+ "mel 70 [-]\n"
					+ "ncp 1 [-]\n"
					+ "bcp 0.2 [m]\n"
					+ "dcp 0.1 [m]\n");
		}
		MelasInputParameterSet set = new MelasParamIn().parseDataFromFile(par.getPath());
		set.addSetMethods();
		set.setCalcValueToDefault();

		// Of the fourteen lines written, the '#' comment line and the blank line give no
		// parameter, which leaves 12.
		assertEquals(12, set.parameters.size());
		MelasInputParameter ri = set.parameters.get("ri");
		assertEquals("inner radius", ri.name);
		assertEquals("[m]", ri.unit);
		assertEquals(4.5, ri.calcvalue, 0.0);
		// nel has no text after its unit, so its name is the empty string.
		assertEquals("", set.parameters.get("nel").name);

		MelasMeshProperties mesh = new MelasMeshProperties(set);
		assertFalse(mesh.changed(set));
		// a count keeps whole values: 2.4 rings is still the same mesh
		set.parameters.get("nr").setCalcValue("2.4");
		assertEquals(2.0, set.parameters.get("nr").calcvalue, 0.0);
		assertFalse(mesh.changed(set));
		// Unlike the count nr, ri keeps its fraction, so going from 4.5 to 4.6 must count as a
		// mesh change.
		ri.setCalcValue("4.6");
		assertTrue(mesh.changed(set));
	}

	@Test(expected = FileCheckException.class)
	public void missingFile() throws Exception {
		// The path lies under the temporary root, but no file is ever created there.
		new MelasParamIn().parseDataFromFile(new File(tmp.getRoot(), "none.par").getPath());
	}
}
