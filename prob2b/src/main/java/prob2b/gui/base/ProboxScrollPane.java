package prob2b.gui.base;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JScrollPane;

import prob2b.Prob2B;
import prob2b.logging.Logger;

public class ProboxScrollPane extends JScrollPane {
	private static Logger logger =  Logger.getLogger(ProboxScrollPane.class.getName());
	/**
	 * Viewport bounds in pixels: width 400 to 800, height 50 to 100.
	 */
	Dimension maxdim=new Dimension(800,100);
	Dimension mindim=new Dimension(400,50);

	public ProboxScrollPane(ProboxJTable tableInput, int vscbar, int hscbar) {
		super(tableInput, vscbar, hscbar);
		Color backgroundcolor= Prob2B.getGreyBackgroundColor();

		//choose a nice viewport, size based on content size
		Dimension dim=tableInput.getTabledim();

		// Clamp the table size into those bounds, e.g. 1000x30 becomes 800x50.
		if (dim.width<mindim.width)
			dim.width=mindim.width;
		if (dim.height<mindim.height)
			dim.height=mindim.height;

		if (dim.width>maxdim.width) //prevent huge table
			dim.width=maxdim.width;
		if (dim.height>maxdim.height)
			dim.height=maxdim.height;

		// These limits equal the clamp bounds, so the preferred size always lies between them.
		getViewport().setMinimumSize(mindim);
		getViewport().setMaximumSize(maxdim);
		getViewport().setPreferredSize(dim);

		setBackground(backgroundcolor);

		//colors are different from white to show the white background
		//of the JTable
		getViewport().setBackground(Color.white);
		getHorizontalScrollBar().setBackground(backgroundcolor);
		getVerticalScrollBar().setBackground(backgroundcolor);

	}
}
