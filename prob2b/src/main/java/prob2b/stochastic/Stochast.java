/*
 * Models a random variable whose distribution is one of twenty types, each a subclass identified
 * by an integer that indexes CHOICE_DISTR_PRIVATE. Static methods turn a type name into that
 * integer, then cast the object to the matching subclass to create, copy, check, convert or
 * describe it, so the stored number must agree with the object's real class. Each object has up to
 * four slots whose valfunc text is either a literal number or a project function. getMoments,
 * getFirstMoment and getParameters re-evaluate those slots through updateParameters before
 * returning. calcArea, calcExpectation and calcMoment integrate tabulated densities held in
 * xvalues and pquvalues.
 */
package prob2b.stochastic;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.exception.ProboxException;
import prob2b.file.IFileConstants;
import prob2b.file.writer.AsciiOut;
import prob2b.logging.Logger;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.exception.CreateStochException;
import prob2b.stochastic.exception.GetStCalcValueException;
import prob2b.stochastic.exception.MomToParException;
import prob2b.stochastic.exception.ParToMomException;
import prob2b.stochastic.exception.UpdateParameterException;
import prob2b.stochastic.types.Beta;
import prob2b.stochastic.types.Deterministic;
import prob2b.stochastic.types.Discrete;
import prob2b.stochastic.types.Dummy;
import prob2b.stochastic.types.Exponential;
import prob2b.stochastic.types.Frechet;
import prob2b.stochastic.types.Gamma;
import prob2b.stochastic.types.Gumbel;
import prob2b.stochastic.types.Lognormal;
import prob2b.stochastic.types.Normal;
import prob2b.stochastic.types.Rayleigh;
import prob2b.stochastic.types.SlReg;
import prob2b.stochastic.types.Student;
import prob2b.stochastic.types.Triangular;
import prob2b.stochastic.types.Uniform;
import prob2b.stochastic.types.Weibull;
import prob2b.stochastic.types.WindRoos;
import prob2b.stochastic.types.XPtable;
import prob2b.stochastic.types.XQtable;
import prob2b.stochastic.types.XUtable;

/**
 * Description: diverses Konstanten, method bepXfromP(st,p), create Stochast obj. by createStochast(distrType) or createStochast(distrType, ...)
 *				implements Stochast Objekt <BR> 
 *
 * Implementierung der Stochasten<BR>
 * fuer unterschiedliche Wahrscheinlichkeitsverteilungstypen stehen die entsprechenden Implementierungen zur Verfuegung<BR>
 *
 */

public class Stochast {
public static  int maxxup = 1;
private static Logger logger = Logger.getLogger(Stochast.class.getName()); 
/**
 * Position in this array is the distribution type number. calcDistrTypeNumber matches a name by
 * exact, case-sensitive comparison, and setDistrTypeNumber reads the name back by index.
 * Reordering or respelling an entry therefore changes which subclass every dispatch method picks
 * and which stored names still resolve. For example, the text "Exponential" finds no entry and
 * yields -1, while "Exponentional" yields 4. getCHOICE_DISTR may expose only the first 17 entries,
 * up to and including Student.
 */
public static String[] CHOICE_DISTR_PRIVATE = 
									{
											"Deterministic",					// 0
								 			"Uniform", 							// 1
								 			"Normal",							// 2
								 			"Lognormal",						// 3
								 			"Exponentional",					// 4
								 			"Gamma",							// 5	
								 			"Beta",								// 6
								 			"Gumbel (max.type I)",				// 7
											"Frechet (max.type II)",			// 8
											"Weibull (min.type III)",			// 9
											"Rayleigh (max.type I)",			// 10
											"Triangle",							// 11 = Dreieck
											"x-u table",						// 12
											"x-q table",						// 13
											"x-p table", 						// 14
											"discrete realisations",			// 15
											"Student", 							// 16
											"Compass rose",						// 17
								 			"Dummy",							// 18
								 			"SlReg"};							// 19

/**
 * Entry i belongs to CHOICE_DISTR_PRIVATE[i], as the trailing column list shows, so both arrays
 * must keep the same length and order when a type is added or moved. The values are not unique:
 * positions 15, 17 and 19 all hold 30, and the Dummy position holds the same 2 as Normal.
 */
public static int[] PROBTB_DISTRNR = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 13, 20, 21, 22, 30, 12, 30, 2, 30};
                   //  DET, UNI, NOR, LOG, EXP, GAM, BET, GUM, FRE, WEI, RAY, TRI, XUT, XQT, XPT, DISCR, STUDE, WR, DUMMY, SLREG

public static final int DETERMINISTIC = 0;	 		 
/**
 * Each type constant equals the index of its name in CHOICE_DISTR_PRIVATE, and every dispatch
 * method compares getDistrTypeNumber against these values. A number outside 0 to 19, such as the
 * -1 produced for an unknown name, matches none of them and falls to the method's default result
 * or exception.
 */
public static final int UNIFORM = 1;			
public static final int NORMAL = 2;			
public static final int LOGNORMAL = 3;				
public static final int EXPONENTIONAL = 4;			
public static final int GAMMA = 5;				
public static final int BETA= 6;					
public static final int GUMBEL = 7;				
public static final int FRECHET= 8;				
public static final int WEIBULL = 9;				
public static final int RAYLEIGH = 10;				
public static final int TRIANGLE = 11;
public static final int XU_TABLE = 12;				
public static final int XQ_TABLE = 13;	
public static final int XP_TABLE = 14;	
public static final int DISCRETE = 15;	
public static final int STUDENT = 16;	
public static final int WINDROOS = 17;	
public static final int DUMMY = 18;	
public static final int SLREG = 19;	

/**
 * Input modes for inputMode. updateParameters also compares these directly with the display type,
 * which only works because they equal the DISPLAY_ values one for one: PARAMETERS and
 * DISPLAY_PARAMETERS are both 0, MOMENTS and DISPLAY_MOMPAR both 1, FILE and DISPLAY_FILE both 2.
 * The two groups must stay numerically aligned.
 */
public static final int PARAMETERS = 0;
public static final int MOMENTS = 1;
public static final int FILE = 2;
public static final int INTERN = 3;

/**
 * Display types held in displaytype. The default DISPLAY_MOMPAR equals MOMENTS, so a new object
 * takes the MOMENTS branch of updateParameters, where inputMode decides whether the evaluated
 * slots are parameters or moments. DISPLAY_FILE makes updateParameters return without touching
 * anything.
 */
public static final int DISPLAY_PARAMETERS = 0;
public static final int DISPLAY_MOMPAR = 1;
public static final int DISPLAY_FILE = 2;
public static final int DISPLAY_INTERN = 3;

/**
 * Entries of valtype.
 */
public static final int PTVALUE = 0;
/**
 * A PTVALUE slot holds its number as text, which updateParameters parses with Double. A PTFUNCTION
 * slot holds a function name: the project evaluates it, and getStochastsFromFunctions,
 * getZpsFromFunctions, getFunctions and removeModelParam look for it.
 */
public static final int PTFUNCTION = 1;


/**
 * Four slots each, filled by updateParameters from valfunc; slots at or beyond npar are set to
 * 0.0. The setters store the caller's array itself and the getters return the stored array. A
 * caller that edits a returned array therefore edits this object's state until the next refresh
 * replaces it.
 */
private double[] parameters = new double[4]; 
private double[] moments = new double[4]; 

/**
 * Slot definitions parallel to valtype: entry i is read as a number or as a function name
 * depending on valtype[i]. A new object has null text and valtype 0, which is PTVALUE. Because
 * npar also starts at 0, updateParameters reads no slot until npar is raised, and from then on
 * every slot below npar must be filled.
 */
private String [] valfunc = new String[4];
private int    [] valtype = new int[4];

private int displaytype = DISPLAY_MOMPAR;

/**
 * distrType and distrTypeNumber describe the same type and are kept together only by setDistrType
 * and setDistrTypeNumber. On a plain Stochast the number is 0, the DETERMINISTIC value, while the
 * name is empty. The static dispatch methods would then cast such an object to Deterministic, and
 * the cast throws ClassCastException unless it really is one.
 */
private String distrType = new String();
private int    distrTypeNumber = 0;
private String name = new String();

private boolean switchOnOff = true;
/**
 * Set by updateParametric to whether any of the first npar slots is a function. getFunctions and
 * removeModelParam act only when it is true, so it must be refreshed after valtype changes.
 */
private boolean isParametric = false;
/**
 * Number of slots in use. updateParameters, changeValFunctions, updateParametric, getFunctions and
 * removeModelParam all loop up to npar, and updateParameters writes into a four-element array.
 * npar must therefore stay between 0 and 4 and within the lengths of valfunc and valtype.
 */
private int npar;
/**
 * Under the MOMENTS display type, chooses whether updateParameters treats the evaluated slots as
 * parameters (PARAMETERS) or as moments (any other value). removeModelParam also uses it to pick
 * which array supplies the current values.
 */
private int inputMode = PARAMETERS;
private String distrFile = new String("-");
private double ustart;
/**
 * Tabulated points of a distribution: xvalues holds the abscissae and pquvalues the value at each
 * one, index for index. calcArea, calcExpectation and calcMoment read p by the indices of x, so
 * pquvalues must be at least as long as xvalues. fillDetProbTable replaces both with five-point
 * arrays.
 */
private double [] xvalues=new double[1];
private double [] pquvalues=new double[1];

private static AsciiOut as_exp = new AsciiOut("0.000E00", 9);


