/*
 * Action listener that passes each action event on to the form builder frame's actionBringForward
 * method.
 */
package hec.webedit.client;

class FrameBringForwardListener implements java.awt.event.ActionListener
{
	final FormBuilderFrame frame;

	FrameBringForwardListener(FormBuilderFrame frame)
	{
		this.frame = frame;
	}
	
	public void actionPerformed(java.awt.event.ActionEvent e)
	{
		frame.actionBringForward();
	}
}
