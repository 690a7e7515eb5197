package prob2b.model.pcring5.pcringdata;

import java.util.Hashtable;

import prob2b.model.pcring5.PCRingConstants;

/**
 * Names under which Sobek knows the PC-Ring stochastic parameters, by parameter number ipoint
 * (1-based, as in PCRingParam): the tags and boundary ids that Mechanism.getSobekParameters and
 * getSobekBoundaries write for X[pointer+k], i.e. ipoint pointer+k+1. A parameter that is not
 * passed to Sobek has the name "-".
 */
public class SobekParamNames {

	private static Hashtable<Integer, String> names = new Hashtable<Integer, String>();

	static {
		// overtopping
		put(PCRingConstants.pa_ptover + 1, "h_dike");
		put(PCRingConstants.pa_ptover + 7, "tanalphai");
		put(PCRingConstants.pa_ptover + 8, "me");
		put(PCRingConstants.pa_ptover + 9, "K");
		// piping
		put(PCRingConstants.pa_ptpipe + 1, "d_topLayer");
		put(PCRingConstants.pa_ptpipe + 2, "d_aquifer");
		put(PCRingConstants.pa_ptpipe + 4, "l_piping");
		put(PCRingConstants.pa_ptpipe + 5, "theta");
		put(PCRingConstants.pa_ptpipe + 7, "d70");
		put(PCRingConstants.pa_ptpipe + 9, "eta");
		put(PCRingConstants.pa_ptpipe + 10, "gamma_sat");
		put(PCRingConstants.pa_ptpipe + 11, "gamma_g");
		put(PCRingConstants.pa_ptpipe + 12, "m0");
		put(PCRingConstants.pa_ptpipe + 13, "mp");
		put(PCRingConstants.pa_ptpipe + 14, "mh");
		put(PCRingConstants.pa_ptpipe + 15, "k_permeability");
		// general
		put(PCRingConstants.pa_ptalg + 7, "h_hinterDefault");
		put(PCRingConstants.pa_ptalg + 8, "gamma_w");
		// load: the boundaries
		put(PCRingConstants.pa_ptbel + 9, "RijnafvoerLobith");
		put(PCRingConstants.pa_ptbel + 14, "MaasafvoerVierlingsbeek");
	}

	/**
	 * @param index index into X, i.e. ipoint - 1
	 */
	private static void put(int index, String name) {
		names.put(new Integer(index + 1), name);
	}

	/**
	 * @param ipoint parameter number, 1-based
	 * @return the Sobek name of the parameter, "-" when it is not passed to Sobek
	 */
	public static String getPCRParamName(int ipoint) {
		String name = names.get(new Integer(ipoint));
		if (name == null) {
			return "-";
		}
		return name;
	}
}
