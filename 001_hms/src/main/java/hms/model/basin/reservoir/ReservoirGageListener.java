package hms.model.basin.reservoir;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;

/**
 * This class listens for changes to a {@link TimeSeriesGage} and notifies the
 * listener's route.
 */
class ReservoirGageListener extends DataListener {

  /**
   * Set to null by detach; every event handler forwards to this owner.
   */
  private SpecifiedOutflowRoute owner;

/**
 * Constructor
 *
 * @param owner the route that should be notified.
 * @param gage the gage to listen to.
 */
  public ReservoirGageListener (SpecifiedOutflowRoute owner, TimeSeriesGage gage) {
    // Registers with the gage through the DataListener base.
    super(gage);
    this.owner = owner;
  }

/**
 * Detaches the listener from the gage.  Also nulls its reference to its owner
 * route so that garbage collection can occur.
 */
  @Override
  public void detach () {
    super.detach();
    this.owner = null;
  }

/**
 * Handles a notification that the gage's name has changed.  Notifies the owner
 * route that its data has changed.
 *
 * @param name the gage's name.
 */
  @Override
  public void onNameChanged (String name) {
    // Each gage event, whatever its kind, is reduced to one data-changed notice on the route.
    owner.notifyDataChanged();
  }

/**
 * Handles a notification that the gage's description has changed.  Notifies the
 * owner route that its data has changed.
 *
 * @param description the gage's description.
 */
  @Override
  public void onDescriptionChanged (String description) {
    owner.notifyDataChanged();
  }

/**
 * Handles a notification that an attribute belonging to the gage has changed.
 *
 * @param pairName the name of the attribute that changed.
 * @param value the value of the attribute.
 */
  @Override
  public void onPairChanged (String pairName, String value) {
    owner.notifyDataChanged();
  }

/**
 * Handles the gage's onUpdate event by notifying the owner route that its
 * data has changed.
 */
  @Override
  public void onUpdate () {
    owner.notifyDataChanged();
  }

/**
 * Handles a notification that the gage's index has changed.
 *
 * @param index the gage's new index.
 */
  @Override
  public void onIndexChanged (int index) {
    owner.notifyDataChanged();
  }

/**
 * Handles a notification that the gage's count has changed.  Notifies the
 * owner route that its data has changed.
 *
 * @param count the new count.
 */
  @Override
  public void onCountChanged (int count) {
    owner.notifyDataChanged();
  }
}
