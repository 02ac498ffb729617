package hec.io;

import java.lang.reflect.Field;

/**
 * Gives reflective access to an object's own fields, including those other classes cannot reach.
 */
public interface FieldAccessor
{
	Object getFieldObject(Field field);

	boolean setFieldObject(Field field, Object value);
}
