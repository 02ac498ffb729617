package hms.model.met.freqhypstorm;

import hec.heclib.grid.GridInfo;
import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.basin.BasinElement3;
import hms.model.data.DataIdentifierSet;
import hms.model.data.DataManager;
import hms.model.data.DataStore;
import hms.model.data.ParameterGridType;
import hms.model.met.MeteorologyManager;
import hms.model.met.MetSubbasin;
import hms.model.project.ComponentType;
import hms.util.TaskExecutor;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 
 * <p>
 * Title: MetMethod
 * </p>
 * <p>
 * Description: Defines the generalized interface for meteorology calculations.
 * </p>
 */
public abstract class MetMethod {

	/**
	 * Reference to the parent controller.
	 */
	protected MeteorologyManager model ;

	/**
	 * Mechanism to indicate when component is currently in use.
	 */
	protected boolean enabled ;

	/**
	 * Sream gage definitions for data.
	 */
	protected DataStore data ;

	/**
	 * Completion flag for shared calculations.
	 */
	protected boolean done ;

	/**
	 * Scale parameter.
	 */
	protected double scale ;
	
	/**
	 * Failure flag
	 */
	protected boolean skipped = false ;

	/**
	 * Parameters changed since the method was written; saving clears it, a compute does not.
	 */
	protected boolean modified ;

	/**
	 * Set of attached observer components.
	 */
	protected List observers ;

	/**
	 * Creates a new instance of finalized component.
	 * 
	 * @param model
	 *            MeteorologyManager pointer to controlling component
	 */
	public MetMethod( MeteorologyManager model ) {
		this.model = model ;
		this.enabled = true ;
		// done starts true and scale at 1.0; reportTo later clears done. Data is the shared gage
		// manager until setData replaces it.
		this.done = true ;
		this.data = DataManager.getTimeSeriesGageManager() ;
		this.scale = 1.0 ;
		this.observers = new ArrayList() ;
	}

	/**
	 * Only scale is copied from method; the flags are reset and the observer list starts empty, as
	 * in the plain constructor.
	 */
	public MetMethod( MetMethod method, MeteorologyManager model ) {
		this.model = model ;
		this.enabled = true ;
		this.done = true ;
		this.data = DataManager.getTimeSeriesGageManager() ;
		this.scale = method.scale ;
		this.observers = new ArrayList() ;
	}

	/**
	 * Gages report missing data as errors, or fill it with defaults, as the met model's
	 * missing data setting says; the gages take it again when the setting changes.
	 */
	public void setMissingDataToDefault( boolean toDefault ) {
		hms.model.data.Gage.setVerbose( toDefault ) ;
	}

	/**
	 * This destroys object data and references.
	 */
	public void dispose( ) {
		// References are cleared before the observers are detached; after this, any call that uses
		// model throws NullPointerException.
		this.data = null ;
		this.model = null ;
		if ( observers != null && observers.size() > 0 ) {
			synchronized ( observers ) {
				// Iterate over a copy because each detach calls removeObserver, which removes from
				// observers during the loop; the lock is reentrant, so that nested synchronized
				// call does not block.
				Iterator i = new ArrayList( observers ).iterator() ;
				while ( i.hasNext() ) {
					((MetListener2)i.next()).detach() ;
				}
				observers.clear() ;
			}
		}
	}

	/**
	 * Obtain the value passed to new handlers from the controlling model.
	 * 
	 * @return int value from the controlling model
	 */
	public int getPartCount( ) {
		return model.getUnitSystem() ;
	}

	/**
	 * The unit system of the controlling model.
	 */
	public int getUnitSystem( ) {
		return model.getUnitSystem() ;
	}

	/**
	 * Support for model add Observer.
	 * 
	 * @param listener
	 *            MetListener2
	 */
	public void addObserver( MetListener2 listener ) {
		synchronized ( observers ) {
			observers.add( listener ) ;
		}
	}

	/**
	 * Support for model remove Observer.
	 * 
	 * @param listener
	 *            MetListener2
	 */
	public void removeObserver( MetListener2 listener ) {
		synchronized ( observers ) {
			observers.remove( listener ) ;
		}
	}

