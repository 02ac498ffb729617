package hec.io;

/**
 * One stream rating: measured (stage) and rated (flow) values, its effective and activated
 * times (milliseconds), datum, offsets and shifts with their own effective times.
 */
public class StreamRatingContainer extends DataContainer
{
	public int serialNumber;
	public String measuredParameter = "";
	public String measuredUnits = "";
	public String ratedParameter = "";
	public String ratedUnits = "";
	public long effectiveTime = Long.MIN_VALUE;
	public long activatedTime = Long.MIN_VALUE;
	public double datumElevation;
	public RatingValuesContainer variableOffsetBreakpoints;
	public RatingValuesContainer variableOffsetValues;
	public double constantOffset;
	public int shiftCount;
	public long[] shiftEffectiveTimes;
	public long[] shiftActivatedTimes;
	public double[] constantShifts;
	public RatingValuesContainer[] variableShiftBreakpoints;
	public RatingValuesContainer[] variableShiftValues;
	public int shiftTimeInterpolateBehavior;
	public int shiftTimeUnderflowBehavior;
	public int shiftTimeOverflowBehavior;
	public RatingValuesContainer measuredData;
	public RatingValuesContainer ratedData;

	public StreamRatingContainer()
	{
	}
}
