/*
 * Rebuilds a graph frame's contents as a Runnable that GraphFrame3.showGraph queues on the Swing
 * event thread. It sets the frame title, replaces the content with a new ResultGraphPanel chosen
 * by the frame's graph type, sizes the frame from its parent, and then has the panel draw before
 * showing the frame.
 */
package hms.gui.results;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

import app.gui.ResultSet;
import hms.ResourceLoader;

//**********************************************************************
// Class: GraphFrameUpdater4
//**********************************************************************

class GraphFrameUpdater4 implements Runnable {
	// -------------------------------------------------------------------
	// Member Variables
	// -------------------------------------------------------------------

	final GraphFrame3 frame;
	/**
	 * This is the mediator handed to the new panel; GraphFrame3 passes itself here.
	 */
	private final ResultSet owner;

	// ===================================================================
	// Constructor
	// ===================================================================

	/**
	 * Constructor
	 */
	GraphFrameUpdater4(GraphFrame3 frame, ResultSet owner) {
		this.frame = frame;
		this.owner = owner;
	}

	// ===================================================================
	// Runnable Methods
	// ===================================================================

	@Override
	public void run() {
		frame.setTitle(MessageFormat.format(ResourceLoader.getString("SrcGraph_Title"), frame.identifier));

		final Container content = frame.getContentPane();
		// The old panel is cleared first, so repeated calls don't stack panels in the content
		// pane.
		content.removeAll();

		// Types 1, 2 and 4 use the four-argument panel, and type 3 also passes the frame's
		// subtitle. Any other type leaves graphData as it was, and that earlier panel is added
		// again below.
		if (frame.graphType == 1 || frame.graphType == 2
				|| frame.graphType == 4) {
			frame.graphData = new ResultGraphPanel(owner, frame.graphType, frame.title, frame.identifier);
		} else if (frame.graphType == 3) {
			frame.graphData = new ResultGraphPanel(owner, frame.graphType, frame.title, frame.subtitle,
					frame.identifier);
		}

		content.setLayout(new BorderLayout());
		content.add(frame.graphData, BorderLayout.CENTER);

		// The frame is 65% of the parent's width, and its height is 85% of that; for example, a
		// 1000-pixel parent gives 650 by 552, since 552.5 is truncated.
		final int width = (int) (0.65 * frame.getParent().getWidth());
		final int height = (int) (0.85 * width);

		frame.setSize(width, height);

		// update runs only after the panel has been added, because ResultGraphPanel.update sizes
		// its graph from its parent.
		frame.graphData.update();
		frame.setVisible(true);
		frame.getContentPane().setVisible(true);
	}

}
