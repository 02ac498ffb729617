package hms.model.project.optimizer;

import hms.ResourceLoader;

/**
 Enumerated type representing all possible objective functions.
 */
public enum ObjectiveFunctionType {
    /**
     * The first argument is the text returned by toString and matched by fromString. The second is
     * the key looked up by getDisplayString.
     */
    PEAK_WEIGHTED_RMS_ERROR("Peak-Weighted RMS Error", ""),
    PERCENT_ERROR_PEAK_FLOW("Percent Error in Peak Flow", ""),
    PERCENT_ERROR_VOLUME("Percent Error in Volume", ""),
    SUM_ABSOLUTE_RESIDUALS("Sum of Absolute Residuals", ""),
    SUM_SQUARED_RESIDUALS("Sum of Squared Residuals", ""),
    RMS_LOGS("Sum of Squared Logs", ""),
    TIME_WEIGHTED_OBJECTIVE_FUNCTION("Time-Weighted RMS Error", ""),
    RMS_ERROR("RMS Error", ""),
    UNSPECIFIED_OBJECTIVE_FUNCTION("Unspecified", "");
    
    // Model
    private String displayName;
    // View
    private String displayKey;
    
    /**
     Creates a new objective function type for the specified attributes.
     
     @param name the name of the objective function
     @param key the key of the objective function used to retrieve the localized string
      of the objective function type
     */
    ObjectiveFunctionType(String name, String key) {
        displayName = name;
        displayKey = key;
    }
    
    /**
     Returns a localized string representing this type of objective function.
     
     @return a localized string representing this type of objective function
     */
    public String getDisplayString() {
        return ResourceLoader.getString(displayKey);
    }
    
    /**
     Returns an objective function type which corresponds to a localized string
     representing one of the objective function types.  If the string does not match any
     of the possible locales, this method will return {@code UNSPECIFIED_OBJECTIVE_FUNCTION}.
     
     @param key the localized string representing an objective function
     @return the objective function type enum value which matches the specified string
     */
    public static ObjectiveFunctionType fromDisplayString(String key) {
        // Declare obfs
        ObjectiveFunctionType[] array = ObjectiveFunctionType.values();
        // Matching ignores case, and the first constant in declaration order that matches wins.
        // Without a match the result is UNSPECIFIED_OBJECTIVE_FUNCTION.
        for (int i = 0; i < array.length; i++) {
            if(array[i].getDisplayString().equalsIgnoreCase(key)) {
                return array[i];
            }
        }
        return UNSPECIFIED_OBJECTIVE_FUNCTION;
    }
    
    /**
     Returns a string representing this type of objective function.
     
     @return a string representing this type of objective function
     */
    @Override
    public String toString() {
        // fromString matches this text, so changing a display name changes which strings map back
        // to the constant.
        return displayName;
    }
    
    /**
     Returns an objective function type which corresponds to a string
     representing one of the objective function types.  If the string does not match any
     of the possible types, this method will return {@code UNSPECIFIED_OBJECTIVE_FUNCTION}.
     
     @param name the string representing an objective function
     @return the objective function type enum value which matches the specified string
     */
    public static ObjectiveFunctionType fromString(String name) {
        // Declare objfs
        ObjectiveFunctionType[] objf = ObjectiveFunctionType.values();
        // Compares display names, not constant names. "sum of squared residuals" gives
        // SUM_SQUARED_RESIDUALS, while "RMS_LOGS" or null matches nothing and gives
        // UNSPECIFIED_OBJECTIVE_FUNCTION.
        for (int i = 0; i < objf.length; i++) {
            if(objf[i].toString().equalsIgnoreCase(name)) {
                return objf[i];
            }
        }
        return UNSPECIFIED_OBJECTIVE_FUNCTION;
    }
}
