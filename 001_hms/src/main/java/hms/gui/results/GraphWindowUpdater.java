/*
 * Rebuilds a results graph window when run: it formats the title from the owner's identifier,
 * replaces the content pane with a new ElementGraphPanel, sizes the window from its parent's
 * width, then builds the plot and shows the window. It reads graphType, title, subtitle and
 * identifier from the owner and stores the new panel in owner.graphData, so those fields must be
 * set before it runs.
 */
package hms.gui.results;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

class GraphWindowUpdater implements Runnable {
    final ResultsGraphWindow owner;
    private final app.gui.ResultSet dataSource;

    GraphWindowUpdater(ResultsGraphWindow owner,
                                          app.gui.ResultSet dataSource) {
        this.owner = owner;
        this.dataSource = dataSource;
    }

    @Override
    public void run() {
        String title = hms.ResourceLoader
                .getString("ResGraph_Title");
        Object[] args = {
                owner.identifier
        };
        owner.setTitle(MessageFormat.format(title, args));
        Container cPane = owner.getContentPane();
        cPane.removeAll();
        // Types 1, 2 and 4 use the constructor without a subtitle; type 3 also passes
        // owner.subtitle.
        if (owner.graphType == 1
                || owner.graphType == 2
                || owner.graphType == 4) {
            owner.graphData = new ElementGraphPanel(dataSource, owner.graphType,
                    owner.title, owner.identifier);
        } else if (owner.graphType == 3) {
            owner.graphData = new ElementGraphPanel(dataSource, owner.graphType,
                    owner.title, owner.subtitle, owner.identifier);
        }
        cPane.setLayout(new BorderLayout());
        cPane.add(owner.graphData, BorderLayout.CENTER);
        // Width is 65% of the parent's width and height 85% of that, both truncated; a
        // 1000-pixel-wide parent gives 650 by 552.
        int width = (int) (0.65 * owner.getParent().getWidth());
        int height = (int) (0.85 * width);
        owner.setSize(width, height);
        owner.graphData.buildPlot();
        owner.setVisible(true);
        owner.getContentPane().setVisible(true);
    }
}