/**
 * empty constructor
 */
public Stochast () {
	super();
}


/**********************************************************************************
 * static methods
 *
 **********************************************************************************/

/**********************************************************************************
 * create a Stochast (of the defined type) 
 *
 * @param distrType   	String = name of the poperty
 * @return Stochast			the created Stochast
 ************************************************************************************/
public static Stochast  createStochast		 ( String distrType ) 				{ 

	// Creates an instance with default constructors. The name is resolved through
	// calcDistrTypeNumber. If it is not found (-1), no branch matches and the plain Stochast made
	// here is returned instead of an exception, with type number 0 and an empty type name. A null
	// name throws NullPointerException inside calcDistrTypeNumber.
	Stochast st = new Stochast(); 
	int distrTypeNumber = Stochast.calcDistrTypeNumber(distrType);

	// Branches test distinct numbers, so their order does not matter. A new type needs a branch
	// here and in every other dispatch method of this class.
	if( distrTypeNumber == DETERMINISTIC) st = new Deterministic();
	else if( distrTypeNumber == UNIFORM) st = new Uniform();
	else if( distrTypeNumber == NORMAL) st = new Normal();
	else if( distrTypeNumber == LOGNORMAL) st = new Lognormal();
	else if( distrTypeNumber == EXPONENTIONAL) st = new Exponential();
	else if( distrTypeNumber == GAMMA) st = new Gamma();
	else if( distrTypeNumber == BETA) st = new Beta();
	else if( distrTypeNumber == GUMBEL) st = new Gumbel();
	else if( distrTypeNumber == FRECHET) st = new Frechet();
	else if( distrTypeNumber == WEIBULL) st = new Weibull();
	else if( distrTypeNumber == RAYLEIGH) st = new Rayleigh();
	else if( distrTypeNumber == STUDENT) st = new Student();
	else if( distrTypeNumber == TRIANGLE) st = new Triangular();
	else if( distrTypeNumber == XU_TABLE) st = new XUtable();
	else if( distrTypeNumber == XQ_TABLE) st = new XQtable();
	else if( distrTypeNumber == XP_TABLE) st = new XPtable();
	else if( distrTypeNumber == DISCRETE) st = new Discrete();
	else if( distrTypeNumber == DUMMY) st = new Dummy();
	else if( distrTypeNumber == WINDROOS) st = new WindRoos();
	else if( distrTypeNumber == SLREG )   st = new SlReg();
			
return st;
} // end createStochast

/**********************************************************************************
 * create a Stochast (of the defined type) 
 *
 * @param distrType   	String = name of the poperty
 * @param parameterName Stochastname
 * @param inputmode			input mode /MOM, PAR, FILE
 * @param params			double [] parameter definition
 * @param filename			String
 * @param iwarning			.. warninglevel
 * @return Stochast			the created Stochast
 * @throws CreateStochException	
 ************************************************************************************/
public static Stochast  createStochast		 ( String distrType, 
							String parameterName, int inputmode, double[] params, String filename, int[] iwarning ) 	
																				throws CreateStochException				{ 

	// Same lookup as the one-argument overload, but each constructor receives only the arguments
	// its type uses. Frechet, Weibull, Student and Triangular get no input mode. The three table
	// types and Discrete get only the file name and ignore params. WindRoos and SlReg get only the
	// name and warning array, and Dummy gets all of them. An unknown name still returns a plain
	// Stochast, and a CreateStochException from a constructor passes through unchanged.
	Stochast st = new Stochast(); 
	int distrTypeNumber = Stochast.calcDistrTypeNumber(distrType);

	if( distrTypeNumber == DETERMINISTIC)
		st = new Deterministic (parameterName, inputmode, params, iwarning);

	else if( distrTypeNumber == UNIFORM) 
		st = new Uniform (parameterName, inputmode, params, iwarning);

	else if( distrTypeNumber == NORMAL)
		st = new Normal (parameterName, inputmode, params,iwarning );

	else if( distrTypeNumber == LOGNORMAL)
		st = new Lognormal (parameterName, inputmode, params,iwarning);

	else if( distrTypeNumber == EXPONENTIONAL)
		st = new Exponential (parameterName, inputmode, params,iwarning);

	else if( distrTypeNumber == GAMMA) 
		st = new Gamma (parameterName, inputmode, params,iwarning);

	else if( distrTypeNumber == BETA)
		st = new Beta (parameterName, inputmode, params,iwarning);

	else if( distrTypeNumber == GUMBEL)
		st = new Gumbel (parameterName, inputmode, params,iwarning);

	else if( distrTypeNumber == FRECHET)
		st = new Frechet (parameterName, params, iwarning);

	else if( distrTypeNumber == WEIBULL)
		st = new Weibull (parameterName, params, iwarning);
 
	else if( distrTypeNumber == RAYLEIGH)
		st = new Rayleigh (parameterName, inputmode, params,iwarning);
 
	else if( distrTypeNumber == STUDENT)
		st = new Student (parameterName, params, iwarning);

	else if( distrTypeNumber == TRIANGLE)
		st = new Triangular (parameterName, params, iwarning);
 
	else if( distrTypeNumber == XU_TABLE)																// x-u Tabelle
		st = new XUtable (parameterName, filename, iwarning );

	else if( distrTypeNumber == XQ_TABLE)																// x-q Tabelle
		st = new XQtable (parameterName, filename, iwarning );

	else if( distrTypeNumber == XP_TABLE)																// x-p Tabelle
		st = new XPtable (parameterName, filename, iwarning );

	else if( distrTypeNumber == DISCRETE)																// discrete realisations
		st = new Discrete (parameterName, filename, iwarning );
	else if( distrTypeNumber == DUMMY)																	// Dummy
		st = new Dummy (parameterName, inputmode, params, filename, iwarning );

	else if( distrTypeNumber == WINDROOS)																// Compass rose
		st = new WindRoos (parameterName, iwarning );
    else if( distrTypeNumber == SLREG )   st = new SlReg(parameterName, iwarning);
			
 	return st;
} // end createStochast


/**********************************************************************************
 * create a Stochast (of the defined type) 
 *
 * @param distrType   	String = name of the property
 * @param parameterName Stochastname
 * @param inputmode			input mode /MOM, PAR, FILE
 * @param valfunc			String calc valuefunction definitions
 * @param valtype			int type of the parameters(PTVALUE or PTFUNCTION)
 * @param filename			String
 * @param iwarning			.. warninglevel
 * @return Stochast			the created Stochast
 * @throws CreateStochException	
 ************************************************************************************/
public static Stochast  createStochast		 ( String distrType, 
							String parameterName, int inputmode, String[] valfunc, int[] valtype, String filename, int[] iwarning ) 	
																				throws CreateStochException				{ 

	// Same dispatch as the overload above, but slots are given as function or value text plus
	// valtype instead of numbers. The argument sets differ from that overload in one place:
	// Weibull receives inputmode here, while Frechet, Student and Triangular still do not.
	// File-based types, WindRoos and SlReg ignore valfunc and valtype.
	Stochast st = new Stochast(); 
	int distrTypeNumber = Stochast.calcDistrTypeNumber(distrType);

	if( distrTypeNumber == DETERMINISTIC) st = new Deterministic (parameterName, inputmode, valfunc, valtype, iwarning);

	else if( distrTypeNumber == UNIFORM) st = new Uniform (parameterName, inputmode, valfunc, valtype, iwarning);

	else if( distrTypeNumber == NORMAL) st = new Normal (parameterName, inputmode, valfunc, valtype,iwarning );

	else if( distrTypeNumber == LOGNORMAL)st = new Lognormal (parameterName, inputmode, valfunc, valtype,iwarning);

	else if( distrTypeNumber == EXPONENTIONAL) st = new Exponential (parameterName, inputmode, valfunc, valtype,iwarning);

	else if( distrTypeNumber == GAMMA) st = new Gamma (parameterName, inputmode, valfunc, valtype,iwarning);

	else if( distrTypeNumber == BETA) st = new Beta (parameterName, inputmode, valfunc, valtype,iwarning);

	else if( distrTypeNumber == GUMBEL) st = new Gumbel (parameterName, inputmode, valfunc, valtype,iwarning);

	else if( distrTypeNumber == FRECHET) st = new Frechet (parameterName, valfunc, valtype, iwarning);

	else if( distrTypeNumber == WEIBULL) st = new Weibull (parameterName, inputmode, valfunc, valtype, iwarning);
 
	else if( distrTypeNumber == RAYLEIGH)st = new Rayleigh (parameterName, inputmode, valfunc, valtype,iwarning);

	else if( distrTypeNumber == STUDENT)st = new Student (parameterName, valfunc, valtype, iwarning);

	else if( distrTypeNumber == TRIANGLE) st = new Triangular (parameterName, valfunc, valtype, iwarning);

	else if( distrTypeNumber == XU_TABLE) st = new XUtable (parameterName, filename, iwarning );

	else if( distrTypeNumber == XQ_TABLE) st = new XQtable (parameterName, filename, iwarning );

	else if( distrTypeNumber == XP_TABLE) st = new XPtable (parameterName, filename, iwarning );

	else if( distrTypeNumber == DISCRETE) st = new Discrete (parameterName, filename, iwarning );
	else if( distrTypeNumber == DUMMY) st = new Dummy (parameterName, inputmode, valfunc, valtype, filename, iwarning );

	else if( distrTypeNumber == WINDROOS) st = new WindRoos (parameterName, iwarning );

    else if( distrTypeNumber == SLREG) st = new SlReg(parameterName, iwarning);
 	return st;
} // end createStochast

