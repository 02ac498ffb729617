/*
 * Holds junction drawing settings, namely colors, name visibility, name font and width, as public
 * fields, with one shared instance built when the class loads. The constructor resets every field
 * to built-in defaults and then, when the inherited propertiesFile exists, overrides each one from
 * its key. toHashtable writes the fields back in the same text forms that those reads expect.
 */
package hms.map;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

public class JunctionDisplaySettings extends StyleBase
{
	public Color junctionColor;
	public Color fillColor;
	public Color outlineColor;
	public boolean drawName;
	public Font nameFont;
	public int junctionWidth;
	protected static JunctionDisplaySettings instance = new JunctionDisplaySettings();

	public JunctionDisplaySettings()
	{
		loadSettings();
	}

	private void loadSettings()
	{
		// Defaults go first so that every field has a value when propertiesFile is null.
		resetDefaults();
		if (propertiesFile == null)
		{
			return;
		}

		String settingName = "";

		settingName = "HmsJunctionData.color";
		// Color.decode accepts the signed decimal text that toHashtable produces from getRGB.
		// Unlike the width, color text that Color.decode cannot parse raises
		// NumberFormatException.
		junctionColor = Color.decode(propertiesFile.getSetting(settingName, "-2555904"));
		settingName = "HmsJunctionData.fillColor";
		fillColor = Color.decode(propertiesFile.getSetting(settingName, "-65536"));
		settingName = "HmsJunctionData.outlineColor";
		outlineColor = Color.decode(propertiesFile.getSetting(settingName, "-16776961"));
		settingName = "HmsJunctionData.drawName";
		// Only "true", in any letter case, gives true; any other text gives false.
		drawName = new Boolean(propertiesFile.getSetting(settingName, "true")).booleanValue();
		settingName = "HmsJunctionData.nameFont";
		nameFont = parseFont(propertiesFile.getSetting(settingName, "SansSerif-0-10"), new Font(
				"SansSerif", Font.PLAIN, 10));
		settingName = "HmsJunctionData.junctionWidth";
		String widthText = propertiesFile.getSetting(settingName, "12");
		try
		{
			// Non-numeric width text falls back to the default of 12.
			junctionWidth = Integer.parseInt(widthText);
		}
		catch (NumberFormatException e)
		{
			junctionWidth = 12;
		}
	}

	@Override
	public void resetDefaults()
	{
		junctionWidth = 12;
		junctionColor = new Color(0.85f, 0f, 0f);
		fillColor = Color.red;
		outlineColor = Color.blue;
		drawName = true;
		nameFont = new Font("SansSerif", Font.PLAIN, 10);
	}

	public static JunctionDisplaySettings getInstance()
	{
		return instance;
	}

	/**
	 * Reads a font written as name-style-size; returns the fallback if the text does not match.
	 */
	public Hashtable toHashtable()
	{
		// Clears and refills the inherited settings table and returns that same table. Example:
		// the default font is written as "SansSerif-0-10", matching the fallback that loadSettings
		// uses.
		settings.clear();
		settings.put("HmsJunctionData.color", Integer.toString(junctionColor.getRGB()));
		settings.put("HmsJunctionData.fillColor", Integer.toString(fillColor.getRGB()));
		settings.put("HmsJunctionData.outlineColor", Integer.toString(outlineColor.getRGB()));
		settings.put("HmsJunctionData.drawName", Boolean.toString(drawName));
		settings.put("HmsJunctionData.nameFont", nameFont.getName() + "-" + nameFont.getStyle() + "-" + nameFont.getSize());
		settings.put("HmsJunctionData.junctionWidth", Integer.toString(junctionWidth));

		return settings;
	}
}
