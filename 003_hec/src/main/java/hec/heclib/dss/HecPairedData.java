package hec.heclib.dss;

import hec.heclib.util.HecDoubleArray;
import hec.io.PairedDataContainer;

import java.io.IOException;

/**
 * Reads and writes the paired data (x ordinates with one or more curves of y ordinates) under a
 * pathname. Reads return the number of ordinates read, or -1 when there is no such record.
 */
public class HecPairedData extends HecDataManager
{
	protected String _xUnits = "";
	protected String _yUnits = "";
	protected String _xType = "";
	protected String _yType = "";
	protected int _localUnitSystem;

	public HecPairedData()
	{
	}

	public HecPairedData(String dssFileName)
	{
		super(dssFileName);
	}

	public void setXUnits(String units) { _xUnits = units == null ? "" : units; }
	public void setYUnits(String units) { _yUnits = units == null ? "" : units; }
	public void setXType(String type) { _xType = type == null ? "" : type; }
	public void setYType(String type) { _yType = type == null ? "" : type; }
	public String unitsX() { return _xUnits; }
	public String unitsY() { return _yUnits; }
	public String typeX() { return _xType; }
	public String typeY() { return _yType; }

	public void setLocalUnitSystem(int unitSystem)
	{
		_localUnitSystem = unitSystem;
	}

	/** The unit system of the values: the one set, or that of the y units (or else the x units). */
	public int localUnitSystem()
	{
		if (_localUnitSystem != 0) {
			return _localUnitSystem;
		}
		int system = HecDataConversion.getUnitSystem(_yUnits);
		return system != 0 ? system : HecDataConversion.getUnitSystem(_xUnits);
	}

	/** Reads the record under this pathname (or the container's full name). @return 0, or -1 when there is no paired data record */
	public int read(PairedDataContainer pdc)
	{
		String path = pathname();
		if ((!DSSPathname.isValidPathname(path) || path.equals("///////")) && pdc.fullName != null) {
			path = pdc.fullName;
			setPathname(path);
		}
		Object data = getRecordData(path);
		if (!(data instanceof PairedDataContainer)) {
			return -1;
		}
		PairedDataContainer stored = (PairedDataContainer)data;
		String fileName = DSSFileName();
		stored.clone(pdc);
		pdc.fileName = fileName;
		pdc.xOrdinates = stored.xOrdinates.clone();
		pdc.yOrdinates = new double[stored.numberCurves][];
		for (int c = 0; c < stored.numberCurves; c++) {
			pdc.yOrdinates[c] = stored.yOrdinates[c].clone();
		}
		pdc.numberOrdinates = stored.numberOrdinates;
		pdc.numberCurves = stored.numberCurves;
		pdc.xunits = stored.xunits;
		pdc.yunits = stored.yunits;
		pdc.xtype = stored.xtype;
		pdc.ytype = stored.ytype;
		pdc.xparameter = stored.xparameter;
		pdc.yparameter = stored.yparameter;
		pdc.xprecision = stored.xprecision;
		pdc.yprecision = stored.yprecision;
		pdc.labels = stored.labels == null ? null : stored.labels.clone();
		pdc.labelsUsed = stored.labelsUsed;
		pdc.date = stored.date;
		pdc.other = stored.other;
		pdc.datum = stored.datum;
		pdc.offset = stored.offset;
		pdc.shift = stored.shift;
		pdc.transformType = stored.transformType;
		pdc.switchXyAxis = stored.switchXyAxis;
		_xUnits = stored.xunits;
		_yUnits = stored.yunits;
		_xType = stored.xtype;
		_yType = stored.ytype;
		return 0;
	}

	/** Reads the x ordinates and the first curve. @return ordinates read or -1 */
	public int read(HecDoubleArray x, HecDoubleArray y)
	{
		PairedDataContainer pdc = new PairedDataContainer();
		int status = read(pdc);
		if (status < 0) {
			return status;
		}
		x.set(pdc.xOrdinates);
		y.set(pdc.numberCurves > 0 ? pdc.yOrdinates[0] : new double[0]);
		return pdc.numberOrdinates;
	}

	/** Writes one curve. @return 0 or -1 */
	public int write(double[] x, double[] y, int count, boolean storeDoubles)
	{
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.set(java.util.Arrays.copyOf(x, count), new double[][] { java.util.Arrays.copyOf(y, count) });
		pdc.xunits = _xUnits;
		pdc.yunits = _yUnits;
		pdc.xtype = _xType;
		pdc.ytype = _yType;
		return write(pdc);
	}

	public int write(HecDoubleArray x, HecDoubleArray y, boolean storeDoubles)
	{
		int count = Math.min(x.numberElements(), y.numberElements());
		return write(x.getDoubleArray(), y.getDoubleArray(), count, storeDoubles);
	}

	/** Writes paired data under its full name (or this pathname), replacing the record. @return 0 or -1 */
	public int write(PairedDataContainer pdc)
	{
		String path = pdc.fullName != null && DSSPathname.isValidPathname(pdc.fullName) ? pdc.fullName : pathname();
		if (!DSSPathname.isValidPathname(path)) {
			error("Invalid pathname " + path);
			return -1;
		}
		if (pdc.xOrdinates == null || pdc.yOrdinates == null) {
			error("No ordinates to write for " + path);
			return -1;
		}
		PairedDataContainer stored = (PairedDataContainer)pdc.clone();
		stored.fullName = path.trim().toUpperCase();
		if (stored.numberOrdinates == 0) {
			stored.numberOrdinates = stored.xOrdinates.length;
		}
		if (stored.numberCurves == 0) {
			stored.numberCurves = stored.yOrdinates.length;
		}
		if (stored.xunits == null || stored.xunits.length() == 0) {
			stored.xunits = _xUnits;
		}
		if (stored.yunits == null || stored.yunits.length() == 0) {
			stored.yunits = _yUnits;
		}
		if (stored.xtype == null || stored.xtype.length() == 0) {
			stored.xtype = _xType;
		}
		if (stored.ytype == null || stored.ytype.length() == 0) {
			stored.ytype = _yType;
		}
		setPathname(path);
		return putRecord(path, DssFile.PAIRED_DATA, stored);
	}
}
