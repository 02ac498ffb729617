package hms.model.data;

/**
 * Listener of a gage set (DataContext) whose callbacks are named for the gages: the set's item
 * events are handed to onGageAdded, onGageRemoved, onGageChanged, onTimeChanged (the item's
 * values must load again), onGageReplaced (the item's gage was selected again) and
 * onGageModified (the item's values were dropped). The callbacks do nothing by default.
 */
public class DataGageListener extends DataSetListener
{
	public DataGageListener(DataContext context)
	{
		super(context);
	}

	public void itemAdded(Gage item)
	{
		onGageAdded(item);
	}

	public void itemRemoved(Gage item)
	{
		onGageRemoved(item);
	}

	public void itemChanged(Gage item)
	{
		onGageChanged(item);
	}

	public void itemUpdated(Gage item)
	{
		onTimeChanged(item);
	}

	public void itemSelected(Gage item)
	{
		onGageReplaced(item);
	}

	public void itemDisposed(Gage item)
	{
		onGageModified(item);
	}

	public void onGageAdded(Gage gage)
	{
	}

	public void onGageRemoved(Gage gage)
	{
	}

	public void onGageChanged(Gage gage)
	{
	}

	public void onTimeChanged(Gage gage)
	{
	}

	public void onGageReplaced(Gage gage)
	{
	}

	public void onGageModified(Gage gage)
	{
	}
}
