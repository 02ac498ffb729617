package hec.gfx2d;

import hec.csinterface.BaseDSSManager;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;

/**
 * A time series read through a DSS manager; it is empty until load() reads it.
 */
public class SimpleDSSTimeSeries extends TimeSeriesDataSet implements SimpleDSSData
{
	protected BaseDSSManager _dssManager;
	protected DSSIdentifier _dssId;
	protected boolean _loaded;

	public SimpleDSSTimeSeries(BaseDSSManager dssManager, DSSIdentifier dssId)
	{
		super(null);
		_dssManager = dssManager;
		_dssId = dssId;
		name = dssId.getDSSPath();
	}

	public DSSIdentifier getDSSIdentifer()
	{
		return _dssId;
	}

	public BaseDSSManager getDSSManager()
	{
		return _dssManager;
	}

	/** Reads the record once; a failed read is reported and leaves the series empty. */
	public void load()
	{
		if (_loaded)
		{
			return;
		}
		TimeSeriesContainer tsc = read(_dssId);
		if (tsc != null)
		{
			setData(tsc);
			_loaded = true;
		}
	}

	/** Lets the next load() read the record again. */
	public void unload()
	{
		_loaded = false;
	}

	protected TimeSeriesContainer read(DSSIdentifier dssId)
	{
		try
		{
			return _dssManager.readTS(dssId, true);
		}
		catch (Exception e)
		{
			System.out.println("SimpleDSSTimeSeries: failed to read " + dssId.getDSSPath() + ": " + e);
			return null;
		}
	}
}
