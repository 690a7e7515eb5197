/*
 * Holds program-wide settings: library file names, string tags for logging and program variants,
 * the labels of the model choices, and a flag saying whether each choice is enabled. Most fields
 * are static and shared, but the CHOICE_*_ISACTIVE flags and activeModelTypes belong to each
 * object. Building a Constants object turns off every choice except three, rebuilds
 * activeModelTypes to match, resets the static SHOWSENS and rewrites the static userMatId array
 * according to MATLABVERSION. So creating one also changes state that every other user of the
 * class sees. VERSION is fixed to the demo tag, and the section below it holds the settings tied
 * to that variant.
 */
package prob2b;

public class Constants {

    public static String SavecredUser = "DOMAIN\\exampleuser";

    /**
     * File names of native libraries; the .dll suffix marks Windows dynamic libraries, and these
     * are plain names with no directory part.
     */
    public static final String methodDll = "ProbTB.dll";
    public static final String dstabordll = "Prob2BDStabor.dll";
    public static final String exceldll = "Prob2BExcel.dll";
    public static final String mathcaddll = "Prob2BMathcad.dll";


    public static final String VERSION_NUM = "8.1";

    public static final String dfltProjectFile = "MyProject.txt";
    public static final String dfltProjectLabel = "MyProject";

    /**
     * Integer codes compared with MATLABVERSION in the constructor to pick the userMatId values.
     */
    public static final int MATLAB7 = 7;
    public static final int MATLAB6 = 6;

    /**
     * Static and not final, so every Constants constructor call overwrites these four shared
     * entries in place; the literal here is only the value seen before the first object is built.
     */
    public static int userMatId[] = {-9,-40,-26,-45};

    public static int MatlabEvaluationTime = 5;

    public static final String MATLAB = "Matlab";
    public static final String DLL = "dll";
    public static final String JAVA = "Java";
    /**
     * String tags; LOGNOLOG below is fixed to NOLOG.
     */
    public static final String LOG = "LOG";
    public static final String NOLOG = "NOLOG";
    public static final String USRLOG = "USRLOG";


    /**
     * Variant tags, of which VERSION picks one. HAMBURG_VERSION holds a value that differs from
     * its constant name, so compare against the constants rather than typed-in text.
     */
    public static final String DEMO_VERSION = "DEMO_VERSION";
    public static final String ZHONGQI_VERSION = "ZHONGQI_VERSION";
    public static final String BenO_VERSION = "BenO_VERSION";
    public static final String TUNCON_VERSION = "TUNCON_VERSION";
    public static final String FULL_VERSION = "FULL_VERSION";
    public static final String FELIX_VERSION = "FELIX_VERSION";
    public static final String ILONA_VERSION = "ILONA_VERSION";
    public static final String SPEC_VERSION = "SPEC_VERSION";
    public static final String GEOT_VERSION = "GEOT_VERSION";
    public static final String NTNU_VERSION = "NTNU_VERSION";
    public static final String DELTARES_VERSION = "DELTARES_VERSION";
    public static final String HAMBURG_VERSION = "HAMB_VERSION";
    public static final String WL_VERSION = "WL_VERSION";
    public static final String MILAANTU_VERSION = "MILAANTU_VERSION";
    public static final String TUDCITG_VERSION = "TUDCITG_VERSION";
    public static final String SHELL_VERSION   = "SHELL_VERSION";
    public static final String TEST_VERSION = "TEST_VERSION";
    public static final String INT_VERSION = "INT_VERSION";
    public static final String PAULO_VERSION = "PAULO_VERSION";
    public static final String ALFONS_VERSION = "ALFONS_VERSION";
    
