/*
 * Parses a PLAXIS binary file: an 80-byte header, then blocks that each start with a 12-byte name,
 * read up to the $$ENDOFFII## block. ACTIVEPR and ACTIVEHR blocks get typed parsers sized by the
 * constructor's element counts, and all others become BytesBlock. Blocks are stored by name in
 * blocksH, which the accessors read, so parseDataFromFile must run before any getter or setter.
 */
package prob2b.model.plaxisdata.inputfiles;

import java.io.FileInputStream;

import prob2b.model.plaxisdata.inputfiles.nxxfile.ActiveHR;
import prob2b.model.plaxisdata.inputfiles.nxxfile.ActivePR;

/**
 * This class represents the data in a PLAXIS nXXXX.0XX file that contains information, among other, 
 * of pore water pressures, well heads. 
 */
public class PlaxisNxxFileData extends PlaxisFileData {
	private int nSideNodes;
	private int nElem;
	private int  nIntpElem;
	private int  nIntfElems;
	/**
	 * Each marker is exactly 12 characters, the width of the name field read into bbuff, so equals
	 * can match the decoded bytes directly.
	 */
	public static String ACTIVEPR="$$ACTIVEPR##";
	public static String ACTIVEHR="$$ACTIVEHR##";
	
	public PlaxisNxxFileData(int nel,int nsidenodes,int nintpelem, int ninterfelems){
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
				if (name.equals(ACTIVEPR))
					block=new ActivePR(nIntpElem,nElem,nIntfElems);
				else if (name.equals(ACTIVEHR))
					block=new ActiveHR();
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
		return ((ActivePR)blocksH.get(ACTIVEPR)).getPorePressIntfIntp();
	}
	public void setPorePressIntfIntp(double[] ppvalues){
		((ActivePR)blocksH.get(ACTIVEPR)).setPorePressIntfIntp(ppvalues);
	}
	public double[] getPorePressSoilIntp(){
		return ((ActivePR)blocksH.get(ACTIVEPR)).getPorePressSoilIntp();
	}
	public void setPorePressSoilIntp(double[] ppvalues){
		((ActivePR)blocksH.get(ACTIVEPR)).setPorePressSoilIntp(ppvalues);
	}
	public double[] getWaterHeadsNodal(){
		return ((ActiveHR)blocksH.get(ACTIVEHR)).getWaterhead();
	}
	public void setWaterHeadsNodal(double[] ppvalues){
		((ActiveHR)blocksH.get(ACTIVEHR)).setWaterhead(ppvalues);
	}

}
