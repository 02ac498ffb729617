package hms.model.met.radiation;

/**
 * Observer of a gridded radiation controller.
 */
public class RadiationGridListener extends RadiationObserver
{
  /**
   * Accepts any gridded controller as source and adds no behaviour beyond RadiationObserver.
   */
  public RadiationGridListener(GriddedRadiationBase source)
  {
    super(source);
  }

}
