package hms.gui.cloud;

import hms.model.met.snow.LayeredSnowData;
import hms.model.met.snow.LayeredSnowDataAdapter;

/**
 * Forwards parameter change events from MetSnow to subbasin panel.
 * If the panel that is to receive the event listener should be released
 * the listener associated with it will be released, and this class will set its
 * target to null, rather than attempt to remove from the list of registered listeners.
 */
class MetSnowEventForwarder extends LayeredSnowDataAdapter
{
  private SnowLayerPanel target;
  final SnowLayerPanel owner;

  public MetSnowEventForwarder(SnowLayerPanel owner, 
                               SnowLayerPanel target, LayeredSnowData snowMet)
  {
    super(snowMet);
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void release()
  {
    // Detaching from the source comes first; clearing target also silences any event already in
    // flight.
    super.release();
    target = null; // unregister us as well
  }

  @Override
  public void layerBChanged(hms.ParameterValue s)
  {
    // Once released, target is null and the NullPointerException is swallowed, so late events are
    // dropped silently.
    try { target.updateLayerB(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void layerCChanged(hms.ParameterValue s)
  {
    try { target.updateLayerC(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void percentGroundChanged(hms.ParameterValue s)
  {
    try { target.updatePercentGround(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void estimatedAreaChanged(hms.ParameterValue s)
  {
    try { target.updateEstimatedArea(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void percentAreaChanged(hms.ParameterValue s)
  {
    try { target.updatePercentArea(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void coefficientChanged(hms.ParameterValue s)
  {
    try { target.updateCoefficient(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void exponentChanged(hms.ParameterValue s)
  {
    try { target.updateExponent(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void layerAChanged(hms.ParameterValue s)
  {
    // Every handler follows the same rule: a null target turns the event into a no-op rather than
    // an error.
    try { target.updateLayerA(); }
    catch (NullPointerException npe) { }
  }
}
