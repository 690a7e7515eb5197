/*
 * Resolves image files stored beside this class as URLs, once, when the class initializes, and
 * chooses the logo each time it is asked. Each constant holds the result of Class.getResource for
 * a name relative to the prob2b/images package, so a missing file leaves null instead of raising
 * an error. The inherited getImageIcon turns such a URL into an ImageIcon cached per URL and
 * returns null for a null URL. getProbox_LOGO asks Prob2B for an icon name on every call and falls
 * back to the fixed default logo.
 */
package prob2b.images;

import java.net.URL;

import prob2b.Prob2B;

/**
 * Class which is used for the loading of the proboxicons
 */
public class ProboxImages extends ImageResource {
	// icons referred to some frontend icons  
	public static final URL DE = ProboxImages.class.getResource ("DE.jpg");
	/**
	 * All of these lookups run in the static initializer, in declaration order; a file missing at
	 * that moment leaves its constant null for the life of the class, and the lookup is never
	 * repeated.
	 */
	public static final URL SE = ProboxImages.class.getResource ("SE.jpg");	
	public static final URL CO = ProboxImages.class.getResource ("CO.jpg");
	public static final URL SF = ProboxImages.class.getResource ("SF.jpg");
	public static final URL RDP = ProboxImages.class.getResource ("RDP.jpg");
	public static final URL MDP = ProboxImages.class.getResource ("MDP.jpg");
	public static final URL AP = ProboxImages.class.getResource ("AP.jpg");

	/**
	 * The _INFO variants are separate files, each resolved on its own, so one can be found while
	 * its plain counterpart is null.
	 */
	public static final URL DE_INFO = ProboxImages.class.getResource ("DE_INFO.jpg");
	public static final URL SE_INFO = ProboxImages.class.getResource ("SE_INFO.jpg");
	public static final URL CO_INFO = ProboxImages.class.getResource ("CO_INFO.jpg");
	public static final URL SF_INFO = ProboxImages.class.getResource ("SF_INFO.jpg");
	public static final URL RDP_INFO = ProboxImages.class.getResource ("RDP_INFO.jpg");
	public static final URL AP_INFO = ProboxImages.class.getResource ("AP_INFO.jpg");

	// bid graph icons
	public static final URL DISTRIBUTION_OF_BIDS = ProboxImages.class.getResource ("Bid1.gif");
	/**
	 * Unlike the front-end icons above, these names end in .gif, and each name must match its
	 * stored file exactly.
	 */
	public static final URL VALUE_OF_BIDS = ProboxImages.class.getResource ("Bid2.gif");
	public static final URL COMPARISON_OF_BIDS = ProboxImages.class.getResource ("Bid3.gif");
	
	// The spiderweb graph icons
	public static final URL SPIDER_TECHNICAL = ProboxImages.class.getResource ("spider1.gif");
	public static final URL SPIDER_ECONOMIC = ProboxImages.class.getResource ("spider2.gif");
	public static final URL SPIDER_TREE = ProboxImages.class.getResource ("spider3.gif");

	// The default logo
	public static final URL Probox_LOGO = ProboxImages.class.getResource ("probox_logo.jpg");
	
	// zoom icons
	public static final URL ZOOM_IN = ProboxImages.class.getResource ("toolbar/zoomin.gif");
	/**
	 * A name containing a slash resolves into the toolbar subdirectory below this package, because
	 * getResource treats a name without a leading slash as relative to this class's package.
	 */
	public static final URL ZOOM_OUT = ProboxImages.class.getResource ("toolbar/zoomout.gif");
	public static final URL ZOOM_TO_FIT = ProboxImages.class.getResource ("toolbar/zoomtofit.gif");
	public static final URL ZOOM_RECT = ProboxImages.class.getResource ("toolbar/zoomrect.gif");
	
	public static final URL TNO_LOGO = ProboxImages.class.getResource ("tnologo.gif");

