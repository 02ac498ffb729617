package hms.model.basin.diversion;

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
 * Diversion methods of a diversion element.
 *
 */
public enum DiversionMethod implements ComputationMethod {
	CONSTANT("Constant Flow", "ConstantDiversionKey"),
	INFLOW_DIVERSION("Inflow Function", "InflowDiversionKey"),
	LATERAL_WEIR("Lateral Weir", "LateralWeirDiversionKey"),
	NONE("None", "NoneDiversionKey"),
	PUMP("Pump Station", "PumpDiversionKey"),
	SPECIFIED("Specified Flow", "SpecifiedDiversionKey"),
	UNSPECIFIED("Unspecified", "");

	private String displayName;
	private String key;
	private DiversionMethod(String displayName, String key) {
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
	public static DiversionMethod fromString(String methodName) {
		DiversionMethod methods[] = DiversionMethod.values();
		for (int i = 0; i < methods.length; i++)
			if (methods[i].toString().equalsIgnoreCase(methodName))
				return methods[i];
		return UNSPECIFIED;
	}

	/**
	 * Search for a method with the specified user name, ignoring case.
	 * @return the method, or UNSPECIFIED if the name is not found
	 */
	public static DiversionMethod fromDisplayString(String name) {
		DiversionMethod methods[] = DiversionMethod.values();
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
			names.add(((DiversionMethod) itr.next()).getDisplayString());
		Collections.sort(names, DataSettings.getStringComparator());
		names.add(0, NONE.getDisplayString());
		return names;
	}

	/**
	 * Get the sort order of a method; NONE and UNSPECIFIED come first.
	 */
	public static int getNaturalOrder(DiversionMethod m) {
		if (m.equals(INFLOW_DIVERSION)) return 0;
		else if (m.equals(LATERAL_WEIR)) return 1;
		else if (m.equals(PUMP)) return 2;
		else if (m.equals(SPECIFIED)) return 3;
		else if (m.equals(CONSTANT)) return 4;
		else return -1;
	}

	/**
	 * The diversion methods keep their settings in the diverter itself and offer no global
	 * parameters, so no method has a parameter by that name.
	 */
	public static BaseflowFactory getMethodParameter(DiversionMethod method, String parameterName) {
		return null;
	}

	public ComputationMethodCategory category() {
		return ComputationMethodCategory.DIVERSION;
	}
}
