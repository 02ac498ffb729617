package hms.model.basin.hydraulics;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;
import hec.heclib.util.doubleContainer;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.util.ParameterRecord;
import hms.model.basin.BasinElement2;
import hms.model.basin.reservoir.ReservoirModel;
import hms.model.data.DataIdentifier;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.PairedDataTable;
import hms.model.data.PairedDataType;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Models a breaching dam.
 */

public abstract class DamBreach2 extends HydraulicComponent
{
  protected ParameterValue topElevation;  // Current top elevation of breach
  protected ParameterValue bottomWidth;
  protected ParameterValue bottomElevation;
  protected ParameterValue averageSideSlope;
  protected ParameterValue leftSideSlope;
  protected ParameterValue rightSideSlope;
  protected ParameterValue triggerElevation;
  protected ParameterValue developmentTime;
  protected BreachTrigger triggerType;
  protected ParameterValue triggerDuration;
  protected HecTime triggerTime;
  protected BreachProgression progressionType;
  protected String progressionTableName;

  protected double developmentState;

  protected HecTime savedBreachTime;
  protected HecTime savedAboveTriggerTime;
  protected boolean savedAboveTriggerFlag;
  protected double savedDevelopmentState;

  // The following variables cannot be set by the user so they may not need
  // to be saved or reset and there are no external setters or getters in
  // the interface
  protected boolean breached;  /// True if a breach occurred in the simulation
  protected HecTime breachTime; /// Time that a breach failure starts
  protected double flowBaseElevation;///Base Bottom used for computing flow
  protected double flowCoefficient; ///Flow equation coef. used during simulation
  protected double secondFlowCoefficient; ///Flow equation coef. used during simulation
  protected boolean aboveTriggerFlag; //pool above trigger flag
  protected HecTime aboveTriggerStartTime; //time when pool rose above the trigger elevation
  protected PairedDataTable progressionTable;

  private ProgressionCurve progressionCurve;

  public DamBreach2(BasinElement2 owner)
  {
    super(owner);

    topElevation = new ParameterValue(Defaults.ELEVATION, this.owner.getUnitSystem());
    bottomElevation = new ParameterValue(Defaults.ELEVATION, this.owner.getUnitSystem());
    bottomWidth = new ParameterValue(Defaults.LENGTH, this.owner.getUnitSystem());

    averageSideSlope = new ParameterValue(Defaults.SLOPE, this.owner.getUnitSystem());
    leftSideSlope = new ParameterValue(Defaults.SLOPE, this.owner.getUnitSystem());
    rightSideSlope = new ParameterValue(Defaults.SLOPE, this.owner.getUnitSystem());

    triggerElevation = new ParameterValue(Defaults.ELEVATION, this.owner.getUnitSystem());

    developmentTime = new ParameterValue(Defaults.DURATION, this.owner.getUnitSystem());
    developmentState = 0.0;

    breached = false;
    // Negative float max is the undefined sentinel, so it is never a valid elevation or
    // coefficient.
    flowBaseElevation = -3.4028234663852886E38;
    flowCoefficient = -3.4028234663852886E38;

    triggerType = BreachTrigger.ELEVATION;
    triggerDuration = new ParameterValue(Defaults.DURATION, this.owner.getUnitSystem());
    triggerTime = new HecTime();
    progressionType = BreachProgression.LINEAR;
    progressionTableName = "";
  }

  /**
   * Copy Constructor
   * @param source The breach to copy
   * @param newOwner the owner of the copy
   * 
   */

  public DamBreach2(DamBreach2 source, BasinElement2 newOwner)
  {
    super(source, newOwner);

    topElevation = new ParameterValue(source.topElevation);
    bottomElevation = new ParameterValue(source.bottomElevation);
    bottomWidth = new ParameterValue(source.bottomWidth);
    averageSideSlope = new ParameterValue(source.averageSideSlope);
    leftSideSlope =  new ParameterValue(source.leftSideSlope);
    rightSideSlope = new ParameterValue(source.rightSideSlope);
    triggerElevation = new ParameterValue(source.triggerElevation);
    developmentTime = new ParameterValue(source.developmentTime);
    triggerType = source.triggerType;
    triggerDuration = new ParameterValue(source.triggerDuration);
    triggerTime = new HecTime(source.triggerTime);
    developmentState = 0.0;

    breached = false;
    flowBaseElevation = -3.4028234663852886E38;
    progressionType = source.progressionType;
    progressionTableName = source.progressionTableName;

    // The copy rebuilds its own ProgressionCurve from the named table rather than sharing the
    // source's curve. Run state is not copied and starts from zero.
    if(progressionTableName != null && progressionTableName.length() > 0)
    {
      PairedDataTable lTable = DataManager.getPairedDataTable(progressionTableName,
                                            PairedDataType.BREACH_PROGRESSION);

      if(lTable != null)
      {
        progressionCurve = new ProgressionCurve(this, this, lTable);

      }
    }
  }

  /**
   * Used to return the hydraulic components resources
   *
   *
   */

  @Override
  public void dispose()
  {
    topElevation = null;
    bottomWidth = null;
    bottomElevation = null;
    averageSideSlope = null;
    leftSideSlope =  null;
    rightSideSlope = null;
    triggerElevation = null;
    developmentTime = null;
    breachTime = null;

    if(progressionCurve != null)
    {
      progressionCurve.dispose();
      progressionCurve = null;
    }

    super.dispose();
  }

  /**
   * Sets the top elevation of the Breach opening
   *
   * @param value the top elevation
   * @return the status of setting the value
   * 
   */

  /** The breach starts at the dam top elevation a card deck gives for the dam. */
  public int withSuffix(String damTopElevation)
  {
    return setTopElevation(damTopElevation);
  }

  public synchronized int setTopElevation(String value)
  {
    if (topElevation.toString().compareToIgnoreCase(value) == 0)
      return 0;

    int i = topElevation.setValue(value);
    notifyTopElevationChanged();
    return i;
  }

  /**
   * Sets the top elevation of the Breach opening
   *
   * @param value the top elevation
   * @return the status of setting the value
   * 
   */
  public synchronized int setTopElevation(HecDouble value)
  {
    if (topElevation.getValue().equals(value))
      return 0;

    int i = topElevation.setValue(value);
    notifyTopElevationChanged();
    return i;
  }

