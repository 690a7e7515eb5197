/*
 * Tests what ArchiveReader does when a stochast's x-u table file is not at the path in the project
 * file: it shows a StochastFileDialog, and a helper thread presses one of its buttons. With OK,
 * the stochast gets the absolute path of moved.xut, which lies in the project directory. With
 * Cancel, getKeywordStochastHashtable7 throws KeywordParseException.
 */
package prob2b.file.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileWriter;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import prob2b.Prob2B;
import prob2b.Project;
import prob2b.file.parser.exception.KeywordParseException;
import prob2b.stochastic.Stochast;

/**
 * Reading the stochasts of a project file whose x-u table file has moved: ArchiveReader asks for
 * the file through the StochastFileDialog. The modal dialog is answered from another thread.
 */
public class StochastFileDialogTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	/**
	 * Prob2B is started without its main window, once for the class, before any test builds a
	 * reader.
	 */
	@BeforeClass
	public static void startBehindLicenceCheck() throws Exception {
		Prob2B p = new Prob2B();
		p.initNoGui();
	}

	@Test(timeout = 60000)
	public void missingTableFileIsReplacedByTheFileChosenInTheDialog() throws Exception {
		File moved = dir.newFile("moved.xut");
		ArchiveReader reader = readerWithMissingTableFile();

		// The helper thread must start before the read, because the read waits in the modal dialog
		// until a button is pressed; the 60 s timeout ends the test if no dialog appears.
		pressInDialog("OK");
		Hashtable stochtable = reader.getKeywordStochastHashtable7("STOCHASTS", "=", new int[1]);

		Stochast st = (Stochast) stochtable.get("R#R");
		assertEquals(12, st.getDistrTypeNumber());
		assertEquals(moved.getAbsolutePath(), st.getDistrFile());
	}

	@Test(timeout = 60000)
	public void cancelInTheDialogStopsTheReading() throws Exception {
		dir.newFile("moved.xut");
		ArchiveReader reader = readerWithMissingTableFile();

		pressInDialog("Cancel");
		try {
			reader.getKeywordStochastHashtable7("STOCHASTS", "=", new int[1]);
			fail("a cancelled file choice must stop the reading");
		} catch (KeywordParseException e) {
			// expected
		}
	}

	private ArchiveReader readerWithMissingTableFile() throws Exception {
		Project project = new Project();
		project.setProjectDirPath(dir.getRoot().getAbsolutePath());
		Prob2B.setProject(project);
		File projectFile = dir.newFile("project.txt");
		FileWriter w = new FileWriter(projectFile);
		// A single stochast of type 12 (x-u table) whose table file lies under a gone directory
		// that does not exist, so the reader cannot find it.
		w.write("STOCHASTS=1\n"
				+ "R#R=R#R\t12\tx-u table\t1\t0\t0\t0\t0\t2\t" + new File(dir.getRoot(), "gone/moved.xut") + "\n"
				+ "0\t0\t0\t0\t0\n");
		w.close();
		return new ArchiveReader(projectFile, project);
	}

	/** Waits (on another thread) for the dialog to show, then presses the button. */
	private static void pressInDialog(final String button) {
		Thread t = new Thread(new Runnable() {
			public void run() {
				while (true) {
					for (Window w : Window.getWindows()) {
						// Polls every 50 ms for a showing StochastFileDialog, queues a single
						// click on the event thread and then ends; as a daemon thread it does not
						// keep the JVM alive if no dialog ever shows.
						if (w instanceof StochastFileDialog && w.isShowing()) {
							final AbstractButton b = findButton(w, button);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									b.doClick();
								}
							});
							return;
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		t.setDaemon(true);
		t.start();
	}

	private static AbstractButton findButton(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
				return (AbstractButton) child;
			}
			if (child instanceof Container) {
				AbstractButton b = findButton((Container) child, text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
