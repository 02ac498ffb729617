package hec.gfx2d;

import hec.io.PairedDataContainer;
import hec.map.WorldRect;

/**
 * Paired data drawn as one line per curve, each named by its curve label, with the choice of
 * plotting x against y or y against x.
 */
public class PairedValuesExtData extends PairedDataSet
{
	/** the number of curves (ydata[curve][point]) */
	public int numberCurves;

	/** the label of each curve; null when the data has none */
	public String[] curveLabels;

	/** when true the curves are drawn with the x and y values exchanged */
	protected boolean _plotXvsY = false;

	public PairedValuesExtData(PairedDataContainer pd)
	{
		super(pd);
	}

	/** Takes the ordinates, curves and the curve labels (when used) of the container. */
	@Override
	public void setData(PairedDataContainer pd)
	{
		super.setData(pd);
		numberCurves = pd.numberCurves;
		if (pd.labelsUsed && pd.labels != null && pd.labels.length >= pd.numberCurves)
		{
			curveLabels = pd.labels;
		}
		else
		{
			curveLabels = null;
		}
	}

	public void setPlotXvsY(boolean value)
	{
		if (_plotXvsY != value)
		{
			_plotXvsY = value;
			bounds = null;
			setChanged();
			notifyObservers("reset data");
		}
	}

	public boolean getPlotXvsY()
	{
		return _plotXvsY;
	}

	/** The bounds of the values, with x and y exchanged when they are plotted so. */
	@Override
	public WorldRect getBounds()
	{
		WorldRect r = super.getBounds();
		if (r == null || !_plotXvsY)
		{
			return r;
		}
		// x runs west to east and y south to north
		return new WorldRect(r.s, r.e, r.n, r.w);
	}
}
