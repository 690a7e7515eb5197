package prob2b.model.fds.inputfiles;

import java.util.Hashtable;
import java.util.StringTokenizer;

import prob2b.model.exception.AddParameterException;
import prob2b.model.fds.inputfiles.bndf.FDSbndf;
import prob2b.model.fds.inputfiles.door.FDSdoor;
import prob2b.model.fds.inputfiles.dump.FDSdump;
import prob2b.model.fds.inputfiles.entr.FDSentr;
import prob2b.model.fds.inputfiles.evac.FDSevac;
import prob2b.model.fds.inputfiles.evho.FDSevho;
import prob2b.model.fds.inputfiles.evss.FDSevss;
import prob2b.model.fds.inputfiles.exit.FDSexit;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSbooleanItem;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSboxItem;
import prob2b.model.fds.inputfiles.fdskeyitems.FDScolorItem;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSdivisionsItem;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSdoubleArrayItem;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSdoubleItem;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSintItem;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSkeyItem;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSstringArrayItem;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSstringItem;
import prob2b.model.fds.inputfiles.fdskeyitems.FDSxyzItem;
import prob2b.model.fds.inputfiles.heads.FDShead;
import prob2b.model.fds.inputfiles.hole.FDShole;
import prob2b.model.fds.inputfiles.matl.FDSmatl;
import prob2b.model.fds.inputfiles.mesh.FDSmesh;
import prob2b.model.fds.inputfiles.miscel.FDSmiscel;
import prob2b.model.fds.inputfiles.obst.FDSobst;
import prob2b.model.fds.inputfiles.pers.FDSpers;
import prob2b.model.fds.inputfiles.reac.FDSreac;
import prob2b.model.fds.inputfiles.slcf.FDSslcf;
import prob2b.model.fds.inputfiles.surf.FDSsurf;
import prob2b.model.fds.inputfiles.tail.FDStail;
import prob2b.model.fds.inputfiles.time.FDStime;
import prob2b.model.fds.inputfiles.vent.FDSvent;

/**
 * Class FDSdataBlock defines a structure for a Model data block. 
 * All other FDS data blocs can extend this class.
 *
 */

public class FDSdataBlock {
    //define the key name
    private String key;
    
    /**
     * Indexes keys[] and present[]. That key's item must be an FDSstringItem, because getKeyName
     * casts it.
     */
    protected int IDindex ;    //index of the key that defines the name of this 
    //input block, should be 0, but can be changed in some input blocks 
    
    protected String[] keys;    //key FDS names as defines in a FDS file
    /**
     * Same length and order as keys and present: index i in each array refers to the same key.
     */
    protected String[] types;   
    /*types are used to define how the value for
    a specific key must be displayed in a field and how it must be processed. Values are:
    "rval"  : a real value
    "rval1" : a real value, searched token by token
    "ival"  : an integer 
    "str"   : a string value (alpha-numerical characters)
    "strarray" : an array of strings
    "dblarray" : an array of doubles
    "bool"  : a boolean value (.TRUE. or .FALSE.)
    "div"   : a triplet of integers separated by comma and/or slash
    "color" : an RGB color
    "xyz"   : a triplet of real values
    "box"   : a set of 6 real values used to define a volume
    */
    
    protected Boolean[] present;    //is each of the above keys set ? 
    
    /**
     * Keyed by the FDS key name from keys[], not by index.
     */
    protected Hashtable<String, FDSkeyItem> items; //  values of those keys
    
