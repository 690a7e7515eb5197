package prob2b.file.parser.oldlimitstatedef;

import java.util.Vector;

import prob2b.Prob2B;
import prob2b.logging.Logger;
import prob2b.methods.RelMethod;
import prob2b.parameters.SytenorParameter;
import prob2b.stochastic.Stochast;

/**
 * Encapsulate the definition of a limitstate including the
 * handling type and its definition.
 */


public class OldLimitStateDef implements Cloneable {
	private static Logger logger = Logger.getLogger(OldLimitStateDef.class.getName());
	private OldLimitStateParam limitstateparam;
    // vector for storing all the limit function for evaluation
	private Vector lfunctions ;
	public String lhandler;
	/**
	 * These constants index handlingTypes; lhandler keeps the string, not the index.
	 */
	public static final int ALL_GT_ZERO = 0;
	public static final int SECOND = 1;
	public static final int THIRD = 2;
	public static String[] handlingTypes = {"ALL GREATER ZERO","Not Implemented","Not Implemented"};
   
	
    /** initialize the limit function vector 
     */
    public OldLimitStateDef(){
        lfunctions = new Vector();
        limitstateparam = new OldLimitStateParam();
        lhandler = handlingTypes[ALL_GT_ZERO];
    }
    
    /** initialize the limit function vector and the corresponding
     * evaluation and handling methods.
     * @param oldlimitstate  the inherited limit state definition
     */
	public  OldLimitStateDef(OldLimitStateDef oldlimitstate) {
    	// With a null argument every field stays null; the two isValid checks tolerate that,
    	// addLfunction and createVectorialList do not.
    	if (oldlimitstate != null) {
    		lhandler = new String(oldlimitstate.getLimitHandler());
	        lfunctions = new Vector(1,1);

	        Vector oldlfuncts = oldlimitstate.getLfunctions();
	        for (int i=0;i<oldlfuncts.size();i++){  
	            OldLimitStateFunction oldlfunc =(OldLimitStateFunction) oldlfuncts.get(i);
	            // Each function is copied, but each copy still shares its CommandParser with the
	            // original.
	            lfunctions.add(new OldLimitStateFunction(oldlfunc));
	        }

	        OldLimitStateParam oldlimitstateparam = oldlimitstate.getLimitStateParam();
	        limitstateparam = new OldLimitStateParam(oldlimitstateparam);
    	}
    }
	
	
	/** Optimization is impossible, if all the stochastic are
	 * 	deterministic. We have to check the parameters.
	 */
	public boolean isValidForRun() {
       	
		boolean ireturn = false;	
		// No functions means not runnable, unlike isValidForMethods, which returns true for null.
		if( lfunctions == null || lfunctions.size() <= 0)
			return ireturn;
		
        // Holds the name of revelant paramter of the function 
		Vector names = Prob2B.getProject().getStochastKeysForForm() ;
		if ( names != null) {
		   	for (int i = 0; i < names.size() ; i++) {
		   		// checkstochastic
		   		SytenorParameter zp = (SytenorParameter)names.elementAt(i) ;
		   		String stkey = zp.getStochkey() ;
		   		Stochast st = Prob2B.getProject().getStochTable().get(stkey) ;
		        // One parameter with a non-zero distribution type number is enough; a null names
		        // vector leaves the result false.
		        if ( st.getDistrTypeNumber() != Stochast.DETERMINISTIC)
		        {
		        	ireturn = true;
		        	break;
		        }
		        
		   	}
		}
       	return ireturn ;
	}
	
	// -------------------------------------------------------------
	public boolean isValidForMethods () {
	 
		// method types 2 and 4 accept every distribution
	    if (Prob2B.getProject().getMethod().getMethodTypeNr() == RelMethod.CRUDEMC 
    		|| Prob2B.getProject().getMethod().getMethodTypeNr() == RelMethod.NI) 
    		
    		return true;
	    
	    
	    // with other pre-requisites
		boolean ireturn = true;	
		// A non-null but empty vector still goes on to check the parameters.
		if( lfunctions == null )
			return ireturn;
		
        // Holds the name of revelant paramter of the function 
		Vector names = Prob2B.getProject().getStochastKeysForForm() ;
		if ( names != null) {
		   	for (int i = 0; i < names.size() ; i++) {
		   		// checkstochastic
		   		SytenorParameter zp = (SytenorParameter)names.elementAt(i) ;
		   		String stkey = zp.getStochkey() ;
		   		Stochast st = Prob2B.getProject().getStochTable().get(stkey) ;
		        if ( st.getDistrTypeNumber() == Stochast.DISCRETE) // Kind Of Distribution == Nest Distribution 
		        {
		        	// One parameter with this distribution type is enough to reject.
		        	ireturn = false;
		        	break;
		        }
		        
		   	}
		}
		return ireturn ;
	}
    /** reader for limitstatehandler
     * @return limitstatehandler
     */
    public String getLimitHandler() {
        return lhandler;
    }

