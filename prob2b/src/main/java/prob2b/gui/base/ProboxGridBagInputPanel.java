package prob2b.gui.base;

import java.util.Hashtable;

import prob2b.logging.Logger;

/**
 * Base class for all prob2B Panels with GridBagLayout.
 */
public abstract class ProboxGridBagInputPanel extends ProboxGridBagJPanel {

	/*
	 * Logging ****************
	 */
	private static Logger logger = Logger.getLogger(ProboxGridBagInputPanel.class.getName());

	

	/**
	 * Update the tables and arrays in the panels.
	 *
	 */
	abstract public void updateTables();
	
	/**
	 * Validate the input parameters entered by the user.
	 * @return true if input okay.
	 * 
	 */
	abstract public boolean validateInput();
	
	/**
	 * Checks whether an item from a 
	 * List is selected or nothing is selected
	 * <p> 
	 * A valid selection must be withing the list length.
	 * 
	 * @param table  Table of models
	 * @param i      Row
	 * @return <code>true</code> if the model selection is valid.
	 */
    public boolean isValidModelSelection(Hashtable table, int i) {
        // Valid rows are 0 to table.size() - 1. A null table or a negative index such as -1 gives
        // false.
        if (table != null && i < table.size() && i > -1) {
            return true;
        }

        return false;
    }
}
