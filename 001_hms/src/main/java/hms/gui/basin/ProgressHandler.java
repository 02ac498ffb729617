package hms.gui.basin;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Swallows the clicks on the element settings dialog's glass pane while it is busy.
 */
class ProgressHandler extends MouseAdapter {
  final ElementSettingsDialog dialog;

  ProgressHandler(ElementSettingsDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    Toolkit.getDefaultToolkit().beep();
    e.consume();
  }
}
