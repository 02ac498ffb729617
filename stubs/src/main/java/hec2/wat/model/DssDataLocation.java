/*
 * Stand-in for the plug-in host program (hec2.wat): the parts of it that hms.WatPlugin and the
 * hec2 plug-ins are handed. Not the host itself.
 */
package hec2.wat.model;

/**
 * A location whose data is read straight from a record of a DSS file.
 */
public class DssDataLocation extends DataLocation
{
	private static final long serialVersionUID = 1L;

	private String _dssFile;

	public DssDataLocation(String dssFile, String dssPath)
	{
		super(null, null, null);
		_dssFile = dssFile;
		setDssPath(dssPath);
	}

	public String get_dssFile()
	{
		return _dssFile;
	}
}
