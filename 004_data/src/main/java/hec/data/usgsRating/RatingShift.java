package hec.data.usgsRating;

/**
 * What a {@link StreamRatingListener StreamRatingListener} is told of when a shift is added to or
 * deleted from a stream rating: the holder of the stream rating.
 */
public interface RatingShift extends RatingDataChange
{
	/** @return The number of shifts after the change. */
	int getShiftCount();

	/** @return The selected shift, or null if none. */
	SimpleRatingHolder getSelectedShift();
}
