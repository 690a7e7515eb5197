package prob2b.model.plaxisdata.inputfiles.matfile;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Vector;

import prob2b.model.plaxisdata.Plaxis8Constants;
import prob2b.model.plaxisdata.inputfiles.GenBlock;

/**
 * vector of user-defined soil model material/behaviour parameter names and identifiers
 */
public class ProLayNB extends GenBlock  implements Plaxis8Constants{

    private int nMatSets;  // number of material sets
    /**
     * This is null when the block holds no user-defined names, and then the model defaults below
     * are used.
     */
    private Vector soilparnames;// for each set: String[npar]/null object with material parameter names
    private int maxmatpar;       // maximum number of parameters for every set
    private byte[] rawbytes;

    // default parameter names per soil model
    private String[] AdvMohrCoul = {"dummy", "dummy", "delta", "Power",     "Pref"};
    private String[] SoftSoil    = {"M",     "LambdaOverKappa", "dummy",    "Power",     "Pref", "dummy", "K0nc",     "lambda",  "kappa"};
    private String[] ModCamClay = {"M",     "LambdaOverKappa", "dummy",    "Power",     "Pref", "dummy",  "dummy",    "lambda",  "kappa"};
    private String[] Hardening   = {"M",     "KSoverKc",        "delta",    "Power",     "Pref", "G50ref", "Rf",      "Eoedref", "K0nc", "E50"};
    private String[] BitCon      = {"GVE",   "VNUIVE",          "ETAVE",    "ETAVP",     "dummy", "APEX"};
    private String[] DruckPrag   = {"alpha", "ksi"};

    /**
     * Return the number of material data sets
     * @return int number of mat sets
     */
    public int getNMatSets() { return nMatSets; }

    /**
     * Set the number of materials sets
     * @param matSets int number of mat sets
     */
    public void setNMatSets(int matSets) { this.nMatSets = matSets; }

    /**
     * get array of user-defined soil model parameter names
     * @param imat material set
     * @param model material model
     * @param type material type
     * @param iitem soil material parameter
     * @return soilparnames in array
     */
    public String getMatParName(int imat, int model, int type, int iitem) {
        // Every branch below overwrites this value.
        String result = "XX";

        // User-defined names take precedence over the model defaults whenever set imat exists in
        // the vector, whatever the model is. In either case iitem must lie within the chosen
        // array, or ArrayIndexOutOfBoundsException is thrown.
        if (soilparnames != null && soilparnames.size() > imat) {
            result = ((String[]) soilparnames.get(imat))[iitem];
        } else if (model == ADV_MOHR_COULOMB) {
            result = this.Hardening[iitem];
        } else if (model == SOFT_SOIL) {
            result = this.SoftSoil[iitem];
        } else if (model == MOD_CAM_CLAY) {
            result = this.ModCamClay[iitem];
        } else if (model == HARDENING_SOIL) {
            result = this.Hardening[iitem];
        } else if (model == BITUM_CONCRETE) {
            result = this.BitCon[iitem];
        } else if (model == SOFT_SOIL_CREEP) {
            result = this.SoftSoil[iitem];
        } else if (model == DRUCKER_PRAGER) {
            result = this.DruckPrag[iitem];
        } else {
            result = "dummy";
        }

        return result;
    }

    /**
     * get Vector of arrays of user-defined soil model parameter names
     * @return Vector of String[no. of soil model parameters]
     */
    public Vector getSoilmatnames() { return soilparnames; }

    /**
     * set Vector of arrays of user=defined soil model parameter names
     * @param  soilparnames Soil model parameter names (Vector of encoded string[])
     */
    public void setSoilparnames(Vector soilparnames) {  this.soilparnames = soilparnames; }

    /**
     * read byte values from FileInputStream
     *
     * @param fi a valid FileInputStream  (initial comment, block name and size have been read already
     * check for valid segment size or crash !
     *  then read block data
     * @return a valid FileInputStream
     * @throws IOException if something goes wrong
     */
    public FileInputStream readbuffer(FileInputStream fi) throws IOException {
        byte[] bytes;

        size = getSize(fi);

        // A zero size means no bytes follow, so nothing is read.
        if (size > 0) {
            bytes = getByteValues(fi,size);
            int totlength = bytes.length;
            String aa = new String(bytes);
            rawbytes = bytes;
            // The first two bytes form a header, and the second one becomes maxmatpar. Java bytes
            // are signed, so a byte above 127 reads as a negative number.
            int sum1 = (int) bytes[0];
            this.maxmatpar = (int) bytes[1];
            // Only a header-only block resets the names. A longer block leaves nMatSets and
            // soilparnames as they were.
            if (totlength <= 2) {
                // no user-defined names (models are default models)
                nMatSets  = 0;
                 soilparnames     = null;
            }
        } else {
            // size is zero: no user-defined names (models are default models)
            nMatSets  = 0;
            soilparnames     = null;
        }

        return fi;
    }

    /**
     * read byte values from DataInputStream
     *
     * @param fi a valid DataInputStream  (initial comment, block name and size have been read already
     * check for valid segment size or crash !
     *  then read block data
     * @throws IOException if something goes wrong
     */
    public void readbuffer(DataInputStream fi) throws IOException {
        byte[] bytes;

        size = getSize(fi);

        if (size > 0) {
            bytes = getByteValues(fi,size);
            int totlength = bytes.length;
            String aa = new String(bytes);
            rawbytes = bytes;
            // This reads the header the same way as the FileInputStream version.
            int sum1 = (int) bytes[0];
            this.maxmatpar = (int) bytes[1];
            if (totlength <= 2) {
                // no user-defined names (models are default models)
                nMatSets  = 0;
                soilparnames     = null;
            }
        } else {
            // size is zero: no user-defined names (models are default models)
            nMatSets  = 0;
            soilparnames     = null;
        }
    }

    /**
     * Method writebuffer writes the buffers
     *
     * @param fo is the output stream data
     * @return FileOutputStream
     * @throws IOException if something goes wrong
     */
    public FileOutputStream writebuffer(FileOutputStream fo) throws IOException {
        writeName(fo);
        writeSize(fo, size);
        if (size > 0) {
            // The bytes that read returned are written back. Without them, exactly two bytes are
            // written: a zero, then maxmatpar cut to its low 8 bits. For example, 300 is written
            // as 44. Byte order has no effect on single-byte puts.
            if (rawbytes != null && rawbytes.length == size) {
                fo.write(rawbytes);
            } else {
            bb = ByteBuffer.allocate(2);
            bb.order(ByteOrder.LITTLE_ENDIAN);

            bb.put(new Short((short) 0).byteValue());
            bb.put(new Short((short) this.maxmatpar).byteValue());
            fo.write(bb.array());
            }
        }
        return fo;

    }
}
