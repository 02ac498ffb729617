/*
 * Runnable that rebuilds its panel's graph; onExecutionStarted queues it on the event thread.
 */
package hms.gui.results;

class GraphBuildTask implements Runnable {

	final OptResultGraphPanel panel;

	GraphBuildTask(OptResultGraphPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.buildGraph();
	}
}
