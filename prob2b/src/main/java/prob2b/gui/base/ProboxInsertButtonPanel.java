package prob2b.gui.base;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import prob2b.Prob2B;
import prob2b.logging.Logger;

/**
 * GUI panel that holds a single button.
 */
public class ProboxInsertButtonPanel extends JPanel {

	/*
	 * Logging ****************
	 */
	private static Logger logger  = Logger.getLogger(ProboxInsertButtonPanel.class.getName());
    
	/**
     * Constructor.
     *
     * @param InsertBut  ProboxButton containing the button to be displayed.
     */ 
	public ProboxInsertButtonPanel(ProboxButton InsertBut) {
		super();

        setBackground(Prob2B.getGreyBackgroundColor());
        
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

		//Insert button in the panel
		add(InsertBut);
		// The glue takes the spare height, keeping the button at the top. The empty border adds 10
		// pixels on each side.
		add(Box.createVerticalGlue());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
}
