package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rma.util.RMAIO;

/**
 * Continuous distribution given by a table of x-values and cdf-values, linearly interpolated
 * between table points.
 */
public class TableDist implements ContDist {
    private double[] xs = new double[0];
    private double[] cdfs = new double[0];

    /**
     * Constructs an empty table.
     */
    public TableDist() {
    }

    /**
     * Constructs a table with cdf-values from parameter.
     * @param xs array of x-values.
     * @param cdfs array of cdf-values.
     */
    public TableDist(double[] xs, double[] cdfs) {
        setTable(xs,cdfs);
    }

    /**
     * Constructs a table with evenly spaced cdf-values.
     * @param xs array of x-values.
     */
    public TableDist(double[] xs) {
        setTable(xs,evenlySpaced(xs.length));
    }

    /**
     * Gets an array with evenly spaced values in (0,1).
     * @param n length of array
     * @return array
     */
    private static double[] evenlySpaced(int n) {
        double[] p = new double[n];
        // Midpoints of n equal slices, e.g. n=4 gives 0.125, 0.375, 0.625, 0.875, so 0 and 1 never
        // occur.
        for (int i=0; i<n; i++) p[i] = (i+0.5)/n;
        return p;
    }

    /**
     * Sets to a table with the given xs- and cdf-values.
     * @param xs array of x-values.
     * @param cdfs array of cdf-values.
     */
    public void setTable(double[] xs, double[] cdfs) {
        // Null or mismatched arrays leave the current table unchanged, and the caller is not told.
        if (xs==null || cdfs==null || xs.length!=cdfs.length) return;
        double[] u = xs.clone();
        double[] v = cdfs.clone();
        // Both arrays are sorted independently, so pairs are matched by rank rather than input
        // position, which keeps cdf non-decreasing in x. Working on copies means the caller's
        // arrays are never reordered.
        Arrays.sort(u);
        Arrays.sort(v);
        // A cdf-value outside [0,1] also leaves the table unchanged without notice.
        if (u.length>0 && (v[0]<0 || v[u.length-1]>1)) return;
        this.xs = u;
        this.cdfs = v;
    }

    /**
     * Number of values in table.
     * @return number of values, 0 if empty.
     */
    public int size() {
        if (xs==null) return 0;
        else return xs.length;
    }

    /**
     * Gets the array of x-values.
     * @return array of x-values.
     */
    public double[] getXArray() { return xs; }

    /**
     * Gets the array of cdf-values.
     * @return array of cdf-values.
     */
    public double[] getCDFArray() { return cdfs; }

    /**
     * Gets the type of this distribution.
     * @return "Table"
     */
    @Override
    public String getType() { return "Table"; }

    /**
     * Returns the parameter names of this distribution.
     * @return string array of names
     */
    @Override
    public String[] getParamNames() { return new String[]{}; }

    /**
     * Gets the parameter values that define this distribution.
     * @return empty double array.
     */
    @Override
    public double[] getParamVals() { return new double[]{}; }

    /**
     * Gets a summary of the distribution.
     * @param fn format of values.
     * @return summary, i.e. "User-defined".
     */
    @Override
    public String getSummaryDef(String fn) { return "User-defined"; }

    /**
     * Returns a copy of this distribution.
     * @return a copy.
     */
    @Override
    public Object clone() {
        try {
            TableDist retval = (TableDist)super.clone();
            // Both arrays are copied so that the clone and the original never share table storage.
            retval.xs = this.xs.clone();
            retval.cdfs = this.cdfs.clone();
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
            List<Double> list_xs = new ArrayList<Double>();
            List<Double> list_cdfs = new ArrayList<Double>();
            String c = fin.readLine();
            while (c!=null) {
                if (c.length()==0) c = fin.readLine();
                else {
                    String type = RMAIO.getType(c,":");
                    String param = RMAIO.getParam(c,":");
                    // Collected entries are applied only when the end tag is seen. If the stream
                    // ends first, the table stays as it was.
                    if (type.equals("TableDistEnd")) {
                        double[] u = new double[list_xs.size()];
                        double[] v = new double[list_xs.size()];
                        for (int i=0; i<list_xs.size(); i++) {
                            u[i] = list_xs.get(i);
                            v[i] = list_cdfs.get(i);
                        }
                        setTable(u,v);
                        return;
                    }
                    else if (type.equals("Entry")) {
                        // Entry lines have the form "Entry:<x>,<cdf>", as produced by write().
                        String st_x = RMAIO.getType(param,",");
                        String st_cdf = RMAIO.getParam(param,",");
                        list_xs.add(Double.parseDouble(st_x));
                        list_cdfs.add(Double.parseDouble(st_cdf));
                    }
                    c = fin.readLine();
                }
            }
        }
        catch (IOException err) {
            System.out.println("Failed to read TableDist Data.   "+err);
        }
    }

    /**
     * Writes the distribution data to the specified output stream for a later read.
     * @param fout writer object.
     */
    @Override
    public void write(BufferedWriter fout) {
        RMAIO.fout(fout, "TableDistBegin");
        for (int i=0; i<xs.length; i++)
            RMAIO.fout(fout, "Entry" + ":" + Double.toString(xs[i]) + "," + Double.toString(cdfs[i]));
        RMAIO.fout(fout, "TableDistEnd");
    }

