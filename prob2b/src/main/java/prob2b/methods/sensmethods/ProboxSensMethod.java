/*
 * Holds a sensitivity method's user-editable settings as three kinds of values (int, double,
 * boolean), each kept in an array beside a parallel array of identifying numbers. The static
 * factory builds a concrete subclass from a type number, and createSettingsPanel hands panel
 * building to that subclass. A subclass constructor must call setDefaultValues first, because it
 * sets the counts and allocates the arrays. setUserToDfltValues, makeCopyOf and the setXxxUserVal
 * methods all loop or branch on those counts. Single values are located by identifying number with
 * a linear search, not by array index.
 */
package prob2b.methods.sensmethods;

import prob2b.gui.base.ProboxGridBagJPanel;
import prob2b.gui.method.SensMethodSettingsDialog;

public abstract class ProboxSensMethod {

	  //static variables
  public static String[] CHOICE_METH = {"Random grid sampling"};
  public static String[] ABBR_METH = {"RGS"};
  
  public static final int RGS=0;
  
  //member variables
  protected String methodAbbr;
  protected String methodType;
  protected int methodTypeNr;
  protected int[] intUservalues;
  protected double[] dblUservalues;
  protected boolean[] logUservalues;
  protected int[] intUsernumbers;
  protected int[] dblUsernumbers;
  protected int[] logUsernumbers;
  protected boolean settingsOK;
  protected int nintvalues;
  protected int ndblvalues;
  protected int nlogvalues;
 
 
  /**
   * Every type number, known or not, yields a new RGSamp, whose constructor loads its own
   * defaults; the first assignment is always replaced by the switch.
   */
  public static ProboxSensMethod createInstance(int newMethodTypeNr){
    ProboxSensMethod result;
    result=new RGSamp();
    switch (newMethodTypeNr) {
      case RGS:
        result= new RGSamp(); 
        break;
     default: 
        result= new RGSamp(); 
    }
    return result;
   }
  
  /**
   * Any method that is not an RGSamp gets an empty panel, so the caller receives a panel in either
   * case.
   */
  public static ProboxGridBagJPanel createSettingsPanel(SensMethodSettingsDialog parent, ProboxSensMethod basemethod){
    ProboxGridBagJPanel result;
    if (basemethod instanceof RGSamp){
       result= ((RGSamp)basemethod).createSettingsPanel(parent);}
    else {result=new ProboxGridBagJPanel();}
    return result;
  }
  
  public static void setUserInputValues(ProboxSensMethod basemethod){
  boolean isRgsamp;
  isRgsamp=(basemethod instanceof RGSamp);
}
  
  /**
   * The counts, not the array lengths, decide how many entries are copied, so each passed array
   * needs at least that many entries. Values are copied into new arrays, so later edits leave the
   * caller's arrays unchanged. A count of zero or less leaves both arrays of that kind null; loops
   * elsewhere bounded by the count then run zero times.
   */
  public void setDefaultValues(int[] IVARNR, int[] IDFLT, int NINTVAL, int[] DVARNR,
      double[] RDFLT, int NDBLVAL, int[] LVARNR, boolean[] LDFLT, int NLOGVAL) {
     nintvalues=NINTVAL;
     ndblvalues=NDBLVAL;
     nlogvalues=NLOGVAL;
     
    if (nintvalues>0) {
      intUsernumbers = new int[nintvalues];
      intUservalues = new int[nintvalues];
    for (int i=0; i<nintvalues; i++) {
       intUsernumbers[i]=IVARNR[i];
       intUservalues[i]=IDFLT[i];
      }
    }
    else {
      intUsernumbers = null;
      intUservalues = null;
    }
    
    if (ndblvalues>0) {
      dblUsernumbers = new int[ndblvalues];
      dblUservalues = new double[ndblvalues];
    for (int i=0; i<ndblvalues; i++) {
       dblUsernumbers[i]=DVARNR[i];
       dblUservalues[i]=RDFLT[i];
      }
    }
    else {
      dblUsernumbers = null;
      dblUservalues = null;
    }
    
    if (nlogvalues>0) {
     logUsernumbers = new int[nlogvalues];
     logUservalues = new boolean[nlogvalues];
    for (int i=0; i<nlogvalues; i++) {
       logUsernumbers[i]=LVARNR[i];
       logUservalues[i]=LDFLT[i];
    }
   }
    else {
    logUsernumbers = null;
    logUservalues = null;
   }
  }
    
