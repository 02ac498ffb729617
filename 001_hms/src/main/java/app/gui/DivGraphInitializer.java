/*
 * Fills a GraphWindow with a Div graph when run: it sets the title, positions the frame, replaces
 * the content pane's contents with a new DivGraphPanel, optionally adds a vertical toolbar, then
 * builds the plot and shows the window. Each toolbar listener keeps a reference to this
 * initializer and reads frame.panel only when clicked, so it acts on the panel this run stored
 * there. The only window state read back is frame.location; everything else comes from the
 * constructor arguments. As with any Swing code, run should execute on the event dispatch thread.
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

import hms.gui.results.DivGraphPanel;
import hms.IconResources;
import hms.ResourceLoader;
import hms.util.FeatureAccess;

/**
 * Div Graph Initializer sets up graph window.
 */

class DivGraphInitializer implements Runnable {

    /**
     * Window being filled; package-visible so the listeners can reach frame.panel through their
     * owner.
     */
    final GraphWindow frame;
    private final ResultSet results;
    /**
     * Passed unchanged, together with results and graphKey, to the DivGraphPanel constructor.
     */
    private final int resultId;
    /**
     * label must not be null, because run calls label.length() to pick the panel constructor; an
     * empty label selects the constructor without it.
     */
    private final String graphKey, label, title;
    /**
     * Decides whether the toolbar is built and whether the frame ends up 475 or 450 pixels high.
     */
    private final boolean withToolbar;

    /**
     * Only stores the arguments, with resData kept as resultId; no Swing work happens until run.
     */
    DivGraphInitializer(GraphWindow owner, String graphTitle, String graphLabel,
                        ResultSet analysisResults, int resData, String graphKey, boolean withToolbar) {
        frame = owner;
        this.title = graphTitle;
        this.label = graphLabel;
        this.results = analysisResults;
        this.resultId = resData;
        this.graphKey = graphKey;
        this.withToolbar = withToolbar;
    }

