/*
 * Frame that shows a time series table for one basin element, with the view chosen by the
 * element's component type. The constructor only stores the label, the element and an optional
 * location. openViewer queues the matching initializer on the Swing event thread; the initializer
 * builds the panel, stores it in panel, and positions and shows the frame. The window goes to each
 * task as both the owner and the GraphData source for getLabel and getComponentName. Title-bar
 * close and the Close button both go through closeWindow, which disposes the panel and unregisters
 * the window from the dialog manager.
 */
package app.gui;

import hms.Hms;
import hms.gui.results.ElementTimeSeriesPanel;
import hms.model.basin.BasinElement3;
import hms.model.project.ComponentType;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class TimeSeriesWindow extends JFrame implements GraphData, DialogCloseListener {
    private String label;
    private BasinElement3 component;
    /**
     * Position that initializers use when it is not null; otherwise they centre the window.
     */
    Point location;
    /**
     * Set by the initializers and read by the print listeners and closeWindow.
     */
    ElementTimeSeriesPanel panel;

    @Override
    public void processWindowEvent(WindowEvent event) {
        // The close request is handled here and never reaches super, so the panel is always
        // disposed first.
        if (event.getID() == WindowEvent.WINDOW_CLOSING) {
            closeWindow();
            return;
        }

        super.processWindowEvent(event);
    }

    public TimeSeriesWindow(String label, BasinElement3 component, Point point) {
        this.setIconImage(hms.IconResources.getIcon("EX_TimeSeriesTable").getImage());
        this.setResizable(true);
        // Lets processWindowEvent receive window events without a registered listener.
        this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        // Stops the frame from hiding itself before processWindowEvent handles the request.
        this.setDefaultCloseOperation(TimeSeriesWindow.DO_NOTHING_ON_CLOSE);
        this.label = label;
        this.component = component;
        this.location = point;
    }

    @Override
    public void close() {
        // DialogCloseListener callback: it drops the panel without calling its dispose, then
        // unregisters and disposes the frame.
        setVisible(false);
        this.panel = null;
        Hms.hmsDialogManager().unregister((DialogCloseListener)this);
        dispose();
    }

    public void closeWindow() {
        this.setVisible(false);
        // panel must already be set by an initializer, because it is dereferenced here.
        this.panel.dispose();
        this.panel = null;
        Hms.hmsDialogManager().unregister((DialogCloseListener)this);
        this.dispose();
    }

    public void openViewer(boolean showButtons) {
        // The flag reaches the initializers unchanged, where it controls whether the print and
        // close buttons are built.
        boolean canEdit = showButtons;

        String graphLabel = this.label;
        String componentName = this.component.getName();
        // The window goes to each task twice: as the owner and as the GraphData parent.
        var ref = this;

        // The first matching type wins; an unlisted type queues nothing.
        if (component.getComponentType().equals(ComponentType.JUNCTION)) {
            JunctionSeriesInitializer task = new JunctionSeriesInitializer(this, componentName, ref, graphLabel, canEdit);
            SwingUtilities.invokeLater(task);
        }
        else if (component.getComponentType().equals(ComponentType.SUB_BASIN)) {
            SubBasinSeriesInitializer task = new SubBasinSeriesInitializer(this, componentName, ref, graphLabel, canEdit);
            SwingUtilities.invokeLater(task);
        }
        else if (component.getComponentType().equals(ComponentType.REACH)) {
            ReachSeriesInitializer task = new ReachSeriesInitializer(this, componentName, ref, graphLabel, canEdit);
            SwingUtilities.invokeLater(task);
        }
        else if (component.getComponentType().equals(ComponentType.RESERVOIR)) {
            ResultWindowTask task = new ResultWindowTask(this, componentName, ref, graphLabel, canEdit);
            SwingUtilities.invokeLater(task);
        }
        else if (component.getComponentType().equals(ComponentType.DIVERSION)) {
            DiversionTimeSeriesTask task = new DiversionTimeSeriesTask(this, componentName, ref, graphLabel, canEdit);
            SwingUtilities.invokeLater(task);
        }
        else if (component.getComponentType().equals(ComponentType.SINK)) {
            SinkTimeSeriesTask task = new SinkTimeSeriesTask(this, componentName, ref, graphLabel, canEdit);
            SwingUtilities.invokeLater(task);
        }
        else if (component.getComponentType().equals(ComponentType.SOURCE)) {
            SourceTimeSeriesTask task = new SourceTimeSeriesTask(this, componentName, ref, graphLabel, canEdit);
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