    /**
     * Creates a data block with the given key name.
     */
    public FDSdataBlock(String key){
        // keys, types, present, items and IDindex are not set here. A subclass must fill them
        // before any getter is called; otherwise the arrays are null.
        this.key = key;
    }

    
    /**
     * Find a FDSkeyItem in a data block string.
     * @param datablock, the text of all key data of a block
     * @param key , the key name we are looking for
     * @param type, the type of the key value
     * @return the FDSkeyItem that was found, or null
     */
    public FDSkeyItem findFDSkeyItem(String datablock, 
                                     String key, String type)
                    throws AddParameterException {
        //start with a FDSkeyItem without value
        FDSkeyItem tmp = null; 
        
        //do lookups for the value of key
        if (datablock.contains(key)) {
            // Except for "str" keys, the key is found with indexOf(), which matches the first
            // occurrence anywhere, including inside a longer key name or a quoted string. The
            // method returns null when the key text is absent or the type is not one of those
            // listed. Malformed values are not caught here, except for dblarray, and escape as
            // runtime exceptions.
            if (type.equals("str")) {
                //here, the value is a string
                int keyStart = findWholeKey(datablock, key);
                if (keyStart >= 0) {
                    int quoteOpen = datablock.indexOf("'", keyStart);
                    int quoteClose = datablock.indexOf("'", quoteOpen + 1);
                    // The stored value keeps both quotes, so NAME='A' gives "'A'".
                    tmp = new FDSstringItem(key, 
                                datablock.substring(quoteOpen, quoteClose + 1)); 
                }
            } else if (type.equals("strarray")) {
                //here, the value is an array of quoted strings, separated by ","
                //value is enclosed between "/" characters, it can be like:
                /// COND_TYPE='SPK' , 'SPK' , 'SPK' /
                //first, isolate the string that start with the key position
                int keyStart = datablock.indexOf(key);
                if (keyStart >= 0) {
                    // Splitting on "=" skips the key name. The second token runs up to the next
                    // "=", so it may also hold the following key's name, but only the leading ","
                    // or "/" separated tokens are used.
                    String section = datablock.substring(keyStart);
                    //now we need to start with the value and ignore 
                    //the key name
                    StringTokenizer tokenizer = 
                                           new StringTokenizer(section, "=");
                    //get the first token, corresponding to the key name
                    section = tokenizer.nextToken();
                    //then the rest of the tokens is the whole value string
                    section = tokenizer.nextToken();
                    //split on the separators "," and "/"
                    tokenizer = new StringTokenizer(section,",/");
                    String token = tokenizer.nextToken().trim();
                    //detect length of the array
                    int count = 0;
                    // Tokens are counted while they start with a quote, then read again in a
                    // second pass, because the array must be sized before it is filled. The stored
                    // strings keep their quotes.
                    while (token.startsWith("'")) {
                        count += 1;
                        token = tokenizer.nextToken().trim();
                    }
                    //create the array with its right size
                    String[] res = new String[count];
                    //fill the array with each token
                    tokenizer = new StringTokenizer(section,",/");
                    token = tokenizer.nextToken().trim();
                    count = 0;
                    while (token.startsWith("'")) {
                        res[count] = token;
                        count += 1;
                        token = tokenizer.nextToken().trim();
                    }
                    tmp = new FDSstringArrayItem(key, res);
                    return tmp;
                }
                
            } else if (type.equals("dblarray")) {
                //here, the value is an array of doubles, separated by ","
                //value is enclosed between "/" characters, it can be like:
                /// XYZ=5 , 5, 5 /
                //first, isolate the string that start with the key position
                int keyStart = datablock.indexOf(key);
                if (keyStart >= 0) {
                    String section = datablock.substring(keyStart);
                    //now we need to start with the value and ignore 
                    //the key name
                    StringTokenizer tokenizer = 
                                           new StringTokenizer(section, "=");
                    //get the first token, corresponding to the key name
                    section = tokenizer.nextToken();
                    //then the rest of the tokens is the whole value string
                    section = tokenizer.nextToken();
                    //split on the separators "," and "/"
                    tokenizer = new StringTokenizer(section, ",/");
                    //count the number of tokens
                    int tokenCount = tokenizer.countTokens();
                    //count the leading tokens that are numbers
                    int count = 0;
                    // Counts the leading tokens that parse as doubles. The first failure ends the
                    // loop through the exception. For "XYZ=5 , 5, 5 / " the tokens are "5 ", " 5",
                    // " 5 ", " ", and the blank one fails once trimmed, so count is 3.
                    try {
                        for (int i = 0; i < tokenCount; i++) {
                            new Double(tokenizer.nextToken().trim()).doubleValue();
                            count++;
                        }
                    } catch (Exception e) {
                    }
                    double[] res = new double[count];
                    //fill the array with each token
                    tokenizer = new StringTokenizer(section, ",/");
                    count = 0;
                    // Second pass over the same tokens: it stops at the same failing token, so it
                    // never writes past res.length.
                    try {
                        for (int i = 0; i < tokenCount; i++) {
                            double value = new Double(tokenizer.nextToken().trim());
                            res[count] = value;
                            count++;
                        }
                    } catch (Exception e) {
                    }
                    tmp = new FDSdoubleArrayItem(key, res);
                }
            } else if (type.equals("div")) {
                //here, the value is a set of integers, separated by comma 
                //and/or slash
                //it must starts after the position of the key name
                int keyStart = datablock.indexOf(key);
                if (keyStart > 0) {
                    String section = datablock.substring(keyStart);  
                    //now we need to start with the value and ignore 
                    //the key name
                    StringTokenizer tokenizer = 
                                           new StringTokenizer(section, "=");
                    //get the first token, corresponding to the key name
                    section = tokenizer.nextToken();
                    //then the rest of the tokens is the whole value string
                    section = tokenizer.nextToken();
                    //split on the separators "," and "/"
                    tokenizer = new StringTokenizer(section, ",/");
                    // Each value must be a plain integer: "10.0" throws NumberFormatException, and
                    // fewer than three tokens throws NoSuchElementException.
                    int xDiv = (new Integer(tokenizer.nextToken().trim())).intValue();
                    int yDiv = (new Integer(tokenizer.nextToken().trim())).intValue();
                    int zDiv  = (new Integer(tokenizer.nextToken().trim())).intValue();
                    tmp = new FDSdivisionsItem(key, xDiv, yDiv, zDiv);
                }
            } else if (type.equals("color")) {
                //here, the value is a set of integers, separated by comma 
                //and/or slash, corresponding to an RGB value
                //it must starts after the position of the key name
                int keyStart = datablock.indexOf(key);
                if (keyStart > 0) {
                    String section = datablock.substring(keyStart);  
                    //now we need to start with the value and ignore 
                    //the key name
                    StringTokenizer tokenizer = 
                                           new StringTokenizer(section, "=");
                    //get the first token, corresponding to the key name
                    section = tokenizer.nextToken();
                    //then the rest of the tokens is the whole value string
                    section = tokenizer.nextToken();
                    //split on the separators "," and "/"
                    tokenizer = new StringTokenizer(section, ",/");
                    int red = (new Integer(tokenizer.nextToken().trim())).intValue();
                    int green = (new Integer(tokenizer.nextToken().trim())).intValue();
                    int blue  = (new Integer(tokenizer.nextToken().trim())).intValue();
                    tmp = new FDScolorItem(key, red, green, blue);
                }
            } else if (type.equals("xyz")) {
                //here, the value is a set of 3 real values, separated by comma 
                //and/or slash, corresponding to XYZ coordinates
                int keyStart = datablock.indexOf(key);
                if (keyStart > 0) {
                    String section = datablock.substring(keyStart);
                    //now we need to start with the value and ignore 
                    //the key name
                    StringTokenizer tokenizer = 
                                           new StringTokenizer(section, "=");
                    //get the first token, corresponding to the key name
                    section = tokenizer.nextToken();
                    //then the rest of the tokens is the whole value string
                    section = tokenizer.nextToken();
                    //split on the separators "," and "/"
                    tokenizer = new StringTokenizer(section, ",/");
                    double x = (new Double(tokenizer.nextToken().trim())).doubleValue();
                    double y = (new Double(tokenizer.nextToken().trim())).doubleValue();
                    double z  = (new Double(tokenizer.nextToken().trim())).doubleValue();
                    tmp = new FDSxyzItem(key, x, y, z);
                }
            } else if (type.equals("box")) {
                //here, the value is a set of 6 real values,corresponding to 
                //2x,2y,2z coordinates of a box
                int keyStart = datablock.indexOf(key);
                if (keyStart > 0) {
                    String section = datablock.substring(keyStart);  
                    //now we need to start with the value and ignore 
                    //the key name
                    StringTokenizer tokenizer = 
                                           new StringTokenizer(section, "=");
                    //get the first token, corresponding to the key name
                    section = tokenizer.nextToken();
                    //then the rest of the tokens is the whole value string
                    section = tokenizer.nextToken();
                    //split on the separators "," and "/"
                    tokenizer = new StringTokenizer(section, ",/");
                    // The order is per axis, as written in the file: x1,x2,y1,y2,z1,z2
                    // (XB=0,1,0,2,0,3), not one corner followed by the other.
                    double xMin = (new Double(tokenizer.nextToken().trim())).doubleValue();
                    double xMax = (new Double(tokenizer.nextToken().trim())).doubleValue();
                    double yMin = (new Double(tokenizer.nextToken().trim())).doubleValue();
                    double yMax = (new Double(tokenizer.nextToken().trim())).doubleValue();
                    double zMin  = (new Double(tokenizer.nextToken().trim())).doubleValue();
                    double zMax  = (new Double(tokenizer.nextToken().trim())).doubleValue();
                    tmp = new FDSboxItem(key, xMin, xMax, yMin, yMax, zMin, zMax);
                }
            } else if (type.equals("bool")) {
                //here, the value is a boolean value: .TRUE. or .FALSE.
                //it must starts after the position of the key name
                int keyStart = datablock.indexOf(key);
                if (keyStart > 0) {
                    //extract the value. It is enclosed between two "."
                    int dotOpen = datablock.indexOf(".", keyStart);
                    int dotClose = datablock.indexOf(".", dotOpen + 1);
                    //create the FDSkeyItem
                    tmp = new FDSbooleanItem(key, 
                                datablock.substring(dotOpen, dotClose + 1));
                }
            } else if (type.equals("rval")) {
                //here, the value is a real value
                //it must starts after the position of the key name
                int keyStart = datablock.indexOf(key);
                if (keyStart > 0) {
                    //extract the value. It is enclosed between "=" and "/"
                    String section = datablock.substring(keyStart);    
                    //now we need to start with the value and ignore 
                    //the key name
                    StringTokenizer tokenizer = 
                                           new StringTokenizer(section, "=");
                    //get the first token, corresponding to the key name
                    section = tokenizer.nextToken();
                    //then the rest of the tokens is the whole value string
                    section = tokenizer.nextToken();
                    //split on the separators "," and "/"
                    tokenizer = new StringTokenizer(section, ",/");
                    //get the value itself, the first token after "="
                    double value = (new Double(tokenizer.nextToken().trim())).doubleValue();
                    //create the FDSkeyItem
                    tmp = new FDSdoubleItem(key, value);
                }
            } else if (type.equals("rval1")) {
                //here, the value is a real value
                //quoted strings can contain separators or the key name,
                //so first mask every quoted string with X characters
                String phrase, substitute;
                
                // Every quoted string is overwritten with the same number of X characters before
                // scanning, so a quote holding "=", ",", "/", a blank or the key name cannot be
                // taken for a token. Positions stay unchanged: 'A=B' (five characters) becomes
                // XXXXX, and ID='A=B' becomes ID=XXXXX. Only the local copy of datablock changes;
                // the caller's string is untouched.
                while (datablock.contains("'")) {
                    //get first quote sequence        
                    int quoteOpen = datablock.indexOf("'");
                    int quoteClose = datablock.indexOf("'", quoteOpen + 1);
                    phrase = datablock.substring(quoteOpen, quoteClose+1 );
                    
                    //replace it by a substitute string constructed with X
                    //having the same length
                    substitute = "X";
                    int repeat = quoteClose +1 - quoteOpen ;
                    for (int i = 1; i < repeat; i++) {
                        substitute += "X";
                    }
                    // replace() rewrites every occurrence of the same quoted text in one pass, so
                    // each loop turn removes at least one quote pair.
                    datablock = datablock.replace(phrase, substitute);
                }

                //now scan the datablock for the value of key
                StringTokenizer tokenizer = new StringTokenizer(datablock, " =,/");
                // Unlike the other types, this matches whole tokens split on blank, "=", "," and
                // "/", so the key cannot match inside a longer key name. The value is the token
                // right after the key, and the method returns at the first match.
                int tokenCount = tokenizer.countTokens();//count the number of tokens
                //check each token to find the key
                for (int i = 0; i < tokenCount; i++) {
                    //is this token the searched key ?
                    if (tokenizer.nextToken().equals(key)) {
                        //get the value itself, which is the next token
                        double value = (new Double(tokenizer.nextToken().trim())).doubleValue();
                        //create the FDSkeyItem
                        tmp = new FDSdoubleItem(key, value);
                        return tmp;
                    }
                }
            } else if (type.equals("ival")) {
                //here, the value is an integer value
                //it must starts after the position of the key name
                int keyStart = datablock.indexOf(key);
                if (keyStart > 0) {
                    //extract the value. It is enclosed between "=" and "/"
                    String section = datablock.substring(keyStart);    
                    //now we need to start with the value and ignore 
                    //the key name
                    StringTokenizer tokenizer = 
                                           new StringTokenizer(section, "=");
                    //get the first token, corresponding to the key name
                    section = tokenizer.nextToken();
                    //then the rest of the tokens is the whole value string
                    section = tokenizer.nextToken();
                    //split on the separators "," and "/"
                    tokenizer = new StringTokenizer(section, ",/");
                    //get the value itself, the first token after "="
                    section = tokenizer.nextToken().trim();
                    //drop a leading plus sign
                    if (section.startsWith("+")) section=section.substring(1);
                    
                    int intValue = (new Integer(section)).intValue();
                    tmp = new FDSintItem(key, intValue);
                }
            }
        } 
        // null when the key text is absent, the type is unknown, or the key position check fails.
        return tmp;
    }
    
