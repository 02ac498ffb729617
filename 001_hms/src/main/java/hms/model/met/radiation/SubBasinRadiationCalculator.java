/*
 * A BristowCampbellListener tied to a GriddedBristowCampbellRadiation2 source, adding nothing to
 * its parent.
 */
package hms.model.met.radiation;

public class SubBasinRadiationCalculator extends BristowCampbellListener
{

  public SubBasinRadiationCalculator(GriddedBristowCampbellRadiation2 source)
  {
    super(source);
  }

}
