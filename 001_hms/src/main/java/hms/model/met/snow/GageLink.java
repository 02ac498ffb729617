/*
 * Relays every change notification from a time-series gage to its owning snow component as a
 * single notifyChanged call, whatever changed. Each callback uses the owner directly, so none may
 * arrive after detach has cleared it.
 */
package hms.model.met.snow;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;
import hms.model.met.freqhypstorm.MetEvent;

class GageLink extends DataListener {
  private SnowComponent owner;

  /**
   * comp must be non-null, since every callback calls it without a check.
   */
  public GageLink(SnowComponent comp, TimeSeriesGage ls) {
    super(ls);

    this.owner = comp;
  }

  // Detaches from the gage and releases the reference to the owner.
  @Override
  public void detach() {
    super.detach();

    this.owner = null;
  }

  @Override
  public void onNameChanged(String n) {
    this.owner.notifyChanged();
  }

  @Override
  public void onDescriptionChanged(String n) {
    this.owner.notifyChanged();
  }

  @Override
  public void onPairChanged(String oldName, String newName) {
    this.owner.notifyChanged();
  }

  @Override
  public void onUpdate() {
    this.owner.notifyChanged();
  }

  @Override
  public void onMetEvent(MetEvent evt) {
    this.owner.notifyChanged();
  }

  @Override
  public void onIndexChanged(int n) {
    this.owner.notifyChanged();
  }

  @Override
  public void onCountChanged(int n) {
    this.owner.notifyChanged();
  }
}
