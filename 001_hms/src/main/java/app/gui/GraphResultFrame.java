/*
 * Frame for one graph result that also acts as the GraphData model handed to its own panel.
 * display queues a GraphResultBuilder on the event thread, which fills the graph field. The window
 * close button is ignored by the default close handling and routed to close instead. close
 * disposes that panel, unregisters the frame from the dialog manager and disposes the frame.
 * onDialogClosed takes the same steps but only drops the panel reference without disposing it.
 */
package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.gui.results.OptResultGraphPanel;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class GraphResultFrame extends JFrame implements GraphData, DialogCloseListener {

    protected Point location;
    protected String title;
    protected int mode;
    protected OptResultGraphPanel graph;

    public GraphResultFrame(Point loc, String title, int mode) {
        this.location = loc;
        this.title = title;
        this.mode = mode;
        this.setIconImage(IconResources.getIcon("EX_Graph").getImage());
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
        SwingUtilities.invokeLater(new GraphResultBuilder(this, this.title, this, this.mode, showButtons));
    }

    public String getResultName() {return title;}
    public int getMode() {return mode;}

    public void onDialogClosed() {
        setVisible(false);
        graph = null;
        Hms.hmsDialogManager().removeDialog((DialogCloseListener) this);
        this.dispose();
    }

    public void close() {
        setVisible(false);
        // Requires an earlier display to have built the panel, since graph is set only by the
        // builder.
        graph.dispose();
        graph = null;
        Hms.hmsDialogManager().removeDialog((DialogCloseListener) this);
        this.dispose();
    }

}
