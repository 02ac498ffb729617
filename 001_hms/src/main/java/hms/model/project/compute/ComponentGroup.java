package hms.model.project.compute;

import hms.model.ModelComponent;
import hms.model.data.DataSettings;
import hms.model.project.ComponentType;

/**
 * A named model component ordered by name. Every group reports itself as an analysis point.
 */
public abstract class ComponentGroup extends ModelComponent implements Comparable {


    public ComponentGroup(String name) {

    	// All numeric values of the parent start at zero.
    	super(name, 0, 0D, 0D, 0D, 0D);

    }   // end ComponentGroup constructor

    public ComponentGroup(ComponentGroup from) {

    	super(from);

    }   // end ComponentGroup clone constructor

    @Override
    public void dispose() {

        // let parent do the work
    	super.dispose();

    }   // end dispose()
    
    @Override
    public ComponentType getComponentType() {

        return ComponentType.ANALYSIS_POINT;
        
    }   // end getComponentType()
    
    // Compare the names (used to order collections and extract items)
    @Override
    public int compareTo(Object o) {

        // Throws ClassCastException if o is not a ComponentGroup.
        ComponentGroup point = (ComponentGroup)o;
    
        // compare names
        String myName = this.getName();
        String pName = point.getName();

        // Ordering follows the DataSettings collator rather than String.compareTo, so sorted
        // collections of points use the same name rules as the rest of the model.
        return DataSettings.getCollator().compare(myName, pName);

    }   // end compareTo()
    
}   // end class ComponentGroup
