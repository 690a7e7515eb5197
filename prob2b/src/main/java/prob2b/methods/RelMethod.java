/*
 * Holds the settings of one reliability-method choice: a type number with its display name, one
 * ProboxRelMethod object per base type, and a separate object for mean-value evaluation. Type
 * numbers 0 to 6 are base types and also their positions in basemethods; 7 to 12 are combinations
 * whose arrays are drawn from FORM or SORM together with DS; 13 has its own object. All three
 * constructors build every method object through ProboxRelMethod.createInstance and then fix the
 * type. The typed getters and setters reach into a single base method's user-value arrays. The
 * getXxxNumbers and getXxxValues methods pick the arrays for the current type, joining two base
 * methods' arrays for combined types.
 */
package prob2b.methods;

import prob2b.methods.relmethods.CrudeMonteCarlo;
import prob2b.methods.relmethods.Form;
import prob2b.methods.relmethods.NumInt;
import prob2b.methods.relmethods.ProboxRelMethod;
import prob2b.methods.relmethods.Sorm;

public class RelMethod {

  /**
   * Display name of the current type; the constructors and makeCopyOf keep it matched with
   * methodTypeNr, but each single-field setter changes only one of the two.
   */
  private String methodType;
  /**
   * Index into CHOICE_METH and the value every dispatch method tests; -1 after a failed name
   * lookup, in which case the array getters return null and isStartVectorRequired returns false.
   */
  private int methodTypeNr;

  /**
   * Base constants double as positions in BASEMETH and basemethods, which is why code such as
   * basemethods[NI] indexes the array directly with them.
   */
  public final static int FORM = 0;
  public final static int SORM = 1;
  public final static int CRUDEMC = 2;
  public final static int DS = 3;
  public final static int NI = 4;
  public final static int DARS = 5;
  public final static int IV = 6;
  /**
   * Combined types have no object of their own; their settings come from two base methods.
   */
  public final static int FORM_DS = 7;
  public final static int SORM_DS = 8;
  public final static int DSFORMDES = 9;
  public final static int DSFORMCORR = 10;
  public final static int FORM_DSFORMCORR = 11;
  public final static int SORM_DSFORMCORR = 12;
  /**
   * The only non-base type with its own object, meanvlmethod, which is kept outside basemethods
   * and BASEMETH.
   */
  public final static int MEANVLEVAL = 13;

  /**
   * Has 14 entries, as many as there are type numbers.
   */
  public final static int[] PROBTBM = {1, 2, 3, 4, 5, 6, 7, 11, 12, 13, 14,
                                       15, 16, 3};

  /**
   * Display names indexed by type number; calcMethodTypeNr matches against it exactly, so
   * positions must stay aligned with the constants above. Base and mean-value names are read from
   * ProboxRelMethod's own table at its own indices. The array is public and not final, so
   * replacing an entry changes which names resolve.
   */
  public static String[] CHOICE_METH = {ProboxRelMethod.CHOICE_METH[ProboxRelMethod.FORM],
      ProboxRelMethod.CHOICE_METH[ProboxRelMethod.SORM],
      ProboxRelMethod.CHOICE_METH[ProboxRelMethod.CRUDEMC],
      ProboxRelMethod.CHOICE_METH[ProboxRelMethod.DS],
      ProboxRelMethod.CHOICE_METH[ProboxRelMethod.NI],
      ProboxRelMethod.CHOICE_METH[ProboxRelMethod.DARS],
      ProboxRelMethod.CHOICE_METH[ProboxRelMethod.IV],
      "FORM with DS in case of no convergence",
      "SORM with DS in case of no convergence",
      "DS with FORM correction on design point",
      "DS with FORM design point",
      "FORM with DS in case of no convergence and FORM correction on design point",
      "SORM with DS in case of no convergence and FORM correction on design point",
      ProboxRelMethod.CHOICE_METH[ProboxRelMethod.MEANVLEVAL]};

  /**
   * Order matters: calcPrimaryBaseNumberIndex and setBaseMethod work with positions in this array,
   * and those positions equal the constant values only while it lists FORM to IV in order.
   */
  public final static int[] BASEMETH =
      {FORM, SORM, CRUDEMC, DS, NI, DARS, IV};

