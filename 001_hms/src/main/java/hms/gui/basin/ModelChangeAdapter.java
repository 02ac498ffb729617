/*
 * Refreshes the whole chart dialog whenever any basin in the observed project changes state. The
 * call is guarded by a NullPointerException catch, so a detached adapter does nothing.
 */
package hms.gui.basin;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

class ModelChangeAdapter
  extends BasinObserver
{
  public ModelChangeAdapter(BasinChartDialog owner, BasinChartDialog host, Project project)
  {
    super(project);
    this.owner = owner;
    this.host = host;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    // After this, refreshAll is called on null and the catch swallows it.
    this.host = null;
  }
  
  @Override
  public void onBasinStateChanged(Basin basin, boolean state)
  {
    try
    {
      this.host.refreshAll();
    }
    catch (NullPointerException npe) {}
  }
  
  private BasinChartDialog host;
  final BasinChartDialog owner;
}
