package hms.gui.basin;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

import javax.swing.SwingUtilities;

/**
 * Relays basin events; host is cleared on detach.
 */
class ModelChangeListener
  extends BasinObserver
{
  public ModelChangeListener(CombinedForecastDialog paramCombinedForecastDialog1, CombinedForecastDialog paramCombinedForecastDialog2, Project paramProject)
  {
    super(paramProject);
    this.owner = paramCombinedForecastDialog1;
    this.host = paramCombinedForecastDialog2;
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
    // Runs on the notifying thread with no null guard, unlike onNameIndexed, which is queued.
    CombinedForecastDialog.onBasinChanged(this.host, paramBasin);
  }
  
  @Override
  public void onNameIndexed(String paramString, int paramInt)
  {
    // The index and name are captured now, because the task runs later on the event thread.
    SwingUtilities.invokeLater(new ParameterChangeTask(this, paramInt, paramString));
  }
  
  CombinedForecastDialog host;
  final CombinedForecastDialog owner;
}
