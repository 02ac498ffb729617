package hec.heclib.dss;

import hec.io.StreamRatingContainer;

/**
 * A stream rating record in a data file on a data server.
 */
public class HecStreamRatingRemote extends HecDataManagerRemote
{
	/** @return the number of rating points read, or -1 when there is no rating record */
	public int read(StreamRatingContainer src)
	{
		usePathname(src.fullName);
		StreamRatingContainer stored = call(m -> m.readStreamRatingContainer(getIdentifier()), null);
		if (stored == null) {
			return -1;
		}
		HecStreamRating.copy(stored, src);
		src.fileName = _dssFileName;
		return src.measuredData == null || src.measuredData.values == null ? 0 : src.measuredData.values.length;
	}

	/** Writes the rating under its full name (or this pathname). @return 0 or -1 */
	public int write(StreamRatingContainer src)
	{
		usePathname(src.fullName);
		StreamRatingContainer out = (StreamRatingContainer)src.clone();
		out.fullName = pathname();
		out.fileName = _dssFileName;
		return call(m -> m.write(out), -1);
	}
}
