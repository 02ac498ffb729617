/*
 * Listens to one time-series gage for its GagePrecip. Every gage event it receives, whether name,
 * description, pair, values, met event, index or count, becomes the owner's markDataChanged, which
 * sets the element active. After detach it stops listening and drops the owner.
 */
package hms.model.met.freqhypstorm;

import hms.model.data.DataListener;
import hms.model.data.TimeSeriesGage;

class GageWatcher extends DataListener
{
	private GagePrecip owner;
	final GagePrecip outer;

	public GageWatcher(GagePrecip outer, GagePrecip owner, TimeSeriesGage gage)
	{
		super(gage);
		this.outer = outer;
		this.owner = owner;
	}

	@Override
	public void detach()
	{
		super.detach();
		owner = null;
	}

	@Override
	public void onNameChanged(String newValue)
	{
		owner.markDataChanged();
	}

	@Override
	public void onDescriptionChanged(String newValue)
	{
		owner.markDataChanged();
	}

	@Override
	public void onPairChanged(String newProperty, String newValue)
	{
		owner.markDataChanged();
	}

	@Override
	public void onUpdate()
	{
		owner.markDataChanged();
	}

	@Override
	public void onMetEvent(MetEvent newValue)
	{
		owner.markDataChanged();
	}

	@Override
	public void onIndexChanged(int newValue)
	{
		owner.markDataChanged();
	}

	@Override
	public void onCountChanged(int newValue)
	{
		owner.markDataChanged();
	}
}
