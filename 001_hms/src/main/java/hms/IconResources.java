package hms;

import java.awt.Image;
import java.net.URL;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.ImageIcon;

/**
 * IconResources provides an interface to all icons used within the application.
 *
*/

public class IconResources {

  // Private Data Members
  // ===================

  static ResourceBundle resources;
  /**
   * Neither resources nor iconCache is assigned in this file. getIcon reads them only after
   * loadLatch.await() returns.
   */
  static HashMap iconCache;
  static CountDownLatch loadLatch;
  private static AtomicBoolean started = new AtomicBoolean(false);

  // Static Initializer
  // ==================

  /**
  	Static Initializer

  	This needs to be placed in this file right after the private class
  	definitions and before any other code in the class.

  	@return Static object references are initialized.
  	@exception None.
   **/
  static {
    // A count of 1 means a single countDown releases every waiting getIcon call.
    loadLatch = new CountDownLatch(1);
  }

  private IconResources() {}

  // Public Member Functions
  // =======================

  /**
  		Starts the background icon loader, once.
  		@return 				None.
  		@exception 			None.
  **/
  public synchronized static void startLoader() {
    // Because the method is synchronized, the check and the start happen together, so concurrent
    // callers start one loader thread at most.
    if (started.get()) return;
    IconLoadTask loadTask = new IconLoadTask();
    Thread loadThread = new Thread(loadTask);
    loadThread.setPriority(Thread.NORM_PRIORITY + 1);
    loadThread.start();
    started.set(true);
  }

  /**
  		Returns the icon that has the given key, waiting for the loader to finish.
  		@param key 			Symbolic name of the desired icon.
  		@return 				The named icon.
  **/
  public static ImageIcon getIcon(String key) {
    try {
      if (started.get() == false) startLoader();
      // Every call blocks until the latch is released. If the wait is interrupted, the cache is
      // read anyway.
      loadLatch.await();
    } catch (InterruptedException ie) {
    }

    ImageIcon icon;
    icon = (ImageIcon) iconCache.get(key);
    // A cache miss loads the icon on the calling thread. The result is null when the path is empty
    // or cannot be resolved.
    if (icon == null) icon = loadIcon(key);

    return icon;
  }

  /**
  		Loads the named icon.
  		@param key 			Symbolic name of the desired icon.
  		@return 				The named icon.
  		@exception 			None.
  **/
  static ImageIcon loadIcon(String key) {

    //	get path to icon
    String iconPath = resources.getString(key);

    //	determine if the icon file path is valid
    ImageIcon icon = null;
    // An unknown key makes ResourceBundle.getString throw MissingResourceException before this
    // point. This check only covers an empty value.
    if (iconPath != null && iconPath.length() > 0) {
      //	create and cache information for the new icon
      URL iconURL = IconResources.class.getResource(iconPath);

      if (iconURL != null) {
        icon = new ImageIcon(iconURL);
        // Only successful loads are cached, so a failed key is tried again on the next request.
        iconCache.put(key, icon);
      } else {
        System.out.println(
          "Could not load the requested icon: bad universal resource locator: "
            + iconPath);
      }
    } else {
      System.out.println("Could not load the requested icon: no path specified");
    }

    return icon;
  }

  /**
   * The name is resolved directly as a class resource, without the bundle or the cache. An empty
   * or unresolvable name gives null.
   */
  public static Image getImage2(String name) {
    //	check for an empty name
    Image retImage = null;

    if (name == null || name.length() < 1) return retImage;

    ImageIcon im = null;

    //	retrieve image
    URL source = IconResources.class.getResource(name);

    if (source != null) {
      im = new ImageIcon(source);
      retImage = im.getImage();
    }

    return retImage;
  }
}
