/*
 * Builds and shows a JunctionGraphFrame's content on the Swing event thread. run sets the title
 * from a resource pattern and places the frame, then replaces the content pane with a
 * JunctionResultsPanel. When asked, it adds a vertical toolbar on the west side. It then sizes the
 * frame and initialises the panel before making the frame visible. The toolbar listeners hold this
 * object and reach the panel through frame.resultsPanel at click time.
 */
package app.gui;

import hms.IconResources;
import hms.ResourceLoader;
import hms.gui.results.JunctionResultsPanel;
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

class JunctionGraphInitializer2 implements Runnable
{
	/**
	 * Package-visible so the four toolbar listeners can reach the frame's results panel through
	 * it.
	 */
	final JunctionGraphFrame frame;

	private final String basinName;

	private final ResultSet host;

	private final String elementName;

	private final boolean withToolbar;

	JunctionGraphInitializer2(JunctionGraphFrame frame, String basinName, ResultSet host, String elementName, boolean withToolbar)
	{
		this.frame = frame;
		this.basinName = basinName;
		this.host = host;
		this.elementName = elementName;
		this.withToolbar = withToolbar;
	}

	public void run()
	{
		MessageFormat format = new MessageFormat(ResourceLoader.getString("JctGraph_Title"));
		// The basin name is the only argument, so it fills placeholder index 0 of the title
		// pattern.
		frame.setTitle(format.format(new Object[] { basinName }));
		// A stored location is used as is, with no size set yet at this point; the size is set
		// later in both cases.
		if (frame.location != null)
		{
			frame.setLocation(frame.location);
		}
		else
		{
			// The frame is given the size set below first, so the centring below uses it.
			frame.setSize(510, withToolbar ? 475 : 450);
			// This already centres the frame on screen; the explicit computation below then
			// replaces that position with one based on the graphics environment's centre point.
			frame.setLocationRelativeTo(null);
			Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
			// For example, centre (960, 540) and size 510x475 give (705, 303).
			Point bounds = new Point(center.x - (frame.getSize().width / 2), center.y - (frame.getSize().height / 2));
			frame.setLocation(bounds);
		}

		// Set the proper layout and add components
		Container cp = frame.getContentPane();
		// Clearing the content pane first means a second run on the same frame replaces the old
		// panel and toolbar instead of adding to them.
		cp.removeAll();
		// The panel is stored on the frame before any listener exists, so each listener finds it
		// through frame.resultsPanel.
		frame.resultsPanel = new JunctionResultsPanel(host, 4, elementName, basinName);

		cp.setLayout(new BorderLayout());
		cp.add(frame.resultsPanel, BorderLayout.CENTER);
		if (withToolbar)
		{

			// A fixed vertical strip holding four 26x26 icon buttons: pointer, zoom, edit and
			// print.
			JToolBar tb = new JToolBar();
			tb.setFloatable(false);
			tb.setOrientation(JToolBar.VERTICAL);

			final JToggleButton pointer = new JToggleButton();
			pointer.setIcon(IconResources.getIcon("TOOLBAR_Pointer_Default"));
			pointer.setRolloverIcon(IconResources.getIcon("TOOLBAR_Pointer_MouseOver"));
			pointer.setPressedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
			pointer.setSelectedIcon(IconResources.getIcon("TOOLBAR_Pointer_Selected"));
			pointer.setBorderPainted(false);
			pointer.setFocusPainted(false);
			pointer.setContentAreaFilled(false);
			pointer.setMinimumSize(new Dimension(26, 26));
			pointer.setMaximumSize(new Dimension(26, 26));
			pointer.setPreferredSize(new Dimension(26, 26));
			pointer.setToolTipText(ResourceLoader.getString("ElemGraph_Arrow_TT"));
			pointer.addActionListener(new ToolbarArrowListener(this));

			final JToggleButton zoom = new JToggleButton();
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
			zoom.addActionListener(new ToolbarZoomListener(this));

			// Grouping makes pointer and zoom mutually exclusive. setSelected below fires no
			// action event, so selectArrow is not called during setup.
			ButtonGroup grp = new ButtonGroup();
			grp.add(pointer);
			grp.add(zoom);
			pointer.setSelected(true);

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
			edit.addActionListener(new ToolbarEditListener(this));

			JButton tbPrint = new JButton();
			tbPrint.setIcon(IconResources.getIcon("TOOLBAR_Print_Default"));
			tbPrint.setRolloverIcon(IconResources.getIcon("TOOLBAR_Print_Mouse"));
			tbPrint.setPressedIcon(IconResources.getIcon("TOOLBAR_Print_Pressed"));
			tbPrint.setBorderPainted(false);
			tbPrint.setFocusPainted(false);
			tbPrint.setContentAreaFilled(false);
			tbPrint.setMinimumSize(new Dimension(26, 26));
			tbPrint.setMaximumSize(new Dimension(26, 26));
			tbPrint.setPreferredSize(new Dimension(26, 26));
			tbPrint.setToolTipText(ResourceLoader.getString("ElemGraph_Print_TT"));
			// When FeatureAccess reports the feature unavailable, the button is still shown and
			// keeps its listener, but it is disabled.
			if (!FeatureAccess.isAvailable()) tbPrint.setEnabled(false);
			tbPrint.addActionListener(new ToolbarPrintListener(this));

			tb.add(pointer);
			tb.add(zoom);
			tb.add(edit);
			tb.add(tbPrint);

			cp.add(tb, BorderLayout.WEST);
			// This repeats the size used for centring in the no-location case, and it is the only
			// sizing when a stored location was used; the toolbar layout is 25 pixels taller.
			frame.setSize(510, 475);
		}
		else
			frame.setSize(510, 450);

		// Called only after the panel sits in the content pane and the frame has its final size,
		// just before the frame is shown.
		frame.resultsPanel.initialize();
		frame.setVisible(true);
		frame.getContentPane().setVisible(true);
		frame.requestFocusInWindow();
	}
}