	// general image resources	
	public static final URL NEW_PROJECT = ProboxImages.class.getResource ("new.gif");
	/**
	 * These URLs carry no icon data themselves; the image is read only when an ImageIcon is built
	 * from them through getImageIcon.
	 */
	public static final URL OPEN_PROJECT = ProboxImages.class.getResource ("open.gif");
	public static final URL SAVE_PROJECT = ProboxImages.class.getResource ("save.gif");
	public static final URL SAVE_AS_PROJECT = ProboxImages.class.getResource ("saveAs.gif");
	public static final URL LOADFASTMODEL = ProboxImages.class.getResource ("loadfastmodel.gif");
	public static final URL SETTINGS = ProboxImages.class.getResource("settings.gif");
	public static final URL STOCHAST = ProboxImages.class.getResource("stochast.gif");
	public static final URL PARAMETERS = ProboxImages.class.getResource("parameters.gif");
	public static final URL COMMENT = ProboxImages.class.getResource("comment.gif");
	public static final URL ADD_GROUP = ProboxImages.class.getResource("addgroup.gif");
	public static final URL EDIT_GROUP = ProboxImages.class.getResource("editgroup.gif");
	public static final URL REMOVE_GROUP = ProboxImages.class.getResource("removegroup.gif");
	public static final URL MOVE_UP = ProboxImages.class.getResource("moveup.gif");
	public static final URL MOVE_DOWN = ProboxImages.class.getResource("movedown.gif");
	public static final URL PROJ_RUN_PAR = ProboxImages.class.getResource("projrunpar.gif");

	public static final URL ASSIGN_FM = ProboxImages.class.getResource("assignfm.gif");	
	public static final URL TREE	= ProboxImages.class.getResource("tree.gif");
	public static final URL RUN_TREE	= ProboxImages.class.getResource("runtree.gif");
	public static final URL VIEW_TREE	= ProboxImages.class.getResource("viewtree.gif");
	public static final URL HELP	= ProboxImages.class.getResource("help.gif");	
	public static final URL FMHELP	= ProboxImages.class.getResource("fmhelp.gif");	
	
	public static final URL PROJECT_PAR = ProboxImages.class.getResource("projectpar.gif");	
	public static final URL SCENARIO_PAR = ProboxImages.class.getResource("scenariopar.gif");	
	public static final URL ENDNODE_PAR = ProboxImages.class.getResource("endnodepar.gif");	
	public static final URL UNSET_PAR = ProboxImages.class.getResource("unsetpar.gif");	

	public static final URL SELECT_ICON = ProboxImages.class.getResource("selected.gif");
	public static final URL DESELECT_ICON = ProboxImages.class.getResource("deselected.gif");

	public static final URL CONSTANTS = ProboxImages.class.getResource("constants.gif");	
	public static final URL DESIGN = ProboxImages.class.getResource("design.gif");	
	/**
	 * Entry names inside a jar are matched case-sensitively, so the upper-case .GIF extension must
	 * match the stored file name exactly.
	 */
	public static final URL DESIGN_M = ProboxImages.class.getResource("designM.GIF");	
	public static final URL DESIGN_L = ProboxImages.class.getResource("designL.GIF");	
	public static final URL DESIGN_S = ProboxImages.class.getResource("designS.GIF");	
	public static final URL DESIGN_P = ProboxImages.class.getResource("designP.GIF");	
	public static final URL GRAPHS = ProboxImages.class.getResource("graph4.GIF");	
	public static final URL OBJECT = ProboxImages.class.getResource("object.gif");	
	public static final URL ABOUT = ProboxImages.class.getResource("about.gif");	
	public static final URL TNO_COPY = ProboxImages.class.getResource("tnocopy.gif");	
	public static final URL COPY_RIGHT = ProboxImages.class.getResource("copyright.gif");	

	// general images in menus
	public static final URL RUN = ProboxImages.class.getResource("run_exc.gif");	
	/**
	 * Two constants resolve to the same ImageIcon only when their URLs are equal, since the cache
	 * in ImageResource is keyed by URL.
	 */
	public static final URL REPORT = ProboxImages.class.getResource("report6.gif");	

	// lookup the correct logo picture
	public static URL getProbox_LOGO () {
		// The lookup is repeated on every call rather than stored, so a change in the name Prob2B
		// returns takes effect at the next call.
		try {
			// The returned name is resolved relative to this package, like the constants; a null
			// name makes getResource throw, which falls into the catch below.
			URL urlnew = ProboxImages.class.getResource (Prob2B.getIconName());
			// image exist so return
			if (urlnew != null) {
				// A custom logo that is found takes precedence over the default.
				return urlnew;
			}	
			// image not exist so return default
			else {
				// Probox_LOGO is itself null if probox_logo.jpg is absent, so a caller can still
				// receive null here.
				return Probox_LOGO;
			}
		} catch (Exception e) {
			// The stack trace is printed and the default is returned, so an exception from the
			// lookup, including one thrown inside getIconName, does not reach the caller.
			e.printStackTrace();
			return Probox_LOGO;
		}
	}
}
