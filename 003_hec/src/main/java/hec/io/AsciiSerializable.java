package hec.io;

import java.lang.reflect.Field;

/**
 * An object whose fields are written to and read from text files by name.
 */
public interface AsciiSerializable
{
	/** The value of a field of this object (null when it cannot be read). */
	Object getFieldObject(Field field);

	/** Sets a field of this object. @return false when it cannot be set */
	boolean setFieldObject(Field field, Object value);
}
