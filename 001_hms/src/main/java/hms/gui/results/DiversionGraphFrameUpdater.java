package hms.gui.results;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

import app.gui.ResultSet;
import hms.ResourceLoader;

/**
 * Fills a diversion graph window with its graph panel, sized from the desktop, and shows it.
 */
class DiversionGraphFrameUpdater implements Runnable {
	final DiversionGraphFrame frame;
	private final ResultSet owner;

	DiversionGraphFrameUpdater(DiversionGraphFrame frame, ResultSet owner) {
		this.frame = frame;
		this.owner = owner;
	}

	@Override
	public void run() {
		frame.setTitle(MessageFormat.format(ResourceLoader.getString("DivGraph_Title"), frame.identifier));

		final Container content = frame.getContentPane();
		content.removeAll();
		// Type 3 graphs carry a subtitle; the other types are built from the title alone.
		if (frame.graphType == 3) {
			frame.graphData = new DivGraphPanel(owner, frame.graphType, frame.title, frame.subtitle, frame.identifier);
		} else {
			frame.graphData = new DivGraphPanel(owner, frame.graphType, frame.title, frame.identifier);
		}
		content.setLayout(new BorderLayout());
		content.add(frame.graphData, BorderLayout.CENTER);

		final int width = (int) (0.65 * frame.getParent().getWidth());
		frame.setSize(width, (int) (0.85 * width));
		frame.graphData.update();
		frame.setVisible(true);
		frame.getContentPane().setVisible(true);
	}
}
