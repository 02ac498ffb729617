package hms.model.basin.method;

/**
 * Listens to changes in the gage name.
 */

public class FlowNameListener extends MethodListener
{
	//methods
	
	public FlowNameListener(FlowComponent method)
	{
		super(method);
	}
	
	//notifications
	
	public void onNameChanged(String name)
	{
	
	}
	
}
