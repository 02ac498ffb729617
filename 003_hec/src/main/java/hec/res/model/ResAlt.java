package hec.res.model;

import hec.io.Identifier;
import hec.model.Manager;
import hec.model.TSDataSet;

import java.rmi.RemoteException;
import java.util.Vector;

public abstract class ResAlt extends hec.model.Manager 
{

	// ***************************************************************
	// Member Variables
	// ***************************************************************

	/** Associated Network */
	protected transient ResNetwork _network = null; 

	/** Associated Input TSDataSet */
	protected transient TSDataSet _inputTSData = null;

	/** Associated Output TSDataSet */
	protected transient TSDataSet _outputTSData = null;

	/** Associated Observed TSDataSet */
	protected transient TSDataSet _observedTSData = null;

  /** Name of Network */
  protected String _networkPath = "";

  /** Id of Network */
  protected int _networkId = -1;
  
	/** Name of Input TSDataSet */
	protected String _inputTSDataPath = "";

	/** Name of Output TSDataSet */
	protected String _outputTSDataPath = "";

	/** Name of Observed TSDataSet */
	protected String _observedTSDataPath = "";

	/** List of output runs of a TSDataSet */
	protected Vector _runList = new Vector();


	// ***************************************************************
	// Constructors
	// ***************************************************************

	public ResAlt() {
		super();
	}

	public ResAlt(String fileName) {
		super(fileName);
	}

	// ***************************************************************
	// Internal methods
	// ***************************************************************


  public abstract String getNetworkClassName();
  
  public ResNetwork getNetwork()
	{
  
      // An already loaded network is returned as is.
      if ( _network != null )
      {
      }
      else if ( _networkId == -1 )
      {
      	Identifier i = new Identifier( _networkPath );
    	   
      	try {
      		_network = (ResNetwork) _proxyList.loadManager(getNetworkClassName(), i );
    	   
      	} catch( Exception re ) {
      		printErrorMessage( "PrmAlt.getNetwork - RemoteException" + re );
      		printMessage( "Failed to load ResNetwork " + _networkPath );
      	} if ( _network != null ) {
        	_networkId = _network.getIndex();
    			setModified(true);
    		}
      } else {
        // With a known id the network is opened by id first, falling back to loading by path if
        // that fails.
        _network = (ResNetwork) _proxyList.openManager(getNetworkClassName(), _networkId);
        if ( _network == null ) {
        	Identifier i = new Identifier( _networkPath );
      	   
        	try {
        		_network = (ResNetwork) _proxyList.loadManager(getNetworkClassName(), i );
      	   
        	} catch( Exception re ) {
        		printErrorMessage( "PrmAlt.getNetwork - RemoteException" + re );
        		printMessage( "Failed to load ResNetwork " + _networkPath );
        	} if ( _network != null ) {
          	_networkId = _network.getIndex();
      			setModified(true);
      		}
        }
      }

		return _network;
	}
	
	public TSDataSet getInputTSDataSet()
	{
      // Loaded once by path and cached; on failure null is returned and loading is tried again on
      // the next call.
      if ( _inputTSData != null )
      	return _inputTSData;
 	   
		Identifier i = new Identifier( _inputTSDataPath );
	   
		try {
			_inputTSData = (TSDataSet) _proxyList.loadManager("hec.model.TSDataSet", i );
	   
		} catch( Exception re ) {
			printErrorMessage( "ResAlt.getInputTSData - RemoteException" + re );
			printMessage( "Failed to load Input TSDataSet" + _inputTSDataPath );
		}

    return _inputTSData;
	}
	
	public String getNetworkName()
	{
		if(_network != null)
			return(_network.getName());
		return(_networkPath);
	}

	public String getObservedTSDataName()
	{
		if(_observedTSData != null)
			return(_observedTSData.getName());
		else
			return(_observedTSDataPath);
	}

  public String getObservedTSDataPath() { return( _observedTSDataPath ); }

