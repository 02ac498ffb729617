package hec.map;

import java.awt.Color;
import java.awt.Graphics;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the symbols map layers draw their points with, by number. Programs register their
 * own shapes; two common ones (a triangle and the diversion marker) are given here as bases.
 */
public class LayerSymbol
{
	private static final Map SYMBOLS = new HashMap();

	protected LayerSymbol()
	{
	}

	/** Registers shape under id, replacing any shape registered there before. */
	protected static synchronized void addLayerSymbol(int id, LayerSymbolShape shape)
	{
		SYMBOLS.put(Integer.valueOf(id), shape);
	}

	public static synchronized LayerSymbolShape getLayerSymbol(int id)
	{
		return (LayerSymbolShape) SYMBOLS.get(Integer.valueOf(id));
	}

	/** Draws symbol id centred on x, y; false where no symbol has that number. */
	public static boolean draw(Graphics g, int id, int x, int y, float size, Color lineColor, Color fillColor)
	{
		LayerSymbolShape shape = getLayerSymbol(id);
		if (shape == null)
		{
			return false;
		}
		shape.draw(g, x, y, size, lineColor, fillColor);
		return true;
	}

	/** A symbol shape: it draws itself at a point, with point buffers for its outline. */
	public abstract static class LayerSymbolShape
	{
		protected int[] xcoord = new int[32];
		protected int[] ycoord = new int[32];

		public abstract void draw(Graphics g, int x, int y, float size, Color lineColor, Color fillColor);
	}

	/** An upward triangle of side size centred on the point, filled and outlined. */
	public static class Triangle1Symbol extends LayerSymbolShape
	{
		public void draw(Graphics g, int x, int y, float size, Color lineColor, Color fillColor)
		{
			int h = Math.max(2, Math.round(size / 2f));
			xcoord[0] = x;
			ycoord[0] = y - h;
			xcoord[1] = x + h;
			ycoord[1] = y + h;
			xcoord[2] = x - h;
			ycoord[2] = y + h;
			if (fillColor != null)
			{
				g.setColor(fillColor);
				g.fillPolygon(xcoord, ycoord, 3);
			}
			if (lineColor != null)
			{
				g.setColor(lineColor);
				g.drawPolygon(xcoord, ycoord, 3);
			}
		}
	}

	/** A diamond of width size centred on the point, filled and outlined. */
	public static class DiversionSymbol extends LayerSymbolShape
	{
		public void draw(Graphics g, int x, int y, float size, Color lineColor, Color fillColor)
		{
			int h = Math.max(2, Math.round(size / 2f));
			xcoord[0] = x;
			ycoord[0] = y - h;
			xcoord[1] = x + h;
			ycoord[1] = y;
			xcoord[2] = x;
			ycoord[2] = y + h;
			xcoord[3] = x - h;
			ycoord[3] = y;
			if (fillColor != null)
			{
				g.setColor(fillColor);
				g.fillPolygon(xcoord, ycoord, 4);
			}
			if (lineColor != null)
			{
				g.setColor(lineColor);
				g.drawPolygon(xcoord, ycoord, 4);
			}
		}
	}
}
