package hms.gui.basin;

import hms.model.ComputationMethodCategory;
import hms.model.basin.BasinElement3;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastObserver;

/**
 * Relays forecast-alternative events to the host dialog. Only host is cleared on detach; owner
 * keeps its reference.
 */
class ComputationMethodAdapter
  extends ForecastObserver
{
  public ComputationMethodAdapter(CombinedForecastDialog paramCombinedForecastDialog1, CombinedForecastDialog paramCombinedForecastDialog2, ForecastAlternative paramForecastAlternative)
  {
    super(paramForecastAlternative);
    this.owner = paramCombinedForecastDialog1;
    this.host = paramCombinedForecastDialog2;
  }
  
  /**
   * Once this runs, host is null, so every handler below ends in a caught NullPointerException and
   * does nothing.
   */
  @Override
  public void detach()
  {
    super.detach();
    this.host = null;
  }
  
  /**
   * Any NullPointerException here is discarded, including one thrown inside the host call.
   */
  @Override
  public void onPairChanged(String paramString1, String paramString2)
  {
    try
    {
      this.host.updateTitle();
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  /**
   * A non-empty source refreshes from the engine; a null or empty one refreshes loss rates. Label
   * and path below follow the same split.
   */
  @Override
  public void onSetSource(String paramString)
  {
    try
    {
      if ((paramString != null) && (paramString.length() > 0)) {
        this.host.refreshFromEngine();
      } else {
        this.host.refreshLossRates();
      }
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  @Override
  public void onSetLabel(String paramString)
  {
    try
    {
      if ((paramString != null) && (paramString.length() > 0)) {
        this.host.refreshTabs();
      } else {
        this.host.refreshTransforms();
      }
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  @Override
  public void onSetPath(String paramString)
  {
    try
    {
      if ((paramString != null) && (paramString.length() > 0)) {
        this.host.addMissingBaseflows();
      } else {
        this.host.refreshBaseflows();
      }
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  /**
   * Only false triggers a category change; true is ignored.
   */
  @Override
  public void onSetEnabled(boolean paramBoolean)
  {
    try
    {
      if (!paramBoolean) {
        CombinedForecastDialog.onCategoryChanged(this.host, ComputationMethodCategory.LOSS_RATE);
      }
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  @Override
  public void onSetVisible(boolean paramBoolean)
  {
    try
    {
      if (!paramBoolean) {
        CombinedForecastDialog.onCategoryChanged(this.host, ComputationMethodCategory.TRANSFORM);
      }
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  @Override
  public void onSetSaved(boolean paramBoolean)
  {
    try
    {
      if (!paramBoolean) {
        CombinedForecastDialog.onCategoryChanged(this.host, ComputationMethodCategory.BASEFLOW);
      }
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  /**
   * A null category fails at the first equals and is dropped by the catch. Canopy and surface
   * return early and trigger no refresh.
   */
  @Override
  public void onElementComputed(BasinElement3 paramBasinElement, ComputationMethodCategory paramComputationMethodCategory)
  {
    try
    {
      if ((paramComputationMethodCategory.equals(ComputationMethodCategory.CANOPY)) || (paramComputationMethodCategory.equals(ComputationMethodCategory.SURFACE))) {
        return;
      }
      if (paramComputationMethodCategory.equals(ComputationMethodCategory.LOSS_RATE)) {
        this.host.refreshCanopies();
      } else if (paramComputationMethodCategory.equals(ComputationMethodCategory.TRANSFORM)) {
        this.host.refreshSurfaces();
      } else if (paramComputationMethodCategory.equals(ComputationMethodCategory.BASEFLOW)) {
        this.host.refreshSubBasins();
      }
    }
    catch (NullPointerException localNullPointerException) {}
  }
  
  private CombinedForecastDialog host;
  final CombinedForecastDialog owner;
}
