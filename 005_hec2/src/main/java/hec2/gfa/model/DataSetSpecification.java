/*
 * Holds three strings, each empty until set, that locate an analysis's data. A copy constructor
 * copies all three.
 */
package hec2.gfa.model;

import java.io.Serializable;

/**
 * Where the data of an analysis comes from: the data set's name, its DSS file and pathname.
 */
public class DataSetSpecification implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String _dataSetName = "";
	private String _dataPathname = "";
	private String _dssFileName = "";

	public DataSetSpecification()
	{
	}

	/**
	 * The other specification must not be null. Because strings are immutable, the copy and the
	 * original stay independent.
	 */
	public DataSetSpecification(DataSetSpecification other)
	{
		_dataSetName = other._dataSetName;
		_dataPathname = other._dataPathname;
		_dssFileName = other._dssFileName;
	}

	public String getDataSetName() { return _dataSetName; }
	public void setDataSetName(String name) { _dataSetName = name; }
	public String getDataPathname() { return _dataPathname; }
	public void setDataPathname(String pathname) { _dataPathname = pathname; }
	public String getDssFileName() { return _dssFileName; }
	public void setDssFileName(String fileName) { _dssFileName = fileName; }
}
