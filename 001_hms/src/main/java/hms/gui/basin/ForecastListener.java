package hms.gui.basin;

import hms.model.ComputationMethodCategory;
import hms.model.basin.BasinElement3;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastObserver;

/** Forwards forecast events to the dialog, ignoring them once detached.*/
class ForecastListener extends ForecastObserver
{
   final ForecastParamDialog  owner;

   /**
    * Callbacks use the dialog field rather than owner, because detach nulls only the dialog field.
    */
   public ForecastListener(ForecastParamDialog d, ForecastParamDialog c, ForecastAlternative f)
   {
    super(f);
    owner=d;
    dialog = c;
   }

  private ForecastParamDialog dialog;

  @Override
  public void detach() {
    super.detach();
    dialog = null;
  }

  /** Refreshes the dialog title. */
  @Override
  public void onPairChanged(String oldName, String newName) {
    try { dialog.refreshTitle(); } catch (NullPointerException e) {}
  }

  /** Closes the dialog if a loss-rate method is edited and the given name is empty. */
  @Override
  public void onSetSource(String zoneName) {
    try { dialog.scheduleCategoryCheck(zoneName,ComputationMethodCategory.LOSS_RATE); } catch (NullPointerException e) {}
  }

  /** Closes the dialog if a transform method is edited and the given name is empty. */
  @Override
  public void onSetLabel(String zoneName) {
    try { dialog.scheduleCategoryCheck(zoneName,ComputationMethodCategory.TRANSFORM); } catch (NullPointerException e) {}
  }

  /**
   * Closes the dialog if a baseflow method is edited and the given name is empty.
   */
  @Override
  public void onSetPath(String zoneName) {
    try { dialog.scheduleCategoryCheck(zoneName,ComputationMethodCategory.BASEFLOW); } catch (NullPointerException e) {}
  }

  /** Closes the dialog on a false flag if a loss-rate method is edited. */
  @Override
  public void onSetEnabled(boolean configured) {
    try {
      if(!configured) {
        // A detached listener passes null here, and the resulting exception is swallowed below.
        ForecastParamDialog.requestCategoryMismatch(dialog, ComputationMethodCategory.LOSS_RATE);
      }
    } catch (NullPointerException e) {}
  }

  /**
   * Closes the dialog on a false flag if a transform method is edited.
   */
  @Override
  public void onSetVisible(boolean configured) {
    try {
      if(!configured) {
        ForecastParamDialog.requestCategoryMismatch(dialog, ComputationMethodCategory.TRANSFORM);
      }
    } catch (NullPointerException e) {}
  }

  /**
   * Closes the dialog on a false flag if a baseflow method is edited.
   */
  @Override
  public void onSetSaved(boolean configured) {
    try {
      if (!configured) {
        ForecastParamDialog.requestCategoryMismatch(dialog, ComputationMethodCategory.BASEFLOW);
      }
    } catch (NullPointerException e) {}
  }

  /** Checks whether the edited method is still used in the forecast. */
  @Override
  public void onElementComputed(BasinElement3 element, ComputationMethodCategory category) {
    // The element and category are ignored; every computed element triggers a full availability
    // check.
    try { dialog.scheduleMethodAvailabilityCheck(); } catch (NullPointerException ne) {}
  }
}
