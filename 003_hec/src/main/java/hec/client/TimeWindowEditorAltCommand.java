/*
 * Forwards each action event, unchanged, to the time-window editor's altCommandActionPerformed;
 * the editor is also handed to the base adapter.
 */
package hec.client;

import java.awt.event.ActionEvent;

class TimeWindowEditorAltCommand extends TimeWindowEditorActionAdapter
{
	private final TimeWindowEditor  editor;
	
	TimeWindowEditorAltCommand(TimeWindowEditor caller)
	{
		super(caller);
		editor  = caller;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		editor.altCommandActionPerformed(e);
	}
}
