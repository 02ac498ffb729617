/*
 * Keeps the soil moisture accounting state of one subbasin or grid cell: thirteen parameters for
 * the soil and two groundwater layers, the current storages in mm, and the flows between layers in
 * the last step. A compute starts with getLossValue. It fills the storages from the initial
 * percentages unless setListParameters or setInitialized has already set them. Each computeStep
 * then hands the storages and parameter values to the static stepLoss, which runs the soil and
 * then each groundwater layer through layer, and writes the nine results back into the fields.
 * accumulate and writeOutput turn those fields into series values, while saveState and
 * restoreState snapshot and roll back the eight state fields. Parameters arrive through
 * loadParameters, the typed setters or assignFrom, and checkParameters and isReady decide whether
 * a compute may run.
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
 * Soil moisture accounting. Precipitation infiltrates the soil at the maximum infiltration rate
 * times the unfilled fraction of the soil; the rest is excess. Water above the tension storage
 * percolates at the soil's maximum rate times the soil's filled fraction and the unfilled
 * fraction of the first groundwater layer. Each groundwater layer drains as a linear reservoir
 * with its routing coefficient (hours) and percolates to the layer below in the same way; the
 * second layer percolates out of the system.
 */
public class SoilMoistureAccountLoss extends LossRate implements LossRateModel
{
   /**
    * Shared defaults, one per parameter type, from which the first constructor builds each
    * instance's own parameters. Initial storages are in percent of their layer's capacity, rates
    * in mm/hr, capacities in mm and routing coefficients in hours.
    */
   private static final ModelParameter soilInitialDefault = new ModelParameter(
         SoilMoistureAccountParameterType.SOIL_INITIAL_STORAGE,
         new ParameterValue(0.0, 100.0, 4, DimensionType.NON_DIMENSIONAL, "%", "%"));

   private static final ModelParameter gw1InitialDefault = new ModelParameter(
         SoilMoistureAccountParameterType.GW1_INITIAL_STORAGE,
         new ParameterValue(0.0, 100.0, 4, DimensionType.NON_DIMENSIONAL, "%", "%"));

   private static final ModelParameter gw2InitialDefault = new ModelParameter(
         SoilMoistureAccountParameterType.GW2_INITIAL_STORAGE,
         new ParameterValue(0.0, 100.0, 4, DimensionType.NON_DIMENSIONAL, "%", "%"));

