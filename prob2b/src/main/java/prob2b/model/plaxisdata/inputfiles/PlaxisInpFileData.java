/*
 * Reads a file as an 80-byte header followed by blocks, each introduced by a 12-byte key. Three
 * known keys get typed block classes and every other key is kept raw in a BytesBlock. Blocks are
 * stored in read order in blocksV and by key in blocksH, which writeDataToFile walks to write them
 * back in the same order. The getters look up the GENERALI or COUNTERI block, so they need
 * parseDataFromFile to have read a file containing it.
 */
package prob2b.model.plaxisdata.inputfiles;

import java.io.FileInputStream;
import java.util.Hashtable;
import java.util.Vector;

import prob2b.model.plaxisdata.inputfiles.inpfile.CounterI;
import prob2b.model.plaxisdata.inputfiles.inpfile.GeneralI;
import prob2b.model.plaxisdata.inputfiles.inpfile.GeneralR;

public class PlaxisInpFileData extends PlaxisFileData {

	public static String COUNTERI = "$$COUNTERI##";
	public static String GENERALI = "$$GENERALI##";
	public static String GENERALR = "$$GENERALR##";

	public PlaxisInpFileData() {
		super();
		blocksV = new Vector(0,0);
		blocksH = new Hashtable();
	}

	/**
	 * Parses the entered inpfile.
	 * Data is written to the initialized Hashtable instances.
	 */
	public void parseDataFromFile(String name)	{

		try	{

			String key;
			GenBlock block = null;
			FileInputStream fi = new FileInputStream(name);

			// First the HEADER
			byte[] hbuff = new byte[80];
			fi.read(hbuff);
			header = new String(hbuff);

			// Second the Blocks
			byte[] bbuff = new byte[12];
			fi.read(bbuff);
			String keyname = new String(bbuff);
			do {
				if (keyname.equals(COUNTERI)) 
					block = new CounterI();
				else if (keyname.equals(GENERALI)) 
					block = new GeneralI();
				else if (keyname.equals(GENERALR)) 
					block = new GeneralR();
				else
					block = new BytesBlock();
				block.setName(keyname);
				// Each block consumes its own size prefix and payload, leaving the stream at the
				// next 12-byte key.
				fi = block.readbuffer(fi);
				
				key = keyname;	
				// A repeated key is listed twice in blocksV while blocksH keeps only the later
				// block.
				blocksV.add(key);
				blocksH.put(key, block);
				
				fi.read(bbuff);
				keyname = new String(bbuff);
			} while (!keyname.equals("$$ENDOFFII##") );
			
			if (keyname.equals("$$ENDOFFII##") ) {
				
				// The end marker is kept as a raw block with its own size and payload, so it is
				// written back as well.
				block = new BytesBlock();
				block.setName(keyname);
				fi = block.readbuffer(fi);
				
				key = keyname;	
				blocksV.add(key);
				blocksH.put(key, block);
			}
			fi.close();
		} catch(Exception e) {
			// Any read failure prints the trace and ends the whole process with status 1.
			e.printStackTrace();
			System.exit(1);
		}
	}
	
	public int getNumberOfSideNodes() {
		return ((GeneralI)blocksH.get(GENERALI)).getNumberOfSideNodes();
	}
	public int getNumberOfNodesPerElement() {
		return ((GeneralI)blocksH.get(GENERALI)).getNumberOfNodesPerElement();
	}
	public int getNumberOfIntpPerElement() {
		return ((GeneralI)blocksH.get(GENERALI)).getNumberOfIntpPerElement();
	}
	public int getNumberOfSideNint() {
		return ((GeneralI)blocksH.get(GENERALI)).getNumberOfSideNint();
	}
	public int getNumberOfBeamChains() {
		return ((CounterI)blocksH.get(COUNTERI)).getValue(CounterI.NBEAMCH);
	}
	public int getNumberOfIntElems() {
		return ((CounterI)blocksH.get(COUNTERI)).getValue(CounterI.NINTEL);
	}
	public int getNumberOfSoilElems() {
		return ((CounterI)blocksH.get(COUNTERI)).getValue(CounterI.NEL);
	}
	public int getNumberOfFixedEndAnchors() {
		return ((CounterI)blocksH.get(COUNTERI)).getValue(CounterI.NFE);
	}
	public int getNumberOfNode2NodeAnchors() {
		return ((CounterI)blocksH.get(COUNTERI)).getValue(CounterI.NN2N);
	}
}