    /**
     * Static and mutable; each Constants constructor call sets it back to false for the whole
     * program.
     */
    public static boolean SHOWSENS = false;
    
// model choices and whether each one is active
    public static final String CHOICE_DLL = "User Defined Dll";
    /**
     * Several of these labels differ from their constant names, so look a choice up through the
     * constant, not the text.
     */
    public static final String CHOICE_JAVA = "User Defined Java Class";
    public static final String CHOICE_VARIABLE = "Variable";
    public static final String CHOICE_EXPRESSION = "Expression";
    public static final String CHOICE_MATLAB = "User Defined Matlab model";
    public static final String CHOICE_MATHCAD = "User Defined Mathcad model";
    public static final String CHOICE_EXCEL = "User Defined Excel model";
    /**
     * CHOICE_SYNDEG, CHOICE_FATIGUE and CHOICE_RISKNLFN are in neither extModelTypes nor
     * modelTypes, so their ISACTIVE flags appear in no array.
     */
    public static final String CHOICE_SYNDEG = "Matlab Degradation model for Synthetic Materials";
    public static final String CHOICE_FATIGUE = "FAFRAM";
    public static final String CHOICE_OZONE = "Ozone";
    public static final String CHOICE_SOBEK = "Sobek";
    public static final String CHOICE_RISKNL = "RISK_NL";
    public static final String CHOICE_CATPRO = "CatPro";
    public static final String CHOICE_DIANA = "DIANA";
    public static final String CHOICE_GEOMEC = "GEOMEC";
    public static final String CHOICE_BRANDO = "Brando";
    public static final String CHOICE_DSTABOR = "DStabor";
    public static final String CHOICE_GCOMIS = "gComis";
    public static final String CHOICE_PCRING5 = "PC-Ring 5";
    public static final String CHOICE_MELAS = "Melas";
    public static final String CHOICE_PLAXIS8I = "Plaxis8i";
    public static final String CHOICE_PLAXIS8X = "Plaxis8x";
    public static final String CHOICE_PLAXIS2D_AE = "Plaxis2D AE";
    public static final String CHOICE_DC_PIT = "DC-Pit";
    public static final String CHOICE_MSHEET = "DSheetPiling";
    public static final String CHOICE_WTUBE = "StoopWtube";
    public static final String CHOICE_STOOPSENSOR = "StoopSensor";
    public static final String CHOICE_STOOPDSETTL = "StoopDSettlement";
    public static final String CHOICE_STOOPDPLUTO = "StoopDPluto";
    public static final String CHOICE_STOOPDGPIPE = "StoopDGeoPipeline";
    public static final String CHOICE_STOOPDGSTAB = "StoopDGeoStability";
    public static final String CHOICE_FDSa = "FDSa";
    public static final String CHOICE_FDSb = "FDSb";
    public static final String CHOICE_FDSc = "FDSc";
    public static final String CHOICE_SPW2006 = "SPW2006";
    public static final String CHOICE_RISKNLFN = "RISK_NL(fn)";

    /**
     * Instance flags: the initializers make all of them true except CHOICE_PLAXIS2D_AE_ISACTIVE,
     * and the constructor then assigns every one again.
     */
    public boolean CHOICE_DLL_ISACTIVE = true;
    public boolean CHOICE_JAVA_ISACTIVE = true;
    public boolean CHOICE_VARIABLE_ISACTIVE = true;
    public boolean CHOICE_EXPRESSION_ISACTIVE = true;
    public boolean CHOICE_MATLAB_ISACTIVE = true;
    public boolean CHOICE_MATHCAD_ISACTIVE = true;
    public boolean CHOICE_EXCEL_ISACTIVE = true;
    public boolean CHOICE_SYNDEG_ISACTIVE = true;
    public boolean CHOICE_FATIGUE_ISACTIVE = true;
    public boolean CHOICE_OZONE_ISACTIVE = true;
    public boolean CHOICE_SOBEK_ISACTIVE = true;
    public boolean CHOICE_RISKNL_ISACTIVE = true;
    public boolean CHOICE_CATPRO_ISACTIVE = true;
    public boolean CHOICE_DIANA_ISACTIVE = true;
    public boolean CHOICE_GEOMEC_ISACTIVE = true;
    public boolean CHOICE_DSTABOR_ISACTIVE = true;
    public boolean CHOICE_BRANDO_ISACTIVE = true;
    public boolean CHOICE_GCOMIS_ISACTIVE = true;
    public boolean CHOICE_MELAS_ISACTIVE = true;
    public boolean CHOICE_PCRING5_ISACTIVE = true;
    public boolean CHOICE_PLAXIS8I_ISACTIVE = true;
    public boolean CHOICE_PLAXIS8X_ISACTIVE = true;
    public boolean CHOICE_PLAXIS2D_AE_ISACTIVE = false;
    public boolean CHOICE_DC_PIT_ISACTIVE = true;
    public boolean CHOICE_MSHEET_ISACTIVE = true;
    public boolean CHOICE_WTUBE_ISACTIVE = true;
    public boolean CHOICE_STOOPSENSOR_ISACTIVE = true;
    public boolean CHOICE_STOOPDSETTL_ISACTIVE = true;
    public boolean CHOICE_STOOPDPLUTO_ISACTIVE = true;
    public boolean CHOICE_STOOPDGPIPE_ISACTIVE = true;
    public boolean CHOICE_STOOPDGSTAB_ISACTIVE = true;
    public boolean CHOICE_FDSa_ISACTIVE = true;
    public boolean CHOICE_FDSb_ISACTIVE = true;
    public boolean CHOICE_FDSc_ISACTIVE = true;
    public boolean CHOICE_SPW2006_ISACTIVE = true;
    public boolean CHOICE_RISKNLFN_ISACTIVE = true;

