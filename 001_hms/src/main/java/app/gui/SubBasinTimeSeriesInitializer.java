/*
 * Fills a TimeSeriesFrame with a sub-basin time-series panel and shows it, running on the Swing
 * event thread. run sets the title, swaps in a SubbasinTimeSeriesPanel, and can add a row with
 * print and close buttons. It then packs the frame and places it. Both button listeners hold this
 * object and reach the frame through its frame field.
 */
package app.gui;

import hms.ResourceLoader;
import hms.gui.results.SubbasinTimeSeriesPanel;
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

class SubBasinTimeSeriesInitializer implements Runnable
{
	final TimeSeriesFrame frame;

	private final String basinName;

	private final ResultSet host;

	private final String elementName;

	private final boolean withButtons;

	SubBasinTimeSeriesInitializer(TimeSeriesFrame frame, String basinName, ResultSet host, String elementName, boolean withButtons)
	{
		this.frame = frame;
		this.basinName = basinName;
		this.host = host;
		this.elementName = elementName;
		this.withButtons = withButtons;
	}

	public void run()
	{
		MessageFormat format = new MessageFormat(ResourceLoader.getString("SubTS_Title"));
		// The basin name fills placeholder index 0 of the title pattern.
		frame.setTitle(format.format(new Object[] { basinName }));

		// Set the proper layout and add components
		Container cp = frame.getContentPane();
		cp.removeAll();
		// Stored on the frame so closeWindow and the print listener act on this panel.
		frame.resultsPanel = new SubbasinTimeSeriesPanel(host, 4, elementName, basinName);
		// No layout is set here and no constraint is given, so the panel goes to the centre of the
		// content pane's default BorderLayout, and the button row can take the south edge.
		cp.add(frame.resultsPanel);

		if (withButtons)
		{
			JPanel buttons = new JPanel();
			buttons.setLayout(new FlowLayout(FlowLayout.TRAILING));

			JButton print = new JButton(ResourceLoader.getString("GenericResult_Print_L"));
			print.setToolTipText(ResourceLoader.getString("GenericResult_Print_TT"));
			if (!FeatureAccess.isAvailable()) print.setEnabled(false);
			print.addActionListener(new SubBasinPrintListener3(this));

			JButton close = new JButton(ResourceLoader.getString("GenericResult_Close_L"));
			close.setToolTipText(ResourceLoader.getString("GenericResult_Close_TT"));
			close.addActionListener(new SubBasinCloseListener3(this));

			buttons.add(print);
			buttons.add(close);


			buttons.setBorder(new EmptyBorder(0,0,5,8));

			cp.add(buttons, BorderLayout.SOUTH);
			// Pressing Enter in the frame activates close, which calls closeWindow.
			frame.getRootPane().setDefaultButton(close);
		}

		// pack runs before positioning, so the centring uses the packed size; for example, a
		// 700x500 frame with centre point (960, 540) is placed at (610, 290).
		frame.pack();
		if (frame.location != null)
		{
			frame.setLocation(frame.location);
		}
		else
		{
			frame.setLocationRelativeTo(null);
			Point center = GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();
			Point bounds = new Point(center.x - (frame.getSize().width / 2), center.y - (frame.getSize().height / 2));
			frame.setLocation(bounds);
		}
		frame.setVisible(true);
		frame.requestFocusInWindow();
	}
}
