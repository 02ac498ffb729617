/*
 * Shows an element's graph in a frame: the constructors pass their arguments to the base frame,
 * and showGraph queues a GraphFrameUpdater3 so the panel is built later on the Swing event thread.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class GraphFrame2 extends GraphFrameBase {	

	public GraphFrame2(int ele, String ttl, String idfr) {
		super(ele, ttl, idfr);
	}

	public GraphFrame2(int ele, String ttl, String scndy, String idfr) {
		super(ele, ttl, scndy, idfr);
	}

	@Override
	public void showGraph()
	{
		GraphFrameUpdater3	updateFrame;

		//-------------------------
		//	Fill the frame on the event thread
		//-------------------------
		updateFrame = new GraphFrameUpdater3(this, this);
		
		SwingUtilities.invokeLater(updateFrame);
	}


}// GraphFrame2
