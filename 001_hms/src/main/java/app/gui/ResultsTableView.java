package app.gui;

import hms.gui.results.ResultTablePanel;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * The time-series table of an element's results in the chosen run.
 */
public class ResultsTableView extends ElementView {

    ResultsTableView(String elementName, Point location) {
        super("DataView_TableTitle", elementName, location);
    }

    protected JComponent createContent() {
        return new ResultTablePanel(this, 1, getElementName(), runName);
    }
}