  /**
   * Sets the bottom width of the Breach opening
   *
   * @param value the bottom width
   * @return the status of setting the value
   * 
   */

  public synchronized int setBottomWidth(String value)
  {
    if (bottomWidth.toString().compareToIgnoreCase(value) == 0)
      return 0;

    int i = bottomWidth.setValue(value);
    notifyBottomWidthChanged();
    return i;
  }

  public synchronized int setBottomWidth(HecDouble value)
  {
    if (bottomWidth.getValue().equals(value))
      return 0;

    int i = bottomWidth.setValue(value);
    notifyBottomWidthChanged();
    return i;
  }

  /**
   * Sets the bottom elevation of the Breach opening
   *
   * @param value the bottom elevation
   * @return the status of setting the value
   * 
   */
  public synchronized int setBottomElevation(String value)
  {
    if (bottomElevation.toString().compareToIgnoreCase(value) == 0)
      return 0;
    int i = bottomElevation.setValue(value);
    notifyBottomElevationChanged();
    return i;
  }

  public synchronized int setBottomElevation(HecDouble value)
  {
    if (bottomElevation.getValue().equals(value))
      return 0;

    int i = bottomElevation.setValue(value);
    notifyBottomElevationChanged();
    return i;
  }

  /**
   * Sets the average side slope of the Breach opening
   *
   * @param value the average side slope of the opening
   * @return the status of setting the value
   * 
   */
  public synchronized int setAverageSideSlope(HecDouble value)
  {
    if (averageSideSlope.getValue().equals(value))
      return 0;

    int i = averageSideSlope.setValue(value);
    // Setting the average pushes the same value to both sides, so left and right stay consistent
    // with the average.
    setLeftSideSlope(value);
    setRightSideSlope(value);
    notifyAverageSideSlopeChanged();
    return i;
  }

  /**
   * Sets the left side slope of the Breach opening
   *
   * @param value the left side slope of the opening
   * @return the status of setting the value
   * 
   */

  public synchronized int setLeftSideSlope(String value)
  {
    if (leftSideSlope.toString().compareToIgnoreCase(value) == 0)
      return 0;

    int i = leftSideSlope.setValue(value);
    notifyLeftSideSlopeChanged();
    return i;
  }

  public synchronized int setLeftSideSlope(HecDouble value)
  {
    if (leftSideSlope.getValue().equals(value))
      return 0;

    int i = leftSideSlope.setValue(value);
    notifyLeftSideSlopeChanged();
    return i;
  }

  /**
   * Sets the right side slope of the Breach opening
   *
   * @param value the right side slope of the opening
   * @return the status of setting the value
   * 
   */

  public synchronized int setRightSideSlope(String value)
  {
    if (rightSideSlope.toString().compareToIgnoreCase(value) == 0)
      return 0;

    int i = rightSideSlope.setValue(value);
    notifyRightSideSlopeChanged();
    return i;
  }

  public synchronized int setRightSideSlope(HecDouble value)
  {
    if (rightSideSlope.getValue().equals(value))
      return 0;

    int i = rightSideSlope.setValue(value);
    notifyRightSideSlopeChanged();
    return i;
  }

  /**
   * Sets the trigger elevation of the Breach opening
   *
   * @param value the trigger elevation
   * @return the status of setting the value
   * 
   */

  public synchronized int setTriggerElevation(String value)
  {
    if (triggerElevation.toString().compareToIgnoreCase(value) == 0)
      return 0;

    int i = triggerElevation.setValue(value);
    notifyTriggerElevationChanged();
    return i;
  }

  public synchronized int setTriggerElevation(HecDouble value)
  {
    if (triggerElevation.getValue().equals(value))
      return 0;

    int i = triggerElevation.setValue(value);
    notifyTriggerElevationChanged();
    return i;
  }


  /**
   * Sets the trigger duration
   *
   * @param value the trigger duration
   * @return the status of setting the value
   * 
   */

  public synchronized int setTriggerDuration(String value)
  {
    if (triggerDuration.toString().compareToIgnoreCase(value) == 0)
      return 0;

    int i = triggerDuration.setValue(value);
    notifyTriggerDurationChanged();
    return i;
  }

  public synchronized int setTriggerDuration(HecDouble value)
  {
    if (triggerDuration.getValue().equals(value))
      return 0;

    int i = triggerDuration.setValue(value);
    notifyTriggerDurationChanged();
    return i;
  }

  /**
   * Sets the time at which the breach is triggered
   *
   * @param value A string representation of the trigger time
   * @return the status of parsing the time
   */

  public synchronized int setTriggerTime(String value)
  {
    HecTime lTime = new HecTime();
    int status = lTime.set(value);

    // The time is parsed before comparing. An unparseable string still overwrites the trigger
    // time, and its parse status is returned.
    if(triggerTime.equalTo(lTime))
    {
      return status;
    }

    triggerTime.set(lTime);
    notifyTriggerTimeChanged();
    return status;
  }

  /**
   * Sets the time at which the breach is triggered
   *
   * @param value A HecTime representation of the trigger time
   * @return 0
   */

  public synchronized int setTriggerTime(HecTime value)
  {
    int status = 0;

    if(triggerTime.equalTo(value))
    {
      return status;
    }

    triggerTime.set(value);
    notifyTriggerTimeChanged();
    return status;
  }

  /**
   * Sets the trigger type
   *
   * @param value the trigger type
   * @return 0
   * 
   */

  public synchronized int setTriggerType(String value)
  {
    if (triggerType.toString().equals(value))
      return 0;

    triggerType = BreachTrigger.fromString(value);
    notifyTriggerTypeChanged();
    return 0;
  }

  /**
   * Sets the progression type
   *
   * @param value the progression type
   * @return 0
   * 
   */

  public synchronized int setProgressionType(String value)
  {
    if (progressionType.toString().equals(value))
      return 0;

    progressionType = BreachProgression.fromString(value);
    notifyProgressionTypeChanged();
    return 0;
  }