    /**
     * Find the position of key used as a whole key name followed by "=" or "(", or -1.
     */
    private static int findWholeKey(String datablock, String key) {
        int pos = datablock.indexOf(key);
        while (pos >= 0) {
            char before = pos > 0 ? datablock.charAt(pos - 1) : ' ';
            boolean startOk = !(Character.isLetterOrDigit(before) || before == '_');
            String rest = datablock.substring(pos + key.length()).trim();
            if (startOk && (rest.startsWith("=") || rest.startsWith("("))) {
                return pos;
            }
            pos = datablock.indexOf(key, pos + 1);
        }
        return -1;
    }

    /**
     * get the line of text corresponding to a block data
     */
    public String getLineForBlockData() {
        String result = null;
        // The key decides which subclass cast is used, so the object's class must match its key or
        // a ClassCastException is thrown. An unknown key returns null.
        if (key.equals("BNDF")) {
            result = ((FDSbndf) this).getLine();
        } else if (key.equals("DUMP")) {
            result = ((FDSdump) this).getLine();
        } else if (key.equals("EVAC")) {
            result = ((FDSevac) this).getLine();
        } else if (key.equals("EVHO")) {
            result = ((FDSevho) this).getLine();
        } else if (key.equals("EXIT")) {
            result = ((FDSexit) this).getLine();
        } else if (key.equals("DOOR")) {
            result = ((FDSdoor) this).getLine();
        } else if (key.equals("EVSS")) {
            result = ((FDSevss) this).getLine();
        } else if (key.equals("ENTR")) {
            result = ((FDSentr) this).getLine();
        } else if (key.equals("HEAD")) {
            result = ((FDShead) this).getLine();
        } else if (key.equals("HOLE")) {
            result = ((FDShole) this).getLine();
        } else if (key.equals("MESH")) {
            result = ((FDSmesh) this).getLine();
        } else if (key.equals("MATL")) {
            result = ((FDSmatl) this).getLine();
        } else if (key.equals("MISC")) {
            result = ((FDSmiscel) this).getLine();
        } else if (key.equals("OBST")) {
            result = ((FDSobst) this).getLine();
        } else if (key.equals("PERS")) {
            result = ((FDSpers) this).getLine();
        } else if (key.equals("REAC")) {
            result = ((FDSreac) this).getLine();
        } else if (key.equals("SLCF")) {
            result = ((FDSslcf) this).getLine();
        } else if (key.equals("SURF")) {
            result = ((FDSsurf) this).getLine();
        } else if (key.equals("TAIL")) {
            result = ((FDStail) this).getLine();
        } else if (key.equals("TIME")) {
            result = ((FDStime) this).getLine();
        } else if (key.equals("VENT")) {
            result = ((FDSvent) this).getLine();
        }
        
        return result;
    }
    
