package hms.model.data;

/**
 * Listener of a gage set (DataContext) whose callbacks are named for the items: the set's item
 * events are handed to onItemAdded, onItemRemoved, onItemChanged, onItemUpdated, onItemReplaced
 * (the item's gage was selected again) and onItemCleared (the item's values were dropped). The
 * callbacks do nothing by default.
 */
public class DataContextListener extends DataSetListener
{
	public DataContextListener(DataContext context)
	{
		super(context);
	}

	public void itemAdded(Gage item)
	{
		onItemAdded(item);
	}

	public void itemRemoved(Gage item)
	{
		onItemRemoved(item);
	}

	public void itemChanged(Gage item)
	{
		onItemChanged(item);
	}

	public void itemUpdated(Gage item)
	{
		onItemUpdated(item);
	}

	public void itemSelected(Gage item)
	{
		onItemReplaced(item);
	}

	public void itemDisposed(Gage item)
	{
		onItemCleared(item);
	}

	public void onItemAdded(Gage gage)
	{
	}

	public void onItemRemoved(Gage gage)
	{
	}

	public void onItemChanged(Gage gage)
	{
	}

	public void onItemUpdated(Gage gage)
	{
	}

	public void onItemReplaced(Gage gage)
	{
	}

	public void onItemCleared(Gage gage)
	{
	}
}
