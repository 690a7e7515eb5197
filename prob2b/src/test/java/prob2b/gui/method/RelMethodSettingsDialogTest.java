/*
 * Tests that the FORM tab of the reliability method settings dialog checks the maximum-iterations
 * field as it is edited and copies the entered values into the method when OK is clicked. A method
 * selection dialog with its first list entry selected is passed to the settings dialog, which then
 * gets a fresh RelMethod and is initialized before any component is looked up. Components are
 * found in two ways: find walks the Swing container tree depth first, and cell reads GridBagLayout
 * constraints. So the test depends on the panel's grid rows matching the Form index constants.
 */
package prob2b.gui.method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

import prob2b.Prob2B;
import prob2b.methods.RelMethod;
import prob2b.methods.relmethods.Form;

/**
 * The FORM settings panel of the reliability method settings dialog, opened as
 * MethodSelectionDialog.showMethodSettings does and driven without showing it.
 */
public class RelMethodSettingsDialogTest {

	/**
	 * Runs once per class so that every dialog below can take Prob2B.getProboxMgui() as its owner.
	 */
	@BeforeClass
	public static void startBehindLicenceCheck() throws Exception {
		Prob2B p = new Prob2B();
		p.initNoGui();
	}

	/**
	 * The 60000 ms timeout makes a blocking dialog fail the test instead of hanging it.
	 */
	@Test(timeout = 60000)
	public void formSettingsAreCheckedAndTakenOverOnOk() throws Exception {
		MethodSelectionDialog selection = new MethodSelectionDialog(Prob2B.getProboxMgui());
		selection.setMethod(null);
		// Selects the first entry of the first JList found, before the settings dialog is built on
		// this selection.
		find(selection, JList.class, null).setSelectedIndex(0);
		RelMethodSettingsDialog dialog = new RelMethodSettingsDialog(Prob2B.getProboxMgui(), selection);
		dialog.setMethod(new RelMethod());
		// Every lookup below runs only after initialize, which the test relies on to fill the
		// dialog.
		dialog.initialize();

		// tab 0 is FORM (RelMethod.BASEMETH[0]); its fields sit in column 1, one row per setting
		Container formPanel = (Container) find(dialog, JTabbedPane.class, null).getComponentAt(0);
		// Form.MAXITERI is used directly as the grid row, and column 1 holds the editable field of
		// that row.
		JTextField maxIter = (JTextField) cell(formPanel, Form.MAXITERI, 1);
		JComboBox<?> startMethod = (JComboBox<?>) cell(formPanel, Form.STARTI, 1);
		AbstractButton ok = find(dialog, AbstractButton.class, "OK");

		// Zero iterations must disable OK as soon as the text changes, without waiting for a
		// click.
		maxIter.setText("0");
		assertFalse(ok.isEnabled());
		maxIter.setText("77");
		assertTrue(ok.isEnabled());
		// Combo index 1 is expected to be stored as start method 2 at the end, so the stored value
		// is the index plus one.
		startMethod.setSelectedIndex(1);
		ok.doClick();

		// basemethods[0] is FORM, the method shown on tab 0.
		int[] values = dialog.getMethod().basemethods[0].getIntUservalues();
		assertEquals(77, values[Form.MAXITERI]);
		assertEquals(2, values[Form.STARTI]);
	}

	/** The component that the panel's grid bag layout places at (row, column). */
	private static Component cell(Container panel, int row, int column) {
		// The cast requires the panel to use a GridBagLayout; any other layout throws
		// ClassCastException.
		GridBagLayout layout = (GridBagLayout) panel.getLayout();
		// Returns the first child in component order whose gridx and gridy both match, or null if
		// none does.
		for (Component c : panel.getComponents()) {
			GridBagConstraints gc = layout.getConstraints(c);
			if (gc.gridy == row && gc.gridx == column) {
				return c;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static <T> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			// A non-null text casts the match to AbstractButton, so text may only be given when
			// type is a button class.
			if (type.isInstance(child)
					&& (text == null || text.equals(((AbstractButton) child).getText()))) {
				return (T) child;
			}
			// Descends into each child before moving to the next sibling, so the first match in
			// pre-order wins.
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
