package hms.gui.basin;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Swallows the keys typed into the element settings dialog while its glass pane is up.
 */
class ListHandler implements KeyEventDispatcher {
  final ElementSettingsDialog dialog;

  ListHandler(ElementSettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent e) {
    Component source = e.getComponent();
    if (source != null && dialog.getGlassPane().isVisible()
        && SwingUtilities.isDescendingFrom(source, dialog)) {
      e.consume();
      return true;
    }
    return false;
  }
}
