package hms.model;

import hms.ResourceLoader;
import hms.util.NameUtil;

/**
 * Undefined types for Parameters and Results.
 */
public enum UndefinedParameter implements ParameterType {

    /**
     * Placeholder parameter type; its method is UndefinedMethod.UNDEFINED, so no factory parameter
     * can be created for it.
     */
    UNDEFINED("Undefined", "UndefinedKey");

    // internal parameter name
    private String displayName;

    // resourceKey
    private String resourceKey;

    // parameter name without blanks
    private String noBlanks;
 
    /**
     * Constructor for this class.
     * @param name internal parameter name
     * @param resourceKey resource Key for parameter
     */
    UndefinedParameter(String name, String resourceKey) {
       this.displayName = name;
       this.resourceKey = resourceKey;
       // Computed once here, so noBlanksName always reflects the internal name given at
       // construction.
       this.noBlanks = NameUtil.removeBlanks(name);
    }

    /**
     * Returns the internal parameter name.
     * @return internal name
     */
    @Override
    public String internalName() {
        return displayName;
    }
    
    /**
     * Returns the  parameter name without blanks.
     * @return name without blanks
     */
    public String noBlanksName() {
        return noBlanks;
    }
 
    /**
     * Returns the localized display string for this parameter type.
     * The length flag is ignored.
     * @param s boolean how long
     * @return display string
     */
    @Override
    public String getDisplayString( boolean s ){
        // Both the short and the long form return the same resource string.
        return ResourceLoader.getString(resourceKey);
    }

    /**
     * Return the Undefined ComputationMethod
     * @return undefined ComputationMethod
     */
    @Override
    public ComputationMethod method(){
        return UndefinedMethod.UNDEFINED;
    }
}
