/*
 * Stand-in for the forecast host program (wcds) that loads hms.CwmsPlugin: only the types the
 * plug-in is handed or hands back, and a listener that keeps the change notices it receives.
 * Not the host itself.
 */
package wcds.hfp.model;

import java.io.Serializable;

/**
 * An element of the basin model as the host lists it.
 */
public class HfpBasinElement implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String _name;
	private boolean _observedHydrographAvailable;

	public HfpBasinElement(String name)
	{
		_name = name;
	}

	public String getName() { return _name; }
	public boolean isObservedHydrographAvailable() { return _observedHydrographAvailable; }
	public void setObservedHydrographAvailable(boolean available) { _observedHydrographAvailable = available; }
}
