/*
 * Fills a graph frame for a sink element and shows it. It runs as a Runnable, so it can be queued
 * onto the event thread. It places the frame, either at a stored location or at the screen center,
 * and replaces the content pane with a new ElementGraphPanel2. When elementVisible is set, it adds
 * a vertical toolbar whose four buttons hold listeners that reach the panel through this
 * initializer's frame field. It sets the final size, builds the plot, then shows and focuses the
 * frame.
 */
package app.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

import hms.IconResources;
import hms.ResourceLoader;
import hms.gui.results.ElementGraphPanel2;
import hms.util.FeatureAccess;

/**
 * Sets up the graph frame for a sink element and lays out its components.
 */
class SinkGraphInitializer implements Runnable {
    /**
     * elementVisible decides both whether the toolbar exists and whether the frame is 475 or 450
     * pixels tall.
     */
    SinkGraphInitializer(GraphFrame frame, String name, GraphData model, String unit, boolean elementVisible) {
        this.frame = frame;
        this.name = name;
        this.model = model;
        this.unit = unit;
        this.elementVisible = elementVisible;
    }

    /**
     * Package-visible so the toolbar listeners can read frame.resultsPanel when a button is
     * clicked.
     */
    final GraphFrame frame;
    private final String name;
    private final GraphData model;
    private final String unit;
    private final boolean elementVisible;

    @Override
    public void run() {
        frame.setTitle(MessageFormat.format(ResourceLoader.getString("SnkGraph_Title"), name));
        // A location stored on the frame is reused as is; only a frame without one is sized and
        // centered here.
        if (null != frame.location) {
            frame.setLocation(frame.location);
        } else {
            frame.setSize(510, elementVisible ? 475 : 450);
            frame.setLocationRelativeTo(null);
            // The frame is centered on the environment's center point using the size just set,
            // with integer halves. For example, with a center of (960, 540) and a 510 by 475
            // frame, the location is (960 - 255, 540 - 237), which is (705, 303).
            Point point = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            Point location = new Point(point.x - frame.getSize().width / 2, point.y - frame.getSize().height / 2);
            frame.setLocation(location);
        }
        
        Container cPane = frame.getContentPane();
        // Clearing the pane first means running again on the same frame replaces the panel and
        // toolbar instead of stacking new ones beside the old.
        cPane.removeAll();
        
        //Create the panel that holds the graph
        frame.resultsPanel = new ElementGraphPanel2(model, 4, unit, name);
        
        //Lay it all out
        cPane.setLayout(new BorderLayout());
        cPane.add(frame.resultsPanel, BorderLayout.CENTER);

        // Without elementVisible, no toolbar or tool listeners are created, and the panel fills
        // the whole pane.
        if (elementVisible) {
            //Build the toolbox panel and its buttons
            JToolBar toolbox = new JToolBar();
            toolbox.setFloatable(false);
            toolbox.setOrientation(SwingConstants.VERTICAL);
            
            JToggleButton pointer = new JToggleButton();
            pointer.setIcon(IconResources.getIcon("TOOLBAR_Pointer_Default"));
            pointer.setRolloverIcon(IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
            pointer.setPressedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            pointer.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            pointer.setBorderPainted(false);
            pointer.setFocusPainted(false);
            pointer.setContentAreaFilled(false);
            // Setting the minimum, maximum and preferred size all to 26 by 26 stops the toolbar's
            // layout from stretching the button.
            pointer.setMinimumSize(new Dimension(26, 26));
            pointer.setMaximumSize(new Dimension(26, 26));
            pointer.setPreferredSize(new Dimension(26, 26));
            pointer.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
            // Each listener gets this initializer and calls into frame.resultsPanel, which was
            // assigned above, before any button can be clicked.
            pointer.addActionListener(new ArrowToolListener3(this));
            
            JToggleButton zoom = new JToggleButton();
            zoom.setIcon(IconResources.getIcon("TOOLBAR_Zoom_Default"));
            zoom.setRolloverIcon(IconResources.getIcon("TOOLBAR_Zoom_MouseOver"));
            zoom.setPressedIcon(IconResources.getIcon("TOOLBAR_Zoom_Selected"));
            zoom.setSelectedIcon(IconResources.getIcon("TOOLBAR_Zoom_Selected"));
            zoom.setBorderPainted(false);
            zoom.setFocusPainted(false);
            zoom.setContentAreaFilled(false);
            zoom.setMinimumSize(new Dimension(26, 26));
            zoom.setMaximumSize(new Dimension(26, 26));
            zoom.setPreferredSize(new Dimension(26, 26));
            zoom.setToolTipText(ResourceLoader.getString("ElemGraph_Zoom_TT"));
            zoom.addActionListener(new ZoomToolListener3(this));
            
            // The group keeps pointer and zoom mutually exclusive. Calling setSelected fires no
            // action event, so the panel's pointer mode is not invoked at startup.
            ButtonGroup group = new ButtonGroup();
            group.add(pointer);
            group.add(zoom);
            pointer.setSelected(true);
            
            // Edit is a plain button outside the group, so using it leaves the pointer or zoom
            // choice unchanged.
            JButton edit = new JButton();
            edit.setIcon(IconResources.getIcon("TOOLBAR_Edit_Default"));
            edit.setRolloverIcon(IconResources.getIcon("TOOLBAR_Edit_Mouse"));
            edit.setPressedIcon(IconResources.getIcon("TOOLBAR_Edit_Presssed"));
            edit.setBorderPainted(false);
            edit.setFocusPainted(false);
            edit.setContentAreaFilled(false);
            edit.setMinimumSize(new Dimension(26, 26));
            edit.setMaximumSize(new Dimension(26, 26));
            edit.setPreferredSize(new Dimension(26, 26));
            edit.setToolTipText(ResourceLoader.getString("ElemGraph_Edit_TT"));
            edit.addActionListener(new EditToolListener2(this));
            
            JButton print = new JButton();
            print.setIcon(IconResources.getIcon("TOOLBAR_Print_Default"));
            print.setRolloverIcon(IconResources.getIcon("TOOLBAR_Print_Mouse"));
            print.setPressedIcon(IconResources.getIcon("TOOLBAR_Print_Pressed"));
            print.setBorderPainted(false);
            print.setFocusPainted(false);
            print.setContentAreaFilled(false);
            print.setMinimumSize(new Dimension(26, 26));
            print.setMaximumSize(new Dimension(26, 26));
            print.setPreferredSize(new Dimension(26, 26));
            print.setToolTipText(ResourceLoader.getString("ElemGraph_Print_TT"));
            // When the feature is unavailable, the button stays disabled, and a disabled button
            // fires no action, so the attached listener never runs.
            if (!FeatureAccess.isAvailable()) {
                print.setEnabled(false);
            }
            print.addActionListener(new PrintToolListener(this));
            
            toolbox.add(pointer);
            toolbox.add(zoom);
            toolbox.add(edit);
            toolbox.add(print);
            
            cPane.add(toolbox, BorderLayout.WEST);

            // The final size is set in both branches, so it also applies when a stored location
            // skipped the sizing above, and it matches the height used for centering.
            frame.setSize(510, 475);
        } else {
            frame.setSize(510, 450);
        }
        
        // The plot is built only after the panel is in the pane, and before the frame becomes
        // visible.
        frame.resultsPanel.buildPlot();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
        // Focus is requested last, once the frame is showing.
        frame.requestFocusInWindow();
    }
}
