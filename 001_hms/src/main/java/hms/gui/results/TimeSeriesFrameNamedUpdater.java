/*
 * Replaces the content of a TimeSeriesFrame3 with a ResultTablePanel for an element at a named
 * point. run sets the title from the SnkTS_Title template with the basin name as {0}, then clears
 * the content pane. It stores the new table panel in frame.handler, adds it and packs the frame.
 * TimeSeriesFrame3 queues it with SwingUtilities.invokeLater, so it runs on the event-dispatch
 * thread.
 */
package hms.gui.results;

import hms.ResourceLoader;
import app.gui.ResultSet;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Fills the time-series frame with the time-series panel for an element at a point.
 */
class TimeSeriesFrameNamedUpdater implements Runnable {

    final TimeSeriesFrame3 frame;

    /**
     * Holds the basin name, used both in the title and as the basin argument of the table panel.
     */
    private final String title;
    private final ResultSet parent;
    private final int elemType;
    private final String elemName;
    private final String elemPoint;

    TimeSeriesFrameNamedUpdater(TimeSeriesFrame3 frame, final String basinName, ResultSet parent, int elemType, 
    																		String elemName, String elemPoint) {
        this.frame = frame;
        this.title = basinName;
        this.parent = parent;
        this.elemType = elemType;
        this.elemName = elemName;
        this.elemPoint = elemPoint;
    }

    @Override
    public void run() {
    	
    	frame.setTitle(MessageFormat.format(ResourceLoader.getString("SnkTS_Title"), new Object[] {title}));

        Container content = frame.getContentPane();
        // Removing the old content first leaves only the new table in the pane.
        content.removeAll();
        frame.handler = new ResultTablePanel(parent, elemType, elemName, elemPoint, title);
        content.add(frame.handler);
        frame.pack();
    }
}