    /**
     * Get the number of keys in a block data.
     * @return, the number of keys
     */
    public int getNumberOfKeys() {
        return keys.length;
    }

    

    
    /**
     * get the list of all keys being a real value
     */
    public int[] getRvalKeysIndices() {
        // Returns null, not an empty array, when no present key has type "rval". The first pass
        // sizes the array and the second fills it with key indices in order.
        int[] result = null;
        int count = 0;
        //count the number of actively present keys being real value
        for (int i =0; i<present.length;i++) {
            // present holds Boolean objects, so a null element throws NullPointerException when
            // unboxed.
            if (present[i])
                if (types[i].equals("rval"))
                    count += 1;
        }
        if (count > 0) {
            result = new int[count];
            //now fill the array
            count = -1;
            for (int i =0; i<present.length;i++) {
                if (present[i]) {
                    if (types[i].equals("rval")) {
                        count += 1;
                        result[count] = i;
                    }
                }
            }
            return result;
        } else {
            return result;//no key active return null
        }
    }
    
    /**
     * get the list of all keys being a boolean value
     */
    public int[] getBvalKeysIndices() {
        // Same two-pass scheme as getRvalKeysIndices, for type "bool"; returns null when there are
        // none.
        int[] result = null;
        int count = 0;
        //count the number of actively present keys being boolean value
        for (int i =0; i<present.length;i++) {
            if (present[i])
                if (types[i].equals("bool"))
                    count += 1;
        }
        if (count > 0) {
            result = new int[count];
            //now fill the array
            count = -1;
            for (int i =0; i<present.length;i++) {
                if (present[i]) {
                    if (types[i].equals("bool")) {
                        count += 1;
                        result[count] = i;
                    }
                }
            }
            return result;
        } else {
            return result;//no key active return null
        }
    }
    