    /**
     * 31 entries, without CHOICE_VARIABLE and CHOICE_EXPRESSION and in an order different from
     * modelTypes, so an index here does not line up with activeModelTypes.
     */
    public static final String[] extModelTypes = {CHOICE_DLL, CHOICE_JAVA, CHOICE_DIANA, CHOICE_GEOMEC, CHOICE_DSTABOR, CHOICE_GCOMIS, CHOICE_MELAS,
                                                      CHOICE_PCRING5, CHOICE_PLAXIS8X, CHOICE_PLAXIS2D_AE,  CHOICE_PLAXIS8I, CHOICE_DC_PIT, CHOICE_MSHEET, CHOICE_WTUBE,
                                                      CHOICE_STOOPSENSOR, CHOICE_STOOPDSETTL, CHOICE_STOOPDPLUTO, CHOICE_STOOPDGPIPE, CHOICE_STOOPDGSTAB,
                                                      CHOICE_FDSa, CHOICE_FDSb, CHOICE_FDSc, CHOICE_EXCEL, CHOICE_MATHCAD, CHOICE_MATLAB, CHOICE_OZONE, CHOICE_SOBEK,
                                                      CHOICE_RISKNL, CHOICE_CATPRO, CHOICE_BRANDO, CHOICE_SPW2006 };

    /**
     * 33 entries; activeModelTypes[i] is the flag for modelTypes[i], so inserting or moving a
     * label here needs the same change in both activeModelTypes initializers.
     */
    public static final String[] modelTypes =    {CHOICE_VARIABLE, CHOICE_EXPRESSION,
                                                      CHOICE_DLL, CHOICE_JAVA, CHOICE_EXCEL, CHOICE_MATHCAD, CHOICE_MATLAB,
                                                      CHOICE_OZONE, CHOICE_SOBEK, CHOICE_RISKNL, CHOICE_CATPRO,CHOICE_BRANDO,
                                                      CHOICE_DIANA, CHOICE_GEOMEC, CHOICE_DSTABOR, CHOICE_GCOMIS, CHOICE_MELAS,
                                                      CHOICE_PCRING5, CHOICE_PLAXIS2D_AE,
                                                      CHOICE_PLAXIS8X, CHOICE_PLAXIS8I, CHOICE_DC_PIT, CHOICE_MSHEET, CHOICE_WTUBE,
                                                      CHOICE_STOOPSENSOR, CHOICE_STOOPDSETTL, CHOICE_STOOPDPLUTO, CHOICE_STOOPDGPIPE, CHOICE_STOOPDGSTAB,
                                                      CHOICE_FDSa, CHOICE_FDSb, CHOICE_FDSc, CHOICE_SPW2006
                                                      };
    // same order as modelTypes
    public boolean[] activeModelTypes = {CHOICE_VARIABLE_ISACTIVE, CHOICE_EXPRESSION_ISACTIVE, CHOICE_DLL_ISACTIVE,
                                                      CHOICE_JAVA_ISACTIVE, CHOICE_EXCEL_ISACTIVE, CHOICE_MATHCAD_ISACTIVE, CHOICE_MATLAB_ISACTIVE,
                                                      CHOICE_OZONE_ISACTIVE, CHOICE_SOBEK_ISACTIVE, CHOICE_RISKNL_ISACTIVE, CHOICE_CATPRO_ISACTIVE, CHOICE_BRANDO_ISACTIVE,
                                                      CHOICE_DIANA_ISACTIVE, CHOICE_GEOMEC_ISACTIVE, CHOICE_DSTABOR_ISACTIVE, CHOICE_GCOMIS_ISACTIVE, CHOICE_MELAS_ISACTIVE,
                                                      CHOICE_PCRING5_ISACTIVE, CHOICE_PLAXIS2D_AE_ISACTIVE,
                                                      CHOICE_PLAXIS8X_ISACTIVE, CHOICE_PLAXIS8I_ISACTIVE, CHOICE_DC_PIT_ISACTIVE,
                                                      CHOICE_MSHEET_ISACTIVE, CHOICE_WTUBE_ISACTIVE, CHOICE_STOOPSENSOR_ISACTIVE,
                                                      CHOICE_STOOPDSETTL_ISACTIVE, CHOICE_STOOPDPLUTO_ISACTIVE, CHOICE_STOOPDGPIPE_ISACTIVE, CHOICE_STOOPDGSTAB_ISACTIVE,
                                                      CHOICE_FDSa_ISACTIVE, CHOICE_FDSb_ISACTIVE, CHOICE_FDSc_ISACTIVE, CHOICE_SPW2006_ISACTIVE};

