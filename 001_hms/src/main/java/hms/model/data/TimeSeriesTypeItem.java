package hms.model.data;

import java.text.Collator;
import java.util.List;

/**
 * A time series type paired with a display name; equality needs both to match.
 */
public final class TimeSeriesTypeItem
{
    private TimeSeriesTypeEnum type;
    private String displayName;
    
    /**
     * Construct an item with an empty display name.
     */
    private TimeSeriesTypeItem(final TimeSeriesTypeEnum aType)
    {
        type = aType;
        displayName = "";
        }

    /**
     * Construct an instance of this class for a particular
     * time series type and display name.
     */
    public TimeSeriesTypeItem(final TimeSeriesTypeEnum aType, final String aDisplayName)
    {
        type = aType;
        displayName = aDisplayName;
        }
    
    /**
     * Construct an instance of this class from the another
     * instance (copy constructor).
     */
    public TimeSeriesTypeItem(final TimeSeriesTypeItem sourceItem)
    {
        type = sourceItem.type;
        displayName = sourceItem.displayName;
        }
    
    
    /**
     * Get a new TimeSeriesTypeItem,
     * using the default display name of the time series type.
     */
    public static TimeSeriesTypeItem fromType(TimeSeriesTypeEnum newType)
    {
        TimeSeriesTypeItem returnValue
            = new TimeSeriesTypeItem(newType);
        returnValue.setDisplayName(newType.defaultDisplayString());
        return returnValue;
    }
    
    /**
     * Get a new TimeSeriesTypeItem of the type with its default display name, as fromType.
     */
    public static TimeSeriesTypeItem get(TimeSeriesTypeEnum newType)
    {
        return fromType(newType);
    }

    /**
     * Get a new TimeSeriesTypeItem, 
     * finding the type based on the display name.
     * 
     * Returns null if a matching type is not found.  
     */
    public static TimeSeriesTypeItem fromDisplayName(final String newDisplayName)
    {
        TimeSeriesTypeItem returnValue = null;
        Collator compareStrings = DataUtilities.getCollator();
        
        //search through the common types
        List commonTypes = TimeSeriesTypeEnum.getCommonTypes();
        for (int i=0; i < commonTypes.size(); i++)
        {
            boolean isMatch = false;
            if ( compareStrings.equals(newDisplayName, ((TimeSeriesTypeEnum)commonTypes.get(i)).defaultDisplayString()) ) isMatch = true;
            if (isMatch) {
                final TimeSeriesTypeEnum matchingType = (TimeSeriesTypeEnum)commonTypes.get(i);
                returnValue = new TimeSeriesTypeItem(matchingType);
                returnValue.setDisplayName(( (TimeSeriesTypeEnum)commonTypes.get(i) ).defaultDisplayString());
                break;
                }
            }
        
        //search through snowmelt types
        if (returnValue == null)
            {
            List snowTypes = TimeSeriesTypeEnum.getSnowTypes();
            for (int i=0; i < snowTypes.size(); i++ )
                {
                boolean isMatch = false;
                if ( compareStrings.equals(newDisplayName, ((TimeSeriesTypeEnum)snowTypes.get(i)).defaultDisplayString()) ) isMatch = true;
                if (isMatch)
                    {
                    final TimeSeriesTypeEnum matchingType = (TimeSeriesTypeEnum)snowTypes.get(i);
                    returnValue = new TimeSeriesTypeItem(matchingType);
                    returnValue.setDisplayName(( (TimeSeriesTypeEnum)snowTypes.get(i) ).defaultDisplayString());
                    break;
                    }
                }
            }
        
        //search through sediment types
        if (returnValue == null)
            {
            List sedimentTypes = TimeSeriesTypeEnum.getSedimentTypes();
            for ( int i=0; i < sedimentTypes.size(); i++)
                {
                boolean isMatch = false;
                if ( compareStrings.equals(newDisplayName, ((TimeSeriesTypeEnum)sedimentTypes.get(i)).defaultDisplayString()) ) isMatch = true;
                if (isMatch)
                    {
                    final TimeSeriesTypeEnum matchingType = (TimeSeriesTypeEnum)sedimentTypes.get(i);
                    returnValue = new TimeSeriesTypeItem(matchingType);
                    returnValue.setDisplayName(( (TimeSeriesTypeEnum)sedimentTypes.get(i) ).defaultDisplayString());
                    break;
                    }
                }
            }
        
        //search through the water quality types
        if (returnValue == null)
            {
            List qualityTypes = TimeSeriesTypeEnum.getWaterQualityTypes();
            for (int i=0; i < qualityTypes.size(); i++)
                {
                boolean isMatch = false;
                if ( compareStrings.equals(newDisplayName, ((TimeSeriesTypeEnum)qualityTypes.get(i)).defaultDisplayString()) ) isMatch = true;
                if (isMatch)
                    {
                    final TimeSeriesTypeEnum matchingType = (TimeSeriesTypeEnum)qualityTypes.get(i);
                    returnValue = new TimeSeriesTypeItem(matchingType);
                    returnValue.setDisplayName(( (TimeSeriesTypeEnum)qualityTypes.get(i) ).defaultDisplayString());
                    break;    
                    }
                }
            }
        
        return returnValue;
    }
    
    
    /**
     * Get the time series type of this item.
     */
    public TimeSeriesTypeEnum getType()
    {
        return type;
        }

    /**
     * Get the name of this item.
     */
    public String getDisplayName()
    {
        return displayName;
        }

    /**
     * Set the name of this item.
     */
    public void setDisplayName(String newName)
    {
        displayName = newName;
        }
    
    /**
     * The type is compared by reference, while the display name uses an exact compareTo rather
     * than the collator. hashCode is not overridden.
     */
    public boolean equals(Object comparisonArg)
        {
        if (comparisonArg == null) return false;
        
        if (comparisonArg instanceof TimeSeriesTypeItem)
            {
            TimeSeriesTypeItem comparisonItem = (TimeSeriesTypeItem)comparisonArg;
            if ( (type==comparisonItem.type) && (displayName.compareTo(comparisonItem.getDisplayName()) == 0) )
                {
                return true;
                }
            else return false;
            }
        else return false;
        }
    
    public String toString()
    {
        return this.getDisplayName();
    }
}
