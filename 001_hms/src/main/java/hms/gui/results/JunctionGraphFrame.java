/*
 * Opens a junction graph: showGraph queues a GraphFrameUpdater2 on the Swing event thread, passing
 * this frame as both the frame to fill and the result owner.
 */
package hms.gui.results;

import javax.swing.SwingUtilities;

public class JunctionGraphFrame 
  extends GraphFrameBase
{
  public JunctionGraphFrame(int type, String title, String name)
  {
    super(type, title, name);
  }

  public JunctionGraphFrame(int type, String title, String pointName, String basinName)
  {
    super(type, title, pointName, basinName);
  }

  @Override
  public void showGraph()
  {
    SwingUtilities.invokeLater(new GraphFrameUpdater2(this, this));
  }
}
