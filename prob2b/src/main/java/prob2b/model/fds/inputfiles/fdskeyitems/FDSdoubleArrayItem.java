package prob2b.model.fds.inputfiles.fdskeyitems;

/**********************************************************************************************************************
 * This class represents a doubleArrayItem as an item of an FDS datablock.
 * A doubleArrayitem is defined by several values.
 *********************************************************************************************************************/
public class FDSdoubleArrayItem extends FDSkeyItem{
    
    private double value[];
   
    /**================================================================================================================
     * Constructor, storing the key and values.
     *=================================================================================================================*/
    public FDSdoubleArrayItem(String key,double[] val){
        super(key);
        // The array is kept, not copied, so setKeyItemValue writes into the array the caller
        // passed, and later changes by the caller show up here.
        value = val;
    }
    
    /**================================================================================================================
     * This function generates the actual descriptor line for the item for the FDS-file.
     * @return the descriptor line for the item.
     *=================================================================================================================*/
    public String getLine(){
        String result = " "+key;
        // A space follows "=", and every value, the last included, is followed by a comma. Two
        // values give "= a,b," with each in toFloatString form, and an empty array leaves only "=
        // ".
        result += "= ";
        for (int i=0;i<value.length;i++){
            result += toFloatString(value[i])+",";
        }
        return result;
    }
    
     /**================================================================================================================
     * Some Items may represent more elements than others.
     * @return the length of the array.
     *=================================================================================================================*/
    public int getKeyNumberOfItems(){
        // The array length sets how many indices the name, get and set methods accept.
        return value.length;
    }
    
    /**================================================================================================================
     * Method for obtaining the name of a specific item.
     * @param itemindex index of the value
     * @return the name of the item, for a doubleArray variable this is "value" followed by the index.
     *=================================================================================================================*/
    public String getKeyItemName(int itemindex){
        // Names are zero-based, so index 0 is "value0".
        String result="value"+itemindex;
        return result;
    }
   
    /**================================================================================================================
     * Method for obtaining the real value of an item.
     * @param itemindex index of the value
     * @return the value that is at the indicated index.
     *=================================================================================================================*/
    public double getKeyItemValue(int itemindex){
        // An index outside 0..length-1 throws ArrayIndexOutOfBoundsException instead of returning
        // -1 like the fixed-size items.
        double result = value[itemindex];
        return result;
    }
    
    /**================================================================================================================
     * Method for setting the real value of an item.
     * @param itemindex index of the value
     * @param val the value that needs to be set
     *=================================================================================================================*/
    public void setKeyItemValue(int itemindex, double val){
        value[itemindex] = val;
    }
    
    
}
