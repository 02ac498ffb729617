package hms.model.basin.canopy;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.data.DataSettings;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Plant uptake methods for a canopy.
 *
 */
public enum PlantUptakeMethod implements ComputationMethod {
	/**
	 * Each member pairs a fixed internal name with a resource key for the localized display name.
	 * toString returns the internal name and fromString matches it.
	 */
	DEFAULT_TENSION_FACTOR("Default Tension-Factor", "DefaultTensionFactorKey"), 
	NONE("None", "PlantUptakeMethodKey"), 
	SIMPLE("Simple", "SimplePlantUptakeKey"), 
	SPECIFIED_TENSION_FACTOR("Specified Tension-Factor", "SpecifiedTensionFactorKey"), 
	UNSPECIFIED("Unspecified", "");

	private String displayName;
	private String key;
	private PlantUptakeMethod(String displayName, String key) {
		this.displayName = displayName;
		this.key = key;
	}

	public String toString() {
		return this.displayName;
	}
	
	/**
	 * Search for a PlantUptakeMethod with the specified internal name. This search is NOT case-sensitive.
	 * 
	 * @param methodName
	 *            the internal name of the PlantUptakeMethod to return
	 * @return the PlantUptakeMethod with the specified internal name; PlantUptakeMethod.UNSPECIFIED if name not found
	 */
	public static PlantUptakeMethod fromString (String methodName) {
		// Matches the internal name, ignoring case. A null or unknown name yields UNSPECIFIED.
		PlantUptakeMethod puMethods[] = PlantUptakeMethod.values();
		for (int i=0; i<puMethods.length; i++)
			if (puMethods[i].toString().equalsIgnoreCase(methodName))
				return puMethods[i];
		
		return PlantUptakeMethod.UNSPECIFIED;
	}

	/**
	 * Search for a PlantUptakeMethod with the specified user name. This search is NOT case-sensitive.
	 * 
	 * @param name
	 *            the user name of the PlantUptakeMethod to return
	 * @return the PlantUptakeMethod with the specified user name; PlantUptakeMethod.UNSPECIFIED if name not found
	 */
	public static PlantUptakeMethod fromDisplayString (String name) {
		// Matches the localized name, so the result depends on the loaded resources. A null or
		// unknown name yields UNSPECIFIED.
		PlantUptakeMethod puMethods[] = PlantUptakeMethod.values();
		for (int i=0; i<puMethods.length; i++)
			if (puMethods[i].getDisplayString().equalsIgnoreCase(name))
				return puMethods[i];
		
		return PlantUptakeMethod.UNSPECIFIED;
	}

	/**
	 * Get the "real" (user) name of the method for display. 
	 */
	public String getDisplayString() {
		return ResourceLoader.getString(this.key);
	}

	/**
	 * Get the "real" names of all methods that users can select for display.
	 * 
	 * @return the sorted real names of the methods for display, with NONE first
	 */
	public static Vector getDisplayStrings () {
		PlantUptakeMethod values[] = PlantUptakeMethod.values();
		Vector names = new Vector(values.length);
		
		// Loop through and get each name. Add it to the list unless it specifies NONE or UNSPECIFIED.
		EnumSet eset = EnumSet.complementOf(EnumSet.of(PlantUptakeMethod.NONE, PlantUptakeMethod.UNSPECIFIED));
		// The other three methods are listed in any order, since the sort below decides the final
		// order. UNSPECIFIED never appears.
		for (Iterator itr = eset.iterator(); itr.hasNext(); )
			names.add(((PlantUptakeMethod)itr.next()).getDisplayString());
		
		// Sort the names with the DataSettings comparator, then add NONE as the first option.
		Collections.sort(names, DataSettings.getStringComparator());
		// Inserted after the sort so NONE stays first whatever the comparator does.
		names.add(0, PlantUptakeMethod.NONE.getDisplayString());
		
		return names;
	}
	
	public static Vector getDisplayStrings (List values) {
		Vector names = new Vector();
		PlantUptakeMethod method;
		
		// Loop through and get each name. Add it to the list unless it specifies NONE or UNSPECIFIED.
		for (Iterator itr = values.iterator(); itr.hasNext(); ) {
			// Every element must be a PlantUptakeMethod. NONE is always added first, even when
			// values does not contain it.
			method = (PlantUptakeMethod)itr.next();
			if (! method.equals(PlantUptakeMethod.NONE) && ! method.equals(PlantUptakeMethod.UNSPECIFIED))
				names.add(method.getDisplayString());
		}
			
		// Sort the names with the DataSettings comparator, then add NONE as the first option.
		Collections.sort(names, DataSettings.getStringComparator());
		names.add(0, PlantUptakeMethod.NONE.getDisplayString());
		
		return names;
	}
	
	public ComputationMethodCategory category() {
		return ComputationMethodCategory.CANOPY;
	}

}
