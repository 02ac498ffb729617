package hec.data.usgsRating;

import java.util.EventListener;

/**
 * A listener that will be notified when rating data changes.
 */
public interface SimpleRatingListener extends EventListener
{
	/**
	 * This method is called with a description of the change after rating data has been modified.
	 */
	void dataChanged(RatingDataChange change);
}
