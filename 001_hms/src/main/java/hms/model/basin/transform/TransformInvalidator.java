/*
 * Forwards each event from one DataSource to the target transform as a single fireChanged call.
 * The events are a data change, any of the three renames, a units change and a time-step change,
 * so the transform sees any of them as a change of its own.
 */
package hms.model.basin.transform;

import hms.model.data.DataSource;
import hms.model.data.TimeSeriesListenerBase;

class TransformInvalidator extends TimeSeriesListenerBase {

  private TransformParameters target;
  
  // outer instance
  final TransformParameters outer;

  public TransformInvalidator(TransformParameters outer, TransformParameters target, DataSource source) {

    super(source);
    this.outer = outer;

    this.target = target;

  }


  @Override
  public void dispose() {
    super.dispose();
    // Cleared after super.dispose() so the listener no longer holds the transform.
    this.target = null;
  }


  @Override
  public void onChange() {

    target.fireChanged();

  }


  @Override
  public void onRename(String newName) {

    target.fireChanged();

  }


  @Override
  public void onRenameTo(String newName) {

    target.fireChanged();

  }


  @Override
  public void onRenameBoth(String oldRename, String newRename) {

    target.fireChanged();

  }


  @Override
  public void onUnitsChange(int newUnits) {

    target.fireChanged();

  }


  @Override
  public void onStepChange(int intervalInMillis) {

    target.fireChanged();

  }

}
