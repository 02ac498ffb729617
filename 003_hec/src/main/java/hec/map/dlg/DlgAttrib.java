package hec.map.dlg;

import java.io.Serializable;

/**
 * An attribute code of a DLG element: the major code names the category, the minor code the
 * feature within it.
 */
public class DlgAttrib implements Serializable
{
	public int major;
	public int minor;

	public DlgAttrib(int major, int minor)
	{
		this.major = major;
		this.minor = minor;
	}
}
