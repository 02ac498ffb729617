/*
 * Frame that shows an OptimizerSummaryPanel and serves as the GraphData model passed to it.
 * display queues a ResultSummaryBuilder on the event thread, which creates the panel in results.
 * Window closing is routed to close, which disposes that panel, unregisters the frame from the
 * dialog manager and disposes the frame. onDialogClosed drops the panel without disposing it.
 * print hands the panel to FeatureAccess.print as a Pageable.
 */
package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.gui.results.OptimizerSummaryPanel;
import hms.util.FeatureAccess;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.print.Pageable;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ResultSummaryFrame extends JFrame implements GraphData, DialogCloseListener {

    protected Point location;
    protected String title;
    protected OptimizerSummaryPanel results;

    public ResultSummaryFrame(Point loc, String name) {
        location = loc;
        title = name;
        this.setIconImage(IconResources.getIcon("EX_SummaryTable").getImage());
        setResizable(true);
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    @Override
    public void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            close();
        } else {
            super.processWindowEvent(e);
        }
    }

    public void display(boolean showButtons) {
        SwingUtilities.invokeLater(new ResultSummaryBuilder(this, title,this, showButtons));
    }

    public String getResultName() {return title;}

    public void onDialogClosed() {
        setVisible(false);
        results = null;
        Hms.hmsDialogManager().removeDialog((DialogCloseListener) this);
        this.dispose();
    }

    public void close() {
        setVisible(false);
        // Needs display to have run first, since results is set only by the builder.
        results.dispose();
        results = null;
        Hms.hmsDialogManager().removeDialog((DialogCloseListener) this);
        this.dispose();
    }

    public void print() {
        // The cast requires the panel to implement Pageable; otherwise a ClassCastException is
        // thrown when printing.
        FeatureAccess.print((Pageable) results, true);
    }

}
