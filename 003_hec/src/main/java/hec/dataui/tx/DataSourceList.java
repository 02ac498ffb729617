package hec.dataui.tx;

import hec.heclib.util.HecTime;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JFrame;

/**
 * The data sources edited together over one time window, in one time zone and under one
 * transaction name.
 */
public abstract class DataSourceList {

	protected HecTime _startTime;
	protected HecTime _endTime;
	protected TimeZone _tz;
	protected String _transactionName;
	protected List<AbstractDataSource> _sources = new ArrayList<AbstractDataSource>();

	public DataSourceList(HecTime startTime, HecTime endTime, TimeZone tz, String transactionName) {
		_startTime = startTime;
		_endTime = endTime;
		_tz = tz;
		_transactionName = transactionName;
	}

	/** Adds a source, giving it the list's time zone and transaction name. */
	public void add(AbstractDataSource source) {
		source._tz = _tz;
		if (_transactionName != null) {
			source.setTransactionName(_transactionName);
		}
		_sources.add(source);
	}

	public AbstractDataSource get(int index) {
		return _sources.get(index);
	}

	public int size() {
		return _sources.size();
	}

	/**
	 * Ties every source to the list's time window and initializes it.
	 * @return true when every source initialized
	 */
	public boolean initDataSources() {
		boolean success = true;
		for (AbstractDataSource source : _sources) {
			if (_startTime != null && _endTime != null) {
				source.setTimeWindow(_startTime.getTimeInMillis(), _endTime.getTimeInMillis());
			}
			success &= source.init();
		}
		return success;
	}

	/**
	 * Lets the user narrow the sources.
	 * @return the number of sources removed
	 */
	public abstract int filter(JFrame parentWindow);
}
