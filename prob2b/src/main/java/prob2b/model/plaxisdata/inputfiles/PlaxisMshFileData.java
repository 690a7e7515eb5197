/*
 * Reads the binary mesh file and answers queries on nodes, clusters, loads, beams, textiles,
 * interfaces and integration points. Like the other input files, it is an 80-byte header followed
 * by blocks with 12-byte identifiers, up to an end marker. Some readers need sizes from blocks
 * parsed earlier in the same file. Interface readers take the interface element count from
 * INTCHAII, and soil element and integration point readers take cluster sizes from CLUSTERI, so
 * those blocks must come first. The constructor supplies the other sizes. Coordinate getters map
 * 1-based node numbers onto the NODECOOR arrays.
 */
package prob2b.model.plaxisdata.inputfiles;

import java.io.FileInputStream;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.mshfile.ClusterI;
import prob2b.model.plaxisdata.inputfiles.mshfile.GPointsR;
import prob2b.model.plaxisdata.inputfiles.mshfile.IntChaiI;
import prob2b.model.plaxisdata.inputfiles.mshfile.IntFaceI;
import prob2b.model.plaxisdata.inputfiles.mshfile.IntfGPoR;
import prob2b.model.plaxisdata.inputfiles.mshfile.MinBeamI;
import prob2b.model.plaxisdata.inputfiles.mshfile.NForcesI;
import prob2b.model.plaxisdata.inputfiles.mshfile.NodeCooR;
import prob2b.model.plaxisdata.inputfiles.mshfile.SigNodeI;
import prob2b.model.plaxisdata.inputfiles.mshfile.SoilElmI;
import prob2b.model.plaxisdata.inputfiles.mshfile.TextileI;
import prob2b.model.plaxisdata.inputfiles.mshfile.TraLoadI;

public class PlaxisMshFileData extends PlaxisFileData{
    
    //Identification strings of the mesh file
    public static String NFORCESI = "$$NFORCESI##";
    public static String SIGNODEI = "$$SIGNODEI##";
    public static String MINBEAMI = "$$MINBEAMI##";
    public static String TRALOADI = "$$TRALOADI##";
    /**
     * PRESDISI has no branch in parseDataFromFile, so a block with this identifier is stored as a
     * BytesBlock.
     */
    public static String PRESDISI = "$$PRESDISI##";
    public static String CLUSTERI = "$$CLUSTERI##";
    public static String NODECOOR = "$$NODECOOR##";
    public static String SOILELMI = "$$SOILELMI##";
    public static String GPOINTSR = "$$GPOINTSR##";
    public static String TEXTILEI = "$$TEXTILEI##";
    public static String INTCHAII = "$$INTCHAII##";
    public static String INTFACEI = "$$INTFACEI##";
    public static String INTFGPOR = "$$INTFGPOR##";
    
    //dimensions coming from data noded when meshing 
    //the geometry or user refined mesh
    
    private int nSideNodes; //nodes included in the distributed load or 
    private int nElemNodes; //nodes per element
    private int nIntElem;   //number of integration elements
    
    /**
     * nsidn goes to the textile, beam, load and interface readers; nnodespe goes to SoilElmI and
     * nintelem to GPointsR.
     */
    public PlaxisMshFileData(int nsidn, int nnodespe, int nintelem){
        nSideNodes = nsidn;
        nElemNodes = nnodespe;
        nIntElem = nintelem;
    }
    
