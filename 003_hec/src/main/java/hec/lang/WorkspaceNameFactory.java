package hec.lang;

/**
 * Gives workspace names in one form: trimmed, with "/" separators and no trailing separator.
 */
public class WorkspaceNameFactory
{
	/** The same form; a null name stays null for the caller to replace. */
	public static String getWorkspaceName(String name, boolean local)
	{
		return getWorkspaceName(name);
	}

	public static String getWorkspaceName(String name)
	{
		if (name == null) {
			return null;
		}
		String n = name.trim().replace('\\', '/');
		while (n.length() > 1 && n.endsWith("/")) {
			n = n.substring(0, n.length() - 1);
		}
		return n;
	}
}
