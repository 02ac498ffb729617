/*
 * Fills a GraphFrame2 with a GraphPanel and an optional vertical tool bar, and runs on the AWT
 * event queue after GraphFrame2.showGraph queues it. The run method places the frame, clears its
 * content pane, builds the panel from the data list and refreshes it, then adds the tool bar and
 * sets the final size before showing the frame. The arrow and zoom listeners receive this task and
 * reach the panel through graphFrame, so they act on whichever panel the frame holds when clicked.
 * The frame's location field decides between a saved position and centring on the screen.
 */
package app.gui;

import hms.IconResources;
import hms.ResourceLoader;
import hms.gui.results.DataDisplayInfo;
import hms.gui.results.GraphPanel;
import hms.model.Project;
import hms.util.FeatureAccess;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Builds the contents of the graph window on the AWT event queue.
 */
class GraphFrameSetupTask implements Runnable {
    
    /**
     * The graph frame.
     */
    final GraphFrame2 graphFrame;
    
    /**
     * Passed to the GraphPanel constructor; GraphFrame2.showGraph supplies the same frame here as
     * graphFrame.
     */
    private final GraphData listener;
    
    private final Project project;
    
    /**
     * Elements must be DataDisplayInfo instances; each is cast when added, so any other type
     * throws ClassCastException in run.
     */
    private final List dataList;
    
    /**
     * Decides the frame width as well as whether the tool bar exists: 535 pixels with it, 510
     * without, with a height of 450 in both cases.
     */
    private final boolean withToolbar;
    
    GraphFrameSetupTask(GraphFrame2 graphFrame, GraphData listener, Project project, List dataList, boolean withToolbar) {
        this.graphFrame = graphFrame;
        this.listener = listener;
        this.project = project;
        this.dataList = dataList;
        this.withToolbar = withToolbar;
    }
    
