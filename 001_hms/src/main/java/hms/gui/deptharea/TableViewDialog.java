package hms.gui.deptharea;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A modeless dialog that shows a table of a manager's data; the busy dialog closes it with its
 * other children.
 */
public class TableViewDialog extends JDialog {
  public TableViewDialog(Frame owner, String title) {
    super(owner, title, false);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  /** Hides the dialog and lets go of its resources. */
  public void close() {
    setVisible(false);
    dispose();
  }
}
