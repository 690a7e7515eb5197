package prob2b.model.fds.inputfiles.fdskeyitems;

/**********************************************************************************************************************
 * This class represents a doubleItem as an item of an FDS datablock.
 * A doubleItem is defined by its only value
 *********************************************************************************************************************/
public class FDSdoubleItem extends FDSkeyItem{
    
    private double value;
    
    
    /**================================================================================================================
     * Constructor, storing the key and values.
     *=================================================================================================================*/
    public FDSdoubleItem(String key,double val){
        super(key);
        value = val;
    }
    
   /**================================================================================================================
     * This function generates the actual descriptor line for the item for the FDS-file.
     * @return the descriptor line for the item.
     *=================================================================================================================*/
    public String getLine(){
        String result = " "+key;
        // No space follows "=", so the line is the key, "=", the toFloatString form of the value
        // and a comma.
        result += "=";
        result += toFloatString(value)+",";    
        return result;
    }
    
    /**================================================================================================================
     * Some Items may represent more elements than others.
     * @return 1 for this double value.
     *=================================================================================================================*/
    public int getKeyNumberOfItems(){
        // A double is one element, so callers use itemindex 0.
        return 1;
    }
    
    /**================================================================================================================
     * Method for obtaining the name of a specific item.
     * @param itemindex index of the value
     * @return the name of the item, for a double variable an empty string since there is only the name of the key.
     *=================================================================================================================*/
    public String getKeyItemName(int itemindex){
        // The name is empty because the key name alone names the value.
        String result="";
        return result;
    }
    
    /**================================================================================================================
     * Method for obtaining the real value of an item.
     * @param itemindex index of the value
     * @return the real value of an item.
     *=================================================================================================================*/
    public double getKeyItemValue(int itemindex){
        // itemindex is ignored, so every index returns the one value. A -1 here is a real stored
        // value, not a miss.
        double result = value;
        return result;
    }
    
    /**================================================================================================================
     * Method for setting the real value of an item.
     * @param itemindex index of the value
     * @param val the value that needs to be set
     *=================================================================================================================*/
    public void setKeyItemValue(int itemindex, double val){
        // itemindex is ignored, so any index overwrites the one value.
        value = val;
    }
}
