package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * Internal window with the graph of a diversion's results.
 */
public class DiversionGraphFrame extends GraphFrameBase {

	public DiversionGraphFrame(int type, String name, String runName) {
		super(type, name, runName);
	}

	public DiversionGraphFrame(int type, String name, String pointName, String basinName) {
		super(type, name, pointName, basinName);
	}

	/**
	 * Builds the graph on the event thread; the frame is both the frame to fill and the owner of
	 * the graph panel.
	 */
	@Override
	public void showGraph() {
		SwingUtilities.invokeLater(new DiversionGraphFrameUpdater(this, this));
	}
}
