package hec.model;

/**
 * Stands for a data object of a data list by its id (and name) until the object itself is
 * fetched from the list's storage.
 */
public class DataObjectProxy implements DataStruct
{
	private static final long serialVersionUID = 1L;

	public long id = -1;
	public String name = null;

	public DataObjectProxy()
	{
	}

	public DataObjectProxy(long id, String name)
	{
		this.id = id;
		this.name = name;
	}

	public void copyInto(DataStruct s)
	{
		if (s instanceof DataObjectProxy)
		{
			((DataObjectProxy)s).id = id;
			((DataObjectProxy)s).name = name;
		}
	}

	public Object clone() throws CloneNotSupportedException
	{
		return super.clone();
	}

	public String toString()
	{
		return name == null ? Long.toString(id) : name;
	}
}
