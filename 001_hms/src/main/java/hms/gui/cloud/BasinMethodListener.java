/*
 * Relays change notifications from a basin model component to a SubbasinPanel, with each override
 * calling the matching update method on target and ignoring the changed value it receives.
 * release() first runs the superclass release and then clears target. Any event arriving after
 * that raises a NullPointerException on the null target, which the empty catch swallows, so late
 * events do nothing. owner is stored but never read here.
 */
package hms.gui.cloud;

import hms.ParameterValue;
import hms.model.basin.BasinModel;
import hms.model.basin.ComponentElement;
import hms.model.basin.SubbasinQualityMethod;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;

/**
 * Forwards subbasin parameter and method changes to the subbasin panel.
 */
class BasinMethodListener extends ComponentElement
{
  /**
   * Set to null by release(); every handler relies on the catch to turn a call on the null
   * reference into a no-op.
   */
  protected SubbasinPanel target;
  final SubbasinPanel owner;

  public BasinMethodListener(SubbasinPanel owner, 
                             SubbasinPanel target, 
                             BasinModel basinFrom)
  {
    super(basinFrom);
    this.owner = owner;
    this.target = target;
  }

  @Override
  public void release()
  {
    super.release();
    // Cleared after super.release() so the panel can be collected even if this listener stays
    // referenced elsewhere.
    target = null;
  }

  @Override
  public void parameterChanged(ParameterValue s)
  {
    // The catch also swallows a NullPointerException thrown inside updateParameter itself, not
    // only one caused by a released target.
    try { target.updateParameter(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void canopyMethodChanged(CanopyMethod method)
  {
    try { target.updateCanopyMethod(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void surfaceMethodChanged(SurfaceMethod method)
  {
    try { target.updateSurfaceMethod(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void lossRateMethodChanged(LossRateMethod method)
  {
    try { target.updateLossRateMethod(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void transformMethodChanged(TransformMethod method)
  {
    try { target.updateTransformMethod(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void baseflowMethodChanged(BaseflowMethod method)
  {
    try { target.updateBaseflowMethod(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void sedimentMethodChanged(SedimentMethod method)
  {
    try { target.updateSedimentMethod(); }
    catch (NullPointerException npe) { }
  }

  @Override
  public void qualityMethodChanged(SubbasinQualityMethod method)
  {
    try { target.updateQualityMethod(); }
    catch (NullPointerException npe) { }
  }
}
