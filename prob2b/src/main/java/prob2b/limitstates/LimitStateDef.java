package prob2b.limitstates;

import java.util.StringTokenizer;
import java.util.Vector;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.limitstates.exception.EvaluateSytenorException;
import prob2b.logging.Logger;
import prob2b.methods.RelMethod;
import prob2b.methods.SensMethod;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;

/**
 * Holds the limit state functions and the handler name. clone() is shallow; the copy constructor
 * gives independent functions.
 */
public class LimitStateDef implements Cloneable {
	/** Logger for this class */
    private static Logger logger = Logger.getLogger(LimitStateDef.class.getName());
	
	/**
     * LimitstateFunctions encapsulates one or more LimitstateFunction, indicates the combination of all individual Limitstatefunctions
     * in the LimitstateFunction will contain parameter names (userName), parameter type,number of parameter names to used in command, notation of command,
     * caung of command and command itself
     */
    private Vector<LimitStateFunction> lfunctions ;          //IE, composed
    
    /**
     * The name of the handler:
     * ALLOWED:
     * - ALL GREATER ZERO
     */
    public String lhandler ;
    
    /**
     * Indices into handlingTypes; only index 0 names a real handler.
     */
    public static final int ALL_GT_ZERO=0;
    public static final int SECOND=1;
    public static final int THIRD=2;
    
    
    public static String handlingTypes []= {"ALL GREATER ZERO", "Not Implemented","Not Implemented"};
    
    
    
    /**
     * Empty constructor start an LimitStateDef
     *
     */
    public LimitStateDef () {
        lfunctions=new Vector<LimitStateFunction>();
        
        lhandler=handlingTypes[ALL_GT_ZERO];
        
        
    }
    
    /**
     * Copy Constructor
     */
    public LimitStateDef(LimitStateDef oldlimitstate) {
        // With a null argument lhandler and lfunctions stay null. Otherwise each function is
        // copied through its own copy constructor, so edits do not reach the source.
        if(oldlimitstate != null){
            // Requires a non-null handler in the source.
            lhandler= new String(oldlimitstate.getLimitHandler());
            lfunctions = new Vector<LimitStateFunction>(1,1);
            Vector<LimitStateFunction> oldlfuncts = oldlimitstate.getLfunctions();

            for (int i= 0 ; i < oldlfuncts.size(); i++ ) {
                LimitStateFunction oldlfunc = oldlfuncts.get( i );
                lfunctions.add( new LimitStateFunction( oldlfunc ) );
            }
        }
    }

    public void updateSytenorParameters(Project p){
        for (int i=0; i<lfunctions.size(); i++){
            LimitStateFunction lsf = lfunctions.elementAt(i);
            lsf.updateSytenorParameters(p);
        }
    }
    
    /**
     * Checks whether there are limit state functions and at least one stochast with a distribution type other than 0
     * @return true is isValid, otherwise false
     */
    public boolean isValidForRun(){
    	// Valid only with at least one function and one form stochast whose distribution type is
    	// not 0. Every key must be in the stochast table, otherwise the lookup gives null and the
    	// call throws.
    	boolean result=false; // false untill proven otherwise
    	if(lfunctions!=null && lfunctions.size()>0){
    		Vector<SytenorParameter> names = Prob2B.getProject().getStochastKeysForForm();
    		if(names!=null){
    			for(int i=0; i<names.size(); i++){
    				SytenorParameter zp = names.elementAt(i);
    				String stkey = zp.getStochkey();
    				Stochast st = Prob2B.getProject().getStochTable().get(stkey);
    				if(st.getDistrTypeNumber()!=Stochast.DETERMINISTIC){
    					result=true; // only one such stochast makes it valid
    					return result; 
    				}
    			}
    		}
    	}
    	return result;
    }
    /**
     * For method types other than 2, 13 and 4, one form stochast of distribution type 15 makes the
     * set invalid. An empty function list is still checked; only a null one skips the loop.
     */
    public boolean isValidForRelMethods(){
    	boolean result=true; // true untill proven otherwise
    	// first exception: method types 2, 13 and 4 are always valid:
    			if(Prob2B.getProject().getMethod().getMethodTypeNr()!=RelMethod.CRUDEMC && Prob2B.getProject().getMethod().getMethodTypeNr()!=RelMethod.MEANVLEVAL 
    					&& Prob2B.getProject().getMethod().getMethodTypeNr()!=RelMethod.NI){
    		
		    	if(lfunctions!=null){
		    		Vector<SytenorParameter> names = Prob2B.getProject().getStochastKeysForForm();
		    		if(names!=null){
		    			for(int i=0; i<names.size(); i++){
		    				SytenorParameter zp = names.elementAt(i);
		    				String stkey = zp.getStochkey();
		    				Stochast st = Prob2B.getProject().getStochTable().get(stkey);
		    				if(st.getDistrTypeNumber()==Stochast.DISCRETE){
		    					result=false; // only one such stochast makes it invalid
		    					return result; 
		    				}
		    		}
	    	}
    	}
    	}
    	return result;
    }
    
