package hec.io;

/**
 * The index file, in a workspace, of a class whose objects are kept one to a file
 * (AsciiSplitDataStorage): a folder named after the class's simple name holds the index file
 * (that name with ".dat") and the object files.
 */
public class AsciiSplitFileNameFactory
{
	/** @return the file name relative to the workspace, or null when no class is named */
	public static String getFileNameforClass(String className)
	{
		String file = AsciiFileNameFactory.getFileNameforClass(className);
		if (file == null) {
			return null;
		}
		return file.substring(0, file.length() - ".dat".length()) + "/" + file;
	}
}
