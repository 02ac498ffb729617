/*
 * Keeps the RMIProgressDialog always on top of other windows while the source check-box menu item
 * is checked, and releases it when unchecked.
 */
package hec.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;

class RMIProgressAlwaysOnTopListener implements ActionListener
{
	final RMIProgressDialog dialog;
	RMIProgressAlwaysOnTopListener(RMIProgressDialog adaptee) 
	{
		dialog = adaptee;
	}
    public void actionPerformed(ActionEvent e)
    {
         // The source must be a JCheckBoxMenuItem. Any other source throws ClassCastException.
         JCheckBoxMenuItem item = (JCheckBoxMenuItem)e.getSource();
         dialog.setAlwaysOnTop(item.isSelected());
    }
}
