package app.gui;

import hms.ResourceLoader;

import java.text.MessageFormat;

/**
 * Lays out the optimization graph window for a junction, the same way as for a subbasin, under
 * the junction's title.
 */
class JunctionGraphWindow extends SubGraphWindow {

    private final String junctionName;

    JunctionGraphWindow(GraphWindow2 frame, String junctionName, GraphData data, String kind, boolean showToolbar) {
        super(frame, junctionName, data, kind, showToolbar);
        this.junctionName = junctionName;
    }

    @Override
    public void run() {
        super.run();
        frame.setTitle(MessageFormat.format(ResourceLoader.getString("JctGraph_Title"), new Object[]{junctionName}));
    }
}
