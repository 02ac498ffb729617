package hec.heclib.dss;

import hec.io.TimeSeriesContainer;

/**
 * A time series record in a data file on a data server, read over this object's time window
 * and written with its store plan.
 */
public class HecTimeSeriesRemote extends HecDataManagerRemote
{
	private int _storePlan = 0;
	private int _irregularIntervalInFlag = 0;

	/** How written values merge with stored ones (0 replaces all, as the local store plan). */
	public void setRegularIntervalStorePlan(int plan)
	{
		_storePlan = plan;
	}

	public void setIrregularIntervalInFlag(int flag)
	{
		_irregularIntervalInFlag = flag;
	}

	/**
	 * Reads the series under this pathname (or the container's full name) over the time window.
	 * @param trimMissing drop the missing values
	 * @return the number of values read, -2 when there is no such series, or -1 when the server
	 *         cannot be reached
	 */
	public int read(TimeSeriesContainer tsc, boolean trimMissing)
	{
		usePathname(tsc.fullName);
		TimeSeriesContainer stored = call(m -> m.readTS(getIdentifier(), true), null);
		if (stored == null) {
			return -1;
		}
		if (stored.values == null) {
			return -2;
		}
		stored.clone(tsc);
		tsc.fileName = _dssFileName;
		if (trimMissing) {
			tsc.removeAllMissing();
		}
		return tsc.numberValues > 0 ? tsc.numberValues : -2;
	}

	/** Writes the series under its full name (or this pathname). @return 0 or -1 */
	public int write(TimeSeriesContainer tsc)
	{
		usePathname(tsc.fullName);
		TimeSeriesContainer out = new TimeSeriesContainer();
		tsc.clone(out);
		if (!DSSPathname.isValidPathname(out.fullName)) {
			out.fullName = pathname();
		}
		out.fileName = _dssFileName;
		return call(m -> m.writeTS(out, _storePlan, _irregularIntervalInFlag), -1);
	}
}
