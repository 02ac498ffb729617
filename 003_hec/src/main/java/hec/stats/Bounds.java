/*
 * Holds lower, upper and center values as public fields, with no logic.
 */
package hec.stats;

public class Bounds
{
  public double lower;
  public double upper;
  public double center;

}
