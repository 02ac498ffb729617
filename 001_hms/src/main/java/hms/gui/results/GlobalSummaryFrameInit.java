/*
 * GridFrame.populate queues this Runnable on the event thread to show a run's global summary. run
 * titles the frame from GlobalSum_Title with the run name and replaces the content with a new
 * ElementSummaryPanel. The frame keeps that panel in summaryPanel, which it later prints and
 * disposes.
 */
package hms.gui.results;

import hms.ResourceLoader;
import app.gui.ResultSet;

import java.awt.Container;
import java.text.MessageFormat;
import java.util.List;

//------------------------------------------------------------------------------
/** GlobalSummaryFrameInit - initialize the global summary frame. */
class GlobalSummaryFrameInit implements Runnable {
	final GridFrame frame; // the frame
	final private String name;
	final private ResultSet resultSet;
	final private List entries;
	/** constructor.
	*/
	GlobalSummaryFrameInit(GridFrame fr, String runName, 
		ResultSet rset, List ents) {
		frame = fr;
		name = runName;
		resultSet = rset;
		entries = ents;
	}
	/** run - set up the summary frame. */
	public void run() {
		String text = ResourceLoader.getString("GlobalSum_Title");
		frame.setTitle(MessageFormat.format(text,name));
		Container contentPane = frame.getContentPane();
		contentPane.removeAll();
		frame.summaryPanel = new ElementSummaryPanel(resultSet,name,entries);
		contentPane.add(frame.summaryPanel);
		// Unlike the time series frames, which pack, this frame gets a fixed 560 by 360 pixel size
		// and is made visible here.
		frame.setSize(560,360);
		frame.setVisible(true);
	}
}
