package hec.data.usgsRating;

import java.io.Serializable;

/**
 * The {@link RatingTimeSeriesSpecifier RatingTimeSeriesSpecifier}is a class that contains a
 * {@link RatingTimeSeries RatingTimeSeries}identifier and optionally identifiers for behaviors so that
 * a {@link RatingTimeSeries RatingTimeSeries}can be re-created.
 */
public class RatingTimeSeriesSpecifier implements Cloneable, Serializable
{
	/**
	 * The {@link RatingTimeSeries RatingTimeSeries}identifier.
	 */
	public String ratingID = null;
	/**
	 * The interpolation behavior identifier.
	 */
	public String interpolationID = null;
	/**
	 * The underflow behavior identifier.
	 */
	public String underflowID = null;
	/**
	 * The overflow behavior identifier.
	 */
	public String overflowID = null;
	/**
	 * Constructs an empty {@link RatingTimeSeriesSpecifier RatingTimeSeriesSpecifier}.
	 */
	public RatingTimeSeriesSpecifier()
	{
	}
	/**
	 * Constructs a {@link RatingTimeSeriesSpecifier RatingTimeSeriesSpecifier}.
	 * @param ratingID The {@link RatingTimeSeries RatingTimeSeries}identifier.
	 * @param interpolationID The interpolation behavior identifier.
	 * @param underflowID The underflow behavior identifier.
	 * @param overflowID The overflow behavior identifier.
	 */
	public RatingTimeSeriesSpecifier(String ratingID, String interpolationID, String underflowID, String overflowID)
	{
		this.ratingID = ratingID;
		this.interpolationID = interpolationID;
		this.underflowID = underflowID;
		this.overflowID = overflowID;
	}
	/**
	 * Constructs a {@link RatingTimeSeriesSpecifier RatingTimeSeriesSpecifier}.
	 * @param rts The {@link RatingTimeSeries RatingTimeSeries}.
	 */
	public RatingTimeSeriesSpecifier(RatingTimeSeries rts)
	{
		// The rating identifier is taken from the series' string form, so it is only as specific
		// as RatingTimeSeries.toString makes it.
		ratingID = rts.toString();
		// The behaviors are stored as strings so the specifier stays Serializable and can rebuild
		// the series later.
		interpolationID = RatingBehavior.getBehaviorString(rts.getInterpolateBehavior());
		underflowID = RatingBehavior.getBehaviorString(rts.getUnderflowBehavior());
		overflowID = RatingBehavior.getBehaviorString(rts.getOverflowBehavior());
	}
	/**
	 * Copy constructor.
	 * @param other The {@link RatingTimeSeriesSpecifier RatingTimeSeriesSpecifier} to copy.
	 */
	public RatingTimeSeriesSpecifier(RatingTimeSeriesSpecifier other)
	{
		// The fields are Strings, so sharing the references gives an independent copy.
		ratingID = other.ratingID;
		interpolationID = other.interpolationID;
		underflowID = other.underflowID;
		overflowID = other.overflowID;
	}
	/**
	 * Creates a clone of this {@link RatingTimeSeriesSpecifier RatingTimeSeriesSpecifier}.
	 * 
	 * @return The clone.
	 */
	public Object clone()
	{
		return new RatingTimeSeriesSpecifier(this);
	}
}
