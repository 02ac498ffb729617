package hec.io;

/**
 * Paired data: one set of x ordinates and one or more curves of y ordinates
 * (yOrdinates[curve][ordinate]), with units, data types and optional curve labels.
 */
public class PairedDataContainer extends DataContainer
{
	public double[] xOrdinates;
	public double[][] yOrdinates;
	public int numberOrdinates;
	public int numberCurves;
	public String xunits = "";
	public String yunits = "";
	public String xtype = "";
	public String ytype = "";
	public String xparameter = "";
	public String yparameter = "";
	public int xprecision = -1;
	public int yprecision = -1;
	public String[] labels;
	public boolean labelsUsed;
	public String date = "";
	public String other = "";
	public double datum;
	public double offset;
	public double shift;
	public int transformType;
	public boolean switchXyAxis;

	public PairedDataContainer()
	{
	}

	/** Sets the ordinates and curves, with their counts. */
	public void set(double[] xOrdinates, double[][] yOrdinates)
	{
		this.xOrdinates = xOrdinates;
		this.yOrdinates = yOrdinates;
		numberOrdinates = xOrdinates == null ? 0 : xOrdinates.length;
		numberCurves = yOrdinates == null ? 0 : yOrdinates.length;
	}
}
