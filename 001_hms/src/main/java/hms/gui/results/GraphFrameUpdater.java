package hms.gui.results;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

import hms.ResourceLoader;
import app.gui.ResultsWindow;

/**
 * This class updates a time series graph on a graph frame.
 *
 */
class GraphFrameUpdater implements Runnable
  {
	/**
	 * The graph frame
	 */
	final GraphFrame graph;
	
  
	/**
	 * The results window.
	 */
	private final ResultsWindow app;
  
	/**
	 * Constructor.
	 * @param aGraph The time series graph frame to be updated
	 * @param an     The results window
	 *
	 */
	GraphFrameUpdater(GraphFrame aGraph,  ResultsWindow an)
	  {
		graph = aGraph;
		app = an;
	  }
	
	/**
	 * Updates the graph frame.
	 */
	@Override
	public void run()
	  {
		// update the title
		String s = ResourceLoader.getString("SubGraph_Title");
		Object[] oa = { graph.identifier };
		graph.setTitle(MessageFormat.format(s, oa));

		// remove all the components
		Container co = graph.getContentPane();
		co.removeAll();

		// update the panel
		if(graph.graphType == 1 ||
				graph.graphType == 2 ||
				graph.graphType == 4 )
		  {
			graph.graphData = new GraphPanel2(app,
								     graph.graphType,
								     graph.title,
								     graph.identifier);
		  }
		else if(graph.graphType == 3)
		  {
			graph.graphData = new GraphPanel2(app,
					                 graph.graphType,
					                 graph.title,
					                 graph.subtitle,
					                 graph.identifier);
		  }
		co.setLayout(new BorderLayout());
		co.add(graph.graphData, BorderLayout.CENTER);
		// update the frame
		int nWidth = (int)(0.65*graph.getParent().getWidth());
		graph.setSize(nWidth, (int)(0.85*nWidth));
		// Drawing happens after sizing so the graph takes the final dimensions.
		graph.graphData.buildPlot();
		graph.setVisible( true );
		graph.getContentPane().setVisible(true);
	  }
  }
