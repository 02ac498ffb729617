package hec.lang;

/**
 * A workspace of that name exists already.
 */
public class WorkspaceExistsException extends Exception
{
	public WorkspaceExistsException()
	{
	}

	public WorkspaceExistsException(String message)
	{
		super(message);
	}
}