	/**
	 * Update listener message for run start.
	 */
	protected void startRun( ) {
		// done returns to true and every precipitation element is enabled before any listener
		// hears onBegin.
		setDone( true ) ;
		setEnabledAll( true ) ;
		List list ;
		// Take a snapshot under the lock, then notify outside it, so a listener may add or remove
		// observers from its own callback.
		synchronized ( observers ) {
			list = new ArrayList( observers ) ;
		}
		Iterator i = list.iterator() ;
		while ( i.hasNext() ) {
			((MetListener2)i.next()).onBegin() ;
		}
		model.notifyChanged( "", false ) ;
	}

	/**
	 * Update listener message for run finish.
	 */
	protected void endRun( ) {
		// Unlike startRun, done is left unchanged here.
		setEnabledAll( true ) ;
		List list ;
		synchronized ( observers ) {
			list = new ArrayList( observers ) ;
		}
		Iterator i = list.iterator() ;
		while ( i.hasNext() ) {
			((MetListener2)i.next()).onEnd() ;
		}
		model.notifyChanged( "", false ) ;
	}
	
	/**
	 * 
	 * @param start HecTime
	 * @param end HecTime
	 * @param dtmin int
	 */
	public void setTimeWindow( HecTime start, HecTime end, int dtmin ) { return ; }

	/**
	 * 
	 * @param completed boolean
	 */
	public void setDone( boolean completed ) {
		done = completed ;
		// The flag is pushed down to each subbasin's precipitation element; a null list changes
		// only this method's flag.
		List list = getMetModels() ;
		if ( list != null ) {
			Iterator i = list.iterator() ;
			while ( i.hasNext() ) {
				((MetSubbasin)i.next()).getPrecipitation().setDone( completed ) ;
			}
		}
	}

	public void setEnabled( boolean flag, boolean global ) {
		enabled = flag ;
		// With global false only this method's flag changes; with true every element from
		// getComponents is set as well.
		if ( global ) {
			List list = getComponents() ;
			if ( list != null ) {
				Iterator it = list.iterator() ;
				while ( it.hasNext() )
					((PrecipElement)it.next()).setEnabled( flag ) ;
			}
		}
	}

	/**
	 * Set component list enabled.
	 * 
	 * @param flag
	 *            boolean
	 */
	public void setEnabledAll( boolean flag ) {
		setEnabled( flag, true ) ;
	}

	/**
	 * Set component subset enabled.
	 * 
	 * @param list
	 *            List
	 * @param flag
	 *            boolean
	 */
	public void setEnabledFor( List list, boolean flag ) {
		// The method-level flag also follows flag, not just the listed elements.
		enabled = flag ;
		Iterator it = list.iterator() ;
		while ( it.hasNext() )
			((MetSubbasin)it.next()).getPrecipitation().setEnabled( flag ) ;
	}
	
	/**
	 * 
	 * @param index int
	 */
	public void setLevel( int index ) { return ; }
	
	/**
	 * 
	 * @param store DataStore
	 */
	public void setData( DataStore store ) {
		this.data = store ;
	}
	
	/**
	 * 
	 * @param factor double
	 */
	public void setScale( double factor ) {
		// Precipitation computed with another ratio is computed again.
		if ( factor != scale ) {
			setEnabledAll( true ) ;
		}
		this.scale = factor ;
	}

	/**
	 * Obtain current calculation design.
	 * 
	 * @return PrecipMethod
	 * 
	 * @see PrecipMethod
	 */
	public abstract PrecipMethod getType( ) ;

	/**
	 * Obtain method name in string format.
	 * 
	 * @return String
	 */
	public String getMethodName( ) {
		return getType().toString() ;
	}
	
	/**
	 * 
	 * @return MeteorologyManager
	 */
	public MeteorologyManager getModel() {
		return model;
	}


	/**
	 * Update computations for enabled components only.
	 * 
	 * @param trim
	 *            boolean trim component list of disabled
	 * 
	 * @return boolean true if valid
	 */
	public boolean isValid( boolean trim, String type ) {
		return isValid( trim, getMetModels(), type ) ;
	}

