package hms.gui.results;

import hec.heclib.util.HecTime;
import hms.ResourceLoader;
import hms.model.data.DataSettings;

//------------------------------------------------------------------------------
/** SummaryTimesUpdater - show the run times on a summary panel.
 */
class SummaryTimesUpdater implements Runnable {
	final ElementSummaryPanel panel; // the summary panel
	final private HecTime start;
	final private HecTime end;
	final private HecTime expiry;
	/** constructor.
	*/
	SummaryTimesUpdater(ElementSummaryPanel jp, HecTime st, HecTime et, HecTime ext) {
		panel = jp;
		start = st; end = et; expiry = ext;
	}

	/** run - call from the EDT to set times. */
	public void run() {
		String txt = DataSettings.formatDateTime(start,false);
		panel.startRunLabel.setText(txt);
		txt = DataSettings.formatDateTime(end,false);
		panel.endRunLabel.setText(txt);
		// A null or undefined expiry shows the expired text. Expiry is formatted with true, while
		// start and end use false.
		if (expiry != null && expiry.isDefined())
			panel.executionLabel.setText(DataSettings.formatDateTime(expiry,true));
		else
			panel.executionLabel.setText(ResourceLoader.getString("GlobalSum_ExecutionExpired"));
	}
}
