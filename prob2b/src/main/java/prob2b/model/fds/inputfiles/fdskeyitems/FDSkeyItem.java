package prob2b.model.fds.inputfiles.fdskeyitems;

import prob2b.file.writer.AsciiOut;

/**********************************************************************************************************************
 * This class represents the basic item definition of an FDS datablock.
 *********************************************************************************************************************/
public class FDSkeyItem {
                                           
    /**
     * Subclasses put this key at the start of every descriptor line they write.
     */
    public String key;
    /**
     * Each item creates its own formatter, and toFloatString is its only user here.
     */
    private AsciiOut as_float = new AsciiOut("0.00000",15);

    
   /**================================================================================================================
     * Constructor, that only sets the key
     *=================================================================================================================*/
    public FDSkeyItem(String name){
        // The data blocks create an item with an empty name only to dispatch to other items.
        this.key = name;
    }
    
    /**================================================================================================================
     * Auxiliary function for converting a float to String, without leading spaces
     *=================================================================================================================*/
    public String toFloatString(double x){
        String s = "";
        s = as_float.format(x);
        // Leading spaces are stripped one at a time. format must return at least one non-space
        // character, because an empty or all-blank result makes substring(0,1) throw
        // StringIndexOutOfBoundsException.
        while (s.substring(0,1).equals(" ")){
            s = s.substring(1,s.length());

        }
        return s;
    }
    
    /**================================================================================================================
     * This method passes the call for the real operations to the real subclass.
     * @param obj is an object of a subclass (boolean, int, ect)
     * @return the string containing the descriptor line for the obj
     *=================================================================================================================*/
    public String getLine(Object obj){
        // Every dispatcher below checks the same item classes in the same order. A new item class
        // needs a branch in each of them, or it falls through to the default result.
        String result="";
        // instanceof is false for null, so null or an unknown object returns an empty string.
        if (obj instanceof FDSbooleanItem){
            result =((FDSbooleanItem)obj).getLine();
        }else if (obj instanceof FDSboxItem){
            result =((FDSboxItem)obj).getLine();
        }else if (obj instanceof FDScolorItem){
            result =((FDScolorItem)obj).getLine();
        } else if (obj instanceof FDSdivisionsItem){
            result =((FDSdivisionsItem)obj).getLine();
        } else if (obj instanceof FDSdoubleArrayItem){
            result =((FDSdoubleArrayItem)obj).getLine();
        } else if (obj instanceof FDSdoubleItem){
            result =((FDSdoubleItem)obj).getLine();
        } else if (obj instanceof FDSintItem){
            result =((FDSintItem)obj).getLine();
        } else if (obj instanceof FDSstringArrayItem){
            result =((FDSstringArrayItem)obj).getLine();
        } else if (obj instanceof FDSstringItem){
            result =((FDSstringItem)obj).getLine();
        } else if (obj instanceof FDSxyzItem){
            result =((FDSxyzItem)obj).getLine();
        }
        return result;
    }
    
    /**================================================================================================================
     * This method passes the call for the real operations to the real subclass.
     * Some datablocks may contain several values.
     * @param obj is an object of a subclass (boolean, int, ect)
     * @return the number of items
     *=================================================================================================================*/
    public int getKeyNumberOfItems(Object obj){
        // Null or an unknown type returns 0, so a caller's loop over the elements runs zero times.
        int result=0;
        if (obj instanceof FDSbooleanItem){
            result = ((FDSbooleanItem)obj).getKeyNumberOfItems();
        }else if (obj instanceof FDSboxItem){
            result = ((FDSboxItem)obj).getKeyNumberOfItems();
        }else if (obj instanceof FDScolorItem){
            result = ((FDScolorItem)obj).getKeyNumberOfItems();
        } else if (obj instanceof FDSdivisionsItem){
            result = ((FDSdivisionsItem)obj).getKeyNumberOfItems();
        } else if (obj instanceof FDSdoubleArrayItem){
            result = ((FDSdoubleArrayItem)obj).getKeyNumberOfItems();
        } else if (obj instanceof FDSdoubleItem){
            result = ((FDSdoubleItem)obj).getKeyNumberOfItems();
        } else if (obj instanceof FDSintItem){
            result = ((FDSintItem)obj).getKeyNumberOfItems();
        } else if (obj instanceof FDSstringArrayItem){
            result = ((FDSstringArrayItem)obj).getKeyNumberOfItems();
        } else if (obj instanceof FDSstringItem){
            result = ((FDSstringItem)obj).getKeyNumberOfItems();
        } else if (obj instanceof FDSxyzItem){
            result = ((FDSxyzItem)obj).getKeyNumberOfItems();
        }
        return result;
    }
    
