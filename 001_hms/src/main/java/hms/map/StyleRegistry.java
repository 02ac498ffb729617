package hms.map;

import java.util.ArrayList;
import java.util.List;

/**
 * The element styles in use by the open basin maps. Every style registers itself when built; a
 * map that closes unregisters the styles it drew with and then has the registry update, which
 * writes the shared style settings back to the properties file they were read from (nothing is
 * written when no properties file was found).
 */
public class StyleRegistry
{
  /** The one registry the maps share. */
  public static final StyleRegistry shared = new StyleRegistry();

  private final List styles = new ArrayList();

  /** Adds a style (or its listener) to the registry; a second registration is ignored. */
  public synchronized void register(Object style)
  {
    if(style != null && !styles.contains(style))
      styles.add(style);
  }

  /** Removes a style (or its listener) from the registry. */
  public synchronized void unregister(Object style)
  {
    styles.remove(style);
  }

  /** The number of styles registered. */
  public synchronized int size()
  {
    return styles.size();
  }

  /** Writes the shared style settings back to their properties file, where one was read. */
  public synchronized void update()
  {
    if(StyleBase.propertiesFile != null)
      StyleBase.propertiesFile.saveToFile();
  }
}
