package prob2b.model.pcring5;

/**
 *
 * PCRing datastructuur
 *
 */
public class PCRingConstants {

    // strings submechanismes en mechanisme
    public static String mechnamePiping  = "PIPING";
    /**
     * pa_ptover is -1, so pa_ptover+k addresses X[k-1]; pa_ptover+1 is X[0], the slot
     * setPCRingStochProp fills with the crest height.
     */
    public static String mechnameOverslag  = "OVERSLAG";
    public static int mechnumberPiping  = 301;
    public static int mechnumberOverslag  = 101;

    public static String submechnamePiping = "PIPE";
    public static String submechnameOpbarsten = "OPBA";
    public static String submechnameOverslag  = "OVER";

    public static int pa_ptover = -1;

                                                        // Index PCRingPar.
    public static int pa_ptpipe = (8*6)+1;              // pointer naar parameters piping in PCRingPar
    public static int pa_ptalg  = 209;                  // pointer naar parameters algemeen in PCRingPar
    public static int pa_ptbel  = 229;                  // pointer naar parameters belasting in PCRingPar

    public static double pa_g = 9.81;

    public static double minQRijn = 2000.0;
    public static double minQMaas =  500.0;

    public static String mechnTagValuePiping   = "Heave&amp;Piping";
    public static String mechnTagValueOverslag = "Overflow&amp;Erosion";
    public static String mechnTagValueBoth     = "Both";
    public static String mechnTagValueNoFailure = "no failure";

    public static int failTagValueNoFailure = 0;
    public static int failTagValueFailure   = 1;

}
