package prob2b.logging;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;

import prob2b.Prob2B;

/** The Logger class wraps a log4j Category.
 *
 * It mimics the log4j Logger class in that it uses a levels
 * structure but is more limited.
 *
 * The Logger must be obtained by the getter method to prevent multiple loggers
 * for a single name.
 */
public class Logger
{
	// Fully qualified class name passed to log4j
	String fqcn = "prob2b.logging.Logger";
	// Store loggers so that only 1 for a given name
	private static Map instances = new Hashtable();
	// Category (log4j)
	private Category cat = null;

	/** Prevents instantiation */
	private Logger()
	{
	}
	private Logger(Category cat)
	{
		this.cat = cat;
	}

	/**
	 *	Get the Logger specific to the given name. If the Logger does not
	 *	exist a new Logger is created.
	 *
	 *	@param name The name of the Logger.
	 *  	@return A (possibly new) Logger specific to the given name.
	 */
	public static Logger getLogger(String name)
	{
		Category c = Category.getInstance(name);
		// Wrappers are cached per log4j Category, so repeated calls with one name return the same
		// Logger.
		Logger l = (Logger)instances.get(c);
		if (l != null)
		{	return l;
		}
		l = new Logger(c);
		// The wrapper is cached before configuring. Configuration runs only when a new wrapper is
		// made, so later calls for a known name skip the config lookup.
		instances.put(c, l);
		// Config File
		URL confUrl = null;
		if (Prob2B.getLocal())
		{
		   try
		   {
			// In local mode log4j.cfg is looked up relative to the current working directory. A
			// missing file leaves confUrl null, and log4j keeps its defaults.
			confUrl = new URL("file", "", "log4j.cfg");
			File f = new File(confUrl.getFile());
			if (!f.exists())
			{ // Could not find file relative to current dir, so clear url and use default
			  confUrl = null;
			}
		   }
		   catch (MalformedURLException mfe)
		   {
			System.out.println("Malformed url: "+mfe.toString());
		   }
		}
		else
		{
		   // Outside local mode the file is looked up as a resource through the thread's context
		   // class loader.
		   confUrl = Thread.currentThread().getContextClassLoader().getResource("./log4j.cfg");
		}
		// If cfg file found, use its parameters
		try
		{
		   if (confUrl != null)
		   {
		     PropertyConfigurator.configure(confUrl);
		   }
		}
		catch (NullPointerException npe)
		{
			// log4j defaults remain
		}
		return l;
	}

	/**
	 *	Log a message at the given level to the logger.
	 *
	 *	@param level The level to report the message with.
	 *  	@param message The message to report.
	 */
	public void log(Level level, String message)
	{
		// Priority and label are chosen separately. INFO2 maps to INFO in both, and an unknown
		// level gets DEBUG priority but a null label.
		String levelstr = null;
		String messagestr = null;
		Priority p = null;
		p = (level == Level.DEBUG ? Priority.DEBUG : p);
		p = (level == Level.INFO ? Priority.INFO : p);
		p = (level == Level.INFO2 ? Priority.INFO : p);
		p = (level == Level.WARN ? Priority.WARN : p);
		p = (level == Level.ERROR ? Priority.ERROR : p);
		p = (level == Level.FATAL ? Priority.FATAL : p);
		if (p == null) {p = Priority.DEBUG;} // Unknown level
		if (level == Level.DEBUG) {levelstr = "DEBUG";}
		if (level == Level.ERROR) {levelstr = "ERROR";}
		if (level == Level.FATAL) {levelstr = "FATAL";}
		if (level == Level.INFO) {levelstr = "INFO";}
		if (level == Level.INFO2) {levelstr = "INFO";}
		if (level == Level.WARN) {levelstr = "WARN";}
		messagestr = "LOGGER ["+levelstr+"] : "+message;
		// INFO2 messages go only to the project's second log file, never to log4j, the console or
		// the first file.
		if (level == Level.INFO2)
		{ if (Prob2B.getProject() != null)
		  {
			Prob2B.getProject().writeLogToFile2(messagestr);
		  }
		}
		else
		{ if (Prob2B.getMode() == null)
		  {
		    // log4j receives the bare message, while the console and the project file get the
		    // "LOGGER [level]" prefix.
		    cat.log(fqcn, p, message, null); // No mode set, so log through log4j
		  }
		  else if (Prob2B.getMode().equals("dll"))
		  {
		    cat.log(fqcn, p, message, null); // DLL mode, so log through log4j
		  }
		  else if (!Prob2B.getMode().equals("Matlab"))
		  {
			System.out.println(messagestr); // Write directly to console
		  }
		// Write log to file
		if (Prob2B.getProject() != null)
		{
		Prob2B.getProject().writeLogToFile(messagestr);
		}
		}
	}

	/**
	 *	Return whether or not the logger is enabled for the DEBUG level.
	 *
	 *	@return True if logger is enabled at DEBUG level, False otherwise.
	 */
	public boolean isDebugEnabled()
	{
		// This reflects the log4j category only. log() never checks it, so console and file output
		// are not filtered by it.
		if (cat.isDebugEnabled())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 *	Log a message at the DEBUG level to the logger.
	 *
	 *  	@param message The message to report.
	 */
	public void debug(String message)
	{
		this.log(Level.DEBUG, message);
	}

	/**
	 *	Return whether or not the logger is enabled for the INFO level.
	 *
	 *	@return True if logger is enabled at INFO level, False otherwise.
	 */
	public boolean isInfoEnabled()
	{
		if (cat.isInfoEnabled())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 *	Log a message at the INFO level to the logger.
	 *
	 *  	@param message The message to report.
	 */
	public void info(String message)
	{
		this.log(Level.INFO, message);
	}

	/**
	 *	Log a message at the INFO level, written only to the project's
	 *	second log file.
	 *
	 *  	@param message The message to report.
	 */
	public void info2(String message)
	{
		this.log(Level.INFO2, message);
	}

	/**
	 *	Log a message at the WARN level to the logger.
	 *
	 *  	@param message The message to report.
	 */
	public void warn(String message)
	{
		this.log(Level.WARN, message);
	}

	/**
	 *	Log a message at the ERROR level to the logger.
	 *
	 *  	@param message The message to report.
	 */
	public void error(String message)
	{
		this.log(Level.ERROR, message);
	}


	public void fatal(String message){
		this.log(Level.FATAL, message);
	}
}
