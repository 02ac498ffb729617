/*
 * Computes a per-step precipitation loss by the exponential method, and keeps the accumulated loss
 * as its only running state. A compute starts through update(boolean) or getLossValue, which set
 * the accumulated loss to zero unless a saved state already set it. After that, computeStep runs
 * once per step: it passes the parameters' metric values to the static stepLoss and adds the
 * result to the running total. saveState and restoreState hold one copy of that total. Parameters
 * arrive from parsed records, card-deck setters, typed setters or another instance, and percent
 * impervious is held by the base class.
 */
package hms.model.basin.lossrate;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.data.DataManager;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Exponential loss. The loss rate is (K + dK) times the precipitation intensity raised to the
 * precipitation exponent, where K = K0 / R^(L/10) recedes with the accumulated loss L (inches)
 * and dK = 0.2 D (1 - L/D)^2 adds the initial range D until L reaches it. The loss of a step is
 * never more than its precipitation.
 */
public class ExponentialLoss extends LossRate implements LossRateModel, ExponentialLossRate2
{
   /**
    * Templates for the parameters: each constructor builds an instance's own ModelParameter from
    * these, and parameterList keeps them for lookup by name.
    */
   private static final ModelParameter initialLossDefault = new ModelParameter(
         ExponentialLossParameterType.INITIAL_LOSS,
         new ParameterValue(0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));

   private static final ModelParameter startCoefficientDefault = new ModelParameter(
         ExponentialLossParameterType.START_LOSS_COEFF,
         new ParameterValue(0.0, 10.0, 4, DimensionType.NON_DIMENSIONAL, "", ""));

   private static final ModelParameter coefficientRatioDefault = new ModelParameter(
         ExponentialLossParameterType.LOSS_COEFF_RATIO,
         new ParameterValue(1.0, 100.0, 4, DimensionType.NON_DIMENSIONAL, "", ""));

   private static final ModelParameter precipExponentDefault = new ModelParameter(
         ExponentialLossParameterType.PRECIP_EXPONENT,
         new ParameterValue(0.0, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""));

