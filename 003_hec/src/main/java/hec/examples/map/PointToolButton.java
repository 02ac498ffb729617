/*
 * Sets the inherited tool button settings: SimplePointMouseAdapter's class name as handler, a
 * border, and a separate pressed icon.
 */
package hec.examples.map;

import hec.map.ButtonGifStrings;

public class PointToolButton extends ButtonGifStrings {
	public PointToolButton () {
		super ();
		adapter = SimplePointMouseAdapter.class.getName ();
		borderPainted = true;
		enabled = true;
		toolTipText = "Points";
		on = "Images/Icons/rss/junction.gif";
		up = "Images/Icons/rss/junction.gif";
		down = "Images/Icons/rss/junctionSel.gif";
	}
}
