package hms.gui.results;

import hec.gfx2d.G2dLineProperties;

import hms.model.data.DataManager;

import java.awt.Color;

/**
 * Hands out the curve style of each series of a results graph. Curves of one plot category take
 * the colours of a fixed palette in turn, so two series sharing an axis never look alike. A
 * period-cumulative series (DSS type PER-CUM, such as incremental precipitation) is drawn as
 * steps, filled when the program options ask for filled graphs.
 */
class CurveStyleMapper
{
	private static final Color[] PALETTE = {Color.blue, Color.red, new Color(0, 128, 0), Color.orange,
		Color.magenta, new Color(0, 0, 128), new Color(139, 35, 35), Color.cyan, Color.black, Color.gray};

	/** Number of curves styled so far in each category. */
	private final int[] used = new int[DataDisplayInfo.PLOT_CATEGORY_COUNT];

	/**
	 * The style of the next curve of the given category; dssType is the series' DSS data type.
	 */
	G2dLineProperties getCurveStyle(String dssType, int category)
	{
		int index = 0;
		if (category >= 0 && category < used.length)
		{
			index = used[category]++;
		}
		G2dLineProperties properties = new G2dLineProperties();
		properties.setLineWidth(1.0F);
		properties.setLineColor(PALETTE[index % PALETTE.length]);
		properties.setDrawLine(true);
		properties.setLineStepStyle(0);
		if ("PER-CUM".equalsIgnoreCase(dssType))
		{
			properties.setLineStepStyle(1);
			if (DataManager.getModel().isFillEnabled())
			{
				properties.setFillColor(properties.getLineColor());
				properties.setFillType(1);
			}
		}
		return properties;
	}
}
