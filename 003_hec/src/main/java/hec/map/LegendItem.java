package hec.map;

import java.awt.Graphics;

/**
 * An item of a map legend: it draws itself at its place for the map's current scale.
 */
public interface LegendItem
{
	void draw(Graphics g, MapScale scale);

	String getLegendTitle();

	void setLegendTitle(String title);

	int getWidth();

	int getHeight();
}
