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
 * Deficit and constant loss. Precipitation first fills the soil deficit; what is left is lost at
 * the constant rate. The constant rate percolates from the soil all the time, so in steps with
 * less precipitation than that the soil drains and the deficit grows, up to the maximum deficit.
 * Each month may carry an evapotranspiration rate.
 */
public class DeficitConstantLoss extends LossRate implements LossRateModel
{
   private static final ModelParameter initialDeficitDefault = new ModelParameter(
         DeficitConstantParameterType.INITIAL_DEFICIT,
         new ParameterValue(0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));

   private static final ModelParameter maximumDeficitDefault = new ModelParameter(
         DeficitConstantParameterType.MAXIMUM_DEFICIT,
         new ParameterValue(0.0, 1500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));

   private static final ModelParameter percolationRateDefault = new ModelParameter(
         DeficitConstantParameterType.PERCOLATION_RATE,
         new ParameterValue(0.0, 300.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"));

   private static final ModelParameter percentImperviousDefault = new ModelParameter(
         DeficitConstantParameterType.PERCENT_IMPERVIOUS,
         new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));

   private static List parameterList = new ArrayList();

   static
   {
      parameterList.add(initialDeficitDefault);
      parameterList.add(maximumDeficitDefault);
      parameterList.add(percolationRateDefault);
      parameterList.add(percentImperviousDefault);
   }

   private ModelParameter initialDeficit;
   private ModelParameter maximumDeficit;
   private ModelParameter percolationRate;

   /** Current soil deficit (mm). */
   private double deficit;
   private double savedDeficit;
   /** Percolation of the last step (mm). */
   private double percolation;
   private double savedPercolation;
   /** Step length (hours); the model step when not set. */
   private double deltaT;

   public DeficitConstantLoss(final BasinModel parentMap)
   {
      super(parentMap);
      initialDeficit = new ModelParameter(initialDeficitDefault);
      maximumDeficit = new ModelParameter(maximumDeficitDefault);
      percolationRate = new ModelParameter(percolationRateDefault);
      super.parameterSet = new ModelParameter(percentImperviousDefault);
      deficit = -1.0;
   }

   public DeficitConstantLoss(final DeficitConstantLoss copyFrom, final BasinModel parentMap)
   {
      super(copyFrom, parentMap);
      initialDeficit = new ModelParameter(copyFrom.initialDeficit);
      maximumDeficit = new ModelParameter(copyFrom.maximumDeficit);
      percolationRate = new ModelParameter(copyFrom.percolationRate);
      deficit = copyFrom.deficit;
      percolation = copyFrom.percolation;
      deltaT = copyFrom.deltaT;
      setMonthlyRates(copyFrom.monthlyRates);
   }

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
      throw new IllegalArgumentException(name + " is not a valid DeficitConstantLoss parameter");
   }

   @Override
   public void update()
   {
      this.delegate = new LossRateAccumulator(this);
   }

   public int setInitialDeficit(String v)
   {
      return super.applyStringParameter(initialDeficit, v);
   }

   public int setInitialDeficit(HecDouble v)
   {
      return super.applyDoubleParameter(initialDeficit, v);
   }

   public ParameterValue getInitialDeficit()
   {
      return new ParameterValue(initialDeficit.getParameterValue());
   }

   public int setMaximumDeficit(String v)
   {
      return super.applyStringParameter(maximumDeficit, v);
   }

   public int setMaximumDeficit(HecDouble v)
   {
      return super.applyDoubleParameter(maximumDeficit, v);
   }

   public ParameterValue getMaximumDeficit()
   {
      return new ParameterValue(maximumDeficit.getParameterValue());
   }

   public int setPercolationRate(String v)
   {
      return super.applyStringParameter(percolationRate, v);
   }

   public int setPercolationRate(HecDouble v)
   {
      return super.applyDoubleParameter(percolationRate, v);
   }

   public ParameterValue getPercolationRate()
   {
      return new ParameterValue(percolationRate.getParameterValue());
   }

   /** The value of a parameter, or the given value when it has none. */
   private static double valueOf(ModelParameter parameter, double missing)
   {
      ParameterValue value = parameter.getParameterValue();
      return value.hasValue() ? value.getMetricValue().value() : missing;
   }

   /**
    * Starts the state of a compute from the parameters when initialize is set.
    */
   public int update(boolean initialize)
   {
      return getLossValue(!initialize);
   }

   @Override
   public LossRateMethod getLossRateMethod()
   {
      return LossRateMethod.DEFICIT_CONSTANT;
   }

