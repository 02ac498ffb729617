package hms.model;

/**
 * ModelException
 * This exception indicates that an error has occurred in the model code
 * which prevents any further execution.
 */
public class ModelException extends RuntimeException {
  private int errorCode;
  /**
   * Constructor
   */
  public ModelException () {
    super ();
  }

  /**
   * Constructor
   * @param code error code
   */
  public ModelException (int code) {
    // The message stays null with this constructor; only the code is recorded.
    this.errorCode = code;
  }

  /**
   * Constructor
   * @param message error message
   */
  public ModelException (String message) {
    super (message);
  }
}
