package prob2b;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

import prob2b.exception.RelCalcException;
import prob2b.file.IFileConstants;
import prob2b.file.parser.ArchiveReader;
import prob2b.file.parser.ProjectParser;
import prob2b.file.parser.PropReader;
import prob2b.file.parser.exception.InvalidProboxFileException;
import prob2b.file.parser.exception.LoadProjectException;
import prob2b.file.parser.exception.ParseException;
import prob2b.file.writer.ResultsWriter;
import prob2b.file.writer.exception.WriteException;
import prob2b.gui.ProboxMgui;
import prob2b.gui.action.SaveProjectAction;
import prob2b.logging.Logger;
import prob2b.model.exception.LoadModelException;
import prob2b.reliabilitycalculations.RelCalcAction;

/**
 * <code>Prob2B</code> is the main class of Prob2B application.
 * It can be run as an applet or as an application.
 */
public class Prob2B extends JApplet implements Prob2BApi {

    /**
     * All state below is static, so every Prob2B instance shares one project, one GUI, one mode
     * and one set of user values.
     */
    private static Project project;
    private static ProboxMgui proboxMgui;
    /**
     * Set at the end of each init variant. getURLToProbox and the applet branches of showHelp and
     * showDocument dereference it, so one of those init methods must have run first.
     */
    private static JApplet instance;
    private static String versionname = null;
    private static String iconname = null;
    /**
     * Only init(), initNoGui() and getProboxMatlabMode() assign this. Until then it is null, and
     * getMode().equals(...) in newProject and getUserInt would throw NullPointerException.
     */
    private static String mode = null;
    private static boolean LFsurpressed = false;
    private String defaultFilePath;
    /**
     * Filled only by defineProperUserInt, which only init() calls.
     */
    private static int[] userint;

    private static Logger logger = Logger.getLogger(Prob2B.class.getName());
    private static final String strOsWindows = "windows";
    private static final String strActionWindows = "rundll32";
    private static final String strFlagWindows = "url.dll,FileProtocolHandler";
    private static final String strActionUnix = "netscape";
    private static final String strFlagUnix = "-remote openURL";

    public static Constants constants;

    /**
     * <code>isLocal</code> describes whether the user interface was launched locally
     * (i.e. as an application) or from a web page (i.e. as an applet).  This is
     * useful to know because the mechanism for opening files is rather different
     * for both options.
     */
    private static boolean isLocal = true;

    /* ************************************************************************************
     * STATIC VARIABLES END HERE
     * ************************************************************************************/

    /**
     * Default constructor that reads the system properties
     *
     * @throws MalformedURLException if we can't create URLs
     */
    public Prob2B() throws MalformedURLException {
        // constants is static, so each new Prob2B replaces the shared Constants object.
        constants = new Constants();
        readProps();
    }

    /**
     * Reads the System Properties file, setting the instance variables appropriately.
     * @throws MalformedURLException if we can't create URLs
     */
    private void readProps() throws MalformedURLException {
        // The existence check looks in the working directory, but the values below are read from
        // the classpath resource "/system.props".
        File f = new File("system.props");
        if (f.exists() && getClass().getResource("/system.props") != null) {
            String type = "CI";

            PropReader pr = new PropReader(type, getClass().getResourceAsStream("/system.props"));

            versionname = pr.getProperty("name");
            iconname = pr.getProperty("icon");
            pr.close();
        } else {
            // Without the file, the name is "Prob2B" and the icon is "probox_logo.gif".
            versionname = "Prob2B";
            iconname = "probox_logo.gif";
        }
        // The LicenseCheck is built and dropped; only what its constructor does takes effect here.
        new LicenseCheck();
    }

    /**
     * Returns the version name of the running product.
     *
     * @return the version name
     */
    public static String getVersionName() {
        return versionname;
    }

    /**
     * Returns the icon name of the running product.
     *
     * @return the icon name
     */
    public static String getIconName() {
        return iconname;
    }

    /**
     * Returns a hard-coded <code>Color</code> for use as a background color in
     * the application.
     *
     * @return the grey background color
     */
    public static Color getGreyBackgroundColor() {
        Color greyColor = null;
        // Fixed RGB value. A new Color object is returned on every call.
        greyColor = new Color(214, 211, 206);
        return greyColor;
    }

