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

import hms.gui.results.RchGraphPanel;
import hms.IconResources;
import hms.ResourceLoader;
import hms.util.FeatureAccess;

/**
 * Rch Graph Initializer sets up graph window.
 */

class RchGraphInitializer implements Runnable {

    final GraphWindow frame;
    private final ResultSet results;
    private final int resultId;
    private final String graphKey, label, title;
    private final boolean withToolbar;

    /**
     * Stores the arguments only; nothing is built until run() is invoked, so the window stays
     * untouched until then.
     */
    RchGraphInitializer(GraphWindow owner, String graphTitle, String graphLabel,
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
        // The localized pattern receives the graph title as its first argument, so the resource
        // text controls where the title appears.
        frame.setTitle(
                MessageFormat.format(
                        ResourceLoader.getString("RchGraph_Title"),
                        title
                )
        );
 
        // A saved location wins, so a reopened graph returns to where it was last placed.
        if (frame.location != null) {
            frame.setLocation(frame.location);
        } else {
            frame.setSize(510, withToolbar ? 475 : 450);
            frame.setLocationRelativeTo(null);
            // Centering uses the size just set, the same as setSize below.
            Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            centerPoint = new Point(centerPoint.x - frame.getSize().width/2, centerPoint.y - frame.getSize().height/2);
            frame.setLocation(centerPoint);
        }

        Container contentPane = frame.getContentPane();
        // Clearing first lets run() be repeated on the same frame without stacking old panels or
        // toolbars.
        contentPane.removeAll();

        // An empty label picks the constructor without a label; a null label would throw here.
        if (label.length() > 0) {
            // The panel is stored on the frame because the toolbar listeners reach it through
            // frame.panel when clicked.
            frame.panel = new RchGraphPanel(results, resultId, graphKey, label, title);
        } else {
            frame.panel = new RchGraphPanel(results, resultId, graphKey, title);
        }
        contentPane.setLayout(new BorderLayout());
        contentPane.add(frame.panel, BorderLayout.CENTER);

        if (withToolbar) {

            JToolBar toolbar = new JToolBar();
            toolbar.setFloatable(false);
            toolbar.setOrientation(JToolBar.VERTICAL);

            JToggleButton button1 = new JToggleButton();
            button1.setIcon(IconResources.getIcon("TOOLBAR_Pointer_Default"));
            button1.setRolloverIcon(IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
            button1.setPressedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            button1.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            button1.setBorderPainted(false);
            button1.setFocusPainted(false);
            button1.setContentAreaFilled(false);
            button1.setMinimumSize(new Dimension(26,26));
            button1.setMaximumSize(new Dimension(26,26));
            button1.setPreferredSize(new Dimension(26,26));
            button1.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
            button1.addActionListener(new RchArrowListener(this));

            JToggleButton button2 = new JToggleButton();
            button2.setIcon(IconResources.getIcon("TOOLBAR_Zoom_Default"));
            button2.setRolloverIcon(IconResources.getIcon("TOOLBAR_Zoom_MouseOver"));
            button2.setPressedIcon(IconResources.getIcon("TOOLBAR_Zoom_Selected"));
            button2.setSelectedIcon(IconResources.getIcon("TOOLBAR_Zoom_Selected"));
            button2.setBorderPainted(false);
            button2.setFocusPainted(false);
            button2.setContentAreaFilled(false);
            button2.setMinimumSize(new Dimension(26,26));
            button2.setMaximumSize(new Dimension(26,26));
            button2.setPreferredSize(new Dimension(26,26));
            button2.setToolTipText(ResourceLoader.getString("ElemGraph_Zoom_TT"));
            button2.addActionListener(new RchZoomListener(this));

            // The group makes pointer and zoom mutually exclusive; edit and print are plain
            // buttons outside it.
            ButtonGroup modeGroup = new ButtonGroup();
            modeGroup.add(button1);
            modeGroup.add(button2);
            // Pointer starts selected without firing its listener, so the panel is expected to
            // begin in arrow mode.
            button1.setSelected(true);

            JButton button3 = new JButton();
            button3.setIcon(IconResources.getIcon("TOOLBAR_Edit_Default"));
            button3.setRolloverIcon(IconResources.getIcon("TOOLBAR_Edit_Mouse"));
            button3.setPressedIcon(IconResources.getIcon("TOOLBAR_Edit_Presssed"));
            button3.setBorderPainted(false);
            button3.setFocusPainted(false);
            button3.setContentAreaFilled(false);
            button3.setMinimumSize(new Dimension(26,26));
            button3.setMaximumSize(new Dimension(26,26));
            button3.setPreferredSize(new Dimension(26,26));
            button3.setToolTipText(ResourceLoader.getString("ElemGraph_Edit_TT"));
            button3.addActionListener(new RchEditListener(this));

            JButton button4 = new JButton();
            button4.setIcon(IconResources.getIcon("TOOLBAR_Print_Default"));
            button4.setRolloverIcon(IconResources.getIcon("TOOLBAR_Print_Mouse"));
            button4.setPressedIcon(IconResources.getIcon("TOOLBAR_Print_Pressed"));
            button4.setBorderPainted(false);
            button4.setFocusPainted(false);
            button4.setContentAreaFilled(false);
            button4.setMinimumSize(new Dimension(26,26));
            button4.setMaximumSize(new Dimension(26,26));
            button4.setPreferredSize(new Dimension(26,26));
            button4.setToolTipText(ResourceLoader.getString("ElemGraph_Print_TT"));
            // Print stays visible but disabled when the feature is unavailable; its listener is
            // still attached.
            if (!FeatureAccess.isAvailable()) button4.setEnabled(false);
            button4.addActionListener(new RchPrintListener(this));

            toolbar.add(button1);
            toolbar.add(button2);
            toolbar.add(button3);
            toolbar.add(button4);
            contentPane.add(toolbar, BorderLayout.WEST);

            // The extra 25 pixels of height, 475 against 450, make room for the toolbar.
            frame.setSize(510, 475);
        } else {
            frame.setSize(510, 450);
        }

        // The plot is built after sizing and before showing, so it first appears already drawn.
        frame.panel.buildPlot();
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
        frame.requestFocusInWindow();
    }
}
