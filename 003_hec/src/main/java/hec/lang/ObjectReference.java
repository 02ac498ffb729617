/*
 * Refers to a stored object by an int id, -1 until one is given, with reflective field get and set
 * for AsciiSerializable.
 */
package hec.lang;

import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;

/**
 * Refers to a stored object by its id.
 */
public class ObjectReference implements Serializable, AsciiSerializable
{
	public int id = -1;

	public ObjectReference()
	{
	}

	public ObjectReference(int id)
	{
		this.id = id;
	}

	public Object getFieldObject(Field field)
	{
		try {
			return field.get(this);
		}
		catch (IllegalAccessException e) {
			return null;
		}
	}

	/**
	 * Returns false instead of throwing when the field is inaccessible or the value doesn't fit
	 * its type, for example null or a String given for id.
	 */
	public boolean setFieldObject(Field field, Object value)
	{
		try {
			field.set(this, value);
			return true;
		}
		catch (IllegalAccessException e) {
			return false;
		}
		catch (IllegalArgumentException e) {
			return false;
		}
	}
}
