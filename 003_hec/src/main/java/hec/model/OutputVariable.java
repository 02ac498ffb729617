package hec.model;

import hec.heclib.dss.DSSPathname;

import java.io.Serializable;

/**
 * A variable a run writes out: its name and the DSS record (file and pathname) holding its values.
 * The output dialogs offer variables by type, the pathname's C part.
 */
public class OutputVariable implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String _name;
	private final String _dssFileName;
	private final String _pathname;

	public OutputVariable(String name, String dssFileName, String pathname)
	{
		_name = name;
		_dssFileName = dssFileName;
		_pathname = pathname;
	}

	public String getName()
	{
		return _name;
	}

	public String getDssFileName()
	{
		return _dssFileName;
	}

	public String getPathname()
	{
		return _pathname;
	}

	/** the type of the variable: its pathname's C part */
	public String getType()
	{
		return _pathname == null ? "" : new DSSPathname(_pathname).cPart();
	}

	public String toString()
	{
		return _name;
	}
}
