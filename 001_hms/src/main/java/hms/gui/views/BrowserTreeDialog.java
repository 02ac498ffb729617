package hms.gui.views;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A modeless dialog that shows the project browser tree; the busy dialog closes it with its other children.
 */
public class BrowserTreeDialog extends JDialog {
  public BrowserTreeDialog(Frame owner, String title) {
    super(owner, title, false);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  /** Hides the dialog and lets go of its resources. */
  public void close() {
    setVisible(false);
    dispose();
  }
}
