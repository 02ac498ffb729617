package hms.gui.views;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * A modeless dialog that shows the summary of a validation; the busy dialog closes it with its other children.
 */
public class SummaryValidationDialog extends JDialog {
  public SummaryValidationDialog(Frame owner, String title) {
    super(owner, title, false);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  /** Hides the dialog and lets go of its resources. */
  public void close() {
    setVisible(false);
    dispose();
  }
}
