/*
 * Lists the snow methods, each with a fixed name used by toString and fromString, and a resource
 * key whose looked-up text is what users see. Each also has a gridded flag, which only the two
 * gridded variants set. fromString and fromDisplayString map text back to a constant and fall back
 * to UNDEFINED. getMethodParameter finds the stored parameter set for a method inside a folder.
 */
package hms.model.met.snow;

import hms.ResourceLoader;
import hms.model.BaseflowFactory;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.data.DataSettings;

import java.util.Collections;
import java.util.Vector;

/**
 * Types of snow melt.
 */
public enum SnowMethod implements ComputationMethod {
    /**
     * Energy Budget
     */
    ENERGY_BUDGET("Energy Budget", "EnergyBudget_Name"),
    /**
     * Gridded Energy Budget
     */
    GRIDDED_ENERGY_BUDGET("Gridded Energy Budget", "GridEnergyBudget_Name", true),
    /**
     * Gridded Temperature Index
     */
    GRIDDED_TEMPERATURE_INDEX("Gridded Temperature Index", "GridTempIndex_Name", true),
    /**
     * None
     */
    NONE("None", "No_Snowmelt_Name"),
    /**
     * Temperature Index
     */
    TEMPERATURE_INDEX("Temperature Index", "TempIndex_Name"),
    /**
     * Undefined
     */
    UNDEFINED("Undefined", "UndefinedSnow_Name");

    private String name;
    private String key;
    /**
     * False unless the three-argument constructor passes true.
     */
    private boolean gridded = false;

    SnowMethod(String m, String k) {
        this.name = m;
        this.key = k;
    }

    SnowMethod(String m, String k, boolean grid) {
        this.name = m;
        this.key = k;
        this.gridded = grid;
    }

    public boolean isGridded() {
        return gridded;
    }
    @Override
    public String toString() {
        return name;
    }

    /**
     * Return the enum for the given string.
     *
     * @param method The name to be converted.
     * @return The enum for the given name or UNDEFINED.
     */
    public static SnowMethod fromString(String method) {
        // Matches the fixed name ignoring case: "energy budget" gives ENERGY_BUDGET, while an
        // unknown or null name gives UNDEFINED.
        SnowMethod[] values = SnowMethod.values();
        for (int i = 0; i < values.length; i++) {
            if (values[i].name.equalsIgnoreCase(method)) {
                return values[i];
            }
        }
        return SnowMethod.UNDEFINED;
    }

    /**
     * Return a Vector of the possible enum strings.
     *
     * @return A Vector of strings for each valid snow method.
     */
    public static Vector getDisplayStrings() {
        // Ends with five strings: the four melt methods sorted by the DataSettings comparator,
        // then None put first; UNDEFINED is never offered.
        Vector allStrings = new Vector(values().length);
        allStrings.add(ResourceLoader.getString(ENERGY_BUDGET.key));
        allStrings.add(ResourceLoader.getString(GRIDDED_ENERGY_BUDGET.key));
        allStrings.add(ResourceLoader.getString(TEMPERATURE_INDEX.key));
        allStrings.add(ResourceLoader.getString(GRIDDED_TEMPERATURE_INDEX.key));
        Collections.sort(allStrings, DataSettings.getComparator());
        // Inserted after sorting, so None stays at the top whatever the comparator does.
        allStrings.add(0, ResourceLoader.getString(NONE.key));
        return allStrings;
    }

    @Override
    public String getDisplayString() {
        return ResourceLoader.getString(key);
    }

    /**
     * Compares against each constant's looked-up display text, so it follows the current
     * resources. method must not be null, since equalsIgnoreCase is called on it.
     */
    public static SnowMethod fromDisplayString(String method) {
        SnowMethod[] values = SnowMethod.values();
        for (int i = 0; i < values.length; i++) {
            if (method.equalsIgnoreCase(ResourceLoader.getString(values[i].key))) {
                return values[i];
            }
        }
        return UNDEFINED;
    }

    @Override
    public ComputationMethodCategory category() {
        return ComputationMethodCategory.SNOW;
    }

    public static BaseflowFactory getMethodParameter(SnowMethod method, String folderPath) {
        BaseflowFactory result = null;

        // Gridded and plain variants share a lookup: both energy budget kinds use
        // EnergyBudgetSnowMethod.findModel and both temperature index kinds use
        // SnowMethodBase.lookupParameterSet, while NONE returns null.
        switch (method) {
            case GRIDDED_ENERGY_BUDGET :
            case ENERGY_BUDGET :
                result = EnergyBudgetSnowMethod.findModel(folderPath);
                break;
            case GRIDDED_TEMPERATURE_INDEX :
            case TEMPERATURE_INDEX :
                result = SnowMethodBase.lookupParameterSet(folderPath);
                break;
            case NONE :
                break;
            // Only UNDEFINED reaches here, and it throws IllegalArgumentException naming the
            // method.
            default :
                throw new IllegalArgumentException("method = " + method.toString());
        }
        return result;
    }
}
