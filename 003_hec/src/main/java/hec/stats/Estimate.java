/*
 * Holds a public mean and deviation alongside a distribution fixed at construction.
 */
package hec.stats;

public class Estimate
{
  public double mean;
  public double deviation;
  final Distribution distribution;

  public Estimate(Distribution distribution)
  {
    this.distribution = distribution;
  }
}
