/*
 * Runnable that reloads a time-series frame's data through refreshData and then makes the frame
 * visible.
 */
package hms.gui.results;

class ResultsFrameShowTask
  implements Runnable
{
  final TimeSeriesFrame frame;

  ResultsFrameShowTask(TimeSeriesFrame frame)
  {
    this.frame = frame;
  }

  public void run() {
    this.frame.refreshData();
    this.frame.setVisible(true);
  }
}
