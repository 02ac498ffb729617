/*
 * Works like the alternate-command adapter, but routes each action event to the editor's
 * commandActionPerformed instead.
 */
package hec.client;

import java.awt.event.ActionEvent;

class TimeWindowEditorCommand extends TimeWindowEditorActionAdapter
{
	private final TimeWindowEditor editor;
	
	TimeWindowEditorCommand(TimeWindowEditor caller)
	{
		super(caller);
		editor = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.commandActionPerformed(e);
	}
}