	/**
	 * Update computations for enabled components only. Only components in list
	 * are checked.
	 * 
	 * @param trim
	 *            boolean trim component list of disabled
	 * @param list
	 *            List component list
	 * @return boolean true if valid
	 */
	public boolean isValid( boolean trim, List list, String type ) {
		// An enabled method is valid regardless of list and type; a disabled one is valid only
		// when trim is set and some element is active for type.
		if ( enabled ) {
			return true ;
		}
		else if ( trim ) {
			Iterator i = list.iterator() ;
			while ( i.hasNext() ) {
				if ( ((MetSubbasin)i.next()).getPrecipitation().isActiveFor( type ) ) {
					return true ;
				}
			}
		}
		return false ;
	}

	/**
	 * Update computations for enabled components only.
	 * 
	 * @param time
	 *            HecTime
	 * @param blist
	 *            components to process
	 * @return boolean true if valid
	 */
	public boolean checkTime( HecTime time, List blist, String type ) {
		// trim is false here, so only the enabled flag counts; failing that, any element active at
		// time is enough.
		if ( isValid( false, blist, type ) ) {
			return true ;
		}
		Iterator it = blist.iterator() ;
		while ( it.hasNext() ) {
			if ( ((MetSubbasin)it.next()).getPrecipitation().isActiveAt( time ) ) {
				return true ;
			}
		}
		return false ;
	}

	/**
	 * Reflect update from current time.
	 * 
	 * @param time
	 *            HecTime
	 * @param blist
	 *            List
	 * @param type String
	 */
	public void updateTime( HecTime time, List blist, String type ) {
		// One verdict covers the whole list: every element gets the same stale value.
		boolean stale = !checkTime( time, blist, type ) ;
		Iterator it = blist.iterator() ;
		while ( it.hasNext() ) {
			((MetSubbasin)it.next()).getPrecipitation().setStale( stale ) ;
		}
	}

	/**
	 * Test for completed overall or for any single component.
	 * 
	 * @return boolean .. true if done overall or any component is done
	 */
	public boolean allDone( ) {
		// True when the method flag is set or when any single element reports done, not only when
		// all of them do.
		if ( done ) {
			return true ;
		}
		Iterator it = getMetModels().iterator() ;
		while ( it.hasNext() )
			if ( ((MetSubbasin)it.next()).getPrecipitation().isDone() ) {
				return true ;
			}
		return false ;
	}

	// ************************************************************
	// Developer Support
	// ************************************************************

	/**
	 * Collect component list.
	 * 
	 * @return List
	 */
	public List getMetModels( ) {
		return model.copyElements() ;
	}

	/**
	 * Collect mixed component list.
	 * 
	 * @return List
	 */
	public List getComponents( ) {
		return model.getPrecipElements() ;
	}

	/**
	 * Count subbasins in component list.
	 * 
	 * @param list
	 *            List list of basin models
	 * 
	 * @return int subbasins
	 */
	public int countSubBasins( List list ) {
		if ( list != null ) {
			int count = 0 ;
			Iterator it = list.iterator() ;
			while ( it.hasNext() ) {
				if ( ((BasinElement3)it.next()).getType().equals( ComponentType.SUB_BASIN ) )
					count++ ;
			}
			return count ;
		}
		// A null list counts every met model, without the SUB_BASIN filter applied above.
		return getMetModels().size() ;
	}

	// ************************************************************
	// Developer Support Interface
	// ************************************************************

	/**
	 * Create new handler
	 * 
	 * @param basin
	 *            MetSubbasin
	 * @return PrecipElement
	 */
	public abstract PrecipElement createHandler( MetSubbasin basin ) ;

	/**
	 * Create new handler
	 * 
	 * @param source
	 *            PrecipElement
	 * @param basin
	 *            MetSubbasin
	 * @return PrecipElement
	 */
	public abstract PrecipElement createHandler( PrecipElement source, MetSubbasin basin ) ;

