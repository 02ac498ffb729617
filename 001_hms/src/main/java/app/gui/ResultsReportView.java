package app.gui;

import hms.gui.results.SummaryPanel;

import java.awt.Point;

import javax.swing.JComponent;

/**
 * A summary report of an element's results in the chosen run; the mode tells the report apart
 * (0 summary, 1 summary block, 2 volume, 3 peak), so each can be open once for an element.
 */
public class ResultsReportView extends ElementView {

    private final int mode;

    ResultsReportView(String elementName, int mode, Point location) {
        super("DataView_SummaryTitle", elementName, location);
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    protected JComponent createContent() {
        return new SummaryPanel(this, 1, getElementName(), runName);
    }
}
