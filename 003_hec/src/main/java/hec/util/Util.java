package hec.util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Small helpers for messages and for starting programs.
 */
public class Util
{
	/** The time now, as messages are stamped: "yyyy-MM-dd HH:mm:ss". */
	public static String msgTime()
	{
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * Starts a program or opens a document: a command line is run as a process in the folder of
	 * its program; a document is opened with the program the desktop uses for it.
	 */
	public static Process runProcess(String command) throws IOException
	{
		File f = new File(command.trim());
		if (f.isFile() && !f.canExecute() && java.awt.Desktop.isDesktopSupported()) {
			java.awt.Desktop.getDesktop().open(f);
			return null;
		}
		ProcessBuilder pb = new ProcessBuilder(command.trim().split("\\s+"));
		File dir = f.getAbsoluteFile().getParentFile();
		if (f.isFile() && dir != null) {
			pb.directory(dir);
		}
		return pb.inheritIO().start();
	}
}
