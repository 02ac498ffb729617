package hec.heclib.grid;

import hec.heclib.dss.HecDataManager;
import hec.heclib.util.HecTime;
import hec.heclib.util.Heclib;

/**
 * Reads and writes grids in a data file. A grid's pathname holds its start time in the D part
 * and, for period data, its end time in the E part, written "01JAN2000:1200".
 */
public class GriddedData extends HecDataManager
{
	public GriddedData()
	{
	}

	/** Sets the A, B, C and F parts. */
	public void setGriddedPathnameParts(String a, String b, String c, String f)
	{
		setAPart(a);
		setBPart(b);
		setCPart(c);
		setFPart(f);
	}

	/** Names the grid of one time (D part), as for instantaneous data. An undefined time keeps the parts. */
	public void setGridTime(HecTime time)
	{
		setGridTime(time, false);
	}

	/** @param beginningOfDay write midnight as 0000 of the next day instead of 2400 */
	public void setGridTime(HecTime time, boolean beginningOfDay)
	{
		if (time == null || !time.isDefined()) {
			return;
		}
		setDPart(gridTime(time, beginningOfDay));
		setEPart("");
	}

	/** Names the grid of a period (D and E parts), as for period data. */
	public void setGriddedTimeWindow(HecTime start, HecTime end)
	{
		setTimeWindow(start, end);
		if (start != null && start.isDefined()) {
			setDPart(gridTime(start, false));
		}
		if (end != null && end.isDefined()) {
			setEPart(gridTime(end, false));
		}
	}

	static String gridTime(HecTime time, boolean beginningOfDay)
	{
		HecTime t = new HecTime(time);
		t.showTimeAsBeginningOfDay(beginningOfDay);
		return t.date(104) + ":" + t.hourMinutes();
	}

	/** Stores a grid under this pathname; the info's value range is worked out. @return 0 or -1 */
	public int storeGriddedData(GridInfo info, GridData data)
	{
		float[] values = data.getData();
		if (values != null && values.length > 0) {
			float min = Float.MAX_VALUE;
			float max = -Float.MAX_VALUE;
			double sum = 0;
			int n = 0;
			for (float v : values) {
				if (Heclib.isDefined(v)) {
					min = Math.min(min, v);
					max = Math.max(max, v);
					sum += v;
					n++;
				}
			}
			if (n > 0) {
				info.setDataRange(min, max, (float)(sum / n));
			}
		}
		GridData stored = new GridData(values == null ? null : values.clone(), GridData.copyInfo(info));
		return putRecord(pathname(), 400, stored);
	}

	/** Reads the info of the grid under this pathname, or null when there is none. */
	public GridInfo retrieveGriddedData()
	{
		Object stored = getRecordData(pathname());
		if (!(stored instanceof GridData)) {
			return null;
		}
		return GridData.copyInfo(((GridData)stored).getGridInfo());
	}

	/**
	 * Reads the grid under this pathname into data. status[0] is 0 when read, -1 when there is
	 * no such grid. @return the grid's info, or null when there is none
	 * @param readValues false to read the info alone
	 */
	public GridInfo retrieveGriddedData(boolean readValues, GridData data, int[] status)
	{
		Object stored = getRecordData(pathname());
		if (!(stored instanceof GridData)) {
			status[0] = -1;
			return null;
		}
		GridData grid = (GridData)stored;
		float[] values = readValues && grid.getData() != null ? grid.getData().clone() : null;
		data.initGridData(values, GridData.copyInfo(grid.getGridInfo()));
		status[0] = 0;
		return data.getGridInfo();
	}
}
