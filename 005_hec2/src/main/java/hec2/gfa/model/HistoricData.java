/*
 * Holds the historic events of an analysis with a flag for their use and the years of their
 * period. By default the flag is false, the list is null and both years are 0.
 */
package hec2.gfa.model;

import java.io.Serializable;

/**
 * The historic events of an analysis and the period they stand for.
 */
public class HistoricData implements Serializable
{
	private static final long serialVersionUID = 1L;

	private boolean _useHistoricData;
	private EventList _historicEventList;
	private int _historicPeriodStartYear;
	private int _historicPeriodEndYear;

	public HistoricData()
	{
	}

	/**
	 * The other object must not be null. The copy shares the same EventList object, so changes to
	 * its events show through both holders.
	 */
	public HistoricData(HistoricData other)
	{
		_useHistoricData = other._useHistoricData;
		_historicEventList = other._historicEventList;
		_historicPeriodStartYear = other._historicPeriodStartYear;
		_historicPeriodEndYear = other._historicPeriodEndYear;
	}

	public boolean isUseHistoricData() { return _useHistoricData; }
	public void setUseHistoricData(boolean use) { _useHistoricData = use; }
	public EventList getHistoricEventList() { return _historicEventList; }
	public void setHistoricEventList(EventList events) { _historicEventList = events; }
	public int getHistoricPeriodStartYear() { return _historicPeriodStartYear; }
	public void setHistoricPeriodStartYear(int year) { _historicPeriodStartYear = year; }
	public int getHistoricPeriodEndYear() { return _historicPeriodEndYear; }
	public void setHistoricPeriodEndYear(int year) { _historicPeriodEndYear = year; }
}
