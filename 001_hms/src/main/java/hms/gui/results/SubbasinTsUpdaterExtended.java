/*
 * Does the same dialog refill as SubbasinTsUpdater but also passes a second identifier, through
 * SubbasinTimeSeriesPanel's five-argument constructor. Setting the title, clearing the content
 * pane and sizing from the panel's preferred size work the same way.
 */
package hms.gui.results;

import java.awt.Container;
import java.text.MessageFormat;

class SubbasinTsUpdaterExtended implements Runnable {
    final SummaryDialog2 owner;
    private final String subbasin;
    private final app.gui.ResultSet dataSource;
    private final int seriesType;
    private final String identifier;
    private final String secondIdentifier;

    SubbasinTsUpdaterExtended(SummaryDialog2 owner, String subbasin,
                                             app.gui.ResultSet dataSource, int elementType,
                                             String identifier, String secondIdentifier) {
        this.owner = owner;
        this.subbasin = subbasin;
        this.dataSource = dataSource;
        // The element type is kept as seriesType and handed to the panel, where 1 to 4 choose the
        // result store and any other value gives the no-results label.
        this.seriesType = elementType;
        this.identifier = identifier;
        this.secondIdentifier = secondIdentifier;
    }

    @Override
    public void run() {
        String title = hms.ResourceLoader
                .getString("SubTS_Title");
        Object[] args = {
                subbasin
        };
        owner.setTitle(MessageFormat.format(title, args));
        Container cPane = owner.getContentPane();
        cPane.removeAll();
        // The arguments go in the order identifier, secondIdentifier, subbasin, matching the
        // panel's five-argument constructor.
        owner.handler = new SubbasinTimeSeriesPanel(dataSource, seriesType,
                                                  identifier, secondIdentifier, subbasin);
        cPane.add(owner.handler);
        owner.setSize(owner.handler.getPreferredSize());
    }
}
