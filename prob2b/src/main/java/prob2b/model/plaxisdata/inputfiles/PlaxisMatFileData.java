/*
 * Reads a binary material file laid out like the other input files: an 80-byte header, then blocks
 * introduced by 12-byte identifiers, up to an end marker. Seventeen identifiers map to dedicated
 * block readers, and any other block is kept as raw bytes. The getters join related blocks. Set
 * counts and parameter tables come from ANCHORSR, MINDLINR, PROLAYSI and PROLAYSR, while set names
 * come from the separate blocks ANCHNAMB, BEAMNAMB and SOILNAMB. Soil parameter names and units
 * also need PROLAYNB and PROLAYUB.
 */
package prob2b.model.plaxisdata.inputfiles;

import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.matfile.AnchNamB;
import prob2b.model.plaxisdata.inputfiles.matfile.AnchorsR;
import prob2b.model.plaxisdata.inputfiles.matfile.BeamNamB;
import prob2b.model.plaxisdata.inputfiles.matfile.DBaseIdI;
import prob2b.model.plaxisdata.inputfiles.matfile.FlowParI;
import prob2b.model.plaxisdata.inputfiles.matfile.FlowParR;
import prob2b.model.plaxisdata.inputfiles.matfile.GeoTNamB;
import prob2b.model.plaxisdata.inputfiles.matfile.GeoTextR;
import prob2b.model.plaxisdata.inputfiles.matfile.MindlinR;
import prob2b.model.plaxisdata.inputfiles.matfile.PerParmR;
import prob2b.model.plaxisdata.inputfiles.matfile.ProLayNB;
import prob2b.model.plaxisdata.inputfiles.matfile.ProLaySI;
import prob2b.model.plaxisdata.inputfiles.matfile.ProLaySR;
import prob2b.model.plaxisdata.inputfiles.matfile.ProLayUB;
import prob2b.model.plaxisdata.inputfiles.matfile.SModNamB;
import prob2b.model.plaxisdata.inputfiles.matfile.SatParmR;
import prob2b.model.plaxisdata.inputfiles.matfile.SoilNamB;

/**
 * Plaxis material file
 * 
 */
public class PlaxisMatFileData extends PlaxisFileData{
    
    //File identification strings
    public static String PROLAYSI = "$$PROLAYSI##";
    /**
     * parseDataFromFile picks a reader by exact equals against these 12-character identifiers. The
     * getters use the same strings as keys into blocksH.
     */
    public static String PROLAYSR = "$$PROLAYSR##";
    public static String DBASEIDI = "$$DBASEIDI##";
    public static String ANCHORSR = "$$ANCHORSR##";
    public static String GEOTEXTR = "$$GEOTEXTR##";
    public static String MINDLINR = "$$MINDLINR##";
    public static String SOILNAMB = "$$SOILNAMB##";
    public static String BEAMNAMB = "$$BEAMNAMB##";
    public static String GEOTNAMB = "$$GEOTNAMB##";
    public static String ANCHNAMB = "$$ANCHNAMB##";
    public static String SMODNAMB = "$$SMODNAMB##";
    public static String PROLAYNB = "$$PROLAYNB##";
    public static String PROLAYUB = "$$PROLAYUB##";
    public static String FLOWPARI = "$$FLOWPARI##";
    public static String FLOWPARR = "$$FLOWPARR##";
    public static String PERPARMR = "$$PERPARMR##";
    public static String SATPARMR = "$$SATPARMR##";
    
    
    /**
     * No counts are needed, because none of the readers created here take a size. Both containers
     * start empty so parsing can append blocks in file order and index them by identifier.
     */
    public PlaxisMatFileData(){
        blocksV = new Vector(0, 0);
        blocksH = new Hashtable();
    }//end constructor
    
