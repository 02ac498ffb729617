/*
 * Sediment listener hook that receives each new sediment gage name; here it ignores it.
 */
package hms.model.basin.reservoir;

public class SedimentGageNameListener extends SedimentListener {

	public SedimentGageNameListener (SedimentMethod method) {
		super (method);
	}

	public void onGageNameChanged(String newName) {
		// do nothing
	}

}
