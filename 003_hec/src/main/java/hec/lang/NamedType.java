/*
 * Holds a name and a description, plus a modified flag with listeners that hear each change of
 * that flag, and a position index. compareTo orders by class name and then by name, and clone
 * gives a copy that has no listeners.
 */
package hec.lang;

import hec.event.ModifiableListener;
import hec.io.AsciiSerializable;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import rma.lang.Modifiable;

/**
 * An object with a name and a description that tells its listeners when it becomes modified or
 * unmodified.
 */
public class NamedType implements Serializable, AsciiSerializable, Modifiable, Cloneable
{
	protected String _name = "";
	protected String _description = "";
	/**
	 * Transient, like the listeners and the index: a deserialized object starts unmodified with no
	 * listeners, and its index reads 0 because field initializers are skipped on deserialization.
	 */
	protected transient boolean _modified;
	private transient List _listeners;
	/** The object's position among others of its kind (undefined until set). */
	private transient int _index = Const.UNDEFINED_INT;

	public NamedType()
	{
	}

	public NamedType(String name)
	{
		setName(name);
	}

	public NamedType(String name, String description)
	{
		setName(name);
		setDescription(description);
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		// Replacing null with empty text keeps getName non-null, which toString and compareTo rely
		// on.
		_name = name == null ? "" : name;
	}

	public String getDescription()
	{
		return _description;
	}

	public void setDescription(String description)
	{
		_description = description == null ? "" : description;
	}

	public int getIndex()
	{
		return _index;
	}

	public void setIndex(int index)
	{
		_index = index;
	}

	public boolean isModified()
	{
		return _modified;
	}

	/** Sets the modified state, telling the listeners when it changes. */
	public void setModified(boolean modified)
	{
		// The early return means listeners hear only real transitions; calling setModified(true)
		// twice notifies them once.
		if (_modified == modified) {
			return;
		}
		_modified = modified;
		if (_listeners != null) {
			// Iterating over a copy lets a listener add or remove listeners during its callback
			// without a ConcurrentModificationException.
			for (Object l : new ArrayList(_listeners)) {
				((ModifiableListener)l).modifiedStateChanged(this, modified);
			}
		}
	}

	public void addModifiableListener(ModifiableListener listener)
	{
		if (_listeners == null) {
			_listeners = new ArrayList();
		}
		// contains uses equals, so adding the same listener twice keeps one entry, and that
		// listener is notified once.
		if (!_listeners.contains(listener)) {
			_listeners.add(listener);
		}
	}

	public void removeModifiableListener(ModifiableListener listener)
	{
		if (_listeners != null) {
			_listeners.remove(listener);
		}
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

	public Object clone() throws CloneNotSupportedException
	{
		NamedType copy = (NamedType)super.clone();
		// super.clone copies fields shallowly and would share the listener list; clearing it keeps
		// the copy's listeners apart from the original's, while the name, modified flag and index
		// are copied as they are.
		copy._listeners = null;
		return copy;
	}

	/** Orders by class name, then by name; other objects by their text. */
	public int compareTo(Object obj)
	{
		if (!(obj instanceof NamedType)) {
			// Any other object compares by its text; a null argument is compared as the string
			// "null".
			return toString().compareTo(String.valueOf(obj));
		}
		// For two objects of one class named "b" and "a", c is 0 and the name comparison gives a
		// positive result; objects of different classes are ordered by class name alone.
		int c = getClass().getName().compareTo(obj.getClass().getName());
		return c != 0 ? c : getName().compareTo(((NamedType)obj).getName());
	}

	public String toString()
	{
		return _name;
	}
}
