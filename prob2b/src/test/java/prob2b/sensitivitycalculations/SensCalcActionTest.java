/*
 * Builds a project with R ~ N(10, 3), S ~ N(5, 1) and Z = R - S, and runs it through
 * SensCalcAction with the RGS method. initiaSensCalc is called before performSensCalc, and the
 * effect of each variable is then read from the SensOutput of Prob2B's current project.
 */
package prob2b.sensitivitycalculations;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.methods.Prob2BMethod;
import prob2b.methods.SensMethod;
import prob2b.stochastic.Stochast;

/**
 * Random grid sampling through SensCalcAction and the engine stand-in (libSyteNorDll).
 */
public class SensCalcActionTest {

	/** the project's folder, where the program writes its log */
	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void start() throws Exception {
		new Prob2B().initNoGui();
	}

	@Test
	public void largerRangeGivesLargerEffect() throws Exception {
		// The current project is replaced by a default one in a fresh folder.
		Prob2B.setDefaultProject("engine", "engine.txt", folder.newFolder().getPath() + "/engine.txt");
		Project p = Prob2B.getProject();
		p.addVariable("R", 10, "-", "resistance");
		p.addVariable("S", 5, "-", "load");
		p.updateAfterEdit(new int[1]);
		p.addStochast("R", "R", 1, Stochast.NORMAL, 10, 3, 0, 0, Stochast.PARAMETERS, "-");
		p.addStochast("S", "S", 1, Stochast.NORMAL, 5, 1, 0, 0, Stochast.PARAMETERS, "-");
		p.updateAfterEdit(new int[1]);
		p.addLfunction(new String[] {"R#R", "S#S"}, new String[] {"R", "S"}, "R - S");
		Prob2BMethod m = new Prob2BMethod();
		m.setSensMethod(new SensMethod(SensMethod.RGS));
		p.setMethod(m);

		SensCalcAction action = new SensCalcAction();
		action.initiaSensCalc();
		action.performSensCalc();

		// Z is linear: the effect over the 2.5%..97.5% range is Z's change over 2 * 1.96 * sigma
		double[] mus = Prob2B.getProject().getSensOutput().getMus();
		// For R the effect is 2 * 1.96 * 3 = 11.76. For S it is 2 * 1.96 * 1 = 3.92 with its sign
		// turned, because Z falls as S rises.
		assertEquals(2 * 1.96 * 3, mus[0], 1e-2);
		assertEquals(-2 * 1.96 * 1, mus[1], 1e-2);
	}
}
