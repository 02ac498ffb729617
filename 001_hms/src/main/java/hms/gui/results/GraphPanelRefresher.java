package hms.gui.results;

/**
 * Rebuilds the graph and repaints the panel
 */
class GraphPanelRefresher implements Runnable
{
	final GraphPanel3 panel;
	/**
	 * Constructor for a GraphPanelRefresher
	 */
	GraphPanelRefresher( GraphPanel3 p)
	{
		panel = p;
	}

	@Override
	public void run()
	{
		// The old graph is cleared before update adds a new one. The invalidate and validate calls
		// then lay out the new child before repaint.
		panel.removeAll();
		panel.update();
		panel.invalidate();
		panel.validate();
		panel.repaint();
	}


}
