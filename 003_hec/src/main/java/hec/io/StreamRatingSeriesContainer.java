package hec.io;

/**
 * A series of stream ratings for one location, in order of effective time, with the times
 * (milliseconds) of the ratings available and the window (startTime, endTime) read.
 */
public class StreamRatingSeriesContainer extends DataContainer
{
	public String measuredParameter = "";
	public String measuredUnits = "";
	public String ratedParameter = "";
	public String ratedUnits = "";
	public int interpolateBehavior;
	public int underflowBehavior;
	public int overflowBehavior;
	public int ratingCount;
	public long[] availableTimes;
	public StreamRatingContainer[] ratings;
	public long startTime = Long.MIN_VALUE;
	public long endTime = Long.MIN_VALUE;

	public StreamRatingSeriesContainer()
	{
	}

	/** Makes this container a deep copy of another. */
	public void copyFrom(StreamRatingSeriesContainer other)
	{
		StreamRatingSeriesContainer copy = (StreamRatingSeriesContainer)other.clone();
		copy.clone(this);
		measuredParameter = copy.measuredParameter;
		measuredUnits = copy.measuredUnits;
		ratedParameter = copy.ratedParameter;
		ratedUnits = copy.ratedUnits;
		interpolateBehavior = copy.interpolateBehavior;
		underflowBehavior = copy.underflowBehavior;
		overflowBehavior = copy.overflowBehavior;
		ratingCount = copy.ratingCount;
		availableTimes = copy.availableTimes;
		ratings = copy.ratings;
		startTime = copy.startTime;
		endTime = copy.endTime;
	}
}