  /**
   * Lists type numbers 7 to 13; none of them has a slot in basemethods.
   */
  public final static int[] COMBMETH =
      {FORM_DS, SORM_DS, DSFORMDES, DSFORMCORR, FORM_DSFORMCORR,
      SORM_DSFORMCORR, MEANVLEVAL};

  /**
   * Public, so outside code can read or swap entries directly.
   */
  public ProboxRelMethod[] basemethods = new ProboxRelMethod[BASEMETH.length];

  public ProboxRelMethod meanvlmethod;

  public RelMethod() {

    // Every slot is filled before any getter can run; the getters index it without null checks.
    for (int i = 0; i < BASEMETH.length; i++) {
      basemethods[i] = ProboxRelMethod.createInstance(BASEMETH[i]);
    }
    meanvlmethod = ProboxRelMethod.createInstance(MEANVLEVAL);

    // Defaults to FORM with its matching name.
    methodTypeNr = FORM;
    methodType = CHOICE_METH[methodTypeNr];
  }

  public RelMethod(int newMethodType) {

    for (int i = 0; i < BASEMETH.length; i++) {
      basemethods[i] = ProboxRelMethod.createInstance(BASEMETH[i]);
    }
    meanvlmethod = ProboxRelMethod.createInstance(MEANVLEVAL);

    methodTypeNr = newMethodType;
    // Throws ArrayIndexOutOfBoundsException for any number outside 0 to 13, after the method
    // objects are already built.
    methodType = CHOICE_METH[methodTypeNr];
  }

  public RelMethod(String newMethod) {
    for (int i = 0; i < BASEMETH.length; i++) {
      basemethods[i] = ProboxRelMethod.createInstance(BASEMETH[i]);
    }
    meanvlmethod = ProboxRelMethod.createInstance(MEANVLEVAL);

    // The name is stored as given even when it matches no entry; the number then becomes -1.
    methodType = newMethod;
    setMethodTypeNr(methodType);
  }

  /**
   * Changes only the number; methodType is left as it was, and an unknown name yields -1.
   */
  public void setMethodTypeNr(String methodtype) {
    methodTypeNr = calcMethodTypeNr(methodtype);
  }

  /**
   * Linear, exact, case-sensitive match in which the first equal entry wins and -1 means no match.
   * A null argument throws NullPointerException from equals. Example: "SORM with DS in case of no
   * convergence" returns 8, SORM_DS.
   */
  public static int calcMethodTypeNr(String methodtype) {
    int nr = -1;
    int len = CHOICE_METH.length;
    for (int i = 0; i < len; i++) {
      if (methodtype.equals(CHOICE_METH[i])) {
        return i;
      }
    }
    return nr;
  }

  public RelMethod makeCopyOf() {
    // The default constructor's fresh objects are then overwritten slot by slot with the results
    // of each method's makeCopyOf.
    RelMethod method = new RelMethod();

    for (int i = 0; i < BASEMETH.length; i++) {
      method.basemethods[i] = basemethods[i].makeCopyOf();
    }
    // The mean-value method is copied through its own makeCopyOf, like the base methods.
    method.meanvlmethod = meanvlmethod.makeCopyOf();

    // Set directly rather than through setters, so an unmatched type (-1) and its name carry over
    // as they are.
    method.methodTypeNr = methodTypeNr;
    method.methodType = methodType;

    return method;
  }

  /**
   * Replaces the whole array with freshly created objects, dropping their settings and any entry
   * put there by setBaseMethod; meanvlmethod and the type stay untouched. Code holding the old
   * array keeps the old objects.
   */
  public void initBaseMethods() {

    basemethods = new ProboxRelMethod[BASEMETH.length];
    for (int i = 0; i < BASEMETH.length; i++) {
      basemethods[i] = ProboxRelMethod.createInstance(BASEMETH[i]);
    }
  }

  /**
   * The getters and setters below read or write one slot of an array returned by a base method's
   * getter; a setter takes effect only while that array is the object's own storage rather than a
   * copy.
   */
  public double getBeginIntNI() {
    return basemethods[NI].getDblUservalues()[NumInt.MINUI];
  }

  public double getBetaCritForm() {
    return basemethods[FORM].getDblUservalues()[Form.EPSBI];
  }

