/*
 * Frame that shows an OptimizerSummaryPanel2 and serves as the GraphData model passed to it.
 * display queues a ParmSummaryBuilder on the event thread, which creates the panel in results.
 * Window closing is routed to close, which disposes that panel, unregisters the frame from the
 * dialog manager and disposes the frame. onDialogClosed drops the panel without disposing it.
 * print hands the panel to FeatureAccess.print.
 */
package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.gui.results.OptimizerSummaryPanel2;
import hms.util.FeatureAccess;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ParmSummaryFrame extends JFrame implements GraphData, DialogCloseListener {

    protected Point location;
    protected String title;
    protected OptimizerSummaryPanel2 results;

    public ParmSummaryFrame(Point loc, String name) {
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
        SwingUtilities.invokeLater(new ParmSummaryBuilder(this, title, this, showButtons));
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
        FeatureAccess.print(results, true);
    }

}
