/*
 * Lists the parameters of the specified-release reservoir route. Each constant keeps its internal
 * name, a resource key for its user name, and a blank-free form of the internal name.
 * fromNoBlanksString matches input against the blank-free form, and getDisplayString turns the key
 * into the user's text.
 */
package hms.model.basin.reservoir;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

/**
 * The parameters of the SPECIFIED_OUTFLOW reservoir routing method, with internal and user names.
 */
public enum SpecifiedOutflowRouteParameterType implements ParameterType {
	ALLOWABLE_DISCHARGE ("Allowable Discharge", "SOAllowableDischargeKey"),
	INITIAL_ELEVATION ("Initial Elevation", "SOInitialElevationKey"),
	INITIAL_STORAGE ("Initial Storage", "SOInitialStorageKey"),
	STORAGE_CAPACITY ("Storage Capacity", "SOStorageCapacityKey"),
	UNDEFINED ("Undefined", "UndefinedParameterKey");

	private String name;
	private String key, noBlanks;

	private SpecifiedOutflowRouteParameterType (String internalName, String key2) {
		name = internalName;
		key = key2;
		// Worked out once per constant, so each lookup in fromNoBlanksString reuses it instead of
		// rebuilding it.
		noBlanks = NameUtil.toNoBlanks (name);
	}

	@Override
	public String internalName () {
		return name;
	}

	public String noBlanksName() {
		return noBlanks;
	}

	@Override
	public String getDisplayString(boolean bool) {
		String name = "";
		// With the flag set, the text reads as the method's display name, " - ", then this
		// parameter's own display name.
		if (bool) name = method().getDisplayString() + " - ";
		return name.concat (ResourceLoader.getString (key));
	}

	@Override
	public ComputationMethod method() {
		return ReservoirRouteMethod.SPECIFIED_OUTFLOW;
	}

	/**
	 * Matches the blank-free name without regard to case; unknown or null input yields UNDEFINED.
	 */
	public static SpecifiedOutflowRouteParameterType fromNoBlanksString (String name) {
		for (SpecifiedOutflowRouteParameterType type : SpecifiedOutflowRouteParameterType.values()) {
			// Null input never matches here, since equalsIgnoreCase returns false for null.
			// UNDEFINED can itself be matched by its own name.
			if (type.noBlanksName().equalsIgnoreCase(name)) return type;
		}
		return UNDEFINED;
	}
}
