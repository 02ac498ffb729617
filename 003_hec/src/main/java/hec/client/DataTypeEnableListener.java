/*
 * Keeps the viewport weight field editable only while the automatic viewport weight checkbox is
 * cleared, and re-checks this on each checkbox action.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DataTypeEnableListener implements ActionListener
{
  DataTypeEnableListener(DataTypePanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    DataTypePanel.getViewPortWeightFld(panel).setEnabled(!DataTypePanel.getAutoViewportWeightCheck(panel).isSelected());
  }

  final DataTypePanel panel;
}
