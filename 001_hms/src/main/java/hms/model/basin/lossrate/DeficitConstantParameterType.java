/*
 * Lists the deficit and constant loss parameters, each with a display name, a resource key for its
 * label, and the name with blanks removed. Loaders match record keys against that blank-free name,
 * ignoring case, through fromNoBlanksString, and get UNDEFINED when nothing matches.
 */
package hms.model.basin.lossrate;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

/**
 * Parameter types of the deficit and constant loss method. UNDEFINED is returned by lookups that
 * find no match.
 */
public enum DeficitConstantParameterType implements ParameterType {
    INITIAL_DEFICIT("Initial Deficit", "DCInitialDeficitKey"),
    INITIAL_DEFICIT_SF("Initial Deficit Scale Factor", "DCInitialDeficit_SFKey"),
    MAXIMUM_DEFICIT("Maximum Deficit", "DCMaximumDeficitKey"),
    MAXIMUM_DEFICIT_SF("Maximum Deficit Scale Factor", "DCMaximumDeficit_SFKey"),
    /**
     * The record key this matches is "ConstantRate", taken from the display name, not
     * "PercolationRate".
     */
    PERCOLATION_RATE("Constant Rate", "DCPercolationRateKey"),
    PERCOLATION_RATE_SF("Constant Rate Scale Factor", "DCPercolationRate_SFKey"),
    PERCENT_IMPERVIOUS("Percent Impervious Area", "DCPercentImperviousKey"),

    UNDEFINED("Undefined", "UndefinedParameterKey");

    private DeficitConstantParameterType(String name, String stringKey) {
        internalName = name;
        key = stringKey;
        // The blank-free name is the key that fromNoBlanksString uses, for example
        // "InitialDeficitScaleFactor".
        noBlanks = NameUtil.removeBlanks(name);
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
        // With includeMethod the result reads as the method's label, " - ", then this parameter's
        // label.
        if (includeMethod) {
            str += ResourceLoader.getString("LDC_Name")+" - ";
        }
        str += ResourceLoader.getString(key);
        return str;
    }
    @Override
    public ComputationMethod method() {
        return LossRateMethod.DEFICIT_CONSTANT;
    }
    public static DeficitConstantParameterType fromNoBlanksString(String str) {
        DeficitConstantParameterType[] parameters =
                DeficitConstantParameterType.values();
        // Linear scan in declaration order; a null or unknown key matches nothing, since
        // equalsIgnoreCase is false for null, so the result is UNDEFINED.
        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i].noBlanksName().equalsIgnoreCase(str)) {
                return parameters[i];
            }
        }
        return UNDEFINED;
    }

    private String internalName, noBlanks, key;

}
