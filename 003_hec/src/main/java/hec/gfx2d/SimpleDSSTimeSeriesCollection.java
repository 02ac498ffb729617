package hec.gfx2d;

import hec.csinterface.BaseDSSManager;
import hec.io.DSSIdentifier;
import hec.io.TimeSeriesContainer;
import hec.map.WorldRect;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of a time series collection read through a DSS manager, one curve a member;
 * the curves are the members' pathnames, read over the collection's file and time window.
 */
public class SimpleDSSTimeSeriesCollection extends SimpleDSSTimeSeries
{
	protected List<String> _curves;
	protected List<TimeSeriesContainer> _members = new ArrayList<TimeSeriesContainer>();

	public SimpleDSSTimeSeriesCollection(BaseDSSManager dssManager, DSSIdentifier dssId, List<String> curves)
	{
		super(dssManager, dssId);
		_curves = curves;
	}

	public void load()
	{
		if (_loaded)
		{
			return;
		}
		_members.clear();
		for (int i = 0; i < _curves.size(); i++)
		{
			DSSIdentifier id = new DSSIdentifier();
			id.setFileName(_dssId.getFileName());
			id.setDSSPath(_curves.get(i));
			id.setStartTime(_dssId.getStartTime());
			id.setEndTime(_dssId.getEndTime());
			TimeSeriesContainer tsc = read(id);
			if (tsc != null)
			{
				_members.add(tsc);
			}
		}
		if (_members.size() > 0)
		{
			setData(_members.get(0));
			_loaded = true;
		}
	}

	public int getCurveCount()
	{
		return _members.size();
	}

	public TimeSeriesContainer getMember(int curve)
	{
		return _members.get(curve);
	}

	public double[] getYValues(int curve)
	{
		return curve >= 0 && curve < _members.size() ? _members.get(curve).values : null;
	}

	/** Spans the times and values of every member. */
	public WorldRect getBounds()
	{
		WorldRect all = null;
		for (int i = 0; i < _members.size(); i++)
		{
			WorldRect wr = new TimeSeriesDataSetBase(_members.get(i)).getBounds();
			if (wr == null)
			{
				continue;
			}
			if (all == null)
			{
				all = new WorldRect(wr);
			}
			else
			{
				all.growToRect(wr);
			}
		}
		return all == null ? super.getBounds() : all;
	}
}