	public TSDataSet getObservedTSDataSet()
	{
      // A null path gives null without trying to load.
      if ( _observedTSData != null )
      	return _observedTSData;
      else if ( _observedTSDataPath == null )
      	return( null );

		Identifier i = new Identifier( _observedTSDataPath );
	   
		try {
			_observedTSData = (TSDataSet) _proxyList.loadManager("hec.model.TSDataSet", i );
	   
		} catch( Exception re ) {
			printErrorMessage( "ResAlt.getObservedTSData - RemoteException" + re );
			printMessage( "Failed to load Observed TSDataSet" + _observedTSDataPath );
		}
		return _observedTSData;
	}
		
	public String getInputTSDataName()
	{
		if(_inputTSData != null)
			return(_inputTSData.getName());
		else
			return(_inputTSDataPath);
	}

  public String getInputTSDataPath() { return( _inputTSDataPath ); }

	public String getOutputTSDataName()
	{
		if(_outputTSData != null)
			return(_outputTSData.getName());
		else
			return(_outputTSDataPath);
	}
	
  /** sets id of network */
  public void setNetworkId(int id) 
  {
	// The currently loaded network is unloaded, so the next getNetwork opens the one with the new
	// id.
	if (_network != null){
		_proxyList.unloadManager(_network.getIdentifier());
		_network = null;
	}
    _networkId = id;

	setModified(true);
  }
	
  /** sets name of network */
	public void setNetworkPath(String name) 
	{
		// Changing the path unloads the current network so the new path takes effect; the stored
		// id is reset, so getNetwork loads by the new path.
		if (_network != null){
			_proxyList.unloadManager(_network.getIdentifier());
			_network = null;
		}
		_networkPath = name;
		_networkId = -1;

		setModified(true);
	}

  /** gets the network id */
  public int getNetworkId() { return _networkId; }
  
  /** gets the name of the network */
  public String getNetworkPath() { return _networkPath; }
  
      /**
       * Overridden to clear the run list before re-reading the file.
       */
      public boolean reLoadFile(Identifier i)
      {
	      // The run list is cleared only when a reload is allowed, so reading the file rebuilds it
	      // without stale runs.
	      if(_reloadOk)
	      {
		      _runList.removeAllElements();
		      return(readFile(i));
	      }
	      return(false);
      }

	/**
	 * Adds another run name for this DSS file.
	 * @param name String
	 */
	public void addRun(String name) {
		if(name == null) return;
		// Run names are kept unique; null and duplicates are ignored without marking the
		// alternative modified.
		if(_runList.contains(name)) return;
		_runList.addElement(name);
		setModified(true);
	}

	/**
	 * Returns a vector of string names of runs in this DSS file.
	 * @return Vector
	 */
	public Vector getRunList() { return (Vector)_runList.clone(); }

	public void deleteRun(String name)
	{
		if (name == null) return;
		_runList.removeElement(name);
		setModified(true);
	}

	/**
	 * Replaces a run name with a new one.
	 */
	public void renameRun(String oldName, String newName)
	{
		if (oldName == null || newName == null) return;

		// The new name goes to the end of the list, not the old position, and is added even if
		// already present or the old name was absent.
		_runList.removeElement(oldName);
		_runList.addElement(newName);
		setModified(true);
	}

    public void unloading() {
        unloadManagers();
    }
  
  /**
   * unloads any attached managers (Networks & TSData's)
   */
  protected void unloadManagers() {
    // Every loaded manager is unloaded and its reference cleared so later getters load fresh
    // copies; the output data set is not unloaded here.
    if ( _network != null ) {
      _proxyList.unloadManager(_network.getIdentifier() );
      _network = null;
    }
    if ( _inputTSData != null ) {
      _proxyList.unloadManager(_inputTSData.getIdentifier() );
      _inputTSData = null;
    }
    if ( _observedTSData != null ) {
      _proxyList.unloadManager(_observedTSData.getIdentifier() );
      _observedTSData = null;
    }
  }
}
