package prob2b.javamodels;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

import javax.swing.JOptionPane;

import prob2b.javamodels.zip.Zipper;
import prob2b.logging.Logger;

/**
 * The JavaModel parser.
 */
public class JavaModelParser {

	private static String error = "Error while loading fastmodel!";
	/** The java_model jar file **/
	static final public String JAVAMODELJAR = "fast.zip";
	private static Logger logger = Logger.getLogger(JavaModelParser.class.getName());
	
	/**
	 * Loads the java models for the entries of the given zip file.
	 */
	public static void parseJavaModelsFromZip(String fileName) {
		File file = new File(fileName);
		// A missing zip file is silently ignored.
		if (!file.exists()) {
			return;
		}

		Zipper z = null;

		try {
			z = new Zipper(fileName, false);
			Enumeration enumer = z.entries();

			// Each entry in the zip leads to one load attempt.
			while (enumer.hasMoreElements()) {
				// we'll add the classname later on
				ZipEntry ze = (ZipEntry) enumer.nextElement();
				String className = ze.toString();
				className = className.replace('/', '.');
				className = "prob2b.javamodels.extern." + className.substring(0, className.length() - ".class".length());
				BufferedInputStream bis = z.get(ze);
				if (bis != null) {
					loadJavamodels(fileName, className);
				}
				bis.close();
			}
			z.closeRead();
		} catch (IOException e) {
			// exception in loading an external fastmodel
			logger.debug("Exception in loading an external fastmodel: " + error);
		} finally {
			try {
				if (z != null) {
					z.closeRead();
				}
			} catch (IOException e) {
				// exception in loading an external fastmodel
				logger.debug("Exception in loading an external fastmodel: " + error);
			}
		}
	}

	/**
	 * Unregisters the model at the factory.
	 */
	private static void unregisterJavaModel(JavaModel fm) {
		JavaModelFactory.unregisterJavaModelForScenarioType(fm);
	}

	/**
	 * Adds and registers the model at the factory.
	 */
	private static void registerJavaModel(JavaModel fm) {
		JavaModelFactory.addJavaModel(fm);
		JavaModelFactory.registerJavaModelForScenarioType(fm);

	}

	/**
	 * Load the user JavaModels.
	 *@param fileName The filename
	 *@param name The classcanonical name
	 */
	public static void loadJavamodels(String fileName, String name) {

		// Holds the message lines for the dialog; non-null means the load failed.
		Object error = null;
		try {
			ClassLoader cl = null;
			JavaModel fm = null;
			cl = getClassLoader(fileName);
			// Each call builds a new class loader; the class needs a public no-argument
			// constructor, and a class that is not a JavaModel fails with ClassCastException,
			// caught by the Throwable branch.
			fm = (JavaModel)cl.loadClass(name).newInstance();
			// The model is named after the class name it was loaded by, which is what
			// getJavaModelByName later matches.
			fm.setName(name);
			// The model is registered only after it has been created and named.
			registerJavaModel(fm);
		} catch (ClassNotFoundException cnf) {
			// exception in loading an external fastmodel + the class could not be linked
			// exception in loading an external fastmodel + make sure the classname contains the package
			error = new String[] {"The class could not be linked", "Make sure the class name contains the package."};
		} catch (ClassFormatError format) {
			// exception in loading an external fastmodel + unable to create class from data format.getMessage()
			error = new String[] {"Unable to create class from data", format.getMessage()};
		} catch (Throwable t) {
			// Some throwables carry no message, so toString is used for the dialog text.
			if (t.getMessage() != null) {
				// exception in loading an external fastmodel + the class could not be linked + t.getMessage()
				error = new String[] {"The class could not be linked", t.getMessage()};
			} else {
				// exception in loading an external fastmodel + the class could not be linked + t.toString()
				error = new String[] {"The class could not be linked", t.toString()};
			}
		}

		if (error != null) {
			String title = "Error while loading fastmodel!";
			// The dialog is modal with no parent and blocks the calling thread until dismissed;
			// each array element is shown on its own line.
			JOptionPane.showMessageDialog(null, error, title, JOptionPane.ERROR_MESSAGE);
			logger.debug("Exception in loading an external fastmodel: " + Arrays.toString((String[]) error));
		}
	}

	/**
	 * Return the classloader specified by a filename.
	 *@param fileName The filename
	 *@return The classloader
	 */
	public static ClassLoader getClassLoader(String fileName) {
		URL[] urls = null;

		try {
			// URLClassLoader treats a URL ending in "/" as a class directory and any other URL as
			// a jar; File.toURL adds that slash only for an existing directory.
			File dir = new File(fileName);
			URL url = dir.toURL();
			urls = new URL[] {url};
		} catch (MalformedURLException e) {
			// Do nothing
		}

		// The loader delegates to the system class loader first, so JavaModel resolves to the same
		// interface as in this application.
		ClassLoader cl = new URLClassLoader(urls);
		return cl;
	}
}
