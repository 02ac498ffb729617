/*
 * Shifts each ordinate b0 by (0.5 - prob) times c1vec; for example prob 0.95 gives b0 - 0.45 *
 * c1vec.
 */
package hec.stats;

public class MedianCurve
{
  public static void compute(int numord, int numpts, double prob, double b0[], double c1vec[], double pband[])
  {
    double dalpha = .5 - prob;
    if (prob > .5)
    {
      dalpha = .5 - prob;
    }
    for (int i = 0; i < numord; i++)
    {
      pband[i] = b0[i] + dalpha * c1vec[i];
    }
  }

}
