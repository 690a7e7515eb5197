/*
 * Reads a binary load file and answers queries on nodal forces and element activation. The file is
 * an 80-byte header followed by blocks, each starting with a 12-byte identification string. The
 * constructor must receive the counts that size the NForcesR, ElemSwtI and TraLoadR readers,
 * because parseDataFromFile builds those readers with them. Each parsed block is recorded in order
 * in blocksV and keyed by its identifier in blocksH. Every getter looks one block up there, casts
 * it and delegates, so getters only work after a parse.
 */
package prob2b.model.plaxisdata.inputfiles;

import java.io.FileInputStream;

import prob2b.model.plaxisdata.inputfiles.lxxfile.ElemSwtI;
import prob2b.model.plaxisdata.inputfiles.lxxfile.NForcesR;
import prob2b.model.plaxisdata.inputfiles.lxxfile.TraLoadR;

public class PlaxisLxxFileData extends PlaxisFileData{
    
    //dimension of nodal forces and distributed loads
    private int nForceA;
    private int nForceB;
    private int nLoadA;
    private int nLoadB;
    /**
     * The side node count is passed only to the TraLoadR reader, together with nLoadA and nLoadB.
     */
    private int nsidenodes;
    private int nclusters;
    private int nbeamchains;
    private int ntextchains;
    private int ninterelems;
    private int nfeanchors;
    private int nn2nanchors;
    
    //Identification strings for the lxx file
    
    public static String NFORCESR = "$$NFORCESR##";
    public static String ELEMSWTI = "$$ELEMSWTI##";
    public static String TRALOADR = "$$TRALOADR##";
    
    /**
     * The parameter order differs from the field order: nclusters and nbeamchains come before
     * nsidenodes. Callers must follow this signature, not the declaration order.
     */
    public PlaxisLxxFileData(int nForceA, int nForceB, int nLoadA, int nLoadB,int nclusters, int nbeamchains, int nsidenodes, 
            int ntextchains, int ninterelems, int nfeanchors, int nn2nanchors){
        this.nForceA = nForceA;
        this.nForceB = nForceB;
        this.nLoadA = nLoadA;
        this.nLoadB = nLoadB;
        this.nclusters = nclusters;
        this.nsidenodes = nsidenodes;
        this.nbeamchains = nbeamchains;
        this.ntextchains = ntextchains;
        this.ninterelems = ninterelems;
        this.nfeanchors = nfeanchors;
        this.nn2nanchors = nn2nanchors;
    }
    
    public void parseDataFromFile(String filename){
        try {
            //Reading the lxx file
            GenBlock block = null;
            // Any exception while opening or reading is printed and ends the process with status
            // 1, so a failed parse never returns to the caller.
            FileInputStream fi = new FileInputStream(filename);
            byte[] hbuff = new byte[80];
            fi.read(hbuff);
            header = new String(hbuff);
            //get first identification string
            byte[] bbuff = new byte[12];
            fi.read(bbuff);
            String name = new String(bbuff);
            // Each pass builds a reader for the current identifier, lets it consume its block,
            // then reads the next identifier. Unknown identifiers get a BytesBlock, so their bytes
            // are still consumed and kept.
            do{
                if(name.equals(NFORCESR)){
                    block = new NForcesR(nForceA, nForceB);
                }else if(name.equals(ELEMSWTI)){
                    block = new ElemSwtI(nclusters, nbeamchains, ntextchains, ninterelems, nfeanchors, nn2nanchors);
                }else if(name.equals(TRALOADR)){
                    block = new TraLoadR(nLoadA, nLoadB, nsidenodes);
                }else{
                    block = new BytesBlock();
                }
                block.setName(name);
                // readbuffer returns the stream to continue from, so fi is reassigned from its
                // result.
                fi = block.readbuffer(fi);
                blocksV.add(name);
                // A repeated identifier adds a second entry to blocksV but replaces the earlier
                // block in blocksH, so getters see the last one.
                blocksH.put(name, block);
                fi.read(bbuff);
                name = new String(bbuff);
            }while(!name.equals("$$ENDOFFII##"));
            // The do-while only exits on the end marker, so this branch always runs and stores the
            // end block as raw bytes, last in blocksV.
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
     * If the file had no block with the needed identifier, Hashtable.get returns null and every
     * getter here throws NullPointerException.
     */
    public String[] getNodalLoadNames(){
        String[] result = ((NForcesR)blocksH.get(NFORCESR)).getNodalLoadNames();
        return result;
    }
    
    public String[] getNodalLoadUnits(){
        String[] result = ((NForcesR)blocksH.get(NFORCESR)).getNodalLoadUnits();
        return result;
    }
    
    public String[] getNodalLoadDescr(){
        String[] result = ((NForcesR)blocksH.get(NFORCESR)).getNodalLoadDescr();
        return result;
    }
    
    public double[] getNodalLoadValues(int inode, int loadsystem){
        double[] result = 
                ((NForcesR)blocksH.get(NFORCESR)).getNodalLoadValues(inode, loadsystem);
        return result;
    }
    
    public boolean isActiveChain(int beamchain){
        boolean result = 
                ((ElemSwtI)blocksH.get(ELEMSWTI)).isActiveBeamChain(beamchain);
        return result;
    }
    
    public boolean isActiveN2NAnchor(int nn){
        boolean result = 
                ((ElemSwtI)blocksH.get(ELEMSWTI)).isActiveN2NAnchor(nn);
        return result;
    }
    
    public boolean isActiveFeAnchor(int nn){
        boolean result = 
                ((ElemSwtI)blocksH.get(ELEMSWTI)).isActiveFeAnchor(nn);
        return result;
    }
    
    public boolean isActiveCluster(int icluster){
        boolean result = ((ElemSwtI)blocksH.get(ELEMSWTI)).isActiveCluster(icluster);
        return result;
    }
    
    public int getClusterMatNumber(int icluster){
        int result = ((ElemSwtI)blocksH.get(ELEMSWTI)).getClusterMatNumber(icluster);
        return result;
    }
}
