package prob2b.model.fds.inputfiles.fdskeyitems;

/**********************************************************************************************************************
 * This class represents a boxItem as an item of an FDS datablock.
 * A box is defined by x1,x2,y1,y2,z1,z2
 *********************************************************************************************************************/
public class FDSboxItem extends FDSkeyItem {
    
    /**
     * Coordinates are stored as given; nothing in this class requires x1<=x2, y1<=y2 or z1<=z2.
     */
    private double x1,x2,y1,y2,z1,z2;
    
    
    /**================================================================================================================
     * Constructor, storing the key and values.
     *=================================================================================================================*/
    public FDSboxItem(String key,double x1,double x2,double y1,double y2,double z1,double z2){
        super(key);
        this.x1 = x1;this.x2 = x2;
        this.y1 = y1;this.y2 = y2;
        this.z1 = z1;this.z2 = z2;
    }
    
     /**================================================================================================================
     * This function generates the actual descriptor line for the item for the FDS-file.
     * @return the descriptor line for the item.
     *=================================================================================================================*/
    public String getLine(){
        String result = " "+key;
        // Values come in x, y and z pairs, with a space after "=" and after each pair's closing
        // comma. The layout is " XB= a,b, c,d, e,f, ", where each letter is one toFloatString
        // result, so the line ends with a space.
        result += "= ";
        result += toFloatString(x1)+",";
        result += toFloatString(x2)+", ";
        result += toFloatString(y1)+",";
        result += toFloatString(y2)+", ";
        result += toFloatString(z1)+",";
        result += toFloatString(z2)+", ";
        return result;
    }
    
    /**================================================================================================================
     * Some Items may represent more elements than others.
     * @return 6 for this box.
     *=================================================================================================================*/
    public int getKeyNumberOfItems(){
        // There are six elements, indexed 0 to 5 in the order x1, x2, y1, y2, z1, z2 by the name,
        // get and set methods.
        return 6;
    }
    
    /**================================================================================================================
     * Method for obtaining the name of a specific item.
     * In this case "X1", "X2" , "Y1", "Y2" , "Z1", or "Z2"
     * @param itemindex index of the value
     * @return the name of the item.
     *=================================================================================================================*/
    public String getKeyItemName(int itemindex){
        // An index outside 0..5 gives an empty name.
        String result="";
        if (itemindex==0){
           result = "X1";
        }
        else if (itemindex==1){
           result = "X2";
        }
        else if(itemindex==2){
           result = "Y1";
        }
        else if(itemindex==3){
           result = "Y2";
        }
        else if(itemindex==4){
           result = "Z1";
        }
        else if(itemindex==5){
           result = "Z2";
        }
        return result;
    }
    
    /**================================================================================================================
     * Method for obtaining the real value of an item.
     * @param itemindex index of the value
     * @return the real value of an item.
     *=================================================================================================================*/
    public double getKeyItemValue(int itemindex){
        // An index outside 0..5 returns -1, which looks the same as a stored coordinate of -1.
        double result = -1;
        if (itemindex==0){
           result = x1;
        }
        else if (itemindex==1){
           result = x2;
        }
        else if(itemindex==2){
           result = y1;
        }
        else if(itemindex==3){
           result = y2;
        }
        else if(itemindex==4){
           result = z1;
        }
        else if(itemindex==5){
           result = z2;
        }
        return result;
    }
    
    /**================================================================================================================
     * Method for setting the real value of an item.
     * @param itemindex index of the value
     * @param val the value that needs to be set
     *=================================================================================================================*/
    public void setKeyItemValue(int itemindex, double val){
        // An index outside 0..5 changes nothing and raises no error.
        if (itemindex==0){
           x1 = val;
        }
        else if (itemindex==1){
           x2 = val;
        }
        else if(itemindex==2){
           y1 = val;
        }
        else if(itemindex==3){
           y2=val;
        }
        else if(itemindex==4){
           z1=val;
        }
        else if(itemindex==5){
           z2=val;
        }
    }
    
}
