package hec.watershed.client;

import java.awt.Color;
import java.awt.Font;

/**
 * The drawing settings of reservoirs: the pool triangle, the reaches inside the pool, the dams
 * and the name.
 */
public interface ResDrawPropData
{
	Color getTriangleFillColor();

	Color getTriangleOutlineColor();

	Color getReachFillColor();

	Color getReachOutlineColor();

	int getReachWidth();

	Color getDamColor();

	int getMinDamWidth();

	/** whether the pool's region is drawn as a polygon */
	boolean isDrawRPolygon();

	boolean isDrawName();

	Font getNameFont();
}
