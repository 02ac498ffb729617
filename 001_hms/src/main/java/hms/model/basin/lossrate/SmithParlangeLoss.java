/*
 * Holds the Smith and Parlange soil parameters and the running cumulative infiltration, and works
 * out the loss of each step for the pervious part of a subbasin. Parameters come in through the
 * paired string and HecDouble setters, loadParameters, setDoubleParameter or assignFrom, and
 * checkParameters reports any that are missing or out of range. getLossValue seeds the cumulative
 * infiltration before a compute. Each computeStep derives the capillary drive and moisture deficit
 * from the current parameters, asks the static stepLoss for the step's loss, leaves it in the base
 * class weight and adds it to the cumulative infiltration. resetAccumulator, accumulate and
 * writeOutput total those losses into the infiltration series, and saveState and restoreState keep
 * one copy of the state.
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
 * Smith and Parlange infiltration. The capacity is f = Ks (1 + g / (exp(g F / (G dTheta)) - 1)),
 * with F the cumulative infiltration, g the beta zero weighting, dTheta the saturated less the
 * initial content and G the net capillary drive of the Brooks-Corey soil,
 * G = psiB (2 + 3 lambda) / (1 + 3 lambda). Each step is split in ten parts; the loss of a part is
 * its precipitation up to the capacity over it.
 */
public class SmithParlangeLoss extends LossRate implements LossRateModel
{
   /**
    * Static templates: each instance builds its own ModelParameter from them in its constructor,
    * so changing an instance's parameter leaves these unchanged.
    */
   private static final ModelParameter betaZeroDefault = new ModelParameter(
         SmithParlangeParameterType.BETA_ZERO,
         new ParameterValue(0.0, 1.0, 4, DimensionType.NON_DIMENSIONAL, "", ""));

   private static final ModelParameter bubblingPressureDefault = new ModelParameter(
         SmithParlangeParameterType.BUBBLING_PRESSURE,
         new ParameterValue(0.0, 1000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));

   private static final ModelParameter initialContentDefault = new ModelParameter(
         SmithParlangeParameterType.INITIAL_CONTENT,
         new ParameterValue(0.0, 0.6, 4, DimensionType.NON_DIMENSIONAL, "", ""));

   private static final ModelParameter poreDistributionDefault = new ModelParameter(
         SmithParlangeParameterType.PORE_DISTRIBUTION,
         new ParameterValue(0.0, 10.0, 4, DimensionType.NON_DIMENSIONAL, "", ""));

   private static final ModelParameter residualContentDefault = new ModelParameter(
         SmithParlangeParameterType.RESIDUAL_CONTENT,
         new ParameterValue(0.0, 0.6, 4, DimensionType.NON_DIMENSIONAL, "", ""));

