/*
 * Abstract base for a compute run that loads a reservoir alternative through the proxy list, then
 * reads that alternative's network and its input, observed and output time-series sets. Each of
 * these is cached in a transient field, and the lazy getters and loadManagers share those caches.
 * getAlternative must succeed before the network or any series can be read. When a run id is set,
 * the input and observed series are rebuilt by the subclass against the resolved output DSS file,
 * and the output series are named by the run id instead of the alternative name. Subclasses supply
 * the alternative class name, how output series are created and the message texts.
 */
package hec.res.model;

import hec.client.RunObserver;
import hec.csinterface.RmiWorkspace;
import hec.io.AsciiSerializable;
import hec.io.Identifier;
import hec.model.Manager;
import hec.model.RunTimeWindow;
import hec.model.TSDataSet;
import hec.model.TSRecord;

import java.io.Serializable;
import java.lang.reflect.Field;

import rma.util.RMAIO;

public abstract class ResRun extends Manager implements Runnable, Serializable, AsciiSerializable 
{

	/**
	 * Full path of the output DSS file. When null, getDSSOutputFile resolves the path from
	 * _outputDSSFileName against the workspace path.
	 */
	protected String _outputDSSFilePath;
	/**
	 * Workspace-relative form of the output file when relativizing succeeds, otherwise the file
	 * exactly as it was given.
	 */
	protected String _outputDSSFileName;

	/**
	 * Kept relative (see setAltPath) and made absolute again whenever it is read or used to build
	 * the alternative identifier.
	 */
	protected String _altPath="";
	protected String _outputFpart="";
	protected RunTimeWindow _runTimeWindow=new RunTimeWindow();
	protected String _runId=null;
	/**
	 * Verbosity thresholds used below: above 4 (or at least 5) adds load warnings and exception
	 * text, and above 5 adds a log line for each load step. The default of 10 enables all of them.
	 */
	protected int _logLevel=10;
	protected int _inputPos=0;
	/**
	 * Number of leading run-id characters that getOutputFPart returns. Set together with _inputPos
	 * by setFpartPos.
	 */
	protected int _modelPos=3;
	public static final int RTN_NOPROBLEM=0;
	public static final int RTN_PROBLEM=1;
	/**
	 * Transient fields are skipped by Java serialization, so after a deserialized run is used the
	 * caches start null and reload through the getters.
	 */
	protected transient RunObserver _runObserver=null;

	protected transient TSDataSet _inputTSData=null;
	protected transient TSDataSet _observedTSData=null;
	protected transient TSDataSet _outputTSData=null;
	protected transient String _forecastDir;
	protected transient int _fpartMultiplier=2;
	
	protected transient ResAlt _alt;
	protected transient ResNetwork _network;

	protected abstract TSDataSet createOutputTSData(String runName);

	public ResRun()
	{
	}

	
	public ResRun(String name)
	{
		super(name);
	}


	@Override
	public void init()
	{
	}


	public abstract String getAltClassName();
	protected abstract TSDataSet createForecastInputTSData(TSDataSet origTSData,String fullDSSFilename,String runId);
	protected abstract String getRunErrorMsg();
	protected abstract String getFailedToLoadAltMsg();

	/**
	 * If outputFile is relative, say "out.dss", and the workspace is "/ws", the path becomes
	 * "/ws/" plus the relativized name. A full path is kept as given while the name still holds
	 * its relative form. If a workspace lookup fails, the given string is used for that value.
	 */
	public void setDSSOutputFile(String outputFile)
	{
		// Assigned before the null test, so passing null clears the path and leaves the name
		// alone; getDSSOutputFile then resolves from the name.
		_outputDSSFilePath = outputFile;
		if(outputFile != null) 
		{
			try { 
				_outputDSSFileName = RMAIO.getRelativePath(((RmiWorkspace)_Workspace.getRemote()).getWorkspacePath(), outputFile);
			} catch (Exception e) {
				_outputDSSFileName = outputFile;
			}
			try {
				if (RMAIO.isFullPath(outputFile)) {
					_outputDSSFilePath = outputFile;
					return;
				}
			} catch (Exception e) {
				throw e;
			}
			try {
				_outputDSSFilePath = ((RmiWorkspace)_Workspace.getRemote()).getWorkspacePath() + "/" + _outputDSSFileName;
			} catch (Exception e) {
				_outputDSSFilePath = outputFile;
			}
		}
	}

	 //*************  get  ***********************//
	public String getAltPath()  //return absolute
	{
		return makeAbsolutePath(_altPath);
	}
		
		
	public RunTimeWindow getRunTimeWindow()
	{
		return _runTimeWindow;
	}


	public String getTimeWindowString()
	{
		return _runTimeWindow.getLookbackTimeString()+" "+_runTimeWindow.getEndTimeString();
	}


	public void setComputeObserver(RunObserver r)
	{
		_runObserver=r;
	}


