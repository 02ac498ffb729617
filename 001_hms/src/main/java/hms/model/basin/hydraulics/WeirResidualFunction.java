package hms.model.basin.hydraulics;

import hms.model.basin.Function;

/**
 * Implements a residual function for the submerged weir equation
 */
public class WeirResidualFunction implements Function
{
  /* the submerged weir hydraulics */
  protected WeirHydraulics function;
  
  /**
   * Constructor
   * @param func The submerged weir hydraulics
   */
  public WeirResidualFunction(WeirHydraulics func)
  {
    this.function = func;
  }
  
  /**
   * Calculates the residual function for the submerged weir equation
   * @param A The elevation
   * @return double the residual function value
   */
  @Override
  public double apply(double A)
  {
    // The root solver looks for the stage where this is zero. It is valid only after
    // WeirHydraulics.computeFlow has stored the pool, flow and tailwater curve.
    return function.residual(A);
  }
}
