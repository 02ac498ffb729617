package app.gui;

import hms.Hms;
import hms.IconResources;
import hms.gui.results.GraphPanel;
import hms.model.Project;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * A frame that displays a graph of data.
 */
public class GraphFrame2 extends JFrame implements GraphData, DialogCloseListener {
    
    /**
     * A null location centres the frame on the screen when it is built.
     */
    Point location;
    
    /**
     * The panel for graphing.
     */
    protected GraphPanel graphPanel;
    
    // ************************************************************
    // Constructors
    // ************************************************************
    
    public GraphFrame2(Point location) {
        super();
        // save the parameters
        this.location = location;
        // set the icon
        this.setIconImage(IconResources.getIcon("EX_Graph").getImage());
        // initialize
        this.setResizable(true);
        // Window events are enabled and the default close is disabled, so closing always goes
        // through closeGraphWindow and its cleanup.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    }
    
    // ************************************************************
    // Overridden Methods
    // ************************************************************
    
    @Override
    public void processWindowEvent(WindowEvent event) {
        // The closing event is consumed here and never passed to the superclass.
        if(event.getID() == WindowEvent.WINDOW_CLOSING) {
            // close this window by disposing it
            this.closeGraphWindow();
        } else {
            super.processWindowEvent(event);
        }
    }
    
    // ************************************************************
    // Public Methods
    // ************************************************************
    
    public void showGraph(List dataList, boolean displayControlButtons) {
        // save a local reference to the list so that it can be used in the AWT event queue
        final List dataItems = dataList;
        // The frame passes itself as the GraphData listener, and the project is read now, on the
        // calling thread.
        final boolean useToolbar = displayControlButtons;
        // save a local reference to this frame
        final GraphFrame2 graphFrame = this;
        // get a reference to the project
        final Project project = Hms.hmsEngine().project();
        // build the window on the AWT event queue
        SwingUtilities.invokeLater(new GraphFrameSetupTask(this, graphFrame, project, dataItems, useToolbar));
    }
    
    /**
     * Closes the receiver.
     */
    @Override
    public void close() {
        // if the window is open, close it and clean up
        if (this.isVisible()) {
            // hide it while cleaning up
            this.setVisible(false);
            // release the graph panel
            this.graphPanel = null;
            // remove this as a listener
            Hms.hmsDialogManager().removeListener((DialogCloseListener) this);
            // dispose of the graph frame
            this.dispose();
        }
    }
    
    /**
     * Does nothing when the frame is hidden. Unlike disposeGraph, it calls the panel cleanup, so
     * it needs graphPanel to be non-null.
     */
    public void closeGraphWindow() {
        // if the window is open, close it and clean up
        if(this.isVisible()) {
            // hide it while cleaning up
            this.setVisible(false);
            // clean up the graphics panel
            this.graphPanel.cleanUp();
            // The panel reference is dropped so that later listener calls cannot reach the
            // cleaned-up panel.
            this.graphPanel = null;
            // remove this as a listener
            Hms.hmsDialogManager().removeListener((DialogCloseListener) this);
            // dispose of the GraphFrame2
            this.dispose();
        }
    }
}
