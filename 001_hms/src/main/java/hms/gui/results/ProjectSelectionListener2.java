/*
 * Toggles the results panel's busy indicator from analysis notifications on an alternative
 * element: a start flag calls startBusy and a stop flag calls stopBusy. Matching is keyed on the
 * owner's pointName and, for updates, also on its basinName, using DataSettings comparisons. After
 * detach the panel is null, and both handlers swallow the resulting NullPointerException.
 */
package hms.gui.results;

import hms.model.data.DataSettings;
import hms.model.project.compute.AlternativeElement;
import hms.model.project.compute.AnalysisObserver;

class ProjectSelectionListener2 extends AnalysisObserver
{
	final ElementSummaryPanel2 owner;

	private ElementSummaryPanel2 resultsPanel;

	public ProjectSelectionListener2(ElementSummaryPanel2 owner, ElementSummaryPanel2 resultsPanel, AlternativeElement element)
	{
		super(element);
		this.owner = owner;
		this.resultsPanel = resultsPanel;
	}

	@Override
	public void detach()
	{
		super.detach();
		this.resultsPanel = null;
	}

	@Override
	public void notifyUpdated(final String e, final String alternative, boolean start)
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
					if (DataSettings.getInstance().equals(owner.pointName, e) && (alternative == null || alternative.length() < 1))
					{
						resultsPanel.startBusy();
					}
					else if (DataSettings.getInstance().equals(owner.pointName, e)
							&& DataSettings.getInstance().equals(owner.basinName, alternative))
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
					if (DataSettings.getInstance().equals(owner.pointName, e) && (alternative == null || alternative.length() < 1))
					{
						resultsPanel.stopBusy();
					}
					else if (DataSettings.getInstance().equals(owner.pointName, e)
							&& DataSettings.getInstance().equals(owner.basinName, alternative))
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

	@Override
	public void notifyStateChanged(final String e, boolean start)
	{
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
						if (DataSettings.getInstance().equals(owner.pointName, e))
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
						if (DataSettings.getInstance().equals(owner.pointName, e))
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
}
