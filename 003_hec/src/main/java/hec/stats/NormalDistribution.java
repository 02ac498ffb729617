package hec.stats;

import rma.stats.NormalDist;

/**
 * The standard normal distribution.
 */
public class NormalDistribution implements Distribution
{
  private static final NormalDist STANDARD = new NormalDist(0.0, 1.0);

  /**
   * The standard normal deviate with the given non-exceedance probability: the z for which
   * P(Z <= z) = probability (0.8413 gives about 1).
   */
  public static double getDeviate(double probability)
  {
    return STANDARD.invCDF(probability);
  }
}