  /**
   * Overwrites the current values in place, index by index, so the identifying numbers stay paired
   * with the same slots.
   */
  public void setUserToDfltValues(int[] IDFLT, double[] RDFLT,
      boolean[] LDFLT) {
    int i;
    for (i=0; i<nintvalues; i++) {
      intUservalues[i]=IDFLT[i]; }
    for (i=0; i<ndblvalues; i++) {
      dblUservalues[i]=RDFLT[i]; }
    for (i=0; i<nlogvalues; i++) {
      logUservalues[i]=LDFLT[i]; }
  }
  
  /**
   * The copy starts from a fresh instance that already holds default values and its own
   * identifying numbers. Only the value arrays are then replaced with clones, so later edits to
   * either object do not reach the other.
   */
  public ProboxSensMethod makeCopyOf(){
    ProboxSensMethod result;
     result=ProboxSensMethod.createInstance(this.methodTypeNr);
     if (ndblvalues>0){
      result.setDblUservalues(getDblUservalues().clone());
     }
     else {
      result.setDblUservalues(null);
     }
     if (nintvalues>0){
      result.setIntUservalues(getIntUservalues().clone());
     }
     else {
      result.setIntUservalues(null);
     }
     if (nlogvalues>0){
      result.setLogUservalues(getLogUservalues().clone());
     }
     else {
      result.setLogUservalues(null);
     }
     
     return result;
  }

public double[] getDblUservalues() {
    return dblUservalues;
  }

public void setDblUservalues(double[] dblUservalues) {
    this.dblUservalues = dblUservalues;
  }

public int[] getIntUservalues() {
    return intUservalues;
  }

public void setIntUservalues(int[] intUservalues) {
    this.intUservalues = intUservalues;
  }

public boolean[] getLogUservalues() {
    return logUservalues;
  }

public void setLogUservalues(boolean[] logUservalues) {
    this.logUservalues = logUservalues;
  }
  
public int[] getDblUsernumbers() {
    return dblUsernumbers;
  }

public int[] getIntUsernumbers() {
    return intUsernumbers;
  }

public int[] getLogUsernumbers() {
    return logUsernumbers;
  }


/**
 * Text that is not a number throws NumberFormatException; callers use this to mark a field
 * invalid. For example, "0.025" gives 0.025.
 */
public double getDoubleValue(String s) throws NumberFormatException {
//String s -representation of number
    Double invalue;
    invalue = new Double(s);
    return invalue.doubleValue();
  }

 /**
  * Throws NumberFormatException on text that is not an integer, such as "10.5" or an empty field.
  */
 public int getIntValue(String s) throws NumberFormatException {
//String s -representation of number
    Integer invalue;
    invalue = new Integer(s);
    return invalue.intValue();
  }


public boolean isSettingsOK() {
    return settingsOK;
  }

  public void setSettingsOK(boolean settingsOK) {
    this.settingsOK = settingsOK;
  }

  public String getMethodAbbr() {
    return methodAbbr;
  }

  public void setMethodAbbr(String methodAbbr) {
    this.methodAbbr = methodAbbr;
  }
  
  /**
   * Returns the index of the first exact, case-sensitive match; "RGS" gives 0, and any other text
   * gives -1.
   */
  public static int calcMethodTypeNrFromAbbr(String methodtype){
    int nr=-1;
    int i;
    int len = ABBR_METH.length;
    for (i = 0; i < len; ++i) {
      if (methodtype.equals(ABBR_METH[i])){ return i;}
    }
    return nr;
}

/**
 * Stops at the first slot whose identifying number matches; an unknown number changes nothing. For
 * RGSamp, number 901 maps to index 1, which is the sample count.
 */
public void setIntUserVal(int number, int ival) {
  int i;
  for (i=0; i<nintvalues; i++) {
    if (intUsernumbers[i]==number) {
      intUservalues[i]=ival;
      break; }
  }
}


public void setDblUserVal(int number, double dval) {
  int i;
  for (i=0; i<ndblvalues; i++) {
    if (dblUsernumbers[i]==number) {
      dblUservalues[i]=dval;
      break; }
  }
}

public void setLogUserVal(int number, boolean lval) {
  int i;
  for (i=0; i<nlogvalues; i++) {
    if (logUsernumbers[i]==number) {
      logUservalues[i]=lval;
      break; }
  }
}

public int getMethodTypeNr() {
  return methodTypeNr;
}
  
  
}
