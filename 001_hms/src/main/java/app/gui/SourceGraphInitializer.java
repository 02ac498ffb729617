/*
 * Fills a graph frame for a source element and shows it, as a Runnable suited to the event thread.
 * It positions the frame at its stored location or centers a new one, clears the content pane, and
 * installs a ResultGraphPanel in the center. When ordinateVisible is set, it adds a vertical
 * toolbar whose four buttons get Editor action listeners built with this initializer. It then
 * fixes the size, builds the plot and shows the frame.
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
import hms.gui.results.ResultGraphPanel;
import hms.util.FeatureAccess;

/**
 * Initializes the outer frame, and constructs and lays out all the
 * components there.
 */
class SourceGraphInitializer implements Runnable {
    /**
     * Package-visible so the Editor action listeners created below can reach the frame and its
     * results panel through this initializer.
     */
    final GraphFrame frame;

    /**
     * ordinateVisible controls the toolbar and the choice between a height of 475 and one of 450.
     */
    SourceGraphInitializer(GraphFrame frame, String name, GraphData model, String unit, boolean ordinateVisible) {
        this.frame = frame;
        this.name = name;
        this.model = model;
        this.unit = unit;
        this.ordinateVisible = ordinateVisible;
    }

    private final String name;
    private final GraphData model;
    private final String unit;
    private final boolean ordinateVisible;

    @Override
    public void run() {
        frame.setTitle(MessageFormat.format(ResourceLoader.getString("SrcGraph_Title"), name));
        // A stored location skips the sizing and centering, leaving the size to be set later in
        // run.
        if (null != frame.location) {
            frame.setLocation(frame.location);
        } else {
            frame.setSize(510, ordinateVisible ? 475 : 450);
            frame.setLocationRelativeTo(null);

            // The frame's top-left corner is offset by half its size from the environment's
            // center. For example, with a center of (640, 400) and a 510 by 450 frame, the
            // location is (385, 175).
            Point point = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            Point location = new Point(point.x - frame.getSize().width / 2, point.y - frame.getSize().height / 2);
            frame.setLocation(location);
        }

        //Clear the content pane
        Container cPane = frame.getContentPane();
        // Emptying the pane lets the same frame be filled again without keeping the old panel or
        // toolbar.
        cPane.removeAll();

        //Create the panel that holds the graph
        frame.resultsPanel = new ResultGraphPanel(model, 4, unit, name);

        //Lay out the components
        cPane.setLayout(new BorderLayout());
        cPane.add(frame.resultsPanel, BorderLayout.CENTER);

        // Only when ordinateVisible is set is the toolbar built; otherwise the graph panel is the
        // only component.
        if (ordinateVisible) {
            //Create and show the toolbox panel and associated buttons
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
            // The same 26 by 26 size is used for minimum, maximum and preferred, so the vertical
            // toolbar keeps the buttons square.
            pointer.setMinimumSize(new Dimension(26, 26));
            pointer.setMaximumSize(new Dimension(26, 26));
            pointer.setPreferredSize(new Dimension(26, 26));
            pointer.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
            // The listeners take this initializer rather than the panel, so they work with
            // whatever frame.resultsPanel holds when they fire.
            pointer.addActionListener(new EditorCommitAction(this));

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
            zoom.addActionListener(new EditorRevertAction(this));

            // Grouping makes pointer and zoom exclusive. setSelected only marks pointer as chosen
            // and fires no action, so its listener does not run here.
            ButtonGroup group = new ButtonGroup();
            group.add(pointer);
            group.add(zoom);
            pointer.setSelected(true);

            // Edit is an ordinary button outside the group and does not change which toggle is
            // selected.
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
            edit.addActionListener(new EditorResetAction(this));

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
            // The print button is disabled when FeatureAccess reports the feature unavailable, so
            // clicks never reach its listener.
            if (!FeatureAccess.isAvailable()) {
                print.setEnabled(false);
            }
            print.addActionListener(new EditorPrintAction(this));

            toolbox.add(pointer);
            toolbox.add(zoom);
            toolbox.add(edit);
            toolbox.add(print);

            cPane.add(toolbox, BorderLayout.WEST);
            // This is the height used for centering, and it is also set when the frame came with a
            // stored location.
            frame.setSize(510, 475);
        } else {
            frame.setSize(510, 450);
        }

        // The plot is built once the panel is in the laid-out pane, and before the frame is shown.
        frame.resultsPanel.buildPlot();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
        // Focus is requested after the frame is visible, so the request can take effect.
        frame.requestFocusInWindow();
    }
}
