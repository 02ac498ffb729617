/*
 * Builds and shows a graph window for one named item around a GraphPanel2. run() titles and places
 * the frame, replaces its content with a new panel stored in frame.panel, optionally adds a
 * vertical toolbar, then builds the plot and shows the frame. Every toolbar button gets a small
 * listener that holds this object and reads owner.frame.panel only when clicked, so the panel must
 * be assigned before any click can arrive. The constructor only stores its arguments; run() does
 * all the work.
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

import hms.IconResources;
import hms.ResourceLoader;
import hms.gui.results.GraphPanel2;
import hms.util.FeatureAccess;

class SubGraphWindow implements Runnable {

    /**
     * The button listeners reach the panel through this field; run() writes frame.panel and reads
     * frame.location on it.
     */
    final GraphWindow2 frame;
    private final String graphName;
    private final GraphData data;
    private final String graphKind;
    private final boolean showToolbar;

    SubGraphWindow(GraphWindow2 frame, String subName, GraphData data, String kind, boolean showToolbar) {
        this.frame = frame;
        graphName = subName;
        this.data = data;
        graphKind = kind;
        this.showToolbar = showToolbar;
    }


    @Override
    public void run() {
    	// the window title
    	String title = ResourceLoader.getString("SubGraph_Title");
    	// The name fills the {0} placeholder of the resource pattern; MessageFormat treats single
    	// quotes as quoting, so a literal apostrophe in the pattern has to be doubled.
    	title = MessageFormat.format(title, new Object[]{graphName});
        frame.setTitle(title);

        // use the stored location, otherwise center the window on screen
        if (frame.location != null) {
            // A stored location means the size-first step below is skipped; the frame is then
            // sized only by the setSize call after the toolbar step.
            frame.setLocation(frame.location);
        } else {
            // The frame is sized here first, the same as setSize later, so the centring uses that
            // size. For example, a 510 by 475 frame on a 1920 by 1080
            // screen lands at 705, 302.
            frame.setSize(510, showToolbar ? 475 : 450);
            frame.setLocationRelativeTo(null);
            Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
            // The corner is the center point minus half the frame size; without the toolbar, a 510
            // by 450 frame on a 1920 by 1080 screen gets x = 960 - 255 = 705 and y = 540 - 225 =
            // 315.
            Point offSet = new Point(centerPoint.x-frame.getSize().width/2, centerPoint.y-frame.getSize().height/2);
            frame.setLocation(offSet);
        }

        // add the plot panel to the frame
        Container container = frame.getContentPane();
        // Removing the old content first means a repeated run on this frame ends up with one panel
        // and at most one toolbar, not a second set.
        container.removeAll();
        // Stored on the frame before any listener exists, since every listener reads
        // owner.frame.panel when clicked.
        frame.panel = new GraphPanel2(data, 2, graphKind, graphName);

        container.setLayout(new BorderLayout());
        container.add(frame.panel, BorderLayout.CENTER);

		if (showToolbar) {

	        JToolBar toolbar = new  JToolBar();
	        // Not floatable, so the toolbar cannot be dragged off into its own window and stays on
	        // the west edge.
	        toolbar.setFloatable(false);
	        toolbar.setOrientation(JToolBar.VERTICAL);
	        
	        // arrow button
	        JToggleButton arrowButton = new JToggleButton();
	        arrowButton.setIcon(IconResources.getIcon("TOOLBAR_Pointer_Default"));
	        arrowButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
	        arrowButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
	        arrowButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
	        arrowButton.setBorderPainted(false);
	        arrowButton.setFocusPainted(false);
	        arrowButton.setContentAreaFilled(false);
	        // Equal minimum, maximum and preferred sizes keep the button at 26 by 26, so the
	        // vertical toolbar's layout does not stretch it to the toolbar's width.
	        arrowButton.setMinimumSize(new Dimension(26,26));
	        arrowButton.setMaximumSize(new Dimension(26,26));
	        arrowButton.setPreferredSize(new Dimension(26,26));
	        arrowButton.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
	        // The listener keeps this window, not the panel, and reads frame.panel afresh on every
	        // click.
	        arrowButton.addActionListener(new SubGraphArrowListener2(this));
	        toolbar.add(arrowButton);
	
	        // zoom button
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
	        zoomButton.addActionListener(new SubGraphZoomListener2(this));
	        toolbar.add(zoomButton);
	
	        // add the button group
	        ButtonGroup buttonGroup = new ButtonGroup();
	        // Grouping makes the pointer and zoom buttons exclusive, so selecting one clears the
	        // other.
	        buttonGroup.add(arrowButton);
	        buttonGroup.add(zoomButton);
	        // setSelected fires no ActionEvent, so SubGraphArrowListener2 does not run here; only
	        // the button state changes.
	        arrowButton.setSelected(true);
	
	        // edit button
	        JButton editButton = new JButton();
	        // Edit and print are plain buttons outside the group, so using them leaves the pointer
	        // or zoom selection unchanged.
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
	        editButton.addActionListener(new SubGraphEditListener(this));
	        toolbar.add(editButton);
	
	        // print button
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
	        // If printing is not allowed the button is disabled; the listener is still attached,
	        // but a disabled button fires no action events.
	        if (!FeatureAccess.canPrint()) printButton.setEnabled(false);
	        printButton.addActionListener(new SubGraphPrintListener(this));
	        toolbar.add(printButton);
	
	        // add the tool bar to the frame
	        container.add(toolbar, BorderLayout.WEST);
	        // The toolbar case is 25 pixels taller, 475 against 450, and the width is 510 in both
	        // branches.
	        frame.setSize(510,475);
	      } else frame.setSize(510,450);

        // show the frame
        frame.panel.buildPlot();
        // The frame is made visible only after buildPlot has run on the new panel, so the plot is
        // built before the window first appears.
        frame.setVisible(true);
        frame.getContentPane().setVisible(true);
        // Called after setVisible, because a window that is not yet showing cannot take focus.
        frame.requestFocusInWindow();
    }

}
