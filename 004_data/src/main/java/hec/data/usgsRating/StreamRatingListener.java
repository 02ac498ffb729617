package hec.data.usgsRating;

import java.util.EventListener;

/**
 * A listener that will be notified when a shift is added or deleted.
 */
public interface StreamRatingListener extends EventListener
{
	/**
	 * This method is called after a shift has been added.
	 */
	void shiftAdded(RatingShift shift);

	/**
	 * This method is called after a shift has been deleted.
	 */
	void shiftDeleted(RatingShift shift);
}
