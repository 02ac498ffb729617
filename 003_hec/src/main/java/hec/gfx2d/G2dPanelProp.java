/*
 * Holds the settings of one plot panel, with stored defaults for its two flags. The static block
 * registers the defaults, loadDefaults may overwrite them from "name=value" lines, and each
 * constructor copies the values current at that moment, so defaults must be loaded before a
 * panel's properties are created to take effect.
 */
package hec.gfx2d;

/**
 * Properties of a whole plot panel: whether it has a tool bar and a legend, and its title and
 * legend properties.
 */
public class G2dPanelProp extends PlotProperties
{
	/**
	 * Prefix that names this class's keys in the default table, e.g. "Panel_hasLegend".
	 */
	private static final String CLS_NAME = "Panel_";

	public boolean hasToolbar;
	public boolean hasLegend;
	public TitleDrawProp titleProp = new TitleDrawProp();
	public LegendPanelProp legendProp = new LegendPanelProp();
	public ViewportToolbarProp toolbarProp = G2dPanel.createDefaultToolbarProperties();

	static
	{
		init();
	}

	public static void init()
	{
		setDefault(CLS_NAME + "hasToolbar", true);
		setDefault(CLS_NAME + "hasLegend", true);
	}

	public G2dPanelProp()
	{
		hasToolbar = getDefaultBoolean(CLS_NAME + "hasToolbar");
		hasLegend = getDefaultBoolean(CLS_NAME + "hasLegend");
	}

	public static String getFileName()
	{
		return "panelDefaults";
	}

	public static boolean loadDefaults(java.io.BufferedReader reader)
	{
		if (reader == null)
		{
			return false;
		}
		try
		{
			String line;
			while ((line = reader.readLine()) != null)
			{
				String type = rma.util.RMAIO.getType(line, "=").trim();
				String param = rma.util.RMAIO.getParam(line, "=");
				// Unknown names are skipped; any value other than "true", in any case, stores
				// false, so "hasLegend=yes" turns the legend off.
				if (type.equalsIgnoreCase("hasToolbar")) setDefault(CLS_NAME + "hasToolbar", "true".equalsIgnoreCase(param));
				else if (type.equalsIgnoreCase("hasLegend")) setDefault(CLS_NAME + "hasLegend", "true".equalsIgnoreCase(param));
			}
			return true;
		}
		catch (java.io.IOException e)
		{
			// Defaults set from lines read before the failure keep their effect.
			return false;
		}
	}

	public Object getClone()
	{
		try
		{
			G2dPanelProp p = (G2dPanelProp) clone();
			// The sub-properties are copied as well, so editing the clone leaves this panel's
			// title, legend and tool bar settings alone.
			p.titleProp = (TitleDrawProp) titleProp.clone();
			p.legendProp = (LegendPanelProp) legendProp.getClone();
			p.toolbarProp = (ViewportToolbarProp) toolbarProp.getClone();
			return p;
		}
		catch (CloneNotSupportedException e)
		{
			// The fallback keeps only the two flags; its sub-properties are fresh defaults.
			G2dPanelProp p = new G2dPanelProp();
			p.hasToolbar = hasToolbar;
			p.hasLegend = hasLegend;
			return p;
		}
	}
}
