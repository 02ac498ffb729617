/*
 * Describes one table column in a viewport of a form: its label, viewport number starting at 1,
 * column position and width, format text and allowed value range, plus an optional linked time
 * series specification. FormReader builds it from a #DEF line and links the specification by
 * label. The units, type, data source and id accessors read through that link and return an empty
 * string while it is absent.
 */
package hec.webedit.form;

public class TableDefinition
{
	// PRIVATE Attributes
	
	String label = null;
	
	int viewportNumber = 0;
	int startColumn = 0;	// start of table relative to start of viewport
	int columnWidth = 0;		// length of column
	
	String dataFormat = "";
	
	/**
	 * The infinite defaults mean there is no lower or upper bound.
	 */
	double minValue = Double.NEGATIVE_INFINITY;
	double maxValue = Double.POSITIVE_INFINITY;
	
	TimeSeriesSpecification timeSeriesSpec = null;

	// CONSTRUCTORS
	
	public TableDefinition()
	{
	}
	
	public TableDefinition(String label, int viewportNumber, int startColumn, int columnWidth, String dataFormat, double minValue, double maxValue)
	{
		this.label = label;
		this.viewportNumber = viewportNumber;
		this.startColumn = startColumn;
		this.columnWidth = columnWidth;
		this.dataFormat = dataFormat;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}
	
	// PUBLIC INTERFACE
	
	public java.lang.String getDefaultUnits()
	{
		if (timeSeriesSpec == null) return "";
		return timeSeriesSpec.units;
	}
	
	public java.lang.String getDefaultType()
	{
		if (timeSeriesSpec == null) return "";
		return timeSeriesSpec.type;
	}

	public java.lang.String getLabel()	{return label;}
	
	public double getMinValue()
	{
		return minValue;
	}
	
	public double getMaxValue()
	{
		return maxValue;
	}
	
	public int getStartColumn()
	{
		return startColumn;
	}

	public int getColumnWidth()
	{
		return columnWidth;
	}
	
	public int getViewportNumber()
	{
		return viewportNumber;
	}
	
	public void setTimeSeriesSpecification(TimeSeriesSpecification timeSeriesSpec)
	{
		this.timeSeriesSpec = timeSeriesSpec;
	}
	
	/**
	 * Creates an empty specification on first use, so a data source or id can be set before any
	 * #DSS link; a later setTimeSeriesSpecification replaces it.
	 */
	public void setDataSource(String dsp)
	{
		if (timeSeriesSpec == null)
			timeSeriesSpec = new TimeSeriesSpecification();
		
		timeSeriesSpec.setDataSource(dsp);
	}

	public String getDataSource()
	{
		if (timeSeriesSpec == null) return "";
		return timeSeriesSpec.getDataSource();
	}
	
	public void setTimeSeriesId(String pathname)
	{
		if (timeSeriesSpec == null)
			timeSeriesSpec = new TimeSeriesSpecification();
		
		timeSeriesSpec.setTimeSeriesId(pathname);
	}
	
	public String getTimeSeriesId()
	{
		if (timeSeriesSpec == null) return "";
		return timeSeriesSpec.getTimeSeriesId();
	}

	public java.lang.String getDataFormat()
	{
		return dataFormat;
	}
}
