/*
 * On an action, makes its panel the active tab through PropertyJTabbedPanel.setActiveTab, naming
 * the tab by the panel's component name.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PropertyTabActionListener implements ActionListener {
   final PropertyJTabbedPanel panel;
   PropertyTabActionListener(PropertyJTabbedPanel adaptee) 
   {
   	panel = adaptee;
   }
  public void actionPerformed(ActionEvent e)
  {
      PropertyJTabbedPanel.setActiveTab(panel,panel.getName());
  }
}
