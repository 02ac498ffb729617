package hec.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScalarTypeComboListener implements ItemListener
{

  ScalarTypeComboListener(ScalarOutputDialog dialog) {
    this.dialog = dialog;
  }

  public void itemStateChanged(ItemEvent event) {
    // State change 2 is ItemEvent.DESELECTED. Only selection events reach typeComboChanged.
    boolean is = event.getStateChange() == 2;
    if (is) {
      return;
    } else {
      dialog.typeComboChanged();
      return;
    }
  }

  final ScalarOutputDialog dialog;
}
