package hec.dssmapgui.client;

import hec.properties.HECRemoteProperties;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import rma.util.RMAIO;
import rma.util.RMAUtil;

/**
 * Wrapper class on the Properties class that reads in the properties for the
 * application on startup
 */
public class TSGlobalProperties extends HECRemoteProperties {
	/**
	 * Keys below are stored bare as global defaults, or prefixed with "<layerFilename>." to
	 * override them for one layer.
	 */
	public static final String ICON_SIZE_PROP = "TimeSeriesIcons.iconSize";
	public static final String FG_COLOR_PROP = "TimeSeriesIcons.foregroundColor";
	public static final String BG_COLOR_PROP = "TimeSeriesIcons.backgroundColor";
	public static final String NAME_FONT_PROP = "TimeSeriesIcons.nameFont";
	public static final String DRAW_LABELS_PROP = "TimeSeriesIcons.drawLabels";
	public static final String OVERLAP_PROP = "TimeSeriesIcons.overlapLabels";
	public static final String MAX_SCALE = "TimeSeriesIcons.maxScaleFactor";
	public static final String MIN_SCALE = "TimeSeriesIcons.minScaleFactor";
	public static final String CUSTOM_GRAPHIC_WIDTH = "TimeSeriesIcons.customGraphicWidth";
	/**
	 * The key text is spelled "Heidht"; changing it would orphan heights already saved under this
	 * key.
	 */
	public static final String CUSTOM_GRAPHIC_HEIGHT = "TimeSeriesIcons.customGraphicHeidht";
	public static final String CUSTOM_THUMB_WIDTH = "TimeSeriesIcons.customThumbWidth";
	public static final String CUSTOM_THUMB_HEIGHT = "TimeSeriesIcons.customThumbHeight";
	public static final String CUSTOM_COLOR_WIDTH = "TimeSeriesIcons.customColorWidth";
	public static final String CUSTOM_COLOR_HEIGHT = "TimeSeriesIcons.customColorHeight";

	public static final String CUSTOM_PLOT_TEMPLATE = "TimeSeriesIcons.customPlotTemplate";
	
	/**
	 * Holds the count N of numbered template entries; entries are read back only for suffixes 1
	 * through N.
	 */
	public static final String NUMBER_LAYER_PLOT_TEMPLATE = "TimeSeriesIcons.numberLayerTemplates";
	public static final String USER_SELECTED_LAYER_PLOT_TEMPLATE = "TimeSeriesIcons.userSelectedLayerTemplate";
	

	/**
	 * default value for the preferred icon size(0 means get the minimum icon
	 * size)
	 */
	private static final int DEFAULT_ICON_SIZE = 0;
	/**
	 * A null background means no background is drawn; getBackgroundColor returns this when the key
	 * is absent.
	 */
	private static final Color DEFAULT_BG_COLOR_PROP = null;
	private static final Color DEFAULT_FG_COLOR_PROP = Color.black;
	private static final String DEFAULT_NAME_FONT_PROP = "SansSerif-PLAIN-10";
	private static final boolean DEFAULT_DRAW_LABELS_PROP = true;
	private static final boolean DEFAULT_OVERLAP_PROP = false;

	private static final int DEFAULT_GRAPHIC_WIDTH = 15;
	private static final int DEFAULT_GRAPHIC_HEIGHT = 15;
	private static final int DEFAULT_THUMB_WIDTH = 30;
	private static final int DEFAULT_THUMB_HEIGHT = 30;
	private static final int DEFAULT_COLOR_WIDTH = 70;
	private static final int DEFAULT_COLOR_HEIGHT = 8;

	/** filename the properties are retrieved from */
	private static String _filename = "shared/timeSeries.properties";

	/** Increase or decrease the size of the graphic. */
	int iconSize;

	/** Standard constructor */
	public TSGlobalProperties() {
		super(_filename);
	}
	
