/*
 * Builds the reach graph window on the Swing event thread. run titles and places the GraphFrame
 * and replaces its content with a new RchGraphPanel stored in resultsPanel. It can add a vertical
 * toolbar, then it sizes the frame to 510x475, builds the plot and shows the frame. The four
 * toolbar listeners keep this object and read Owner.resultsPanel when clicked, so they act on the
 * panel the latest run created.
 */
package app.gui;

import hms.IconResources;
import hms.ResourceLoader;
import hms.gui.results.RchGraphPanel;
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

class ReachGraphInit implements Runnable {
final GraphFrame Owner;

private final String compName;

private final GraphData parentListener;

private final String elemId;

private final String elemName;

/**
 * When false, the frame shows the graph alone, with no toolbar.
 */
private final boolean toolbar;

ReachGraphInit(GraphFrame Owner, String compName,
		GraphData parentListener, String elemId, String elemName,
		boolean toolbar) {
	this.Owner = Owner;
	this.compName = compName;
	this.parentListener = parentListener;
	this.elemId = elemId;
	this.elemName = elemName;
	this.toolbar = toolbar;
}

@Override
public void run() {
	String title = ResourceLoader.getString("RchGraph_Title");
	Object[] param = { compName };
	// MessageFormat fills the resource pattern with compName as argument {0}.
	title = MessageFormat.format(title, param);
	Owner.setTitle(title);

	// A remembered location is reused; otherwise the frame is centered on the screen.
	if (Owner.location != null)
		Owner.setLocation(Owner.location);
	else {
		// The frame is given its final 510x475 size first, so centering uses that size.
		Owner.setSize(510, 475);
		Owner.setLocationRelativeTo(null);
		Point p = GraphicsEnvironment.getLocalGraphicsEnvironment()
		.getCenterPoint();
		// Offsets the screen center by half the frame size: a center of (960,540) with 510x475
		// gives (705,303), because integer division drops the half pixel.
		p = new Point(p.x - Owner.getSize().width / 2, p.y
				- Owner.getSize().height / 2);
		Owner.setLocation(p);
	}

	Container content = Owner.getContentPane();
	// Clearing the content keeps a repeated run from adding a second panel.
	content.removeAll();
	Owner.resultsPanel = new RchGraphPanel(parentListener, 3, elemId,
			elemName, compName);
	
	// Added without a constraint, the panel goes in the center of the content pane's BorderLayout,
	// which leaves WEST free for the toolbar.
	content.add(Owner.resultsPanel);

	if (toolbar == true) {
		JToolBar toolbar = new JToolBar();
		toolbar.setFloatable(false);
		// A fixed, vertical bar of 26x26 icon buttons sits on the west edge.
		toolbar.setOrientation(JToolBar.VERTICAL);

		JToggleButton pointerButton = new JToggleButton();
		pointerButton.setIcon(IconResources
				.getIcon("TOOLBAR_Pointer_Default"));
		pointerButton.setRolloverIcon(IconResources
				.getIcon("TOOLBAR_Pointer_MouseOver"));
		pointerButton.setPressedIcon(IconResources
				.getIcon("TOOLBAR_Pointer_Selected"));
		pointerButton.setSelectedIcon(IconResources
				.getIcon("TOOLBAR_Pointer_Selected"));
		pointerButton.setBorderPainted(false);
		pointerButton.setFocusPainted(false);
		pointerButton.setContentAreaFilled(false);
		pointerButton.setMinimumSize(new Dimension(26, 26));
		pointerButton.setMaximumSize(new Dimension(26, 26));
		pointerButton.setPreferredSize(new Dimension(26, 26));
		pointerButton.setToolTipText(ResourceLoader
				.getString("ElemGraph_Arrow_TT"));
		pointerButton.addActionListener(new ReachPointerListener(this));

		JToggleButton zoomButton = new JToggleButton();
		zoomButton.setIcon(IconResources.getIcon("TOOLBAR_Zoom_Default"));
		zoomButton.setRolloverIcon(IconResources
				.getIcon("TOOLBAR_Zoom_MouseOver"));
		zoomButton.setPressedIcon(IconResources
				.getIcon("TOOLBAR_Zoom_Selected"));
		zoomButton.setSelectedIcon(IconResources
				.getIcon("TOOLBAR_Zoom_Selected"));
		zoomButton.setBorderPainted(false);
		zoomButton.setFocusPainted(false);
		zoomButton.setContentAreaFilled(false);
		zoomButton.setMinimumSize(new Dimension(26, 26));
		zoomButton.setMaximumSize(new Dimension(26, 26));
		zoomButton.setPreferredSize(new Dimension(26, 26));
		zoomButton.setToolTipText(ResourceLoader
				.getString("ElemGraph_Zoom_TT"));
		zoomButton.addActionListener(new ReachZoomListener(this));

		// The group allows only one of pointer and zoom to be selected. setSelected fires no
		// ActionEvent, so enablePointerMode does not run until the user clicks.
		ButtonGroup grouping = new ButtonGroup();
		grouping.add(pointerButton);
		grouping.add(zoomButton);
		pointerButton.setSelected(true);

		// Edit is a plain button outside the group, so pressing it leaves the pointer or zoom
		// choice unchanged.
		JButton editButton = new JButton();
		editButton.setIcon(IconResources.getIcon("TOOLBAR_Edit_Default"));
		editButton.setRolloverIcon(IconResources
				.getIcon("TOOLBAR_Edit_Mouse"));
		editButton.setPressedIcon(IconResources
				.getIcon("TOOLBAR_Edit_Presssed"));
		editButton.setBorderPainted(false);
		editButton.setFocusPainted(false);
		editButton.setContentAreaFilled(false);
		editButton.setMinimumSize(new Dimension(26, 26));
		editButton.setMaximumSize(new Dimension(26, 26));
		editButton.setPreferredSize(new Dimension(26, 26));
		editButton.setToolTipText(ResourceLoader
				.getString("ElemGraph_Edit_TT"));
		editButton.addActionListener(new ReachEditListener(this));

		JButton printButton = new JButton();
		printButton.setIcon(IconResources.getIcon("TOOLBAR_Print_Default"));
		printButton.setRolloverIcon(IconResources
				.getIcon("TOOLBAR_Print_Mouse"));
		printButton.setPressedIcon(IconResources
				.getIcon("TOOLBAR_Print_Pressed"));
		printButton.setBorderPainted(false);
		printButton.setFocusPainted(false);
		printButton.setContentAreaFilled(false);
		printButton.setMinimumSize(new Dimension(26, 26));
		printButton.setMaximumSize(new Dimension(26, 26));
		printButton.setPreferredSize(new Dimension(26, 26));
		printButton.setToolTipText(ResourceLoader
				.getString("ElemGraph_Print_TT"));
		// Printing is enabled only when FeatureAccess.isEnabled returns true.
		if (!FeatureAccess.isEnabled())
			printButton.setEnabled(false);
		printButton.addActionListener(new ReachPrintListener5(this));

		toolbar.add(pointerButton);
		toolbar.add(zoomButton);
		toolbar.add(editButton);
		toolbar.add(printButton);

		content.add(toolbar, BorderLayout.WEST);

		// Both branches set the same 510x475 size, so the frame size does not depend on the
		// toolbar.
		Owner.setSize(510, 475);
	} else {
		Owner.setSize(510, 475);
	}
	// The plot is built after the panel is in place and the frame is sized, and before the frame
	// is shown.
	Owner.resultsPanel.buildPlot();
	Owner.setVisible(true);

	Owner.getContentPane().setVisible(true);
	Owner.requestFocusInWindow();
}
}
