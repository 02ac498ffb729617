/*
 * Calls selectorPanelChanged on the ScalarOutputDialog for every item event except a deselection.
 * A switch that fires both deselect and select therefore reacts once.
 */
package hec.client;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ScalarOutputSelectorListener implements ItemListener {
   final ScalarOutputDialog dialog;
   ScalarOutputSelectorListener(ScalarOutputDialog adaptee) 
   {
   	dialog = adaptee;
   }
  public void itemStateChanged(ItemEvent e)
  {
  	if(e.getStateChange() == ItemEvent.DESELECTED )
  	{
  		return;
  	}
      dialog.selectorPanelChanged();
  }
}