  public synchronized int setProgressionTableName(String value)
  {
    // The comparison uses the data collator's rules, not String.equals. A null on either side
    // always counts as a change.
    if(progressionTableName != null &&
       value != null &&
       DataSettings.getCollator().equals(progressionTableName, value))
    {
      return 0;
    }

    progressionTableName = value;

    // The cached table and curve are dropped so neither refers to the old name. validate() loads
    // the table again.
    progressionTable = null;
    if(progressionCurve != null)
    {
      progressionCurve.dispose();
      progressionCurve = null;
    }

    if(progressionTableName != null &&
       progressionTableName.length() > 0)
    {
      PairedDataTable lTable = DataManager.getPairedDataTable(progressionTableName,
                                            PairedDataType.BREACH_PROGRESSION);

      if(lTable != null)
      {
        progressionCurve = new ProgressionCurve(this, this, lTable);
      }
    }

    notifyProgressionTableNameChanged();
    return 0;
  }


  /**
   * Sets the development time of the Breach opening
   *
   * @param value the development time
   * @return the status of setting the value
   * 
   */
  public synchronized int setDevelopmentTime(String value)
  {
    if (developmentTime.toString().compareToIgnoreCase(value) == 0)
      return 0;

    int i = developmentTime.setValue(value);
    notifyDevelopmentTimeChanged();
    return i;
  }

  public synchronized int setDevelopmentTime(HecDouble value)
  {
    if (developmentTime.getValue().equals(value))
      return 0;

    int i = developmentTime.setValue(value);
    notifyDevelopmentTimeChanged();
    return i;
  }

  /**
   * This method initializes the parameterValues for the Breach parameters
   *
   * @param unitSystem the units in which to initialize the parameters in
   * 
   */
  @Override
  public synchronized void initialize(int unitSystem)
  {
    topElevation.setUnitSystem(unitSystem);
    bottomElevation.setUnitSystem(unitSystem);
    bottomWidth.setUnitSystem(unitSystem);
    averageSideSlope.setUnitSystem(unitSystem);
    leftSideSlope.setUnitSystem(unitSystem);
    rightSideSlope.setUnitSystem(unitSystem);
    triggerElevation.setUnitSystem(unitSystem);
    developmentTime.setUnitSystem(unitSystem);
    super.initialize(unitSystem);
  }

  /**
   * This method returns the top elevation of the Breach opening
   *
   * @return the top elevation of the Breach opening
   * 
   */
  public synchronized ParameterValue getTopElevation()
  {
    return new ParameterValue(topElevation);
  }

  /**
   * This method returns the bottom width of the Breach opening
   *
   * @return the bottom width of the Breach opening
   * 
   */
  public synchronized ParameterValue getBottomWidth()
  {
    return new ParameterValue(bottomWidth);
  }

  /**
   * This method returns the bottom elevation of the Breach opening
   *
   * @return the bottom elevation of the Breach opening
   * 
   */
  public synchronized ParameterValue getBottomElevation()
  {
    return new ParameterValue(bottomElevation);
  }

  /**
   * This method computes the average side slope of the Breach opening
   *
   * @return the average side slope of the Breach opening
   * 
   */

  private ParameterValue computeAverageSideSlope()
  {
    HecDouble ll = new HecDouble(leftSideSlope.getValue());
    ll.add(rightSideSlope.getValue());
    ll.divide(2.0);

    // This also overwrites the stored average with the mean of the two sides. Example: slopes of
    // 1.0 and 2.0 give 1.5.
    averageSideSlope.setValue(ll);

    return averageSideSlope;
  }

  /**
   * This method returns the left side slope of the Breach opening
   *
   * @return the left side slope of the Breach opening
   * 
   */

  public synchronized ParameterValue getLeftSideSlope()
  {
    return new ParameterValue(leftSideSlope);
  }

  /**
   * This method returns the right side slope of the Breach opening
   *
   * @return the right side slope of the Breach opening
   * 
   */

  public synchronized ParameterValue getRightSideSlope()
  {
    return new ParameterValue(rightSideSlope);
  }

  /**
   * This method returns the trigger elevation of the Breach opening
   *
   * @return the trigger elevation of the Breach opening
   * 
   */
  public synchronized ParameterValue getTriggerElevation()
  {
    return new ParameterValue(triggerElevation);
  }

  /**
   * This method returns the trigger duration of the Breach opening
   *
   * @return the trigger duration of the Breach opening
   * 
   */

  public synchronized ParameterValue getTriggerDuration()
  {
    return new ParameterValue(triggerDuration);
  }

  /**
  * Returns the trigger time
  * @return the breach trigger time
   */

  public synchronized HecTime getTriggerTime()
  {
    return new HecTime(triggerTime);
  }


  /**
   * This method returns the trigger type
   *
   * @return the trigger type
   */

  public synchronized BreachTrigger getTriggerType()
  {
    return triggerType;
  }

  /**
   * This method returns the progression type
   *
   * @return the progression type
   */

  public synchronized BreachProgression getProgressionType()
  {
    return progressionType;
  }

  public synchronized String getProgressionTableName()
  {
    return progressionTableName;
  }

  /**
   * This method returns the deveopment time of the Breach opening
   *
   * @return the development time of the Breach opening
   * 
   */
  public synchronized ParameterValue getDevelopmentTime()
  {
    return new ParameterValue(developmentTime);
  }

  @Override
  public HydraulicType getType()
  {
    return HydraulicType.UNSPECIFIED_BREACH;
  }

  /**
   * This method checks the dam breach parameters and reports invalid values
   *
   * @return number of errors
   * 
   */

