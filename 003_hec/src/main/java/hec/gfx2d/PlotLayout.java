package hec.gfx2d;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout of a plot: its viewports from top to bottom, and whether it has a tool bar and a
 * legend.
 */
public class PlotLayout
{
	private final List _viewports = new ArrayList();
	private boolean _hasToolbar = true;
	private boolean _hasLegend = true;

	public PlotLayout()
	{
	}

	/** Adds a viewport below the others, taking weight as its share of the height. */
	public ViewportLayout addViewport(double weight)
	{
		ViewportLayout vl = new ViewportLayout(weight);
		_viewports.add(vl);
		return vl;
	}

	public ViewportLayout addViewport()
	{
		return addViewport(1.0);
	}

	public int getViewportCount()
	{
		return _viewports.size();
	}

	public ViewportLayout getViewport(int index)
	{
		return (ViewportLayout) _viewports.get(index);
	}

	public List getViewports()
	{
		return new ArrayList(_viewports);
	}

	public boolean hasToolbar()
	{
		return _hasToolbar;
	}

	public void setHasToolbar(boolean hasToolbar)
	{
		_hasToolbar = hasToolbar;
	}

	public boolean hasLegend()
	{
		return _hasLegend;
	}

	public void setHasLegend(boolean hasLegend)
	{
		_hasLegend = hasLegend;
	}
}
