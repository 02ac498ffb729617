/*
 * Runnable that ResultsFrame.showGraph queues on the event thread, with the frame passed as both
 * frame and result set. It titles the frame from a resource pattern filled with the identifier,
 * replaces the content with a new RchGraphPanel, sizes the frame from its parent's width and shows
 * it.
 */
package hms.gui.results;

import app.gui.ResultSet;

import hms.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

class ResultsFrameUpdater implements Runnable {
	
	final ResultsFrame               frame;
	private final ResultSet   resultSet;
	
	ResultsFrameUpdater(ResultsFrame frame, ResultSet resultSet) {
		super();
		this  .frame     = frame;
		this  .resultSet = resultSet;
	}
	@Override
	public void run() {
		// set the frame title
		String frameTitleFormat = ResourceLoader
				.getString("RchGraph_Title");
		Object[] frameArgs = { frame.identifier };
		frame.setTitle(MessageFormat.format(frameTitleFormat, frameArgs));
		Container container = frame.getContentPane();
		container.removeAll();
		// Types 1, 2 and 4 build the panel without a subtitle and type 3 with one; any other type
		// leaves graphData as it was.
		if ((frame.graphType == 1)
				|| (frame.graphType == 2)
				|| (frame.graphType == 4)) {
			frame.graphData = new RchGraphPanel(resultSet,
					frame.graphType, frame.title, frame.identifier);
		} else if (frame.graphType == 3) {
			frame.graphData = new RchGraphPanel(resultSet,
					frame.graphType, frame.title, frame.subtitle,
					frame.identifier);
		}
		container.setLayout(new BorderLayout());
		container.add(frame.graphData, BorderLayout.CENTER);

		// Width is 65% of the parent's width and height 85% of that width: a 1000-pixel parent
		// gives 650 by 552.
		int frameWidth = (int) (0.65 * frame.getParent().getWidth());
		frame.setSize(frameWidth, (int) (0.85 * frameWidth));
		frame.graphData.update();
		frame.setVisible(true);
		frame.getContentPane().setVisible(true);
	}
}
