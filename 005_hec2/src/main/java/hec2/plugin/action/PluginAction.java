package hec2.plugin.action;

import javax.swing.AbstractAction;

/**
 * An action a plug-in offers to the program: its label, the plug-in it belongs to, and the
 * command the plug-in is sent when it is chosen.
 */
public abstract class PluginAction extends AbstractAction
{
	private static final long serialVersionUID = 1L;

	private final String _label;
	private final String _pluginName;
	private final String _command;

	public PluginAction(String label, String pluginName, String command)
	{
		super(label);
		_label = label;
		_pluginName = pluginName;
		_command = command;
		putValue(ACTION_COMMAND_KEY, command);
	}

	public String getLabel()
	{
		return _label;
	}

	public String getPluginName()
	{
		return _pluginName;
	}

	public String getCommand()
	{
		return _command;
	}
}
