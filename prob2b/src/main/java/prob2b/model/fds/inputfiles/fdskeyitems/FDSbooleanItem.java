package prob2b.model.fds.inputfiles.fdskeyitems;

/**********************************************************************************************************************
 * This class represents a boolean item of an FDS datablock.
 *********************************************************************************************************************/
public class FDSbooleanItem extends FDSkeyItem{
    
    /**
     * The value is kept as text and written verbatim, so it must already be in the form the FDS
     * file expects.
     */
    private String value;
    
    /**================================================================================================================
     * Constructor, storing the key and the boolean value.
     *=================================================================================================================*/
    public FDSbooleanItem(String key,String val){
        super(key);
        value = val;
    }
    
    /**================================================================================================================
     * This function generates the actual descriptor line for the item for the FDS-file.
     * @return the descriptor line for the item.
     *=================================================================================================================*/
    public String getLine(){
        String result = " "+key;
        // No space follows "=", unlike string and int items: key COUNT_ONLY with value "T" gives "
        // COUNT_ONLY=T,".
        result += "="+value+",";
        return result;
    }
    
    /**================================================================================================================
     * Some Items may represent more elements than others.
     * @return 1 for a bool.
     *=================================================================================================================*/
    public int getKeyNumberOfItems(){
        // A boolean is one element, so callers loop once with itemindex 0.
        return 1;
    }
    
    /**================================================================================================================
     * Method for obtaining the name of a specific item.
     * @param itemindex index of the value
     * @return the name of the item, for a boolean variable, this is just an empty string since there is only the name
     * of the key.
     *=================================================================================================================*/
    public String getKeyItemName(int itemindex){
        // The name is empty because the key name alone identifies the value, and itemindex is
        // ignored.
        String result="";
        return result;
    }
    
    /**================================================================================================================
     * Method for obtaining the real value of an item.
     * @param itemindex index of the value
     * @return -1 (this should not be used for a boolean variable.
     *=================================================================================================================*/
    public double getKeyItemValue(int itemindex){
        // -1 is a fixed answer for every index, not a stored value. The text value is read through
        // getKeyItemBValue.
        double result = -1;
        return result;
    }
    
    /**================================================================================================================
     * Method for setting the real value of an item.
     * @param itemindex index of the value
     * @param val the value that needs to be set
     *=================================================================================================================*/
    public void setKeyItemValue(int itemindex, double val){
    }
    
    /**================================================================================================================
     * Method for setting the boolean value of an item.
     * @param itemindex index of the value
     * @param val the value that needs to be set
     *=================================================================================================================*/
    public void setKeyItemBValue(int itemindex, String val){
        // itemindex is ignored. This is the only way to change the value after construction.
        value = val;
    }
    
     /**================================================================================================================
     * Method for getting the boolean value of an item.
     * @param itemindex index of the value
     * @return value the value that needs to be returned
     *=================================================================================================================*/
    public String getKeyItemBValue(int itemindex){
        // Returns the text as stored, whatever itemindex is.
        return value;
    }
}
