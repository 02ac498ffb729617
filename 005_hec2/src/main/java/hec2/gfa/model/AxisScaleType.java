/*
 * Axis scale choices, each holding a message key that displayString() looks up through GFAI18n to
 * get its localized display text.
 */
package hec2.gfa.model;

import hec2.gfa.util.GFAI18n;

public enum AxisScaleType
{
	LINEAR("Gfa.AxisScaleLinear"),
	LOGARITHMIC("Gfa.AxisScaleLogarithmic"),
	PROBABILITY("Gfa.AxisScaleProbability");

	private String _displayStringKey;

	private AxisScaleType(String displayStringKey)
	{
		_displayStringKey = displayStringKey;
	}

	public String displayString()
	{
		return GFAI18n.getI18n(_displayStringKey).getText();
	}
}
