/*
 * Builds and shows a graph window for a source element inside a GraphWindow2, as a Runnable for
 * the Swing event thread. run() sets the title, then places the frame at its stored location or
 * sizes and centres it. It then replaces the content with a new ResultGraphPanel kept in
 * frame.panel. When printable is true, a vertical toolbar with pointer, zoom, edit and print
 * buttons goes on the west side, and its four action classes reach the graph through this task's
 * frame field when clicked. The panel is initialized only after the frame has its final size, and
 * the window is shown last.
 */
package app.gui;

import hms.IconResources;
import hms.gui.results.ResultGraphPanel;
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

class SourceGraphTask implements Runnable {
	final GraphWindow2 frame;
	private final String componentName;
	private final GraphData model;
	private final String dataKey;
	private final boolean printable;

	SourceGraphTask(GraphWindow2 frame, String componentName, GraphData model, String dataKey, boolean printable) {
		this.frame = frame;
		this.componentName = componentName;
		this.model = model;
		this.dataKey = dataKey;
		this.printable = printable;
	}

	@Override
	public void run() {
		String title = hms.ResourceLoader.getString("SrcGraph_Title");
		Object[] args = new Object[1];
		args[0] = componentName;
		// MessageFormat fills the {0} placeholder of the "SrcGraph_Title" pattern with the
		// component name.
		frame.setTitle(MessageFormat.format(title, args));
		// With a stored location only the position is set here; the size comes from the setSize
		// call after the toolbar branch.
		if (frame.location != null) frame.setLocation(frame.location);
		else {
			// Example: for a screen centre of (960, 540) and printable true the size is 510 by
			// 475, so the corner is (705, 303), since 475 / 2 truncates to 237.
			frame.setSize(510, printable ? 475 : 450);
			frame.setLocationRelativeTo(null);
			Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
			// The frame is sized first, so the centring uses the size set below as well.
			Point point = new Point(centerPoint.x - frame.getSize().width / 2, centerPoint.y - frame.getSize().height / 2);
			frame.setLocation(point);
		}
		Container contentPane = frame.getContentPane();
		// Clearing the pane lets a repeated run replace the old graph and toolbar.
		contentPane.removeAll();
		frame.panel = new ResultGraphPanel(model, 2, dataKey, componentName);
		// The layout is reset before the add so the CENTER and WEST constraints take effect.
		contentPane.setLayout(new BorderLayout());
		contentPane.add(frame.panel, BorderLayout.CENTER);
		if (printable) {
			JToolBar bar = new JToolBar();
			bar.setFloatable(false);
			// The bar is vertical because it sits on the west edge beside the graph.
			bar.setOrientation(JToolBar.VERTICAL);
			final javax.swing.JToggleButton arrowButton = new javax.swing.JToggleButton();
			arrowButton.setIcon(IconResources.getIcon("TOOLBAR_Pointer_Default"));
			arrowButton.setRolloverIcon(IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
			arrowButton.setPressedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
			arrowButton.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
			arrowButton.setBorderPainted(false);
			arrowButton.setFocusPainted(false);
			arrowButton.setContentAreaFilled(false);
			// Equal minimum, maximum and preferred sizes pin the toggle to 26 by 26 pixels in the
			// toolbar.
			arrowButton.setMinimumSize(new Dimension(26, 26));
			arrowButton.setMaximumSize(new Dimension(26, 26));
			arrowButton.setPreferredSize(new Dimension(26, 26));
			arrowButton.setToolTipText(hms.ResourceLoader.getString("ElemGraph_Arrow_TT"));
			arrowButton.addActionListener(new SourceGraphArrowAction(this));
			final JToggleButton zoomButton = new JToggleButton();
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
			zoomButton.setToolTipText(hms.ResourceLoader.getString("ElemGraph_Zoom_TT"));
			zoomButton.addActionListener(new SourceGraphZoomAction(this));
			// The group makes the arrow and zoom toggles mutually exclusive.
			ButtonGroup group = new ButtonGroup();
			group.add(arrowButton);
			group.add(zoomButton);
			// setSelected marks the arrow as chosen without firing its action listener, so
			// setPointerMode is not called on the panel here.
			arrowButton.setSelected(true);
			// Edit is a plain button outside the group, so pressing it leaves the arrow or zoom
			// choice as it was.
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
			editButton.setToolTipText(hms.ResourceLoader.getString("ElemGraph_Edit_TT"));
			editButton.addActionListener(new SourceGraphEditAction(this));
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
			printButton.setToolTipText(hms.ResourceLoader.getString("ElemGraph_Print_TT"));
			// Without print access the button is disabled, and a disabled button fires no action.
			if (!FeatureAccess.canPrint()) {
				printButton.setEnabled(false);
			}
			printButton.addActionListener(new SourceGraphPrintAction(this));
			bar.add(arrowButton);
			bar.add(zoomButton);
			bar.add(editButton);
			bar.add(printButton);
			// The toolbar goes on the west side, so the graph keeps the centre area.
			contentPane.add(bar, BorderLayout.WEST);
			// Setting the size after the toolbar is added also sizes the frame when a stored
			// location skipped the earlier setSize; with the toolbar the frame is 25 pixels
			// taller.
			frame.setSize(510, 475);
		} else {
			frame.setSize(510, 450);
		}
		// initialize runs only once the panel is in the pane and the frame has its final size, and
		// before the frame is shown.
		frame.panel.initialize();
		frame.setVisible(true);
		// The content pane is made visible explicitly after the frame itself is shown.
		frame.getContentPane().setVisible(true);
		frame.requestFocusInWindow();
	}
}
