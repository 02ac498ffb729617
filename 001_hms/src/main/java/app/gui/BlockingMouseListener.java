/*
 * Mouse listener added to a busy dialog's glass pane, so each click landing there beeps and is
 * consumed.
 */
package app.gui;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class BlockingMouseListener extends MouseAdapter {

  private final BlockingDialog src_frame;

  BlockingMouseListener(BlockingDialog src_frame) {
    this.src_frame = src_frame;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    Toolkit.getDefaultToolkit().beep();
    e.consume();
  }
  
}
