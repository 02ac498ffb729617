/*
 * Action listener that ignores its event and calls changeMethods on the shared main frame with the
 * fixed value 3.
 */
package app.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SetMode3Listener implements ActionListener {
  final MainFrame2 frame;

  SetMode3Listener(MainFrame2 frame) {
    this.frame = frame;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    frame.changeMethods(3);
  }
}
