package hms.gui.results;

import javax.swing.SwingUtilities;

/**
 * Specifies a frame to display a time series graph.
 */
public class GraphFrame extends GraphFrameBase
{
	
	/**
	 * Constructor of the time series graph frame.
	 * @param aType The element type 
	 * @param aUnits The units type
	 * @param aReferenceName The element reference name
	 * @param aDialogTitle The dialogue title
	 */
	public GraphFrame(int aType, String aUnits,
					  String aReferenceName, String aDialogTitle)
	  {
		// The base class keeps type, units and names; showGraph builds the contents later.
		super(aType, aUnits, aReferenceName, aDialogTitle);
	  }

	/**
	 * Constructor of the time series graph frame.
	 * @param aType The element type
	 * @param aUnits The units type 
	 * @param aReferenceName The element reference name
	 */
	public GraphFrame(int aType, String aUnits, String aReferenceName)
	{
		super(aType, aUnits, aReferenceName);
	}
	
	/**
	 * Displays the graph.
	 */
	@Override
	public void showGraph()
	  {
		
		// The graph frame is used as both the target and the results window argument, and the
		// graph is built later on the event dispatch thread.
		SwingUtilities.invokeLater(new GraphFrameUpdater(this,this));
		
	  }


}
