/*
 * Opens the archive from disk when the name is an existing file, or else as a class-path resource
 * with backslashes turned to slashes. It then streams each entry into a file under the canonical
 * destination directory. The return code separates an archive that cannot be found from a failure
 * while reading or writing.
 */
package hec.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip archives.
 */
public class ZipUtility
{
	/**
	 * Unpacks a zip file, found on disk or else as a class-path resource, into a directory.
	 * @return 0 when unpacked, -1 when the archive cannot be found, -2 when writing fails
	 */
	public static int extractZipFile(String zipName, String destination)
	{
		InputStream in = null;
		try {
			File zip = new File(zipName);
			if (zip.isFile()) {
				in = new FileInputStream(zip);
			}
			else {
				in = ZipUtility.class.getClassLoader().getResourceAsStream(zipName.replace('\\', '/'));
			}
			if (in == null) {
				return -1;
			}
			File dest = new File(destination).getCanonicalFile();
			ZipInputStream zin = new ZipInputStream(in);
			byte[] buffer = new byte[8192];
			for (ZipEntry entry = zin.getNextEntry(); entry != null; entry = zin.getNextEntry()) {
				File out = new File(dest, entry.getName()).getCanonicalFile();
				// An entry whose canonical path is neither the destination nor under it, as "../x"
				// resolves to, stops the whole extraction with -2; files already written stay on
				// disk.
				if (!out.equals(dest) && !out.getPath().startsWith(dest.getPath() + File.separator)) {
					throw new IOException("Entry outside destination: " + entry.getName());
				}
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parent folders are made for every file because an archive need not list a
				// directory entry before the files inside it.
				out.getParentFile().mkdirs();
				OutputStream os = new FileOutputStream(out);
				try {
					for (int n = zin.read(buffer); n > 0; n = zin.read(buffer)) {
						os.write(buffer, 0, n);
					}
				}
				finally {
					os.close();
				}
			}
			zin.close();
			return 0;
		}
		catch (IOException e) {
			System.out.println("extractZipFile: " + e.getMessage());
			return -2;
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
			}
			catch (IOException e) {
				// closed already
			}
		}
	}
}
