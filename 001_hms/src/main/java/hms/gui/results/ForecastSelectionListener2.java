/*
 * Forwards forecast start and stop flags to the results panel's busy indicator: a start flag calls
 * startBusy and a stop flag calls stopBusy. A null or empty forecast name applies to any panel. A
 * named forecast applies only when DataSettings matches the name against the owner's basinName.
 */
package hms.gui.results;

import hms.model.data.DataSettings;
import hms.model.forecast.ForecastAlternative;
import hms.model.forecast.ForecastObserver;

class ForecastSelectionListener2 extends ForecastObserver
{
	final ElementSummaryPanel2 owner;

	private ElementSummaryPanel2 resultsPanel;

	public ForecastSelectionListener2(ElementSummaryPanel2 owner, ElementSummaryPanel2 resultsPanel, ForecastAlternative forecast)
	{
		super(forecast);
		this.owner = owner;
		this.resultsPanel = resultsPanel;
	}

	@Override
	public void detach()
	{
		// After detach the panel reference is null, so a later flag raises a NullPointerException
		// that onSetFlag swallows, and late notifications do nothing.
		super.detach();
		this.resultsPanel = null;
	}

	@Override
	public void onSetFlag(final String forecast, boolean start)
	{
		try
		{
			if (start)
			{
				if (forecast == null || forecast.length() < 1)
				{
					resultsPanel.startBusy();
				}
				else
				{
					if (DataSettings.getInstance().equals(owner.basinName, forecast))
					{
						resultsPanel.startBusy();
					}
				}
			}
			else
			{
				if (forecast == null || forecast.length() < 1)
				{
					resultsPanel.stopBusy();
				}
				else
				{
					if (DataSettings.getInstance().equals(owner.basinName, forecast))
					{
						resultsPanel.stopBusy();
					}
				}
			}
		}
		catch (NullPointerException ex)
		{
		}
	}
}
