package hms.model.basin.hydraulics;

import hec.heclib.util.doubleContainer;

import hms.Defaults;
import hms.ParameterValue;
import hms.model.basin.Function;
import hms.model.basin.RatingCurve;
import hms.model.basin.RootSolver;

import ralmeZo.Interpolation;

/**
 * Calculates the flow through a submerged weir controlled spillway
 */
public class WeirHydraulics 
{
  /* the number of elements */
  protected int size;

  /* the weir coefficient */
  protected ParameterValue crestCoefficient;

  /* the width of the weir */
  protected ParameterValue widthValue;

  /* the elevation of the weir crest */
  protected ParameterValue depthValue;

  /**
   * Values from the last computeFlow call with a tailwater curve, read by residual during the root
   * search.
   */
  protected double lastFlow;

  protected double lastTailwater;

  protected double lastStage;

  protected RatingCurve tailwaterCurve;
  
  /* root solver */
  private RootSolver solver = null;

  /* submergence ratios of the reduction table */
  protected static final double[] SUBMERGENCE_X =  {
     0.76 ,
     0.84 ,
     0.88 ,
     0.90 ,
     0.92 ,
     0.94 ,
     0.96 ,
     0.98 ,
     0.995 ,
     1.00 };

  /* flow reduction factors for the submergence ratios */
  protected static final double[] SUBMERGENCE_Y = { 
    1.0 ,
    0.985 ,
    0.96 ,
    0.93 ,
    0.88 ,
    0.82 ,
    0.72 ,
    0.575 ,
    0.38 ,
    0.0 };

  public WeirHydraulics(int size) {
    this.size = size;
    crestCoefficient = new ParameterValue(Defaults.SPILLWAY_COEFFICIENT, this.size);
    widthValue = new ParameterValue(Defaults.CREST_LENGTH, this.size);
    depthValue = new ParameterValue(Defaults.CREST_ELEVATION, this.size);
  }

  /**
   * Copies the parameters only; the stored last values, the curve and the solver start empty.
   */
  public WeirHydraulics(WeirHydraulics source) {
    size = source.size;
    crestCoefficient = new ParameterValue(source.crestCoefficient);
    widthValue = new ParameterValue(source.widthValue);
    depthValue = new ParameterValue(source.depthValue);
  }

  public void setCrestCoefficient(ParameterValue value) {
    crestCoefficient.setValue(value);
  }

  public void setWidth(ParameterValue value) {
    widthValue.setValue(value);
  }

  public void setDepth(ParameterValue value) {
    depthValue.setValue(value);
  }

  public void setIndex(int index) {
    crestCoefficient.setIndex(index);
    widthValue.setIndex(index);
    depthValue.setIndex(index);
  }

  public void setSize(int size) {
    crestCoefficient.resize(size);
    widthValue.resize(size);
    depthValue.resize(size);
    this.size = size;
  }

  /**
   * Free weir flow is C*W*H^1.5. With a tailwater curve, it is reduced for submergence. The pool
   * and tail are in SI units, so the crest, coefficient and width are taken in SI units.
   */
  public double computeFlow(double pool, double tail, RatingCurve tailwater) {
    double flow = 0;
    double overFlow = pool - depthValue.getSiValue().value();
    if (overFlow > 0) {
      flow = crestCoefficient.getSiValue().value() * widthValue.getSiValue().value()
              * Math.pow(overFlow, 1.5);
      if (tailwater != null) {
        lastFlow = flow;
        lastTailwater = tail;
        tailwaterCurve = tailwater;
        double elevation = 0;
        double crest = depthValue.getSiValue().value();
        // The curve lookup uses the tail value plus the free flow.
        double tailwaterFlow = lastTailwater + lastFlow;
        // TODO inbound hydrograph flow or spillway flow (what we have now)?
        // TODO We can use flow here or in overFlow calc.
        elevation = tailwater.stageFromFlow(tailwaterFlow, false);
        lastStage = pool;
        double submergence = submergenceFactor(lastStage, crest, elevation);
        if (submergence < 1.0) {
          flow = submergence * lastFlow;
          // TODO is high-end limit best (i.e. 0.67) or est elevation
          // ( elevation - crest)?
          double highBound = crest + 0.67 * (elevation - crest);
          double lowResidual = residual(elevation);
          double highResidual = residual(highBound);
          // The solver runs only when the residuals at the two ends differ in sign. Otherwise the
          // table-reduced flow is kept.
          if (lowResidual * highResidual < 0.0) {
            Function functionToSolve = new WeirResidualFunction(this);
            double xTolerance = 1.0E-6;
            double upperBound = highBound;
            double targetValue = 0.0;
            if (solver == null)
              solver = new RootSolver();
            double solution = solver.solve(functionToSolve,
            						targetValue,
            						elevation,
            						upperBound, xTolerance);
            flow = submergenceFactor(lastStage, crest, solution) * lastFlow;
          }
        }
      }
    }

    return flow;
  }

  public double submergenceFactor(double pool, double crval, double tail) {
    doubleContainer returnValue = new doubleContainer();
    double value = (tail - crval) / (pool - crval);
    // Ratios up to 0.76 give 1, above 1.0 give 0, and in between are read from the tables; for
    // example, 0.90 gives 0.93.
    if (value > 0.76) {
      if (value > 1.0) {
        returnValue.value = 0.0;
      } else {
        // Must equal the table length. Both tables hold 10 entries with ascending ratios.
        int size = 10;
        StringBuffer errorBuffer = new StringBuffer();
        int localError[] = new int[1];
        Interpolation.interpolateSingle(size, SUBMERGENCE_X, SUBMERGENCE_Y,
        		value, returnValue, errorBuffer, localError);
      }
    } else {
      returnValue.value = 1.0;
    }
    return returnValue.value;
  }

  /**
   * The submerged weir's residual function
   * @param value The stage on the downstream side of the spillway
   * @return double The proposed residual value
   */
  protected double residual(double value) {
    double submergence = submergenceFactor(
    		lastStage, depthValue.getSiValue().value(), value);
    double tailwaterFlow = tailwaterCurve.flowFromStage(value, false);
    // Zero when the tail value plus the reduced flow equals the curve's flow at this stage.
    return lastTailwater + submergence * lastFlow - tailwaterFlow;
  }
}
