package hms.gui.basin;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

/**
 * Refreshes the whole chart dialog on any basin state change.
 */
class ModelChangeAdapter
  extends BasinObserver
{
  public ModelChangeAdapter(BasinChartDialog paramBasinChartDialog1, BasinChartDialog paramBasinChartDialog2, Project paramProject)
  {
    super(paramProject);
    this.owner = paramBasinChartDialog1;
    this.host = paramBasinChartDialog2;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    this.host = null;
  }
  
  @Override
  public void onBasinStateChanged(Basin paramBasin, boolean paramBoolean)
  {
    try
    {
      // Both arguments are ignored; every change triggers a full refresh.
      this.host.refreshAll();
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  private BasinChartDialog host;
  final BasinChartDialog owner;
}
