/*
 * Recolors the dialog's update button to a fixed pair of colors each time an action fires; the
 * colors are chosen once at construction.
 */
package hec.server;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Contains a means to help highligh update button.
 *<p>
 * <p>Title: UpdateButtonColorListener</p>
 *
 */
class UpdateButtonColorListener  implements ActionListener {
  final TSDataSetDialog dialog;
  final Color background;
  final Color foreground;

  UpdateButtonColorListener(TSDataSetDialog dialog, Color background, Color foreground)
  {
    this.dialog = dialog;
    this.background = background;
    this.foreground = foreground;
  }
  /**
   * Repeated events set the same colors again, so firing twice changes nothing further.
   */
  public void actionPerformed(ActionEvent event){
    dialog.jButtonUpdate.setBackground(background);
    dialog.jButtonUpdate.setForeground(foreground);
  }
}
