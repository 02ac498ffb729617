package hec.hecmath.computation;

/**
 * Listens to the values it depends on.
 */
public interface UpdatableListener
{
	void dataUpdated(Updatable updatable);

	void registerAsListener(Updatable updatable);

	void unregisterAsListener(Updatable updatable);

	/** Stops listening to everything listened to. */
	void unregisterAsListener();
}
