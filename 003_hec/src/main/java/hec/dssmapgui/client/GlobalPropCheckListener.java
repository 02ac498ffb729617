/*
 * Keeps the custom fields' editability in step with the custom graphic radio button: on any item
 * change it reads that button's current state and applies it to the fields.
 */
package hec.dssmapgui.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class GlobalPropCheckListener implements ItemListener
{
  final TSGlobalPropPanel panel;
  
  GlobalPropCheckListener(TSGlobalPropPanel panel )
  {
    this.panel = panel;
  }
  
  @Override
  public void itemStateChanged( ItemEvent e )
  {
    boolean selected = TSGlobalPropPanel.getCustomGraphicRB(panel).isSelected();
    TSGlobalPropPanel.setCustomFieldsEditable(panel, selected);
  }
  
}
