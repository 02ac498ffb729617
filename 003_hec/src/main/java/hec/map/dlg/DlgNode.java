package hec.map.dlg;

import hec.map.WorldPt;

import java.io.Serializable;

/**
 * A node record of a DLG file: its point, and where its line references and attributes start in
 * the map's lists and how many there are.
 */
public class DlgNode implements Serializable
{
	public WorldPt pt = new WorldPt();
	public int numLines;
	public int line0;
	public int numAttrib;
	public int attrib0;

	public DlgNode()
	{
	}
}
