package prob2b.model.pcring5.pcringdata;

import prob2b.model.pcring5.PCRingConstants;

/**
 * Names of the PC-Ring stochastic parameters by parameter number ipoint (1-based, as in
 * PCRingParam). The names serve as parameter keys (modelkey#name) of the boundaries, so they hold
 * no spaces. The parameter array of PC-Ring is laid out in blocks from the pointers of
 * PCRingConstants: overtopping (pa_ptover), piping (pa_ptpipe), general (pa_ptalg) and load
 * (pa_ptbel) parameters; pointer+k addresses X[pointer+k], which is ipoint pointer+k+1. A parameter
 * without a name of its own is named after its block and k, e.g. ipoint 245 is "bel15".
 */
public class PCRingParamNames {

	/**
	 * @param ipoint parameter number, 1-based
	 * @return the name of the parameter
	 */
	public static String getPCRParamName(int ipoint) {
		// load parameters: the discharges of Rhine and Meuse
		if (ipoint == PCRingConstants.pa_ptbel + 9 + 1) {
			return "RijnafvoerLobithTerugkerendTijd";
		}
		if (ipoint == PCRingConstants.pa_ptbel + 14 + 1) {
			return "MaasafvoerVierlingsbeekTerugkerendTijd";
		}
		if (ipoint > PCRingConstants.pa_ptbel + 1) {
			return "bel" + (ipoint - PCRingConstants.pa_ptbel - 1);
		}
		if (ipoint > PCRingConstants.pa_ptalg + 1) {
			return "alg" + (ipoint - PCRingConstants.pa_ptalg - 1);
		}
		if (ipoint > PCRingConstants.pa_ptpipe + 1) {
			return "pipe" + (ipoint - PCRingConstants.pa_ptpipe - 1);
		}
		return "over" + (ipoint - PCRingConstants.pa_ptover - 1);
	}
}
