/*
 * Lists the parameters of the exponential loss method. Each has an English name, which
 * internalName returns, and a resource key whose looked-up text getDisplayString shows.
 * fromNoBlanksString maps a stored blank-free name back to its constant, and method ties every
 * constant to LossRateMethod.EXPONENTIAL.
 */
package hms.model.basin.lossrate;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum ExponentialLossParameterType implements ParameterType
{
	INITIAL_LOSS("Initial Loss", "ExpInitialLossKey"),
	INITIAL_LOSS_SF("Initial Loss Scale Factor", "ExpInitialLoss_SFKey"),
	PRECIP_EXPONENT("Precip Exponent", "ExpPrecipExponentKey"),
	PRECIP_EXPONENT_SF("Precip Exponent Scale Factor", "ExpPrecipExponent_SFKey"),
	LOSS_COEFF_RATIO("Loss Coefficient Ratio", "ExpLossCoefficientRatioKey"),
	LOSS_COEFF_RATIO_SF("Loss Coefficient Ratio Scale Factor", "ExpLossCoefficientRatio_SFKey"),
	START_LOSS_COEFF("Start Loss Coefficient", "ExpStartLossCoefficientKey"),
	START_LOSS_COEFF_SF("Start Loss Coefficient Scale Factor", "ExpStartLossCoefficient_SFKey"),
	PERCENT_IMPERVIOUS("Percent Impervious Area", "ExpPercentImperviousKey"),
	UNDEFINED("Undefined", "UndefinedParameterKey");

	private String displayName;
	private String resourceKey;
	private String noBlanks;
	
	private ExponentialLossParameterType(String displayName, String resourceKey)
	{
		this.displayName = displayName;
		this.resourceKey = resourceKey;
		// Computed once per constant, so fromNoBlanksString compares against a cached value
		// instead of rebuilding it on every lookup.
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
			// With the name, the result is the label under LEX_Name, then " - ", then the
			// parameter's own label.
			retval = ResourceLoader.getString("LEX_Name") + " - ";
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
		return LossRateMethod.EXPONENTIAL;
	}
	
	public static ExponentialLossParameterType fromNoBlanksString(String s)
	{
		// Case is ignored and the first match in declaration order wins; a null or unknown string
		// matches nothing and yields UNDEFINED, never null.
		for( ExponentialLossParameterType elpt : values() )
		{
			if( elpt.noBlanksName().equalsIgnoreCase(s) )
				return elpt;
		}
		return UNDEFINED;
	}
}
