/*
 * Holds a page's left, right, top and bottom margins in inches as plain mutable fields, each 0.5
 * until the four-value constructor or a setter replaces it.
 */
package hec.gfx2d;

import java.io.Serializable;

/**
 * Page margins in inches.
 */
public class Margin implements Serializable
{
	private double _left = 0.5;
	private double _right = 0.5;
	private double _top = 0.5;
	private double _bottom = 0.5;

	public Margin()
	{
	}

	/**
	 * Arguments run left, right, top, bottom. No value is checked, so negative margins are kept as
	 * given.
	 */
	public Margin(double left, double right, double top, double bottom)
	{
		_left = left;
		_right = right;
		_top = top;
		_bottom = bottom;
	}

	public double getLeftMargin() { return _left; }
	public void setLeftMargin(double v) { _left = v; }
	public double getRightMargin() { return _right; }
	public void setRightMargin(double v) { _right = v; }
	public double getTopMargin() { return _top; }
	public void setTopMargin(double v) { _top = v; }
	public double getBottomMargin() { return _bottom; }
	public void setBottomMargin(double v) { _bottom = v; }
}
