/*
 * Lists the soil moisture account parameters, most of them in pairs of a value and its scale
 * factor, plus an UNDEFINED fallback. Each constant keeps a display name, that name passed through
 * NameUtil.removeBlanks for matching, and a resource key. getDisplayString resolves the key
 * through ResourceLoader, and fromNoBlanksString maps a stored name back to a constant.
 */
package hms.model.basin.lossrate;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum SoilMoistureAccountParameterType
implements ParameterType
{
	SOIL_INITIAL_STORAGE ("Initial Soil Storage Percent", "SMAInitialSoilStorageKey"),
	SOIL_INITIAL_STORAGE_SF ("Initial Soil Storage Scale Factor","SMAInitialSoilStorage_SFKey"),
	GW1_INITIAL_STORAGE ("Initial Gw1 Storage Percent", "SMAInitialGw1StorageKey"),
	GW1_INITIAL_STORAGE_SF ("Initial Gw1 Storage Scale Factor", "SMAInitialGw1Storage_SFKey"),
	GW2_INITIAL_STORAGE ("Initial Gw2 Storage Percent", "SMAInitialGw2StorageKey"),
	GW2_INITIAL_STORAGE_SF ("Initial Gw2 Storage Scale Factor", "SMAInitialGw2Storage_SFKey"),
	SOIL_INFILTRATION_RATE ("Soil Maximum Infiltration", "SMASoilInfiltrationRateKey"),
	SOIL_INFILTRATION_RATE_SF ("Soil Maximum Infiltration Scale Factor", "SMASoilInfiltrationRate_SFKey"),
	SOIL_STORAGE_CAPACITY ("Soil Storage Capacity", "SMASoilStorageKey"),
	SOIL_STORAGE_CAPACITY_SF ("Soil Capacity Scale Factor", "SMASoilStorage_SFKey"),
	SOIL_TENSION_CAPACITY ("Soil Tension Capacity", "SMASoilTensionStorageKey"),
	SOIL_TENSION_CAPACITY_SF ("Soil Tension Capacity Scale Factor", "SMASoilTensionStorage_SFKey"),
	SOIL_PERC_RATE ("Soil Maximum Percolation", "SMASoilPercRateKey"),
	SOIL_PERC_RATE_SF ("Soil Maximum Percolation Scale Factor", "SMASoilPercRate_SFKey"),
	GW1_STORAGE_CAPACITY ("Groundwater 1 Storage Capacity", "SMAGw1StorageKey"),
	GW1_STORAGE_CAPACITY_SF ("Groundwater 1 Storage Capacity Scale Factor", "SMAGw1Storage_SFKey"),
	GW1_ROUTE_COEFF ("Groundwater 1 Routing Coefficient", "SMAGw1RouteCoeffKey"),
	GW1_ROUTE_COEFF_SF ("Groundwater 1 Routing Coefficient Scale Factor", "SMAGw1RouteCoeff_SFKey"),
	GW1_PERC_RATE ("Groundwater 1 Maximum Percolation", "SMAGw1PercRateKey"),
	GW1_PERC_RATE_SF ("Groundwater 1 Maximum Percolation Scale Factor", "SMAGw1PercRate_SFKey"),
	GW2_STORAGE_CAPACITY ("Groundwater 2 Storage Capacity", "SMAGw2StorageKey"),
	GW2_STORAGE_CAPACITY_SF ("Groundwater 2 Storage Capacity Scale Factor", "SMAGw2Storage_SFKey"),
	GW2_ROUTE_COEFF ("Groundwater 2 Routing Coefficient", "SMAGw2RouteCoeffKey"),
	GW2_ROUTE_COEFF_SF ("Groundwater 2 Routing Coefficient Saclae Factor", "SMAGw2RouteCoeff_SFKey"),
	GW2_PERC_RATE ("Groundwater 2 Maximum Percolation", "SMAGw2PercRateKey"),
	GW2_PERC_RATE_SF ("Groundwater 2 Maximum Percolation Scale Factor", "SMAGw2PercRate_SFKey"),
	PERCENT_IMPERVIOUS ("Percent Impervious Area", "SMAPercentImperviousKey"),
	/**
	 * fromNoBlanksString returns this when nothing matches, so callers get a constant rather than
	 * null.
	 */
	UNDEFINED ("Undefined", "UndefinedParameterKey");

	private String displayName;
	/**
	 * Computed once in the constructor; fromNoBlanksString compares against this value, not
	 * against the display name.
	 */
	private String noBlanksName;
	/**
	 * ResourceLoader is asked for this key on every getDisplayString call rather than the text
	 * being cached.
	 */
	private String lookupKey;

	SoilMoistureAccountParameterType (String name, String lookupKey)
	{
		displayName = name;
		this.lookupKey = lookupKey;
		noBlanksName = NameUtil.removeBlanks (name);
	}
	@Override
	public String internalName ()
	{
		// Returns the display name with its blanks, unlike noBlanksName.
		return displayName;
	}
	public String noBlanksName ()
	{
		return noBlanksName;
	}
	@Override
	public String getDisplayString (boolean fullName)
	{
		// With fullName true, the result is the LSM_Name resource, then " - ", then the text for
		// this constant's key; with fullName false, it is only that text.
		String text = fullName? ResourceLoader.getString ("LSM_Name") + " - ": "";
		return text.concat (ResourceLoader.getString (lookupKey));
	}
	@Override
	public ComputationMethod method ()
	{
		return LossRateMethod.SOIL_MOISTURE_ACCOUNT;
	}
	/*******************************************************************************************************
	 * Looks up a type by its name without blanks, ignoring case; UNDEFINED if none matches.
	 *******************************************************************************************************/
	public static SoilMoistureAccountParameterType fromNoBlanksString (String name)
	{
		// Scans in declaration order and returns the first case-insensitive match, so UNDEFINED
		// itself can also match.
		for ( SoilMoistureAccountParameterType test : values ())
		{
			if (test.noBlanksName ().equalsIgnoreCase (name))
				return test;
		}

		// A null name matches nothing, since equalsIgnoreCase returns false for null.
		return UNDEFINED;
	}
}
