package prob2b.limitstates;

import java.util.Vector;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.logging.Logger;
import prob2b.methods.RelMethod;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;

/**
 * Like LimitStateDef, but it also holds a LimitStateParamOld, which the copy constructor copies
 * and functions added by addLfunction share.
 */
public class LimitStateDefOld implements Cloneable {
	/** Logger for this class */
    private static Logger logger = Logger.getLogger(LimitStateDefOld.class.getName());
	
	/**
     * LimitstateFunctions encapsulates one or more LimitstateFunction, indicates the combination of all individual Limitstatefunctions
     * in the LimitstateFunction will contain parameter names (userName), parameter type,number of parameter names to used in command, notation of command,
     * caung of command and command itself
     */
    private Vector lfunctions ;          //IE, composed
    
    /**
     * LimitstateParam contains the parameter names archived in the a dde-file, and the parameter types
     */
    private LimitStateParamOld limitstateparamold;
    
    
    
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
    public LimitStateDefOld () {
        lfunctions = new Vector();
        limitstateparamold = new LimitStateParamOld();
        
        lhandler=handlingTypes[ALL_GT_ZERO];
        
        
    }
    
    /**
     * Copy Constructor
     */
    public LimitStateDefOld(LimitStateDefOld oldlimitstate) {
        // With a null argument all fields stay null. Otherwise functions and the parameter object
        // are copied through their copy constructors, so the copy shares no state with the source.
        if(oldlimitstate != null){
            // Requires a non-null handler in the source.
            lhandler= new String(oldlimitstate.getLimitHandler());
            lfunctions = new Vector(1,1);
            Vector oldlfuncts = oldlimitstate.getLfunctions();

            for (int i= 0 ; i < oldlfuncts.size(); i++ ) {
                LimitStateFunction oldlfunc = (LimitStateFunction) oldlfuncts.get( i );
                lfunctions.add( new LimitStateFunction( oldlfunc ) );
            }
            LimitStateParamOld oldlimitstateparamold = oldlimitstate.getLimitStateParamOld();
            limitstateparamold = new LimitStateParamOld(oldlimitstateparamold);


        }
    }

    public void updateSytenorParameters(Project p){
        for (int i=0; i<lfunctions.size(); i++){
            LimitStateFunction lsf = (LimitStateFunction)lfunctions.elementAt(i);
            lsf.updateSytenorParameters(p);
        }
    }
    
    
    /**
     * Checks whether there are limit state functions and at least one stochast with a distribution type other than 0
     * @return true is isValid, otherwise false
     */
    public boolean isValidForRun(){
    	// Valid only with at least one function and one form stochast whose distribution type is
    	// not 0. A key missing from the stochast table gives null and the call throws.
    	boolean result=false; // false untill proven otherwise
    	if(lfunctions!=null && lfunctions.size()>0){
    		Vector names = Prob2B.getProject().getStochastKeysForForm();
    		if(names!=null){
    			for(int i=0; i<names.size(); i++){
    				SytenorParameter zp = (SytenorParameter) names.elementAt(i);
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
     * For method types other than 2 and 4, one form stochast of distribution type 15 makes the set
     * invalid. An empty list is still checked; only a null list skips the loop.
     */
    public boolean isValidForMethods(){
    	boolean result=true; // true untill proven otherwise
    	// first exception: method types 2 and 4 are always valid:
    			if(Prob2B.getProject().getMethod().getMethodTypeNr()!=RelMethod.CRUDEMC 
    					&& Prob2B.getProject().getMethod().getMethodTypeNr()!=RelMethod.NI){
    		
		    	if(lfunctions!=null){
		    		Vector names = Prob2B.getProject().getStochastKeysForForm();
		    		if(names!=null){
		    			for(int i=0; i<names.size(); i++){
		    				SytenorParameter zp = (SytenorParameter) names.elementAt(i);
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
                // A new vector replaces lfunctions, so a caller holding the old vector keeps the
                // old contents.
                Vector Vprompt= new Vector(1,1);
                for(int i=0; i<len; i++){
                    LimitStateFunction lsf = (LimitStateFunction) lfunctions.elementAt(i);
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
        // rows involving it are dropped. The result is that row's new index, or rownumber
        // unchanged when it is outside the list or the list is empty.
        int newnumber = rownumber;
        int icount=-1;
        if (lfunctions != null){
            //First remove from LimitstateFunctions

            int len = lfunctions.size();
            if (len > 0){
                Vector Vprompt= new Vector(1,1);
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
                		LimitStateFunction lsf = (LimitStateFunction) lfunctions.elementAt(i);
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

    public Vector getLfunctions(){
        // Returns the live vector; changes through it change this object.
        return lfunctions;
    }

    /**
     * @param lfunctions
     */
    public void setLfunctions(Vector lfunctions){
        this.lfunctions = lfunctions;
    }
    /**
    * We like also being able to use the "clone" method, so we must override it.
    */
   public Object clone() {
       try {
           // The clone shares the lfunctions vector and limitstateparamold with the original.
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
  	// Each added function receives this object's limitstateparamold itself, not a copy.
  	LimitStateFunctionOld lsf = new LimitStateFunctionOld(limitstateparamold,paramnames, command);
  	lfunctions.addElement(lsf);
  }

  /**
   * @param header first row of the list
   * @return rows with the header, the limit state functions and the handler
   */
  public Vector createVectorialList(String header) {
      // Rows are the header, one toTable row per function, "Handler", then a tab and the handler
      // name.
      String handlerRow;
      Vector rows = new Vector();
      rows.add(header);
      // LimitStateFunctions
      Vector functions = getLfunctions();
      if(functions.size()>0) {
          for(int i=0; i<functions.size(); i++) {
              LimitStateFunction lsf = (LimitStateFunction) functions.get(i);
              rows.add(lsf.toTable());
          }
      }
      rows.add("Handler");
      
      handlerRow = "\t"+getLimitHandler();
      rows.add(handlerRow);
  
      return rows;
  }
  public LimitStateParamOld getLimitStateParamOld(){
      return limitstateparamold;
  }
  public void setLimitStateParamOld(LimitStateParamOld param){
      limitstateparamold = param;
  }
}
