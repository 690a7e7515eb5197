package prob2b.model.fds.inputfiles.exit;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

/**********************************************************************************************************************
 * This class represents a EXIT data-block of FDS.
 * It represents an exit for an evacuation mesh.
 * The generation of the output line for an input file is also done in this class.
 *********************************************************************************************************************/
public class FDSexit extends FDSdataBlock{
    
    /**
     * defineItems and getLine in this class read these private arrays. Entry i of keys, types and
     * present belong together, so the three must keep the same length and order, and the output
     * follows this order.
     */
    private String keys[] =    {"ID",  
                                "IOR", 
                                "FYI",
                                "VENT_FFIELD",
                                "COLOR",
                                "XYZ",
                                "XB",
                                "COUNT_ONLY",
                               };
    /**
     * Type tags tell findFDSkeyItem how to parse each key, e.g. "xyz" for XYZ and "bool" for
     * COUNT_ONLY.
     */
    private String types[] =   {"str", 
                                "ival",
                                "str",
                                "str",
                                "str",
                                "xyz",
                                "box",
                                "bool",
                               };   
    private Boolean present[] =  {false,false,false,false,false,false,false,false};  
    private Hashtable<String,FDSkeyItem> items;
    
    
    /**================================================================================================================
     * Constructor, initialises the key-word lists and loops over the keys, invoking the methods to find out if the 
     * key-words exist in the SMV input-file and if yes, what their value is.
     * All elements that are found are stored in the items.
     * @param key the name of the key
     * @param datablock the console-datablock of the FDS-file.
     * @throws AddParameterException if a key is not properly formatted, an exception is thrown.
     *=================================================================================================================*/
    public FDSexit(String key, String datablock) throws AddParameterException{
        super(key);
        // items must exist before defineItems stores into it.
        items = new Hashtable<String,FDSkeyItem>();
        defineItems(datablock);
        
    } 
    
    /**================================================================================================================
     * This method finds all the key-words of the EXIT block that are defined in their list. 
     * @param datablock the text of the FDS-file to be parsed for key-words.
     * @throws AddParameterException if a key cannot be properly defined.
     *=================================================================================================================*/
    public void defineItems(String datablock) throws AddParameterException{
        
        FDSkeyItem tmp = null;
        for (int i=0; i<keys.length; i++){
           tmp = findFDSkeyItem(datablock,keys[i],types[i]);
           // A key absent from the block gives null and stays unmarked. A second call to
           // defineItems only adds, so keys found before stay marked and their items are replaced
           // if found again.
           if (tmp!=null){
               present[i] = true;
               items.put(keys[i], tmp);
           }
        }
    } 
    
    /**================================================================================================================
     * This method starts the generation of the FDS-descriptor-line for the EXIT for the input-file.
     * @return the FDS-descriptor-line for the EXIT.
     *=================================================================================================================*/
    public String getLine(){
         
        String line = "&EXIT";
        FDSkeyItem fdskeyitem = new FDSkeyItem("");
     
        for (int i=0; i<present.length; i++){
            if (present[i] == true){
                // Each found key goes on its own line, in the order of keys.
                line += MSheetConstants.newline + fdskeyitem.getLine(items.get(keys[i]));
            }
        }
          
        // The closing " /" follows the trailing comma of the last item. If no key was found, the
        // result is "&EXIT /".
        line += " /";
        return line;
    }  
    
    
}
