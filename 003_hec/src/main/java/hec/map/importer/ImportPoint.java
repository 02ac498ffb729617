package hec.map.importer;

import hec.map.WorldPt;

/**
 * An importable point shape.
 */
public interface ImportPoint extends ImportObject
{
	WorldPt getWorldPt();
}
