/*
 * Fills a GraphFrame2 on the event thread. It titles the frame from a resource pattern with the
 * frame's identifier, clears the content pane, puts in a new graph panel chosen by graph type,
 * sizes the frame from its parent, builds the plot and then shows the frame.
 */
package hms.gui.results;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

import hms.ResourceLoader;
import app.gui.ResultSet;

	/**
	 * GraphFrame2 passes itself as both the frame and the ResultSet.
	 */
	class GraphFrameUpdater3 implements Runnable
	{
		final     GraphFrame2 graph;
		private final ResultSet parent;

		GraphFrameUpdater3(GraphFrame2 p, ResultSet rs)
		{
			super();
			
			graph = p;
			parent = rs;
		}
		
		public void run()
		{
			String txtTitle = ResourceLoader.getString("SnkGraph_Title");
			Object[] msgParams = new Object[1];
			msgParams[0] = graph.identifier;
			graph.setTitle(MessageFormat.format(txtTitle,msgParams));
			Container frameContent = graph.getContentPane();
			frameContent.removeAll();
			
			//------------------------------------------------------------
			//	Create the new panel
			//------------------------------------------------------------
			if ( graph.graphType == 1 || graph.graphType == 2 || graph.graphType == 4)
				graph.graphData = new ElementGraphPanel2(parent,graph.graphType,graph.title,graph.identifier);
			else if (graph.graphType == 3)
				graph.graphData = new ElementGraphPanel2(parent,graph.graphType,graph.title,graph.subtitle,graph.identifier);
			
			frameContent.setLayout(new BorderLayout());
			frameContent.add(graph.graphData, BorderLayout.CENTER);

			// Width is 65% of the parent's width and height is 85% of that width; a 1000-pixel
			// parent gives 650 by 552, since each cast truncates.
			int width = (int)(0.65 * graph.getParent().getWidth());
			graph.setSize(width, (int)(0.85 * width));
			// The plot is built only after the panel has been added and the frame sized.
			graph.graphData.buildPlot();
			
			graph.setVisible(true);

			graph.getContentPane().setVisible(true);				
		}
	}
