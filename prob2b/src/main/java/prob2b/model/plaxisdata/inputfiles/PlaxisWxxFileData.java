/*
 * Parses a PLAXIS binary file the same way as the nXXXX reader: an 80-byte header, then 12-byte
 * block names each followed by block data, up to and including $$ENDOFFII##. Five names get typed
 * parsers: the boundary blocks are sized by the side-node count and GPPRESSR by the element and
 * integration-point counts, while any other block is kept as a BytesBlock. Blocks go into blocksH
 * by name and into blocksV in read order. The accessors cast the entry for one name to its block
 * class, so parsing must come before them.
 */
package prob2b.model.plaxisdata.inputfiles;

import java.io.FileInputStream;

import prob2b.model.plaxisdata.inputfiles.wxxfile.BoundWpI;
import prob2b.model.plaxisdata.inputfiles.wxxfile.BoundWpR;
import prob2b.model.plaxisdata.inputfiles.wxxfile.GPPressR;
import prob2b.model.plaxisdata.inputfiles.wxxfile.NodPresR;
import prob2b.model.plaxisdata.inputfiles.wxxfile.Time__I;

/**
 * This class represents the data in a PLAXIS wXXXX.0XX file that contains information, among other, 
 * of pore water pressures and external boundary pressures. 
 */
public class PlaxisWxxFileData extends PlaxisFileData {
	private int nSideNodes;
	private int nElem;
	private int  nIntpElem;
	private int  nIntfElems;
	
	/**
	 * Each name is 12 characters to match the fixed-width name field it is compared against in
	 * parseDataFromFile.
	 */
	public static String BOUNDWPI="$$BOUNDWPI##";
	public static String BOUNDWPR="$$BOUNDWPR##";
	public static String NODPRESR="$$NODPRESR##";
	public static String GPPRESSR="$$GPPRESSR##";
	public static String TIME___I="$$TIME___I##";
	
	public PlaxisWxxFileData(int nel,int nsidenodes,int nintpelem, int ninterfelems){
		nSideNodes=nsidenodes;
		nElem=nel;
		nIntpElem=nintpelem;
		nIntfElems=ninterfelems;
	}
	@Override
	public void parseDataFromFile(String filename){
		try{
			GenBlock block=null;
			FileInputStream fi=new FileInputStream(filename);
			//				 Read header
			byte[] hbuff=new byte[80];
			fi.read(hbuff);
			header=new String(hbuff);
			//				 Read first name
			byte[] bbuff=new byte[12];
			fi.read(bbuff);
			String name=new String(bbuff);
			// Read all blocks , upto name=$$ENDOFFII##
			
			do{
				// Only BoundWpI, BoundWpR and GPPressR receive the constructor's counts, and the
				// other typed blocks are built without them.
				if (name.equals(BOUNDWPI))
					block=new BoundWpI(nSideNodes);
				else if (name.equals(BOUNDWPR))
					block=new BoundWpR(nSideNodes);
				else if(name.equals(NODPRESR))
					block=new NodPresR();
				else if (name.equals(GPPRESSR))
					block=new GPPressR(nIntpElem,nElem,nIntfElems);
				else if (name.equals(TIME___I))
					block=new Time__I();
				else
					block=new BytesBlock();
				block.setName(name);
				// Read the block values buffer
				fi=block.readbuffer(fi);
				blocksV.add(name);
				blocksH.put(name,block);
				// Read the next name
				fi.read(bbuff);
				name=new String(bbuff);
			}while(!name.equals("$$ENDOFFII##"));
			// Read the last block (size 0)
			if (name.equals("$$ENDOFFII##")){
				block=new BytesBlock();
				block.setName(name);
				fi=block.readbuffer(fi);
				blocksV.add(name);
				blocksH.put(name,block);
			}	

			fi.close();
		} catch(Exception e){ e.printStackTrace(); System.exit(1);}
	}
	public double[] getPorePressIntfIntp(){
		return ((GPPressR)blocksH.get(GPPRESSR)).getPorePressIntfIntp();
	}
	public void setPorePressIntfIntp(double[] ppvalues){
		((GPPressR)blocksH.get(GPPRESSR)).setPorePressIntfIntp(ppvalues);
	}
	public double[] getPorePressSoilIntp(){
		return ((GPPressR)blocksH.get(GPPRESSR)).getPorePressSoilIntp();
	}
	public void setPorePressSoilIntp(double[] ppvalues){
		((GPPressR)blocksH.get(GPPRESSR)).setPorePressSoilIntp(ppvalues);
	}
	public double[] getPorePressNodal(){
		return ((NodPresR)blocksH.get(NODPRESR)).getPorepress();
	}
	public void setPorePressNodal(double[] ppvalues){
		((NodPresR)blocksH.get(NODPRESR)).setPorepress(ppvalues);
	}
	public double[] getExternPressNodal(){
		return ((BoundWpR)blocksH.get(BOUNDWPR)).getExternpress();
	}
	public void setExternPressNodal(double[] ppvalues){
		((BoundWpR)blocksH.get(BOUNDWPR)).setExternpress(ppvalues);
	}
	public int[] getExternPressNodes(){
		 return ((BoundWpI)blocksH.get(BOUNDWPI)).getExternPressNodes();
	}
	/** Returns the first value of the time block, or -1 if the file has no time block. */
	public int getNxxFileNumber(){
		// Starts at -1 so that a file without a $$TIME___I## block yields -1 rather than
		// dereferencing a missing entry.
		int result=-1;
		if (blocksH.get(TIME___I)!=null)
			result= ((Time__I)blocksH.get(TIME___I)).getFirst();
		return result;
	}

}