    /**
     * Returns a hard-coded <code>Color</code> for use as a background color in
     * the application.
	 */
    public static Color getBlueBackgroundColor() {
        Color blueColor = null;
        blueColor = new Color(206, 207, 206);
        return blueColor;
    }

    /**
     * Used when we launch as an application.
     * If we launch as an applet the init method is used.
     * @param args command-line arguments
     * @throws MalformedURLException Thrown via Prob2B() call
     */
    public static void main(String[] args) throws MalformedURLException {

        // Application mode makes showHelp and showDocument start an external browser process
        // instead of using the applet context.
        isLocal = true;
        // The constructor reads the properties and creates the constants before init builds the
        // GUI. start then shows the GUI and runs the license check.
        Prob2B probox = new Prob2B();
        probox.init();
        probox.start();

    }

    /**
     * Cleans up resources when we're no longer using the applet.
     */
    public void destroy() {
        if (proboxMgui != null) {
            // The GUI is made visible so the save prompt has a visible parent. It is then hidden
            // and disposed.
            proboxMgui.setVisible(true);
            proboxMgui.allowUserToSaveProject();
            proboxMgui.setVisible(false);
            // Disposing fires windowClosed, whose listener from initProboxMgui clears the static
            // reference.
            proboxMgui.dispose();
        }
        super.destroy();
    }

    /**
     * The <code>getAppletInfo</code> method returns a string describing the
     * applet and its version.
     *
     * @return		a String describing the applet
     */
    public String getAppletInfo() {
        // The version number is fixed. Without system.props this gives "Prob2B\n\nProb2B 0.4\n".
        return
                "Prob2B" + "\n" +
                "\n" +
                getVersionName() + " " + "0.4" + "\n";
    }

    /**
     * Returns the currently open project.
     * @return current Project object
     */
    public static Project getProject() {
        return project;
    }

    /**
     * This returns the URL of the currently running Java Applet.
     * If we're not running as an applet, return the last applet URL that was run.
     * @return	current/last URL of the Prob2B applet
     */
    public static URL getURLToProbox() {
        return instance.getCodeBase();
    }

    /**
     * Return the absolute path to the default file for project.
     */
    public static String getDefaultFilePath() {
        // Fallback order is user.dir, then user.home, then "C:". For example, user.dir "/home/a"
        // with separator "/" gives "/home/a/MyProject.txt".
        Properties props = System.getProperties();
        String username = props.getProperty("user.name");
        String userhome = props.getProperty("user.home");
        String userdir = props.getProperty("user.dir");
        String filesep = props.getProperty("file.separator");
        String filePath;
        if (userdir != null && !userdir.isEmpty()) {
            filePath = userdir + filesep + "MyProject.txt";
        } else if (userhome != null && !userhome.isEmpty()) {
            filePath = userhome + filesep + "MyProject.txt";
        } else {
            filePath = "C:" + filesep + "MyProject.txt";
        }
        return filePath;
    }

