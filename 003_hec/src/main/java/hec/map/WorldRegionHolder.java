package hec.map;

import java.awt.Color;

/**
 * An object made of one or more world regions, each with a name, description and colour.
 */
public interface WorldRegionHolder
{
	int getRegionCount();

	WorldRegion getRegion(int index);

	String getRegionName(int index);

	String getRegionDescription(int index);

	Color getRegionColor(int index);
}
