/*
 * On each action event, repaints the component held by the popup listener that the
 * LinePropertiesListener refers to.
 */
package hec.webedit.client;

class RepaintAfterEditListener implements java.awt.event.ActionListener
{
	final LinePropertiesListener panel;
	
	RepaintAfterEditListener(LinePropertiesListener panel)
	{
		this.panel = panel;
	}
	
	public void actionPerformed(java.awt.event.ActionEvent ae)
	{
		panel.panel.component.repaint();
	}
}
