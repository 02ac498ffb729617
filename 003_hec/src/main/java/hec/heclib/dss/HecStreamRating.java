/*
 * Reads and writes one stream rating record through the inherited record store. The data file
 * comes from the container when none is set here, and the pathname comes from the container when
 * this object holds none or an all-blank one. A write stores a clone under its trimmed upper-case
 * name and makes that path this object's pathname. The static helpers are also used by the rating
 * series and remote rating classes.
 */
package hec.heclib.dss;

import hec.io.StreamRatingContainer;

/**
 * Reads and writes the stream rating under a pathname. Without a file set, the container's
 * file name is used.
 */
public class HecStreamRating extends HecDataManager
{
	/** @return the number of rating points read, or -1 when there is no rating record */
	public int read(StreamRatingContainer src)
	{
		useContainerFile(this, src.fileName);
		String path = pathname();
		// "///////" is a pathname with all six parts blank; it is treated like an invalid one, so
		// the container's full name is used.
		if ((!DSSPathname.isValidPathname(path) || path.equals("///////")) && src.fullName != null) {
			path = src.fullName;
			setPathname(path);
		}
		Object data = getRecordData(path);
		if (!(data instanceof StreamRatingContainer)) {
			return -1;
		}
		// The stored record is cloned first, so the caller's container is filled from a clone
		// rather than from the stored object.
		copy((StreamRatingContainer)((StreamRatingContainer)data).clone(), src);
		src.fileName = DSSFileName();
		// A rating with 12 measured values returns 12; one with no measured data returns 0, so
		// only -1 means no record.
		return src.measuredData == null || src.measuredData.values == null ? 0 : src.measuredData.values.length;
	}

	/** Writes the rating under its full name (or this pathname), replacing the record. @return 0 or -1 */
	public int write(StreamRatingContainer src)
	{
		useContainerFile(this, src.fileName);
		String path = src.fullName != null && DSSPathname.isValidPathname(src.fullName) ? src.fullName : pathname();
		StreamRatingContainer stored = (StreamRatingContainer)src.clone();
		stored.fullName = path.trim().toUpperCase();
		// The written path becomes this object's pathname, so a later read with no pathname finds
		// this record.
		setPathname(path);
		return putRecord(path, DssFile.STREAM_RATING, stored);
	}

	static void useContainerFile(HecDataManager m, String fileName)
	{
		// A file name already set here is never replaced by the container's.
		if (m.DSSFileName().length() == 0 && fileName != null && fileName.length() > 0) {
			m.setDSSFileName(fileName);
		}
	}

	static void copy(StreamRatingContainer from, StreamRatingContainer to)
	{
		// The container's own clone fills the common fields; each rating field below is then
		// assigned as it stands, by reference.
		from.clone(to);
		to.serialNumber = from.serialNumber;
		to.measuredParameter = from.measuredParameter;
		to.measuredUnits = from.measuredUnits;
		to.ratedParameter = from.ratedParameter;
		to.ratedUnits = from.ratedUnits;
		to.effectiveTime = from.effectiveTime;
		to.activatedTime = from.activatedTime;
		to.datumElevation = from.datumElevation;
		to.variableOffsetBreakpoints = from.variableOffsetBreakpoints;
		to.variableOffsetValues = from.variableOffsetValues;
		to.constantOffset = from.constantOffset;
		to.shiftCount = from.shiftCount;
		to.shiftEffectiveTimes = from.shiftEffectiveTimes;
		to.shiftActivatedTimes = from.shiftActivatedTimes;
		to.constantShifts = from.constantShifts;
		to.variableShiftBreakpoints = from.variableShiftBreakpoints;
		to.variableShiftValues = from.variableShiftValues;
		to.shiftTimeInterpolateBehavior = from.shiftTimeInterpolateBehavior;
		to.shiftTimeUnderflowBehavior = from.shiftTimeUnderflowBehavior;
		to.shiftTimeOverflowBehavior = from.shiftTimeOverflowBehavior;
		to.measuredData = from.measuredData;
		to.ratedData = from.ratedData;
	}
}
