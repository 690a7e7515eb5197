/*
 * Builds a grey, centred row of dialog buttons with 5-pixel gaps, adding them left to right in
 * argument order.
 */
package prob2b.gui.base;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

import prob2b.Prob2B;
import prob2b.logging.Logger;

public class ProboxOKCancelButtonPanel extends JPanel {
	private static Logger logger =  Logger.getLogger(ProboxOKCancelButtonPanel.class.getName());
	public ProboxOKCancelButtonPanel(ProboxButton OKBut, ProboxButton CancelBut, ProboxButton HelpBut, ProboxButton GraphBut) {
		this.setBackground(Prob2B.getGreyBackgroundColor());
		setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
		// Any button passed as null is skipped, so a dialog can leave out Help or Graph.
		if (OKBut != null)
			add(OKBut);
		if (CancelBut != null)
			add(CancelBut);
		if (HelpBut != null)
			add(HelpBut);
		if (GraphBut != null)
			add(GraphBut);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
}
