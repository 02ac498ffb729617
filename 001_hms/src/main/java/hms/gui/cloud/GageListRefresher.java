/*
 * Runnable that rebuilds the Priestley Taylor editor's temperature gage list from the data manager
 * and then restores a selection. The new list holds the sorted gage names with the no-gage entry
 * at index 0. The prior selection is reapplied, falling back to the no-gage entry when it is empty
 * or cannot be selected. A saved name from the combo, if any, is applied last and so wins.
 */
package hms.gui.cloud;

import hms.ResourceLoader;
import hms.model.data.DataManager;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesGage;
import hms.model.data.TimeSeriesGageType;

import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

class GageListRefresher implements Runnable {

  final PriestTaylorEtEditor editor;

  GageListRefresher(PriestTaylorEtEditor editor) {
    this.editor = editor;
  }

  @Override
  public void run() {
    if (editor.disposed)
      return;

    // Isolate the selected name...
    String name = (String) editor.gageCombo.getSelectedItem();
    // Both names are read before setModel replaces the model, which discards the current
    // selection.
    String saved = editor.gageCombo.getSavedName();
    List stash = DataManager.listTimeSeriesGages(TimeSeriesGageType.TEMPERATURE_GAGE);
    Vector list = new Vector();
    for (int i = 0; i < stash.size(); i++)
      list.add(((TimeSeriesGage) stash.get(i)).getGageName());
    Collections.sort(list, DataSettings.getComparator());
    list.add(0, ResourceLoader.getString("PriestTaylorET_NoGage"));
    DefaultComboBoxModel model = new DefaultComboBoxModel(list);
    editor.gageCombo.setModel(model);
    if (name != null && name.length() > 0) {
      editor.gageCombo.setSelectedItem(name);
      if (editor.gageCombo.getSelectedItem() == null) {
        editor.gageCombo.setSelectedItem(ResourceLoader.getString("PriestTaylorET_NoGage"));
        editor.gageCombo.selectName(ResourceLoader.getString("PriestTaylorET_NoGage"));
      }
    }
    else {
      editor.gageCombo.setSelectedItem(ResourceLoader.getString("PriestTaylorET_NoGage"));
      editor.gageCombo.selectName(ResourceLoader.getString("PriestTaylorET_NoGage"));
    }
    if (saved != null && saved.length() > 0)
      editor.gageCombo.selectName(saved);
    // Enablement is recomputed because the new list size decides whether the combo and the chooser
    // button can be used.
    editor.updateEnablement();
  }
}
