/*
 * Builds and shows a graph result window on the event thread. It sets a formatted title and places
 * the frame at a stored point or at the screen center. It then replaces the content pane with a
 * new OptResultGraphPanel and, when asked, adds a vertical toolbar with pointer, zoom and print
 * buttons. GraphResultFrame.display queues one builder per call through invokeLater. The new panel
 * is stored in dialog.graph, and the toolbar listeners reach it through this builder's dialog
 * field at click time, so they act on whichever panel the frame holds at that moment.
 */
package app.gui;

import hms.IconResources;
import hms.ResourceLoader;
import hms.gui.results.OptResultGraphPanel;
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

class GraphResultBuilder implements Runnable {

    private final String name;
    /**
     * Data source for the panel; GraphResultFrame passes itself here.
     */
    private final GraphData model;
    /**
     * Passed straight to the panel constructor; the frame supplies its mode.
     */
    private final int type;
    private final boolean showToolbar;
    /**
     * Package-visible so ArrowAction, ZoomAction and PrintGraphAction can reach the frame and its
     * graph panel.
     */
    final GraphResultFrame dialog;

    GraphResultBuilder(GraphResultFrame dialog, String name, GraphData model, int type, boolean showToolbar) {
        this.dialog = dialog;
        this.name = name;
        this.model = model;
        this.type = type;
        this.showToolbar = showToolbar;
    }

    public void run() {
        // Set the title of the dialog.
        dialog.setTitle(MessageFormat.format(ResourceLoader.getString("OptResultGraph_Title"), new Object[] {name}));

        // Use the stored location, or center the dialog on the screen.
        if (dialog.location != null) {
            // A stored location is applied as given; the size is still set further down, after the
            // content is built.
            dialog.setLocation(dialog.location);
        } else {
            // Centering uses the frame size, so that size is set here to match the size set
            // below.
            dialog.setSize(520, showToolbar ? 385 : 360);
            dialog.setLocationRelativeTo(null);
            // The manual centering below replaces the position that setLocationRelativeTo just
            // chose.
            Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            // Example: with a screen center of (960, 540) and a 520 by 385 frame, the corner lands
            // at (700, 348), since 385 / 2 truncates to 192.
            Point newPoint = new Point(centerPoint.x - (dialog.getSize().width / 2), 
                                       centerPoint.y - (dialog.getSize().height / 2));
            dialog.setLocation(newPoint);
        }

        // Get the content pane.
        Container contentPane = dialog.getContentPane();
        // Clears any earlier contents so that running the builder again does not stack a second
        // panel or toolbar.
        contentPane.removeAll();

        // Put the graph on the contentPane.
        dialog.graph = new OptResultGraphPanel(model, name, type);
        contentPane.setLayout(new BorderLayout());
        contentPane.add(dialog.graph, BorderLayout.CENTER);

        // Add the graph tool bar if necessary.
        if (showToolbar) {
            // Create the Graph Tool bar and buttons.
            JToolBar graphToolBar = new JToolBar();
            graphToolBar.setFloatable(false);
            // Vertical orientation stacks the tools in a column to fit the WEST edge of the border
            // layout.
            graphToolBar.setOrientation(JToolBar.VERTICAL);

            // Create default pointer button.
            JToggleButton pointerButton = new JToggleButton();
            pointerButton.setIcon(IconResources.getIcon("TOOLBAR_Pointer_Default"));
            pointerButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
            pointerButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            pointerButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
            pointerButton.setBorderPainted(false);
            pointerButton.setFocusPainted(false);
            pointerButton.setContentAreaFilled(false);
            // Equal minimum, maximum and preferred sizes keep the toolbar from stretching the icon
            // button.
            pointerButton.setMinimumSize(new Dimension(26, 26));
            pointerButton.setMaximumSize(new Dimension(26, 26));
            pointerButton.setPreferredSize(new Dimension(26, 26));
            pointerButton.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
            // The listener keeps this builder and reads dialog.graph only when clicked.
            pointerButton.addActionListener(new ArrowAction(this));

            // Create zoom button.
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
            zoomButton.addActionListener(new ZoomAction(this));

            // Put those two buttons togther in a group.
            ButtonGroup toolsButtonGroup = new ButtonGroup();
            // The group makes pointer and zoom mutually exclusive; the print button stays outside
            // it because it is a one-shot action, not a mode.
            toolsButtonGroup.add(pointerButton);
            toolsButtonGroup.add(zoomButton);

            // Select the pointer tool by default.
            pointerButton.setSelected(true);

            // Create and add the PRINT button.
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
            // When FeatureAccess.isEnabled() is false the button stays visible but disabled, and a
            // disabled button fires no action events.
            if (!FeatureAccess.isEnabled()) printButton.setEnabled(false);
            printButton.addActionListener(new PrintGraphAction(this));

            // The order of adding sets the top-to-bottom order in the vertical toolbar.
            graphToolBar.add(pointerButton);
            graphToolBar.add(zoomButton);
            graphToolBar.add(printButton);
            contentPane.add(graphToolBar, BorderLayout.WEST);

            // Set the size of the dialog.
            dialog.setSize(520, 385);
       } else {
            // Set the size of the dialog.
            dialog.setSize(520, 360);
        }

        // Open and request focus.
        dialog.setVisible(true);
        dialog.getContentPane().setVisible(true);
        dialog.requestFocusInWindow();
    }

}
