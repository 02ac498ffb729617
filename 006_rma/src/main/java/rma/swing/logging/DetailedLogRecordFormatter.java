/*
 * Formats a LogRecord as a multi-line text block: a timestamp, a blank line, then the record's
 * message, its source class and method, and the stack trace of any attached throwable. When the
 * record has no message, the throwable's own message takes its place. A record with neither gets a
 * fixed sentence. Head and tail are left to the Formatter defaults.
 */
package rma.swing.logging;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Extends the behaviour of {@link Formatter} to provide a more
 * specific output format.
 */
public class DetailedLogRecordFormatter extends Formatter {
	
	/**
	 * One formatter shared by every call; the pattern gives day/month/year and a time down to
	 * milliseconds.
	 */
	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS");
	

	/**
	 * @return a formatted log message
	 */
	@Override
	public String format(LogRecord logRecord) {

		StringBuilder sb = new StringBuilder();

		long millis = logRecord.getMillis();
		sb.append(DATE_FORMAT.format(new Date(millis)));
		sb.append("\n\n");

		String msg = logRecord.getMessage();
		Throwable t = logRecord.getThrown();
		String srcClass = logRecord.getSourceClassName();
		String srcMeth = logRecord.getSourceMethodName();
		
		// With a record message, the throwable adds only its stack trace, preceded by an extra
		// blank line when the throwable has a message of its own.
		if(msg != null) {
			sb.append(msg);
			sb.append("\n\n");
			sb.append(srcClass);
			sb.append(".");
			sb.append(srcMeth);
			sb.append("\n");
			if(t != null) {
				if(t.getMessage() != null) {
					sb.append("\n");
				}
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				t.printStackTrace(pw);
				pw.flush();
				sw.flush();
				sb.append(sw.getBuffer());
				pw.close();
				try { 
					sw.close();
				} catch(IOException ioe) {
					
				}
			}
		}
		else {
			// Without a record message, the throwable's message, when present, opens the text in
			// its place.
			if(t != null) {
				if(t.getMessage() != null) {
					sb.append(t.getMessage());
					sb.append("\n\n");
				}
				sb.append(srcClass);
				sb.append(".");
				sb.append(srcMeth);
				sb.append("\n");
				StringWriter sw = new StringWriter();
				PrintWriter pw = new PrintWriter(sw);
				t.printStackTrace(pw);
				pw.flush();
				sw.flush();
				sb.append(sw.getBuffer());
				pw.close();
				try { 
					sw.close();
				} catch(IOException ioe) {
					
				}
			}
			else {
				sb.append("An error occurred that did not have an associated message or exception.");
			}
		}

		return sb.toString();
	}
	
	/**
	 * Formatter's default head and tail are empty strings, so nothing is written before or after
	 * the records.
	 */
	@Override
	public String getHead(Handler h) {
		return super.getHead(h);
	}

	@Override
	public String getTail(Handler h) {
		return super.getTail(h);
	}
	
	
}
