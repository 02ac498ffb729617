package hms;

import java.util.HashMap;

/**
 * Loads the bundle of icon paths of <code>IconResources</code> (hms.resources.HmsIcons) in the
 * background and releases the callers waiting for an icon when it ends.
 */
public class IconLoadTask implements Runnable {

  static final String ICONS = "hms.resources.HmsIcons";

  public void run() {
    try {
      IconResources.iconCache = new HashMap();
      IconResources.resources = GradeScale.load(ICONS, java.util.Locale.ROOT);
    } finally {
      IconResources.loadLatch.countDown();
    }
  }
}
