package hms.map;

import java.awt.Font;
import java.io.Serializable;
import java.util.Hashtable;

public abstract class StyleBase implements Serializable
{
  protected Hashtable settings;
  /**
   * Static, so each subclass construction reloads properties.hms and replaces the file shared by
   * all styles.
   */
  protected static HmsPropertiesFile propertiesFile;

  public StyleBase()
  {
    settings  = new Hashtable(10);
    try
    {
      propertiesFile = new HmsPropertiesFile("properties.hms");
      propertiesFile.loadFromFile();
    }
    catch (Exception e)
    {
      propertiesFile = null;
      resetDefaults();
    }
    StyleRegistry.shared.register(this);
  }

  /** What the style registry keeps for this style: the style itself. */
  public Object getListener()
  {
    return this;
  }

  abstract public void resetDefaults( );

  /**
   * Reads a font saved as name-style-size, e.g. "SansSerif-0-10"; text in any other form gives
   * the fallback.
   */
  protected static Font parseFont(String text, Font fallback)
  {
    int sizeSep = text.lastIndexOf('-');
    int styleSep = sizeSep > 0 ? text.lastIndexOf('-', sizeSep - 1) : -1;
    if (styleSep <= 0)
      return fallback;
    try
    {
      return new Font(text.substring(0, styleSep), Integer.parseInt(text.substring(styleSep + 1, sizeSep)),
          Integer.parseInt(text.substring(sizeSep + 1)));
    }
    catch (NumberFormatException e)
    {
      return fallback;
    }
  }
}
