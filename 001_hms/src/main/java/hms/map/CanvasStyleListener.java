/*
 * Passes each precision-change value from the view settings to the canvas as its new render mode.
 * After detach the canvas is null, and the swallowed NullPointerException makes further changes
 * no-ops.
 */
package hms.map;

import hms.model.OptionsObserver;
import hms.model.ViewSettings;

class CanvasStyleListener extends OptionsObserver
{
	final BasinCanvas owner;

	private BasinCanvas canvas;

	public CanvasStyleListener(BasinCanvas owner, BasinCanvas canvas, ViewSettings settings)
	{
		super(settings);
		this.owner = owner;
		this.canvas = canvas;
	}

	@Override
	public void detach()
	{
		super.detach();
		this.canvas = null;
	}

	@Override
	public void onPrecisionChanged(int n)
	{
		try
		{
			canvas.setRenderMode(n);
		}
		catch (NullPointerException e)
		{
		}
	}
}
