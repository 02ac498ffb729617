package hec.dssmapgui.client;

import hec.map.ModelDrawingAttributeSet;

/**
 * What the time-series location glyphs draw in a drawing mode: the icons as a whole, and each
 * named attribute of them, shown until turned off. The drawing attribute set factory makes it for
 * the "Time Series Icons" model.
 */
public class DmgTsLocationAttributeSet extends ModelDrawingAttributeSet
{
	public DmgTsLocationAttributeSet()
	{
		super("Time Series Icons");
	}

	/** Shows or hides one attribute of the icons. */
	public void setAttribute(String attribute, boolean shown)
	{
		setAttributeShown(attribute, shown);
	}
}
