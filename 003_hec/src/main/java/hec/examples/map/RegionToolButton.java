/*
 * Sets the inherited tool button settings: SimpleRegionMouseAdapter's class name as handler, no
 * border, and one icon for every state.
 */
package hec.examples.map;

import hec.map.ButtonGifStrings;

public class RegionToolButton extends ButtonGifStrings {
	public RegionToolButton () {
		super ();
		adapter = SimpleRegionMouseAdapter.class.getName ();
		borderPainted = false;
		enabled = true;
		toolTipText = "Regions";
		on = "Images/Icons/impact.gif";
		up = "Images/Icons/impact.gif";
		down = "Images/Icons/impact.gif";
	}
}