/**********************************************************************************
 * copy a Stochast     
 *
 * @param original	the original Stochast
 * @return			Stochast	the copy of the Stochast
 ************************************************************************************/
public static Stochast copyStochast(Stochast original){

	// Duplicates original through the copy constructor of its subclass, chosen by original's type
	// number; the cast requires that number to match the object's real class. For a number outside
	// the list no branch runs, and the result is a plain Stochast that carries only ustart from
	// the original.
	Stochast st = new Stochast();
	int distrTypeNumber = original.getDistrTypeNumber();
	
	if( distrTypeNumber == DETERMINISTIC) st = new Deterministic((Deterministic)original);

	else if( distrTypeNumber == UNIFORM) st = new Uniform((Uniform)original);

	else if( distrTypeNumber == NORMAL) st=new Normal((Normal)original);

	else if( distrTypeNumber == LOGNORMAL) st = new Lognormal((Lognormal) original);

	else if( distrTypeNumber == EXPONENTIONAL) st=new Exponential((Exponential)original);

	else if( distrTypeNumber == GAMMA) st=new Gamma((Gamma)original);

	else if( distrTypeNumber == BETA) st=new Beta((Beta)original);

	else if( distrTypeNumber == GUMBEL) st=new Gumbel((Gumbel)original);

	else if( distrTypeNumber == FRECHET) st=new Frechet((Frechet) original);

	else if( distrTypeNumber == WEIBULL) st=new Weibull((Weibull) original);
 
	else if( distrTypeNumber == RAYLEIGH) st=new Rayleigh((Rayleigh)original);

	else if( distrTypeNumber == STUDENT) st=new Student((Student)original);

	else if( distrTypeNumber == TRIANGLE) st=new Triangular((Triangular)original);

	else if( distrTypeNumber == XU_TABLE) st=new XUtable((XUtable) original);

	else if( distrTypeNumber == XQ_TABLE) st=new XQtable((XQtable) original);

	else if( distrTypeNumber == XP_TABLE) st=new XPtable((XPtable) original);

	else if( distrTypeNumber == DISCRETE) st=new Discrete((Discrete) original);

	else if( distrTypeNumber == DUMMY) st=new Dummy((Dummy) original);

	else if( distrTypeNumber == WINDROOS) st=new WindRoos((WindRoos) original);

	else if( distrTypeNumber == SLREG ) st = new SlReg((SlReg) original);

	// Runs after whichever branch was taken. The plain fallback object gets the value too, and the
	// result does not depend on what the chosen copy constructor does with ustart.
	st.setUstart(original.getUstart()); // copied Stochast has the same ustart
	return st;
} // end copyStochast



/***********************************************************************************************
 *	compare parameter -> moments or moments -> parameter
 * dependent on st.getDisplayType. Stochast param is changed
 *
 *@param st				the stochast st that will be changed
 *@param iwarning 			.. warning number for messages
 *@throws UpdateParameterException (with fatal number )
 **********************************************************************************************/
public void updateParameters (Stochast st, int[] iwarning) throws UpdateParameterException {

	// Recomputes st's parameters and moments from its slot definitions. This instance only serves
	// as the receiver, and the getters pass themselves as st. The method evaluates the first npar
	// slots into values, zeroes the rest, derives the missing half through the static converters
	// and stores both. For example, with npar 2, valtype {PTVALUE, PTFUNCTION} and valfunc {"3.5",
	// "f"}, values becomes {3.5, value of f, 0, 0}. Any exception leaves the stored arrays as they
	// were.
	final String METHOD = "updateParameter: ";
	// Reads the display type field of st and compares it with FILE, which equals DISPLAY_FILE. For
	// file-based display the method returns without reading any slot.
	if (st.getDisplayType() != FILE)	{	// if FILE nothing to do 
		try {
			double values[] = new double[4];
			int inputmode = st.getInputMode();
			int[] vt = st.getValtype();
			String[] vf = st.getValfunc();
			for(int i = 0; i < st.getNpar(); i ++) { //convert the parameters 
				if(vt[i] == PTVALUE) {	//vt[i] = Stochast.PTVALUE; valfunc is the value as string
					// Text that is not a number throws NumberFormatException, and a null entry
					// throws NullPointerException. None of the catch blocks below handles either,
					// so they reach the caller unwrapped.
					values[i] = new Double(vf[i]).doubleValue();
				}
				else {	//vt[i] = Stochast.PTFUNCTION; valfunc is the calcvalue fuction
					// The project evaluates the function text. A GetStCalcValueException it raises
					// is rewrapped below as UpdateParameterException.
					values[i] = Prob2B.getProject().
							getStCalcValue(
									vf[i],		// funcommand
									iwarning
								      );
				}
			}
			// Unused slots are zeroed so the converters always get four defined values. With npar
			// 0 the whole array is zeros.
			for(int i = st.getNpar(); i < 4; i ++) {
				values[i] = 0.0;	
			}

			double m[] = new double[4];
			double p[] = new double[4];
			// Under the MOMENTS display, inputMode decides which side was entered. Under the
			// PARAMETERS display, the slots are always parameters. Any other display type, such as
			// INTERN (3), matches neither branch, so the fresh zero arrays created above are
			// stored as both moments and parameters.
			if (st.getDisplayType() == MOMENTS) {
				if (inputmode == PARAMETERS) {
					// p is the values array itself, so this array becomes the stored parameters
					// after setParameters.
					p = values;								// new parameter 
					m = ParametersToMoments(st, p, iwarning);
				} else  {
					m = values; 							// new moments
					p = MomentsToParameters(st, m, iwarning);
				}
			} else if (st.getDisplayType() == PARAMETERS) {
				p = values;	
				m = ParametersToMoments(st,p, iwarning);
			}
			// Both arrays are stored only after the evaluation and conversion above succeeded.
			st.setMoments(m);		// set new values
			st.setParameters(p);
		} catch(ParToMomException pe) {
			// Each checked exception is rewrapped the same way. The message is prefixed with a
			// method label and the newline token, the cause's warning number is copied into
			// iwarning[0] for the caller, and its fatal number is kept.
			String message = METHOD + IFileConstants.NEWLINE_TOKEN + pe.getMessage();
			iwarning[0] = pe.getWarningNumber();
			throw new UpdateParameterException (message,
									pe.getFatalNumber(),iwarning[0]);
		}catch(MomToParException pe2){
			String message = "unpdateParameter: "+ IFileConstants.NEWLINE_TOKEN + pe2.getMessage();
			iwarning[0] = pe2.getWarningNumber();
			throw new UpdateParameterException (message,
									pe2.getFatalNumber(),iwarning[0]);
		} catch (GetStCalcValueException cve) {
			String message = "unpdateParameter: "+ IFileConstants.NEWLINE_TOKEN + cve.getMessage();
			iwarning[0] = cve.getWarningNumber();
			throw new UpdateParameterException (message,
									cve.getFatalNumber(),iwarning[0]);
		}
	} 
} // end updateParameters

/**********************************************************************************
 * conversion of the distribution parameters into the moments
 *
 * @param newParam double[] new parameter
 * @param iwarning int[] the warning number has to be not 0. It set here.
 * @return the calculated moments
 * @throws ParToMomException
 ************************************************************************************/
public static double [] ParametersToMoments (Stochast st, double [] newParam, int[] iwarning) throws ParToMomException {
// Static dispatch to the subclass converter chosen by st's type number; st must be of that
// subclass. A number that matches no type sets iwarning[0] to 1 and throws ParToMomException with
// fatal number 100, so iwarning needs at least one element.
double [] mom = new double[4];
int distrTypeNumber = st.getDistrTypeNumber();

	if( distrTypeNumber == DETERMINISTIC) 
		mom = ((Deterministic)st).ParametersToMoments(newParam,iwarning);
	else if( distrTypeNumber == UNIFORM) 
		mom = ((Uniform)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == NORMAL) 
		mom = ((Normal)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == LOGNORMAL)
		mom = ((Lognormal)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == EXPONENTIONAL) 
		mom = ((Exponential)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == GAMMA) 
		mom = ((Gamma)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == BETA) 
		mom = ((Beta)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == GUMBEL) 
		mom = ((Gumbel)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == FRECHET) 
		mom = ((Frechet)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == WEIBULL)
		mom = ((Weibull)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == RAYLEIGH) 
		mom = ((Rayleigh)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == STUDENT) 
		mom = ((Student)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == TRIANGLE) 
		mom = ((Triangular)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == XU_TABLE) 
		mom = ((XUtable)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == XQ_TABLE) 
		mom = ((XQtable)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == XP_TABLE) 
		mom = ((XPtable)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == DISCRETE) 
		mom = ((Discrete)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == DUMMY) 
		mom = ((Dummy)st).ParametersToMoments(newParam, iwarning);
	else if( distrTypeNumber == WINDROOS) 
		mom = ((WindRoos)st).ParametersToMoments(newParam, iwarning);
    else if( distrTypeNumber == SLREG) 
		mom = ((SlReg )st).ParametersToMoments(newParam, iwarning);
	else {
		String message = "ParametersToMoments: invalid distrType " + distrTypeNumber;
		iwarning[0] = 1; // XXX set the warning number
		throw new ParToMomException(message, 100, iwarning[0]); 	
	}
	return mom;
} // end ParametersToMoments

