/*
 * A graph frame whose showGraph queues a GraphWindowUpdater on the Swing event thread, with this
 * window as both owner and data source, so the rebuild happens later on that thread rather than
 * during the call.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class ResultsGraphWindow extends GraphFrameBase {
    public ResultsGraphWindow(int graphType, String identifier,
                              String subbasinName) {
        super(graphType, identifier, subbasinName);
    }

    public ResultsGraphWindow(int graphType, String identifier,
                              String subbasinName, String secondaryIdentifier) {
        super(graphType, identifier, subbasinName, secondaryIdentifier);
    }

    @Override
    public void showGraph() {
        SwingUtilities.invokeLater(new GraphWindowUpdater(this,
                this));
    }
}
