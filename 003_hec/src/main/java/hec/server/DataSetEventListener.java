/*
 * Relays each action event it receives to the dialog's onDataSetEvent method, adding no handling
 * of its own.
 */
package hec.server;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataSetEventListener implements ActionListener {
  final TSDataSetDialog dialog;
  DataSetEventListener(TSDataSetDialog dialog)
  {
    this.dialog = dialog;
  }
  public void actionPerformed(ActionEvent e) {
    dialog.onDataSetEvent(e);
  }

}
