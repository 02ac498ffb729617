/*
 * Selects the given element's name in the element settings dialog's point chooser; does nothing if
 * the element is null or the chooser has not been built.
 */
package hms.gui.basin;

import hms.model.basin.BasinElement3;

/**
 * Chooses an element in the dialog's point chooser.
 */
class SelectElementTask implements Runnable {
  final ElementSettingsDialog dialog;
  private final BasinElement3 element;

  SelectElementTask(ElementSettingsDialog dialog, BasinElement3 element) {
    this.dialog = dialog;
    this.element = element;
  }

  @Override
  public void run() {
    if (element != null && dialog.elementCombo != null) {
      dialog.selectElementByName(element.getName());
    }
  }
}
