package hec.io;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
 * Captures the program's standard output and error: what is printed still goes to them, and
 * also to a log file once one is set. One console exists at a time.
 */
public class Console
{
	private static Console _console;

	private final PrintStream _out;
	private final PrintStream _err;
	private OutputStream _log;
	private String _logFile;

	/** Starts capturing the standard streams. */
	public Console()
	{
		_out = System.out;
		_err = System.err;
		System.setOut(new PrintStream(new Tee(_out), true));
		System.setErr(new PrintStream(new Tee(_err), true));
		_console = this;
	}

	/** The console capturing the streams, or null when there is none. */
	public static Console getConsole()
	{
		return _console;
	}

	/** Starts (or moves) the log of everything printed. @return true when the file could be opened */
	public synchronized boolean setLogFile(String fileName)
	{
		closeLog();
		try {
			_log = new FileOutputStream(fileName);
			_logFile = fileName;
			return true;
		}
		catch (IOException e) {
			_err.println("Console: cannot write log " + fileName + ": " + e.getMessage());
			return false;
		}
	}

	public String getLogFile()
	{
		return _logFile;
	}

	private synchronized void closeLog()
	{
		if (_log != null) {
			try {
				_log.close();
			}
			catch (IOException e) {
				// already closed
			}
			_log = null;
		}
	}

	/** Stops capturing: the standard streams are given back and the log is closed. */
	public void close()
	{
		System.setOut(_out);
		System.setErr(_err);
		closeLog();
		if (_console == this) {
			_console = null;
		}
	}

	private synchronized void log(byte[] b, int off, int len)
	{
		if (_log != null) {
			try {
				_log.write(b, off, len);
				_log.flush();
			}
			catch (IOException e) {
				// a full disk stops the log, not the program
			}
		}
	}

	/** Writes to a standard stream and to the log. */
	private class Tee extends OutputStream
	{
		private final PrintStream _to;

		Tee(PrintStream to)
		{
			_to = to;
		}

		public void write(int b)
		{
			write(new byte[] { (byte)b }, 0, 1);
		}

		public void write(byte[] b, int off, int len)
		{
			_to.write(b, off, len);
			log(b, off, len);
		}

		public void flush()
		{
			_to.flush();
		}
	}
}
