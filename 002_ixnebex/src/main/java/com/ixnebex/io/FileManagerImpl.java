package com.ixnebex.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Process-wide file manager of the shell; folder listing and creation are those of the
 * program's own hec.io file manager.
 */
public class FileManagerImpl implements FileManager
{
	private static final FileManager INSTANCE = new FileManagerImpl();

	private FileManagerImpl()
	{
	}

	public static FileManager getFileManager()
	{
		return INSTANCE;
	}

	/** @return the file for the path, or null for a null path; parent folders are created */
	public RmaFile getFile(String path)
	{
		if (path == null) {
			return null;
		}
		RmaFile file = new RmaFile(new File(path).getAbsolutePath());
		File parent = file.getParentFile();
		if (!file.exists() && parent != null) {
			parent.mkdirs();
		}
		return file;
	}

	public boolean fileExists(String path)
	{
		return hec.io.FileManagerImpl.getFileManager().fileExists(path);
	}

	public boolean createDirectory(String path)
	{
		return hec.io.FileManagerImpl.getFileManager().createDirectory(path);
	}

	public List<String> list(String dirName, FilenameFilter filter)
	{
		return hec.io.FileManagerImpl.getFileManager().list(dirName, filter);
	}

	/** Copies the bytes of source over destination; false when either is missing or on error. */
	public boolean copyFile(RmaFile source, RmaFile destination)
	{
		if (source == null || destination == null || !source.exists()) {
			return false;
		}
		File parent = destination.getAbsoluteFile().getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		try (InputStream in = new FileInputStream(source);
				OutputStream out = new FileOutputStream(destination)) {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		}
		catch (IOException e) {
			System.out.println("copyFile: " + e.getMessage());
			return false;
		}
	}
}
