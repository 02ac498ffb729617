/*
 * Lists the two parameters of the gridded SCS loss method plus an UNDEFINED fallback. Each
 * constant pairs its English internal name with a resource key for the shown label.
 * fromNoBlanksString maps stored blank-free names back to constants, and method reports
 * LossRateMethod.GRIDDED_SCS_LOSS.
 */
package hms.model.basin.lossrate;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum GriddedScsLossParameterType implements ParameterType
{
	POTENTIAL_RETENTION_SCALE_FACTOR("Potential Retention Scale Factor", "GridSCSPotentialRetentionScaleFactorKey"),
	INITIAL_ABSTRACTION_RATIO("Initial Abstraction Ratio", "GridSCSInitialAbstractionRatioKey"),
	UNDEFINED("Undefined", "UndefinedParameterKey");

	private String displayName;
	private String resourceKey;
	private String noBlanks;
	
	private GriddedScsLossParameterType(String displayName, String resourceKey)
	{
		this.displayName = displayName;
		this.resourceKey = resourceKey;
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
			retval = ResourceLoader.getString("LGS_Name") + " - ";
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
		return LossRateMethod.GRIDDED_SCS_LOSS;
	}
	
	public static GriddedScsLossParameterType fromNoBlanksString(String s)
	{
		for( GriddedScsLossParameterType gslpt : values() )
		{
			// Case is ignored and the first match in declaration order wins; with no match,
			// including null, the loop ends and UNDEFINED is returned.
			if( gslpt.noBlanksName().equalsIgnoreCase(s) )
				return gslpt;
		}
		return UNDEFINED;
	}
}
