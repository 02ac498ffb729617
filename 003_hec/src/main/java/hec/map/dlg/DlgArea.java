package hec.map.dlg;

import hec.map.WorldPt;

import java.io.Serializable;

/**
 * An area record of a DLG file: its representative point, and where its bounding line references
 * and attributes start in the map's lists and how many there are.
 */
public class DlgArea implements Serializable
{
	public WorldPt pt = new WorldPt();
	public int numLines;
	public int line0;
	public int numAttrib;
	public int attrib0;

	public DlgArea()
	{
	}
}
