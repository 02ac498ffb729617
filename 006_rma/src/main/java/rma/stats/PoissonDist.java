package rma.stats;

import cern.jet.random.Poisson;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * Poisson distribution with a single rate parameter lambda. Probabilities come from a Colt Poisson
 * object built on each call.
 */
public class PoissonDist implements DiscrDist {
    private double lam;

    /**
     * Constructs a PoissonDist with lambda=1.
     */
    public PoissonDist() {
        this.lam = 1.0;
    }

    /**
     * Constructs a PoissonDist with the desired lambda.
     * @param lam lambda-value
     */
    public PoissonDist(double lam) {
        // A non-positive lambda is stored as 0.0 rather than rejected, so the field never holds a
        // negative value.
        if (lam<=0) lam = 0.0;
        this.lam = lam;
    }

    /**
     * Sets lambda of the PoissonDist.
     * @param lam lambda, or 0.0 if not positive.
     */
    public void setLam(double lam) {
        if (lam<=0) lam = 0.0;
        this.lam = lam;
    }

    /**
     * Returns the lambda of the PoissonDist.
     * @return lambda-value
     */
    public double getLam() { return this.lam; }

    /**
     * Gets the type of this distribution.
     * @return "Poisson"
     */
    @Override
    public String getType() { return "Poisson"; }

    /**
     * Returns the parameter names of this distribution.
     * @return string array of names.
     */
    @Override
    public String[] getParamNames() {
        return new String[]{"Lambda"};
    }

    /**
     * Gets the parameter values that define this Poisson distribution.
     * @return double array of values.
     */
    @Override
    public double[] getParamVals() {
        return new double[]{getLam()};
    }

    /**
     * Gets a summary of the distribution.
     * @param fn format of numbers.
     * @return summary string
     */
    @Override
    public String getSummaryDef(String fn) {
        String[] names = getParamNames();
        double[] vals = getParamVals();
        if (names == null) return "";

        String c = "";
        // Builds "Lambda=<value>" in the given format. A comma appears only between parameters,
        // never at the end.
        for (int i=0; i<names.length; i++)
            c += names[i]+"="+String.format(fn,vals[i])+(i<names.length-1?",":"");
        return c;
    }

    /**
     * Returns a copy of this distribution.
     * @return a copy.
     */
    @Override
    public Object clone() {
        try {
            // Only a double field is held, so the shallow copy from Object.clone is a complete
            // copy.
            PoissonDist retval = (PoissonDist)super.clone();
            return retval;
        }
        catch (CloneNotSupportedException err) {
            System.out.println("Error: Clone not supported");
            err.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the distibution data of a previous state from the specified file stream.
     * @param fin reader object.
     */
    @Override
    public void read(BufferedReader fin) {
        try {
            String c = fin.readLine();
            // Lines are consumed until "PoissonDistEnd" or the end of the stream. Blank lines and
            // unknown keys are skipped, and a non-numeric Lam value throws NumberFormatException
            // out of this method.
            while (c!=null) {
                if (c.length()==0) c = fin.readLine();
                else {
                    String type = RMAIO.getType(c,":");
                    String param = RMAIO.getParam(c,":");
                    if (type.equals("PoissonDistEnd")) return;
                    else if (type.equals("Lam")) setLam(Double.parseDouble(param));
                    c = fin.readLine();
                }
            }
        }
        catch (IOException err) {
            System.out.println("Failed to read PoissonDist Data.   "+err);
        }
    }

    /**
     * Writes the distribution data to the specified output stream for a later read.
     * @param fout writer object.
     */
    @Override
    public void write(BufferedWriter fout) {
        RMAIO.fout(fout, "PoissonDistBegin");
        // Written as "Lam:<value>" so that read() can split it on ":".
        RMAIO.fout(fout, "Lam" + ":" + Double.toString(getLam()));
        RMAIO.fout(fout, "PoissonDistEnd");
    }

    /**
     * Gets the pdf of the distribution at discrete value p.
     * @param p discrete value
     * @return density of the distribution at value p.
     */
    @Override
    public double getPDF(int p) {
        // A new Poisson object is made per call with a null engine. Only pdf and cdf are used,
        // never sampling.
        return (new Poisson(lam,null)).pdf(p);
    }

    /**
     * Gets the cdf of the distribution at discrete value p.
     * @param p discrete value
     * @return cdf of the distribution at discrete value p.
     */
    @Override
    public double getCDF(int p) {
        return (new Poisson(lam,null)).cdf(p);
    }

    /**
     * Gets the inverse cdf (quantile function), i.e. the value x(p) such that cdf(x(p)) = p.
     * @param p cdf-value
     * @return inverse cdf at p, i.e. x(p), such that cdf(x(p))=p.
     */
    @Override
    public int invCDF(double p) {
        // A p below 0 maps to 0 and a p above 1 to Integer.MAX_VALUE instead of throwing.
        if (p<0) return 0;
        if (p>1) return Integer.MAX_VALUE;

        int lo = (int)Math.max(0,lam-8*lam);
        // The upper search bound starts at 9*lambda, e.g. lambda 2 gives hi 18, and grows until
        // its cdf reaches pup.
        int hi = (int)(getLam()+8*lam);
        Poisson poisson = new Poisson(lam,null);
        double plo = poisson.cdf(lo);
        // A p above 1-1E-8 returns hi directly without searching.
        double pup = 1-1E-8;
        while (poisson.cdf(hi) < pup) hi = 2*hi+1;
        int tol = 1;
        if (p<plo) return lo;
        if (p>pup) return hi;
        return search(poisson,p,tol,lo,hi);
    }

    // Bisection on [lo,hi] for the smallest value whose cdf exceeds p.
    private final static int search(Poisson poisson, double p, int tol, int lo, int hi) {
        // Each call halves [lo,hi], so the recursion depth is about log2(hi-lo).
        double mid = lo+(hi-lo)/2.0;
        if (hi-lo<=tol) return hi;
        if (poisson.cdf((int)mid) > p) return search(poisson,p,tol,lo,(int)mid);
        else return search(poisson,p,tol,(int)mid,hi);
    }
}
