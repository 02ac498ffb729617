/*
 * Keeps the drawing style for source elements in public fields and shares it through a static
 * instance created at class load. The constructor applies the built-in defaults and, when a
 * properties file is present, replaces each value with the stored setting or the fallback text
 * given for its key. toProperties writes the same keys back so a later load reads them again.
 */
package hms.map;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/**
 * class that stores the style defaults
 */
public class SourceStyle extends StyleBase {

  public Color color;
  public Color fillColor;
  public Color outlineColor;
  public boolean drawName;
  public Font nameFont;
  public int width;
  /**
   * Built during class initialization, so it sees whatever properties file is available at that
   * moment.
   */
  protected static SourceStyle instance = new SourceStyle();

  public SourceStyle() {
    loadSettings();
  }

  private void loadSettings() {
    resetDefaults();
    if (propertiesFile == null) {
      return;
    }
    // Color.decode parses the stored decimal text; the value written by toProperties is getRGB,
    // and decode rebuilds an opaque color from its low 24 bits, so alpha is not kept.
    color = Color.decode(propertiesFile.getSetting("HmsSourceData.color", "-3071601"));
    fillColor = Color.decode(propertiesFile.getSetting("HmsSourceData.fillColor", "-65536"));
    outlineColor = Color.decode(propertiesFile.getSetting("HmsSourceData.outlineColor", "-16776961"));
    String temp = propertiesFile.getSetting("HmsSourceData.drawName", "true");
    drawName = new Boolean(temp).booleanValue();
    nameFont = parseFont(propertiesFile.getSetting("HmsSourceData.nameFont", "SansSerif-0-10"),
        new Font("SansSerif", Font.PLAIN, 10));
    temp = propertiesFile.getSetting("HmsSourceData.sourceWidth", "12");
    try {
      width = Integer.parseInt(temp);
    } catch (NumberFormatException e) {
      // An unparsable width keeps the default of 12.
      width = 12;
    }
  }

  @Override
  public void resetDefaults() {
    width = 12;
    color = new Color(0.82f, 0.13f, 0.56f);
    fillColor = Color.red;
    outlineColor = Color.blue;
    drawName = true;
    nameFont = new Font("SansSerif", Font.PLAIN, 10);
  }

  public static SourceStyle getInstance() {
    return instance;
  }

  public Hashtable toProperties() {
    // settings is the inherited table, cleared and refilled on each call, so every call returns
    // the same object with the latest values.
    settings.clear();
    settings.put("HmsSourceData.color", Integer.toString(color.getRGB()));
    settings.put("HmsSourceData.fillColor", Integer.toString(fillColor.getRGB()));
    settings.put("HmsSourceData.outlineColor", Integer.toString(outlineColor.getRGB()));
    settings.put("HmsSourceData.drawName", Boolean.toString(drawName));
    settings.put("HmsSourceData.nameFont", new StringBuilder(String.valueOf(nameFont.getName())).append("-").append(nameFont.getStyle()).append("-").append(nameFont.getSize()).
        toString());
    settings.put("HmsSourceData.sourceWidth", Integer.toString(width));
    return settings;
  }
}
