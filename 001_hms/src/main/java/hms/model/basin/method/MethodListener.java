package hms.model.basin.method;

import hec.heclib.util.HecDouble;

/**
 * Base for listeners on a flow component; the constructor registers the listener, so creating one
 * is enough to start receiving notifications.
 */
public class MethodListener
{
	//data
	
	private FlowComponent method;//the method being listened to
		
	//methods
	
	public MethodListener(FlowComponent method)
	{
		this.method = method;
		
		this.method.addListener(this);
	}

	//clean up
	
	public void detach()
	{
		// A second detach finds method already null, and the NullPointerException is swallowed, so
		// detach can be called more than once.
		try 
		{
			method.removeListener(this);
			method = null;
		}
		
		catch (NullPointerException e) 
		{
		}
	}
	
	//notifications
	
	public void onValue(HecDouble value)
	{
		
	}
	
	
}
