package hec.map.aishape;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the shape query dialog through its own close when its window is closed.
 */
class SymWindow extends WindowAdapter
{
	final ShapeQueryDialog dialog;

	SymWindow(ShapeQueryDialog dialog)
	{
		this.dialog = dialog;
	}

	public void windowClosing(WindowEvent e)
	{
		dialog.closeDialog();
	}
}
