/*
 * Lists the evapotranspiration methods, each with a name used by toString and for lookup, a
 * resource key for its display text and a gridded flag. Only the two gridded methods use the
 * three-argument constructor; the rest keep the default false.
 */
package hms.model.met.evapotrans;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;

/**
 * Types of evapotranspiration.
 */
public enum EvapotransMethod implements ComputationMethod {
    /**
     * Gridded Penman Monteith
     */
    GRIDDED_PENMAN_MONTEITH("Gridded Penman Monteith", "GridPenmanMonteith_Name", true),
    /**
     * Gridded Priestley Taylor
     */
    GRIDDED_PRIESTLEY_TAYLOR("Gridded Priestley Taylor", "GridPriestleyTaylor_Name", true),
    /**
     * Monthly Average
     */
    MONTHLY_EVAP("Monthly Average", "MonthlyEvap_Name"),
    /**
     * None
     */
    NONE_EVAPOTRANS("No Evapotranspiration", "No_Evap_Name"),
    /**
     * Penman Monteith
     */
    PENMAN_MONTEITH("Penman Monteith", "PenmanMonteith_Name"),
    /**
     * Priestley Taylor
     */
    PRIESTLEY_TAYLOR("Priestley Taylor", "PriestleyTaylor_Name"),
    /**
     * Specified Evapotranspiration
     */
    SPECIFIED_ET("Specified Evapotranspiration", "SpecifiedEt_Name");

    private String name;
    private String key;
    private boolean gridded = false;

    EvapotransMethod(String m, String k) {
        this.name = m;
        this.key = k;
    }

    EvapotransMethod(String m, String k, boolean grid) {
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
     * Return the enum for the given internal name, ignoring case; no match gives
     * NONE_EVAPOTRANS.
     */
    public static EvapotransMethod fromString(String method) {
        EvapotransMethod[] values = EvapotransMethod.values();
        for (int i = 0; i < values.length; i++) {
            // Matching is on the name field, not the constant name: "penman monteith" gives
            // PENMAN_MONTEITH, while "PENMAN_MONTEITH" or null matches nothing and falls through
            // to NONE_EVAPOTRANS.
            if (values[i].name.equalsIgnoreCase(method)) {
                return values[i];
            }
        }
        return NONE_EVAPOTRANS;
    }

    @Override
    public String getDisplayString() {
        // The displayed text comes from the resource bundle by key, so it can differ from the name
        // that toString and fromString use.
        return ResourceLoader.getString(key);
    }

    @Override
    public ComputationMethodCategory category() {
        return ComputationMethodCategory.EVAPOTRANSPIRATION;
    }
}