	/** remove a lsf parameter
	 */
	public void removeLimitFunctionParamName (String userName) {
        if (lfunctions != null) {
	        int len=lfunctions.size();
	        if (len > 0) {
	            // The field is replaced by a new vector, so vectors fetched earlier through
	            // getLfunctions no longer reflect later changes.
	            Vector Vprompt=new Vector(1,1);
	            for (int i=0;i<len;i++) {
	                OldLimitStateFunction lsf=(OldLimitStateFunction)lfunctions.elementAt(i);
	                if (lsf.getIsParamInvolved(userName) == false)
	                    Vprompt.add(lsf);
	            }
	            lfunctions=Vprompt;
	        }     
        }   	    
	}
	
	
	/** remove a lsf parameter
	 */
	public int removeLimitFunctionParamName (String paramName, int rownumber) {
	    // The row at rownumber is always replaced by a blank function; other rows that use
	    // paramName are dropped. Returns that row's index after removal: rows 0..3 with row 1
	    // dropped and rownumber 2 give 1. An empty list or an out-of-range rownumber returns
	    // rownumber unchanged.
	    int newnumber = rownumber;
        int icount = -1;
        
        if (lfunctions != null) {
	        int len=lfunctions.size();
	        if (len > 0) 
	        {
	            Vector Vprompt=new Vector(1,1);
	            for (int i=0;i<len;i++) {
	                if (i == rownumber) {
		                // A blank function has no parameter names, so its getLength is 0.
		                OldLimitStateFunction lsf = new OldLimitStateFunction(); 
		                icount++;
						Vprompt.add(lsf); 
						newnumber = icount;
	                }
	                else {
		                OldLimitStateFunction lsf=(OldLimitStateFunction)lfunctions.elementAt(i);
		                if (lsf.getIsParamInvolved(paramName) == false)
		                {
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
	
	
    /** setter for limitstatehandler      
     */
    public void setLimitHandler(String newHandler) {
	    lhandler = newHandler;
    }

    /** setter for limitstatehandler      
     */
    public void setLimitHandler(int newHandlerIndex) {
	    // The index must be 0..2, otherwise ArrayIndexOutOfBoundsException.
	    lhandler = handlingTypes[newHandlerIndex];
    }
    

   	/** accessor for vector of limitfunctions
	 * @return a vector of limit functions
	 */

	public Vector getLfunctions() {
		return lfunctions;
	}

	/** mutator for vector of limitfunctions
	 * @param lfunctions vector of limitfunctions
	 */
	public void setLfunctions(Vector lfunctions) {
		this.lfunctions = lfunctions;
	}

	/**
	 * @see java.lang.Object#clone()
	 */
	public Object clone() {
		try { 	
			// Shallow copy: the clone shares lfunctions and limitstateparam with this object.
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			e.printStackTrace() ;
			return null ;
		}
	}

	/** add g func to vector of g functions
	 *  @param paramnames   limitfunction parameters
	 *  @param command      limit function (ex.x[0]+2*x[1])
	 */
	public void addLfunction(String[] paramnames, String command) {		
		// The expression is parsed at once against the current default and dimension tables.
		OldLimitStateFunction lsf=new OldLimitStateFunction(limitstateparam,paramnames,command);
		lfunctions.addElement(lsf);
	}
	
	
	/** Methode wird dazu benutzt, um aus der Methode eine
	 * Vektorisierte Representation von diesem Limitstate zu 
	 * erzeugen. Das Ergebnis ist wie folgt aufgebaut:
	 * 
	 * <b>Header: </b>
	 * <b>Z1: </b>legt fest, wie die g-Funktion ist (x[0]+3*x[100])
	 * <b>Z2 :</b> andere g-Funktion
	 * <b>Handler:</b> Der Limit-Handler (aktuell nicht verwendet)
	 * 
	 * @param header : Der Header der Tabelle
	 * @return Vector mit den Strings, der heraus kommt 
	 */
	public Vector createVectorialList(String header) {
		// With two functions the result is header, tab+command, tab+command, "Handler",
		// tab+handler: five entries.
		Vector r = new Vector() ;
		r.add(header) ;
		Vector h = getLfunctions();
		if ( h.size() > 0) 
		{
			for( int i = 0 ; i < h.size() ; i++) 
			{
				OldLimitStateFunction lsf = (OldLimitStateFunction)h.get(i);
				r.add(lsf.toTable()) ;
			}
		}
		
		// Add firstly "Handler"
		r.add("Handler") ;
		String s = "\t" + getLimitHandler() ;
		r.add(s) ;
		return r ;		
	}
	
	
	/**
	 *  Returns the limitstateparam.
	 *  @return LimitStateParam
	 */
	public OldLimitStateParam getLimitStateParam() {
		return limitstateparam;
	}
	
	
	/**
	 *  Sets the limitstateparam.
	 *  @param param The limitstateparam to set
	 */
	public void setLimitStateParam(OldLimitStateParam param) {
		limitstateparam = param;
	}
}
