package hec.map.importer;

import hec.map.WorldPt;
import hec.map.aishape.Attribute;

/**
 * A shape that can be imported: its attribute record and a reference point to match it with
 * objects of other maps.
 */
public interface ImportObject
{
	Attribute getAttribute();

	WorldPt getReferencePt();
}
