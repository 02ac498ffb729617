/*
 * Replaces the content of a TimeSeriesFrame3 with a ResultTablePanel for an element that has no
 * point name. run sets the title from the SnkTS_Title template with the basin name as {0}, then
 * clears the pane. It stores the new table in frame.handler, adds it and packs the frame.
 * TimeSeriesFrame3 queues it with SwingUtilities.invokeLater.
 */
package hms.gui.results;

import hms.ResourceLoader;
import app.gui.ResultSet;

import java.awt.Container;
import java.text.MessageFormat;

/**
 * Fills the time-series frame with the time-series panel for an element.
 */
class TimeSeriesFrameUpdater implements Runnable {

    final TimeSeriesFrame3 frame;

    private final String title;
    private final ResultSet parent;
    private final int elemType;
    private final String elemName;

    TimeSeriesFrameUpdater(TimeSeriesFrame3 frame, final String basinName, ResultSet parent, int elemType, String elemName) {
        this.frame = frame;
        this.title = basinName;
        this.parent = parent;
        this.elemType = elemType;
        this.elemName = elemName;
    }

    @Override
    public void run() {
    	
    	frame.setTitle(MessageFormat.format(ResourceLoader.getString("SnkTS_Title"), new Object[] {title}));

        Container content = frame.getContentPane();
        content.removeAll();
        // The frame keeps a reference to the current table panel in its handler field.
        frame.handler = new ResultTablePanel(parent, elemType, elemName, title);
        content.add(frame.handler);
        frame.pack();
    }
}
