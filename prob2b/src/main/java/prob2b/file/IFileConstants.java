/*
 * Shared constants for the file classes: key names, delimiter strings with single-character tokens
 * cut from them, file names, type labels and "undefined" sentinel values for many value types.
 * Every field is implicitly public, static and final, and FileCopy and FileUtil implement the
 * interface so they can use these names without qualification. Each derived token is read by index
 * from its delimiter string, so the order of characters in those strings fixes what each token is.
 */
package prob2b.file;

import java.io.File;
import java.net.URL;

import prob2b.limitstates.LimitStateDef;
import prob2b.methods.RelMethod;
import prob2b.parameters.SytenorParameter;
import prob2b.reliabilityoutput.RelOutput;
import prob2b.stochastic.Stochast;
import prob2b.stochastic.StochasticVariable;
import prob2b.stochastic.correlation.CorrelationPair;
import prob2b.stochastic.functions.StFunctionDef;

public interface IFileConstants {

    String SIGNATURE_VAL1 = "ProboxFile";
    String SIGNATURE_VAL2 = "ProboxFile1.1a";
    String SIGNATURE_VAL3 = "ProboxFile1.1b";
    String SIGNATURE_VAL4 = "ProboxFile1.1c";
    String SIGNATURE_VAL5 = "ProboxFile1.1d";
    String SIGNATURE_VAL6 = "ProboxFile1.1e";
    String SIGNATURE_VAL7 = "ProboxFile1.1f";
    String SIGNATURE_VAL8 = "ProboxFile1.1g";
    String SIGNATURE_VAL9 = "ProboxFile1.1h";
    String SIGNATURE_VAL10 = "ProboxFile1.1i";
    String SIGNATURE_VAL11 = "ProboxFile6.1";
    String SIGNATURE_VAL12 = "Prob2B_7.1";
    String SIGNATURE = "SIGNATURE";
    String MODESETTING_VAL1 = "Extended";
    String MODESETTING_VAL2 = "Non-Extended";
    String MODESETTING = "MODESETTING";
    String PROJECTNAME = "NAME";
    String MODELS = "MODELS";
    String MODELNAME = "MODELNAME";
    String MODELFILES = "MODELFILES";
    String NMODELFILES = "NMODELFILES";
    String MODELTYPE = "MODELTYPE";
    String LIMIT = "LIMIT";
    String STFUNC = "STFUNCTIONS";
    String ZFUNCPAR = "PARAMETERS";
    String USERNAMES = "USERNAMES";
    String LSFPARAM = "LSFPARAM";
    String STFPARAM = "STFPARAM";
    String DEPENDENCIES = "DEPENDENCIES";
    String STOCHASTS = "STOCHASTS";
    String CORRELATIONTYPE = "CORRELATIONTYPE";
    String CORRELATIONPAIRS = "CORRELATIONPAIRS";
    String PARAMETRIC = "PARAMETRIC";
    String LHANDLER = "Lhandler";
    String LMODELTYPE = "Lmodeltype";
    String LMODELFILE = "Lmodelfile";
    String LSFPARAMNAMES = "LsfParamNames";
    String LFUNCTIONS = "Lfunctions";
    String LFUNCTYPE = "Type";
    String STFPARAMNAMES = "StfParamNames";
    String STFUNCTIONS = "StFunctions";
    String CALCTYPE = "Calculationtype";
    String METHODTYPE = "Methodtype";
    String NBASEMETHODS = "NBaseMethods";
    String SMETHODTYPE = "SMethodtype";
    String SNBASEMETHODS = "SNBaseMethods";
    String MSTARTFORM = "StartMethodFORM";
    String MITERFORM = "MaxIterFORM";
    String MLOOPSFORM = "MaxLoopsFORM";
    String RELAX = "RelaxValFORM";
    String ZCRIT = "ZCritFORM";
    String BCRIT = "BCritFORM";
    String PERTUBVAL = "PertubValueFORM";
    String PERTUBMETH = "PertubMethodFORM";
    String SEEDMC = "SeedMc";
    String NSAMPLMC = "NSampleMc";
    String NSTEPNI = "NStepNI";
    String BEGINNI = "BeginNI";
    String ENDNI = "EndNI";
    String ALFASELEC = "AlfaSelected";
    String BETASELEC = "BetaSelected";
    String PFSELEC = "PfSelected";
    String XSELEC = "xSelected";
    String BXSELEC = "betaxSelected";
    String SAMPSELEC = "samplesSelected";
    String SSAMPSELEC = "SsamplesSelected";
    /**
     * Delimiter sets; each keeps its characters in a fixed order that the single-character tokens
     * below index into.
     */
    String DEFINE_TOKENS = "=";
    String VALUE_TOKENS = "\t ";
    String LINE_TOKENS = "\n ";
    String ITEM_TOKENS = ": ";
    /**
     * Indexes 0 to 6 give #, _, $, @, %, * and , in that order; inserting a character shifts every
     * token taken after it.
     */
    String PARAMETER_TOKENS = "#_$@%*,";    // is used for parameters
    /**
     * Each token is the character at a fixed index: DEFINE_TOKEN is "=" from index 0 of
     * DEFINE_TOKENS, and VALUE_TOKEN is the tab at index 0 of VALUE_TOKENS.
     */
    String DEFINE_TOKEN = String.valueOf(DEFINE_TOKENS.charAt(0));
    String VALUE_TOKEN = String.valueOf(VALUE_TOKENS.charAt(0));
    String PARAMETER_TOKEN = String.valueOf(PARAMETER_TOKENS.charAt(0));
    String UNDERSCORE_TOKEN = String.valueOf(PARAMETER_TOKENS.charAt(1));
    String CORREL_TOKEN = String.valueOf(PARAMETER_TOKENS.charAt(2));
    String AT_TOKEN = String.valueOf(PARAMETER_TOKENS.charAt(3));
    /**
     * Index 4 of PARAMETER_TOKENS, so COMMENT_TOKEN is "%".
     */
    String COMMENT_TOKEN = String.valueOf(PARAMETER_TOKENS.charAt(4));
    String ASTERIX_TOKEN = String.valueOf(PARAMETER_TOKENS.charAt(5));
    String COMMA_TOKEN = String.valueOf(PARAMETER_TOKENS.charAt(6));
    /**
     * Index 1 of VALUE_TOKENS is the space; index 0 is the tab used by VALUE_TOKEN.
     */
    String SPACE_TOKEN = String.valueOf(VALUE_TOKENS.charAt(1));
    String NEWLINE_TOKEN = String.valueOf(LINE_TOKENS.charAt(0));
    /**
     * ITEM_TOKEN is ":", index 0 of ITEM_TOKENS; the trailing space in that set has no
     * single-character constant.
     */
    String ITEM_TOKEN = String.valueOf(ITEM_TOKENS.charAt(0));
    /**
     * Platform separator from File.separator; FileCopy declares its own DIR_SEP "/", which hides
     * this one inside FileCopy.
     */
    String DIR_SEP = File.separator;
    int ONLY_FILES = 3;
    int ONLY_DIRS = 4;
    String DOUBLE = "DOUBLE";
    String INT = "INT";
    String STRING = "STRING";
    String CONSTANTS_FILE_NAME = "Constants.txt";
    String PROJECT_FILE_NAME = "ProjectFile.txt";
    /**
     * Sentinels marking a value as unset; every object and array type here uses null.
     */
    String STRING_UNDEF_VALUE = null;
    /**
     * NaN never equals itself, so an unset double must be detected with Double.isNaN rather than
     * ==.
     */
    double DOUBLE_UNDEF_VALUE = Double.NaN;
    /**
     * Integer.MIN_VALUE (-2147483648); unlike the double sentinel, it can be tested with ==.
     */
    int INTEGER_UNDEF_VALUE = Integer.MIN_VALUE;
    URL URL_UNDEF_VALUE = null;
    Stochast STOCHAST_UNDEF_VALUE = null;
    LimitStateDef LIMITSTATEDEF_UNDEF_VALUE = null;
    StFunctionDef STFUNCTIONDEF_UNDEF_VALUE = null;
    SytenorParameter ZFUNCPARAMETER_UNDEF_VALUE = null;
    RelMethod RELMETHOD_VARIABLE_UNDEF_VALUE = null;
    RelOutput RELOUTPUT_VARIABLE_UNDEF_VALUE = null;
    StochasticVariable STOCHASTIC_VARIABLE_UNDEF_VALUE = null;
    CorrelationPair CORRELATIONPAIR_UNDEF_VALUE = null;
    /**
     * Array sentinels are null, so reading a length needs a null test first.
     */
    double[] DOUBLE_ARRAY_UNDEF_VALUE = null;
    boolean[] BOOLEAN_ARRAY_UNDEF_VALUE = null;

}
