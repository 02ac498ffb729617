/*
 * Lists the parameter types of the initial and constant loss method, pairing each constant with an
 * internal name, a resource key for its display text and a blank-free form of the name. method()
 * ties every constant to INITIAL_CONSTANT, and fromNoBlanksString resolves text to a constant
 * case-insensitively.
 */
package hms.model.basin.lossrate;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

public enum InitialConstantParameterType implements ParameterType {
    INITIAL_LOSS("Initial Loss", "ICInitialLossKey"),
    INITIAL_LOSS_SF("Initial Loss Scale Factor", "ICInitialLoss_SFKey"),
    CONSTANT_LOSS_RATE("Constant Loss Rate", "ICConstantRateKey"),
    CONSTANT_LOSS_RATE_SF("Constant Rate Scale Factor", "ICConstantRate_SFKey"),
    PERCENT_IMPERVIOUS("Percent Impervious Area", "ICPercentImperviousKey"),

    /**
     * Fallback of fromNoBlanksString, also returned for null input.
     */
    UNDEFINED("Undefined", "UndefinedParameterKey");

    private InitialConstantParameterType(String name, String stringKey) {
        internalName = name;
        key = stringKey;
        // The blank-free name is computed once here and is what fromNoBlanksString compares
        // against.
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
        if (includeMethod) {
            // Prefixes the localized name of the initial and constant method when includeMethod is
            // true.
            str += ResourceLoader.getString("LIC_Name")+" - ";
        }
        str += ResourceLoader.getString(key);
        return str;
    }
    @Override
    public ComputationMethod method() {
        return LossRateMethod.INITIAL_CONSTANT;
    }
    public static InitialConstantParameterType fromNoBlanksString(String str) {
        InitialConstantParameterType[] parameters =
                InitialConstantParameterType.values();
        for (int i = 0; i < parameters.length; i++) {
            if (parameters[i].noBlanksName().equalsIgnoreCase(str)) {
                return parameters[i];
            }
        }
        return UNDEFINED;
    }

    private String internalName, noBlanks, key;

}
