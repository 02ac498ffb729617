/*
 * Computes a per-step precipitation loss by the Green and Ampt method, keeping two running states:
 * the initial loss still to be filled, and the cumulative infiltration. A compute starts through
 * update(boolean) or getLossValue, which reset both states from the parameters unless a saved
 * state already set them. computeStep then takes the initial loss first and hands the rest to the
 * static stepLoss, with suction times moisture deficit as S. saveState and restoreState hold one
 * copy of both states. Parameters come from parsed records, card-deck setters, typed setters,
 * grid-cell setters or another instance, and percent impervious is held by the base class.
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
 * Green and Ampt infiltration. Precipitation first fills the initial loss. Then, with the
 * suction-deficit product S = psi dTheta, the cumulative infiltration F grows over a step of
 * length dt at the ponded capacity, from F' - F - S ln((F' + S) / (F + S)) = K dt, solved by
 * Newton's method; the loss of the step is F' - F, never more than what precipitation is left.
 * The moisture deficit dTheta is the given deficit, or else the saturated less the initial
 * content. A grid cell sets its own head, conductivity, porosity, deficit and saturation.
 */
public class GreenAmptLoss extends LossRate implements LossRateModel, GreenAmptLossRate2
{
   /**
    * Templates for the parameters: each constructor builds an instance's own ModelParameter from
    * these, and parameterList keeps them for lookup by name.
    */
   private static final ModelParameter initialLossDefault = new ModelParameter(
         GreenAmptParameterType.INITIAL_LOSS,
         new ParameterValue(0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));

   private static final ModelParameter moistureDeficitDefault = new ModelParameter(
         GreenAmptParameterType.MOISTURE_DEFICIT,
         new ParameterValue(0.0, 0.6, 4, DimensionType.NON_DIMENSIONAL, "", ""));

   private static final ModelParameter initialContentDefault = new ModelParameter(
         GreenAmptParameterType.INITIAL_CONTENT,
         new ParameterValue(0.0, 0.6, 4, DimensionType.NON_DIMENSIONAL, "", ""));

   private static final ModelParameter saturatedContentDefault = new ModelParameter(
         GreenAmptParameterType.SATURATED_CONTENT,
         new ParameterValue(0.0, 0.6, 4, DimensionType.NON_DIMENSIONAL, "", ""));

