/*
 * Stand-in for the forecast host program (wcds) that loads hms.CwmsPlugin: only the types the
 * plug-in is handed or hands back, and a listener that keeps the change notices it receives.
 * Not the host itself.
 */
package wcds.hfp;

import java.rmi.Remote;
import java.rmi.RemoteException;

import wcds.hfp.model.HfpAlternativeDataContainer;

/**
 * The host's side of the plug-in: told when a forecast alternative changes in the plug-in.
 */
public interface HfpHmsChangeListener extends Remote
{
	void updateHfpAlternative(HfpAlternativeDataContainer alternative) throws RemoteException;
}