	/**
	 * Update label used by grid type mets.
	 * 
	 * @param grid
	 *            String
	 */
	public abstract void setLabel( String grid ) ;

	// *************************************************************
	// Computational Interface
	// ************************************************************

	/**
	 * Compute precipitation.
	 * 
	 * @param list
	 *            List component list of basin models
	 * @param type  String
	 * @return int values
	 */
	public int computeFirst( List list, String type ) {
		// Returns the first nonzero count from an element active for type; elements after it are
		// not computed on this call.
		Iterator it = list.iterator() ;
		while ( it.hasNext() ) {
			PrecipElement source = ((MetSubbasin)it.next()).getPrecipitation() ;
			if ( source.isActiveFor( type ) ) {
				int count = source.computePrecipitation( scale ) ;
				if ( count != 0 ) {
					return count ;
				}
			}
			// Yield between elements so other threads get time during a long list.
			Thread.yield() ;
		}
		// Reached only when no active element returned a nonzero count; the method is then
		// disabled, so isValid without trim returns false afterwards.
		enabled = false ;
		return 0 ;
	}

	/**
	 * Encapsulates logic for data changed update.
	 * 
	 * @param set
	 *            DataIdentifierSet collection of updated data
	 */
	public void applyData( DataIdentifierSet set ) {
		Iterator it = model.getPrecipElements().iterator() ;
		while ( it.hasNext() )
			((PrecipElement)it.next()).onDataUpdate( set ) ;
	}

	/**
	 * Obtain class predicted record count.
	 * 
	 * @param list
	 *            List
	 * @return int count
	 */
	public int countTotal( List list ) {
		if ( false ) { // alternate to for loop
			CountDownLatch pause = new CountDownLatch( list.size() ) ;
			AtomicInteger count = new AtomicInteger( 0 ) ;
			Iterator tt = list.iterator() ;
			while ( tt.hasNext() ) {
				MetSubbasin el = (MetSubbasin)tt.next() ;
				PrecipElement dl = el.getPrecipitation() ;
				dl.setLatch( pause, count ) ;
				TaskExecutor.submitPooledCallable( dl ) ;
			}
			try {
				pause.await() ;
				return count.get() ;
			}
			catch ( InterruptedException ex0 ) {
				ErrorProcessor.notifyError( 21750, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST ) ;
			}
			return 1 ;
		}
		// alternate to TaskExecutor for loop
		int count = 0 ;
		Iterator it = list.iterator() ;
		while ( it.hasNext() ) {
			MetSubbasin el = (MetSubbasin)it.next() ;
			count += el.getPrecipitation().getRecordCount() ;
		}
		return count ;
	}

	/**
	 * Set components list to a ready state.
	 * 
	 * @param list
	 *            List list of components
	 */
	public void cleanUp( List list ) {
		Iterator it = list.iterator() ;
		while ( it.hasNext() )
			((MetSubbasin)it.next()).getPrecipitation().checkTimeSteps() ;
	}
	
	/**
	 * Count empty data sets.
	 * @param list List of elements
	 * @return int always 0 here
	 */
	public int countEmpty( List list ) { return 0 ; }

	/**
	 * Generate object characteristics.
	 * 
	 * @param out
	 *            PrintWriter
	 * 
	 * @return int error count
	 */
	public int reportTo( PrintWriter out ) {
		// Reporting clears done and the failure flag, so allDone then depends on the elements
		// alone.
		done = false ;
		setSkipped( false ) ;
		return 0 ;
	}
	
	/**
	 * 
	 * @param start HecTime
	 * @param end HecTime
	 * @param minutes int
	 */
	public void setWindow( HecTime start, HecTime end, int minutes ) {
		return;
	}
	
	/**
	 * Initialization hook; does nothing by default.
	 */
	public void init( ) { return; }

	/**
	 * @return boolean
	 */
	public boolean isSkipped() {
		return skipped;
	}

	/**
	 * @param skipped boolean
	 */
	public void setSkipped(boolean skipped) {
		this.skipped = skipped;
	}
	