    /**
     * test if this key is active in the input file
     */
    public boolean isKeyActive(int keyindex) {
        return present[keyindex];
    }

    /**
     * get the key name.
     */
    public String getKeyName(int keyindex, String label) {
        // Builds label_KEY, then appends _ID when the block's ID key is present. With label "L"
        // and key "XB" the result starts with "L_XB".
        String result = label + "_" + keys[keyindex];

        //does this data block has an ID ? yes >>> use it
        if (present[IDindex]) {
            result += "_" +(((FDSstringItem)items.get(keys[IDindex])).getString());
        }
        
        return result;
    }
    
    
    /**
     * get the number of items active for a specific key.
     * @param keyindex, index of the key
     * @return result, number of active items in this key
     */
    public int getKeyNumberOfItems(int keyindex) {
        if (present[keyindex]) {
            // A throwaway FDSkeyItem is used only to reach its helper on the stored item. An
            // absent key counts as 0 items.
            FDSkeyItem fdskeyitem = new FDSkeyItem("");
            return fdskeyitem.getKeyNumberOfItems(items.get(keys[keyindex]));
        } else {
            return 0;
        }
    }
    
    
    /**
     * get the item name for the item indexed in a specific key.
     * @param keyindex, index of the key
     * @param itemindex, index of the item
     * @return result, name of the item
     */
    public String getKeyItemName(int keyindex, int itemindex, String label) {
        // Stays null when the key is not present.
        String result = null;
        if (present[keyindex]) {
            // "rval" and "bool" keys hold a single value, so they need no per-item suffix. All
            // other types get "_" plus the item name so that each element of a multiple value has
            // its own name.
            if (types[keyindex].equals("rval")) {
                result = getKeyName(keyindex, label);
            } else
                if (types[keyindex].equals("bool")) {
                result = getKeyName(keyindex, label);
            } else {
                //When the value is multiple, we have to create an individual
                //key name suitable to display multiple keys.
                FDSkeyItem fdskeyitem = new FDSkeyItem("");
                result = getKeyName(keyindex, label) + "_" + 
                    fdskeyitem.getKeyItemName(items.get(keys[keyindex]), itemindex);
            }
        }
        return result;
    }
    
