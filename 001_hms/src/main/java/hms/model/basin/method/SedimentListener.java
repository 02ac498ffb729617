package hms.model.basin.method;

/**
 * Listens to changes in a sediment method.
 * Constructor registers the listener.
 */

public class SedimentListener
{
	//data
	
	//the method being listened to
	private SedimentMethod method;

	//methods
	
	public SedimentListener(SedimentMethod method)
	{
		this.method = method;
		
		this.method.addListener(this);
	}
	
	//clean up
	
	public void detach()
	{
		// Detach can be called more than once; a second call hits the null method and the
		// exception is swallowed.
		try 
		{
			method.removeListener(this);
			method = null;
		}
		
		catch (NullPointerException e) 
		{
		}
	}
}
