/*
 * Keeps an ordered list of DataDisplayInfo entries, each pairing an element name with a
 * time-series data type, and tells an owning MethodKind and a set of GraphListener objects about
 * every entry added or removed. Changes go through the add and remove methods, which send
 * notifications for each entry, and replaceDataType and onNodeRenamed are built from those calls.
 * writeGraphDefinition prints the entries as a block of lines, and readGraphDefinition rebuilds
 * entries from parsed records of such a block through the same notifying path.
 */
package hms.model.basin;

import hms.gui.results.DataDisplayInfo;
import hms.model.data.DataSettings;
import hms.model.data.TimeSeriesTypeItem;
import hms.util.ParameterRecord;

import java.io.PrintWriter;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * model for storing the graph definition entries and telling listeners
 * about changes to them
 * 
 */
public class GraphDefinitionModel {
    
    /**
     * Told on every add or remove, before any listener.
     */
    private MethodKind owner;
    private List displayInfos;
    private List listeners;
    
    public GraphDefinitionModel( MethodKind owner ) {
        this.owner = owner;
        this.displayInfos = new ArrayList();
        this.listeners = new ArrayList();
    }
    
    /**
     * Detaches each listener from a copy, because detach calls removeListener and so shrinks the
     * live list; clear then empties whatever is left.
     */
    public void clearListeners() {
        if ( listeners != null && listeners.size() > 0 ) {
            synchronized ( listeners ) {
                List temp = new ArrayList(listeners);
                Iterator it = temp.iterator();
                while (it.hasNext()) {
                    GraphListener each = (GraphListener)it.next();
                    each.detach();
                }
                listeners.clear();
            }
        }
    }
    
    private List getListeners() {
        return listeners;
    }

    public void addListener( GraphListener listener ) {
        synchronized ( listeners ) {
            listeners.add(listener);
        }
    }
    
    public void removeListener( GraphListener listener ) {
        synchronized ( listeners ) {
            listeners.remove(listener);
        }
    }

    private MethodKind getOwner() {
        return owner;
    }

    /**
     * Returns the live list, so callers that change it directly send no notifications.
     */
    public List getDisplayInfos() {
        return displayInfos;
    }
    
    /** 
     * looks the data type up by its display name and adds the entry
     *
     * @param   elementName
     * @param   dataTypeName
     */
    public void addDisplayInfoFromText( String elementName, 
            String dataTypeName ) 
    {
        // Looks the type up by its display name; entries are built with 0 and an empty string as
        // their first two arguments, and duplicates are not checked.
        TimeSeriesTypeItem dataType = 
            TimeSeriesTypeItem.fromDisplayName( dataTypeName );
        DataDisplayInfo ddi = 
            new DataDisplayInfo( 0, "", elementName, dataType );
        getDisplayInfos().add( ddi );
        fireInfoAdded( ddi );
    }
    
    public void addDisplayInfo( String lElementName, TimeSeriesTypeItem 
            dataType ) 
    {
        DataDisplayInfo ddi = 
            new DataDisplayInfo( 0, "", lElementName, dataType );
        getDisplayInfos().add( ddi );
        fireInfoAdded( ddi );
    }
    
    public void removeDisplayInfo( String elementName, 
            String dataTypeName ) 
    {
        // Matching uses the collator from DataSettings rather than String.equals.
        Collator cv = DataSettings.getCollator();
        // Iterates a copy so entries can be removed from the live list mid-loop; every matching
        // entry is removed and sends its own notification.
        List old = new ArrayList( getDisplayInfos() );
        for ( int i = 0; i < old.size(); i++ ) {
            DataDisplayInfo ddi = ( DataDisplayInfo )old.get( i );
            if ( cv.equals( ddi.getElementName(), elementName ) && 
                    cv.equals( ddi.getDataTypeName(), dataTypeName ) ) {
                getDisplayInfos().remove( ddi );
                fireInfoRemoved( ddi );
            }
        }
    }

