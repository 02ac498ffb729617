/*
 * Keeps the minimum axis value field editable only while the automatic minimum checkbox is
 * cleared, and re-checks this on each checkbox action.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataTypeCheckListener
  implements ActionListener
{

  DataTypeCheckListener(DataTypePanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    DataTypePanel.getMinAxisValueFld(panel).setEnabled(!DataTypePanel.getAutoMinAxisValueCheck(panel).isSelected());
  }

  final DataTypePanel panel;
}
