/*
 * Reads one binary output file into a sequence of named blocks and offers typed lookups into four
 * of them. parseDataFromFile takes an 80-byte header, then repeatedly reads a 12-byte block name.
 * It picks a reader for that name (beam forces, anchor forces, line forces, soil stress points, or
 * raw bytes for anything else), lets the reader consume its payload from the shared stream, and
 * records the block in blocksV in file order and in blocksH by name. The constructor's sizes go
 * only to the beam and soil stress readers. Every getter casts the block stored under its constant
 * and delegates, so parsing must come first.
 */
package prob2b.model.plaxisdata.outputfiles;

import java.io.FileInputStream;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.BytesBlock;
import prob2b.model.plaxisdata.inputfiles.GenBlock;
import prob2b.model.plaxisdata.inputfiles.PlaxisFileData;
import prob2b.model.plaxisdata.outputfiles.xxxfile.AnchRfoR;
import prob2b.model.plaxisdata.outputfiles.xxxfile.BeamFstR;
import prob2b.model.plaxisdata.outputfiles.xxxfile.LineForR;
import prob2b.model.plaxisdata.outputfiles.xxxfile.SoilStpR;

public class PlaxisXxxFileData extends PlaxisFileData {
	
	/**
	 * Block names are compared with the 12 bytes read before each block, so each marker constant
	 * is exactly 12 characters long.
	 */
	public static String BEAMFSTR = "$$BEAMFSTR##";
	public static String ANCHRFOR = "$$ANCHRFOR##";
    public static String LINEFORR = "$$LINEFORR##"; 
	public static String SOILSTPR = "$$SOILSTPR##";
	
	private int nSideNodes;
	private int nSideNint;
	private int nclusters, nepcluster[];
    private int nintpelem;
    
	/**
	 * The cluster array is kept by reference, not copied, and is handed to the soil stress point
	 * reader when that block is met.
	 */
	public PlaxisXxxFileData(int nsidn, int nsidi, int nclus, int nepclus[], int nintpel) {
	    nSideNodes = nsidn; 
	    nSideNint = nsidi;
        nclusters = nclus;
        nepcluster = nepclus;
        nintpelem = nintpel;
	}

	@Override
	public void parseDataFromFile(String filename){
		try {
		    GenBlock block = null;
			FileInputStream fi = new FileInputStream(filename);
			byte[] hbuff = new byte[80];
			fi.read(hbuff);
			header = new String(hbuff);
			byte[] bbuff = new byte[12];
			fi.read(bbuff);
			String name = new String(bbuff);
			// Each pass handles the name already in bbuff and then reads the next one, so the test
			// at the bottom sees the name of the block about to be read.
			do {
			    if (name.equals(BEAMFSTR)){
			        block = new BeamFstR(nSideNodes, nSideNint);
            } else if (name.equals(ANCHRFOR)){
                block = new AnchRfoR();
            } else if (name.equals(LINEFORR)){
                block = new LineForR();
            } else if (name.equals(SOILSTPR)){
                block = new SoilStpR(nclusters, nepcluster, nintpelem);
            } else {
                block = new BytesBlock();
            }
			    block.setName(name);
				// The next read into bbuff assumes the reader has left the stream at the start of
				// the following name.
				fi = block.readbuffer(fi);
				blocksV.add(name);
				blocksH.put(name, block);
				fi.read(bbuff);
				name = new String(bbuff);
			}
			while (!name.equals("$$ENDOFFII##"));
			// The end marker carries its own payload, which is read as raw bytes and recorded like
			// any other block.
			if (name.equals("$$ENDOFFII##")){
                block = new BytesBlock();
                block.setName(name);
                fi = block.readbuffer(fi);
                blocksV.add(name);
                blocksH.put(name, block);
			}
			fi.close();
		}catch (Exception e){
		    e.printStackTrace();
			System.exit(1);
		}
		
	}
	
	/**
	 * The next five getters read the beam force block; chain and item indices are interpreted by
	 * that block.
	 */
	public String[] getFStressNames(){
		String[] result = ((BeamFstR)blocksH.get(BEAMFSTR)).getFStressNames();
		return result;
	}

	public String[] getFStressUnits(){
	    String[] result = ((BeamFstR)blocksH.get(BEAMFSTR)).getFStressUnits();
		return result;
	}

	public String[] getFStressDescr(){
	    String[] result = ((BeamFstR)blocksH.get(BEAMFSTR)).getFStressDescr();
		return result;
	}
	
	public double[] getFStressDfltV(int ichain, Vector beamchains, Vector beamnodes){
		double[] result = ((BeamFstR)blocksH.get(BEAMFSTR)).getFStressDfltV(ichain, beamchains, beamnodes);
		return result;
	}
	
	public double getFStressValue(int ichain, Vector beamchains, Vector beamnodes, int item){
		double result = ((BeamFstR)blocksH.get(BEAMFSTR)).getFStressValue(ichain, beamchains, beamnodes, item);
		return result;
	}
	
	/**
	 * Both soil lookups go to the soil stress point block, which was built with the cluster counts
	 * from the constructor.
	 */
	public double getMobilizedShear (int i, double sinphi, double cref){
		double result = ((SoilStpR)blocksH.get(SOILSTPR)).getMobilizedShear(i, sinphi, cref);
		return result;
	}
	
	public double[] getSoilStrIntpCluster(String stressitem, int cluster){
	    double[] result = ((SoilStpR)blocksH.get(SOILSTPR)).getStrIntpCluster(stressitem, cluster);
	    return result;
	}
	
	public double[] getBeamChainItem(String item, int ichain, Vector beamchains, Vector beamnodes){
        return ((BeamFstR)blocksH.get(BEAMFSTR)).getBeamChainItem(item, ichain, beamchains, beamnodes);
  	}
	
    /**
     * The N2N getters read the line force block, and the FE getters below read the anchor force
     * block; both follow the same delegation pattern as the beam getters.
     */
    public String[] getN2NStressNames(){
        String[] result = ((LineForR)blocksH.get(LINEFORR)).getFStressNames();
        return result;
    }

    public String[] getN2NStressUnits(){
        String[] result = ((LineForR)blocksH.get(LINEFORR)).getFStressUnits();
        return result;
    }

    public String[] getN2NStressDescr(){
        String[] result = ((LineForR)blocksH.get(LINEFORR)).getFStressDescr();
        return result;
    }
    
    public double[] getN2NStressDfltV(int nn){
        double[] result = ((LineForR)blocksH.get(LINEFORR)).getFStressDfltV(nn);
        return result;
    }
    
    public double getN2NStressValue(int nn, int item){
        double result = ((LineForR)blocksH.get(LINEFORR)).getFStressValue(nn, item);
        return result;
    }
    
    public String[] getFEStressNames(){
        String[] result = ((AnchRfoR)blocksH.get(ANCHRFOR)).getFStressNames();
        return result;
    }

    public String[] getFEStressUnits(){
        String[] result = ((AnchRfoR)blocksH.get(ANCHRFOR)).getFStressUnits();
        return result;
    }

    public String[] getFEStressDescr(){
        String[] result = ((AnchRfoR)blocksH.get(ANCHRFOR)).getFStressDescr();
        return result;
    }
    
    public double[] getFEStressDfltV(int nn){
        double[] result = ((AnchRfoR)blocksH.get(ANCHRFOR)).getFStressDfltV(nn);
        return result;
    }
    
    public double getFEStressValue(int nn, int item){
        double result = ((AnchRfoR)blocksH.get(ANCHRFOR)).getFStressValue(nn, item);
        return result;
    }
    
}
