package hms.model.met.radiation;

/**
 * Intercept the set grid name event
 */
public class GridNameListener extends RadiationGridListener
{

  /**
   * onGridNameChanged does nothing here; subclasses override it to react.
   */
  public GridNameListener(GriddedBristowCampbellRadiation source)
  {
    super(source);
  }

  /**
   * The radiation Grid name property has been changed.
   */
  @SuppressWarnings("unused")
  public void onGridNameChanged(String gridName)
  {
  }

}