    /**
     * get the description text for the item indexed in a specific key.
     * @param keyindex, index of the key
     * @param itemindex, index of the item
     * @return result, description of the item
     */
    public String getKeyItemDescr(int keyindex, int itemindex) {
        
        return " ";
    }
    
    /**
     * get the units text for the item indexed in a specific key.
     * @param keyindex, index of the key
     * @param itemindex, index of the item
     * @return result, units of the item
     */
    public String getKeyItemUnits(int keyindex, int itemindex) {
        return " ";
    }
    
    /**
     * get the double value of the item indexed in a specific key.
     * @param keyindex, index of the key
     * @param itemindex, index of the item
     * @return result, double value of the item
     */
    public double getKeyItemRValue(int keyindex, int itemindex) {
        // -1.0 is returned for an absent key, which looks the same as a stored value of -1.0.
        double result = -1.0;
        if (present[keyindex]) {
            FDSkeyItem fdskeyitem = new FDSkeyItem("");
            result = fdskeyitem.getKeyItemRValue(items.get(keys[keyindex]), itemindex);
        }
        return result;
    }
    
    /**
     * set the double value of the item indexed in a specific key.
     * @param keyindex, index of the key
     * @param itemindex, index of the item
     * @param value, double value of the item to set
     */
    public void setKeyItemRValue(int keyindex, int itemindex, double value) {
        // Setting a value on an absent key does nothing; present is not changed.
        if (present[keyindex]) {
            FDSkeyItem fdskeyitem = new FDSkeyItem("");
            fdskeyitem.setKeyItemRValue(items.get(keys[keyindex]), itemindex, value);
        }
    }
    
