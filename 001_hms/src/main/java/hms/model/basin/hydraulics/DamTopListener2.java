package hms.model.basin.hydraulics;

/**
 * Listener for changes to the table of a <code>DamTopWeir2</code>.
 */
public class DamTopListener2
  extends HydraulicListener {

  /**
   * Constructs and initializes a <code>DamTopListener2</code> object with the
   * specified component to be listened.
   * @param component the dam top weir object
   */
  public DamTopListener2(DamTopWeir2 component) {
    // onTableChanged below does nothing unless overridden. It receives the name from
    // notifyListeners, which is empty after the table is removed.
    super(component);
  }

  /**
   * Called when the data table for the tracked dam top weir has changed.
   * @param name the new data table name
   */
  public void onTableChanged(String name) {}
}
