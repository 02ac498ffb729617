package hms.gui.dialogs;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * The data dialog (see AEDialog) the main window opens for its other data set.
 */
public class ATDialog extends AEDialog {
  public ATDialog(Object data) {
    super(data);
  }

  public ATDialog(Frame owner, Object data) {
    super(owner, data);
  }

  public ATDialog(Dialog owner, Object data) {
    super(owner, data);
  }
}
