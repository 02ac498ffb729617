package hms.gui.results;

import java.awt.BorderLayout;
import java.awt.Container;
import java.text.MessageFormat;

import app.gui.ResultSet;
import hms.ResourceLoader;

/**
 * This is a Class to allow the javax.swing.SwingUtilities construct
 * updating the JunctionGraphFrame content
 */
class GraphFrameUpdater2
  implements Runnable
{
  final JunctionGraphFrame frame;
  private final ResultSet owner;

  GraphFrameUpdater2(JunctionGraphFrame frame, ResultSet owner)
  {
    this.frame = frame;
    this.owner = owner;
  }

  /**
   * Runs on the event dispatch thread. Each run clears the content pane and installs a fresh
   * JunctionResultsPanel.
   */
  @Override
  public void run()
  {
    String titleFormat = ResourceLoader.getString("JctGraph_Title");
    Object[] titleArg = new Object[1];
    titleArg[0] = frame.identifier;
    frame.setTitle(MessageFormat.format(titleFormat, titleArg));
    Container c = frame.getContentPane();
    c.removeAll();      // remove all from frame

    // Kinds 1, 2 and 4 need only the title and identifier, while kind 3 also needs the subtitle.
    // Any other kind leaves graphData as it was.
    if ((frame.graphType == 1) || (frame.graphType == 2)
        || (frame.graphType == 4))
    {
      frame.graphData = new JunctionResultsPanel(owner, frame.graphType, frame.title,frame.identifier);
    }
    else if(frame.graphType == 3)
    {
      frame.graphData = new JunctionResultsPanel(owner, frame.graphType, frame.title, frame.subtitle, frame.identifier);
    }

    c.setLayout(new BorderLayout());

    c.add(frame.graphData, BorderLayout.CENTER); // Add panel in Center of frame to maximize it.

    // specify size as 65% of parent frame width.
    int w = (int) (frame.getParent().getWidth() * 0.65);
    frame.setSize(w, (int) (w * 0.85));
    // The panel is added to the content pane first because update sizes its plot from its parent's
    // width and height.
    frame.graphData.update();
    frame.setVisible(true);
    frame.getContentPane().setVisible(true);
  }
}
