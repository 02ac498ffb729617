package hec.io;

/**
 * The file, in a workspace, that holds the objects of one class as text (AsciiDataStorage): the
 * class's simple name with ".dat".
 */
public class AsciiFileNameFactory
{
	/** @return the file name, or null when no class is named */
	public static String getFileNameforClass(String className)
	{
		if (className == null || className.trim().length() == 0) {
			return null;
		}
		String name = className.trim();
		return name.substring(name.lastIndexOf('.') + 1) + ".dat";
	}
}
