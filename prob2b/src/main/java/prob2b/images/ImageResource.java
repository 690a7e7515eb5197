package prob2b.images;

import java.net.URL;
import java.util.WeakHashMap;

import javax.swing.ImageIcon;

/**
 * Icon cache keyed by URL; the weak keys let an entry drop once nothing else holds that URL.
 */
public class ImageResource {
	// store the images
	private static WeakHashMap images = new WeakHashMap ();

	protected ImageResource() {
		// do nothing
	}		

	/**
	 * Loads an icon from a specific URL and adds the icon to the cache.
	 * @param url url which specifies the location of the icon
	 */
	public static ImageIcon getImageIcon(URL url) {
		ImageIcon image = null;
		// A null URL, such as a resource that was not found, yields null rather than an icon.
		if (url != null) {
			// does the icon already exist
			image = (ImageIcon)images.get(url);
			// no try to create it
			if (image == null) {
				image = new ImageIcon (url);
				images.put (url, image);
			}	
		}
		return image;		
	}	
}
