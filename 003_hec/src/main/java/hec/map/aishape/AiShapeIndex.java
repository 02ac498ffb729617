package hec.map.aishape;

import java.io.Serializable;

/**
 * One record of a shapefile index (.shx): where a shape record starts in the .shp file and its
 * length, both in 16-bit words.
 */
public class AiShapeIndex implements Serializable
{
	public int offset;
	public int contentLength;

	public AiShapeIndex()
	{
	}
}
