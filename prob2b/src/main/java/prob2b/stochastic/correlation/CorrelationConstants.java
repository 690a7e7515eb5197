package prob2b.stochastic.correlation;

/**
 * Each method constant is an index into CHOICE_CORREL, so both must change together.
 */
public interface CorrelationConstants
{
	
    //-----------------------------------------------------------------------------
    // names of the correlation methods, in the same order as the method constants
	public static final String[] CHOICE_CORREL = {"Rosenblatt"};
	
	//---------------------------------------------------------------------------
	// correlation methods
    public static final int ROSENBLATT = 0;
}
