/*
 * Shows a time-series table for a source element in a TimeSeriesWindow, as a Runnable for the
 * Swing event thread. run() titles the frame from "SrcTS_Title" and replaces the content with a
 * new TimeSeriesTablePanel kept in frame.panel. When printable is true it adds a two-button bar:
 * print uses SourcePrintAction, and the button labelled from the close resources gets a
 * RefreshAction built with this task. It then packs, places and shows the window.
 */
package app.gui;

import hms.gui.results.TimeSeriesTablePanel;
import hms.util.FeatureAccess;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class SourceTimeSeriesTask implements Runnable {
	final TimeSeriesWindow frame;
	private final String componentName;
	private final GraphData model;
	private final String dataKey;
	private final boolean printable;

	SourceTimeSeriesTask(TimeSeriesWindow frame, String componentName, GraphData model, String dataKey, boolean printable) {
		this.frame = frame;
		this.componentName = componentName;
		this.model = model;
		this.dataKey = dataKey;
		this.printable = printable;
	}

	@Override
	public void run() {
		String title = hms.ResourceLoader.getString("SrcTS_Title");
		Object[] args = new Object[1];
		args[0] = componentName;
		frame.setTitle(MessageFormat.format(title, args));
		Container contentPane = frame.getContentPane();
		// Clearing first means a second run on the same frame replaces the old content instead of
		// adding to it.
		contentPane.removeAll();
		frame.panel = new TimeSeriesTablePanel(model, 2, dataKey, componentName);
		contentPane.add(frame.panel);
		if (printable) {
			JPanel panel = new JPanel();
			panel.setLayout(new FlowLayout(FlowLayout.TRAILING));
			JButton printButton = new JButton(hms.ResourceLoader.getString("GenericResult_Print_L"));
			printButton.setToolTipText(hms.ResourceLoader.getString("GenericResult_Print_TT"));
			if (!FeatureAccess.canPrint()) {
				printButton.setEnabled(false);
			}
			printButton.addActionListener(new SourcePrintAction(this));
			JButton closeButton = new JButton(hms.ResourceLoader.getString("GenericResult_Close_L"));
			closeButton.setToolTipText(hms.ResourceLoader.getString("GenericResult_Close_TT"));
			closeButton.addActionListener(new RefreshAction(this));
			panel.add(printButton);
			panel.add(closeButton);
			// The border leaves 5 pixels under the buttons and 8 to their right.
			panel.setBorder(new EmptyBorder(0, 0, 5, 8));
			contentPane.add(panel, "South");
			// Enter activates the second button of the bar.
			frame.getRootPane().setDefaultButton(closeButton);
		}
		// Pack after all additions so the centring uses a size that fits the content.
		frame.pack();
		// Example: with no stored location, a centre of (960, 540) and a packed size of 400 by 300
		// put the corner at (760, 390).
		if (frame.location != null) frame.setLocation(frame.location);
		else {
			frame.setLocationRelativeTo(null);
			Point centerPoint = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
			Point point = new Point(centerPoint.x - frame.getSize().width / 2, centerPoint.y - frame.getSize().height / 2);
			frame.setLocation(point);
		}
		frame.setVisible(true);
		frame.requestFocusInWindow();
	}
}
