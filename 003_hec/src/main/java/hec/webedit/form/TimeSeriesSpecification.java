/*
 * Holds the fields of one #DSS line: label, type, units, row and column offsets, data-source path
 * and time series id. The fields are package-private; TableDefinition reads units and type
 * directly, while data source and id also have accessors.
 */
package hec.webedit.form;

public class TimeSeriesSpecification
	{
		String label;
		String type;
        String units;
		int rowOffset;
		int columnOffset;
		String dataSource;
		String timeSeriesId;

		//CONSTRUCTORS
		
		public TimeSeriesSpecification()
		{
		}
		
		public TimeSeriesSpecification(String label, String type, String units, int rowOffset, int columnOffset, String dataSource, String timeSeriesId)
		{
			this.label = label;
			this.type = type;
            this.units = units;
			this.rowOffset = rowOffset;
			this.columnOffset = columnOffset;
			this.dataSource = dataSource;
			this.timeSeriesId = timeSeriesId;
		}
		
		// PUBLIC INTERFACE
		
		public void setDataSource(String dataSource)
		{
			this.dataSource = dataSource;
		}
		
		public String getDataSource()
		{
			return this.dataSource;
		}
		
		public void setTimeSeriesId(String timeSeriesId)
		{
			this.timeSeriesId = timeSeriesId;
		}
		
		public String getTimeSeriesId()
		{
			return this.timeSeriesId;
		}
	}
