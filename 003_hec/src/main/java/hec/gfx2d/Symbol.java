package hec.gfx2d;

import hec.map.LayerSymbol;

import java.awt.Color;
import java.awt.Graphics;

import rma.util.RmaSymbol;

/**
 * Draws a point symbol by number: a layer symbol a program registered under that number, or
 * else one of the plain symbol shapes.
 */
public class Symbol
{
	private Symbol()
	{
	}

	public static void draw(Graphics g, int x, int y, int symbol, Color lineColor, Color fillColor, int size)
	{
		if (!LayerSymbol.draw(g, symbol, x, y, size, lineColor, fillColor))
		{
			RmaSymbol.draw(g, x, y, symbol, lineColor, fillColor, size);
		}
	}
}
