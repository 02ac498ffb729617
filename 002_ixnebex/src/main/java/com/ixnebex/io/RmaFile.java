package com.ixnebex.io;

import hec.io.HecFileImpl;

/**
 * A file of the shell, handed out by the FileManager, with the readers and writers of a local
 * file.
 */
public class RmaFile extends HecFileImpl
{
	public RmaFile(String path)
	{
		super(path);
	}
}
