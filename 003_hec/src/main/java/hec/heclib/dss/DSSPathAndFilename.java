package hec.heclib.dss;

/**
 * A record pathname together with the file that holds it. Its full name is the file name
 * followed by the pathname ("data/basin.dss/A/B/FLOW/01JAN2000/1HOUR/OBS/").
 */
public class DSSPathAndFilename extends DSSPathname
{
	private String _filename = "";

	public DSSPathAndFilename()
	{
	}

	public DSSPathAndFilename(String pathname)
	{
		super(pathname);
	}

	public DSSPathAndFilename(String filename, String pathname)
	{
		super(pathname);
		setFilename(filename);
	}

	public String getFilename()
	{
		return _filename;
	}

	public void setFilename(String filename)
	{
		_filename = filename == null ? "" : filename.trim();
	}

	/** The file name followed by the pathname. */
	public String getName()
	{
		return _filename + pathname();
	}

	/**
	 * Whether a name stands for this record: a full name (file name and pathname) or, when it holds
	 * no file name, the pathname alone. Either separator may be used in the file name.
	 * @param matchCase compare letters by case too
	 */
	public boolean isSameName(String name, boolean matchCase)
	{
		if (name == null) {
			return false;
		}
		String n = name.trim().replace('\\', '/');
		String full = getName().replace('\\', '/');
		String path = pathname();
		if (matchCase) {
			return n.equals(full) || n.equals(path);
		}
		return n.equalsIgnoreCase(full) || n.equalsIgnoreCase(path);
	}
}
