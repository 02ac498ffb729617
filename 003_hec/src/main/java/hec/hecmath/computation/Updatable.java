package hec.hecmath.computation;

/**
 * Something whose value can change, telling its listeners when it does.
 */
public interface Updatable
{
	void registerListener(UpdatableListener listener);

	void unregisterListener(UpdatableListener listener);

	void notifyListeners();
}