    /**
     * Relative directory names; the doubled backslash in a literal is a single backslash, so
     * Plaxis2D_AE_Dir is two levels joined by a Windows separator.
     */
    public static final String ProgramFiles = "Program Files";
    public static final String PlaxisX_Dir = "Plaxis8x";
    public static final String Plaxis2D_AE_Dir = "Plaxis\\PLAXIS 2D";
	
    /**
     * Fixed at compile time, so every check against VERSION sees the demo tag.
     */
    public static final String VERSION = DEMO_VERSION;

// constant section for demo version:
    public static final int NSTOCHDEMO = 15;
    public static final String LOGNOLOG = NOLOG;
    /**
     * Static but not final and starting at MATLAB7; its value when a Constants object is built
     * decides which userMatId set is written.
     */
    public static int MATLABVERSION = MATLAB7;

//Constants for DEMO_VERSION
    public static final boolean CHECKEXPIRATIONDATE= true;
    public static final int WARNINGYEAR = 2022;
    /**
     * A leading zero makes an octal literal; 01 and 02 mean 1 and 2, but a month written as 08 or
     * 09 would not compile.
     */
    public static final int WARNINGMONTH = 01;
    public static final int EXPIRATIONYEAR = 2022;
    public static final int EXPIRATIONMONTH = 02;


    /**
     * final false, so any code that tests this flag never takes its true branch.
     */
    public static final boolean CHECKDISKNUMBER= false;
    /**
     * final fixes only the array reference; its elements can still be reassigned.
     */
    public static final String[] CDISKNUMBER={"10FB-3B7F","18C8-B08A"};

