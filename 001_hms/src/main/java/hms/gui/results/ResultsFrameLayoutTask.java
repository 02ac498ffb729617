/*
 * Runnable that fills a time-series frame with a new graph panel and places it on the desktop. The
 * frame is 65% of the desktop width wide, and its height is 90% of that width. It is positioned 10
 * pixels right of the largest x and 10 pixels below the largest y among all desktop frames.
 */
package hms.gui.results;

import app.gui.ResultSet;
import hms.model.Project;

import java.awt.Container;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

class ResultsFrameLayoutTask
  implements Runnable
{
  final TimeSeriesFrame frame;
  private final ResultSet owner;
  private final Project project;
  private final JDesktopPane desktop;

  ResultsFrameLayoutTask(TimeSeriesFrame frame, ResultSet owner, Project project, JDesktopPane desktop)
  {
    this.frame = frame;
    this.owner = owner;
    this.project = project;
    this.desktop = desktop;
  }

  public void run() {
    Container contentPane = this.frame.getContentPane();
    contentPane.removeAll();
    this.frame.graphPanel = new GraphPanel(this.owner, this.project);
    contentPane.add(this.frame.graphPanel);

    JInternalFrame[] frames = this.desktop.getAllFrames();
    int maxX = 0; int maxY = 0;
    int currX = 0; int currY = 0;
    // The two maxima may come from different frames. With no frames on the desktop, the new frame
    // lands at (10,10).
    for (int i = 0; i < frames.length; i++) {
      currX = frames[i].getX();
      if (currX > maxX) {
        maxX = currX;
      }
      currY = frames[i].getY();
      if (currY > maxY) {
        maxY = currY;
      }
    }
    // Example: a 1000-pixel desktop gives a 650 by 585 frame; frames at (0,0) and (40,120) place
    // it at (50,130).
    int usefulWidth = (int)(0.65D * this.desktop.getWidth());
    this.frame.setSize(usefulWidth, (int)(0.9D * usefulWidth));
    this.frame.setLocation(maxX + 10, maxY + 10);
  }
}
