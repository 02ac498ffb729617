package hec.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the TSDataSetDialog.
 *<p>
 * <p>Title: DataSetActionListener</p>
 *
 */
class DataSetActionListener implements ActionListener {
  final TSDataSetDialog dialog;
  DataSetActionListener(TSDataSetDialog dialog)
  {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent e) {
    // All handling happens in the dialog; this class only forwards the event.
    dialog.onDataSetAction(e);
  }

}
