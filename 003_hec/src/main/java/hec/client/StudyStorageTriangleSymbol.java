/*
 * Prints the draw position to standard output, then draws the inherited triangle with a black
 * outline and blue fill regardless of the colors passed in.
 */
package hec.client;

import hec.map.LayerSymbol;

import java.awt.Color;
import java.awt.Graphics;

class StudyStorageTriangleSymbol extends LayerSymbol.Triangle1Symbol
{

	@Override
	public void draw(Graphics g, int x, int y, float w, Color outline, Color fill)
	{
		System.out.println("StudyStorageSymbol.draw:" + "x=" + x + " y=" + y);
		super.draw(g, x, y, w, Color.black, Color.blue);
	}

}
