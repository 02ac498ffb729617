/*
 * Hosts the results summary for one basin element in a resizable frame. showSummary picks a
 * summary task by the element's component type and queues it on the Swing event thread. That task
 * fills the content pane, stores the built panel in resultsPanel and shows the frame, receiving
 * this frame both as its host and as the GraphData source. Closing by the window's close box or
 * the task's Close button goes to closeWithResults, which hides the frame, calls release on the
 * panel, removes the frame from the Hms dialog manager and disposes it.
 */
package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.model.basin.BasinElement3;
import hms.model.project.ComponentType;
import hms.gui.results.ElementSummaryPanel2;

import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Summary Dialog.
 */
public class SummaryDialog extends JFrame implements GraphData, DialogCloseListener {
    private String startTime;
    private String endTime;
    /**
     * Element whose name titles the window and whose component type decides which summary task
     * showSummary queues.
     */
    private  BasinElement3 component;
    /**
     * Screen position chosen by the caller; null makes the summary tasks center the frame on the
     * screen instead.
     */
    Point location;
    /**
     * Set by whichever summary task ran; read by the print listeners and emptied by either close
     * path.
     */
    ElementSummaryPanel2 resultsPanel;

    /**
     * Constructor for SummaryDialog.
     */
    public SummaryDialog(String startTime, String endTime, BasinElement3 component, Point location) {
        setIconImage(IconResources.getIcon("EX_SummaryTable").getImage());
        setResizable(true);

        // Assign handling of close button
        enableEvents(WindowEvent.WINDOW_EVENT_MASK);
        // DO_NOTHING_ON_CLOSE stops Swing from hiding the frame itself, so the close box reaches
        // processWindowEvent and gets the full cleanup.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        this.startTime = startTime;
        this.endTime = endTime;
        this.component = component;
        this.location = location;
    }

    @Override
    public void processWindowEvent(WindowEvent e) {
        // Only WINDOW_CLOSING is intercepted; every other window event keeps its normal handling
        // through the superclass.
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            closeWithResults();
        } else {
            super.processWindowEvent(e);
        }
    }

    /**
     * closeDialog.
     */
    @Override
    public void close() {
        // Unlike closeWithResults, this path drops the panel reference without calling release on
        // it.
        setVisible(false);
        resultsPanel = null;// Ensure that the panel gets dumped
        Hms.hmsDialogManager().removeDialog((DialogCloseListener) this);
        this.dispose();
    }

    public void closeWithResults() {
        setVisible(false);
        // Expects a summary task to have run and set resultsPanel, since release is called on it
        // without a null check.
        resultsPanel.release();
        resultsPanel = null;// Ensure that the panel gets dumped
        Hms.hmsDialogManager().removeDialog((DialogCloseListener) this);
        this.dispose();
    }

    /**
     * showSummary.
     */
    public void showSummary(boolean bot) {
        final boolean show_print_and_close = bot;

        // Values are copied into locals before queuing; the chosen task reads them later on the
        // event thread.
        final String start = startTime;
        final String end = endTime;
        final String name = component.getName();
        final SummaryDialog dialog = this;

        // Only these seven component types get a summary; for any other type nothing is queued and
        // the frame is never filled or shown.
        if (component.getComponentType().equals(ComponentType.JUNCTION)) {
            // dialog is this same frame, passed a second time as the GraphData owner the summary
            // view is built from.
            SwingUtilities.invokeLater(new JunctionSummaryTask(this, name, dialog, start, end, show_print_and_close));
        }

        else if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
            SwingUtilities.invokeLater(new SubBasinSummaryTask(this, name, dialog, start, end, show_print_and_close));
        }

        else if (component.getComponentType().equals(ComponentType.REACH)) {
            SwingUtilities.invokeLater(new ReachSummaryTask(this, name, dialog, start, end, show_print_and_close));
        }

        else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
            SwingUtilities.invokeLater(new ReservoirSummaryTask(this, name, dialog, start, end, show_print_and_close));
        }

        else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
            SwingUtilities.invokeLater(new DiversionSummaryTask(this, name, dialog, start, end, show_print_and_close));
        }

        else if (component.getComponentType().equals(ComponentType.SINK)) {
            SwingUtilities.invokeLater(new SinkSummaryTask(this, name, dialog, start, end, show_print_and_close));
        }

        else if (component.getComponentType().equals(ComponentType.SOURCE)) {
            SwingUtilities.invokeLater(new SourceSummaryTask(this, name, dialog, start, end, show_print_and_close));
        }

    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getComponentName() {
        // Read from the element on each call rather than stored, so it reflects the element's
        // current name.
        return component.getName();
    }

}
