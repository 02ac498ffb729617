package hec.io;

import hec.lang.HtmlAttributes;

import java.io.BufferedWriter;
import java.io.IOException;

/**
 * Writes the messages of a run's progress to a log file: as html (one coloured line per message,
 * table rows and separators) when the file name ends in .htm or .html, else as plain text lines.
 */
public class RmiProgessLogFileWriter
{
	private final HecFile _file;
	private BufferedWriter _writer;
	private final boolean _html;
	private HtmlAttributes _attributes = new HtmlAttributes();
	private boolean _inTable;

	public RmiProgessLogFileWriter(HecFile file, String backgroundColor)
	{
		_file = file;
		String name = file.getName().toLowerCase();
		_html = name.endsWith(".htm") || name.endsWith(".html");
		_writer = file.getBufferedWriter();
		if (_html) {
			print("<html><body bgcolor=\"" + backgroundColor + "\">");
		}
	}

	public boolean usingHtmlForLogging()
	{
		return _html;
	}

	public HtmlAttributes getLineAttributes()
	{
		return _attributes;
	}

	public void setLineAttributes(HtmlAttributes attributes)
	{
		if (attributes != null) {
			_attributes = attributes;
		}
	}

	/** Writes one message, in the line colour and font size when html. */
	public void write(String message)
	{
		endTable();
		if (_html) {
			print("<font color=\"" + _attributes.getLineColor() + "\" size=\"" + _attributes.getFontSize()
					+ "\">" + escape(message) + "</font><br>");
		}
		else {
			print(message);
		}
	}

	/** Writes a row of table cells (html cells when html); a header row starts a new table. */
	public void printTableRow(boolean header, String row)
	{
		if (!_html) {
			print(row);
			return;
		}
		if (header) {
			endTable();
		}
		if (!_inTable) {
			print("<table border=\"1\">");
			_inTable = true;
		}
		print("<tr>" + row + "</tr>");
	}

	public void printSeparator()
	{
		endTable();
		print(_html ? "<hr>" : "----------------------------------------");
	}

	public void close()
	{
		if (_writer == null) {
			return;
		}
		endTable();
		if (_html) {
			print("</body></html>");
		}
		try {
			_writer.close();
		}
		catch (IOException e) {
			System.out.println("RmiProgessLogFileWriter: failed to close " + _file.getPath() + " " + e);
		}
		_writer = null;
		_file.save();
	}

	private void endTable()
	{
		if (_inTable) {
			_inTable = false;
			print("</table>");
		}
	}

	private void print(String line)
	{
		if (_writer == null) {
			return;
		}
		try {
			_writer.write(line);
			_writer.newLine();
			_writer.flush();
		}
		catch (IOException e) {
			System.out.println("RmiProgessLogFileWriter: failed to write " + _file.getPath() + " " + e);
		}
	}

	private static String escape(String text)
	{
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