	/**
	 * Returns the cached set if there is one, loading the alternative first when needed. With a
	 * run id, createForecastInputTSData rebuilds the set against getDSSOutputFile, which may
	 * resolve and cache the output path as a side effect.
	 */
	public TSDataSet getInputTSData()
	{
		if(_inputTSData!=null)
			return _inputTSData;
		
		if(_alt==null)
		{
			if(getAlternative()==null)
			{
				printMessage("Failed to load ResPrm Alternative "+_altPath);
				printMessage("Cannot load inputTSData");
				return null;
			}
		}
		
		// Reaching here means _alt is non-null, because getAlternative assigns the field it
		// returns.
		_inputTSData=_alt.getInputTSDataSet();	
		if(_runId!=null)
			_inputTSData=createForecastInputTSData(_inputTSData,getDSSOutputFile(),_runId);
		return _inputTSData;
	}



	

	public TSDataSet getObservedTSData()
	{
		if(_observedTSData!=null)
			return _observedTSData;
		
		if(_alt==null)
		{
			if(getAlternative()==null)
			{
				printMessage("Failed to load ResPrm Alternative "+_altPath);
				printMessage("Cannot load Observed TSDataSet");
				return null;
			}
		}
		
		_observedTSData=_alt.getObservedTSDataSet();
		// Observed data is optional, so the forecast rebuild is skipped when the alternative has
		// none.
		if(_runId!=null && _observedTSData!=null)
			_observedTSData=createForecastInputTSData(_observedTSData,getDSSOutputFile(),_runId);
		return _observedTSData;
	}



	public TSDataSet getOutputTSData()
	{
		if(_outputTSData!=null)
			return _outputTSData;
		
		if(_alt==null)
		{
			if(getAlternative()==null)
			{
				printMessage("Can't load outputTSData");
				return null;
			}
		}
		
		// Sets _network as a side effect; printRecordDetails relies on it being non-null.
		_network=_alt.getNetwork();
		if(_network==null)
		{
			printMessage("Failed to load ResPrm Network.");
			return null;
		}

		if(_runId==null)
			_outputTSData=createOutputTSData(_alt.getName());
		else
			_outputTSData=createOutputTSData(_runId);

		return _outputTSData;
	}
	

	/**
	 * A failed load, whether from an exception or a null result, is reported and returns null.
	 * _alt stays null, so the next call retries the load.
	 */
	public ResAlt getAlternative()
	{
		if(_alt != null)
			return _alt;
				
	     Identifier altid=new Identifier(makeAbsolutePath(_altPath));

		 try
		 {
			_alt=(ResAlt)_proxyList.loadManager(getAltClassName(),altid);
		 }
		 catch(Exception err)
		 {
			printErrorMessage(getRunErrorMsg()+".loadManagers - RemoteException");
			printMessage(getFailedToLoadAltMsg()+_altPath);
			if(_logLevel>=5)
				printMessage(err.toString());
		 }

		 if(_alt==null)
		 {
		 	if(_logLevel>4)
		 		printWarningMessage("Failed to load Alternative "+_altPath);
		 }
		 
		return _alt;
	}		
		




	/**
	 * Eager form of the lazy getters. It loads the alternative, the network, then the input and
	 * observed series, overwriting any cached sets, and returns RTN_PROBLEM at the first missing
	 * piece. A missing observed set is not a failure; a missing input set is checked only after
	 * both are loaded.
	 */
	protected int loadManagers()
	{
		 if(_logLevel>5)
			printLogMessage("Loading Res Alternative: "+_altPath);
		 if(getAlternative()==null)
		 {
		 	printErrorMessage("Failed to load Res Alternative");
			printLogMessage("Failed to Load Res Alternative: "+_altPath);
			return RTN_PROBLEM;
		 }
			
		 if(_logLevel>5)
			printLogMessage("Loading Res Network: "+_alt.getNetworkPath());
	     _network=_alt.getNetwork();
	     if(_network==null)
	     {
	     	   printErrorMessage("Failed to load Res Network");
			   printLogMessage("Failed to Load Res Network: "+_alt.getNetworkPath());
			   return RTN_PROBLEM;
	     }
	     
		 if(_logLevel>5)
			printLogMessage("Loading Input Time Series: "+_alt.getInputTSDataPath());
		 _inputTSData=_alt.getInputTSDataSet();	
		 if(_runId!=null)
			_inputTSData=createForecastInputTSData(_inputTSData,getDSSOutputFile(),_runId);
		_observedTSData=_alt.getObservedTSDataSet();
		 if(_runId!=null && _observedTSData!=null)
			_observedTSData=createForecastInputTSData(_observedTSData,getDSSOutputFile(),_runId);
		 if(_inputTSData==null)
		 {
		   printErrorMessage("Failed to load input TSDataSet");
	       printLogMessage("Failed to load input TSDataSet "+_alt.getInputTSDataPath());
		   return RTN_PROBLEM;
		  }
	     
	    return RTN_NOPROBLEM;
	}






