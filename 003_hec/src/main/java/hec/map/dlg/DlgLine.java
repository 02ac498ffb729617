package hec.map.dlg;

import hec.map.WorldRect;

import java.io.Serializable;

/**
 * A line record of a DLG file: its end nodes, the areas to its left and right, where its points
 * and attributes start in the map's point and attribute lists and how many there are, and the
 * rectangle its points span.
 */
public class DlgLine implements Serializable
{
	public int upNode;
	public int dwnNode;
	public int leftArea;
	public int rightArea;
	public int numPts;
	public int pt0;
	public int numAttrib;
	public int attrib0;
	public WorldRect rc = new WorldRect();

	public DlgLine()
	{
	}
}
