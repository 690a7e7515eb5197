/*
 * Wraps one load entry read from a DCPit data set. The first token of the first line is compared
 * with each load class's typekey, and the matching class is built from the whole data set and kept
 * as a plain Object. Every accessor repeats the same typekey tests on the stored type and casts
 * the object to forward the call, so type and loadobject must stay in step. The constructor fills
 * both before any accessor is used. When the first token matches no key, type is set but
 * loadobject stays null, so the getters return "", 0 or false and setLoadParValue changes nothing.
 */
package prob2b.model.dcpit.inputfiles.loads;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class for DCPit loads
 */

public class DCPitLoad {

    /**
     * Load type string
     */
    private String type;
    /**
     * Load case object
     */
    private Object loadobject;

    // Constructor

    public DCPitLoad(Vector<String> dataset, Integer loadnr) {
        // The load number is passed on unchanged to the chosen class; DCPitLav1, for example,
        // builds its parameter names from it.
        defineObject(dataset, loadnr);
    }

    /**
     * Only the first line decides the type, but the full data set, including any continuation
     * lines, goes to the chosen class, which parses it itself. Calling this again replaces both
     * type and loadobject.
     */
    public void defineObject(Vector<String> dataset, Integer loadnr) {
        // The data set needs at least one line, because Vector.get(0) on an empty vector throws
        // ArrayIndexOutOfBoundsException. When the first line is null, type is never set, so the
        // accessors below need a non-null first line.
        String s = dataset.get(0);
        if (s != null) {
            // Tokens are split on spaces only, so a first line "LAV1 case1 ..." yields the keyword
            // "LAV1". A line made only of spaces makes nextToken throw NoSuchElementException.
            StringTokenizer st = new StringTokenizer(s, " ");
            // read load type
            type = st.nextToken();
            // These are separate if statements rather than else-if, so every test runs, and the
            // last matching assignment is the one that stands.
            if (type.equals(DCPitLaFa.typekey)) {
                loadobject = new DCPitLaFa(dataset, loadnr);
            }
            if (type.equals(DCPitBasV.typekey)) {
                loadobject = new DCPitBasV(dataset, loadnr);
            }
            if (type.equals(DCPitBasT.typekey)) {
                loadobject = new DCPitBasT(dataset, loadnr);
            }
            if (type.equals(DCPitLasE.typekey)) {
                loadobject = new DCPitLasE(dataset, loadnr);
            }
            if (type.equals(DCPitLas1.typekey)) {
                loadobject = new DCPitLas1(dataset, loadnr);
            }
            // DCPitLav1 parses the whole set in its constructor: tokens after the LAV1 keyword and
            // loadcase, plus continuation lines, become items, and tokens after LASA become
            // excavations.
            if (type.equals(DCPitLav1.typekey)) {
                loadobject = new DCPitLav1(dataset, loadnr);
            }
            if (type.equals(DCPitDruc.typekey)) {
                loadobject = new DCPitDruc(dataset, loadnr);
            }
            if (type.equals(DCPitDruw.typekey)) {
                loadobject = new DCPitDruw(dataset, loadnr);
            }
            if (type.equals(DCPitDrup.typekey)) {
                loadobject = new DCPitDrup(dataset, loadnr);
            }
            if (type.equals(DCPitAusa.typekey)) {
                loadobject = new DCPitAusa(dataset, loadnr);
            }
        }
    }

    /**
     * Rebuild the string for the line of DCPit using the substrings in the string property list
     *
     * @return String for the line
     */
    public String getLoadLine() {
        // Stays empty when the type matched no class, so an unknown load writes no text back.
        String result = "";
        if (type.equals(DCPitLaFa.typekey)) {
            result = ((DCPitLaFa) loadobject).getLoadLine();
        }
        if (type.equals(DCPitBasV.typekey)) {
            result = ((DCPitBasV) loadobject).getLoadLine();
        }
        if (type.equals(DCPitBasT.typekey)) {
            result = ((DCPitBasT) loadobject).getLoadLine();
        }
        if (type.equals(DCPitLasE.typekey)) {
            result = ((DCPitLasE) loadobject).getLoadLine();
        }
        if (type.equals(DCPitLas1.typekey)) {
            result = ((DCPitLas1) loadobject).getLoadLine();
        }
        // For LAV1 the rebuilt text is the keyword, the loadcase and the items, then a LASA line
        // with the excavations, with a line break after every "*" token.
        if (type.equals(DCPitLav1.typekey)) {
            result = ((DCPitLav1) loadobject).getLoadLine();
        }
        if (type.equals(DCPitDruc.typekey)) {
            result = ((DCPitDruc) loadobject).getLoadLine();
        }
        if (type.equals(DCPitDruw.typekey)) {
            result = ((DCPitDruw) loadobject).getLoadLine();
        }
        if (type.equals(DCPitDrup.typekey)) {
            result = ((DCPitDrup) loadobject).getLoadLine();
        }
        if (type.equals(DCPitAusa.typekey)) {
            result = ((DCPitAusa) loadobject).getLoadLine();
        }
        return result;
    }

