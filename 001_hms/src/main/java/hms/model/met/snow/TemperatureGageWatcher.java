/*
 * Relays each change a temperature gage reports (name, description, path and units, update, met
 * event, index or count) to the owning snow accumulator as a single onGageDataChanged call. The
 * constructor registers with the gage through the superclass, and detach ends that link.
 */
package hms.model.met.snow;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;
import hms.model.met.freqhypstorm.MetEvent;

class TemperatureGageWatcher extends DataListener
{
	final TemperatureIndexSnow snowMethod;
	private SnowAccumulator owner;
	public TemperatureGageWatcher(TemperatureIndexSnow snowMethod, SnowAccumulator owner,
		TimeSeriesGage source)
	{
		super(source);
		this.snowMethod = snowMethod;
		this.owner = owner;
	}

	@Override
	public void detach()
	{
		super.detach();
		// Dropping the owner means no callback may reach this watcher after detach.
		owner = null;
	}

	@Override
	public void onNameChanged(String name)
	{
		owner.onGageDataChanged();
	}

	@Override
	public void onDescriptionChanged(String description)
	{
		owner.onGageDataChanged();
	}

	@Override
	public void onPairChanged(String path, String units)
	{
		owner.onGageDataChanged();
	}

	@Override
	public void onUpdate()
	{
		owner.onGageDataChanged();
	}

	@Override
	public void onMetEvent(MetEvent met)
	{
		owner.onGageDataChanged();
	}

	@Override
	public void onIndexChanged(int index)
	{
		owner.onGageDataChanged();
	}

	@Override
	public void onCountChanged(int count)
	{
		owner.onGageDataChanged();
	}
}
