/*
 * On any action event, calls OptionsCachePanel.clearCache with its panel. The event's source and
 * command are not checked.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OptionsCachePanelActionListener implements ActionListener
{
	final OptionsCachePanel panel;
	OptionsCachePanelActionListener(OptionsCachePanel adaptee) 
	{		
		panel = adaptee;
	}
   public void actionPerformed(ActionEvent e)
   {
       OptionsCachePanel.clearCache(panel);
   }
}