    /**
     * Each call resets shared static state (SHOWSENS, userMatId) as well as this object's flags,
     * so the result depends on when and how often objects are built.
     */
    public Constants() {
        SHOWSENS = false;
	// After these assignments only CHOICE_VARIABLE, CHOICE_EXPRESSION and CHOICE_EXCEL stay
	// enabled.
	CHOICE_DLL_ISACTIVE = false;
	CHOICE_JAVA_ISACTIVE = false;
	CHOICE_VARIABLE_ISACTIVE = true;
	CHOICE_EXPRESSION_ISACTIVE = true;
	CHOICE_MATLAB_ISACTIVE = false;
	CHOICE_MATHCAD_ISACTIVE = false;
	CHOICE_EXCEL_ISACTIVE = true;
	CHOICE_SYNDEG_ISACTIVE = false;
	CHOICE_FATIGUE_ISACTIVE = false;
	CHOICE_OZONE_ISACTIVE = false;
	CHOICE_SOBEK_ISACTIVE = false;
	CHOICE_RISKNL_ISACTIVE = false;
	CHOICE_CATPRO_ISACTIVE = false;
	CHOICE_DIANA_ISACTIVE = false;
	CHOICE_GEOMEC_ISACTIVE = false;
	CHOICE_DSTABOR_ISACTIVE = false;
	CHOICE_BRANDO_ISACTIVE = false;
	CHOICE_GCOMIS_ISACTIVE = false;
	CHOICE_MELAS_ISACTIVE = false;
	CHOICE_PCRING5_ISACTIVE = false;
	CHOICE_PLAXIS8I_ISACTIVE = false;
	CHOICE_PLAXIS8X_ISACTIVE = false;
	CHOICE_PLAXIS2D_AE_ISACTIVE = false;
	CHOICE_DC_PIT_ISACTIVE = false;
	CHOICE_MSHEET_ISACTIVE = false;
	CHOICE_WTUBE_ISACTIVE = false;
	CHOICE_STOOPSENSOR_ISACTIVE = false;
	CHOICE_STOOPDSETTL_ISACTIVE = false;
	CHOICE_STOOPDPLUTO_ISACTIVE = false;
	CHOICE_STOOPDGPIPE_ISACTIVE = false;                                       
	CHOICE_STOOPDGSTAB_ISACTIVE = false;                                
 	CHOICE_FDSa_ISACTIVE = false;                                
 	CHOICE_FDSb_ISACTIVE = false;       
 	CHOICE_FDSc_ISACTIVE = false;                         
	CHOICE_SPW2006_ISACTIVE = false; 
	CHOICE_RISKNLFN_ISACTIVE = false;
	// The field initializer copied the boolean values, not references to the fields, so the array
	// has to be rebuilt after the flags change. Afterwards only indexes 0, 1 and 4 are true,
	// matching VARIABLE, EXPRESSION and EXCEL in modelTypes.
	activeModelTypes = new boolean[]{CHOICE_VARIABLE_ISACTIVE, CHOICE_EXPRESSION_ISACTIVE,
                                                      CHOICE_DLL_ISACTIVE,
                                                      CHOICE_JAVA_ISACTIVE, CHOICE_EXCEL_ISACTIVE, CHOICE_MATHCAD_ISACTIVE,
                                                      CHOICE_MATLAB_ISACTIVE, 
                                                      CHOICE_OZONE_ISACTIVE, CHOICE_SOBEK_ISACTIVE, CHOICE_RISKNL_ISACTIVE,
                                                      CHOICE_CATPRO_ISACTIVE, CHOICE_BRANDO_ISACTIVE, 
                                                      CHOICE_DIANA_ISACTIVE, CHOICE_GEOMEC_ISACTIVE,
                                                      CHOICE_DSTABOR_ISACTIVE, CHOICE_GCOMIS_ISACTIVE, 
                                                      CHOICE_MELAS_ISACTIVE, CHOICE_PCRING5_ISACTIVE,
                                                      CHOICE_PLAXIS2D_AE_ISACTIVE, 
                                                      CHOICE_PLAXIS8X_ISACTIVE, CHOICE_PLAXIS8I_ISACTIVE,
                                                      CHOICE_DC_PIT_ISACTIVE, CHOICE_MSHEET_ISACTIVE, 
                                                      CHOICE_WTUBE_ISACTIVE, CHOICE_STOOPSENSOR_ISACTIVE,
                                                      CHOICE_STOOPDSETTL_ISACTIVE, CHOICE_STOOPDPLUTO_ISACTIVE,
                                                      CHOICE_STOOPDGPIPE_ISACTIVE, CHOICE_STOOPDGSTAB_ISACTIVE,
                                                      CHOICE_FDSa_ISACTIVE, CHOICE_FDSb_ISACTIVE, CHOICE_FDSc_ISACTIVE,
                                                      CHOICE_SPW2006_ISACTIVE};

        // With MATLABVERSION left at its initial MATLAB7 this first set is written; any other
        // value writes a set equal to the array's initializer, undoing an earlier overwrite.
        if ( MATLABVERSION==MATLAB7 ) {
          userMatId[0]=23;
          userMatId[1]=-8;
          userMatId[2]=6;
          userMatId[3]=-13;
        } else {
          userMatId[0]=-9;
          userMatId[1]=-40;
          userMatId[2]=-26;
          userMatId[3]=-45;
        }

    }
}
