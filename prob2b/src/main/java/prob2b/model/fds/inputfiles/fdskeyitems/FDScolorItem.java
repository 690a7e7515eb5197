package prob2b.model.fds.inputfiles.fdskeyitems;

/**********************************************************************************************************************
 * This class represents a colorItem as an item of an FDS datablock.
 * A color is defined by R, G, B
 *********************************************************************************************************************/
public class FDScolorItem extends FDSkeyItem {
	
	/**
	 * Components are ints, and this class does not limit them to 0..255.
	 */
	private int R,G,B;
	
	
	/**================================================================================================================
     * Constructor, storing the key and values.
     *=================================================================================================================*/
	public FDScolorItem(String key,int red,int green,int blue){
		super(key);
		this.R = red;
		this.G = green;
		this.B = blue;
	}
	
	 /**================================================================================================================
     * This function generates the actual descriptor line for the item for the FDS-file.
     * @return the descriptor line for the item.
     *=================================================================================================================*/
	public String getLine(){
		String result = " "+key;
		// No spaces are added: components 255, 128 and 0 give "=255,128,0," after the key.
		result += "=";
		result += R+",";
		result += G+",";
		result += B+",";
		return result;
	}
	 
	 /**================================================================================================================
     * Some Items may represent more elements than others.
     * @return 3 for this color.
     *=================================================================================================================*/
	public int getKeyNumberOfItems(){
		// There are three elements: index 0 is R, 1 is G and 2 is B in every accessor.
		return 3;
	}
	
	 /**================================================================================================================
     * Method for obtaining the name of a specific item.
     * In this case "R", "G" , or "B"
     * @param itemindex index of the value
     * @return the name of the item.
     *=================================================================================================================*/
	public String getKeyItemName(int itemindex){
		// Any other index gives an empty name.
		String result="";
		if (itemindex==0){
		   result = "R";
		}
		else if (itemindex==1){
		   result = "G";
		}else if(itemindex==2){
		   result = "B";
		}
		return result;
	}
	
	/**================================================================================================================
     * Method for obtaining the real value of an item.
     * @param itemindex index of the value
     * @return the real value of an item.
     *=================================================================================================================*/
	public double getKeyItemValue(int itemindex){
		// Any other index returns -1, the same as a stored component of -1.
		double result = -1;
		if (itemindex==0){
		   result = R;
		}
		else if (itemindex==1){
		   result = G;
		}else if(itemindex==2){
		   result = B;
		}
		return result;
	}
	
	 /**================================================================================================================
     * Method for setting the real value of an item.
     * @param itemindex index of the value
     * @param val the value that needs to be set
     *=================================================================================================================*/
	public void setKeyItemValue(int itemindex, double val){
		if (itemindex==0){
		   // The cast truncates toward zero, so 127.9 stores 127 and -0.5 stores 0. Other indices
		   // are ignored.
		   R = (int)val;
		}
		else if (itemindex==1){
		   G = (int)val;
		}else if(itemindex==2){
		   B = (int)val;
		}
	}
	
}