  public double getEndIntNI() {
    return basemethods[NI].getDblUservalues()[NumInt.MAXUI];
  }

  public int getMaxIterForm() {
    return basemethods[FORM].getIntUservalues()[Form.MAXITERI];
  }

  public int getMaxLoopsForm() {
    return basemethods[FORM].getIntUservalues()[Form.NLOOPSI];
  }

  /**
   * Reads the crude Monte Carlo object only, not the DS one; setNrSamplesMc writes this same slot.
   */
  public int getNrSamplesMcDs() {
    return basemethods[CRUDEMC].getIntUservalues()[CrudeMonteCarlo.NMAXI];
  }

  public int getNrStepsNI() {
    return basemethods[NI].getIntUservalues()[NumInt.NINTI];
  }

  public int getPertubMethodForm() {
    return basemethods[FORM].getIntUservalues()[Form.METHODI];
  }

  public double getPertubValueForm() {
    return basemethods[FORM].getDblUservalues()[Form.PERTUBI];
  }

  public double getRelaxValueForm() {
    return basemethods[FORM].getDblUservalues()[Form.RELAXI];
  }

  /**
   * Like getNrSamplesMcDs, this reads the crude Monte Carlo object only.
   */
  public int getSeedMcDs() {
    return basemethods[CRUDEMC].getIntUservalues()[CrudeMonteCarlo.ISEEDI];
  }

  public int getStartMethodForm() {
    return basemethods[FORM].getIntUservalues()[Form.STARTI];
  }

  public int getStartMethodSorm() {
    return basemethods[SORM].getIntUservalues()[Sorm.STARTI];
  }

  public double getSytenorCritForm() {
    return basemethods[FORM].getDblUservalues()[Form.EPSZI];
  }

  public void setBeginIntNI(double value) {
    basemethods[NI].getDblUservalues()[NumInt.MINUI] = value;
  }

  public void setBetaCritForm(double value) {
    basemethods[FORM].getDblUservalues()[Form.EPSBI] = value;
  }

  public void setEndIntNI(double value) {
    basemethods[NI].getDblUservalues()[NumInt.MAXUI] = value;
  }

  public void setMaxIterForm(int value) {
    basemethods[FORM].getIntUservalues()[Form.MAXITERI] = value;
  }

  public void setMaxLoopsForm(int value) {
    basemethods[FORM].getIntUservalues()[Form.NLOOPSI] = value;
  }

  public void setNrSamplesMc(int value) {
    basemethods[CRUDEMC].getIntUservalues()[CrudeMonteCarlo.NMAXI] = value;
  }

  /**
   * Expects at least three entries, in the order seed, minimum count, maximum count. A shorter
   * array throws ArrayIndexOutOfBoundsException after partial writes: a two-entry array stores the
   * seed and minimum, then throws.
   */
  public void setIntNumMc(int[] values) {
    basemethods[CRUDEMC].getIntUservalues()[CrudeMonteCarlo.ISEEDI] = values[0];
    basemethods[CRUDEMC].getIntUservalues()[CrudeMonteCarlo.NMINI] = values[1];
    basemethods[CRUDEMC].getIntUservalues()[CrudeMonteCarlo.NMAXI] = values[2];
  }

  public void setNrStepsNI(int value) {
    basemethods[NI].getIntUservalues()[NumInt.NINTI] = value;
  }

  public void setPertubMethodForm(int value) {
    basemethods[FORM].getIntUservalues()[Form.METHODI] = value;
  }

  public void setPertubValueForm(double value) {
    basemethods[FORM].getDblUservalues()[Form.PERTUBI] = value;
  }

  public void setRelaxValueForm(double value) {
    basemethods[FORM].getDblUservalues()[Form.RELAXI] = value;
  }

  /**
   * Writes the crude Monte Carlo seed only; the DS object is not touched.
   */
  public void setSeedMcDs(int value) {
    basemethods[CRUDEMC].getIntUservalues()[CrudeMonteCarlo.ISEEDI] = value;
  }

  public void setStartMethodForm(int value) {
    basemethods[FORM].getIntUservalues()[Form.STARTI] = value;
  }

  public void setSytenorCritForm(double value) {
    basemethods[FORM].getDblUservalues()[Form.EPSZI] = value;
  }

