/*
 * Reads one step block, whose payload is a run of sub-records each introduced by a 12-byte name,
 * and keeps one reader for each known kind. The general parameters record must come before the
 * displacement and stress records, since it supplies the idim and idyn passed to their
 * constructors. Reading stops at the end of the stream or at the first unknown name.
 */
package prob2b.model.plaxisdata.outputfiles.cxxstep;

import java.io.FileInputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.outputfiles.Block;

public class StepBlock extends Block{
	
	private GeneralI generali;
	private MultiPlrR multiplrr;
	private DisplacR displacr;
	private Stress_R stress_r;
	private PPress_R ppress_r;
	
	public StepBlock() {
		
	}
	
	@Override
	public FileInputStream readbuffer(FileInputStream fi) throws IOException{
		size = getSize(fi);
		// A non-positive size means no sub-records are read and no general parameters are held.
		if (size > 0){
			boolean eof = false;
			byte[] bbuff = new byte[12];
			eof = (fi.read(bbuff) == -1);
			if (!eof){
				do {
					String name = new String(bbuff);
					if (name.equals("$$GENERALI##")){
						generali = new GeneralI();
						fi = generali.readbuffer(fi);
						idim = generali.getParVal(GeneralI.IDIM);
						idyn = generali.getParVal(GeneralI.IDYN);
					}
					else if (name.equals("$$MULTIPLR##")){
						multiplrr = new MultiPlrR();
						fi = multiplrr.readbuffer(fi);
					}
					else if (name.equals("$$DISPLACR##")){
						displacr = new DisplacR(idim, idyn);
						fi = displacr.readbuffer(fi);
					}
					else if (name.equals("$$STRESS_R##")){
						stress_r = new Stress_R(idim);
						fi = stress_r.readbuffer(fi);
					}
					else if (name.equals("$$PPRESS_R##")){
						ppress_r = new PPress_R();
						fi = ppress_r.readbuffer(fi);
					} else {
						// unknown item: step back over its 12-byte name so the caller can read it
						fi.skip(-12);
						break;
					}
					
					// Each pass reads the next name; a read returning -1 at the end of the stream
					// ends the loop.
					eof = (fi.read(bbuff) == -1);
				}
				while (!eof);
			}
		} else { 
			generali = null;
		}
		return fi;
	}

	public DisplacR getDisplacr() {
		return this.displacr;
	}

	public GeneralI getGenerali() {
		return this.generali;
	}

	public MultiPlrR getMultiplrr() {
		return this.multiplrr;
	}

	public PPress_R getPpress_r() {
		return this.ppress_r;
	}

	public Stress_R getStress_r() {
		return this.stress_r;
	}

}