    @Override
    public void run() {
        int index;
        // set the title
        graphFrame.setTitle(ResourceLoader.getString("Graph_Title"));
        // use the saved location, otherwise center the frame on the screen
        if (graphFrame.location != null) {
            // A saved location is used as it stands, and the size is set only at the end of run.
            graphFrame.setLocation(graphFrame.location);
        } else {
            // Centres the frame on the screen. The size is set here first, so the offset uses the
            // final size.
            graphFrame.setSize(withToolbar ? 535 : 510, 450);
            graphFrame.setLocationRelativeTo(null);
            Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            // For example, a 535 by 450 frame with the screen centre at (960, 540) is placed at
            // (960 - 267, 540 - 225) = (693, 315); integer division drops the odd pixel.
            Point newPoint = new Point(centerPoint.x - (graphFrame.getSize().width / 2), centerPoint.y - (graphFrame.getSize().height / 2));
            graphFrame.setLocation(newPoint);
        }
        // remove all GUI components
        Container contentPane = graphFrame.getContentPane();
        // Clearing first means a repeated showGraph on the same frame replaces the old panel and
        // tool bar instead of adding a second set.
        contentPane.removeAll();
        // create the graph panel, it is needed for the next two method calls
        graphFrame.graphPanel = new GraphPanel(listener, project);
        // add the data list
        for (index = 0; index < dataList.size(); index++) {
            // With an empty list nothing is added, but refreshGraph still runs on the empty panel.
            graphFrame.graphPanel.addData((DataDisplayInfo) dataList.get(index));
        }
        // update the graph panel using the new data
        graphFrame.graphPanel.refreshGraph();
        // ...Initialize content pane layout
        contentPane.setLayout(new BorderLayout());
        // The panel fills the centre; the tool bar, if present, takes the west edge.
        contentPane.add(graphFrame.graphPanel, BorderLayout.CENTER);
        if (withToolbar) {
            JToolBar controlBar = new JToolBar();
            controlBar.setFloatable(false);
            controlBar.setOrientation(JToolBar.VERTICAL);
            // ...Create arrow button
            JToggleButton arrowButton = new JToggleButton();
            arrowButton.setIcon(IconResources.getIcon("TOOLBAR_Pointer_Default"));
            arrowButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
            arrowButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            arrowButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            arrowButton.setBorderPainted(false);
            arrowButton.setFocusPainted(false);
            arrowButton.setContentAreaFilled(false);
            arrowButton.setMinimumSize(new Dimension(26, 26));
            arrowButton.setMaximumSize(new Dimension(26, 26));
            // All four buttons are pinned to 26 by 26 pixels by equal minimum, maximum and
            // preferred sizes, so the tool bar cannot stretch them.
            arrowButton.setPreferredSize(new Dimension(26, 26));
            arrowButton.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
            // The listener keeps this task, not the panel, and looks up graphFrame.graphPanel on
            // each click.
            arrowButton.addActionListener(new ArrowToolListener(this));
            // ...Create zoom button
            JToggleButton zoomButton = new JToggleButton();
            zoomButton.setIcon(IconResources.getIcon("TOOLBAR_Zoom_Default"));
            zoomButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Zoom_MouseOver"));
            zoomButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Zoom_Selected"));
            zoomButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Zoom_Selected"));
            zoomButton.setBorderPainted(false);
            zoomButton.setFocusPainted(false);
            zoomButton.setContentAreaFilled(false);
            zoomButton.setMinimumSize(new Dimension(26, 26));
            zoomButton.setMaximumSize(new Dimension(26, 26));
            zoomButton.setPreferredSize(new Dimension(26, 26));
            zoomButton.setToolTipText(ResourceLoader.getString("ElemGraph_Zoom_TT"));
            zoomButton.addActionListener(new ZoomToolListener(this));
            // ...Create tool group
            ButtonGroup toolGroup = new ButtonGroup();
            // The group keeps the arrow and zoom tools mutually exclusive; edit and print are
            // plain buttons outside the group, so pressing them leaves the selected tool
            // unchanged.
            toolGroup.add(arrowButton);
            toolGroup.add(zoomButton);
            // ...Initialize values
            arrowButton.setSelected(true);
            // ...Create edit button
            JButton editButton = new JButton();
            editButton.setIcon(IconResources.getIcon("TOOLBAR_Edit_Default"));
            editButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Edit_Mouse"));
            editButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Edit_Presssed"));
            editButton.setBorderPainted(false);
            editButton.setFocusPainted(false);
            editButton.setContentAreaFilled(false);
            editButton.setMinimumSize(new Dimension(26, 26));
            editButton.setMaximumSize(new Dimension(26, 26));
            editButton.setPreferredSize(new Dimension(26, 26));
            editButton.setToolTipText(ResourceLoader.getString("ElemGraph_Edit_TT"));
            // Like the tool listeners, EditButtonListener and PrintButtonListener receive this
            // task rather than the frame.
            editButton.addActionListener(new EditButtonListener(this));
            // ...Create print button
            JButton printButton = new JButton();
            printButton.setIcon(IconResources.getIcon("TOOLBAR_Print_Default"));
            printButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Print_Mouse"));
            printButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Print_Pressed"));
            printButton.setBorderPainted(false);
            printButton.setFocusPainted(false);
            printButton.setContentAreaFilled(false);
            printButton.setMinimumSize(new Dimension(26, 26));
            printButton.setMaximumSize(new Dimension(26, 26));
            printButton.setPreferredSize(new Dimension(26, 26));
            printButton.setToolTipText(ResourceLoader.getString("ElemGraph_Print_TT"));
            // disable printing when the feature is not available
            if (!FeatureAccess.printingEnabled()) {
                // The listener is still attached below; a disabled button fires no action events,
                // so it stays idle until it is enabled.
                printButton.setEnabled(false);
            }
            printButton.addActionListener(new PrintButtonListener(this));
            // ...Add buttons to control bar
            controlBar.add(arrowButton);
            controlBar.add(zoomButton);
            controlBar.add(editButton);
            controlBar.add(printButton);
            // ...Add control bar to content pane
            contentPane.add(controlBar, BorderLayout.WEST);
            // Resize the Graph Frame
            graphFrame.setSize(535, 450);
        } else {
            // These widths match the ones used for centring above, so a centred frame keeps its
            // computed offset.
            graphFrame.setSize(510, 450);
        }
        // make the frame and its content pane visible
        graphFrame.setVisible(true);
        // Focus is requested only after showing, because requestFocusInWindow fails for a
        // component that is not yet visible.
        graphFrame.getContentPane().setVisible(true);
        // make sure the window has focus
        graphFrame.requestFocusInWindow();
    }
}
