/*
 * Brings the progress dialog to the front each time it is activated while visible, except on the
 * OS type tested below.
 */
package hec.client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import rma.util.RMAIO;

class ProgressWindowListener extends WindowAdapter
{

	final RMIProgressDialog dialog;
	
	ProgressWindowListener(RMIProgressDialog dialog)
	{
		this.dialog = dialog;
	}

	public void windowActivated(WindowEvent e)
	{
		if (dialog.isVisible() == false) return;
		// no bring-to-front on OS type 2
		if (RMAIO.getOSType() == 2)
			return;

		dialog.toFront();
	}

}
