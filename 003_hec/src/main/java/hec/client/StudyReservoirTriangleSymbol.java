/*
 * Prints each draw position to standard output, then draws the triangle with the outline and fill
 * colors read from SymbolRegistry.studyReservoirData at draw time, ignoring the passed colors.
 */
package hec.client;

import hec.map.LayerSymbol;

import java.awt.Color;
import java.awt.Graphics;

class StudyReservoirTriangleSymbol extends LayerSymbol.Triangle1Symbol
{
	
	@Override
	public void draw(Graphics g, int x, int y, float w, Color outline, Color fill)
	{
		System.out.println("StudyReservoirSymbol.draw:" + "x=" + x + " y=" + y);
		super.draw(g, x, y, w, SymbolRegistry.studyReservoirData.triangleOutlineColor, SymbolRegistry.studyReservoirData.triangleFillColor);
	}

}