	private void printRecordDetails(TSRecord rec)
	{
		String name=_network.getNameForKeyString(rec.getName());
		printErrorMessage("Res Time Series location: "+name);
		printErrorMessage("dssfile "+rec.getDSSFilename());
		printErrorMessage("dsspath "+rec.getDSSPathname());
		printErrorMessage("param "+rec.getParamName());
		printErrorMessage("timewindow "+rec.getTimeWindowString());
		printMessage(" ");
	}




/**
Unloads the alternative from the proxy list.
*/
	@Override
	public void unloading()
	{
		releaseAlternative();
	}

	/**
	 * Unloads the alternative from the proxy list and clears it so the next getAlternative reloads
	 * it. The network and series caches are left as they are.
	 */
	void releaseAlternative()
	{
		if(_alt!=null)
		{
			_proxyList.unloadManager(_alt.getIdentifier());
			_alt=null;
		}
	}
	

		

	/**
	 * Without a run id, the run's own name is used. Example: run id "ABC123" with _modelPos 3
	 * gives "ABC". A run id shorter than _modelPos makes substring throw.
	 */
	public String getOutputFPart()
	{
		if(_runId==null)
			return getName();
		String result=_runId.substring(0,_modelPos);
		return result;
	}

	/**
	 * Resolution order is the stored path, then the name if it is already a full path, then the
	 * workspace path plus "/" plus the name. Only that last result is cached in
	 * _outputDSSFilePath.
	 */
	public String getDSSOutputFile() {
		if (_outputDSSFilePath != null) 
			return _outputDSSFilePath;

		try	{
			if(RMAIO.isFullPath(_outputDSSFileName))
				return _outputDSSFileName;
		} catch (Exception e) {
			throw e; 
		}

		try { 
			_outputDSSFilePath = ((RmiWorkspace)_Workspace.getRemote()).getWorkspacePath() + "/" + _outputDSSFileName;
		} catch (Exception e) {
			return _outputDSSFileName;
		}
		return _outputDSSFilePath;
	}

	 //*************  set  ***********************//
	public void setAltPath(String adp)  //stored as a relative path
	{
		String relpath=getRelativePath(adp);
		// Changing to a different path drops the cached alternative, network and input, observed and
		// output series so they reload from the new path. Setting the same path keeps them.
		if(_altPath!=null)
		{
			if(_altPath.equals(relpath)==false)
			{
				_alt=null;
				_network=null;
				_inputTSData=null;
				_observedTSData=null;
				_outputTSData=null;
			}
		}
		_altPath=relpath;
	}
		
	
	public void setForecastDir(String dir)
	{
		_forecastDir=dir;
    }
	
	
	public void setRunId(String id)
	{
		_runId=id;
	}

	public String getRunId()
	{
		return _runId;
	}


	public void setTimeWindow(RunTimeWindow trw)
	{
		_runTimeWindow=trw;
		setModified(true);
	}

	/**
	 * Time of the run alone, without the alternative's time that getLastModifiedTime folds in.
	 */
	public long getRunModifiedTime()
	{
		return super.getLastModifiedTime();
	}


	public void setFpartPos(int idpos,int npos)
	{
		_inputPos=idpos;
		_modelPos=npos;
	}

	public void setFpartMultiplier(int mult)
	{
		_fpartMultiplier=mult;
	}

	@Override
	public long getLastModifiedTime()
	{
	   long dt=super.getLastModifiedTime();
	   // Long.MAX_VALUE marks an unset time; zeroing it keeps that sentinel out of the comparison
	   // getModTime does with the alternative's time.
	   if(dt==Long.MAX_VALUE)  //unset time is treated as zero
	   		dt=0;

	  dt=getModTime(_altPath,getAltClassName(),dt);
	  return dt;
	}

	public int getLogLevel()
	{
		return _logLevel;
	}

	public void setLogLevel(int t)
	{
		_logLevel=t;
		setModified(true);
	}

	/**
	 * field.get runs from this class, so fields declared protected here can be reached. Access
	 * failures defer to Manager.
	 */
	@Override
	public Object getFieldObject(Field field )
	{
		 try
		 {
				return field.get(this);
		 }
		 catch(IllegalAccessException iae)
		 {
		 	return super.getFieldObject(field);
		 }
	}

	/**
	 * Falls back to Manager on both access errors and a value whose type does not fit the field.
	 */
	@Override
	public boolean setFieldObject(Field field, Object value )
	{
		 try
		 {
				field.set(this,value);
				return true;
		 }
		 catch(IllegalAccessException iae)
		 {
		 	return super.setFieldObject(field, value);
		 }
		 catch(IllegalArgumentException iae)
		 {
		 	return super.setFieldObject(field, value);
		}
    }
}
