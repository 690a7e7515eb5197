/*
 * Holds the Gauss point water pressures of one block as two double arrays, soil integration points
 * first and interface integration points after. Both readbuffer overloads fill the arrays the same
 * way, using the element and integration point counts given to the constructor. The setters
 * replace the arrays, and writebuffer joins them again in the same order.
 */
package prob2b.model.plaxisdata.inputfiles.wxxfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import prob2b.model.plaxisdata.inputfiles.GenBlock;

/** Real Gauss point water pressure block.
 * @see GPPressR#getPorePressSoilIntp() Getter and setter
 */
public class GPPressR extends GenBlock {
    private int nElem;
    private int nIntpElem;
    private int nIntfElems;
    private double[] soilintpress;
	private double[] intfintpress;
	/**
	 *@param nElem Number of elements
	 * @param nIntpElem Integration points per element
	 * @param nIntfElems Number of interface elements
	 */
	public GPPressR(int nElem, int nIntpElem, int nIntfElems){
		this.nElem = nElem;
		this.nIntpElem = nIntpElem;
		this.nIntfElems = nIntfElems;
	}
	public double[] getPorePressIntfIntp(){
		return intfintpress;
	}
	public double[] getPorePressSoilIntp(){
		return soilintpress;
	}
	public void setPorePressIntfIntp(double[] new_ppress){
		this.intfintpress = new_ppress;
	}
	public void setPorePressSoilIntp(double[] new_ppress){
		this.soilintpress = new_ppress;
	}
    public FileInputStream readbuffer(FileInputStream fi) throws IOException {
        double[] dvalues;
        int nis;
        int nif;
        size = getSize(fi);
        if (size > 0){
            dvalues = getDoubleValues(fi,size);
            // The first nElem*nIntpElem values are soil points and the rest are interface points.
            // For example, 10 elements with 3 points each in a 40-value block give 30 soil and 10
            // interface values. The block must hold at least that many soil values.
            nis = nElem * nIntpElem;
            if (nis > 0){
                soilintpress = new double[nis];
                for(int i = 0; i < nis;i++){
                    soilintpress[i] = dvalues[i]; 
                }
            }
            else{
                soilintpress = null;
            }
            nif = dvalues.length - nis;
            if(nif > 0){
                intfintpress = new double[nif];
                for(int i = 0; i < nif;i++){
                    intfintpress[i] = dvalues[nis + i]; 
                }
            }
            else{
                // A block with only soil values leaves the interface array null rather than empty.
                intfintpress = null;
            }
        }
        else{
            soilintpress = null;
            intfintpress = null;
        }
        return fi;
    }
    public void readbuffer(DataInputStream fi) throws IOException {
        double[] dvalues;
        int nis;
        int nif;
        size = getSize(fi);
        if (size > 0){
            dvalues = getDoubleValues(fi,size);
            // Same split as the FileInputStream overload.
            nis = nElem * nIntpElem;
            if (nis > 0){
                soilintpress = new double[nis];
                for(int i = 0; i < nis;i++){
                    soilintpress[i] = dvalues[i]; 
                }
            }
            else{
                soilintpress = null;
            }
            nif = dvalues.length - nis;
            if(nif > 0){
                intfintpress = new double[nif];
                for(int i = 0; i < nif;i++){
                    intfintpress[i] = dvalues[nis + i]; 
                }
            }
            else{
                intfintpress = null;
            }
        }
        else{
            soilintpress = null;
            intfintpress = null;
        }
    }
	public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
		writeName(fo);
		// The size header comes from the last read, so arrays set since then should keep the same
		// total length.
		writeSize(fo,size);
		if (size > 0){
			int nis = 0;
			int ntal = 0;
			// A null array adds no values, so when there is no soil array the interface values
			// start at index 0.
			if (soilintpress != null){
				ntal += soilintpress.length;
			}
			if(intfintpress != null){
				ntal += intfintpress.length;
			}
			double[] dvalues = new double[ntal];
			if (soilintpress != null){
				nis = soilintpress.length;
				for (int i = 0; i < nis;i++){
					dvalues[i] = soilintpress[i];
				}
			}
			if(intfintpress != null){
				for (int i = 0; i < intfintpress.length;i++){
					dvalues[nis + i] = intfintpress[i];
				}
			}
			writeDoubleValues(fo,dvalues);
			dvalues = null;
		}
		return fo;
	}
}
