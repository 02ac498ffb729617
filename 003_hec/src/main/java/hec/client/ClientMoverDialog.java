/*
 * MoverDialog subclass whose four constructors pass a dialog or frame owner, the modal flag and,
 * optionally, a title straight to the matching superclass constructor, adding no behavior.
 */
package hec.client;

import hec.gui.MoverDialog;

import java.awt.Frame;

import javax.swing.JDialog;

public class ClientMoverDialog extends MoverDialog
{

	public ClientMoverDialog(JDialog parent, boolean modal)
	{
		super(parent, modal);
	}

	public ClientMoverDialog(JDialog parent, boolean modal, String title)
	{
		super(parent, modal, title);
	}

	public ClientMoverDialog(Frame parent, boolean modal)
	{
		super(parent, modal);
	}
	
	public ClientMoverDialog(Frame parent, boolean modal, String title)
	{
		super(parent, modal, title);
	}

}