    @Override
    public void run() {
        // The localized DivGraph_Title pattern gets title substituted for its first placeholder.
        frame.setTitle(
                MessageFormat.format(
                        ResourceLoader.getString("DivGraph_Title"),
                        title
                )
        );

        // A location already saved on the window is reused as is; otherwise the frame is centered
        // on the screen's center point.
        if (frame.location != null) {
            frame.setLocation(frame.location);
        } else {
            frame.setSize(510, withToolbar ? 475 : 450);
            frame.setLocationRelativeTo(null);
            // Centering uses the size just set, the same as setSize below.
            Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            // Example: with a screen center of (960, 540) and a 510 by 475 frame, integer division
            // gives (960 - 255, 540 - 237) = (705, 303) as the top-left corner.
            centerPoint = new Point(centerPoint.x - frame.getSize().width/2, centerPoint.y - frame.getSize().height/2);
            // This position replaces the one set by setLocationRelativeTo above.
            frame.setLocation(centerPoint);
        }

        Container contentPane = frame.getContentPane();
        // Clearing the pane first keeps a repeated run on the same window from stacking a second
        // panel and toolbar on top of the old ones.
        contentPane.removeAll();

        if (label.length() > 0) {
            // The new panel replaces frame.panel, which every toolbar listener and the final calls
            // in run go through.
            frame.panel = new DivGraphPanel(results, resultId, graphKey, label, title);
        } else {
            frame.panel = new DivGraphPanel(results, resultId, graphKey, title);
        }
        contentPane.setLayout(new BorderLayout());
        contentPane.add(frame.panel, BorderLayout.CENTER);

        if (withToolbar) {

            JToolBar toolbar = new JToolBar();
            // A fixed, vertical toolbar, placed on the west edge beside the plot further down.
            toolbar.setFloatable(false);
            toolbar.setOrientation(JToolBar.VERTICAL);

            // Pointer and zoom are toggle buttons, so the chosen mode stays visibly pressed; the
            // Selected icon is shown both while pressed and while selected.
            JToggleButton pointerButton = new JToggleButton();
            pointerButton.setIcon(IconResources.getIcon("TOOLBAR_Pointer_Default"));
            pointerButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
            pointerButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            pointerButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            pointerButton.setBorderPainted(false);
            pointerButton.setFocusPainted(false);
            pointerButton.setContentAreaFilled(false);
            // Equal minimum, maximum and preferred sizes of 26 by 26 keep the toolbar layout from
            // stretching or shrinking the button.
            pointerButton.setMinimumSize(new Dimension(26,26));
            pointerButton.setMaximumSize(new Dimension(26,26));
            pointerButton.setPreferredSize(new Dimension(26,26));
            pointerButton.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
            pointerButton.addActionListener(new DivArrowListener(this));

            JToggleButton zoomButton = new JToggleButton();
            zoomButton.setIcon(IconResources.getIcon("TOOLBAR_Zoom_Default"));
            zoomButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Zoom_MouseOver"));
            zoomButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Zoom_Selected"));
            zoomButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Zoom_Selected"));
            zoomButton.setBorderPainted(false);
            zoomButton.setFocusPainted(false);
            zoomButton.setContentAreaFilled(false);
            zoomButton.setMinimumSize(new Dimension(26,26));
            zoomButton.setMaximumSize(new Dimension(26,26));
            zoomButton.setPreferredSize(new Dimension(26,26));
            zoomButton.setToolTipText(ResourceLoader.getString("ElemGraph_Zoom_TT"));
            zoomButton.addActionListener(new DivZoomListener(this));

            // Once one of them is selected, the group keeps exactly one of pointer and zoom
            // selected, so choosing one deselects the other.
            ButtonGroup modeGroup = new ButtonGroup();
            modeGroup.add(pointerButton);
            modeGroup.add(zoomButton);
            // setSelected fires no ActionEvent, so DivArrowListener is not called here; this only
            // marks pointer as the starting choice, and the panel stays in whatever mode it starts
            // in.
            pointerButton.setSelected(true);

            // Edit and print are plain buttons outside the group: they run an action without
            // changing which mode is selected.
            JButton editButton = new JButton();
            editButton.setIcon(IconResources.getIcon("TOOLBAR_Edit_Default"));
            editButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Edit_Mouse"));
            editButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Edit_Presssed"));
            editButton.setBorderPainted(false);
            editButton.setFocusPainted(false);
            editButton.setContentAreaFilled(false);
            editButton.setMinimumSize(new Dimension(26,26));
            editButton.setMaximumSize(new Dimension(26,26));
            editButton.setPreferredSize(new Dimension(26,26));
            editButton.setToolTipText(ResourceLoader.getString("ElemGraph_Edit_TT"));
            editButton.addActionListener(new DivEditListener(this));

            JButton printButton = new JButton();
            printButton.setIcon(IconResources.getIcon("TOOLBAR_Print_Default"));
            printButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Print_Mouse"));
            printButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Print_Pressed"));
            printButton.setBorderPainted(false);
            printButton.setFocusPainted(false);
            printButton.setContentAreaFilled(false);
            printButton.setMinimumSize(new Dimension(26,26));
            printButton.setMaximumSize(new Dimension(26,26));
            printButton.setPreferredSize(new Dimension(26,26));
            printButton.setToolTipText(ResourceLoader.getString("ElemGraph_Print_TT"));
            // When the feature is unavailable the button is disabled, and a disabled button fires
            // no ActionEvent, so the listener added next never runs.
            if (!FeatureAccess.isAvailable()) printButton.setEnabled(false);
            printButton.addActionListener(new DivPrintListener(this));

            toolbar.add(pointerButton);
            toolbar.add(zoomButton);
            toolbar.add(editButton);
            toolbar.add(printButton);
            contentPane.add(toolbar, BorderLayout.WEST);

            // Setting the size again in both branches gives the same final size whether or not a
            // saved location was used.
            frame.setSize(510, 475);
        } else {
            frame.setSize(510, 450);
        }

        // buildPlot runs after the panel is in the content pane and the frame has its final size,
        // and before the frame is made visible.
        frame.panel.buildPlot();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
        // requestFocusInWindow only asks for focus; Swing may refuse, and the returned result is
        // ignored.
        frame.requestFocusInWindow();
    }
}
