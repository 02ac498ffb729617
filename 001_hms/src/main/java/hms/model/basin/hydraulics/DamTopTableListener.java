package hms.model.basin.hydraulics;

import hms.model.data.DataSource;
import hms.model.data.TimeSeriesListenerBase;

/**
 * Listens to the cross-section table of a DamTopWeir2 and refreshes the
 * weir whenever the table changes.
 */
class DamTopTableListener extends TimeSeriesListenerBase {
  /**
   * DamTopWeir2 passes itself for both owner and section.
   */
  final DamTopWeir2 owner;
  private DamTopWeir2 section;

  /**
   * Constructs and initializes a <code>DamTopTableListener</code> object with
   * the specified data storage.
   * @param owner the <code>DamTopWeir2</code> object which owns this object
   * @param section the <code>DamTopWeir2</code> object which attached as a listener
   * @param source   the data storage of the object to be listened
   */
  public DamTopTableListener(DamTopWeir2 owner, DamTopWeir2 section, DataSource source) {
    super(source);
    this.owner = owner;
    this.section = section;
  }

  /**
   * Disposes the resources of this <code>DamTopTableListener</code> object.
   * The object should not be used after this method has been called.
   */
  @Override
  public void dispose() {
    super.dispose();
    // section is cleared here. The callbacks below use it without a check, so none may run after
    // dispose.
    section = null;
  }

  /**
   * Called when the data has changed.
   */
  @Override
  public void onDataChanged() {
    // Every table event, whatever its kind, comes down to a refresh of the weir's listeners.
    section.refreshListeners();
  }

  /**
   * Called when the name of the source data has changed.
   * @param name the new name of the tracked data
   */
  @Override
  public void onNameChanged(String name) {
    section.refreshListeners();
  }

 /**
  * Called when the file in which the data is stored has changed.
  * @param file the new file name
  */
  @Override
  public void onFileChanged(String file) {
    section.refreshListeners();
  }

  /**
   * Called when the units of the data have changed.
   * @param xUnits the new units of the x array
   * @param yUnits the new units of the y array
   */
  @Override
  public void onUnitsChanged(String xUnits, String yUnits) {
    section.refreshListeners();
  }

  /**
   * Called when the unit system of the data has changed.
   * @param unitSystem the new unit system
   */
  @Override
  public void onUnitSystemChanged(int unitSystem) {
    section.refreshListeners();
  }

  /**
   * Called when the unit system for the source data has been converted.
   * @param unitSystem the new unit system
   */
  @Override
  public void onUnitSystemConverted(int unitSystem) {
    section.refreshListeners();
  }
}
