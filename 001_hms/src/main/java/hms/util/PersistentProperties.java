package hms.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

/**
 * A properties handler that loads and saves values in a property file.
 *
 */
public abstract class PersistentProperties extends Properties implements java.io.Serializable {

  private String header;
  private java.io.File file;
  /**
   * This initializer runs before any subclass constructor. createProperties overrides must not
   * rely on subclass fields, which are still unset.
   */
  protected Properties properties = createProperties(new Properties());

  public PersistentProperties() {header = "HMS Properties";}

  /**
   *  Loads the properties from the given file, or writes the current
   *  properties to it if it is not an existing file.
   *
   * @param fileName  name of the file containing default or previously saved properties to be loaded
   */
  public PersistentProperties(String fileName) {
    this();
    // Missing parent directories are created so the first save can write the file.
    fileName = NameUtil.normalize(fileName);
    file = new java.io.File(fileName);
    java.io.File parent = file.getParentFile();
    if ((parent != null) && !parent.exists())
      parent.mkdirs();
    // An existing file is loaded over the defaults; otherwise the defaults are written to create
    // it.
    if (file.isFile())
      this.loadFromFile();
    else
      this.saveToFile();
  }//PersistentProperties


  /**
   *  Method to return the value of a particular key with a std default return
   *  value as string
   *
   * @param key    key for the value required
   * @param value  default value of key
   * @return       value of key
   */
  public String getSetting(String key, String value) {
    // Values live in the properties field, not in this Properties object itself.
    return properties.getProperty(key, value);
  }

  /**
   * Create the properties
   */
  public abstract Properties createProperties(Properties defaultSettings);
  /**
   *  Load user preference from a file
   */
  public void loadFromFile() {
    try (java.io.BufferedInputStream in = new java.io.BufferedInputStream(new java.io.FileInputStream(file))) {
      // On a read error, the defaults from createProperties stay in effect.
      properties.load(in);
    } catch (java.io.IOException ioe) {
      //Show that file was not found and using defaults
      System.out.println("Properties file " + file.toString() + " not found");
      System.out.println("using default properties");
    }
  }

  /**
   *  Save user preference to a file
   */
  public void saveToFile() {
    try (java.io.FileOutputStream fos = new java.io.FileOutputStream(file)) {
      properties.store(fos, getHeader());
    } catch (java.io.IOException ioe) {
      //Show that file was not found and using defaults
      System.out.println("Properties file " + file.toString() + " not found");
      System.out.println("using default properties");
    }
  }

  /**
   * Get the comman head string of preference file
   */
  public String getHeader() {
    return header;
  }

  public void importTable(Hashtable table) {
    Enumeration keys = table.keys();
    while(keys.hasMoreElements()) {
      // Keys and values must be Strings, or the casts throw ClassCastException. Existing keys are
      // overwritten.
      String key = (String)keys.nextElement();
      String value = (String)table.get(key);
      properties.put(key, value);
    }//while
  }//importTable
}//PersistentProperties
