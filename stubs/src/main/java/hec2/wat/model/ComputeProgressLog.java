/*
 * Stand-in for the plug-in host program (hec2.wat): the parts of it that hms.WatPlugin and the
 * hec2 plug-ins are handed. Not the host itself.
 */
package hec2.wat.model;

import com.ixnebex.model.ComputeProgressListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The progress listener the host hands to a plug-in's compute: it keeps the messages, warnings and
 * errors in the order received, and the last position reported.
 */
public class ComputeProgressLog implements ComputeProgressListener
{
	private final List<String> _messages = new ArrayList<String>();
	private final List<String> _warnings = new ArrayList<String>();
	private final List<String> _errors = new ArrayList<String>();
	private int _position;

	public synchronized void setModelPosition(int position)
	{
		_position = position;
	}

	public synchronized void addMessage(String message)
	{
		_messages.add(message);
	}

	public synchronized void addLogMessage(String message)
	{
		_messages.add(message);
	}

	public synchronized void addErrorMessage(String message)
	{
		_errors.add(message);
	}

	public synchronized void addWarningMessage(String message)
	{
		_warnings.add(message);
	}

	public synchronized int getModelPosition()
	{
		return _position;
	}

	public synchronized List<String> getMessages()
	{
		return new ArrayList<String>(_messages);
	}

	public synchronized List<String> getWarnings()
	{
		return new ArrayList<String>(_warnings);
	}

	public synchronized List<String> getErrors()
	{
		return new ArrayList<String>(_errors);
	}
}
