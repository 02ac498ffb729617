package hms.model.basin;

import hms.util.ParameterRecord;

/**
 * StorageState manages the activated and default values for a storage parameter.
 * The actual value computed by the method is stored in this.
 * The deactivated and default values may be temporarily modified.
 */

public abstract class StorageState {
	
	protected double storedDepth;			// storage depth when activated
	protected double defaultDepth;		// default storage depth when deactivated
	protected double currentDepth;		// current storage depth
	protected double loadedDepth;			// depth read from the parameters
	protected double savedDepth;			// depth saved for a later restore
	protected double priorDepth;			// depth during last iteration
	protected double minDepth;				// minimum storage depth

	public StorageState() {
		// -Float.MAX_VALUE marks a depth that has not been set.
		storedDepth = -Float.MAX_VALUE;
		defaultDepth = -Float.MAX_VALUE;
		currentDepth = -Float.MAX_VALUE;
		loadedDepth = -Float.MAX_VALUE;
		minDepth = -Float.MAX_VALUE;
	}


	/**
	 * savedDepth and priorDepth are not copied; the copy starts with them at 0.
	 */
	public StorageState( StorageState toCopy ) {
		this.storedDepth = toCopy.storedDepth;
		this.defaultDepth = toCopy.defaultDepth;
		this.currentDepth = toCopy.currentDepth;
		this.loadedDepth = toCopy.loadedDepth;
		this.minDepth = toCopy.minDepth;
	}


	/**
	 * Sets the computed storage depth.
	 * 
	 * @param depth	computed storage depth from the active storage elements
	 */
	public void setStoredDepth( double depth ) {
		storedDepth = depth;
	}


	/**
	 * Sets the default storage depth.
	 * 
	 * @param depth	default depth used when model is deactivated
	 */
	public void setDefaultDepth( double depth ) {
		defaultDepth = depth;
	}


	/**
	 * Retrieves the total computed storage depth.
	 * 
	 * @return double The computed storage depth.
	 */
	public double getStoredDepth() {
		return storedDepth;
	}

	
	/**
	 * Retrieves the current storage depth.
	 * 
	 * @return the current storage depth
	 */
	public double getCurrentDepth() {
		return currentDepth;
	}


	/** 
	 * Retrieves the storage type of this state.
	 * 
	 * @return	the storage type
	 */
	public StoreType getStateType() {
		// unknown storage type
		return StoreType.NONE;
	}


	/**
	 * Selects the actual or default depth as currentDepth.
	 * 
	 * @param enabled	flag to set actual or default depth
	 * 
	 * @return	error code
	 */
	public int selectDepth( boolean enabled ) {
		if ( enabled )
			currentDepth = loadedDepth;
		else
			currentDepth = defaultDepth;
		return 0;
	}

	
	/**
	 * Reads the storage parameter matching the storage type.
	 * 
	 * @return error code
	 */
	public int readParameter( ParameterRecord param ) {
		// A record already used by another reader is skipped, and a record is taken only when its
		// key matches this state's StoreType.
		if ( !param.processed  ) {
			if ( param.key.compareToIgnoreCase( "CanopyStorage" ) == 0
				 && getStateType().equals( StoreType.CANOPY ) ) {
				// A non-numeric value throws NumberFormatException; the error code is not used for
				// it.
				loadedDepth = Double.parseDouble( param.value );
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase( "SurfaceStorage" ) == 0
						&& getStateType().equals( StoreType.SURFACE ) ) {
				loadedDepth = Double.parseDouble( param.value );
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase( "SoilStorage" ) == 0
						&& getStateType().equals( StoreType.SOIL )  ) {
				loadedDepth = Double.parseDouble( param.value );
				param.processed = true;
			} else if ( param.key.compareToIgnoreCase( "GroundwaterStorage" ) == 0
						&& getStateType().equals( StoreType.GROUNDWATER ) ) {
				loadedDepth = Double.parseDouble( param.value );
				param.processed = true;
			}
		}
		return 0;
	}


	/**
	 * Stores the computed depth for retrieval later.
	 */
	public void saveDepth() {
		savedDepth = currentDepth;
	}


	/**
	 * Restores the computed depth parameter.
	 */
	public void restoreDepth() {
		currentDepth = savedDepth;
	}


	/**
	 * Stores the last computed depth for retrieval later
	 */
	public void markPriorDepth() {
		priorDepth = currentDepth;
	}


	/**
	 * Compares the current and previous depths for convergence.
	 * 
	 * @returns true when depths match
	 */
	public boolean isSettled() {
		boolean status = false;
		// Depths within 0.001 of the last iteration count as settled.
		if ( Math.abs( priorDepth - currentDepth ) < 0.001 ) {
			status = true;
		}
		return status;
	}


} // End public class StorageState
