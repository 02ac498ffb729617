/*
 * Computes four band curves around the ordinates b0 for a method code. compute checks sizes, for
 * codes above 4 first spreads the scalars c1 and c2 into per-ordinate vectors by interpolating
 * around xMedian, prepares what the code needs, then calls errcrv once per probability level to
 * fill band1 to band4. errcrv hands codes 3/7 to LowerBound and 4/8 to MedianCurve. compute
 * returns 0 on success and 1 when a check fails.
 */
package hec.stats;

import java.io.BufferedWriter;

public  class ConfidenceBands
  {

    public static int compute(int analysisMethodId, int resultMethodId, int nordin, int numpts, double xMedian, double c1,
                              double c2, double b0[], double c1vec[], double c2vec[], double pnmord[], double pa[],
                              double band1[], double band2[], double band3[], double band4[])
    {
      int i;
      int status = 0;

      double[] c1v = new double[nordin];
      double[] c2v = new double[nordin];

      BufferedWriter nlog = null;

      // Returns 1 before touching any array when there are more ordinates than points; code 0 then
      // returns 0 with every output array left as it was.
      if (nordin > numpts)
      {
        return 1;
      }
      if (resultMethodId == 0)
      {
        return status;
      }

      /* do interpolation of confidence band parameters */
      if (resultMethodId > 4)
      {
        double c1Tmp = c1;
        double c2Tmp = c2;
        // Code 7 turns c1 and c2 into distances from xMedian, each floored at zero: c1 = 12, c2 =
        // 9, xMedian = 10 gives 2 and 1.
        if (resultMethodId == 7)
        {
          c1Tmp = c1 - xMedian;
          if (c1Tmp < 0.)
          {
            c1Tmp = 0.;
          }
          c2Tmp = xMedian - c2;
          if (c2 - xMedian > 0.)
          {
            c2Tmp = 0.;
          }
        }
        status = interpolate(nlog, analysisMethodId, nordin, numpts, xMedian, c1Tmp, c2Tmp, b0, c1v, c2v);
        if (status > 0)
        {
          return status;
        }
      }
      // Method 8 falls through with no copy, so c1v and c2v keep the values interpolation
      // filled in.
      if (resultMethodId != 3 && resultMethodId != 7)
      {
        if (resultMethodId <= 4)
        {
          for (i = 0; i < nordin; i++)
          {
            c1v[i] = c1vec[i];
            c2v[i] = c2vec[i];
          }
        }
      }
      else
      {
        /* lower bound methods: spread between the bounds and its upper share */
        for (i = 0; i < nordin; i++)
        {
          // Code 3 turns c1vec and c2vec into distances from b0 floored at zero; code 7 already
          // has them from interpolation. pa is the c2 share of the total, or 0 when the total is
          // not positive.
          if (resultMethodId == 3)
          {
            c1v[i] = c1vec[i] - b0[i];
            if (c1v[i] < 0)
            {
              c1v[i] = 0;
            }
            c2v[i] = b0[i] - c2vec[i];
            if (c2vec[i] - b0[i] > 0)
            {
              c2v[i] = 0;
            }
          }
          pnmord[i] = c1v[i] + c2v[i];
          pa[i] = 0.;
          if (pnmord[i] > 0.)
          {
            pa[i] = c2v[i] / pnmord[i];
          }
        }
      }

      double[] conf = new double[4];

      if (resultMethodId == 1 || resultMethodId == 5)
      {
        conf[0] = 0.97725;
        conf[1] = 0.8413;
        conf[2] = 0.1587;
        conf[3] = 0.02275;

      } else if (resultMethodId == 2 || resultMethodId == 6)
      {
        conf[0] = 0.97725;
        conf[1] = 0.8413;
        conf[2] = 0.1587;
        conf[3] = 0.02275;
      }
      else
      {
        conf[0] = .95;
        conf[1] = .75;
        conf[2] = .25;
        conf[3] = .05;
      }

      /* methods 2 and 6 work on log10 values */
      if (resultMethodId == 2 || resultMethodId == 6)
      {
        // Any non-positive b0 aborts with 1 before any b0 entry is converted to log10 form.
        for (i = 0; i < nordin; i++)
        {
          if (b0[i] <= 0)
          {
            return 1;
          }
        }
        // b0 is converted in place and raised back to 10^x below, so callers get it back only up
        // to rounding.
        for (i = 0; i < nordin; i++)
        {
          b0[i] = java.lang.Math.log10(b0[i]);
        }
      }
        errcrv(nlog, resultMethodId, nordin, numpts, conf[0], b0, c1v, c2v, pnmord, pa, band1);
        errcrv(nlog, resultMethodId, nordin, numpts, conf[1], b0, c1v, c2v, pnmord, pa, band2);
        errcrv(nlog, resultMethodId, nordin, numpts, conf[2], b0, c1v, c2v, pnmord, pa, band3);
        errcrv(nlog, resultMethodId, nordin, numpts, conf[3], b0, c1v, c2v, pnmord, pa, band4);

      if (resultMethodId == 2 || resultMethodId == 6)
      {
        for (i = 0; i < nordin; i++)
        {
          b0[i] = java.lang.Math.pow(10., b0[i]);
          band1[i] = java.lang.Math.pow(10., band1[i]);
          band2[i] = java.lang.Math.pow(10., band2[i]);
          band3[i] = java.lang.Math.pow(10., band3[i]);
          band4[i] = java.lang.Math.pow(10., band4[i]);
        }
      }
      // Only codes above 4 write the interpolated vectors back into c1vec and c2vec; pnmord and pa
      // are filled only for codes 3 and 7.
      if (resultMethodId > 4)
      {
        /* pass back new band parameters	*/
        for (i = 0; i < nordin; i++)
        {
          c1vec[i] = c1v[i];
          c2vec[i] = c2v[i];
        }
      }
      return status;
    }

    /* method codes: 0 copies b0; 1/5 normal deviate floored at b0[0]; 2/6 normal deviate;
     * 3/7 lower bound; 4/8 median curve */
    public static void errcrv(BufferedWriter rf, int resultMethodId, int nordin, int numpts, double alpha, double b0[],
                              double c1vec[], double c2vec[], double pnmord[], double pa[], double pband[])
    {

      int i;
      double zalpha;

      // Code 0 copies b0; codes outside 0 to 8 match no branch and leave pband untouched.
      if (resultMethodId == 0)
      {
        for (i = 0; i < nordin; i++)
        {
          pband[i] = b0[i];
        }
      }
      if (resultMethodId == 1 || resultMethodId == 5)
      {
        zalpha = NormalDistribution.getDeviate(alpha);
        for (i = 0; i < nordin; i++)
        {
          // Any band value at or below the first ordinate b0[0] is raised to b0[0].
          pband[i] = b0[i] + c1vec[i] * zalpha;
          if (pband[i] <= b0[0])
          {
            pband[i] = b0[0];
          }
        }
        return;

      } else if (resultMethodId == 2 || resultMethodId == 6)
      {
        zalpha = NormalDistribution.getDeviate(alpha);
        for (i = 0; i < nordin; i++)
        {
          pband[i] = b0[i] + c1vec[i] * zalpha;
        }
        return;
      } else if (resultMethodId == 3 || resultMethodId == 7)
      {
        // c2vec goes in LowerBound's c1vec position and c1vec in its c2vec position.
        LowerBound.compute(nordin, numpts, alpha, b0, c2vec, c1vec, pnmord, pa, pband);
      } else if (resultMethodId == 4 || resultMethodId == 8)
      {
        MedianCurve.compute(nordin, numpts, alpha, b0, c1vec, pband);
      }
    }

    public ConfidenceBands()
    {
    }

    private static int interpolate(BufferedWriter nlog, int interpMethodId, int nordin, int numpts, double xMedian, double c1,
                                   double c2, double b0[], double c1vec[], double c2vec[])
    {
      int i, n;
      boolean found;
      double x2, ratio;
      int status = 0;

      // Needs xMedian above b0[0]; n becomes the index of the first later ordinate above xMedian,
      // or nordin when xMedian is within 0.001 of the last ordinate, otherwise the method returns
      // 1.
      if (xMedian <= b0[0])
      {
        return 1;
      }
      n = 0;
      found = false;
      for (i = 1; i < nordin; i++)
      {
        n = i;
        if (b0[i] > xMedian)
        {
          found = true;
          break;
        }
      }

      if (!found)
      {
        n = nordin;
        if (java.lang.Math.abs(xMedian - b0[nordin - 1]) > .001)
        {
          return 1;
        }
      }
      x2 = xMedian - b0[0];

      c1vec[0] = 0.;
      c2vec[0] = 0.;


      // Below n the parameters ramp linearly from 0 at b0[0] to full value at xMedian; from n on
      // they stay at c1 and c2. Example: b0 = {0, 5, 10, 20}, xMedian 10, c1 2 gives n = 3 and
      // c1vec = {0, 1, 2, 2}.
      for (i = 1; i < n; i++)
      {
        ratio = (b0[i] - b0[0]) / x2;
        c1vec[i] = ratio * c1;
        c2vec[i] = ratio * c2;
      }

      for (i = n; i < nordin; i++)
      {
        c1vec[i] = c1;
        c2vec[i] = c2;
      }


      return status;
    }

    public static void main(String[] args)
    {
      double x1[] = {10, 50}, x2[] = {20, 60}, x3[] = {30, 70}, x4[] = {40, 80};
      int nordin = x1.length;
      double[] r1 = new double[nordin];
      double[] r2 = new double[nordin];
      double[] r3 = new double[nordin];
      double[] r4 = new double[nordin];
      // Demo with code 3: c2v floors to 0, so pnmord = 20 and pa = 0, and the 0.95 level gives r1
      // = b0 + 20 - sqrt(380), about {20.506, 60.506}; only an empty line is printed.
      ConfidenceBands.compute(0, 3,
                              nordin, nordin, 0, 0, 0, x2, x4, x3,
                              new double[nordin], new double[nordin], r1, r2, r3, r4);
      System.out.println("");
    }
  }
