package hec.heclib.dss;

import hec.io.StreamRatingSeriesContainer;

/**
 * A stream rating series record in a data file on a data server; the server picks the ratings
 * in the container's effective-time window.
 */
public class HecStreamRatingSeriesRemote extends HecDataManagerRemote
{
	/** @return the number of ratings read, or -1 when there is no rating series record */
	public int read(StreamRatingSeriesContainer srsc)
	{
		usePathname(srsc.fullName);
		_startTime.setUndefined();
		_endTime.setUndefined();
		if (srsc.startTime != Long.MIN_VALUE) {
			_startTime.setTimeInMillis(srsc.startTime);
		}
		if (srsc.endTime != Long.MIN_VALUE) {
			_endTime.setTimeInMillis(srsc.endTime);
		}
		StreamRatingSeriesContainer stored = call(m -> m.readStreamRatingSeriesContainer(getIdentifier()), null);
		if (stored == null) {
			return -1;
		}
		long start = srsc.startTime;
		long end = srsc.endTime;
		srsc.copyFrom(stored);
		srsc.fileName = _dssFileName;
		srsc.startTime = start;
		srsc.endTime = end;
		return srsc.ratingCount;
	}

	/** Writes the whole series under its full name (or this pathname). @return 0 or -1 */
	public int write(StreamRatingSeriesContainer srsc)
	{
		usePathname(srsc.fullName);
		StreamRatingSeriesContainer out = (StreamRatingSeriesContainer)srsc.clone();
		out.fullName = pathname();
		out.fileName = _dssFileName;
		return call(m -> m.write(out), -1);
	}
}
