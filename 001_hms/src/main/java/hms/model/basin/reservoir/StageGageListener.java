package hms.model.basin.reservoir;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;

/**
 * Listens for changes to a stage gage and marks the reservoir model
 * as modified.
 */
class StageGageListener extends DataListener
{

  private ReservoirModel model;
  
  /**
   * Constructor.
   * 
   * @param model the model that owns this listener.
   * @param gage the time series gage.
   */
  public StageGageListener(ReservoirModel model, TimeSeriesGage gage)
  {
    super(gage);
    // Every change notification from the gage only marks this model modified.
    this.model = model;
  }
  
  /**
   * Detaches this listener and drops the model reference.
   */
  @Override
  public void detach()
  {
    super.detach();
    // Clearing the model drops this listener's hold on the reservoir once it is released.
    this.model = null;
  }
  
  @Override
  public void onNameChanged(String name)
  {
    model.setModified();
  }
  
  @Override
  public void onDescriptionChanged(String description)
  {
    model.setModified();
  }
  
  @Override
  public void onPairChanged(String oldPathname, String newPathname)
  {
    model.setModified();
  }
  
  @Override
  public void onUpdate()
  {
    model.setModified();
  }
  
  @Override
  public void onIndexChanged(int index)
  {
    model.setModified();
  }
    
  @Override
  public void onCountChanged(int count)
  {
    model.setModified();
  }
    
} // End of class StageGageListener
