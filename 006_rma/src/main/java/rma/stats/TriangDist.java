package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * Triangular distribution on [left,right] with its mode at peak.
 */
public class TriangDist implements ContDist {
    private double left;
    private double peak;
    private double right;

    /**
     * Constructs a default triangular distribution with left,peak,right -1,0,1.
     */
    public TriangDist() {
        this.left = -1;
        this.peak = 0;
        this.right = 1;
    }

    /**
     * Constructs a triangular distribution with left,mode,right parameters.
     * @param left left parameter
     * @param peak center parameter
     * @param right right parameter
     */
    public TriangDist(double left, double peak, double right) {
        // The constructor forces left<=peak<=right by moving an outer bound to the peak. The
        // setters do not enforce this ordering.
        if (left>peak) left = peak;
        if (peak>right) right = peak;
        this.left = left;
        this.peak = peak;
        this.right = right;
    }

    /**
     * Sets the left parameter of the TriangDist.
     * @param left left
     */
    public void setLeft(double left) {
        this.left = left;
    }

    /**
     * Gets the left parameter of the TriangDist.
     * @return left
     */
    public double getLeft() { return this.left; }

    /**
    * Sets the peak parameter of the TriangDist.
    * @param peak peak
    */
    public void setPeak(double peak) { this.peak = peak; }

    /**
    * Gets the peak parameter of the TriangDist.
    * @return peak
    */
    public double getPeak() { return this.peak; }

    /**
    * Sets the right parameter of the TriangDist.
    * @param right right
    */
    public void setRight(double right) {
        this.right = right;
    }

    /**
    * Gets the right parameter of the TriangDist.
    * @return right
    */
    public double getRight() { return this.right; }

    /**
     * Gets the type of this distribution.
     * @return "Triang"
     */
    @Override
    public String getType() { return "Triang"; }

    /**
     * Returns the parameter names of this distribution.
     * @return string array of names.
     */
    @Override
    public String[] getParamNames() {
        return new String[]{"Left","Peak","Right"};
    }

    /**
     * Gets the parameter values that define this triang distribution.
     * @return double array of values.
     */
    @Override
    public double[] getParamVals() {
        return new double[]{getLeft(),getPeak(),getRight()};
    }

    /**
     * Gets a summary of the distribution.
     * @param fn number format.
     * @return summary string.
     */
    @Override
    public String getSummaryDef(String fn) {
        String[] names = getParamNames();
        double[] vals = getParamVals();
        if (names == null) return "";

        String c = "";
        for (int i=0; i<names.length; i++)
            c += names[i].substring(0,1)+"="+String.format(fn,vals[i])+(i<names.length-1?",":"");
        return c;
    }

    /**
     * Returns a copy of this distribution.
     * @return a copy.
     */
    @Override
    public Object clone() {
        try {
            // Only doubles are held, so the shallow copy is complete.
            TriangDist retval = (TriangDist)super.clone();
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
            while (c!=null) {
                if (c.length()==0) c = fin.readLine();
                else {
                    String type = RMAIO.getType(c,":");
                    String param = RMAIO.getParam(c,":");
                    if (type.equals("TriangDistEnd")) return;
                    else if (type.equals("Left")) setLeft(Double.parseDouble(param));
                    else if (type.equals("Peak")) setPeak(Double.parseDouble(param));
                    else if (type.equals("Right")) setRight(Double.parseDouble(param));
                    c = fin.readLine();
                }
            }
        }
        catch (IOException err) {
            System.out.println("Failed to read TriangDist Data.   "+err);
        }
    }

    /**
     * Writes the distribution data to the specified output stream for a later read.
     * @param fout writer object.
     */
    @Override
    public void write(BufferedWriter fout) {
        RMAIO.fout(fout, "TriangDistBegin");
        RMAIO.fout(fout, "Left" + ":" + Double.toString(getLeft()));
        RMAIO.fout(fout, "Peak" + ":" + Double.toString(getPeak()));
        RMAIO.fout(fout, "Right" + ":" + Double.toString(getRight()));
        RMAIO.fout(fout, "TriangDistEnd");
    }

    /**
     * Gets the pdf of the distribution at parameter value x.
     * @param x parameter value
     * @return density of the distribution at value x.
     */
    @Override
    public double getPDF(double x) {
        // Density rises linearly from 0 at left to 2/(right-left) at peak, then falls to 0 at
        // right, e.g. 1 at x=0 for -1,0,1. When left equals peak, the rising branch is never
        // reached, so it never divides by zero.
        if (x<=left) return 0.0;
        else if (x<peak) return 2.0*(x-left)/(peak-left)/(right-left);
        else if (x<right) return 2.0*(right-x)/(right-peak)/(right-left);
        else return 0.0;
    }

    /**
     * Gets the cdf of the distribution at parameter value x.
     * @param x parameter value
     * @return cdf of the distribution at value x.
     */
    @Override
    public double getCDF(double x) {
        // The cdf is quadratic on each side of the peak. At the peak it equals
        // (peak-left)/(right-left), e.g. 0.5 for -1,0,1.
        if (x<=left) return 0.0;
        else if (x<peak) return (x-left)*(x-left)/(peak-left)/(right-left);
        else if (x<right) return 1.0-(right-x)*(right-x)/(right-peak)/(right-left);
        else return 1.0;
    }

    /**
     * Gets the inverse cdf (quantile function), i.e. the value x(p) such that cdf(x(p)) = p.
     * @param x cdf-value
     * @return inverse cdf at p, i.e. x(p), such that cdf(x(p))=p.
     */
    @Override
    public double invCDF(double x) {
        // Inverts each quadratic branch, split at the cdf value of the peak, e.g. p=0.125 for
        // -1,0,1 gives -1+sqrt(0.25) = -0.5.
        if (x<=0) return left;
        else if (x<(peak-left)/(right-left)) return left+Math.sqrt(x*(right-left)*(peak-left));
        else if (x<1.0) return right-Math.sqrt((1-x)*(right-left)*(right-peak));
        else return right;
    }
}