/**********************************************************************************
 * conversion of the moments into distribution parameters
 *
 * @param newMom double[] new moments
 * @param iwarning int[] the warning number has to be not 0. It set here.
 * @return the calculated parameters
 * @throws MomToParException
 ************************************************************************************/
public static double [] MomentsToParameters (Stochast st, double [] newMom, int[] iwarning) throws MomToParException {

// Inverse of ParametersToMoments, with the same dispatch and the same failure rule. An unmatched
// type number sets iwarning[0] to 1 and throws MomToParException with fatal number 100.
double[] param=new double[4];
int distrTypeNumber = st.getDistrTypeNumber();
	
	if( distrTypeNumber == DETERMINISTIC) 
		param = ((Deterministic)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == UNIFORM) 
		param = ((Uniform)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == NORMAL) 
		param = ((Normal)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == LOGNORMAL) 
		param = ((Lognormal)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == EXPONENTIONAL) 
		param = ((Exponential)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == GAMMA) 
		param = ((Gamma)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == BETA) 
		param = ((Beta)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == GUMBEL) 
		param = ((Gumbel)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == FRECHET)
		param = ((Frechet)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == WEIBULL) 
		param = ((Weibull)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == RAYLEIGH) 
		param = ((Rayleigh)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == STUDENT)
		param = ((Student)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == TRIANGLE) 
		param = ((Triangular)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == XU_TABLE) 
		param = ((XUtable)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == XQ_TABLE) 
		param = ((XQtable)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == XP_TABLE) 
		param = ((XPtable)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == DISCRETE) 
		param = ((Discrete)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == DUMMY) 
		param = ((Dummy)st).MomentsToParameters(newMom, iwarning);
	else if( distrTypeNumber == WINDROOS) 
		param = ((WindRoos)st).MomentsToParameters(newMom, iwarning);
    else if( distrTypeNumber == SLREG) 
		param = ((SlReg)st).MomentsToParameters(newMom, iwarning);
	else {
		String message = "MomentsToParameters: invalid distrType " + distrTypeNumber;
		iwarning[0] = 1; // XXX set the warning number
		throw new MomToParException(message, 100, iwarning[0]); 	
	}
	return param;
} // end MomentsToParameters

/**********************************************************************************
 * check of the parameters (isolated and additional check) 
 * the parameters in newParam in the mode "mode" and filename (if used) will be checked
 *
 * @param st Stochast 
 * @param mode int inputMode (MOMENTS, PAREMETERS, FILE)
 * @param newParam double[] new parameters
 * @param filename String
 * @return true/false
 ************************************************************************************/
public static boolean checkParameters (Stochast st, int mode, double [] newParam, String filename) {

// Dispatches to the subclass check. Unlike the converters, an unmatched type number does not
// throw. valid keeps its initial false, so an unknown type always fails the check.
boolean valid=false;
int distrTypeNumber = st.getDistrTypeNumber();

	if( distrTypeNumber == DETERMINISTIC) 
		valid = ((Deterministic)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == UNIFORM) 
		valid = ((Uniform)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == NORMAL) 
		valid = ((Normal)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == LOGNORMAL) 
		valid = ((Lognormal)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == EXPONENTIONAL) 
		valid = ((Exponential)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == GAMMA) 
		valid = ((Gamma)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == BETA) 
		valid = ((Beta)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == GUMBEL) 
		valid = ((Gumbel)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == FRECHET) 
		valid = ((Frechet)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == WEIBULL)
		valid = ((Weibull)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == RAYLEIGH) 
		valid = ((Rayleigh)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == STUDENT) 
		valid = ((Student)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == TRIANGLE) 
		valid = ((Triangular)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == XU_TABLE) 
		valid = ((XUtable)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == XQ_TABLE) 
		valid = ((XQtable)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == XP_TABLE) 
		valid = ((XPtable)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == DISCRETE) 
		valid = ((Discrete)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == DUMMY) 
		valid = ((Dummy)st).checkParameters(mode, newParam, filename);
	else if( distrTypeNumber == WINDROOS) 
		valid = ((WindRoos)st).checkParameters(mode, newParam, filename);
    else if( distrTypeNumber == SLREG) 
		valid = ((SlReg)st).checkParameters(mode, newParam, filename);

	return valid;
} // end checkParameters



/**********************************************************************************
 * get the  display type of this Stochast  
 * 
 *@param st the stochast
 *@return display type of this Stochast (as int)
 ************************************************************************************/
public static int getDisplayType(Stochast st) {

	// Static counterpart of the instance getDisplayType: calls the no-argument method on st cast
	// to its subclass. It returns -1 when the type number matches no branch, so callers must treat
	// -1 as unknown rather than as a display type.
	int idisp = -1;
	int distrTypeNumber = st.getDistrTypeNumber();

	if( distrTypeNumber == DETERMINISTIC) 
        idisp = ((Deterministic)st).getDisplayType();
	else if( distrTypeNumber == UNIFORM) 
        idisp = ((Uniform)st).getDisplayType();
	else if( distrTypeNumber == NORMAL) 
        idisp = ((Normal)st).getDisplayType();
	else if( distrTypeNumber == LOGNORMAL) 
        idisp = ((Lognormal)st).getDisplayType();
	else if( distrTypeNumber == EXPONENTIONAL) 
        idisp = ((Exponential)st).getDisplayType();
	else if( distrTypeNumber == GAMMA) 
        idisp = ((Gamma)st).getDisplayType();
	else if( distrTypeNumber == BETA) 
        idisp = ((Beta)st).getDisplayType();
	else if( distrTypeNumber == GUMBEL) 
        idisp = ((Gumbel)st).getDisplayType();
	else if( distrTypeNumber == FRECHET) 
        idisp = ((Frechet)st).getDisplayType();
	else if( distrTypeNumber == WEIBULL)											
        idisp = ((Weibull)st).getDisplayType();
	else if( distrTypeNumber == RAYLEIGH) 
        idisp = ((Rayleigh)st).getDisplayType();
	else if( distrTypeNumber == STUDENT) 
        idisp = ((Student)st).getDisplayType();
	else if( distrTypeNumber == TRIANGLE) 
        idisp = ((Triangular)st).getDisplayType();
	else if( distrTypeNumber == XU_TABLE) 
        idisp = ((XUtable)st).getDisplayType();
	else if( distrTypeNumber == XQ_TABLE) 
        idisp = ((XQtable)st).getDisplayType();
	else if( distrTypeNumber == XP_TABLE) 
        idisp = ((XPtable)st).getDisplayType();
	else if( distrTypeNumber == DISCRETE) 
        idisp = ((Discrete)st).getDisplayType();
	else if( distrTypeNumber == DUMMY) 
        idisp = ((Dummy)st).getDisplayType();
	else if( distrTypeNumber == WINDROOS) 
        idisp = ((WindRoos)st).getDisplayType();
    else if( distrTypeNumber == SLREG ) 
        idisp = ((SlReg)st).getDisplayType();
	
	return idisp;
} // end getDislayType


/**********************************************************************************
 * get field text for labeling the fields in the stochast dialogue
 * 
 *@param st the stochast
 *@return String[] field text for labeling the fields in the stochast dialogue
 ************************************************************************************/
public static String[] getFieldText(Stochast st) {

	int idisp = -1;
	int distrTypeNumber = st.getDistrTypeNumber();

	// Only Uniform, Normal, Lognormal, Exponential, Gamma, Beta, Gumbel, Weibull, Rayleigh,
	// Student and Dummy receive st's input mode, so only their labels can depend on it. The other
	// types are called without it. An unmatched type number falls through and returns null.
	if( distrTypeNumber == DETERMINISTIC) 
        return ((Deterministic)st).getFieldText();
	else if( distrTypeNumber == UNIFORM) 
        return ((Uniform)st).getFieldText(st.getInputMode());
	else if( distrTypeNumber == NORMAL) 
        return ((Normal)st).getFieldText(st.getInputMode());
	else if( distrTypeNumber == LOGNORMAL) 
        return ((Lognormal)st).getFieldText(st.getInputMode());
	else if( distrTypeNumber == EXPONENTIONAL) 
        return ((Exponential)st).getFieldText(st.getInputMode());
	else if( distrTypeNumber == GAMMA) 
        return ((Gamma)st).getFieldText(st.getInputMode());
	else if( distrTypeNumber == BETA) 
        return ((Beta)st).getFieldText(st.getInputMode());
	else if( distrTypeNumber == GUMBEL) 
        return ((Gumbel)st).getFieldText(st.getInputMode());
	else if( distrTypeNumber == FRECHET) 
        return ((Frechet)st).getFieldText();
	else if( distrTypeNumber == WEIBULL)											
        return ((Weibull)st).getFieldText(st.getInputMode());
	else if( distrTypeNumber == RAYLEIGH) return ((Rayleigh)st).getFieldText(st.getInputMode());
	else if( distrTypeNumber == STUDENT) 
        return ((Student)st).getFieldText(st.getInputMode());
	else if( distrTypeNumber == TRIANGLE) 
        return ((Triangular)st).getFieldText();
	else if( distrTypeNumber == XU_TABLE) 
        return ((XUtable)st).getFieldText();
	else if( distrTypeNumber == XQ_TABLE) 
        return ((XQtable)st).getFieldText();
	else if( distrTypeNumber == XP_TABLE) 
        return ((XPtable)st).getFieldText();
	else if( distrTypeNumber == DISCRETE) 
        return ((Discrete)st).getFieldText();
	else if( distrTypeNumber == DUMMY) 
        return ((Dummy)st).getFieldText(st.getInputMode());
	else if( distrTypeNumber == WINDROOS) 
        return ((WindRoos)st).getFieldText();
    else if( distrTypeNumber == SLREG ) 
        return ((SlReg)st).getFieldText();
	return null;
	
} // end getFieldText


