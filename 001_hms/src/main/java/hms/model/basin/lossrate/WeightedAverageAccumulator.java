/*
 * Builds weighted averages of surface, z and canopy values over basin elements and writes them
 * into the owner's grids, dividing each weighted sum by the inherited weightSum.
 */
package hms.model.basin.lossrate;

import hms.model.basin.BasinElement;

class WeightedAverageAccumulator extends LossRateAccumulator
{
  final GriddedDeficitConstantLoss owner2;

  double zWeighted;
  double cWeighted;
  double sWeighted;

  public WeightedAverageAccumulator(GriddedDeficitConstantLoss owner)
  {
    super(owner);

    owner2 = owner;
  }

  protected void addWeight(BasinElement element)
  {
    super.addWeight(element);

    double weight = element.getWeight();
    // Only surface and z are summed here; canopy is summed only during accumulate.
    sWeighted += weight * element.getSurfaceValue();
    zWeighted += weight * element.getZValue();
  }

  protected void begin()
  {
    super.begin();
    // Stores the surface and z averages at index 0 and leaves the canopy grid alone.
    owner2.getSurfaceGrid().setValue(0, sWeighted/weightSum);
    owner2.getZGrid().setValue(0, zWeighted/weightSum);
  }

  protected void reset()
  {
    super.reset();
    sWeighted = 0;
    zWeighted = 0;
    cWeighted = 0;
  }

  protected void accumulate(BasinElement element)
  {
    super.accumulate(element);

    double weight = element.getWeight();
    sWeighted += weight*element.getSurfaceValue();
    zWeighted += weight*element.getZValue();
    cWeighted += weight*element.getCanopyValue();
  }

  protected void storeResult(int idx)
  {
    super.storeResult(idx);

    owner2.getCanopyGrid().setValue(idx, cWeighted/ weightSum);
    // With weights 1 and 3, surface values 2 and 6 and a weightSum of 4, the stored average is (2
    // + 18) / 4 = 5.
    owner2.getSurfaceGrid().setValue(idx, sWeighted/weightSum);
    owner2.getZGrid().setValue(idx, zWeighted/weightSum);
  }
}
