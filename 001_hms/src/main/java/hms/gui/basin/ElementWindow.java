package hms.gui.basin;

import hms.gui.controls.ElementCombo;
import hms.model.basin.BasinElement3;

/**
 * One computation point listed in the element settings dialog's chooser. Renames reach the
 * chooser through the dialog's basin listener, which refreshes the list.
 */
class ElementWindow {
  final ElementSettingsDialog owner;
  private ElementCombo combo;
  private BasinElement3 element;

  ElementWindow(ElementSettingsDialog owner, ElementCombo combo, BasinElement3 element) {
    this.owner = owner;
    this.combo = combo;
    this.element = element;
  }

  BasinElement3 getElement() {
    return element;
  }

  void release() {
    combo = null;
    element = null;
  }
}
