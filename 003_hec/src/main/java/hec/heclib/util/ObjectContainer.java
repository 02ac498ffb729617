package hec.heclib.util;

import java.io.Serializable;

/**
 * Holds one object that a method fills in for its caller (an out-parameter).
 */
public class ObjectContainer implements Serializable
{
	public Object object;

	public ObjectContainer()
	{
	}

	public ObjectContainer(Object object)
	{
		this.object = object;
	}
}
