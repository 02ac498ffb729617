package com.ixnebex.io;

import hec.io.HecFileImpl;

import java.io.IOException;
import java.nio.file.Files;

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

	/** @return the name of the file's owner, or null when it cannot be read */
	public String getOwner()
	{
		try {
			return Files.getOwner(toPath()).getName();
		}
		catch (IOException | UnsupportedOperationException e) {
			return null;
		}
	}
}
