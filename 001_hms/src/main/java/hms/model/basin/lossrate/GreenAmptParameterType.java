/*
 * Lists the parameters of the Green and Ampt loss method, the scale factor for each and the
 * percent impervious area. Each constant keeps its English name as the internal name and a
 * resource key for the shown label. fromNoBlanksString turns a stored blank-free name back into a
 * constant, and method reports LossRateMethod.GREEN_AMPT for all of them.
 */
package hms.model.basin.lossrate;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum GreenAmptParameterType implements ParameterType
{
	INITIAL_LOSS("Initial Loss", "GAInitialLossKey"),
	INITIAL_LOSS_SF("Initial Loss Scale Factor", "GAInitialLoss_SFKey"),
	MOISTURE_DEFICIT("Moisture Deficit", "GAMoistureDeficitKey"),
	MOISTURE_DEFICIT_SF("Moisture Deficit Scale Factor", "GAMoistureDeficit_SFKey"),
	INITIAL_CONTENT("Initial Content", "GAInitialContentKey"),
	INITIAL_CONTENT_SF("Initial Content Scale Factor", "GAInitialContent_SFKey"),
	SATURATED_CONTENT("Saturated Content", "GASaturatedContentKey"),
	SATURATED_CONTENT_SF("Saturated Content Scale Factor", "GASaturatedContent_SFKey"),
	WETTING_FRONT_SUCTION("Wetting Front Suction", "GAWettingFrontSuctionKey"),
	WETTING_FRONT_SUCTION_SF("Wetting Front Suction Scale Factor", "GAWettingFrontSuction_SFKey"),
	HYDRAULIC_CONDUCTIVITY("Hydraulic Conductivity", "GAHydraulicConductivityKey"),
	HYDRAULIC_CONDUCTIVITY_SF("Hydraulic Conductivity Scale Factor", "GAHydraulicConductivity_SFKey"),
	PERCENT_IMPERVIOUS("Percent Impervious Area", "GAPercentImperviousKey"),
	/**
	 * Uses the same resource key as UNDEFINED in the other parameter enums, and is the fallback of
	 * fromNoBlanksString.
	 */
	UNDEFINED("Undefined", "UndefinedParameterKey");

	private String displayName;
	private String resourceKey;
	private String noBlanks;
	
	private GreenAmptParameterType(String displayName, String resourceKey)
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
			// The prefix is the label under LAM_Name plus " - "; without the name, only the
			// parameter's label is returned.
			retval = ResourceLoader.getString("LAM_Name") + " - ";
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
		return LossRateMethod.GREEN_AMPT;
	}
	
	public static GreenAmptParameterType fromNoBlanksString(String s)
	{
		for( GreenAmptParameterType eut : values() )
		{
			// The comparison ignores case, so any capitalization of a stored name resolves. No
			// match, including null input, gives UNDEFINED rather than null.
			if( eut.noBlanksName().equalsIgnoreCase(s) )
				return eut;
		}
		return UNDEFINED;
	}
}