  public int getMethodTypeNr() {
    return methodTypeNr;
  }

  /**
   * Changes only the number; getMethodType keeps returning the old text unless setMethodType is
   * called as well.
   */
  public void setMethodTypeNr(int value) {
    methodTypeNr = value;
  }

  public String getMethodType() {
    return methodType;
  }

  /**
   * Changes only the name; every dispatch method keeps using methodTypeNr.
   */
  public void setMethodType(String methodTypeName) {
    this.methodType = methodTypeName;
  }

  /**
   * Maps a type number to the basemethods position of the base method paired with it. Base types
   * map to themselves and SORM_DS maps to SORM. Every other combined type, SORM_DSFORMCORR
   * included, and MEANVLEVAL map to FORM; anything else gives -1. Example: SORM_DS (8) calls
   * calcPrimaryBaseNumberIndex(1), which returns 1.
   */
  public int getPrimaryBaseNumberIndex(int nr) {
    int result = -1;

    if (nr == FORM) {
      result = calcPrimaryBaseNumberIndex(FORM);
    }
    else if (nr == SORM) {
      result = calcPrimaryBaseNumberIndex(SORM);
    }
    else if (nr == CRUDEMC) {
      result = calcPrimaryBaseNumberIndex(CRUDEMC);
    }
    else if (nr == DS) {
      result = calcPrimaryBaseNumberIndex(DS);
    }
    else if (nr == NI) {
      result = calcPrimaryBaseNumberIndex(NI);
    }
    else if (nr == DARS) {
      result = calcPrimaryBaseNumberIndex(DARS);
    }
    else if (nr == IV) {
      result = calcPrimaryBaseNumberIndex(IV);
    }
    else if (nr == FORM_DS) {
      result = calcPrimaryBaseNumberIndex(FORM);
    }
    else if (nr == SORM_DS) {
      result = calcPrimaryBaseNumberIndex(SORM);
    }
    else if (nr == DSFORMDES) {
      result = calcPrimaryBaseNumberIndex(FORM);
    }
    else if (nr == DSFORMCORR) {
      result = calcPrimaryBaseNumberIndex(FORM);
    }
    else if (nr == FORM_DSFORMCORR) {
      result = calcPrimaryBaseNumberIndex(FORM);
    }
    else if (nr == SORM_DSFORMCORR) {
      result = calcPrimaryBaseNumberIndex(FORM);
    }
    else if (nr == MEANVLEVAL) {
      result = calcPrimaryBaseNumberIndex(FORM);
    }

    return result;
  }

  /**
   * Position of nr in BASEMETH, or -1 when nr is not a base type, 7 to 13 included. With BASEMETH
   * as listed, 0 to 6 come back unchanged.
   */
  public int calcPrimaryBaseNumberIndex(int nr) {
    int result = -1;

    int len = BASEMETH.length;
    for (int i = 0; i < len; i++) {
      if (nr == BASEMETH[i]) {
        return i;
      }
    }
    return result;
  }

  /**
   * Dispatches on methodTypeNr. Base types return that object's array, and combined types a join
   * of two base methods: SORM and DS for SORM_DS, FORM and DS for the rest, SORM_DSFORMCORR
   * included. MEANVLEVAL returns the mean-value object's array, and any other number gives null.
   * The five methods after this one repeat the same table.
   */
  public int[] getIntNumbers() {
    int[] result = null;

    if (methodTypeNr == FORM) {
      result = basemethods[FORM].getIntUsernumbers();
    }
    else if (methodTypeNr == SORM) {
      result = basemethods[SORM].getIntUsernumbers();
    }
    else if (methodTypeNr == CRUDEMC) {
      result = basemethods[CRUDEMC].getIntUsernumbers();
    }
    else if (methodTypeNr == DS) {
      result = basemethods[DS].getIntUsernumbers();
    }
    else if (methodTypeNr == NI) {
      result = basemethods[NI].getIntUsernumbers();
    }
    else if (methodTypeNr == DARS) {
      result = basemethods[DARS].getIntUsernumbers();
    }
    else if (methodTypeNr == IV) {
      result = basemethods[IV].getIntUsernumbers();
    }
    else if (methodTypeNr == FORM_DS) {
      result = getIntNumbers(FORM, DS);
    }
    else if (methodTypeNr == SORM_DS) {
      result = getIntNumbers(SORM, DS);
    }
    else if (methodTypeNr == DSFORMDES) {
      result = getIntNumbers(FORM, DS);
    }
    else if (methodTypeNr == DSFORMCORR) {
      result = getIntNumbers(FORM, DS);
    }
    else if (methodTypeNr == FORM_DSFORMCORR) {
      result = getIntNumbers(FORM, DS);
    }
    else if (methodTypeNr == SORM_DSFORMCORR) {
      result = getIntNumbers(FORM, DS);
    }
    else if (methodTypeNr == MEANVLEVAL) {
      result = meanvlmethod.getIntUsernumbers();
    }

    return result;
  }

