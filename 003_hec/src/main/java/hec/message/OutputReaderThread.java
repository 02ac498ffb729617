/*
 * Thread that drains an InputStream line by line into a shared Vector until end of stream, then
 * closes the stream.
 */
package hec.message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * This class reads data from an InputStream into a Vector.
 */

class OutputReaderThread extends Thread 
{
	final MessageClient messageClient;
	InputStream stream;
	Vector lines;

	OutputReaderThread(final MessageClient messageClient, InputStream s, Vector lines) 
	{
        super();
        this.messageClient = messageClient;
		this.stream = s;
		this.lines = lines;
	}


	public void run() {

        try
        {
            InputStreamReader reader = new InputStreamReader(stream);
            BufferedReader buffer = new BufferedReader(reader);
            String text = null;
            try
            {
                // Line terminators are stripped from each entry. Vector methods are synchronized,
                // so other threads can read the list while lines arrive.
                while((text = buffer.readLine()) != null)
                {
                    lines.addElement(text);
                }
            }
            catch (IOException e) 
            {
                e.printStackTrace();
            }
        }
        finally
        {
            // The stream is closed even after a read error; a failure while closing is ignored.
            try { stream.close(); }
            catch (Exception ex) { }
        }

	}

}
