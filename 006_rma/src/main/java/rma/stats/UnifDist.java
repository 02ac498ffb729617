package rma.stats;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;

import rma.util.RMAIO;

/**
 * UnifDist holds the joint data for the continuous uniform distribution.  Data
 * is stored in the left and right bounds of the distribution.  The left and
 * right bounds are parameters that determine the shape and scale of the PDF.
 * When right is greater than left: As the interval defined by left and right
 * changes, the midpoint remains the same while the data range expands or
 * contracts on the left and right sides equally; when left and right are
 * equal, the PDF is a delta function; and when left is greater than right the
 * PDF is a vertical line. The peak of the PDF decreases when right
 * approaches left, however the area remains exactly 1. This occurs for left
 * and right values in the range (Double.MIN_VALUE, Double.MAX_VALUE) since the
 * PDF returns zero for values not in the range. Uniform probability functions
 * derive the left and right bound values from the data in a uniform
 * distribution set.  All methods are special cases of the arbitrary or general
 * cases, however they are more efficient than the general methods.
 *
 * @see ContDist
 */
public class UnifDist implements ContDist {
	
	/**
	 * The left bound of the data range.
	 */
	private double left;
	/**
	 * The right bound of the data range.
	 */
	private double right;
	
	
	/**
	 * Constructs a UnifDist with left 0 and right 1.
	 */
	public UnifDist() {
		this.left = 0.0;
		this.right = 1.0;
	}
	/**
	 * Constructs a UnifDist with the input left and right values.
	 *
	 * @param left  the left bound value.
	 * @param right  the right bound value.
	 */
	public UnifDist(double left, double right) {
		// Only the constructor forces left no greater than right, collapsing the range to a single
		// point; the setters do not.
		if(left > right) {
			right = left;
		}
		this.left = left;
		this.right = right;
	}
	
	/**
	 * Set the left value to the specified value.
	 *
	 * @param left  the left bound value.
	 */
	public void setLeft(double left) {
		this.left = left;
	}
	/**
	 * Returns the left data value.
	 *
	 * @return the left bound value.
	 */
	public double getLeft() {
		return left;
	}
	/**
	 * Set the right value to the specified value.
	 *
	 * @param right  the right bound value.
	 */
	public void setRight(double right) {
		this.right = right;
	}
	/**
	 * Returns the right data value.
	 *
	 * @return the right bound value.
	 */
	public double getRight() {
		return right;
	}
	
	public String getType() {
		return "Uniform";
	}
	public String[] getParamNames() {
		return new String[]{"Left", "Right"};
	}
	public double[] getParamVals() {
		return new double[]{getLeft(), getRight()};
	}
	public String getSummaryDef(String format) {
		String[] names = getParamNames();
		double[] vals = getParamVals();
		if(names == null) {
			return "";
		}
		String summary = "";
		for(int i = 0; i < names.length; i++) {
			summary += names[i] + "=" + String.format(format, vals[i]) + (i < names.length - 1 ? "," : "");
		}
		return summary;
	}
	
	/**
	 * Returns a copy of this UnifDist object.
	 *
	 * @return a copy of this UnifDist object.
	 *
	 * @see Object#clone()
	 */
	public Object clone() {
		try {
			return (UnifDist)super.clone();
		} catch (CloneNotSupportedException cnse) {
			System.out.println("Error: Clone not supported");
			cnse.printStackTrace();
			return null;
		}
		
	}
	
	/**
     * Read the UnifDist from the BufferedReader object.
     * 
     * @param reader contains the data of the UnifDist.
     */
    public void read(BufferedReader reader) {
    	double val;
    	String line;
        try {
            line = reader.readLine();
            while(true) {
            	if(line == null) {
                    return;
                }
            	if(line.length() == 0) {
                    line = reader.readLine();
                    continue;
                }
                String type = RMAIO.getType(line, ":");
                String param = RMAIO.getParam(line, ":");

                if(type.equals("UnifDistEnd")) {
                    break;
                }
                if (type.equals("Left")) {
                	val = Double.parseDouble(param);
                	setLeft(val);
                }
                else if (type.equals("Right")) {
                	val = Double.parseDouble(param);
                	setRight(val);
                }
                line = reader.readLine();
            }
        }
        catch (IOException ioe) {
            System.out.println("Failed to read UnifDist Data.   " + ioe);
        }
    }
    /**
     * Write the UnifDist to the BufferedWriter object.
     *
     * @param writer receives the data of the UnifDist.
     */
    public void write(BufferedWriter writer) {
    	RMAIO.fout(writer, "UnifDistBegin");
        RMAIO.fout(writer, "Left:" + Double.toString(getLeft()));
        RMAIO.fout(writer, "Right:" + Double.toString(getRight()));
        RMAIO.fout(writer, "UnifDistEnd");
    }
	
	public double getPDF(double val) {
		// Both ends are excluded, so a zero-width range never reaches the division and always
		// returns 0.
		if(val <= left){
			return 0.0;
		}
		else if(val < right){
			return 1.0 / (right - left);
		}
		else {
			return 0.0;
		}
	}
	public double getCDF(double val) {
		if(val <= left) {
			return 0.0;
		}
		else if(val < right) {
			// Example: left 2, right 6, val 3 gives 0.25.
			return (val - left) / (right - left);
		}
		else {
			return 1.0;
		}
	}
	public double invCDF(double prob) {
		// Probabilities outside (0,1) are clamped to the bounds instead of extrapolating.
		if(prob <= 0.0) {
			return left;
		}
		else if(prob < 1.0) {
			// Linear interpolation between the bounds; prob 0.25 on [2,6] gives 3.
			return left * (1.0 - prob) + right * prob;
		}
		else {
			return right;
		}
	}
}