    /**
     * Same test as isValidForRelMethods, but only method type 0 is exempt.
     */
    public boolean isValidForSensMethods(){
    	boolean result=true; // true untill proven otherwise
    	// first exception: method type 0 is always valid:
    			if(Prob2B.getProject().getMethod().getMethodTypeNr()!=SensMethod.RGS){
    		
		    	if(lfunctions!=null){
		    		Vector<SytenorParameter> names = Prob2B.getProject().getStochastKeysForForm();
		    		if(names!=null){
		    			for(int i=0; i<names.size(); i++){
		    				SytenorParameter zp = names.elementAt(i);
		    				String stkey = zp.getStochkey();
		    				Stochast st = Prob2B.getProject().getStochTable().get(stkey);
		    				if(st.getDistrTypeNumber()==Stochast.DISCRETE){
		    					result=false; // only one such stochast makes it invalid
		    					return result;
		    				}
		    		}
	    	}
    	}
    	}
    	return result;
    }

    /**
     * Returns the limithandlertype
     */
    public String getLimitHandler(){
        return this.lhandler;
    }
    /**
     * Removes the LimitStateFunctions which contains a ParamName = userName given as
     * argument of this method. The complete LimitStateFunction will be removed which contains this limit state function param name
     */
    public void removeLimitFunctionParamName(String userName){
        if (lfunctions != null){
            //First remove from LimitstateFunctions

            int len = lfunctions.size();
            if (len > 0){
                // A new vector replaces lfunctions, so a caller holding the old vector from
                // getLfunctions keeps the old contents.
                Vector<LimitStateFunction> Vprompt= new Vector<LimitStateFunction>(1,1);
                for(int i=0; i<len; i++){
                    LimitStateFunction lsf = lfunctions.elementAt(i);
                    if(!lsf.getIsParamInvolved(userName)){
                        Vprompt.add(lsf);
                    }
                }
                lfunctions=Vprompt;
            }
        }
    }

    /**
     * @param paramName
     */
    public int removeLimitFunctionParamName(String paramName, int rownumber){
        // The row at rownumber becomes an empty function even when it involves paramName; other
        // rows that involve it are dropped. The result is that row's new index. Example: rows 0..3
        // with rownumber 2 and row 1 involving the name give [f0, empty, f3] and return 1. When
        // rownumber is outside 0..len-1, or the list is empty, rownumber is returned unchanged.
        int newnumber = rownumber;
        int icount=-1;
        if (lfunctions != null){
            //First remove from LimitstateFunctions

            int len = lfunctions.size();
            if (len > 0){
                Vector<LimitStateFunction> Vprompt= new Vector<LimitStateFunction>(1,1);
                for(int i=0; i<len; i++){
                	if (i==rownumber){ //Rownumber=rownumber in the LimitStatesTable
                		// Add element to Vprompt at rownumber, indicating the element is empty
                         LimitStateFunction lsf = new LimitStateFunction();
                         icount++;
                         Vprompt.add(lsf);
                         newnumber=icount;
                		}
                	else {
                		// add element to Vprompt, if element at rownumber is not involved the remove episode
                		//if it is it will not be added to Vprompt hence removed
                		LimitStateFunction lsf = lfunctions.elementAt(i);
                        if(!lsf.getIsParamInvolved(paramName)){
                            icount++;
                        	Vprompt.add(lsf);
                        }
                	}
                }
                lfunctions=Vprompt;
            }
        }
        return newnumber;
    }
    