   private static final ModelParameter suctionDefault = new ModelParameter(
         GreenAmptParameterType.WETTING_FRONT_SUCTION,
         new ParameterValue(0.0, 1000.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"));

   private static final ModelParameter conductivityDefault = new ModelParameter(
         GreenAmptParameterType.HYDRAULIC_CONDUCTIVITY,
         new ParameterValue(0.0, 300.0, 4, DimensionType.LENGTH_SHORT, "MM/HR", "IN/HR"));

   private static final ModelParameter percentImperviousDefault = new ModelParameter(
         GreenAmptParameterType.PERCENT_IMPERVIOUS,
         new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));

   private static List parameterList = new ArrayList();

   static
   {
      parameterList.add(initialLossDefault);
      parameterList.add(moistureDeficitDefault);
      parameterList.add(initialContentDefault);
      parameterList.add(saturatedContentDefault);
      parameterList.add(suctionDefault);
      parameterList.add(conductivityDefault);
      parameterList.add(percentImperviousDefault);
   }

   /**
    * The six method parameters. Only suction and conductivity are required; computeStep reads the
    * others as 0 when unset.
    */
   private ModelParameter initialLoss;
   private ModelParameter moistureDeficit;
   private ModelParameter initialContent;
   private ModelParameter saturatedContent;
   private ModelParameter suction;
   private ModelParameter conductivity;

   /** Cumulative infiltration (mm). */
   private double cumulativeInfiltration;
   /**
    * Save slots for the two running states, written together by saveState and read together by
    * restoreState.
    */
   private double savedCumulativeInfiltration;
   /** Initial loss still to be filled (mm). */
   private double remainingInitial;
   private double savedRemainingInitial;
   /** Step length (hours); the model step when not set. */
   private double deltaT;

   public GreenAmptLoss(final BasinModel parentMap)
   {
      super(parentMap);
      initialLoss = new ModelParameter(initialLossDefault);
      moistureDeficit = new ModelParameter(moistureDeficitDefault);
      initialContent = new ModelParameter(initialContentDefault);
      saturatedContent = new ModelParameter(saturatedContentDefault);
      suction = new ModelParameter(suctionDefault);
      conductivity = new ModelParameter(conductivityDefault);
      // Percent impervious is the base class's own parameter, read back through getParameterCopy
      // and set through setParameterValue.
      super.parameterSet = new ModelParameter(percentImperviousDefault);
      // The value -1 marks that no state is set yet, so getLossValue resets both states on the
      // first compute even in a simulation.
      cumulativeInfiltration = -1.0;
   }

   /**
    * Copies both running states, including the -1 marker, but not the save slots, which start at 0
    * here.
    */
   public GreenAmptLoss(final GreenAmptLoss copyFrom, final BasinModel parentMap)
   {
      super(copyFrom, parentMap);
      initialLoss = new ModelParameter(copyFrom.initialLoss);
      moistureDeficit = new ModelParameter(copyFrom.moistureDeficit);
      initialContent = new ModelParameter(copyFrom.initialContent);
      saturatedContent = new ModelParameter(copyFrom.saturatedContent);
      suction = new ModelParameter(copyFrom.suction);
      conductivity = new ModelParameter(copyFrom.conductivity);
      cumulativeInfiltration = copyFrom.cumulativeInfiltration;
      remainingInitial = copyFrom.remainingInitial;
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
      throw new IllegalArgumentException(name + " is not a valid GreenAmptLoss parameter");
   }

   @Override
   public void update()
   {
      // Each call installs a new LossRateAccumulator built on this instance, replacing the
      // previous delegate.
      this.delegate = new LossRateAccumulator(this);
   }

   /* The card-deck names of the parameters. */
   public int setIa(String v)
   {
      return setInitialLoss(v);
   }

   public int setDtheta(String v)
   {
      // DTHETA sets the moisture deficit directly, and moistureDeficitValue then uses it in place
      // of the saturated and initial contents.
      return setMoistureDeficit(v);
   }

   public int setPsif(String v)
   {
      return setSuction(v);
   }

   public int setXksat(String v)
   {
      return setConductivity(v);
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

   public int setMoistureDeficit(String v)
   {
      return super.applyStringParameter(moistureDeficit, v);
   }

   public int setMoistureDeficit(HecDouble v)
   {
      return super.applyDoubleParameter(moistureDeficit, v);
   }

   public ParameterValue getMoistureDeficit()
   {
      return new ParameterValue(moistureDeficit.getParameterValue());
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

   public int setSuction(String v)
   {
      return super.applyStringParameter(suction, v);
   }

   public int setSuction(HecDouble v)
   {
      return super.applyDoubleParameter(suction, v);
   }

   public ParameterValue getSuction()
   {
      return new ParameterValue(suction.getParameterValue());
   }

   public int setConductivity(String v)
   {
      return super.applyStringParameter(conductivity, v);
   }

   public int setConductivity(HecDouble v)
   {
      return super.applyDoubleParameter(conductivity, v);
   }

   public ParameterValue getConductivity()
   {
      return new ParameterValue(conductivity.getParameterValue());
   }

   /** The value of a parameter, or the given value when it has none. */
   private static double valueOf(ModelParameter parameter, double missing)
   {
      ParameterValue value = parameter.getParameterValue();
      // A missing value gives the caller's fallback; a present one is read in metric units, so
      // depths reach stepLoss in mm and conductivity in mm/hr.
      return value.hasValue() ? value.getMetricValue().value() : missing;
   }

   /**
    * Starts the state of a compute from the parameters when initialize is set.
    */
   public int update(boolean initialize)
   {
      // initialize true becomes isSimulation false, which always resets both states; initialize
      // false keeps a state that is already set.
      return getLossValue(!initialize);
   }

   @Override
   public LossRateMethod getLossRateMethod()
   {
      return LossRateMethod.GREEN_AMPT;
   }

   /**
    * Reports each required parameter that is missing or out of its range.
    */
   @Override
   public int checkParameters()
   {
      // Starts from the base class count and adds one per failing parameter. Initial loss, deficit
      // and both contents are optional and are reported only when present with a nonzero status;
      // suction and conductivity are also reported when missing.
      int errorCount = super.checkParameters();
      Object[] errArg = new Object[]{ basin.getName() };
      ParameterValue initialLossValue = initialLoss.getParameterValue();
      if (initialLossValue.hasValue() && initialLossValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41821, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue moistureDeficitValue = moistureDeficit.getParameterValue();
      if (moistureDeficitValue.hasValue() && moistureDeficitValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41823, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue initialContentValue = initialContent.getParameterValue();
      if (initialContentValue.hasValue() && initialContentValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41832, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue saturatedContentValue = saturatedContent.getParameterValue();
      if (saturatedContentValue.hasValue() && saturatedContentValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41833, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue suctionValue = suction.getParameterValue();
      if (!suctionValue.hasValue())
      {
         ErrorProcessor.notifyError(41834, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (suctionValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41835, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      ParameterValue conductivityValue = conductivity.getParameterValue();
      if (!conductivityValue.hasValue())
      {
         ErrorProcessor.notifyError(41830, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (conductivityValue.getStatus() != 0)
      {
         ErrorProcessor.notifyError(41831, errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      return errorCount;
   }

   @Override
   public boolean isReady()
   {
      // Only the two values that stepLoss cannot do without are required; missing contents or
      // deficit just make S zero.
      return suction.getParameterValue().hasValue() && conductivity.getParameterValue().hasValue();
   }

   @Override
   public int getParameterCount()
   {
      // Counts the six method parameters that getParameters lists; percent impervious is not
      // included.
      return 6;
   }

   /**
    * Starts a compute from the parameters, unless a saved state set the state.
    */
   @Override
   public int getLossValue(final boolean isSimulation)
   {
      // Both states reset together, but the test looks only at cumulative infiltration. A
      // RemainingInitialLoss record therefore survives a simulation start only when a
      // CumulativeInfiltration of 0 or more was also set.
      if (!isSimulation || cumulativeInfiltration < 0.0)
      {
         cumulativeInfiltration = 0.0;
         // The initial loss restarts at its full parameter value, or 0 when unset.
         remainingInitial = valueOf(initialLoss, 0.0);
      }
      return 0;
   }

   @Override
   public synchronized void assignFrom(LossRate from)
   {
      // A source of another method changes nothing. Otherwise each value goes through the
      // HecDouble setters, the same path setDoubleParameter uses.
      if (from.getLossRateMethod().equals(LossRateMethod.GREEN_AMPT))
      {
         GreenAmptLoss source = (GreenAmptLoss) from;
         this.setParameterValue(source.getParameterCopy().toHecDouble());
         this.setInitialLoss(source.getInitialLoss().toHecDouble());
         this.setMoistureDeficit(source.getMoistureDeficit().toHecDouble());
         this.setInitialContent(source.getInitialContent().toHecDouble());
         this.setSaturatedContent(source.getSaturatedContent().toHecDouble());
         this.setSuction(source.getSuction().toHecDouble());
         this.setConductivity(source.getConductivity().toHecDouble());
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
      moistureDeficit.print(s);
      initialContent.print(s);
      saturatedContent.print(s);
      suction.print(s);
      conductivity.print(s);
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
      // Writes both running states; setListParameters reads state back under
      // CumulativeInfiltration and RemainingInitialLoss, and stops at EndLoss.
      s.println("    Cumulative Infiltration: " + Double.toString(cumulativeInfiltration));
      s.println("    Remaining Initial Loss: " + Double.toString(remainingInitial));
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
         switch (GreenAmptParameterType.fromNoBlanksString(vars.key))
         {
            case INITIAL_LOSS:
               setInitialLoss(vars.value);
               vars.processed = true;
               break;
            case MOISTURE_DEFICIT:
               setMoistureDeficit(vars.value);
               vars.processed = true;
               break;
            case INITIAL_CONTENT:
               setInitialContent(vars.value);
               vars.processed = true;
               break;
            case SATURATED_CONTENT:
               setSaturatedContent(vars.value);
               vars.processed = true;
               break;
            case WETTING_FRONT_SUCTION:
               setSuction(vars.value);
               vars.processed = true;
               break;
            case HYDRAULIC_CONDUCTIVITY:
               setConductivity(vars.value);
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
         if (vars.key.compareToIgnoreCase("CumulativeInfiltration") == 0)
         {
            vars.processed = true;
            // A value of 0 or more set here keeps both states from being reset at the next
            // simulation start.
            cumulativeInfiltration = ModelParameter.parseValue(vars.value);
         }
         else if (vars.key.compareToIgnoreCase("RemainingInitialLoss") == 0)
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

   /** Scales a grid cell's values are multiplied by. */
   public double headScale = 1.0;
   public double conductivityScale = 1.0;
   public double porosityScale = 1.0;
   public double deficitScale = 1.0;

   /** The moisture deficit: the given one, or the saturated less the initial content. */
   double moistureDeficitValue()
   {
      // A given deficit wins, even when contents are also set. Otherwise saturated 0.45 and
      // initial 0.20 give 0.25, and an initial content above the saturated one gives 0.
      if (moistureDeficit.getParameterValue().hasValue())
      {
         return valueOf(moistureDeficit, 0.0);
      }
      return Math.max(0.0, valueOf(saturatedContent, 0.0) - valueOf(initialContent, 0.0));
   }

   /**
    * The Green and Ampt loss of a step, in mm.
    *
    * @param suctionDeficit The wetting front suction times the moisture deficit (mm).
    * @param conductivity The saturated hydraulic conductivity (mm/hr).
    */
   static double stepLoss(double precip, double hours, double cumulative, double suctionDeficit,
         double conductivity)
   {
      // No precipitation or no step length gives no loss; this also catches the negative remainder
      // computeStep can pass.
      if (precip <= 0.0 || hours <= 0.0)
      {
         return 0.0;
      }
      double kdt = conductivity * hours;
      // With S zero the equation reduces to F' - F = K dt, so this start value is already the
      // answer and the loop is skipped.
      double next = cumulative + kdt;
      if (suctionDeficit > 0.0)
      {
         // Start above the root; the function is convex, so Newton's method comes down on it.
         next = cumulative + kdt + Math.sqrt(2.0 * suctionDeficit * kdt) + 1.0e-9;
         // Runs at most 50 Newton steps and stops once a step moves F' by less than 1e-9 mm.
         // Example: S 50 mm, K dt 10 mm and F 0 start near 41.6 and settle near 38.6 mm.
         for (int i = 0; i < 50; i++)
         {
            // g is the residual of the Green and Ampt equation at the trial F', and it is zero at
            // the root.
            double g = next - cumulative
                  - suctionDeficit * Math.log((next + suctionDeficit) / (cumulative + suctionDeficit)) - kdt;
            // The derivative of g with respect to F', which equals F'/(F' + S).
            double slope = 1.0 - suctionDeficit / (next + suctionDeficit);
            double step = g / slope;
            next -= step;
            if (Math.abs(step) < 1.0e-9)
            {
               break;
            }
         }
      }
      // A negative difference counts as 0, and the loss is capped at the precipitation passed in.
      // Example: K 10 mm/hr over 0.5 hr with S 0 gives 5 mm, or 3 mm if only 3 mm fell.
      return Math.min(precip, Math.max(0.0, next - cumulative));
   }

   /** The wetting front suction of a grid cell. */
   public void setHead(double value)
   {
      // The grid-cell setters wrap the raw number in a HecDouble and go through the same parameter
      // setters as a typed value.
      setSuction(new HecDouble(value));
   }

   /** The hydraulic conductivity of a grid cell. */
   public void setConductivity(double value)
   {
      setConductivity(new HecDouble(value));
   }

   /** The porosity, taken as the saturated content, of a grid cell. */
   public void setPorosity(double value)
   {
      setSaturatedContent(new HecDouble(value));
   }

   /** The moisture deficit of a grid cell. */
   public void setDeficit(double value)
   {
      setMoistureDeficit(new HecDouble(value));
   }

   /** The initial saturation of a grid cell, as a fraction of its porosity. */
   public void setSaturation(double value)
   {
      // Porosity must be set first. Saturation 0.5 with porosity 0.4 gives an initial content of
      // 0.2, while an unset porosity gives 0.
      setInitialContent(new HecDouble(value * valueOf(saturatedContent, 0.0)));
   }

   @Override
   public double getStorage()
   {
      // Counts only the Green and Ampt share; water taken by the initial loss is not included.
      return cumulativeInfiltration;
   }

   @Override
   public double getCapacity()
   {
      // Reports the saturated content, the value setPorosity writes.
      return valueOf(saturatedContent, 0.0);
   }

   @Override
   public double getDeficit()
   {
      return moistureDeficitValue();
   }

   @Override
   public double getInfiltration()
   {
      return super.weight;
   }

   @Override
   public void resetAccumulator()
   {
      // scaleFactor serves as the sum of step losses, initial loss included, between
      // resetAccumulator and writeOutput.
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
      // Both states must be saved together, because computeStep changes both in the same step.
      savedCumulativeInfiltration = cumulativeInfiltration;
      savedRemainingInitial = remainingInitial;
   }

   @Override
   public void restoreState()
   {
      cumulativeInfiltration = savedCumulativeInfiltration;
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
      // A zero or negative length falls back to the model time interval divided by 60.
      double hours = deltaTinMM > 0.0 ? deltaTinMM : DataManager.getTimeInterval() / 60.0;

      // The initial loss takes precipitation first, up to what remains, and negative values count
      // as 0. Example: 5 mm remaining and 3 mm of rain take 3 mm here, leaving 2 mm and nothing
      // for Green and Ampt.
      double initial = Math.min(Math.max(precip, 0.0), Math.max(remainingInitial, 0.0));
      remainingInitial -= initial;
      // The rest of the precipitation goes to stepLoss, which returns 0 for a zero or negative
      // rest; suction times moisture deficit gives S in mm.
      super.weight = initial + stepLoss(precip - initial, hours, cumulativeInfiltration,
            valueOf(suction, 0.0) * moistureDeficitValue(), valueOf(conductivity, 0.0));
      // Only the Green and Ampt share adds to cumulative infiltration, which is where the next
      // step's equation starts, so steps must run in time order.
      cumulativeInfiltration += super.weight - initial;

      return 0;
   }

   @Override
   public int setDoubleParameter(ModelParameter parameter, HecDouble value)
   {
      // Each match applies the value and returns 1; a type this method does not know returns 0 and
      // changes nothing.
      if (parameter.getType() == GreenAmptParameterType.INITIAL_LOSS)
      {
         setInitialLoss(value);
         return 1;
      }
      if (parameter.getType() == GreenAmptParameterType.MOISTURE_DEFICIT)
      {
         setMoistureDeficit(value);
         return 1;
      }
      if (parameter.getType() == GreenAmptParameterType.INITIAL_CONTENT)
      {
         setInitialContent(value);
         return 1;
      }
      if (parameter.getType() == GreenAmptParameterType.SATURATED_CONTENT)
      {
         setSaturatedContent(value);
         return 1;
      }
      if (parameter.getType() == GreenAmptParameterType.WETTING_FRONT_SUCTION)
      {
         setSuction(value);
         return 1;
      }
      if (parameter.getType() == GreenAmptParameterType.HYDRAULIC_CONDUCTIVITY)
      {
         setConductivity(value);
         return 1;
      }
      if (parameter.getType() == GreenAmptParameterType.PERCENT_IMPERVIOUS)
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
      if (parameter.getType() == GreenAmptParameterType.INITIAL_LOSS)
      {
         return getInitialLoss();
      }
      if (parameter.getType() == GreenAmptParameterType.MOISTURE_DEFICIT)
      {
         return getMoistureDeficit();
      }
      if (parameter.getType() == GreenAmptParameterType.INITIAL_CONTENT)
      {
         return getInitialContent();
      }
      if (parameter.getType() == GreenAmptParameterType.SATURATED_CONTENT)
      {
         return getSaturatedContent();
      }
      if (parameter.getType() == GreenAmptParameterType.WETTING_FRONT_SUCTION)
      {
         return getSuction();
      }
      if (parameter.getType() == GreenAmptParameterType.HYDRAULIC_CONDUCTIVITY)
      {
         return getConductivity();
      }
      if (parameter.getType() == GreenAmptParameterType.PERCENT_IMPERVIOUS)
      {
         return getParameterCopy();
      }
      return new ParameterValue();
   }

   @Override
   public List getParameters()
   {
      // A new list on each call, holding the six live parameter objects, so changes made through
      // them reach this instance.
      List list = new ArrayList();
      list.add(initialLoss);
      list.add(moistureDeficit);
      list.add(initialContent);
      list.add(saturatedContent);
      list.add(suction);
      list.add(conductivity);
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
      List list = new ArrayList();
      // The _SF types of the six method parameters, each made through createParameter.
      list.add(createParameter(GreenAmptParameterType.INITIAL_LOSS_SF));
      list.add(createParameter(GreenAmptParameterType.MOISTURE_DEFICIT_SF));
      list.add(createParameter(GreenAmptParameterType.INITIAL_CONTENT_SF));
      list.add(createParameter(GreenAmptParameterType.SATURATED_CONTENT_SF));
      list.add(createParameter(GreenAmptParameterType.WETTING_FRONT_SUCTION_SF));
      list.add(createParameter(GreenAmptParameterType.HYDRAULIC_CONDUCTIVITY_SF));
      return list;
   }
}
