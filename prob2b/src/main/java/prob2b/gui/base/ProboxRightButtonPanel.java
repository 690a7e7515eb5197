/*
 * Builds a grey vertical column of buttons separated by 5-pixel spacers, filled either from
 * constructor arguments or later through addButton.
 */
package prob2b.gui.base;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import prob2b.Prob2B;
import prob2b.logging.Logger;

public class ProboxRightButtonPanel extends JPanel {
	private static Logger logger =  Logger.getLogger(ProboxRightButtonPanel.class.getName());
	public ProboxRightButtonPanel(ProboxButton AddBut, ProboxButton EditBut, ProboxButton DelBut) {
		this.setBackground(Prob2B.getGreyBackgroundColor());
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(AddBut);
		// Edit and Delete are optional; each spacer comes only with its button, leaving no gap for
		// a missing one.
		if (EditBut != null) {
			add(Box.createRigidArea(new Dimension(0, 5)));
			add(EditBut);
		}
		if (DelBut != null) {
			add(Box.createRigidArea(new Dimension(0, 5)));
			add(DelBut);
		}
		// Glue placed last keeps the buttons at the top when extra height is available.
		add(Box.createVerticalGlue());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	public ProboxRightButtonPanel() {
		this.setBackground(Prob2B.getGreyBackgroundColor());
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		add(Box.createVerticalGlue());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}

	/**
	 * Buttons land after the no-argument constructor's glue, so they sit at the bottom of the
	 * column.
	 */
	public void addButton(ProboxButton AddBut) {
		this.add(AddBut);
		this.add(Box.createRigidArea(new Dimension(0, 5)));
	}

}
