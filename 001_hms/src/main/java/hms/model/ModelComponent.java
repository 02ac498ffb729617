package hms.model;

import hec.heclib.util.HecDouble;
import hec.heclib.util.HecTime;

import hms.Defaults;
import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.ParameterValue;
import hms.model.basin.BasinExtent;
import hms.model.data.Coordinate;
import hms.model.data.DataLimits;
import hms.model.data.DataSettings;
import hms.model.data.DataSource;
import hms.model.data.MetObserver;
import hms.model.project.ComponentType;
import hms.model.project.OptimizerConfig;
import hms.util.NameUtil;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Superclass for components used within model.
 */
public abstract class ModelComponent
implements MetObserver{

    /** name of this component */
    private String name;

    /** description for this component */
    protected String description;
    /** hierarchy order of this component */
    protected int order;

    /** lat/long for this component */
    protected Coordinate latitude;
    protected Coordinate longitude;

    /** elevation for this component */
    private ParameterValue elevation;

    /** Basin coordinate positions for this component */
    protected BasinExtent basin;

    /** boolean indicating whether this component can be selected */
    protected boolean selectable;

    /** boolean indicating if this component is active */
    protected boolean active;

    /** boolean indicating a synced state */
    protected boolean synced;

    /** boolean indicating if this component has been computed */
    protected boolean computed = false;

    /** flag to suppress compute errors/warnings */
    protected static boolean suppressErrors = false;
    /** flag to suppress compute warnings */
    protected static boolean suppressWarnings = false;

    /** ArrayList of listeners that are responding to events from this component */
    protected List listeners;

    /** Listener project */
    private OptimizerConfig projectListener;

    /**
     * Constructor.
     * @param n name of component
     * @param o int for hierarchy order
     * @param x basin x position
     * @param y basin y position
     * @param xFrom basin x from position
     * @param yFrom basin y from position
     */
    public ModelComponent( String n, int o, double x, double y, double xFrom, double yFrom ){

        // Unlike setName, the name is neither checked against the length limit nor announced to
        // listeners.
        name = n;
        description = new String( "" );

        order = o;
        // Basin and both coordinates are built with this component as their owner.
        basin = new BasinExtent( this, x, y, xFrom, yFrom);
        active = true;
        selectable = true;
        synced = false;

        latitude = new Coordinate( this );
        longitude = new Coordinate( this );
        elevation = new ParameterValue( Defaults.ELEVATION );

        listeners = new ArrayList();
        projectListener = null;
    }

    /**
     * Copy constructor.
     * @param rhs ModelComponent to clone
     */
    public ModelComponent( ModelComponent rhs ){
    	// A null source gives a component like a fresh one: empty name, zero basin positions and
    	// undefined coordinates, with order left at zero.
    	if (rhs != null) {
	        name = new String( rhs.getName() );
	        description = new String (rhs.getDescription());
	        order = rhs.order;
	        basin = new BasinExtent( this, rhs.getBasin() );
	        synced = rhs.synced;
	        latitude = new Coordinate( this, rhs.getLatitude() );
	        longitude = new Coordinate( this, rhs.getLongitude() );
	        elevation = new ParameterValue(rhs.getElevation());
    	} else {
    		name = "";
    		description = new String("");
    		basin = new BasinExtent( this, 0, 0, 0, 0 );
    		synced = false;
    		latitude = new Coordinate( this);
    		longitude = new Coordinate( this);
    		elevation = new ParameterValue(Defaults.ELEVATION);
    	}
    	
        // Active and selectable default to true when there is no source.
        active = rhs != null ? rhs.active : true;
        selectable = rhs != null ? rhs.selectable : true;

        // Listeners and the project listener are never copied; a clone starts unobserved.
        listeners = new ArrayList();
        projectListener = null;
    }

    /**
     * Method to provide thread-safe listener list to subclasses.
     * @return listeners
     */
    protected List copyListeners () {
    	// The snapshot lets callers iterate without holding the lock while listeners add or remove
    	// themselves.
    	List clst = null;
    	synchronized (listeners) {
    		clst = new ArrayList(listeners);
    	}
    	return clst;
    }

    /**
     * Method to release model listeners.
     */
    public void dispose () {
         // The emptiness check runs outside the lock; the copy and the clear run inside it.
         if (listeners != null && listeners.size() > 0) {
            synchronized (listeners) {
                // Iterates over a copy because each detach calls removeListener, which changes the
                // list.
                List copy = new ArrayList(listeners);
                for (Iterator li = copy.iterator(); li.hasNext(); )
                    ((ModelListener)li.next()).detach();
                listeners.clear();
            }
         }
         // After dispose, basin and both coordinates are null, so print, notifyBasinChanged and
         // refresh must not be called.
         basin = null;
         latitude = null;
         longitude = null;
         projectListener = null;
    }

    /**
     * Set the name of this component.
     * Names longer than the name length limit are truncated.
     * @param n name String
     */
    public void setName( String n ){
        // An equal name, by DataSettings comparison, returns before any truncation or
        // notification.
        if (name != null  && n != null && DataSettings.getInstance().equals(name, n))
            return;
        int lim = DataLimits.NameLengthLimit.getLimit();
        // A name over the limit raises warning 10250 with the name and the limit before it is cut.
        if (n != null && n.length() > lim) {
            Object[] eargs = {n, Integer.toString(DataLimits.NameLengthLimit.getLimit())};
            ErrorProcessor.notifyError(10250, eargs, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
            n = n.substring(0, lim);
        }
        String old = name;
        name = n;
        // This also sets the component active and selectable before listeners hear of the rename.
        notifyNameChanged(old, n);
    }

    /**
     * Set the description for this component.
     * @param d description String
     */
    public void setDescription( String d ){
        // An unchanged description sends no notification and leaves the active state as it is.
        if (description != null && d != null && DataSettings.getInstance().equals(description, d))
            return;
        description = d;
        notifyDescriptionChanged( d );
    }

    /**
     * Set the elevation for this component.
     * @param newElevation
     * @return int status
     */
    public synchronized int updateElevation( HecDouble newElevation ){
    	// An unchanged value returns 0 without notifying; the lock is shared with getElevation.
    	if (elevation.getValue().equals(newElevation))
    		return 0;
    	// Listeners are notified whatever status setValue returns.
    	int status = elevation.setValue(newElevation);
        notifyElevationChanged( elevation );
        return status;
    }

    /**
     * Set the 'active' state of this component.
     * @param b 'active' boolean
     */
    public void setActive (boolean b) {
        // Neither setActive nor setSelectable notifies listeners.
        if (active == b)
            return;
        active = b;
    }

    /**
     * Set the 'selectable' state of this component.
     * @param b 'selectable' boolean
     */
    public void setSelectable (boolean b) {
        if (selectable == b)
            return;
        selectable = b;
    }

    /**
     * Return the number of computation elements (methods).
     */
    public int childCount() {
        // Subclasses with several computation methods override this count.
        return 1;
    }

    /**
     * Set the Project Listener.
     * @param listener
     */
    public void setProjectListener(OptimizerConfig listener) {
        projectListener = listener;
    }

    /**
     * Set the 'synced' state of this component.
     * This notifies listeners.
     * @param b 'synced' boolean
    */
    public void setSynced( boolean b	) {
        // A false-to-false call does nothing; true-to-true still notifies listeners.
        if (synced || b) {
	        synced = b;
	        List clst = null;
	        synchronized (listeners) {
	            clst = new ArrayList(listeners);
	        }
	        Iterator iter = clst.iterator();
	        while( iter.hasNext() ){
	            ((ModelListener)iter.next()).onSyncChanged(b);
	        }
        }
    }

    /**
     * Set the order of this component.
     * This is needed for correct hierarchy order.
     * @param o order int
    */
    public void setOrder( int o		) {
		// Listeners are notified only when the order actually changes.
		if ( order != o ) {
		    order = o;

	        List clst = null;
	        synchronized (listeners) {
	            clst = new ArrayList(listeners);
	        }
	        Iterator iter = clst.iterator();
	        while( iter.hasNext() ){
	            ((ModelListener)iter.next()).onOrderChanged( o );
        }
		}
    }

    /**
     * Get the order of this component.
     * This is needed for correct hierarchy order.
     * @return order int
    */
    public int getOrder(		) { return order; }

    /**
     * Set the flag to suppress compute errors and warnings.
     * @param b boolean
     */
    public static void setSuppressErrors( boolean b ){
        // These flags are static, so they apply to every component at once.
        suppressErrors = b;
    }

    /**
     * Set the flag to suppress compute warnings.
     * @param b boolean
     */
    public static void setSuppressWarnings( boolean b ){
        suppressWarnings = b;
    }

    /**
     * Force computed state to false
     */
    public void resetComputed() {
        computed = false;
    }

    /**
     * Return the name of this component.
     * @return name string
     */
    public String getName(){ return name; }

    /**
     * Return the safe name of this component.
     * @return safe name string
     */
    public String getSafeName(){ return NameUtil.toSafeName(getName()); }

    /**
     * Return the description string for this component.
     * @return description
     */
    public String getDescription(){ return description; }

    /**
     * Return the BasinExtent object for this component.
     * @return basin BasinExtent object
     */
    public BasinExtent getBasin(){ return basin; }

    /**
     * Return the selectable state of this component.
     * @return boolean 'selectable' state
     */
    public boolean isSelectable(){ return selectable; }

    /**
     * Return the active state of this component.
     * @return boolean 'active' state
     */
    public boolean isActive(){ return active; }

    /**
     * Return the 'selectable' state at the given time.
     * Subclasses may override this.
     * @return 'selectable' state
     */
    public boolean isSelectableAt( HecTime time ){ return isSelectable(); }

    /**
     * Return the flag for suppressing children error msgs.
     * @return suppressErrors boolean
     */
    public static boolean isSuppressErrors() { return suppressErrors; }

    /** Whether the compute was asked to stop (Project.setStopCompute sets the flag). */
    public static boolean isAbortRequested() { return isSuppressErrors(); }

    /**
     * Return the flag for suppressing children warning msgs.
     * @return suppressWarnings boolean
     */
    public static boolean isSuppressWarnings() { return suppressWarnings; }

    /**
     * Return the Coordinate for this component.
     * @return latitude Coordinate object
     */
    public Coordinate getLatitude() { return latitude; }

    /**
     * Return the Coordinate for this component.
     * @return longitude Coordinate object
     */
    public Coordinate getLongitude() { return longitude; }

    /**
     * Return the parameter value for elevation of this component.
     * @return elevation ParameterValue object
     */
    public synchronized ParameterValue getElevation() { return elevation; }

    /**
     * Return the ComponentType of this component.
     * Default to 'UNSPECIFIED' type.
     * @return cType ComponentType
     */
    public ComponentType getComponentType () { return ComponentType.UNSPECIFIED; }

    /**
     * Equals method comparing objects by name and component type.
     * @see java.lang.Object#equals(java.lang.Object)
     */
     @Override
	public boolean equals(Object o) {
     	// Equality is by name, as DataSettings compares it, and by component type.
     	if (o == null) {
     		return false;
     	}
     	try {
    		// A non-component argument throws ClassCastException, and a null name or type throws
    		// NullPointerException; both are turned into false.
    		ModelComponent other = (ModelComponent) o;
	        java.text.Collator settings = DataSettings.getInstance();
	        if (settings.equals(getName(), other.getName()) == false) {
	            return false;
	        }
	        else if (getComponentType().equals(other.getComponentType()) == false) {
	            return false;
	        }
    	}
    	catch (NullPointerException e) {
    		return false;
    	}
    	catch (ClassCastException e) {
    		return false;
    	}
		return true;
	}

     /**
      * Compute hash code for this instance.
      * @see java.lang.Object#hashCode()
      */
     @Override
	public int hashCode() {
 		int result = 17;
 		// getName() must not be null here, unlike in equals.
 		result = 31 * result + getName().hashCode();
 		result = 31 * result + getComponentType().hashCode();
 		return result;
 	}

    /**
     * The data item (time-series gage, paired data table, grid) this component stands for; a
     * component of a model stands for none.
     * @return the data item, or null
     */
    public DataSource getSource() {
        return null;
    }

     /**
     * Return the number of computed parameters stored for this component.
     * Implemented differently in subclasses.
     * @return parameterCount int
     */
    public abstract int getParameterCount();

    /**
     * Return the size of the result hash.
     * @return resultCount int
     */
    public abstract int getResultCount();

    /**
     * Write details of object to printWriter.
     * @param out PrintWriter from user
     */
    public void print(PrintWriter out) {
        // The description must not be null here because length() is called on it.
        out.println (getComponentType().toString() + ": " + getName ());

        // Detail lines use a five-space indent, matching the record print methods.
        if (description.length() > 0) {
            out.println ("     Description: " + description);
        }

        if (latitude.isDefined()) {
            out.println ("     Latitude Degrees:  "
                + latitude.getValue());
        }
        if (longitude.isDefined()) {
            out.println ("     Longitude Degrees: "
                + longitude.getValue());
        }
        if (elevation.isDefined()) {
	        out.println ("     Elevation: " + elevation.toString(2));
        }

        basin.writeDetails (out);
    }

    /**
     * Add the listener to this component.
     * This adds a listener to notify whenever an "event"
     * is blasted out from the originating component.
     * @param l model listener
     */
    public void addListener( ModelListener l ) {
        // Duplicates are allowed, so a listener added twice receives every event twice.
        synchronized (listeners) {
            listeners.add(l);
        }
    }

    /**
     * Remove the listener from this component.
     * @param l model listener
     */
    public void removeListener( ModelListener l ) {
        synchronized (listeners) {
            // Only the first occurrence is removed.
            listeners.remove(l);
        }
    }

    /**
     * Notify listeners that the basin extent for this component has been modified.
     */
    public void notifyBasinChanged() {
        List clst = null;
        synchronized (listeners) {
            clst = new ArrayList(listeners);
        }
        Iterator iter = clst.iterator();
        while( iter.hasNext() ){
            ModelListener ml = (ModelListener)iter.next();
            ml.onBasinChanged( basin );
        }
    }

    /**
     * Implementation of MetObserver interface.
     * Notify listeners that the location of this component has been modified.
     */
    @Override
    public void refresh() {
        // A MetObserver refresh makes the component active and selectable before it reports the
        // current coordinates.
        setActive (true);
        setSelectable (true);
        List clst = null;
        synchronized (listeners) {
            clst = new ArrayList(listeners);
        }
        Iterator iter = clst.iterator();
        while( iter.hasNext() ) {
            ((ModelListener)iter.next()).onLocationChanged( latitude, longitude );
        }
    }

    /**
     * Notify listeners that the elevation for this component has been modified.
     * @param newElevation the new elevation ParameterValue object
     */
    private void notifyElevationChanged( ParameterValue newElevation ) {
        // An elevation change sets both flags, as a rename does.
        setActive (true);
        setSelectable (true);
        List clst = copyListeners();
        Iterator iter = clst.iterator();
        while( iter.hasNext() ){
          ((ModelListener)iter.next()).onElevationChanged(newElevation);
        }
    }

    /**
     * Notify listeners that the name for this component has been modified.
     * @param oldName old String name
     * @param newName new String name
     */
    private void notifyNameChanged( String oldName, String newName ){
        setActive (true);
        setSelectable (true);
        List clst = null;
        synchronized (listeners) {
           clst = new ArrayList(listeners);
           }
        Iterator iter = clst.iterator();
        while( iter.hasNext() ){
          ((ModelListener)iter.next()).onNameChanged( oldName, newName );
        }
    }

    /**
     * Notify listeners that the description for this component has been modified.
     * @param description
     */
    private void notifyDescriptionChanged( String description ){
        // A description change sets only active, not selectable.
        setActive( true );
        List clst = null;
        synchronized (listeners) {
            clst = new ArrayList(listeners);
        }
        Iterator iter = clst.iterator();
        while( iter.hasNext() ){
            ((ModelListener)iter.next()).onDescriptionChanged( description );
        }
    }

    /**
     * Notify listeners that they are being removed.
     */
    protected void notifyCleared() {
        List clst = null;
        synchronized (listeners) {
            clst = new ArrayList(listeners);
        }
        for (Iterator iter = clst.iterator();iter.hasNext();) {
            ((ModelListener)iter.next()).onCleared();
        }
    }

     /**
     * Notify listeners that the registered method for this component has been
     * computed. On failure a note is reported instead of marking the component synced.
     */
    protected void finishCompute( boolean valid ) {

    	// A valid compute makes the component unselectable and synced; an invalid one only reports
    	// note 10251 and leaves both states unchanged.
    	if (valid) {
    		setSelectable(false);
    		setSynced(true);
    	} else {
    		Object[] eargs = {getName()};
    		ErrorProcessor.notifyError(10251, eargs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
    	}
        // notify only on the first pass
        if (!computed) {
            // Until resetComputed clears this flag, later calls change state but skip the stage
            // increment and listener events.
            computed = true;
            if (projectListener != null) {
            	projectListener.incrementFirstStage();
            }

            List clst = null;
            synchronized (listeners) {
            	clst = new ArrayList(listeners);
            }
            Iterator iter = clst.iterator();
            while( iter.hasNext() ){
                ((ModelListener)iter.next()).onComputeFinished( valid );
            }
        }
    }

    /**
     * Notify listeners that the basin state has been modified
     * or that the parameters assigned to this element are 'dirty'.
     */
    protected void notifyDirty() {

        // Unlike finishCompute, this increments the stage on every call, not only the first.
        if (projectListener != null) {
        	projectListener.incrementFirstStage();
        }

        List clst = null;
        synchronized (listeners) {
        	clst = new ArrayList(listeners);
        }
        Iterator iter = clst.iterator();
        while( iter.hasNext() ){
            ((ModelListener)iter.next()).onComputeFinished( true );
        }
    }

    /**
     * Issue notification if suppressErrors is set.
     * @return true if errors were suppressed
     */
    public boolean validateSuppression() {
        boolean suppressed = false;
        // notify once that errors are ignored
        if (isSuppressErrors()) {
            // suppressWarnings is static, so note 10252 is issued once for all components until
            // the flag is reset.
            if (!isSuppressWarnings()) {
                Object[] eargs = {getName()};
                ErrorProcessor.notifyError(10252, eargs, ErrorLevel.NOTE, ErrorDestination.DISPLAYLIST);
                setSuppressWarnings(true);
            }
            suppressed = true;
        }
        return suppressed;
    }
}
