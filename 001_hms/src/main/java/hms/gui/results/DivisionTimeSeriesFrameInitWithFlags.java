/*
 * DivisionTimeSeriesFrame's four-argument initFrame queues this Runnable on the event thread. It
 * does what DivisionTimeSeriesFrameInit does, but builds the panel through the five-argument
 * constructor, which carries one more name. The title, content replacement, frame.handler
 * assignment and pack follow the same order.
 */
package hms.gui.results;

import hms.ResourceLoader;
import app.gui.ResultSet;

import java.awt.Container;
import java.text.MessageFormat;

//------------------------------------------------------------------------------
/** DivisionTimeSeriesFrameInitWithFlags - initialize a diversion time series frame.
 */
class DivisionTimeSeriesFrameInitWithFlags implements Runnable {
	final DivisionTimeSeriesFrame frame; // the frame
	final private String elementName;
	final private ResultSet resultSet;
	final private int elementType;
	final private String basinElementName;
	final private String runName;
	/** constructor.
	*/
	DivisionTimeSeriesFrameInitWithFlags(DivisionTimeSeriesFrame fr, String elname, ResultSet rset,
		int kind, String euname, String runname) {
		frame = fr;
		elementName = elname;
		resultSet = rset;
		elementType = kind;
		basinElementName = euname;
		runName = runname;
	}

	/** run - call from the EDT to build the table. */
	public void run() {
		String text = ResourceLoader.getString("DivTS_Title");
		frame.setTitle(MessageFormat.format(text,elementName));
		Container contentPane = frame.getContentPane();
		contentPane.removeAll();
		// basinElementName, runName and elementName fill the panel constructor's elementName,
		// pointName and canalName parameters, in that order.
		frame.handler = new DivisionTimeSeriesPanel(resultSet,elementType,basinElementName,
			runName,elementName);
		contentPane.add(frame.handler);
		frame.pack();
	}
}
