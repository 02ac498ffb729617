package hms.gui.dialogs;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The data dialog (see AEDialog) the main window opens for its other data set.
 */
public class AJDialog extends AEDialog {
  public AJDialog(Object data) {
    super(data);
  }

  public AJDialog(Frame owner, Object data) {
    super(owner, data);
  }

  public AJDialog(Dialog owner, Object data) {
    super(owner, data);
  }
}
