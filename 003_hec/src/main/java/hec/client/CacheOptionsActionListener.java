/*
 * On any action event, calls OptionsCachePanel.applyCache with the panel it was built with. The
 * event itself is never inspected.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CacheOptionsActionListener implements ActionListener
{
	final OptionsCachePanel panel;
	CacheOptionsActionListener(OptionsCachePanel adaptee) 
	{		
		panel = adaptee;
	}
    public void actionPerformed(ActionEvent e)
    {
        OptionsCachePanel.applyCache(panel);
    }
}
