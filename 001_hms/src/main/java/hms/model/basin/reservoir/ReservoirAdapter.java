/*
 * Gives empty bodies for reservoir change callbacks, so a subclass overrides only the events it
 * cares about. TailwaterCondition casts each registered observer to this type before notifying it
 * and skips any observer whose cast fails.
 */
package hms.model.basin.reservoir;

import hms.ParameterValue;
import hms.model.basin.hydraulics.AbstractSpillway;
import hms.model.basin.hydraulics.HydraulicComponent;
import hms.model.basin.hydraulics.HydraulicType;

/**
 * Adapter for <code>ReservoirObserver</code>.
 *
 */
public class ReservoirAdapter extends ReservoirObserver
{
  public ReservoirAdapter(ReservoirModel hydModel)
  {
    super(hydModel);
  }

  public void onUseChanged(boolean complexScheme)
  {
  }

  /**
   * isMain is true when the event comes from the main tailwater condition and false when it comes
   * from the auxiliary one; the fixed stage, gage and rating table callbacks use the same flag.
   */
  public void onTypeChanged(boolean isMain, TailwaterType type)
  {
  }

  public void onStageGageChanged(boolean isMain, String gageName)
  {
  }

  public void onFixedStageChanged(boolean isMain, ParameterValue fixedStage)
  {
  }

  public void onRatingTableChanged(boolean isMain, String ratingTableName)
  {
  }

  public void onComponentAdded(HydraulicComponent hc)
  {
  }

  public void onComponentRemoved(HydraulicComponent hc)
  {
  }

  public void onFlowChanged(HydraulicType hydType, int index)
  {
  }

  public void onComponentUpdated(HydraulicComponent hc)
  {
  }

  public void onSettingChanged(AbstractSpillway spillway)
  {
  }

  public void onLossMethodChanged(ReservoirLossMethod method)
  {
  }
  
} // End of class ReservoirAdapter
