/*
 * Adapts a hydraulic component to the basin Function interface; apply returns its computeStage
 * result.
 */
package hms.model.basin.hydraulics;

public class FunctionWrapper implements hms.model.basin.Function {

  public FunctionWrapper(HydraulicComponent component) { source = component; }

  @Override
  public double apply(double stage) { return source.computeStage(stage); }

  protected HydraulicComponent source;
}