   private static final ModelParameter saturatedConductivityDefault = new ModelParameter(
         SmithParlangeParameterType.SATURATED_CONDUCTIVITY,
         new ParameterValue(0.0, 300.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"));

   private static final ModelParameter saturatedContentDefault = new ModelParameter(
         SmithParlangeParameterType.SATURATED_CONTENT,
         new ParameterValue(0.0, 0.6, 4, DimensionType.NON_DIMENSIONAL, "", ""));

   private static final ModelParameter percentImperviousDefault = new ModelParameter(
         SmithParlangeParameterType.PERCENT_IMPERVIOUS,
         new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));

   /**
    * Shared by all instances and filled once by the static block below; it holds percent
    * impervious too, although instances keep that one in the base class parameterSet.
    */
   private static List parameterList = new ArrayList();

   static
   {
      parameterList.add(betaZeroDefault);
      parameterList.add(bubblingPressureDefault);
      parameterList.add(initialContentDefault);
      parameterList.add(poreDistributionDefault);
      parameterList.add(residualContentDefault);
      parameterList.add(saturatedConductivityDefault);
      parameterList.add(saturatedContentDefault);
      parameterList.add(percentImperviousDefault);
   }

   /**
    * These seven are this instance's own copies; percent impervious is held in the base class
    * parameterSet instead.
    */
   private ModelParameter betaZero;
   private ModelParameter bubblingPressure;
   private ModelParameter initialContent;
   private ModelParameter poreDistribution;
   private ModelParameter residualContent;
   private ModelParameter saturatedConductivity;
   private ModelParameter saturatedContent;

   /** Cumulative infiltration (mm). */
   private double cumulativeInfiltration;
   /**
    * One-slot copy written by saveState and read back by restoreState; a second save overwrites
    * the first.
    */
   private double savedCumulativeInfiltration;
   /** Step length (hours); the model step when not set. */
   private double deltaT;

   public SmithParlangeLoss(final BasinModel parentMap)
   {
      super(parentMap);
      betaZero = new ModelParameter(betaZeroDefault);
      bubblingPressure = new ModelParameter(bubblingPressureDefault);
      initialContent = new ModelParameter(initialContentDefault);
      poreDistribution = new ModelParameter(poreDistributionDefault);
      residualContent = new ModelParameter(residualContentDefault);
      saturatedConductivity = new ModelParameter(saturatedConductivityDefault);
      saturatedContent = new ModelParameter(saturatedContentDefault);
      super.parameterSet = new ModelParameter(percentImperviousDefault);
      // A negative value marks a state not yet seeded, so getLossValue resets it even when called
      // for a simulation.
      cumulativeInfiltration = -1.0;
   }

   public SmithParlangeLoss(final SmithParlangeLoss copyFrom, final BasinModel parentMap)
   {
      super(copyFrom, parentMap);
      betaZero = new ModelParameter(copyFrom.betaZero);
      bubblingPressure = new ModelParameter(copyFrom.bubblingPressure);
      initialContent = new ModelParameter(copyFrom.initialContent);
      poreDistribution = new ModelParameter(copyFrom.poreDistribution);
      residualContent = new ModelParameter(copyFrom.residualContent);
      saturatedConductivity = new ModelParameter(copyFrom.saturatedConductivity);
      saturatedContent = new ModelParameter(copyFrom.saturatedContent);
      // The cumulative infiltration is carried over too, so the copy goes on from the point the
      // source had reached.
      cumulativeInfiltration = copyFrom.cumulativeInfiltration;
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
      throw new IllegalArgumentException(name + " is not a valid SmithParlangeLoss parameter");
   }

   @Override
   public void update()
   {
      this.delegate = new LossRateAccumulator(this);
   }

   public int setBetaZero(String v)
   {
      return super.applyStringParameter(betaZero, v);
   }

   public int setBetaZero(HecDouble v)
   {
      return super.applyDoubleParameter(betaZero, v);
   }

   public ParameterValue getBetaZero()
   {
      return new ParameterValue(betaZero.getParameterValue());
   }

   public int setBubblingPressure(String v)
   {
      return super.applyStringParameter(bubblingPressure, v);
   }

   public int setBubblingPressure(HecDouble v)
   {
      return super.applyDoubleParameter(bubblingPressure, v);
   }

   public ParameterValue getBubblingPressure()
   {
      return new ParameterValue(bubblingPressure.getParameterValue());
   }

   public int setInitialContent(String v)
   {
      return super.applyStringParameter(initialContent, v);
   }

   public int setInitialContent(HecDouble v)
   {
      return super.applyDoubleParameter(initialContent, v);
   }

   public ParameterValue getInitialContent()
   {
      return new ParameterValue(initialContent.getParameterValue());
   }

   public int setPoreDistribution(String v)
   {
      return super.applyStringParameter(poreDistribution, v);
   }

   public int setPoreDistribution(HecDouble v)
   {
      return super.applyDoubleParameter(poreDistribution, v);
   }

   public ParameterValue getPoreDistribution()
   {
      return new ParameterValue(poreDistribution.getParameterValue());
   }

   public int setResidualContent(String v)
   {
      return super.applyStringParameter(residualContent, v);
   }

   public int setResidualContent(HecDouble v)
   {
      return super.applyDoubleParameter(residualContent, v);
   }

   public ParameterValue getResidualContent()
   {
      return new ParameterValue(residualContent.getParameterValue());
   }

   public int setSaturatedConductivity(String v)
   {
      return super.applyStringParameter(saturatedConductivity, v);
   }

   public int setSaturatedConductivity(HecDouble v)
   {
      return super.applyDoubleParameter(saturatedConductivity, v);
   }

   public ParameterValue getSaturatedConductivity()
   {
      return new ParameterValue(saturatedConductivity.getParameterValue());
   }

   public int setSaturatedContent(String v)
   {
      return super.applyStringParameter(saturatedContent, v);
   }

   public int setSaturatedContent(HecDouble v)
   {
      return super.applyDoubleParameter(saturatedContent, v);
   }

   public ParameterValue getSaturatedContent()
   {
      return new ParameterValue(saturatedContent.getParameterValue());
   }

   /** The value of a parameter, or the given value when it has none. */
   private static double valueOf(ModelParameter parameter, double missing)
   {
      ParameterValue value = parameter.getParameterValue();
      // computeStep passes 0 as the missing value for each parameter, so a missing bubbling
      // pressure or content gives a zero drive times deficit, which stepLoss turns into the plain
      // conductivity as capacity.
      return value.hasValue() ? value.getMetricValue().value() : missing;
   }

   /**
    * Starts the state of a compute from the parameters when initialize is set.
    */
   public int update(boolean initialize)
   {
      // Passing true maps to isSimulation false, which always resets the cumulative infiltration;
      // false keeps a value read by setListParameters when one was read.
      return getLossValue(!initialize);
   }

   @Override
   public LossRateMethod getLossRateMethod()
   {
      return LossRateMethod.SMITH_PARLANGE;
   }

   /**
    * Reports each required parameter that is missing or out of its range.
    */
   @Override
   public int checkParameters()
   {
      // Every parameter except residual content must have a value and a zero range status;
      // residual content is optional and only its range is checked when given. Each problem adds
      // one to the base class count and is sent to the display list with the basin name.
      int errorCount = super.checkParameters();
      Object[] errArg = new Object[]{ basin.getName() };
      ParameterValue betaZeroValue = betaZero.getParameterValue();
      if (!betaZeroValue.hasValue())
      {
         ErrorProcessor.notifyError(41840, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (betaZeroValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41841, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue bubblingPressureValue = bubblingPressure.getParameterValue();
      if (!bubblingPressureValue.hasValue())
      {
         ErrorProcessor.notifyError(41842, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (bubblingPressureValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41843, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue initialContentValue = initialContent.getParameterValue();
      if (!initialContentValue.hasValue())
      {
         ErrorProcessor.notifyError(41844, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (initialContentValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41845, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue poreDistributionValue = poreDistribution.getParameterValue();
      if (!poreDistributionValue.hasValue())
      {
         ErrorProcessor.notifyError(41846, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (poreDistributionValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41847, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue residualContentValue = residualContent.getParameterValue();
      if (residualContentValue.hasValue() && residualContentValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41849, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue saturatedConductivityValue = saturatedConductivity.getParameterValue();
      if (!saturatedConductivityValue.hasValue())
      {
         ErrorProcessor.notifyError(41850, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (saturatedConductivityValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41851, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue saturatedContentValue = saturatedContent.getParameterValue();
      if (!saturatedContentValue.hasValue())
      {
         ErrorProcessor.notifyError(41852, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (saturatedContentValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41853, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      return errorCount;
   }

   /**
    * Requires the same six parameters that checkParameters requires; residual content is left out
    * here as well.
    */
   @Override
   public boolean isReady()
   {
      return betaZero.getParameterValue().hasValue() && bubblingPressure.getParameterValue().hasValue() && initialContent.getParameterValue().hasValue() && poreDistribution.getParameterValue().hasValue() && saturatedConductivity.getParameterValue().hasValue() && saturatedContent.getParameterValue().hasValue();
   }

   /**
    * Counts the seven parameters getParameters returns; percent impervious, held by the base
    * class, is not counted.
    */
   @Override
   public int getParameterCount()
   {
      return 7;
   }

   /**
    * Starts a compute from the parameters, unless a saved state set the state.
    */
   @Override
   public int getLossValue(final boolean isSimulation)
   {
      // The seeded state is always zero, not a parameter: infiltration starts from a dry surface
      // unless a simulation keeps a value loaded by setListParameters.
      if (!isSimulation || cumulativeInfiltration < 0.0)
      {
         cumulativeInfiltration = 0.0;
      }
      return 0;
   }

   /**
    * Does nothing when the source uses another loss method; otherwise percent impervious and the
    * seven parameters go through their setters, and the cumulative infiltration keeps its own
    * value.
    */
   @Override
   public synchronized void assignFrom(LossRate from)
   {
      if (from.getLossRateMethod().equals(LossRateMethod.SMITH_PARLANGE))
      {
         SmithParlangeLoss source = (SmithParlangeLoss) from;
         this.setParameterValue(source.getParameterCopy().toHecDouble());
         this.setBetaZero(source.getBetaZero().toHecDouble());
         this.setBubblingPressure(source.getBubblingPressure().toHecDouble());
         this.setInitialContent(source.getInitialContent().toHecDouble());
         this.setPoreDistribution(source.getPoreDistribution().toHecDouble());
         this.setResidualContent(source.getResidualContent().toHecDouble());
         this.setSaturatedConductivity(source.getSaturatedConductivity().toHecDouble());
         this.setSaturatedContent(source.getSaturatedContent().toHecDouble());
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
      betaZero.print(s);
      bubblingPressure.print(s);
      initialContent.print(s);
      poreDistribution.print(s);
      residualContent.print(s);
      saturatedConductivity.print(s);
      saturatedContent.print(s);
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
      s.println("    Cumulative Infiltration: " + Double.toString(cumulativeInfiltration));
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
         switch (SmithParlangeParameterType.fromNoBlanksString(vars.key))
         {
            case BETA_ZERO:
               setBetaZero(vars.value);
               vars.processed = true;
               break;
            case BUBBLING_PRESSURE:
               setBubblingPressure(vars.value);
               vars.processed = true;
               break;
            case INITIAL_CONTENT:
               setInitialContent(vars.value);
               vars.processed = true;
               break;
            case PORE_DISTRIBUTION:
               setPoreDistribution(vars.value);
               vars.processed = true;
               break;
            case RESIDUAL_CONTENT:
               setResidualContent(vars.value);
               vars.processed = true;
               break;
            case SATURATED_CONDUCTIVITY:
               setSaturatedConductivity(vars.value);
               vars.processed = true;
               break;
            case SATURATED_CONTENT:
               setSaturatedContent(vars.value);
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
    * Reads the cumulative infiltration from the records up to EndLoss; the loop returns there, so
    * any records after it stay unprocessed for later readers.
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
         if (vars.key.compareToIgnoreCase("CumulativeInfiltration") == 0)
         {
            vars.processed = true;
            cumulativeInfiltration = ModelParameter.parseValue(vars.value);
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

   /** The gage the soil temperature is read from changed: the element needs a new compute. */
   public void dataChanged()
   {
      basin.setModified(true);
   }

   /**
    * The Smith and Parlange loss of a step, in mm.
    *
    * @param driveDeficit The net capillary drive times the moisture deficit (mm).
    */
   static double stepLoss(double precip, double hours, double cumulative, double driveDeficit,
         double conductivity, double beta)
   {
      // No precipitation or a step with no length means no loss, and the cumulative infiltration
      // is left as it was.
      if (precip <= 0.0 || hours <= 0.0)
      {
         return 0.0;
      }
      // The capacity falls as infiltration grows, so it is worked out again for each tenth of the
      // step, using the infiltration reached so far.
      int parts = 10;
      double partPrecip = precip / parts;
      double partHours = hours / parts;
      // A local copy, so the caller's cumulative value changes only through computeStep adding the
      // returned loss.
      double f = cumulative;
      double loss = 0.0;
      for (int i = 0; i < parts; i++)
      {
         double capacity;
         // The closed form needs positive F, drive times deficit and beta. Otherwise two cases
         // apply: nothing infiltrated with a positive drive times deficit gives an unbounded
         // capacity, and every other case falls back to the saturated conductivity.
         if (f <= 0.0 || driveDeficit <= 0.0 || beta <= 0.0)
         {
            // With Double.MAX_VALUE the first part takes all of its precipitation; if partHours
            // exceeds 1 the product becomes infinity, and min still returns partPrecip.
            capacity = f <= 0.0 && driveDeficit > 0.0 ? Double.MAX_VALUE : conductivity;
         }
         else
         {
            // Example with Ks 5 mm/hr, beta 0.8, driveDeficit 28 mm and f 10 mm: exp(0.2857) - 1 =
            // 0.3307, so the capacity is 5 * (1 + 2.419) = 17.1 mm/hr. For large f, exp overflows
            // to infinity, the fraction becomes 0 and the capacity equals Ks.
            capacity = conductivity * (1.0 + beta / (Math.exp(beta * f / driveDeficit) - 1.0));
         }
         // The part's loss is its precipitation, or what the capacity allows over the part's
         // length if that is less; with 17.1 mm/hr over 0.1 hours, at most 1.71 mm.
         double part = Math.min(partPrecip, capacity * partHours);
         loss += part;
         f += part;
      }
      return loss;
   }

   /**
    * Storage is the cumulative infiltration itself, in mm.
    */
   @Override
   public double getStorage()
   {
      return cumulativeInfiltration;
   }

   /**
    * The saturated content is a non-dimensional fraction, not a depth in mm, and is 0 when it is
    * not set.
    */
   @Override
   public double getCapacity()
   {
      return valueOf(saturatedContent, 0.0);
   }

   /**
    * Same saturated less initial content that computeStep uses, floored at zero; for example 0.45
    * and 0.25 give 0.2.
    */
   @Override
   public double getDeficit()
   {
      return Math.max(0.0, valueOf(saturatedContent, 0.0) - valueOf(initialContent, 0.0));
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
      savedCumulativeInfiltration = cumulativeInfiltration;
   }

   @Override
   public void restoreState()
   {
      cumulativeInfiltration = savedCumulativeInfiltration;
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

      double lambda = valueOf(poreDistribution, 0.0);
      // G = psiB (2 + 3 lambda) / (1 + 3 lambda): a bubbling pressure of 100 mm and lambda 0.5
      // give 100 * 3.5 / 2.5 = 140 mm, and lambda 0 gives twice the bubbling pressure.
      double drive = valueOf(bubblingPressure, 0.0) * (2.0 + 3.0 * lambda) / (1.0 + 3.0 * lambda);
      // With the 140 mm drive and a deficit of 0.2, stepLoss gets 28 mm as driveDeficit.
      double deficit = Math.max(0.0, valueOf(saturatedContent, 0.0) - valueOf(initialContent, 0.0));
      // The parameters are read again on every step, so a change between steps takes effect on the
      // next one.
      super.weight = stepLoss(precip, hours, cumulativeInfiltration, drive * deficit,
            valueOf(saturatedConductivity, 0.0), valueOf(betaZero, 0.0));
      // Adding the loss here is what lowers the capacity on later steps; weight is what
      // getInfiltration returns and what accumulate adds up.
      cumulativeInfiltration += super.weight;

      return 0;
   }

   /**
    * Returns 1 when the type matches one of the eight parameters, whatever the setter returns, and
    * 0 for any other type.
    */
   @Override
   public int setDoubleParameter(ModelParameter parameter, HecDouble value)
   {
      if (parameter.getType() == SmithParlangeParameterType.BETA_ZERO)
      {
         setBetaZero(value);
         return 1;
      }
      if (parameter.getType() == SmithParlangeParameterType.BUBBLING_PRESSURE)
      {
         setBubblingPressure(value);
         return 1;
      }
      if (parameter.getType() == SmithParlangeParameterType.INITIAL_CONTENT)
      {
         setInitialContent(value);
         return 1;
      }
      if (parameter.getType() == SmithParlangeParameterType.PORE_DISTRIBUTION)
      {
         setPoreDistribution(value);
         return 1;
      }
      if (parameter.getType() == SmithParlangeParameterType.RESIDUAL_CONTENT)
      {
         setResidualContent(value);
         return 1;
      }
      if (parameter.getType() == SmithParlangeParameterType.SATURATED_CONDUCTIVITY)
      {
         setSaturatedConductivity(value);
         return 1;
      }
      if (parameter.getType() == SmithParlangeParameterType.SATURATED_CONTENT)
      {
         setSaturatedContent(value);
         return 1;
      }
      if (parameter.getType() == SmithParlangeParameterType.PERCENT_IMPERVIOUS)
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
      if (parameter.getType() == SmithParlangeParameterType.BETA_ZERO)
      {
         return getBetaZero();
      }
      if (parameter.getType() == SmithParlangeParameterType.BUBBLING_PRESSURE)
      {
         return getBubblingPressure();
      }
      if (parameter.getType() == SmithParlangeParameterType.INITIAL_CONTENT)
      {
         return getInitialContent();
      }
      if (parameter.getType() == SmithParlangeParameterType.PORE_DISTRIBUTION)
      {
         return getPoreDistribution();
      }
      if (parameter.getType() == SmithParlangeParameterType.RESIDUAL_CONTENT)
      {
         return getResidualContent();
      }
      if (parameter.getType() == SmithParlangeParameterType.SATURATED_CONDUCTIVITY)
      {
         return getSaturatedConductivity();
      }
      if (parameter.getType() == SmithParlangeParameterType.SATURATED_CONTENT)
      {
         return getSaturatedContent();
      }
      if (parameter.getType() == SmithParlangeParameterType.PERCENT_IMPERVIOUS)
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
      list.add(betaZero);
      list.add(bubblingPressure);
      list.add(initialContent);
      list.add(poreDistribution);
      list.add(residualContent);
      list.add(saturatedConductivity);
      list.add(saturatedContent);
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
      list.add(createParameter(SmithParlangeParameterType.BETA_ZERO_SF));
      list.add(createParameter(SmithParlangeParameterType.BUBBLING_PRESSURE_SF));
      list.add(createParameter(SmithParlangeParameterType.INITIAL_CONTENT_SF));
      list.add(createParameter(SmithParlangeParameterType.PORE_DISTRIBUTION_SF));
      list.add(createParameter(SmithParlangeParameterType.RESIDUAL_CONTENT_SF));
      list.add(createParameter(SmithParlangeParameterType.SATURATED_CONDUCTIVITY_SF));
      list.add(createParameter(SmithParlangeParameterType.SATURATED_CONTENT_SF));
      return list;
   }
}
