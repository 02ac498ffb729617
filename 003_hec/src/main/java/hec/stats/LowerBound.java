/*
 * Builds one band value per ordinate from b0, c1vec, c2vec, pnmord and pa, with pc = 1 - prob.
 * Ordinates whose pnmord is at most 0.0001 keep b0.
 */
package hec.stats;

public  class LowerBound
{
    public static void compute(int numord, int numpts, double prob, double b0[],
                               double c1vec[], double c2vec[], double pnmord[],
                               double pa[], double pband[])
    {
        int i;
        double y, pc;
	pc = 1.- prob;
        for(i=0; i<numord; i++)
        {
            pband[i] = b0[i];
            if (pnmord[i] > .0001)
            {
                pband[i] = b0[i] - c1vec[i];
                // When pc is at most pa the square-root rise applies; e.g. pnmord 10, c1vec 4, pc
                // 0.05 gives b0 - 4 + sqrt(2).
                if (pc <= pa[i])
                    pband[i] = pband[i] + java.lang.Math.sqrt(pnmord[i]
                                                              * c1vec[i] * pc);
                else
                {
                    y = pnmord[i] * pnmord[i] - pnmord[i] * (c1vec[i]
                                                             + c2vec[i] * pc);
                    if (y < 0.)
                        y = 0.;
                    pband[i] = pband[i] + pnmord[i] - java.lang.Math.sqrt(y);
                }
            }
        }
    }
    public LowerBound() {
    }
}
