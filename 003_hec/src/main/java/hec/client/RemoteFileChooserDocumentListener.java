/*
 * Notifies the remote file chooser through fileNameChanged whenever text is inserted into or
 * removed from the watched document.
 */
package hec.client;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class RemoteFileChooserDocumentListener implements DocumentListener
{
	RemoteFileChooser chooser;

	RemoteFileChooserDocumentListener(RemoteFileChooser caller)
	{
		chooser = caller;
	}

	/**
	 * Attribute-only changes leave the text as it is, so no notification is sent.
	 */
	@Override
	public void changedUpdate(DocumentEvent e)
	{

	}

	@Override
	public void insertUpdate(DocumentEvent e)
	{
		chooser.fileNameChanged();
	}

	@Override
	public void removeUpdate(DocumentEvent e)
	{
		chooser.fileNameChanged();
	}
}
