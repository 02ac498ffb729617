package hec.watershed.model;

import hec.map.WorldPt;
import hec.map.WorldRegion;

import java.awt.Color;

/**
 * A study object drawn as an area on the study's map (impact areas, reservoirs, storage
 * areas): its boundary, the point its symbol and name are drawn at, and its sub-regions.
 */
public interface StudyRegion
{
	String getName();

	String getDescription();

	/** the boundary of the object */
	WorldRegion getRegion();

	/** where the object's symbol is drawn */
	WorldPt getReferencePt();

	/** where the name is drawn around the symbol */
	int getLabelPosition();

	int getRegionCount();

	WorldRegion getRegion(int index);

	String getRegionName(int index);

	String getRegionDescription(int index);

	Color getRegionColor(int index);
}
