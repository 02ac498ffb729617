package hms.model.basin.surface;

import hms.ResourceLoader;
import hms.model.ComputationMethod;
import hms.model.ParameterType;
import hms.util.NameUtil;

/**
 * An enum of parameter types for the simple surface method
 */
public enum SimpleSurfaceParameterType implements ParameterType
{
    /** The initial storage percentage */
    INITIAL_STORAGE("Initial Surface Storage Percent", "SimSurfInitialSurfaceStorageKey"),
    
    /** The initial storage scale factor */
    INITIAL_STORAGE_SF("Initial Surface Storage Scale Factor","SimSurfInitialSurfaceStorage_SFKey"),
    
    /** The storage capacity volume */
    STORAGE_CAPACITY("Surface Storage Capacity","SimSurfSurfaceStorageCapacityKey"),
    
    /** The storage capacity scale factor */
    STORAGE_CAPACITY_SF("Surface Capacity Scale Factor","SimSurfSurfaceStorageCapacity_SFKey"),
    
    /** The albedo percentage */
    SURFACE_ALBEDO("Surface Albedo", "SimSurfSurfaceAlbedoKey"),

    /** An undefined parameter type */
    UNDEFINED("Undefined", "UndefinedParameterKey");
    
    /**
     * Constructor
     * @param name the name of the parameter
     * @param key the resource key for the parameter name
     */
    private SimpleSurfaceParameterType(String name, String key)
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
        // The qualifier uses USM_Name, the same resource key as SurfaceMethod.SIMPLE, so a
        // qualified string reads as method display name, " - ", then parameter display name.
        String prefix = (qualify) ? ResourceLoader.getString("USM_Name") + " - " : "";
        return prefix.concat(ResourceLoader.getString(keyName));
    }

    /* (non-Javadoc)
     * @see hms.model.ParameterType#method()
     */
    public ComputationMethod method()
    {
        return SurfaceMethod.SIMPLE;
    }
    
    /**
     * Matches the blank-free label ignoring case; a null or unmatched string returns UNDEFINED,
     * never null, so callers must compare against UNDEFINED to detect unknown input.
     */
    public static SimpleSurfaceParameterType fromNoBlanksString(String s)
    {
    	for (SimpleSurfaceParameterType ut : values())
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
