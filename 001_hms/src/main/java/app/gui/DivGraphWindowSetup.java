/*
 * Builds or rebuilds a graph window's contents: it sets a formatted title, places the window, and
 * replaces everything in the content pane with a new DivGraphPanel plus, when asked, a vertical
 * toolbar of pointer, zoom, edit and print buttons. Each button listener keeps this task and
 * reaches the panel through window.resultsPanel when clicked, so it acts on whatever panel that
 * field then holds. Because run touches Swing components, it belongs on the event dispatch thread.
 */
package app.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import hms.IconResources;
import hms.ResourceLoader;
import hms.gui.results.DivGraphPanel;
import hms.util.FeatureAccess;

class DivGraphWindowSetup implements Runnable {
    /**
     * Package-private so the button listeners can reach window.resultsPanel through this task.
     */
    final GraphFrame window;
    private final String elementName;
    private final GraphData model;
    private final String resultsName;
    private final String resultsSuffix;
    private final boolean showToolbar;

    DivGraphWindowSetup(GraphFrame window, String elementName, GraphData model, String resultsName,
        String resultsSuffix, boolean showToolbar) {
        this.window = window;
        this.elementName = elementName;
        this.model = model;
        this.resultsName = resultsName;
        this.resultsSuffix = resultsSuffix;
        this.showToolbar = showToolbar;
    }

    public void run() {
        String titleFormat = ResourceLoader.getString("DivGraph_Title");

        // elementName fills placeholder {0} of the resource pattern: a pattern "Graph {0}" with
        // element J1 gives "Graph J1".
        this.window.setTitle(MessageFormat.format(titleFormat, this.elementName));
        Point point;

        // A stored location is reused as is; otherwise the window is sized to 510 by 475 first so
        // the centring uses that size, and a screen centre of (960, 540) gives (705, 303).
        if (this.window.location != null) {
            this.window.setLocation(this.window.location);
        } else {
            this.window.setSize(510, 475);
            this.window.setLocationRelativeTo(null);
            point = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            point = new Point(point.x - this.window.getSize().width / 2, point.y -
                    this.window.getSize().height / 2);
            this.window.setLocation(point);
        }

        Container contentPane = this.window.getContentPane();

        // Clearing first means a repeated run replaces the earlier panel and toolbar instead of
        // adding new ones beside them.
        contentPane.removeAll();
        this.window.resultsPanel = new DivGraphPanel(this.model, 3, this.resultsName, this.resultsSuffix,
                this.elementName);
        contentPane.add(this.window.resultsPanel);
        JButton printButton;

        if (this.showToolbar) {
            JToolBar toolBar = new JToolBar();

            toolBar.setFloatable(false);
            // Vertical and not floatable, so the toolbar stays a fixed column docked on the West
            // side.
            toolBar.setOrientation(JToolBar.VERTICAL);
            JToggleButton pointerButton = new JToggleButton();

            pointerButton.setIcon(IconResources.getIcon("TOOLBAR_Pointer_Default"));
            pointerButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
            // The selected icon doubles as the pressed icon, so a press already shows the selected
            // look.
            pointerButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            pointerButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            pointerButton.setBorderPainted(false);
            pointerButton.setFocusPainted(false);
            pointerButton.setContentAreaFilled(false);
            // Minimum, maximum and preferred sizes are all 26 by 26, so the toolbar layout keeps
            // the button at that size.
            pointerButton.setMinimumSize(new Dimension(26, 26));
            pointerButton.setMaximumSize(new Dimension(26, 26));
            pointerButton.setPreferredSize(new Dimension(26, 26));
            pointerButton.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
            pointerButton.addActionListener(new DivGraphArrowListener(this));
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
            zoomButton.addActionListener(new DivGraphZoomListener(this));
            // The group keeps pointer and zoom mutually exclusive; edit and print are plain
            // buttons outside it and leave the mode unchanged.
            ButtonGroup group = new ButtonGroup();

            group.add(pointerButton);
            group.add(zoomButton);
            // setSelected fires no ActionEvent, so this only marks pointer as the starting choice
            // and does not call enablePointerMode.
            pointerButton.setSelected(true);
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
            editButton.addActionListener(new DivGraphEditListener(this));
            printButton = new JButton();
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

            // Without print access the button is still shown and wired, but disabled.
            if (!FeatureAccess.canPrint()) {
                printButton.setEnabled(false);
            }

            printButton.addActionListener(new DivGraphPrintListener(this));
            toolBar.add(pointerButton);
            toolBar.add(zoomButton);
            toolBar.add(editButton);
            toolBar.add(printButton);
            contentPane.add(toolBar, "West");
            // Both branches end at 510 by 475, so a window that kept a stored location is resized
            // to that as well.
            this.window.setSize(510, 475);
        } else {
            this.window.setSize(510, 475);
        }

        this.window.resultsPanel.update();
        this.window.setVisible(true);
        this.window.getContentPane().setVisible(true);
        this.window.requestFocusInWindow();
    }
}