    public void parseDataFromFile(String filename) {
        try {
            //Reading the material file
            GenBlock block = null;
            // Any exception while opening or reading is printed and ends the process with status
            // 1, so no partly parsed object is returned.
            FileInputStream fi = new FileInputStream(filename);
            byte[] hbuff = new byte[80];
            fi.read(hbuff);
            // The 80-byte header is stored as text in the inherited header field and is not
            // interpreted further.
            header = new String(hbuff);
            //get first identification string
            byte[] bbuff = new byte[12];
            fi.read(bbuff);
            String name = new String(bbuff);
            // Each pass creates the reader for the current identifier, lets it read its own block
            // from the stream, records it, and reads the next 12 bytes as the following
            // identifier.
            do{
                if(name.equals(PROLAYSI)){
                    block = new ProLaySI();
                }else if(name.equals(PROLAYSR)){
                    block = new ProLaySR();
                }else if(name.equals(DBASEIDI)){
                    block = new DBaseIdI();
                }else if(name.equals(ANCHORSR)){
                    block = new AnchorsR();
                }else if(name.equals(GEOTEXTR)){
                    block = new GeoTextR();
                }else if(name.equals(MINDLINR)){
                    block = new MindlinR();
                }else if(name.equals(SOILNAMB)){
                    block = new SoilNamB();
                }else if(name.equals(BEAMNAMB)){
                    block = new BeamNamB();
                }else if(name.equals(GEOTNAMB)){
                    block = new GeoTNamB();
                }else if(name.equals(ANCHNAMB)){
                    block = new AnchNamB();
                }else if(name.equals(SMODNAMB)){
                    block = new SModNamB();
                }else if(name.equals(PROLAYNB)){
                    block = new ProLayNB();
                }else if(name.equals(PROLAYUB)){
                    block = new ProLayUB();
                }else if(name.equals(FLOWPARI)){
                    block = new FlowParI();
                }else if(name.equals(FLOWPARR)){
                    block = new FlowParR();
                }else if(name.equals(PERPARMR)){
                    block = new PerParmR();
                }else if(name.equals(SATPARMR)){
                    block = new SatParmR();
                }else{
                    // An unrecognized identifier still gets a BytesBlock, so its bytes are
                    // consumed and the stream stays aligned on the next identifier.
                    block = new BytesBlock();
                }
                block.setName(name);
                // The reader hands back the stream to continue from, so fi is replaced by its
                // return value.
                fi = block.readbuffer(fi);
                blocksV.add(name);
                // A duplicate identifier is listed twice in blocksV, but blocksH keeps only the
                // block read last.
                blocksH.put(name, block);
                fi.read(bbuff);
                name = new String(bbuff);
            }while(!name.equals("$$ENDOFFII##"));
            // The loop above exits only on the end marker, so this branch always runs and appends
            // the end block as raw bytes.
            if(name.equals("$$ENDOFFII##")){
                block = new BytesBlock();
                block.setName(name);
                fi = block.readbuffer(fi);
                blocksV.add(name);
                blocksH.put(name, block);
            }
            fi.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1);
        }
    }
    
    /**
     * The anchor set count comes from the ANCHORSR parameter block, but set names come from
     * ANCHNAMB. Both blocks must be present, or Hashtable.get returns null and the call throws
     * NullPointerException.
     */
    public int getNumberOfAnchorMatsets(){
        int nAnchMatSets = 
                ((AnchorsR)blocksH.get(ANCHORSR)).getNMatSets();
        return nAnchMatSets;
    }
    
    public String getAnchorMatSetName(int matsetnumber){
        String result = ((AnchNamB)blocksH.get(ANCHNAMB)).getAnchMatSetName(matsetnumber);
        return result;
    }
    
    public String[] getAnchorMatParNames(){
        String[] result = ((AnchorsR)blocksH.get(ANCHORSR)).getAnchMatParNames();
        return result;
    }
    
    public String[] getAnchorMatParUnits(){
        String[] result = ((AnchorsR)blocksH.get(ANCHORSR)).getAnchMatParUnits();
        return result;
    }

    public String[] getAnchorMatParDescr(){
        String[] result = ((AnchorsR)blocksH.get(ANCHORSR)).getAnchMatParDescr();
        return result;
    }
    
    /**
     * Returns the values the ANCHORSR block gives for this set through getAnchMatParValues.
     */
    public double[] getAnchorMatParDfltV(int matsetnumber){
        double[] result = ((AnchorsR)blocksH.get(ANCHORSR)).getAnchMatParValues(matsetnumber);
        return result;
    }
    
    /**
     * Beam sets are counted and parameterised by the MINDLINR block, while their names are read
     * from BEAMNAMB.
     */
    public int getNumberOfBeamMatsets(){
        int nMatSets = ((MindlinR)blocksH.get(MINDLINR)).getNMatSets();
        return nMatSets;
    }
    
    public String getBeamMatSetName(int matsetnumber){
        String result = ((BeamNamB)blocksH.get(BEAMNAMB)).getBeamMatSetName(matsetnumber);
        return result;
    }
    
    public String[] getBeamMatParNames(){
        String[] result = ((MindlinR)blocksH.get(MINDLINR)).getBeamMatParNames();
        return result;
    }
    
    public String[] getBeamMatParUnits(){
        String[] result = ((MindlinR)blocksH.get(MINDLINR)).getBeamMatParUnits();
        return result;
    }
    
    public String[] getBeamMatParDescr(){
        String[] result = ((MindlinR)blocksH.get(MINDLINR)).getBeamMatParDescr();
        return result;
    }
    
    public double[] getBeamMatParDfltV(int matsetnumber){
        double[] result = ((MindlinR)blocksH.get(MINDLINR)).getBeamMatParValues(matsetnumber);
        return result;
    }
    
    /**
     * The soil set count, model and type come from PROLAYSI. Names come from SOILNAMB, and
     * parameter pointers, names, units and values come from PROLAYSR.
     */
    public int getNumberOfSoilMatsets(){
        int nsoilmats = ((ProLaySI)blocksH.get(PROLAYSI)).getNMatSets();
        return nsoilmats;
    }
    
    public String getSoilMatSetName(int matsetnumber){
        String result = ((SoilNamB)blocksH.get(SOILNAMB)).getSoilMatSetName(matsetnumber);
        return result;
    }
    
    public int getSoilMatSetModel(int matsetnumber){
        int result = ((ProLaySI)blocksH.get(PROLAYSI)).getMatModel(matsetnumber);
        return result;
    }
    
    public int getSoilMatSetType(int matsetnumber){
        int result = ((ProLaySI)blocksH.get(PROLAYSI)).getMatType(matsetnumber);
        return result;
    }

    /**
     * @param imodel model
     * @param itype type
     * @return index 0: number of entries, 1: position in table
     */
    public int[] getSoilMatParPointers(int imodel, int itype){
        // The pointers depend only on model and type, so every set sharing the same pair gets the
        // same result.
        int[] result = ((ProLaySR)blocksH.get(PROLAYSR)).getSoilMatParPointers(imodel, itype);
        return result;
    }
    
    /**
     * @param matsetnumber soil matset
     * @param imodel model
     * @param itype itype
     * @param iitem item number
     * @return name of the parameter
     */
    public String getSoilMatParName(int matsetnumber, int imodel, int itype, int iitem){
        // PROLAYSR resolves the name with the PROLAYNB block passed in, so both blocks must have
        // been parsed. A missing PROLAYNB is passed as null.
        String result = ((ProLaySR)blocksH.get(PROLAYSR)).
                getSoilMatParName(matsetnumber, imodel, itype, iitem, (ProLayNB)
                blocksH.get(PROLAYNB));
        return result;
    }
    
    public String getSoilMatParDescr(int matsetnumber, int imodel, int itype, int iitem){
        // Descriptions come from PROLAYSR alone, without a separate name or unit block.
        String result = ((ProLaySR)blocksH.get(PROLAYSR)).
                getSoilMatParDescr(matsetnumber, imodel, itype, iitem);
        return result;
    }

    /**
     * @param matsetnumber soil matset
     * @param imodel model
     * @param itype itype
     * @param iitem item number
     * @return units of the parameter
     */
    public String getSoilMatParUnits(int matsetnumber, int imodel, int itype, int iitem){
        // Units are resolved by PROLAYSR together with the PROLAYUB block passed in. If PROLAYUB
        // was absent from the file, null is passed.
        String result = 
                ((ProLaySR)blocksH.get(PROLAYSR)).getSoilMatParUnits(matsetnumber, 
                imodel, itype, iitem, (ProLayUB)blocksH.get(PROLAYUB));
        return result;
    }
    
    /**
     * @param matsetnumber soil matset
     * @param imodel model
     * @param itype itype
     * @param iitem item number
     * @return value of the parameter
     */
    public double getSoilMatParValue(int matsetnumber, int imodel, int itype, int iitem){
        // The value comes from PROLAYSR for the same set, model, type and item that the name and
        // unit lookups use.
        double value = ((ProLaySR)blocksH.get(PROLAYSR)).getSoilMatParValue(matsetnumber, imodel, itype, iitem);
        return value;
    }
    
    public double[] getSoilMatHardeningCap2Values(int imat){
        // Forwards the material index to PROLAYSR and returns whatever array it gives back.
        double[] result = ((ProLaySR)blocksH.get(PROLAYSR)).getSoilMatHardeningCap2Values(imat);
        return result;
    }
    
    public void setSoilMatHardeningCap2Values(double[] valuesin, double[] valuesout, int imat){
        ((ProLaySR)blocksH.get(PROLAYSR)).setSoilMatHardeningCap2Values(valuesin, valuesout, imat);
    }
    
}//end class
