package hec.hecmath;

import hec.dssgui.CombinedDataManager;
import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSUtilities;
import hec.heclib.dss.HecPairedData;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import java.util.Arrays;
import java.util.Vector;

/**
 * A data file as scripts see it (opened through DSS.open): read records as math objects over the
 * time window, write math objects back, and list the pathnames.
 */
public class DSSFile
{
	private final CombinedDataManager _dataManager;
	private String _fileName = "";
	private final HecTime _start = new HecTime();
	private final HecTime _end = new HecTime();

	public DSSFile(CombinedDataManager dataManager)
	{
		_dataManager = dataManager;
	}

	public CombinedDataManager getDataManager()
	{
		return _dataManager;
	}

	public void setFilename(String fileName)
	{
		_fileName = fileName == null ? "" : fileName;
	}

	public String getFilename()
	{
		return _fileName;
	}

	/** Sets the window reads use. @return 0, or -1 when a time cannot be read */
	public int setTimeWindow(String start, String end)
	{
		return _start.set(start) == 0 && _end.set(end) == 0 ? 0 : -1;
	}

	/** Sets the window from "start end" text. @return 0 or -1 */
	public int setTimeWindow(String window)
	{
		return HecTime.getTimeWindow(window, _start, _end);
	}

	/** The record under a pathname as a math object. */
	public HecMath get(String pathname) throws HecMathException
	{
		return read(pathname);
	}

	public HecMath read(String pathname) throws HecMathException
	{
		DSSPathname path = new DSSPathname();
		if (path.setPathname(pathname) != 0) {
			throw new HecMathException("Invalid pathname " + pathname);
		}
		HecTimeSeries ts = new HecTimeSeries();
		ts.setDSSFileName(_fileName);
		ts.setPathname(pathname);
		int type = ts.recordType();
		if (type == 100 || type == 110) {
			ts.setTimeWindow(_start, _end);
			TimeSeriesContainer tsc = new TimeSeriesContainer();
			ts.read(tsc, false);
			return HecMath.createInstance(tsc);
		}
		if (type == 200) {
			HecPairedData pd = new HecPairedData(_fileName);
			pd.setPathname(pathname);
			PairedDataContainer pdc = new PairedDataContainer();
			pd.read(pdc);
			return HecMath.createInstance(pdc);
		}
		throw new HecMathException("No time series or paired data " + pathname + " in " + _fileName);
	}

	/** Writes a math object's data under its pathname. @return 0 or -1 */
	public int put(HecMath math) throws HecMathException
	{
		return write(math);
	}

	public int write(HecMath math) throws HecMathException
	{
		DataContainer dc = math.getData();
		if (dc instanceof TimeSeriesContainer) {
			HecTimeSeries ts = new HecTimeSeries(_fileName);
			return ts.write((TimeSeriesContainer)dc);
		}
		if (dc instanceof PairedDataContainer) {
			HecPairedData pd = new HecPairedData(_fileName);
			return pd.write((PairedDataContainer)dc);
		}
		throw new HecMathException("Nothing to write");
	}

	/** The pathnames in the file, sorted. */
	public Vector getCatalogedPathnames()
	{
		HecDSSUtilities util = new HecDSSUtilities();
		util.setDSSFileName(_fileName);
		return new Vector(Arrays.asList(util.getPathnameList(true)));
	}

	/** Writes out the file's changes and lets it go. */
	public void done()
	{
		HecDSSUtilities.close(_fileName, true);
	}

	public void close()
	{
		done();
	}
}