    public void replaceDataType( String elementName,
            String dataTypeName )
    {
        Collator cv = DataSettings.getCollator();
        List old = new ArrayList(getDisplayInfos());
        for ( int i = 0; i < old.size(); i++ ) {
            DataDisplayInfo ddi = ( DataDisplayInfo )old.get(i);
            // For each entry of the element in the snapshot, removes all entries with that element
            // and its current type, then adds one entry of the new type; an element with Flow and
            // Stage entries ends with two entries of the new type.
            if (cv.equals( ddi.getElementName(), elementName)) {
                TimeSeriesTypeItem curType = ddi.getDataType();
                removeDisplayInfo(elementName, curType.getDisplayName());
                addDisplayInfoFromText(elementName, dataTypeName);
            }
        }
    }

    public void onNodeRenamed( BasinElement3 node ) {
        // Uses the node's current name and removes every entry that lists it.
        String name = node.getName();
        Collator cv = DataSettings.getCollator();
        List old = new ArrayList(getDisplayInfos());
        for (int i = 0; i < old.size(); i++) {
            DataDisplayInfo ddi =
                ( DataDisplayInfo)old.get(i);
            if ( cv.equals( ddi.getElementName(), name)) {
                // Each call removes all entries with this name and type, so a later duplicate in
                // the snapshot finds nothing left to remove.
                removeDisplayInfo(name, ddi.getDataTypeName());
            }
        }
    }

    public void writeGraphDefinition( PrintWriter pw ) {
        pw.println();
        pw.println( "     Graph Definition: " );
        for ( int i = 0; i < getDisplayInfos().size(); i++ ) {
            DataDisplayInfo di = ( DataDisplayInfo )getDisplayInfos().get(i);
            pw.println( "     Time Series: " );
            pw.println( "     Element Name: " + di.getElementName() );
            pw.println( "     Data Type Name: " + di.getDataTypeName() );
            pw.println( "     End Time Series: " );
        }
        pw.println( "     End Graph Definition: " );
    }

    /**
     * Consumes unprocessed records in order, matching keys ignoring case and marking each one
     * handled; records with other keys are skipped and not marked, and reading stops at
     * EndGraphDefinition.
     */
    public void readGraphDefinition( List recs ) {
        String lElementName = "";
        String lDataTypeName = "";
        Iterator it = recs.iterator();
        while ( it.hasNext() ) {
            ParameterRecord pr = ( ParameterRecord )it.next();
            if ( pr.processed ) {

                continue;

            } else if ( pr.key.equalsIgnoreCase( "GraphDefinition" ) ){
                pr.processed = true;

            } else if ( pr.key.equalsIgnoreCase("TimeSeries") ) {
                // Each TimeSeries block starts with empty values, so a block without ElementName
                // or DataTypeName adds an entry with an empty string in its place.
                lElementName = "";
                lDataTypeName = "";
                pr.processed = true;

            } else if ( pr.key.equalsIgnoreCase("ElementName") ) {
                lElementName = pr.value;
                pr.processed = true;

            } else if ( pr.key.equalsIgnoreCase("DataTypeName") ) {
                lDataTypeName = pr.value;
                pr.processed = true;

            } else if ( pr.key.equalsIgnoreCase("EndTimeSeries") ) {
                // Adds one entry per EndTimeSeries and sends the usual notifications.
                addDisplayInfoFromText( lElementName, lDataTypeName );
                pr.processed = true;

            } else if ( pr.key.equalsIgnoreCase("EndGraphDefinition") ) {
                pr.processed = true;
                break;
            }
        }
    }

    private void notifyOwner() {
        getOwner().onGraphDefinitionChanged( this );
    }

    private void fireInfoAdded( DataDisplayInfo ddi ) {
        notifyOwner();
        // Listeners are called from a copy, so a listener can add or remove listeners during its
        // own callback.
        List temp = new ArrayList(getListeners());
        for ( Iterator it = temp.iterator(); it.hasNext(); ) {
            GraphListener each = (GraphListener)it.next();
            each.onInfoAdded( ddi );
        }
    }

    private void fireInfoRemoved( DataDisplayInfo ddi ) {
        notifyOwner();
        List temp = new ArrayList(getListeners());
        for ( Iterator it = temp.iterator(); it.hasNext(); ) {
            GraphListener each = (GraphListener)it.next();
            each.onInfoRemoved( ddi );
        }
    }
}
