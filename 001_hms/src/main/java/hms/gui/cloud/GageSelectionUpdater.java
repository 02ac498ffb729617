/*
 * Runnable that selects the given temperature gage in the Priestley Taylor editor's combo, or the
 * no-gage entry when the name is null or empty. The editor posts it on reload, and it is skipped
 * once the editor is disposed.
 */
package hms.gui.cloud;

import hms.ResourceLoader;

class GageSelectionUpdater implements Runnable {

  final PriestTaylorEtEditor editor;
  private final String gageName;

  GageSelectionUpdater(PriestTaylorEtEditor editor, String gageName) {
    this.editor = editor;
    this.gageName = gageName;
  }

  @Override
  public void run() {
    if (editor.disposed)
      return;

    if (gageName != null && gageName.length() > 0) {
      editor.gageCombo.setSelectedItem(gageName);
      editor.gageCombo.selectName(gageName);
      // If the combo reports no selection after trying the name, the no-gage entry is used
      // instead.
      if (editor.gageCombo.getSelectedItem() == null) {
        editor.gageCombo.setSelectedItem(ResourceLoader.getString("PriestTaylorET_NoGage"));
        editor.gageCombo.selectName(ResourceLoader.getString("PriestTaylorET_NoGage"));
      }
    }
    else {
      editor.gageCombo.setSelectedItem(ResourceLoader.getString("PriestTaylorET_NoGage"));
      editor.gageCombo.selectName(ResourceLoader.getString("PriestTaylorET_NoGage"));
    }
  }
}
