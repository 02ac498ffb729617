/*
 * PanelEditor subclass that only forwards a frame or dialog owner and the modal flag to the
 * superclass.
 */
package hec.client;

import hec.gui.PanelEditor;

import java.awt.Dialog;
import java.awt.Frame;

public class ClientPanelEditor extends PanelEditor
{

	public ClientPanelEditor(Frame parent, boolean modal)
	{
		super(parent, modal);
	}

	public ClientPanelEditor(Dialog parent, boolean modal)
	{
		super(parent, modal);
	}

}
