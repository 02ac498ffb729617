/*
 * Shared base for gridded radiation controllers; it passes both constructors through and overrides
 * the parameter check.
 */
package hms.model.met.radiation;

import hms.model.met.MeteorologyManager;

import java.util.List;

public abstract class GriddedRadiationBase extends RadiationController
{
  public GriddedRadiationBase(MeteorologyManager metModel, RadiationType type)
  {
    super(metModel, type);
  }

  public GriddedRadiationBase(RadiationController c, MeteorologyManager metModel)
  {
    super(c, metModel);
  }

    /* (non-Javadoc)
     * @see hms.model.met.radiation.RadiationController#checkParameter(java.util.List, java.lang.String)
     */
    @SuppressWarnings("unused")
    @Override
    public int checkParameter(List subbasins, String pID)
    {
      // Always reports no errors, so gridded methods skip the per-subbasin status check done in
      // the base class.
      return 0;
    }
}