  /**
   * Same dispatch as getIntNumbers, over getDblUsernumbers; the result is still int[].
   */
  public int[] getDblNumbers() {
    int[] result = null;

    if (methodTypeNr == FORM) {
      result = basemethods[FORM].getDblUsernumbers();
    }
    else if (methodTypeNr == SORM) {
      result = basemethods[SORM].getDblUsernumbers();
    }
    else if (methodTypeNr == CRUDEMC) {
      result = basemethods[CRUDEMC].getDblUsernumbers();
    }
    else if (methodTypeNr == DS) {
      result = basemethods[DS].getDblUsernumbers();
    }
    else if (methodTypeNr == NI) {
      result = basemethods[NI].getDblUsernumbers();
    }
    else if (methodTypeNr == DARS) {
      result = basemethods[DARS].getDblUsernumbers();
    }
    else if (methodTypeNr == IV) {
      result = basemethods[IV].getDblUsernumbers();
    }
    else if (methodTypeNr == FORM_DS) {
      result = getDblNumbers(FORM, DS);
    }
    else if (methodTypeNr == SORM_DS) {
      result = getDblNumbers(SORM, DS);
    }
    else if (methodTypeNr == DSFORMDES) {
      result = getDblNumbers(FORM, DS);
    }
    else if (methodTypeNr == DSFORMCORR) {
      result = getDblNumbers(FORM, DS);
    }
    else if (methodTypeNr == FORM_DSFORMCORR) {
      result = getDblNumbers(FORM, DS);
    }
    else if (methodTypeNr == SORM_DSFORMCORR) {
      result = getDblNumbers(FORM, DS);
    }
    else if (methodTypeNr == MEANVLEVAL) {
      result = meanvlmethod.getDblUsernumbers();
    }

    return result;
  }

  /**
   * Same dispatch again, over getLogUsernumbers.
   */
  public int[] getLogNumbers() {
    int[] result = null;

    if (methodTypeNr == FORM) {
      result = basemethods[FORM].getLogUsernumbers();
    }
    else if (methodTypeNr == SORM) {
      result = basemethods[SORM].getLogUsernumbers();
    }
    else if (methodTypeNr == CRUDEMC) {
      result = basemethods[CRUDEMC].getLogUsernumbers();
    }
    else if (methodTypeNr == DS) {
      result = basemethods[DS].getLogUsernumbers();
    }
    else if (methodTypeNr == NI) {
      result = basemethods[NI].getLogUsernumbers();
    }
    else if (methodTypeNr == DARS) {
      result = basemethods[DARS].getLogUsernumbers();
    }
    else if (methodTypeNr == IV) {
      result = basemethods[IV].getLogUsernumbers();
    }
    else if (methodTypeNr == FORM_DS) {
      result = getLogNumbers(FORM, DS);
    }
    else if (methodTypeNr == SORM_DS) {
      result = getLogNumbers(SORM, DS);
    }
    else if (methodTypeNr == DSFORMDES) {
      result = getLogNumbers(FORM, DS);
    }
    else if (methodTypeNr == DSFORMCORR) {
      result = getLogNumbers(FORM, DS);
    }
    else if (methodTypeNr == FORM_DSFORMCORR) {
      result = getLogNumbers(FORM, DS);
    }
    else if (methodTypeNr == SORM_DSFORMCORR) {
      result = getLogNumbers(FORM, DS);
    }
    else if (methodTypeNr == MEANVLEVAL) {
      result = meanvlmethod.getLogUsernumbers();
    }

    return result;
  }