	/**
	 * Compute for a time step; does nothing by default.
	 * @param list List
	 * @param dtmin int
	 * @param tw HecTime
	 * @param pointer int
	 * @return int always 0 here
	 */
	public int computeAt( List list, int dtmin, HecTime tw, int pointer ) {
		return 0;
	}

	/**
	 * Obtain grid details as needed.
	 * @return GridInfo
	 */
	public GridInfo getGridInfo() {
		return null;
	}

	/**
	 * Collect current label for status.
	 * @return String
	 */
	public String getLabel() {
		return "";
	}

	/**
	 * Load grids; does nothing by default.
	 * @param gridName String
	 * @param units String
	 * @param type ParameterGridType
	 * @return int always 0 here
	 */
	public int loadGrid( String gridName, String units, ParameterGridType type ) {
		return 0;
	}

	/*
	 * The names under which the meteorologic model calls this method. Each hands on to a
	 * member above, which the methods override.
	 */
	public PrecipMethod getMethod( ) { return getType() ; }
	public void release( ) { dispose() ; }
	public PrecipElement createElement( MetSubbasin basin ) { return createHandler( basin ) ; }
	public PrecipElement createElement( PrecipElement source, MetSubbasin basin ) { return createHandler( source, basin ) ; }
	public void addDataIdentifiers( DataIdentifierSet set ) { addSourcesTo( set ) ; }
	public void setDataStore( DataStore store ) { setData( store ) ; }
	public void setMultiplier( double factor ) { setScale( factor ) ; }
	public void computeTimeWindow( HecTime start, HecTime end, int minutes ) { setWindow( start, end, minutes ) ; }
	public boolean isComputeNeeded( boolean trim, String type ) { return isValid( trim, type ) ; }
	public boolean isComputeNeeded( boolean trim, List list, String type ) { return isPrecipComputeNeeded( trim, list, type ) ; }
	public boolean hasNewData( HecTime time, List blist, String type ) { return checkTime( time, blist, type ) ; }
	public void prepareCompute( HecTime time, List blist, String type ) { updateTime( time, blist, type ) ; }
	public int countInvalidInputs( List list ) { return countEmpty( list ) ; }
	public int compute( List list, String type ) { return computeFirst( list, type ) ; }
	public int computeStep( List list, int dtmin, HecTime tw, int pointer ) { return computeAt( list, dtmin, tw, pointer ) ; }
	public void setComputeDirty( boolean flag ) { setEnabledAll( flag ) ; }
	/**
	 * Brings gage data read from a file of an older version up to date: the subbasins read
	 * their gages again through the gages' present paths when they next compute.
	 */
	public void updateGagePaths( ) { setComputeDirty( true ) ; }
	public void setComputeDirty( List list, boolean flag ) { setEnabledFor( list, flag ) ; }
	public boolean isModelDirty( ) { return modified ; }
	public boolean isChanged( ) { return modified ; }
	/** The subbasins' precipitation checks, each reporting its problems (countTotal). */
	public int validate( List list ) { return countTotal( list ) ; }
	public int write( PrintWriter out ) { return writeParameters( out ) ; }
	public int writeParameters( PrintWriter out ) { return reportTo( out ) ; }
	public void beginStepCompute( List list ) { cleanUp( list ) ; }
	public String getGridSource( ) { return getParameterName() ; }

