/*
 * Base observer that registers itself with ErrorProcessor when built and receives its message
 * callbacks; subclasses override the empty observe hooks, and releaseReferences removes it from
 * the processor's static list.
 */
package hms;

public class ErrorObserver {

  private ErrorDestination m_dest;

  public ErrorObserver() {
    // With UNKNOWN, dispatch delivers messages for every destination to this observer.
    m_dest = ErrorDestination.UNKNOWN;
    ErrorProcessor.registerObserver(this);
  }

  public ErrorObserver(ErrorDestination destination) {
    m_dest = destination;
    ErrorProcessor.registerObserver(this);
  }

  /**
  * Unregisters this observer from the <code>ErrorProcessor</code>.
  *
  */
  public void releaseReferences() {
    ErrorProcessor.unregisterObserver(this);
  }

  public ErrorDestination destination() {
    return m_dest;
  }

  public void observeNote(String message) {}

  public void observeWarning(String warning) {}

  public void observeError(String error) {}

  public void observeClearMessages() {}
}
