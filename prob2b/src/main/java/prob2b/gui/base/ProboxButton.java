/*
 * Builds the application's standard button from either a label or an icon, giving both the same
 * raised bevel border, grey background, top-left alignment and a fixed 60x25 size.
 */
package prob2b.gui.base;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import prob2b.Prob2B;
import prob2b.logging.Logger;

/**
 * Base class for all PROBox buttons.
 */
public class ProboxButton extends JButton {
	
	/*
	 * Logging ****************
	 */
	@SuppressWarnings("unused")
	private static Logger logger = Logger.getLogger(ProboxButton.class.getName());

	/* Dimension of the buttons */
	Dimension dimbutton = new Dimension(60,25);
  
	/**
	 * Constructor: Text button.
	 * 
	 * @param text  Button label
	 */
	public ProboxButton(String text) {
		super(text);
		setBorder(BorderFactory.createRaisedBevelBorder());
		setBackground(Prob2B.getGreyBackgroundColor());
		setAlignmentX(Component.LEFT_ALIGNMENT);
		setAlignmentY(Component.TOP_ALIGNMENT);
		// The dimbutton field is already set here, because field initializers run right after
		// super(...) returns. Setting minimum, preferred and maximum to the same 60x25 keeps
		// layouts that honour these bounds from resizing the button.
		setMinimumSize(dimbutton);
		setPreferredSize(dimbutton);
		setMaximumSize(dimbutton);
	}
  
	/**
	 * Constructor: Image button.
	 * 
	 * @param icon  Button image
	 */
	public ProboxButton(ImageIcon icon) {
		super(icon);
		setBorder(BorderFactory.createRaisedBevelBorder());
		setBackground(Prob2B.getGreyBackgroundColor());
		setAlignmentX(Component.LEFT_ALIGNMENT);
		setAlignmentY(Component.TOP_ALIGNMENT);
		setMinimumSize(dimbutton);
		setPreferredSize(dimbutton);
		// Unlike the text constructor, this also applies 60x25 as the current size at once, before
		// any layout pass.
		setSize(dimbutton);
		setMaximumSize(dimbutton);
	}
}