    /**
     * get the boolean value of the item indexed in a specific key.
     * @param keyindex, index of the key
     * @param itemindex, index of the item
     * @return result, 1 for .TRUE., -1 otherwise
     */
    public int getKeyItemBValue(int keyindex, int itemindex) {
        // 1 means ".TRUE."; every other stored text and an absent key give -1.
        int result = -1;
        if (present[keyindex]) {
            FDSkeyItem fdskeyitem = new FDSkeyItem("");
            String tmp = fdskeyitem.getKeyItemBValue(items.get(keys[keyindex]), itemindex);
            if (tmp.equals(".TRUE.")) {
                result = 1;
            } else {
                result = -1;
            }
        }
        return result;
    }
    
    /**
     * set the boolean value of the item indexed in a specific key.
     * @param keyindex, index of the key
     * @param itemindex, index of the item
     * @param value, 1 for .TRUE., anything else for .FALSE.
     */
    public void setKeyItemBValue(int keyindex, int itemindex, int value) {
        String bvalue = ".FALSE.";
        
        // Only 1 maps to ".TRUE."; 0, -1 and any other value store ".FALSE.".
        if (value == 1) {
            bvalue = ".TRUE.";
        }
        
        // The value is ignored when the key is not present.
        if (present[keyindex]) {
            FDSkeyItem fdskeyitem = new FDSkeyItem("");
            fdskeyitem.setKeyItemBValue(items.get(keys[keyindex]), itemindex, bvalue);
        }
    }
}
