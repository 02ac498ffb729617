/*
 * Holds the initial and constant loss parameters and the running remaining initial loss, and works
 * out the loss of each step for the pervious part of a subbasin. Parameters come in through the
 * string and HecDouble setters, loadParameters, setDoubleParameter or assignFrom. getLossValue
 * seeds remainingInitial before a compute. Each computeStep then calls stepLoss, leaves the step's
 * loss in the base class weight and lowers remainingInitial. resetAccumulator, accumulate and
 * writeOutput total those losses into the infiltration series. printSummary and setListParameters
 * write and read back the running state, and saveState and restoreState keep one copy of it.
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
 * Initial and constant loss. All precipitation is lost until the initial loss is filled; after
 * that the loss is the constant rate times the step, never more than the precipitation of the
 * step. The impervious part of the subbasin loses nothing.
 */
public class InitialConstantLoss extends LossRate implements LossRateModel, InitialConstantLossRate2
{
   /**
    * Static templates: each instance builds its own ModelParameter from them in its constructor,
    * so changing an instance's parameter leaves these unchanged.
    */
   private static final ModelParameter initialLossDefault = new ModelParameter(
         InitialConstantParameterType.INITIAL_LOSS,
         new ParameterValue(0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));

   private static final ModelParameter constantRateDefault = new ModelParameter(
         InitialConstantParameterType.CONSTANT_LOSS_RATE,
         new ParameterValue(0.0, 300.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"));

   private static final ModelParameter percentImperviousDefault = new ModelParameter(
         InitialConstantParameterType.PERCENT_IMPERVIOUS,
         new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));

   /**
    * Shared by all instances and filled once by the static block below; it holds percent
    * impervious too, although instances keep that one in the base class parameterSet.
    */
   private static List parameterList = new ArrayList();

   static
   {
      parameterList.add(initialLossDefault);
      parameterList.add(constantRateDefault);
      parameterList.add(percentImperviousDefault);
   }

   private ModelParameter initialLoss;
   private ModelParameter constantRate;

   /** Initial loss still to be filled (mm). */
   private double remainingInitial;
   /**
    * One-slot copy written by saveState and read back by restoreState; a second save overwrites
    * the first.
    */
   private double savedRemainingInitial;
   /** Step length (hours); the model step when not set. */
   private double deltaT;

   public InitialConstantLoss(final BasinModel parentMap)
   {
      super(parentMap);
      initialLoss = new ModelParameter(initialLossDefault);
      constantRate = new ModelParameter(constantRateDefault);
      super.parameterSet = new ModelParameter(percentImperviousDefault);
      // A negative value marks a state not yet seeded, so getLossValue takes the initial loss
      // parameter even when called for a simulation.
      remainingInitial = -1.0;
   }

   public InitialConstantLoss(final InitialConstantLoss copyFrom, final BasinModel parentMap)
   {
      super(copyFrom, parentMap);
      initialLoss = new ModelParameter(copyFrom.initialLoss);
      constantRate = new ModelParameter(copyFrom.constantRate);
      // The running state is carried over too, so the copy goes on from the point the source had
      // reached in a compute.
      remainingInitial = copyFrom.remainingInitial;
      deltaT = copyFrom.deltaT;
   }

   /**
    * Case-insensitive match on the name of each default in order; the first match wins, and no
    * match throws IllegalArgumentException instead of returning null.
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
      throw new IllegalArgumentException(name + " is not a valid InitialConstant parameter");
   }

   @Override
   public void update()
   {
      this.delegate = new LossRateAccumulator(this);
   }

   /** The card-deck name of the initial loss. */
   public int setInitialRate(String v)
   {
      return setInitialLoss(v);
   }

   public int setInitialLoss(String v)
   {
      return super.applyStringParameter(initialLoss, v);
   }

   public int setInitialLoss(HecDouble v)
   {
      return super.applyDoubleParameter(initialLoss, v);
   }

   public int setConstantRate(String v)
   {
      return super.applyStringParameter(constantRate, v);
   }

   public int setConstantRate(HecDouble v)
   {
      return super.applyDoubleParameter(constantRate, v);
   }

   public ParameterValue getInitialLoss()
   {
      return new ParameterValue(initialLoss.getParameterValue());
   }

   public ParameterValue getConstantRate()
   {
      return new ParameterValue(constantRate.getParameterValue());
   }

   @Override
   public LossRateMethod getLossRateMethod()
   {
      return LossRateMethod.INITIAL_CONSTANT;
   }

   /**
    * The initial loss is optional and only its range status is checked when it has a value, while
    * the constant rate must have one; each problem adds one to the base class count and is sent to
    * the display list with the basin name.
    */
   @Override
   public int checkParameters()
   {
      int errorCount = super.checkParameters();
      Object[] errArg = new Object[]{ basin.getName() };
      ParameterValue initial = initialLoss.getParameterValue();
      if (initial.hasValue() && initial.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41704, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue rate = constantRate.getParameterValue();
      if (!rate.hasValue())
      {
         ErrorProcessor.notifyError(41702, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (rate.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41703, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      return errorCount;
   }

   /**
    * Only the constant rate is required, as in checkParameters, because a missing initial loss is
    * read as zero.
    */
   @Override
   public boolean isReady()
   {
      return constantRate.getParameterValue().hasValue();
   }

   /**
    * Counts the two parameters getParameters returns; percent impervious, held by the base class,
    * is not counted.
    */
   @Override
   public int getParameterCount()
   {
      return 2;
   }

   /**
    * Starts the state of a compute from the parameters when initialize is set.
    */
   public int update(boolean initialize)
   {
      // Passing false keeps a state read by setListParameters, and seeds one only when none was
      // read.
      return getLossValue(!initialize);
   }

   /**
    * Starts a compute: the whole initial loss is still to be filled, unless a saved state set it.
    */
   @Override
   public int getLossValue(final boolean isSimulation)
   {
      // For example, with an initial loss of 25 mm and a saved state of 7 mm read earlier, a
      // simulation keeps 7, while any other call resets it to 25; with no initial loss the state
      // becomes 0 and only the constant rate acts.
      if (!isSimulation || remainingInitial < 0.0)
      {
         ParameterValue initial = initialLoss.getParameterValue();
         remainingInitial = initial.hasValue() ? initial.getMetricValue().value() : 0.0;
      }
      return 0;
   }

   /**
    * Does nothing when the source uses another loss method; otherwise percent impervious and both
    * parameters go through the setters, and remainingInitial keeps its own value.
    */
   @Override
   public synchronized void assignFrom(LossRate from)
   {
      if (from.getLossRateMethod().equals(LossRateMethod.INITIAL_CONSTANT))
      {
         InitialConstantLoss source = (InitialConstantLoss) from;
         this.setParameterValue(source.getParameterCopy().toHecDouble());
         this.setInitialLoss(source.getInitialLoss().toHecDouble());
         this.setConstantRate(source.getConstantRate().toHecDouble());
      }
   }

   @Override
   public synchronized int printDetails(PrintWriter s)
   {
      int errCode = super.printDetails(s);
      if (errCode != 0)
      {
         return errCode;
      }
      initialLoss.print(s);
      constantRate.print(s);
      return 0;
   }

   /**
    * Writes the running state after the base summary and ends the block with the End Loss line.
    */
   @Override
   public int printSummary(PrintWriter s)
   {
      int errCode = super.printSummary(s);
      if (errCode != 0)
      {
         return errCode;
      }
      s.println("    Remaining Initial Loss: " + Double.toString(remainingInitial));
      s.println("  End Loss:");
      return 0;
   }

   /**
    * Records that another reader already processed are skipped, and records with unknown keys are
    * left unprocessed for other readers; the result is always false.
    */
   @Override
   public boolean loadParameters(List inputList)
   {
      for (int i = 0; i < inputList.size(); i++)
      {
         ParameterRecord vars = (ParameterRecord) inputList.get(i);
         if (vars.processed)
         {
            continue;
         }
         switch (InitialConstantParameterType.fromNoBlanksString(vars.key))
         {
            case INITIAL_LOSS:
               setInitialLoss(vars.value);
               vars.processed = true;
               break;
            case CONSTANT_LOSS_RATE:
               setConstantRate(vars.value);
               vars.processed = true;
               break;
            case PERCENT_IMPERVIOUS:
               setParameterValue(ModelParameter.parseHecDouble(vars.value));
               vars.processed = true;
               break;
            default:
               break;
         }
      }
      return false;
   }

   /**
    * Reads the running state from the records up to EndLoss; the loop returns there, so any
    * records after it stay unprocessed for later readers.
    */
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
         if (vars.key.compareToIgnoreCase("RemainingInitialLoss") == 0)
         {
            vars.processed = true;
            remainingInitial = ModelParameter.parseValue(vars.value);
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
    * Amount of initial loss already filled: with an initial loss of 25 mm and 10 mm still
    * remaining, storage is 15 mm.
    */
   @Override
   public double getStorage()
   {
      return getCapacity() - remainingInitial;
   }

   @Override
   public double getCapacity()
   {
      ParameterValue initial = initialLoss.getParameterValue();
      return initial.hasValue() ? initial.getMetricValue().value() : 0.0;
   }

   @Override
   public double getDeficit()
   {
      return remainingInitial;
   }

   @Override
   public double getInfiltration()
   {
      return super.weight;
   }

   /**
    * One output value is built by calling resetAccumulator, then accumulate after each
    * computeStep, then writeOutput with the series index.
    */
   @Override
   public void resetAccumulator()
   {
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
      getInfiltrationSeries().setValue(index, super.scaleFactor);
   }

   @Override
   public void saveState()
   {
      savedRemainingInitial = remainingInitial;
   }

   @Override
   public void restoreState()
   {
      remainingInitial = savedRemainingInitial;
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
      // A step length of zero or less falls back to the model interval divided by 60, so both
      // cases are in hours.
      double hours = deltaTinMM > 0.0 ? deltaTinMM : DataManager.getTimeInterval() / 60.0;
      // isReady and checkParameters require the constant rate to have a value before this runs.
      double rate = constantRate.getParameterValue().getMetricValue().value();
      // weight is what getInfiltration returns and what accumulate adds up.
      super.weight = stepLoss(precip, remainingInitial, rate, hours);
      // The precipitation fills the remaining initial loss first: with 4 mm remaining and 10 mm of
      // rain it drops to 0, and with 3 mm of rain it drops to 1.
      remainingInitial = Math.max(0.0, remainingInitial - Math.min(precip, remainingInitial));
      return 0;
   }

   /**
    * The loss of a step: the part of the precipitation that fills the initial loss, then the
    * constant rate over the rest of the step, never more than the precipitation.
    */
   static double stepLoss(double precip, double remainingInitial, double rate, double hours)
   {
      // With no precipitation there is no loss, and computeStep subtracts nothing from the
      // remaining initial loss.
      if (precip <= 0.0)
      {
         return 0.0;
      }
      // A negative remaining value, such as the unseeded -1, counts as zero here.
      double initial = Math.min(precip, Math.max(remainingInitial, 0.0));
      if (initial >= precip)
      {
         return precip;
      }
      // The constant rate applies for the part of the step after the initial loss is filled.
      double fraction = 1.0 - initial / precip;
      // For example, 10 mm of rain, 4 mm remaining, 2 mm/hr over 1 hour: fraction is 0.6, so the
      // loss is 4 + min(6, 1.2) = 5.2 mm.
      return initial + Math.min(precip - initial, rate * hours * fraction);
   }

   /**
    * Returns 1 when the type matches one of the three parameters, whatever the setter returns, and
    * 0 for any other type.
    */
   @Override
   public int setDoubleParameter(ModelParameter parameter, HecDouble value)
   {
      if (parameter.getType() == InitialConstantParameterType.INITIAL_LOSS)
      {
         setInitialLoss(value);
         return 1;
      }
      if (parameter.getType() == InitialConstantParameterType.CONSTANT_LOSS_RATE)
      {
         setConstantRate(value);
         return 1;
      }
      if (parameter.getType() == InitialConstantParameterType.PERCENT_IMPERVIOUS)
      {
         setParameterValue(value);
         return 1;
      }
      return 0;
   }

   /**
    * Gives the current value for a matched type, or an empty ParameterValue for any other type.
    */
   @Override
   public ParameterValue getParameterRange(ModelParameter parameter)
   {
      if (parameter.getType() == InitialConstantParameterType.INITIAL_LOSS)
      {
         return getInitialLoss();
      }
      if (parameter.getType() == InitialConstantParameterType.CONSTANT_LOSS_RATE)
      {
         return getConstantRate();
      }
      if (parameter.getType() == InitialConstantParameterType.PERCENT_IMPERVIOUS)
      {
         return getParameterCopy();
      }
      return new ParameterValue();
   }

   /**
    * The list is new but holds this instance's own ModelParameter objects, so changes made through
    * them change this loss.
    */
   @Override
   public List getParameters()
   {
      List list = new ArrayList();
      list.add(initialLoss);
      list.add(constantRate);
      return list;
   }

   @Override
   public List getParameterTypes()
   {
      return getParameters();
   }

   /**
    * One created parameter for each _SF type, in the same order as getParameters.
    */
   @Override
   public List getDefaultParameters()
   {
      List list = new ArrayList();
      list.add(createParameter(InitialConstantParameterType.INITIAL_LOSS_SF));
      list.add(createParameter(InitialConstantParameterType.CONSTANT_LOSS_RATE_SF));
      return list;
   }
}
