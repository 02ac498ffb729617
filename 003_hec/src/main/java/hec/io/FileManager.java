/*
 * Resolves paths to HecFile objects, answers folder queries and registers listeners per file,
 * while updateFileTime takes the concrete HecFileImpl rather than any HecFile.
 */
package hec.io;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * Gives the programs their files, lists folders and watches files for changes.
 */
public interface FileManager
{
	HecFile getFile(String path);

	HecFile getFile(String path, boolean add);

	boolean fileExists(String fileName);

	int getFileCount(String folderPath);

	List<String> list(String dirName, FilenameFilter filter);

	/**
	 * The flag chooses whether subfolders are listed too; the shorter form leaves that choice to
	 * the implementation.
	 */
	List<String> list(String dirName, FilenameFilter filter, boolean recurseSubfolders);

	boolean createDirectory(String pathName);

	HecFile getUserPreferencesFile(String fileName);

	void addFileListener(HecFile file, FileListener listener);

	void removeFileListener(HecFile file, FileListener listener);

	void updateFileTime(HecFileImpl file, long time);

	boolean deleteDirectory(File topMostDirectory);
}
