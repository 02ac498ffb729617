package hms.map;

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
}
