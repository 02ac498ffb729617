package hec.util;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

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
		String cmd = command.trim();
		int end;
		for (end = cmd.length(); end > 0; end--) {
			if ((end == cmd.length() || Character.isWhitespace(cmd.charAt(end)))
					&& new File(cmd.substring(0, end)).isFile()) {
				break;
			}
		}
		List<String> parts = new ArrayList<>();
		File prog;
		if (end > 0) {
			parts.add(cmd.substring(0, end));
			prog = new File(cmd.substring(0, end));
			String rest = cmd.substring(end).trim();
			if (!rest.isEmpty()) {
				parts.addAll(Arrays.asList(rest.split("\\s+")));
			}
		} else {
			parts.addAll(Arrays.asList(cmd.split("\\s+")));
			prog = new File(parts.get(0));
		}
		ProcessBuilder pb = new ProcessBuilder(parts);
		File dir = prog.getAbsoluteFile().getParentFile();
		if (prog.isFile() && dir != null) {
			pb.directory(dir);
		}
		return pb.inheritIO().start();
	}
}
