/*
 * Stand-in for the forecast host program (wcds) that loads hms.CwmsPlugin: only the types the
 * plug-in is handed or hands back, and a listener that keeps the change notices it receives.
 * Not the host itself.
 */
package wcds.hfp.model;

/**
 * A reach of the basin model.
 */
public class HfpReach extends HfpBasinElement
{
	private static final long serialVersionUID = 1L;

	public HfpReach(String name)
	{
		super(name);
	}
}