    /**
     * Get the number of load parameters
     *
     * @return the number of load parameters
     */
    public int getNumberOfLoadPar() {
        // An unmatched type reports zero parameters, so loops that run from 0 to this count do
        // nothing for it.
        int result = 0;
        if (type.equals(DCPitLaFa.typekey)) {
            result = ((DCPitLaFa) loadobject).getNumberOfLoadPar();
        }
        if (type.equals(DCPitBasV.typekey)) {
            result = ((DCPitBasV) loadobject).getNumberOfLoadPar();
        }
        if (type.equals(DCPitBasT.typekey)) {
            result = ((DCPitBasT) loadobject).getNumberOfLoadPar();
        }
        if (type.equals(DCPitLasE.typekey)) {
            result = ((DCPitLasE) loadobject).getNumberOfLoadPar();
        }
        if (type.equals(DCPitLas1.typekey)) {
            result = ((DCPitLas1) loadobject).getNumberOfLoadPar();
        }
        // DCPitLav1 returns the length of its index table, which is 5 (Fx, Fz, My, x, z).
        if (type.equals(DCPitLav1.typekey)) {
            result = ((DCPitLav1) loadobject).getNumberOfLoadPar();
        }
        if (type.equals(DCPitDruc.typekey)) {
            result = ((DCPitDruc) loadobject).getNumberOfLoadPar();
        }
        if (type.equals(DCPitDruw.typekey)) {
            result = ((DCPitDruw) loadobject).getNumberOfLoadPar();
        }
        if (type.equals(DCPitDrup.typekey)) {
            result = ((DCPitDrup) loadobject).getNumberOfLoadPar();
        }
        if (type.equals(DCPitAusa.typekey)) {
            result = ((DCPitAusa) loadobject).getNumberOfLoadPar();
        }
        return result;
    }

    /**
     * see if load parameter is active
     *
     * @param item id to identify a parameter
     * @return true or false
     */
    public boolean isLoadParActive(int item) {
        // Unmatched types report every parameter as inactive.
        boolean result = false;
        if (type.equals(DCPitLaFa.typekey)) {
            result = ((DCPitLaFa) loadobject).isLoadParActive(item);
        }
        if (type.equals(DCPitBasV.typekey)) {
            result = ((DCPitBasV) loadobject).isLoadParActive(item);
        }
        if (type.equals(DCPitBasT.typekey)) {
            result = ((DCPitBasT) loadobject).isLoadParActive(item);
        }
        if (type.equals(DCPitLasE.typekey)) {
            result = ((DCPitLasE) loadobject).isLoadParActive(item);
        }
        if (type.equals(DCPitLas1.typekey)) {
            result = ((DCPitLas1) loadobject).isLoadParActive(item);
        }
        if (type.equals(DCPitLav1.typekey)) {
            // A LAV1 parameter is active when its input item was not "-". The item index must lie
            // in 0 to 4, or DCPitLav1 throws ArrayIndexOutOfBoundsException.
            result = ((DCPitLav1) loadobject).isLoadParActive(item);
        }
        if (type.equals(DCPitDruc.typekey)) {
            result = ((DCPitDruc) loadobject).isLoadParActive(item);
        }
        if (type.equals(DCPitDruw.typekey)) {
            result = ((DCPitDruw) loadobject).isLoadParActive(item);
        }
        if (type.equals(DCPitDrup.typekey)) {
            result = ((DCPitDrup) loadobject).isLoadParActive(item);
        }
        if (type.equals(DCPitAusa.typekey)) {
            result = ((DCPitAusa) loadobject).isLoadParActive(item);
        }
        return result;
    }

