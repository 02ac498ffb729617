package app.gui;

import hms.model.basin.BasinModel;
import hms.model.basin.ComponentElement;
import hms.model.basin.baseflow.BaseflowMethod;
import hms.model.basin.canopy.CanopyMethod;
import hms.model.basin.lossrate.LossRateMethod;
import hms.model.basin.sediment.SedimentMethod;
import hms.model.basin.surface.SurfaceMethod;
import hms.model.basin.transform.TransformMethod;

import javax.swing.SwingUtilities;

/**
 * Watches the subbasin a ComponentEditor edits: when one of its methods changes, the editor's
 * tabs of that method are built again for the new method, on the event dispatch thread.
 */
class SubbasinMethodForwarder
  extends ComponentElement
{
  final ComponentEditor editor;

  SubbasinMethodForwarder(ComponentEditor editor, BasinModel subbasin)
  {
    super(subbasin);
    this.editor = editor;
  }

  @Override
  public void onCanopyMethodChanged(CanopyMethod method)
  {
    this.editor.refreshSubbasinLater();
  }

  @Override
  public void onSurfaceMethodChanged(SurfaceMethod method)
  {
    this.editor.refreshJunctionLater();
  }

  @Override
  public void onLossRateMethodChanged(LossRateMethod method)
  {
    SwingUtilities.invokeLater(new RemoveRefreshRateTabsTask(this.editor));
  }

  @Override
  public void onTransformMethodChanged(TransformMethod method)
  {
    SwingUtilities.invokeLater(new BasinTabRefreshTask(this.editor));
  }

  @Override
  public void onBaseflowMethodChanged(BaseflowMethod method)
  {
    SwingUtilities.invokeLater(new PanelTabRefreshTask(this.editor));
  }

  @Override
  public void onSedimentMethodChanged(SedimentMethod method)
  {
    SwingUtilities.invokeLater(new GateTabRefreshTask(this.editor));
  }
}
