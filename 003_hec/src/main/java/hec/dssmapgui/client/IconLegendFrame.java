package hec.dssmapgui.client;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;

/**
 * Base of the map's icon legends: a window beside the map frame that OK or the window's close
 * box closes.
 */
public class IconLegendFrame extends JDialog
{
	public IconLegendFrame(Frame parentFrame)
	{
		super(parentFrame, false);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new IconLegendWindowListener(this));
	}

	public void jButtonOk_actionPerformed(ActionEvent e)
	{
		closeFrame();
	}

	public void closeFrame()
	{
		setVisible(false);
		dispose();
	}
}
