package com.ixnebex.io;

import java.io.FilenameFilter;
import java.util.List;

/**
 * Hands out the shell's files by path and does the folder work on them.
 */
public interface FileManager
{
	RmaFile getFile(String path);

	boolean fileExists(String path);

	boolean createDirectory(String path);

	List<String> list(String dirName, FilenameFilter filter);

	boolean copyFile(RmaFile source, RmaFile destination);
}
