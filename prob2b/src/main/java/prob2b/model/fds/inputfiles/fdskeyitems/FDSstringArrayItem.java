package prob2b.model.fds.inputfiles.fdskeyitems;

/**********************************************************************************************************************
 * This class represents a string array item of an FDS datablock.
 *********************************************************************************************************************/
public class FDSstringArrayItem extends FDSkeyItem{
    
    private String value[];
   
    /**================================================================================================================
     * Constructor, storing the key and value
     *=================================================================================================================*/
    public FDSstringArrayItem(String key,String[] val){
        super(key);
        // The array is kept, not copied, so later changes by the caller show up in getLine.
        value = val;
    }
    
    /**================================================================================================================
     * This function generates the actual descriptor line for the item for the FDS-file.
     * @return the descriptor line for the item.
     *=================================================================================================================*/
    public String getLine(){
        String result = " "+key;
        // Each string is written as given with a comma after it, so {"a","b"} gives "= a,b,". Any
        // quoting must already be in the strings, and a null entry prints as null.
        result += "= ";
        for (int i=0;i<value.length;i++){
            result += value[i]+",";
        }
        return result;
    }
    
    /**================================================================================================================
     * Some Items may represent more elements than others.
     * @return the length of the array
     *=================================================================================================================*/
    public int getKeyNumberOfItems(){
        // This is the count of names reported; the value accessors below do not use itemindex.
        return value.length;
    }
    
    /**================================================================================================================
     * Method for obtaining the name of a specific item.
     * @param itemindex index of the value
     * @return the name of the item, value for a stringArray variable.
     *=================================================================================================================*/
    public String getKeyItemName(int itemindex){
        // Names are zero-based, so index 0 is "value0". Any index, even one past the end, gets a
        // name.
        String result="value"+itemindex;
        return result;
    }
    
    /**================================================================================================================
     * Method for obtaining the real value of an item.
     * @return -1 for stringArray variables
     *=================================================================================================================*/
    public double getKeyItemValue(int itemindex){
        // Strings have no real value, so -1 is returned for every index.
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
    
}
