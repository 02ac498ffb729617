package hms.gui.results;

import javax.swing.SwingUtilities;

//======================================================================
// Class: GraphFrame3
//======================================================================

/**
 * GraphFrame is a window which displays graphical time series data
 */
public class GraphFrame3 extends GraphFrameBase {
	// ===================================================================
	// GraphFrame3 Constructor
	// ===================================================================

	/**
	 * Constructor for a GraphFrame
	 */
	public GraphFrame3(int type, String name, String runName) {
		super(type, name, runName);
	}

	public GraphFrame3(int type, String basin, String basinName, String elementName) {
		super(type, basin, basinName, elementName);
	}

	// ===================================================================
	// GraphFrame3 Methods: methods overriding from GraphFrameBase
	// ===================================================================

	/**
	 * Regenerates the contents of the frame from the current data.
	 */
	@Override
	public void showGraph() {
		// The rebuild is deferred to the Swing event thread. The frame is passed both as the frame
		// to fill and as the ResultSet mediator that the new graph panel receives.
		SwingUtilities.invokeLater(new GraphFrameUpdater4(this, this));
	}

}
