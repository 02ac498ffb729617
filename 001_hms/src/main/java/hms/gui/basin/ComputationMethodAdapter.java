/*
 * Routes forecast-alternative events to a combined forecast dialog. Source, label and path events
 * each pick one of two host refreshes depending on whether the name is non-empty. Enabled, visible
 * and saved events raise a category change only when their flag is false. Computed-element events
 * refresh the view that belongs to the category. Each handler catches NullPointerException, which
 * also covers calls made after detach has cleared host.
 */
package hms.gui.basin;

import hms.model.ComputationMethodCategory;
import hms.model.basin.BasinElement3;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastObserver;

class ComputationMethodAdapter
  extends ForecastObserver
{
  public ComputationMethodAdapter(CombinedForecastDialog owner, CombinedForecastDialog host, ForecastAlternative alternative)
  {
    super(alternative);
    this.owner = owner;
    this.host = host;
  }
  
  @Override
  public void detach()
  {
    super.detach();
    // Later events then reach a null host, and each handler's catch turns them into no-ops.
    this.host = null;
  }
  
  @Override
  public void onPairChanged(String oldName, String newName)
  {
    try
    {
      this.host.updateTitle();
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onSetSource(String name)
  {
    try
    {
      // A null or zero-length name leads to refreshLossRates. Any other name refreshes from the
      // engine instead.
      if ((name != null) && (name.length() > 0)) {
        this.host.refreshFromEngine();
      } else {
        this.host.refreshLossRates();
      }
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onSetLabel(String name)
  {
    try
    {
      // A null or zero-length label leads to refreshTransforms. Any other label refreshes the
      // tabs.
      if ((name != null) && (name.length() > 0)) {
        this.host.refreshTabs();
      } else {
        this.host.refreshTransforms();
      }
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onSetPath(String name)
  {
    try
    {
      // A null or zero-length path leads to refreshBaseflows. Any other path adds missing
      // baseflows.
      if ((name != null) && (name.length() > 0)) {
        this.host.addMissingBaseflows();
      } else {
        this.host.refreshBaseflows();
      }
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onSetEnabled(boolean configured)
  {
    try
    {
      // Only a false flag triggers the loss-rate category change; true is ignored.
      if (!configured) {
        CombinedForecastDialog.onCategoryChanged(this.host, ComputationMethodCategory.LOSS_RATE);
      }
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onSetVisible(boolean configured)
  {
    try
    {
      if (!configured) {
        CombinedForecastDialog.onCategoryChanged(this.host, ComputationMethodCategory.TRANSFORM);
      }
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onSetSaved(boolean configured)
  {
    try
    {
      if (!configured) {
        CombinedForecastDialog.onCategoryChanged(this.host, ComputationMethodCategory.BASEFLOW);
      }
    }
    catch (NullPointerException npe) {}
  }
  
  @Override
  public void onElementComputed(BasinElement3 element, ComputationMethodCategory category)
  {
    try
    {
      // Canopy and surface results stop here. Any category not tested below also passes through
      // with no refresh.
      if ((category.equals(ComputationMethodCategory.CANOPY)) || (category.equals(ComputationMethodCategory.SURFACE))) {
        return;
      }
      // Loss rate refreshes canopies, transform refreshes surfaces, and baseflow refreshes
      // sub-basins.
      if (category.equals(ComputationMethodCategory.LOSS_RATE)) {
        this.host.refreshCanopies();
      } else if (category.equals(ComputationMethodCategory.TRANSFORM)) {
        this.host.refreshSurfaces();
      } else if (category.equals(ComputationMethodCategory.BASEFLOW)) {
        this.host.refreshSubBasins();
      }
    }
    catch (NullPointerException npe) {}
  }
  
  private CombinedForecastDialog host;
  final CombinedForecastDialog owner;
}
