package hec.watershed.model;

import java.util.Hashtable;

/**
 * The defaults of the watershed configuration mode: the defaults of each kind of study object
 * that has some, keyed by the object's class name.
 */
public class WatershedConfigModeDefaults
{
	public WatershedConfigModeDefaults()
	{
	}

	/** a new map of each object class's defaults */
	public Hashtable getDefaults()
	{
		Hashtable defaults = new Hashtable();
		defaults.put(ImpactArea.class.getName(), ImpactArea.getDefaults());
		return defaults;
	}
}