    /**
     * get parameter name for parameter given by id
     *
     * @param item id to identify a parameter given by id
     * @return load parameter name
     */
    public String getLoadParName(int item) {
        // An empty name is returned when the type matched no class.
        String result = "";
        if (type.equals(DCPitLaFa.typekey)) {
            result = ((DCPitLaFa) loadobject).getLoadParName(item);
        }
        if (type.equals(DCPitBasV.typekey)) {
            result = ((DCPitBasV) loadobject).getLoadParName(item);
        }
        if (type.equals(DCPitBasT.typekey)) {
            result = ((DCPitBasT) loadobject).getLoadParName(item);
        }
        if (type.equals(DCPitLasE.typekey)) {
            result = ((DCPitLasE) loadobject).getLoadParName(item);
        }
        if (type.equals(DCPitLas1.typekey)) {
            result = ((DCPitLas1) loadobject).getLoadParName(item);
        }
        if (type.equals(DCPitLav1.typekey)) {
            // The name joins the keyword, the load number and the parameter name; for load number
            // 3 and item 0 it gives "LAV13_Fx".
            result = ((DCPitLav1) loadobject).getLoadParName(item);
        }
        if (type.equals(DCPitDruc.typekey)) {
            result = ((DCPitDruc) loadobject).getLoadParName(item);
        }
        if (type.equals(DCPitDruw.typekey)) {
            result = ((DCPitDruw) loadobject).getLoadParName(item);
        }
        if (type.equals(DCPitDrup.typekey)) {
            result = ((DCPitDrup) loadobject).getLoadParName(item);
        }
        if (type.equals(DCPitAusa.typekey)) {
            result = ((DCPitAusa) loadobject).getLoadParName(item);
        }
        return result;
    }

    /**
     * Get the description of parameter number=id
     *
     * @param item id to identify a parameter given by id
     * @return load parameter description
     */
    public String getLoadParDescr(int item) {
        // Empty when the type matched no class; otherwise the fixed description text of the chosen
        // class.
        String result = "";
        if (type.equals(DCPitLaFa.typekey)) {
            result = ((DCPitLaFa) loadobject).getLoadParDescr(item);
        }
        if (type.equals(DCPitBasV.typekey)) {
            result = ((DCPitBasV) loadobject).getLoadParDescr(item);
        }
        if (type.equals(DCPitBasT.typekey)) {
            result = ((DCPitBasT) loadobject).getLoadParDescr(item);
        }
        if (type.equals(DCPitLasE.typekey)) {
            result = ((DCPitLasE) loadobject).getLoadParDescr(item);
        }
        if (type.equals(DCPitLas1.typekey)) {
            result = ((DCPitLas1) loadobject).getLoadParDescr(item);
        }
        if (type.equals(DCPitLav1.typekey)) {
            // The LAV1 text comes from a fixed table indexed by item, so it does not depend on the
            // input values.
            result = ((DCPitLav1) loadobject).getLoadParDescr(item);
        }
        if (type.equals(DCPitDruc.typekey)) {
            result = ((DCPitDruc) loadobject).getLoadParDescr(item);
        }
        if (type.equals(DCPitDruw.typekey)) {
            result = ((DCPitDruw) loadobject).getLoadParDescr(item);
        }
        if (type.equals(DCPitDrup.typekey)) {
            result = ((DCPitDrup) loadobject).getLoadParDescr(item);
        }
        if (type.equals(DCPitAusa.typekey)) {
            result = ((DCPitAusa) loadobject).getLoadParDescr(item);
        }
        return result;
    }

    /**
     * Get the units of a parameter
     *
     * @param item id to identify a parameter given by id
     * @return load parameter units
     */
    public String getLoadParUnits(int item) {
        // Empty when the type matched no class.
        String result = "";
        if (type.equals(DCPitLaFa.typekey)) {
            result = ((DCPitLaFa) loadobject).getLoadParUnits(item);
        }
        if (type.equals(DCPitBasV.typekey)) {
            result = ((DCPitBasV) loadobject).getLoadParUnits(item);
        }
        if (type.equals(DCPitBasT.typekey)) {
            result = ((DCPitBasT) loadobject).getLoadParUnits(item);
        }
        if (type.equals(DCPitLasE.typekey)) {
            result = ((DCPitLasE) loadobject).getLoadParUnits(item);
        }
        if (type.equals(DCPitLas1.typekey)) {
            result = ((DCPitLas1) loadobject).getLoadParUnits(item);
        }
        if (type.equals(DCPitLav1.typekey)) {
            // The LAV1 units also come from a fixed table, e.g. "[kN/m]" for item 0 and "[m]" for
            // item 3.
            result = ((DCPitLav1) loadobject).getLoadParUnits(item);
        }
        if (type.equals(DCPitDruc.typekey)) {
            result = ((DCPitDruc) loadobject).getLoadParUnits(item);
        }
        if (type.equals(DCPitDruw.typekey)) {
            result = ((DCPitDruw) loadobject).getLoadParUnits(item);
        }
        if (type.equals(DCPitDrup.typekey)) {
            result = ((DCPitDrup) loadobject).getLoadParUnits(item);
        }
        if (type.equals(DCPitAusa.typekey)) {
            result = ((DCPitAusa) loadobject).getLoadParUnits(item);
        }
        return result;
    }

