/*
 * Keeps a raw byte block and supplies names of model-specific soil parameters. readbuffer stores
 * the bytes as read and takes maxmatpar from the second byte. writebuffer replays those bytes
 * unchanged when their count matches size. getMatParName first looks in soilparnames, a Vector of
 * name arrays per material set filled only through setSoilparnames, and otherwise picks a built-in
 * name array by model constant.
 */
package prob2b.model.plaxis2dAEdata.input;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import prob2b.model.plaxisdata.Plaxis8Constants;
import prob2b.model.plaxisdata.inputfiles.GenBlock;

public class ProLayNB extends GenBlock implements Plaxis8Constants {

	private int nMatSets;
	private Vector soilparnames;
	private int maxmatpar;
	/**
	 * Exact bytes of the last read, which writebuffer uses to reproduce the block byte for byte.
	 */
	private byte[] rawbytes;
	// names of material parameters for model
	private String[] AdvMohrCoul = {"dummy","dummy","delta","Power","Pref"};
	private String[] SoftSoil = {"M","LambdaOverKappa","dummy","Power","Pref","dummy","K0nc","lambda","kappa"};
	private String[] ModCamClay = {"M","LambdaOverKappa","dummy","Power","Pref","dummy","dummy","lambda","kappa"};
	private String[] Hardening = {"M","KSoverKc","delta","Power","Pref","G50ref","Rf","Eoedref","K0nc","E50"}; 
	private String[] BitCon = {"GVE","VNUIVE","ETAVE","ETAVP","dummy","APEX"};
	private String[] DruckPrag = {"alpha","ksi"};

	public int getNMatSets() {
		return nMatSets;
	}

	public void setNMatSets(int matSets) {
		nMatSets = matSets;
	}
	
	/**
	 * iitem counts from the first parameter past position 30 of a ProLaySR set, so it must fit the
	 * chosen array; e.g. SOFT_SOIL with iitem 6 gives "K0nc". Stored names win whenever
	 * soilparnames has an entry for imat.
	 */
	public String getMatParName(int imat, int model, int type, int iitem){
		// imat soil material set number
		// model undrained behaviour model number
		// type drainage type
		// iitem index for paremeter
		String result = "XX";
		if (soilparnames!=null && soilparnames.size()>imat) {
			result = ((String[])soilparnames.get(imat))[iitem];
		}
		// if no parameter names are read from the input file 
		// some hardcoded values are used instead
		else if (model == ADV_MOHR_COULOMB){result = this.Hardening[iitem];}
		else if (model == SOFT_SOIL){result = this.SoftSoil[iitem];}
		else if (model == MOD_CAM_CLAY){result = this.ModCamClay[iitem];}
		else if (model == HARDENING_SOIL){result = this.Hardening[iitem];}
		else if (model == BITUM_CONCRETE){result = this.BitCon[iitem];}
		else if (model == SOFT_SOIL_CREEP){result = this.SoftSoil[iitem];}
		else if (model == DRUCKER_PRAGER){result = this.DruckPrag[iitem];}
		else {result = "dummy";}
		return result;
	}
	
	public Vector getSoilmatnames() {
		return soilparnames;
	}

	public void setSoilparnames(Vector soilparnames) {
		this.soilparnames = soilparnames;
	}

	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException {
		size = getSize(fi);
		if (size>0){
			byte[] bytes = getByteValues(fi,size);
			int totlength = bytes.length;
			String result = new String(bytes);
			rawbytes = bytes;
			int sum1 = (int)(short)bytes[0];
			// Java bytes are signed, so a second byte above 127 gives a negative maxmatpar.
			maxmatpar = (int)(short)bytes[1];
			// A block of two bytes or fewer counts as having no sets; a longer block leaves
			// nMatSets and soilparnames as they were before the read.
			if (totlength<=2){
				nMatSets = 0; soilparnames=null;
			}
		} else {nMatSets = 0; soilparnames=null;}
		return  fi;
	}
	
	@Override
	public void readbuffer(DataInputStream fi) throws IOException {
		size = getSize(fi);
		if (size>0){
			byte[] bytes = getByteValues(fi,size);
			int totlength = bytes.length;
			String result = new String(bytes);
			rawbytes = bytes;
			int sum1 = (int)(short)bytes[0];
			maxmatpar = (int)(short)bytes[1];
			if (totlength<=2){
				nMatSets = 0; soilparnames=null;
			}
		} else {nMatSets = 0; soilparnames=null;}
	}
	
	@Override
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		this.writeName(fo);
		// The header repeats size from the last read, followed by the bytes that read returned.
		// Without them, only two bytes follow: a zero, then the low byte of maxmatpar.
		this.writeSize(fo, this.size);
		if (size > 0){
			// The length check keeps the size in the header equal to the number of bytes that
			// follow it.
			if (rawbytes != null && rawbytes.length == size) {
				fo.write(rawbytes);
			} else {
			bb = ByteBuffer.allocate(2);
			bb.order(ByteOrder.LITTLE_ENDIAN);
			bb.put((new Short((short) 0)).byteValue());
			bb.put((new Short((short) this.maxmatpar)).byteValue());
			fo.write(bb.array());
			}
		}
		return fo;
	}



}
