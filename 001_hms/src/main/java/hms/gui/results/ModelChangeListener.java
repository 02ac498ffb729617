/*
 * Asks the results panel to schedule an update whenever the watched view settings report an index
 * change; the index value itself is not used.
 */
package hms.gui.results;

import hms.model.OptionsObserver;
import hms.model.ViewSettings;

class ModelChangeListener extends OptionsObserver
{
	final ElementSummaryPanel2 owner;

	private ElementSummaryPanel2 resultsPanel;

	public ModelChangeListener(ElementSummaryPanel2 owner, ViewSettings settings, ElementSummaryPanel2 resultsPanel)
	{
		super(settings);
		this.owner = owner;
		this.resultsPanel = resultsPanel;
	}

	@Override
	public void detach()
	{
		super.detach();
		// Once the panel is cleared, later index changes hit a swallowed NullPointerException and
		// do nothing.
		this.resultsPanel = null;
	}

	@Override
	public void onIndexChanged(int index)
	{
		try
		{
			resultsPanel.scheduleUpdate();
		}
		catch (NullPointerException ex)
		{
		}
	}
}
