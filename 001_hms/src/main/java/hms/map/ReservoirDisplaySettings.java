package hms.map;

import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;

/** Reservoir's display settings */
public class ReservoirDisplaySettings extends StyleBase {
	// /////////////////////////////////////////////////////////////////////////
	// Fields
	// /////////////////////////////////////////////////////////////////////////
	/** Color */
	public Color color;

	/** Fill color */
	public Color fillColor;

	/** Outline color */
	public Color outlineColor;

	/** Draw name flag */
	public boolean drawName;

	/** Name font */
	public Font nameFont;

	/** Reservoir width */
	public int reservoirWidth;

	/** Static singleton instance */
	protected static ReservoirDisplaySettings instance = new ReservoirDisplaySettings();

	// /////////////////////////////////////////////////////////////////////////
	// Constructor(s)
	// /////////////////////////////////////////////////////////////////////////
	public ReservoirDisplaySettings() {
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
		color = Color.decode(propertiesFile.getSetting(
				"HmsReservoirData.color", Integer.toString(0xFF00BFFF)));
		// Stored values are signed decimal getRGB integers, as toSettings writes them.
		// Color.decode keeps only the low 24 bits, so any alpha is dropped.
		fillColor = Color.decode(propertiesFile.getSetting(
				"HmsReservoirData.fillColor", Integer.toString(0xFFFF0000)));
		outlineColor = Color.decode(propertiesFile.getSetting(
				"HmsReservoirData.outlineColor", Integer.toString(0xFF0000FF)));

		// Draw name
		String drawText = propertiesFile.getSetting("HmsReservoirData.drawName",
				"true");
		// Any text other than "true", in any case, gives false.
		drawName = (new Boolean(drawText)).booleanValue();

		// name font.
		nameFont = parseFont(propertiesFile.getSetting(
				"HmsReservoirData.nameFont", "SansSerif-0-10"), new Font(
				"SansSerif", 0, 10));

		// reservoir width.
		String value = propertiesFile.getSetting("HmsReservoirData.reservoirWidth",
				"12");
		try {
			reservoirWidth = Integer.parseInt(value);
		} catch (NumberFormatException oops) {
			// A width that cannot be parsed becomes the default of 12.
			reservoirWidth = 12;
		}
	}

	/** Parses a font written as name-style-size, or returns the fallback */
	/** Set to defaults */
	public void resetDefaults() {
		reservoirWidth = 12;

		// Colors
		color = new Color(0.0F, 0.75F, 1.0F);
		fillColor = Color.red;
		outlineColor = Color.blue;

		// Draw name
		drawName = true;

		// name font.
		nameFont = new Font("SansSerif", Font.PLAIN, 10);
	}

	/** Static method to return single instance of this class */
	public static ReservoirDisplaySettings getInstance() {
		// Returns the instance created at class load; the public constructor makes separate
		// copies.
		return instance;
	}

	public Hashtable toSettings() {
		// The inherited table is cleared and refilled, so each call overwrites what the previous
		// call returned.
		settings.clear();
		settings.put("HmsReservoirData.color", Integer
				.toString(this.color.getRGB()));
		settings.put("HmsReservoirData.fillColor", Integer
				.toString(this.fillColor.getRGB()));
		settings.put("HmsReservoirData.outlineColor", Integer
				.toString(this.outlineColor.getRGB()));
		settings.put("HmsReservoirData.drawName", Boolean
				.toString(this.drawName));
		// The font is written as name-style-size, for example SansSerif-0-10 for plain 10 point.
		settings.put("HmsReservoirData.nameFont", this.nameFont.getName() + "-"
				+ this.nameFont.getStyle() + "-" + this.nameFont.getSize());
		settings.put("HmsReservoirData.reservoirWidth", Integer
				.toString(this.reservoirWidth));

		return settings;
	}

}
