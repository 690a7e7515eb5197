package prob2b.methods.relmethods;

/**
 * DARS (Directional Adaptive Response surface Sampling) as a way of solving the reliability
 * problem. It has the settings of directional sampling, and its settings panel, under the
 * variable numbers 500..514 instead of 300..314.
 */
public class Dars extends DirSamp {

	private static int METHODTYPENR = DARS;

	public static int[] IVARNR = {500, 501, 502, 505, 506, 508};
	public static int[] DVARNR = {503, 504, 507, 510, 511, 512, 513, 514};

	public Dars() {
		methodTypeNr = METHODTYPENR;
		methodType = CHOICE_METH[methodTypeNr];
		methodAbbr = ABBR_METH[methodTypeNr];

		setDefaultValues(IVARNR, IDFLT, IVARNR.length,
				DVARNR, RDFLT, DVARNR.length,
				LVARNR, LDFLT, 0);
	}
}