    /**
     * Creates the main GUI and clears the reference to it once its window is closed.
     */
    public void initProboxMgui() {
        // Set before the GUI is constructed, so any read of isLFsurpressed() during construction
        // or initialize() sees false.
        setLFsurpressed(false);
        proboxMgui = new ProboxMgui();
        proboxMgui.initialize();
        proboxMgui.centerFrame();
        // Clearing the reference on close lets the null checks elsewhere skip a window that is
        // already gone.
        proboxMgui.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                proboxMgui = null;
            }
        });
    }

    /**
     * Identical to initProboxMgui except that LFsurpressed is true. initNoGui hides the window
     * after this returns.
     */
    public void initProboxMguiNoGui() {
        setLFsurpressed(true);
        proboxMgui = new ProboxMgui();
        proboxMgui.initialize();
        proboxMgui.centerFrame();
        proboxMgui.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                proboxMgui = null;
            }
        });
    }

    /**
     * Initializes (or re-initializes) the applet.
     * Called when Prob2B is launched as an applet, and from <code>main</code>.
     */
    public void init() {
        // The GUI must exist before setDefaultProject below, because setProject pushes the project
        // to the GUI only when it is non-null.
        initProboxMgui();
        // Mode "dll" turns on the directory and overwrite checks in newProject.
        mode = "dll";
        super.init();
        defaultFilePath = getDefaultFilePath();
        setDefaultFile(defaultFilePath);
        setDefaultProject("MyProject","MyProject.txt", defaultFilePath);
        // Only this init variant fills userint. After initNoGui or init(String) alone, getUserInt
        // returns null in non-Matlab mode.
        defineProperUserInt();
        // instance is set last, so getURLToProbox only works once initialization has finished.
        instance = this;
        if (proboxMgui!=null)
            proboxMgui.setVisible(true);

    }

    /**
     * Monitor flag pairing initNoGui with setAvailable. initNoGui claims it by setting it false,
     * and setAvailable gives it back. A second initNoGui blocks until the first caller's
     * setAvailable.
     */
    public boolean available = true;

    /**
     * Initializes  Prob2B without showing the GUI.
     *
     * This method is used when users want to call Prob2B libraries, without
     * letting new GUI coming out.
     */
    public synchronized void initNoGui() {

        // Interrupts are swallowed and the wait resumes, so this returns only after setAvailable
        // has freed the flag.
        while (available == false) {
            try {
                wait();
            } catch (InterruptedException e) {
            } //Go back in loop to check wait condition
        }
        // Claimed before any setup, so concurrent initNoGui callers run one at a time.
        available = false;
        initProboxMguiNoGui();
        if (proboxMgui!=null)
            proboxMgui.setVisible(false);
        mode = "dll";
        super.init();
        defaultFilePath = getDefaultFilePath();
        setDefaultFile(defaultFilePath);
        setDefaultProject("MyProject","MyProject.txt", defaultFilePath);
        instance = this;

    }

    /**
     * Force setting the next moment available, after finishing the calling.
     */

    public synchronized void setAvailable() {
        // Blocks while the flag is still free, that is, until an initNoGui has claimed it.
        while (available == true) {
            try {
                wait();
            } catch (InterruptedException e) {
            } //Go back in loop to check wait condition
        }
        available = true;
        // All waiters wake, but the first to regain the monitor sets the flag false again, so only
        // one initNoGui proceeds.
        notifyAll(); // Wake up all waiting threads
    }

    @Override
    public void init(String matlab) {
        initProboxMgui();
        if (proboxMgui!=null)
            proboxMgui.setVisible(true);
        // matlab must not be null. Only "M" switches to Matlab mode; any other value leaves mode
        // as it was, which is null on a first run.
        if(matlab.equals("M")){
            getProboxMatlabMode();
        }
        super.init();
        defaultFilePath = getDefaultFilePath();
        setDefaultFile(defaultFilePath);
        setDefaultProject("MyProject","MyProject.txt", defaultFilePath);
        if (proboxMgui!=null)
            proboxMgui.setVisible(false);
        instance = this;
    }

    public void getProboxMatlabMode(){
        mode = "Matlab";
        // In "Matlab" mode, stop() skips System.exit and getUserInt returns Constants.userMatId.
        Constants.MATLABVERSION = Constants.MATLAB7;
    }

    public static void setProject(Project project) {
        // The static field is updated first, and the GUI receives the project only if it exists.
        Prob2B.project = project;
        if (proboxMgui != null)
            proboxMgui.setProject(project);
    }

    /**
     * Checks the OS to see if it's using Windows.
     * @return  true if Windows
     */
    private static boolean isWindows() {
        boolean isWindows = false;
        try {
            String strOsName = System.getProperty("os.name").toLowerCase();
            // A matching name such as "Windows 10" selects rundll32. A SecurityException leaves
            // the result false, so the netscape command is used.
            if (strOsName.indexOf(strOsWindows) != -1)
                isWindows = true;
        } catch (SecurityException excSecurity) {
            excSecurity.printStackTrace();
        }
        return isWindows;
    }

    /**
     * Displays the online help document in the user's web browser.
     * If this is being run as an application, the Java Run Time library needs to be
     * used to invoke the help.  If this is being run as an applet, the application
     * context is used to show the help document.
     *
     * @param website  The archive or directory in which the file resides
     * @param fileName The name of the file to load as the help document
     * @param helpType The path of the local help file opened when running as an application
     * @throws MalformedURLException Thrown via showHelp calls
     */
    public static void showHelp(String website, String fileName, String helpType)
    throws MalformedURLException {

        // Only used in the applet branch and in the error dialog of the application branch.
        URL url = ArchiveReader.createURL(website, fileName);

        if (isLocal) {
            try {
                File f = new File(helpType);
                String file = "file://" + f.getAbsolutePath();
                char[] fileChars = file.toCharArray();
                char backslash = '\\';
                char slash = '/';
                String tmp = file.replace(backslash, slash);
                String newfile = "";
                for (int i = 0; i < fileChars.length; i++) {
                    if (fileChars[i] == backslash)  // check if there's a backslash
                        fileChars[i] = slash;
                    newfile = newfile + fileChars[i];
                }
                file = newfile;
                System.out.println(" url file = " + file);
                String[] strCmd;
                if (isWindows())
                    strCmd = new String[]{strActionWindows, strFlagWindows, file};
                else
                    strCmd = new String[]{strActionUnix, file};
                // If starting the process fails, the IOException path shows the URL for manual
                // entry.
                Runtime.getRuntime().exec(strCmd);
            } catch (IOException e) {
                e.printStackTrace();
                String message = "It is not possible to launch the info page directly when running Prob2B as an application." +
                        "\nTo view the info page, please enter the following URL into a browser:\n" + url;
                String title = "Info Not Available in Application";
                JOptionPane.showMessageDialog(proboxMgui, message, title, JOptionPane.INFORMATION_MESSAGE);
                logger.debug(e.toString());
            }
        } else {
            // Every help request targets the window named "Prob2B", so repeated requests reuse
            // that window.
            instance.getAppletContext().showDocument(url, "Prob2B");
        }
    }

    /**
     * Displays the the given file in a browser window
     * Useful for displaying audit trail files.
     *
     * @param fileName The string path to the file
     * @param windowName - for an applet, the name of the window to put the URL in:
     *  "_self" : show in current frame, "_parent" : show in parent frame,
     *  "_top" : show in topmost frame, "_blank" : show in a new, unnamed top-level window.
     * @throws MalformedURLException given bad URLs
     */
    public static void showDocument(String fileName, String windowName)
    throws MalformedURLException {
        // Builds the URL from the current project, so a project must be set.
        URL url = ArchiveReader.createURLFile(project, fileName);
        if (isLocal) {
            try {
                // The URL must contain '#'; the text from the last '#' on is dropped, e.g.
                // "file:/p/a.html#top" gives "file:/p/a.html". Without '#', substring throws
                // StringIndexOutOfBoundsException, which this catch does not handle.
                String file = url.toString().substring(0, url.toString().lastIndexOf("#"));
                String[] strCmd;
                if (isWindows())
                    strCmd = new String[]{strActionWindows, strFlagWindows, file};
                else
                    strCmd = new String[]{strActionUnix, file};
                Runtime.getRuntime().exec(strCmd);
            } catch (IOException e) {
                e.printStackTrace();
                String message = "It is not possible to launch the info page directly when running Prob2B as an application." +
                        "\nTo view the info page, please enter the following URL into a browser:\n" + url;
                String title = "Info Not Available in Application";
                JOptionPane.showMessageDialog(proboxMgui, message, title, JOptionPane.INFORMATION_MESSAGE);
                logger.debug(e.toString());
            }
        } else {
            instance.getAppletContext().showDocument(url, windowName);
        }
    }

    /**
     * Checks the license to see if the user is authorized to use this product.
     * Called when the applet is started or continued.
     */
    public void start() {
        super.start();
        if (proboxMgui != null)
            proboxMgui.setVisible(true);
        LicenseCheck lc = new LicenseCheck();
        // An expired license calls stop, which in application mode ends the JVM unless mode is
        // "Matlab".
        if (lc.isExpired()) {
            stop();
        }

        lc = null;
    }

    /**
     * Stop the applet or application, closing the interface and cleaning up.
     * This is called by the browser or applet viewer to inform this applet that it should stop its execution.
     * It should do anything that's necessary to stop the applet's execution, such as
     *  stopping any related threads, take down the user interface, etc.
     */
    public void stop() {
        // Hides the GUI before stopping. Only super.destroy is called below, so the save prompt in
        // this class's destroy() does not run.
        if (proboxMgui != null && proboxMgui.isVisible())
            proboxMgui.setVisible(false);
        super.stop();
        // Always true, since this class extends JApplet.
        if (this instanceof JApplet)
            super.destroy();
        if (getLocal()) {
            logger.info("Exiting the Prob2B application");
            // In Matlab mode the JVM is left running after stop.
            if (!"Matlab".equals(getMode()))
                System.exit(0);
        }
    }

    /**
     * Checks to see if the application has been invoked locally
     *
     * @return <code>true</code> if the application is running locally.
     */
    public static boolean getLocal() {
        return isLocal;
    }

    /**
     * Returns the <code>mode</code> -- launched from GUI or from Matlab.
     */
    public static String getMode() {
        return mode;
    }

    /**
     * Set itself to be launched from GUI (null or dll) or Matlab.
     */
    public void setMode(String mode) {
        // mode is static, so this changes it for every instance.
        this.mode = mode;
    }

    /**
     * Returns the Prob2B GUI that is running currently
     *
     * @return <code>ProboxMgui</code> The GUI.
     */
    public static ProboxMgui getProboxMgui() {
        return proboxMgui;
    }

    /**
     * Sets the <code>proboxMgui</code> instance variable
     *
     * @param proboxMgui <code>proboxMgui</code>.
     */
    public static void setProboxMgui(ProboxMgui proboxMgui) {
        Prob2B.proboxMgui = proboxMgui;
    }

    /**
     * Create a new project in the Prob2B system.
     * Has some GUI elements
     **/
    public void newProject(String newName, String newFile) {

        // A new invisible Frame serves as the parent for this method's dialogs.
        Frame frame = new Frame();
        SaveProjectAction saveProjectAction = new SaveProjectAction(frame, this);
        if (saveProjectAction.checkUnsavedProject(true)) {

            File projectDir = null;
            if (newFile != null) {
                Object error = null;
                File projectFile = new File(newFile);
                String projectFileName = projectFile.getName();
                // A bare name is resolved against the working directory.
                String projectDirName = projectFile.getAbsoluteFile().getParent();
                projectDir = new File(projectDirName);

                // Check File directory access.
                if( getMode().equals("dll")){
                    if (projectDir != null) {
                        if (!projectDir.isDirectory())
                            error = "Must include a valid directory!";
                        else if (!projectDir.canRead() || !projectDir.canWrite())
                            error = new String[]{"No access to directory", "Directory must be readable and writable"};
                        if (error != null) {
                            logger.error("Error in selecting project dir: " + error);
                            String title = "Invalid directory for project!";
                            JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }

                    // Check for file access
                    if (projectFile != null) {
                        if (projectFile.exists()) {
                            int n = JOptionPane.showConfirmDialog(
                                    frame, " Do you want to overwrite?", "! File exists", JOptionPane.YES_NO_CANCEL_OPTION);
                            // Anything other than Yes, including No, Cancel or closing the dialog,
                            // aborts without changing the project.
                            if (n != JOptionPane.YES_OPTION) return;
                            else if (!projectFile.canRead() || !projectFile.canWrite())
                                error = new String[]{"No access to file", "File must be readable and writable"};
                        }
                        if (error != null) {
                            logger.error("Error in selecting file: " + error);
                            String title = "Invalid filename for project!";
                            JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
                            return;
                        }
                    }
                }
                // Only paths and names are recorded; nothing is written here. setProject replaces
                // the current project.
                if (projectDir != null) {
                    Project pro = new Project();
                    pro.setProjectDirPath(projectDir.getAbsolutePath());
                    pro.setProjectFilePath(projectFile.getAbsolutePath());
                    pro.setFileName(projectFileName);
                    pro.setFrameName(projectFileName);
                    pro.setProjectName(newName);
                    setProject(pro);
                }

            }
        }


    }

    /**
     * setDefaultProject will create a default project at the
     * program launch
     *
     * @param newName  assigned name
     * @param defaultFileName  filename in window
     * @param defaultFilePath  absolute path of default file
     **/
    public static void setDefaultProject(String newName, String defaultFileName, String defaultFilePath) {
        Project pro = new Project();
        File pf = new File(defaultFilePath);
        // getDefaultFilePath always puts a separator before the file name, so getParent() is
        // non-null for the path the init methods pass in.
        pro.setProjectDirPath(pf.getParent());
        pro.setProjectFilePath(defaultFilePath);
        pro.setFileName(defaultFileName);
        pro.setFrameName(defaultFileName);
        pro.setProjectName(newName);
        pro.setModified(false);
        setProject(pro);
    }

    /**
     * Load an existing project to the Prob2B system.
     **/
    public void loadProject(String newFile) throws LoadProjectException {

        File selectedFile;
        File selectedDir;
        Frame frame = new Frame();
        SaveProjectAction saveProjectAction = new SaveProjectAction(frame, this);
        // Unlike newProject, the directory checks here run in every mode, and the directory must
        // also be writable just to load.
        if (saveProjectAction.checkUnsavedProject(true)) {
            File projectDir = null;
            if (newFile != null) {
                Object error = null;
                File projectFile = new File(newFile);
                String projectFileName = projectFile.getName();
                String projectDirName = projectFile.getAbsoluteFile().getParent();
                projectDir = new File(projectDirName);

                if (projectDir != null) {
                    if (!projectDir.isDirectory())
                        error = "Must select a directory!";
                    else if (!projectDir.canRead() || !projectDir.canWrite())
                        error = new String[]{"No access to directory", "Directory must be readable and writable"};
                    if (error != null) {
                        logger.debug("Error in selecting project dir: " + error);
                        String title = "Invalid directory for project!";
                        JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }

                if (projectFile != null) {
                    if (projectFile.exists()) {
                        if (!projectFile.canRead() || !projectFile.canWrite())
                            error = new String[]{"No access to file", "File must be readable and writable"};
                    } else {
                        // A missing file is rejected, unlike newProject, where a missing file is
                        // the normal case.
                        error = new String[]{"File not found", "Please select excisting file"};
                    }
                    if (error != null) {
                        logger.debug("Error in selecting file: " + error);
                        String title = "Invalid filename for project!";
                        JOptionPane.showMessageDialog(frame, error, title, JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                }
                selectedFile = projectFile;
                selectedDir = projectDir;

                // Load the file
                if (projectFileName != null && selectedFile != null) {
                    String[] errorMessage = null;
                    // A fresh Project is parsed, so the current project is replaced only if
                    // parsing succeeds.
                    Project project = new Project();
                    project.setProjectDirPath(projectDir.getAbsolutePath());
                    project.setProjectFilePath(projectFile.getAbsolutePath());

                    logger.info("Parser/load projectDirPath=" + project.getProjectDirPath());
                    logger.info("Parser/load projectFilePath=" + project.getProjectFilePath());

                    try {
                        ProjectParser.parseProjectFile(projectFile, project);
                    } catch (ParseException pe) {
                        errorMessage = new String[]{"An error occured while reading the project file", pe.getMessage()};
                        pe.printStackTrace();
                    } catch (IOException ie) {
                        errorMessage = new String[]{"An error occured while reading the project file", ie.getMessage()};
                        ie.printStackTrace();
                    } catch (InvalidProboxFileException ip) {
                        errorMessage = new String[]{"An error occured while opening the project file", ip.getMessage()};
                        ip.printStackTrace();
                    } catch (LoadModelException ip) {
                        errorMessage = new String[]{"An error occured while opening the project file", ip.getMessage()};
                        ip.printStackTrace();
                    }
                    if (errorMessage != null) {
                        logger.error(errorMessage[0] + IFileConstants.NEWLINE_TOKEN + errorMessage[1]);
                        logger.error("Error while loading project: 0");
                        String title = "Error while loading project!";
                        JOptionPane.showMessageDialog(frame, errorMessage, title, JOptionPane.ERROR_MESSAGE);
                        // Only parse failures throw. Invalid directory or file selections return
                        // silently after their dialog.
                        throw new LoadProjectException(errorMessage[0] + ": " + errorMessage[1]);
                    }
                    project.setFileName(projectFileName);
                    project.setFrameName(projectFileName);
                    // The project is installed and pushed to the GUI before its limit-state
                    // parameters and inputs are updated.
                    setProject(project);
                    if( project.getLimitStateDef()!=null){
                        project.updateLsfParamsAndInputs();
                    }
                }
            }
        }
    }

    /**
     * Save the selected project
     **/
    public void saveProject() {
        ActionEvent arg1 = null;
        Frame frame = new Frame();
        SaveProjectAction saveProjectAction = new SaveProjectAction(frame, this);
        // Runs the same save action as the GUI, with a null event.
        saveProjectAction.actionPerformed(arg1);
    }

    /**
     * Save the results of the current project to the given file
     ***/
    public void saveResults(String newFile) {
        if (newFile != null) {
            String error = null;

            File resultsFile = new File(newFile);
            // As in newProject, a path without a directory is resolved against the working
            // directory.
            File resultsDir = new File(resultsFile.getAbsoluteFile().getParent());

            if (resultsDir != null) {
                if (!resultsDir.isDirectory()) {
                    error = "Must select a directory!";
                } else if (!resultsDir.canRead() || !resultsDir.canWrite()) {
                    error = "No access to directory\nDirectory must be readable and writable";
                }
            }
            if (resultsFile != null) {
                if (resultsFile.exists()) {
                    if (!resultsFile.canRead() || !resultsFile.canWrite())
                        error = "No access to file\nFile must be readable and writable";
                }
            }
            if (error != null) {
                // Validation failures are only logged; the caller gets no dialog, exception or
                // return value.
                logger.error("Error in selecting file: " + error);
            } else {
                // The results path stays on the project even if the write below fails.
                project.setResultsFilePath(newFile);
                String[] errorMessage = null;
                try {
                    ResultsWriter.writeResultsFile(project);
                } catch (WriteException pe) {
                    errorMessage = new String[]{"An error occured while writing the results file", pe.getMessage()};
                } catch (IOException ie) {
                    errorMessage = new String[]{"An error occured while writing one of the results files", ie.getMessage()};
                }
                if (errorMessage != null) {
                    logger.error(errorMessage[0] + IFileConstants.NEWLINE_TOKEN + errorMessage[1]);
                }
            }
        }
    }

    /**
     * Return the default dir of program: "user.dir", else "user.home", else "C:".
     */

    public static String getDefaultDir() {
        // Example: with user.dir empty and user.home "/home/a", this returns "/home/a".
        Properties props = System.getProperties();
        String userdir = props.getProperty("user.dir");
        if (userdir == null || userdir.isEmpty()) {
            userdir = props.getProperty("user.home");
        }
        if (userdir == null || userdir.isEmpty()) {
            userdir = "C:";
        }
        return userdir;
    }

    public String getDefaultFile() {
        return defaultFilePath;
    }

    public void setDefaultFile(String defaultFile) {
        defaultFilePath = defaultFile;
    }

    public static boolean isLFsurpressed() {
        return LFsurpressed;
    }

    public static void setLFsurpressed(boolean fsurpressed) {
        LFsurpressed = fsurpressed;
    }

    /**
     * Initializes userint with defaults, then takes the values from the
     * reliability calculation when it provides them.
     */

    public void defineProperUserInt () {
        // The defaults stay in place when getProperUserInt returns null or throws
        // RelCalcException.
        RelCalcAction rc = new RelCalcAction();
        // Initialize it.
        userint = new int [4];
        userint[0] = 20;
        userint[1] = -8;
        userint[2] = 8;
        userint[3] = -14;

        try {
            int[] tmpint = rc.getProperUserInt();
            if( tmpint!=null){
                // A non-null result must have at least four elements, or this throws
                // ArrayIndexOutOfBoundsException.
                userint[0] = tmpint[0];
                userint[1] = tmpint[1];
                userint[2] = tmpint[2];
                userint[3] = tmpint[3];
            }
        }  catch (RelCalcException e) {
            e.printStackTrace();
        }
        rc = null;
    }

    public static int[] getUserInt() {
        // Returns the shared array itself, so writes by a caller affect every later reader.
        if (mode.equals("Matlab"))
            return Constants.userMatId;
        else
            return userint;
    }

}
