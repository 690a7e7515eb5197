package prob2b.model.geomec.inputfiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prob2b.Prob2B;

/**
 * A Geomec (Diana) input file read through GeomecInputFileData: its material keys, its node sets,
 * and a changed value written back and read again.
 */
public class GeomecInputFileDataTest {

	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		new Prob2B().initNoGui();
	}

	@Test
	public void readsKeysAndNodeSetsAndWritesBack() throws Exception {
		File dat = tmp.newFile("dike.dat");
		try (FileWriter w = new FileWriter(dat)) {
			w.write("'COORDINATES'\n"
					+ "1 0.0 0.0 0.0\n"
					+ "2 2000.0 2000.0 0.0\n"
					+ "5 1000.0 1000.0 -5.0\n"
					+ "6 1500.0 1000.0 -5.0\n"
					+ "'MATERI'\n"
					+ "1 YOUNG 2.0E+07\n"
					+ "  POISON 0.3\n"
					+ "'END'\n");
		}
		int[] iwarning = new int[1];
		GeomecInputFileData data = new GeomecInputFileData();
		data.parseDataFromFile(dat, iwarning);

		assertEquals(1, data.getNumberOfSoilMatsets());
		Set<String> keys = new HashSet<String>();
		int ikeyYoung = -1;
		for (int ikey = 0; ikey < data.getNumberOfSoilMatParKeys(1); ikey++) {
			String key = data.getSoilMatParName(1, ikey, 0);
			keys.add(key);
			if (key.equals("layer1_YOUNG")) ikeyYoung = ikey;
		}
		assertEquals(new HashSet<String>(Arrays.asList("layer1_YOUNG", "layer1_POISON")), keys);
		// the surface is the lowest level; NSet400 holds the nodes within 200 of the centre of the plan
		assertArrayEquals(new int[] { 5, 6 }, data.getNodesets().get("NSet1600").getNodes());
		assertArrayEquals(new int[] { 5 }, data.getNodesets().get("NSet400").getNodes());

		data.setSoilMatParValue(1, ikeyYoung, 0, 3.5e7);
		File out = tmp.newFile("dike2.dat");
		data.writeDataToFile(out, iwarning);
		GeomecInputFileData again = new GeomecInputFileData();
		again.parseDataFromFile(out, iwarning);
		for (int ikey = 0; ikey < again.getNumberOfSoilMatParKeys(1); ikey++) {
			if (again.getSoilMatParName(1, ikey, 0).equals("layer1_YOUNG")) {
				assertEquals(3.5e7, again.getSoilMatParValue(1, ikey, 0), 1.0);
			}
		}
		// the table before the materials is copied unchanged
		assertArrayEquals(new int[] { 5 }, again.getNodesets().get("NSet400").getNodes());
	}

	@Test
	public void skipsBlankAndIndentedCommentLines() throws Exception {
		File dat = tmp.newFile("blank.dat");
		try (FileWriter w = new FileWriter(dat)) {
			w.write("   \n"
					+ "  # materials\n"
					+ "'MATERI'\n"
					+ "1 YOUNG 2.0E+07\n"
					+ "  K0 1.0\n"
					+ "'END'\n");
		}
		GeomecInputFileData data = new GeomecInputFileData();
		data.parseDataFromFile(dat, new int[1]);

		// the indented K0 line belongs to layer 1 and does not open a layer of its own
		assertEquals(1, data.getNumberOfSoilMatsets());
		assertEquals(2, data.getNumberOfSoilMatParKeys(1));
	}
}
