/*
 * JunctionTimeSeriesFrame's three-argument initFrame queues this Runnable on the event thread. run
 * titles the frame from the JctTS_Title pattern using elementName and clears the content pane. It
 * then builds a JunctionTimeSeriesPanel, keeps it in frame.handler, adds it and packs the frame.
 */
package hms.gui.results;

import hms.ResourceLoader;
import app.gui.ResultSet;

import java.awt.Container;
import java.text.MessageFormat;

//------------------------------------------------------------------------------
/** JunctionFrameInit - initialize a junction frame.
 */
class JunctionFrameInit implements Runnable {
	final JunctionTimeSeriesFrame frame; // the frame
	final private String elementName;
	final private ResultSet resultSet;
	final private int elementType;
	final private String basinName;
	/** constructor.
	*/
	JunctionFrameInit(JunctionTimeSeriesFrame fr, String elname, ResultSet rset,
		int kind, String basin) {
		frame = fr;
		elementName = elname;
		resultSet = rset;
		elementType = kind;
		basinName = basin;
	}

	/** run - call from the EDT to build the table. */
	public void run() {
		String text = ResourceLoader.getString("JctTS_Title");
		frame.setTitle(MessageFormat.format(text,elementName));
		Container contentPane = frame.getContentPane();
		contentPane.removeAll();
		// basinName and elementName fill the panel constructor's third and fourth parameters;
		// elementName also filled the title.
		frame.handler = new JunctionTimeSeriesPanel(resultSet,elementType,basinName,elementName);
		contentPane.add(frame.handler);
		frame.pack();
	}
}
