/*
 * Keeps an ordered set of precipitation gage items (Gage and its ParameterRecord and DerivedItem
 * forms), passes set-wide settings down to them, and tells registered DataSetListener objects when
 * items are added, removed, renamed or change. The PrecipGageListener built in each constructor
 * turns changes in the time-series gage model into calls to getOrCreateItemOfType, removeItemNamed
 * and renameItem. Each item added through this class gets a DataItemListener, whose callbacks come
 * back through the protected on* methods. Item access is guarded by this object's monitor, while
 * the listener list has its own lock; notifications copy that list first and call out after
 * releasing it. Names are matched with the collator from DataSettings, and the first match in list
 * order wins.
 */
package hms.model.data;

import hec.heclib.util.HecTime;

import hms.ErrorDestination;
import hms.ErrorLevel;
import hms.ErrorProcessor;
import hms.model.ModelListener;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataContext
{
	/**
	 * DataSetListener objects to notify; guarded by synchronizing on this list itself, not on the
	 * context.
	 */
	protected ArrayList listeners;
	/**
	 * Gage items in insertion order; every method casts each element to Gage.
	 */
	protected ArrayList items;
	/**
	 * One DataItemListener per item added through this class; onItemRemoved finds the one to
	 * detach by comparing item names.
	 */
	private ArrayList itemListeners;
	/**
	 * Nulled by dispose, so a second dispose skips it.
	 */
	private PrecipGageListener gageListener;

	/**
	 * Set-level flags that isUsable and isDisplayable check before looking at the items; interval
	 * is handed to each item this class creates.
	 */
	protected boolean allowed;
	protected boolean shown;
	protected int interval;

	protected String name = "";
	protected String description = "";

	/**
	 * Starts empty, with both flags true.
	 */
	public DataContext(int interval)
	{
		this.interval = interval;
		this.allowed = true;
		this.shown = true;

		listeners = new ArrayList();
		items = new ArrayList();
		itemListeners = new ArrayList();
		gageListener = new PrecipGageListener(this, this, DataManager.getTimeSeriesGageManager());
	}

	/**
	 * Copies interval, name and description, but resets the flags to true and registers no
	 * listeners. Items are copied according to their category; an item of any other category, such
	 * as NONE, is dropped.
	 */
	public DataContext(DataContext dc)
	{
		this.interval = dc.interval;
		this.allowed = true;
		this.shown = true;
		this.name = new String(dc.name);
		this.description = new String(dc.description);

		listeners = new ArrayList();
		items = new ArrayList();
		itemListeners = new ArrayList();
		gageListener = new PrecipGageListener(this, this, DataManager.getTimeSeriesGageManager());

		//make a copy of each item
		List itemList = dc.getItems();
		Iterator itemIterator = itemList.iterator();
		Gage item = null;
		Gage temp = null;
		DataItemListener itemListener = null;

		while(itemIterator.hasNext())
		{
			temp = (Gage)itemIterator.next();
			item = null;

			if(temp.getType().equals(StormCategory.RECORDING))
				item = new Gage(temp);
			else
			if(temp.getType().equals(StormCategory.TOTAL_STORM))
				item = new ParameterRecord((ParameterRecord)temp);
			else
			if(temp.getType().equals(StormCategory.NON_RECORDING))
				item = new DerivedItem((DerivedItem)temp, this);

			if(item != null)
			{
				items.add(item);
				itemListener = new DataItemListener(this, this, item);
				itemListeners.add(itemListener);
			}
		}
	}

	public void dispose()
	{
		// Detached first so model events can no longer add or remove items while the set is torn
		// down.
		if(gageListener != null)
		{
			gageListener.detach();
			gageListener = null;
		}

		if(itemListeners.size() > 0)
		{
			ArrayList tempList = new ArrayList(itemListeners);
			Iterator ili = tempList.iterator();
			DataItemListener item = null;

			while(ili.hasNext())
			{
				item = (DataItemListener)ili.next();
				((ModelListener)item).detach();
			}
		}

		itemListeners.clear();

		synchronized(listeners)
		{
		if(listeners.size() > 0)
		{
			// Iterates over a copy because each listener's dispose calls removeListener, which
			// would change the list being iterated; the lock is reentrant, so that nested call on
			// the same thread proceeds.
			ArrayList tempList = new ArrayList(listeners);
			Iterator li = tempList.iterator();
			DataSetListener listener = null;

			while(li.hasNext())
			{
				listener = (DataSetListener)li.next();
				listener.dispose();
			}
		}

		listeners.clear();
		}

		items.clear();
	}

	/**
	 * Hands the same HecTime to every item, and listeners are not notified; setEndTime works the
	 * same way.
	 */
	public synchronized void setStartTime(HecTime t)
	{
		Iterator i = items.iterator();
		Gage item = null;

		while(i.hasNext())
		{
			item = (Gage)i.next();
			item.setStartTime(t);
		}
	}

	public synchronized void setEndTime(HecTime t)
	{
		Iterator i = items.iterator();
		Gage item = null;

		while(i.hasNext())
		{
			item = (Gage)i.next();
			item.setEndTime(t);
		}
	}

	/**
	 * Re-registers each item with its gage; refresh is an alias for this method.
	 */
	public synchronized void reset()
	{
		Iterator i = items.iterator();
		Gage item = null;

		while(i.hasNext())
		{
			item = (Gage)i.next();
			item.registerGage();
		}
	}

	public synchronized void setShown(boolean shown)
	{
		this.shown = shown;

		//copies to all the items...
		Iterator i = items.iterator();
		Gage item = null;

		while(i.hasNext())
		{
			item = (Gage)i.next();
			item.setShown(shown);
		}
	}

	public synchronized void setAllowed(boolean allowed)
	{
		this.allowed = allowed;

		//copies to all the items...
		Iterator i = items.iterator();
		Gage item = null;

		while(i.hasNext())
		{
			item = (Gage)i.next();
			item.setAllowed(allowed);
		}
	}

	/**
	 * Items are updated before the set's own field, which only affects items created later.
	 */
	public synchronized void setInterval(int interval)
	{
		//copies to all the items...
		Iterator i = items.iterator();
		Gage item = null;

		while(i.hasNext())
		{
			item = (Gage)i.next();
			item.setInterval(interval);
		}

		this.interval = interval;
	}

	/** Enables or disables the items of the set for computing. */
	public void setEnabled(boolean enabled)
	{
		setAllowed(enabled);
	}

	/** Marks every item computed (done) or to be computed again. */
	public synchronized void setActive(boolean active)
	{
		Iterator i = items.iterator();
		while(i.hasNext())
			((Gage)i.next()).setComputed(active);
	}

	/**
	 * Forwards to setActive, so true marks every item computed.
	 */
	public void setValidated(boolean validated)
	{
		setActive(validated);
	}

	/** Registers the items' time windows with their gages again, after the times changed. */
	public void refresh()
	{
		reset();
	}

	public synchronized void setUnitSystem(int unitSystem)
	{
		Iterator i = items.iterator();
		while(i.hasNext())
			((Gage)i.next()).setUnitSystem(unitSystem);
	}

	/** The number of items a compute loads: those usable. */
	public synchronized int countRequired()
	{
		int count = 0;
		Iterator i = items.iterator();
		while(i.hasNext())
			if(((Gage)i.next()).isUsable())
				count++;
		return count;
	}

	public synchronized int getItemCount()
	{
		return items.size();
	}

	/**
	 * True whenever the set itself is allowed, whatever its items; otherwise true only if some
	 * item is usable, so an empty, disallowed set gives false. isDisplayable applies the same rule
	 * to shown.
	 */
	public synchronized boolean isUsable()
	{
		if(allowed)
			return true;

		Iterator i = items.iterator();
		Gage item = null;

		while(i.hasNext())
		{
			item = (Gage)i.next();
			if(item.isUsable())
				return true;
		}

		return false;
	}

	public synchronized boolean isDisplayable()
	{
		if(shown)
			return true;

		Iterator i = items.iterator();
		Gage item = null;

		while(i.hasNext())
		{
			item = (Gage)i.next();
			if(item.isDisplayable())
				return true;
		}

		return false;
	}

	public synchronized Gage getItem(String name)
	{
		return findItem(name);
	}

	/**
	 * Linear scan returning the first item whose name the collator ranks equal, or null; getItem
	 * returns the same result.
	 */
	public synchronized Gage findItem(String name)
	{
		Iterator itemIterator = items.iterator();
		Gage item = null;

		while(itemIterator.hasNext())
		{
			item = (Gage)itemIterator.next();
			if((DataSettings.getCollator()).compare(name, item.getName()) == 0)
				return item;
		}

		return null;
	}


	//return a list that is a copy of the items list.
	//ensures editing on one thread will not effect iteration in another...
	public synchronized List getItems()
	{
		return new ArrayList(items);
	}

	/**
	 * The local list hides the field. Categories match by code, so asking for PRECIP_INCREMENTAL
	 * returns the RECORDING items.
	 */
	public synchronized List getItemsOfType(StormCategory type)
	{
		Gage val = null;
		Iterator ii = items.iterator();
		ArrayList items = new ArrayList();

		while(ii.hasNext())
		{
			val = (Gage)ii.next();
			if(val.getType().equals(type))
				items.add(val);
		}

		return items;
	}

	/**
	 * Returns an existing item of any category with this name. Otherwise it creates a plain Gage
	 * with the set's interval and zeroed numbers. A missing precipitation gage posts warning
	 * 10351, but the item is still added, without a source.
	 */
	public synchronized Gage getOrCreateItem(String name)
	{
		Iterator itemIterator = items.iterator();
		Gage item = null;

		while(itemIterator.hasNext())
		{
			item = (Gage)itemIterator.next();
			if((DataSettings.getCollator()).compare(name, item.getName()) == 0)
				return item;
		}

		//have to add it at this point..
		//if the create fails, return null
		item = new Gage(name, interval, 0.0, 0.0, 0.0, 0.0);
		if(item == null)
			return null;

		TimeSeriesGage source = null;
		source = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.PRECIP_GAGE);
		if(source == null)
			ErrorProcessor.notifyError(10351, new Object[]{ name }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		else
			item.setSource(source);

		// Added before onItemAdded so that listeners being notified can already find it through
		// getItem.
		items.add(item);
		onItemAdded(item);

		return item;
	}

	/**
	 * An existing item wins even when its category differs from type. A new NON_RECORDING item is
	 * a DerivedItem bound to this set and TOTAL_STORM is a ParameterRecord; any other category,
	 * NONE included, gives a plain Gage.
	 */
	public synchronized Gage getOrCreateItemOfType(String name, StormCategory type)
	{
		Iterator itemIterator = items.iterator();
		Gage item = null;
		Gage newItem = null;

		while(itemIterator.hasNext())
		{
			item = (Gage)itemIterator.next();
			if((DataSettings.getCollator()).compare(name, item.getName()) == 0)
				return item;
		}

		//have to add it at this point..
		//if the create fails, return null
		if(type.equals(StormCategory.NON_RECORDING))
			newItem = new DerivedItem(name, interval, this);
		else
		if(type.equals(StormCategory.TOTAL_STORM))
			newItem = new ParameterRecord(name, interval);
		else
			newItem = new Gage(name, interval, 0.0, 0.0, 0.0, 0.0);

		if(newItem == null)
			return null;

		// Total-storm items take no source, so they never post warning 10351.
		if(!type.equals(StormCategory.TOTAL_STORM))
		{
		TimeSeriesGage source = null;
		source = DataManager.findTimeSeriesGage(name, TimeSeriesGageType.PRECIP_GAGE);
		if(source == null)
			ErrorProcessor.notifyError(10351, new Object[]{ name }, ErrorLevel.WARNING, ErrorDestination.DISPLAYLIST);
		else
			newItem.setSource(source);
		}

		items.add(newItem);
		onItemAdded(newItem);

		return newItem;
	}

	/**
	 * Returns -1 when no item has the name, otherwise the result of removeItem.
	 */
	public synchronized int removeItemNamed(String name)
	{
		Gage item = getItem(name);
		if(item == null)
			return -1;

		return removeItem(item);
	}

	/**
	 * Returns -1 when the list does not hold the item. Listeners are told before dispose runs, so
	 * they still see a live item.
	 */
	public synchronized int removeItem(Gage item)
	{
		if(items.remove(item))
		{
			onItemRemoved(item);
			item.dispose();
			item = null;

			return 0;
		}

		return -1;
	}

	/**
	 * The loop leaves item set on the first match and null when there is none, in which case -1 is
	 * returned and nothing is notified. The source is replaced only when a precipitation gage with
	 * the new name exists; otherwise the previous source stays.
	 */
	public synchronized int renameItem(String oldName, String newName)
	{
		Gage item = null;
		Iterator itemIterator = items.iterator();

		while(itemIterator.hasNext())
		{
			item = (Gage)itemIterator.next();
			if(DataSettings.getCollator().equals(item.getName(), oldName))
				break;
			item = null;
		}

		//just ignore this if for some reason we can't find the station item...
		if(item != null)
		{
			item.setName(newName);

			//and now associate the gage with a raingage if available
			TimeSeriesGage ps = null;
			ps = DataManager.findTimeSeriesGage(newName, TimeSeriesGageType.PRECIP_GAGE);
			if(ps != null)
				item.setSource(ps);
		}
		else
			return -1;

		onItemRenamed(oldName, newName);

		return 0;
	}

	/**
	 * Sums the error counts from the items and adds one, posting error 10352, when no item is
	 * RECORDING; for example, two NON_RECORDING items with no errors each give 1.
	 */
	public synchronized int validate()
	{
		Iterator i = items.iterator();
		Gage item = null;
		int errors = 0;
		int count = 0;

		while(i.hasNext())
		{
			item = (Gage)i.next();
			errors += item.validate();
			if(item.getType().equals(StormCategory.RECORDING))
				count++;
		}

		//at least one of these types must exist...
		if(count == 0)	//error...
		{
			ErrorProcessor.notifyError(10352, null, ErrorLevel.ERROR, ErrorDestination.DISPLAYLIST);
			errors++;
		}

		return errors;
	}

	/**
	 * Writes a blank line before each item and always returns 0.
	 */
	public synchronized int writeItems(PrintWriter writer)
	{
		Gage item = null;
		Iterator itemIterator = items.iterator();

		while(itemIterator.hasNext())
		{
			item = (Gage)itemIterator.next();
			writer.println();
			item.writeTo(writer);
		}

		return 0;
	}

	// The gage list under the names the meteorologic methods call it by.
	public List getGages()
	{
		return getItems();
	}

	public int getGageCount()
	{
		return getItemCount();
	}

	public Gage getGage(String name)
	{
		return getItem(name);
	}

	public Gage createGage(String name)
	{
		return getOrCreateItem(name);
	}

	public Gage addGageName(String name)
	{
		return getOrCreateItem(name);
	}

	public Gage addGage(String name, StormCategory type)
	{
		return getOrCreateItemOfType(name, type);
	}

	public int removeGage(String name)
	{
		return removeItemNamed(name);
	}

	public int renameGage(String oldName, String newName)
	{
		return renameItem(oldName, newName);
	}

	public int write(PrintWriter writer)
	{
		return writeItems(writer);
	}

	/**
	 * Same as dispose.
	 */
	public void release()
	{
		dispose();
	}

	// Whether the gages changed since written (model dirty) and since computed (compute dirty).
	private boolean modelDirty;
	/**
	 * computeDirty starts true, so a new set needs a compute, while modelDirty starts false.
	 * Adding, removing and renaming set both; the update, select and dispose notifications set
	 * neither.
	 */
	private boolean computeDirty = true;

	public void setModelDirty(boolean dirty)
	{
		modelDirty = dirty;
	}

	/**
	 * setModelDirty, setModified and setChanged all write the same flag, and the four getters
	 * below read it.
	 */
	public void setModified(boolean dirty)
	{
		modelDirty = dirty;
	}

	public void setChanged(boolean dirty)
	{
		modelDirty = dirty;
	}

	public boolean isModelDirty()
	{
		return modelDirty;
	}

	public boolean isDirty()
	{
		return modelDirty;
	}

	public boolean hasChanged()
	{
		return modelDirty;
	}

	public boolean hasUpdates()
	{
		return modelDirty;
	}

	public void setComputeDirty(boolean dirty)
	{
		computeDirty = dirty;
	}

	public boolean isComputeNeeded()
	{
		return computeDirty;
	}

	public boolean isElementComputeNeeded()
	{
		return computeDirty;
	}

	/**
	 * No duplicate check: a listener added twice is notified twice, and each removeListener call
	 * removes only the first occurrence.
	 */
	public void addListener(DataSetListener item)
	{
		synchronized(listeners)
		{
			listeners.add(item);
		}
	}

	public void removeListener(DataSetListener item)
	{
		synchronized(listeners)
		{
			listeners.remove(item);
		}
	}

	/**
	 * Detaches only the first item listener whose component carries the removed item's name, then
	 * notifies a copy of the listener list.
	 */
	protected void onItemRemoved(Gage item)
	{
		modelDirty = true;
		computeDirty = true;
		DataSetListener listener = null;
		Iterator ilsi = null;

		for(int i = 0; i < itemListeners.size(); i++)
		{
		DataItemListener itemListener = (DataItemListener)itemListeners.get(i);
		if(DataSettings.getCollator().equals(itemListener.getComponent().getName(), item.getName()))
		{
			itemListeners.remove(itemListener);
			itemListener.detach();
			itemListener = null;
			break;
		}
		}

		ArrayList tempList = null;

		synchronized(listeners)
		{
		// With a copy, a listener may add or remove listeners during its callback, and the
		// listener lock is not held while callbacks run; the context's own monitor can still be
		// held by the caller.
		tempList = new ArrayList(listeners);
		}

		ilsi = tempList.iterator();
		while(ilsi.hasNext())
		{
			listener = (DataSetListener)ilsi.next();
			listener.itemRemoved(item);
		}
	}

	/**
	 * Gives the new item its own DataItemListener before listeners are told of it.
	 */
	protected void onItemAdded(Gage item)
	{
		modelDirty = true;
		computeDirty = true;
		DataSetListener listener = null;
		Iterator ilsi = null;

		DataItemListener itemListener = new DataItemListener(this, this, item);
		itemListeners.add(itemListener);

		ArrayList tempList = null;

		synchronized(listeners)
		{
		tempList = new ArrayList(listeners);
		}

		ilsi = tempList.iterator();
		while(ilsi.hasNext())
		{
			listener = (DataSetListener)ilsi.next();
			listener.itemAdded(item);
		}
	}

	protected void onItemRenamed(String oldName, String newName)
	{
		modelDirty = true;
		computeDirty = true;
		DataSetListener listener = null;
		Iterator ilsi = null;
		ArrayList tempList = null;

		synchronized(listeners)
		{
		tempList = new ArrayList(listeners);
		}

		ilsi = tempList.iterator();
		while(ilsi.hasNext())
		{
			listener = (DataSetListener)ilsi.next();
			listener.itemRenamed(oldName, newName);
		}
	}

	/**
	 * Notifies listeners without touching either dirty flag; onItemUpdated behaves the same way.
	 */
	protected void onItemDisposed(Gage item)
	{
		DataSetListener listener = null;
		Iterator ilsi = null;
		ArrayList tempList = null;

		synchronized(listeners)
		{
		tempList = new ArrayList(listeners);
		}

		ilsi = tempList.iterator();
		while(ilsi.hasNext())
		{
			listener = (DataSetListener)ilsi.next();
			listener.itemDisposed(item);;
		}
	}

	protected void onItemUpdated(Gage item)
	{
		DataSetListener listener = null;
		Iterator ilsi = null;
		ArrayList tempList = null;

		synchronized(listeners)
		{
		tempList = new ArrayList(listeners);
		}

		ilsi = tempList.iterator();
		while(ilsi.hasNext())
		{
			listener = (DataSetListener)ilsi.next();
			listener.itemChanged(item);
		}
	}

	/**
	 * Finds the item by name and does nothing if there is none; it then calls each listener's
	 * itemUpdated.
	 */
	protected void onItemSelected(String gageName)
	{
		Gage item = null;

		for(int i = 0; i < items.size(); i++)
		{
			item = (Gage)items.get(i);
			if(DataSettings.getCollator().equals(item.getName(), gageName))
				break;
			item = null;
		}

		if(item != null)
		{
		DataSetListener listener = null;
		Iterator ilsi = null;
		ArrayList tempList = null;

		synchronized(listeners)
		{
		tempList = new ArrayList(listeners);
		}

		ilsi = tempList.iterator();
		while(ilsi.hasNext())
		{
			listener = (DataSetListener)ilsi.next();
			listener.itemUpdated(item);
		}
		}
	}

	/**
	 * Finds the item by name and does nothing if there is none; it then calls each listener's
	 * itemSelected.
	 */
	protected void onItemChanged(String gageName)
	{
		Gage item = null;

		for(int i = 0; i < items.size(); i++)
		{
			item = (Gage)items.get(i);
			if(DataSettings.getCollator().equals(item.getName(), gageName))
				break;
			item = null;
		}

		if(item != null)
		{
		DataSetListener listener = null;
		Iterator ilsi = null;
		ArrayList tempList = null;

		synchronized(listeners)
		{
		tempList = new ArrayList(listeners);
		}

		ilsi = tempList.iterator();
		while(ilsi.hasNext())
		{
			listener = (DataSetListener)ilsi.next();
			listener.itemSelected(item);
		}
		}
	}
}
