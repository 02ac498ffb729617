/*
 * Base for modal dialogs that can block their own input while work runs. setBlocking keeps a count
 * of nested requests, and only the first and the last queue event-thread tasks that show or hide
 * the glass pane with its mouse and key blockers. Closing from the title bar goes through close,
 * which hides the dialog, runs the subclass cleanup, then disposes.
 */
package app.gui;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

public abstract class BlockingDialog extends JDialog {

  // number of outstanding blocking requests
  private int busy_state = 0;
  BlockingMouseListener mouseBlocker;
  BlockingKeyDispatcher keyBlocker;

  public BlockingDialog(Frame f) {
    super(f);
    mouseBlocker = new BlockingMouseListener(this);
    keyBlocker = new BlockingKeyDispatcher(this);
    this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }

  public BlockingDialog(Dialog f) {
    super(f);
    mouseBlocker = new BlockingMouseListener(this);
    keyBlocker = new BlockingKeyDispatcher(this);
    this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
  }

  protected void initDefaults() {
    this.setSize(500, 350);
    this.setResizable(true);
    this.setLocationRelativeTo(this.getParent());
    this.setModal(true);
  }

  /**
   * cleanup runs after the dialog is hidden and before dispose releases its window resources.
   */
  protected void close() {
    this.setVisible(false);
    this.cleanup();
    this.dispose();
  }

  public abstract void cleanup();

  /**
   * Calls must be paired: two setBlocking(true) then one false leave the count at 1 and the pane
   * still shown; only the second false hides it.
   */
  public synchronized void setBlocking(boolean blocked) {
    if (blocked) {
      if (busy_state == 0) {
        SwingUtilities.invokeLater(new GlassPaneShowTask2(this));
      }
      busy_state++;
    } else {
      busy_state--;
      if (busy_state == 0) {
        SwingUtilities.invokeLater(new GlassPaneHideTask2(this));
      }
    }
  }

  @Override
  public void processWindowEvent(WindowEvent ev) {

    if (ev.getID() == WindowEvent.WINDOW_ACTIVATED) {
      // On activation the dialog and each visible window it owns are raised, so its child windows
      // stay in front of it.
      this.toFront();
      Window [] list = this.getOwnedWindows();
      if (list.length > 0) {
        for (int i = 0; i < list.length; i++) {
          if (list[i].isVisible()) list[i].toFront();
        }
      }
      super.processWindowEvent(ev);
    } else if (ev.getID() == WindowEvent.WINDOW_CLOSING) {
      this.close();
    } else {
      super.processWindowEvent(ev);
    }

  }
  
}
