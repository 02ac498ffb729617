package hms.gui.basin;

import hms.model.basin.Basin;
import hms.model.basin.BasinElement3;
import hms.model.basin.BasinListenerAdapter;

/**
 * Follows the basin for the element settings dialog: elements added, removed or renamed change
 * the list of computation points, and a changed element may be the point shown.
 */
class ScaleType extends BasinListenerAdapter {
  final ElementSettingsDialog owner;
  private ElementSettingsDialog dialog;

  ScaleType(ElementSettingsDialog owner, ElementSettingsDialog dialog, Basin basin) {
    super(basin);
    this.owner = owner;
    this.dialog = dialog;
  }

  @Override
  public void onElementAdded(BasinElement3 element) {
    refresh();
  }

  @Override
  public void onElementRemoved(BasinElement3 element) {
    refresh();
  }

  @Override
  public void onElementRenamed(String oldName, String newName) {
    refresh();
  }

  @Override
  public void onComponentChanged(BasinElement3 element) {
    refresh();
  }

  private void refresh() {
    if (dialog != null) {
      dialog.refreshPanel();
    }
  }

  @Override
  public void release() {
    super.release();
    dialog = null;
  }
}
