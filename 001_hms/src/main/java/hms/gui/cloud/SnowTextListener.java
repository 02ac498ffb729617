package hms.gui.cloud;

import hms.model.met.snow.SnowMetElement;
import hms.model.met.snow.SnowMetElementAdapter;

/**
 * Forwards subbasin name changes from the snow element to the panel.
 * If the panel that is to receive the event listener should be released
 * the listener associated with it will be released, and this class will set its
 * target to null, rather than attempt to remove from the list of registered listeners.
 */
class SnowTextListener extends SnowMetElementAdapter
{
  private SnowLayerPanel target;
  final SnowLayerPanel owner;

  public SnowTextListener(SnowLayerPanel owner, 
                          SnowLayerPanel target, 
                          SnowMetElement snowElement)
  {
    super(snowElement);
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void release()
  {
    // Clearing target after detaching means any event that still reaches this listener is ignored.
    super.release();
    target = null; // unregister us as well
  }

  @Override
  public void subbasinNameChanged(String s)
  {
    // A null target after release raises NullPointerException, which is swallowed so the event is
    // dropped.
    try { target.setSubbasinName(s); }
    catch (NullPointerException npe) { }
  }
}
