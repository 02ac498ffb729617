package hms.model.data;

/**
 * The owner of a latitude or longitude Coordinate, told when either changes.
 */
public interface MetObserver
{
	/** The location changed: the owner marks itself modified and tells its listeners. */
	void refresh();

	/** Called by a Coordinate of this owner when its value changes. */
	default void onCoordinateChanged()
	{
		refresh();
	}
}