	/**
	 * A missing or non-numeric count is treated as zero, so a damaged file yields an empty
	 * template list rather than an exception.
	 */
	private int getNumberLayerTemplates()
	{
		int numLayerPlotTemplates = 0;
		
		try {
			String tString = getProp(NUMBER_LAYER_PLOT_TEMPLATE);
			numLayerPlotTemplates = Integer.parseInt(tString);
		}
		catch (Exception e) {
			numLayerPlotTemplates = 0;
		}
		
		return numLayerPlotTemplates;
	}
	
	/**
	 * Reads keys "TimeSeriesIcons.userSelectedLayerTemplate1" through "...N"; missing numbered
	 * entries are skipped, so the list can be shorter than the stored count.
	 */
	public List getUserSelectedPlotTemplates() {
		int numLayerPlotTemplates = getNumberLayerTemplates();
		List plotTemplates = new ArrayList(numLayerPlotTemplates);

		String prop;
		int i;
		for (i = 0; i < numLayerPlotTemplates; i++) {
			prop = getProp(USER_SELECTED_LAYER_PLOT_TEMPLATE + (i + 1));
			if (prop != null) {
				plotTemplates.add(prop);
			}
		}

		return plotTemplates;
	}

	/**
	 * Null, empty and already listed names are ignored. A new name is written under suffix count+1
	 * before the count is raised, so the count never points past a written entry.
	 */
	public void addUserSelectedPlotTemplates(String templateFilename) {

		if (templateFilename == null || templateFilename.equals(""))
			return;

		int numLayerPlotTemplates = 0;
		List plotTemplates = getUserSelectedPlotTemplates();

		// make sure this one isn't already in the list...
		if (!plotTemplates.contains(templateFilename)) {
			// if it isn't, append it after the last template and update the count
			numLayerPlotTemplates = getNumberLayerTemplates() + 1;
			setProp(USER_SELECTED_LAYER_PLOT_TEMPLATE + numLayerPlotTemplates, templateFilename);
			setProp(NUMBER_LAYER_PLOT_TEMPLATE, Integer.toString(numLayerPlotTemplates));
		}
	}

	/**
	 * I need to put in defaults for each layer, allowing the layers to override
	 * the default...
	 * 
	 * @param layerFilename
	 * @param defaultProperty
	 * @return the proper string
	 */
	@Override
	public String getProp(String layerFilename, String defaultProperty) {
		// A null or empty layer name reads the global key; otherwise only the layer-prefixed key
		// is read, with no fallback to the global value.
		String returnVal = null;
		if (layerFilename == null || layerFilename.equals("")) {
			returnVal = super.getProp(defaultProperty);
		} else {
			returnVal = super.getProp(layerFilename + "." + defaultProperty);
		}
		return returnVal;
	}

	/**
	 * have layers override the default property
	 * 
	 * @param layerFilename
	 * @param defaultProperty
	 * @param defaultVal
	 * @return String the property value, or defaultVal if it is not set
	 */
	public String getProp(String layerFilename, String defaultProperty, String defaultVal) {
		String returnVal = null;
		if (layerFilename == null || layerFilename.equals("")) {
			returnVal = super.getProp(defaultProperty, defaultVal);
		} else {
			returnVal = super.getProp(layerFilename + "." + defaultProperty, defaultVal);
		}
		return returnVal;
	}

	/**
	 * have the layer override the setting
	 * 
	 * @param layerFilename
	 * @param defaultProperty
	 * @param value
	 */
	public void setProp(String layerFilename, String defaultProperty, String value) {
		// With no layer name this changes the global default, which affects every layer lacking
		// its own override.
		if (layerFilename == null || layerFilename.equals("")) {
			super.setProp(defaultProperty, value);
		} else {
			super.setProp(layerFilename + "." + defaultProperty, value);
		}
	}
	
	public String getCustomPlotTemplate(String layerFilename) {
		return getProp(layerFilename, CUSTOM_PLOT_TEMPLATE);
	}

