/*
 * Reads one process stream line by line on its own thread and queues each line in the run window,
 * as an error message for the error stream and as an info message otherwise. It ends at end of
 * stream, on an IOException, or once close has cleared the reader.
 */
package hec.gageInterp;

import java.io.BufferedReader;
import java.io.IOException;

class StreamReaderThread extends Thread {
	public StreamReaderThread(RunWindow p, BufferedReader input, 
			boolean isStdErr) {
		super((isStdErr ? "stderr" : "stdin") + " Reader");
		window = p;
		reader = input;
		errorStream = isStdErr;
		// Above normal priority, and started at construction, so callers must not call start
		// again.
		setPriority(7);
		start();
	}

	final RunWindow window;

	private BufferedReader reader;

	private boolean errorStream;

	public void close() {
		if (null == reader) {
			return;
		}
		try {
			reader.close();
			reader = null;
		} catch (IOException ex) {
			System.out.println("close: IOException " + ex);
		}
	}

	public void run() {

		if (null == reader) {
			return;
		}
		System.out.println("readOutput: " + getName() + " started");
		try {
			String line;
			BufferedReader in;
			// The reader field is re-read before each line, so a close from another thread stops
			// the loop at the next pass.
			while (((in = reader) != null) && (line = in.readLine()) != null) {
				if (errorStream) {
					RunWindow.staticAddError(window, line);
				} else {
					RunWindow.staticAddInfo(window, line);
				}
			}
		} catch (IOException ex) {
			System.out.println("readOutput:IOException " + ex);
		}

	}
}