/**********************************************************************************
 * gets the file extension as a string 
 * 
 *@param st the stochast
 *@return String file extension of this Stochast, "" for an unknown type
 ************************************************************************************/
public static String getFileExtension(Stochast st) {

	int idisp = -1;
	int distrTypeNumber = st.getDistrTypeNumber();

	// A known type returns from inside its branch; an unmatched number falls through to the empty
	// string.
	if( distrTypeNumber == DETERMINISTIC) 
        return ((Deterministic)st).getFileExtension();
	else if( distrTypeNumber == UNIFORM) 
        return ((Uniform)st).getFileExtension();
	else if( distrTypeNumber == NORMAL) 
        return ((Normal)st).getFileExtension();
	else if( distrTypeNumber == LOGNORMAL) 
        return ((Lognormal)st).getFileExtension();
	else if( distrTypeNumber == EXPONENTIONAL) 
        return ((Exponential)st).getFileExtension();
	else if( distrTypeNumber == GAMMA) 
        return ((Gamma)st).getFileExtension();
	else if( distrTypeNumber == BETA) 
        return ((Beta)st).getFileExtension();
	else if( distrTypeNumber == GUMBEL) 
        return ((Gumbel)st).getFileExtension();
	else if( distrTypeNumber == FRECHET) 
        return ((Frechet)st).getFileExtension();
	else if( distrTypeNumber == WEIBULL)											
        return ((Weibull)st).getFileExtension();
	else if( distrTypeNumber == RAYLEIGH) 
        return ((Rayleigh)st).getFileExtension();
	else if( distrTypeNumber == STUDENT) 
        return ((Student)st).getFileExtension();
	else if( distrTypeNumber == TRIANGLE) 
        return ((Triangular)st).getFileExtension();
	else if( distrTypeNumber == XU_TABLE) 
        return ((XUtable)st).getFileExtension();
	else if( distrTypeNumber == XQ_TABLE) 
        return ((XQtable)st).getFileExtension();
	else if( distrTypeNumber == XP_TABLE) 
        return ((XPtable)st).getFileExtension();
	else if( distrTypeNumber == DISCRETE) 
        return ((Discrete)st).getFileExtension();
	else if( distrTypeNumber == DUMMY) 
        return ((Dummy)st).getFileExtension();
	else if( distrTypeNumber == WINDROOS) 
        return ((WindRoos)st).getFileExtension();
    else if( distrTypeNumber == SLREG ) 
        return ((SlReg)st).getFileExtension();
	return "";
	
} // end getFileExtension

/**********************************************************************************
 * get the Parameter as a string[]
 * 
 *@param st the stochast
 *@return String[] parameters
 ************************************************************************************/
public static String[] getParametersAsString(Stochast st) {

	// Starts from a seven-element array of nulls, which is returned unchanged when the type number
	// matches no branch. For a known type, the subclass array replaces it, whatever its length.
	String[] param=new String[7];
	int distrTypeNumber = st.getDistrTypeNumber();

	
	if( distrTypeNumber == DETERMINISTIC) param = ((Deterministic)st).getParametersAsString();
	else if( distrTypeNumber == UNIFORM) param = ((Uniform)st).getParametersAsString();
	else if( distrTypeNumber == NORMAL) param = ((Normal)st).getParametersAsString();
	else if( distrTypeNumber == LOGNORMAL) param = ((Lognormal)st).getParametersAsString();
	else if( distrTypeNumber == EXPONENTIONAL) param = ((Exponential)st).getParametersAsString();
	else if( distrTypeNumber == GAMMA) param = ((Gamma)st).getParametersAsString();
	else if( distrTypeNumber == BETA) param = ((Beta)st).getParametersAsString();
	else if( distrTypeNumber == GUMBEL) param = ((Gumbel)st).getParametersAsString();
	else if( distrTypeNumber == FRECHET) param = ((Frechet)st).getParametersAsString();
	else if( distrTypeNumber == WEIBULL)	param = ((Weibull)st).getParametersAsString();
	else if( distrTypeNumber == RAYLEIGH) param = ((Rayleigh)st).getParametersAsString();
	else if( distrTypeNumber == STUDENT) param = ((Student)st).getParametersAsString();
	else if( distrTypeNumber == TRIANGLE) param = ((Triangular)st).getParametersAsString();
	else if( distrTypeNumber == XU_TABLE) param = ((XUtable)st).getParametersAsString();
	else if( distrTypeNumber == XQ_TABLE) param = ((XQtable)st).getParametersAsString();
	else if( distrTypeNumber == XP_TABLE) param = ((XPtable)st).getParametersAsString();
	else if( distrTypeNumber == DISCRETE) param = ((Discrete)st).getParametersAsString();
	else if( distrTypeNumber == DUMMY) param = ((Dummy)st).getParametersAsString();
	else if( distrTypeNumber == WINDROOS) param = ((WindRoos)st).getParametersAsString();
    else if( distrTypeNumber == SLREG ) param = ((SlReg )st).getParametersAsString();
	
	return param;
	
} // end getparametersAsString
/**********************************************************************************
 * gets the table representation of this stochast (for reaultFile)
 *@param st the stochast
 *@return String with table
 ************************************************************************************/
public static String toTable(Stochast st, int[] iwarning) throws MomToParException{

	// Builds the result-file table text through the subclass. An unmatched type throws
	// MomToParException with fatal number 100 and warning 1. The warning goes into a local array,
	// so unlike the other dispatchers this method leaves the caller's iwarning untouched.
	String param = "";
	int distrTypeNumber = st.getDistrTypeNumber();

	if( distrTypeNumber == DETERMINISTIC) 
		param = ((Deterministic)st).toTable(iwarning); 
	else if( distrTypeNumber == UNIFORM) 
		param = ((Uniform)st).toTable(iwarning);
	else if( distrTypeNumber == NORMAL) 
		param = ((Normal)st).toTable(iwarning);
	else if( distrTypeNumber == LOGNORMAL) 
		param = ((Lognormal)st).toTable(iwarning);
	else if( distrTypeNumber == EXPONENTIONAL) 
		param = ((Exponential)st).toTable(iwarning);
	else if( distrTypeNumber == GAMMA) 
		param = ((Gamma)st).toTable(iwarning);
	else if( distrTypeNumber == BETA) 
		param = ((Beta)st).toTable(iwarning);
	else if( distrTypeNumber == GUMBEL) 
		param = ((Gumbel)st).toTable(iwarning);
	else if( distrTypeNumber == FRECHET) 
		param = ((Frechet)st).toTable(iwarning);
	else if( distrTypeNumber == WEIBULL) 
		param = ((Weibull)st).toTable(iwarning);
	else if( distrTypeNumber == RAYLEIGH) 
		param = ((Rayleigh)st).toTable(iwarning);
	else if( distrTypeNumber == STUDENT) 
		param = ((Student)st).toTable(iwarning);
	else if( distrTypeNumber == TRIANGLE) 
		param = ((Triangular)st).toTable(iwarning);
	else if( distrTypeNumber == XU_TABLE) 
		param = ((XUtable)st).toTable(iwarning);
	else if( distrTypeNumber == XQ_TABLE) 
		param = ((XQtable)st).toTable(iwarning);
	else if( distrTypeNumber == XP_TABLE) 
		param = ((XPtable)st).toTable(iwarning);
	else if( distrTypeNumber == DISCRETE) 
		param = ((Discrete)st).toTable(iwarning);
	else if( distrTypeNumber == DUMMY) 
		param = ((Dummy)st).toTable(iwarning);
	else if( distrTypeNumber == WINDROOS) 
		param = ((WindRoos)st).toTable(iwarning);
    else if( distrTypeNumber == SLREG ) 
		param = ((SlReg)st).toTable(iwarning);
	else {
		String message = "toTable: invalid distrType " + distrTypeNumber;
		int[] iw = {1}; // XXX set the warning number
		throw new MomToParException(message, 100, iw[0]); 	
	}
	return param;
	
} // end toTable
	

/**********************************************************************************
* Info if a grafic of this Stochast can be created 
*
*@param st the stochast
*@return boolean: ok if true
*********************************************************************************/
public static boolean isGraphAvailable(Stochast st){

// Returns false for an unmatched type number, otherwise the subclass answer.
boolean param = false;
int distrTypeNumber = st.getDistrTypeNumber();

	if( distrTypeNumber == DETERMINISTIC) param = ((Deterministic)st).isGraphAvailable();
	else if( distrTypeNumber == UNIFORM) param = ((Uniform)st).isGraphAvailable();
	else if( distrTypeNumber == NORMAL) param = ((Normal)st).isGraphAvailable();
	else if( distrTypeNumber == LOGNORMAL) param = ((Lognormal)st).isGraphAvailable();
	else if( distrTypeNumber == EXPONENTIONAL) param = ((Exponential)st).isGraphAvailable();
	else if( distrTypeNumber == GAMMA) param = ((Gamma)st).isGraphAvailable();
	else if( distrTypeNumber == BETA) param = ((Beta)st).isGraphAvailable();
	else if( distrTypeNumber == GUMBEL) param = ((Gumbel)st).isGraphAvailable();
	else if( distrTypeNumber == FRECHET) param = ((Frechet)st).isGraphAvailable();
	else if( distrTypeNumber == WEIBULL) param = ((Weibull)st).isGraphAvailable();
	else if( distrTypeNumber == RAYLEIGH) param = ((Rayleigh)st).isGraphAvailable();
	else if( distrTypeNumber == STUDENT) param = ((Student)st).isGraphAvailable();
	else if( distrTypeNumber == TRIANGLE) param = ((Triangular)st).isGraphAvailable();
	else if( distrTypeNumber == XU_TABLE) param = ((XUtable)st).isGraphAvailable();
	else if( distrTypeNumber == XQ_TABLE) param = ((XQtable)st).isGraphAvailable();
	else if( distrTypeNumber == XP_TABLE) param = ((XPtable)st).isGraphAvailable();
	else if( distrTypeNumber == DISCRETE) param = ((Discrete)st).isGraphAvailable();
	else if( distrTypeNumber == DUMMY) param = ((Dummy)st).isGraphAvailable();
	else if( distrTypeNumber == WINDROOS) param = ((WindRoos)st).isGraphAvailable();
    else if( distrTypeNumber == SLREG ) param = ((SlReg)st).isGraphAvailable();
	
	return param;
	
} // end isGraphAvailable


