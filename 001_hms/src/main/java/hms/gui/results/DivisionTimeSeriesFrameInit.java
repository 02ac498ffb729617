/*
 * DivisionTimeSeriesFrame queues this Runnable with SwingUtilities.invokeLater to fill itself with
 * a DivisionTimeSeriesPanel. run titles the frame from the DivTS_Title pattern and clears the
 * content pane. It then stores the new panel in frame.handler, adds it and packs the frame.
 */
package hms.gui.results;

import hms.ResourceLoader;
import app.gui.ResultSet;

import java.awt.Container;
import java.text.MessageFormat;

//------------------------------------------------------------------------------
/** DivisionTimeSeriesFrameInit - initialize a diversion time series frame.
 */
class DivisionTimeSeriesFrameInit implements Runnable {
	final DivisionTimeSeriesFrame frame; // the frame
	final private String elementName;
	final private ResultSet resultSet;
	final private int elementType;
	final private String runName;
	/** constructor.
	*/
	DivisionTimeSeriesFrameInit(DivisionTimeSeriesFrame fr, String elname, ResultSet rset,
		int kind, String runname) {
		frame = fr;
		elementName = elname;
		resultSet = rset;
		elementType = kind;
		runName = runname;
	}

	/** run - call from the EDT to build the table. */
	public void run() {
		String text = ResourceLoader.getString("DivTS_Title");
		frame.setTitle(MessageFormat.format(text,elementName));
		Container contentPane = frame.getContentPane();
		contentPane.removeAll();
		// runName goes in as the panel's elementName, and elementName, the same value that filled
		// the title, as its canalName.
		frame.handler = new DivisionTimeSeriesPanel(resultSet,elementType,runName,elementName);
		contentPane.add(frame.handler);
		frame.pack();
	}
}
