package prob2b.model.fds.inputfiles.fdskeyitems;

/**********************************************************************************************************************
 * This class represents a string item of an FDS datablock.
 *********************************************************************************************************************/
public class FDSstringItem extends FDSkeyItem{
    
    private String value;
   
    /**================================================================================================================
    * Constructor, storing the key and value
    *=================================================================================================================*/
    public FDSstringItem(String key,String value){
        super(key);
        this.value = value;
    }
    
    /**================================================================================================================
     * This function generates the actual descriptor line for the item for the FDS-file.
     * @return the descriptor line for the item.
     *=================================================================================================================*/
    public String getLine(){
        String result = " "+key;
        // The value is written as given after "= ", so any quoting FDS needs must already be part
        // of it. Key ID with value abc gives " ID= abc,", and a null value prints "null".
        result += "= ";
        result += value+",";
       
        return result;
    }
    
    /**================================================================================================================
     * @return 1 for a string value
     *=================================================================================================================*/
    public int getKeyNumberOfItems(){
        // A string is one element, so callers use itemindex 0.
        return 1;
    }
    
    /**================================================================================================================
     * @return empty string for a string value
     *=================================================================================================================*/
    public String getKeyItemName(int itemindex){
        // The name is empty because the key name alone names the value.
        String result="";
        return result;
    }
    
     /**================================================================================================================
     * @return -1 for a string value
     *=================================================================================================================*/
    public double getKeyItemValue(int itemindex){ 
        // A string has no real value, so -1 is returned for every index, and setKeyItemValue
        // ignores its input.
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
     * Method to obtain the value of the string.
     *=================================================================================================================*/
    public String getString(){
        // This is the only way to read the text, because the FDSkeyItem dispatcher
        // getKeyItemBValue returns "" for a string item.
        return value;
    }
    
}
