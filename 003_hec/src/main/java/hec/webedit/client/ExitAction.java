package hec.webedit.client;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

/**
 * File / Exit of a form window, also run when the window is closed: a form window keeps its
 * settings, then the program ends.
 */
class ExitAction extends AbstractAction implements WindowListener
{
	final JFrame frame;

	ExitAction(JFrame frame)
	{
		super("Exit");
		putValue(MNEMONIC_KEY, Integer.valueOf('x'));
		this.frame = frame;
	}

	public void actionPerformed(ActionEvent e)
	{
		exit();
	}

	private void exit()
	{
		if (frame instanceof WebEditBaseFrame) {
			((WebEditBaseFrame)frame).saveProperties();
		}
		frame.dispose();
		System.exit(0);
	}

	public void windowClosing(WindowEvent e)
	{
		exit();
	}

	public void windowOpened(WindowEvent e)
	{
	}

	public void windowClosed(WindowEvent e)
	{
	}

	public void windowIconified(WindowEvent e)
	{
	}

	public void windowDeiconified(WindowEvent e)
	{
	}

	public void windowActivated(WindowEvent e)
	{
	}

	public void windowDeactivated(WindowEvent e)
	{
	}
}