  /**
   * Same dispatch, over the integer values themselves rather than their numbers.
   */
  public int[] getIntValues() {
    int[] result = null;

    if (methodTypeNr == FORM) {
      result = basemethods[FORM].getIntUservalues();
    }
    else if (methodTypeNr == SORM) {
      result = basemethods[SORM].getIntUservalues();
    }
    else if (methodTypeNr == CRUDEMC) {
      result = basemethods[CRUDEMC].getIntUservalues();
    }
    else if (methodTypeNr == DS) {
      result = basemethods[DS].getIntUservalues();
    }
    else if (methodTypeNr == NI) {
      result = basemethods[NI].getIntUservalues();
    }
    else if (methodTypeNr == DARS) {
      result = basemethods[DARS].getIntUservalues();
    }
    else if (methodTypeNr == IV) {
      result = basemethods[IV].getIntUservalues();
    }
    else if (methodTypeNr == FORM_DS) {
      // For combined types the result is a new array, so writing into it changes neither base
      // method; the base-type branches instead pass on whatever the base object's getter returns.
      result = getIntUservalues(FORM, DS);
    }
    else if (methodTypeNr == SORM_DS) {
      result = getIntUservalues(SORM, DS);
    }
    else if (methodTypeNr == DSFORMDES) {
      result = getIntUservalues(FORM, DS);
    }
    else if (methodTypeNr == DSFORMCORR) {
      result = getIntUservalues(FORM, DS);
    }
    else if (methodTypeNr == FORM_DSFORMCORR) {
      result = getIntUservalues(FORM, DS);
    }
    else if (methodTypeNr == SORM_DSFORMCORR) {
      result = getIntUservalues(FORM, DS);
    }
    else if (methodTypeNr == MEANVLEVAL) {
      result = meanvlmethod.getIntUservalues();
    }

    return result;
  }

  /**
   * Same dispatch for double values; the join again yields a new array for combined types.
   */
  public double[] getDblValues() {
    double[] result = null;

    if (methodTypeNr == FORM) {
      result = basemethods[FORM].getDblUservalues();
    }
    else if (methodTypeNr == SORM) {
      result = basemethods[SORM].getDblUservalues();
    }
    else if (methodTypeNr == CRUDEMC) {
      result = basemethods[CRUDEMC].getDblUservalues();
    }
    else if (methodTypeNr == DS) {
      result = basemethods[DS].getDblUservalues();
    }
    else if (methodTypeNr == NI) {
      result = basemethods[NI].getDblUservalues();
    }
    else if (methodTypeNr == DARS) {
      result = basemethods[DARS].getDblUservalues();
    }
    else if (methodTypeNr == IV) {
      result = basemethods[IV].getDblUservalues();
    }
    else if (methodTypeNr == FORM_DS) {
      result = getDblUservalues(FORM, DS);
    }
    else if (methodTypeNr == SORM_DS) {
      result = getDblUservalues(SORM, DS);
    }
    else if (methodTypeNr == DSFORMDES) {
      result = getDblUservalues(FORM, DS);
    }
    else if (methodTypeNr == DSFORMCORR) {
      result = getDblUservalues(FORM, DS);
    }
    else if (methodTypeNr == FORM_DSFORMCORR) {
      result = getDblUservalues(FORM, DS);
    }
    else if (methodTypeNr == SORM_DSFORMCORR) {
      result = getDblUservalues(FORM, DS);
    }
    else if (methodTypeNr == MEANVLEVAL) {
      result = meanvlmethod.getDblUservalues();
    }

    return result;
  }

