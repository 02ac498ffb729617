package hms.model.basin.transform;

import hms.ParameterValue;

public class ClarkParameterObserver extends TransformObserver {

  /**
   * Constructor for an observer of the specified
   * <code>ClarkTransform</code>.
   */
  public ClarkParameterObserver(ClarkTransform transform) {

    // Both callbacks are empty; subclasses override the ones they need. ClarkTransform only calls
    // listeners of this type.
    super(transform);

  }


	/**
	 * Receives notification of a change in the tc parameter.
	 * @param p The new tc parameter.
	 */
	public void onTcChanged(ParameterValue p) {

  }

	/**
	 * Receives notification of a change in the r parameter.
	 * @param p The new r parameter.
	 */
	public void onRChanged(ParameterValue p) {

  }

}
