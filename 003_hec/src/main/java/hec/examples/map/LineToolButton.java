/*
 * Sets the inherited tool button settings: SimpleLineMouseAdapter's class name as handler, no
 * border, and one icon for every state.
 */
package hec.examples.map;

import hec.map.ButtonGifStrings;

public class LineToolButton extends ButtonGifStrings {
	public LineToolButton() {
		super ();
		
		adapter = SimpleLineMouseAdapter.class.getName ();
		borderPainted = false;
		enabled = true;
		toolTipText = "Lines";
		on = "Images/Icons/edGeom.gif";
		up = "Images/Icons/edGeom.gif";
		down = "Images/Icons/edGeom.gif";
	}
}