  /**
   * Same dispatch for boolean values.
   */
  public boolean[] getLogValues() {
    boolean[] result = null;

    if (methodTypeNr == FORM) {
      result = basemethods[FORM].getLogUservalues();
    }
    else if (methodTypeNr == SORM) {
      result = basemethods[SORM].getLogUservalues();
    }
    else if (methodTypeNr == CRUDEMC) {
      result = basemethods[CRUDEMC].getLogUservalues();
    }
    else if (methodTypeNr == DS) {
      result = basemethods[DS].getLogUservalues();
    }
    else if (methodTypeNr == NI) {
      result = basemethods[NI].getLogUservalues();
    }
    else if (methodTypeNr == DARS) {
      result = basemethods[DARS].getLogUservalues();
    }
    else if (methodTypeNr == IV) {
      result = basemethods[IV].getLogUservalues();
    }
    else if (methodTypeNr == FORM_DS) {
      result = getLogUservalues(FORM, DS);
    }
    else if (methodTypeNr == SORM_DS) {
      result = getLogUservalues(SORM, DS);
    }
    else if (methodTypeNr == DSFORMDES) {
      result = getLogUservalues(FORM, DS);
    }
    else if (methodTypeNr == DSFORMCORR) {
      result = getLogUservalues(FORM, DS);
    }
    else if (methodTypeNr == FORM_DSFORMCORR) {
      result = getLogUservalues(FORM, DS);
    }
    else if (methodTypeNr == SORM_DSFORMCORR) {
      result = getLogUservalues(FORM, DS);
    }
    else if (methodTypeNr == MEANVLEVAL) {
      result = meanvlmethod.getLogUservalues();
    }

    return result;
  }

  // Concatenates the values of two base methods; null when both are empty.
  public int[] getIntNumbers(int meth1, int meth2) {
    int[] result = null;

    int[] result1 = basemethods[meth1].getIntUsernumbers();
    int[] result2 = basemethods[meth2].getIntUsernumbers();

    // A null array counts as length 0, so a single null input still yields a copy of the other.
    // Example: if FORM gives 3 entries and DS gives 2, the result has 5, with DS's entries at
    // positions 3 and 4.
    int len = 0;
    if (result1 != null) {
      len = result1.length;
    }
    if (result2 != null) {
      len += result2.length;
    }

    if (len > 0) {
      result = new int[len];
      int offset = 0;
      if (result1 != null) {
        for (int i = 0; i < result1.length; i++) {
          result[offset + i] = result1[i];
        }
        // The second array starts right after the first; when the first is null, offset stays 0.
        offset = result1.length;
      }
      if (result2 != null) {
        for (int i = 0; i < result2.length; i++) {
          result[offset + i] = result2[i];
        }
      }
    }

    return result;
  }

  /**
   * Same join as getIntNumbers(int, int), over getDblUsernumbers. meth1 and meth2 are used
   * directly as basemethods positions, so each must be 0 to 6 or the lookup throws.
   */
  public int[] getDblNumbers(int meth1, int meth2) {
    int[] result = null;

    int[] result1 = basemethods[meth1].getDblUsernumbers();
    int[] result2 = basemethods[meth2].getDblUsernumbers();

    int len = 0;
    if (result1 != null) {
      len = result1.length;
    }
    if (result2 != null) {
      len += result2.length;
    }

    if (len > 0) {
      result = new int[len];
      int offset = 0;
      if (result1 != null) {
        for (int i = 0; i < result1.length; i++) {
          result[offset + i] = result1[i];
        }
        offset = result1.length;
      }
      if (result2 != null) {
        for (int i = 0; i < result2.length; i++) {
          result[offset + i] = result2[i];
        }
      }
    }

    return result;
  }

  /**
   * Same join, over getLogUsernumbers.
   */
  public int[] getLogNumbers(int meth1, int meth2) {
    int[] result = null;

    int[] result1 = basemethods[meth1].getLogUsernumbers();
    int[] result2 = basemethods[meth2].getLogUsernumbers();

    int len = 0;
    if (result1 != null) {
      len = result1.length;
    }
    if (result2 != null) {
      len += result2.length;
    }

    if (len > 0) {
      result = new int[len];
      int offset = 0;
      if (result1 != null) {
        for (int i = 0; i < result1.length; i++) {
          result[offset + i] = result1[i];
        }
        offset = result1.length;
      }
      if (result2 != null) {
        for (int i = 0; i < result2.length; i++) {
          result[offset + i] = result2[i];
        }
      }
    }

    return result;
  }

