/*
 * Defines a method entry that only supplies its type index and defaults: the constructor takes its
 * name and abbreviation from the shared CHOICE_METH and ABBR_METH tables and hands four integer
 * and two double defaults, with their variable numbers, to setDefaultValues. It builds no settings
 * panel of its own.
 */
package prob2b.methods.relmethods;

import prob2b.logging.Logger;

public class MeanValueEvalOld extends ProboxRelMethod {
	private static Logger logger = Logger.getLogger(MeanValueEvalOld.class.getName());

	private static String METHODTYPE = CHOICE_METH[MEANVLEVAL];
	private static int METHODTYPENR = MEANVLEVAL;    // index to method type array CHOICE_METH
	
	// internal variables
	private static int NINTVAL = 4;
	private static int NDBLVAL = 2;
	private static int NLOGVAL = 0;
	
	// user input variables
	public static int ISEEDI = 0;
	public static int NMINI = 1;
	public static int NMAXI = 2;
	public static int VARFAILI = 0;
	public static int VARNONFAILI = 1;

	// default values
	public static int[] IDFLT = {0,0,0,-1};
	public static double[] RDFLT = {0.1,0.1};
	public static boolean[] LDFLT = null;

	// variable numbers for the internal variables
    public static int[] IVARNR = {200,201,202,700};
    public static int[] DVARNR = {203,204};
    public static int[] LVARNR = null;


/**
 * Constructor
 */
	public MeanValueEvalOld() {
		methodTypeNr = METHODTYPENR;
		methodType = CHOICE_METH[methodTypeNr];
		methodAbbr = ABBR_METH[methodTypeNr];
		setDefaultValues(IVARNR,IDFLT,NINTVAL,DVARNR,RDFLT,NDBLVAL,LVARNR,LDFLT,NLOGVAL);
	}
	
	
}
