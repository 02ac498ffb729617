package hec.data.usgsRating;

/**
 * The ratings a rating editor's tree nodes work on. The nodes only hand it on, so it holds no
 * members of its own yet.
 */
public class RatingModel
{
	public RatingModel()
	{
	}
}
