/*
 * Holds the drawing style for sink elements in public fields, shared through one static instance
 * built when the class loads. Construction sets defaults and then overrides them from the
 * properties file when one is available; toProperties writes the current values back into the
 * inherited settings table under the same keys that loading reads.
 */
package hms.map;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/**
 * class that stores the style defaults
 */
public class SinkStyle extends StyleBase {

  public Color color;
  public Color fillColor;
  public Color outlineColor;
  public boolean drawName;
  public Font nameFont;
  public int width;
  protected static SinkStyle instance = new SinkStyle();

  public SinkStyle() {
    loadSettings();
  }

  private void loadSettings() {
    // resetDefaults runs first so that a null properties file still leaves every field set.
    resetDefaults();
    if (propertiesFile == null) {
      return;
    }
    color = Color.decode(propertiesFile.getSetting("HmsSinkData.color", "-3407668"));
    fillColor = Color.decode(propertiesFile.getSetting("HmsSinkData.fillColor", "-65536"));
    outlineColor = Color.decode(propertiesFile.getSetting("HmsSinkData.outlineColor", "-16776961"));
    String temp = propertiesFile.getSetting("HmsSinkData.drawName", "true");
    // Boolean(String) yields true only for "true", ignoring case; any other stored text turns
    // names off.
    drawName = new Boolean(temp).booleanValue();
    nameFont = parseFont(propertiesFile.getSetting("HmsSinkData.nameFont", "SansSerif-0-10"),
        new Font("SansSerif", Font.PLAIN, 10));
    temp = propertiesFile.getSetting("HmsSinkData.sinkWidth", "12");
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
    color = new Color(0.8f, 0.0f, 0.8f);
    fillColor = Color.red;
    outlineColor = Color.blue;
    drawName = true;
    nameFont = new Font("SansSerif", Font.PLAIN, 10);
  }

  public static SinkStyle getInstance() {
    return instance;
  }

  public Hashtable toProperties() {
    settings.clear();
    settings.put("HmsSinkData.color", Integer.toString(color.getRGB()));
    settings.put("HmsSinkData.fillColor", Integer.toString(fillColor.getRGB()));
    settings.put("HmsSinkData.outlineColor", Integer.toString(outlineColor.getRGB()));
    settings.put("HmsSinkData.drawName", Boolean.toString(drawName));
    // Writes the font as name-style-size, the same form as the default text: SansSerif with
    // Font.PLAIN (0) at size 10 becomes SansSerif-0-10.
    settings.put("HmsSinkData.nameFont", new StringBuilder(String.valueOf(nameFont.getName())).append("-").append(nameFont.getStyle()).append("-").append(nameFont.getSize()).
        toString());
    settings.put("HmsSinkData.sinkWidth", Integer.toString(width));
    return settings;
  }
}
