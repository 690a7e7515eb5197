package prob2b.model.fds.inputfiles.fdskeyitems;

/**********************************************************************************************************************
 * This class represents a divisionsItem as an item of an FDS datablock.
 * A divisionsitem is defined by nx,ny,nz.
 *********************************************************************************************************************/
public class FDSdivisionsItem extends FDSkeyItem{
    
    /**
     * ni, nj and nk hold the counts for x, y and z, which are indices 0, 1 and 2 in the accessors.
     */
    private int ni,nj,nk;
    
    /**================================================================================================================
     * Constructor, storing the key and values.
     *=================================================================================================================*/
    public FDSdivisionsItem(String key,int xdiv,int ydiv,int zdiv){
        super(key);
        this.ni = xdiv;
        this.nj = ydiv;
        this.nk = zdiv;
    }
    
    /**================================================================================================================
     * This function generates the actual descriptor line for the item for the FDS-file.
     * @return the descriptor line for the item.
     *=================================================================================================================*/
    public String getLine(){
        String result = " "+key;
        // The line is written without spaces: 10, 20 and 30 give "=10,20,30," after the key.
        result += "=";
        result += ni+",";
        result += nj+",";
        result += nk+",";
        return result;
    }
    
    /**================================================================================================================
     * Some Items may represent more elements than others.
     * @return 3 for this divisions item.
     *=================================================================================================================*/
    public int getKeyNumberOfItems(){
        return 3;
    }
    
    /**================================================================================================================
     * Method for obtaining the name of a specific item.
     * In this case "Xdiv", "Ydiv", "Zdiv".
     * @param itemindex index of the value
     * @return the name of the item.
     *=================================================================================================================*/
    public String getKeyItemName(int itemindex){
        // These are the names for indices 0 to 2; any other index gives an empty string.
        String result="";
        if (itemindex==0){
           result = "Xdiv";
        }
        else if (itemindex==1){
           result = "Ydiv";
        }
        else if(itemindex==2){
           result = "Zdiv";
        }
        return result;
    }
    
    /**================================================================================================================
     * Method for obtaining the real value of an item.
     * @param itemindex index of the value
     * @return the real value of an item, where the integer value is converted into a double.
     *=================================================================================================================*/
    public double getKeyItemValue(int itemindex){
        // Integers widen to double exactly. An index outside 0..2 returns -1.
        double result = -1;
        if (itemindex==0){
           result = ni;
        }
        else if (itemindex==1){
           result = nj;
        }
        else if(itemindex==2){
           result = nk;
        }
        return result;
    }
    
    /**================================================================================================================
     * Method for setting the real value of an item.
     * @param itemindex index of the value
     * @param val the value that needs to be set
     * the double value is converted into an integer value.
     *=================================================================================================================*/
    public void setKeyItemValue(int itemindex, double val){
        if (itemindex==0){
           // The cast truncates toward zero, so 12.7 stores 12. A double beyond the int range
           // stores Integer.MAX_VALUE or MIN_VALUE, and NaN stores 0. An index outside 0..2 is
           // ignored.
           ni = (int)val;
        }
        else if (itemindex==1){
           nj = (int)val;
        }
        else if(itemindex==2){
           nk = (int)val;
        }
    }
}
