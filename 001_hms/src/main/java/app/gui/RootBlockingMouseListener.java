/*
 * Mouse listener that beeps on and consumes each click it receives, the frame-level counterpart of
 * BlockingMouseListener.
 */
package app.gui;

import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RootBlockingMouseListener extends MouseAdapter {

  private final TrialEditorFrame outer;

  RootBlockingMouseListener(TrialEditorFrame outer) {
    this.outer = outer;
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    Toolkit.getDefaultToolkit().beep();
    e.consume();
  }
  
}
