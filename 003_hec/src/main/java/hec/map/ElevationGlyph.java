package hec.map;

import java.awt.Graphics;

/**
 * A glyph that draws elevations and can be asked for them.
 */
public interface ElevationGlyph
{
	double getMinimumElevation();

	double getMaximumElevation();

	double getNoDataValue();

	/** The elevation under screen point x, y. */
	float getElevationAt(int x, int y);

	/** Draws the elevation statistics of the screen region. */
	void drawElevationStats(Graphics g, LocalRegion region);
}
