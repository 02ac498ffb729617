package hms.model.basin.blend;

import hec.heclib.dss.DssDataType;
import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ModelParameter;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.HmsTimeSeries;
import hms.model.data.ModelTimeSeries;
import hms.model.data.TimeSeriesTypeEnum;
import hms.model.data.UnitConversion;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Title: Blend Calculator</p>
 * <p>Description: This abstract class defines the members for all blend calculators, i.e,
 * the data and methods common to all blend methods.</p>
 */

public abstract class BlendCalculator implements BlendComputation
{
    /**
     * The definition for the missing allowed parameter to use with all BlendMethods.
     */
    private ModelParameter missingAllowedParam = new ModelParameter (BlendParameterType.MISSING_ALLOWED,
                       new ParameterValue (0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));
    /**
     * The definition for the max time span parameter to use with all BlendMethods.
     */
    private ModelParameter maxTimeSpanParam = new ModelParameter (BlendParameterType.MAX_TIME_SPAN,
                       new ParameterValue (0.0, 30000.0, 0, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"), true);
    /**
     * Reference to the basin with this blend method.
     */
    protected BasinElement3 basin;
    /**
     * The percent missing data for this method.
     */
    protected ModelParameter missingAllowedData;
    /**
     * The maximum time span of missing data for this method.
     */
    protected ModelParameter maxTimeSpanData;
    /**
     * A reference to the destination time series for the blended flows.
     */
    private ModelTimeSeries timeSeriesSource;
    /**
     * A reference to the destination time series for the unblended flows.
     */
    private ModelTimeSeries flowSeries;
    /**
     * An output array for accumulating the blended flows for this method.
     */
    protected double[] blendedFlows;
    /**
     * An output array for accumulating the original, unblended flows.
     */
    protected double[] originalFlows;
    /**
     * A list of listeners observing changes to this blend method.
     */
    private List listeners;
    
    /**
     * A constructor taking the basin element and the selected data source for blended flows.
     * The time interval is from the specified basin element.<br>
     * @param aBasin the basin associated with a member of this class
     * @param sourceTimeSeries the data source for common calculation of blended flows
     */
    public BlendCalculator(BasinElement3 aBasin, ModelTimeSeries sourceTimeSeries)
    {
      // The defaults below are 0.0 percent missing at precision 1 and 1440 minutes of maximum span
      // at precision 0.
      basin = aBasin;
      timeSeriesSource = sourceTimeSeries;
      int interval = aBasin.getInterval();
      missingAllowedData = new ModelParameter(missingAllowedParam, interval);
      maxTimeSpanData = new ModelParameter(maxTimeSpanParam, interval);
      // A subclass constructor may replace both parameters after this runs.
      missingAllowedData.formatValue(new HecDouble(0.0, 1));
      maxTimeSpanData.formatValue(new HecDouble(1440.0, 0));
      originalFlows = null;
      blendedFlows = null;
      listeners = new ArrayList();
    }

    /**
     * A constructor taking a basin and the selected data source for blended flows, along
     * with an existing model for the parameter data values.<br>
     * @param source the blend model serving as a source of blend parameter data
     * @param aBasin the basin associated with a member of this class
     * @param sourceTimeSeries the data source for common calculation of blended flows
     */
    public BlendCalculator(BlendCalculator source, BasinElement3 aBasin, ModelTimeSeries sourceTimeSeries)
    {
      basin = aBasin;
      timeSeriesSource = sourceTimeSeries;
      // The parameters come from the source calculator, while the basin and output series come
      // from the arguments.
      missingAllowedData = new ModelParameter(source.getMissingAllowedData());
      maxTimeSpanData = new ModelParameter(source.getMaxTimeSpanData());
      originalFlows = null;
      blendedFlows = null;
      listeners = new ArrayList();
    }

    /**
     * Tell interested parties of the blend parameter change.<br>
     * Clear the list so that further listeners must be registered to continue.
     */
    public void notifyListeners()
    {
      if(listeners != null && listeners.size() > 0)
      {
        final ArrayList tmpList;
        synchronized(listeners)
        {
          // Callbacks run over a copy, so a listener that removes itself does not disturb the
          // iteration.
          tmpList = new ArrayList(listeners);
          Iterator iterator = tmpList.iterator();
          while(iterator.hasNext())
          {
            BlendListener listener = (BlendListener)iterator.next();
            listener.blendChanged();
          }
          // Notification is one-shot: every listener is dropped afterwards and must register
          // again.
          listeners.clear();
        }
      }
    }

    /**
     * An accessor to remove a registered BlendListener.<br>
     *
     * @param listener a BlendListener
     */
    public void removeListener(BlendListener listener)
    {
      synchronized(listeners)
      {
        listeners.remove(listener);
      }
    }

    /**
     * A trivial accessor for available listeners.<br>
     *
     * @return a list (possibly empty) of all BlendListeners observing this calculation.
     */
    protected synchronized List getListeners()
    {
      return listeners;
    }

    /**
     * The time series which receives the blended flows.
     * 
     * @return output time series for blended flows
     */
    private ModelTimeSeries getTimeSeriesSource()
    {
      return timeSeriesSource;
    }

    /**
     * Fetch the output flows destination time series, creating it if necessary.<br>
     *
     * @return a data series where flows will be output
     */
    private ModelTimeSeries getFlowSeries()
    {
      if(flowSeries == null)
      {
        // The series converts between M3/S and CFS using the factor given by UnitConversion.
        final double value = UnitConversion.getFactor(120, 220);
        flowSeries = new ModelTimeSeries(DssDataType.INST_VAL, 2,
                                         new UnitConversion("M3/S", "CFS", value));
        flowSeries.setType(TimeSeriesTypeEnum.SIMULATED_FLOW);
      }
      return flowSeries;
    }

    /**
     * The method to access the time series where flows at the location of the element
     * will be written or were written by this calculator.
     * 
     * @return time series where element's flows will be output
     */
    public HmsTimeSeries getFlowTimeSeries()
    {
      return getFlowSeries().getSeries();
    }

    /**
     * Set the pathname parts of the flow series used in the blend calculation.
     * 
     * @param units a pathname part
     * @param aPart a pathname part
     * @param bPart a pathname part
     */
    public void setFlowUnits(final String units, final String aPart, final String bPart)
    {
      getFlowSeries().setPathnameParts(units, aPart, DataSettings.getPathnamePart(), bPart);
    }

    /**
     * Set the start and end times for flow when blending.
     *
     * @param start the initial time in the series
     * @param end the final time in the series
     * @param interval the time interval between successive values in the series 
     */
    public void setFlowPeriod(final HecTime start, final HecTime end, int interval)
    {
      getFlowSeries().setTimes(start, end, interval);
    }

    /**
     * An abstract accessor for the blend method.<br>
     *
     * @return the blend method as defined by this class
     */
    public abstract BlendMethod getMethod();

    /**
     * An accessor for the maximum allowed missing data percentage for this method.<br>
     * Concrete subclasses may have different types.
     *
     * @return the maximum allowed missing percentage
     */
    private synchronized ModelParameter getMissingAllowedData()
    {
      return missingAllowedData;
    }

    /**
     * An accessor for the maximum time span of allowed missing data for this method.<br>
     * Concrete subclasses may have different types.
     *
     * @return the maximum allowed span
     */
    private synchronized ModelParameter getMaxTimeSpanData()
    {
      return maxTimeSpanData;
    }

    /**
     * Check for any data problems and report them to the user.<br>
     * The missing allowed and maximum time span are checked for reasonableness.
     *
     * @return the number of problems found
     */
    public int validate()
    {
      int errors = 0;
      // The basin name is the single fill value in every warning below.
      Object[] fill = new Object[1];
      fill[0] = basin.getName();
      ParameterValue pvf = getMissingAllowedData().getFormat();
      if (pvf.isDefined()) 
      {
        // A bad status and the threshold check are counted separately, so one value can add two
        // problems.
        if(pvf.getStatus() != 0)
        {
          ErrorProcessor.notifyError(40103,
                                     fill, 
                                     ErrorLevel.WARNING, 
                                     ErrorDestination.DISPLAYLIST);
          errors++;
        }
        if(pvf.checkThreshold(50.0))
        {
          ErrorProcessor.notifyError(40105, 
                                     fill, 
                                     ErrorLevel.WARNING, 
                                     ErrorDestination.DISPLAYLIST);
          errors++;
        }
      }
      ParameterValue pams = getMaxTimeSpanData().getFormat();
      // The maximum span is only checked when it is defined.
      if(pams.isDefined() && pams.getStatus() != 0)
      {
        ErrorProcessor.notifyError(40104, 
                                   fill, 
                                   ErrorLevel.WARNING, 
                                   ErrorDestination.DISPLAYLIST);
        errors++;
      }
      return errors;
    }

    /**
     * The hook method to prepare for blend calculations.<br>
     */
    public void prepare()
    {
      // no op
    }

    /**
     * The common method to write an array of blended values to the calculator's series.<br>
     * This output method is common to all blend methods, but the actual calculation of
     * values to be blended is specific to each concrete subclass.<br>
     * 
     * @return status value
     */
    public int apply()
    {
      /*
       * Write out the blended flows. Delete the output flows buffer afterwards.
       */
      final int interval = basin.getUnitSystem();
      // Blended flows are written and released before the original flows; after this call both
      // arrays are null.
      getTimeSeriesSource().setOutputUnits(interval);
      // Needs a preceding compute that filled blendedFlows and originalFlows.
      getTimeSeriesSource().setValues(getBlendedFlows());
      getTimeSeriesSource().writeBuffer();
      clearBlendedFlows();
      /*
       * Write out the original flows. Delete this output flows buffer afterwards.
       */
      getFlowSeries().setOutputUnits(interval);
      getFlowSeries().setValues(getOriginalFlows());
      getFlowSeries().writeBuffer();
      clearOriginalFlows();
      return 0;
    }

    /**
     * Release the array of blended flows.
     */
    private void clearBlendedFlows()
    {
      blendedFlows = null;
    }

    /**
     * An accessor for the array of blended flows.
     */
    private double[] getBlendedFlows()
    {
      return blendedFlows;
    }

    /**
     * Release the array of original flows.
     */
    private void clearOriginalFlows()
    {
      originalFlows = null;
    }

    /**
     * An accessor for the array of original flows.
     */
    private double[] getOriginalFlows()
    {
      return originalFlows;
    }

    /**
     * Perform the blending calculation on the associated basin.<br>
     * The basin is given uncalculated flows and the resultant flows are blended,
     * usually according to some method-specific blend in the {@code blendTail} method.
     * 
     * @return status value
     */
    public int computeBlend()
    {
      prepare();
      // Read before computeFlow runs, so these are the flows held before this compute.
      originalFlows = basin.getOutflow().getValues();
      int numFlows = originalFlows.length;
      int status = basin.computeFlow();
      // A negative status is returned unchanged and nothing is written.
      if(status < 0)
        return status;
      ModelTimeSeries gage = basin.getFlowSeries();
      if(gage == null)
      {
        Object[] fill = new Object[2];
        fill[0] = basin.getFlowGage();
        fill[1] = basin.getName();
        ErrorProcessor.notifyError(40109, 
                                   fill, 
                                   ErrorLevel.WARNING, 
                                   ErrorDestination.DISPLAYLIST);
        return 0;
      }
      int totalVals = gage.getTotalValues();
      if(totalVals < 1)
        totalVals = 1;
      double[] values = gage.getValues();
      int size = values.length;
      /*
       * Find the index of the last non missing value of the series.
       */
      int lastIndex = -1;
      // Finds the last index that is not the missing marker (-Float.MAX_VALUE); it stays -1 if
      // every value is missing.
      for(int i = 0; i < size; i++)
      {
        if(values[i] != -3.4028234663852886E38)
          lastIndex = i;
      }
      /*
       * Count the missing values before that index, and the length of the
       * longest run of missing values before it.
       */
      int length = 0;
      int maxLength = 0;
      int missingCount = 0;
      // Counts only values before lastIndex, and maxLength ends up as the longest run of missing
      // values before it. Example: [5, M, M, 7, M] gives lastIndex 3, missingCount 2 and
      // maxLength 2; the trailing M is ignored.
      for(int start = 0; start < lastIndex; start++)
      {
        if(values[start] == -3.4028234663852886E38)
        {
          length++;
          missingCount++;
          if(length > maxLength)
            maxLength = length;
        }
        else
        {
          length = 0;
        }
      }
      final int timeInterval = DataManager.getTimeInterval();
      // With a 15-minute interval, the example above gives 30 minutes.
      final double minutes = timeInterval * maxLength;
      /*
       * Check the maximum time span of missing allowable data.
       */
      if(getMaxTimeSpanData().getFormat().getValue().value() < minutes)
      {
        Object[] fill = new Object[2];
        fill[0] = Integer.toString(timeInterval * maxLength);
        fill[1] = basin.getName();
        ErrorProcessor.notifyError(40106, 
                                   fill, 
                                   ErrorLevel.WARNING, 
                                   ErrorDestination.DISPLAYLIST);
        return 0;
      }
      /*
       * Check the percent of missing data.
       */
      HecDouble allowedMissing = getMissingAllowedData().getFormat().getValue();
      double percent = 100.0;
      // The denominator is lastIndex, not lastIndex + 1: the example gives 100 * 2 / 3 = 66.67
      // percent. With no gage value percent stays 100, which passes only when 100 is allowed.
      if(lastIndex == 0)
      {
        percent = 0.0;
      }
      else if(lastIndex > 0)
      {
        percent = 100.0 * missingCount / lastIndex;
      }
      // A failure warns and returns 0 without writing output.
      if(percent > allowedMissing.value())
      {
        Object[] fill = new Object[2];
        NumberFormat format = NumberFormat.getNumberInstance(DataSettings.getLocale());
        format.setMaximumFractionDigits(2);
        String percentMessage = format.format(percent) + "%";
        fill[0] = percentMessage;
        fill[1] = basin.getName();
        ErrorProcessor.notifyError(40107, 
                                   fill, 
                                   ErrorLevel.WARNING, 
                                   ErrorDestination.DISPLAYLIST);
        return 0;
      }
      // Each entry starts as the computed flow and is overwritten by the gage value where one
      // exists.
      blendedFlows = new double[numFlows];
      for(int i = 0; i < size; i++)
      {
        blendedFlows[i] = originalFlows[i];
        if(values[i] != -3.4028234663852886E38)
        {
          blendedFlows[i] = values[i];
          lastIndex = i;
        }
      }
      if(lastIndex > -1)
      {
        // The offset is computed minus gage flow at the last observed point, and the tail starts
        // after that point.
        blendTail(originalFlows[lastIndex] - values[lastIndex], 
                  lastIndex, 
                  blendedFlows);
      }
      else
      {
        // When every gage value is missing, the blended flows equal the originals and are still
        // written.
        Object fill[] = new Object[1];
        fill[0] = basin.getName();
        ErrorProcessor.notifyError(40108, 
                                   fill, 
                                   ErrorLevel.WARNING, 
                                   ErrorDestination.DISPLAYLIST);
      }
      return apply();
    }

    /**
     * An abstract hook method to create a blended flow tail.<br>
     * Specific subclasses that do blending will override this method.
     * 
     * @param offset the amount (computed flow - gage flow) to interpolate to zero
     * @param startingIndex where (in the output array) to start the interpolation
     * @param blendedFlows the output array of blended flows to add to 
     */
    protected abstract void blendTail(double offset, int startingIndex, double[] blendedFlows);

    /**
     * An accessor for the parameters of the blend model for a method.<br>
     *
     * @param method a ComputationMethod
     * @return a List of ModelParameters, empty unless the method is a blending method
     */
    public List getParametersFor(ComputationMethod method)
    {
      List list = new ArrayList();
      // Every BlendMethod constant is in BLENDING, so any of them returns both shared parameters.
      if(method.category().equals(ComputationMethodCategory.BLENDING))
      {
        list.add(getMissingAllowedData());
        list.add(getMaxTimeSpanData());
      }
      return list;
    }

    /**
     * An accessor for all parameters of the blend model.<br>
     *
     * @return a List of all ModelParameters
     */
    public List getParameters()
    {
      List list = new ArrayList();
      list.add(getMissingAllowedData());
      list.add(getMaxTimeSpanData());
      return list;
    }

    /**
     * Pass a changed parameter on to the basin and update its state.<br>
     */
    protected void publishParameter(final ModelParameter data)
    {
      BasinElement3 basin = getBasin();
      /*
       * Update the parameter.
       */
      basin.updateParameter(data);
      // Marks the basin changed and dirty while clearing its modified flag.
      basin.setChanged(true);
      basin.setDirty(true);
      basin.setModified(false);
    }

    /**
     * A trivial accessor for the basin being computed.
     * 
     * @return a BasinElement3
     */
    protected BasinElement3 getBasin()
    {
      return basin;
    }

    /**
     * Update the parameter with the specified new value.<br>
     * Nothing is done when the value and its precision are unchanged.
     *
     * @param param the parameter to change
     * @param value the new value for the parameter
     * @return 0 if unchanged, otherwise the status of setting the value
     */
    protected int setParameterValue(final ModelParameter param, final HecDouble value)
    {
      final HecDouble oldValue = param.getFormat().getValue(); 
      // The update is skipped only when both value and precision match, so a precision change
      // alone still notifies.
      if (oldValue.precision() == value.precision() && oldValue.equals(value))
      {
        return 0;
      }
      final int status = param.formatValue(value);
      // Listeners are notified even if formatValue returned a nonzero status.
      notifyParameterChanged(param);
      return status;
    }

    /**
     * Publish changes to the GUI.<br>
     * Update the model state and inform registered listeners.<br>
     *
     * @param data ModelParameter that changed
     */
    protected void notifyParameterChanged(final ModelParameter data)
    {
      publishParameter(data);
      // Works on a copy and, unlike notifyListeners, keeps the registrations.
      final List tmpList = new ArrayList(getListeners());
      /** Lock down the current parameter value */
      final ParameterValue pvf = new ParameterValue(data.getFormat());
      // The cast needs a BlendParameterType; LinearTaperBlendCalculator overrides this method for
      // its own parameter types.
      final BlendParameterType type = (BlendParameterType) data.getParameterType();
      final Iterator iterator = tmpList.iterator();
      while (iterator.hasNext())
      {
        final BlendListener c = (BlendListener) iterator.next();
        switch (type)
        {
          case MISSING_ALLOWED:
            c.missingAllowedChanged(pvf);
            break;
          case MAX_TIME_SPAN:
            c.maxTimeSpanChanged(pvf);
            break;
          default:
            break;
        }
      }
    }

    /*
     * The element reaches the members above under the names of BlendComputation.
     */

    public void release()
    {
      synchronized (listeners)
      {
        listeners.clear();
      }
      basin = null;
    }

    public void setTimeWindow(HecTime start, HecTime end, int interval)
    {
      setFlowPeriod(start, end, interval);
    }

    public void setPathnameParts(String dssFile, String location, String fPart)
    {
      setFlowUnits(dssFile, location, fPart);
    }

    public List getSeriesFor(ComputationMethod method)
    {
      return getParametersFor(method);
    }

    public List getAllSeries()
    {
      return getParameters();
    }

    public int applyBlend()
    {
      return computeBlend();
    }

    public HmsTimeSeries getSimulatedSeries()
    {
      return getFlowTimeSeries();
    }
}
