package hec.webedit.events;

import java.beans.ExceptionListener;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

/**
  * Simple Exception listener. Prints to the console and, if given, also writes to an output stream.
 */


public class ExceptionLogger implements ExceptionListener
{
	static final String SEPARATOR = "---------------------------------------------------------------------------";

	// ATTRIBUTES
	
	OutputStream stream = null;
	
	// CONSTRUCTORS
	
	public ExceptionLogger()
	{
	}
	
	/**
	 * The stream is owned by the caller; this class only writes and flushes it.
	 */
	public ExceptionLogger(OutputStream s)
	{
		stream = s;		
	}
	
	// PUBLIC INTERFACE
	
	/**
	  * When an exception occurs, continue processing.  
	 */
	@Override
	public void exceptionThrown(Exception e)
	{		
		System.out.println(SEPARATOR);
		System.out.println(e.getMessage());

		// The message goes to the console only; the stack trace is written just to the stream.
		// Write failures are swallowed so the listener never throws back into the caller.
		if (stream != null) try
		{
			stream.write(SEPARATOR.getBytes());
			stream.write("\n".getBytes());
			stream.write((e.getMessage()+"\n").getBytes());
			// The PrintStream wraps the caller's stream and is not closed, so the stream stays
			// open for later exceptions.
			e.printStackTrace(new PrintStream(stream));
			stream.write("\n\n".getBytes());
			stream.flush();

		}
		catch (IOException ex)
		{
			// ignore. User will not be informed.
		}
		
	}
}
