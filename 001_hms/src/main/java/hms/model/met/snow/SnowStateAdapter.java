package hms.model.met.snow;

import hms.ParameterValue;

/**
 * Snow element listener whose callbacks do nothing.
 */
public class SnowStateAdapter extends SnowElementListener
{
	/**
	 * Every callback is empty, so a subclass overrides only the ones it needs.
	 */
	public SnowStateAdapter( SnowAccumulator sde )
	{
		super( sde );
	}

	/**
	 * Ignores the state value.
	 * @param value 
	 */
	public void setState(ParameterValue value) 
	{
	}

	/**
	 * Ignores the state name.
	 * @param name 
	 */
	public void setStateName(String name) 
	{
	}

	/**
	 * Does nothing.
	 */
	public void clearState() 
	{
	}
}
