/*
 * Ties a parameter grid to an EtContext so that any update, clearing or replacement of the grid's
 * data sets the controller's dirty flag; detach ends the link and drops the owner.
 */
package hms.model.met.evapotrans;

import hms.model.data.DataSeriesListener;
import hms.model.data.ParameterGrid;

class GridDataLink extends DataSeriesListener {
  final EtContext parentMethod;
  private EtContext owner;

  public GridDataLink(EtContext parent, EtContext parent2,
      ParameterGrid grid) {
    super(grid);
    parentMethod = parent;
    owner = parent2;
  }

  @Override
  public void detach() {
    super.detach();
    owner = null;
  }

  @Override
  public void onUpdated(String s) {
    owner.setDirtyFlag(true);
  }

  @Override
  public void onCleared(String s) {
    owner.setDirtyFlag(true);
  }

  @Override
  public void onReplaced(String first, String second) {
    owner.setDirtyFlag(true);
  }
}
