/*
 * Holds the diversion drawing style (colors, name font and flag, width) as one shared instance.
 * The constructor first calls resetDefaults so every field has a value. If the shared properties
 * file loaded, it then overwrites each field from its HmsDiversionData key. toProperties writes
 * the same keys back in the forms loadSettings reads.
 */
package hms.map;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/**
 * Display settings for diversions, loaded from the properties file.
 */
public class  DiversionDefaults
  extends StyleBase
{
  public Color diversionColor;
  public Color fillColor;
  public Color outlineColor;
  public boolean drawName;
  public Font nameFont; 
  public int diversionWidth;

  protected static DiversionDefaults instance= new DiversionDefaults();

  public DiversionDefaults()
  {
    loadSettings();
  }

  private void loadSettings()
  {
    resetDefaults();
    if(propertiesFile == null)
      return;

    // Colors are stored as the decimal string of the packed RGB integer, the form toProperties
    // writes with getRGB and Color.decode reads back.
    diversionColor = Color.decode(propertiesFile.getSetting("HmsDiversionData.color", "-9741876"));
    fillColor = Color.decode(propertiesFile.getSetting("HmsDiversionData.fillColor", "-65536"));
    outlineColor = Color.decode(propertiesFile.getSetting("HmsDiversionData.outlineColor", "-16776961"));

    String tempstr = propertiesFile.getSetting("HmsDiversionData.drawName", "true");
    // Any text but "true", in any letter case, gives false.
    drawName = new Boolean(tempstr).booleanValue();
    Font tempFont = new Font("SansSerif", Font.PLAIN, 10);
    // Text not in name-style-size form falls back to 10-point plain SansSerif.
    nameFont = parseFont( propertiesFile.getSetting("HmsDiversionData.nameFont",
                                                        "SansSerif-0-10") , tempFont);
    tempstr = propertiesFile.getSetting("HmsDiversionData.diversionWidth", "12");
    try
    {
      diversionWidth = Integer.parseInt(tempstr);
    }
    catch (NumberFormatException nfe)
    {
      diversionWidth = 12;
    }
  }

  @Override
  public void resetDefaults()
  {
    diversionWidth = 12;
    diversionColor = new Color(0.42f, 0.35f, .80f);
    fillColor = Color.red;
    outlineColor = Color.blue;
    drawName = true;
    nameFont = new Font("SansSerif",Font.PLAIN,10);
  }

  public static DiversionDefaults getInstance()
  {
    return instance;
  }

  public Hashtable toProperties()
  {
    // Clears and refills the same settings table on each call and returns it, so a table returned
    // earlier changes on the next call.
    settings.clear();
    settings.put("HmsDiversionData.color", Integer.toString(diversionColor.getRGB())  );
    settings.put("HmsDiversionData.fillColor", Integer.toString(fillColor.getRGB())  ) ;
    settings.put("HmsDiversionData.outlineColor", Integer.toString(outlineColor.getRGB())  );
    settings.put("HmsDiversionData.drawName", Boolean.toString(drawName) );
    // Saved as name-style-size, e.g. bold 12-point Serif becomes "Serif-1-12", the form parseFont
    // reads back.
    settings.put("HmsDiversionData.nameFont", nameFont.getName() + "-" +
                                              nameFont.getStyle() + "-" +
                                              nameFont.getSize() ) ;
    settings.put("HmsDiversionData.diversionWidth", Integer.toString(diversionWidth) );
    return settings;
  }

}
