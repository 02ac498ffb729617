/*
 * Stand-in for the forecast host program (wcds) that loads hms.CwmsPlugin: only the types the
 * plug-in is handed or hands back, and a listener that keeps the change notices it receives.
 * Not the host itself.
 */
package wcds.hfp;

import java.util.ArrayList;
import java.util.List;

import wcds.hfp.model.HfpAlternativeDataContainer;

/**
 * The host's listener: keeps each alternative it is told about, in the order received.
 */
public class HfpAlternativeChanges implements HfpHmsChangeListener
{
	private final List<HfpAlternativeDataContainer> _received = new ArrayList<HfpAlternativeDataContainer>();

	public synchronized void updateHfpAlternative(HfpAlternativeDataContainer alternative)
	{
		_received.add(alternative);
	}

	public synchronized List<HfpAlternativeDataContainer> getReceived()
	{
		return new ArrayList<HfpAlternativeDataContainer>(_received);
	}
}