    /**================================================================================================================
     * This method passes the call for the real operations to the real subclass.
     * Some datablocks may contain several values of a specific type.
     * @param obj is an object of a subclass (boolean, int, ect)
     * @param itemindex is the index of the item, if there is only one item, the index is 0
     * @return the name of the value at the index (such as X1, X2 for a box, or value1 value2 for an array).
     *=================================================================================================================*/
    public String getKeyItemName(Object obj,int itemindex){
        // Null or an unknown type gives null here, while single-valued items return "". Callers
        // must therefore check for null before using the name.
        String result=null;
        if (obj instanceof FDSbooleanItem){
            result = ((FDSbooleanItem)obj).getKeyItemName(itemindex);
        }else if (obj instanceof FDSboxItem){
            result = ((FDSboxItem)obj).getKeyItemName(itemindex);
        }else if (obj instanceof FDScolorItem){
            result = ((FDScolorItem)obj).getKeyItemName(itemindex);
        } else if (obj instanceof FDSdivisionsItem){
            result = ((FDSdivisionsItem)obj).getKeyItemName(itemindex);
        } else if (obj instanceof FDSdoubleArrayItem){
            result = ((FDSdoubleArrayItem)obj).getKeyItemName(itemindex);
        } else if (obj instanceof FDSdoubleItem){
            result = ((FDSdoubleItem)obj).getKeyItemName(itemindex);
        } else if (obj instanceof FDSintItem){
            result = ((FDSintItem)obj).getKeyItemName(itemindex);
        } else if (obj instanceof FDSstringArrayItem){
            result = ((FDSstringArrayItem)obj).getKeyItemName(itemindex);
        } else if (obj instanceof FDSstringItem){
            result = ((FDSstringItem)obj).getKeyItemName(itemindex);
        } else if (obj instanceof FDSxyzItem){
            result = ((FDSxyzItem)obj).getKeyItemName(itemindex);
        }
        return result;
    }
    
    /**================================================================================================================
     * This method passes the call for the real operations to the real subclass.
     * Some datablocks may contain several values of a specific type.
     * @param obj is an object of a subclass (boolean, int, ect)
     * @param itemindex is the index of the item, if there is only one item, the index is 0
     *=================================================================================================================*/
    public double getKeyItemRValue(Object obj,int itemindex){
        // Null or an unknown type returns -1, and boolean and string items also return -1. So -1
        // alone does not show whether the type matched.
        double result = -1;
        if (obj instanceof FDSbooleanItem){
            result = ((FDSbooleanItem)obj).getKeyItemValue(itemindex);
        }else if (obj instanceof FDSboxItem){
            result = ((FDSboxItem)obj).getKeyItemValue(itemindex);
        }else if (obj instanceof FDScolorItem){
            result = ((FDScolorItem)obj).getKeyItemValue(itemindex);
        } else if (obj instanceof FDSdivisionsItem){
            result = ((FDSdivisionsItem)obj).getKeyItemValue(itemindex);
        } else if (obj instanceof FDSdoubleArrayItem){
            result = ((FDSdoubleArrayItem)obj).getKeyItemValue(itemindex);
        } else if (obj instanceof FDSdoubleItem){
            result = ((FDSdoubleItem)obj).getKeyItemValue(itemindex);
        } else if (obj instanceof FDSintItem){
            result = ((FDSintItem)obj).getKeyItemValue(itemindex);
        } else if (obj instanceof FDSstringArrayItem){
            result = ((FDSstringArrayItem)obj).getKeyItemValue(itemindex);
        } else if (obj instanceof FDSstringItem){
            result = ((FDSstringItem)obj).getKeyItemValue(itemindex);
        } else if (obj instanceof FDSxyzItem){
            result = ((FDSxyzItem)obj).getKeyItemValue(itemindex);
        }
        return result;
    }
    
