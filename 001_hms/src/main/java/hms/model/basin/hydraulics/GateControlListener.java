package hms.model.basin.hydraulics;

public class GateControlListener
{
	protected GateControl control;

	public GateControlListener(GateControl control)
	{
		this.control = control;
		// Registers itself on construction. dispose unregisters once, and later calls do nothing.
		this.control.addListener(this);
	}
	
	public void dispose()
	{
		if(control != null)
		{
			control.removeListener(this);
			control = null;
		}
	}
	
	/**
	 * Method to override to get notified of a change
	 */
	public void onChanged()
	{
	}
}
