package hec.webedit.client;

import java.io.File;

/**
   Utility class for maintaining the parsed string which
   contains the base folder and then the relative path.
*/
public class BasePathFile
{
	public BasePathFile(String basePath, String relativePath)
	{
		this.basePath = basePath;
		this.relativePath = relativePath;
	}

	public String getRelativePath()
	{
		return relativePath;
	}

	public void setRelativePath(String relativePath)
	{
		this.relativePath = relativePath;
	}

	public String getBasePath()
	{
		return basePath;
	}

	public File getFile()
	{
		// The file is rebuilt from both parts on each call, so it reflects setRelativePath
		// changes.
		return new File(basePath, relativePath);
	}

	private String relativePath;
	private String basePath;
}
