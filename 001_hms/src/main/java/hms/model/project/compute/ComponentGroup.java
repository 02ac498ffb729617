package hms.model.project.compute;

import hms.model.ModelComponent;
import hms.model.data.DataSettings;
import hms.model.project.ComponentType;

/**
 * A named model component ordered by name. Every group reports itself as an analysis point.
 */
public abstract class ComponentGroup extends ModelComponent implements Comparable {

    /** Set when the group changed since it last computed; it must compute and be saved again. */
    private boolean dirty;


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
    
    public boolean isDirty() {

        return dirty;

    }   // end isDirty()

    public void setDirty(boolean flag) {

        dirty = flag;

    }   // end setDirty()

    /** A changed group must compute again. */
    public boolean isReady() {

        return isDirty();

    }   // end isReady()

    /** A changed group must be saved again. */
    public boolean isComplete() {

        return isDirty();

    }   // end isComplete()

    /** Whether a component of the group changed; a group without components has none. */
    public boolean hasDirtyComponents() {

        return false;

    }   // end hasDirtyComponents()

    /** The problems that keep the group from computing; none unless a subclass finds some. */
    public int countIssues() {

        return 0;

    }   // end countIssues()

    public int getErrorCount() {

        return countIssues();

    }   // end getErrorCount()

    /** Computes the group's value, as its compute does. */
    public int compute() {

        return computeValue();

    }   // end compute()

    /** Computes the group's value; a subclass that computes overrides this or compute. */
    public int computeValue() {

        return 0;

    }   // end computeValue()

    /** Renames the group, as when its point is relabelled. */
    public void setLabel(String label) {

        setName(label);

    }   // end setLabel()

    public void release() {

        dispose();

    }   // end release()

    /** A group holds no parameters or results of its own; its components hold them. */
    @Override
    public int getParameterCount() {

        return 0;

    }   // end getParameterCount()

    @Override
    public int getResultCount() {

        return 0;

    }   // end getResultCount()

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
