package hec.data.tx;

import java.util.List;

/**
 * A data source that holds a list of data to compare its own data with.
 */
public interface ComparisonDataSource
{
	public List retrieveComparisonList();

	public void setComparisonList(List list);
}
