package hec.gfx2d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What one viewport of a plot shows: its curves, each on a named axis (Y1, Y2), with line
 * properties, and the labels and names of its axes. The weight is its share of the plot height.
 */
public class ViewportLayout
{
	/** One curve of the layout. */
	public static class Curve
	{
		public final String axis;
		public final G2dObject data;
		public final G2dLineProperties properties;

		Curve(String axis, G2dObject data, G2dLineProperties properties)
		{
			this.axis = axis;
			this.data = data;
			this.properties = properties;
		}
	}

	private final double _weight;
	private final List _curves = new ArrayList();
	private final Map _axisLabels = new HashMap();
	private final Map _axisNames = new HashMap();

	public ViewportLayout(double weight)
	{
		_weight = weight;
	}

	public double getWeight()
	{
		return _weight;
	}

	public void addCurve(String axis, G2dObject data, G2dLineProperties properties)
	{
		_curves.add(new Curve(axis == null ? "Y1" : axis.toUpperCase(), data, properties));
	}

	public List getCurves()
	{
		return new ArrayList(_curves);
	}

	public void setAxisLabel(String axis, String label)
	{
		_axisLabels.put(axis.toUpperCase(), label);
	}

	public String getAxisLabel(String axis)
	{
		return (String) _axisLabels.get(axis.toUpperCase());
	}

	public void setAxisName(String axis, String name)
	{
		_axisNames.put(axis.toUpperCase(), name);
	}

	public String getAxisName(String axis)
	{
		return (String) _axisNames.get(axis.toUpperCase());
	}
}
