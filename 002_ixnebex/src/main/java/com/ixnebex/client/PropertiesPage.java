package com.ixnebex.client;

import com.ixnebex.commands.CommandManager;
import com.ixnebex.model.Project;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * A tab of a properties or options dialog: filled from the project, saved back to it, with its
 * edits going to the dialog's command manager.
 */
public abstract class PropertiesPage extends JPanel
{
	private static final long serialVersionUID = 1L;

	private CommandManager _commandManager;
	private boolean _forwardModifiedEvents = true;

	public PropertiesPage()
	{
	}

	public PropertiesPage(LayoutManager layout)
	{
		super(layout);
	}

	public CommandManager getCommandManager()
	{
		return _commandManager;
	}

	public void setCommandManager(CommandManager commandManager)
	{
		_commandManager = commandManager;
	}

	/** @param forward false while the page is being filled, so filling is not an edit */
	public void setFowardModifiedEvents(boolean forward)
	{
		_forwardModifiedEvents = forward;
	}

	/** Marks the dialog modified, unless modified events are being held back. */
	protected void setModified()
	{
		if (_forwardModifiedEvents && _commandManager != null) {
			_commandManager.setModified(true);
		}
	}

	/** Called when the page's tab is selected. */
	public void tabOpened()
	{
	}

	public abstract String getTabName();

	public abstract void fillPanel(Project project);

	/** @return true when saved */
	public abstract boolean savePanel(Project project);
}
