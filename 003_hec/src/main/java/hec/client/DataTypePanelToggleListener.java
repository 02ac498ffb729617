/*
 * Keeps the maximum axis value field editable only while the automatic maximum checkbox is
 * cleared, and re-checks this on each checkbox action.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataTypePanelToggleListener
  implements ActionListener
{

  DataTypePanelToggleListener(DataTypePanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    DataTypePanel.getMaxAxisValueFld(panel).setEnabled(!DataTypePanel.getAutoMaxAxisValueCheck(panel).isSelected());
  }

  final DataTypePanel panel;
}
