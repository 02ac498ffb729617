/*
 * Optimizer listener that refreshes an OptimizerEditor when the search method changes or the
 * optimizer is reset; a search method change also disables the dialog's flag control. After
 * dispose() nulls the dialog, the resulting NullPointerException is caught, so later events are
 * ignored.
 */
package hms.gui.cloud;

import hms.model.project.optimizer.Optimizer;
import hms.model.project.optimizer.OptimizerAdapter;
import hms.model.project.optimizer.SearchMethodType;

class SearchMethodAdapter extends OptimizerAdapter {

  private OptimizerEditor dialog;

  public SearchMethodAdapter(OptimizerEditor dialog, Optimizer optimizer) {
    super(optimizer);
    this.dialog = dialog;
  }

  @Override
  public void dispose() {
    super.dispose();
    dialog = null;
  }

  @Override
  public void searchMethodChanged(SearchMethodType type) {
    try {
      dialog.setFlagEnabled(false);
      dialog.refreshFromModel();
    } catch (NullPointerException npe) {}
  }

  @Override
  public void reset() {
    try {
      dialog.refreshFromModel();
      dialog.refreshFromModel();
    } catch (NullPointerException npe) {}
  }
}
