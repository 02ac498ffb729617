package hms.map;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/** Reach display settings */
public class ReachDisplaySettings extends StyleBase {
	// /////////////////////////////////////////////////////////////////////////
	// Fields
	// /////////////////////////////////////////////////////////////////////////
	/** Reach width */
	public int reachWidth;

	/** Color */
	public Color color;

	/** Fill color */
	public Color fillColor;

	/** Outline color */
	public Color outlineColor;

	/** Draw reach name flag */
	public boolean drawReachName;

	/** Name font */
	public Font nameFont;

	/** Static singleton instance */
	protected static ReachDisplaySettings instance = new ReachDisplaySettings();

	// /////////////////////////////////////////////////////////////////////////
	// Constructor(s)
	// /////////////////////////////////////////////////////////////////////////
	public ReachDisplaySettings() {
		// The shared instance below is built when the class loads, so settings are read then.
		loadSettings();
	}

	// /////////////////////////////////////////////////////////////////////////
	// Methods
	// /////////////////////////////////////////////////////////////////////////
	/** Loads display settings from properties file */
	private void loadSettings() {
		// Defaults are set first, so a missing properties file or setting leaves them in place.
		resetDefaults();
		if (propertiesFile == null)
			return;
		// Colors
		color = Color.decode(propertiesFile.getSetting("HmsReachData.color",
				Integer.toString(0xFF1F91FF)));
		// Stored values are signed decimal getRGB integers, as toSettings writes them.
		// Color.decode keeps only the low 24 bits, so any alpha is dropped.
		fillColor = Color.decode(propertiesFile.getSetting(
				"HmsReachData.fillColor", Integer.toString(0xFF0000FF)));
		outlineColor = Color.decode(propertiesFile.getSetting(
				"HmsReachData.outlineColor", Integer.toString(0xFF0000FF)));

		// Draw reach name
		String drawText = propertiesFile.getSetting(
				"HmsReachData.drawReachName", "true");
		// Any text other than "true", in any case, gives false.
		drawReachName = (new Boolean(drawText)).booleanValue();

		// name font.
		nameFont = parseFont(propertiesFile.getSetting(
				"HmsReachData.nameFont", "SansSerif-0-10"), new Font(
				"SansSerif", 0, 10));

		// reach width.
		String value = propertiesFile.getSetting("HmsReachData.reachWidth", "10");
		try {
			reachWidth = Integer.parseInt(value);
		} catch (NumberFormatException oops) {
			// A width that cannot be parsed keeps the default of 10.
			reachWidth = 10;
		}

	}

	/** Builds a font from name-style-size text, or returns the fallback */
	/** Set to defaults */
	public void resetDefaults() {
		reachWidth = 10;

		// Colors
		color = new Color(0.12F, 0.57F, 1.0F);
		fillColor = Color.blue;
		outlineColor = Color.blue;

		// Draw reach name
		drawReachName = true;

		// name font.
		nameFont = new Font("SansSerif", Font.PLAIN, 10);
	}

	/** Static method to return single instance of this class */
	public static ReachDisplaySettings getInstance() {
		// Returns the instance created at class load; the public constructor makes separate
		// copies.
		return instance;
	}

	public Hashtable toSettings() {
		// The inherited table is cleared and refilled, so each call overwrites what the previous
		// call returned.
		settings.clear();
		settings.put("HmsReachData.color", Integer.toString(color.getRGB()));
		settings.put("HmsReachData.reachWidth",
				Integer.toString(this.reachWidth));
		settings.put("HmsReachData.fillColor", Integer.toString(fillColor
				.getRGB()));
		settings.put("HmsReachData.outlineColor", Integer.toString(outlineColor
				.getRGB()));
		settings.put("HmsReachData.drawReachName", Boolean
				.toString(drawReachName));
		// The font is written as name-style-size, for example SansSerif-0-10 for plain 10 point.
		settings.put("HmsReachData.nameFont", nameFont.getName() + "-"
				+ nameFont.getStyle() + "-" + nameFont.getSize());

		return settings;
	}
}