    /**
     * Sets the handler by name
     * @param newHandler is indicated as String
     */
    public void setLimitHandler(String newHandler){
        this.lhandler = newHandler;
    }
    /**
     * Sets the handler by its index in handlingTypes
     * @param newHandlerIndex is indicated as int
     */
    public void setLimitHandler(int newHandlerIndex){
        // The index must be 0..2, or an ArrayIndexOutOfBoundsException is thrown.
        this.lhandler = handlingTypes[newHandlerIndex];
    }

    public Vector<LimitStateFunction> getLfunctions(){
        // Returns the live vector; changes made through it change this object.
        return lfunctions;
    }

    /**
     * @param lfunctions
     */
    public void setLfunctions(Vector lfunctions){
        // A raw Vector is taken without checking its element type.
        this.lfunctions = lfunctions;
    }
    /**
    * We like also being able to use the "clone" method, so we must override it.
    */
   public Object clone() {
       try {
           // The clone shares the same lfunctions vector with the original.
           return super.clone() ;
       } catch (CloneNotSupportedException e) {
           e.printStackTrace();
           return null;
       }
   }

   /**
   * @param paramnames
   * @param command
   */
  public void addLfunction(String[] paramnames, String command) {
      // A null key array is passed. If the constructor throws, the trace is printed and nothing is
      // added.
      String[] limitstateparam = null;
      try{
	  		LimitStateFunction lsf = new LimitStateFunction(limitstateparam,paramnames, command);
	  		lfunctions.addElement(lsf);
      } catch(EvaluateSytenorException e) {e.printStackTrace();}
  }

  /**
   * @param paramkeys
   * @param paramnames
   * @param command
   */
  public void addLfunction(String[] paramkeys, String[] paramnames, String command) {
      try{
    	  LimitStateFunction lsf = new LimitStateFunction(paramkeys,paramnames, command);
    	  lfunctions.addElement(lsf);
      } catch(EvaluateSytenorException e) {e.printStackTrace();}
  }
  

  /**
   * Rows are the header, one toTable row per function, "Handler", then a tab and the handler name.
   * Two functions give five rows.
   */
  public Vector createVectorialList(String header) {
      String handlerRow;
      Vector rows = new Vector();
      rows.add(header);
      // LimitStateFunctions
      Vector<LimitStateFunction> functions = getLfunctions();
      if(functions.size()>0) {
          for(int i=0; i<functions.size(); i++) {
              LimitStateFunction lsf = functions.get(i);
              rows.add(lsf.toTable());
          }
      }
      rows.add("Handler");
      
      handlerRow = "\t"+getLimitHandler();
      rows.add(handlerRow);
      return rows;
  }
  /**
   * collects the valid_calculation keys of the limit state functions
   * @return the part before the first '#' of each key containing valid_calculation
   */
  public Vector<String> checkForValidCalcOption(){
	  Vector<String> result=new Vector<String>();
	  if(lfunctions!=null && lfunctions.size()>0){
		  for(int i=0; i<lfunctions.size(); i++){
			  LimitStateFunction lsf =lfunctions.get(i);
			  String keys[]=lsf.getZpkeys();
			  if(keys!=null && keys.length>0){
				  for(int j=0; j<keys.length; j++){
					  // The token before the first '#' is kept, e.g. "x#valid_calculation" gives
					  // "x". StringTokenizer skips a leading '#', so "#valid_calculation" gives
					  // "valid_calculation".
					  if(keys[j].indexOf("valid_calculation")>=0){
						  StringTokenizer st=new StringTokenizer(keys[j],"#");
						  result.add(st.nextToken());
					  }
				  }
			  }
		  }
	  }
	  return result;
  }
}
