package hec.dataui.tx;

import hec.data.DataEditorListener;
import hec.heclib.util.HecTime;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TimeZone;

/**
 * Base class for a source of data tied to a time window.
 *
 */
public abstract class AbstractDataSource extends Observable implements Observer {
	
	public static final boolean DEBUG = false;
	
	/**
	 * Long.MIN_VALUE marks an unset start or end time; the table model shows such a time as empty.
	 */
	protected long _startTime = Long.MIN_VALUE;
	protected long _endTime = Long.MIN_VALUE;
	protected TimeZone _tz = null;
	protected String _name;
	protected String _transactionName = "";
	/**
	 * Set again by setTimeWindow so a subclass can re-initialize for the new window before its
	 * next retrieval.
	 */
	protected boolean _needToInit = true;
	protected Set _listeners;
	//----------------------------------------------------------------------------
	///
	/// Constructors
	///
	//----------------------------------------------------------------------------
	public AbstractDataSource(String name, int startTime, int endTime) {
		_name  = name;
		
		//Set the times
		HecTime ht = new HecTime();
		// The int times go through HecTime to become milliseconds, so both constructors store
		// milliseconds.
		ht.set(startTime);
		long millis = ht.getTimeInMillis();
		ht.set(endTime);
		long emillis = ht.getTimeInMillis();
		
		_startTime = millis;
		_endTime = emillis;
	}
	
	public AbstractDataSource(String name, long startTime, long endTime) {
		_name  = name;
		_startTime = startTime;
		_endTime = endTime;
	}
	
	public void setTransactionName(String transactionName) {
		_transactionName = transactionName;
	}
	
	public void setTimeWindow(long startTime, long endTime) {
		_startTime = startTime;
		_endTime = endTime;
		_needToInit = true;
	}
	
	public long getStartTime() {
		return _startTime;
	}
	
	public long getEndTime() {
		return _endTime;
	}
	
	public String getName() {
		return _name;
	}
	
	/**
	 * Made public so code outside the class can mark this observable as changed before notifying
	 * observers.
	 */
	public synchronized void setChanged() {
		super.setChanged();
	}
	
    public void update(Observable obs, Object obj) { }
    
    public String tabulate() {
    	return toString();
    }
    
    //----------------------------------------------------------------------------
	///
	/// DataEditorListener hookup
	///
	//----------------------------------------------------------------------------
	
	public void addDataEditorListener(DataEditorListener listener)
	{
		// The listener set is created on the first add and dropped when the last listener is
		// removed, so fire methods check for null.
		if(_listeners == null)
		{
			_listeners = new HashSet();
		}
		_listeners.add(listener);		
	}	
	
	public void removeDataEditorListener(DataEditorListener listener)
	{
		if(_listeners == null) return;
		
    	_listeners.remove(listener);
    	if(_listeners.size() == 0)
    	{
    		_listeners = null;
    	}
	}
	
	protected void fireSave(Object data)
	{
		if(_listeners == null) return;
		
		// Listeners are called in HashSet order, which is unspecified, and a listener added twice
		// is called once.
		for(Iterator iter = _listeners.iterator(); iter.hasNext(); )
		{
			DataEditorListener listener = (DataEditorListener) iter.next();
			listener.save(data);
		}
	}
	
	protected void fireSaveAs(Object data)
	{
		if(_listeners == null) return;
		
		for(Iterator iter = _listeners.iterator(); iter.hasNext(); )
		{
			DataEditorListener listener = (DataEditorListener) iter.next();
			listener.saveAs(data);
		}
	}
	
	public void firePlot(List data)
	{
		if(_listeners == null) return;
		
		for(Iterator iter = _listeners.iterator(); iter.hasNext(); )
		{
			DataEditorListener listener = (DataEditorListener) iter.next();
			listener.plot(data);
		}
	}
	
	public void fireTabulate(List data)
	{
		if(_listeners == null) return;
		
		for(Iterator iter = _listeners.iterator(); iter.hasNext(); )
		{
			DataEditorListener listener = (DataEditorListener) iter.next();
			listener.tabulate(data);
		}
		
	}
	
	/**
	 * Initialize and tie the data source to its time window.
     * @return true if success
     */
	protected abstract boolean init();
	
	/**
	 * Return some description unique the source of data, usually for debugging. For user interface naming see getName().
	 * 
     * @return a string describing the data source.
     */
	public abstract String toString();
	
	/**
	 * Return the value in the source
	 * 
     * @return a Serializable of the values in the source
     */
	public abstract Serializable retrieveValueData();
	
	/**
	 * Return the metadata used to retrieve the value
     * @return a Serializable of metadata
     */
	public abstract Serializable getRetrieveMetadata();
	
	/**
	 * Store the revised input data.
     * @return success
     */
	public abstract boolean storeRevisedData(Serializable obj);
	
	/**
	 * Store the revised input data along with user specified metadata. For example a new name might 
	 * be chosen for the value/metadata and this is called.
     * @return success
     */
	public abstract boolean storeRevisedDataAs(Serializable obj);
	
	/**
	 * Return the unspecified raw data
     * @return a Serializable of raw data
     */
	public abstract Serializable retrieveRawData();
	
}
