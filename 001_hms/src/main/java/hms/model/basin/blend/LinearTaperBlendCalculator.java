package hms.model.basin.blend;

import hec.heclib.util.HecDouble;

import hms.DimensionType;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.ComputationMethod;
import hms.model.ModelParameter;
import hms.model.basin.BasinElement3;
import hms.model.data.DataManager;
import hms.model.data.ModelTimeSeries;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <p>Title: Linear Taper Blend Calculator</p>
 * <p>Description: This class applies the blend known as a linear taper, which
 * shifts the computed flows after the last gage value by the difference
 * between computed and gage flow at that point, with the shift decreasing
 * linearly to zero over the taper duration.</p>
 */

public class LinearTaperBlendCalculator extends BlendCalculator
{
    /**
     * The definition for the missing allowed parameter, overriding the
     * other definitions.
     */
    private ModelParameter missingAllowedParam =
      new ModelParameter(LinearTaperBlendParameterType.MISSING_ALLOWED,
                         new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));
    /**
     * The definition for the max time span parameter, overriding the other definitions.
     */
    private ModelParameter maxTimeSpanParam =
      new ModelParameter(LinearTaperBlendParameterType.MAX_TIME_SPAN,
                         new ParameterValue(0.0, 30000.0, 0, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"), true);
    /**
     * The definition for the taper duration parameter.
     */
    private ModelParameter taperDurationParam =
      new ModelParameter(LinearTaperBlendParameterType.TAPER_DURATION,
                         new ParameterValue(0.0, 30000.0, 0, DimensionType.NON_DIMENSIONAL, "MIN", "MIN"), true);
    /**
     * The taper duration assigned for this blend instance.
     */
    private ModelParameter taperDurationData;
    
    /**
     * A constructor taking a basin and the selected data source for blended flows.
     *
     * @param aBasin the basin associated with a member of this class
     * @param sourceTimeSeries the data source for common calculation of blended flows
     */
    public LinearTaperBlendCalculator(BasinElement3 aBasin, ModelTimeSeries sourceTimeSeries)
    {
      // super() runs before this class's field initializers, so the base parameters are built
      // first and then replaced below.
      super(aBasin, sourceTimeSeries);
      int interval = aBasin.getInterval();
      // The replacements carry LinearTaperBlendParameterType, which the notifyParameterChanged
      // override casts to.
      missingAllowedData = new ModelParameter(missingAllowedParam, interval);
      missingAllowedData.formatValue(new HecDouble(0.0, 1));
      maxTimeSpanData = new ModelParameter(maxTimeSpanParam, interval);
      maxTimeSpanData.formatValue(new HecDouble(1440.0, 0));
      taperDurationData = new ModelParameter(taperDurationParam, interval);
      // With the default of 0 minutes the taper loop never runs, so flows after the last gage
      // value return to the computed values.
      taperDurationData.formatValue(new HecDouble(0.0, 0));
    }
    
    /**
     * A constructor taking a basin and the selected data source for blended flows, along
     * with an existing model for the parameter data values.<br>
     * 
     * @param source the blend model serving as a source of blend parameter data
     * @param aBasin the basin associated with a member of this class
     * @param sourceTimeSeries the data source for common calculation of blended flows
     */
    public LinearTaperBlendCalculator(LinearTaperBlendCalculator source, BasinElement3 aBasin, ModelTimeSeries sourceTimeSeries)
    {
      // The source is a linear taper calculator, so the copied parameters already have the linear
      // taper types.
      super(source, aBasin, sourceTimeSeries);
      taperDurationData = new ModelParameter(source.getTaperDurationData());
    }
 
    /**
     * A trivial accessor for the blend method.<br>
     *
     * @return the blend method as defined by this instance
     */
    public BlendMethod getMethod()
    {
      return BlendMethod.LINEAR_TAPER_BLEND;
    }
    /**
     * A trivial accessor for the taper duration parameter.<br>
     *
     * @return a ModelParameter instance
     */
    private synchronized ModelParameter getTaperDurationData()
    {
      return taperDurationData;
    }
    /**
     * A trivial accessor for the taper duration value.<br>
     *
     * @return a ParameterValue instance including the format and value
     */
    public ParameterValue getTaperDuration()
    {
      return getTaperDurationData().getFormat();
    }
    /**
     * Set the taper duration.<br>
     *
     * @param value the new taper duration
     * @return 0 if unchanged, otherwise the status of setting the value
     */
    public int setTaperDurationValue(final HecDouble value)
    {
      return setParameterValue(getTaperDurationData(), value);
    }

    /**
     * Check for any data problems and report them to the user.<br>
     *
     * @return the number of problems found
     */
    public int validate()
    {
      int errors = super.validate();
      Object[] fill = new Object[1];
      fill[0] = getBasin().getName();
      ParameterValue pvf = getTaperDurationData().getFormat();
      // An undefined duration is reported here, and a defined one with a bad status separately.
      if (!pvf.isDefined()) 
      {
        ErrorProcessor.notifyError(40100, 
                                   fill, 
                                   ErrorLevel.WARNING, 
                                   ErrorDestination.DISPLAYLIST);
        errors++;
      }
      else if (pvf.getStatus() != 0) 
      {
        ErrorProcessor.notifyError(40101, 
                                   fill, 
                                   ErrorLevel.WARNING, 
                                   ErrorDestination.DISPLAYLIST);
        errors++;
      }
      return errors;
    }
    /**
     * A hook method to actually create a blended flow tail.<br>
     * The shift decreases linearly to zero over the taper duration.
     * @param differenceDelta the amount (computed flow - gage flow) to interpolate to zero
     * @param startIndex where (in the output array) to start the interpolation
     * @param amTheBlend the output array of blended flows to add to 
     */
    protected void blendTail(final double differenceDelta, final int startIndex,
                             final double[] amTheBlend)
    {
      int unit = DataManager.getTimeInterval();
      double taper = getTaperDuration().getDoubleValue();
      int n = amTheBlend.length;
      // Starts after startIndex because that entry already holds the gage value.
      int index = startIndex + 1;
      int currentUnit = unit;
      // The loop stops before taper is reached, so a taper of 0 never divides. Example: unit 60,
      // taper 240, delta 10 subtracts 7.5, 5 and 2.5 from the next three entries.
      while(index < n && currentUnit < taper)
      {
        amTheBlend[index] -= differenceDelta * (1.0 - (currentUnit / taper));
        // A shift may not drive a flow below zero.
        if(amTheBlend[index] < 0.0)
        {
          amTheBlend[index] = 0.0;
        }
        index++;
        currentUnit += unit;
      }
    }
    /**
     * Publish changes to the GUI.<br>
     * Update the model state and inform registered parties.<br>
     *
     * @param data ModelParameter that changed
     */
    protected void notifyParameterChanged(final ModelParameter data)
    {
      // The base notifier is not called, because it would cast to BlendParameterType.
      super.publishParameter(data);
      final List tmpList = new ArrayList(getListeners());
      /*
       * Lock down the current parameter value.
       */
      final ParameterValue pvf = new ParameterValue(data.getFormat());
      final LinearTaperBlendParameterType type = (LinearTaperBlendParameterType)data.getParameterType();
      for (Iterator itor = tmpList.iterator(); itor.hasNext();)
      {
        BlendListener c = (BlendListener)itor.next();
        /*
         * Listeners that are not NodeSelection instances are skipped for the taper duration.
         */
        try
        {
          // Only the taper duration needs a NodeSelection; shared parameters reach every listener.
          NodeSelection selection = (type == LinearTaperBlendParameterType.TAPER_DURATION) ? (NodeSelection)c : null;
          switch (type)
          {
            case MISSING_ALLOWED:
              c.missingAllowedChanged(pvf);
              break;
            case TAPER_DURATION:
              selection.taperDurationChanged(pvf);
              break;
            case MAX_TIME_SPAN:
              c.maxTimeSpanChanged(pvf);
              break;
            default:
              break;
          }
        }
        catch (ClassCastException cce)
        {
        }
      }
    }
    /**
     * An accessor for the parameters of the linear taper blend model for a method.
     * Additionally the general blending parameters available are included.<br>
     *
     * @param method a ComputationMethod
     * @return a List of ModelParameters
     */
    public List getParametersFor(ComputationMethod method)
    {
      List list = super.getParametersFor(method);
      // The taper duration is added only for exactly LINEAR_TAPER_BLEND; other blending methods
      // get only the shared two.
      if(method.equals(BlendMethod.LINEAR_TAPER_BLEND))
      {
        list.add(getTaperDurationData());
      }
      return list;
    }
    /**
     * An accessor for all parameters of the linear taper blend model.
     * Additionally the general blending parameters available are included.<br>
     *
     * @return a List of all ModelParameters
     */
    public List getParameters()
    {
      List list = super.getParameters();
      // The list order is missing allowed, maximum time span, then taper duration.
      list.add(getTaperDurationData());
      return list;
    }

}
