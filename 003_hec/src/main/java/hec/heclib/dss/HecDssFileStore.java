package hec.heclib.dss;

import hec.io.DssFileContainer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stores whole files as records, and writes them back out.
 */
public class HecDssFileStore extends HecDataManager
{
	static final int FILE_RECORD = 600;

	/**
	 * Writes out the file stored under "dataFile.dss:/A/B/C/D/E/F/" to a temporary folder and
	 * opens it with the program the desktop uses for it; without a desktop it is run itself.
	 */
	public static void runProcess(String fileAndPathname) throws IOException
	{
		int at = fileAndPathname.toLowerCase().indexOf(".dss:/");
		if (at <= 0) {
			throw new IOException("Not a data file record: " + fileAndPathname);
		}
		HecDssFileStore store = new HecDssFileStore();
		if (store.setDSSFileName(fileAndPathname.substring(0, at + 4), true) != 0) {
			throw new IOException("Cannot open " + fileAndPathname.substring(0, at + 4));
		}
		store.setPathname(fileAndPathname.substring(at + 5));
		DssFileContainer dfc = new DssFileContainer();
		if (store.read(dfc) < 0) {
			throw new IOException("No stored file " + fileAndPathname);
		}
		File dir = Files.createTempDirectory("hecfile").toFile();
		String name = dfc.originalFileName != null && dfc.originalFileName.length() > 0 ? dfc.originalFileName : "record";
		File out = new File(dir, name);
		Files.write(out.toPath(), dfc.fileArray);
		if (java.awt.Desktop.isDesktopSupported()) {
			java.awt.Desktop.getDesktop().open(out);
		}
		else {
			out.setExecutable(true);
			new ProcessBuilder(out.getAbsolutePath()).directory(dir).start();
		}
	}

	/** The file's name and bytes; fileArray is null when it cannot be read. */
	public DssFileContainer getFileContainer(File file)
	{
		DssFileContainer dfc = new DssFileContainer();
		dfc.originalFileName = file.getName();
		try {
			dfc.fileArray = Files.readAllBytes(file.toPath());
		}
		catch (IOException e) {
			dfc.fileArray = null;
		}
		return dfc;
	}

	/** Stores a file under a pathname. @return 0, or -1 when it cannot be read or stored */
	public int write(File file, DSSPathname pathname)
	{
		DssFileContainer dfc = getFileContainer(file);
		if (dfc.fileArray == null) {
			return -1;
		}
		dfc.fullName = pathname.pathname();
		return write(dfc);
	}

	public int write(DssFileContainer dfc)
	{
		String path = dfc.fullName != null && DSSPathname.isValidPathname(dfc.fullName) ? dfc.fullName : pathname();
		DssFileContainer stored = (DssFileContainer)dfc.clone();
		stored.fullName = path.trim().toUpperCase();
		return putRecord(path, FILE_RECORD, stored);
	}

	/** Reads the stored file under this pathname. @return its size, or -1 when there is none */
	public int read(DssFileContainer dfc)
	{
		Object data = getRecordData(pathname());
		if (!(data instanceof DssFileContainer)) {
			return -1;
		}
		DssFileContainer stored = (DssFileContainer)data;
		stored.clone(dfc);
		dfc.originalFileName = stored.originalFileName;
		dfc.fileArray = stored.fileArray.clone();
		dfc.fileName = DSSFileName();
		return dfc.fileArray.length;
	}

	/** Writes the stored file under this pathname out to a file. @return 0 or -1 */
	public int export(File outputFile, String option)
	{
		DssFileContainer dfc = new DssFileContainer();
		if (read(dfc) < 0) {
			return -1;
		}
		return export(dfc, outputFile, option);
	}

	/** Writes a file's bytes out (the option is not needed for a plain copy). @return 0 or -1 */
	public int export(DssFileContainer dfc, File outputFile, String option)
	{
		try {
			Files.write(outputFile.toPath(), dfc.fileArray);
			return 0;
		}
		catch (IOException e) {
			error(e.getMessage());
			return -1;
		}
	}
}
