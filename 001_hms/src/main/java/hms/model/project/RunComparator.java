package hms.model.project;

import java.util.Comparator;

/**
 * Comparator is the java interface for ordering
 * objects based on their natural ordering.  When
 * implemented, natural ordering uses the 
 * compareTo() Method 
 * @see Comparator
 */

public class RunComparator implements Comparator
{

    /**
     * Orders entries by run name with the project collator, the same order as
     * RunLogEntry.compareTo.
     */
    public RunComparator()
    {
    }

    /**
     * Compare two members of a list 
     * of type <i>RunLogEntry</i>.The method calls
     * <i>compareByName()</i>.
     * @return the required sort order
     */
    public int compareByName(RunLogEntry m1, RunLogEntry m2)
    {
        return m1.compareByName(m2);
    }

    /**
     * Compare two members of a list 
     * of type <i>RunLogEntry</i>.The method calls
     * <i>compareByName()</i>.
     * @return the required sort order
     */
    @Override
    public int compare(Object o1, Object o2)
    {
        // Both arguments must be RunLogEntry; anything else throws ClassCastException.
        return compareByName((RunLogEntry)o1, (RunLogEntry)o2);
    }
    
    

}
