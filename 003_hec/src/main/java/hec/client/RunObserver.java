package hec.client;

/**
 * Told when a compute run ends.
 */
public interface RunObserver
{
    void runComplete(Object source);
}
