/*
 * Relays project basin events to a combined forecast dialog. A basin state change goes straight to
 * onBasinChanged. An indexed-name event is posted to the event thread as a ParameterChangeTask,
 * using the index as the task's mode.
 */
package hms.gui.basin;

import hms.model.BasinObserver;
import hms.model.Project;
import hms.model.basin.Basin;

import javax.swing.SwingUtilities;

class ModelChangeListener
  extends BasinObserver
{
  public ModelChangeListener(CombinedForecastDialog owner, CombinedForecastDialog host, Project project)
  {
    super(project);
    this.owner = owner;
    this.host = host;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    this.host = null;
  }
  
  @Override
  public void onBasinStateChanged(Basin basin, boolean state)
  {
    // Unlike the other handlers here, this call has no catch and passes host through even when
    // detach has cleared it.
    CombinedForecastDialog.onBasinChanged(this.host, basin);
  }
  
  @Override
  public void onNameIndexed(String name, int index)
  {
    SwingUtilities.invokeLater(new ParameterChangeTask(this, index, name));
  }
  
  /**
   * Package-visible because ParameterChangeTask reads it when it runs. A detach before then leaves
   * it null.
   */
  CombinedForecastDialog host;
  final CombinedForecastDialog owner;
}
