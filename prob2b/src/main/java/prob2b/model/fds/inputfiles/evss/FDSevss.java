package prob2b.model.fds.inputfiles.evss;

import java.util.Hashtable;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.FDSdataBlock;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.msheet.MSheetConstants;

/**********************************************************************************************************************
 * This class represents an EVSS data-block of FDS.
 * The generation of the output line for an input file is also done in this class.
 *********************************************************************************************************************/
public class FDSevss extends FDSdataBlock {

    /**
     * Entry i of keys, types and present describes the same key, so the three arrays must keep the
     * same length and order. This order is also the order in which getLine writes the lines.
     */
    private String loc_keys[] =  {"XB", 
                                  "IOR", 
                                  "ID", 
                                  "FAC_V0_UP", 
                                  "FAC_V0_DOWN", 
                                  "FAC_V0_HORI",
                                  "HEIGHT",
                                  "HEIGHT0",
                                  "MESH_ID",
                                 };
    /**
     * Each type tag tells findFDSkeyItem how to parse the key at the same index, e.g. "box" for XB
     * and "rval" for the FAC_V0 factors.
     */
    private String loc_types[] = {"box", 
                                  "ival", 
                                  "str",
                                  "rval", 
                                  "rval", 
                                  "rval",
                                  "rval",
                                  "rval",
                                  "str",
                                 };  
    /**
     * Every entry starts false, and only defineItems sets one to true when its key is found.
     */
    private Boolean loc_present[] = {false,false,false,false,false,false,false,false,false}; 
    
    
    /**================================================================================================================
     * Constructor, initialises the key-word lists and loops over the keys, invoking the methods to find out if the 
     * key-words exist in the SMV input-file and if yes, what their value is.
     * All elements that are found are stored in the items.
     * @param key the name of the key
     * @param datablock the console-datablock of the FDS-file.
     * @throws AddParameterException when a key is not properly formatted, the key is reported.
     *=================================================================================================================*/
    public FDSevss(String key, String datablock) throws AddParameterException{
        super(key);
        // These must be set before defineItems, which reads keys, types, present and items.
        keys = loc_keys;
        types = loc_types;
        present = loc_present;
        items = new Hashtable<String,FDSkeyItem>();
        // This is the index of "ID" in loc_keys, so it must follow that entry if the key order
        // changes.
        IDindex = 2;
        defineItems(datablock);
        
    } 
    
    /**================================================================================================================
     * This method finds all the key-words of the EVSS block that are defined in their list. 
     * @param datablock the text of the FDS-file to be parsed for key-words.
     * @throws AddParameterException if a key cannot be properly defined.
     *=================================================================================================================*/
    public void defineItems(String datablock) throws AddParameterException {
        
        FDSkeyItem tmp = null;
        for (int i=0; i<keys.length; i++) {
           tmp = findFDSkeyItem(datablock,keys[i],types[i]);
           // A null result means the key is not in the block, so it stays unmarked and is not
           // stored.
           if (tmp!=null){
               present[i] = true;
               items.put(keys[i], tmp);
           }
        }
        
    } 
    
    /**================================================================================================================
     * This method starts the generation of the FDS-descriptor-line for the EVSS for the input-file.
     * @return the FDS-descriptor-line for the EVSS.
     *=================================================================================================================*/
    public String getLine(){
         
        String line = "&EVSS";
        // This item has an empty key and is used only to dispatch getLine to the concrete item
        // type.
        FDSkeyItem fdskeyitem = new FDSkeyItem("");
     
        for (int i=0; i<present.length; i++){
            // Only marked keys are looked up, so items.get always finds an entry here.
            if (present[i] == true){
                line += MSheetConstants.newline + fdskeyitem.getLine(items.get(keys[i]));
            }
        }
          
        // The block always ends with " /". If no key was found, the result is just "&EVSS /".
        line += " /";
        return line;
    }  
    
    }