	/**
	 * Setting a layer template also registers it in the shared user-selected list, so it is
	 * offered for other layers.
	 */
	public void setCustomPlotTemplate(String layerFilename, String plotTemplateFilename) {
		setProp(layerFilename, CUSTOM_PLOT_TEMPLATE, plotTemplateFilename);
		// we should also add this to the user selected plot templates
		addUserSelectedPlotTemplates(plotTemplateFilename);
	}


	public int getCustomGraphicWidth(String layerFilename) {
		int customGraphicWidth = DEFAULT_GRAPHIC_WIDTH;
		// Absent or unparsable values fall back to the 15 pixel default.
		customGraphicWidth = RMAIO.parseInt(getProp(layerFilename, CUSTOM_GRAPHIC_WIDTH), customGraphicWidth);

		return customGraphicWidth;
	}

	public int getCustomGraphicHeight(String layerFilename) {
		int customGraphicHeight = DEFAULT_GRAPHIC_HEIGHT;
		customGraphicHeight = RMAIO.parseInt(getProp(layerFilename, CUSTOM_GRAPHIC_HEIGHT), customGraphicHeight);

		return customGraphicHeight;
	}

	public int getCustomThumbWidth(String layerFilename) {
		int customThumbWidth = DEFAULT_THUMB_WIDTH;
		customThumbWidth = RMAIO.parseInt(getProp(layerFilename, CUSTOM_THUMB_WIDTH), customThumbWidth);

		return customThumbWidth;
	}

	public int getCustomThumbHeight(String layerFilename) {
		int customThumbHeight = DEFAULT_THUMB_HEIGHT;
		customThumbHeight = RMAIO.parseInt(getProp(layerFilename, CUSTOM_THUMB_HEIGHT), customThumbHeight);

		return customThumbHeight;
	}

	public int getCustomColorWidth(String layerFilename) {
		int customColorWidth = DEFAULT_COLOR_WIDTH;
		customColorWidth = RMAIO.parseInt(getProp(layerFilename, CUSTOM_COLOR_WIDTH), customColorWidth);
		return customColorWidth;
	}

	public int getCustomColorHeight(String layerFilename) {
		int customColorHeight = DEFAULT_COLOR_HEIGHT;
		customColorHeight = RMAIO.parseInt(getProp(layerFilename, CUSTOM_COLOR_HEIGHT), customColorHeight);
		return customColorHeight;
	}

	public void setCustomGraphicWidth(String layerFilename, int width) {
		setProp(layerFilename, CUSTOM_GRAPHIC_WIDTH, Integer.toString(width));
	}

	public void setCustomGraphicHeight(String layerFilename, int height) {
		setProp(layerFilename, CUSTOM_GRAPHIC_HEIGHT, Integer.toString(height));
	}

	public void setCustomThumbWidth(String layerFilename, int thumbWidth) {
		setProp(layerFilename, CUSTOM_THUMB_WIDTH, Integer.toString(thumbWidth));
	}

	public void setCustomThumbHeight(String layerFilename, int thumbHeight) {
		setProp(layerFilename, CUSTOM_THUMB_HEIGHT, Integer.toString(thumbHeight));
	}

	public void setCustomColorWidth(String layerFilename, int colorWidth) {
		setProp(layerFilename, CUSTOM_COLOR_WIDTH, Integer.toString(colorWidth));
	}

	public void setCustomColorHeight(String layerFilename, int colorHeight) {
		setProp(layerFilename, CUSTOM_COLOR_HEIGHT, Integer.toString(colorHeight));
	}

	/**
	 * 
	 * @param layerFilename
	 * @return int The preferred size of the icons.
	 */
	public int getIconSize(String layerFilename) {
		int size = DEFAULT_ICON_SIZE;
		size = RMAIO.parseInt(getProp(layerFilename, ICON_SIZE_PROP), size);
		return size;
	}

	/**
	 * 
	 * @param layerFilename
	 * @param size
	 *            The preferred size of the icons.
	 */
	public void setIconSize(String layerFilename, int size) {
		setProp(layerFilename, ICON_SIZE_PROP, Integer.toString(size));
	}