	/*
	 * The names some methods give these members; each hands on to the member above.
	 */
	public PrecipElement createComputation( MetSubbasin basin ) { return createHandler( basin ) ; }
	public PrecipElement createComputation( PrecipElement source, MetSubbasin basin ) { return createHandler( source, basin ) ; }
	public int computeFrequencyPrecip( List list, String type ) { return computeFirst( list, type ) ; }
	public void setNote( String label ) { setLabel( label ) ; }
	public void applyIndex( int index ) { setLevel( index ) ; }
	public PrecipMethod getMethodType( ) { return getType() ; }
	public PrecipElement createComponent( MetSubbasin basin ) { return createHandler( basin ) ; }
	public PrecipElement copyComponent( PrecipElement source, MetSubbasin basin ) { return createHandler( source, basin ) ; }
	public int computeWeights( List list, String type ) { return computeFirst( list, type ) ; }
	public void setDescription( String label ) { setLabel( label ) ; }
	public boolean isReady( boolean trim, String type ) { return isValid( trim, type ) ; }
	public boolean isComputeNeededFor( boolean trim, List list, String type ) { return isValid( trim, list, type ) ; }
	public boolean needsUpdate( ) { return allDone() ; }
	public void updateFlags( ) { init() ; }
	public int getRequiredCount( List list ) { return countTotal( list ) ; }
	public void setStoreEnabled( boolean flag ) { setEnabledAll( flag ) ; }
	public void setStoreActive( boolean flag ) { setDone( flag ) ; }
	public void applyStoreState( List list, boolean flag ) { setEnabledFor( list, flag ) ; }
	public PrecipMethod getPrecipMethod( ) { return getType() ; }
	public boolean needsCompute( boolean trim, String type ) { return isValid( trim, type ) ; }
	public boolean needsCompute( boolean trim, List list, String type ) { return isValid( trim, list, type ) ; }
	public PrecipElement createPrecipElement( MetSubbasin basin ) { return createHandler( basin ) ; }
	public PrecipElement copyPrecipElement( PrecipElement source, MetSubbasin basin ) { return createHandler( source, basin ) ; }
	public void setParameterFile( String label ) { setLabel( label ) ; }
	public void setEventCount( int index ) { setLevel( index ) ; }
	public PrecipElement newComponent( MetSubbasin basin ) { return createHandler( basin ) ; }
	public PrecipElement cloneComponent( PrecipElement source, MetSubbasin basin ) { return createHandler( source, basin ) ; }
	public void storeGrid( HecTime start, HecTime end, int minutes ) { setTimeWindow( start, end, minutes ) ; }
	public void addSourcesTo( DataIdentifierSet set ) { addPrecipGages( set ) ; }
	public void addPrecipGages( DataIdentifierSet set ) { applyData( set ) ; }
	/** Methods without grids rename none. */
	public int renameGrid( String oldName, String newName, ParameterGridType type ) { return 0 ; }
	public int renameParameterGrid( String oldName, String newName, ParameterGridType type ) { return renameGrid( oldName, newName, type ) ; }
	public String getParameterName( ) { return getLabel() ; }
	public int execute( List list, String type ) { return computeFirst( list, type ) ; }
	public int interpolate( List list, String type ) { return computeFirst( list, type ) ; }
	public int checkStates( List list ) { return countEmpty( list ) ; }
	public int validateSources( List list ) { return countEmpty( list ) ; }
	public void finishRun( List list ) { cleanUp( list ) ; }
	public void endStepCompute( List list ) { finishRun( list ) ; }
	public void onNameChanged( String label ) { setLabel( label ) ; }
	/** An edit also leaves the method to compute again; writing it leaves that as it is. */
	public void setModified( boolean flag ) { modified = flag ; if ( flag ) setEnabled( true, false ) ; }
	public void setModelDirty( boolean flag ) { setModified( flag ) ; }
	public void setDirty( boolean flag ) { setModified( flag ) ; }
	public void setValidated( boolean flag ) { setDone( flag ) ; }
	public void setTimeWindow( List list, boolean flag ) { setEnabledFor( list, flag ) ; }
	public boolean isPrecipComputeNeeded( boolean trim, List list, String type ) { return isValid( trim, list, type ) ; }
	public boolean isElementComputeNeeded( ) { return enabled ; }
	public void setUnitSystem( int index ) { setDistanceUnit( index ) ; }
	public void setDistanceUnit( int index ) { applyIndex( index ) ; }
	public void checkIndexing( ) { init() ; }
	public PrecipElement addPoint( MetSubbasin basin ) { return createHandler( basin ) ; }
	public PrecipElement addPoint( PrecipElement source, MetSubbasin basin ) { return createHandler( source, basin ) ; }
	public void removeElement( String name ) { removePoint( name ) ; }
	/** Methods that keep no points per subbasin have none to remove. */
	public void removePoint( String name ) { }
}
