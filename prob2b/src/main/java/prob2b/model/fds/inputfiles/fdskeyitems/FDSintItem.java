package prob2b.model.fds.inputfiles.fdskeyitems;

/**********************************************************************************************************************
 * This class represents a intItem as an item of an FDS datablock.
 * An intItem is defined by its only value
 *********************************************************************************************************************/
public class FDSintItem extends FDSkeyItem{
    
    private int value;
    
    /**================================================================================================================
     * Constructor, storing the key and values.
     *=================================================================================================================*/
    public FDSintItem(String key,int val){
        super(key);
        value = val;
    }
    
     /**================================================================================================================
     * This function generates the actual descriptor line for the item for the FDS-file.
     * @return the descriptor line for the item.
     *=================================================================================================================*/
    public String getLine(){
        String result = " "+key;
        // A space follows "=", unlike the double item: value 5 gives "= 5," after the key.
        result += "= ";
        result += value+",";
        
        return result;
    }
    
    /**================================================================================================================
     * Some Items may represent more elements than others.
     * @return 1 for this int value.
     *=================================================================================================================*/
    public int getKeyNumberOfItems(){
        // An int is one element, so callers use itemindex 0.
        return 1;
    }
    
    /**================================================================================================================
     * Method for obtaining the name of a specific item.
     * @param itemindex index of the value
     * @return the name of the item, for an int variable an empty string since there is only the name of the key.
     *=================================================================================================================*/
    public String getKeyItemName(int itemindex){
        String result="";
        return result;
    }
    
     /**================================================================================================================
     * Method for obtaining the real value of an item.
     * @param itemindex index of the value
     * @return the real value of an item, where the int value is typecast into a double.
     *=================================================================================================================*/
    public double getKeyItemValue(int itemindex){
        // Widening to double is exact, and itemindex is ignored.
        double result = value;
        return result;
    }
    
    /**================================================================================================================
     * Method for setting the real value of an item.
     * @param itemindex index of the value
     * @param val the value that needs to be set
     *=================================================================================================================*/
    public void setKeyItemValue(int itemindex, double val){
        // The cast truncates toward zero, so 2.9 stores 2 and -2.9 stores -2. Values beyond the
        // int range store Integer.MAX_VALUE or MIN_VALUE, and NaN stores 0. itemindex is ignored.
        value = (int)val;
    }
}
