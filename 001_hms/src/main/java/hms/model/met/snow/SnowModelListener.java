/*
 * Listens to one ParameterGrid and marks its GriddedEnergyBudget ready whenever the grid data is
 * updated, cleared or replaced. detach releases the model, so no callback may arrive after it.
 */
package hms.model.met.snow;

import hms.model.data.DataSeriesListener;
import hms.model.data.ParameterGrid;

class SnowModelListener extends DataSeriesListener
{
  private GriddedEnergyBudget model;

  public SnowModelListener(GriddedEnergyBudget snow, ParameterGrid pgrid)
  {
    super(pgrid);
    model = snow;
  }

  @Override
  public void detach()
  {
    super.detach();
    model = null;
  }

  @Override
  public void onUpdated(String path)
  {
    model.setReady(true);
  }

  @Override
  public void onCleared(String path)
  {
    model.setReady(true);
  }

  @Override
  public void onReplaced(String oldPath, String newPath)
  {
    model.setReady(true);
  }
}
