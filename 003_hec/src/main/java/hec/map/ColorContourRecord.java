package hec.map;

import java.util.Observer;

import rma.util.ColorContour;

/**
 * A drawing record whose values are coloured through a colour contour; observers hear of
 * changes.
 */
public interface ColorContourRecord
{
	ColorContour getColorContour();

	double getTicInterval();

	/** Opacity from 0 to 1. */
	float getAlpha();

	String getUnits();

	int getUnitSystem();

	int getParamId();

	void addObserver(Observer o);

	void deleteObserver(Observer o);
}