    /**
     * Gets the cdf of the distribution at parameter value x, by table interpolation.
     * @param x parameter value
     * @return cdf of the distribution at value x; 0.0 below and 1.0 above the table range.
     */
    @Override
    public double getCDF(double x) {
        // With fewer than two points there is no interval to interpolate, so NaN is returned.
        if (xs.length==0 || xs.length==1) return Double.NaN;

        // For an absent x, binarySearch returns -(insertion point)-1, so -1 means below the first
        // x and -(length+1) means above the last.
        int i = Arrays.binarySearch(xs,x);

        if (i==-1) return 0.0;                      // x < xs[0]
        else if (i==-(xs.length+1)) return 1.0;     // x > xs[xs.length-1]
        else if (i>=0) return cdfs[i];              // x = xs[i]
        else {                                      // xs[k-1] < x < xs[k]
            int k = -i-1;
            // Linear interpolation, e.g. xs 0,2 with cdfs 0.2,0.6 at x=1 gives (0.6*1-0.2*(-1))/2
            // = 0.4.
            return (cdfs[k]*(x-xs[k-1]) - cdfs[k-1]*(x-xs[k])) / (xs[k]-xs[k-1]);
        }
    }

    /**
     * Gets the pdf of the distribution at parameter value x, by table interpolation.
     * @param x parameter value
     * @return pdf of the distribution at value x; 0.0 if outside table range.
     */
    @Override
    public double getPDF(double x) {
        if (xs.length==0 || xs.length==1) return 0.0;

        int i = Arrays.binarySearch(xs,x);

        if (i==-1) return 0.0;                     // x < xs[0]
        else if (i==-(xs.length+1)) return 0.0;    // x > xs[xs.length-1]

        int a,b;
        if (i>=0) {                                // x = xs[i]
            // At an exact table point the slope spans both neighbours. At either end of the table
            // it uses one side only.
            a = Math.max(i-1,0);                   // neighbouring indices, clamped to the table
            b = Math.min(i+1,xs.length-1);
        }
        else {                                     // xs[k-1] < x < xs[k]
            int k = -i-1;
            a = k-1;                               // always different
            b = k;
        }
        // Equal x-values leave the slope undefined, so NaN is returned.
        if (xs[b]==xs[a]) return Double.NaN;
        else return (cdfs[b]-cdfs[a])/(xs[b]-xs[a]);
    }

    /**
     * Gets the inverse cdf (quantile function), i.e. the value x(p) such that cdf(x(p)) = p, by table interpolation.
     * @param p cdf-value
     * @return inverse cdf at p, i.e. x(p), such that cdf(x(p))=p.
     */
    @Override
    public double invCDF(double p) {
        if (cdfs.length==0 || cdfs.length==1) return Double.NaN;

        int i = Arrays.binarySearch(cdfs,p);

        if (i==-1) return xs[0];                            // p < cdfs[0]
        else if (i==-(cdfs.length+1)) return xs[cdfs.length-1];  // p > cdfs[cdfs.length-1]
        else if (i>=0) return xs[i];                        // p = cdfs[i]
        else {
            int k = -i-1;                                   // cdfs[k-1] < p < cdfs[k]
            // Between two cdf-values this linearly interpolates the neighbouring x-values.
            return xs[k-1] + (p-cdfs[k-1])*(xs[k]-xs[k-1])/(cdfs[k]-cdfs[k-1]);
        }
    }

    /**
     * Gets the mean of this table, approximated by trapezoidal sums
     * @return mean
     */
    public double mean() {
        return mean(xs,cdfs);
    }

    /**
     * Gets the standard deviation of this table approximated by trapezoidal sums.
     * @return standard deviation
     */
    public double stdv() {
        return stdv(xs,cdfs);
    }

    /**
     * Gets the mean of a table, approximated by trapezoidal sums.
     * @param table table object
     * @return mean
     */
    public static double mean(TableDist table) {
        return mean(table.xs,table.cdfs);
    }

    /**
     * Gets the standard deviation of a table, approximated by trapezoidal sums.
     * @param table table object
     * @return standard deviation
     */
    public static double stdv(TableDist table) {
        return stdv(table.xs,table.cdfs);
    }

    /**
     * Gets the mean of a table, approximated by trapezoidal sums.
     * @param xs array of x-values
     * @param cdfs array of cdf-values
     * @return mean
     */
    public static double mean(double[] xs, double[] cdfs) {
        double sum = 0.0;
        // Each interval adds its midpoint weighted by its probability mass. The sum is divided by
        // the covered mass (last cdf minus first), e.g. 0.75 for four evenly spaced cdf-values.
        for (int i=1; i<xs.length; i++)
            sum += 0.5*(xs[i]+xs[i-1]) * (cdfs[i]-cdfs[i-1]);
        return sum/(cdfs[xs.length-1]-cdfs[0]);
    }

    /**
     * Gets the standard deviation of a table, approximated by trapezoidal sums.
     * @param xs array of x-values
     * @param cdfs array of cdf-values
     * @return standard deviation
     */
    public static double stdv(double[] xs, double[] cdfs) {
        double m = mean(xs,cdfs);
        double var = 0.0;
        for (int i=1; i<xs.length; i++)
            var += (0.5*(xs[i]+xs[i-1])-m)*(0.5*(xs[i]+xs[i-1])-m) * (cdfs[i]-cdfs[i-1]);
        return Math.sqrt(var/(cdfs[xs.length-1]-cdfs[0]));
    }

    /**
     * Gets the mean of a table, approximated by trapezoidal sums, with ordered, evenly spaced cdf-values.
     * @param xs array of x-values
     * @return mean
     */
    public static double mean(double[] xs) {
        return mean(xs,evenlySpaced(xs.length));
    }

    /**
     * Gets the standard deviation of a table, approximated by trapezoidal sums, with ordered, evenly spaced cdf-values.
     * @param xs array of x-values
     * @return standard deviation
     */
    public static double stdv(double[] xs) {
        return stdv(xs,evenlySpaced(xs.length));
    }
}
