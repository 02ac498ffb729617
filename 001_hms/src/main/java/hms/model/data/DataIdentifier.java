package hms.model.data;

/**
 * Identifies a data item by collator-equal name plus equal data type; the owner is not part of
 * equality.
 */
public class DataIdentifier
{

    /**
     * The display name of the time series.
     */
    public String name;
    /**
     * The time series type of the time series.
     */
    public DataTyped dataType;
    /** The set that owns this identifier. */
    final DataIdentifierSet owner;
    /** Constructor */
    public DataIdentifier(final DataIdentifierSet theOwner, final String theName, final DataTyped theType)
    {
        owner = theOwner;
        name = theName;
        dataType = theType;
    }

    /**
     * Override Object.equals() so that we can use DataIdentifiers
     * inside collections that require comparison.
     */
    public boolean equals(Object obj)
    {
        boolean result = false;
        
        try {
            DataIdentifier comparisonItem = (DataIdentifier)obj;
            if ( DataUtilities.getCollator().equals(name, comparisonItem.name)
                 && dataType.equals(comparisonItem.dataType)
                )
                result = true;
            }
        catch (ClassCastException e) {}
        
        return result;
        }
    
}