   private static final ModelParameter percentImperviousDefault = new ModelParameter(
         ExponentialLossParameterType.PERCENT_IMPERVIOUS,
         new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));

   private static List parameterList = new ArrayList();

   static
   {
      parameterList.add(initialLossDefault);
      parameterList.add(startCoefficientDefault);
      parameterList.add(coefficientRatioDefault);
      parameterList.add(precipExponentDefault);
      parameterList.add(percentImperviousDefault);
   }

   /**
    * The four method parameters; percent impervious is held separately in the base class
    * parameterSet.
    */
   private ModelParameter initialLoss;
   private ModelParameter startCoefficient;
   private ModelParameter coefficientRatio;
   private ModelParameter precipExponent;

   /** Accumulated loss (mm). */
   private double cumulativeLoss;
   /**
    * Single slot, written by saveState and read by restoreState; a second saveState overwrites the
    * first.
    */
   private double savedCumulativeLoss;
   /** Step length (hours); the model step when not set. */
   private double deltaT;

   public ExponentialLoss(final BasinModel parentMap)
   {
      super(parentMap);
      initialLoss = new ModelParameter(initialLossDefault);
      startCoefficient = new ModelParameter(startCoefficientDefault);
      coefficientRatio = new ModelParameter(coefficientRatioDefault);
      precipExponent = new ModelParameter(precipExponentDefault);
      // Percent impervious is the base class's own parameter, read back through getParameterCopy
      // and set through setParameterValue.
      super.parameterSet = new ModelParameter(percentImperviousDefault);
      // The value -1 marks that no state is set yet, so getLossValue zeroes it on the first
      // compute even in a simulation. A CumulativeLoss record read by setListParameters replaces
      // the marker first.
      cumulativeLoss = -1.0;
   }

   /**
    * Takes the source's running loss as it is, including the -1 marker, but not its saved slot,
    * which starts at 0 here.
    */
   public ExponentialLoss(final ExponentialLoss copyFrom, final BasinModel parentMap)
   {
      super(copyFrom, parentMap);
      initialLoss = new ModelParameter(copyFrom.initialLoss);
      startCoefficient = new ModelParameter(copyFrom.startCoefficient);
      coefficientRatio = new ModelParameter(copyFrom.coefficientRatio);
      precipExponent = new ModelParameter(copyFrom.precipExponent);
      cumulativeLoss = copyFrom.cumulativeLoss;
      deltaT = copyFrom.deltaT;
   }

   /**
    * Finds a template by name, ignoring case; a name that matches none throws
    * IllegalArgumentException instead of returning null.
    */
   public static BaseflowFactory findParameter(String name)
   {
      for (Iterator iter = parameterList.iterator(); iter.hasNext(); )
      {
         BaseflowFactory result = (BaseflowFactory) iter.next();
         if (result.getName().equalsIgnoreCase(name))
         {
            return result;
         }
      }
      throw new IllegalArgumentException(name + " is not a valid ExponentialLoss parameter");
   }

   @Override
   public void update()
   {
      // Each call installs a new LossRateAccumulator built on this instance, replacing the
      // previous delegate.
      this.delegate = new LossRateAccumulator(this);
   }

   /* The card-deck names of the parameters. */
   public int setStrkr(String v)
   {
      return setStartCoefficient(v);
   }

   public int setDtlkr(String v)
   {
      // DTLKR, the initial range D, is stored in initialLoss, which computeStep passes to stepLoss
      // as the range.
      return setInitialLoss(v);
   }

   public int setRtiol(String v)
   {
      return setCoefficientRatio(v);
   }

   public int setErain(String v)
   {
      return setPrecipExponent(v);
   }

   public int setInitialLoss(String v)
   {
      return super.applyStringParameter(initialLoss, v);
   }

   public int setInitialLoss(HecDouble v)
   {
      return super.applyDoubleParameter(initialLoss, v);
   }

   public ParameterValue getInitialLoss()
   {
      return new ParameterValue(initialLoss.getParameterValue());
   }

   public int setStartCoefficient(String v)
   {
      return super.applyStringParameter(startCoefficient, v);
   }

   public int setStartCoefficient(HecDouble v)
   {
      return super.applyDoubleParameter(startCoefficient, v);
   }

   public ParameterValue getStartCoefficient()
   {
      return new ParameterValue(startCoefficient.getParameterValue());
   }

   public int setCoefficientRatio(String v)
   {
      return super.applyStringParameter(coefficientRatio, v);
   }

   public int setCoefficientRatio(HecDouble v)
   {
      return super.applyDoubleParameter(coefficientRatio, v);
   }

   public ParameterValue getCoefficientRatio()
   {
      return new ParameterValue(coefficientRatio.getParameterValue());
   }

   public int setPrecipExponent(String v)
   {
      return super.applyStringParameter(precipExponent, v);
   }

   public int setPrecipExponent(HecDouble v)
   {
      return super.applyDoubleParameter(precipExponent, v);
   }

   public ParameterValue getPrecipExponent()
   {
      return new ParameterValue(precipExponent.getParameterValue());
   }

   /** The value of a parameter, or the given value when it has none. */
   private static double valueOf(ModelParameter parameter, double missing)
   {
      ParameterValue value = parameter.getParameterValue();
      // A missing value gives the caller's fallback; a present one is read in metric units, which
      // is why stepLoss works in mm.
      return value.hasValue() ? value.getMetricValue().value() : missing;
   }

   /**
    * Starts the state of a compute from the parameters when initialize is set.
    */
   public int update(boolean initialize)
   {
      // initialize true becomes isSimulation false, which always zeroes the state; initialize
      // false keeps a state that is already set.
      return getLossValue(!initialize);
   }

   @Override
   public LossRateMethod getLossRateMethod()
   {
      return LossRateMethod.EXPONENTIAL;
   }

   /**
    * Reports each required parameter that is missing or out of its range.
    */
   @Override
   public int checkParameters()
   {
      // Starts from the base class count and adds one per failing parameter. Initial loss is
      // optional, so it is reported only when present with a nonzero status; the other three are
      // also reported when missing.
      int errorCount = super.checkParameters();
      Object[] errArg = new Object[]{ basin.getName() };
      ParameterValue initialLossValue = initialLoss.getParameterValue();
      if (initialLossValue.hasValue() && initialLossValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41811, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue startCoefficientValue = startCoefficient.getParameterValue();
      if (!startCoefficientValue.hasValue())
      {
         ErrorProcessor.notifyError(41812, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (startCoefficientValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41813, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue coefficientRatioValue = coefficientRatio.getParameterValue();
      if (!coefficientRatioValue.hasValue())
      {
         ErrorProcessor.notifyError(41814, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (coefficientRatioValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41815, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue precipExponentValue = precipExponent.getParameterValue();
      if (!precipExponentValue.hasValue())
      {
         ErrorProcessor.notifyError(41816, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (precipExponentValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41817, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      return errorCount;
   }

   @Override
   public boolean isReady()
   {
      // Initial loss is not required, since computeStep reads a missing range as 0.
      return startCoefficient.getParameterValue().hasValue() && coefficientRatio.getParameterValue().hasValue() && precipExponent.getParameterValue().hasValue();
   }

   @Override
   public int getParameterCount()
   {
      // Counts the four method parameters that getParameters lists; percent impervious is not
      // included.
      return 4;
   }

   /**
    * Starts a compute from the parameters, unless a saved state set the state.
    */
   @Override
   public int getLossValue(final boolean isSimulation)
   {
      // A negative value is the constructor's marker. A value of 0 or more set by
      // setListParameters survives a simulation start, while a non-simulation start always resets
      // it.
      if (!isSimulation || cumulativeLoss < 0.0)
      {
         cumulativeLoss = 0.0;
      }
      return 0;
   }

   @Override
   public synchronized void assignFrom(LossRate from)
   {
      // A source of another method changes nothing. Otherwise each value goes through the
      // HecDouble setters, the same path setDoubleParameter uses.
      if (from.getLossRateMethod().equals(LossRateMethod.EXPONENTIAL))
      {
         ExponentialLoss source = (ExponentialLoss) from;
         this.setParameterValue(source.getParameterCopy().toHecDouble());
         this.setInitialLoss(source.getInitialLoss().toHecDouble());
         this.setStartCoefficient(source.getStartCoefficient().toHecDouble());
         this.setCoefficientRatio(source.getCoefficientRatio().toHecDouble());
         this.setPrecipExponent(source.getPrecipExponent().toHecDouble());
      }
   }

   @Override
   public synchronized int printDetails(PrintWriter s)
   {
      // A nonzero code from the base class stops printing before any parameter is written.
      int errCode = super.printDetails(s);
      if (errCode != 0)
      {
         return errCode;
      }
      initialLoss.print(s);
      startCoefficient.print(s);
      coefficientRatio.print(s);
      precipExponent.print(s);
      return 0;
   }

   @Override
   public int printSummary(PrintWriter s)
   {
      int errCode = super.printSummary(s);
      if (errCode != 0)
      {
         return errCode;
      }
      // Writes the running loss as state; setListParameters reads state back under the key
      // CumulativeLoss and stops at EndLoss.
      s.println("    Cumulative Loss: " + Double.toString(cumulativeLoss));
      s.println("  End Loss:");
      return 0;
   }

   @Override
   public boolean loadParameters(List inputList)
   {
      // Each unprocessed record whose key matches a parameter's blank-free name is applied and
      // marked processed. Unknown keys stay unmarked, and the method returns false whatever it
      // finds.
      for (int i = 0; i < inputList.size(); i++)
      {
         ParameterRecord vars = (ParameterRecord) inputList.get(i);
         if (vars.processed)
         {
            continue;
         }
         switch (ExponentialLossParameterType.fromNoBlanksString(vars.key))
         {
            case INITIAL_LOSS:
               setInitialLoss(vars.value);
               vars.processed = true;
               break;
            case START_LOSS_COEFF:
               setStartCoefficient(vars.value);
               vars.processed = true;
               break;
            case LOSS_COEFF_RATIO:
               setCoefficientRatio(vars.value);
               vars.processed = true;
               break;
            case PRECIP_EXPONENT:
               setPrecipExponent(vars.value);
               vars.processed = true;
               break;
            case PERCENT_IMPERVIOUS:
               // Percent impervious is parsed to a HecDouble before it goes to the base class
               // setter.
               setParameterValue(ModelParameter.parseHecDouble(vars.value));
               vars.processed = true;
               break;
            default:
               break;
         }
      }
      return false;
   }

   @Override
   public int setListParameters(List inputList)
   {
      for (int i = 0; i < inputList.size(); i++)
      {
         ParameterRecord vars = (ParameterRecord) inputList.get(i);
         if (vars.processed)
         {
            continue;
         }
         // Keys match ignoring case, and reading stops at the first EndLoss record, leaving any
         // later records unprocessed.
         if (vars.key.compareToIgnoreCase("CumulativeLoss") == 0)
         {
            vars.processed = true;
            // A value of 0 or more set here is kept by the next simulation start instead of being
            // zeroed.
            cumulativeLoss = ModelParameter.parseValue(vars.value);
         }
         else if (vars.key.compareToIgnoreCase("EndLoss") == 0)
         {
            vars.processed = true;
            return 0;
         }
      }
      return 0;
   }

   @Override
   protected void applyParameter(final ModelParameter parameter)
   {
      super.updateParameters(parameter);
   }

   /**
    * The exponential loss of a step, all depths in mm; the equation itself works in inches and
    * inches per hour.
    */
   static double stepLoss(double precip, double hours, double cumulative, double initialRange,
         double startCoefficient, double ratio, double exponent)
   {
      // No precipitation or no step length gives no loss, which also keeps a zero hours out of the
      // division below.
      if (precip <= 0.0 || hours <= 0.0)
      {
         return 0.0;
      }
      // Converts mm to inches, because the equation's coefficients apply to inches and inches per
      // hour.
      double cumulativeIn = cumulative / 25.4;
      double rangeIn = initialRange / 25.4;
      // Example: K0 0.5, ratio 2 and L 12.7 mm (0.5 in) give K = 0.5 / 2^0.05, about 0.483. A
      // ratio of 1 keeps K at K0 whatever L is.
      double k = startCoefficient / Math.pow(ratio, 0.1 * cumulativeIn);
      double dk = 0.0;
      // dK applies only while L is below D. With D 1 in and L 0.5 in, left is 0.5 and dK = 0.2 * 1
      // * 0.25 = 0.05; at L 0 it is 0.2.
      if (rangeIn > 0.0 && cumulativeIn < rangeIn)
      {
         double left = 1.0 - cumulativeIn / rangeIn;
         dk = 0.2 * rangeIn * left * left;
      }
      // Example: 25.4 mm in 1 hour is 1 in/hr. With K0 0.5, no range and L 0, the rate is 0.5
      // in/hr and the step loses 12.7 mm.
      double intensity = precip / 25.4 / hours;
      double rate = (k + dk) * Math.pow(intensity, exponent);
      // The cap keeps a step's loss at or below its precipitation, however large the coefficients
      // make the rate.
      return Math.min(precip, rate * hours * 25.4);
   }

   @Override
   public double getStorage()
   {
      return cumulativeLoss;
   }

   @Override
   public double getCapacity()
   {
      // The initial range in mm, or 0 when unset.
      return valueOf(initialLoss, 0.0);
   }

   @Override
   public double getDeficit()
   {
      // What remains of the initial range, held at 0 once the accumulated loss passes it.
      return Math.max(0.0, valueOf(initialLoss, 0.0) - cumulativeLoss);
   }

   @Override
   public double getInfiltration()
   {
      // The loss that computeStep left for the last step.
      return super.weight;
   }

   @Override
   public void resetAccumulator()
   {
      // scaleFactor serves as the sum of step losses between resetAccumulator and writeOutput.
      super.scaleFactor = 0.0;
   }

   @Override
   public void accumulate()
   {
      super.scaleFactor += super.weight;
   }

   @Override
   public void writeOutput(final int index)
   {
      // Writes the sum gathered since the last resetAccumulator to position index of the
      // infiltration series.
      getInfiltrationSeries().setValue(index, super.scaleFactor);
   }

   @Override
   public void saveState()
   {
      savedCumulativeLoss = cumulativeLoss;
   }

   @Override
   public void restoreState()
   {
      cumulativeLoss = savedCumulativeLoss;
   }

   @Override
   public boolean isActive()
   {
      return true;
   }

   @Override
   public void finish()
   {
   }

   @Override
   public void setDeltaT(double hours)
   {
      deltaT = hours;
   }

   @Override
   public int computeLoss(double initialAbstraction, double excess)
   {
      return 0;
   }

   /**
    * Loss of one step, left in weight.
    *
    * @param deltaTinMM The length of the step (hours), as the surface hands it on.
    * @param precip The precipitation of the step (mm).
    */
   @Override
   public int computeStep(HecTime currentTime, double deltaTinMM, double precip)
   {
      // A zero or negative length falls back to the model time interval divided by 60.
      double hours = deltaTinMM > 0.0 ? deltaTinMM : DataManager.getTimeInterval() / 60.0;

      // Missing parameters fall back to 0, except the ratio, which falls back to 1 so that K stays
      // at the start coefficient.
      super.weight = stepLoss(precip, hours, cumulativeLoss, valueOf(initialLoss, 0.0),
            valueOf(startCoefficient, 0.0), valueOf(coefficientRatio, 1.0), valueOf(precipExponent, 0.0));
      // The running total sets the next step's K and dK, so steps must run in time order.
      cumulativeLoss += super.weight;

      return 0;
   }

   @Override
   public int setDoubleParameter(ModelParameter parameter, HecDouble value)
   {
      // Each match applies the value and returns 1; a type this method does not know returns 0 and
      // changes nothing.
      if (parameter.getType() == ExponentialLossParameterType.INITIAL_LOSS)
      {
         setInitialLoss(value);
         return 1;
      }
      if (parameter.getType() == ExponentialLossParameterType.START_LOSS_COEFF)
      {
         setStartCoefficient(value);
         return 1;
      }
      if (parameter.getType() == ExponentialLossParameterType.LOSS_COEFF_RATIO)
      {
         setCoefficientRatio(value);
         return 1;
      }
      if (parameter.getType() == ExponentialLossParameterType.PRECIP_EXPONENT)
      {
         setPrecipExponent(value);
         return 1;
      }
      if (parameter.getType() == ExponentialLossParameterType.PERCENT_IMPERVIOUS)
      {
         setParameterValue(value);
         return 1;
      }
      return 0;
   }

   @Override
   public ParameterValue getParameterRange(ModelParameter parameter)
   {
      // Percent impervious comes from the base class; an unknown type gives an empty
      // ParameterValue.
      if (parameter.getType() == ExponentialLossParameterType.INITIAL_LOSS)
      {
         return getInitialLoss();
      }
      if (parameter.getType() == ExponentialLossParameterType.START_LOSS_COEFF)
      {
         return getStartCoefficient();
      }
      if (parameter.getType() == ExponentialLossParameterType.LOSS_COEFF_RATIO)
      {
         return getCoefficientRatio();
      }
      if (parameter.getType() == ExponentialLossParameterType.PRECIP_EXPONENT)
      {
         return getPrecipExponent();
      }
      if (parameter.getType() == ExponentialLossParameterType.PERCENT_IMPERVIOUS)
      {
         return getParameterCopy();
      }
      return new ParameterValue();
   }

   @Override
   public List getParameters()
   {
      // A new list on each call, holding the four live parameter objects, so changes made through
      // them reach this instance.
      List list = new ArrayList();
      list.add(initialLoss);
      list.add(startCoefficient);
      list.add(coefficientRatio);
      list.add(precipExponent);
      return list;
   }

   @Override
   public List getParameterTypes()
   {
      // Gives the same contents as getParameters, in a new list.
      return getParameters();
   }

   @Override
   public List getDefaultParameters()
   {
      // The _SF types of the four method parameters, each made through createParameter.
      List list = new ArrayList();
      list.add(createParameter(ExponentialLossParameterType.INITIAL_LOSS_SF));
      list.add(createParameter(ExponentialLossParameterType.START_LOSS_COEFF_SF));
      list.add(createParameter(ExponentialLossParameterType.LOSS_COEFF_RATIO_SF));
      list.add(createParameter(ExponentialLossParameterType.PRECIP_EXPONENT_SF));
      return list;
   }
}
