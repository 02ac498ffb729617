package app.gui;

import hms.gui.plot.HmsPlotDefaults;

/**
 * The plot defaults the result graphs are built with.
 */
public class GraphDefaults {

    /**
     * The program's plot defaults (see HmsPlotDefaults).
     */
    public static class Style extends HmsPlotDefaults {
    }
}
