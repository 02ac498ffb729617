/*
 * Frame that shows a graph for one basin element, with the view chosen by the element's component
 * type. The constructor only stores the label, the element and an optional screen location.
 * openViewer then queues a type-specific task on the Swing event thread and hands it this window
 * twice: once as the owner and once as the GraphData source for getLabel and getComponentName.
 * Closing from the title bar or through closeWindow releases the panel and unregisters the window
 * from the dialog manager. close is the DialogCloseListener path.
 */
package app.gui;

import hms.Hms;
import hms.gui.results.GraphPanel3;
import hms.model.basin.BasinElement3;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class GraphWindow2 extends JFrame implements GraphData, DialogCloseListener {
    private String label;
    private BasinElement3 component;
    /**
     * Preferred screen position; null means the opening task places the window itself.
     */
    Point location;
    /**
     * Graph panel installed by the opening task; the close methods clear it.
     */
    GraphPanel3 panel;

    @Override
    public void processWindowEvent(WindowEvent event) {
        // A close request is routed to closeWindow and not passed to super, so the panel is
        // released before disposal.
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
            closeWindow();
            return;
        }

        super.processWindowEvent(event);
    }

    public GraphWindow2(String label, BasinElement3 component, Point point) {
        this.setIconImage(hms.IconResources.getIcon("EX_Graph").getImage());
        this.setResizable(true);
        // Enabling window events makes processWindowEvent receive them even when no WindowListener
        // is registered.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Prevents the frame's own default close handling from hiding it before processWindowEvent
        // runs.
        this.setDefaultCloseOperation(GraphWindow2.DO_NOTHING_ON_CLOSE);
        this.label = label;
        this.component = component;
        this.location = point;
    }

    @Override
    public void close() {
        // Dialog-manager callback: it drops the panel reference without calling the panel's own
        // close, then unregisters and disposes.
        setVisible(false);
        this.panel = null;
        Hms.hmsDialogManager().unregister((DialogCloseListener)this);
        dispose();
    }

    public void closeWindow() {
        this.setVisible(false);
        // Needs panel to have been set by the opening task first, because it is dereferenced here.
        this.panel.close();
        this.panel = null;
        Hms.hmsDialogManager().unregister((DialogCloseListener)this);
        this.dispose();
    }

    public void openViewer(boolean showButtons) {
        // showButtons is passed through unchanged to whichever task is chosen.
        boolean canEdit = showButtons;

        String graphLabel = this.label;
        String componentName = this.component.getName();
        // The window goes to each task twice, as the owner and again as the GraphData source.
        var ref = this;

        // Tests the types in order and stops at the first match; a type not listed here schedules
        // no task at all.
        if (component.getComponentType().equals(ComponentType.JUNCTION)) {
            JunctionGraphWindow task = new JunctionGraphWindow(this, componentName, ref, graphLabel, canEdit);
            SwingUtilities.invokeLater(task);
        }
        else if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
            SubGraphWindow task = new SubGraphWindow(this, componentName, ref, graphLabel, canEdit);
            SwingUtilities.invokeLater(task);
        }
        else if (component.getComponentType().equals(ComponentType.REACH)) {
            RchGraphWindow task = new RchGraphWindow(this, componentName, ref, graphLabel, canEdit);
            SwingUtilities.invokeLater(task);
        }
        else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
            ResGraphWindow task = new ResGraphWindow(this, componentName, ref, graphLabel, canEdit);
            SwingUtilities.invokeLater(task);
        }
        else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
            DivGraphWindowInit task = new DivGraphWindowInit(this, componentName, ref, graphLabel, canEdit);
            SwingUtilities.invokeLater(task);
        }
        else if (component.getComponentType().equals(ComponentType.SINK)) {
            SnkGraphWindowInit task = new SnkGraphWindowInit(this, componentName, ref, graphLabel, canEdit);
            SwingUtilities.invokeLater(task);
        }
        else if (component.getComponentType().equals(ComponentType.SOURCE)) {
            SourceGraphTask task = new SourceGraphTask(this, componentName, ref, graphLabel, canEdit);
            SwingUtilities.invokeLater(task);
        }
    }

    public String getLabel() {
        return this.label;
    }

    public String getComponentName() {
        return this.component.getName();
    }
}
