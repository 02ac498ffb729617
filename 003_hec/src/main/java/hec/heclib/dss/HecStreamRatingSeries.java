package hec.heclib.dss;

import hec.io.StreamRatingContainer;
import hec.io.StreamRatingSeriesContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes a series of stream ratings under a pathname. A read returns the ratings in
 * effect in the container's window (startTime to endTime, in milliseconds; Long.MIN_VALUE for an
 * open end): the last one effective at the start and every later one up to the end. The times
 * of all stored ratings are given in availableTimes.
 */
public class HecStreamRatingSeries extends HecDataManager
{
	/** @return the number of ratings read, or -1 when there is no rating series record */
	public int read(StreamRatingSeriesContainer srsc)
	{
		HecStreamRating.useContainerFile(this, srsc.fileName);
		String path = pathname();
		if ((!DSSPathname.isValidPathname(path) || path.equals("///////")) && srsc.fullName != null) {
			path = srsc.fullName;
			setPathname(path);
		}
		Object data = getRecordData(path);
		if (!(data instanceof StreamRatingSeriesContainer)) {
			return -1;
		}
		long start = srsc.startTime;
		long end = srsc.endTime;
		StreamRatingSeriesContainer stored = (StreamRatingSeriesContainer)data;
		srsc.copyFrom(stored);
		srsc.fileName = DSSFileName();
		srsc.startTime = start;
		srsc.endTime = end;
		StreamRatingContainer[] all = srsc.ratings == null ? new StreamRatingContainer[0] : srsc.ratings;
		srsc.availableTimes = new long[all.length];
		List<StreamRatingContainer> kept = new ArrayList<StreamRatingContainer>();
		StreamRatingContainer atStart = null;
		for (int i = 0; i < all.length; i++) {
			long t = all[i].effectiveTime;
			srsc.availableTimes[i] = t;
			if (end != Long.MIN_VALUE && t > end) {
				continue;
			}
			if (start != Long.MIN_VALUE && t <= start) {
				if (atStart == null || t >= atStart.effectiveTime) {
					atStart = all[i];
				}
				continue;
			}
			kept.add(all[i]);
		}
		if (atStart != null) {
			kept.add(0, atStart);
		}
		srsc.ratings = kept.toArray(new StreamRatingContainer[kept.size()]);
		srsc.ratingCount = srsc.ratings.length;
		return srsc.ratingCount;
	}

	/** Writes the whole series under its full name (or this pathname), ordered by effective time. @return 0 or -1 */
	public int write(StreamRatingSeriesContainer srsc)
	{
		HecStreamRating.useContainerFile(this, srsc.fileName);
		String path = srsc.fullName != null && DSSPathname.isValidPathname(srsc.fullName) ? srsc.fullName : pathname();
		StreamRatingSeriesContainer stored = (StreamRatingSeriesContainer)srsc.clone();
		stored.fullName = path.trim().toUpperCase();
		if (stored.ratings == null) {
			stored.ratings = new StreamRatingContainer[0];
		}
		java.util.Arrays.sort(stored.ratings, new java.util.Comparator<StreamRatingContainer>() {
			public int compare(StreamRatingContainer a, StreamRatingContainer b)
			{
				return Long.compare(a.effectiveTime, b.effectiveTime);
			}
		});
		stored.ratingCount = stored.ratings.length;
		stored.startTime = Long.MIN_VALUE;
		stored.endTime = Long.MIN_VALUE;
		setPathname(path);
		return putRecord(path, DssFile.STREAM_RATING_SERIES, stored);
	}
}
