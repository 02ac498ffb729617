package hec2.plugin.lang;

/**
 * Thrown when a plug-in cannot take the data locations that link its model to the others.
 */
public class ModelLinkingException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ModelLinkingException(String message)
	{
		super(message);
	}
}
