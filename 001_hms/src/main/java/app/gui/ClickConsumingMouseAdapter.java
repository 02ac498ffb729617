package app.gui;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Disables mouse-click events. Registered on the glass pane while the frame is working.<br>
 * <br>
 * Each consumed click is signalled to the user with a beep.
 * 
 */
class ClickConsumingMouseAdapter extends MouseAdapter {
  final MainFrame owner;

  ClickConsumingMouseAdapter(MainFrame owner) {
    this.owner = owner;
  }

  /**
   * Only clicks are consumed; presses, releases and moves are left alone.
   */
  public void mouseClicked(MouseEvent e) {
    Toolkit.getDefaultToolkit().beep();
    e.consume();
  }
}
