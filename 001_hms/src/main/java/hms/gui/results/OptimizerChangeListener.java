/*
 * Mirrors an optimizer trial's option-change notifications onto the results panel's busy
 * indicator: a start flag calls startBusy and a stop flag calls stopBusy. A null or empty name
 * applies to any panel; a non-empty name applies only when DataSettings matches it with the
 * owner's basinName.
 */
package hms.gui.results;

import hms.model.data.DataSettings;
import hms.model.project.optimizer.OptimizerTrial;
import hms.model.project.optimizer.TrialListener;

class OptimizerChangeListener extends TrialListener
{
	final ElementSummaryPanel2 owner;

	private ElementSummaryPanel2 resultsPanel;

	public OptimizerChangeListener(ElementSummaryPanel2 owner, ElementSummaryPanel2 resultsPanel, OptimizerTrial trial)
	{
		super(trial);
		this.owner = owner;
		this.resultsPanel = resultsPanel;
	}

	@Override
	public void release()
	{
		super.release();
		// Once the trial is released the panel is null, and the NullPointerException caught in
		// onOptionChanged turns later notifications into no-ops.
		this.resultsPanel = null;
	}

	@Override
	public void onOptionChanged(final String e, boolean start)
	{
		try
		{
			if (start)
			{
				if (e == null || e.length() < 1)
				{
					resultsPanel.startBusy();
				}
				else
				{
					if (DataSettings.getInstance().equals(owner.basinName, e))
					{
						resultsPanel.startBusy();
					}
				}
			}
			else
			{
				if (e == null || e.length() < 1)
				{
					resultsPanel.stopBusy();
				}
				else
				{
					if (DataSettings.getInstance().equals(owner.basinName, e))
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
