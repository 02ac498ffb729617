/*
 * Listens to a ParameterGrid and, on any update, clear or replace event, makes the watching
 * controller call reset on each of its observers.
 */
package hms.model.met.radiation;

import hms.model.data.DataSeriesListener;
import hms.model.data.ParameterGrid;

class GriddedRadiationObserver extends DataSeriesListener
{
  /**
   * Kept after detach; only watcher is cleared.
   */
  final GriddedBristowCampbellRadiation method;
  private GriddedBristowCampbellRadiation watcher;
  
  public GriddedRadiationObserver(GriddedBristowCampbellRadiation method,
      GriddedBristowCampbellRadiation watcher, ParameterGrid dataObject)
  {
    super(dataObject);
    this.method = method;
    this.watcher = watcher;
  }

  /* (non-Javadoc)
   * @see hms.model.data.DataSeriesListener#detach()
   */
  @Override
  public void detach()
  {
    super.detach();
    // Clearing watcher drops the link to the controller once the observer is detached from the
    // grid.
    this.watcher = null;
  }
  
  /* (non-Javadoc)
   * @see hms.model.data.DataSeriesListener#onUpdated(java.lang.String)
   */
  @SuppressWarnings("unused")
  @Override
  public void onUpdated(String id)
  {
    // Every kind of grid event is handled the same way, by notifying the controller's listeners.
    watcher.notifyListenersChanged();
  }

  /* (non-Javadoc)
   * @see hms.model.data.DataSeriesListener#onCleared(java.lang.String)
   */
  @SuppressWarnings("unused")
  @Override
  public void onCleared(String id)
  {
    watcher.notifyListenersChanged();

  }

  /* (non-Javadoc)
   * @see hms.model.data.DataSeriesListener#onReplaced(java.lang.String, java.lang.String)
   */
  @SuppressWarnings("unused")
  @Override
  public void onReplaced(String id, String eventText)
  {
    watcher.notifyListenersChanged();

  }
  
  
}
