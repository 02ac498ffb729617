/*
 * A combo box change fires a deselect event for the old item and a select event for the new one,
 * so the dialog hears once per change.
 */
package hec.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScalarTypeComboListener implements ItemListener
{

  ScalarTypeComboListener(ScalarOutputDialog dialog) {
    this.dialog = dialog;
  }

  public void itemStateChanged(ItemEvent event) {
    // Only selection events reach typeComboChanged.
    boolean deselected = event.getStateChange() == ItemEvent.DESELECTED;
    if (deselected) {
      return;
    } else {
      dialog.typeComboChanged();
      return;
    }
  }

  final ScalarOutputDialog dialog;
}