   /**
    * Reports each required parameter that is missing or out of its range.
    */
   @Override
   public int checkParameters()
   {
      int errorCount = super.checkParameters();
      Object[] errArg = new Object[]{ basin.getName() };
      ParameterValue initialDeficitValue = initialDeficit.getParameterValue();
      if (initialDeficitValue.hasValue() && initialDeficitValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41866, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue maximumDeficitValue = maximumDeficit.getParameterValue();
      if (!maximumDeficitValue.hasValue())
      {
         ErrorProcessor.notifyError(41867, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (maximumDeficitValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41863, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue percolationRateValue = percolationRate.getParameterValue();
      if (!percolationRateValue.hasValue())
      {
         ErrorProcessor.notifyError(41864, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (percolationRateValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41865, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      return errorCount;
   }

   @Override
   public boolean isReady()
   {
      return maximumDeficit.getParameterValue().hasValue() && percolationRate.getParameterValue().hasValue();
   }

   @Override
   public int getParameterCount()
   {
      return 3;
   }

   /**
    * Starts a compute from the parameters, unless a saved state set the state.
    */
   @Override
   public int getLossValue(final boolean isSimulation)
   {
      if (!isSimulation || deficit < 0.0)
      {
         deficit = Math.min(valueOf(initialDeficit, 0.0), valueOf(maximumDeficit, 0.0));
      }
      return 0;
   }

   @Override
   public synchronized void assignFrom(LossRate from)
   {
      if (from.getLossRateMethod().equals(LossRateMethod.DEFICIT_CONSTANT))
      {
         DeficitConstantLoss source = (DeficitConstantLoss) from;
         this.setParameterValue(source.getParameterCopy().toHecDouble());
         this.setInitialDeficit(source.getInitialDeficit().toHecDouble());
         this.setMaximumDeficit(source.getMaximumDeficit().toHecDouble());
         this.setPercolationRate(source.getPercolationRate().toHecDouble());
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
      initialDeficit.print(s);
      maximumDeficit.print(s);
      percolationRate.print(s);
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
      s.println("    Current Deficit: " + Double.toString(deficit));
      s.println("  End Loss:");
      return 0;
   }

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
         switch (DeficitConstantParameterType.fromNoBlanksString(vars.key))
         {
            case INITIAL_DEFICIT:
               setInitialDeficit(vars.value);
               vars.processed = true;
               break;
            case MAXIMUM_DEFICIT:
               setMaximumDeficit(vars.value);
               vars.processed = true;
               break;
            case PERCOLATION_RATE:
               setPercolationRate(vars.value);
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
         if (vars.key.compareToIgnoreCase("CurrentDeficit") == 0)
         {
            vars.processed = true;
            deficit = ModelParameter.parseValue(vars.value);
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

   /** Monthly evapotranspiration rates, January first. */
   private HecDouble[] monthlyRates = new HecDouble[12];

   /**
    * The deficit and constant loss of a step, in mm.
    *
    * @return the loss, the deficit after the step and the percolation of the step.
    */
   static double[] stepLoss(double precip, double hours, double deficit, double maximum, double rate)
   {
      double water = Math.max(precip, 0.0);
      double fill = Math.min(water, Math.max(deficit, 0.0));
      double left = water - fill;
      double percolation = Math.max(rate, 0.0) * hours;
      double fromPrecip = Math.min(left, percolation);
      // The part of the percolation that the precipitation does not supply drains the soil.
      double afterFill = deficit - fill;
      double fromSoil = Math.min(percolation - fromPrecip, Math.max(0.0, maximum - afterFill));
      double newDeficit = afterFill + fromSoil;
      return new double[]{ fill + fromPrecip, newDeficit, fromPrecip + fromSoil };
   }

   /** The percolation from the soil of each step. */
   public hms.model.data.ModelTimeSeries getPercolationRateSeries()
   {
      return getPercolationSeries();
   }

   /** Depth series in millimetres, reported in inches in the English system. */
   protected static hms.model.data.ModelTimeSeries depthSeries()
   {
      return new hms.model.data.ModelTimeSeries(hec.heclib.dss.DssDataType.INST_VAL, 2,
            new hms.model.data.UnitConversion("MM", "IN",
                  hms.model.data.UnitConversion.getConversionFactor(101, 201)));
   }

   private hms.model.data.ModelTimeSeries routeValues;
   private hms.model.data.ModelTimeSeries interflowValues;
   private hms.model.data.ModelTimeSeries baseflowValues;

   /** Percolation of each step, averaged over the elements. */
   public hms.model.data.ModelTimeSeries getPercolationValues()
   {
      return getPercolationSeries();
   }

   /** Water routed on to the groundwater of each step, averaged over the elements. */
   public hms.model.data.ModelTimeSeries getRouteValues()
   {
      if (routeValues == null)
      {
         routeValues = depthSeries();
      }
      return routeValues;
   }

   /** Interflow of each step, averaged over the elements. */
   public hms.model.data.ModelTimeSeries getInterflowValues()
   {
      if (interflowValues == null)
      {
         interflowValues = depthSeries();
      }
      return interflowValues;
   }

   /** Baseflow of each step, averaged over the elements. */
   public hms.model.data.ModelTimeSeries getBaseflowValues()
   {
      if (baseflowValues == null)
      {
         baseflowValues = depthSeries();
      }
      return baseflowValues;
   }

   /**
    * Factor on the rate the deficit recovers at between events. The method has no recovery
    * parameter: the deficit recovers at the rate the soil drains, unscaled.
    */
   public HecDouble getRecoveryFactor()
   {
      return new HecDouble(1.0);
   }

   public ParameterValue getConstantRate()
   {
      return getPercolationRate();
   }

   public ModelParameter getConstantRateParameter()
   {
      return percolationRate;
   }

   public ModelParameter getInitialDeficitParameter()
   {
      return initialDeficit;
   }

   /**
    * Marks a grid cell's model as started, so that the deficit it is given is kept when the
    * compute starts.
    */
   public void setInitialized(boolean initialized)
   {
      deficit = initialized ? Math.max(deficit, 0.0) : -1.0;
   }

   /** The current deficit of a grid cell. */
   public void setDeficit(double value)
   {
      deficit = value;
   }

   /** The maximum deficit of a grid cell. */
   public void setCapacity(double value)
   {
      setMaximumDeficit(new HecDouble(value));
   }

   /** The initial saturation of a grid cell sets its deficit from the maximum. */
   public void setSaturation(double value)
   {
      deficit = (1.0 - value) * valueOf(maximumDeficit, 0.0);
   }

   /** The constant rate of a grid cell. */
   public void applyValue(double value)
   {
      setPercolationRate(new HecDouble(value));
   }

   /** True when the soil starts the compute with a deficit. */
   public boolean hasPositiveDeficit()
   {
      return valueOf(initialDeficit, 0.0) > 0.0;
   }

   /** True when the initial deficit is larger than the maximum, which leaves negative storage. */
   public boolean hasNegativeStorage()
   {
      return valueOf(initialDeficit, 0.0) > valueOf(maximumDeficit, 0.0);
   }

   /** Copies the monthly evapotranspiration rates into rates, January first. */
   public void getMonthlyRates(HecDouble[] rates)
   {
      for (int i = 0; i < 12; i++)
      {
         rates[i] = monthlyRates[i] == null ? new HecDouble() : new HecDouble(monthlyRates[i]);
      }
   }

   public void setMonthlyRates(HecDouble[] rates)
   {
      for (int i = 0; i < 12; i++)
      {
         monthlyRates[i] = rates[i] == null ? null : new HecDouble(rates[i]);
      }
   }

   @Override
   public double getStorage()
   {
      return valueOf(maximumDeficit, 0.0) - deficit;
   }

   @Override
   public double getCapacity()
   {
      return valueOf(maximumDeficit, 0.0);
   }

   @Override
   public double getDeficit()
   {
      return deficit;
   }

   @Override
   public double getInfiltration()
   {
      return super.weight;
   }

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
      getPercolationSeries().setValue(index, percolation);
   }

   @Override
   public void saveState()
   {
      savedDeficit = deficit;
      savedPercolation = percolation;
   }

   @Override
   public void restoreState()
   {
      deficit = savedDeficit;
      percolation = savedPercolation;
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
      double hours = deltaTinMM > 0.0 ? deltaTinMM : DataManager.getTimeInterval() / 60.0;

      double[] result = stepLoss(precip, hours, deficit, valueOf(maximumDeficit, 0.0),
            valueOf(percolationRate, 0.0));
      super.weight = result[0];
      deficit = result[1];
      percolation = result[2];

      return 0;
   }

   @Override
   public int setDoubleParameter(ModelParameter parameter, HecDouble value)
   {
      if (parameter.getType() == DeficitConstantParameterType.INITIAL_DEFICIT)
      {
         setInitialDeficit(value);
         return 1;
      }
      if (parameter.getType() == DeficitConstantParameterType.MAXIMUM_DEFICIT)
      {
         setMaximumDeficit(value);
         return 1;
      }
      if (parameter.getType() == DeficitConstantParameterType.PERCOLATION_RATE)
      {
         setPercolationRate(value);
         return 1;
      }
      if (parameter.getType() == DeficitConstantParameterType.PERCENT_IMPERVIOUS)
      {
         setParameterValue(value);
         return 1;
      }
      return 0;
   }

   @Override
   public ParameterValue getParameterRange(ModelParameter parameter)
   {
      if (parameter.getType() == DeficitConstantParameterType.INITIAL_DEFICIT)
      {
         return getInitialDeficit();
      }
      if (parameter.getType() == DeficitConstantParameterType.MAXIMUM_DEFICIT)
      {
         return getMaximumDeficit();
      }
      if (parameter.getType() == DeficitConstantParameterType.PERCOLATION_RATE)
      {
         return getPercolationRate();
      }
      if (parameter.getType() == DeficitConstantParameterType.PERCENT_IMPERVIOUS)
      {
         return getParameterCopy();
      }
      return new ParameterValue();
   }

   @Override
   public List getParameters()
   {
      List list = new ArrayList();
      list.add(initialDeficit);
      list.add(maximumDeficit);
      list.add(percolationRate);
      return list;
   }

   @Override
   public List getParameterTypes()
   {
      return getParameters();
   }

   @Override
   public List getDefaultParameters()
   {
      List list = new ArrayList();
      list.add(createParameter(DeficitConstantParameterType.INITIAL_DEFICIT_SF));
      list.add(createParameter(DeficitConstantParameterType.MAXIMUM_DEFICIT_SF));
      list.add(createParameter(DeficitConstantParameterType.PERCOLATION_RATE_SF));
      return list;
   }
}
