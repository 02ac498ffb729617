/*
 * Lists the grid scale parameters of the gridded deficit and constant loss method, with English
 * internal names and resource keys for the shown labels. fromNoBlanksString maps stored blank-free
 * names back to constants, and method reports LossRateMethod.GRIDDED_DEFICIT_CONSTANT for every
 * constant.
 */
package hms.model.basin.lossrate;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum GriddedDeficitConstantParameterType implements ParameterType
{
	INITIAL_DEFICIT_SCALE("Initial Deficit Scale", "GridDCInitialDeficitScaleKey"),
	MAXIMUM_DEFICIT_SCALE("Maximum Deficit Scale", "GridDCMaximumDeficitScaleKey"),
	PERCOLATION_RATE_SCALE("Percolation Rate Scale", "GridDCPercRateScaleKey"),
	IMPERVIOUS_AREA_SCALE("Impervious Area Scale", "GridDCImperviousScaleKey"),
	UNDEFINED("Undefined", "UndefinedParameterKey");

	private String displayName;
	private String resourceKey;
	private String noBlanks;
	
	private GriddedDeficitConstantParameterType(String displayName, String resourceKey)
	{
		this.displayName = displayName;
		this.resourceKey = resourceKey;
		// Kept so that lookups in fromNoBlanksString compare against a stored value.
		this.noBlanks = NameUtil.removeBlanks(displayName);
	}

	@Override
	public String internalName()
	{
		return displayName;
	}

	public String noBlanksName()
	{
		return noBlanks;
	}

	@Override
	public String getDisplayString(boolean includeName)
	{
		String retval;
		if( includeName )
		{
			retval = ResourceLoader.getString("LGD_Name") + " - ";
		}
		else
		{
			retval = "";
		}
		return retval.concat( ResourceLoader.getString(resourceKey) );
	}

	@Override
	public ComputationMethod method()
	{
		return LossRateMethod.GRIDDED_DEFICIT_CONSTANT;
	}
	
	public static GriddedDeficitConstantParameterType fromNoBlanksString(String s)
	{
		for( GriddedDeficitConstantParameterType st : values() )
		{
			// Matching ignores case and stops at the first hit; an unknown or null string falls
			// through to UNDEFINED.
			if( st.noBlanksName().equalsIgnoreCase(s) )
				return st;
		}
		return UNDEFINED;
	}
}
