package hms.model.basin.method;

/**
 * Listens to changes in the sediment gage name.
 * Constructor registers listeners.
 */

public class SedimentNameListener extends SedimentListener
{
	//methods
	
	public SedimentNameListener(GageSedimentMethod method)
	{
		super(method);
	}
	
	//notifications
	
	public void onNameChanged(String name)
	{
	
	}
}
