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

	/** Copies this paired data (names, ordinates, curves and their attributes) into another container. */
	public void clone(DataContainer dc)
	{
		super.clone(dc);
		if (!(dc instanceof PairedDataContainer)) {
			return;
		}
		PairedDataContainer pdc = (PairedDataContainer)dc;
		pdc.xOrdinates = xOrdinates == null ? null : xOrdinates.clone();
		if (yOrdinates == null) {
			pdc.yOrdinates = null;
		}
		else {
			pdc.yOrdinates = new double[yOrdinates.length][];
			for (int c = 0; c < yOrdinates.length; c++) {
				pdc.yOrdinates[c] = yOrdinates[c] == null ? null : yOrdinates[c].clone();
			}
		}
		pdc.numberOrdinates = numberOrdinates;
		pdc.numberCurves = numberCurves;
		pdc.xunits = xunits;
		pdc.yunits = yunits;
		pdc.xtype = xtype;
		pdc.ytype = ytype;
		pdc.xparameter = xparameter;
		pdc.yparameter = yparameter;
		pdc.xprecision = xprecision;
		pdc.yprecision = yprecision;
		pdc.labels = labels == null ? null : labels.clone();
		pdc.labelsUsed = labelsUsed;
		pdc.date = date;
		pdc.other = other;
		pdc.datum = datum;
		pdc.offset = offset;
		pdc.shift = shift;
		pdc.transformType = transformType;
		pdc.switchXyAxis = switchXyAxis;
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
