package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * Results Frame
 */
public class ResultsFrame  extends GraphFrameBase {

    /**
	 * 
	 * @param graphType   the type of graph
	 * @param constructed passed on to the base frame
	 * @param element     passed on to the base frame
	 */
	public ResultsFrame(int graphType, String constructed, String element) {
		super(graphType, constructed, element);
	}
	/**
	 * 
	 * @param graphType     the type of graph
	 * @param constructed   passed on to the base frame
	 * @param v             passed on to the base frame
	 * @param element       passed on to the base frame
	 */ 
	public ResultsFrame(int graphType, String constructed, String v,
			String element) {
		super(graphType, constructed, v, element);
	}
	
	/**
	 * Builds and shows the graph on the event dispatch thread
	 */
	@Override
	public void showGraph()  { 
		// Building is deferred to the event dispatch thread. The frame passes itself as both the
		// frame and the ResultSet for the panel.
		SwingUtilities.invokeLater(new ResultsFrameUpdater(this, this));
	}

}
