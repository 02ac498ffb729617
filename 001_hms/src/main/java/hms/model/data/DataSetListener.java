/*
 * Base listener that registers itself with the given DataContext on construction and leaves every
 * callback empty for subclasses. dispose unregisters it and nulls the reference; a repeated
 * dispose hits a caught NullPointerException and so does nothing.
 */
package hms.model.data;

public class DataSetListener
{
	protected DataContext dataSet;

	public DataSetListener(DataContext ds)
	{
		dataSet = ds;
		dataSet.addListener(this);
	}

	public void dispose()
	{
		try{
		dataSet.removeListener(this);
		dataSet = null;
		}catch(NullPointerException e){}
	}

	public void itemRemoved(Gage item)
	{
	}

	public void itemAdded(Gage item)
	{
	}

	public void itemRenamed(String oldName, String newName)
	{
	}

	public void itemUpdated(Gage item)
	{
	}

	public void itemDisposed(Gage item)
	{
	}

	public void itemChanged(Gage item)
	{
	}

	public void itemSelected(Gage item)
	{
	}
}
