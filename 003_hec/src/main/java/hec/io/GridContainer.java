/*
 * Adds one GridData to the common record fields; its accessors just read and set it.
 */
package hec.io;

import hec.heclib.grid.GridData;

/**
 * A grid record.
 */
public class GridContainer extends DataContainer
{
	public GridData gridData;

	public GridData getGridData()
	{
		return gridData;
	}

	public void setGridData(GridData gridData)
	{
		this.gridData = gridData;
	}
}
