package hec.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A print stream into log files that start anew each time period: the file is named after the
 * period, "name_20240131.log" for a daily cycle ("dy"); "hr" hourly, "wk" weekly, "mo" monthly
 * and "yr" yearly cycles are named alike.
 */
public class LogPrintStream extends PrintStream
{
	/**
	 * @param localTime name the periods by local time rather than UTC
	 * @param append add to a period's file when it exists
	 */
	public LogPrintStream(String directory, String name, String timeCycle, boolean localTime, boolean append)
	{
		super(new CycledFile(directory, name, timeCycle, localTime, append), true);
	}

	/** The name of the file written now. */
	public String getFileName()
	{
		return ((CycledFile)out).current == null ? null : ((CycledFile)out).current.getPath();
	}

	private static class CycledFile extends OutputStream
	{
		private final File _dir;
		private final String _name;
		private final SimpleDateFormat _period;
		private final boolean _append;
		private String _key;
		private FileOutputStream _stream;
		File current;

		CycledFile(String directory, String name, String timeCycle, boolean localTime, boolean append)
		{
			_dir = new File(directory);
			_name = name;
			String c = timeCycle == null ? "dy" : timeCycle.toLowerCase();
			String pattern = c.startsWith("hr") ? "yyyyMMddHH" : c.startsWith("wk") ? "YYYY'w'ww"
					: c.startsWith("mo") ? "yyyyMM" : c.startsWith("yr") ? "yyyy" : "yyyyMMdd";
			_period = new SimpleDateFormat(pattern);
			if (!localTime) {
				_period.setTimeZone(TimeZone.getTimeZone("UTC"));
			}
			_append = append;
		}

		private synchronized OutputStream stream() throws IOException
		{
			String key = _period.format(new Date());
			if (!key.equals(_key) || _stream == null) {
				if (_stream != null) {
					_stream.close();
				}
				_dir.mkdirs();
				current = new File(_dir, _name + "_" + key + ".log");
				_stream = new FileOutputStream(current, _append || key.equals(_key));
				_key = key;
			}
			return _stream;
		}

		public void write(int b) throws IOException
		{
			stream().write(b);
		}

		public void write(byte[] b, int off, int len) throws IOException
		{
			stream().write(b, off, len);
		}

		public void flush() throws IOException
		{
			if (_stream != null) {
				_stream.flush();
			}
		}

		public void close() throws IOException
		{
			if (_stream != null) {
				_stream.close();
				_stream = null;
			}
		}
	}
}
