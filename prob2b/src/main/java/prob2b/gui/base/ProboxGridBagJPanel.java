package prob2b.gui.base;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

import prob2b.Prob2B;

/**
 * Base class for all prob2B panels with <code>GridBagLayouts</code>
 * (the panel counterpart of <code>ProboxGridBagDialog</code>).
 */
public class ProboxGridBagJPanel extends JPanel {

	/** GridBag Constraints */
	private GridBagConstraints constraints;

	/** Gridbag Layout */
	private GridBagLayout gridLayout;

	/** zero insets */
	private Insets zeroinset = new Insets(0, 0, 0, 0);

	/**
	 * Constructor: empty panel with a grey background and a gridbag layout.
	 */
	public ProboxGridBagJPanel() {
		super();

		gridLayout = new GridBagLayout();
		constraints = new GridBagConstraints();

		setLayout(gridLayout);
		setBackground(Prob2B.getGreyBackgroundColor());
	}

    /**
     * GridBag layout method: add component "c", constraints are set.
     *
     * @param c       component to add
     * @param row     row in gridbag
     * @param column  column in gridbag
     * @param width   component width
     * @param height  component height
     * @param anchor  positioning method
     * @param weightx Horizontal extend of component in grid
     * @param weighty Vertical extend of component in grid
     * @param fill    fill method
     */
	public void addComponent(Component c, int row, int column, int width, int height,
	    int anchor, int weightx, int weighty, int fill) {

		// set constraints
		constraints.gridx = column;
		constraints.gridy = row;
		constraints.gridwidth = width;
		constraints.gridheight = height;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		constraints.anchor = anchor;
		constraints.fill = fill;
		constraints.insets = zeroinset;
		gridLayout.setConstraints(c, constraints);
		// add component
		add(c);
	}

	/**
     * GridBag layout method: add component "c", constraints are set.
     *
     * @param c       component to add
     * @param row     row in gridbag
     * @param column  column in gridbag
     * @param width   component width
     * @param height  component height
     * @param anchor  positioning method
     * @param weightx Horizontal extend of component in grid
     * @param weighty Vertical extend of component in grid
     * @param fill    fill method
     * @param insets  insets for spacing around component
     */
	public void addComponent(Component c, int row, int column, int width, int height,
	    int anchor, double weightx, double weighty, int fill, Insets insets) {

		// set constraints
		constraints.gridx = column;
		constraints.gridy = row;
		constraints.gridwidth = width;
		constraints.gridheight = height;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		constraints.anchor = anchor;
		constraints.fill = fill;
		constraints.insets = insets;
		gridLayout.setConstraints(c, constraints);
		// add component
		add(c);
	}
}
