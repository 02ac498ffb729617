package hms.model.basin.canopy;

import hms.ResourceLoader;
import hms.model.BaseflowFactory;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.ModelParameter;
import hms.ParameterValue;
import hms.model.data.DataSettings;
import hms.DimensionType;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.Vector;

/**
 * Canopy interception methods of a subbasin.
 *
 */
public enum CanopyMethod implements ComputationMethod {
	DYNAMIC("Dynamic Canopy", "DynamicCanopyKey"),
	GRIDDED_SIMPLE("Gridded Simple Canopy", "GriddedSimpleCanopyKey"),
	NONE("None", "NoneCanopyKey"),
	SIMPLE("Simple Canopy", "SimpleCanopyKey"),
	UNSPECIFIED("Unspecified", "");

	private String displayName;
	private String key;
	private CanopyMethod(String displayName, String key) {
		this.displayName = displayName;
		this.key = key;
	}

	public String toString() {
		return this.displayName;
	}

	/**
	 * Search for a CanopyMethod with the specified internal name, ignoring case.
	 * @return the method, or UNSPECIFIED if the name is not found
	 */
	public static CanopyMethod fromString(String methodName) {
		CanopyMethod methods[] = CanopyMethod.values();
		for (int i = 0; i < methods.length; i++)
			if (methods[i].toString().equalsIgnoreCase(methodName))
				return methods[i];
		return CanopyMethod.UNSPECIFIED;
	}

	/**
	 * Search for a CanopyMethod with the specified user name, ignoring case.
	 * @return the method, or UNSPECIFIED if the name is not found
	 */
	public static CanopyMethod fromDisplayString(String name) {
		CanopyMethod methods[] = CanopyMethod.values();
		for (int i = 0; i < methods.length; i++)
			if (methods[i].getDisplayString().equalsIgnoreCase(name))
				return methods[i];
		return CanopyMethod.UNSPECIFIED;
	}

	public String getDisplayString() {
		return ResourceLoader.getString(this.key);
	}

	/**
	 * Get the sorted user names of the selectable methods, with NONE first.
	 */
	public static Vector getDisplayStrings() {
		Vector names = new Vector();
		EnumSet eset = EnumSet.complementOf(EnumSet.of(CanopyMethod.NONE, CanopyMethod.UNSPECIFIED));
		for (Iterator itr = eset.iterator(); itr.hasNext(); )
			names.add(((CanopyMethod) itr.next()).getDisplayString());
		Collections.sort(names, DataSettings.getStringComparator());
		names.add(0, CanopyMethod.NONE.getDisplayString());
		return names;
	}

	/**
	 * Get the sort order for a canopy method; NONE and UNSPECIFIED come first.
	 */
	public static int getNaturalOrder(CanopyMethod m) {
		if (m.equals(SIMPLE)) return 0;
		else if (m.equals(GRIDDED_SIMPLE)) return 1;
		else if (m.equals(DYNAMIC)) return 2;
		else return -1;
	}

	/**
	 * Returns the parameter named <code>parameterName</code> (its name without blanks) of the
	 * simple canopy methods; the other methods have no global parameters and give null.
	 */
	public static BaseflowFactory getMethodParameter(CanopyMethod method, String parameterName) {
		if (!method.equals(SIMPLE) && !method.equals(GRIDDED_SIMPLE))
			return null;
		SimpleCanopyParameterType type = SimpleCanopyParameterType.fromNoBlanksString(parameterName);
		switch (type) {
		case CROP_COEFFICIENT:
			return new ModelParameter(type, new ParameterValue(0.0, 2.0, 3, DimensionType.NON_DIMENSIONAL, "", ""));
		case INITIAL_STORAGE:
			return new ModelParameter(type, new ParameterValue(0.0, 100.0, 2, DimensionType.NON_DIMENSIONAL, "%", "%"));
		case STORAGE_CAPACITY:
			return new ModelParameter(type, new ParameterValue(0.0, 1500.0, 3, DimensionType.LENGTH_SHORT, "MM", "IN"));
		case INITIAL_STORAGE_SF:
		case STORAGE_CAPACITY_SF:
			return new ModelParameter(type, new ParameterValue(0.0, 100.0, 3, DimensionType.NON_DIMENSIONAL, "", ""));
		default:
			throw new IllegalArgumentException(parameterName + " is not a valid canopy parameter");
		}
	}

	public ComputationMethodCategory category() {
		return ComputationMethodCategory.CANOPY;
	}
}
