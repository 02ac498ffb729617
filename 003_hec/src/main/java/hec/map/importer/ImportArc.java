package hec.map.importer;

import java.util.Vector;

/**
 * An importable shape made of lines.
 */
public interface ImportArc extends ImportObject
{
	Vector getArcLines();
}
