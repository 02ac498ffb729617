/*
 * Lists the initial-condition parameters of the controlled-outflow reservoir route, each pairing
 * an internal name with a resource key for its display text. The constructor derives a blank-free
 * form of each name through NameUtil, and fromNoBlanksString matches that form case-insensitively
 * to parse stored names, falling back to UNDEFINED when nothing matches.
 */
package hms.model.basin.reservoir;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum ControlledOutflowRouteParameterType implements ParameterType {
	INITIAL_ELEVATION ("Initial Elevation", "COInitialReservoirElevationKey"),
	INITIAL_OUTFLOW ("Initial Outflow", "COInitialReservoirOutflowKey"),
	INITIAL_STORAGE ("Initial Storage", "COInitialReservoirStorageKey"),
	UNDEFINED ("Undefined", "UndefinedParameterKey");

	private String name;
	private String key, noBlanks;

	private ControlledOutflowRouteParameterType (String internalName, String key2) {
		name = internalName;
		key = key2;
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
		// When the prefix is requested, the method's resource name and " - " come before the
		// parameter's own text.
		if (bool) name = ResourceLoader.getString ("CO_Name") + " - ";
		return name.concat (ResourceLoader.getString (key));
	}

	@Override
	public ComputationMethod method() {
		return ReservoirRouteMethod.CONTROLLED_OUTFLOW;
	}

	public static ControlledOutflowRouteParameterType fromNoBlanksString (String name) {
		ControlledOutflowRouteParameterType[] values = ControlledOutflowRouteParameterType.values();
		for (ControlledOutflowRouteParameterType type : values) {
			if (type.noBlanksName().equalsIgnoreCase(name)) return type;
		}
		return UNDEFINED;
	}
}
