package hms.model.data;

/**
 * The owner of a latitude or longitude Coordinate, told when either changes.
 */
public interface MetObserver
{
	/** The location changed: the owner marks itself modified and tells its listeners. */
	void refresh();

	/** The owner's location changed; by default the same as refresh. */
	default void notifyChanged()
	{
		refresh();
	}

	/** Called by a Coordinate of this owner when its value changes. */
	default void onCoordinateChanged()
	{
		refresh();
	}
}