    /**
     * Get the current parameter value given by id
     *
     * @param item id to identify a parameter given by id
     * @return load parameter value
     */
    public double getLoadParValue(int item) {
        // Zero is returned for an unmatched type, the same value an inactive parameter gives.
        double result = 0;
        if (type.equals(DCPitLaFa.typekey)) {
            result = ((DCPitLaFa) loadobject).getLoadParValue(item);
        }
        if (type.equals(DCPitBasV.typekey)) {
            result = ((DCPitBasV) loadobject).getLoadParValue(item);
        }
        if (type.equals(DCPitBasT.typekey)) {
            result = ((DCPitBasT) loadobject).getLoadParValue(item);
        }
        if (type.equals(DCPitLasE.typekey)) {
            result = ((DCPitLasE) loadobject).getLoadParValue(item);
        }
        if (type.equals(DCPitLas1.typekey)) {
            result = ((DCPitLas1) loadobject).getLoadParValue(item);
        }
        if (type.equals(DCPitLav1.typekey)) {
            // DCPitLav1 returns 0 for an inactive parameter, whatever its stored value is.
            result = ((DCPitLav1) loadobject).getLoadParValue(item);
        }
        if (type.equals(DCPitDruc.typekey)) {
            result = ((DCPitDruc) loadobject).getLoadParValue(item);
        }
        if (type.equals(DCPitDruw.typekey)) {
            result = ((DCPitDruw) loadobject).getLoadParValue(item);
        }
        if (type.equals(DCPitDrup.typekey)) {
            result = ((DCPitDrup) loadobject).getLoadParValue(item);
        }
        if (type.equals(DCPitAusa.typekey)) {
            result = ((DCPitAusa) loadobject).getLoadParValue(item);
        }
        return result;
    }

    /**
     * Set the load parameter value of a parameter given by id
     *
     * @param item  index of a parameter
     * @param value value to be set
     */
    public void setLoadParValue(int item, double value) {
        // There is no fallback branch, so a value set on an unmatched type is discarded without
        // notice.
        if (type.equals(DCPitLaFa.typekey)) {
            ((DCPitLaFa) loadobject).setLoadParValue(item, value);
        }
        if (type.equals(DCPitBasV.typekey)) {
            ((DCPitBasV) loadobject).setLoadParValue(item, value);
        }
        if (type.equals(DCPitBasT.typekey)) {
            ((DCPitBasT) loadobject).setLoadParValue(item, value);
        }
        if (type.equals(DCPitLasE.typekey)) {
            ((DCPitLasE) loadobject).setLoadParValue(item, value);
        }
        if (type.equals(DCPitLas1.typekey)) {
            ((DCPitLas1) loadobject).setLoadParValue(item, value);
        }
        // For an active LAV1 parameter, the value is stored and also written back as text into the
        // item list, so a later getLoadLine shows it. An inactive parameter is reset to 0 and "-",
        // and the passed value is ignored.
        if (type.equals(DCPitLav1.typekey)) {
            ((DCPitLav1) loadobject).setLoadParValue(item, value);
        }
        if (type.equals(DCPitDruc.typekey)) {
            ((DCPitDruc) loadobject).setLoadParValue(item, value);
        }
        if (type.equals(DCPitDruw.typekey)) {
            ((DCPitDruw) loadobject).setLoadParValue(item, value);
        }
        if (type.equals(DCPitDrup.typekey)) {
            ((DCPitDrup) loadobject).setLoadParValue(item, value);
        }
        // This is the last branch in the chain, so a value passed with a type no class matched
        // ends up discarded.
        if (type.equals(DCPitAusa.typekey)) {
            ((DCPitAusa) loadobject).setLoadParValue(item, value);
        }
    }
}