   private static final ModelParameter infiltrationRateDefault = new ModelParameter(
         SoilMoistureAccountParameterType.SOIL_INFILTRATION_RATE,
         new ParameterValue(0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"));

   private static final ModelParameter soilCapacityDefault = new ModelParameter(
         SoilMoistureAccountParameterType.SOIL_STORAGE_CAPACITY,
         new ParameterValue(0.0, 1500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));

   private static final ModelParameter tensionCapacityDefault = new ModelParameter(
         SoilMoistureAccountParameterType.SOIL_TENSION_CAPACITY,
         new ParameterValue(0.0, 1500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));

   private static final ModelParameter soilPercolationDefault = new ModelParameter(
         SoilMoistureAccountParameterType.SOIL_PERC_RATE,
         new ParameterValue(0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"));

   private static final ModelParameter gw1CapacityDefault = new ModelParameter(
         SoilMoistureAccountParameterType.GW1_STORAGE_CAPACITY,
         new ParameterValue(0.0, 1500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));

   private static final ModelParameter gw1CoefficientDefault = new ModelParameter(
         SoilMoistureAccountParameterType.GW1_ROUTE_COEFF,
         new ParameterValue(0.0, 10000.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"));

   private static final ModelParameter gw1PercolationDefault = new ModelParameter(
         SoilMoistureAccountParameterType.GW1_PERC_RATE,
         new ParameterValue(0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"));

   private static final ModelParameter gw2CapacityDefault = new ModelParameter(
         SoilMoistureAccountParameterType.GW2_STORAGE_CAPACITY,
         new ParameterValue(0.0, 1500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));

   private static final ModelParameter gw2CoefficientDefault = new ModelParameter(
         SoilMoistureAccountParameterType.GW2_ROUTE_COEFF,
         new ParameterValue(0.0, 10000.0, 4, DimensionType.NON_DIMENSIONAL, "HR", "HR"));

   private static final ModelParameter gw2PercolationDefault = new ModelParameter(
         SoilMoistureAccountParameterType.GW2_PERC_RATE,
         new ParameterValue(0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"));

   /**
    * Percent impervious is not one of the thirteen instance fields. The constructor puts it into
    * the superclass's parameterSet, and it is read and written through setParameterValue and
    * getParameterCopy.
    */
   private static final ModelParameter percentImperviousDefault = new ModelParameter(
         SoilMoistureAccountParameterType.PERCENT_IMPERVIOUS,
         new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));

   /**
    * Holds the fourteen defaults in field order for findParameter. The static block fills it once,
    * when the class loads.
    */
   private static List parameterList = new ArrayList();

   static
   {
      parameterList.add(soilInitialDefault);
      parameterList.add(gw1InitialDefault);
      parameterList.add(gw2InitialDefault);
      parameterList.add(infiltrationRateDefault);
      parameterList.add(soilCapacityDefault);
      parameterList.add(tensionCapacityDefault);
      parameterList.add(soilPercolationDefault);
      parameterList.add(gw1CapacityDefault);
      parameterList.add(gw1CoefficientDefault);
      parameterList.add(gw1PercolationDefault);
      parameterList.add(gw2CapacityDefault);
      parameterList.add(gw2CoefficientDefault);
      parameterList.add(gw2PercolationDefault);
      parameterList.add(percentImperviousDefault);
   }

   /**
    * The instance's own parameters. They are read through valueOf, so a parameter with no value
    * counts as 0 in a compute.
    */
   private ModelParameter soilInitial;
   private ModelParameter gw1Initial;
   private ModelParameter gw2Initial;
   private ModelParameter infiltrationRate;
   private ModelParameter soilCapacity;
   private ModelParameter tensionCapacity;
   private ModelParameter soilPercolation;
   private ModelParameter gw1Capacity;
   private ModelParameter gw1Coefficient;
   private ModelParameter gw1Percolation;
   private ModelParameter gw2Capacity;
   private ModelParameter gw2Coefficient;
   private ModelParameter gw2Percolation;

   /** Soil storage (mm). */
   private double soilStorage;
   /**
    * Each saved field is the snapshot saveState takes of the field above it, and restoreState puts
    * it back. They start at 0, so a restore before any save zeroes the state.
    */
   private double savedSoilStorage;
   /** Groundwater 1 storage (mm). */
   private double gw1Storage;
   private double savedGw1Storage;
   /** Groundwater 2 storage (mm). */
   private double gw2Storage;
   private double savedGw2Storage;
   /** Percolation from the soil in the last step (mm). */
   private double soilPercolationStep;
   private double savedSoilPercolationStep;
   /** Groundwater 1 outflow in the last step (mm). */
   private double gw1RouteStep;
   private double savedGw1RouteStep;
   /** Percolation from groundwater 1 in the last step (mm). */
   private double gw1PercolationStep;
   private double savedGw1PercolationStep;
   /** Groundwater 2 outflow in the last step (mm). */
   private double gw2RouteStep;
   private double savedGw2RouteStep;
   /** Percolation from groundwater 2 in the last step (mm). */
   private double gw2PercolationStep;
   private double savedGw2PercolationStep;
   /** Step length (hours); the model step when not set. */
   private double deltaT;

   /**
    * Builds each parameter from its shared default. The storages are not computed here;
    * getLossValue computes them later.
    */
   public SoilMoistureAccountLoss(final BasinModel parentMap)
   {
      super(parentMap);
      soilInitial = new ModelParameter(soilInitialDefault);
      gw1Initial = new ModelParameter(gw1InitialDefault);
      gw2Initial = new ModelParameter(gw2InitialDefault);
      infiltrationRate = new ModelParameter(infiltrationRateDefault);
      soilCapacity = new ModelParameter(soilCapacityDefault);
      tensionCapacity = new ModelParameter(tensionCapacityDefault);
      soilPercolation = new ModelParameter(soilPercolationDefault);
      gw1Capacity = new ModelParameter(gw1CapacityDefault);
      gw1Coefficient = new ModelParameter(gw1CoefficientDefault);
      gw1Percolation = new ModelParameter(gw1PercolationDefault);
      gw2Capacity = new ModelParameter(gw2CapacityDefault);
      gw2Coefficient = new ModelParameter(gw2CoefficientDefault);
      gw2Percolation = new ModelParameter(gw2PercolationDefault);
      // Percent impervious goes into the superclass's single parameter slot rather than into a
      // field of this class.
      super.parameterSet = new ModelParameter(percentImperviousDefault);
      // A negative soil storage marks the state as not started. getLossValue then fills all three
      // storages from the initial percentages, even in a simulation, and setInitialized(false)
      // puts this marker back.
      soilStorage = -1.0;
   }

   /**
    * Copies the parameters, the current storages and the last-step flows, so the copy carries on
    * from the same state, including a -1 marker not yet replaced. The saved snapshot fields start
    * at 0 in the copy, and its output series are created afresh on first use.
    */
   public SoilMoistureAccountLoss(final SoilMoistureAccountLoss copyFrom, final BasinModel parentMap)
   {
      super(copyFrom, parentMap);
      soilInitial = new ModelParameter(copyFrom.soilInitial);
      gw1Initial = new ModelParameter(copyFrom.gw1Initial);
      gw2Initial = new ModelParameter(copyFrom.gw2Initial);
      infiltrationRate = new ModelParameter(copyFrom.infiltrationRate);
      soilCapacity = new ModelParameter(copyFrom.soilCapacity);
      tensionCapacity = new ModelParameter(copyFrom.tensionCapacity);
      soilPercolation = new ModelParameter(copyFrom.soilPercolation);
      gw1Capacity = new ModelParameter(copyFrom.gw1Capacity);
      gw1Coefficient = new ModelParameter(copyFrom.gw1Coefficient);
      gw1Percolation = new ModelParameter(copyFrom.gw1Percolation);
      gw2Capacity = new ModelParameter(copyFrom.gw2Capacity);
      gw2Coefficient = new ModelParameter(copyFrom.gw2Coefficient);
      gw2Percolation = new ModelParameter(copyFrom.gw2Percolation);
      soilStorage = copyFrom.soilStorage;
      gw1Storage = copyFrom.gw1Storage;
      gw2Storage = copyFrom.gw2Storage;
      soilPercolationStep = copyFrom.soilPercolationStep;
      gw1RouteStep = copyFrom.gw1RouteStep;
      gw1PercolationStep = copyFrom.gw1PercolationStep;
      gw2RouteStep = copyFrom.gw2RouteStep;
      gw2PercolationStep = copyFrom.gw2PercolationStep;
      deltaT = copyFrom.deltaT;
   }

   /**
    * Finds a shared default by name, ignoring case, with a linear scan of parameterList. An
    * unknown name throws IllegalArgumentException carrying the name, so no null result reaches
    * callers.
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
      throw new IllegalArgumentException(name + " is not a valid SoilMoistureAccountLoss parameter");
   }

   @Override
   public void update()
   {
      // Replaces the delegate with a new LossRateAccumulator built on this instance, dropping any
      // earlier one.
      this.delegate = new LossRateAccumulator(this);
   }

   /**
    * Each parameter has three members: a string setter, used by loadParameters for values read
    * from text; a HecDouble setter, used by assignFrom, setDoubleParameter and the gridded
    * setters; and a getter. The setters return the superclass's result code unchanged.
    */
   public int setSoilInitial(String v)
   {
      return super.applyStringParameter(soilInitial, v);
   }

   public int setSoilInitial(HecDouble v)
   {
      return super.applyDoubleParameter(soilInitial, v);
   }

   /**
    * Getters wrap the parameter's value in a new ParameterValue, the form that assignFrom reads
    * back with toHecDouble.
    */
   public ParameterValue getSoilInitial()
   {
      return new ParameterValue(soilInitial.getParameterValue());
   }

   public int setGw1Initial(String v)
   {
      return super.applyStringParameter(gw1Initial, v);
   }

   public int setGw1Initial(HecDouble v)
   {
      return super.applyDoubleParameter(gw1Initial, v);
   }

   public ParameterValue getGw1Initial()
   {
      return new ParameterValue(gw1Initial.getParameterValue());
   }

   public int setGw2Initial(String v)
   {
      return super.applyStringParameter(gw2Initial, v);
   }

   public int setGw2Initial(HecDouble v)
   {
      return super.applyDoubleParameter(gw2Initial, v);
   }

   public ParameterValue getGw2Initial()
   {
      return new ParameterValue(gw2Initial.getParameterValue());
   }

   public int setInfiltrationRate(String v)
   {
      return super.applyStringParameter(infiltrationRate, v);
   }

   public int setInfiltrationRate(HecDouble v)
   {
      return super.applyDoubleParameter(infiltrationRate, v);
   }

   public ParameterValue getInfiltrationRate()
   {
      return new ParameterValue(infiltrationRate.getParameterValue());
   }

   public int setSoilCapacity(String v)
   {
      return super.applyStringParameter(soilCapacity, v);
   }

   public int setSoilCapacity(HecDouble v)
   {
      return super.applyDoubleParameter(soilCapacity, v);
   }

   public ParameterValue getSoilCapacity()
   {
      return new ParameterValue(soilCapacity.getParameterValue());
   }

   public int setTensionCapacity(String v)
   {
      return super.applyStringParameter(tensionCapacity, v);
   }

   public int setTensionCapacity(HecDouble v)
   {
      return super.applyDoubleParameter(tensionCapacity, v);
   }

   public ParameterValue getTensionCapacity()
   {
      return new ParameterValue(tensionCapacity.getParameterValue());
   }

   public int setSoilPercolation(String v)
   {
      return super.applyStringParameter(soilPercolation, v);
   }

   public int setSoilPercolation(HecDouble v)
   {
      return super.applyDoubleParameter(soilPercolation, v);
   }

   public ParameterValue getSoilPercolation()
   {
      return new ParameterValue(soilPercolation.getParameterValue());
   }

   public int setGw1Capacity(String v)
   {
      return super.applyStringParameter(gw1Capacity, v);
   }

   public int setGw1Capacity(HecDouble v)
   {
      return super.applyDoubleParameter(gw1Capacity, v);
   }

   public ParameterValue getGw1Capacity()
   {
      return new ParameterValue(gw1Capacity.getParameterValue());
   }

   public int setGw1Coefficient(String v)
   {
      return super.applyStringParameter(gw1Coefficient, v);
   }

   public int setGw1Coefficient(HecDouble v)
   {
      return super.applyDoubleParameter(gw1Coefficient, v);
   }

   public ParameterValue getGw1Coefficient()
   {
      return new ParameterValue(gw1Coefficient.getParameterValue());
   }

   public int setGw1Percolation(String v)
   {
      return super.applyStringParameter(gw1Percolation, v);
   }

   public int setGw1Percolation(HecDouble v)
   {
      return super.applyDoubleParameter(gw1Percolation, v);
   }

   public ParameterValue getGw1Percolation()
   {
      return new ParameterValue(gw1Percolation.getParameterValue());
   }

   public int setGw2Capacity(String v)
   {
      return super.applyStringParameter(gw2Capacity, v);
   }

   public int setGw2Capacity(HecDouble v)
   {
      return super.applyDoubleParameter(gw2Capacity, v);
   }

   public ParameterValue getGw2Capacity()
   {
      return new ParameterValue(gw2Capacity.getParameterValue());
   }

   public int setGw2Coefficient(String v)
   {
      return super.applyStringParameter(gw2Coefficient, v);
   }

   public int setGw2Coefficient(HecDouble v)
   {
      return super.applyDoubleParameter(gw2Coefficient, v);
   }

   public ParameterValue getGw2Coefficient()
   {
      return new ParameterValue(gw2Coefficient.getParameterValue());
   }

   public int setGw2Percolation(String v)
   {
      return super.applyStringParameter(gw2Percolation, v);
   }

   public int setGw2Percolation(HecDouble v)
   {
      return super.applyDoubleParameter(gw2Percolation, v);
   }

   public ParameterValue getGw2Percolation()
   {
      return new ParameterValue(gw2Percolation.getParameterValue());
   }

   /** The value of a parameter, or the given value when it has none. */
   private static double valueOf(ModelParameter parameter, double missing)
   {
      // Uses the metric value, so stepLoss gets capacities in mm and rates in mm/hr. A parameter
      // with no value gives the fallback, which every caller in this class passes as 0.0.
      ParameterValue value = parameter.getParameterValue();
      return value.hasValue() ? value.getMetricValue().value() : missing;
   }

   /**
    * Starts the state of a compute from the parameters when initialize is set.
    */
   public int update(boolean initialize)
   {
      // Passing initialize as true hands getLossValue isSimulation false, so the storages are
      // always rebuilt from the initial percentages. Passing false keeps a started state and
      // rebuilds only while soil storage still holds the -1 marker.
      return getLossValue(!initialize);
   }

   @Override
   public LossRateMethod getLossRateMethod()
   {
      return LossRateMethod.SOIL_MOISTURE_ACCOUNT;
   }

   /**
    * Reports each required parameter that is missing or out of its range.
    */
   @Override
   public int checkParameters()
   {
      // Starts from the superclass's error count and adds one per problem found. Each problem is
      // sent to the display list with the subbasin's name as the message argument.
      int errorCount = super.checkParameters();
      Object[] errArg = new Object[]{ basin.getName() };
      // The three initial storages and all six groundwater parameters are optional. Each is
      // reported only when it has a value whose status is not 0; a missing one later counts as 0
      // in getLossValue and computeStep.
      ParameterValue soilInitialValue = soilInitial.getParameterValue();
      if (soilInitialValue.hasValue() && soilInitialValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41881, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue gw1InitialValue = gw1Initial.getParameterValue();
      if (gw1InitialValue.hasValue() && gw1InitialValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41883, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue gw2InitialValue = gw2Initial.getParameterValue();
      if (gw2InitialValue.hasValue() && gw2InitialValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41885, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      // The four soil parameters that isReady needs are required. A missing value and a value with
      // a nonzero status each have their own message, and at most one of the two is reported per
      // parameter.
      ParameterValue infiltrationRateValue = infiltrationRate.getParameterValue();
      if (!infiltrationRateValue.hasValue())
      {
         ErrorProcessor.notifyError(41886, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (infiltrationRateValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41887, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue soilCapacityValue = soilCapacity.getParameterValue();
      if (!soilCapacityValue.hasValue())
      {
         ErrorProcessor.notifyError(41888, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (soilCapacityValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41889, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue tensionCapacityValue = tensionCapacity.getParameterValue();
      if (!tensionCapacityValue.hasValue())
      {
         ErrorProcessor.notifyError(41890, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (tensionCapacityValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41891, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue soilPercolationValue = soilPercolation.getParameterValue();
      if (!soilPercolationValue.hasValue())
      {
         ErrorProcessor.notifyError(41892, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (soilPercolationValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41893, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue gw1CapacityValue = gw1Capacity.getParameterValue();
      if (gw1CapacityValue.hasValue() && gw1CapacityValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41895, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue gw1CoefficientValue = gw1Coefficient.getParameterValue();
      if (gw1CoefficientValue.hasValue() && gw1CoefficientValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41897, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue gw1PercolationValue = gw1Percolation.getParameterValue();
      if (gw1PercolationValue.hasValue() && gw1PercolationValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41899, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue gw2CapacityValue = gw2Capacity.getParameterValue();
      if (gw2CapacityValue.hasValue() && gw2CapacityValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41901, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue gw2CoefficientValue = gw2Coefficient.getParameterValue();
      if (gw2CoefficientValue.hasValue() && gw2CoefficientValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41903, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue gw2PercolationValue = gw2Percolation.getParameterValue();
      if (gw2PercolationValue.hasValue() && gw2PercolationValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41905, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      return errorCount;
   }

   @Override
   public boolean isReady()
   {
      // True only when all four required soil parameters have values. It does not look at their
      // status, which only checkParameters reports.
      return infiltrationRate.getParameterValue().hasValue() && soilCapacity.getParameterValue().hasValue() && tensionCapacity.getParameterValue().hasValue() && soilPercolation.getParameterValue().hasValue();
   }

   @Override
   public int getParameterCount()
   {
      // Counts the thirteen parameters that getParameters lists. Percent impervious, kept in the
      // superclass, is not among them.
      return 13;
   }

   /**
    * Starts a compute from the parameters, unless a saved state set the state.
    */
   @Override
   public int getLossValue(final boolean isSimulation)
   {
      // Rebuilds the storages when this is not a simulation, or when soil storage still holds the
      // -1 marker. Otherwise a state read by setListParameters or kept by setInitialized(true)
      // survives.
      if (!isSimulation || soilStorage < 0.0)
      {
         // Each storage is its initial percent of its capacity: 40 % of a 200 mm soil gives 80 mm.
         // A missing percent or capacity gives 0 mm, so a layer with no capacity starts empty.
         soilStorage = valueOf(soilInitial, 0.0) / 100.0 * valueOf(soilCapacity, 0.0);
         gw1Storage = valueOf(gw1Initial, 0.0) / 100.0 * valueOf(gw1Capacity, 0.0);
         gw2Storage = valueOf(gw2Initial, 0.0) / 100.0 * valueOf(gw2Capacity, 0.0);
      }
      // Returns 0 in every case; nothing in this method reports an error.
      return 0;
   }

   @Override
   public synchronized void assignFrom(LossRate from)
   {
      // Copies only from another soil moisture accounting loss; any other method leaves this one
      // unchanged. Values pass through the HecDouble setters, and storages and step flows are not
      // copied.
      if (from.getLossRateMethod().equals(LossRateMethod.SOIL_MOISTURE_ACCOUNT))
      {
         SoilMoistureAccountLoss source = (SoilMoistureAccountLoss) from;
         this.setParameterValue(source.getParameterCopy().toHecDouble());
         this.setSoilInitial(source.getSoilInitial().toHecDouble());
         this.setGw1Initial(source.getGw1Initial().toHecDouble());
         this.setGw2Initial(source.getGw2Initial().toHecDouble());
         this.setInfiltrationRate(source.getInfiltrationRate().toHecDouble());
         this.setSoilCapacity(source.getSoilCapacity().toHecDouble());
         this.setTensionCapacity(source.getTensionCapacity().toHecDouble());
         this.setSoilPercolation(source.getSoilPercolation().toHecDouble());
         this.setGw1Capacity(source.getGw1Capacity().toHecDouble());
         this.setGw1Coefficient(source.getGw1Coefficient().toHecDouble());
         this.setGw1Percolation(source.getGw1Percolation().toHecDouble());
         this.setGw2Capacity(source.getGw2Capacity().toHecDouble());
         this.setGw2Coefficient(source.getGw2Coefficient().toHecDouble());
         this.setGw2Percolation(source.getGw2Percolation().toHecDouble());
      }
   }

   @Override
   public synchronized int printDetails(PrintWriter s)
   {
      // Returns the superclass's code when its part fails, printing no parameter. Otherwise prints
      // the thirteen parameters in field order and returns 0.
      int errCode = super.printDetails(s);
      if (errCode != 0)
      {
         return errCode;
      }
      soilInitial.print(s);
      gw1Initial.print(s);
      gw2Initial.print(s);
      infiltrationRate.print(s);
      soilCapacity.print(s);
      tensionCapacity.print(s);
      soilPercolation.print(s);
      gw1Capacity.print(s);
      gw1Coefficient.print(s);
      gw1Percolation.print(s);
      gw2Capacity.print(s);
      gw2Coefficient.print(s);
      gw2Percolation.print(s);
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
      // Writes the storages in mm as they stand, including a -1 soil storage if the state was
      // never started, followed by the End Loss line.
      s.println("    Soil Storage: " + Double.toString(soilStorage));
      s.println("    Groundwater 1 Storage: " + Double.toString(gw1Storage));
      s.println("    Groundwater 2 Storage: " + Double.toString(gw2Storage));
      s.println("  End Loss:");
      return 0;
   }

   @Override
   public boolean loadParameters(List inputList)
   {
      // Skips records that another reader has already processed. Each key this method knows sets
      // one parameter from its text and marks the record processed, and unknown keys are left for
      // other readers. The method returns false in every case.
      for (int i = 0; i < inputList.size(); i++)
      {
         ParameterRecord vars = (ParameterRecord) inputList.get(i);
         if (vars.processed)
         {
            continue;
         }
         switch (SoilMoistureAccountParameterType.fromNoBlanksString(vars.key))
         {
            case SOIL_INITIAL_STORAGE:
               setSoilInitial(vars.value);
               vars.processed = true;
               break;
            case GW1_INITIAL_STORAGE:
               setGw1Initial(vars.value);
               vars.processed = true;
               break;
            case GW2_INITIAL_STORAGE:
               setGw2Initial(vars.value);
               vars.processed = true;
               break;
            case SOIL_INFILTRATION_RATE:
               setInfiltrationRate(vars.value);
               vars.processed = true;
               break;
            case SOIL_STORAGE_CAPACITY:
               setSoilCapacity(vars.value);
               vars.processed = true;
               break;
            case SOIL_TENSION_CAPACITY:
               setTensionCapacity(vars.value);
               vars.processed = true;
               break;
            case SOIL_PERC_RATE:
               setSoilPercolation(vars.value);
               vars.processed = true;
               break;
            case GW1_STORAGE_CAPACITY:
               setGw1Capacity(vars.value);
               vars.processed = true;
               break;
            case GW1_ROUTE_COEFF:
               setGw1Coefficient(vars.value);
               vars.processed = true;
               break;
            case GW1_PERC_RATE:
               setGw1Percolation(vars.value);
               vars.processed = true;
               break;
            case GW2_STORAGE_CAPACITY:
               setGw2Capacity(vars.value);
               vars.processed = true;
               break;
            case GW2_ROUTE_COEFF:
               setGw2Coefficient(vars.value);
               vars.processed = true;
               break;
            case GW2_PERC_RATE:
               setGw2Percolation(vars.value);
               vars.processed = true;
               break;
            case PERCENT_IMPERVIOUS:
               // Percent impervious is parsed here and set on the superclass slot; the other keys
               // go through their string setters.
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
      // Reads a saved state. Processed records are skipped, and the three storage keys are matched
      // ignoring case and assigned directly, without any range check. An EndLoss record ends the
      // scan, leaving later records for other readers.
      for (int i = 0; i < inputList.size(); i++)
      {
         ParameterRecord vars = (ParameterRecord) inputList.get(i);
         if (vars.processed)
         {
            continue;
         }
         if (vars.key.compareToIgnoreCase("SoilStorage") == 0)
         {
            vars.processed = true;
            // A soil storage of 0 or more read here stops getLossValue from rebuilding the state
            // in a simulation.
            soilStorage = ModelParameter.parseValue(vars.value);
         }
         else if (vars.key.compareToIgnoreCase("Groundwater1Storage") == 0)
         {
            vars.processed = true;
            gw1Storage = ModelParameter.parseValue(vars.value);
         }
         else if (vars.key.compareToIgnoreCase("Groundwater2Storage") == 0)
         {
            vars.processed = true;
            gw2Storage = ModelParameter.parseValue(vars.value);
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
    * Each output series is created on first request by depthSeries and reused after that.
    */
   private hms.model.data.ModelTimeSeries soilStorageValues;
   private hms.model.data.ModelTimeSeries tensionStorageValues;
   private hms.model.data.ModelTimeSeries gw1StorageValues;
   private hms.model.data.ModelTimeSeries gw2StorageValues;
   private hms.model.data.ModelTimeSeries infiltrationValues;
   private hms.model.data.ModelTimeSeries lowerPercolationValues;
   /**
    * Holds groundwater outflow and percolation series by index; layerSeries fills each slot on
    * first use.
    */
   private hms.model.data.ModelTimeSeries[] layerValues = new hms.model.data.ModelTimeSeries[4];

   /** Outflow and percolation series of the groundwater layers: 0, 1 layer 1, 2, 3 layer 2. */
   private hms.model.data.ModelTimeSeries layerSeries(int index)
   {
      // The index must be 0 to 3; any other value falls outside the array and throws.
      if (layerValues[index] == null)
      {
         layerValues[index] = depthSeries();
      }
      return layerValues[index];
   }

   public hms.model.data.ModelTimeSeries getGw1RouteValues()
   {
      return layerSeries(0);
   }

   public hms.model.data.ModelTimeSeries getGw1PercolationValues()
   {
      return layerSeries(1);
   }

   public hms.model.data.ModelTimeSeries getGw2RouteValues()
   {
      return layerSeries(2);
   }

   public hms.model.data.ModelTimeSeries getGw2PercolationValues()
   {
      return layerSeries(3);
   }

   /** A copy of the parameters for one grid cell, with the same subbasin. */
   public SoilMoistureAccountLoss(final SoilMoistureAccountLoss copyFrom)
   {
      // Chains to the two-argument constructor with the source's own basin, so the copy starts
      // with the source's parameters and state.
      this(copyFrom, copyFrom.basin);
   }

   /**
    * One step of the soil and groundwater, all in mm.
    *
    * @param soil Storage, capacity, tension capacity, infiltration rate and percolation rate.
    * @param gw1 Storage, capacity, routing coefficient and percolation rate; no layer when the
    *        capacity is 0.
    * @param gw2 As gw1.
    * @return infiltration; soil, groundwater 1 and groundwater 2 storage; soil percolation,
    *         groundwater 1 outflow and percolation, groundwater 2 outflow and percolation.
    */
   static double[] stepLoss(double precip, double hours, double[] soil, double[] gw1, double[] gw2)
   {
      double storage = soil[0];
      double capacity = soil[1];
      // The soil's unfilled fraction at the start of the step, clamped at 0 for an overfull soil.
      // A soil with no capacity gets 0 here, so it takes no infiltration and has no percolation.
      double unfilled = capacity > 0.0 ? Math.max(0.0, 1.0 - storage / capacity) : 0.0;
      // Infiltration is the smallest of three values: the precipitation (a negative value counts
      // as 0), the rate limit scaled by the unfilled fraction, and the room left. Example: storage
      // 50 mm, capacity 100 mm, rate 10 mm/hr, 1 h, 8 mm of rain. The unfilled fraction is 0.5,
      // the limit 5 and the room 50, so 5 mm infiltrates and the other 3 mm are not kept in this
      // state.
      double infiltration = Math.min(Math.max(precip, 0.0),
            Math.min(soil[3] * hours * unfilled, Math.max(0.0, capacity - storage)));
      storage += infiltration;
      // Only water above the tension capacity can percolate. With 55 mm stored and 30 mm of
      // tension capacity, 25 mm is free.
      double gravity = Math.max(0.0, storage - soil[2]);
      // Scales the percolation rate by the soil's filled fraction after infiltration and by the
      // first groundwater layer's unfilled fraction at the start of the step. Example: 4 mm/hr × 1
      // h × 0.55 × (1 − 20/100) = 1.76 mm, under the 25 mm free, leaving 53.24 mm in the soil.
      double soilPerc = capacity > 0.0 ? soil[4] * hours * (storage / capacity) * unfilledOf(gw1) : 0.0;
      soilPerc = Math.min(soilPerc, gravity);
      storage -= soilPerc;
      // The first layer runs before the second and throttles its own percolation by gw2's
      // start-of-step storage; the second then takes that percolation as inflow. Example: gw1
      // holds 20 of 100 mm with coefficient 50 h and rate 2 mm/hr, and gw2 holds 10 of 50 mm. The
      // 1.76 mm arrive, 0.435 mm flows out and about 0.341 mm percolates on to gw2.
      double[] upper = layer(gw1, soilPerc, gw2, hours);
      // With no layer below, the second layer's percolation leaves the system, and its unfilled
      // factor is 1.
      double[] lower = layer(gw2, upper[2], null, hours);
      // computeStep reads these nine values by index, so this order is fixed between the two
      // methods. A missing layer returns a storage of 0 here.
      return new double[]{ infiltration, storage, upper[0], lower[0], soilPerc, upper[1], upper[2],
            lower[1], lower[2] };
   }

   /** The unfilled fraction of a layer, 1 when there is no layer. */
   private static double unfilledOf(double[] layer)
   {
      // A missing layer, or one with no capacity, does not throttle the layer above, which then
      // percolates at its full scaled rate.
      if (layer == null || layer[1] <= 0.0)
      {
         return 1.0;
      }
      return Math.max(0.0, 1.0 - layer[0] / layer[1]);
   }

   /** A groundwater layer's step: storage, outflow and percolation to the layer below. */
   private static double[] layer(double[] gw, double inflow, double[] below, double hours)
   {
      // A missing layer stores and routes nothing and passes its whole inflow on as percolation.
      // With no first layer, the soil's percolation goes straight into the second; with neither
      // layer, it leaves.
      if (gw == null || gw[1] <= 0.0)
      {
         return new double[]{ 0.0, 0.0, inflow };
      }
      // Inflow beyond capacity spills and is added to the outflow. Example: 95 mm stored, 10 mm
      // in, 100 mm capacity gives 100 mm stored and a 5 mm spill.
      double storage = Math.min(gw[0] + inflow, gw[1]);
      double spill = gw[0] + inflow - storage;
      // Linear-reservoir outflow is storage × hours / coefficient, capped at the storage when the
      // step is as long as the coefficient or longer. A coefficient of 0 or less gives no outflow.
      // Example: 21.76 mm, 1 h and 50 h give 0.4352 mm.
      double outflow = gw[2] > 0.0 ? Math.min(storage, storage * hours / gw[2]) : 0.0;
      storage -= outflow;
      // Percolation works on the storage left after outflow and cannot take more than what is
      // left.
      double perc = Math.min(storage, gw[3] * hours * (storage / gw[1]) * unfilledOf(below));
      storage -= perc;
      return new double[]{ storage, outflow + spill, perc };
   }

   private static hms.model.data.ModelTimeSeries depthSeries()
   {
      // A series of depths in mm, with an MM to IN conversion attached for output.
      return new hms.model.data.ModelTimeSeries(hec.heclib.dss.DssDataType.INST_VAL, 2,
            new hms.model.data.UnitConversion("MM", "IN",
                  hms.model.data.UnitConversion.getConversionFactor(101, 201)));
   }

   public boolean hasGw1()
   {
      // A groundwater layer counts as present only with a positive capacity, the same test that
      // layer uses to skip one in stepLoss.
      return valueOf(gw1Capacity, 0.0) > 0.0;
   }

   public boolean hasGw2()
   {
      return valueOf(gw2Capacity, 0.0) > 0.0;
   }

   /** A soil moisture unit of the subbasin changed: the subbasin needs a new compute. */
   public void unitChanged()
   {
      // Only marks the subbasin as modified; stored values and series are left as they are.
      basin.setModified(true);
   }

   /*
    * The per-cell model of the gridded method is given its values by number: the tension
    * capacity and the two groundwater storage coefficients, the soil and the two groundwater
    * capacities, the infiltration rate and the three percolation rates, and the initial storage
    * (percent) of the soil and the two groundwater layers.
    */
   public int setTension1(HecDouble v) { return setTensionCapacity(v); }
   public int setTension2(HecDouble v) { return setGw1Coefficient(v); }
   public int setTension3(HecDouble v) { return setGw2Coefficient(v); }
   public int setStorage1(HecDouble v) { return setSoilCapacity(v); }
   public int setStorage2(HecDouble v) { return setGw1Capacity(v); }
   public int setStorage3(HecDouble v) { return setGw2Capacity(v); }
   public int setRate1(HecDouble v) { return setInfiltrationRate(v); }
   public int setRate2(HecDouble v) { return setSoilPercolation(v); }
   public int setRate3(HecDouble v) { return setGw1Percolation(v); }
   public int setRate4(HecDouble v) { return setGw2Percolation(v); }
   /**
    * The initial storages arrive as plain percents and are wrapped in a HecDouble. getLossValue
    * later turns 25 % of a 200 mm capacity into 50 mm.
    */
   public int setDepth1(double percent) { return setSoilInitial(new HecDouble(percent)); }
   public int setDepth2(double percent) { return setGw1Initial(new HecDouble(percent)); }
   public int setDepth3(double percent) { return setGw2Initial(new HecDouble(percent)); }

   /** The compute interval in minutes. */
   public void setTimeStep(int minutes)
   {
      // Stores the step in hours, so 15 minutes become 0.25. computeStep uses it only when the
      // step it is handed is not positive.
      setDeltaT(minutes / 60.0);
   }

   /**
    * Layer 0 is the soil (its tension part being the tension capacity), layers 1 and 2 the
    * groundwater layers, as they stand now.
    */
   public SoilLayer getSoilLayer(int index)
   {
      // Soil storage is clamped at 0, so the -1 marker shows as empty. The soil's tension is its
      // storage up to the tension capacity: 80 mm stored with a 30 mm capacity gives 30.
      // Groundwater layers report no tension, and any other index gives a zero-depth layer that
      // isValid rejects.
      switch (index)
      {
         case 0:
            return new SoilLayer("Soil", valueOf(soilCapacity, 0.0), Math.max(soilStorage, 0.0),
                  Math.min(Math.max(soilStorage, 0.0), valueOf(tensionCapacity, 0.0)));
         case 1:
            return new SoilLayer("Groundwater 1", valueOf(gw1Capacity, 0.0), gw1Storage, 0.0);
         case 2:
            return new SoilLayer("Groundwater 2", valueOf(gw2Capacity, 0.0), gw2Storage, 0.0);
         default:
            return new SoilLayer("Layer " + index, 0.0, 0.0, 0.0);
      }
   }

   /** All layers together: their depths, the water they hold and the soil's tension water. */
   public SoilLayer getSummary()
   {
      // Sums depth and storage over the soil and both groundwater layers; a layer with no capacity
      // adds 0 depth, and the tension comes from the soil alone. Example: depths of 200, 100 and
      // 50 mm holding 80, 20 and 10 mm give a total depth of 350 and a storage of 110.
      SoilLayer soil = getSoilLayer(0);
      double depth = soil.getDepth();
      double storage = soil.getStorage();
      for (int i = 1; i <= 2; i++)
      {
         SoilLayer layer = getSoilLayer(i);
         depth += layer.getDepth();
         storage += layer.getStorage();
      }
      return new SoilLayer("Total", depth, storage, soil.getTension());
   }

   /** The number of groundwater layers. */
   public int getLayerCount()
   {
      // Gives 0, 1 or 2, counting each groundwater layer with a positive capacity; the soil is not
      // counted.
      return (hasGw1() ? 1 : 0) + (hasGw2() ? 1 : 0);
   }

   /** Marks a grid cell's model as started, so the storages it is given are kept. */
   public void setInitialized(boolean initialized)
   {
      // Passing true keeps the storages given to the cell and clamps a -1 marker to 0, so
      // getLossValue in a simulation no longer rebuilds them. Passing false puts the marker back,
      // so the next getLossValue starts from the initial percentages.
      soilStorage = initialized ? Math.max(soilStorage, 0.0) : -1.0;
   }

   public hms.model.data.ModelTimeSeries getSoilStorageValues()
   {
      // Each of these series is created on first request, and the same instance is returned
      // afterwards.
      if (soilStorageValues == null)
      {
         soilStorageValues = depthSeries();
      }
      return soilStorageValues;
   }

   public hms.model.data.ModelTimeSeries getTensionStorageValues()
   {
      if (tensionStorageValues == null)
      {
         tensionStorageValues = depthSeries();
      }
      return tensionStorageValues;
   }

   public hms.model.data.ModelTimeSeries getGw1StorageValues()
   {
      if (gw1StorageValues == null)
      {
         gw1StorageValues = depthSeries();
      }
      return gw1StorageValues;
   }

   public hms.model.data.ModelTimeSeries getGw2StorageValues()
   {
      if (gw2StorageValues == null)
      {
         gw2StorageValues = depthSeries();
      }
      return gw2StorageValues;
   }

   public hms.model.data.ModelTimeSeries getInfiltrationValues()
   {
      if (infiltrationValues == null)
      {
         infiltrationValues = depthSeries();
      }
      return infiltrationValues;
   }

   /** Percolation from the soil into the first groundwater layer. */
   public hms.model.data.ModelTimeSeries getUpperPercolationSeries()
   {
      // Returns the superclass's percolation series, which writeOutput fills with the soil's
      // percolation.
      return getPercolationSeries();
   }

   /** Percolation from the first groundwater layer into the second. */
   public hms.model.data.ModelTimeSeries getLowerPercolationSeries()
   {
      if (lowerPercolationValues == null)
      {
         lowerPercolationValues = depthSeries();
      }
      return lowerPercolationValues;
   }

   /** The soil and groundwater series written beside the loss's own. */
   private hms.model.data.ModelTimeSeries[] layerOutputSeries()
   {
      // Building this array requests all ten series, so each exists after the call. The
      // superclass's own infiltration and percolation series are not among them.
      return new hms.model.data.ModelTimeSeries[]{ getSoilStorageValues(),
            getTensionStorageValues(), getGw1StorageValues(), getGw2StorageValues(),
            getInfiltrationValues(), getLowerPercolationSeries(), getGw1RouteValues(),
            getGw1PercolationValues(), getGw2RouteValues(), getGw2PercolationValues() };
   }

   /** The soil and groundwater series report in the unit system, as the loss's own series do. */
   @Override
   public void setUnitSystem(int unitSystem)
   {
      // The superclass's series are set first, then each soil and groundwater series gets the same
      // unit system.
      super.setUnitSystem(unitSystem);
      for (hms.model.data.ModelTimeSeries series : layerOutputSeries())
      {
         series.setOutputUnits(unitSystem);
      }
   }

   /** The soil and groundwater series take the run's window, as the loss's own series do. */
   @Override
   public void accumulateSeries(HecTime start, HecTime end, int intervalMultiplier)
   {
      // After the superclass has set its own series, each of the ten series gets the run's start,
      // end and interval multiplier.
      super.accumulateSeries(start, end, intervalMultiplier);
      for (hms.model.data.ModelTimeSeries series : layerOutputSeries())
      {
         series.setTimes(start, end, intervalMultiplier);
      }
   }

   @Override
   public double getStorage()
   {
      // Soil storage in mm, or -1 while the state is not started.
      return soilStorage;
   }

   @Override
   public double getCapacity()
   {
      return valueOf(soilCapacity, 0.0);
   }

   @Override
   public double getDeficit()
   {
      // The room left in the soil, never below 0.
      return Math.max(0.0, valueOf(soilCapacity, 0.0) - soilStorage);
   }

   @Override
   public double getInfiltration()
   {
      // The infiltration from the last computeStep.
      return super.weight;
   }

   @Override
   public void resetAccumulator()
   {
      // Call resetAccumulator first, then accumulate after each computeStep; together they sum
      // infiltration over the steps into scaleFactor. Steps of 5 and 3 mm give 8 mm, which
      // writeOutput records.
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
      // Writes, at one index, the summed infiltration together with the last step's flows and
      // end-of-step storages, so it belongs after accumulate. Groundwater 1 percolation goes both
      // to the lower percolation series and to its own layer series.
      getInfiltrationSeries().setValue(index, super.scaleFactor);
      getPercolationSeries().setValue(index, soilPercolationStep);
      getLowerPercolationSeries().setValue(index, gw1PercolationStep);
      getSoilStorageValues().setValue(index, soilStorage);
      getGw1StorageValues().setValue(index, gw1Storage);
      getGw2StorageValues().setValue(index, gw2Storage);
      getGw1RouteValues().setValue(index, gw1RouteStep);
      getGw1PercolationValues().setValue(index, gw1PercolationStep);
      getGw2RouteValues().setValue(index, gw2RouteStep);
      getGw2PercolationValues().setValue(index, gw2PercolationStep);
   }

   @Override
   public void saveState()
   {
      // Snapshots the three storages and five step flows. Parameters, deltaT, weight and the
      // accumulated infiltration are not part of the snapshot.
      savedSoilStorage = soilStorage;
      savedGw1Storage = gw1Storage;
      savedGw2Storage = gw2Storage;
      savedSoilPercolationStep = soilPercolationStep;
      savedGw1RouteStep = gw1RouteStep;
      savedGw1PercolationStep = gw1PercolationStep;
      savedGw2RouteStep = gw2RouteStep;
      savedGw2PercolationStep = gw2PercolationStep;
   }

   @Override
   public void restoreState()
   {
      // Rolls back to the last snapshot; fields outside the snapshot keep their current values.
      soilStorage = savedSoilStorage;
      gw1Storage = savedGw1Storage;
      gw2Storage = savedGw2Storage;
      soilPercolationStep = savedSoilPercolationStep;
      gw1RouteStep = savedGw1RouteStep;
      gw1PercolationStep = savedGw1PercolationStep;
      gw2RouteStep = savedGw2RouteStep;
      gw2PercolationStep = savedGw2PercolationStep;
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
      // In hours; computeStep uses it as the step length when the step it is handed is not
      // positive.
      deltaT = hours;
   }

   @Override
   public int computeLoss(double initialAbstraction, double excess)
   {
      // Does nothing and returns 0; this method's loss comes from computeStep.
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
      // The step length is the value handed in when positive, else deltaT when set, else the data
      // manager's interval divided by 60. With 0 handed in and deltaT at 0.25, the step is 0.25 h.
      double hours = deltaTinMM > 0.0 ? deltaTinMM
            : deltaT > 0.0 ? deltaT : DataManager.getTimeInterval() / 60.0;

      // Missing parameters reach stepLoss as 0, so a layer with no capacity is skipped.
      // getLossValue must have started the state first, so that soil storage is no longer the -1
      // marker.
      double[] s = stepLoss(precip, hours,
            new double[]{ soilStorage, valueOf(soilCapacity, 0.0), valueOf(tensionCapacity, 0.0),
                  valueOf(infiltrationRate, 0.0), valueOf(soilPercolation, 0.0) },
            new double[]{ gw1Storage, valueOf(gw1Capacity, 0.0), valueOf(gw1Coefficient, 0.0), valueOf(gw1Percolation, 0.0) },
            new double[]{ gw2Storage, valueOf(gw2Capacity, 0.0), valueOf(gw2Coefficient, 0.0), valueOf(gw2Percolation, 0.0) });
      // The nine results are written back in stepLoss's order. weight holds the step's
      // infiltration for getInfiltration and accumulate.
      super.weight = s[0];
      soilStorage = s[1];
      gw1Storage = s[2];
      gw2Storage = s[3];
      soilPercolationStep = s[4];
      gw1RouteStep = s[5];
      gw1PercolationStep = s[6];
      gw2RouteStep = s[7];
      gw2PercolationStep = s[8];

      return 0;
   }

   @Override
   public int setDoubleParameter(ModelParameter parameter, HecDouble value)
   {
      // Dispatches on the parameter's type to the matching HecDouble setter and returns 1 for any
      // of the fourteen types, ignoring the setter's own result. Any other type returns 0 and
      // changes nothing.
      if (parameter.getType() == SoilMoistureAccountParameterType.SOIL_INITIAL_STORAGE)
      {
         setSoilInitial(value);
         return 1;
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW1_INITIAL_STORAGE)
      {
         setGw1Initial(value);
         return 1;
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW2_INITIAL_STORAGE)
      {
         setGw2Initial(value);
         return 1;
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.SOIL_INFILTRATION_RATE)
      {
         setInfiltrationRate(value);
         return 1;
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.SOIL_STORAGE_CAPACITY)
      {
         setSoilCapacity(value);
         return 1;
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.SOIL_TENSION_CAPACITY)
      {
         setTensionCapacity(value);
         return 1;
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.SOIL_PERC_RATE)
      {
         setSoilPercolation(value);
         return 1;
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW1_STORAGE_CAPACITY)
      {
         setGw1Capacity(value);
         return 1;
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW1_ROUTE_COEFF)
      {
         setGw1Coefficient(value);
         return 1;
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW1_PERC_RATE)
      {
         setGw1Percolation(value);
         return 1;
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW2_STORAGE_CAPACITY)
      {
         setGw2Capacity(value);
         return 1;
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW2_ROUTE_COEFF)
      {
         setGw2Coefficient(value);
         return 1;
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW2_PERC_RATE)
      {
         setGw2Percolation(value);
         return 1;
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.PERCENT_IMPERVIOUS)
      {
         setParameterValue(value);
         return 1;
      }
      return 0;
   }

   @Override
   public ParameterValue getParameterRange(ModelParameter parameter)
   {
      // Returns the current value of the matching parameter, with percent impervious taken from
      // the superclass. An unknown type gives an empty ParameterValue.
      if (parameter.getType() == SoilMoistureAccountParameterType.SOIL_INITIAL_STORAGE)
      {
         return getSoilInitial();
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW1_INITIAL_STORAGE)
      {
         return getGw1Initial();
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW2_INITIAL_STORAGE)
      {
         return getGw2Initial();
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.SOIL_INFILTRATION_RATE)
      {
         return getInfiltrationRate();
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.SOIL_STORAGE_CAPACITY)
      {
         return getSoilCapacity();
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.SOIL_TENSION_CAPACITY)
      {
         return getTensionCapacity();
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.SOIL_PERC_RATE)
      {
         return getSoilPercolation();
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW1_STORAGE_CAPACITY)
      {
         return getGw1Capacity();
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW1_ROUTE_COEFF)
      {
         return getGw1Coefficient();
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW1_PERC_RATE)
      {
         return getGw1Percolation();
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW2_STORAGE_CAPACITY)
      {
         return getGw2Capacity();
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW2_ROUTE_COEFF)
      {
         return getGw2Coefficient();
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.GW2_PERC_RATE)
      {
         return getGw2Percolation();
      }
      if (parameter.getType() == SoilMoistureAccountParameterType.PERCENT_IMPERVIOUS)
      {
         return getParameterCopy();
      }
      return new ParameterValue();
   }

   @Override
   public List getParameters()
   {
      // Builds a new list on each call, holding the live parameter objects in field order, so
      // changes made through them act on this model. Percent impervious is not included.
      List list = new ArrayList();
      list.add(soilInitial);
      list.add(gw1Initial);
      list.add(gw2Initial);
      list.add(infiltrationRate);
      list.add(soilCapacity);
      list.add(tensionCapacity);
      list.add(soilPercolation);
      list.add(gw1Capacity);
      list.add(gw1Coefficient);
      list.add(gw1Percolation);
      list.add(gw2Capacity);
      list.add(gw2Coefficient);
      list.add(gw2Percolation);
      return list;
   }

   @Override
   public List getParameterTypes()
   {
      // Returns the same kind of list as getParameters.
      return getParameters();
   }

   @Override
   public List getDefaultParameters()
   {
      // Builds one parameter for each of the thirteen own parameters, in getParameters's order,
      // through createParameter with the _SF types. Percent impervious has no entry here.
      List list = new ArrayList();
      list.add(createParameter(SoilMoistureAccountParameterType.SOIL_INITIAL_STORAGE_SF));
      list.add(createParameter(SoilMoistureAccountParameterType.GW1_INITIAL_STORAGE_SF));
      list.add(createParameter(SoilMoistureAccountParameterType.GW2_INITIAL_STORAGE_SF));
      list.add(createParameter(SoilMoistureAccountParameterType.SOIL_INFILTRATION_RATE_SF));
      list.add(createParameter(SoilMoistureAccountParameterType.SOIL_STORAGE_CAPACITY_SF));
      list.add(createParameter(SoilMoistureAccountParameterType.SOIL_TENSION_CAPACITY_SF));
      list.add(createParameter(SoilMoistureAccountParameterType.SOIL_PERC_RATE_SF));
      list.add(createParameter(SoilMoistureAccountParameterType.GW1_STORAGE_CAPACITY_SF));
      list.add(createParameter(SoilMoistureAccountParameterType.GW1_ROUTE_COEFF_SF));
      list.add(createParameter(SoilMoistureAccountParameterType.GW1_PERC_RATE_SF));
      list.add(createParameter(SoilMoistureAccountParameterType.GW2_STORAGE_CAPACITY_SF));
      list.add(createParameter(SoilMoistureAccountParameterType.GW2_ROUTE_COEFF_SF));
      list.add(createParameter(SoilMoistureAccountParameterType.GW2_PERC_RATE_SF));
      return list;
   }
}
