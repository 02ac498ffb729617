package hec.gfx2d;

import hec.geometry.Scale;

import java.awt.Graphics;

/**
 * Draws a curve of paired values: the data's y values against its x values, as one line.
 */
public class SimplePairedValuesDataGlyph extends G2dGlyph
{
	protected SimplePairedValuesData _obj;

	public SimplePairedValuesDataGlyph(Viewport viewport, SimplePairedValuesData obj, Scale scale)
	{
		super(viewport, obj, scale);
		_obj = obj;
	}

	public void draw(Graphics g)
	{
		if (_obj.xdata == null || _obj.ydata == null)
		{
			return;
		}
		_line.setLineData(_obj.xdata, _obj.ydata, Math.min(_obj.xdata.length, _obj.ydata.length));
		_line.drawLine(g, getVisibleRect());
	}
}
