/*
 * Relays every change notice from a bound percent-graph data source to the owning S-graph
 * transform, which creates this listener and releases it on rebinding or disposal.
 */
package hms.model.basin.transform;

import hms.model.data.DataSource;
import hms.model.data.TimeSeriesListenerBase;

class SGraphTableListener extends TimeSeriesListenerBase
{
  private SGraphTransform owner;

  public SGraphTableListener(SGraphTransform owner, DataSource source)
  {
    super(source);
    this.owner = owner;
  }

  /**
   * Clears the owner reference after the base release, so the transform can no longer be reached
   * through this listener.
   */
  public void release()
  {
    super.release();
    owner = null;
  }

  /**
   * Every table or series event, whatever its arguments, just raises a change on the owner.
   */
  public void onTableChanged()
  {
    owner.fireChanged();
  }

  public void onSeriesChanged(String seriesName)
  {
    owner.fireChanged();
  }

  public void onSeriesRemoved(String seriesName)
  {
    owner.fireChanged();
  }

  public void onSeriesFormatChanged(String seriesName, String timeSeriesFormat)
  {
    owner.fireChanged();
  }

  public void onIntervalChanged(int interval)
  {
    owner.fireChanged();
  }

  public void onIntervalCountChanged(int interval)
  {
    owner.fireChanged();
  }
}
