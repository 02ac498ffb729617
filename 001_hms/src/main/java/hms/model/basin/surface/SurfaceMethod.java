/*
 * An enum that names the surface computation methods, each carrying a label used for parsing and a
 * resource key used to look up its shown name. Lookups by label or by shown name never return
 * null: input that matches nothing, null included, yields UNSPECIFIED. Static helpers put methods
 * in a fixed natural order and build lists of shown names for choosers, always with NONE's name
 * placed first.
 */
package hms.model.basin.surface;

import hms.ResourceLoader;
import hms.model.BaseflowFactory;
import hms.model.ComputationMethod;
import hms.model.ComputationMethodCategory;
import hms.model.data.DataSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * An enumeration of possible surface computation types
 */
public enum SurfaceMethod implements ComputationMethod
{
    /** None */
    NONE("None", "UNN_Name"),
    
    /** Gridded Simple */
    GRIDDED_SIMPLE("Gridded Simple", "USG_Name"),
    
    /** Simple */
    SIMPLE("Simple", "USM_Name"),
    
    /** Unspecified */
    UNSPECIFIED("Unspecified", "");

    /**
     * Constructor
     * @param label the name of the method
     * @param key the resource key for the display name
     */
    private SurfaceMethod(String label, String key)
    {
        displayName = label;
        displayKey = key;
    }

    /**
     * Converts the method to a string
     * @return the name of the method
     */
    public String toString()
    {
        return displayName;
    }

    /**
     * Searches for a surface method that matches a name
     * @param method the name of the method
     * @return the surface method
     */
    public static SurfaceMethod fromString(String method)
    {
        // Labels are matched case-insensitively before the aliases are tried, so "gridded simple"
        // returns GRIDDED_SIMPLE and "sma" returns SIMPLE.
        SurfaceMethod[] choices = SurfaceMethod.values();
        for (int i = 0; i < choices.length; ++i)
        {
            if (choices[i].toString().equalsIgnoreCase(method))
            {
                return choices[i];
            }
        }
        
        // Alternative method names
    	if ("SMA".equalsIgnoreCase(method))
    	{
    		return SurfaceMethod.SIMPLE;
    	}
    	else if ("Gridded SMA".equalsIgnoreCase(method))
    	{
    		return SurfaceMethod.GRIDDED_SIMPLE;
    	}
        
        return SurfaceMethod.UNSPECIFIED;
    }
    
    public static SurfaceMethod fromDisplayString(String method)
    {
    	SurfaceMethod[] choices = SurfaceMethod.values();
        for (int i = 0; i < choices.length; ++i)
        {
            // Matching goes through ResourceLoader, so the result depends on the loaded resource
            // strings and not on the labels that fromString uses.
            if (choices[i].getDisplayString().equalsIgnoreCase(method))
            {
                return choices[i];
            }
        }
        
        return SurfaceMethod.UNSPECIFIED;
    }

    /* (non-Javadoc)
     * @see hms.model.ComputationMethod#getDisplayString()
     */
    public String getDisplayString()
    {
        return ResourceLoader.getString(displayKey);
    }

    public static int getNaturalOrder(SurfaceMethod k)
    {
        // NONE and UNSPECIFIED keep -1, so sortMethods places them ahead of SIMPLE (0) and
        // GRIDDED_SIMPLE (1).
        int rc = -1;

        if (k.equals(SurfaceMethod.SIMPLE)) 			rc = 0;
        else if (k.equals(SurfaceMethod.GRIDDED_SIMPLE)) rc = 1;
        
        return rc;
    }
    
    public static List sortMethods(List methodList)
    {
        List sortedList = new ArrayList();
        // A null or empty input gives a new empty list rather than null.
        if (methodList == null || methodList.size() < 1) return sortedList;
        int ndx = 0;            
        // The first entry seeds the result unchecked; every later entry goes in front of the first
        // sorted entry with a higher order, or at the end if there is none, so equal orders keep
        // their input order. Example: [GRIDDED_SIMPLE, NONE, SIMPLE] becomes [GRIDDED_SIMPLE],
        // then [NONE, GRIDDED_SIMPLE], then [NONE, SIMPLE, GRIDDED_SIMPLE].
        sortedList.add(methodList.get(ndx));        
        for (int i = ndx + 1; i < methodList.size(); ++i)
        {
            SurfaceMethod k = (SurfaceMethod)methodList.get(i);
            int order = getNaturalOrder(k);
            boolean inserted = false;
            for (int j = 0; j < sortedList.size(); ++j)
            {
                if (order < getNaturalOrder((SurfaceMethod)sortedList.get(j)))
                {
                    sortedList.add(j, k);
                    inserted = true;
                    break;
                }
            }
            if (!inserted) sortedList.add(k);
        }
        return sortedList;
}
    
    /**
     * Gets a list of the display strings for all of the valid methods
     * @return the list of display strings
     */
    public static Vector getDisplayStrings()
    {
    	Vector displays = new Vector(SurfaceMethod.values().length);
    	    	
        // The complement of NONE and UNSPECIFIED leaves only the selectable methods,
        // GRIDDED_SIMPLE and SIMPLE.
        Iterator possible = 
            EnumSet.complementOf(EnumSet.of(SurfaceMethod.NONE, SurfaceMethod.UNSPECIFIED)).iterator();
        
        while (possible.hasNext())
        {
        	SurfaceMethod m = (SurfaceMethod)possible.next();
        	displays.add(m.getDisplayString());
        }
        
        Collections.sort(displays, DataSettings.getNameComparator());
        // NONE is inserted after the sort, so it stays first whatever the name comparator does.
        displays.add(0, SurfaceMethod.NONE.getDisplayString());
        
        return displays;
    }
    
    
    public static Vector getDisplayStrings(List methods)
    {
        Vector displays = new Vector();
            
        Iterator possible = methods.iterator();
        while (possible.hasNext())
        {
            SurfaceMethod m = (SurfaceMethod)possible.next();
            // Entries for NONE and UNSPECIFIED are dropped, so NONE shows up only once, at the
            // front, even when the input already contains it; other duplicates are kept.
            if (!m.equals(SurfaceMethod.NONE) && 
            	!m.equals(SurfaceMethod.UNSPECIFIED))
                displays.add(m.getDisplayString());
        }
        
        Collections.sort(displays, DataSettings.getNameComparator());
        displays.add(0, SurfaceMethod.NONE.getDisplayString());
        
        return displays;
    }

    
    public ComputationMethodCategory category()
    {
        return ComputationMethodCategory.SURFACE;
    }

    public static BaseflowFactory getMethodParameter(SurfaceMethod loss, String methodString)
    {
        return null;
    }

    /** The name of the method */
    private String displayName;
    private String displayKey;
}
