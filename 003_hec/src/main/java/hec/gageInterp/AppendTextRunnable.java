/*
 * Appends one piece of styled text to the end of a run window's output pane.
 * RunWindow.displayMessage builds it and runs it directly when already on the event thread, or
 * queues it there with invokeLater otherwise, so each document change happens on that thread.
 */
package hec.gageInterp;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

class AppendTextRunnable implements Runnable {
	AppendTextRunnable(RunWindow window, String text, AttributeSet attr) {
		this.window = window;
		this.text = text;
		this.attr = attr;
	}

	final String text;

	final AttributeSet attr;

	final RunWindow window;

	public void run() {
		try {
			JTextPane txtPane = RunWindow.outputTextOf(window);
			Document doc = txtPane.getDocument();
			doc.insertString(doc.getLength(), text, attr);

		} catch (BadLocationException ex) {
			System.out.println(text); // shouldn't happen anyway
		}
	}

}
