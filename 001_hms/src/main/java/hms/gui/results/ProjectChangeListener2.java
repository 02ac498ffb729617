/*
 * Links project events for a run to the results panel. A save closes the panel's owner through
 * closeOwner. Change start and stop flags call startBusy and stopBusy. Flags with a null or empty
 * name always apply; named ones apply only when DataSettings matches the name with the owner's
 * basinName.
 */
package hms.gui.results;

import hms.model.data.DataSettings;
import hms.model.project.ProjectChangeListenerBase;
import hms.model.project.Run;

class ProjectChangeListener2 extends ProjectChangeListenerBase
{
	final ElementSummaryPanel2 owner;

	private ElementSummaryPanel2 resultsPanel;

	public ProjectChangeListener2(ElementSummaryPanel2 owner, Run element, ElementSummaryPanel2 resultsPanel)
	{
		super(element);
		this.owner = owner;
		this.resultsPanel = resultsPanel;
	}

	@Override
	public void detach()
	{
		super.detach();
		// Later events then raise a NullPointerException that both handlers swallow, so they do
		// nothing.
		this.resultsPanel = null;
	}

	@Override
	public void onProjectSaved()
	{
		try
		{
			resultsPanel.closeOwner();
		}
		catch (NullPointerException ex)
		{
		}
	}

	@Override
	public void onProjectChanged(final String e, boolean start)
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
