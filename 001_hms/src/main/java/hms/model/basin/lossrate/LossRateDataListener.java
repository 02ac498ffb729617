/*
 * Forwards any update, clear or rename of the watched parameter grid to its
 * GriddedDeficitConstantLoss owner's refreshListeners; after detach the owner is dropped, so a
 * later event would throw NullPointerException.
 */
package hms.model.basin.lossrate;

import hms.model.data.DataSeriesListener;
import hms.model.data.ParameterGrid;

class LossRateDataListener extends DataSeriesListener
{
  private GriddedDeficitConstantLoss owner;

  public LossRateDataListener(GriddedDeficitConstantLoss owner, ParameterGrid grid)
  {
    super(grid);

    this.owner = owner;
  }

  public void detach()
  {
    super.detach();
    this.owner = null;
  }

  public void onUpdated(String name)
  {
    owner.refreshListeners();
  }

  public void onCleared(String name)
  {
    owner.refreshListeners();
  }

  public void onReplaced(String oldName, String newName)
  {
    owner.refreshListeners();
  }

}
