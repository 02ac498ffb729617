/*
 * Base listener with empty callbacks for one BlendingElement: it registers on construction when
 * given an element, and detach unregisters it and forgets the element, so a second detach does
 * nothing.
 */
package hms.model.forecast;

import hms.ParameterValue;
import hms.model.basin.blend.BlendMethod;

public class BlendingListener {
	private BlendingElement owner;
  
  public BlendingListener(BlendingElement ge) {
    owner = ge;
    if( owner != null )
      owner.addListener(this);
  }
  
  public void detach() {
    if(owner != null) {
      owner.removeListener(this);
      owner = null;
    }
  }
  
  /**
   * Works only while attached, since detach sets the owner to null.
   */
  public String getOwnerName() {
    return owner.getName();
  }

  public void onMethodChanged(BlendMethod m) { }

  public void onTaperChanged(ParameterValue t) { }

  public void onEnabledChanged(boolean flag) { }

}
