/*
 * Refills a SummaryDialog2 with a subbasin time-series table when run. It sets the dialog title
 * from the subbasin name, clears the content pane, stores a new SubbasinTimeSeriesPanel in
 * owner.handler, adds that panel and sizes the dialog to the panel's preferred size.
 */
package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

class SubbasinTsUpdater implements Runnable {
    final SummaryDialog2 owner;
    private final String subbasin;
    private final app.gui.ResultSet dataSource;
    private final int seriesType;
    private final String identifier;

    SubbasinTsUpdater(SummaryDialog2 owner, String subbasin,
                                             app.gui.ResultSet dataSource, int seriesType,
                                             String identifier) {
        this.owner = owner;
        this.subbasin = subbasin;
        this.dataSource = dataSource;
        this.seriesType = seriesType;
        this.identifier = identifier;
    }

    @Override
    public void run() {
        String title = hms.ResourceLoader
                .getString("SubTS_Title");
        Object[] args = {
                subbasin
        };
        // The subbasin name is argument 0 for the title pattern.
        owner.setTitle(MessageFormat.format(title, args));
        Container cPane = owner.getContentPane();
        cPane.removeAll();
        // The four-argument constructor is used, so no secondary identifier reaches the panel.
        owner.handler = new SubbasinTimeSeriesPanel(dataSource, seriesType,
                                                  identifier, subbasin);
        cPane.add(owner.handler);
        owner.setSize(owner.handler.getPreferredSize());
    }
}
