package hms;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Loads the text bundles of <code>ResourceLoader</code> in the background: the named strings
 * (hms.resources.HmsText) and the numbered messages (hms.resources.HmsMessages), each for the
 * program's locale, for English as its fallback and for the root locale as the default. The
 * waiting callers are released when it ends, whether or not the bundles were found.
 */
public class GradeScale implements Runnable {

  static final String TEXT = "hms.resources.HmsText";
  static final String MESSAGES = "hms.resources.HmsMessages";

  public void run() {
    try {
      Locale locale = ResourceLoader.locale != null ? ResourceLoader.locale : Locale.getDefault();
      ResourceLoader.bundle = load(TEXT, locale);
      ResourceLoader.fallbackBundle = load(TEXT, Locale.ENGLISH);
      ResourceLoader.defaultBundle = load(TEXT, Locale.ROOT);
      ResourceLoader.numberBundle = load(MESSAGES, locale);
      ResourceLoader.numberFallbackBundle = load(MESSAGES, Locale.ENGLISH);
      ResourceLoader.numberDefaultBundle = load(MESSAGES, Locale.ROOT);
    } finally {
      ResourceLoader.initLatch.countDown();
    }
  }

  /** The bundle, or null when there is none. */
  static ResourceBundle load(String name, Locale locale) {
    try {
      return ResourceBundle.getBundle(name, locale);
    } catch (MissingResourceException e) {
      System.out.println("Could not load resource bundle " + name + ": " + e.getMessage());
      return null;
    }
  }
}