  @Override
  public int validate()
  {
    Object[] params = new Object[1];
    int i = 0;
    params[0] = owner.getName();

    if(topElevation.isDefined() == false)
    {
      ErrorProcessor.notifyError(40270, params,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    else
    {
      if(topElevation.checkUnits() != 0)
      {
        ErrorProcessor.notifyError(40271, params,
                                   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }else
      {
        try
        {
          // The range checks only apply when the owner routes with a reservoir model. Any other
          // owner skips them through the caught cast exception.
          ReservoirModel res = (ReservoirModel)((BasinElement2)owner).getRouteElement();

          double lValue = res.getMinimumElevation(2);
          // The sentinel value means the reservoir has no defined minimum, so the bound is not
          // checked.
          if(lValue != -3.4028234663852886E38)
          {
            if(lValue > topElevation.getSiValue().value())
            {
              ErrorProcessor.notifyError(40290, params,
                                         ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              i++;
            }
          }

          lValue = res.getMaximumElevation(2);
          if(lValue != -3.4028234663852886E38)
          {
            if(lValue < topElevation.getSiValue().value())
            {
              ErrorProcessor.notifyError(40291, params,
                                         ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              i++;
            }
          }
        }catch(ClassCastException cex){}
      }
    }

    if(bottomElevation.isDefined() == false)
    {
      ErrorProcessor.notifyError(40272, params,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    else
    {
      if(bottomElevation.checkUnits() != 0)
      {
        ErrorProcessor.notifyError(40273, params,
                                   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }else
      {
        try
        {
          ReservoirModel res = (ReservoirModel)((BasinElement2)owner).getRouteElement();

          double lValue = res.getMinimumElevation(2);
          if(lValue != -3.4028234663852886E38)
          {
            if(lValue > bottomElevation.getSiValue().value())
            {
              ErrorProcessor.notifyError(40292, params,
                                         ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              i++;
            }
          }

          lValue = res.getMaximumElevation(2);
          if(lValue != -3.4028234663852886E38)
          {
            if(lValue < bottomElevation.getSiValue().value())
            {
              ErrorProcessor.notifyError(40293, params,
                                         ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
              i++;
            }
          }
        }catch(ClassCastException cex){}
      }
    }

    if(bottomWidth.isDefined() == false)
    {
      ErrorProcessor.notifyError(40274, params,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    else if(bottomWidth.checkUnits() != 0)
    {
      ErrorProcessor.notifyError(40275, params,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }

    if(leftSideSlope.isDefined() == false)
    {
      ErrorProcessor.notifyError(40276, params,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    else if(leftSideSlope.checkUnits() != 0)
    {
      ErrorProcessor.notifyError(40277, params,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }

    if(rightSideSlope.isDefined() == false)
    {
      ErrorProcessor.notifyError(40276, params,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    else if(rightSideSlope.checkUnits() != 0)
    {
      ErrorProcessor.notifyError(40277, params,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }

    if(rightSideSlope.isDefined() && leftSideSlope.isDefined())
    {
      // The average side slope is computed here as a side effect of validation. computeBreachFlow
      // uses it as its second coefficient, so validate() must run before flows are computed.
      secondFlowCoefficient = computeAverageSideSlope().doubleValue();
    }

    if(triggerType.equals(BreachTrigger.UNDEFINED))
    {
      ErrorProcessor.notifyError(40283, params,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
    }

    if(triggerType.equals(BreachTrigger.ELEVATION))
    {
      if(triggerElevation.isDefined() == false)
      {
        ErrorProcessor.notifyError(40278, params,
                                   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
      else if(triggerElevation.checkUnits() != 0)
      {
        ErrorProcessor.notifyError(40279, params,
                                   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
    }

    if(triggerType.equals(BreachTrigger.DURATION))
    {
      // The duration trigger also needs a trigger elevation, because timing starts when the pool
      // reaches it.
      if(triggerElevation.isDefined() == false)
      {
        ErrorProcessor.notifyError(40278, params,
                                   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
      else if(triggerElevation.checkUnits() != 0)
      {
        ErrorProcessor.notifyError(40279, params,
                                   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
    }

    if(triggerType.equals(BreachTrigger.DURATION))
    {
      if(triggerDuration.isDefined() == false)
      {
        ErrorProcessor.notifyError(40284, params,
                                   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
      else if(triggerDuration.checkUnits() != 0)
      {
        ErrorProcessor.notifyError(40285, params,
                                   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
    }

    if(triggerType.equals(BreachTrigger.SPECIFIC_TIME))
    {
      if(triggerTime.isDefined() == false)
      {
        ErrorProcessor.notifyError(40286, params,
                                   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
    }

    // A trigger below the breach bottom is reported only as a warning and is not counted among the
    // errors.
    if(bottomElevation.isDefined() && triggerElevation.isDefined() &&
       triggerElevation.isLessThan((hms.Quantity) bottomElevation))
    {
      ErrorProcessor.notifyError(40282, params,
                                 ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
    }

    if(developmentTime.isDefined() == false)
    {
      ErrorProcessor.notifyError(40280, params,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }
    else if(developmentTime.checkUnits() != 0)
    {
      ErrorProcessor.notifyError(40281, params,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }

    if(progressionType.equals(BreachProgression.UNDEFINED))
    {
      ErrorProcessor.notifyError(40287, params,
                                 ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
      i++;
    }

    if(progressionType.equals(BreachProgression.USER_CURVE))
    {
      if(progressionTableName == null || progressionTableName.length() == 0)
      {
        ErrorProcessor.notifyError(40288, params,
                                   ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
        i++;
      }
      else
      {
        progressionTable = DataManager.getPairedDataTable(progressionTableName,
                                           PairedDataType.BREACH_PROGRESSION);
        if(progressionTable == null)
        {
          Object[] more_params = new Object[2];
          more_params[0] = progressionTableName;
          more_params[1] = owner.getName();
          ErrorProcessor.notifyError(40289,
                                     more_params,
                                     ErrorLevel.ERROR,
                                     ErrorDestination.DISPLAYLIST);
          i++;
        }
        else
        {
          // Errors found in the table itself are added to this breach's error count.
          i += progressionTable.validate();
        }
      }
    }
    return i;
  }

  /**
   * Resets the hydraulic component and resets breach parameters if saved
   * 
   * @param saved restore saved data
   * @return 0
   */

  @Override
  public int reset(boolean saved)
  {
    super.reset(saved);
    if(saved)
    {
      // Restores the saved state so a run can resume mid-breach. The saved times are copied, so
      // later changes during the run do not alter them.
      breachTime = new HecTime(savedBreachTime);
      aboveTriggerStartTime = new HecTime(savedAboveTriggerTime);
      aboveTriggerFlag = savedAboveTriggerFlag;

      // breached follows the saved breach time: it is set when that time is defined and cleared
      // when it is undefined.
      breached = breachTime.isDefined();

      developmentState = savedDevelopmentState;
    }
    else
    {
      breachTime = new HecTime();
      aboveTriggerStartTime =  new HecTime();
      // A fresh run clears all trigger and development state.
      aboveTriggerFlag = false;
      breached = false;
      developmentState = 0.0;
    }

    return 0;
  }

  @Override
  public void applyInput(DataIdentifierSet input)
  {
    super.applyInput(input);
    if(progressionTableName != null &&
       progressionTableName.length() > 0)
    {
      // Registers the progression table as an input dependency of the run whenever a name is set,
      // whatever the progression type.
      input.add(new DataIdentifier(input,
                                   progressionTableName,
                                   PairedDataType.BREACH_PROGRESSION));
    }
  }

  /** Readies the breach for the step at the time: triggers and widens it at the pool (m) given. */
  @Override
  public int update(HecTime time, double pool)
  {
    updateBreach(pool, time);
    return 0;
  }

  /**
   * Called once per time step with the pool stage. It first decides whether the breach has
   * started, and once it has, it tracks how far the opening has developed.
   */
  public void updateBreach(double stage, HecTime gmtTime)
  {
    if(breached)
    {
      /*
       * If already breached then track the development of the breach
       */
      computeDevelopment(gmtTime);
    }
    else
    {
      /*
       * If breach not started then find out if it has started. It started if it
       * is triggered by stage and the stage is over the trigger stage or if it
       * is triggered by time and the time is OK.
       */
      if(triggerType.equals(BreachTrigger.ELEVATION))
      {
        // The elevation trigger needs the stage to rise strictly above the trigger elevation. The
        // duration trigger below accepts a stage equal to it.
        if(stage > triggerElevation.getSiValue().value())
        {
          breached = true;
          breachTime = new HecTime(gmtTime);
        }

      }
      else if(triggerType.equals(BreachTrigger.SPECIFIC_TIME))
      {
        if(gmtTime.greaterThanEqualTo(triggerTime))
        {
          breached = true;
          // The breach start is the configured trigger time, not the first step at or after it.
          // That way development counts from the exact trigger instant.
          breachTime = new HecTime(triggerTime);
        }

      }
      else if(triggerType.equals(BreachTrigger.DURATION))
      {
        if(stage >= triggerElevation.getSiValue().value())
        {
          if(aboveTriggerFlag)
          {
            // Seconds the pool has stayed at or above the trigger elevation since it first got
            // there.
            double timeDelta =
              (gmtTime.getTimeInMillis() - aboveTriggerStartTime.getTimeInMillis()) / 1000.0 ;

            // The trigger duration is treated as hours. Example: 2.5 hours needs 9000 s
            // continuously above the trigger.
            if(timeDelta >= (3600.0 * triggerDuration.doubleValue()))
            {
              breached = true;
              breachTime = new HecTime(gmtTime);
            }
          }
          else
          {
            aboveTriggerFlag = true;
            aboveTriggerStartTime = new HecTime(gmtTime);
          }
        }
        else
        {
          // Dropping below the trigger restarts the duration count. A later rise starts timing
          // again from zero.
          aboveTriggerFlag = false;
        }
      }

      if(breached == true)
      {
        // A positive development time grows the opening gradually from this step. Otherwise the
        // breach is fully open at once.
        if(developmentTime.doubleValue() > 0.0)
        {
          computeDevelopment(gmtTime);
        }
        else
        {
          developmentState = 1.0;
        }
      }
    }
  }

  /**
   * Advances developmentState from 0.0 (no opening) to 1.0 (full opening) based on the time
   * elapsed since breachTime and the selected progression type.
   */
  private double computeDevelopment(HecTime gmtTime)
  {
    /*
     * If the breach has not finished developing then compute how much it has
     * developed
     */

    if((developmentState < 1.0) && developmentTime.isGreaterThan(0.0))
    {
      // Elapsed seconds since the breach started, despite the name "msec"; casting to int caps the
      // span at about 68 years. Example: with a breach at 00:00 and gmtTime at 01:30, deltamsec is
      // 5400.
      int deltamsec = (int)((gmtTime.getTimeInMillis() - breachTime.getTimeInMillis()) / 1000L);
      if(deltamsec > 0)
      {
        if(deltamsec < (developmentTime.doubleValue() * 3600.0))
        {
          // Fraction of the development time that has elapsed, always in (0,1) here because the
          // branch above excludes the end points. Example: 5400 s into a 3-hour development gives
          // 5400 / 10800 = 0.5.
          double breachState = deltamsec / (developmentTime.doubleValue() * 3600.0);

          if(progressionType.equals(BreachProgression.LINEAR))
          {
            developmentState = breachState;
          }
          else if(progressionType.equals(BreachProgression.SINE_WAVE))
          {
            // The sine progression opens faster early and slower late than linear. Example: a
            // fraction of 0.5 gives sin(pi/4), about 0.707.
            developmentState = Math.sin(breachState * Math.PI / 2.0);
          }
          else if(progressionType.equals(BreachProgression.USER_CURVE))
          {
            // The user table is looked up in percent of time and returns percent of development,
            // so both sides are scaled by 100. Example: a fraction of 0.5 looks up x = 50, and a
            // table value of 30 gives 0.30.
            developmentState = progressionTable.interpolate(100.0 * breachState, 0) / 100.0;
          }
        }
        else
        {
          developmentState = 1.0;
        }
      }
      else
      {
        // A step at or before the breach start leaves the breach with no opening. The next step is
        // then computed again from breachTime.
        developmentState = 0.0;
      }

    }

    return developmentState;
  }


  /**
   * Computes a flow that varies linearly with the depth above the flow base
   * elevation
   * 
   * @param ele Elevation that the flow is being computed for
   * @return The linear breach flow
   */

  public double computeLinearFlow(double ele)
  {
    double tw = ele - flowBaseElevation;
    double flow = 0.0;

    if(tw > 0.0)
    {
      // Linear in head: the sum of the side slopes times the depth, plus flowCoefficient.
      flow = (leftSideSlope.doubleValue() + rightSideSlope.doubleValue()) * tw + flowCoefficient;
    }

    return flow;
  }

  /**
   * compute breach flow. If the development of the breach is zero or less
   * then the current output is returned as the breach has not started.
   *
   * @param ele elevation of reservoir/ind.comp or inflow/ ind.comp.
   * @return the total flow passing through the breach
   */

  public double computeBreachFlow(double ele)
  {
    // The sentinel elevation (negative float max) marks an undefined value. It is passed through
    // rather than computed with.
    if(ele == -3.4028234663852886E38)
    {
      return -3.4028234663852886E38;
    }

    // Output is cleared first, so a breach that has not started reports zero flow.
    setOutput(0.0);

    /*
     * If the development of the breach is zero or less then no flow
     * owing to the fact that the breach has not started
     */
    if(developmentState <= 0.0)
    {
      return getOutput();
    }

    // Head over the flow base elevation. No head means no flow.
    double tw = ele - flowBaseElevation;

    if(tw > 0.0)
    {
      doubleContainer f = new doubleContainer();

      /*
       * Full Breach flow is computed by using trap weir equation this equation
       * gives the breach flow from the base elevation up to the top elevation
       *
       */

      double mSquared  = flowCoefficient;
      double npn = secondFlowCoefficient;

      mSquared *= 1.7;
      npn *= 1.35;
      // Trapezoidal weir form: the first term scales with head^1.5, and the side term scales with
      // head^2.5 times the average side slope that validate() stores in secondFlowCoefficient.
      // Example: with both coefficients equal to 1 and a head of 4, the flow is 1.7*8 + 1.35*32 =
      // 56.8.
      f.value = mSquared * Math.pow(tw, 1.5) + npn * Math.pow(tw, 2.5);
      // computeOutflow may adjust f.value before it becomes the output.
      computeOutflow(ele, f);
      setOutput(f.value);
    }

    return getOutput();
  }

  /**
   * Breach slope factor is a flow reduction factor that accounts for the
   * degree of submergence of the opening. The factor is 1.0 if the
   * submergence ratio is 0.67 or less, 1.0-27.8(So-0.67)^3 for ratios above
   * 0.67 up to 1.0, and 0.0 above 1.0.
   *
   * @param upstream_elev upstream elevation
   * @param downstream_elev downstream elevation
   * @param tw_elev tailwater elevation
   * @return breach slope factor
   *
   */

  protected double computeSlopeFactor(double upstream_elev,
                                      double downstream_elev,
                                      double tw_elev)
  {
    double slopeFactor = 0.0;
    double breachElevDiff = tw_elev - downstream_elev;
    double totalElevDiff = upstream_elev - downstream_elev;
    // Submergence ratio of tailwater depth to upstream depth, both measured above the downstream
    // (base) elevation. Equal upstream and downstream elevations divide by zero.
    double crestRatio = breachElevDiff / totalElevDiff;

    if(crestRatio > 1.0)
    {
      slopeFactor = 0.0;
    }
    else if(crestRatio > 0.67)
    {
      // Between 0.67 and 1.0 the factor falls smoothly. Example: a ratio of 0.87 gives 1 - 27.8 *
      // 0.2^3 = 1 - 0.2224 = 0.7776, and a ratio of 1.0 gives about 0.0009.
      slopeFactor = 1.0-27.8*(Math.pow((crestRatio-0.67), 3.0));
    }
    else
    {
      slopeFactor = 1.0;
    }

    return slopeFactor;
  }

  @Override
  public synchronized void copyFrom(HydraulicComponent model)
  {
    if(model instanceof DamBreach2)
    {
      super.copyFrom(model);
      DamBreach2 lOther = (DamBreach2)model;

      setTopElevation(lOther.getTopElevation().getValue());
      setBottomElevation(lOther.getBottomElevation().getValue());
      setBottomWidth(lOther.getBottomWidth().getValue());

      // The average is copied first and the individual sides after it. Otherwise setting the
      // average would overwrite the side slopes that were just copied.
      if(lOther.computeAverageSideSlope().isDefined())
      {
        setAverageSideSlope(lOther.computeAverageSideSlope().getValue());
      }

      setLeftSideSlope(lOther.getLeftSideSlope().getValue());
      setRightSideSlope(lOther.getRightSideSlope().getValue());
      setTriggerType(lOther.getTriggerType().toString());
      setTriggerElevation(lOther.getTriggerElevation().getValue());
      setDevelopmentTime(lOther.getDevelopmentTime().getValue());
      setTriggerDuration(lOther.getTriggerDuration().getValue());
      setTriggerTime(lOther.getTriggerTime());
      setProgressionType(lOther.getProgressionType().toString());
      setProgressionTableName(lOther.getProgressionTableName());
    }
  }

  @Override
  public int writeDetails(PrintWriter pw)
  {
    int i = super.writeDetails(pw);

    pw.println("    Dam Breach: ");
    pw.println("      Breach Failure Time: " + breachTime);
    pw.println("      Development State: " + Double.toString(developmentState));
    if(triggerType.equals(BreachTrigger.DURATION))
    {
      pw.println("      Time W.S. Above Trigger Elevation: " + aboveTriggerStartTime);
      pw.println("      W.S. Above Trigger Elevation: " + aboveTriggerFlag);
    }

    pw.println("    End Breach: ");
    return i;
  }

  /**
   * Writes out a summary of the hydraulic component
   * 
   * @param pw print writer that summary goes to
   */

  @Override
  public synchronized void writeSummary(PrintWriter pw)
  {
    pw.println();
    pw.println("     Dam Breach: " + getType().toString());
    // The outlet label reads "Auxiliary" when isActive() is true.
    pw.println("     Dam Breach Outlet: " + (isActive() ? "Auxiliary" : "Main"));
    pw.println("     Breach Top Elevation: " + topElevation.format(2));
    pw.println("     Breach Bottom Elevation: " + bottomElevation.format(2));
    pw.println("     Breach Bottom Width: " + bottomWidth.format(2));
    pw.println("     Left Side Slope: " + leftSideSlope.format(2));

    pw.println("     Right Side Slope: " + rightSideSlope.format(2));
    pw.println("     Trigger Type: " + triggerType.toString());

    if(triggerType.equals(BreachTrigger.ELEVATION) || triggerType.equals(BreachTrigger.DURATION))
    {
      pw.println("     Trigger Elevation: " + triggerElevation.format(2));
    }

    if(triggerType.equals(BreachTrigger.DURATION))
    {
      pw.println("     Trigger Duration: " + triggerDuration.format(2));
    }else
    {
      if(triggerType.equals(BreachTrigger.SPECIFIC_TIME) && triggerTime.isDefined())
      {
        pw.println("     Trigger Time: " + triggerTime.dateAndTime());
      }
    }

    pw.println("     Development Time: " + developmentTime.format(2));
    pw.println("     Progression Type: " + progressionType.toString());

    if(progressionType.equals(BreachProgression.USER_CURVE) && progressionTableName != null)
    {
      pw.println("     Progression Table Name: " + progressionTableName);
    }
  }

  /**
   * Reads the values of properties that a applicable to this hydraulic
   * component from a list of parameter records
   *
   * @param records parameter records to read from
   */
  @Override
  public void readProperties(List records)
  {
    ParameterValue lParm = new ParameterValue();
    lParm.setPrecision(2);
    ParameterRecord record;
    String key;
    int size = records.size();

    for(int i = 0; i < size; i++)
    {
      // Records already claimed by another component are skipped. The key "endDamBreach" stops
      // reading, so records after it are left for others.
      record = (ParameterRecord) records.get(i);

      if(record.processed == false)
      {
        key = record.key;

        // Keys match case-insensitively. A breach side slope entry sets both sides, and later
        // left/right entries override it if they follow.
        if (key.equalsIgnoreCase("DamBreachOutlet"))
        {
          setActive(record.value.equalsIgnoreCase("Auxiliary"));
          record.processed = true;
        }
        else
        if(key.compareToIgnoreCase("breachtopelevation") == 0)
        {
          lParm.setValue(record.value);
          setTopElevation(lParm.getValue());
          record.processed = true;
        }
        else
        if(key.compareToIgnoreCase("breachbottomelevation") == 0)
        {
          lParm.setValue(record.value);
          setBottomElevation(lParm.getValue());
          record.processed = true;
        }
        else
        if(key.compareToIgnoreCase("breachbottomwidth") == 0)
        {
          lParm.setValue(record.value);
          setBottomWidth(lParm.getValue());
          record.processed = true;
        }
        else
        if(key.compareToIgnoreCase("breachsideslope") == 0)
        {
          lParm.setValue(record.value);
          setAverageSideSlope(lParm.getValue());
          record.processed = true;
        }
        else
        if(key.compareToIgnoreCase("leftsideslope") == 0)
        {
          lParm.setValue(record.value);
          setLeftSideSlope(lParm.getValue());
          record.processed = true;
        }
        else
        if(key.compareToIgnoreCase("rightsideslope") == 0)
        {
          lParm.setValue(record.value);
          setRightSideSlope(lParm.getValue());
          record.processed = true;
        }
        else
        if(key.compareToIgnoreCase("triggerType") == 0)
        {
          setTriggerType(record.value);
          record.processed = true;
        }
        else
        if(key.compareToIgnoreCase("triggerelevation") == 0)
        {
          lParm.setValue(record.value);
          setTriggerElevation(lParm.getValue());
          record.processed = true;
        }
        else
        if(key.compareToIgnoreCase("triggerDuration") == 0)
        {
          lParm.setValue(record.value);
          setTriggerDuration(lParm.getValue());
          record.processed = true;
        }
        else
        if(key.compareToIgnoreCase("triggerTime") == 0)
        {
          setTriggerTime(record.value);
          record.processed = true;
        }
        else
        if(key.compareToIgnoreCase("developmenttime") == 0)
        {
          lParm.setValue(record.value);
          setDevelopmentTime(lParm.getValue());
          record.processed = true;
        }
        else
        if(key.compareToIgnoreCase("ProgressionType") == 0)
        {
          setProgressionType(record.value);
          record.processed = true;
        }
        else if(key.compareToIgnoreCase("ProgressionTableName") == 0)
        {
          setProgressionTableName(record.value);
          record.processed = true;
        }
        else if(key.compareToIgnoreCase("endDamBreach") == 0)
        {
          record.processed = true;
          break;
        }
        else if(key.compareToIgnoreCase("end")==0)
        {
          record.processed = true;
        }
      }
    }
  }

  protected double computeTopWidthFlow(double elev)
  {
    if(elev == -3.4028234663852886E38)
    {
      return -3.4028234663852886E38;
    }

    // Weir flow reduced by submergence, measured from the flow base elevation up to the upstream
    // elevation.
    double topFlow = getOutput() *
                     computeSlopeFactor(getHeadwater(), flowBaseElevation,elev);

    return topFlow;

  }

  @Override
  public double getInvertElevation()
  {
    return flowBaseElevation;
  }


  @Override
  public int recordPair(String oldName, String newName, PairedDataType type)
  {
    int i = super.recordPair(oldName, newName, type);

    if(type.equals(PairedDataType.BREACH_PROGRESSION))
    {
      String myName = getProgressionTableName();

      // Renaming a paired table updates this breach's reference only when the names match under
      // the data collator's rules.
      if(myName != null && oldName != null &&
         hms.model.data.DataSettings.getCollator().equals(myName, oldName))
      {
        setProgressionTableName(newName);
        i++;
      }
    }
    return i;
  }

  @Override
  public int recordPair(String oldName, PairedDataType type)
  {
    int i = super.recordPair(oldName, type);

    if(type.equals(PairedDataType.BREACH_PROGRESSION))
    {
      String myName = getProgressionTableName();

      if(myName != null && oldName != null &&
         hms.model.data.DataSettings.getCollator().equals(myName, oldName))
      {
        // A removed table clears the reference to an empty name, and validate() reports that when
        // the progression type is USER_CURVE.
        setProgressionTableName("");
        i++;
      }
    }

    return i;
  }

  protected void notifyTopElevationChanged()
  {
    refreshListeners();

    List lCopy;

    // Listeners are copied under the lock so they can be notified without holding it. Listeners
    // that are not ErosionModel instances are skipped.
    synchronized(listeners)
    {
      lCopy = new ArrayList(listeners);
    }
    // Each listener receives a copy of the parameter, so it cannot change this breach's own value.
    ParameterValue lTopE = new ParameterValue(topElevation);

    for(Iterator ll = lCopy.iterator(); ll.hasNext();)
    {
      try
      {
        ((ErosionModel)ll.next()).topElevationChanged(lTopE);
      }catch(ClassCastException cex){}
    }
  }

  protected void notifyBottomElevationChanged()
  {
    refreshListeners();

    List lCopy;

    synchronized(listeners)
    {
      lCopy = new ArrayList(listeners);
    }
    ParameterValue lBottomE = new ParameterValue(bottomElevation);

    for(Iterator ll = lCopy.iterator(); ll.hasNext();)
    {

      try
      {
        ((ErosionModel)ll.next()).bottomElevationChanged(lBottomE);
      }catch(ClassCastException cex){}
    }
  }

  protected void notifyBottomWidthChanged()
  {
    refreshListeners();

    List lCopy;

    synchronized(listeners)
    {
      lCopy = new ArrayList(listeners);
    }
    ParameterValue lBottomWidth = new ParameterValue(bottomWidth);

    for(Iterator ll = lCopy.iterator(); ll.hasNext();)
    {
      try
      {
        ((ErosionModel)ll.next()).bottomWidthChanged(lBottomWidth);
      }catch(ClassCastException cex){}
    }
  }

  protected void notifyTriggerElevationChanged()
  {
    refreshListeners();

    List lCopy;

    synchronized(listeners)
    {
      lCopy = new ArrayList(listeners);
    }
    ParameterValue lTriggerElevation = new ParameterValue(triggerElevation);

    for(Iterator ll = lCopy.iterator(); ll.hasNext();)
    {
      try
      {
        ((ErosionModel)ll.next()).triggerElevationChanged(lTriggerElevation);
      }catch(ClassCastException cex){}
    }
  }

  protected void notifyTriggerDurationChanged()
  {
    refreshListeners();

    List lCopy;

    synchronized(listeners)
    {
      lCopy = new ArrayList(listeners);
    }
    ParameterValue lTriggerDuration = new ParameterValue(triggerDuration);

    for(Iterator ll = lCopy.iterator(); ll.hasNext();)
    {
      try
      {
        ((ErosionModel)ll.next()).triggerDurationChanged(lTriggerDuration);
      }catch(ClassCastException cex){}
    }
  }

  protected void notifyTriggerTimeChanged()
  {
    refreshListeners();

    List lCopy;

    synchronized(listeners)
    {
      lCopy = new ArrayList(listeners);
    }
    HecTime lTriggerTime = new HecTime(triggerTime);

    for(Iterator ll = lCopy.iterator(); ll.hasNext();)
    {
      try
      {
        ((ErosionModel)ll.next()).triggerTimeChanged(lTriggerTime);
      }catch(ClassCastException cex){}
    }
  }

  protected void notifyTriggerTypeChanged()
  {
    refreshListeners();

    List lCopy;

    synchronized(listeners)
    {
      lCopy = new ArrayList(listeners);
    }

    for(Iterator ll = lCopy.iterator(); ll.hasNext();)
    {
      try
      {
        ((ErosionModel)ll.next()).triggerTypeChanged(triggerType);
      }catch(ClassCastException cex){}
    }
  }

  protected void notifyDevelopmentTimeChanged()
  {
    refreshListeners();

    List lCopy;

    synchronized(listeners)
    {
      lCopy = new ArrayList(listeners);
    }
    ParameterValue lDevelopmentTime = new ParameterValue(developmentTime);

    for(Iterator ll = lCopy.iterator(); ll.hasNext();)
    {
      try
      {
        ((ErosionModel)ll.next()).developmentTimeChanged(lDevelopmentTime);
      }catch(ClassCastException cex){}
    }
  }

  protected void notifyAverageSideSlopeChanged()
  {
    refreshListeners();

    List lCopy;

    synchronized(listeners)
    {
      lCopy = new ArrayList(listeners);
    }
    ParameterValue lAverageSideSlope = new ParameterValue(averageSideSlope);

    for(Iterator ll = lCopy.iterator(); ll.hasNext();)
    {
      try
      {
        ((ErosionModel)ll.next()).averageSideSlopeChanged(lAverageSideSlope);
      }catch(ClassCastException cex){}
    }
  }

  protected void notifyLeftSideSlopeChanged()
  {
    refreshListeners();

    List lCopy;

    synchronized(listeners)
    {
      lCopy = new ArrayList(listeners);
    }

    ParameterValue lLeftSideSlope = new ParameterValue(leftSideSlope);
    for(Iterator ll = lCopy.iterator(); ll.hasNext();)
    {
      try
      {
        ((ErosionModel)ll.next()).leftSideSlopeChanged(lLeftSideSlope);
      }catch(ClassCastException cex){}
    }
  }

  protected void notifyRightSideSlopeChanged()
  {
    refreshListeners();

    List lCopy;

    synchronized(listeners)
    {
      lCopy = new ArrayList(listeners);
    }

    ParameterValue lRightSideSlope = new ParameterValue(rightSideSlope);
    for(Iterator ll = lCopy.iterator(); ll.hasNext();)
    {
      try
      {
        ((ErosionModel)ll.next()).rightSideSlopeChanged(lRightSideSlope);
      }catch(ClassCastException cex){}
    }
  }

  protected void notifyProgressionTypeChanged()
  {
    refreshListeners();

    List lCopy;

    synchronized(listeners)
    {
      lCopy = new ArrayList(listeners);
    }

    for(Iterator ll = lCopy.iterator(); ll.hasNext();)
    {
      try
      {
        ((ErosionModel)ll.next()).progressionTypeChanged(progressionType);
      }catch(ClassCastException cex){}
    }
  }

  protected void notifyProgressionTableNameChanged()
  {
    refreshListeners();

    List lCopy;

    synchronized(listeners)
    {
      lCopy = new ArrayList(listeners);
    }

    for(Iterator ll = lCopy.iterator(); ll.hasNext();)
    {
      try
      {
        ((ErosionModel)ll.next()).progressionTableNameChanged(progressionTableName);
      }catch(ClassCastException cex){}
    }
  }
}
