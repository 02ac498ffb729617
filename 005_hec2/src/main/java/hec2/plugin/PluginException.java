package hec2.plugin;

/**
 * A plug-in could not do what it was asked; the message says why.
 */
public class PluginException extends Exception
{
	private static final long serialVersionUID = 1L;

	public PluginException(String message)
	{
		super(message);
	}
}