    public void parseDataFromFile(String filename){
        try {
            //Reading the mesh file
            GenBlock block = null;
            // Any exception is printed and ends the process with status 1. This includes a
            // NullPointerException from a block read before the block it depends on.
            FileInputStream fi = new FileInputStream(filename);
            byte[] hbuff = new byte[80];
            fi.read(hbuff);
            // The 80-byte header is only stored as text in the inherited header field.
            header = new String(hbuff);
            //get first identification string
            byte[] bbuff = new byte[12];
            fi.read(bbuff);
            String name = new String(bbuff);
            // Each pass builds a reader for the current identifier, lets it consume its block,
            // records it, and reads the next 12-byte identifier.
            do{
                if(name.equals(NFORCESI)){
                    block = new NForcesI();
                }else if(name.equals(SIGNODEI)){
                    block = new SigNodeI();
                }else if(name.equals(TEXTILEI)){
                    block = new TextileI(nSideNodes);
                }else if(name.equals(MINBEAMI)){
                    block = new MinBeamI(nSideNodes);
                }else if(name.equals(TRALOADI)){
                    block = new TraLoadI(nSideNodes);
                }else if(name.equals(CLUSTERI)){
                    block = new ClusterI();
                }else if(name.equals(INTCHAII)){
                    block = new IntChaiI();
                }else if(name.equals(INTFACEI)){
                    // This relies on INTCHAII having been read earlier in this loop. Otherwise
                    // Hashtable.get returns null and the call throws.
                    int numintel = getNumberInterfElem();
                    block = new IntFaceI(nSideNodes, numintel);
                }else if(name.equals(INTFGPOR)){
                    int numintel = getNumberInterfElem();
                    block = new IntfGPoR(nSideNodes, numintel);
                }else if(name.equals(NODECOOR)){
                    block = new NodeCooR();
                }else if(name.equals(SOILELMI)){
                    // The cluster count and the per-cluster element counts come from CLUSTERI,
                    // which must already be in blocksH. SoilElmI and GPointsR are sized by them.
                    int ncl = getNumberOfClusters();
                    int[] ne = getNumberOfElemPerCluster();
                    block = new SoilElmI(ncl, ne, nElemNodes);
                }else if(name.equals(GPOINTSR)){
                    int ncl = getNumberOfClusters();
                    int[] ne = getNumberOfElemPerCluster();
                    block = new GPointsR(ncl, ne, nIntElem);
                }else{
                    // Unrecognized identifiers are kept as raw bytes so the stream stays
                    // positioned at the next identifier.
                    block = new BytesBlock();
                }
                block.setName(name);
                // readbuffer returns the stream to continue with, so fi takes its return value.
                fi = block.readbuffer(fi);
                blocksV.add(name);
                // A repeated identifier appears twice in blocksV, but blocksH keeps only the later
                // block.
                blocksH.put(name, block);
                fi.read(bbuff);
                name = new String(bbuff);
            }while(!name.equals("$$ENDOFFII##"));
            // The do-while only ends on the end marker, so this always stores the end block as raw
            // bytes, last in blocksV.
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
     * Each getter reads one block from blocksH. If that block was absent from the file, the lookup
     * yields null and the call throws NullPointerException.
     */
    public int getNumberOfnForceA(){
        int nForceA = ((NForcesI)blocksH.get(NFORCESI)).getNForceA();
        return nForceA;
    }
    
    public int getNumberOfnForceB(){
        int nForceB = ((NForcesI)blocksH.get(NFORCESI)).getNForceB();
        return nForceB;
    }
    
    public int getNumberOfnLoadA(){
        int nLoadA = ((TraLoadI)blocksH.get(TRALOADI)).getNLoadA();
        return nLoadA;
    }
    
    public int getNumberOfnLoadB(){
        int nLoadB = ((TraLoadI)blocksH.get(TRALOADI)).getNLoadB();
        return nLoadB;
    }
    
    /**
     * @param inode the number of the nodal force in the table
     * @param loadsystem LOAD_SYSTEM_A OR LOADA_SYSTEM_B
     * @return the nodal load number
     */
    public int getNodalNumber(int inode, int loadsystem){
        int result = 
                ((NForcesI)blocksH.get(NFORCESI)).
                getNodalNumber(inode, loadsystem);
        return result;
    }
    
    public int getNumberOfUserNodes(){
        int result = 
                ((SigNodeI)blocksH.get(SIGNODEI)).getNUsrPoints();
        return result;
    }
    
    /**
     * This is also called during parsing, before the interface blocks are read, so it must work on
     * a partly filled blocksH.
     */
    public int getNumberInterfElem(){
        int result = ((IntChaiI)blocksH.get(INTCHAII)).getNumIntEl();
        return result;
    }
    
    public int getUserNodalNumber(int inode){
        int result = ((SigNodeI)blocksH.get(SIGNODEI)).getUserNodalNumber(inode);
        return result;
    }
    
    public int getNumberOfClusters(){
        int result = 
                ((ClusterI)blocksH.get(CLUSTERI)).getNClusters();
        return result;
    }
    
    /**
     * This is used during parsing to size SoilElmI and GPointsR, one count per cluster.
     */
    public int[] getNumberOfElemPerCluster(){
        int[] nelems = ((ClusterI)blocksH.get(CLUSTERI)).getNelems();
        return nelems;
    }
    
    public int getNumberOfTextChains(){
        int result = 
                ((TextileI)blocksH.get(TEXTILEI)).getNChains();
        return result;
    }
    
    /**
     * Beam chain numbers and chain nodes are returned as raw Vectors from MINBEAMI, with element
     * types left to the caller.
     */
    public Vector getBeamChains(){
        Vector result = ((MinBeamI)blocksH.get(MINBEAMI)).getChainnumbers();
        return result;
    }
    
    public Vector getBeamChainNodes(){
        Vector result = ((MinBeamI)blocksH.get(MINBEAMI)).getChainnodes();
        return result;
    }
    
    /**
     * Interface integration point coordinates come from INTFGPOR, while soil integration point
     * coordinates below come from GPOINTSR.
     */
    public double[] getXCoorIntfIntp(){
        double[] result = ((IntfGPoR)blocksH.get(INTFGPOR)).getXcoor();
        return result;
    }
    
    public double[] getYCoorIntfIntp(){
        double[] result = ((IntfGPoR)blocksH.get(INTFGPOR)).getYcoor();
        return result;        
    }
    
    public double[] getXCoorSoilIntp(){
        double[] result = ((GPointsR)blocksH.get(GPOINTSR)).getXCoor();
        return result;
    }
    
    public double[] getYCoorSoilIntp(){
        double[] result = ((GPointsR)blocksH.get(GPOINTSR)).getYCoor();
        return result;
    }
    
    /**
     * Restricts the soil integration point coordinates to one cluster, using the cluster index as
     * GPointsR expects it.
     */
    public double[] getXCoorSoilIntpCluster(int cluster){
        double[] result = ((GPointsR)blocksH.get(GPOINTSR)).getXCoor(cluster);
        return result;
    }
    
    public double[] getYCoorSoilIntpCluster(int cluster){
        double[] result = ((GPointsR)blocksH.get(GPOINTSR)).getYCoor(cluster);
        return result;
    }
    
    public double[] getXCoorNodal(){
        double[] xcoor = ((NodeCooR)blocksH.get(NODECOOR)).getXCoor();
        return xcoor;
    }
    
    public double[] getYCoorNodal(){
        double[] ycoor = ((NodeCooR)blocksH.get(NODECOOR)).getYCoor();
        return ycoor;
    }
    
    /**
     * Get the nodal coordinates for a single element cluster
     * @param cluster number of the cluster
     * @return array with the x-coordinates of the nodes
     * Note: the coordinates are returned following the 
     * nodal numbering of the elements (node map)
     */
    public double[] getXCoorNodal(int cluster){
        // Element node numbers come from SOILELMI and the full coordinate array from NODECOOR. The
        // array is fetched once and indexed for each node.
        int[] nodes = ((SoilElmI)blocksH.get(SOILELMI)).getNodes(cluster);
        double xcoor[] = ((NodeCooR)blocksH.get(NODECOOR)).getXCoor();
        double[] result = new double[nodes.length];
        for(int i = 0; i < nodes.length; i++){
            // Node numbers start at 1 while the array starts at 0. For nodes {5, 2} the result is
            // {xcoor[4], xcoor[1]}. A node number of 0, or one above the node count, throws
            // ArrayIndexOutOfBoundsException.
            result[i] = xcoor[nodes[i]-1];
        }
        return result;
    }
    
    /**
     * Get the nodal coordinates for a single element cluster
     * @param cluster number of the cluster
     * @return array with the y-coordinates of the nodes
     * Note: the coordinates are returned following the 
     * nodal numbering of the elements (node map)
     */
    public double[] getYCoorNodal(int cluster){
        int[] nodes = ((SoilElmI)blocksH.get(SOILELMI)).getNodes(cluster);
        double ycoor[] = ((NodeCooR)blocksH.get(NODECOOR)).getYCoor();
        double[] result = new double[nodes.length];
        for(int i = 0; i < nodes.length; i++){
            // The same 1-based mapping as for x: node n reads ycoor[n-1], in element node order.
            result[i] = ycoor[nodes[i]-1];
        }
        return result;
    }
    
    /**
     * Looks up any list of node numbers rather than a cluster. The result has the same length and
     * order as nodes, and a repeated number gives a repeated coordinate.
     */
    public double[] getNodalXCoor(int[] nodes){
        double xcoor[] = ((NodeCooR)blocksH.get(NODECOOR)).getXCoor();
        double[] result = new double[nodes.length];
        for(int i = 0; i < nodes.length; i++){
            result[i] = xcoor[nodes[i]-1];
        }
        return result;
    }
    
    public double[] getNodalYCoor(int[] nodes){
        double ycoor[] = ((NodeCooR)blocksH.get(NODECOOR)).getYCoor();
        double[] result = new double[nodes.length];
        for(int i = 0; i < nodes.length; i++){
            // Each entry is ycoor[nodes[i]-1], so the node numbers must lie between 1 and the node
            // count.
            result[i] = ycoor[nodes[i]-1];
        }
        return result;
    }
    
}//end class PlaxisMshFileData
