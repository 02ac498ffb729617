package app.gui;

import hms.gui.results.GraphPanel2;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * The graph of an element's results in the chosen run.
 */
public class ResultsGraphView extends ElementView {

    ResultsGraphView(String elementName, Point location) {
        super("DataView_GraphTitle", elementName, location);
    }

    protected JComponent createContent() {
        GraphPanel2 panel = new GraphPanel2(this, 1, runName, getElementName());
        panel.buildPlot();
        return panel;
    }
}