   /**================================================================================================================
     * This method passes the call for the real operations to the real subclass.
     * Some datablocks may contain several values of a specific type.
     * @param obj is an object of a subclass (boolean, int, ect)
     * @param itemindex is the index of the item, if there is only one item, the index is 0
     * @param value is the value that ned to be set, it is already chosen for the type of the item.
     *=================================================================================================================*/
    public void setKeyItemRValue(Object obj,int itemindex,double value){
        // Boolean and string items ignore the call, and null or an unknown type does nothing. Int,
        // color and divisions items truncate the value to an int.
        if (obj instanceof FDSbooleanItem){
            ((FDSbooleanItem)obj).setKeyItemValue(itemindex,value);
        }else if (obj instanceof FDSboxItem){
            ((FDSboxItem)obj).setKeyItemValue(itemindex,value);
        }else if (obj instanceof FDScolorItem){
            ((FDScolorItem)obj).setKeyItemValue(itemindex,value);
        } else if (obj instanceof FDSdivisionsItem){
            ((FDSdivisionsItem)obj).setKeyItemValue(itemindex,value);
        } else if (obj instanceof FDSdoubleArrayItem){
            ((FDSdoubleArrayItem)obj).setKeyItemValue(itemindex,value);
        } else if (obj instanceof FDSdoubleItem){
            ((FDSdoubleItem)obj).setKeyItemValue(itemindex,value);
        } else if (obj instanceof FDSintItem){
            ((FDSintItem)obj).setKeyItemValue(itemindex,value);
        } else if (obj instanceof FDSstringArrayItem){
            ((FDSstringArrayItem)obj).setKeyItemValue(itemindex,value);
        } else if (obj instanceof FDSstringItem){
            ((FDSstringItem)obj).setKeyItemValue(itemindex,value);
        } else if (obj instanceof FDSxyzItem){
            ((FDSxyzItem)obj).setKeyItemValue(itemindex,value);
        }
    }
    
    /**================================================================================================================
     * This method passes the call for the real operations to the real subclass.
     * Some datablocks may contain several values of a specific type.
     * @param obj is an object of a subclass (boolean, int, ect)
     * @param itemindex is the index of the item, if there is only one item, the index is 0
     * @return the String value, or an empty string if the item has none
     *=================================================================================================================*/
    public String getKeyItemBValue(Object obj,int itemindex){
        // Only boolean items give a text value here; every other type, and null, returns an empty
        // string.
        String result="";
        if (obj instanceof FDSbooleanItem){
            result = ((FDSbooleanItem)obj).getKeyItemBValue(itemindex);
        }else if (obj instanceof FDSboxItem){
        }
        return result;
    }
    
    /**================================================================================================================
     * This method passes the call for the real operations to the real subclass.
     * Some datablocks may contain several values of a specific type.
     * @param obj is an object of a subclass (boolean, int, ect)
     * @param itemindex is the index of the item, if there is only one item, the index is 0
     * @param value is the String value that needs to be set
     *=================================================================================================================*/
    public void setKeyItemBValue(Object obj,int itemindex,String value){
        // Only boolean items take the text value; other types and null leave everything unchanged.
        if (obj instanceof FDSbooleanItem){
            ((FDSbooleanItem)obj).setKeyItemBValue(itemindex,value);
        }else if (obj instanceof FDSboxItem){
        }
    }
}
