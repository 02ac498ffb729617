package hec.stats;

public class StudentT
{
  /**
   * Evaluates the student t-distribution:
   * P(t) = t-distribution with probability P(t) and nu degrees of freedom on the
   * Interval (0,1).
   * @param nu degrees of freedom (>0)
   * @param prob probability
   * @return the t value, negated when prob is above 0.5
   * @throws IllegalArgumentException if nu is below 1 or prob is outside (0,1)
   */
  public static double getTvalue(int nu, double prob) throws IllegalArgumentException
  {
    double x, y, erf, g1, g2, g3;
    double upper, p2;
    double b = 96.36, b5 = 48., b4, b3, b1, b2;

    double PIBY2 = 1.5707963267948966;
    double erfarg, term;
    double nuPrime; /* nu as a double */

    // The tail area is folded to at most 0.5, and the sign is put back at the end.
    double PPROBINTCOFF1 = prob;
    if (PPROBINTCOFF1 > 0.5)
    {
      PPROBINTCOFF1 = 1 - PPROBINTCOFF1;
    }

    erfarg = 2. * PPROBINTCOFF1;
    try
    {
      // A probability of exactly 0.5 yields 0 before nu is checked.
      if (erfarg >= 1.)
      {
        return 0.;
      }
    }
    catch (IllegalArgumentException e)
    {

      throw e;
    }

    try
    {
      if (nu < 1)
      {
        errorDegreesOfFreedom();
      }
    }
    catch (IllegalArgumentException e)
    {
      throw e;
    }
    try
    {
      if (erfarg <= 0.)
      {
        errorProbabilityOutsideOfRange();
      }
    }
    catch (IllegalArgumentException e)
    {
      throw e;
    }


    // One degree of freedom uses the closed form cot(pi*p/2).
    if (nu < 2)
    {
      term = PIBY2 * erfarg;
      upper = 1. / Math.tan(term);
    }
      /* special case: two degrees of freedom */
    else if (nu == 2)
    {
      term = erfarg * (2. - erfarg);
      upper = Math.sqrt(2. / term - 2.);
    }
    else
    {
      /* get first approximation */
      nuPrime = nu;
      x = 1. / (nuPrime - .5);
      b1 = b5 / (x * x);
      b2 = ((20700 * x / b1 - 98) * x - 16) * x;
      b3 = b + b2;
      b4 = (94.5 / (b1 + b3) - 3) / b1 + 1.;
      term = b4 * Math.sqrt(x * PIBY2) * nuPrime;
      g3 = Math.pow(term * erfarg, 2. / nuPrime);
      // Large g3 takes the path seeded by the normal deviate; otherwise the small-tail expansion
      // is used.
      if (g3 > x + .05)
      {
        /*    initial approximation of upper from the normal deviate */
        erf = NormalDistribution.getDeviate(.5 * erfarg);

        y = erf * erf;
        if (nuPrime < 5)
        {
          b3 += .3 * (nuPrime - 4.5) * (erf + .6);
        }
        p2 = ((((0.4 * y + 6.3) * y + 36.) * y + 94.5)
               / ((((0.05 * term * erf - 5.) * erf - 7.) * erf - 2.) * erf + b1 + b3) - y - 3.)
              / b1 + 1.;
        upper = erf * p2;
        g1 = x * upper * upper;
        g2 = 0.5 * g1 * g1 + g1;
        // The series for exp(g1)-1 is only kept while it stays below .002; larger values use exp
        // directly.
        if (g2 > .002)
        {
          g2 = Math.exp(g1) - 1.;
        }
        upper = g2;


      } else
      {
        upper = ((1. / (((nuPrime + 6.) / (nuPrime * g3) - 0.089 * term - 0.822) * (nuPrime + 2.) * 3.)
                 + 0.5 / (nuPrime + 4.)) * g3 - 1.) * (nuPrime + 1.) / (nuPrime + 2.) + 1. / g3;
      }
      x = Math.sqrt(nuPrime * upper);
      upper = x;

    }
    if (prob > 0.5)
    {
      upper = -upper;
    }
    return upper;

  }

  protected static void errorDegreesOfFreedom()
  {
    throw new IllegalArgumentException("Degrees of Freedom < 1");
  }

  protected static void errorProbabilityOutsideOfRange()
  {
    throw new IllegalArgumentException("Probability is outside range (0,1)");
  }

}
