/*
 * Enables the tab returned by PropertyJTabbedPanel.getTab when an item becomes selected, and
 * disables it when the item is deselected.
 */
package hec.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PropertyTabEnableListener implements ItemListener
{
	final PropertyJTabbedPanel panel;
	PropertyTabEnableListener(PropertyJTabbedPanel adaptee) 
	{
		panel = adaptee;
	}
  public void itemStateChanged(ItemEvent e)
  {
      PropertyJTabbedPanel.getTab(panel).setEnabled(e.getStateChange() == ItemEvent.SELECTED);
  }
}
