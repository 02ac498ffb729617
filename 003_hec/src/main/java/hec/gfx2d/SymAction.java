package hec.gfx2d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Hands the tool bar's button presses to the tool bar.
 */
class SymAction implements ActionListener
{
	final ViewportToolbar toolbar;

	SymAction(ViewportToolbar toolbar)
	{
		this.toolbar = toolbar;
	}

	public void actionPerformed(ActionEvent e)
	{
		toolbar.onButtonAction(e);
	}
}
