package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * Triangular distribution truncated to a value and probability window, then renormalised over that
 * window.
 */
public class TriangClipDist extends TriangDist implements ClipDist {
    // Clip data that keeps values and probabilities consistent with the unclipped distribution.
    private ClipData clipData = new Clip();

    private class Clip extends ClipData {
        Clip() { }
        /** Copies the given bounds as they stand; later setters derive from this distribution. */
        Clip(ClipData from) {
            if (from.hasMinClip()) {
                super.setMinVal(from.getMinVal());
                super.setMinProb(from.getMinProb());
            }
            if (from.hasMaxClip()) {
                super.setMaxVal(from.getMaxVal());
                super.setMaxProb(from.getMaxProb());
            }
        }
        @Override
        public void setMinVal(double val) {
            super.setMinVal(val);
            // TriangClipDist.super refers to the unclipped TriangDist methods, not the clipped
            // overrides in this class.
            super.setMinProb(TriangClipDist.super.getCDF(val));
        }
        @Override
        public void setMinProb(double p) {
            super.setMinProb(p);
            super.setMinVal(TriangClipDist.super.invCDF(p));
        }
        @Override
        public void setMaxVal(double val) {
            super.setMaxVal(val);
            super.setMaxProb(TriangClipDist.super.getCDF(val));
        }
        @Override
        public void setMaxProb(double p) {
            super.setMaxProb(p);
            super.setMaxVal(TriangClipDist.super.invCDF(p));
        }
    }
    final static int ZERO = 0;

    /**
     * Constructs a clipped triangular distribution with left,peak,right -1,0,1.
     */
    public TriangClipDist() { }

    /**
     * Constructs a clipped triangular distribution with left,mode,right parameters.
     * @param left left parameter
     * @param peak center parameter
     * @param right right parameter
     */
    public TriangClipDist(double left, double peak, double right) {
        super(left, peak, right);
    }

    /**
     * Gets the clipping data of this distribution.
     * @return clipping data.
     */
    @Override
    public ClipData getClipData() {
        return clipData;
    }

    /**
     * Gets the clipping parameter names.
     * @return array of clipping parameter names.
     */
    @Override
    public String[] getClipParamNames() {
        if (getClipData()==null) return new String[]{};
        else return getClipData().getClipParamNames();
    }

    /**
     * Gets the clipping parameter values.
     * @return array of clipping parameter values.
     */
    @Override
    public double[] getClipParamVals() {
        if (getClipData()==null) return new double[]{};
        else return getClipData().getClipParamVals();
    }

    /**
     * Gets a summary of the clip properties of the distribution.
     * @param fn numeric format.
     * @return summary string.
     */
    @Override
    public String getSummaryClip(String fn) {
        if (getClipData()==null) return "";
        else return getClipData().getSummary(fn);
    }

    /**
     * Returns a copy of this distribution.
     * @return a copy.
     */
    @Override
    public Object clone() {
        TriangClipDist retval = (TriangClipDist)super.clone();
        // The copy gets clip data of its own, which derives its bounds from the copy's parameters.
        retval.clipData = retval.new Clip(clipData);
        return retval;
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
                    if (type.equals("TriangClipDistEnd")) return;
                    else if (type.equals("Left")) setLeft(Double.parseDouble(param));
                    else if (type.equals("Peak")) setPeak(Double.parseDouble(param));
                    else if (type.equals("Right")) setRight(Double.parseDouble(param));
                    else if (type.equals("ClipDataBegin")) clipData.read(fin);
                    c = fin.readLine();
                }
            }
        }
        catch (IOException err) {
            System.out.println("Failed to read TriangClipDist Data.   "+err);
        }
    }

    /**
     * Writes the distribution data to the specified output stream for a later read.
     * @param fout writer object.
     */
    @Override
    public void write(BufferedWriter fout) {
        RMAIO.fout(fout, "TriangClipDistBegin");
        RMAIO.fout(fout, "Left" + ":" + Double.toString(getLeft()));
        RMAIO.fout(fout, "Peak" + ":" + Double.toString(getPeak()));
        RMAIO.fout(fout, "Right" + ":" + Double.toString(getRight()));
        clipData.write(fout);
        RMAIO.fout(fout, "TriangClipDistEnd");
    }

    /**
     * Gets the pdf of the distribution at parameter value x.
     * @param x parameter value
     * @return density of the distribution at value x.
     */
    @Override
    public double getPDF(double x) {
        // Outside an active clip bound the density is zero.
        if (getClipData().hasMinClip() && x<getClipData().getMinVal() ||
            getClipData().hasMaxClip() && x>getClipData().getMaxVal())
            return 0.0;
        double minProb = (getClipData().hasMinClip() ? getClipData().getMinProb() : 0.0);
        double maxProb = (getClipData().hasMaxClip() ? getClipData().getMaxProb() : 1.0);
        // Inside the window, the density is divided by the kept mass, e.g. clip probabilities 0.1
        // and 0.6 double it.
        return super.getPDF(x) / (maxProb-minProb);
    }

    /**
     * Gets the cdf of the distribution at parameter value x.
     * @param x parameter value
     * @return cdf of the distribution at value x.
     */
    @Override
    public double getCDF(double x) {
        if (getClipData().hasMinClip() && x<getClipData().getMinVal()) return 0.0;
        // At or above the max clip value the cdf is already 1.
        if (getClipData().hasMaxClip() && x>=getClipData().getMaxVal()) return 1.0;
        double minProb = (getClipData().hasMinClip() ? getClipData().getMinProb() : 0.0);
        double maxProb = (getClipData().hasMaxClip() ? getClipData().getMaxProb() : 1.0);
        return (super.getCDF(x)-minProb)/(maxProb-minProb);
    }

    /**
     * Gets the inverse cdf (quantile function), i.e. the value x(p) such that cdf(x(p)) = p.
     * @param x cdf-value
     * @return inverse cdf at p, i.e. x(p), such that cdf(x(p))=p.
     */
    @Override
    public double invCDF(double x) {
        double minProb = (getClipData().hasMinClip() ? getClipData().getMinProb() : 0.0);
        double maxProb = (getClipData().hasMaxClip() ? getClipData().getMaxProb() : 1.0);
        // Maps p from [0,1] linearly into [minProb,maxProb] of the unclipped cdf, e.g. p=0.5 with
        // 0.1 and 0.6 inverts 0.35.
        return super.invCDF( minProb+x*(maxProb-minProb) );
    }
}
