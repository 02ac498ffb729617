package hec.map.dlg;

import java.io.Serializable;

/**
 * A reference from a node or area to a line of a DLG file, by line id; a negative id runs the
 * line backwards.
 */
public class DlgILine implements Serializable
{
	public int id;

	public DlgILine(int id)
	{
		this.id = id;
	}
}
