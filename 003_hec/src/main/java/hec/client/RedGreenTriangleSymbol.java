/*
 * Draws the inherited triangle symbol always outlined in red and filled green, overriding whatever
 * colors the caller passes.
 */
package hec.client;

import hec.map.LayerSymbol;

import java.awt.Color;
import java.awt.Graphics;

class RedGreenTriangleSymbol extends LayerSymbol.Triangle1Symbol
{

	@Override
	public void draw(Graphics g, int x, int y, float w, Color outline, Color fill)
	{
		super.draw(g, x, y, w, Color.red, Color.green);
		
	}

}