  /**
   * Same join, over the integer values; the copy is taken at call time and later changes to either
   * base method do not show in it.
   */
  public int[] getIntUservalues(int meth1, int meth2) {
    int[] result = null;

    int[] result1 = basemethods[meth1].getIntUservalues();
    int[] result2 = basemethods[meth2].getIntUservalues();

    int len = 0;
    if (result1 != null) {
      len = result1.length;
    }
    if (result2 != null) {
      len += result2.length;
    }

    if (len > 0) {
      result = new int[len];
      int offset = 0;
      if (result1 != null) {
        for (int i = 0; i < result1.length; i++) {
          result[offset + i] = result1[i];
        }
        offset = result1.length;
      }
      if (result2 != null) {
        for (int i = 0; i < result2.length; i++) {
          result[offset + i] = result2[i];
        }
      }
    }

    return result;
  }

  /**
   * Boolean counterpart of the same join; both arrays empty or null gives null, not an empty
   * array.
   */
  public boolean[] getLogUservalues(int meth1, int meth2) {
    boolean[] result = null;

    boolean[] result1 = basemethods[meth1].getLogUservalues();
    boolean[] result2 = basemethods[meth2].getLogUservalues();

    int len = 0;
    if (result1 != null) {
      len = result1.length;
    }
    if (result2 != null) {
      len += result2.length;
    }

    if (len > 0) {
      result = new boolean[len];
      int offset = 0;
      if (result1 != null) {
        for (int i = 0; i < result1.length; i++) {
          result[offset + i] = result1[i];
        }
        offset = result1.length;
      }
      if (result2 != null) {
        for (int i = 0; i < result2.length; i++) {
          result[offset + i] = result2[i];
        }
      }
    }

    return result;
  }

  /**
   * Double counterpart of the same join.
   */
  public double[] getDblUservalues(int meth1, int meth2) {
    double[] result = null;

    double[] result1 = basemethods[meth1].getDblUservalues();
    double[] result2 = basemethods[meth2].getDblUservalues();

    int len = 0;
    if (result1 != null) {
      len = result1.length;
    }
    if (result2 != null) {
      len += result2.length;
    }

    if (len > 0) {
      result = new double[len];
      int offset = 0;
      if (result1 != null) {
        for (int i = 0; i < result1.length; i++) {
          result[offset + i] = result1[i];
        }
        offset = result1.length;
      }
      if (result2 != null) {
        for (int i = 0; i < result2.length; i++) {
          result[offset + i] = result2[i];
        }
      }
    }

    return result;
  }

  /**
   * Puts basemeth in the slot whose BASEMETH value equals its own type number, replacing the
   * previous object. A number that is not a base type, MEANVLEVAL included, changes nothing, so
   * meanvlmethod cannot be set this way. A null argument throws NullPointerException.
   */
  public void setBaseMethod(ProboxRelMethod basemeth) {

    int nr = basemeth.getMethodTypeNr();
    int len = BASEMETH.length;
    for (int i = 0; i < len; i++) {
      if (nr == BASEMETH[i]) {
        basemethods[i] = basemeth;
        break;
      }
    }

  }

  /**
   * Resolves the display name first, so combined-type names, the mean-value name and unknown names
   * (-1) all give false; a null name throws from calcMethodTypeNr.
   */
  public static boolean isBaseMethod(String method) {
    boolean result = false;

    int nr = calcMethodTypeNr(method);
    int len = BASEMETH.length;
    for (int i = 0; i < len; i++) {
      if (nr == BASEMETH[i]) {
        result = true;
        break;
      }
    }
    return result;
  }

  /**
   * True only for types paired with FORM or SORM whose start setting exceeds 4; every other type,
   * unknown ones included, gives false.
   */
  public boolean isStartVectorRequired() {
    boolean result = false;

    // Combined types such as FORM_DS map to the base method that leads them; MEANVLEVAL is not
    // mapped. Comparing the position with FORM and SORM works only because positions equal the
    // base constants.
    int mnr = (methodTypeNr == MEANVLEVAL) ? -1 : getPrimaryBaseNumberIndex(methodTypeNr);

    // Example: FORM_DS maps to position 0, so FORM's start setting is read, and a value of 5 gives
    // true while 4 gives false. SORM_DSFORMCORR also maps to FORM, so it reads FORM's setting, not
    // SORM's.
    if (mnr == FORM || mnr == SORM) {
      int ist = (mnr == FORM) ? getStartMethodForm() : getStartMethodSorm();
      if (ist > 4) {
        result = true;
      }
    }

    return result;
  }

}
