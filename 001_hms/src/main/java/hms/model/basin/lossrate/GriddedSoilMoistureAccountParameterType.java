/*
 * Lists the parameter types of the gridded soil moisture account loss method, each holding an
 * internal name, a resource key and a blank-free name from NameUtil.removeBlanks.
 * fromNoBlanksString maps text back to a constant by that blank-free name, ignoring case, and
 * getDisplayString turns the key into localized text through ResourceLoader.
 */
package hms.model.basin.lossrate;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum GriddedSoilMoistureAccountParameterType implements ParameterType {
    SOIL_INITIAL_STORAGE("Initial Soil Storage Percent", "GridSMAInitialSoilStorageKey"),
    GW1_INITIAL_STORAGE("Initial Gw1 Storage Percent", "GridSMAInitialGw1StorageKey"),
    GW2_INITIAL_STORAGE("Initial Gw2 Storage Percent", "GridSMAInitialGw2StorageKey"),

    /**
     * Returned by fromNoBlanksString when no name matches, so callers get a constant rather than
     * null.
     */
    UNDEFINED("Undefined", "UndefinedParameterKey");

    private GriddedSoilMoistureAccountParameterType(String name, String key) {
        internalName = name;
        this.key = key;
        this.noBlanks = NameUtil.removeBlanks(name);
    }
    @Override
    public String internalName() {
        return internalName;
    }
    public String noBlanksName() {
        return noBlanks;
    }
    @Override
    public String getDisplayString(boolean includeMethod) {
        String str = "";
        if (includeMethod) {
            // With includeMethod true the text reads as the method's localized name, a dash, then
            // the parameter's localized name.
            str += ResourceLoader.getString("LGM_Name") + " - ";
        }
        str += ResourceLoader.getString(key);
        return str;
    }
    @Override
    public ComputationMethod method() {
        return LossRateMethod.GRIDDED_SOIL_MOISTURE_ACCOUNT;
    }
    public static GriddedSoilMoistureAccountParameterType fromNoBlanksString(String str) {
        GriddedSoilMoistureAccountParameterType[] parameters =
                GriddedSoilMoistureAccountParameterType.values();
        for (int i = 0; i < parameters.length; i++) {
            // A null or unmatched string matches no constant, since equalsIgnoreCase returns false
            // for null, and falls through to UNDEFINED.
            if (parameters[i].noBlanksName().equalsIgnoreCase(str)) {
                return parameters[i];
            }
        }
        return UNDEFINED;
    }

    private String internalName, noBlanks, key;

}
