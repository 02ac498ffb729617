package hec.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * File helpers.
 */
public class FileUtilities
{
	/** Copies a file, replacing the target. @return true when copied */
	public static boolean copyFile(String from, String to)
	{
		try {
			Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		}
		catch (IOException e) {
			System.out.println("copyFile: " + e.getMessage());
			return false;
		}
	}
}
