/*
 * Runnable that writes a formatted end time into the label named "end_time", which the owner finds
 * inside the given panel; a null or undefined time leaves the label unchanged.
 */
package hms.gui.results;

import hec.heclib.util.HecTime;

import hms.model.data.DataSettings;

import javax.swing.JPanel;

class BasinEndTimeUpdater
  implements Runnable
{
  final OptimizerSummaryPanel2 owner;
  private final HecTime time;
  private final JPanel panel;

  BasinEndTimeUpdater(OptimizerSummaryPanel2 owner, HecTime time, JPanel panel)
  {
    this.owner = owner;
    this.time = time;
    this.panel = panel;
  }

  public void run() {
    if ((this.time != null) && (this.time.isDefined()))
      this.owner.findLabelByName(this.panel, "end_time").setText(DataSettings.formatTime(this.time, false));
  }
}
