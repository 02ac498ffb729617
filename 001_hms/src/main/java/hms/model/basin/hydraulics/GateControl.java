package hms.model.basin.hydraulics;

import hms.ParameterValue;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base for the control attached to a gate. Subclasses supply the opening through getDataWidth,
 * along with their own data, reading and validation.
 */
public abstract class GateControl {

	protected SpillwayGate gate;

	protected List listeners;

	public GateControl(SpillwayGate parent) {
		this.gate = parent;
		listeners = new ArrayList();
	}
	
	/**
	 * Duplicates the passed in values 
	 * @param control The GateControl to copy from
	 * @param gate The spillway gate this control is being created for
	 */
	public GateControl(GateControl control, SpillwayGate gate)
	{
		// Only the owner is set here; subclasses copy their own data.
		this.gate = gate;
		listeners = new ArrayList();
	}
	
	/**
	 * Nulls out all internal data.  This should be done prior to dereferencing the GateControl,
	 * as it removes the reference to the gate.
	 */
	public void release()
	{
		if (listeners != null && listeners.size() > 0)
		{

			// A snapshot is needed because each listener's dispose removes itself from this list.
			synchronized (listeners)
			{
				List clone = new ArrayList(listeners);
				Iterator iter = clone.iterator();
				while (iter.hasNext())
				{
					GateControlListener listener = (GateControlListener) iter.next();
					listener.dispose();
				}
				listeners.clear();
				clone = null;
			}
		}
		gate = null;
	}
	
	/**
	 * check if the passed in object is the same as this one. The tests for the same type
	 * of control and that the owners are the same.
	 * @return boolean true if the same, false otherwise.
	 */
	@Override
	public boolean equals(Object obj)
	{
		if(obj == null)
			return false;
		try
		{
			boolean same = false;
			GateControl test = (GateControl) obj;
			// Equal when owned by equal gates and of the same type.
			if(gate.equals(test.gate))
				if(getType().equals(test.getType()))
					same = true;
			
			return same;
		}
		catch(ClassCastException exc)
		{
		}
		
		return false;
	}

	public ChangeReason getType()
	{
		return ChangeReason.UNSPECIFIED;
	}
	
	public abstract int validate();
	
	public abstract void setIndex(int size);
	
	public abstract void copyControl(GateControl source);
	
	public abstract void readProperties(List list);
	
	public abstract void print(PrintWriter local);
	
	public abstract ParameterValue getDataWidth();
	
	public void addListener(GateControlListener listener)
	{
		synchronized(listeners)
		{
			listeners.add(listener);
		}
	}
	
	public void removeListener(GateControlListener listener)
	{
		synchronized(listeners)
		{
			listeners.remove(listener);
		}
	}
	
	protected void fireChanged()
	{
		// The gate is notified first, so gate listeners get onChanged and onStructureChanged
		// before control listeners get onChanged.
		gate.fireStructureChanged();
		GateControlListener listener;
		List clone;
		synchronized(listeners)
		{
			clone = new ArrayList(listeners);
		}
		Iterator iter = clone.iterator();
		while(iter.hasNext())
		{
			listener = (GateControlListener) iter.next();
			listener.onChanged();
		}
	}
}