/**********************************************************************************
 * gets the data for plotting the graph of the probability distribution of this stochast
 *@param st the stochast
 *@return double[][] data for the grafic representation 
 ************************************************************************************/
public static double [][] getPlotData(Stochast st){

// Returns null for an unmatched type number, so callers must check before reading rows.
double [][] param = null;
int distrTypeNumber = st.getDistrTypeNumber();

	if( distrTypeNumber == DETERMINISTIC) 
		param = ((Deterministic)st).getPlotData();
	else if( distrTypeNumber == UNIFORM) 
		param = ((Uniform)st).getPlotData();
	else if( distrTypeNumber == NORMAL) 
		param = ((Normal)st).getPlotData();
	else if( distrTypeNumber == LOGNORMAL) 
		param = ((Lognormal)st).getPlotData();
	else if( distrTypeNumber == EXPONENTIONAL) 
		param = ((Exponential)st).getPlotData();
	else if( distrTypeNumber == GAMMA) 
		param = ((Gamma)st).getPlotData();
	else if( distrTypeNumber == BETA) 
		param = ((Beta)st).getPlotData();
	else if( distrTypeNumber == GUMBEL) 
		param = ((Gumbel)st).getPlotData();
	else if( distrTypeNumber == FRECHET) 
		param = ((Frechet)st).getPlotData();
	else if( distrTypeNumber == WEIBULL) 
		param = ((Weibull)st).getPlotData();
	else if( distrTypeNumber == RAYLEIGH) 
		param = ((Rayleigh)st).getPlotData();
	else if( distrTypeNumber == STUDENT) 
		param = ((Student)st).getPlotData();
	else if( distrTypeNumber == TRIANGLE) 
		param = ((Triangular)st).getPlotData();
	else if( distrTypeNumber == XU_TABLE) 
		param = ((XUtable)st).getPlotData();
	else if( distrTypeNumber == XQ_TABLE) 
		param = ((XQtable)st).getPlotData();
	else if( distrTypeNumber == XP_TABLE) 
		param = ((XPtable)st).getPlotData();
	else if( distrTypeNumber == DISCRETE) 
		param = ((Discrete)st).getPlotData();
	else if( distrTypeNumber == DUMMY) 
		param = ((Dummy)st).getPlotData();
	else if( distrTypeNumber == WINDROOS) 
		param = ((WindRoos)st).getPlotData();
    else if( distrTypeNumber == SLREG ) 
		param = ((SlReg )st).getPlotData();
	return param;
	
} // end getPlotData

/************************************************************************************
* Gets the stochast type number. 
* @param String distrType
* @return int the number identifying the type in CHOICE_DISTR_PRIVATE, -1 if unknown
************************************************************************************/
	public static int calcDistrTypeNumber(String distrtype) {

	// Linear scan for the first exact, case-sensitive match, returning -1 when there is none. For
	// example, "Normal" gives 2 and "normal" gives -1. A null argument throws NullPointerException
	// at the first equals call.
	int len = Stochast.CHOICE_DISTR_PRIVATE.length;
	int distributionNR = -1;
	for (int i =0; i < len; i++) {
		if (distrtype.equals(Stochast.CHOICE_DISTR_PRIVATE[i])) {
			distributionNR = i;
			break;
		}
	}
	return distributionNR;
} //end calcDistrTypeNumber


/**********************************************************************************
 * calculate the expectation (first moment) of the Stochast, represented by xvalues and pquvalues
 *
 * @param double[] xvalues
 * @param double[] pquvalues
 * @return   expectation
 ************************************************************************************/
public static double calcExpectation(double [] x, double [] p) {

// Approximates the mean of a tabulated density as a ratio of two weighted sums over the same
// weights: the sum of x·p·w divided by the sum of p·w. An inner point's weight w is half the
// distance between its two neighbours; an end point's weight is half the gap to its single
// neighbour. Dividing by the area normalises a table whose values do not integrate to 1. Example:
// x {0, 1, 2}, p {1, 1, 1} gives weights 0.5, 1, 0.5, sums 2 and 2, and mean 1.
double mean = Double.NaN;
double area = Double.NaN;
int len = x.length;

// Empty x leaves both sums at NaN, so the result is NaN. A single point returns x[0] itself,
// because area is set to 1.
if (len > 0) {
	if (len == 1) {
		mean = x[0];
		area = 1.0;
	} else if (len == 2) {
		// With two points, both weights are half the one interval. Example: x {0, 2}, p {1, 1}
		// gives 2 over 2, so the mean is 1.
		mean = 0.5*(x[0]*p[0] + x[1]*p[1]) * (x[1] - x[0]);
		area = 0.5*(p[0] + p[1]) * (x[1] - x[0]);
	} else {
		mean = x[0]*p[0]*0.5*(x[1]-x[0]);
		area = p[0]*0.5*(x[1]-x[0]);
		// x must be ascending for every weight to be positive. When every p is 0, both sums are 0
		// and the division gives NaN.
		for (int i = 1; i<len-1; i++) {
			mean += x[i]*p[i]*0.5*(x[i+1]-x[i-1]);
			area += p[i]*0.5*(x[i+1]-x[i-1]);
		}
		mean += x[len-1]*p[len-1]*0.5*(x[len-1]-x[len-2]);
		area += p[len-1]*0.5*(x[len-1]-x[len-2]);
	}
}
return  mean/area;

} // end calcExpectation

/**********************************************************************************
 * calculate the area of the Stochast, represented by xvalues and pquvalues
 *
 * @param double[] xvalues
 * @param double[] pquvalues
 * @return   area
 ************************************************************************************/
public static double calcArea(double [] x, double [] p) {

// Uses the same point weights as calcExpectation and returns the weighted sum of p alone. A single
// point gives area 0.0 here, whereas calcExpectation uses 1.0 for it; empty input gives NaN.
// Example: x {0, 1, 2}, p {1, 1, 1} gives 0.5 + 1 + 0.5 = 2.
double area = Double.NaN;
int len = x.length;

if (len > 0) {
	if (len == 1) {
		area = 0.0;
	} else if (len == 2) {
		area = 0.5*(p[0] + p[1]) * (x[1] - x[0]);
	} else {
		area = p[0]*0.5*(x[1]-x[0]);
		for (int i = 1; i<len-1; i++) {
			area += p[i]*0.5*(x[i+1]-x[i-1]);
		}
		area += p[len-1]*0.5*(x[len-1]-x[len-2]);
	}
}
return  area;

} // end calcArea






/**********************************************************************************
 * calculate the moment of the Stochast, represented by xvalues and pquvalues
 *
 * @param m moment number
 * @param double[] xvalues
 * @param double[] pquvalues
 * @return   moment
 ************************************************************************************/
public static double calcMoment(int m, double [] x, double [] p) {

// Central moment of order m about the mean from calcExpectation, using the same weights and
// normalised by the same area. Example: x {0, 1, 2}, p {1, 1, 1}, m 2 gives mean 1, weighted sum
// 1·0.5 + 0·1 + 1·0.5 = 1, area 2 and result 0.5. Empty input gives NaN.
double mean = calcExpectation(x, p);

double mom = Double.NaN;
double area = Double.NaN;
int len = x.length;

if (len > 0) {
	// A single point has no spread, so its moment is 0.
	if (len == 1) {
		mom = 0.0;
		area = 1.0;
	} else if (len == 2) {
		mom = 0.5*(Math.pow(x[0] - mean, m)*p[0] + Math.pow(x[1] - mean, m)*p[1]) * (x[1] - x[0]);
		area = 0.5*(p[0] + p[1]) * (x[1] - x[0]);
	} else {
		mom = Math.pow(x[0] - mean, m)*p[0]*0.5*(x[1]-x[0]);
		area = p[0]*0.5*(x[1]-x[0]);
		for (int i = 1; i<len-1; i++) {
			mom += Math.pow(x[i] - mean, m)*p[i]*0.5*(x[i+1]-x[i-1]);
			area += p[i]*0.5*(x[i+1]-x[i-1]);
		}
		mom += Math.pow(x[len-1] - mean, m)*p[len-1]*0.5*(x[len-1]-x[len-2]);
		area += p[len-1]*0.5*(x[len-1]-x[len-2]);
	}
}
return  mom/area;

} // end calcMoment


/***********************************************************************************************************
 *
 * getter and setter
 *
 *
 /***********************************************************************************************************/