	/**
	 * 
	 * @param layerFilename
	 * @return Color
	 */
	public Color getLabelForeground(String layerFilename) {
		// Colors are stored as the signed integer from getRGB, e.g. black becomes "-16777216",
		// which Color.decode reads back; a malformed string throws NumberFormatException.
		String colorStr = getProp(layerFilename, FG_COLOR_PROP);
		if (colorStr == null)
			return DEFAULT_FG_COLOR_PROP;
		else
			return Color.decode(colorStr);
	}

	/**
	 * 
	 * @param layerFilename
	 * @param color
	 */
	public void setLabelForeground(String layerFilename, Color color) {
		String perfColor = Integer.toString(color.getRGB());
		setProp(layerFilename, FG_COLOR_PROP, perfColor);
	}

	/**
	 * 
	 * @param layerFilename
	 * @return Font
	 */
	public Font getFont(String layerFilename) {
		// A null or empty layer name reads the global font, and a stored empty string still falls
		// back to "SansSerif-PLAIN-10".
		String fontName = getProp(layerFilename, NAME_FONT_PROP, DEFAULT_NAME_FONT_PROP);

		Font f = null;
		if (fontName != null && fontName.length() > 0) {
			f = Font.decode(fontName);
		} else {
			f = Font.decode(DEFAULT_NAME_FONT_PROP);
		}

		return f;
	}

	/**
	 * 
	 * @param layerFilename
	 * @param font
	 */
	public void setFont(String layerFilename, Font font) {
		String fontString = RMAUtil.getFontString(font);
		setProp(layerFilename, NAME_FONT_PROP, fontString);
	}

	/**
	 * if no var found, returns null
	 * 
	 * @param layerFilename
	 * @return Color
	 */
	public Color getBackgroundColor(String layerFilename) {
		String bgStr = getProp(layerFilename, BG_COLOR_PROP);
		if (bgStr == null)
			return DEFAULT_BG_COLOR_PROP;
		else
			return Color.decode(bgStr);
	}

	/**
	 * 
	 * @param layerFilename
	 * @param color
	 */
	public void setBackgroundColor(String layerFilename, Color color) {
		if (color == null)
		//this needs to be special cased to remove the var
		{
			// A null color removes both the layer key and the global key, so clearing one layer's
			// background also clears the global default.
			properties.remove(layerFilename + "." + BG_COLOR_PROP);
			properties.remove(BG_COLOR_PROP);
		} else {
			String bg = Integer.toString(color.getRGB());
			setProp(layerFilename, BG_COLOR_PROP, bg);
		}
	}

	/**
	 * 
	 * @param layerFilename
	 * @return boolean
	 */
	public boolean drawLabels(String layerFilename) {
		// Without a layer name labels are always drawn, whatever the global setting says.
		if (layerFilename == null || layerFilename.length() == 0)
			return true;

		boolean drawLabels = DEFAULT_DRAW_LABELS_PROP;
		String dLabels = getProp(layerFilename, DRAW_LABELS_PROP);
		if (dLabels != null)
			drawLabels = Boolean.valueOf(dLabels).booleanValue();

		return drawLabels;
	}

	/**
	 * 
	 * @param layerFilename
	 * @param drawLabels
	 */
	public void setDrawLabels(String layerFilename, boolean drawLabels) {
		setProp(layerFilename, DRAW_LABELS_PROP, Boolean.toString(drawLabels));
	}

	/**
	 * 
	 * @param layerFilename
	 * @return boolean
	 */
	public boolean overlapLabels(String layerFilename) {

		boolean overlap = DEFAULT_OVERLAP_PROP;
		String overlapStr = getProp(layerFilename, OVERLAP_PROP);
		if (overlapStr != null)
			overlap = Boolean.valueOf(overlapStr).booleanValue();

		return overlap;
	}

	/**
	 * 
	 * @param filename
	 * @param overlap
	 */
	public void setOverlapLabels(String filename, boolean overlap) {
		String overlapStr = Boolean.toString(overlap);
		setProp(filename, OVERLAP_PROP, overlapStr);
	}

