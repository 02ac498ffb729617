package hms.model.basin.reservoir;

import hms.ResourceLoader;
import hms.model.BaseflowFactory;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.data.DataSettings;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Routing methods of a reservoir.
 *
 */
public enum ReservoirRouteMethod implements ComputationMethod {
	CONTROLLED_OUTFLOW("Controlled Outflow", "CO_Name"),
	MODIFIED_PULS("Modified Puls", "MP_Name"),
	NONE("None", "NoneReservoirKey"),
	SPECIFIED_OUTFLOW("Specified Release", "SO_Name"),
	UNSPECIFIED("Unspecified", "");

	private String displayName;
	private String key;
	private ReservoirRouteMethod(String displayName, String key) {
		this.displayName = displayName;
		this.key = key;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Search for a method with the specified internal name, ignoring case.
	 * @return the method, or UNSPECIFIED if the name is not found
	 */
	public static ReservoirRouteMethod fromString(String methodName) {
		ReservoirRouteMethod methods[] = ReservoirRouteMethod.values();
		for (int i = 0; i < methods.length; i++)
			if (methods[i].toString().equalsIgnoreCase(methodName))
				return methods[i];
		return UNSPECIFIED;
	}

	/**
	 * Search for a method with the specified user name, ignoring case.
	 * @return the method, or UNSPECIFIED if the name is not found
	 */
	public static ReservoirRouteMethod fromDisplayString(String name) {
		ReservoirRouteMethod methods[] = ReservoirRouteMethod.values();
		for (int i = 0; i < methods.length; i++)
			if (methods[i].getDisplayString().equalsIgnoreCase(name))
				return methods[i];
		return UNSPECIFIED;
	}

	public String getDisplayString() {
		return ResourceLoader.getString(this.key);
	}

	/**
	 * Get the sorted user names of the selectable methods, with NONE first.
	 */
	public static Vector getDisplayStrings() {
		Vector names = new Vector();
		EnumSet eset = EnumSet.complementOf(EnumSet.of(NONE, UNSPECIFIED));
		for (Iterator itr = eset.iterator(); itr.hasNext(); )
			names.add(((ReservoirRouteMethod) itr.next()).getDisplayString());
		Collections.sort(names, DataSettings.getStringComparator());
		names.add(0, NONE.getDisplayString());
		return names;
	}

	/**
	 * Get the sort order of a method; NONE and UNSPECIFIED come first.
	 */
	public static int getNaturalOrder(ReservoirRouteMethod m) {
		if (m.equals(CONTROLLED_OUTFLOW)) return 0;
		else if (m.equals(MODIFIED_PULS)) return 1;
		else if (m.equals(SPECIFIED_OUTFLOW)) return 2;
		else return -1;
	}

	/**
	 * Returns the parameter named <code>parameterName</code> of the reservoir method
	 * <code>method</code>; NONE and UNSPECIFIED have no parameters.
	 */
	public static BaseflowFactory getMethodParameter(ReservoirRouteMethod method, String parameterName) {
		switch (method) {
		case MODIFIED_PULS:
		case CONTROLLED_OUTFLOW:
			return ModifiedPulsRoute.findParameter(parameterName);
		case SPECIFIED_OUTFLOW:
			return SpecifiedOutflowRoute.findParameter(parameterName);
		default:
			return null;
		}
	}

	public ComputationMethodCategory category() {
		return ComputationMethodCategory.RESERVOIR;
	}
}
