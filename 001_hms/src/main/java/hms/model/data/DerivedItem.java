package hms.model.data;

/**
 * A non-recording precipitation gage of a gage set: its record gives the storm total, while the
 * timing comes from the recording gages of the set it belongs to.
 */
public class DerivedItem extends Gage
{
  /** The gage set the item belongs to. */
  protected DataContext context;

  public DerivedItem( String name, int interval, DataContext context )
  {
    super( name, interval, 0.0, 0.0, 0.0, 0.0 );
    this.context = context;
  }

  /**
   * Copies the item into another gage set.
   */
  public DerivedItem( DerivedItem source, DataContext context )
  {
    super( source );
    this.context = context;
  }

  public StormCategory getType( )
  {
    return StormCategory.NON_RECORDING;
  }
}
