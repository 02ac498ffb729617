package hec2.plugin;

import com.ixnebex.model.ComputeProgressListener;

import hec.supplemental.model.ProgramOrderItem;

import java.util.List;

/**
 *	The AbstractComputablePlugin contains methods for adding
 *	ComputeProgressListeners and passing messages and progress to them.
 *
 */
public abstract class AbstractComputablePlugin extends AbstractPlugin
{
	private static final long serialVersionUID = 2271041697438729455L;

	/**
	 *  A list of compute progress listeners to be notified of messages
	 *  and model position (progress).
	 */
	protected List<ComputeProgressListener> _computeListeners;

	protected ProgramOrderItem _programOrderItem;

	/**
	 * Set the listeners to notify when a plugin wants to add a message 
	 * or report its progress.
	 * 
	 * @param progressListeners
	 */
    public void addComputeListeners(List<ComputeProgressListener> progressListeners)
    {
        // The given list is kept, not copied, so later changes to it affect which listeners are
        // notified; this method replaces rather than appends.
        _computeListeners = progressListeners; 
    }
    
    /**
     * Set the listeners to notify when a plugin wants to add a message 
     * or report its progress.
     * 
     * @param progressListeners
     */
    public void setComputeListeners(List<ComputeProgressListener> progressListeners)
    {
        _computeListeners = progressListeners; 
    }

	/**
	 * Add the given message to each compute progress listener.
	 * @param msg
	 */
	protected void addComputeMessage(String msg)
	{
		// With no listener list set, messages are silently dropped.
		if( _computeListeners == null )
			return;

		int size = _computeListeners.size();
		for( int i = 0; i < size; i++ )
		{
			ComputeProgressListener listener = _computeListeners.get( i );
			listener.addMessage( msg );
		}
	}

	/**
	 * Add the given log message to each compute progress listener.
	 * @param msg
	 */
	protected void addComputeLogMessage(String msg)
	{
		if( _computeListeners == null )
			return;

		int size = _computeListeners.size();
		for( int i = 0; i < size; i++ )
		{
			ComputeProgressListener listener = _computeListeners.get( i );
			listener.addLogMessage( msg );
		}
	}

	/**
	 * Tell all the compute listener the current percent complete ranging from 0
	 * to 100
	 * 
	 * @param progress the percent complete (0 = start - 100 = finished)
	 */
	protected void setComputeProgress( float progress )
	{
		if( _computeListeners == null )
			return;

		int size = _computeListeners.size();
		for( int i = 0; i < size; i++ )
		{
			ComputeProgressListener listener = _computeListeners.get( i );
			// Fractional progress is truncated toward zero, so 99.9 is reported as 99.
			listener.setModelPosition( (int)progress );
		}
	}

	/**
	 * Add the given error message to each compute progress listener.
	 * @see ComputeProgressListener#addErrorMessage(String)
	 * @param msg the error message
	 */
    protected void addComputeErrorMessage(String msg)
    {
        if( _computeListeners == null )
            return;

        int size = _computeListeners.size();
        for( int i = 0; i < size; i++ )
        {
            ComputeProgressListener listener = _computeListeners.get( i );
            listener.addErrorMessage( msg );
        }
    }

    /**
     * Add the given warning message to each compute progress listener.
     * @see ComputeProgressListener#addWarningMessage(String)
     * @param msg the warning message
     */
    protected void addComputeWarningMessage(String msg)
    {
        if( _computeListeners == null )
            return;

        int size = _computeListeners.size();
        for( int i = 0; i < size; i++ )
        {
            ComputeProgressListener listener = _computeListeners.get( i );
            listener.addWarningMessage( msg );
        }
    }

    /**
     * @return the ProgramOrderItem associated with this Plugin.
     */
	public ProgramOrderItem getProgramOrderItem()
	{
		return _programOrderItem;
	}

	/**
	 * Set the ProgramOrderItem associated with this Plugin.
	 * @param poi the new programOrderItem
	 */
	protected void setProgramOrderItem( ProgramOrderItem poi )
	{
		// The previous item is removed from the global registry before the new one is registered,
		// so a plugin keeps at most one item registered.
		if( _programOrderItem != null )
			ProgramOrderItem.removeProgramOrderItem( _programOrderItem );
		_programOrderItem = poi;
		// Passing null only unregisters the current item.
		if( _programOrderItem != null )
			ProgramOrderItem.addProgramOrderItem( _programOrderItem );
	}

}
