package hms.model.basin.transform;

import hms.ParameterValue;

/**
 * Provides a base class for <code>TransformObservers</code> that observe the
 * <code>TransformParameters</code>.  For all events, this implementation
 * contains empty implementations.<br>
 *
 */
public class NullParameterObserver extends TransformObserver {

  /**
   * Constructor for an observer of the specified
   * <code>TransformParameters</code>. 
   */                                                      
  public NullParameterObserver(TransformParameters transform) {

    // Every callback in this class is empty, so subclasses override only the events they need.
    // Because this class does not extend ClarkParameterObserver, ClarkTransform skips it when
    // reporting Tc or R changes.
    super(transform);
   
  }
    

	/**
	 * Receives notification that the transform method has been enabled.
	 * @param enabled <code>true</code> if the transform method has been enabled
   * or remains enabled and <code>false</code> if disabled.
	 */
	public void setEnabled(boolean enabled) {

  }
  
  
	/**
	 * Receives notification that the transform method has been disabled.
	 * @param disabled <code>true</code> if the transform method has been disabled
   * or remain disabled and <code>false</code> if enabled.
	 */
	public void setDisabled(boolean disabled) {

  }
  
  
	/**
	 * Receives notification of the name of the transform method.
	 * @param name The name of the transform method.
	 */
	public void setName(String name) {

  }
  
  
	/**
	 * Receives notification of a change in a nested <code>ModelParameter</code>.
	 * @param parameter The new nested <code>ModelParameter</code>.
	 */
	public void onTcChanged(ParameterValue parameter) {

  }
  
  
	/**
	 * Receives notification of a change in a nested <code>ModelParameter</code>.
	 * @param parameter The new nested <code>ModelParameter</code>.
	 */
	public void onRChanged(ParameterValue parameter) {

  }
  
  
	/**
	 * Receives notification of a change in the computed range.
	 * @param range The new range.
	 */
	public void onRangeChanged(ParameterValue range) {

  }
  
  
	/**
	 * Receives notification of a change in the current data set index.
	 * @param index The new index.
	 */
	public void onIndexChanged(int index) {

  }
  
	/**
	 * Receives notification of a change in the number of data sets selected.
	 * @param index The new number of data sets selected.
	 */
	public void onCountChanged(int index) {

  }

  
}