/*
 * Get the moments of this Stochast.
 */
public double [] getMoments() { 

	// Re-evaluates the slots through updateParameters first, so the result follows the current
	// function values. An UpdateParameterException is only printed, and the previously stored
	// moments are returned. A NumberFormatException from a non-numeric value slot is not caught
	// here.
	int[] iwarning = new int[1];
	try{ 
		updateParameters(this,iwarning);
	} catch (UpdateParameterException nme){nme.printStackTrace();}

return moments; 
}

/**
 * get the first moment (expectation, mean value) of this Stochast.  
 * 
 * @return double		expectation
 **/

public double getFirstMoment() { 

	// Same refresh and failure handling as getMoments. It then returns slot 2 for Beta and slot 0
	// for every other type.
	int[] iwarning = new int[1];
	try{ 
		updateParameters(this,iwarning);
	} catch (UpdateParameterException nme){nme.printStackTrace();}

	if (getDistrTypeNumber() == Stochast.BETA) {
		return moments[2]; 	// x_mean
	} else {
		return moments[0];
	}
}


public String  getDistrType() { return distrType; }

public double [] getParameters() { 

	// Refreshes through updateParameters like getMoments and returns the stored array itself. The
	// array is unchanged when the refresh fails with UpdateParameterException.
	int[] iwarning = new int[1];
	try{ 
		updateParameters(this,iwarning);
	} catch (UpdateParameterException nme){nme.printStackTrace();}
	return parameters; 
}

/**
 * @return String, the name of this Stochast (default "")
 */
public String  getName() {
	return name; 
}


/**
 * Stores the given array, not a copy. Each getter call runs updateParameters, which replaces it
 * unless the display type is FILE, so a value set here lasts only until then.
 */
public void setMoments(double [] newMoments) { moments=newMoments; }
/**
 * Keeps the number in step with the name. An unknown name stores -1, after which every dispatch
 * method takes its default branch for this object.
 */
public void setDistrType(String newDistrType) { 
	distrType=newDistrType; 
	distrTypeNumber = calcDistrTypeNumber(newDistrType);
}
public void    setParameters(double [] newParam) { parameters=newParam; }

public void setName (String newName) { name = newName; }

public int getDistrTypeNumber() { return distrTypeNumber; }
public boolean getSwitchOnOff() {return switchOnOff;}

/**
 * Sets the number first, then looks the name up by index. A number outside 0 to 19 throws
 * ArrayIndexOutOfBoundsException after the number has already changed, leaving the name stale.
 */
public void setDistrTypeNumber(int distrTypeNumber) {
	this.distrTypeNumber = distrTypeNumber; 
	this.distrType = Stochast.CHOICE_DISTR_PRIVATE[distrTypeNumber]; 
}
public void setSwitchOnOff(boolean switchOnOff) {this.switchOnOff = switchOnOff;}
public int getInputMode() { return inputMode; }
public void setInputMode(int inputMode) { this.inputMode = inputMode; }

// override Object
@Override
public String toString(){return "Stochast " + this.getName(); }
public String getDistrFile() { return distrFile; }
public void setDistrFile(String newDistrFile) {distrFile = newDistrFile; }

public double [] getPQUvalues() { return pquvalues; }
public double [] getXvalues() { return xvalues; }

/**
 * Stores the arrays themselves, so the caller and this object then share them.
 */
public void setPQUvalues (double [] pquvalues) { this.pquvalues = pquvalues; }
public void setXvalues  (double [] xvalues) {this.xvalues = xvalues;}
/**
 * Converts integer realisations into a new double array of the same length, one widened value per
 * entry.
 */
public void setXvalues  (int [] ivalues) {
    this.xvalues = new double [ivalues.length];
    for ( int i=0; i<ivalues.length;i++) {  xvalues[i]= (double)ivalues[i];
    }
}

public String[] getValfunc() {
	return valfunc;
}
public void setValfunc(String[] valfunc) {
	this.valfunc = valfunc;
}
public int[] getValtype() {
	return valtype;
}
public void setValtype(int[] valtype) {
	this.valtype = valtype;
}
/**
 * changes all entries of newName with input oldName in all parameters of all stochast in stoch(hash table of stochast(s))
 * used when rename a controlfunction
 */

public static void changeValFunctions(Hashtable stochtable, String newName, String nameOrg){
// Renames a function in every Stochast held as a value in the table. Within the first npar slots,
// each non-null entry equal to nameOrg becomes newName, whatever its valtype. The array is changed
// in place and stored back. Every table value must be a Stochast, or the cast throws
// ClassCastException.
Stochast st;
String names[];
for(Enumeration e = stochtable.keys(); e.hasMoreElements();){
	st = (Stochast) stochtable.get(e.nextElement());
	names = st.getValfunc();
	for (int i= 0; i<st.getNpar(); i++){
		if (names[i]!=null)
			if (names[i].equals(nameOrg)) names[i] = newName;
	}
	st.setValfunc(names);
}
}

/**************************************************************************************************
 * testproccedures
 *
 * check if a stochast is an recurrent
 *@param Stochast st stoch to test
 *@param String stkey name of the stochast that shold not be involved
 *@param int[] iwarning warning number
 *@return true if stochast is involved in his parameter, else false
 **************************************************************************************************/
public static boolean isRecurrent (Stochast st, String stkey, int iwarning[]) throws UpdateParameterException{
// Depth-first search: collects the stochasts named by st's function slots and returns true as soon
// as one has the name stkey; otherwise it recurses into each one in turn. Example: a slot of A
// calls a function that uses B, and B's slots use C, named stkey; the call on A then returns true
// through B. Lookup failures surface as UpdateParameterException.
boolean result = false;
Vector stlist = getStochastsFromFunctions(st.getValfunc(), st.getValtype(), iwarning);
for(int i = 0; i< stlist.size(); i++){
	Stochast st2  = (Stochast) stlist.elementAt(i);
	// Names are compared with equals, so stkey must match exactly.
	if (st2.getName().equals(stkey))
	return true;
	else {
		// Recurses from the found stochast's own slots; the first true ends the whole search.
		result = isRecurrent((Stochast)stlist.elementAt(i), stkey, iwarning);
		if (result==true)return result;
	}
}
return result;
}

/**************************************************************************************************
 * testproccedures
 *
 * check if a stochast (st) is an recurrent
 *@param String vf[], int vt[]
 *@param String stkey name of the stochast that shold not be involved
 *@param int[] iwarning warning number
 *@return true if stochast is involved in his parameter, else false
 **************************************************************************************************/
public static boolean isRecurrent (String[] vf, int[] vt, String stkey, int iwarning[]) throws UpdateParameterException{
// Same search as the overload above, but it starts from bare slot arrays instead of a Stochast, so
// arrays not yet stored on any object can be tested.
boolean result = false;
Vector stlist = getStochastsFromFunctions(vf, vt, iwarning);
for(int i = 0; i< stlist.size(); i++){
	Stochast st  = (Stochast) stlist.elementAt(i);
	if (st.getName().equals(stkey))
	return true;
	else {
		result = isRecurrent((Stochast)stlist.elementAt(i), stkey, iwarning);
		if (result==true)return result;
	}
}
return result;
}


/******************************************************************************
* Fills a vecto rof function names in this parameter (valfunc, valtype),
* that serch in the project for stochastcs.
* @param vf String[], controlfunctions
*@throws UpdateParameterException
* @return Vector
******************************************************************************/

public static Vector getStochastsFromFunctions(String[] vf, int[] vt, int[] iwarning) throws UpdateParameterException{
// Collects, without repeats, the stochasts that the project reports for each function slot.
// Membership is tested with equals through Vector.contains.
Vector result = new Vector();
try {
	// tmp is not cleared at a PTVALUE slot, so the previous function's list is scanned again
	// there; the contains check keeps those entries from being added twice.
	Vector tmp = null;	
	// All vf.length entries are scanned, not only the first npar.
	for(int i = 0; i<vf.length ; i++){
		// vt is indexed at every position of vf, so it must be at least as long as vf.
		if(vt[i] == PTFUNCTION) {
			tmp = Prob2B.getProject().getStochastsFromFunctions(vf[i], iwarning);
		}
		if (tmp != null) {
			for(int j = 0; j<tmp.size(); j++){
				if(!result.contains(tmp.elementAt(j))){
					result.add(tmp.elementAt(j));
				}
			}
		}
	}
	return result;
}catch (GetStCalcValueException cve) {
	// A project lookup failure is rewrapped, with the warning number copied into iwarning[0] and
	// the fatal number kept.
	String message = "getFuncParams: "
						+ IFileConstants.NEWLINE_TOKEN + cve.getMessage();
	iwarning[0] = cve.getWarningNumber();
	throw new UpdateParameterException (message,
							cve.getFatalNumber(),iwarning[0]);
	}
} // end getStochastsFromFunctions



