package hms.model;

import hms.ResourceLoader;

/**
 * Enumeration for an undefined Method.
 */
public enum UndefinedMethod implements ComputationMethod {



    /**
     * Placeholder method whose category is UNDEFINED, so ComputationMethodFactory.createParameter
     * rejects it with IllegalArgumentException.
     */
    UNDEFINED("Undefined", "UndefinedMethodKey");

    // internal method name
    private String displayName;

    // resource key for methods
    private String resourceKey;
 
    /**
     * Constructor for this class.
     * @param name internal method name
     * @param resourceKey resource Key for method
     */
    UndefinedMethod(String name, String resourceKey) {
       this.displayName = name;
       this.resourceKey = resourceKey;
    }

    /**
     * Return the display string for this method's local language.
     * @return method display string
     */
    @Override
    public String getDisplayString () {
        // The localized text comes from ResourceLoader; toString keeps the fixed internal name
        // "Undefined".
        return ResourceLoader.getString(resourceKey);
    }

    /**
     * Return the internal method name for this method.
     * @return internal display string
     */
    @Override
    public String toString() {
        return displayName;
    }

    /* (non-Javadoc)
     * @see hms.model.ComputationMethod#category()
     */
    @Override
    public ComputationMethodCategory category() {
        return ComputationMethodCategory.UNDEFINED;
    }
}