	/**
	 * 
	 * @param layerFilename
	 * @return int
	 */
	public int getMaximumScale(String layerFilename) {
		// With no stored value the maximum is unbounded, so no upper scale limit applies.
		int maxScale = Integer.MAX_VALUE;
		maxScale = RMAIO.parseInt(getProp(layerFilename, MAX_SCALE), maxScale);
		return maxScale;
	}

	/**
	 * 
	 * @param layerFilename
	 * @return int
	 */
	public int getMinimumScale(String layerFilename) {
		// With no stored value the minimum is unbounded, so no lower scale limit applies.
		int minScale = Integer.MIN_VALUE;
		minScale = RMAIO.parseInt(getProp(layerFilename, MIN_SCALE), minScale);
		return minScale;
	}

	/**
	 * 
	 * @param filename
	 * @param scale
	 */
	public void setMaximumScale(String filename, int scale) {
		setProp(filename, MAX_SCALE, Integer.toString(scale));
	}

	/**
	 * 
	 * @param filename
	 * @param scale
	 */
	public void setMinimumScale(String filename, int scale) {
		setProp(filename, MIN_SCALE, Integer.toString(scale));
	}

	/**
	 * Reads the properties file again; a file that holds no settings yet starts with the
	 * defaults of createProperties.
	 */
	public void loadProperties() {
		load();
		if (properties.isEmpty()) {
			createProperties(properties);
		}
	}

	/**
	 * Seeds the default settings.
	 * 
	 * @param p
	 *            Properties
	 * @return Properties
	 */
	public Properties createProperties(Properties p) {
		// Seeds only the global keys; no background color is written so the null default stays in
		// effect.
		if (p == null)
			return p;

		p.setProperty(ICON_SIZE_PROP, Integer.toString(DEFAULT_ICON_SIZE));
		p.setProperty(FG_COLOR_PROP, Integer.toString(DEFAULT_FG_COLOR_PROP.getRGB()));
		p.setProperty(NAME_FONT_PROP, DEFAULT_NAME_FONT_PROP);

		p.setProperty(DRAW_LABELS_PROP, Boolean.toString(DEFAULT_DRAW_LABELS_PROP));
		p.setProperty(OVERLAP_PROP, Boolean.toString(DEFAULT_OVERLAP_PROP));

		p.setProperty(CUSTOM_COLOR_HEIGHT, Integer.toString(DEFAULT_COLOR_HEIGHT));
		p.setProperty(CUSTOM_COLOR_WIDTH, Integer.toString(DEFAULT_COLOR_WIDTH));
		p.setProperty(CUSTOM_THUMB_HEIGHT, Integer.toString(DEFAULT_THUMB_HEIGHT));
		p.setProperty(CUSTOM_THUMB_WIDTH, Integer.toString(DEFAULT_THUMB_WIDTH));
		p.setProperty(CUSTOM_GRAPHIC_HEIGHT, Integer.toString(DEFAULT_GRAPHIC_HEIGHT));
		p.setProperty(CUSTOM_GRAPHIC_WIDTH, Integer.toString(DEFAULT_GRAPHIC_WIDTH));
		
		// initialize the user selected plot template count
		p.setProperty(NUMBER_LAYER_PLOT_TEMPLATE, "0");

		return p;
	}

	public void saveProperties() {
		save();
	}

	/** for testing this class */
	public static void runTest() {
		TSGlobalProperties tsProps = new TSGlobalProperties();
		tsProps.loadProperties();

		// Passes only if the file already holds "LAYER1.TimeSeriesIcons.maxScaleFactor=100";
		// otherwise the unbounded default fails the check.
		if (tsProps.getMaximumScale("LAYER1") != 100)
			System.err.println("ERROR - Could not retrieve the maximum scale");
		else
			System.out.println("SUCCESS");

		tsProps.saveProperties();
	}
}
