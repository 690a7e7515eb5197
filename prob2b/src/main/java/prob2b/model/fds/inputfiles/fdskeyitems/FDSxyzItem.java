/*
 * Holds a key with three numeric components and renders it as the line " KEY= x,y,z, " using the
 * inherited toFloatString; the components are read, named and set by index 0, 1 and 2 for X, Y and
 * Z.
 */
package prob2b.model.fds.inputfiles.fdskeyitems;

public class FDSxyzItem extends FDSkeyItem{

	private double x;
	private double y;
	private double z;
	
	public FDSxyzItem(String key, double x, double y, double z){
		super(key);
		this.x=x;
		this.y=y;
		this.z=z;
	}
	
	public String getLine(){
		
		String result=" "+key;
		result=result+"= ";
		result=result+toFloatString(x)+",";
		result=result+toFloatString(y)+",";
		result=result+toFloatString(z)+", ";
		return result;
	}
	
	public int getKeyNumberOfItems(){
		return 3;
	}
	
	public String getKeyItemName(int itemindex){
		String result="";
		if(itemindex==0){result="X";}
		else if(itemindex==1){result="Y";}
		else if(itemindex==2){result="Z";}
		return result;
	}
	
	public double getKeyItemValue(int itemindex){
		// Any index outside 0 to 2 yields -1.
		double result=-1;
		if(itemindex==0){result=x;}
		else if(itemindex==1){result=y;}
		else if(itemindex==2){result=z;}
		return result;
	}
	
	public void setKeyItemValue(int itemindex, double val){
		if(itemindex==0){x=val;}
		else if(itemindex==1){y=val;}
		else if(itemindex==2){z=val;}
	}
}
