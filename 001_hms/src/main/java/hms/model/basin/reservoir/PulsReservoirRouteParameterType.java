/*
 * Names the initial-condition parameters of the modified Puls reservoir route; each constant keeps
 * an internal name, a blank-free form used to match record keys, and a resource key that
 * getDisplayString looks up.
 */
package hms.model.basin.reservoir;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

/**
 * The parameters of the MODIFIED_PULS reservoir routing method, with internal and user names.
 */
public enum PulsReservoirRouteParameterType implements ParameterType {
	INITIAL_ELEVATION ("Initial Elevation", "MPInitialElevationKey"),
	INITIAL_OUTFLOW ("Initial Outflow", "MPInitialOutflowKey"),
	INITIAL_STORAGE ("Initial Storage", "MPInitialStorageKey"),
	UNDEFINED ("Undefined", "UndefinedParameterKey");

	private String name;
	private String key, noBlanks;

	private PulsReservoirRouteParameterType (String internalName, String key2) {
		name = internalName;
		key = key2;
		// The blank-free form is built once here, so each fromNoBlanksString call compares against
		// this stored value.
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
		// With the prefix, the text reads as the method's display string, " - ", then the
		// parameter's resource text.
		if (bool) name = method().getDisplayString() + " - ";
		return name.concat (ResourceLoader.getString (key));
	}

	@Override
	public ComputationMethod method() {
		return ReservoirRouteMethod.MODIFIED_PULS;
	}

	/**
	 * Matches the blank-free name without regard to case; unknown or null input yields UNDEFINED.
	 */
	public static PulsReservoirRouteParameterType fromNoBlanksString (String name) {
		// UNDEFINED is in the loop too, so its own blank-free name returns it like any other
		// match.
		for (PulsReservoirRouteParameterType type : PulsReservoirRouteParameterType.values()) {
			if (type.noBlanksName().equalsIgnoreCase(name)) return type;
		}
		return UNDEFINED;
	}
}