/****************************************************************************
* Get the Zp functions from the project for the functions in vf.
*@throws UpdateParameterException
****************************************************************************/
public static Vector<SytenorParameter> getZpsFromFunctions(String[] vf, int[] vt, int[] iwarning) throws UpdateParameterException{
    
	// Same collection as getStochastsFromFunctions, but it gathers the SytenorParameter objects
	// the project reports for each function slot. It has the same carry-over of tmp across value
	// slots and the same duplicate check.
	Vector<SytenorParameter> result = new Vector<SytenorParameter>();
	try {
		Vector<SytenorParameter> tmp = null;	
		for(int i = 0; i<vf.length ; i++){
			if(vt[i] == PTFUNCTION) {
				tmp = Prob2B.getProject().getZpsFromFunctions(vf[i], iwarning);
			}
			if (tmp != null) {
				for(int j = 0; j<tmp.size(); j++){
					if(!result.contains(tmp.elementAt(j))){
						result.add(tmp.elementAt(j));
					}
				}
			}
		}
		return result;
	}catch (GetStCalcValueException cve) {
		String message = "getFuncParams: "
							+ IFileConstants.NEWLINE_TOKEN + cve.getMessage();
		iwarning[0] = cve.getWarningNumber();
		throw new UpdateParameterException (message,
								cve.getFatalNumber(),iwarning[0]);
		}
} // end getZpsFromFunctions



/******************************************************************************
* Removes funciton(s) with the name fname from the parameter of the stochast
* Replaces the function name with the current value
******************************************************************************/

public static  Stochast removeModelParam(Stochast dummyStoch , String fname){

// Turns every function slot named fname into a value slot holding the function's current value,
// changing dummyStoch in place and returning it. Non-parametric input is returned untouched.
// Example: valfunc {"f", "2.0"}, valtype {PTFUNCTION, PTVALUE}, parameters {1.5, 2.0} and fname
// "f" give valfunc {"1.5", "2.0"}, both PTVALUE, and isParametric false.
double[] values = new double[4];
if(dummyStoch.isParametric()) {
    String[] vf = dummyStoch.getValfunc();
    int[] vt = dummyStoch.getValtype();
    // The current values come from the side that was entered. Both getters re-run updateParameters
    // first, so the number written into the slot is the function's value at this moment.
    if(dummyStoch.getInputMode() == Stochast.PARAMETERS) {
        values = dummyStoch.getParameters();
    } else {
        values =dummyStoch.getMoments();
    }
    for(int i = 0; i < dummyStoch.getNpar(); i ++) {
        if(vt[i] == Stochast.PTFUNCTION && vf[i].equals(fname)) {
            // Double.toString writes text that updateParameters can parse back with Double.
            vf[i] = Double.toString(values[i]);
            vt[i] = Stochast.PTVALUE;
        }
    }
    dummyStoch.setValfunc(vf);
    dummyStoch.setValtype(vt);
    // Recomputed because the replaced slots may have been the only function slots.
    dummyStoch.updateParametric();
    return dummyStoch;
}
return dummyStoch;
} // end removeModelParam

/************************************************************************************************
* sets the parametric flag if functions are involved in this stochast
**************************************************************************************************/

public void updateParametric(){
    // is st parametric ?
    int[] vt = this.getValtype();
    // Clears the flag, then sets it if any entry is a function. Entries beyond npar are not inspected.
    this.setParametric(false);
    for(int i = 0; i < this.getNpar(); i ++) {
        if(vt[i] == Stochast.PTFUNCTION) {
            this.setParametric(true);
        }
    }    
}


/************************************************************************************************
* Get the function names from the functions in st
**************************************************************************************************/

public static Vector<String> getFunctions(Stochast dummyStoch){

    // Lists the function text of the function slots among the first npar, in slot order and with
    // repeats. It relies on the isParametric flag. If updateParametric was not run after valtype
    // changed, a stochast with function slots can still yield an empty list.
    Vector<String> result = new    Vector<String>();
    if(dummyStoch.isParametric()) {
        String[] vf = dummyStoch.getValfunc();
        int[] vt = dummyStoch.getValtype();
        for(int i = 0; i < dummyStoch.getNpar(); i ++) {
            if(vt[i] == Stochast.PTFUNCTION ) {
                result.add(vf[i]);
            }
        }
        return result;
    }
    return result;
} // end getFunctions


/**************************************************************************************************
 * getter and setter for detemination parameter
 *
 *@param boolean t/f 
 **************************************************************************************************/
public boolean isParametric() {
    
	return isParametric;
}
public void setParametric(boolean tf) {
    this.isParametric = tf;
}
public int getNpar() {
    return npar;
}
public void setNpar(int npar) {
    this.npar = npar;
}

// getter and setter for displaytype

public int getDisplayType() {
    // Read by updateParameters to choose which side is computed; the static
    // getDisplayType(Stochast) calls this through the subclass.
    return displaytype;
}
public void setDisplayType(int displaytype) {
    this.displaytype = displaytype;
}

// getter and setter for ustart
public double getUstart() {
	return ustart;
}
public void setUstart(double ustart) {
	this.ustart = ustart;
}

/***********************************************
* public static void fillDetProbTable (Stochast)
* fill the table of the Stochast dist with values for the det distribution 
*@param Stochast
*@return void
***********************************************/							

public static void fillDetProbTable (Stochast st) { 

// Builds a five-point table for a fixed value so the integration helpers can treat it like a
// density: zero at both ends and next to the mean, with a spike at the mean. The mean is
// moments[0] from getMoments, so the slots are refreshed first.
double mean = st.getMoments()[0];

double xmin;
double xmax;
// The range is mean ± 1 when the mean's absolute value is below 1, and otherwise runs from 0 to
// twice the mean on the mean's side. Example: mean 5 gives 0 to 10, mean -3 gives -6 to 0, and
// mean 0.5 gives -0.5 to 1.5. The range is at least 2 wide, so delta is positive.
if (Math.abs(mean) < 1) {
    xmin = mean - 1;
    xmax = mean + 1;
} else if (mean < 0) {
    xmin = mean + mean;
    xmax = mean - mean;
} else {
    xmin = mean - mean;
    xmax = mean + mean;
}
// delta is one ten-thousandth of the range, and the spike height is its reciprocal. Under
// calcArea's weights the spike point gets weight ((mean+delta)-(mean-delta))/2 = delta, so the
// area is pmax·delta = 1. Example: mean 5 gives delta 0.001, pmax 1000 and x {0, 4.999, 5, 5.001,
// 10}, so the area is 1 and calcExpectation is 5.
double delta = 0.0001*(xmax-xmin);
double pmax = 1.0/delta;

double[] xval = new double[5];
double[] pval = new double[5];

xval[0] = xmin;
pval[0] = 0;

xval[1] = mean - delta;
pval[1] = 0;

xval[2] = mean;
pval[2] = pmax;

xval[3] = mean + delta;
pval[3] = 0;

xval[4] = xmax;
pval[4] = 0;

// Replaces both arrays with the new ones; any earlier table is lost.
st.setXvalues(xval);
st.setPQUvalues(pval);

} // end fillDetProbTable


/**
 * @return Returns the cHOICE_DISTR_PRIVATE.
 */
public static String[] getCHOICE_DISTR() {
	// When no constants object exists or its CHOICE_PCRING5_ISACTIVE flag is false, returns a new
	// array with the first 17 names, Deterministic to Student. Otherwise it returns the static
	// array itself with all 20 names, so a caller that writes into it changes the names
	// calcDistrTypeNumber matches.
	String[] result = null;
	if(Prob2B.constants == null || !Prob2B.constants.CHOICE_PCRING5_ISACTIVE) { 
		result = new String[17];
		for(int i = 0 ; i < 17; i++) { 
			result[i] = CHOICE_DISTR_PRIVATE[i];
		}
		return result;
	}
	result =  CHOICE_DISTR_PRIVATE;
	return result;
}


/**************************************************************************************************
 * return x for p nd Stochasttype
 *
 *@param Stochast st a stochast of unterclass of stochast
 *@param double p
 *@param int[] iwarning warning number
 * @return double x value for p
 * @throws ProboxException in cases the p value is not defined in the stochast
 **************************************************************************************************/
public double bepXfromP(Stochast st, double p, int iwarning[]) throws ProboxException {
	
// Works on st, not on this, dispatching to the subclass bepXfromP by st's type number. An
// unmatched number sets iwarning[0] to 1 and throws ProboxException with fatal number 100. A
// ProboxException raised by the subclass passes through unchanged.
double result;
    
	int distrTypeNumber = st.getDistrTypeNumber();

	if( distrTypeNumber == DETERMINISTIC) 
		result = (((Deterministic)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == UNIFORM) 
		result = (((Uniform)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == NORMAL) 
		result = (((Normal)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == LOGNORMAL) 
		result = (((Lognormal)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == EXPONENTIONAL) 
		result = (((Exponential)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == GAMMA) 
		result = (((Gamma)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == BETA) 
		result = (((Beta)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == GUMBEL) 
		result = (((Gumbel)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == FRECHET) 
		result = (((Frechet)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == WEIBULL)	
		result = (((Weibull)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == RAYLEIGH) 
		result = (((Rayleigh)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == STUDENT) 
		result = (((Student)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == TRIANGLE)
		result = (((Triangular)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == XU_TABLE) 
		result = (((XUtable)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == XQ_TABLE) 
		result = (((XQtable)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == XP_TABLE) 
		result = (((XPtable)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == DISCRETE) 
		result = (((Discrete)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == DUMMY) 
		result = (((Dummy)st).bepXfromP(p, iwarning));
	else if( distrTypeNumber == WINDROOS) 
		result = (((WindRoos)st).bepXfromP(p, iwarning));
    else if( distrTypeNumber == SLREG) 
		result = (((SlReg )st).bepXfromP(p, iwarning));
	else {
		String message = "bepXfromP: invalid distrType " + distrTypeNumber;
		iwarning[0] = 1; // XXX set the warning number
		throw new ProboxException(message, 100, iwarning[0]); 	
	}
	return result;
} // end bepXfromP


} //end public class Stochast
