/*
 * Collects the string identifiers of Melas input parameters as constants shared by the classes
 * that implement or reference this interface. MelasData uses them as keys into the parsed input
 * parameter table, and reads the contact length and ring count entries from that table when it
 * writes outputs.
 */
package prob2b.model.melasdata;

public interface MelasConstants {

	public final static String idRadius = "ri";
	public final static String idThickness = "d";
	public final static String idWidth = "b";
	public final static String idAngle = "beta";
	/**
	 * MelasData reads this entry's calculated value and truncates it to an int. It registers and
	 * writes the ring displacement output only when the result is above 1, so 2.0 produces that
	 * output and 1.0 does not.
	 */
	public final static String idNumRings = "nr";
	public final static String idNumSegments = "nseg";
	public final static String idNumElemsPerSegment = "nel";
	public final static String idNumElemsRadial = "nrad";
	public final static String idNumElemsPerRing = "mel";
	public final static String idJackShoewHeight = "hs";
	public final static String idJackShoeLength = "ls";
	public final static String idJackShoePhi1 = "phi1";
	public final static String idJackShoePhi2 = "phi2";
	public final static String idNumCouplElems = "ncp";
    public final static String idCouplWidth = "bcp";
    public final static String idCouplDist = "dcp";
	public final static String idDesity = "rho";
	public final static String idYoungsModulus = "ym";
	public final static String idPoissonRatio = "nu";
	public final static String idTensileStrength = "fctm";
	public final static String idRedTesnsileStrength = "fctm1";
	public final static String idFractureEnergyConcrete = "gf1";
	public final static String idFractureEnergyFibres = "gf2";
	/**
	 * The calculated value under this key is passed to the joint stress result set when MelasData
	 * writes the l_joint_stress output, so the parsed input must contain an entry under this key.
	 */
	public final static String idContactLength = "lt";
	public final static String idPlasticFactor = "f";
	public final static String idCr1 = "cr1";
	public final static String idCr2 = "cr2";
	public final static String idCr3 = "cr3";
	public final static String idCr4 = "cr4";
	public final static String idUr1 = "ur1";
	public final static String idUr2 = "ur2";
	public final static String idUr3 = "ur3";
	public final static String idUr4 = "ur4";
	public final static String idNormalStiffness = "kn";
	public final static String idJackForce = "fjs";
	public final static String idEccentricity = "e";
	public final static String idVerticalPressure = "pv";
	public final static String idHorizontalPressure = "ph";
	public final static String idInvertPressure = "ps";
	public final static String idWaterPressure = "w";
	public final static String idSwellingPressure = "q";
	public final static String idTimeIncrement = "dt";
	public final static String idNumIterations = "neq";
}
