/*
 * Action listener that passes each action event on to the form builder frame's actionBringToFront
 * method.
 */
package hec.webedit.client;

class FrameBringToFrontListener implements java.awt.event.ActionListener
{
	final FormBuilderFrame frame;

	FrameBringToFrontListener(FormBuilderFrame frame)
	{
		this.frame = frame;
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		frame.actionBringToFront();
	}
	
}
