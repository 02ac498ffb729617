package hec.data.usgsRating;

/**
 * What a {@link SimpleRatingListener SimpleRatingListener} is told of when a rating's data
 * changes: the holder of the changed rating.
 */
public interface RatingDataChange
{
	/** @return The rating whose data changed. */
	SimpleRating getRating();
}
