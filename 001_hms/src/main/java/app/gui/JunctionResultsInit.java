/*
 * Builds the junction time series window on the Swing event thread, where
 * TimeSeriesWindow2.openResults queues it with invokeLater. run titles the window and replaces its
 * content with a new JunctionTimeSeriesPanel stored in the window's resultView. It can add print
 * and close buttons, then it packs, places and shows the window. The print listener reads
 * resultView back through Owner when clicked.
 */
package app.gui;

import hms.ResourceLoader;
import hms.gui.results.JunctionTimeSeriesPanel;
import hms.util.FeatureAccess;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class JunctionResultsInit implements Runnable {
	final TimeSeriesWindow2 Owner;

	private final String compName;

	private final GraphData parentListener;

	private final String elemId;

	private final String elemName;

	/**
	 * When false, only the result panel is shown, with no print or close buttons.
	 */
	private final boolean buttons;

	JunctionResultsInit(TimeSeriesWindow2 Owner, String compName,
			GraphData parentListener, String elemId, String elemName,
			boolean buttons) {
		this.Owner = Owner;
		this.compName = compName;
		this.parentListener = parentListener;
		this.elemId = elemId;
		this.elemName = elemName;
		this.buttons = buttons;
	}

	@Override
	public void run() {

		String title = ResourceLoader.getString("JctTS_Title");
		Object[] param = { compName };
		// MessageFormat fills the resource pattern with compName as argument {0}.
		title = MessageFormat.format(title, param);
		Owner.setTitle(title);

		Container content = Owner.getContentPane();
		// Clearing the content first means a repeated run replaces the old view instead of adding
		// a second one.
		content.removeAll();
		content.setLayout(new BorderLayout());
		// Stored on the window so that closeWindow can dispose it and the print listener can reach
		// it.
		Owner.resultView = new JunctionTimeSeriesPanel(parentListener, 3,
				elemId, elemName, compName);

		content.add(Owner.resultView, BorderLayout.CENTER);

		if (buttons == true) {
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

			JButton printButton = new JButton(ResourceLoader
					.getString("GenericResult_Print_L"));
			printButton.setToolTipText(ResourceLoader
					.getString("GenericResult_Print_TT"));
			if (!FeatureAccess.isEnabled())
				printButton.setEnabled(false);
			printButton.addActionListener(new JunctionPrintListener6(this));

			JButton closeButton = new JButton(ResourceLoader
					.getString("GenericResult_Close_L"));
			closeButton.setToolTipText(ResourceLoader
					.getString("GenericResult_Close_TT"));
			closeButton
			.addActionListener(new DialogCloseAction(this));

			buttonPanel.add(printButton);
			buttonPanel.add(closeButton);
			buttonPanel.setBorder(new EmptyBorder(0, 0, 5, 8));

			content.add(buttonPanel, BorderLayout.SOUTH);
			// Pressing Enter in the window activates Close.
			Owner.getRootPane().setDefaultButton(closeButton);
		}

		// Packing first gives the window its real size, which the centering below needs.
		Owner.pack();
		if (Owner.location != null)
			Owner.setLocation(Owner.location);
		else {
			Owner.setLocationRelativeTo(null);
			Point p = GraphicsEnvironment.getLocalGraphicsEnvironment()
			.getCenterPoint();
			// Offsets the screen center by half the window size: a center of (960,540) and a
			// 400x300 window give (760,390).
			p = new Point(p.x - Owner.getSize().width / 2, p.y
					- Owner.getSize().height / 2);
			Owner.setLocation(p);
		}
		Owner.setVisible(true);
		Owner.requestFocusInWindow();
	}
}
