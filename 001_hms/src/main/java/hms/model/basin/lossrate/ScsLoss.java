/*
 * Computes subbasin loss by the SCS curve number method and manages its curve number, initial
 * abstraction and percent-impervious parameters. getLossValue turns the curve number into a
 * potential retention and an initial abstraction depth, both in millimetres, and must run before
 * computeStep uses them. Each computeStep adds a step depth to the running cumulative
 * precipitation and stores that step's loss in the base weight. resetAccumulator, accumulate and
 * writeOutput sum those losses into the infiltration series. applyParameter tells ScsLossListener
 * observers of a changed value, while printSummary and setListParameters write and read the
 * cumulative precipitation state.
 */
package hms.model.basin.lossrate;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DataSeries;
import hms.Defaults;
import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.BaseflowFactory;
import hms.model.ModelParameter;
import hms.model.basin.BasinModel;
import hms.model.data.DataSettings;
import hms.util.ParameterRecord;
import hms.util.ReservedNames;

import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScsLoss extends LossRate implements LossRateModel
{
   /**
    * Shared templates that each instance copies in its constructor; the static list below also
    * holds them for findParameter. The initial abstraction is a short length shown in MM or IN,
    * and the other two are non-dimensional.
    */
   private static final ModelParameter curveNumberDefault = new ModelParameter(
         ScsLossParameterType.CURVE_NUMBER,
         new ParameterValue(1.0, 99.0, 2, DimensionType.NON_DIMENSIONAL, "", ""
         ));

   private static final ModelParameter initialAbstractionDefault = new ModelParameter(
         ScsLossParameterType.INITIAL_ABSTRACTION,
         new ParameterValue(0.0, 500.0, 4, DimensionType.LENGTH_SHORT, "MM", "IN"
         ));

   private static final ModelParameter percentImperviousDefault = new ModelParameter(
         ScsLossParameterType.PERCENT_IMPERVIOUS,
         new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"
         ));

   private static List parameterList;

   static
   {
      parameterList = new ArrayList();

      parameterList.add(curveNumberDefault);
      parameterList.add(initialAbstractionDefault);
      parameterList.add(percentImperviousDefault);
   }

   private ModelParameter curveNumber;
   private ModelParameter initialAbstraction;

   /**
    * Running precipitation depth in millimetres. computeStep reads and advances it, and saveState
    * and restoreState keep one copy of it.
    */
   private double cumulativePrecip;
   /**
    * Holds a cumulative precipitation parsed by setListParameters; getLossValue starts from it
    * when resuming a simulation.
    */
   private ParameterValue precipData;
   private double savedCumulativePrecip;

   /**
    * Multipliers on the initial abstraction, the potential retention and the curve number. Each
    * starts at 1.0, and each setter marks the basin modified.
    */
   protected double initialAbstractionScale;
   protected double retentionScale;
   protected double curveNumberScale;

   /**
    * Both are in millimetres; getLossValue sets them and every computeStep reads them.
    */
   private double potentialRetention;
   private double initialAbstractionDepth;

   public ScsLoss(final BasinModel parentMap)
   {
      super(parentMap);

      int dIndex = parentMap.getIndex();

      curveNumber = new ModelParameter(ScsLoss.curveNumberDefault);
      curveNumber.setParameterIndex(dIndex);

      initialAbstraction = new ModelParameter(
            ScsLoss.initialAbstractionDefault);
      initialAbstraction.setParameterIndex(dIndex);

      // Percent impervious is kept in the base parameterSet and starts at 0.0.
      super.parameterSet = new ModelParameter(
            ScsLoss.percentImperviousDefault);
      super.parameterSet.setParameterIndex(dIndex);
      super.parameterSet.setHecValue(new HecDouble(0.0, -1));

      // getLossValue replaces this with zero or the saved value.
      cumulativePrecip = -Float.MAX_VALUE;
      precipData = new ParameterValue(Defaults.DEFAULT_VALUE, basin.getUnitSystem());

      initialAbstractionScale = 1.0;
      retentionScale = 1.0;
      curveNumberScale = 1.0;
   }

   /**
    * Wraps the source's parameters and precipitation value in new ModelParameter and
    * ParameterValue objects. Retention and initial abstraction depth are not copied; the next
    * getLossValue sets them.
    */
   public ScsLoss(final ScsLoss copyFrom, final BasinModel parentMap)
   {
      super(copyFrom, parentMap);
      this.curveNumber = new ModelParameter(copyFrom.getCurveNumber());
      this.initialAbstraction = new ModelParameter(
            copyFrom.getInitialAbstraction());
      this.cumulativePrecip = copyFrom.cumulativePrecip;
      this.precipData = new ParameterValue(copyFrom.precipData);
      this.initialAbstractionScale = copyFrom.initialAbstractionScale;
      this.retentionScale = copyFrom.retentionScale;
      this.curveNumberScale = copyFrom.curveNumberScale;
   }

   /**
    * Reset this model
    */
   @Override
   public void reset()
   {
      precipData = null;
      super.reset();
   }

   @Override
   public void update()
   {
      // Each call installs a new LossRateAccumulator built on this model as the delegate.
      this.delegate = new LossRateAccumulator(this);
   }

   private synchronized ModelParameter getCurveNumber()
   {
      return curveNumber;
   }

   private synchronized ModelParameter getInitialAbstraction()
   {
      return initialAbstraction;
   }

   /**
    * The String and HecDouble setters go through the base apply methods and return their status
    * code; the double overload below writes the value directly.
    */
   public int setCurveNumber(String v)
   {
      return super.applyStringParameter(getCurveNumber(), v);
   }

   public int setCurveNumber(HecDouble v)
   {
      return super.applyDoubleParameter(getCurveNumber(), v);
   }

   protected void setCurveNumber(double value)
   {
      getCurveNumber().setHecValue(new HecDouble(value, -1));
   }

   /* The card-deck names (LS record) of the curve number and the initial abstraction. */
   public int setCrvnbr(String v)
   {
      return setCurveNumber(v);
   }

   public int setStrtl(String v)
   {
      return setInitialAbstraction(v);
   }

   public synchronized int setInitialAbstraction(String v)
   {
      return super.applyStringParameter(getInitialAbstraction(), v);
   }

   public synchronized int setInitialAbstraction(HecDouble v)
   {
      return super.applyDoubleParameter(getInitialAbstraction(), v);
   }

   protected void setInitialAbstraction(double value)
   {
      getInitialAbstraction().setHecValue(new HecDouble(value, -1));
   }

   /**
    * set the parameter index of this scs loss
    */
   @Override
   public synchronized void setIndex(final int index)
   {
      // Keeps both SCS parameters and the precipitation value on the same index as the base model.
      getCurveNumber().setParameterIndex(index);
      getInitialAbstraction().setParameterIndex(index);
      precipData.setParameterIndex(index);
      super.setIndex(index);
   }

   /**
    * Set the scale factor for the initial abstraction
    */
   public void setInitialAbstractionScale(final double value)
   {
      // Marks the basin modified even when the value is unchanged, which is why assignFrom calls
      // these setters only on a difference.
      initialAbstractionScale = value;
      basin.setModified(true);
   }

   /**
    * Set the scale factor for the potential retention
    */
   public void setRetentionScale(final double value)
   {
      retentionScale = value;
      basin.setModified(true);
   }

   /**
    * Set the scale factor for the curve number
    */
   public void setCurveNumberScale(final double value)
   {
      curveNumberScale = value;
      basin.setModified(true);
   }

   /**
    * Get the current curve number selection
    * 
    * @return this model's current curve number
    */
   public ParameterValue notifyListeners()
   {
      // Returns the curve number wrapped in a new ParameterValue. assignFrom and getParameterRange
      // read the curve number through this method.
      return new ParameterValue(getCurveNumber().getParameterValue());
   }

   /**
    * Get the current initial abstraction selection
    * 
    * @return this model's current initial abstraction
    */
   public ParameterValue getPerCumSeries()
   {
      // Returns the initial abstraction wrapped in a new ParameterValue; assignFrom and
      // getParameterRange read it here.
      return new ParameterValue(getInitialAbstraction().getParameterValue());
   }

   @Override
   public LossRateMethod getLossRateMethod()
   {
      return LossRateMethod.SCS_LOSS;
   }

   @Override
   public int checkParameters()
   {
      int errorCount = 0;

      errorCount += super.checkParameters();

      // The basin name is the argument for every message below.
      Object[] errArg =
         new Object[]{ basin.getName() };

      // First check the curve number
      ParameterValue scsCurveNumber = getCurveNumber().getParameterValue();
      if (!scsCurveNumber.hasValue())
      {
         // missing curve number
         ErrorProcessor.notifyError(41740,
               errArg, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }
      else if (scsCurveNumber.getStatus() != 0)
      {
         // invalid curve number
         ErrorProcessor.notifyError(
               41741, errArg,
               ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
         ++errorCount;
      }

      // Now check the initial abstraction
      ParameterValue scsInitialAbstraction = getInitialAbstraction().getParameterValue();
      // An absent initial abstraction is not an error, because getLossValue then uses 20% of the
      // potential retention. Only a present value with a nonzero status is counted.
      if (scsInitialAbstraction.hasValue())
      {
         if (scsInitialAbstraction.getStatus() != 0)
         {
            // invalid initial abstraction
            ErrorProcessor.notifyError(
                  41742, errArg,
                  ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
            ++errorCount;
         }
      }

      return errorCount;
   }

   @Override
   public boolean isReady()
   {
      return false;
   }

   @Override
   public int getParameterCount()
   {
      throw new UnsupportedOperationException("ScsLoss.compute()");
   }

   /**
    * Starts the state of a compute from the parameters when initialize is set.
    */
   public int update(boolean initialize)
   {
      // initialize true starts the cumulative precipitation at zero; false resumes from the value
      // read by setListParameters.
      return getLossValue(!initialize);
   }

   @Override
   public int getLossValue(final boolean isSimulation)
   {
      // Get the cumulative precip value
      if (isSimulation)
      {
         // A simulation resumes from the stored cumulative precipitation; otherwise the running
         // total starts at zero.
         cumulativePrecip = precipData.getValue().value();
      }
      else
      {
         cumulativePrecip = 0.0;
      }

      double curveNumVal = getCurveNumber().getParameterValue().doubleValue();

      // S = (1000 - 10·CN')/CN' in inches, where CN' is the curve number times its scale. For CN
      // 80 and both scales 1: S = 200/80 = 2.5 in, and 2.5 × 25.4 = 63.5 mm.
      potentialRetention = (1000.0 - (10.0 * curveNumVal * curveNumberScale))
                           / (curveNumVal * curveNumberScale);

      // Convert it to millimeters and apply the retention scale
      potentialRetention *= 25.4 * retentionScale;

      double per_cum = 0.0;

      ParameterValue scsInitialAbstraction = getInitialAbstraction().getParameterValue();
      if (!scsInitialAbstraction.hasValue())
      {
         // Without a given initial abstraction use 20% of the potential retention
         this.initialAbstractionDepth = potentialRetention * 0.20;
      }
      else
      {
         // A given value is read in metric and scaled, replacing the 20% rule.
         this.initialAbstractionDepth = initialAbstractionScale
                                        * (scsInitialAbstraction.getMetricValue().value());
         // Ratio of initial abstraction to potential retention
         per_cum = ((scsInitialAbstraction.getUsValue().value() * initialAbstractionScale) / ((1000 / curveNumVal) - 10));

         // The ratio uses the US value because 1000/CN - 10 is the retention in inches. For CN 80
         // the denominator is 2.5, so 0.5 in gives 0.2 and 1.0 in gives 0.4; the ratio is the
         // second message argument.
         Object[] k1 =
            new Object[]{ basin.getName(),
                         "" };
         DecimalFormat nf = (DecimalFormat) DecimalFormat
               .getNumberInstance(DataSettings.getLocale());
         // A zero ratio is spelled as 0, the locale's decimal separator and 0, e.g. 0.0 or 0,0,
         // instead of going through the formatter.
         if (per_cum == 0)
         {
            char[] ch = new char[1];
            ch[0] = nf.getDecimalFormatSymbols().getDecimalSeparator();
            String s = new String(ch);
            k1[1] = new StringBuilder("0").append(s).append("0").toString();
         }
         else
         {
            nf.setMaximumFractionDigits(4);
            k1[1] = nf.format(per_cum);
         }

         // Ratios from 0.095 to 0.38 inclusive are reported as a note, and any other as a warning.
         // In the examples above, 0.2 gives a note and 0.4 a warning. Message 41743 is issued on
         // every call that has a given initial abstraction.
         if ((per_cum >= 0.095) && (per_cum <= 0.38))
         {
            ErrorProcessor.notifyError(
                  41743, k1,
                  ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
         }
         else
         {
            ErrorProcessor.notifyError(
                  41743, k1,
                  ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
         }
      }

      return 0;
   }

   @Override
   public synchronized void assignFrom(LossRate from)
   {
      // Copies only from another SCS loss; a source of any other method leaves this model
      // unchanged. Scale factors are set only when they differ, so equal scales do not mark the
      // basin modified through those setters.
      if (from.getLossRateMethod().equals(LossRateMethod.SCS_LOSS))
      {
         ScsLoss glFrom = (ScsLoss) from;
         this.setParameterValue(glFrom.getParameterCopy().toHecDouble());
         this.setInitialAbstraction(glFrom.getPerCumSeries().toHecDouble());
         this.setCurveNumber(glFrom.notifyListeners().toHecDouble());
         if (glFrom.initialAbstractionScale != this.initialAbstractionScale)
         {
            this.setInitialAbstractionScale(glFrom.initialAbstractionScale);
         }
         if (glFrom.retentionScale != this.retentionScale)
         {
            this.setRetentionScale(glFrom.retentionScale);
         }
         if (glFrom.curveNumberScale != this.curveNumberScale)
         {
            this.setCurveNumberScale(glFrom.curveNumberScale);
         }
      }
   }

   @Override
   public synchronized int printDetails(PrintWriter s)
   {
      // Get the super class information
      int errCode = super.printDetails(s);
      if (errCode != 0)
      {
         return errCode;
      }

      // Next print the scs info
      getCurveNumber().print(s);
      getInitialAbstraction().print(s);

      return errCode;
   }

   @Override
   public int printSummary(PrintWriter s)
   {
      // Get the super class information
      int errCode = super.printSummary(s);
      if (errCode != 0)
      {
         return errCode;
      }
      
      // The cumulative precipitation is written first and then an end line. setListParameters
      // reads a CumulativePrecip key and stops at an EndLoss key.
      s.println("    Cumulative Precip: "
                + Double.toString(cumulativePrecip));
      s.println("  End Loss:");
      return 0;
   }

   @Override
   public boolean loadParameters(List inputList)
   {
      // Walks the records once and skips any that are already processed. Keys are compared with
      // the blank-free parameter names, ignoring case. A match sets the parameter and marks the
      // record processed, so later readers skip it.
      int inputLen = inputList.size();
      ParameterValue parameterValues = new ParameterValue();
      parameterValues.setType(2);
      // First go through the list and fill in all of the input variables
      for (int lVar = 0; lVar < inputLen; lVar++)
      {

         ParameterRecord vars = (ParameterRecord) inputList.get(lVar);

         if (vars.processed)
         {
            continue;
         }

         switch (ScsLossParameterType.fromNoBlanksString(vars.key))
         {
            case CURVE_NUMBER:
               setCurveNumber(ModelParameter.parseValue(vars.value));
               vars.processed = true;
               break;
            case INITIAL_ABSTRACTION:
               setInitialAbstraction(ModelParameter.parseValue(vars.value));
               vars.processed = true;
               break;
            case PERCENT_IMPERVIOUS:
               setParameterValue(ModelParameter.parseHecDouble(vars.value));
               vars.processed = true;
               break;
            default:
               break;
         }

         if (vars.processed)
         {
            continue;
         }

         // A bare Loss key is consumed. A reserved name ends the scan with false. Any other
         // unknown key is left unprocessed for other readers.
         if (vars.key.compareToIgnoreCase("Loss") == 0)
         {
            // Just read in the verb and continue
         }
         else if (ReservedNames.isReserved(vars.key))
         {
            return false;
         }
         else
         {
            continue;
         }
         vars.processed = true;
      }
      return false;
   }

   @Override
   public int setListParameters(List inputList)
   {
      // Parses the first unprocessed CumulativePrecip record into precipData and returns at the
      // first unprocessed EndLoss, leaving later records untouched. Returns 0 either way.
      int inputLen = inputList.size();

      for (int lVar = 0; lVar < inputLen; lVar++)
      {
         ParameterRecord vars = (ParameterRecord) inputList.get(lVar);

         if (!vars.processed)
         {
            if (vars.key.compareToIgnoreCase("CumulativePrecip") == 0)
            {
               vars.processed = true;
               precipData.parse(vars.value, 2);
            }
            else if (vars.key.compareToIgnoreCase("EndLoss") == 0)
            {
               vars.processed = true;
               return 0;
            }
         }
      }
      return 0;
   }

   /**
    * Apply the value of the selected parameter.
    * 
    * @param parameter The parameter whose value is to be applied
    */
   @Override
   protected void applyParameter(final ModelParameter parameter)
   {
      // The base update runs before any listener hears of the new value.
      super.updateParameters(parameter);

      List listenersCopy;

      // The list is copied under its lock, so callbacks run without holding it and changes to the
      // list during callbacks do not disturb this loop.
      synchronized (this.listeners)
      {
         listenersCopy = new ArrayList(listeners);
      }

      ParameterValue value;

      value = new ParameterValue(parameter.getParameterValue());

      ScsLossParameterType t = (ScsLossParameterType) parameter.getType();

      Iterator iter = listenersCopy.iterator();

      while (iter.hasNext())
      {
         try
         {
            // Observers of other types are skipped by catching the cast failure. Percent
            // impervious reaches listeners through onSetup.
            ScsLossListener listener = (ScsLossListener) iter.next();
            switch (t)
            {
               case CURVE_NUMBER:
                  listener.onCurveNumberChanged(value);
                  break;
               case INITIAL_ABSTRACTION:
                  listener.onInitialAbstractionChanged(value);
                  break;
               case PERCENT_IMPERVIOUS:
                  listener.onSetup(value);
                  break;
               default:
                  break;
            }
         }
         catch (ClassCastException e)
         {
            // ignore any listeners of the wrong type
         }
      }
   }

   /**
    * This method keeps no soil storage, capacity, deficit or infiltration state, so all four
    * report zero.
    */
   @Override
   public double getStorage()
   {
      return 0.0;
   }

   @Override
   public double getCapacity()
   {
      return 0.0;
   }

   @Override
   public double getDeficit()
   {
      return 0.0;
   }

   @Override
   public double getInfiltration()
   {
      return 0.0;
   }

   @Override
   public void resetAccumulator()
   {
      // Here scaleFactor is the running sum of step losses for the current output interval.
      super.scaleFactor = 0.0;
   }

   @Override
   public void accumulate()
   {
      // weight holds the loss that the last computeStep set.
      super.scaleFactor += super.weight;
   }

   @Override
   public void writeOutput(final int index)
   {
      // The summed loss goes to the infiltration series at the given index; for example, step
      // losses of 2.0 and 3.5 mm give an entry of 5.5.
      getInfiltrationSeries().setValue(index, super.scaleFactor);
   }

   @Override
   public void saveState()
   {
      // Only the cumulative precipitation is saved. Retention and initial abstraction depth come
      // from getLossValue and are not part of this state.
      savedCumulativePrecip = cumulativePrecip;
   }

   @Override
   public void restoreState()
   {
      cumulativePrecip = savedCumulativePrecip;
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
   public void setDeltaT(double amount)
   {
   }

   @Override
   public int computeLoss(double initialAbstraction, double excess)
   {
      return 0;
   }

   @Override
   public int computeStep(HecTime currentTime, double deltaTinMM,
         double excess)
   {
      // Get the current cumulative precip
      double prevCumPrecip = cumulativePrecip;

      // Cumulative excess before this step
      double prevPrecipVal = 0.0;
      // The third argument is the step depth added to the cumulative precipitation P. Cumulative
      // excess is Q = (P - Ia)^2 / (P - Ia + S) once P exceeds Ia, and zero before that.
      if (prevCumPrecip > initialAbstractionDepth)
      {
         prevPrecipVal = Math.pow(prevCumPrecip - initialAbstractionDepth, 2.0)
                         / (prevCumPrecip - initialAbstractionDepth + potentialRetention);
      }

      // Add the current precip value to the cum precip - in mm
      double cumPrecipVal = prevCumPrecip + excess;

      // Cumulative excess after this step
      double currPrecipVal = 0.0;
      // Worked case with S = 63.5 mm and Ia = 12.7 mm: from 0 mm with 20 mm added, P = 20 and Q =
      // 7.3² / 70.8 ≈ 0.75. The previous Q is 0, so the loss is 20 - 0.75 ≈ 19.25 mm.
      if (cumPrecipVal > initialAbstractionDepth)
      {
         currPrecipVal = Math.pow(cumPrecipVal - initialAbstractionDepth, 2.0)
                         / (cumPrecipVal - initialAbstractionDepth + potentialRetention);
      }

      // The loss is the precip that did not become excess
      super.weight = excess - (currPrecipVal - prevPrecipVal);
      // Advancing the total only after the loss is found makes this step's current excess the next
      // step's previous one.
      cumulativePrecip = cumPrecipVal;
      return 0;
   }

   @Override
   public int setDoubleParameter(ModelParameter parameter, HecDouble value)
   {
      // Returns 1 when an SCS parameter is set and 0 for a parameter of another method. SCS types
      // with no case here, POTENTIAL_RETENTION and UNDEFINED, throw.
      int count = 0;

      if (parameter.getType() instanceof ScsLossParameterType)
      {
         ScsLossParameterType t = (ScsLossParameterType) parameter.getType();
         switch (t)
         {
            case CURVE_NUMBER:
               setCurveNumber(value);
               count++;
               break;
            case CURVE_NUMBER_SF:
               setCurveNumberScale(value.value());
               count++;
               break;
            case INITIAL_ABSTRACTION:
               setInitialAbstraction(value);
               count++;
               break;
            case INITIAL_ABSTRACTION_SF:
               setInitialAbstractionScale(value.value());
               count++;
               break;
            case PERCENT_IMPERVIOUS:
               setParameterValue(value);
               count++;
               break;
            case POTENTIAL_RETENTION_SF:
               setRetentionScale(value.value());
               count++;
               break;
            default:
               throw new IllegalArgumentException("parameter type = " + t);
         }
      }

      return count;
   }

   @Override
   public ParameterValue getParameterRange(ModelParameter parameter)
   {
      // A parameter of another method gives an empty ParameterValue. SCS types other than the
      // three stored parameters throw.
      ParameterValue wv = new ParameterValue();

      if (parameter.getType() instanceof ScsLossParameterType)
      {
         ScsLossParameterType t = (ScsLossParameterType) parameter.getType();
         switch (t)
         {
            case CURVE_NUMBER:
               wv = notifyListeners();
               break;
            case INITIAL_ABSTRACTION:
               wv = getPerCumSeries();
               break;
            case PERCENT_IMPERVIOUS:
               wv = getParameterCopy();
               break;
            default:
               throw new IllegalArgumentException("parameter type = " + t);
         }
      }

      return wv;
   }

   @Override
   public void setLossNumber(int count)
   {
      super.setLossNumber(count);

      // Both SCS parameters take the same number as the base.
      getCurveNumber().setNumber(count);
      getInitialAbstraction().setNumber(count);
   }

   @Override
   public List getParameters()
   {
      // Both lists hold only the curve number and initial abstraction; percent impervious is held
      // by the base parameterSet.
      List list = new ArrayList();

      list.add(getCurveNumber());
      list.add(getInitialAbstraction());

      return list;
   }

   @Override
   public List getParameterTypes()
   {
      List list = new ArrayList();

      list.add(getCurveNumber());
      list.add(getInitialAbstraction());

      return list;
   }

   @Override
   public List getDefaultParameters()
   {
      List list = new ArrayList();

      // Only these two scale factors are offered as defaults; the retention scale factor is not.
      list.add(createParameter(ScsLossParameterType.INITIAL_ABSTRACTION_SF));
      list.add(createParameter(ScsLossParameterType.CURVE_NUMBER_SF));

      return list;
   }

   @Override
   public DataSeries getParameterInfo(ModelParameter parameter)
   {
      ParameterValue wv = getParameterRange(parameter);
      DataSeries v = new DataSeries(wv);

      // Adds a minimum of 35 for the curve number and 0.001 for the initial abstraction; percent
      // impervious gets none here.
      if (parameter.getType() instanceof ScsLossParameterType)
      {
         ScsLossParameterType t = (ScsLossParameterType) parameter.getType();
         switch (t)
         {
            case CURVE_NUMBER:
               v.setMinimum(35, 0);
               break;
            case INITIAL_ABSTRACTION:
               v.setMinimum(0.001, 3);
               break;
            case PERCENT_IMPERVIOUS:
               break;
            default:
               throw new IllegalArgumentException("parameter type = " + t);
         }
      }

      return v;
   }

   /**
    * Find the Scs Loss parameter with the given name, ignoring case.
    */
   public static BaseflowFactory findParameter(String name)
   {
      // Linear search over the static templates, ignoring case. result is reset to null after each
      // miss, so an unmatched name ends null and throws.
      Iterator iter = parameterList.iterator();
      BaseflowFactory result = null;

      while (iter.hasNext())
      {
         result = (BaseflowFactory) iter.next();

         if (result.getName().equalsIgnoreCase(name))
         {
            break;
         }

         result = null;
      }

      if (result == null)
      {
         throw new IllegalArgumentException(
               name + " is not a valid ScsLoss parameter");
      }

      return result;
   }
}
