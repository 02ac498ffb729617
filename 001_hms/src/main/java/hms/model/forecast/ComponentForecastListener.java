/*
 * Relays events of a basin model's component element to a forecast alternative. Basin change
 * events go to elementChanged, while parameter, component, enabled, modified and daylight-savings
 * changes go to elementModified, and a selection change also calls selectionChanged. Each
 * computation method change calls elementModified and then methodChanged with the category
 * matching its overload: canopy, surface, loss rate, transform or baseflow.
 */
package hms.model.forecast;

import hms.ParameterValue;
import hms.model.ComputationMethodCategory;
import hms.model.basin.BasinChangeEvent;
import hms.model.basin.BasinNode;
import hms.model.basin.ComponentElement;
import hms.model.basin.BasinModel;
import hms.model.basin.baseflow.Baseflow;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.Canopy;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRate;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.SedimentComponent;
import hms.model.basin.sediment.SedimentSettings;
import hms.model.basin.surface.SurfaceBase;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.Transform;
import hms.model.basin.transform.TransformMethod;

/**
 * Every callback casts getElement() to BasinNode, so the element must be one.
 */
class ComponentForecastListener extends ComponentElement {
  private ForecastAlternative forecast;
  
  public ComponentForecastListener(BasinModel bm, ForecastAlternative gforecast) {
    super(bm);
    forecast = gforecast;
  }
  
  @Override
  public void dispose() {
    super.dispose();
    // Cleared after the base dispose; later callbacks would dereference null, so events must stop
    // here.
    forecast = null;
  }
  
  @Override
  public void onBasinChange(BasinChangeEvent evt) {
    forecast.elementChanged((BasinNode)getElement(), evt);
  }
  
  @Override
  public void onParameterChange(ParameterValue pval) {
    forecast.elementModified((BasinNode)getElement());
  }
  
  /**
   * The component overloads differ only in parameter type, and each marks the element modified
   * without looking at the component.
   */
  @Override
  public void onComponentChange(Canopy canopy) {
    forecast.elementModified((BasinNode)getElement());
  }

  @Override
  public void onComponentChange(SurfaceBase surface){
    forecast.elementModified((BasinNode)getElement());
  }

  @Override
  public void onComponentChange(LossRate loss){
    forecast.elementModified((BasinNode)getElement());
  }

  @Override
  public void onComponentChange(Transform tform){
    forecast.elementModified((BasinNode)getElement());
  }
  
  @Override
  public void onComponentChange(Baseflow baseflow){
    forecast.elementModified((BasinNode)getElement());
  }

  @Override
  public void onComponentChange(SedimentComponent sed){
    forecast.elementModified((BasinNode)getElement());
  }
  
  @Override
  public void onSelectedChange(boolean selected) {
    forecast.elementModified((BasinNode) getElement());
    forecast.selectionChanged((BasinNode) getElement());
  }
  
  @Override
  public void onEnabledChange(boolean enabled) {
    forecast.elementModified((BasinNode)getElement());
  }
  
  /**
   * Daylight-savings changes are reported like any other edit.
   */
  public void onDaylightSavingsChange(boolean daylightSavings) {
    forecast.elementModified((BasinNode)getElement());
  }
  
  @Override
  public void onModifiedChange(boolean modified) {
    forecast.elementModified((BasinNode)getElement());
  }
  
  /**
   *Here we detect when a computation method has changed.
   **/
  @Override
  public void onMethodChange(CanopyMethod method) {
    // The element is fetched once so both calls get the same node; modification is reported before
    // the method category.
    BasinNode e = (BasinNode)getElement();
    forecast.elementModified(e);
    forecast.methodChanged(e,ComputationMethodCategory.CANOPY);
  }
  
  @Override
  public void onMethodChange(SurfaceMethod method) {
    BasinNode e = (BasinNode)getElement();
    forecast.elementModified(e);
    forecast.methodChanged(e,ComputationMethodCategory.SURFACE);
  }
  
  @Override
  public void onMethodChange(LossRateMethod method) {
    BasinNode e = (BasinNode)getElement();
    forecast.elementModified(e);
    forecast.methodChanged(e,ComputationMethodCategory.LOSS_RATE);
  }
  
  @Override
  public void onMethodChange(TransformMethod method) {
    BasinNode e = (BasinNode)getElement();
    forecast.elementModified(e);
    forecast.methodChanged(e,ComputationMethodCategory.TRANSFORM);
  }
  
  @Override
  public void onMethodChange(BaseflowMethod method) {
    BasinNode e = (BasinNode)getElement();
    forecast.elementModified(e);
    forecast.methodChanged(e,ComputationMethodCategory.BASEFLOW);
  }
  
  /**
   * Sediment settings changes are reported the same way as the sediment component overload.
   */
  public void onComponentChange(SedimentSettings sed) {
    forecast.elementModified((BasinNode)getElement());
  }
  
}
