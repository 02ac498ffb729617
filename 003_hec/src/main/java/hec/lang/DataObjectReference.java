/*
 * Identifies a stored object by a numeric id plus a class name, with value equality so that
 * references can serve as map or set keys.
 */
package hec.lang;

import java.io.Serializable;

/**
 * Refers to another stored object by its id and class name.
 */
public class DataObjectReference implements Serializable
{
	public long id;
	public String className;

	public DataObjectReference()
	{
	}

	public DataObjectReference(long id, String className)
	{
		this.id = id;
		this.className = className;
	}

	public boolean equals(Object o)
	{
		// String.valueOf turns a null className into "null" on both sides, so two references with
		// the same id and null class names are equal.
		return o instanceof DataObjectReference && ((DataObjectReference)o).id == id
				&& String.valueOf(className).equals(String.valueOf(((DataObjectReference)o).className));
	}

	public int hashCode()
	{
		// Only the id is hashed; this agrees with equals, because equal references share an id,
		// but references that differ only by class share a hash.
		return Long.hashCode(id);
	}

	public String toString()
	{
		return className + ":" + id;
	}
}
