package hec.io;

import java.io.File;
import java.io.Serializable;

/**
 * A file's path, given as a path or a "file:" URL.
 */
public class FilePath implements Serializable
{
	private final String _path;

	public FilePath(String pathOrUrl)
	{
		String p = pathOrUrl == null ? "" : pathOrUrl.trim();
		if (p.startsWith("file:")) {
			try {
				p = new File(new java.net.URI(p)).getPath();
			}
			catch (Exception e) {
				p = p.substring(5);
			}
		}
		_path = p;
	}

	public String getPath()
	{
		return _path;
	}

	public String toString()
	{
		return _path;
	}
}
