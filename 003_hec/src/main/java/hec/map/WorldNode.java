/*
 * Extends WorldPt with a package-visible Vector field for lines.
 */
package hec.map;

import java.util.Vector;

public class WorldNode extends WorldPt {
	Vector _lineVector = new Vector();


	public void addLine(WorldLine line) {
	}
}
