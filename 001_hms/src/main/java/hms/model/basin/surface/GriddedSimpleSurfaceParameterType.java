package hms.model.basin.surface;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

/**
 * An enum of parameter types for the gridded simple method
 */
public enum GriddedSimpleSurfaceParameterType implements ParameterType
{
	/** The initial storage amount */
    INITIAL_STORAGE("Initial Surface Storage Percent", "GridSurfInitialSurfaceStorageKey"),

    /** An undefined parameter type */
    UNDEFINED("Undefined", "UndefinedParameterKey");
    
    /**
     * Constructor
     * @param name the parameter name
     * @param key the resource key for the parameter name
     */
    private GriddedSimpleSurfaceParameterType(String name, String key)
    {
        label = name;
        // Cached once per constant so fromNoBlanksString compares against the blank-free form
        // without recomputing it on every lookup.
        noBlanksLabel = NameUtil.removeBlanks(label);
        keyName = key;
    }

    /* (non-Javadoc)
     * @see hms.model.ParameterType#internalName()
     */
    public String internalName()
    {
        return label;
    }
    
    public String noBlanksName()
    {
        return noBlanksLabel;
    }

    /* (non-Javadoc)
     * @see hms.model.ParameterType#getDisplayString(boolean)
     */
    public String getDisplayString(boolean qualify)
    {
        // The qualifier uses USG_Name, the same resource key as SurfaceMethod.GRIDDED_SIMPLE, so a
        // qualified string reads as method display name, " - ", then parameter display name.
        String prefix = (qualify) ? ResourceLoader.getString("USG_Name") + " - " : "";
        return prefix.concat(ResourceLoader.getString(keyName));
    }

    /* (non-Javadoc)
     * @see hms.model.ParameterType#method()
     */
    public ComputationMethod method()
    {
        return SurfaceMethod.GRIDDED_SIMPLE;
    }
    
    /**
     * Matches the blank-free label ignoring case; a null or unmatched string returns UNDEFINED,
     * never null.
     */
    public static GriddedSimpleSurfaceParameterType fromNoBlanksString(String s)
    {
    	for (GriddedSimpleSurfaceParameterType ut : values())
    	{
    		if (ut.noBlanksName().equalsIgnoreCase(s))
    		{
    			return ut;
    		}
    	}
    	
    	return UNDEFINED;
    }
    
    /** The parameter name */
    private String label;
    private String noBlanksLabel;
    
    /** The resource key */
    private String keyName;
}
