package hec.gfx2d;

import hec.geometry.PixelPt;
import hec.geometry.Scale;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

/**
 * Draws a data object in a viewport through a scale: one line for each curve of the data.
 */
public abstract class G2dGlyph
{
	protected Viewport _viewport;
	protected G2dObject _g2dObject;
	protected Scale _scale;
	protected G2dLine _line;
	protected G2dLine[] _lineArray;

	public G2dGlyph(Viewport viewport, G2dObject obj, Scale scale)
	{
		_viewport = viewport;
		_g2dObject = obj;
		_scale = scale;
		int curves = obj instanceof G2dData ? Math.max(1, ((G2dData) obj).getCurveCount()) : 1;
		_lineArray = new G2dLine[curves];
		for (int i = 0; i < curves; i++)
		{
			_lineArray[i] = new G2dLine(scale, new G2dLineProperties());
			_lineArray[i].setName(obj == null ? "" : obj.getName());
		}
		_line = _lineArray[0];
	}

	public G2dObject getG2dObject()
	{
		return _g2dObject;
	}

	public Viewport getViewport()
	{
		return _viewport;
	}

	public Scale getScale()
	{
		return _scale;
	}

	public void setScale(Scale scale)
	{
		_scale = scale;
		for (int i = 0; i < _lineArray.length; i++)
		{
			_lineArray[i].setScale(scale);
		}
	}

	public String getName()
	{
		return _line.getName();
	}

	public G2dLine getLine()
	{
		return _line;
	}

	public G2dLine[] getLines()
	{
		return _lineArray;
	}

	public G2dLineProperties getLineProperties()
	{
		return _line.getProperties();
	}

	/** Gives every curve of the glyph these line properties. */
	public void setLineProperties(G2dLineProperties properties)
	{
		for (int i = 0; i < _lineArray.length; i++)
		{
			_lineArray[i].setProperties(properties);
		}
	}

	/** The plotting area of the viewport. */
	public Rectangle getVisibleRect()
	{
		return _viewport == null ? new Rectangle() : _viewport.getPlotRect();
	}

	/** The name of the curve under the mouse and the values of its nearest point. */
	public String getToolTipText(MouseEvent e)
	{
		if (e == null)
		{
			return null;
		}
		PixelPt mouse = new PixelPt(e.getX(), e.getY());
		for (int i = 0; i < _lineArray.length; i++)
		{
			if (_lineArray[i].contains(mouse))
			{
				return _lineArray[i].getName() + " [" + _lineArray[i].getNearestX(mouse) + ", "
						+ _lineArray[i].getNearestY(mouse) + "]";
			}
		}
		return null;
	}

	public abstract void draw(Graphics g);
}
