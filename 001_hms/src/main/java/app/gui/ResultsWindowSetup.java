/*
 * Fills a GraphWindow with a fresh ElementGraphPanel2 for one result set and index. When asked, it
 * also adds a vertical toolbar of arrow, zoom, edit and print buttons. The toolbar listeners hold
 * this object and reach the panel through frame.panel at click time, so they act on whatever panel
 * the frame holds when pressed. A frame with a remembered location keeps it; otherwise it is
 * centred. Every run ends with the plot built and the window shown and focused.
 */
package app.gui;

import hms.util.FeatureAccess;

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

class ResultsWindowSetup
    implements Runnable {

	/**
	 * Shared with the toolbar listeners, which read frame.panel through it.
	 */
	final GraphWindow frame;
    private final String title, basinName;
    private final int index;
    private final String controlName;
    /**
     * Chooses both the toolbar and the window height, 475 with it and 450 without.
     */
    private final boolean withToolbar;
    private final ResultSet model;

    ResultsWindowSetup(GraphWindow frame, String title, String basinName, ResultSet m, int idx, String controlName, boolean withToolbar) {
    	this.frame = frame;
        this.title = title;
        this.basinName = basinName;
        this.model = m;
        this.index = idx;
        this.controlName = controlName;
        this.withToolbar = withToolbar;
    }

    @Override
    public void run() {
        frame.setTitle(MessageFormat.format(hms.ResourceLoader.getString("SnkGraph_Title"), title));
        // A remembered location is reused as is; only a frame without one is sized and centred
        // here.
        if (frame.location != null) {
            frame.setLocation(frame.location);
        } else {
            frame.setSize(510, withToolbar ? 475 : 450);
            // Centres the window once, then the next lines centre it again on the graphics
            // environment's centre point. For example, a centre of (960, 540) with a 510x450 frame
            // gives a top-left corner of (705, 315).
            frame.setLocationRelativeTo(null);
            Point p = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            Point p2 = new Point(p.x - frame.getSize().width / 2, p.y - frame.getSize().height / 2);
            frame.setLocation(p2);
        }
        Container cp = frame.getContentPane();
        // Clears earlier content, so running this again on the same frame replaces the panel
        // instead of adding a second one.
        cp.removeAll();
        // An empty basin name selects the panel constructor without a basin argument.
        if (basinName.length() > 0) {
            frame.panel = new hms.gui.results.ElementGraphPanel2(model, index, controlName, basinName, title);
        } else {
            frame.panel = new hms.gui.results.ElementGraphPanel2(model, index, controlName, title);
        }

        cp.setLayout(new BorderLayout());
        cp.add(frame.panel, BorderLayout.CENTER);

        if (withToolbar) {
            JToolBar toolBar = new JToolBar();
            toolBar.setFloatable(false);
            toolBar.setOrientation(SwingConstants.VERTICAL);
            // Arrow and zoom are toggle buttons joined in a ButtonGroup below, so at most one of
            // them shows as selected at a time.
            JToggleButton sourcePointButton = new JToggleButton();
            sourcePointButton.setIcon(hms.IconResources.getIcon("TOOLBAR_Pointer_Default"));
            sourcePointButton.setRolloverIcon(hms.IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
            sourcePointButton.setPressedIcon(hms.IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            sourcePointButton.setSelectedIcon(hms.IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            sourcePointButton.setBorderPainted(false);
            sourcePointButton.setFocusPainted(false);
            sourcePointButton.setContentAreaFilled(false);
            sourcePointButton.setMinimumSize(new Dimension(26, 26));
            sourcePointButton.setMaximumSize(new Dimension(26, 26));
            sourcePointButton.setPreferredSize(new Dimension(26, 26));
            sourcePointButton.setToolTipText(hms.ResourceLoader.getString("ElemGraph_Arrow_TT"));
            // Each listener gets this setup, not the panel, because frame.panel is read only when
            // the button is pressed.
            sourcePointButton.addActionListener(new ArrowToolListener2(this));

            JToggleButton createElementButton = new JToggleButton();
            createElementButton.setIcon(hms.IconResources.getIcon("TOOLBAR_Zoom_Default"));
            createElementButton.setRolloverIcon(hms.IconResources.getIcon("TOOLBAR_Zoom_MouseOver"));
            createElementButton.setPressedIcon(hms.IconResources.getIcon("TOOLBAR_Zoom_Selected"));
            createElementButton.setSelectedIcon(hms.IconResources.getIcon("TOOLBAR_Zoom_Selected"));
            createElementButton.setBorderPainted(false);
            createElementButton.setFocusPainted(false);
            createElementButton.setContentAreaFilled(false);
            createElementButton.setMinimumSize(new Dimension(26, 26));
            createElementButton.setMaximumSize(new Dimension(26, 26));
            createElementButton.setPreferredSize(new Dimension(26, 26));
            createElementButton.setToolTipText(hms.ResourceLoader.getString("ElemGraph_Zoom_TT"));
            createElementButton.addActionListener(new ZoomToolListener2(this));

            ButtonGroup tools = new ButtonGroup();
            tools.add(sourcePointButton);
            tools.add(createElementButton);
            // setSelected fires no action event, so ArrowToolListener2 does not run here; only the
            // button's look changes.
            sourcePointButton.setSelected(true);

            // Edit and print are plain buttons outside the group, so pressing them leaves the
            // arrow or zoom selection unchanged.
            JButton editButton = new JButton();
            editButton.setIcon(hms.IconResources.getIcon("TOOLBAR_Edit_Default"));
            editButton.setRolloverIcon(hms.IconResources.getIcon("TOOLBAR_Edit_Mouse"));
            editButton.setPressedIcon(hms.IconResources.getIcon("TOOLBAR_Edit_Presssed"));
            editButton.setBorderPainted(false);
            editButton.setFocusPainted(false);
            editButton.setContentAreaFilled(false);
            editButton.setMinimumSize(new Dimension(26, 26));
            editButton.setMaximumSize(new Dimension(26, 26));
            editButton.setPreferredSize(new Dimension(26, 26));
            editButton.setToolTipText(hms.ResourceLoader.getString("ElemGraph_Edit_TT"));
            editButton.addActionListener(new EditToolListener(this));

            JButton printButton = new JButton();
            printButton.setIcon(hms.IconResources.getIcon("TOOLBAR_Print_Default"));
            printButton.setRolloverIcon(hms.IconResources.getIcon("TOOLBAR_Print_Mouse"));
            printButton.setPressedIcon(hms.IconResources.getIcon("TOOLBAR_Print_Pressed"));
            printButton.setBorderPainted(false);
            printButton.setFocusPainted(false);
            printButton.setContentAreaFilled(false);
            printButton.setMinimumSize(new Dimension(26, 26));
            printButton.setMaximumSize(new Dimension(26, 26));
            printButton.setPreferredSize(new Dimension(26, 26));
            printButton.setToolTipText(hms.ResourceLoader.getString("ElemGraph_Print_TT"));
            // The listener is still added below, but a disabled button sends no action events.
            if (!FeatureAccess.canPrint()) {
                printButton.setEnabled(false);
            }
            printButton.addActionListener(new PrintGraphListener(this));

            toolBar.add(sourcePointButton);
            toolBar.add(createElementButton);
            toolBar.add(editButton);
            toolBar.add(printButton);
            cp.add(toolBar, BorderLayout.WEST);
            // The size is set again after the content, so a frame with a remembered location also
            // ends at 510 by 475 here, or 510 by 450 without the toolbar.
            frame.setSize(510, 475);
        } else {
            frame.setSize(510, 450);
        }
        // The plot is built after the panel is in the content pane and the frame sized, and before
        // the window is shown.
        frame.panel.buildPlot();
        frame.setVisible(true);
        // The content pane is shown and focus requested after the frame itself is visible.
        frame.getContentPane().setVisible(true);
        frame.requestFocusInWindow();
    }
}
