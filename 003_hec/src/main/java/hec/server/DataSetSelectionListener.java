package hec.server;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Contains a means to listen to the selection of table rows.
 *<p>
 * <p>Title: DataSetSelectionListener</p>
 *
 */
class DataSetSelectionListener implements ListSelectionListener {
  final TSDataSetDialog dialog;
  DataSetSelectionListener(TSDataSetDialog dialog)
  {
    this.dialog = dialog;
  }
  /**
 * Called whenever the value of the selection changes.
 * @param e the event that characterizes the change.
    */
  public void valueChanged(ListSelectionEvent e) {
    boolean enable_select = true;
    // Select is enabled only when both tables have a selected row; getSelectedRow returns -1 when
    // none is selected.
    if (dialog.jTableParts.getSelectedRow() == -1) enable_select = false; // no item selected
    if (dialog.jTableSelect.getSelectedRow() == -1) enable_select = false; // no item selected
    dialog.jButtonSelect.setEnabled(enable_select);
  }

}
